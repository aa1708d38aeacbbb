package candle.fw.model;

/**
 * A PBased whose properties can be changed. Putting a null value removes the property.
 */
public interface MutablePBased extends PBased
{
	void putProperty(String name, Object value);

	default void putProperty(String name, int value)
	{
		putProperty(name, Integer.valueOf(value));
	}

	default void putProperty(String name, boolean value)
	{
		putProperty(name, Boolean.valueOf(value));
	}

	void removeProperty(String name);
}

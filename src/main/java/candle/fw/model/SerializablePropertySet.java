package candle.fw.model;

/**
 * A PropertySet sent to the server as a serialized blob (see SerializablePBased).
 */
public class SerializablePropertySet extends PropertySet implements SerializablePBased
{
	private static final long serialVersionUID = 1L;

	public SerializablePropertySet()
	{
		super();
	}
}

package candle.fw.model;

/**
 * A list of elements (PBased records, Pairs ...) with properties of its own.
 */
public class PBasedList extends PBasedContainer
{
	private static final long serialVersionUID = 1L;

	public PBasedList()
	{
		super();
	}
}

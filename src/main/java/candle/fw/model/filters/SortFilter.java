package candle.fw.model.filters;

import java.io.Serializable;

/**
 * Sort order of a view: the column id and the sequence (0 none, 1 ascending, other values
 * descending). FilterSequencer applies it.
 */
public class SortFilter implements Serializable
{
	private static final long serialVersionUID = 1L;

	public static final int NONE = 0;
	public static final int ASCENDING = 1;

	private final Object id;
	private final int sequence;

	public SortFilter(Object id, int sequence)
	{
		this.id = id;
		this.sequence = sequence;
	}

	public Object getId()
	{
		return id;
	}

	public int getSequence()
	{
		return sequence;
	}

	public String toString()
	{
		return "SortFilter[" + id + ", " + sequence + "]";
	}
}

package candle.fw.model;

import com.objectspace.jgl.Array;

/**
 * An array with properties: table rows ("-1020" row key), link targets ("-5001", "-10105" ...
 * and one entry per path element).
 */
public class PBasedArray extends PBasedSequence
{
	private static final long serialVersionUID = 1L;

	public PBasedArray()
	{
		super();
	}

	/** Holds the elements of source (shared). */
	public PBasedArray(Array source)
	{
		super(source);
	}

	/** Puts value at index, growing the array with nulls when needed. */
	public void put(int index, Object value)
	{
		while (size() <= index)
			add(null);
		super.put(index, value);
	}
}

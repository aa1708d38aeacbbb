package candle.fw.util;

import com.objectspace.jgl.Array;
import com.objectspace.jgl.ForwardIterator;

import java.io.Serializable;

/**
 * The thresholds of a table view: one ExpressionList per row, kept in a view's state.
 */
public class ThresholdDefinition implements Serializable
{
	private static final long serialVersionUID = 1L;

	private final String name;
	private final Array expressions = new Array();

	public ThresholdDefinition(String name)
	{
		this.name = name;
	}

	public String getName()
	{
		return name;
	}

	public void addExpression(ExpressionList list)
	{
		expressions.add(list);
	}

	/** The ExpressionLists in the order added. */
	public ForwardIterator elements()
	{
		return expressions.start();
	}
}

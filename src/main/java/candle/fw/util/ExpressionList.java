package candle.fw.util;

import com.objectspace.jgl.Array;

import java.io.Serializable;
import java.util.Enumeration;

/**
 * The predicates of one threshold row, joined by a connector ("AND"), with the severity the row
 * sets and whether the row was entered as a quick threshold and shows icons.
 */
public class ExpressionList implements Serializable
{
	private static final long serialVersionUID = 1L;

	private final int severity;
	private final String name;
	private final Array predicates = new Array();
	private String connector = "AND";
	private boolean quick;
	private boolean iconBased;

	public ExpressionList(int severity)
	{
		this(severity, null);
	}

	public ExpressionList(int severity, String name)
	{
		this.severity = severity;
		this.name = name;
	}

	/** The severity level. */
	public int id()
	{
		return severity;
	}

	public String getName()
	{
		return name;
	}

	public void addPredicate(ExpressionPredicate p)
	{
		predicates.add(p);
	}

	/** The ExpressionPredicates, in the order added (an ArrayIterator). */
	public Enumeration elements()
	{
		return predicates.elements();
	}

	public void setConnector(String connector)
	{
		this.connector = connector;
	}

	public boolean isQuick()
	{
		return quick;
	}

	public void setQuick(boolean quick)
	{
		this.quick = quick;
	}

	public boolean isIconBased()
	{
		return iconBased;
	}

	public void setIconBased(boolean iconBased)
	{
		this.iconBased = iconBased;
	}
}

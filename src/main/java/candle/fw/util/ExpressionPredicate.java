package candle.fw.util;

import java.io.Serializable;

/**
 * One test of a threshold row: column id (the attribute's "-1020"), operator ("==", "!=", "<",
 * "<=", ">", ">=") and value. A quick predicate was entered in the quick-threshold editor.
 */
public class ExpressionPredicate implements Serializable
{
	private static final long serialVersionUID = 1L;

	private final String id;
	private String operator;
	private Object value;
	private boolean quick;

	public ExpressionPredicate(String id, String operator, Object value)
	{
		this.id = id;
		this.operator = operator;
		this.value = value;
	}

	public String id()
	{
		return id;
	}

	public Object getValue()
	{
		return value;
	}

	/** True when there is nothing to test: no operator or no value. */
	public boolean isEmpty()
	{
		return operator == null || operator.length() == 0 || value == null
			|| value.toString().length() == 0;
	}

	public boolean isQuick()
	{
		return quick;
	}

	public void setQuick(boolean quick)
	{
		this.quick = quick;
	}

	/**
	 * The predicate as text, its parts joined by single spaces: the column id, the operator and
	 * the value, each when asked for. In display form a String value is shown as it is, otherwise
	 * it is single-quoted (with ' doubled) as in an expression.
	 */
	public String formPredicate(boolean withId, boolean withOperator, boolean withValue, boolean display)
	{
		StringBuffer b = new StringBuffer();
		if (withId && id != null)
			b.append(id);
		if (withOperator && operator != null)
			b.append(b.length() > 0 ? " " : "").append(operator);
		if (withValue && value != null)
		{
			String v = value.toString();
			if (!display && value instanceof String)
				v = "'" + v.replace("'", "''") + "'";
			b.append(b.length() > 0 ? " " : "").append(v);
		}
		return b.toString();
	}

	public String toString()
	{
		return formPredicate(true, true, true, false);
	}
}

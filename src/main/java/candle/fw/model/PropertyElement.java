package candle.fw.model;

import java.io.Serializable;

/**
 * One property: name, value and attribute bits. Attributes used: 1 first-class (read-only copy),
 * 8 value is a help id, 16 selectable (check box menu item).
 */
public class PropertyElement implements Serializable
{
	private static final long serialVersionUID = 1L;

	private final String name;
	private Object value;
	private int attributes;

	public PropertyElement(String name, Object value)
	{
		this(name, value, 0);
	}

	public PropertyElement(String name, Object value, int attributes)
	{
		this.name = name;
		this.value = value;
		this.attributes = attributes;
	}

	public String getName()
	{
		return name;
	}

	public Object getValue()
	{
		return value;
	}

	public void setValue(Object value)
	{
		this.value = value;
	}

	public int getAttributes()
	{
		return attributes;
	}

	/** True when every bit of attribute is set. */
	public boolean hasAttribute(int attribute)
	{
		return attribute != 0 && (attributes & attribute) == attribute;
	}

	public void addAttribute(int attribute)
	{
		attributes |= attribute;
	}

	public void removeAttribute(int attribute)
	{
		attributes &= ~attribute;
	}

	public String toString()
	{
		return name + "=" + value;
	}
}

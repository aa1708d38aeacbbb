package candle.fw.model;

import java.util.Enumeration;
import java.util.EventObject;

/**
 * Tells a PBasedModel.Listener that a property changed. Property "-15030" names the changed
 * property; getSource() is the object whose property changed, getContext() the object given
 * when the listener was registered.
 */
public class PBasedEvent extends EventObject implements PBased
{
	private static final long serialVersionUID = 1L;

	/** Property naming the changed property. */
	public static final String PROPERTY_NAME = "-15030";

	private final PropertySet properties = new PropertySet(2);
	private transient Object context;

	public PBasedEvent(Object source, String propertyName, Object context)
	{
		super(source);
		properties.putProperty(PROPERTY_NAME, propertyName);
		this.context = context;
	}

	public Object getContext()
	{
		return context;
	}

	public Object getProperty(String name)
	{
		return properties.getProperty(name);
	}

	public boolean containsProperty(String name)
	{
		return properties.containsProperty(name);
	}

	public Enumeration propertyNames()
	{
		return properties.propertyNames();
	}

	public PropertyElement getPropertyElement(String name)
	{
		return properties.getPropertyElement(name);
	}

	public String toString()
	{
		return "PBasedEvent[" + getProperty(PROPERTY_NAME) + "]";
	}
}

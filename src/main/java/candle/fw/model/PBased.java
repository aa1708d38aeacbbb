package candle.fw.model;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Read access to an object described by named properties. Property names are Strings
 * (usually numeric ids such as "-1020"); a property is never stored with a null value, so
 * a null result means "absent".
 */
public interface PBased
{
	/** The value of the property, or null when absent. */
	Object getProperty(String name);

	/** The value of the property, or defaultValue when absent. */
	default Object getProperty(String name, Object defaultValue)
	{
		Object value = getProperty(name);
		return (value != null) ? value : defaultValue;
	}

	/**
	 * The value of the property; with asOverride true, objects that inherit defaults
	 * (see PBasedModel.setDefaults) also look the property up there.
	 */
	default Object getProperty(String name, boolean asOverride)
	{
		return getProperty(name);
	}

	boolean containsProperty(String name);

	/** Enumeration of the property names (Strings). */
	Enumeration propertyNames();

	/** Enumeration of PropertyElement, one per property. */
	default Enumeration propertyElements()
	{
		Vector elements = new Vector();
		for (Enumeration names = propertyNames(); names.hasMoreElements();) {
			String name = (String) names.nextElement();
			elements.addElement(new PropertyElement(name, getProperty(name)));
		}
		return elements.elements();
	}

	default int propertyCount()
	{
		int count = 0;
		for (Enumeration names = propertyNames(); names.hasMoreElements(); names.nextElement())
			count++;
		return count;
	}

	/** The element of the property, or null when absent. */
	default PropertyElement getPropertyElement(String name)
	{
		return containsProperty(name) ? new PropertyElement(name, getProperty(name)) : null;
	}

	/** The properties as a PropertySet (a copy unless the object keeps its own set). */
	default PropertySet getProperties()
	{
		return new PropertySet().addProperties(this);
	}
}

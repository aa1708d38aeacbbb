package candle.fw.model;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.LinkedHashMap;

/**
 * An ordered set of named properties (keys keep their insertion order). Putting a null value
 * drops the key. Serializable: values that are not Serializable are left out when the set is
 * written, so runtime objects parked in a state never break a saved workspace.
 */
public class PropertySet implements MutablePBased, Serializable, Cloneable
{
	private static final long serialVersionUID = 1L;

	/** name -> PropertyElement */
	private transient LinkedHashMap elements;

	public PropertySet()
	{
		this(8);
	}

	public PropertySet(int capacity)
	{
		elements = new LinkedHashMap(Math.max(capacity, 1) * 4 / 3 + 1);
	}

	/** Shallow copy: same values, own elements. */
	public PropertySet(PropertySet source)
	{
		this(source, false);
	}

	/** Copy of source; with deep true, values are deep copies (see ObjectCloneHelper). */
	public PropertySet(PropertySet source, boolean deep)
	{
		this(source == null ? 8 : source.propertyCount());
		if (source != null)
			copyFrom(source, deep);
	}

	//******************************************************
	// PBased
	//******************************************************

	public Object getProperty(String name)
	{
		PropertyElement element = (PropertyElement) elements.get(name);
		return (element == null) ? null : element.getValue();
	}

	public boolean containsProperty(String name)
	{
		return elements.containsKey(name);
	}

	public Enumeration propertyNames()
	{
		return Collections.enumeration(new ArrayList(elements.keySet()));
	}

	/** The live elements: setValue on one changes this set. */
	public Enumeration propertyElements()
	{
		return Collections.enumeration(new ArrayList(elements.values()));
	}

	public int propertyCount()
	{
		return elements.size();
	}

	public PropertyElement getPropertyElement(String name)
	{
		return (PropertyElement) elements.get(name);
	}

	public boolean isEmpty()
	{
		return elements.isEmpty();
	}

	public PropertySet getProperties()
	{
		return this;
	}

	//******************************************************
	// MutablePBased
	//******************************************************

	public void putProperty(String name, Object value)
	{
		if (name == null)
			throw new IllegalArgumentException("property name is null");
		if (value == null) {
			elements.remove(name);
			return;
		}
		PropertyElement element = (PropertyElement) elements.get(name);
		if (element != null)
			element.setValue(value);
		else
			elements.put(name, new PropertyElement(name, value));
	}

	public void removeProperty(String name)
	{
		elements.remove(name);
	}

	/** Sets attribute bits on an existing property. */
	public void setPropertyAttribute(String name, int attribute)
	{
		PropertyElement element = (PropertyElement) elements.get(name);
		if (element != null)
			element.addAttribute(attribute);
	}

	/** The object type: "-1021A", else "-1021", else the class name. */
	public String getType()
	{
		return typeOf(this);
	}

	/** The type of p as getType gives it (PBasedModel's too). */
	static String typeOf(PBased p)
	{
		Object type = p.getProperty("-1021A");
		if (!(type instanceof String))
			type = p.getProperty("-1021");
		return (type instanceof String) ? (String) type : p.getClass().getName();
	}

	//******************************************************
	// Copying
	//******************************************************

	/** Adds (or replaces) every property of source; returns this set. */
	public PropertySet addProperties(PBased source)
	{
		if (source != null && source != this)
			copyFrom(source, false);
		return this;
	}

	/** Makes this set a copy of source (deep copies of the values when deep is true). */
	public void copy(PBased source, boolean deep)
	{
		if (source == this)
			return;
		elements.clear();
		if (source != null)
			copyFrom(source, deep);
	}

	private void copyFrom(PBased source, boolean deep)
	{
		for (Enumeration e = source.propertyElements(); e.hasMoreElements();) {
			PropertyElement element = (PropertyElement) e.nextElement();
			Object value = element.getValue();
			if (deep)
				value = ObjectCloneHelper.cloneDeep(value);
			if (value != null)
				elements.put(element.getName(),
						new PropertyElement(element.getName(), value, element.getAttributes()));
		}
	}

	/** Copy with its own elements; the values are shared. Keeps the class of this set. */
	public Object clone()
	{
		try {
			PropertySet copy = (PropertySet) super.clone();
			copy.elements = new LinkedHashMap(elements.size() * 4 / 3 + 1);
			copy.copyFrom(this, false);
			return copy;
		} catch (CloneNotSupportedException e) {
			throw new InternalError(e.toString());
		}
	}

	/** Copy independent of this set: nested sets and containers are copied too. */
	public PropertySet cloneDeep()
	{
		PropertySet copy = (PropertySet) clone();
		for (Iterator i = copy.elements.values().iterator(); i.hasNext();) {
			PropertyElement element = (PropertyElement) i.next();
			element.setValue(ObjectCloneHelper.cloneDeep(element.getValue()));
		}
		return copy;
	}

	public String toString()
	{
		return getClass().getName() + elements.values();
	}

	//******************************************************
	// Serialization
	//******************************************************

	private void writeObject(ObjectOutputStream out) throws IOException
	{
		out.defaultWriteObject();
		ArrayList kept = new ArrayList(elements.size());
		for (Iterator i = elements.values().iterator(); i.hasNext();) {
			PropertyElement element = (PropertyElement) i.next();
			if (element.getValue() instanceof Serializable)
				kept.add(element);
		}
		out.writeInt(kept.size());
		for (Iterator i = kept.iterator(); i.hasNext();)
			out.writeObject(i.next());
	}

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
	{
		in.defaultReadObject();
		int count = in.readInt();
		elements = new LinkedHashMap(Math.max(count, 1) * 4 / 3 + 1);
		for (int i = 0; i < count; i++) {
			PropertyElement element = (PropertyElement) in.readObject();
			elements.put(element.getName(), element);
		}
	}
}

package candle.fw.model;

import com.objectspace.jgl.Array;
import com.objectspace.jgl.Sequence;

import java.util.Enumeration;

/**
 * A jgl Sequence (an Array of elements) that also carries its own properties.
 */
public class PBasedSequence extends Array implements MutablePBased
{
	private static final long serialVersionUID = 1L;

	private PropertySet properties = new PropertySet();

	public PBasedSequence()
	{
		super();
	}

	/** Holds the elements of source (shared). */
	public PBasedSequence(Sequence source)
	{
		super();
		if (source != null)
			for (Enumeration e = source.elements(); e.hasMoreElements();)
				add(e.nextElement());
	}

	//******************************************************
	// PBased / MutablePBased
	//******************************************************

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

	public Enumeration propertyElements()
	{
		return properties.propertyElements();
	}

	public int propertyCount()
	{
		return properties.propertyCount();
	}

	public PropertyElement getPropertyElement(String name)
	{
		return properties.getPropertyElement(name);
	}

	/** The live property set of this sequence. */
	public PropertySet getProperties()
	{
		return properties;
	}

	/** Replaces the properties by a copy of those of source. */
	public void setProperties(PBased source)
	{
		properties = new PropertySet().addProperties(source);
	}

	public void putProperty(String name, Object value)
	{
		properties.putProperty(name, value);
	}

	public void removeProperty(String name)
	{
		properties.removeProperty(name);
	}

	//******************************************************
	// Copying
	//******************************************************

	/** Same class, own element list and property set; elements and values shared. */
	public Object clone()
	{
		PBasedSequence copy = (PBasedSequence) super.clone();
		copy.properties = (PropertySet) properties.clone();
		return copy;
	}

	/** Copy independent of this one: elements and property values are deep copies. */
	public PBasedSequence cloneDeep()
	{
		PBasedSequence copy = (PBasedSequence) clone();
		copy.properties = properties.cloneDeep();
		for (int i = 0; i < copy.size(); i++)
			copy.put(i, ObjectCloneHelper.cloneDeep(copy.at(i)));
		return copy;
	}
}

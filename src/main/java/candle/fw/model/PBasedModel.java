package candle.fw.model;

import candle.fw.util.NamedValueContainer;
import candle.kjr.util.Typed;

import com.objectspace.jgl.ForwardIterator;

import java.util.ArrayList;
import java.util.Enumeration;

/**
 * A model object: properties ("-1020" id, "-1021" type, "-1022" name ...) plus a sequence of
 * elements. Listeners hear of every property put or removed. Two models with the same non-null
 * id and type are equal, so a model built from id and type finds the matching node.
 */
public class PBasedModel extends PBasedSequence implements NamedValueContainer, Typed
{
	private static final long serialVersionUID = 1L;

	/** Property listener (called synchronously on put/remove). */
	public interface Listener
	{
		void propertyAdded(PBasedEvent event);

		void propertyChanged(PBasedEvent event);

		void propertyRemoved(PBasedEvent event);
	}

	/** A registered listener and the context handed back in its events. */
	private static final class Registration
	{
		final Listener listener;
		final Object context;

		Registration(Listener listener, Object context)
		{
			this.listener = listener;
			this.context = context;
		}
	}

	private transient ArrayList listeners;
	private transient PBased defaults;

	public PBasedModel()
	{
		super();
	}

	/** A model of the given type ("-1021"). */
	public PBasedModel(String type)
	{
		super();
		putProperty("-1021", type);
	}

	/** A model with id ("-1020") and type ("-1021"). */
	public PBasedModel(String id, String type)
	{
		this(type);
		putProperty("-1020", id);
	}

	/** A model with id ("-1020"), type ("-1021") and name ("-1022"). */
	public PBasedModel(String id, String type, String name)
	{
		this(id, type);
		putProperty("-1022", name);
	}

	//******************************************************
	// Properties with inheritance and events
	//******************************************************

	/** Where getProperty(name, true) looks for properties this model does not hold. */
	public void setDefaults(PBased defaults)
	{
		this.defaults = (defaults == this) ? null : defaults;
	}

	public PBased getDefaults()
	{
		return defaults;
	}

	public Object getProperty(String name, boolean asOverride)
	{
		Object value = getProperty(name);
		if (value == null && asOverride && defaults != null)
			value = defaults.getProperty(name, true);
		return value;
	}

	public void putProperty(String name, Object value)
	{
		boolean existed = containsProperty(name);
		super.putProperty(name, value);
		if (value == null) {
			if (existed)
				fire(name, 2);
		} else {
			fire(name, existed ? 1 : 0);
		}
	}

	public void removeProperty(String name)
	{
		if (containsProperty(name)) {
			super.removeProperty(name);
			fire(name, 2);
		}
	}

	public void addPBasedListener(Listener listener)
	{
		addPBasedListener(listener, null);
	}

	/** The context comes back as getContext() of every event sent to this listener. */
	public synchronized void addPBasedListener(Listener listener, Object context)
	{
		if (listener == null)
			return;
		if (listeners == null)
			listeners = new ArrayList();
		listeners.add(new Registration(listener, context));
	}

	public synchronized void removePBasedListener(Listener listener)
	{
		if (listeners == null)
			return;
		for (int i = listeners.size() - 1; i >= 0; i--)
			if (((Registration) listeners.get(i)).listener == listener)
				listeners.remove(i);
	}

	/** kind: 0 added, 1 changed, 2 removed. */
	private void fire(String name, int kind)
	{
		Object[] registrations;
		synchronized (this) {
			if (listeners == null || listeners.isEmpty())
				return;
			registrations = listeners.toArray();
		}
		for (int i = 0; i < registrations.length; i++) {
			Registration r = (Registration) registrations[i];
			PBasedEvent event = new PBasedEvent(this, name, r.context);
			if (kind == 0)
				r.listener.propertyAdded(event);
			else if (kind == 1)
				r.listener.propertyChanged(event);
			else
				r.listener.propertyRemoved(event);
		}
	}

	//******************************************************
	// NamedValueContainer: values of the element at a position
	//******************************************************

	public Object getValue(String id, ForwardIterator position)
	{
		return getValue(id, position, false);
	}

	public Object getValue(String id, ForwardIterator position, boolean useDefaultIfNone)
	{
		if (position == null || position.atEnd())
			return null;
		Object element = position.get();
		return (element instanceof PBased) ? ((PBased) element).getProperty(id, useDefaultIfNone) : null;
	}

	public Object putValue(String id, Object newValue, ForwardIterator position)
	{
		if (position == null || position.atEnd())
			return null;
		Object element = position.get();
		if (!(element instanceof MutablePBased))
			return null;
		Object old = ((MutablePBased) element).getProperty(id);
		((MutablePBased) element).putProperty(id, newValue);
		return old;
	}

	/** The object type: "-1021A", else "-1021", else the class name (as PropertySet's). */
	public String getType()
	{
		return PropertySet.typeOf(this);
	}

	/** Class of the first value held under id by an element, or null. */
	public Class getType(String id)
	{
		for (Enumeration e = elements(); e.hasMoreElements();) {
			Object element = e.nextElement();
			if (element instanceof PBased) {
				Object value = ((PBased) element).getProperty(id);
				if (value != null)
					return value.getClass();
			}
		}
		return null;
	}

	/** prefix, or prefix_n when an element already has prefix as its "-1020" id. */
	public String generateUniqueElementId(String prefix)
	{
		String id = prefix;
		for (int n = 1; hasElementId(id); n++)
			id = prefix + "_" + n;
		return id;
	}

	boolean hasElementId(String id)
	{
		for (Enumeration e = elements(); e.hasMoreElements();) {
			Object element = e.nextElement();
			if (element instanceof PBased && id.equals(((PBased) element).getProperty("-1020")))
				return true;
		}
		return false;
	}

	//******************************************************
	// Identity
	//******************************************************

	public boolean equals(Object other)
	{
		if (other == this)
			return true;
		if (!(other instanceof PBasedModel))
			return false;
		Object id = getProperty("-1020");
		Object type = getProperty("-1021");
		PBasedModel model = (PBasedModel) other;
		return id != null && type != null
				&& id.equals(model.getProperty("-1020")) && type.equals(model.getProperty("-1021"));
	}

	public int hashCode()
	{
		Object id = getProperty("-1020");
		Object type = getProperty("-1021");
		if (id == null || type == null)
			return System.identityHashCode(this);
		return id.hashCode() * 31 + type.hashCode();
	}

	/** Independent shallow copy: own properties and element list, no listeners. */
	public Object clone()
	{
		PBasedModel copy = (PBasedModel) super.clone();
		copy.listeners = null;
		return copy;
	}

	public String toString()
	{
		Object text = getProperty("-1022");
		if (text == null)
			text = getProperty("-1020");
		return (text != null) ? text.toString() : getClass().getName();
	}
}

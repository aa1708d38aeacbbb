package candle.fw.model;

import com.objectspace.jgl.Sequence;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Objects;

/**
 * The data a dialog shares with its panels: per key an initial value (as loaded) and a current
 * value (as edited; the initial one until set). Setting a current value tells the listeners
 * (PBasedEvent "-15030" = key).
 */
public class PBasedPanelDataPool
{
	/** One key's values. */
	private static final class Entry
	{
		Object initial;
		Object current;
		boolean hasCurrent;
	}

	/** key -> Entry */
	private final LinkedHashMap entries = new LinkedHashMap();
	private final ArrayList listeners = new ArrayList();

	public PBasedPanelDataPool()
	{
	}

	public synchronized Object getInitialValue(String key)
	{
		Entry entry = (Entry) entries.get(key);
		return (entry == null) ? null : entry.initial;
	}

	public synchronized void setInitialValue(String key, Object value)
	{
		entry(key).initial = value;
	}

	public synchronized Object getCurrentValue(String key)
	{
		Entry entry = (Entry) entries.get(key);
		if (entry == null)
			return null;
		return entry.hasCurrent ? entry.current : entry.initial;
	}

	public void setCurrentValue(String key, Object value)
	{
		boolean added;
		synchronized (this) {
			added = !entries.containsKey(key);
			Entry entry = entry(key);
			entry.current = value;
			entry.hasCurrent = true;
		}
		fire(key, added);
	}

	/** Current values become the initial ones (e.g. reset after a reload). */
	public synchronized void setCurrentValuesFromInitial()
	{
		for (Iterator i = entries.values().iterator(); i.hasNext();) {
			Entry entry = (Entry) i.next();
			entry.current = entry.initial;
			entry.hasCurrent = false;
		}
	}

	/** Initial values become the current ones (e.g. after the edits were saved). */
	public synchronized void setInitialValuesFromCurrent()
	{
		for (Iterator i = entries.values().iterator(); i.hasNext();) {
			Entry entry = (Entry) i.next();
			if (entry.hasCurrent)
				entry.initial = entry.current;
		}
	}

	/** True when some key's current value differs from its initial value. */
	public synchronized boolean isDirty()
	{
		for (Iterator i = entries.values().iterator(); i.hasNext();) {
			Entry entry = (Entry) i.next();
			if (entry.hasCurrent && !same(entry.initial, entry.current))
				return true;
		}
		return false;
	}

	/**
	 * Values by equals; property sets, also in sequences, by their properties; sequences by their
	 * elements in any order (a panel may show them sorted).
	 */
	private static boolean same(Object a, Object b)
	{
		if (a instanceof Sequence && b instanceof Sequence) {
			Sequence x = (Sequence) a, y = (Sequence) b;
			boolean equal = x.size() == y.size();
			boolean[] matched = new boolean[y.size()];
			for (int i = 0; equal && i < x.size(); i++) {
				int j = 0;
				while (j < y.size() && (matched[j] || !same(x.at(i), y.at(j))))
					j++;
				equal = j < y.size();
				if (equal)
					matched[j] = true;
			}
			return equal;
		}
		if (a instanceof PropertySet && b instanceof PropertySet) {
			PropertySet x = (PropertySet) a, y = (PropertySet) b;
			boolean equal = x.propertyCount() == y.propertyCount();
			for (Enumeration e = x.propertyNames(); equal && e.hasMoreElements();) {
				String name = (String) e.nextElement();
				equal = same(x.getProperty(name), y.getProperty(name));
			}
			return equal;
		}
		return Objects.equals(a, b);
	}

	public synchronized int propertyCount()
	{
		return entries.size();
	}

	public synchronized Enumeration propertyNames()
	{
		return Collections.enumeration(new ArrayList(entries.keySet()));
	}

	public synchronized void addPBasedListener(PBasedModel.Listener listener)
	{
		if (listener != null && !listeners.contains(listener))
			listeners.add(listener);
	}

	public synchronized void removePBasedListener(PBasedModel.Listener listener)
	{
		listeners.remove(listener);
	}

	private Entry entry(String key)
	{
		Entry entry = (Entry) entries.get(key);
		if (entry == null) {
			entry = new Entry();
			entries.put(key, entry);
		}
		return entry;
	}

	private void fire(String key, boolean added)
	{
		Object[] targets;
		synchronized (this) {
			targets = listeners.toArray();
		}
		for (int i = 0; i < targets.length; i++) {
			PBasedEvent event = new PBasedEvent(this, key, null);
			if (added)
				((PBasedModel.Listener) targets[i]).propertyAdded(event);
			else
				((PBasedModel.Listener) targets[i]).propertyChanged(event);
		}
	}
}

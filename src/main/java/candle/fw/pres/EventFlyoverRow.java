package candle.fw.pres;

import candle.fw.model.MappedEvent;
import candle.fw.model.PBased;
import candle.fw.model.PBasedModel;
import candle.fw.model.PropertySet;
import candle.kjr.util.Typed;

import com.objectspace.jgl.Container;
import com.objectspace.jgl.Map;
import com.objectspace.jgl.Pair;

import java.util.Enumeration;
import java.util.Vector;

/**
 * One row of the event flyover of a navigator item: an event mapped onto the item. "-1020" the
 * situation name, "-16502" the origin node, "-16503" the display item, "-16506" the status, the
 * event's ISITSTSH.* attributes, and "-13029" the model the event actions fill in and send.
 */
public class EventFlyoverRow extends PropertySet implements Typed
{
	private static final long serialVersionUID = 1L;

	/** Object type of the rows (the current object of their popups). */
	public static final String ROW_TYPE = "kfw.EventFlyoverRow";

	public EventFlyoverRow(MappedEvent event)
	{
		PBased extra = event.extra;
		if (extra != null)
			for (Enumeration e = extra.propertyNames(); e.hasMoreElements();) {
				String name = (String) e.nextElement();
				putProperty(name, extra.getProperty(name));
			}
		putProperty("-1020", event.id);
		putProperty("-16502", event.sourceId);
		putProperty("-16503", (event.text != null) ? event.text : "");
		if (extra != null && extra.getProperty("ISITSTSH.DELTASTAT") != null)
			putProperty("-16506", extra.getProperty("ISITSTSH.DELTASTAT"));
		PBasedModel model = new PBasedModel();
		if (extra != null && extra.getProperty("-2003") != null)
			model.putProperty("-2003", extra.getProperty("-2003"));
		putProperty("-13029", model);
	}

	/**
	 * The events of a navigator node: for the root all those of its "-1029" map (origin node -> Pair with an Array
	 * of MappedEvents second), for another node those raised on its managed system ("NODE").
	 */
	public static Vector eventsOf(PBased root, PBased node)
	{
		Vector events = new Vector();
		Object map = (root != null) ? root.getProperty("-1029") : null;
		if (!(map instanceof Map) || node == null)
			return events;
		Object system = node.getProperty("NODE");
		for (Enumeration e = ((Map) map).elements(); e.hasMoreElements();) {
			Pair pair = (Pair) e.nextElement();
			if (node == root || pair.first.equals(system))
				for (Enumeration m = ((Container) pair.second).elements(); m.hasMoreElements();)
					events.addElement(m.nextElement());
		}
		return events;
	}

	/** "situation - display item - origin node (status)" */
	public String toString()
	{
		String item = (String) getProperty("-16503");
		return getProperty("-1020") + ((item != null && item.length() > 0) ? " - " + item : "") + " - "
			+ getProperty("-16502") + " (" + getProperty("-16506") + ")";
	}

	public String getType()
	{
		return ROW_TYPE;
	}
}

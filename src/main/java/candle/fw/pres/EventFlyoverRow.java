package candle.fw.pres;

import candle.fw.model.MappedEvent;
import candle.fw.model.PBased;
import candle.fw.model.PBasedModel;
import candle.fw.model.PropertySet;
import candle.kjr.util.Typed;

import java.util.Enumeration;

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
		putProperty("-13029", new PBasedModel());
	}

	public String getType()
	{
		return ROW_TYPE;
	}
}

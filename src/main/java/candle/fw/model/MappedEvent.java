package candle.fw.model;

import com.objectspace.jgl.Array;

import java.io.Serializable;
import java.util.Enumeration;

/**
 * A situation event mapped onto a navigator node. The extra properties (e.g.
 * "ISITSTSH.DELTASTAT") can be read as a one-row table.
 */
public class MappedEvent implements Serializable
{
	private static final long serialVersionUID = 1L;

	public String id;
	public String sourceId;
	public String text;
	public String CTtimeStamp;
	public int severity;
	/** The other attributes of the event, or null. */
	public PBased extra;

	public MappedEvent()
	{
	}

	public MappedEvent(String id, String sourceId, String text, String CTtimeStamp, int severity, PBased extra)
	{
		this.id = id;
		this.sourceId = sourceId;
		this.text = text;
		this.CTtimeStamp = CTtimeStamp;
		this.severity = severity;
		this.extra = extra;
	}

	/** One column (id "-1020" = property name) and one cell per extra property. */
	public PBasedTable mapExtraToTable()
	{
		Array columns = new Array();
		PBasedArray row = new PBasedArray();
		if (extra != null) {
			for (Enumeration e = extra.propertyNames(); e.hasMoreElements();) {
				String name = (String) e.nextElement();
				PropertySet column = new PropertySet(2);
				column.putProperty("-1020", name);
				column.putProperty("-1022", name);
				columns.add(column);
				row.add(extra.getProperty(name));
			}
		}
		PBasedTable table = new PBasedTable(columns);
		if (columns.size() > 0)
			table.addRow(row);
		return table;
	}

	public String toString()
	{
		return "MappedEvent[" + id + ", " + sourceId + ", " + text + ", " + CTtimeStamp + ", " + severity + "]";
	}
}

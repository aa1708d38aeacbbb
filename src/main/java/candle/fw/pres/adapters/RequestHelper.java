package candle.fw.pres.adapters;

import candle.fw.model.Attribute;
import candle.fw.model.PBasedRequest;
import candle.fw.model.PBasedTable;
import candle.fw.pres.Adapter;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.entryOf;

import com.objectspace.jgl.Sequence;

import javax.swing.JScrollPane;

/**
 * The request side of a chart view: tells a historical query (one whose result has the write time
 * column of historical data) from a real-time one. The view has no tool bar of its own.
 */
public class RequestHelper
{
	static Unit unit = new Unit("RequestHelper", "candle.fw.pres.adapters", "1.0");

	/** Attribute name ("-16003") and column id of the time a historical row was written. */
	private static final String WRITETIME = "WRITETIME";

	/** The helper of adapter's requests; timeSpan ("-3005") would size a time span tool bar, which this view has not. */
	public RequestHelper(Adapter adapter, int timeSpan)
	{
	}

	/** The view's scroll pane: nothing of the request is shown in it. */
	public void setScrollPane(JScrollPane scrollPane)
	{
	}

	/** No tool bar: null. */
	public ToolBarAdapter buildToolBar()
	{
		return null;
	}

	/** Nothing of the request is shown apart from the chart. */
	public void updateComponentFromModel(PBasedTable table)
	{
	}

	public void cleanup()
	{
	}

	/**
	 * The time stamp column (type 8) named WRITETIME of table when request is set, else null: only
	 * the results of historical queries carry it.
	 */
	public static Attribute getAttributeForHistoryQuery(PBasedRequest request, PBasedTable table)
	{
		Function f = unit.entry(entryOf.Public, "getAttributeForHistoryQuery(PBasedRequest,PBasedTable)");
		Attribute found = null;
		Sequence columns = (request == null || table == null) ? null : table.getColumns();
		for (int i = 0; columns != null && found == null && i < columns.size(); i++) {
			if (!(columns.at(i) instanceof Attribute))
				continue;
			Attribute a = (Attribute) columns.at(i);
			if (a.getAttributeType() == Attribute.TYPE_TIMESTAMP && WRITETIME.equals(a.getProperty("-16003")))
				found = a;
		}
		return (Attribute) f.exitFunction(found);
	}

	public static String getDefaultColumnName()
	{
		return WRITETIME;
	}

	public static String getDefaultColumnItem()
	{
		return WRITETIME;
	}
}

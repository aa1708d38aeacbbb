/*
 * Hands the chart base class a trimmed copy of a table model and registers five chart view types.
 * For a table, visible runs it through FilterSequencer with the adapter's filters, then, if
 * "-4057" lists column ids, copies only the columns whose "-1020" id is listed, in the table's own
 * order. Registration builds one adapter-type model per chart type; all of them share one base
 * state from baseState except "-4201" and, for pie, the 3D geometry.
 */
package candle.fw.pres.adapters;

import candle.fw.model.Attribute;
import candle.fw.model.FilterSequencer;
import candle.fw.model.ObjectFactory;
import candle.fw.model.PBased;
import candle.fw.model.PBasedArray;
import candle.fw.model.PBasedModel;
import candle.fw.model.PBasedTable;
import candle.fw.model.PropertySet;
import candle.fw.pres.AdapterType;
import candle.fw.pres.AdapterTypeTable;
import candle.fw.pres.ResString;
import candle.fw.properties.FW_Properties;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.classOf;
import candle.kjr.trace.entryOf;

import com.objectspace.jgl.Array;

import java.util.Arrays;
import java.util.List;

/**
 * A chart view in a workspace: the JCChartAdapter, shown the rows its filters ("-4050" "-4051")
 * keep and the columns they name ("-4057"), each row keyed by its place in the full result, while
 * the full result stays its model. Registers the chart view types: bar, stacked bar, pie, line and
 * area, which differ only in the chart type ("-4201") of their base state.
 */
public class ChartViewAdapter extends JCChartAdapter
{
	static Unit unit = new Unit("ChartViewAdapter", "candle.fw.pres.adapters", "1.0");

	public ChartViewAdapter()
		throws InstantiationException
	{
		super();
	}

	public void updateComponentFromModel(PBasedModel model)
	{
		// Only a PBasedTable is trimmed; any other model, null included, reaches the base class as
		// given.
		super.updateComponentFromModel((model instanceof PBasedTable) ? visible((PBasedTable) model) : model);
	}

	/** A copy of table with the rows the filters keep and the columns "-4057" names (all when unnamed). */
	PBasedTable visible(PBasedTable table)
	{
		Function f = unit.entry(entryOf.Private, "visible(PBasedTable)");
		PBased filters = getFilters();
		// The filters are passed on only when they are a PropertySet, otherwise null is passed;
		// the result is cast back, so the filter must return a PBasedTable.
		PBasedTable rows = (PBasedTable) FilterSequencer.filter(table, (filters instanceof PropertySet) ? (PropertySet) filters : null);
		Object names = (filters == null) ? null : filters.getProperty("-4057");
		// The whole filtered table is kept when "-4057" is absent, not a String[], empty, or blank
		// in its first entry; only that entry is checked, so {" ", "CPU"} still keeps every
		// column. The base state's {""} ends here, so a new chart shows all columns.
		if (!(names instanceof String[]) || ((String[]) names).length == 0 || ((String[]) names)[0].trim().length() == 0)
			return (PBasedTable) f.exitFunction(rows);
		List shown = Arrays.asList((String[]) names);
		Array columns = new Array();
		Array kept = new Array();
		// Columns keep the table's order, not the names' order: with columns A, B, C and names
		// {"B", "A"}, columns holds A and B and kept holds 0 and 1. Columns that are not
		// Attributes are never kept.
		for (int c = 0; c < table.getColumnCount(); c++)
			if (table.getColumn(c) instanceof Attribute && shown.contains(((Attribute) table.getColumn(c)).getProperty("-1020"))) {
				columns.add(table.getColumn(c));
				kept.add(Integer.valueOf(c));
			}
		// When no column matches, the copy has no columns but still one empty row per filtered
		// row.
		PBasedTable result = new PBasedTable(columns);
		result.setProperties(rows);
		// Cells are read from the filtered rows at indexes found among table's columns, so each
		// filtered row must keep table's column positions; each new row also takes its source
		// row's properties.
		for (int r = 0; r < rows.getRowCount(); r++) {
			PBasedArray from = (PBasedArray) rows.getRow(r);
			PBasedArray row = new PBasedArray();
			row.setProperties(from);
			for (int c = 0; c < kept.size(); c++)
				row.add(from.at(((Integer) kept.at(c)).intValue()));
			result.addRow(row);
		}
		return (PBasedTable) f.exitFunction(result);
	}

	/** Registers one view type for each chart type of ChartConstants that draws rows as a chart. */
	public static void registerAdapterTypes()
	{
		// Each id names its adapter-type model and is the ResString key of its description
		// ("-1022").
		register("BAR", BAR_CHART);
		register("STACKING_BAR", STACKBAR_CHART);
		register("PIE", PIE_CHART);
		register("PLOT", LINE_CHART);
		register("AREA", AREA_CHART);
	}

	private static void register(String id, int chartType)
	{
		Function f = unit.entry(entryOf.Public, "register(String,int)");
		PBasedModel atModel = new PBasedModel(id, "candle.fw.pres.AdapterType", id);
		atModel.putProperty("-4000", ChartViewAdapter.class.getName());
		atModel.putProperty("-1021A", "kfw.ChartAdapter");
		atModel.putProperty("-1010", "PropertySet");
		PropertySet group = new PropertySet();
		group.putProperty("-1020", id);
		group.putProperty("-1028", "FW");
		atModel.putProperty("-1031", group);
		atModel.putProperty("-4010", new String[] { "candle.fw.pres.dialogs.OverlayDialog" });
		PBasedModel descModel = new PBasedModel(ChartViewAdapter.class.getName());
		descModel.putProperty("-1022", ResString.getString(id));
		descModel.putProperty("-1021A", "kfw.ChartAdapter");
		descModel.putProperty("-1029", baseState(chartType));
		atModel.putProperty("-4060", descModel);
		try {
			// A type that fails to build or add is skipped, traced only when error tracing is on;
			// the exception stops here, so the remaining register calls still run.
			AdapterTypeTable.addAdapterType((AdapterType) ObjectFactory.make(atModel));
		} catch (Exception e) {
			if (f.isTracing(classOf.Error)) {
				f.print("EXCEPTION: chart type " + id + " could not be registered");
				f.print(e, false);
			}
		}
		f.exit();
	}

	/** Every chart setting setUp reads, at the ChartConstants defaults. */
	static PBasedModel baseState(int chartType)
	{
		PBasedModel base = new PBasedModel();
		base.putProperty("-4201", chartType);
		base.putProperty("-4202", DEF_CHART_3D_EFFECT);
		base.putProperty(FW_Properties.SHOW_HEADER, DEF_SHOW_HEADER);
		base.putProperty("-4204", DEF_SHOW_HEADER_BORDER);
		base.putProperty("-4206", DEF_HEADER_FONT);
		base.putProperty("-4207", DEF_HEADER_FONT_SIZE);
		base.putProperty("-4208", DEF_HEADER_FONT_STYLE);
		base.putProperty("-4209", DEF_SHOW_FOOTER);
		base.putProperty("-4210", DEF_FOOTER_TEXT);
		base.putProperty("-4211", DEF_FOOTER_FONT);
		base.putProperty("-4212", DEF_FOOTER_FONT_SIZE);
		base.putProperty("-4213", DEF_FOOTER_FONT_STYLE);
		base.putProperty("-4214", DEF_SHOW_LEGEND);
		base.putProperty("-4215", DEF_SHOW_LEGEND_BORDER);
		base.putProperty("-4216", DEF_LEGEND_POSITION);
		base.putProperty("-4217", DEF_LEGEND_FONT);
		base.putProperty("-4218", DEF_LEGEND_FONT_SIZE);
		base.putProperty("-4219", DEF_LEGEND_FONT_STYLE);
		base.putProperty("-4221", DEF_SHOW_XAXIS_GRID);
		base.putProperty("-4222", DEF_SHOW_YAXIS_GRID);
		base.putProperty("-4223", DEF_SHOW_XAXIS_TITLE);
		base.putProperty("-4224", DEF_XAXIS_TITLE_TEXT);
		base.putProperty("-4225", DEF_XAXIS_TITLE_FONT);
		base.putProperty("-4226", DEF_XAXIS_TITLE_FONT_SIZE);
		base.putProperty("-4227", DEF_XAXIS_TITLE_FONT_STYLE);
		base.putProperty("-4228", DEF_XAXIS_TITLE_ORIENT);
		base.putProperty("-4229", DEF_XAXIS_TICK_FONT);
		base.putProperty("-4230", DEF_XAXIS_TICK_FONT_SIZE);
		base.putProperty("-4231", DEF_XAXIS_TICK_FONT_STYLE);
		base.putProperty("-4232", DEF_XAXIS_TICK_ORIENT);
		base.putProperty("-4233", DEF_SHOW_YAXIS_TITLE);
		base.putProperty("-4234", DEF_YAXIS_TITLE_TEXT);
		base.putProperty("-4235", DEF_YAXIS_TITLE_FONT);
		base.putProperty("-4236", DEF_YAXIS_TITLE_FONT_SIZE);
		base.putProperty("-4237", DEF_YAXIS_TITLE_FONT_STYLE);
		base.putProperty("-4238", DEF_YAXIS_TITLE_ORIENT);
		base.putProperty("-4239", DEF_YAXIS_TICK_FONT);
		base.putProperty("-4240", DEF_YAXIS_TICK_FONT_SIZE);
		base.putProperty("-4241", DEF_YAXIS_TICK_FONT_STYLE);
		base.putProperty("-4242", DEF_YAXIS_TICK_ORIENT);
		base.putProperty("-4243", DEF_INVERT_XAXIS_AND_YAXIS);
		// Pie charts take the pie rotation, elevation and depth; every other chart type takes the
		// bar values.
		boolean pie = chartType == PIE_CHART;
		base.putProperty("-4248", pie ? DEF_PIE_ROTATION : DEF_BAR_ROTATION);
		base.putProperty("-4249", pie ? DEF_PIE_ELEVATION : DEF_BAR_ELEVATION);
		base.putProperty("-4250", pie ? DEF_PIE_DEPTH : DEF_BAR_DEPTH);
		// The default query under "-4050" sets the category label and a "-4057" of one empty name,
		// which visible reads as showing every column.
		PropertySet query = new PropertySet();
		query.putProperty("-4052", DEFAULT_CATEGORY_LABEL);
		query.putProperty("-4057", new String[] { "" });
		base.putProperty("-4050", query);
		return base;
	}
}

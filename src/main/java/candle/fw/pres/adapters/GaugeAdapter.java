/*
 * Shows one number from a query result on a circular or linear gauge, in a white panel with header
 * and footer labels. updateComponentFromState, run by GaugeStateListener on every state property
 * event, rebuilds the gauge only when the type changes, then resets the range, replaces the
 * coloured sub-ranges and tick sets, and re-applies the current value. updateComponentFromModel
 * picks one cell and passes it to setValue, or marks the gauge invalid. setValue and setThreshold
 * share subRanges: the band the value falls in sets the threshold and the needle colour.
 */
package candle.fw.pres.adapters;

import candle.fw.model.Attribute;
import candle.fw.model.MutablePBased;
import candle.fw.model.ObjectFactory;
import candle.fw.model.PBased;
import candle.fw.model.PBasedEvent;
import candle.fw.model.PBasedModel;
import candle.fw.model.PBasedTable;
import candle.fw.model.PropertySet;
import candle.fw.pres.AdapterType;
import candle.fw.pres.AdapterTypeTable;
import candle.fw.pres.PresentationAdapter;
import candle.fw.pres.ResString;
import candle.fw.resources.KfwBundle;
import candle.fw.util.NamedAttributeHelper;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.classOf;
import candle.kjr.trace.entryOf;
import candle.kjr.util.Colors;

import com.klg.jclass.gauge.JCCircularGauge;
import com.klg.jclass.gauge.JCCircularScale;
import com.klg.jclass.gauge.JCGauge;
import com.klg.jclass.gauge.JCLinearGauge;
import com.klg.jclass.gauge.JCLinearScale;
import com.klg.jclass.gauge.JCRange;
import com.klg.jclass.gauge.JCTick;
import com.klg.jclass.gauge.JCTickStyle;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * A circular (state "-4201" CIRCULAR_GAUGE) or linear (LINEAR_GAUGE) gauge view: the value of the
 * selected column (the first of "-4050" "-4057") in row "-4403" of the query's rows, on a scale
 * from "-4401" to "-4402" whose sub-ranges end at the warning ("-4404") and critical ("-4405")
 * thresholds. Its tick sets are the GaugeTickMarks of "-4416" (a major tick set by default),
 * labelled by JCGaugeLabelGenerator turned as "-4417" says.
 */
public class GaugeAdapter extends PresentationAdapter implements GaugeComponent, ChartConstants
{
	static Unit unit = new Unit("GaugeAdapter", "candle.fw.pres.adapters", "1.0");

	private final JPanel basePane = new JPanel(new BorderLayout());
	private JCGauge gauge;
	/**
	 * Type of the gauge built last, -1 before the first makeGauge; updateComponentFromState
	 * rebuilds only when "-4201" differs from it.
	 */
	private int gaugeType = -1;
	private JComponent header = new JLabel("", SwingConstants.CENTER);
	private JComponent footer = new JLabel("", SwingConstants.CENTER);
	/**
	 * The ranges on the current scale in the order added; setValue takes the last one whose start
	 * the value reaches, so starts must rise in list order.
	 */
	private final Vector subRanges = new Vector();
	private int threshold;
	private boolean valid;
	private GaugeStateListener stateListener;
	/** The tick style of each of tickTypes (None: not drawn; Inside, Outside, Centered, Cross). */
	private static final JCTickStyle[] tickStyles = { null, DEF_GAUGE_TICK_TYPE, JCTickStyle.OUTSIDE, JCTickStyle.CENTERED, JCTickStyle.CROSS };

	public GaugeAdapter()
	{
		basePane.setBackground(Color.white);
		setHeader(header);
		setFooter(footer);
		// The constructor starts with a circular gauge, so a state asking for circular causes no
		// rebuild.
		makeGauge(CIRCULAR_GAUGE);
	}

	public Component getComponent()
	{
		return basePane;
	}

	public JCGauge getGauge()
	{
		return gauge;
	}

	private void makeGauge(int type)
	{
		if (gauge != null)
			basePane.remove(gauge);
		gaugeType = type;
		// Any type other than LINEAR_GAUGE gives a circular gauge, while gaugeType keeps the type
		// as given.
		gauge = (type == LINEAR_GAUGE) ? (JCGauge) new JCLinearGauge() : new JCCircularGauge();
		if (gauge instanceof JCCircularGauge)
			((JCCircularGauge) gauge).setGaugeType(DEF_CIRCULAR_GAUGE_TYPE);
		else
			getLinearScale().setOrientation(DEF_LINEAR_GAUGE_ORIENTATION);
		gauge.setNeedleColor(DEF_GAUGE_NEEDLE_COLOR);
		gauge.getScale().setColor(DEF_GAUGE_SCALE_COLOR);
		// The old ranges belonged to the discarded scale, so the list is just emptied;
		// updateComponentFromState adds fresh ones.
		subRanges.removeAllElements();
		basePane.add(gauge, BorderLayout.CENTER);
		basePane.revalidate();
	}

	public void registerComponentListeners()
	{
		super.registerComponentListeners();
		// The null check keeps repeated registration from adding a second listener.
		if (stateListener == null)
			addPBasedListener(stateListener = new GaugeStateListener());
	}

	public void deregisterComponentListeners()
	{
		if (stateListener != null)
			removePBasedListener(stateListener);
		stateListener = null;
		super.deregisterComponentListeners();
	}

	/** Type, range, thresholds, tick sets and header from the state. */
	public void updateComponentFromState()
	{
		Function f = unit.entry(entryOf.Public, "updateComponentFromState()");
		MutablePBased state = getState();
		int type = number(state.getProperty("-4201", true), CIRCULAR_GAUGE).intValue();
		if (type != gaugeType)
			makeGauge(type);
		double min = number(state.getProperty("-4401", true), DEF_GAUGE_TICK_START_VALUE).doubleValue();
		double max = number(state.getProperty("-4402", true), DEF_GAUGE_TICK_STOP_VALUE).doubleValue();
		setMinimum(min);
		setMaximum(max);
		// Iterates a copy because removeSubRange also removes from subRanges, which would disturb
		// a loop over the list itself.
		for (Object range : new ArrayList(subRanges))
			removeSubRange((JCRange) range);
		// Missing thresholds default to max. With min 0, max 100, warning 70 and critical 90 the
		// bands are green 0-70, yellow 70-90, red 90-100; with no thresholds there is one green
		// band 0-100; with warning 95 and critical 80 there is no yellow, just green 0-80 and red
		// 80-100.
		double warning = number(state.getProperty("-4404", true), max).doubleValue();
		double critical = number(state.getProperty("-4405", true), max).doubleValue();
		addSubRange(new JCRange(min, Math.min(warning, critical), Color.green), 10);
		if (warning < critical)
			addSubRange(new JCRange(warning, critical, Color.yellow), 10);
		if (critical < max)
			addSubRange(new JCRange(critical, max, Color.red), 10);
		// The header whose text is set next must still be a JLabel, since it is reached through a
		// cast.
		setTicksFromState(state);
		((JLabel) header).setText(NamedAttributeHelper.getNAMEorOverride(this));
		// Re-applying the current value recomputes threshold and needle colour against the new
		// bands.
		setValue(getValue());
		f.exit();
	}

	private void setTicksFromState(MutablePBased state)
	{
		gauge.getScale().removeTicks();
		Object sets = state.getProperty("-4416", true);
		// When "-4416" is not a List, the default tick sets are built from the state's range.
		List marks = (sets instanceof List) ? (List) sets : defaultTickMarks(state);
		Object orientation = state.getProperty("-4417", true);
		for (Object o : marks) {
			GaugeTickMark mark = (GaugeTickMark) o;
			// Sets with no values, or of type tickTypes[0] (none), are not drawn.
			if (mark.getTickMarkValues() == null || tickTypes[0].equals(mark.getType()))
				continue;
			List<Double> values = new ArrayList<>();
			// Label precision is the most decimals of any non-Integer value whose text has a
			// fraction other than ".0": values 0, 2.5 and 7.25 give 2, while 10.0 gives 0. Values
			// that are not numbers are placed at 0.
			int precision = 0;
			for (Object v : mark.getTickMarkValues()) {
				double d = number(v, 0).doubleValue();
				values.add(d);
				String text = String.valueOf(v);
				if (!(v instanceof Integer) && text.indexOf('.') >= 0 && !text.endsWith(".0"))
					precision = Math.max(precision, text.length() - text.indexOf('.') - 1);
			}
			JCGaugeLabelGenerator labels = null;
			if (mark.getShowLabel()) {
				labels = new JCGaugeLabelGenerator();
				labels.setLabelColor(Colors.parseColor(mark.getLabelColor()));
				labels.setLabelFont(mark.getLabelFont());
				labels.setPrecision(precision);
				// The orientation, from "-4417" or the default string, is used as a key into
				// KfwBundle and the looked-up text is passed on.
				labels.setLabelOrientation(KfwBundle.getBundle().getString((orientation instanceof String) ? (String) orientation : DEF_GAUGE_TICK_LABEL_ORIENTATION_STR));
			}
			// A type missing from tickTypes (indexOf -1) falls back to tickStyles[1]; any other
			// type uses the style at its own index.
			JCTickStyle style = tickStyles[Math.max(1, Arrays.asList(tickTypes).indexOf(mark.getType()))];
			JCTick tick = new JCTick(values, Colors.parseColor(mark.getColor()), style, labels);
			tick.setWidth(DEF_GAUGE_TICK_WIDTH);
			gauge.getScale().addTick(tick);
		}
	}

	/**
	 * The default tick sets over the range of state ("-4401" to "-4402"): the major ticks in
	 * DEF_GAUGE_TICK_MARK_NUMBER steps, labelled, and the minor ticks between them, not shown (type none).
	 */
	public static Vector defaultTickMarks(PBased state)
	{
		// With a range of 0 to 100 and a step count of 5, major would be 0, 20, ..., 100 (6
		// values) and minor 0, 10, ..., 100 (11 values), so each major tick has a minor one under
		// it.
		double min = number(state.getProperty("-4401", true), DEF_GAUGE_TICK_START_VALUE).doubleValue();
		double span = number(state.getProperty("-4402", true), DEF_GAUGE_TICK_STOP_VALUE).doubleValue() - min;
		Vector major = new Vector(), minor = new Vector();
		for (int i = 0; i <= DEF_GAUGE_TICK_MARK_NUMBER; i++)
			major.add(Double.valueOf(min + span * i / DEF_GAUGE_TICK_MARK_NUMBER));
		for (int i = 0; i <= 2 * DEF_GAUGE_TICK_MARK_NUMBER; i++)
			minor.add(Double.valueOf(min + span * i / (2 * DEF_GAUGE_TICK_MARK_NUMBER)));
		Vector marks = new Vector();
		String black = Colors.buildColorString(Color.black);
		marks.add(new GaugeTickMark(DEF_GAUGE_TICK_NAME, DEF_GAUGE_TICK_TYPE_STR, DEF_GAUGE_TICK_COLOR_STR, DEF_GAUGE_TICK_SHOW_LABEL,
			black, DEF_GAUGE_TICK_LABEL_FONT, major, DEF_GAUGE_SELECTED_TICK_MARK, false));
		// Minor ticks have type none unless DEF_GAUGE_SHOW_MINOR_TICK is set, and
		// setTicksFromState skips sets of type none.
		marks.add(new GaugeTickMark(GAUGE_MINOR_TICK_MARK_STR, DEF_GAUGE_SHOW_MINOR_TICK ? DEF_GAUGE_TICK_TYPE_STR : tickTypes[0],
			DEF_GAUGE_TICK_COLOR_STR, false, black, DEF_GAUGE_TICK_LABEL_FONT, minor, DEF_GAUGE_SELECTED_TICK_MARK, false));
		return marks;
	}

	/** The selected column's value in the configured row; invalid (grey) when there is none. */
	public void updateComponentFromModel(PBasedModel model)
	{
		Function f = unit.entry(entryOf.Public, "updateComponentFromModel(PBasedModel)");
		Double value = null;
		PBased filters = getFilters();
		// Only the first column id of "-4057" is used; the row comes from state "-4403", default
		// 0.
		Object columns = (filters == null) ? null : filters.getProperty("-4057");
		int row = number(getState().getProperty("-4403", true), 0).intValue();
		if (model instanceof PBasedTable && columns instanceof String[] && ((String[]) columns).length > 0) {
			PBasedTable table = (PBasedTable) model;
			// Every column is cast to Attribute, so the table must hold only Attribute columns. If
			// several columns carry the id, the last one with a number wins; a row past the end
			// leaves value null.
			for (int c = 0; c < table.getColumnCount(); c++) {
				Attribute a = (Attribute) table.getColumn(c);
				if (((String[]) columns)[0].equals(a.getProperty("-1020")) && row < table.getRowCount()) {
					// NaN as the hole makes a cell without a number leave value null.
					double d = JCChartModel.value(table.getCell(row, c), a.getScale(), Double.NaN);
					if (!Double.isNaN(d))
						value = Double.valueOf(d);
				}
			}
		}
		// With no value the gauge takes the bad-status colour and the needle stays where it was,
		// because setValue is skipped.
		valid = value != null;
		setInvalidGaugeBackground(!valid);
		if (valid)
			setValue(value.doubleValue());
		f.exit();
	}

	private static Number number(Object o, double otherwise)
	{
		// Numbers pass through; anything else is parsed as trimmed text, and null becomes "null",
		// which fails to parse. So "  42 " gives 42.0, while null or "abc" gives otherwise.
		if (o instanceof Number)
			return (Number) o;
		try {
			return Double.valueOf(String.valueOf(o).trim());
		} catch (NumberFormatException e) {
			return Double.valueOf(otherwise);
		}
	}

	public void setHeader(JComponent comp)
	{
		// Removing a component that is not in the panel does nothing, which lets the constructor
		// pass header itself.
		basePane.remove(header);
		header = comp;
		basePane.add(comp, BorderLayout.NORTH);
	}

	public void setFooter(JComponent comp)
	{
		basePane.remove(footer);
		footer = comp;
		basePane.add(comp, BorderLayout.SOUTH);
	}

	public JComponent getHeader()
	{
		return header;
	}

	public JComponent getFooter()
	{
		return footer;
	}

	public void setMinimum(double min)
	{
		gauge.getScale().setMin(min);
	}

	public void setMaximum(double maximum)
	{
		gauge.getScale().setMax(maximum);
	}

	public double getMinimum()
	{
		return gauge.getScale().getMin();
	}

	public double getMaximum()
	{
		return gauge.getScale().getMax();
	}

	public JCCircularScale getCircularScale()
	{
		return (gauge.getScale() instanceof JCCircularScale) ? (JCCircularScale) gauge.getScale() : null;
	}

	public JCLinearScale getLinearScale()
	{
		return (gauge.getScale() instanceof JCLinearScale) ? (JCLinearScale) gauge.getScale() : null;
	}

	/** The radius is the band's width on a circular scale; this stand-in draws every band alike. */
	public void addSubRange(JCRange range, int radius)
	{
		subRanges.addElement(range);
		gauge.getScale().addRange(range);
	}

	public void removeSubRange(JCRange range)
	{
		subRanges.removeElement(range);
		gauge.getScale().removeRange(range);
	}

	public Vector getSubRanges()
	{
		return subRanges;
	}

	/** The value, and as threshold the index of the sub-range it lies in. */
	public void setValue(double d)
	{
		gauge.getScale().setValue(d);
		// With bands starting at 0, 70 and 90, a value of 80 gives threshold 1 and 95 gives 2,
		// while -5 reaches no start and keeps 0.
		int t = 0;
		for (int i = 0; i < subRanges.size(); i++)
			if (d >= ((JCRange) subRanges.elementAt(i)).getStart())
				t = i;
		setThreshold(t);
	}

	public double getValue()
	{
		return gauge.getScale().getValue();
	}

	/** The needle takes the colour of the threshold's sub-range beyond the first. */
	public void setThreshold(int t)
	{
		threshold = t;
		// Threshold 0, or an index past the list, gives the default needle colour; with green,
		// yellow and red bands threshold 1 gives yellow.
		gauge.setNeedleColor((t > 0 && t < subRanges.size()) ? ((JCRange) subRanges.elementAt(t)).getColor() : DEF_GAUGE_NEEDLE_COLOR);
	}

	public int getThreshold()
	{
		return threshold;
	}

	public void dispose()
	{
		basePane.removeAll();
		subRanges.removeAllElements();
	}

	public boolean isValid()
	{
		return valid;
	}

	public void setInvalidGaugeBackground(boolean show)
	{
		// The bad-status colour marks a gauge with no value; white returns once a value is found.
		gauge.setBackground(show ? DEF_GAUGE_BAD_STATUS_COLOR : Color.white);
		gauge.repaint();
	}

	public void cleanup()
	{
		super.cleanup();
		dispose();
	}

	/** Registers the circular and the linear gauge view types; the properties dialog shows their tick sheet. */
	public static void registerAdapterTypes()
	{
		register("CIRCULAR_GAUGE", CIRCULAR_GAUGE);
		register("LINEAR_GAUGE", LINEAR_GAUGE);
	}

	private static void register(String id, int type)
	{
		Function f = unit.entry(entryOf.Public, "register(String,int)");
		PBasedModel atModel = new PBasedModel(id, "candle.fw.pres.AdapterType", id);
		atModel.putProperty("-4000", GaugeAdapter.class.getName());
		atModel.putProperty("-1021A", "kfw.GaugeAdapter");
		atModel.putProperty("-1010", "PropertySet");
		PropertySet group = new PropertySet();
		group.putProperty("-1020", id);
		group.putProperty("-1028", "FW");
		atModel.putProperty("-1031", group);
		atModel.putProperty("-4010", new String[] { "candle.fw.pres.dialogs.LinearGaugeTickPanel" });
		PBasedModel descModel = new PBasedModel(GaugeAdapter.class.getName());
		descModel.putProperty("-1022", ResString.getString(id));
		descModel.putProperty("-1021A", "kfw.GaugeAdapter");
		// The base state sets only type, range, row 0 and label orientation, so a new gauge shows
		// one green band and the default tick sets.
		PBasedModel base = new PBasedModel();
		base.putProperty("-4201", type);
		base.putProperty("-4401", DEF_GAUGE_TICK_START_VALUE);
		base.putProperty("-4402", DEF_GAUGE_TICK_STOP_VALUE);
		base.putProperty("-4403", 0);
		base.putProperty("-4417", DEF_GAUGE_TICK_LABEL_ORIENTATION_STR);
		descModel.putProperty("-1029", base);
		atModel.putProperty("-4060", descModel);
		try {
			// A failure is traced only when error tracing is on and is not rethrown, so the other
			// gauge type still registers.
			AdapterTypeTable.addAdapterType((AdapterType) ObjectFactory.make(atModel));
		} catch (Exception e) {
			if (f.isTracing(classOf.Error)) {
				f.print("EXCEPTION: gauge type " + id + " could not be registered");
				f.print(e, false);
			}
		}
		f.exit();
	}

	/** A changed setting of the state is shown at once. */
	class GaugeStateListener implements PBasedModel.Listener
	{
		public void propertyAdded(PBasedEvent event)
		{
			propertyChanged(event);
		}

		public void propertyChanged(PBasedEvent event)
		{
			// Any added, changed or removed state property rebuilds bands, ticks and header in
			// full, whichever property it was.
			updateComponentFromState();
		}

		public void propertyRemoved(PBasedEvent event)
		{
			propertyChanged(event);
		}
	}
}

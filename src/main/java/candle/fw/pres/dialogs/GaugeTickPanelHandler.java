package candle.fw.pres.dialogs;

import candle.fw.model.MutablePBased;
import candle.fw.pres.adapters.ChartConstants;
import candle.fw.pres.adapters.GaugeAdapter;
import candle.fw.pres.adapters.GaugeTickMark;
import candle.fw.resources.KfwBundle;
import candle.kjr.panel.CPanel;
import candle.kjr.panel.CPanelBaseHandler;
import candle.kjr.resource.Bundle;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.classOf;
import candle.kjr.trace.entryOf;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JTextField;

/**
 * Edits the tick sets of a gauge view (the GaugeTickMarks of the state's "-4416"; the defaults
 * over the gauge's range when it has none): the set chosen in GT_TICKSET_COMBO shows its type (GT_TYPE_COMBO,
 * ChartConstants.tickTypes), colour (GT_COLOR_COMBO), whether its ticks are labelled
 * (GT_SHOW_LABEL_CHECK) and its values from GT_START_FIELD to GT_STOP_FIELD by
 * GT_INCREMENT_FIELD. The sets are loaded from the state on the initial page and written back by
 * updateStateFromComponent.
 */
public abstract class GaugeTickPanelHandler extends CPanelBaseHandler implements ItemListener
{
	private static Unit unit = new Unit("GaugeTickPanelHandler", "candle.fw.pres.dialogs", "1.0");

	protected Bundle bundle = KfwBundle.getBundle();
	protected CPanel cPanel = null;
	protected MutablePBased state = null;
	/** True until the tick sets have been loaded from the state. */
	protected boolean initialPage = true;

	private JComboBox cbbTickSet, cbbType, cbbColor;
	private JCheckBox chkShowLabel;
	private JTextField txtStart, txtStop, txtIncrement;
	private Vector marks = new Vector();
	private int shown = -1;

	public void afterPanelBuilt()
	{
		Function f = unit.entry(entryOf.Public, "afterPanelBuilt()");
		super.afterPanelBuilt();
		cPanel = tPanel();
		cbbTickSet = (JComboBox) cPanel.getComponent("GT_TICKSET_COMBO");
		cbbType = (JComboBox) cPanel.getComponent("GT_TYPE_COMBO");
		cbbColor = (JComboBox) cPanel.getComponent("GT_COLOR_COMBO");
		chkShowLabel = (JCheckBox) cPanel.getComponent("GT_SHOW_LABEL_CHECK");
		txtStart = (JTextField) cPanel.getComponent("GT_START_FIELD");
		txtStop = (JTextField) cPanel.getComponent("GT_STOP_FIELD");
		txtIncrement = (JTextField) cPanel.getComponent("GT_INCREMENT_FIELD");
		for (int i = 0; i < ChartConstants.tickTypes.length; i++)
			cbbType.addItem(bundle.getString(ChartConstants.tickTypes[i]));
		for (int i = 0; i < ChartConstants.DefaultGaugeColors.length; i++)
			cbbColor.addItem(ChartConstants.DefaultGaugeColors[i]);
		cbbTickSet.setName("GT_TICKSET_COMBO");
		cbbTickSet.addItemListener(this);
		f.exit();
	}

	/** The state whose tick sets are edited. */
	public void setState(MutablePBased state)
	{
		this.state = state;
	}

	/** On the initial page the tick sets are read from the state; the chosen set is shown. */
	public void updateComponentFromState()
	{
		Function f = unit.entry(entryOf.Public, "updateComponentFromState()");
		if (initialPage && state != null) {
			Object sets = state.getProperty("-4416", true);
			marks = new Vector((sets instanceof Vector) ? (Vector) sets : GaugeAdapter.defaultTickMarks(state));
			cbbTickSet.removeItemListener(this);
			cbbTickSet.removeAllItems();
			for (int i = 0; i < marks.size(); i++)
				cbbTickSet.addItem(((GaugeTickMark) marks.elementAt(i)).getName());
			cbbTickSet.addItemListener(this);
			shown = -1;
		}
		int i = cbbTickSet.getSelectedIndex();
		if (i >= 0 && i < marks.size()) {
			GaugeTickMark mark = (GaugeTickMark) marks.elementAt(i);
			int type = java.util.Arrays.asList(ChartConstants.tickTypes).indexOf(mark.getType());
			cbbType.setSelectedIndex(Math.max(0, type));
			cbbColor.setSelectedItem(mark.getColor());
			chkShowLabel.setSelected(mark.getShowLabel());
			Vector values = mark.getTickMarkValues();
			double start = values.isEmpty() ? 0 : ((Number) values.firstElement()).doubleValue();
			double stop = values.isEmpty() ? 0 : ((Number) values.lastElement()).doubleValue();
			txtStart.setText(text(start));
			txtStop.setText(text(stop));
			txtIncrement.setText(text(values.size() > 1 ? ((Number) values.elementAt(1)).doubleValue() - start : 0));
			shown = i;
		}
		f.exit();
	}

	private static String text(double d)
	{
		return (d == Math.rint(d)) ? String.valueOf((long) d) : String.valueOf(d);
	}

	/** The fields into the set shown: unparsable numbers leave its values as they were. */
	private void keepShown()
	{
		if (shown < 0 || shown >= marks.size())
			return;
		GaugeTickMark mark = (GaugeTickMark) marks.elementAt(shown);
		mark.setType(ChartConstants.tickTypes[Math.max(0, cbbType.getSelectedIndex())]);
		mark.setColor((String) cbbColor.getSelectedItem());
		mark.setShowLabel(chkShowLabel.isSelected());
		try {
			double start = Double.parseDouble(txtStart.getText().trim());
			double stop = Double.parseDouble(txtStop.getText().trim());
			double step = Double.parseDouble(txtIncrement.getText().trim());
			Vector values = new Vector();
			for (int n = 0; step > 0 && start + n * step <= stop + step / 1e6; n++)
				values.addElement(Double.valueOf(start + n * step));
			mark.setTickMarkValues(values);
			mark.setChanged(true);
		} catch (NumberFormatException e) {
			Function f = unit.entry(entryOf.Private, "keepShown()");
			if (f.isTracing(classOf.Error))
				f.print("tick values not numbers: " + e.getMessage());
			f.exit();
		}
	}

	/** The tick sets, with the edits of the one shown, into the state's "-4416". */
	public void updateStateFromComponent()
	{
		Function f = unit.entry(entryOf.Public, "updateStateFromComponent()");
		keepShown();
		if (state != null) {
			Vector copy = new Vector();
			for (int i = 0; i < marks.size(); i++) {
				GaugeTickMark m = (GaugeTickMark) marks.elementAt(i);
				copy.addElement(new GaugeTickMark(m.getName(), m.getType(), m.getColor(), m.getShowLabel(), m.getLabelColor(),
					m.getLabelFont(), new Vector(m.getTickMarkValues()), m.getSelectedAttribute(), m.isChanged()));
			}
			state.putProperty("-4416", copy);
		}
		f.exit();
	}

	/** Another tick set chosen: the edits of the one shown are kept and the chosen one is shown. */
	public void itemStateChanged(ItemEvent e)
	{
		if (e.getSource() == cbbTickSet && e.getStateChange() == ItemEvent.SELECTED) {
			keepShown();
			initialPage = false;
			updateComponentFromState();
		}
	}

	public void printTickMarks()
	{
		Function f = unit.entry(entryOf.Public, "printTickMarks()");
		if (f.isTracing(classOf.Detail))
			for (int i = 0; i < marks.size(); i++) {
				GaugeTickMark m = (GaugeTickMark) marks.elementAt(i);
				f.print("tick set " + m.getName() + ": type " + m.getType() + ", colour " + m.getColor() + ", labels "
					+ m.getShowLabel() + ", values " + m.getTickMarkValues());
			}
		f.exit();
	}
}

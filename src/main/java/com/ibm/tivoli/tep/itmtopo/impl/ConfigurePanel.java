/*
 * Builds a panel with one combo box for a threshold table mode and moves that mode between the
 * edit adapter and the UI. createUI must run first, since it creates the combo box that
 * placeDataIntoUI selects from and extractDataFromUI reads. Each choice carries an integer: zero
 * for the none entry, otherwise the number parsed from its localized text.
 */
package com.ibm.tivoli.tep.itmtopo.impl;

import candle.fw.pres.dialogs.ATopologyPanel;
import candle.fw.resources.KfwBundle;
import candle.kjr.resource.Bundle;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.entryOf;

import com.ibm.ps.reuse.ras.RuRasUtil;

import java.awt.BorderLayout;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.ListModel;

public class ConfigurePanel extends ATopologyPanel {

	
    public static ConfigurePanel make() {
    	Function f = unit.entry(entryOf.Public, "make()"); //$NON-NLS-1$
        return (ConfigurePanel) f.exitFunction( new ConfigurePanel()); 
    }

    protected JPanel createUI()
    {
    	Function f = unit.entry(entryOf.Public, "createUI()"); //$NON-NLS-1$
        verboseOut("createUI()"); //$NON-NLS-1$
        JPanel panel = makeGroupingPanel(bundle.getString("KFWa0000001")); //$NON-NLS-1$
        Box box = Box.createVerticalBox();
        panel.add(box, BorderLayout.CENTER);
        box.add(makeRow(new JLabel(bundle.getString("ACTION_INFRASTRUCTURE_CONFIGURE_TABLE_THRESHOLD_TEXT")))); //$NON-NLS-1$
        box.add(makeRow(cbTableMode = new ComboBox(valuesTableMode())));
        box.add(Box.createVerticalGlue());
        f.exit();
        return panel;
    }

    protected void placeDataIntoUI() {
    	Function f = unit.entry(entryOf.Public, "placeDataIntoUI()"); //$NON-NLS-1$
        verboseOut("placeDataIntoUI()"); //$NON-NLS-1$
        selectCurrentValue(Util.getThresholdTableMode(getEditAdapter()), cbTableMode);
        f.exit();
    }

    /**
     * Scans the model linearly for the first entry whose integer equals i and selects it. When
     * none matches, index 0, the none entry, is selected. For example, a stored mode of 0 selects
     * index 0.
     */
    void selectCurrentValue(int i, JComboBox comboBox)
    {
    	ListModel listModel = comboBox.getModel();
        for(int j = 0; j < listModel.getSize(); j++)
            if(((Value)listModel.getElementAt(j)).getValue() == i)
            {
                comboBox.setSelectedIndex(j);
                return;
            }

        comboBox.setSelectedIndex(0);
    }

    protected void extractDataFromUI() {
    	Function f = unit.entry(entryOf.Public, "extracteDataFromUI()"); //$NON-NLS-1$
        verboseOut("extracteDataFromUI()"); //$NON-NLS-1$
        // The cast to Value holds because valuesTableMode puts only Value items into the model.
        Util.setThresholdTableMode(getEditAdapter(), ((Value)cbTableMode.getSelectedItem()).getValue());
        f.exit();
    }

    protected String getPanelID()
    {
        return "CONFIG";
    }

    /**
     * Order matters: the none entry sits at index 0, which selectCurrentValue uses as its
     * fallback.
     */
    Vector valuesTableMode()
    {
        Vector values = new Vector();
        values.add(new Value(nls("ACTION_INFRASTRUCTURE_CONFIGURE_NONE_TEXT"), false));
        values.add(new Value(nls("ACTION_INFRASTRUCTURE_CFG_TABLE_THRESHOLD_VALUE1_TEXT")));
        values.add(new Value(nls("ACTION_INFRASTRUCTURE_CFG_TABLE_THRESHOLD_VALUE2_TEXT")));
        values.add(new Value(nls("ACTION_INFRASTRUCTURE_CFG_TABLE_THRESHOLD_VALUE3_TEXT")));
        return values;
    }

    final String nls(String text) {
        return bundle.getString(text);
    }

	static Unit unit = new Unit(RuRasUtil.classOf(ConfigurePanel.class), RuRasUtil.packageOf(ConfigurePanel.class), "1.1"); //$NON-NLS-1$

    private static final Bundle bundle = KfwBundle.getBundle();
    
    private JComboBox cbTableMode;

    /**
     * Pairs display text with an integer; toString returns the text, which JComboBox shows for
     * each item.
     */
    private static class Value
    {

        public String toString() { return text_; }

        Value(String text) {
            this(text, true);
        }

        Value(String text, boolean value)
        {
            text_ = text;
            // With value true the localized text must parse as a plain integer, or
            // Integer.parseInt throws NumberFormatException; with false the value is 0.
            value_ = value ? Integer.parseInt(text) : 0;
        }

        int getValue() {
            return value_;
        }

		private final int value_;
		private final String text_;

    }

}

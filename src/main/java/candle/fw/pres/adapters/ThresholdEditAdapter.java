/*
 * Table cell editor that lets a threshold be chosen from a color combo box. For each edit, the
 * Boolean in the cell to the left decides whether an image-only combo or a color combo is shown;
 * each is built on first use, filled from the threshold map and then reused. The chosen entry is
 * turned back into a Threshold by name, and stop and cancel notify the registered listeners.
 */
package candle.fw.pres.adapters;

import candle.fw.pres.Adapter;
import candle.fw.pres.ThresholdMap;
import candle.kjr.swing.ColorComboBox;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.entryOf;
import candle.kjr.util.Threshold;

import java.util.BitSet;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.table.TableCellEditor;

public class ThresholdEditAdapter implements TableCellEditor
{

    public static final String IBMCopyright = "\nLicensed Materials - Property of Example Corp\n5724-C04\nCopyright Example Corp. 2005, 2006 All Rights Reserved\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nExample Corp.\n";

    static Unit unit = null;

    static {
        unit = new Unit("ThresholdEditAdapter", "candle.fw.pres.adapters","1.3");
    }

    /**
     * The combo returned for the current edit; getCellEditorValue reads from it, so it must have
     * been set by getTableCellEditorComponent first.
     */
    private ColorComboBox _ctrl;
    private ColorComboBox _cbIconBased;
    private ColorComboBox _cbColorBased;
    private Vector _cellEditorListeners;

    public ThresholdEditAdapter (Adapter owner) {
        Function function = unit.entry(entryOf.Public,"ThresholdEditAdapter(Adapter)");
        _ctrl = null;
        _cbIconBased = null;
        _cbColorBased= null;
        _cellEditorListeners = new Vector();
        function.exit();
    }
    /**
     * The table model must be a TableModelAdapter, since it is cast to one to read the neighboring
     * cell.
     */
    public java.awt.Component getTableCellEditorComponent (JTable tbl, Object value, boolean isSelected, int row, int col) {
        Function function = unit.entry(entryOf.Public,"getTableCellRendererComponent(JTable,Object,boolean,int,int)");

        boolean iconBased = false;
        // Column 0 has no left neighbor, so it always gets the color combo; a non-Boolean neighbor
        // does the same.
        if (col > 0) {
            Object obj = ((TableModelAdapter) tbl.getModel()).getTable().getCell(row, col - 1);
            if (obj instanceof Boolean) {
                iconBased = ((Boolean) obj).booleanValue();
            }
        }

        if (iconBased) {
            if (_cbIconBased == null) {
                _cbIconBased = new ColorComboBox();
                _cbIconBased.setRenderImageOnly(true);
                // The image combo's set also includes the user-defined thresholds, while the color
                // combo uses only bit 2.
                BitSet bitSet = new BitSet();
                bitSet.set(2);
                bitSet.or(Threshold.USER_DEFINED_SET);
                addItems(_cbIconBased, bitSet);
                _cbIconBased.setSelectedIndex(0);
            }
            _ctrl = _cbIconBased;
        } else {
            if (_cbColorBased == null) {
                _cbColorBased = new ColorComboBox();
                _cbColorBased.setRenderImageOnly(false);
                BitSet bitSet = new BitSet();
                bitSet.set(2);
                addItems(_cbColorBased, bitSet);
                _cbColorBased.setSelectedIndex(0);
            }
            _ctrl = _cbColorBased;
        }

        // A non-Threshold or null value leaves the combo's previous selection and tooltip in
        // place; an empty string form clears the tooltip.
        if (value != null && value instanceof Threshold) {
            _ctrl.setSelectedItem(value);
            String tip = value.toString();
            if (tip.length() > 0)
                _ctrl.setToolTipText(tip);
            else
                _ctrl.setToolTipText(null);
        }
        return (java.awt.Component)function.exitFunction(_ctrl);
    }

    /**
     * Looks the threshold up again by the selected item's name rather than returning the item
     * itself.
     */
    public Object getCellEditorValue () {
        Function function= unit.entry(entryOf.Public,"getCellEditorValue()");
        Threshold value = candle.fw.pres.ThresholdMap.getThreshold(_ctrl.getSelectedItemName());
        return function.exitFunction(value);
    }

    public boolean isCellEditable (java.util.EventObject event) {
        return true;
    }

    public boolean validateCell() {
        return true;
    }

    /**
     * Always notifies listeners and returns the validation result, or true if validation throws.
     */
    public boolean stopCellEditing () {

        Function function = unit.entry(entryOf.Public,"stopCellEditing()");

        boolean retval = true;
        try {
            retval = validateCell();
        } catch (Exception  e) {
        }
        int size = _cellEditorListeners.size();
        if (size > 0) {
            CellEditorListener last = null;
            // The index advances only after the listener at it has already fired, so a listener
            // that removes itself during the callback does not cause its successor to be skipped.
            // Equal adjacent entries fire once.
            for (int i = 0; i < size; ) {
                CellEditorListener listener = (CellEditorListener)(_cellEditorListeners.elementAt(i));
                if (listener != last) {
                    last = listener;
                    listener.editingStopped(new ChangeEvent(this));
                    size = _cellEditorListeners.size();
                } else {
                    i++;
                }
            }
        }
        return function.exitFunction(retval);
    }

    public boolean shouldSelectCell (java.util.EventObject event) {
        return true;
    }

    /**
     * Uses the same removal-tolerant loop as stopCellEditing but sends editingCanceled.
     */
    public void cancelCellEditing () {

        Function function = unit.entry(entryOf.Public,"cancelCellEditing()");
        int size = _cellEditorListeners.size();
        if (size > 0) {
            CellEditorListener last = null;
            for (int i = 0; i < size; ) {
                CellEditorListener listener = (CellEditorListener)(_cellEditorListeners.elementAt(i));
                if (listener != last) {
                    last = listener;
                    listener.editingCanceled(new ChangeEvent(this));
                    size = _cellEditorListeners.size();
                } else {
                    i++;
                }
            }
        }
        function.exit();
    }

    /**
     * No duplicate check; the same listener can be added more than once.
     */
    public void addCellEditorListener(CellEditorListener listener) {
        _cellEditorListeners.addElement(listener);
    }

    public void removeCellEditorListener(CellEditorListener listener) {
        _cellEditorListeners.removeElement(listener);
    }
    private void addItems(ColorComboBox combo, BitSet bs) {
        Enumeration elements = ThresholdMap.thresholdElements(bs);
        while (elements.hasMoreElements()) {
            Threshold threshold = (Threshold) elements.nextElement();
            // Only thresholds with a severity level above zero are offered.
            if (threshold.severityLevel().intValue() > 0) {
                combo.addItem(threshold);
            }
        }
    }
}

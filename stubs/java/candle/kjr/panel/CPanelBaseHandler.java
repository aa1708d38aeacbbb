// Stand-in for the outside panel runtime candle.kjr.panel: base of the panel class handlers.
package candle.kjr.panel;

import candle.fw.model.PBasedPanelDataPool;
import java.awt.Event;
import java.util.Map;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.JToggleButton;
import javax.swing.text.JTextComponent;

/**
 * Default hooks of a class handler, and the data binding: components whose description has a
 * key= attribute are filled from the pool's initial values by setData and copied into its
 * current values by getData (text as String, toggle buttons as Boolean, combo boxes as the
 * Integer index or the item, spinners as their value, labels from a String). Values that do not
 * fit the component are skipped.
 */
public abstract class CPanelBaseHandler implements CPanelHandler {
    /** The panel built for this handler; set before afterPanelBuilt. */
    protected CPanel tPanel;
    private PBasedPanelDataPool pool;

    public CPanelBaseHandler() {
    }

    public CPanel tPanel() { return tPanel; }

    public void beforePanelBuilt(CPanelDialog builder) { }
    public void afterPanelBuilt() { }
    public void afterDataLoaded() { }
    public void handleEvent(Event event) { }

    public void setData(Object data) {
        pool = data instanceof PBasedPanelDataPool ? (PBasedPanelDataPool) data : null;
        if (pool == null || tPanel == null) return;
        for (Map.Entry<JComponent, String> e : tPanel.bindings.entrySet()) {
            Object v = pool.getInitialValue(e.getValue());
            if (v != null) put(e.getKey(), v);
        }
    }

    public void getData() {
        if (pool == null || tPanel == null) return;
        for (Map.Entry<JComponent, String> e : tPanel.bindings.entrySet()) {
            Object v = get(e.getKey());
            if (v != null) pool.setCurrentValue(e.getValue(), v);
        }
    }

    public void cleanup() {
        pool = null;
        CPanel panel = tPanel;
        tPanel = null;
        if (panel != null) panel.cleanup();
    }

    private static void put(JComponent c, Object v) {
        if (c instanceof JTextComponent) ((JTextComponent) c).setText(v.toString());
        else if (c instanceof JToggleButton && v instanceof Boolean) ((JToggleButton) c).setSelected((Boolean) v);
        else if (c instanceof JComboBox) {
            JComboBox box = (JComboBox) c;
            if (v instanceof Integer && (Integer) v < box.getItemCount()) box.setSelectedIndex((Integer) v);
            else if (!(v instanceof Integer)) box.setSelectedItem(v);
        } else if (c instanceof JSpinner) {
            try { ((JSpinner) c).setValue(v); } catch (IllegalArgumentException skipped) { }
        } else if (c instanceof JLabel) ((JLabel) c).setText(v.toString());
    }

    private static Object get(JComponent c) {
        if (c instanceof JTextComponent) return ((JTextComponent) c).getText();
        if (c instanceof JToggleButton) return ((JToggleButton) c).isSelected();
        if (c instanceof JComboBox) return ((JComboBox) c).getSelectedIndex();
        if (c instanceof JSpinner) return ((JSpinner) c).getValue();
        return null;
    }
}

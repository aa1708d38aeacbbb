// Stand-in for the outside panel runtime candle.kjr.panel: a panel built from a panel description.
package candle.kjr.panel;

import candle.fw.model.PBasedPanelDataPool;
import java.awt.BorderLayout;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import javax.swing.JComponent;
import javax.swing.JPanel;

/** The built panel: its named components at any depth, its data bindings and its class handler. */
public class CPanel extends JPanel {
    final Map<String, JComponent> components = new HashMap<>();
    /** component -> pool key of the components whose description names a key */
    final Map<JComponent, String> bindings = new LinkedHashMap<>();
    CPanelHandler handler;
    private boolean cleaning;

    CPanel() {
        super(new BorderLayout());
    }

    /** The component of that name in the description, or null. */
    public JComponent getComponent(String name) { return components.get(name); }

    public CPanelHandler getClassHandler() { return handler; }

    public void setData(PBasedPanelDataPool pool) { if (handler != null) handler.setData(pool); }

    public void getData() { if (handler != null) handler.getData(); }

    public void afterDataLoaded() { if (handler != null) handler.afterDataLoaded(); }

    /** Lets the handler clean up, then drops the components; a call made while cleaning returns at once. */
    public void cleanup() {
        if (cleaning) return;
        cleaning = true;
        try {
            if (handler != null) handler.cleanup();
            handler = null;
            components.clear();
            bindings.clear();
            removeAll();
        } finally {
            cleaning = false;
        }
    }
}

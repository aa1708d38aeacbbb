package candle.fw.pres.dialogs;

import javax.swing.JPanel;

/**
 * Base of the panels that show parts of a view's state (header, footer, style): they read the
 * state in updateComponentFromState and follow it between registerComponentListeners and
 * deregisterComponentListeners.
 */
public abstract class SettingsPanel extends JPanel
{
    public SettingsPanel()
    {
        super();
    }

    public abstract void updateComponentFromState();

    public void registerComponentListeners()
    {
    }

    public void deregisterComponentListeners()
    {
    }

    public void cleanup()
    {
        removeAll();
    }
}

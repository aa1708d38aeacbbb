package candle.fw.pres.adapters;

import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Action;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenuItem;

/**
 * A check box menu item for a selectable action. The action is added to it as ActionListener;
 * the listener made by createActionChangeListener keeps the item's text, enabled state and
 * check mark in step with the action.
 */
public class JCheckBoxMenuItemAdapter extends JCheckBoxMenuItem
{
    public JCheckBoxMenuItemAdapter()
    {
        super();
    }

    /**
     * A listener for the action of item (item must already have the action as ActionListener);
     * item takes the action's text and enabled state now.
     */
    public PropertyChangeListener createActionChangeListener(JMenuItem item)
    {
        ActionListener[] all = item.getActionListeners();
        for (int i = 0; i < all.length; i++) {
            if (all[i] instanceof Action) {
                Action action = (Action) all[i];
                item.setText((String) action.getValue(Action.NAME));
                item.setEnabled(action.isEnabled());
                break;
            }
        }
        return new ActionChangeListener(item);
    }

    private static class ActionChangeListener implements PropertyChangeListener
    {
        private final JMenuItem item;

        ActionChangeListener(JMenuItem item)
        {
            this.item = item;
        }

        public void propertyChange(PropertyChangeEvent e)
        {
            String name = e.getPropertyName();
            if ("enabled".equals(name))
                item.setEnabled(Boolean.TRUE.equals(e.getNewValue()));
            else if (Action.SELECTED_KEY.equals(name))
                item.setSelected(Boolean.TRUE.equals(e.getNewValue()));
            else if (Action.NAME.equals(name))
                item.setText((String) e.getNewValue());
        }
    }
}

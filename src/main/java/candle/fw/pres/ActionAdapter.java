package candle.fw.pres;

import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.entryOf;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JComponent;

/**
 * A Swing action with a numeric id that reports to an ActionAdapterListener. Its text and icon
 * come from a label or a ResourceGroup; selectable actions keep their state under
 * Action.SELECTED_KEY, so check box items and toggle buttons built from them follow it.
 */
public class ActionAdapter extends AbstractAction implements Cloneable
{
    static Unit unit = new Unit("ActionAdapter", "candle.fw.pres", "1.0");

    private final int action;
    private ActionAdapterListener listener;
    private ResourceGroup resourceGroup;
    private Object object;
    private JComponent component;

    public ActionAdapter(ActionAdapterListener listener, int action, ResourceGroup resourceGroup)
    {
        this.listener = listener;
        this.action = action;
        setResourceGroup(resourceGroup);
    }

    public ActionAdapter(ActionAdapterListener listener, int action, String label)
    {
        this(listener, action, label, null);
    }

    public ActionAdapter(ActionAdapterListener listener, int action, String label, Icon icon)
    {
        super(label, icon);
        this.listener = listener;
        this.action = action;
        putValue(SHORT_DESCRIPTION, label);
    }

    public int getAction()
    {
        return action;
    }

    public ActionAdapterListener getActionAdapterListener()
    {
        return listener;
    }

    public void setActionAdapterListener(ActionAdapterListener listener)
    {
        this.listener = listener;
    }

    public ResourceGroup getResourceGroup()
    {
        return resourceGroup;
    }

    /** Takes the text, icon and tool tip of the group. */
    public void setResourceGroup(ResourceGroup resourceGroup)
    {
        this.resourceGroup = resourceGroup;
        if (resourceGroup != null) {
            putValue(NAME, resourceGroup.getText());
            putValue(SHORT_DESCRIPTION, resourceGroup.getText());
            putValue(SMALL_ICON, resourceGroup.getIcon());
        }
    }

    /** An object handed back by ActionAdapterEvent.getObjSource(). */
    public void setObject(Object object)
    {
        this.object = object;
    }

    public Object getObject()
    {
        return object;
    }

    /** The tool bar button made for this action, or null. */
    public JComponent getComponent()
    {
        return component;
    }

    /** Set by the tool bar that made a button for this action. */
    public void setComponent(JComponent component)
    {
        this.component = component;
    }

    public boolean isSelected()
    {
        return Boolean.TRUE.equals(getValue(SELECTED_KEY));
    }

    public void setSelected(boolean selected)
    {
        putValue(SELECTED_KEY, Boolean.valueOf(selected));
    }

    /**
     * A check box item or toggle button passes its new selection on to the action first; then the
     * listener hears of the action.
     */
    public void actionPerformed(ActionEvent e)
    {
        Function f = unit.entry(entryOf.Public, "actionPerformed(ActionEvent)");
        Object source = (e != null) ? e.getSource() : null;
        if (source instanceof AbstractButton && ((AbstractButton) source).getModel() instanceof javax.swing.JToggleButton.ToggleButtonModel)
            setSelected(((AbstractButton) source).isSelected());
        ActionAdapterListener l = listener;
        if (isEnabled() && l != null)
            l.actionPerformed(new ActionAdapterEvent(this, e));
        f.exit();
    }

    /** A copy with its own values and no property change listeners, button or object. */
    public Object clone()
    {
        try {
            ActionAdapter copy = (ActionAdapter) super.clone();
            copy.changeSupport = null;
            copy.component = null;
            copy.object = null;
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new InternalError(e.toString());
        }
    }

    public void cleanup()
    {
        PropertyChangeListener[] all = getPropertyChangeListeners();
        for (int i = 0; i < all.length; i++)
            removePropertyChangeListener(all[i]);
        listener = null;
        object = null;
        component = null;
    }
}

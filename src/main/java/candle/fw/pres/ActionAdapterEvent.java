package candle.fw.pres;

import java.awt.event.ActionEvent;
import java.util.EventObject;

/**
 * An ActionAdapter that was chosen. The source is the ActionAdapter, getActionEvent() the Swing
 * event (its source is the menu item or button), getObjSource() the object set on the action.
 */
public class ActionAdapterEvent extends EventObject
{
    private final ActionEvent actionEvent;

    public ActionAdapterEvent(ActionAdapter source, ActionEvent actionEvent)
    {
        super(source);
        this.actionEvent = actionEvent;
    }

    /** The action id. */
    public int getAction()
    {
        return ((ActionAdapter) getSource()).getAction();
    }

    public ActionEvent getActionEvent()
    {
        return actionEvent;
    }

    public Object getObjSource()
    {
        return ((ActionAdapter) getSource()).getObject();
    }
}

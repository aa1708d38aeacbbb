package candle.fw.pres;

import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.classOf;
import candle.kjr.trace.entryOf;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * The actions of one window (or popup) by id, and the listener they all report to: an action
 * whose listener is this dispatcher is handed on to the dispatcher's handler.
 */
public class ActionDispatcher implements ActionAdapterListener
{
    static Unit unit = new Unit("ActionDispatcher", "candle.fw.pres", "1.0");

    private final Hashtable actions = new Hashtable();
    private ActionAdapterListener handler;

    public ActionDispatcher()
    {
    }

    public ActionDispatcher(ActionAdapterListener handler)
    {
        this.handler = handler;
    }

    public void setHandler(ActionAdapterListener handler)
    {
        this.handler = handler;
    }

    /** Registers an action under its id; a later action with the same id replaces it. */
    public void addAction(ActionAdapter action)
    {
        if (action != null)
            actions.put(Integer.valueOf(action.getAction()), action);
    }

    /** The action registered under id, or null. */
    public ActionAdapter getAction(Integer id)
    {
        return (id == null) ? null : (ActionAdapter) actions.get(id);
    }

    public Enumeration getActions()
    {
        return actions.elements();
    }

    public void actionPerformed(ActionAdapterEvent event)
    {
        Function f = unit.entry(entryOf.Public, "actionPerformed(ActionAdapterEvent)");
        if (f.isTracing(classOf.Detail))
            f.print("action " + event.getAction());
        ActionAdapterListener h = handler;
        if (h != null)
            h.actionPerformed(event);
        f.exit();
    }

    public void cleanup()
    {
        for (Enumeration e = actions.elements(); e.hasMoreElements();)
            ((ActionAdapter) e.nextElement()).cleanup();
        actions.clear();
        handler = null;
    }
}

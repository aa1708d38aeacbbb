package candle.fw.pres;

import java.util.Hashtable;

/**
 * Base of the handlers of object actions (popup items defined per object type, see
 * ObjectTypeMgr). A handler is made by class name; for a chosen item the framework asks
 * isEnabled and calls execute with a context ("-4301" the adapter, "WORKSPACE" its workspace,
 * "-18007" the parent window), the selection and the action's arguments (args[0] its name).
 * The forms for several objects hand the first object to the single-object forms by default.
 */
public abstract class ActionHandlerAdapter
{
    public ActionHandlerAdapter()
    {
    }

    public boolean isEnabled(Hashtable context, Object selection, Object[] args)
    {
        return true;
    }

    public boolean isEnabled(Hashtable context, Object[] selection, Object[] args, int type)
    {
        return isEnabled(context, (selection != null && selection.length > 0) ? selection[0] : null, args);
    }

    public void execute(Hashtable context, Object selection, Object[] args)
    {
    }

    public void execute(Hashtable context, Object[] selection, Object[] args, int type)
    {
        execute(context, (selection != null && selection.length > 0) ? selection[0] : null, args);
    }
}

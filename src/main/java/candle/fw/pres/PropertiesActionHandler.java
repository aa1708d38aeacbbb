package candle.fw.pres;

import java.awt.Container;
import java.util.Hashtable;

/**
 * The Properties item of a view's popup (an action of the view's object type): the properties
 * dialog of the view ("-4301" of the context) over its window ("-18007"), offered when the view
 * has edit sheets.
 */
public class PropertiesActionHandler extends ActionHandlerAdapter
{
    public boolean isEnabled(Hashtable context, Object selection, Object[] args)
    {
        Object view = context.get("-4301");
        return view instanceof PresentationAdapter && PropertiesDialog.hasSheets((PresentationAdapter) view);
    }

    public void execute(Hashtable context, Object selection, Object[] args)
    {
        if (isEnabled(context, selection, args))
            new PropertiesDialog((Container) context.get("-18007"), (PresentationAdapter) context.get("-4301")).run();
    }
}

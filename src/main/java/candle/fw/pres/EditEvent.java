package candle.fw.pres;

import java.util.EventObject;

/**
 * A button of an edit dialog was pressed. The source is the dialog, the context the button.
 */
public class EditEvent extends EventObject
{
    private final Object context;

    public EditEvent(Object source, Object context)
    {
        super(source);
        this.context = context;
    }

    public Object getContext()
    {
        return context;
    }
}

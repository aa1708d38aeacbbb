package candle.fw.pres;

import java.awt.event.InputEvent;
import java.util.EventObject;

/**
 * A mouse or key event on an adapter's component, with an optional context tag that tells
 * overriding handlers who made the event.
 */
public class AdapterInputEvent extends EventObject
{
    private final InputEvent event;
    private String context;

    public AdapterInputEvent(PresentationAdapter adapter, InputEvent event)
    {
        super(adapter);
        this.event = event;
    }

    public PresentationAdapter getAdapter()
    {
        return (PresentationAdapter) getSource();
    }

    public InputEvent getEvent()
    {
        return event;
    }

    public String getContext()
    {
        return context;
    }

    public void setContext(String context)
    {
        this.context = context;
    }
}

package candle.fw.pres;

import java.util.EventObject;

/**
 * An adapter that was added, removed or reparented: the adapter, its (new) parent and, for a
 * reparenting, its old parent. A parent may be null (the window itself).
 */
public class AdapterLayoutEvent extends EventObject
{
    private final Adapter adapter;
    private final Adapter parent;
    private final Adapter oldParent;

    public AdapterLayoutEvent(Object source, Adapter adapter)
    {
        this(source, adapter, null, null);
    }

    public AdapterLayoutEvent(Object source, Adapter adapter, Adapter parent)
    {
        this(source, adapter, parent, null);
    }

    public AdapterLayoutEvent(Object source, Adapter adapter, Adapter parent, Adapter oldParent)
    {
        super(source);
        this.adapter = adapter;
        this.parent = parent;
        this.oldParent = oldParent;
    }

    public Adapter getAdapter()
    {
        return adapter;
    }

    public Adapter getParent()
    {
        return parent;
    }
}

package candle.fw.pres;

import java.util.EventObject;

/**
 * A tree node about to be (or just) expanded or collapsed, or a paging node chosen. The source is
 * the tree adapter; the target is the TreePath of the node.
 */
public class CollapseExpandEvent extends EventObject
{
    private final Object target;

    public CollapseExpandEvent(Object adapter, Object target)
    {
        super(adapter);
        this.target = target;
    }

    /** The tree adapter that sent the event. */
    public Object getAdapter()
    {
        return getSource();
    }

    /** The TreePath of the node. */
    public Object getTarget()
    {
        return target;
    }
}

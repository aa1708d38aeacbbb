/*
 * Wraps a JPanel as a view that makes no model requests. addComponent and removeComponent put a
 * child adapter's layout component into the panel or take it out, placed by the child's layout
 * constraints. cleanup drops the panel, and both methods then do nothing. The splittable flag is
 * only stored here and read back.
 */
package candle.fw.pres.adapters;

import candle.fw.pres.Adapter;
import candle.fw.pres.PresentationAdapter;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JPanel;

/**
 * A view that is a plain panel: the empty view of a workspace, or the holder of a dialog panel.
 * Child adapters are placed in the panel (BorderLayout: a String constraint, else CENTER).
 */
public class PanelAdapter extends PresentationAdapter
{
    private JPanel panel;
    private boolean splittable = true;

    public PanelAdapter()
    {
        // The default panel uses BorderLayout, which the constraint choice in addComponent
        // assumes.
        this(new JPanel(new BorderLayout()));
    }

    public PanelAdapter(JPanel panel)
    {
        super();
        this.panel = panel;
    }

    public void setSplittable(boolean splittable)
    {
        this.splittable = splittable;
    }

    public boolean isSplittable()
    {
        return splittable;
    }

    public boolean isModelRequestSupported()
    {
        return false;
    }

    public Object getComponent()
    {
        return panel;
    }

    public void addComponent(Adapter adapter)
    {
        // A child that is not a PresentationAdapter, or whose layout component is not an AWT
        // Component, is skipped without error.
        Object c = (adapter instanceof PresentationAdapter) ? ((PresentationAdapter) adapter).getLayoutComponent() : null;
        if (panel != null && c instanceof Component) {
            Object where = ((PresentationAdapter) adapter).getLayoutConstraints();
            // For example, a constraint of "North" places the child at BorderLayout.NORTH, while
            // null or an Integer places it at CENTER. A second child placed at CENTER takes that
            // region from the first.
            panel.add((Component) c, (where instanceof String) ? where : BorderLayout.CENTER);
            // revalidate makes the panel lay out again now that a child has been added.
            panel.revalidate();
        }
    }

    public void removeComponent(Adapter adapter)
    {
        Object c = (adapter instanceof PresentationAdapter) ? ((PresentationAdapter) adapter).getLayoutComponent() : null;
        if (panel != null && c instanceof Component) {
            panel.remove((Component) c);
            panel.revalidate();
            // repaint clears the area the removed child last drew, which revalidate alone may
            // leave on screen.
            panel.repaint();
        }
    }

    public void cleanup()
    {
        super.cleanup();
        // After this, getComponent returns null and the null checks turn add and remove into
        // no-ops.
        panel = null;
    }
}

package candle.fw.pres.adapters;

import candle.fw.pres.Adapter;
import candle.fw.pres.PresentationAdapter;
import candle.fw.pres.Workspace;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.classOf;
import candle.kjr.trace.entryOf;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JRootPane;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;

/**
 * Lets the user drag a view by its title bar onto the title bar of another view of the same
 * workspace: the two views change places. While dragging, a picture of the view follows the
 * pointer on the window's glass pane (FrameAdapter.GlassPane), drawn faint where it cannot be
 * dropped. The helper watches the panes of one splitter and takes the title bars placed there.
 */
public class SplitterAdapterDnDHelper
{
    static Unit unit = new Unit("SplitterAdapterDnDHelper", "candle.fw.pres.adapters", "1.0");

    private SplitterAdapter splitter;
    private final boolean dragEnabled;
    private final boolean dropEnabled;
    private final PaneWatcher paneWatcher = new PaneWatcher();
    private final TitleBarDragger dragger = new TitleBarDragger();

    /**
     * dragActions and dropActions are java.awt.dnd.DnDConstants values; views are only moved
     * (swapped), whatever they are.
     */
    public SplitterAdapterDnDHelper(SplitterAdapter splitter, boolean dragEnabled, int dragActions,
                                    boolean dropEnabled, int dropActions)
    {
        this.splitter = splitter;
        this.dragEnabled = dragEnabled;
        this.dropEnabled = dropEnabled;
        Object pane = splitter.getComponent();
        if (pane instanceof Container)
            ((Container) pane).addContainerListener(paneWatcher);
    }

    public void cleanup()
    {
        if (splitter != null && splitter.getComponent() instanceof Container)
            ((Container) splitter.getComponent()).removeContainerListener(paneWatcher);
        splitter = null;
    }

    /**
     * Takes the title bar placed in a pane of the splitter: the pane (depth 0) holds a box
     * (depth 1) holding the title bar. Both are watched, since the box comes and goes with the
     * VIEW tool bar setting. Nested splitters have their own helper.
     */
    private void attach(Component c, int depth)
    {
        if (c instanceof SplitterAdapter.TitleBarComponent) {
            c.removeMouseListener(dragger);
            c.removeMouseMotionListener(dragger);
            if (dragEnabled) {
                c.addMouseListener(dragger);
                c.addMouseMotionListener(dragger);
            }
            return;
        }
        if (depth > 1 || c instanceof JSplitPane || !(c instanceof Container))
            return;
        Container container = (Container) c;
        container.removeContainerListener(paneWatcher);
        container.addContainerListener(paneWatcher);
        Component[] children = container.getComponents();
        for (int i = 0; i < children.length; i++)
            attach(children[i], depth + 1);
    }

    /** The title bar at a screen point of the window holding c, or null. */
    private static SplitterAdapter.TitleBarComponent titleBarAt(Component c, Point screen)
    {
        JRootPane root = SwingUtilities.getRootPane(c);
        if (root == null)
            return null;
        Container content = root.getContentPane();
        Point p = new Point(screen);
        SwingUtilities.convertPointFromScreen(p, content);
        Component hit = SwingUtilities.getDeepestComponentAt(content, p.x, p.y);
        while (hit != null && !(hit instanceof SplitterAdapter.TitleBarComponent))
            hit = hit.getParent();
        return (SplitterAdapter.TitleBarComponent) hit;
    }

    /** Puts the views of the two title bars in each other's place. */
    private static void swap(SplitterAdapter.TitleBarComponent from, SplitterAdapter.TitleBarComponent to)
    {
        Function f = unit.entry(entryOf.Private, "swap(TitleBarComponent,TitleBarComponent)");
        Adapter a = from.getAdapter();
        Adapter b = to.getAdapter();
        if (a instanceof PresentationAdapter && b instanceof PresentationAdapter
                && ((PresentationAdapter) a).getParent() instanceof SplitterAdapter
                && ((PresentationAdapter) b).getParent() instanceof SplitterAdapter) {
            PresentationAdapter viewA = (PresentationAdapter) a;
            PresentationAdapter viewB = (PresentationAdapter) b;
            SplitterAdapter splitterA = (SplitterAdapter) viewA.getParent();
            SplitterAdapter splitterB = (SplitterAdapter) viewB.getParent();
            Object placeA = viewA.getLayoutConstraints();
            Object placeB = viewB.getLayoutConstraints();
            int dividerA = ((JSplitPane) splitterA.getComponent()).getDividerLocation();
            int dividerB = ((JSplitPane) splitterB.getComponent()).getDividerLocation();
            splitterA.removeAdapter(viewA);
            splitterB.removeAdapter(viewB);
            splitterA.addAdapter(viewB, placeA);
            splitterB.addAdapter(viewA, placeB);
            splitterA.setDividerLocation(dividerA);
            splitterB.setDividerLocation(dividerB);
            splitterA.render();
            splitterB.render();
            Workspace ws = splitterA.getWorkspace();
            if (ws != null)
                ws.setWorkspaceChanged(true);
        } else if (f.isTracing(classOf.Error)) {
            f.print("views not in splitters; not swapped");
        }
        f.exit();
    }

    private class PaneWatcher implements ContainerListener
    {
        public void componentAdded(ContainerEvent e)
        {
            int depth = (splitter != null && e.getContainer() == splitter.getComponent()) ? 0 : 1;
            if (depth == 1 && e.getContainer().getParent() != null
                    && splitter != null && e.getContainer().getParent() != splitter.getComponent())
                depth = 2;
            attach(e.getChild(), depth);
        }

        public void componentRemoved(ContainerEvent e)
        {
        }
    }

    private class TitleBarDragger extends MouseAdapter
    {
        private SplitterAdapter.TitleBarComponent source;
        private FrameAdapter.GlassPane glass;

        public void mousePressed(MouseEvent e)
        {
            source = null;
            glass = null;
        }

        public void mouseDragged(MouseEvent e)
        {
            Point screen = e.getLocationOnScreen();
            if (source == null) {
                source = (SplitterAdapter.TitleBarComponent) e.getComponent();
                JRootPane root = SwingUtilities.getRootPane(source);
                Component drag = source.getDragComponent();
                if (root != null && root.getGlassPane() instanceof FrameAdapter.GlassPane
                        && drag != null && drag.getWidth() > 0 && drag.getHeight() > 0) {
                    glass = (FrameAdapter.GlassPane) root.getGlassPane();
                    glass.setComponent(drag);
                }
            }
            SplitterAdapter.TitleBarComponent target = titleBarAt(source, screen);
            if (glass != null) {
                glass.setDragActive(dropEnabled && target != null && source.isCompatibleWith(target));
                glass.setPoint(screen);
                glass.repaint();
            }
        }

        public void mouseReleased(MouseEvent e)
        {
            if (source == null)
                return;
            SplitterAdapter.TitleBarComponent from = source;
            SplitterAdapter.TitleBarComponent to = titleBarAt(from, e.getLocationOnScreen());
            if (glass != null) {
                glass.setPoint(null);
                glass.repaint();
            }
            source = null;
            glass = null;
            if (dropEnabled && to != null && from.isCompatibleWith(to))
                swap(from, to);
        }
    }
}

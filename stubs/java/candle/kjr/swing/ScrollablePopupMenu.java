// Stand-in for the outside UI library candle.kjr.swing: a popup menu that shows a window of its items and scrolls through them.
package candle.kjr.swing;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;
import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingConstants;
import javax.swing.plaf.basic.BasicArrowButton;

/**
 * The items stay direct children of the popup (so they behave as ordinary menu items); those
 * outside the visible window are left out, and arrow buttons and the mouse wheel move the window.
 */
public class ScrollablePopupMenu extends JPopupMenu {
    private final List<JMenuItem> items = new ArrayList<>();
    private final JButton up = arrow(SwingConstants.NORTH, -1), down = arrow(SwingConstants.SOUTH, 1);
    private int visibleCount, first;

    /** The owner frame is not needed: the popup is placed relative to its invoker when shown. */
    public ScrollablePopupMenu(Frame owner) {
        addMouseWheelListener(e -> scrollBy(e.getWheelRotation()));
    }

    /** How many items are shown at once; 0 or less shows them all. */
    public void setVisibleElementCount(int count) { visibleCount = count; first = 0; layoutItems(); }

    @Override public JMenuItem add(JMenuItem item) { items.add(item); layoutItems(); return item; }

    @Override public void removeAll() { items.clear(); first = 0; layoutItems(); }

    @Override public void show(Component invoker, int x, int y) {
        first = 0;
        layoutItems();
        super.show(invoker, x, y);
    }

    /** Wide enough for every item, so scrolling does not change the popup's width. */
    @Override public Dimension getPreferredSize() {
        Dimension d = super.getPreferredSize();
        Insets in = getInsets();
        for (JMenuItem i : items) d.width = Math.max(d.width, i.getPreferredSize().width + in.left + in.right);
        return d;
    }

    private boolean scrolling() { return visibleCount > 0 && items.size() > visibleCount; }

    private void scrollBy(int delta) {
        if (!scrolling()) return;
        int f = Math.max(0, Math.min(items.size() - visibleCount, first + delta));
        if (f != first) { first = f; layoutItems(); }
    }

    private void layoutItems() {
        super.removeAll();
        if (scrolling()) {
            super.add(up);
            for (int i = first; i < first + visibleCount; i++) super.add(items.get(i));
            super.add(down);
            up.setEnabled(first > 0);
            down.setEnabled(first + visibleCount < items.size());
        } else {
            for (JMenuItem i : items) super.add(i);
        }
        revalidate();
        repaint();
    }

    private JButton arrow(int direction, int delta) {
        JButton b = new BasicArrowButton(direction);
        b.setFocusable(false);
        b.setRequestFocusEnabled(false);
        b.setAlignmentX(LEFT_ALIGNMENT);
        b.addActionListener(e -> scrollBy(delta));
        return b;
    }
}

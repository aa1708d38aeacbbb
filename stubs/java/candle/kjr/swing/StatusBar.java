// Stand-in for the outside UI library candle.kjr.swing: a status line made of slots on its left and right side.
package candle.kjr.swing;

import java.awt.BorderLayout;
import java.awt.Dimension;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * addComponent puts a component into a new slot and returns the slot's handle for setSlotSize.
 * side 0 is the left group, any other value the right group; the extra width lies between them.
 */
public class StatusBar extends JPanel {
    private final Box left = Box.createHorizontalBox(), right = Box.createHorizontalBox();

    public StatusBar() {
        super(new BorderLayout());
        add(left, BorderLayout.WEST);
        add(right, BorderLayout.EAST);
        setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
    }

    /** Appends the component to the end of the given side. */
    public Object addComponent(JComponent comp, int side) { return addComponent(comp, side, -1); }

    /** Inserts the component at index within its side (0 = first; negative or too large = last). */
    public Object addComponent(JComponent comp, int side, int index) {
        Slot slot = new Slot(comp);
        Box box = side == 0 ? left : right;
        box.add(slot, index < 0 || index > box.getComponentCount() ? -1 : index);
        revalidate();
        return slot;
    }

    /** policy 0: the slot keeps exactly this width; otherwise it is at least this wide and grows with its content. */
    public void setSlotSize(Object handle, Dimension size, int policy) {
        if (!(handle instanceof Slot)) return;
        Slot slot = (Slot) handle;
        slot.size = size == null ? null : new Dimension(size);
        slot.fixed = policy == 0;
        slot.revalidate();
    }

    private static final class Slot extends JPanel {
        Dimension size;
        boolean fixed;

        Slot(JComponent comp) {
            super(new BorderLayout());
            setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(),
                                                         BorderFactory.createEmptyBorder(0, 3, 0, 3)));
            add(comp, BorderLayout.CENTER);
        }

        @Override public Dimension getPreferredSize() {
            Dimension d = super.getPreferredSize();
            if (size == null) return d;
            int extra = getInsets().left + getInsets().right;
            int w = fixed ? size.width + extra : Math.max(d.width, size.width + extra);
            return new Dimension(w, Math.max(d.height, size.height));
        }
        @Override public Dimension getMinimumSize() { return getPreferredSize(); }
        @Override public Dimension getMaximumSize() { return new Dimension(getPreferredSize().width, Integer.MAX_VALUE); }
    }
}

// Stand-in for the outside UI library candle.kjr.swing.ui: a JSplitPane whose one-touch arrows collapse a side and report it as an action.
package candle.kjr.swing.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import javax.swing.JButton;
import javax.swing.JSplitPane;
import javax.swing.UIManager;
import javax.swing.plaf.basic.BasicSplitPaneDivider;
import javax.swing.plaf.basic.BasicSplitPaneUI;

/**
 * With one-touch expansion on, the divider carries arrow buttons. The arrow pointing left (up)
 * hides the left (top) component and fires "oneTouchMin"; the one pointing right (down) hides the
 * right (bottom) component and fires "oneTouchMax"; the arrow that brings a hidden side back fires
 * "oneTouchRestore". setOneTouchDirection("left"/"up") offers only the arrow hiding the left (top)
 * side, "right"/"down" only the other, plus the restoring arrow while a side is hidden.
 * A hidden side stays hidden when the pane is resized, until the divider is moved.
 */
public class TivoliSplitPane extends JSplitPane {
    // No field initializers: the super constructor installs the UI, which reads these fields.
    private List<ActionListener> oneTouchListeners;
    private String direction;
    private int collapsed;        // -1 left/top hidden, 1 right/bottom hidden, 0 neither
    private int restoreLocation;
    private boolean moving;       // set while the pane itself moves the divider or lays out

    public TivoliSplitPane() {
        super(HORIZONTAL_SPLIT);
        restoreLocation = -1;
        addPropertyChangeListener(DIVIDER_LOCATION_PROPERTY, e -> {
            if (!moving && collapsed != 0 && Math.abs(getDividerLocation() - pinnedLocation()) > 1) {
                collapsed = 0;
                updateArrows();
            }
        });
        addPropertyChangeListener(ORIENTATION_PROPERTY, e -> updateArrows());
    }

    @Override public void updateUI() { setUI(new UI()); revalidate(); }

    public void addOneTouchActionListener(ActionListener l) {
        if (oneTouchListeners == null) oneTouchListeners = new ArrayList<>();
        if (l != null) oneTouchListeners.add(l);
    }

    /** "left"/"up", "right"/"down", or anything else (null) for both arrows. */
    public void setOneTouchDirection(String direction) {
        this.direction = direction == null ? null : direction.trim().toLowerCase();
        updateArrows();
    }

    private boolean minOnly() { return "left".equals(direction) || "up".equals(direction); }
    private boolean maxOnly() { return "right".equals(direction) || "down".equals(direction); }

    private int pinnedLocation() {
        Insets in = getInsets();
        if (collapsed < 0) return getOrientation() == HORIZONTAL_SPLIT ? in.left : in.top;
        return getOrientation() == HORIZONTAL_SPLIT ? getWidth() - in.right - getDividerSize()
                                                    : getHeight() - in.bottom - getDividerSize();
    }

    private void moveDivider(int location) {
        moving = true;
        try { setDividerLocation(location); } finally { moving = false; }
    }

    @Override public void doLayout() {
        boolean was = moving;
        moving = true;
        try {
            if (collapsed != 0 && getDividerLocation() != pinnedLocation()) setDividerLocation(pinnedLocation());
            super.doLayout();
            if (collapsed != 0 && getUI().getDividerLocation(this) != pinnedLocation()) {
                setDividerLocation(pinnedLocation());
                super.doLayout();
            }
        } finally { moving = was; }
    }

    /** side -1: the arrow towards the left/top was pressed; 1: the one towards the right/bottom. */
    private void arrowPressed(int side) {
        String command;
        if (collapsed == -side) {
            collapsed = 0;
            int max = getOrientation() == HORIZONTAL_SPLIT ? getWidth() : getHeight();
            int loc = restoreLocation > 0 && restoreLocation < max - getDividerSize() ? restoreLocation : (max - getDividerSize()) / 2;
            moveDivider(loc);
            command = "oneTouchRestore";
        } else if (collapsed == 0) {
            restoreLocation = getDividerLocation();
            collapsed = side;
            moveDivider(pinnedLocation());
            command = side < 0 ? "oneTouchMin" : "oneTouchMax";
        } else {
            return;
        }
        updateArrows();
        revalidate();
        if (oneTouchListeners == null) return;
        ActionEvent e = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, command);
        for (ActionListener l : new ArrayList<>(oneTouchListeners)) l.actionPerformed(e);
    }

    private void updateArrows() {
        if (getUI() instanceof UI && ((UI) getUI()).getDivider() instanceof Divider)
            ((Divider) ((UI) getUI()).getDivider()).oneTouchExpandableChanged();
    }

    private final class UI extends BasicSplitPaneUI {
        @Override public BasicSplitPaneDivider createDefaultDivider() { return new Divider(this); }
    }

    private final class Divider extends BasicSplitPaneDivider {
        private Arrow toMin, toMax;

        Divider(BasicSplitPaneUI ui) {
            super(ui);
            setLayout(new ArrowLayout());
        }

        /** Also called by the base class whenever oneTouchExpandable changes. */
        @Override protected void oneTouchExpandableChanged() {
            if (toMin == null) {
                toMin = new Arrow(-1);
                toMax = new Arrow(1);
                add(toMin);
                add(toMax);
            }
            boolean on = isOneTouchExpandable();
            toMin.setVisible(on && collapsed != -1 && (!maxOnly() || collapsed == 1));
            toMax.setVisible(on && collapsed != 1 && (!minOnly() || collapsed == -1));
            revalidate();
            repaint();
        }

        /** Places the visible arrows one after the other from the divider's start. */
        private final class ArrowLayout implements LayoutManager {
            public void addLayoutComponent(String name, Component c) { }
            public void removeLayoutComponent(Component c) { }
            public Dimension preferredLayoutSize(Container c) { return new Dimension(getDividerSize(), getDividerSize()); }
            public Dimension minimumLayoutSize(Container c) { return new Dimension(0, 0); }
            public void layoutContainer(Container c) {
                boolean across = getOrientation() == HORIZONTAL_SPLIT;
                int thick = across ? c.getWidth() : c.getHeight();
                int size = Math.max(thick, 6), pos = 2;
                for (Component a : c.getComponents()) {
                    if (!(a instanceof Arrow) || !a.isVisible()) continue;
                    int len = Math.max(size, 10);
                    if (across) a.setBounds(0, pos, thick, len); else a.setBounds(pos, 0, len, thick);
                    pos += len + 2;
                }
            }
        }
    }

    /** A borderless button painting a small triangle towards the side it hides (side -1 left/top, 1 right/bottom). */
    private final class Arrow extends JButton {
        private final int side;

        Arrow(int side) {
            this.side = side;
            setFocusable(false);
            setRequestFocusEnabled(false);
            setBorder(null);
            setContentAreaFilled(false);
            setCursor(java.awt.Cursor.getDefaultCursor());
            addActionListener(e -> arrowPressed(side));
        }

        @Override protected void paintComponent(Graphics g) {
            Color c = UIManager.getColor("controlDkShadow");
            g.setColor(c == null ? Color.darkGray : c);
            int w = getWidth(), h = getHeight(), s = Math.max(2, Math.min(w, h) / 2 - 1), cx = w / 2, cy = h / 2;
            if (getOrientation() == HORIZONTAL_SPLIT) {
                int tip = cx + side * s / 2, back = cx - side * s / 2;
                g.fillPolygon(new int[] {tip, back, back}, new int[] {cy, cy - s, cy + s}, 3);
            } else {
                int tip = cy + side * s / 2, back = cy - side * s / 2;
                g.fillPolygon(new int[] {cx, cx - s, cx + s}, new int[] {tip, back, back}, 3);
            }
        }
    }
}

// Stand-in for the outside UI library candle.kjr.swing: a combo box of thresholds drawn with their colour or image.
package candle.kjr.swing;

import candle.kjr.util.Threshold;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.SwingConstants;

/** Items are Thresholds: shown as a colour swatch and name, or (image-only) as the threshold's event image. */
public class ColorComboBox extends JComboBox<Object> {
    private boolean imageOnly;

    public ColorComboBox() { setRenderer(new Renderer()); }

    /** true: draw only the event image (falling back to swatch and name when a threshold has none). */
    public void setRenderImageOnly(boolean imageOnly) { this.imageOnly = imageOnly; repaint(); }

    /** The name of the selected threshold, or null when nothing (or something else) is selected. */
    public String getSelectedItemName() {
        Object o = getSelectedItem();
        return o instanceof Threshold ? ((Threshold) o).name() : null;
    }

    private final class Renderer extends DefaultListCellRenderer {
        @Override public Component getListCellRendererComponent(JList<?> list, Object value, int index,
                                                                boolean selected, boolean focus) {
            super.getListCellRendererComponent(list, value, index, selected, focus);
            setHorizontalAlignment(SwingConstants.LEADING);
            if (value instanceof Threshold) {
                Threshold t = (Threshold) value;
                Image img = t.eventImage();
                if (imageOnly && img != null) {
                    setText("");
                    setIcon(new ImageIcon(img));
                    setHorizontalAlignment(SwingConstants.CENTER);
                } else {
                    setText(t.name());
                    setIcon(new Swatch(t.backgroundColor()));
                }
            }
            return this;
        }
    }

    private static final class Swatch implements Icon {
        private final Color color;
        Swatch(Color color) { this.color = color; }
        public int getIconWidth() { return 14; }
        public int getIconHeight() { return 12; }
        public void paintIcon(Component c, Graphics g, int x, int y) {
            if (color != null) { g.setColor(color); g.fillRect(x, y, 13, 11); }
            g.setColor(Color.darkGray);
            g.drawRect(x, y, 13, 11);
        }
    }
}

// Stand-in for the outside UI library candle.kjr.swing: a label and colour swatch button that edits one colour value.
package candle.kjr.swing;

import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Graphics;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;

/** A colour picked with the button is fired as a property change named Config's property name, new value the Color. */
public class ColorValuePane extends JPanel {
    private final String propertyName;
    private final JButton button = new JButton();
    private Color color;

    public ColorValuePane(Config config) {
        super(new FlowLayout(FlowLayout.LEADING, 6, 2));
        propertyName = config.propertyName;
        color = config.initial;
        JLabel label = new JLabel(config.label);
        label.setLabelFor(button);
        label.setToolTipText(config.tooltip);
        button.setToolTipText(config.tooltip);
        button.setIcon(new Swatch());
        button.addActionListener(e -> {
            Color picked = JColorChooser.showDialog(this, config.label, color);
            if (picked != null && !picked.equals(color)) {
                Color old = color;
                color = picked;
                button.repaint();
                firePropertyChange(propertyName, old, picked);
            }
        });
        add(label);
        add(button);
    }

    /** What the pane edits: the initial colour, the label text, the fired property's name and the tooltip. */
    public static class Config {
        final Color initial;
        final String label, propertyName, tooltip;

        public Config(Color initial, String label, String propertyName, String tooltip) {
            this.initial = initial; this.label = label; this.propertyName = propertyName; this.tooltip = tooltip;
        }
    }

    private final class Swatch implements Icon {
        public int getIconWidth() { return 32; }
        public int getIconHeight() { return 14; }
        public void paintIcon(Component c, Graphics g, int x, int y) {
            if (color != null) { g.setColor(color); g.fillRect(x, y, 31, 13); }
            g.setColor(c.isEnabled() ? Color.darkGray : Color.lightGray);
            g.drawRect(x, y, 31, 13);
        }
    }
}

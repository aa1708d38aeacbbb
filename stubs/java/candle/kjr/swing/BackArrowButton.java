// Stand-in for the outside UI library candle.kjr.swing: a button showing a left-pointing arrow.
package candle.kjr.swing;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.UIManager;

public class BackArrowButton extends JButton {
    public BackArrowButton() {
        super(new ArrowIcon());
        setMargin(new Insets(2, 6, 2, 6));
    }

    /** A filled triangle pointing left, grey when the button is disabled. */
    private static final class ArrowIcon implements Icon {
        public int getIconWidth() { return 10; }
        public int getIconHeight() { return 12; }
        public void paintIcon(Component c, Graphics g, int x, int y) {
            Color col = c.isEnabled() ? c.getForeground() : UIManager.getColor("Button.disabledText");
            g.setColor(col == null ? Color.gray : col);
            g.fillPolygon(new int[] {x + 1, x + 9, x + 9}, new int[] {y + 6, y + 1, y + 11}, 3);
        }
    }
}

// Stand-in for the outside UI library candle.kjr.swing: a table cell label showing a state image on a background colour.
package candle.kjr.swing;

import java.awt.Color;
import java.awt.Image;
import javax.swing.ImageIcon;
import javax.swing.JLabel;

public class StateLabel extends JLabel {
    /** image may be null (an empty cell); the text is always "". */
    public StateLabel(Image image, Color background) {
        super("", image == null ? null : new ImageIcon(image), CENTER);
        setOpaque(true);
        if (background != null) setBackground(background);
    }
}

// Stand-in for the outside UI library candle.kjr.swing: small Swing helpers.
package candle.kjr.swing;

import javax.swing.BorderFactory;
import javax.swing.border.Border;

public class SwingUtil {
    private SwingUtil() {}

    /** The titled, etched border used around groups of controls. */
    public static Border standardTitledBorder(String title) {
        return BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), title);
    }
}

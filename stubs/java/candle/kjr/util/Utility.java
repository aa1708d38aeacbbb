// Stand-in for the outside runtime library candle.kjr: user-facing helpers.
package candle.kjr.util;

import java.awt.GraphicsEnvironment;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public final class Utility {
    private Utility() {}

    /** Shows a warning message box (on the event thread); without a display the text goes to System.err. */
    public static void showWarning(String message) {
        if (GraphicsEnvironment.isHeadless()) { System.err.println("Warning: " + message); return; }
        Runnable show = () -> JOptionPane.showMessageDialog(null, message, "Warning", JOptionPane.WARNING_MESSAGE);
        if (SwingUtilities.isEventDispatchThread()) show.run(); else SwingUtilities.invokeLater(show);
    }
}

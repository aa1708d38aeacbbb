// Stand-in for the outside UI library candle.kjr.swing: a dialog base whose close(code) ends the dialog.
package candle.kjr.swing;

import java.awt.Dialog;
import javax.swing.JDialog;

public class BaseDialog extends JDialog {
    public BaseDialog(Dialog owner, boolean modal) {
        super(owner, modal);
        setDefaultCloseOperation(HIDE_ON_CLOSE);
    }

    /** Hides the dialog, so a modal setVisible(true) returns; the caller disposes it. The code is not kept. */
    public void close(int code) { setVisible(false); }
}

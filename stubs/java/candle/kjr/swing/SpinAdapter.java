// Stand-in for the outside UI library candle.kjr.swing: listener told when the user changes a spinner's value.
package candle.kjr.swing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public abstract class SpinAdapter implements ActionListener {
    public void actionPerformed(ActionEvent e) { }
}

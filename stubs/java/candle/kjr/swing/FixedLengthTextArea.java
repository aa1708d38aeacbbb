// Stand-in for the outside UI library candle.kjr.swing: a text area that accepts at most a set number of characters.
package candle.kjr.swing;

import javax.swing.JTextArea;
import javax.swing.text.Document;

public class FixedLengthTextArea extends JTextArea {
    public FixedLengthTextArea() { super(); }

    /** Input past max characters is cut off; 0 or less admits no more input. Text already there is kept. */
    public void setMaxLength(int max) {
        if (getDocument() instanceof FixedLengthTextField.LimitedDocument)
            ((FixedLengthTextField.LimitedDocument) getDocument()).max = max;
    }

    @Override protected Document createDefaultModel() { return new FixedLengthTextField.LimitedDocument(); }
}

// Stand-in for the outside UI library candle.kjr.swing: a text field that accepts at most a set number of characters.
package candle.kjr.swing;

import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

public class FixedLengthTextField extends JTextField {
    public FixedLengthTextField() { super(); }

    /** Input past max characters is cut off; 0 or less admits no more input. Text already there is kept. */
    public void setMaxLength(int max) {
        if (getDocument() instanceof LimitedDocument) ((LimitedDocument) getDocument()).max = max;
    }

    @Override protected Document createDefaultModel() { return new LimitedDocument(); }

    /**
     * The limit is checked in the document's own insertString/replace, before any DocumentFilter a
     * caller installs, so setting a filter (e.g. Latin1DocumentFilter) keeps the limit in force.
     */
    static final class LimitedDocument extends PlainDocument {
        int max = Integer.MAX_VALUE;

        @Override public void insertString(int offs, String s, AttributeSet a) throws BadLocationException {
            super.insertString(offs, fit(s, 0), a);
        }

        @Override public void replace(int offs, int len, String s, AttributeSet a) throws BadLocationException {
            super.replace(offs, len, fit(s, len), a);
        }

        private String fit(String s, int removed) {
            if (s == null) return null;
            int room = Math.max(0, max - (getLength() - removed));
            if (s.length() <= room) return s;
            try { UIManager.getLookAndFeel().provideErrorFeedback(null); } catch (RuntimeException ignored) { }
            return s.substring(0, room);
        }
    }
}

// Stand-in for the outside runtime library candle.kjr: document filter and test for characters outside Latin-1.
package candle.kjr.util;

import java.awt.Toolkit;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

/** Installed on a document, it drops typed or pasted characters above U+00FF (with a beep). */
public class Latin1DocumentFilter extends DocumentFilter {
    public Latin1DocumentFilter() {}

    /** Index of the first character above U+00FF, or -1 when there is none (or text is null). */
    public static int containsNonLatin1Chars(String text) {
        if (text == null) return -1;
        for (int i = 0; i < text.length(); i++) if (text.charAt(i) > 0xFF) return i;
        return -1;
    }

    @Override
    public void insertString(FilterBypass fb, int offset, String text, AttributeSet attr) throws BadLocationException {
        super.insertString(fb, offset, keepLatin1(text), attr);
    }

    @Override
    public void replace(FilterBypass fb, int offset, int length, String text, AttributeSet attrs) throws BadLocationException {
        super.replace(fb, offset, length, keepLatin1(text), attrs);
    }

    private static String keepLatin1(String text) {
        if (containsNonLatin1Chars(text) < 0) return text;
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) if (text.charAt(i) <= 0xFF) sb.append(text.charAt(i));
        try { Toolkit.getDefaultToolkit().beep(); } catch (RuntimeException | Error ignored) { }
        return sb.toString();
    }
}

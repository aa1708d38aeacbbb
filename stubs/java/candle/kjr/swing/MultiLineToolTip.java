// Stand-in for the outside UI library candle.kjr.swing: a tooltip that wraps its text into lines of a given length.
package candle.kjr.swing;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;
import javax.swing.JToolTip;
import javax.swing.plaf.basic.BasicHTML;

public class MultiLineToolTip extends JToolTip {
    private static final int GAP = 3;
    private final int columns;

    /** columns: the longest line in characters; text is broken at spaces where it can be, at newlines always. */
    public MultiLineToolTip(int columns) { this.columns = columns > 0 ? columns : Integer.MAX_VALUE; }

    private boolean plain() { String t = getTipText(); return t != null && !BasicHTML.isHTMLString(t); }

    private List<String> lines() {
        List<String> out = new ArrayList<>();
        for (String para : getTipText().split("\r\n|\r|\n", -1)) {
            String rest = para;
            while (rest.length() > columns) {
                int cut = rest.lastIndexOf(' ', columns);
                if (cut <= 0) cut = columns;
                out.add(rest.substring(0, cut));
                rest = rest.substring(cut).replaceFirst("^ +", "");
            }
            out.add(rest);
        }
        return out;
    }

    @Override public Dimension getPreferredSize() {
        if (!plain()) return super.getPreferredSize();
        FontMetrics fm = getFontMetrics(getFont());
        List<String> lines = lines();
        int w = 0;
        for (String s : lines) w = Math.max(w, fm.stringWidth(s));
        Insets in = getInsets();
        return new Dimension(w + 2 * GAP + in.left + in.right, lines.size() * fm.getHeight() + 2 + in.top + in.bottom);
    }

    @Override protected void paintComponent(Graphics g) {
        if (!plain()) { super.paintComponent(g); return; }
        if (isOpaque()) { g.setColor(getBackground()); g.fillRect(0, 0, getWidth(), getHeight()); }
        g.setColor(getForeground());
        g.setFont(getFont());
        FontMetrics fm = g.getFontMetrics();
        Insets in = getInsets();
        int y = in.top + 1 + fm.getAscent();
        for (String s : lines()) { g.drawString(s, in.left + GAP, y); y += fm.getHeight(); }
    }
}

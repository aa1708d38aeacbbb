// Stand-in for the outside UI library candle.kjr.swing: the text style (font and colours) a TextStylePane now shows.
package candle.kjr.swing;

import java.awt.Color;
import java.awt.Font;
import java.util.EventObject;

public class TextStyleChangeEvent extends EventObject {
    private final Font font;
    private final Color fg, bg;

    public TextStyleChangeEvent(Object source, Font font, Color fg, Color bg) {
        super(source);
        this.font = font; this.fg = fg; this.bg = bg;
    }

    public Font font() { return font; }
    public Color fgColor() { return fg; }
    public Color bgColor() { return bg; }
}

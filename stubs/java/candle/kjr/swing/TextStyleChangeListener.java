// Stand-in for the outside UI library candle.kjr.swing: listener of the font and colour edits of a TextStylePane.
package candle.kjr.swing;

import java.util.EventListener;

public interface TextStyleChangeListener extends EventListener {
    void fontChanged(TextStyleChangeEvent event);
    void fgColorChanged(TextStyleChangeEvent event);
    void bgColorChanged(TextStyleChangeEvent event);
}

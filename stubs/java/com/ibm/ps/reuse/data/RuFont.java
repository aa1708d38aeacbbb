// Stand-in for the outside topology-viewer helper library (com.ibm.ps.reuse): a font value.
package com.ibm.ps.reuse.data;

import java.awt.Font;

public class RuFont implements java.io.Serializable {
    private final Font font_;

    public RuFont(Font f) { font_ = f; }

    public RuFont(String name, int style, int size) { this(new Font(name, style, size)); }

    public Font getFont() { return font_; }

    public boolean equals(Object o) { return o instanceof RuFont && ((RuFont) o).font_.equals(font_); }

    public int hashCode() { return font_.hashCode(); }
}

// Stand-in for the outside topology-viewer helper library (com.ibm.ps.reuse): a colour value.
package com.ibm.ps.reuse.data;

import java.awt.Color;

public class RuColor implements java.io.Serializable {
    public static final Color DARK_GRAY = Color.darkGray;
    private final Color color_;

    public RuColor(Color c) { color_ = c; }

    public RuColor(int r, int g, int b) { this(new Color(r, g, b)); }

    public Color getColor() { return color_; }

    public boolean equals(Object o) { return o instanceof RuColor && ((RuColor) o).color_.equals(color_); }

    public int hashCode() { return color_.hashCode(); }
}

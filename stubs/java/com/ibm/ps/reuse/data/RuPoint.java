// Stand-in for the outside topology-viewer helper library (com.ibm.ps.reuse): a point, or a named place ("center", "nw") in the view.
package com.ibm.ps.reuse.data;

import java.awt.Point;

public class RuPoint implements java.io.Serializable {
    public int x;
    public int y;
    /** The named place, or null for a plain point. */
    public final String anchor;

    public RuPoint(int x, int y) { this.x = x; this.y = y; anchor = null; }

    public RuPoint(Object o) {
        if (o instanceof Point) { x = ((Point) o).x; y = ((Point) o).y; anchor = null; }
        else anchor = String.valueOf(o);
    }
}

// Stand-in for the outside topology-viewer library (com.ibm.ps.tv): line strokes.
package com.ibm.ps.tv.api;

import java.awt.BasicStroke;
import java.awt.Stroke;

public class TvDashLineFactory {
    public static Stroke getDottedLine() {
        return new BasicStroke(1f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 1f, new float[] {2f, 3f}, 0f);
    }
}

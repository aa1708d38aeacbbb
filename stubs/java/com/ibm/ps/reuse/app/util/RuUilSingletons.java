// Stand-in for the outside topology-viewer helper library (com.ibm.ps.reuse): the shared default image.
package com.ibm.ps.reuse.app.util;

import java.awt.image.BufferedImage;
import javax.swing.ImageIcon;

public class RuUilSingletons {
    private static final ImageIcon DEFAULT = new ImageIcon(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB));

    public static ImageIcon getDefaultImage() { return DEFAULT; }
}

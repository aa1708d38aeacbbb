// Stand-in for the outside runtime library candle.kjr: a severity state (id, name, colours, icons) and the usages it supports.
package candle.kjr.util;

import com.objectspace.jgl.BinaryPredicate;
import java.awt.Color;
import java.awt.Image;
import java.util.BitSet;
import javax.swing.ImageIcon;

public class Threshold {
    /** Support flag bits: 1 situations, 2 thresholds, 3 TEC events, 4 user-defined icons. */
    public static final BitSet SITUATIONS_SET = bits(1);
    public static final BitSet THRESHOLDS_SET = bits(2);
    public static final BitSet TEC_EVENTS_SET = bits(3);
    public static final BitSet USER_DEFINED_SET = bits(4);

    private final String id, name;
    private final Color background, foreground;
    private final Integer severity;
    private final Image image, alternateImage, eventImage;
    private final BitSet support;

    /** Images may be Image, ImageIcon or null. */
    public Threshold(String id, String name, Color background, Color foreground, int severity,
                     Object image, Image alternateImage, Object eventImage, BitSet support) {
        this.id = id; this.name = name; this.background = background;
        this.foreground = foreground == null ? Color.black : foreground;
        this.severity = Integer.valueOf(severity);
        this.image = toImage(image); this.alternateImage = alternateImage; this.eventImage = toImage(eventImage);
        this.support = support == null ? new BitSet() : support;
    }

    /** Foreground defaults to black. */
    public Threshold(String id, String name, Color background, int severity,
                     Object image, Object alternateImage, Object eventImage, BitSet support) {
        this(id, name, background, Color.black, severity, image, toImage(alternateImage), eventImage, support);
    }

    public String id() { return id; }
    public String name() { return name; }
    public Color backgroundColor() { return background; }
    public Color foregroundColor() { return foreground; }
    public Integer severityLevel() { return severity; }
    public Image image() { return image; }
    public Image alternateImage() { return alternateImage; }
    public Image eventImage() { return eventImage; }
    /** The usages this threshold supports (the set itself, not a copy). */
    public BitSet getSuportFlag() { return support; }

    @Override public String toString() { return name; }

    /** Orders thresholds by descending severity: true when the first is more severe than the second. */
    public static class ThresholdSeverityGreaterPredicate implements BinaryPredicate {
        private static final long serialVersionUID = 1L;
        public ThresholdSeverityGreaterPredicate() {}
        public boolean execute(Object first, Object second) {
            return ((Threshold) first).severity.intValue() > ((Threshold) second).severity.intValue();
        }
    }

    private static BitSet bits(int bit) { BitSet b = new BitSet(); b.set(bit); return b; }

    private static Image toImage(Object o) {
        if (o instanceof Image) return (Image) o;
        if (o instanceof ImageIcon) return ((ImageIcon) o).getImage();
        return null;
    }
}

// Stand-in for the outside runtime library candle.kjr: the client's standard colours and the "r-g-b" colour string form.
package candle.kjr.util;

import java.awt.Color;
import java.util.Locale;
import javax.swing.UIManager;

public final class Colors {
    private Colors() {}

    public static Color tableBackground() { return Color.white; }
    public static Color tableText() { return Color.black; }
    public static Color tableGrid() { return new Color(204, 204, 204); }
    public static Color tableSelectedBackground() { return ui("Table.selectionBackground", new Color(184, 207, 229)); }
    public static Color tableSelectedText() { return ui("Table.selectionForeground", Color.black); }
    public static Color chartGrid() { return Color.lightGray; }
    public static Color borderTextForeground() { return ui("TitledBorder.titleColor", new Color(0, 51, 102)); }

    /** "r-g-b" with decimal components, e.g. "255-140-0"; null for null. */
    public static String buildColorString(Color c) {
        return c == null ? null : c.getRed() + "-" + c.getGreen() + "-" + c.getBlue();
    }

    /**
     * Reads "r-g-b" (also "r,g,b", "#rrggbb", "0xrrggbb", a decimal RGB integer or a java.awt.Color
     * constant name such as "red"). Anything unreadable gives black.
     */
    public static Color parseColor(String text) {
        if (text == null) return Color.black;
        String s = text.trim();
        try {
            String[] p = s.split("\\s*[-,]\\s*");
            if (p.length == 3 && !s.startsWith("-"))
                return new Color(clamp(Integer.parseInt(p[0])), clamp(Integer.parseInt(p[1])), clamp(Integer.parseInt(p[2])));
            if (s.startsWith("#")) return new Color(Integer.parseInt(s.substring(1), 16) & 0xFFFFFF);
            if (s.startsWith("0x") || s.startsWith("0X")) return new Color(Integer.parseInt(s.substring(2), 16) & 0xFFFFFF);
            if (!s.isEmpty() && (Character.isDigit(s.charAt(0)) || s.charAt(0) == '-')) return new Color(Integer.parseInt(s) & 0xFFFFFF);
            Object named = Color.class.getField(s.toLowerCase(Locale.ROOT)).get(null);
            if (named instanceof Color) return (Color) named;
        } catch (NumberFormatException | ReflectiveOperationException e) {
            // falls through to black
        }
        return Color.black;
    }

    /** The canonical "r-g-b" form of any colour text parseColor reads. */
    public static String mapColor(String text) { return buildColorString(parseColor(text)); }

    private static int clamp(int v) { return Math.max(0, Math.min(255, v)); }

    private static Color ui(String key, Color fallback) {
        Color c = UIManager.getColor(key);
        return c != null ? new Color(c.getRGB()) : fallback;
    }
}

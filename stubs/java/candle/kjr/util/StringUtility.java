// Stand-in for the outside runtime library candle.kjr: string helpers.
package candle.kjr.util;

public final class StringUtility {
    public static final String NEWLINE = System.lineSeparator();
    /** Longest label truncate keeps; longer ones end in "...". */
    public static final int MAX_LENGTH = 24;
    private StringUtility() {}

    /** Copy of the labels with each one longer than MAX_LENGTH cut down and ended with "...". */
    public static String[] truncate(String[] labels) {
        if (labels == null) return null;
        String[] out = new String[labels.length];
        for (int i = 0; i < labels.length; i++) {
            String s = labels[i];
            out[i] = (s != null && s.length() > MAX_LENGTH) ? s.substring(0, MAX_LENGTH - 3) + "..." : s;
        }
        return out;
    }
}

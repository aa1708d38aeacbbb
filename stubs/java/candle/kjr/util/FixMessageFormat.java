// Stand-in for the outside runtime library candle.kjr: MessageFormat that keeps apostrophes of translated text.
package candle.kjr.util;

import java.text.MessageFormat;

public final class FixMessageFormat {
    private FixMessageFormat() {}

    /**
     * Formats like MessageFormat, except that a lone single quote is an ordinary apostrophe
     * ("Can't open {0}" keeps both the quote and the argument); a doubled quote stays one quote.
     * A pattern MessageFormat rejects is filled in by plain {n} replacement.
     */
    public static String format(String pattern, Object[] args) {
        if (pattern == null) return null;
        Object[] a = args == null ? new Object[0] : args;
        try {
            return new MessageFormat(escapeQuotes(pattern)).format(a);
        } catch (IllegalArgumentException e) {
            String out = pattern;
            for (int i = 0; i < a.length; i++) out = out.replace("{" + i + "}", String.valueOf(a[i]));
            return out;
        }
    }

    private static String escapeQuotes(String pattern) {
        StringBuilder sb = new StringBuilder(pattern.length() + 8);
        for (int i = 0; i < pattern.length(); i++) {
            char c = pattern.charAt(i);
            if (c != '\'') { sb.append(c); continue; }
            sb.append("''");
            if (i + 1 < pattern.length() && pattern.charAt(i + 1) == '\'') i++;
        }
        return sb.toString();
    }
}

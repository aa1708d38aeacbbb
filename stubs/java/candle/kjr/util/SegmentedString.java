// Stand-in for the outside runtime library candle.kjr: a string split into segments taken off the front one by one.
package candle.kjr.util;

import java.util.ArrayDeque;

public class SegmentedString {
    private final ArrayDeque<String> segments = new ArrayDeque<>();

    public SegmentedString() {}

    /** Replaces the segments with the pieces between delimiters; empty pieces are kept. */
    public void setFromDelimitedString(String text, char delimiter) {
        segments.clear();
        if (text == null) return;
        int start = 0;
        for (int i = 0; i <= text.length(); i++)
            if (i == text.length() || text.charAt(i) == delimiter) { segments.add(text.substring(start, i)); start = i + 1; }
    }

    /** The first remaining segment, or null when none is left. */
    public Object popFront() { return segments.pollFirst(); }

    @Override public String toString() { return String.join(".", segments); }
}

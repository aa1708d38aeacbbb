// Stand-in for the outside runtime library candle.kjr: kinds of traced entry points passed to Unit.entry.
package candle.kjr.trace;

public final class entryOf {
    public static final entryOf Public = new entryOf("Public", true);
    public static final entryOf Private = new entryOf("Private", true);
    /** Entry and exit are never printed; explicit print calls still are. */
    public static final entryOf NoTrace = new entryOf("NoTrace", false);

    private final String name;
    final boolean flow;
    private entryOf(String name, boolean flow) { this.name = name; this.flow = flow; }
    @Override public String toString() { return name; }
}

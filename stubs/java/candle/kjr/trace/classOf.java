// Stand-in for the outside runtime library candle.kjr: trace message classes tested with Function.isTracing.
package candle.kjr.trace;

public final class classOf {
    public static final classOf Error = new classOf("Error");
    public static final classOf Detail = new classOf("Detail");
    public static final classOf Input = new classOf("Input");

    private final String name;
    private classOf(String name) { this.name = name; }
    @Override public String toString() { return name; }
}

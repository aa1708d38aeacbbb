// Stand-in for the outside runtime library candle.kjr: start-up hook of the trace client.
package candle.kjr.trace;

public final class Client {
    private static Object context;
    private Client() {}

    /** Records the application context; tracing itself is driven by the kjr.trace system property. */
    public static synchronized void initialize(Object appContext) {
        context = appContext;
        if (Unit.on()) Unit.out("trace client initialized" + (context == null ? "" : " for " + context));
    }
}

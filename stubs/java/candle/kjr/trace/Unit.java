// Stand-in for the outside runtime library candle.kjr: a traced class (name, package, version) that hands out Functions.
package candle.kjr.trace;

/**
 * Tracing is silent unless the system property {@code kjr.trace} is "true" (everything) or "error" (errors only);
 * output goes to System.err.
 */
public class Unit {
    final String name, pkg, version;

    public Unit(String name, String pkg, String version) {
        this.name = name; this.pkg = pkg; this.version = version;
    }

    /** Starts tracing one call of the method described by {@code signature}. */
    public Function entry(entryOf kind, String signature) {
        Function f = new Function(this, kind, signature);
        if (kind != null && kind.flow && on()) f.say("-> entry");
        return f;
    }

    @Override public String toString() { return (pkg == null ? "" : pkg + ".") + name + " " + version; }

    static boolean on() { return "true".equals(System.getProperty("kjr.trace")); }

    /** kjr.trace "error": only errors are traced. */
    static boolean on(classOf level) { return on() || (level == classOf.Error && "error".equals(System.getProperty("kjr.trace"))); }

    static void out(String text) {
        System.err.println("[kjr " + Thread.currentThread().getName() + "] " + text);
    }
}

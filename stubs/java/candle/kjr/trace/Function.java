// Stand-in for the outside runtime library candle.kjr: one traced call, closed by exit() or exitFunction(value).
package candle.kjr.trace;

public class Function {
    private final Unit unit;
    private final entryOf kind;
    private final String signature;

    Function(Unit unit, entryOf kind, String signature) {
        this.unit = unit; this.kind = kind; this.signature = signature;
    }

    public void exit() { if (flow()) say("<- exit"); }

    public Object exitFunction(Object value) { if (flow()) say("<- exit = " + show(value)); return value; }
    public boolean exitFunction(boolean value) { if (flow()) say("<- exit = " + value); return value; }
    public int exitFunction(int value) { if (flow()) say("<- exit = " + value); return value; }
    public long exitFunction(long value) { if (flow()) say("<- exit = " + value); return value; }

    /** Whether messages of level are traced (kjr.trace "true": all; "error": errors). */
    public boolean isTracing(classOf level) { return Unit.on(level); }

    public void print(String text) { if (Unit.on(classOf.Error)) say("   " + text); }

    public void print(Throwable error, boolean stackTrace) {
        if (!Unit.on(classOf.Error)) return;
        say("   " + error);
        if (stackTrace && error != null) error.printStackTrace(System.err);
    }

    private boolean flow() { return kind != null && kind.flow && Unit.on(); }

    void say(String text) { Unit.out(unit.pkg + "." + unit.name + "." + signature + " " + text); }

    private static String show(Object value) {
        try { return String.valueOf(value); } catch (RuntimeException e) { return "<" + e + ">"; }
    }
}

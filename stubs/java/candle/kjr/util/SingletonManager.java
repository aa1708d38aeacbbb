// Stand-in for the outside runtime library candle.kjr: registry of the application's singletons.
package candle.kjr.util;

import java.util.ArrayList;
import java.util.List;

public final class SingletonManager {
    private static List<Object> singletons;
    private SingletonManager() {}

    /** Sets up the registry; calling it again keeps what is already registered. */
    public static synchronized void make() { if (singletons == null) singletons = new ArrayList<>(); }

    /** Registers a singleton (once), creating the registry when make() was not called. */
    public static synchronized void add(Object singleton) {
        make();
        if (singleton != null && !singletons.contains(singleton)) singletons.add(singleton);
    }
}

// Stand-in for the outside runtime library candle.kjr: registry of Bundles by id, resolving "bundleId:KEY" references.
package candle.kjr.resource;

import candle.kjr.util.FixMessageFormat;
import java.awt.Image;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class BundleManager {
    private static final Map<String, Bundle> bundles = new ConcurrentHashMap<>();
    private static volatile Locale currentLocale;
    private BundleManager() {}

    /** The client's locale: the JVM default. */
    public static Locale getCurrentLocale() { Locale l = currentLocale; return l != null ? l : Locale.getDefault(); }

    /** Registers a bundle under its id (a later bundle with the same id replaces it). */
    public static void addBundle(Bundle bundle) { if (bundle != null && bundle.getId() != null) bundles.put(bundle.getId(), bundle); }
    public static Bundle getBundle(String id) { return id == null ? null : bundles.get(id); }

    /** Text of a "bundleId:KEY" reference; anything that does not resolve is returned unchanged. */
    public static String getString(String reference) { return getString(reference, null); }

    /**
     * Like getString(reference), then fills {0}, {1} ... from args: an Object[] gives the arguments,
     * any other non-null object is the single argument {0}. An unresolved reference is returned
     * unchanged; a null reference gives args itself when it is a String, else null.
     */
    public static String getString(String reference, Object args) {
        if (reference == null) return args instanceof String ? (String) args : null;
        String text = lookup(reference);
        if (text == null) return reference;
        if (args == null) return text;
        return FixMessageFormat.format(text, args instanceof Object[] ? (Object[]) args : new Object[] {args});
    }

    /** Image of a "bundleId:KEY" reference (the bundle's unknown image when the key is missing); null when the bundle is not registered. */
    public static Image getImage(String reference) {
        int colon = reference == null ? -1 : reference.indexOf(':');
        if (colon <= 0) return null;
        Bundle b = bundles.get(reference.substring(0, colon));
        return b == null ? null : b.getImage(reference.substring(colon + 1));
    }

    private static String lookup(String reference) {
        int colon = reference.indexOf(':');
        if (colon <= 0) return null;
        Bundle b = bundles.get(reference.substring(0, colon));
        return b == null ? null : b.findString(reference.substring(colon + 1));
    }
}

// Stand-in for the outside runtime library candle.kjr: an affinity, the 43-character mask of systems, applications and version.
package candle.kjr.util;

import com.objectspace.jgl.Array;
import com.objectspace.jgl.Pair;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.Locale;

/**
 * Format of this stand-in (self-consistent, not the vendor's): 43 characters, each one 6 bits taken
 * from ALPHABET ("0" = no bit, "*" = all six bits). Characters 0-3 hold system bits (systemLength()),
 * characters 4-40 hold application (feature) bits, characters 41-42 hold the application version
 * major and minor. Feature bit n lives in character 4 + n / 6 with value 1 << (n % 6), so
 * "0000000000000000000000000000G00000000000000" is feature bit 148. A shorter string is padded with
 * "0"; null, an empty or longer string, or an unknown character throws AffinityException.
 * The built-in product table (PRODUCTS) gives each two-letter product code one feature bit.
 */
public class Affinity implements Cloneable {
    public static final String ALPHABET = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz#*";
    public static final int LENGTH = 43;
    private static final int SYSTEM_CHARS = 4, VERSION_AT = 41, FEATURE_BITS = (VERSION_AT - SYSTEM_CHARS) * 6;

    /** code, display name, feature bit, version major, version minor. */
    private static final Object[][] PRODUCTS = {
        {"MS", "Monitoring Server", 0, 6, 1},
        {"NT", "Windows OS", 1, 6, 1},
        {"UX", "UNIX OS", 2, 6, 1},
        {"LZ", "Linux OS", 3, 6, 1},
        {"UM", "Universal Agent", 4, 6, 1},
        {"HD", "Warehouse Proxy", 5, 6, 1},
        {"SY", "Summarization and Pruning Agent", 6, 6, 1},
        {"CQ", "Portal Server", 7, 6, 1},
        {"PA", "Performance Analytics", 148, 6, 1},
    };

    private final int[] v = new int[LENGTH];

    /** No system, no application, version 0. */
    public Affinity() {}

    public Affinity(String text) throws AffinityException {
        if (text == null) throw new AffinityException("null affinity");
        String s = text.trim();
        if (s.isEmpty() || s.length() > LENGTH) throw new AffinityException("affinity must have 1 to " + LENGTH + " characters: \"" + text + "\"");
        for (int i = 0; i < s.length(); i++) {
            int d = ALPHABET.indexOf(s.charAt(i));
            if (d < 0) throw new AffinityException("bad character '" + s.charAt(i) + "' in affinity \"" + text + "\"");
            v[i] = d;
        }
    }

    // ---- bit operations (characters 0-40; the version is carried separately) ----

    public void and(Affinity other) { for (int i = 0; i < VERSION_AT; i++) v[i] &= other.v[i]; }

    /** Bitwise or; the result keeps the higher version. */
    public void or(Affinity other) {
        for (int i = 0; i < VERSION_AT; i++) v[i] |= other.v[i];
        if (version(other) > version(this)) { v[VERSION_AT] = other.v[VERSION_AT]; v[VERSION_AT + 1] = other.v[VERSION_AT + 1]; }
    }

    public boolean allClear() { for (int i = 0; i < VERSION_AT; i++) if (v[i] != 0) return false; return true; }
    public boolean allSet() { for (int i = 0; i < VERSION_AT; i++) if (v[i] != 63) return false; return true; }

    /** True when every bit set in other is also set here (false for null). */
    public boolean superSetOf(Affinity other) {
        if (other == null) return false;
        for (int i = 0; i < VERSION_AT; i++) if ((v[i] & other.v[i]) != other.v[i]) return false;
        return true;
    }

    public void setAllSystems() { for (int i = 0; i < SYSTEM_CHARS; i++) v[i] = 63; }
    public void setAllFeatures() { for (int i = SYSTEM_CHARS; i < VERSION_AT; i++) v[i] = 63; }

    /** Copy keeping only the system part (no application bits, version 0). */
    public Affinity systems() {
        Affinity a = new Affinity();
        System.arraycopy(v, 0, a.v, 0, SYSTEM_CHARS);
        return a;
    }

    /** Number of leading characters that make up the system part. */
    public static int systemLength() { return SYSTEM_CHARS; }

    /** Every system, no application. */
    public static Affinity globalAffinity() { Affinity a = new Affinity(); a.setAllSystems(); return a; }

    // ---- applications ----

    /** Code of the first known product whose feature bit is set here, or "???" (also when all features are set). */
    public String getApplicationId() throws AffinityException {
        Object[] p = product();
        return p == null ? "???" : (String) p[0];
    }

    public String getApplicationName() {
        if (allFeatures()) return "All Managed Systems";
        Object[] p = product();
        return p == null ? "Unknown Application" : (String) p[1];
    }

    /** The version as "MM.mm" (e.g. "06.01"), or null when the affinity has no version. */
    public static String getVersionString(Affinity affinity) throws AffinityException {
        if (affinity == null) throw new AffinityException("null affinity");
        int major = affinity.v[VERSION_AT], minor = affinity.v[VERSION_AT + 1];
        return (major == 0 && minor == 0) ? null : String.format("%02d.%02d", major, minor);
    }

    /** Affinity of a product code ("NT"), or of "AFF_" + code ("AFF_CMS" is the monitoring server); null when unknown. */
    public static Affinity getAffinityMask(String name) {
        if (name == null) return null;
        String n = name.trim().toUpperCase(Locale.ROOT);
        if (n.equals("AFF_CMS")) n = "MS";
        else if (n.startsWith("AFF_")) n = n.substring(4);
        Object[] p = find(n);
        return p == null ? null : of(p);
    }

    /** Pairs (product code, affinity string) for every known product. */
    public static Array getProductCodeArray() {
        Array a = new Array();
        for (Object[] p : PRODUCTS) a.add(new Pair(p[0], of(p).toString()));
        return a;
    }

    /** One AppEntry per known code in the list (codes are Strings, any case; unknown codes are skipped). */
    public static Array getInstalledApplicationMap(Array codes) {
        Array map = new Array();
        if (codes == null) return map;
        for (Enumeration<?> e = codes.elements(); e.hasMoreElements();) {
            Object code = e.nextElement();
            Object[] p = code == null ? null : find(code.toString().trim().toUpperCase(Locale.ROOT));
            if (p == null) continue;
            AppEntry entry = new AppEntry((String) p[0], (String) p[1], of(p).toString());
            if (!map.contains(entry)) map.add(entry);
        }
        return map;
    }

    /**
     * An installed application. equals matches another entry, an Affinity or mask String, or any
     * object with a getAppMask() method, when the masks are the same affinity.
     */
    public static class AppEntry {
        private final String code, name, mask;
        public AppEntry(String code, String name, String mask) { this.code = code; this.name = name; this.mask = mask; }
        public String getAppMask() { return mask; }

        @Override public boolean equals(Object o) {
            if (o == this) return true;
            if (o == null) return false;
            String other;
            if (o instanceof AppEntry) other = ((AppEntry) o).mask;
            else if (o instanceof String || o instanceof Affinity) other = o.toString();
            else try {
                Method m = o.getClass().getMethod("getAppMask");
                m.setAccessible(true);
                other = (String) m.invoke(o);
            } catch (ReflectiveOperationException | RuntimeException e) { return false; }
            return normal(mask).equals(normal(other));
        }
        @Override public int hashCode() { return normal(mask).hashCode(); }
        @Override public String toString() { return code + " " + mask; }
    }

    // ---- object basics ----

    @Override public Affinity clone() { Affinity a = new Affinity(); System.arraycopy(v, 0, a.v, 0, LENGTH); return a; }

    @Override public boolean equals(Object o) { return o instanceof Affinity && java.util.Arrays.equals(v, ((Affinity) o).v); }
    @Override public int hashCode() { return java.util.Arrays.hashCode(v); }

    @Override public String toString() {
        StringBuilder sb = new StringBuilder(LENGTH);
        for (int d : v) sb.append(ALPHABET.charAt(d));
        return sb.toString();
    }

    // ---- helpers ----

    private boolean allFeatures() { for (int i = SYSTEM_CHARS; i < VERSION_AT; i++) if (v[i] != 63) return false; return true; }

    private Object[] product() {
        if (allFeatures()) return null;
        for (Object[] p : PRODUCTS) { int bit = (Integer) p[2]; if ((v[SYSTEM_CHARS + bit / 6] & (1 << (bit % 6))) != 0) return p; }
        return null;
    }

    private static Object[] find(String code) {
        for (Object[] p : PRODUCTS) if (p[0].equals(code)) return p;
        return null;
    }

    /** A product's affinity: all systems, its feature bit, its version. */
    private static Affinity of(Object[] p) {
        Affinity a = globalAffinity();
        int bit = (Integer) p[2];
        if (bit < 0 || bit >= FEATURE_BITS) throw new IllegalStateException("feature bit out of range: " + bit);
        a.v[SYSTEM_CHARS + bit / 6] |= 1 << (bit % 6);
        a.v[VERSION_AT] = (Integer) p[3];
        a.v[VERSION_AT + 1] = (Integer) p[4];
        return a;
    }

    private static int version(Affinity a) { return a.v[VERSION_AT] * 64 + a.v[VERSION_AT + 1]; }

    private static String normal(String mask) {
        if (mask == null) return "";
        try { return new Affinity(mask).toString(); } catch (AffinityException e) { return mask; }
    }
}

// Stand-in for the outside runtime library candle.kjr: a version that is a plain integer.
package candle.kjr.util;

public class IntegerVersion implements Versioned {
    private final int version;

    public IntegerVersion(int version) { this.version = version; }

    public Object getVersion() { return Integer.valueOf(version); }

    /** Accepts another IntegerVersion or Versioned, a Number, or a numeric String; null and anything else rank lower. */
    public int compareVersion(Object other) {
        if (other instanceof Versioned) other = ((Versioned) other).getVersion();
        if (other instanceof Number) return Integer.compare(version, ((Number) other).intValue());
        if (other instanceof String) {
            try { return Integer.compare(version, Integer.parseInt(((String) other).trim())); }
            catch (NumberFormatException e) { return 1; }
        }
        return 1;
    }

    @Override public boolean equals(Object o) { return o instanceof IntegerVersion && ((IntegerVersion) o).version == version; }
    @Override public int hashCode() { return version; }
    @Override public String toString() { return Integer.toString(version); }
}

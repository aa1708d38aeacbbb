// Stand-in for the outside runtime library candle.kjr: an object that reports a comparable version.
package candle.kjr.util;

public interface Versioned {
    Object getVersion();
    /** Negative, zero or positive as this version is lower than, equal to or higher than the other. */
    int compareVersion(Object other);
}

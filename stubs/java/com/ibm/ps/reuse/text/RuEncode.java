// Stand-in for the outside topology-viewer helper library (com.ibm.ps.reuse): encoding values as sortable strings.
package com.ibm.ps.reuse.text;

public class RuEncode {
    /** A string that sorts like the number (fixed width, sign-shifted). */
    public static String asString(long value) {
        return String.format("%020d", value ^ Long.MIN_VALUE).replace('-', '0');
    }
}

// Stand-in for the outside topology-viewer helper library (com.ibm.ps.reuse): string helpers.
package com.ibm.ps.reuse.text;

public class RuStringUtil {
    public static boolean containsAnyChar(String s, String chars) {
        for (int i = 0; i < chars.length(); i++) if (s.indexOf(chars.charAt(i)) >= 0) return true;
        return false;
    }
}

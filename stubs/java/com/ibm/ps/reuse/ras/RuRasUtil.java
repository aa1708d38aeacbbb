// Stand-in for the outside topology-viewer helper library (com.ibm.ps.reuse): names for trace units.
package com.ibm.ps.reuse.ras;

public class RuRasUtil {
    public static String classOf(Object o) {
        String name = o instanceof Class ? ((Class) o).getName() : String.valueOf(o);
        return name.substring(name.lastIndexOf('.') + 1);
    }

    public static String packageOf(Object o) {
        String name = o instanceof Class ? ((Class) o).getName() : String.valueOf(o);
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(0, dot);
    }
}

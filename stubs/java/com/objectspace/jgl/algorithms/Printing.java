// Stand-in for the outside collection library com.objectspace.jgl: algorithms.Printing, text form of a container.
package com.objectspace.jgl.algorithms;

import com.objectspace.jgl.Container;
import com.objectspace.jgl.Pair;
import java.util.Dictionary;
import java.util.Enumeration;

public final class Printing {
    private Printing() {}

    /** "name( e1, e2 )"; a map lists its entries as Pair( key, value ). */
    public static String toString(Container c, String name) {
        StringBuilder b = new StringBuilder(name).append("( ");
        if (c instanceof Dictionary) {
            Enumeration k = ((Dictionary) c).keys(), v = c.elements();
            while (k.hasMoreElements()) {
                b.append(new Pair(k.nextElement(), v.nextElement()));
                if (k.hasMoreElements()) b.append(", ");
            }
        } else {
            for (Enumeration e = c.elements(); e.hasMoreElements();) {
                b.append(e.nextElement());
                if (e.hasMoreElements()) b.append(", ");
            }
        }
        return b.append(" )").toString();
    }
}

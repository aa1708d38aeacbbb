// Stand-in for the outside collection library com.objectspace.jgl: Map, the base of key->value containers (a java.util.Dictionary).
package com.objectspace.jgl;

import java.util.Dictionary;
import java.util.Enumeration;
import java.util.Objects;

public abstract class Map extends Dictionary implements Container {
    private static final long serialVersionUID = 1L;

    /** Number of entries with this key. */
    public abstract int count(Object key);

    /** Adds key->value unless the key is present and duplicates are not allowed; then returns the held value. */
    public abstract Object add(Object key, Object value);

    /** add(Object) takes a Pair(key, value). */
    public Object add(Object pair) {
        Pair p = (Pair) pair;
        return add(p.first, p.second);
    }

    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof Map) || ((Map) o).size() != size()) return false;
        Map m = (Map) o;
        for (Enumeration e = keys(); e.hasMoreElements();) {
            Object k = e.nextElement();
            if (m.count(k) != count(k) || !Objects.equals(m.get(k), get(k))) return false;
        }
        return true;
    }

    public int hashCode() {
        int h = 0;
        for (Enumeration e = keys(); e.hasMoreElements();) {
            Object k = e.nextElement();
            h += Objects.hashCode(k) ^ Objects.hashCode(get(k));
        }
        return h;
    }

    public String toString() {
        StringBuilder b = new StringBuilder(getClass().getSimpleName()).append("( ");
        Enumeration k = keys(), v = elements();
        while (k.hasMoreElements()) {
            b.append(new Pair(k.nextElement(), v.nextElement()));
            if (k.hasMoreElements()) b.append(", ");
        }
        return b.append(" )").toString();
    }
}

// Stand-in for the outside collection library com.objectspace.jgl: Pair, two public values (also the entry type of maps).
package com.objectspace.jgl;

import java.io.Serializable;
import java.util.Objects;

public class Pair implements Cloneable, Serializable {
    private static final long serialVersionUID = 1L;
    public Object first;
    public Object second;

    public Pair() {}

    public Pair(Object first, Object second) {
        this.first = first;
        this.second = second;
    }

    public Pair(Pair other) { this(other.first, other.second); }

    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof Pair)) return false;
        Pair p = (Pair) o;
        return Objects.equals(first, p.first) && Objects.equals(second, p.second);
    }

    public int hashCode() { return Objects.hashCode(first) * 31 ^ Objects.hashCode(second); }

    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new InternalError(e);
        }
    }

    public String toString() { return "Pair( " + first + ", " + second + " )"; }
}

// Stand-in for the outside collection library com.objectspace.jgl: helpers turning a BinaryPredicate into an ordering or equality.
package com.objectspace.jgl;

import java.util.Comparator;
import java.util.List;
import java.util.Objects;

final class Order {
    private Order() {}

    /** pred(a, b) true means a sorts before b; no predicate means natural order, else hash order. */
    static Comparator<Object> of(BinaryPredicate pred) {
        if (pred == null) return Order::natural;
        return (a, b) -> pred.execute(a, b) ? -1 : pred.execute(b, a) ? 1 : 0;
    }

    @SuppressWarnings("unchecked")
    static int natural(Object a, Object b) {
        if (a == b) return 0;
        if (a == null) return -1;
        if (b == null) return 1;
        if (a instanceof Comparable && a.getClass() == b.getClass()) return ((Comparable<Object>) a).compareTo(b);
        int ha = a.hashCode(), hb = b.hashCode();
        if (ha != hb) return ha < hb ? -1 : 1;
        if (a.equals(b)) return 0;
        int c = a.getClass().getName().compareTo(b.getClass().getName());
        return c != 0 ? c : Integer.compare(System.identityHashCode(a), System.identityHashCode(b));
    }

    /** Equality through pred, or equals() when there is none. */
    static boolean same(BinaryPredicate pred, Object a, Object b) {
        if (pred == null || a == null || b == null) return Objects.equals(a, b);
        return pred.execute(a, b);
    }

    /** First index whose element is not below key (upper=false) or above key (upper=true). */
    static int bound(List<?> list, Object key, Comparator<Object> cmp, boolean upper, boolean pairKeys) {
        int lo = 0, hi = list.size();
        while (lo < hi) {
            int mid = (lo + hi) >>> 1;
            Object e = list.get(mid);
            int c = cmp.compare(pairKeys ? ((Pair) e).first : e, key);
            if (c < 0 || (upper && c == 0)) lo = mid + 1;
            else hi = mid;
        }
        return lo;
    }
}

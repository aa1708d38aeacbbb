// Stand-in for the outside collection library com.objectspace.jgl: OrderedMap, a key->value Map kept sorted by key.
package com.objectspace.jgl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.List;

public class OrderedMap extends Map implements Cloneable {
    private static final long serialVersionUID = 1L;
    private final BinaryPredicate comparator;
    private final boolean allowDups;
    private final ArrayList<Pair> pairs = new ArrayList<>();
    private transient Comparator<Object> order;

    public OrderedMap() { this(null, false); }
    public OrderedMap(boolean allowDups) { this(null, allowDups); }
    public OrderedMap(BinaryPredicate comparator) { this(comparator, false); }

    /** comparator(a, b) true means key a sorts before key b; null means natural (else hash) order. */
    public OrderedMap(BinaryPredicate comparator, boolean allowDups) {
        this.comparator = comparator;
        this.allowDups = allowDups;
    }

    public OrderedMap(OrderedMap other) {
        this(other.comparator, other.allowDups);
        for (Pair p : other.pairs) pairs.add(new Pair(p));
    }

    private Comparator<Object> order() {
        if (order == null) order = Order.of(comparator);
        return order;
    }

    private int lower(Object key) { return Order.bound(pairs, key, order(), false, true); }
    private int upper(Object key) { return Order.bound(pairs, key, order(), true, true); }

    private Pair find(Object key) {
        int i = lower(key);
        return i < pairs.size() && order().compare(pairs.get(i).first, key) == 0 ? pairs.get(i) : null;
    }

    public int size() { return pairs.size(); }
    public boolean isEmpty() { return pairs.isEmpty(); }
    public void clear() { pairs.clear(); }

    public Object get(Object key) {
        Pair p = find(key);
        return p == null ? null : p.second;
    }

    /** Replaces the value of an existing key (returning the old value) or adds a new entry (returning null). */
    public Object put(Object key, Object value) {
        Pair p = find(key);
        if (p == null) {
            pairs.add(upper(key), new Pair(key, value));
            return null;
        }
        Object old = p.second;
        p.second = value;
        return old;
    }

    public Object add(Object key, Object value) {
        Pair p = find(key);
        if (p != null && !allowDups) return p.second;
        pairs.add(upper(key), new Pair(key, value));
        return null;
    }

    /** Removes every entry with this key; returns the first removed value, or null. */
    public Object remove(Object key) {
        int lo = lower(key), hi = upper(key);
        if (lo >= hi) return null;
        Object first = pairs.get(lo).second;
        pairs.subList(lo, hi).clear();
        return first;
    }

    public int count(Object key) { return upper(key) - lower(key); }

    /** Snapshot enumeration of the keys in order. */
    public Enumeration keys() {
        List<Object> k = new ArrayList<>(pairs.size());
        for (Pair p : pairs) k.add(p.first);
        return Collections.enumeration(k);
    }

    /** Snapshot enumeration of the values in key order. */
    public Enumeration elements() {
        List<Object> v = new ArrayList<>(pairs.size());
        for (Pair p : pairs) v.add(p.second);
        return Collections.enumeration(v);
    }

    public Object clone() { return new OrderedMap(this); }
}

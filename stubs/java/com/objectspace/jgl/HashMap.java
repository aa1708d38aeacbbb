// Stand-in for the outside collection library com.objectspace.jgl: HashMap, a hashed key->value Map with optional key predicate and duplicates.
package com.objectspace.jgl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

public class HashMap extends Map implements Cloneable {
    private static final long serialVersionUID = 1L;
    private final BinaryPredicate comparator;
    private final boolean allowDups;
    /** Entries bucketed by key hash code; keys in one bucket are compared with the predicate. */
    private final LinkedHashMap<Integer, ArrayList<Pair>> buckets;
    private int size;

    public HashMap() { this(null, false, 16, 0.75f); }
    public HashMap(boolean allowDups) { this(null, allowDups, 16, 0.75f); }
    public HashMap(BinaryPredicate comparator) { this(comparator, false, 16, 0.75f); }
    public HashMap(BinaryPredicate comparator, boolean allowDups) { this(comparator, allowDups, 16, 0.75f); }
    public HashMap(BinaryPredicate comparator, int capacity, float loadRatio) { this(comparator, false, capacity, loadRatio); }

    /** comparator tells equal keys apart (equals() when null); allowDups keeps several values per key. */
    public HashMap(BinaryPredicate comparator, boolean allowDups, int capacity, float loadRatio) {
        this.comparator = comparator;
        this.allowDups = allowDups;
        this.buckets = new LinkedHashMap<>(Math.max(1, capacity), loadRatio > 0 ? loadRatio : 0.75f);
    }

    public HashMap(HashMap other) {
        this(other.comparator, other.allowDups, Math.max(16, other.size), 0.75f);
        for (Pair p : other.pairs()) add(p.first, p.second);
    }

    private static Integer hash(Object key) { return key == null ? 0 : key.hashCode(); }

    private Pair find(Object key) {
        ArrayList<Pair> b = buckets.get(hash(key));
        if (b != null)
            for (Pair p : b)
                if (Order.same(comparator, p.first, key)) return p;
        return null;
    }

    private List<Pair> pairs() {
        List<Pair> all = new ArrayList<>(size);
        for (ArrayList<Pair> b : buckets.values()) all.addAll(b);
        return all;
    }

    private void append(Object key, Object value) {
        buckets.computeIfAbsent(hash(key), h -> new ArrayList<>()).add(new Pair(key, value));
        size++;
    }

    public int size() { return size; }
    public boolean isEmpty() { return size == 0; }
    public void clear() { buckets.clear(); size = 0; }

    /** Value of the first entry with this key, or null. */
    public Object get(Object key) {
        Pair p = find(key);
        return p == null ? null : p.second;
    }

    /** Replaces the value of an existing key (returning the old value) or adds a new entry (returning null). */
    public Object put(Object key, Object value) {
        Pair p = find(key);
        if (p == null) {
            append(key, value);
            return null;
        }
        Object old = p.second;
        p.second = value;
        return old;
    }

    public Object add(Object key, Object value) {
        Pair p = find(key);
        if (p != null && !allowDups) return p.second;
        append(key, value);
        return null;
    }

    /** Removes every entry with this key; returns the first removed value, or null. */
    public Object remove(Object key) {
        ArrayList<Pair> b = buckets.get(hash(key));
        if (b == null) return null;
        Object first = null;
        boolean found = false;
        for (Iterator<Pair> i = b.iterator(); i.hasNext();) {
            Pair p = i.next();
            if (Order.same(comparator, p.first, key)) {
                if (!found) first = p.second;
                found = true;
                i.remove();
                size--;
            }
        }
        if (b.isEmpty()) buckets.remove(hash(key));
        return first;
    }

    public int count(Object key) {
        int c = 0;
        ArrayList<Pair> b = buckets.get(hash(key));
        if (b != null)
            for (Pair p : b)
                if (Order.same(comparator, p.first, key)) c++;
        return c;
    }

    /** Snapshot enumeration of the keys. */
    public Enumeration keys() {
        List<Object> k = new ArrayList<>(size);
        for (Pair p : pairs()) k.add(p.first);
        return Collections.enumeration(k);
    }

    /** Snapshot enumeration of the values. */
    public Enumeration elements() {
        List<Object> v = new ArrayList<>(size);
        for (Pair p : pairs()) v.add(p.second);
        return Collections.enumeration(v);
    }

    public Object clone() { return new HashMap(this); }
}

// Stand-in for the outside collection library com.objectspace.jgl: OrderedSet, a sorted set (optionally with duplicates).
package com.objectspace.jgl;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Enumeration;

public class OrderedSet implements Container, Cloneable {
    private static final long serialVersionUID = 1L;
    private final BinaryPredicate comparator;
    private final boolean allowDups;
    private final ArrayList<Object> items = new ArrayList<>();
    private transient Comparator<Object> order;

    public OrderedSet() { this(null, false); }
    public OrderedSet(boolean allowDups) { this(null, allowDups); }
    public OrderedSet(BinaryPredicate comparator) { this(comparator, false); }

    /** comparator(a, b) true means a sorts before b; elements ranked equal are the same element. */
    public OrderedSet(BinaryPredicate comparator, boolean allowDups) {
        this.comparator = comparator;
        this.allowDups = allowDups;
    }

    public OrderedSet(OrderedSet other) {
        this(other.comparator, other.allowDups);
        items.addAll(other.items);
    }

    private Comparator<Object> order() {
        if (order == null) order = Order.of(comparator);
        return order;
    }

    private int lower(Object o) { return Order.bound(items, o, order(), false, false); }
    private int upper(Object o) { return Order.bound(items, o, order(), true, false); }

    private int indexOf(Object o) {
        int i = lower(o);
        return i < items.size() && order().compare(items.get(i), o) == 0 ? i : -1;
    }

    public int size() { return items.size(); }
    public boolean isEmpty() { return items.isEmpty(); }
    public void clear() { items.clear(); }

    /** Adds o and returns null; without duplicates an element ranked equal is kept and returned instead. */
    public Object add(Object o) {
        if (!allowDups) {
            int i = indexOf(o);
            if (i >= 0) return items.get(i);
        }
        items.add(upper(o), o);
        return null;
    }

    /** The held element ranked equal to o, or null. */
    public Object get(Object o) {
        int i = indexOf(o);
        return i < 0 ? null : items.get(i);
    }

    /** Iterator at the first element ranked equal to o, or at the end when there is none. */
    public BidirectionalIterator find(Object o) {
        int i = indexOf(o);
        return new ListIter(this, items, i < 0 ? items.size() : i, false);
    }

    public int count(Object o) { return upper(o) - lower(o); }

    /** Removes every element ranked equal to o; returns how many. */
    public int remove(Object o) {
        int lo = lower(o), hi = upper(o);
        items.subList(lo, hi).clear();
        return hi - lo;
    }

    public Enumeration elements() { return new ListIter(this, items, 0, false); }
    public BidirectionalIterator start() { return new ListIter(this, items, 0, false); }
    public BidirectionalIterator finish() { return new ListIter(this, items, items.size(), false); }

    public Object clone() { return new OrderedSet(this); }

    public boolean equals(Object o) {
        return o instanceof OrderedSet && ((OrderedSet) o).items.equals(items);
    }

    public int hashCode() { return items.hashCode(); }

    public String toString() {
        StringBuilder b = new StringBuilder("OrderedSet( ");
        for (int i = 0; i < items.size(); i++) b.append(i > 0 ? ", " : "").append(items.get(i));
        return b.append(" )").toString();
    }
}

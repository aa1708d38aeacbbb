// Stand-in for the outside collection library com.objectspace.jgl: shared ArrayList-backed body of Array, DList and SList.
package com.objectspace.jgl;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Iterator;

/**
 * Array, DList and SList all sit on one ArrayList here, so at(index) and insert cost the same for
 * each kind, unlike the linked DList and SList, whose indexed access walks their nodes.
 */
abstract class SequenceBase implements Sequence, Cloneable, Serializable {
    private static final long serialVersionUID = 1L;
    private ArrayList<Object> items = new ArrayList<>();

    /** Each subclass hands out its own iterator type. */
    abstract ListIter iterator(java.util.List<Object> list, int index);

    final void copyFrom(Collection<?> c) { items.addAll(c); }
    final ArrayList<Object> items() { return items; }

    public int size() { return items.size(); }
    public boolean isEmpty() { return items.isEmpty(); }
    public void clear() { items.clear(); }
    public Object at(int index) { return items.get(index); }
    public void put(int index, Object o) { items.set(index, o); }
    public void insert(int index, Object o) { items.add(index, o); }
    public Object remove(int index) { return items.remove(index); }

    public Object remove(Enumeration position) {
        if (!(position instanceof ListIter) || ((ListIter) position).list != items)
            throw new IllegalArgumentException("iterator does not belong to this sequence");
        return items.remove(((ListIter) position).index);
    }

    public Object add(Object o) { items.add(o); return null; }
    public void pushBack(Object o) { items.add(o); }
    public void pushFront(Object o) { items.add(0, o); }
    public int indexOf(Object o) { return items.indexOf(o); }
    public boolean contains(Object o) { return items.contains(o); }

    public Enumeration elements() { return iterator(items, 0); }
    public ForwardIterator start() { return iterator(items, 0); }
    public ForwardIterator finish() { return iterator(items, items.size()); }

    /** Copy with its own element list (elements are shared). */
    public Object clone() {
        try {
            SequenceBase s = (SequenceBase) super.clone();
            s.items = new ArrayList<>(items);
            return s;
        } catch (CloneNotSupportedException e) {
            throw new InternalError(e);
        }
    }

    public boolean equals(Object o) {
        return o == this || (o != null && o.getClass() == getClass() && ((SequenceBase) o).items.equals(items));
    }

    public int hashCode() { return items.hashCode(); }

    public String toString() {
        String name = getClass().getSimpleName();
        StringBuilder b = new StringBuilder(name.isEmpty() ? "Sequence" : name).append("( ");
        for (Iterator<Object> i = items.iterator(); i.hasNext();) {
            b.append(i.next());
            if (i.hasNext()) b.append(", ");
        }
        return b.append(" )").toString();
    }
}

// Stand-in for the outside collection library com.objectspace.jgl: shared index-based iterator over a live java.util.List.
package com.objectspace.jgl;

import java.util.List;
import java.util.NoSuchElementException;

/**
 * Index-based iterator over a live list that the stub containers share; put throws when built
 * non-writable, as the ordered set's iterators are.
 */
class ListIter implements BidirectionalIterator {
    final Container owner;
    final List<Object> list;
    int index;
    final boolean writable;

    ListIter(Container owner, List<Object> list, int index, boolean writable) {
        this.owner = owner;
        this.list = list;
        this.index = index;
        this.writable = writable;
    }

    /** Position counted from the start of the container. */
    public int index() { return index; }
    public boolean atEnd() { return index >= list.size(); }
    public boolean hasMoreElements() { return !atEnd(); }

    public Object nextElement() {
        if (atEnd()) throw new NoSuchElementException();
        return list.get(index++);
    }

    public Object get() { return list.get(index); }

    public void put(Object o) {
        if (!writable) throw new UnsupportedOperationException("put on an ordered container");
        list.set(index, o);
    }

    public void advance() { index++; }
    public void retreat() { index--; }
    public Container getContainer() { return owner; }

    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new InternalError(e);
        }
    }

    public boolean equals(Object o) {
        return o instanceof ListIter && ((ListIter) o).list == list && ((ListIter) o).index == index;
    }

    public int hashCode() { return System.identityHashCode(list) * 31 + index; }
}

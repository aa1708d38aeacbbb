// Stand-in for the outside collection library com.objectspace.jgl: Sequence, an indexed linear container (Array, DList, SList).
package com.objectspace.jgl;

import java.util.Enumeration;
import java.util.NoSuchElementException;
import java.util.Objects;

public interface Sequence extends Container {
    Object at(int index);
    void put(int index, Object o);
    void insert(int index, Object o);
    /** Removes and returns the element at index. */
    Object remove(int index);
    /** Removes the element at the iterator's position and returns it. */
    Object remove(Enumeration position);
    ForwardIterator start();
    ForwardIterator finish();

    default Object add(Object o) { pushBack(o); return null; }
    default void pushBack(Object o) { insert(size(), o); }
    default void pushFront(Object o) { insert(0, o); }

    default Object popBack() {
        if (isEmpty()) throw new NoSuchElementException("popBack on an empty sequence");
        return remove(size() - 1);
    }

    default Object popFront() {
        if (isEmpty()) throw new NoSuchElementException("popFront on an empty sequence");
        return remove(0);
    }

    default Object front() {
        if (isEmpty()) throw new NoSuchElementException("front of an empty sequence");
        return at(0);
    }

    default Object back() {
        if (isEmpty()) throw new NoSuchElementException("back of an empty sequence");
        return at(size() - 1);
    }

    default int indexOf(Object o) {
        for (int i = 0, n = size(); i < n; i++)
            if (Objects.equals(at(i), o)) return i;
        return -1;
    }

    default boolean contains(Object o) { return indexOf(o) >= 0; }

    default int count(Object o) {
        int c = 0;
        for (int i = 0, n = size(); i < n; i++)
            if (Objects.equals(at(i), o)) c++;
        return c;
    }

    /** Removes every element equal to o; returns how many were removed. */
    default int remove(Object o) {
        int c = 0;
        for (int i = size() - 1; i >= 0; i--)
            if (Objects.equals(at(i), o)) { remove(i); c++; }
        return c;
    }
}

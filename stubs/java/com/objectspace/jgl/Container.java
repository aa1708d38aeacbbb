// Stand-in for the outside collection library com.objectspace.jgl: Container, the base interface of every collection.
package com.objectspace.jgl;

import java.io.Serializable;
import java.util.Enumeration;

public interface Container extends Serializable {
    int size();
    default boolean isEmpty() { return size() == 0; }
    void clear();
    /** Enumeration over the elements (for maps: the values). */
    Enumeration elements();
    /** Adds an element; returns null when added (sets/maps may return the element already held). */
    Object add(Object o);
}

// Stand-in for the outside collection library com.objectspace.jgl: ForwardIterator, a position in a container that moves forward.
package com.objectspace.jgl;

import java.util.Enumeration;

/** hasMoreElements() is !atEnd(); nextElement() returns get() and then advances. */
public interface ForwardIterator extends Enumeration, Cloneable {
    boolean atEnd();
    Object get();
    void put(Object o);
    void advance();
    Container getContainer();
    Object clone();
}

// Stand-in for the outside collection library com.objectspace.jgl: Array, a growable random-access Sequence.
package com.objectspace.jgl;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class Array extends SequenceBase {
    private static final long serialVersionUID = 1L;

    public Array() {}

    /** size null elements, to be filled with put(). */
    public Array(int size) { this(size, null); }

    public Array(int size, Object fill) { copyFrom(Collections.nCopies(size, fill)); }

    public Array(Object[] elements) { copyFrom(Arrays.asList(elements)); }

    public Array(Array other) { copyFrom(other.items()); }

    ListIter iterator(List<Object> list, int index) { return new ArrayIterator(this, list, index); }
}

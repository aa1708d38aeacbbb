// Stand-in for the outside collection library com.objectspace.jgl: ArrayIterator, the iterator returned by Array.elements()/start()/finish().
package com.objectspace.jgl;

import java.util.List;

public class ArrayIterator extends ListIter {
    ArrayIterator(Container owner, List<Object> list, int index) {
        super(owner, list, index, true);
    }
}

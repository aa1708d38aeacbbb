// Stand-in for the outside collection library com.objectspace.jgl: DListIterator, the iterator returned by DList.elements()/start()/finish().
package com.objectspace.jgl;

import java.util.List;

public class DListIterator extends ListIter {
    DListIterator(Container owner, List<Object> list, int index) {
        super(owner, list, index, true);
    }
}

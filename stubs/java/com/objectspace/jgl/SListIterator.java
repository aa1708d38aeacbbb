// Stand-in for the outside collection library com.objectspace.jgl: SListIterator, the iterator returned by SList.elements()/start()/finish().
package com.objectspace.jgl;

import java.util.List;

public class SListIterator extends ListIter {
    SListIterator(Container owner, List<Object> list, int index) {
        super(owner, list, index, true);
    }
}

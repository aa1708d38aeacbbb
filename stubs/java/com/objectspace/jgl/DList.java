// Stand-in for the outside collection library com.objectspace.jgl: DList, a doubly linked Sequence.
package com.objectspace.jgl;

import java.util.List;

public class DList extends SequenceBase {
    private static final long serialVersionUID = 1L;

    public DList() {}

    public DList(DList other) { copyFrom(other.items()); }

    ListIter iterator(List<Object> list, int index) { return new DListIterator(this, list, index); }
}

// Stand-in for the outside collection library com.objectspace.jgl: SList, a singly linked Sequence.
package com.objectspace.jgl;

import java.util.List;

public class SList extends SequenceBase {
    private static final long serialVersionUID = 1L;

    public SList() {}

    public SList(SList other) { copyFrom(other.items()); }

    ListIter iterator(List<Object> list, int index) { return new SListIterator(this, list, index); }
}

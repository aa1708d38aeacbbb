// Stand-in for the outside collection library com.objectspace.jgl: BidirectionalIterator, a ForwardIterator that can also move back.
package com.objectspace.jgl;

public interface BidirectionalIterator extends ForwardIterator {
    void retreat();
}

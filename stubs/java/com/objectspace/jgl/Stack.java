// Stand-in for the outside collection library com.objectspace.jgl: Stack, a LIFO adapter whose top is the back of a Sequence.
package com.objectspace.jgl;

import java.util.Enumeration;

public class Stack implements Container, Cloneable {
    private static final long serialVersionUID = 1L;
    private Sequence seq;

    public Stack() { this(new Array()); }

    /** Uses (does not copy) the given sequence as storage. */
    public Stack(Sequence sequence) { seq = sequence; }

    /** Copy: same kind of storage sequence, same elements. */
    public Stack(Stack other) { seq = Queue.copyOf(other.seq); }

    public Object push(Object o) { seq.pushBack(o); return null; }
    public Object pop() { return seq.popBack(); }
    public Object top() { return seq.back(); }
    public Object add(Object o) { return push(o); }
    public int size() { return seq.size(); }
    public boolean isEmpty() { return seq.isEmpty(); }
    public void clear() { seq.clear(); }

    /** Iterators of the storage sequence: getContainer() is that sequence, start() is the oldest entry. */
    public Enumeration elements() { return seq.elements(); }
    public ForwardIterator start() { return seq.start(); }
    public ForwardIterator finish() { return seq.finish(); }

    public Object clone() { return new Stack(this); }
    public boolean equals(Object o) { return o instanceof Stack && ((Stack) o).seq.equals(seq); }
    public int hashCode() { return seq.hashCode(); }
    public String toString() { return "Stack( " + seq + " )"; }
}

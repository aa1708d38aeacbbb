// Stand-in for the outside collection library com.objectspace.jgl: Queue, a FIFO adapter (push at the back, pop from the front).
package com.objectspace.jgl;

import java.util.Enumeration;

public class Queue implements Container, Cloneable {
    private static final long serialVersionUID = 1L;
    private Sequence seq;

    public Queue() { this(new SList()); }

    /** Uses (does not copy) the given sequence as storage. */
    public Queue(Sequence sequence) { seq = sequence; }

    public Queue(Queue other) { seq = copyOf(other.seq); }

    public Object push(Object o) { seq.pushBack(o); return null; }
    public Object add(Object o) { return push(o); }
    public Object pop() { return seq.popFront(); }
    public Object front() { return seq.front(); }
    public Object back() { return seq.back(); }
    public int size() { return seq.size(); }
    public boolean isEmpty() { return seq.isEmpty(); }
    public void clear() { seq.clear(); }
    public Enumeration elements() { return seq.elements(); }
    public ForwardIterator start() { return seq.start(); }
    public ForwardIterator finish() { return seq.finish(); }

    public Object clone() { return new Queue(this); }
    public boolean equals(Object o) { return o instanceof Queue && ((Queue) o).seq.equals(seq); }
    public int hashCode() { return seq.hashCode(); }
    public String toString() { return "Queue( " + seq + " )"; }

    /** A sequence of the same class holding the same elements (falls back to Array). */
    static Sequence copyOf(Sequence s) {
        if (s instanceof SequenceBase) return (Sequence) ((SequenceBase) s).clone();
        Sequence copy;
        try {
            copy = s.getClass().getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException | RuntimeException e) {
            copy = new Array();
        }
        for (int i = 0, n = s.size(); i < n; i++) copy.pushBack(s.at(i));
        return copy;
    }
}

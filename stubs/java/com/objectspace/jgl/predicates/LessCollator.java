// Stand-in for the outside collection library com.objectspace.jgl: predicates.LessCollator, orders objects' toString() with a Collator.
package com.objectspace.jgl.predicates;

import com.objectspace.jgl.BinaryPredicate;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.text.Collator;

public class LessCollator implements BinaryPredicate {
    private static final long serialVersionUID = 1L;
    /** Collators are not serializable; after deserialization one is rebuilt with the same settings. */
    private transient Collator collator;
    private int strength;
    private int decomposition;

    public LessCollator() { this(Collator.getInstance()); }

    public LessCollator(Collator collator) {
        this.collator = collator == null ? Collator.getInstance() : collator;
        this.strength = this.collator.getStrength();
        this.decomposition = this.collator.getDecomposition();
    }

    /** True when first.toString() collates before second.toString(). */
    public boolean execute(Object first, Object second) {
        return collator.compare(first.toString(), second.toString()) < 0;
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        collator = Collator.getInstance();
        collator.setStrength(strength);
        collator.setDecomposition(decomposition);
    }
}

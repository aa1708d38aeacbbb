// Stand-in for the outside collection library com.objectspace.jgl: predicates.LessString, orders objects by their toString().
package com.objectspace.jgl.predicates;

import com.objectspace.jgl.BinaryPredicate;

public class LessString implements BinaryPredicate {
    private static final long serialVersionUID = 1L;

    /** True when first.toString() sorts before second.toString(). */
    public boolean execute(Object first, Object second) {
        return first.toString().compareTo(second.toString()) < 0;
    }
}

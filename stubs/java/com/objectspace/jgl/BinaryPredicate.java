// Stand-in for the outside collection library com.objectspace.jgl: BinaryPredicate, a two-argument test (equality or ordering).
package com.objectspace.jgl;

import java.io.Serializable;

public interface BinaryPredicate extends Serializable {
    boolean execute(Object first, Object second);
}

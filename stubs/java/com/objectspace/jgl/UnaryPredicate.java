// Stand-in for the outside collection library com.objectspace.jgl: UnaryPredicate, a one-argument test.
package com.objectspace.jgl;

import java.io.Serializable;

public interface UnaryPredicate extends Serializable {
    boolean execute(Object o);
}

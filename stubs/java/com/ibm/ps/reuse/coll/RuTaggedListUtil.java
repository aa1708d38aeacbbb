// Stand-in for the outside topology-viewer helper library (com.ibm.ps.reuse): sorting a tagged list.
package com.ibm.ps.reuse.coll;

import java.util.ArrayList;
import java.util.List;

public class RuTaggedListUtil {
    public static List sort(RuTaggedList list, boolean ascending, boolean caseSensitive) {
        List sorted = new ArrayList(list.items_);
        sorted.sort(new RuComparators.Sortable(ascending, caseSensitive));
        return sorted;
    }
}

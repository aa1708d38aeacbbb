// Stand-in for the outside topology-viewer helper library (com.ibm.ps.reuse): comparators.
package com.ibm.ps.reuse.coll;

import com.ibm.ps.reuse.gen.IRuSortable;
import java.util.Comparator;

public class RuComparators {
    /** Orders IRuSortable objects by their sort strings. */
    public static class Sortable implements Comparator {
        private final boolean ascending_;
        private final boolean caseSensitive_;

        public Sortable(boolean ascending, boolean caseSensitive) {
            ascending_ = ascending;
            caseSensitive_ = caseSensitive;
        }

        public int compare(Object a, Object b) {
            String sa = ((IRuSortable) a).getSortString(), sb = ((IRuSortable) b).getSortString();
            int c = caseSensitive_ ? sa.compareTo(sb) : sa.compareToIgnoreCase(sb);
            return ascending_ ? c : -c;
        }
    }
}

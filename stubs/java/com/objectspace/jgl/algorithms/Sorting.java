// Stand-in for the outside collection library com.objectspace.jgl: algorithms.Sorting, in-place sorting of a Sequence.
package com.objectspace.jgl.algorithms;

import com.objectspace.jgl.BinaryPredicate;
import com.objectspace.jgl.Sequence;

public final class Sorting {
    private Sorting() {}

    /** Stable sort in place: pred(a, b) true means a comes before b. */
    public static void sort(Sequence seq, BinaryPredicate pred) {
        int n = seq.size();
        Object[] a = new Object[n];
        for (int i = 0; i < n; i++) a[i] = seq.at(i);
        mergeSort(a, new Object[n], 0, n, pred);
        for (int i = 0; i < n; i++) seq.put(i, a[i]);
    }

    private static void mergeSort(Object[] a, Object[] tmp, int lo, int hi, BinaryPredicate pred) {
        if (hi - lo < 2) return;
        int mid = (lo + hi) >>> 1;
        mergeSort(a, tmp, lo, mid, pred);
        mergeSort(a, tmp, mid, hi, pred);
        int i = lo, j = mid, k = lo;
        while (i < mid && j < hi) tmp[k++] = pred.execute(a[j], a[i]) ? a[j++] : a[i++];
        while (i < mid) tmp[k++] = a[i++];
        while (j < hi) tmp[k++] = a[j++];
        System.arraycopy(tmp, lo, a, lo, hi - lo);
    }
}

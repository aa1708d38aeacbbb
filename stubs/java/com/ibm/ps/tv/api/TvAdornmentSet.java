// Stand-in for the outside topology-viewer library (com.ibm.ps.tv): the adornments (icons) drawn on a node or line, each in a region.
package com.ibm.ps.tv.api;

import java.util.ArrayList;
import java.util.List;

public class TvAdornmentSet {
    final List<TvAdornment> adornments_ = new ArrayList<>();
    final List<Integer> regions_ = new ArrayList<>();

    public TvAdornmentSet(ITvAdornmentRegionalLayout layout) {}

    public void addAdornment(TvAdornment a, int region) {
        adornments_.add(a);
        regions_.add(region);
    }
}

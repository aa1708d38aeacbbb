// Stand-in for the outside topology-viewer library (com.ibm.ps.tv): the statuses an application knows.
package com.ibm.ps.tv.api;

import java.util.ArrayList;
import java.util.List;

public class TvStatusList implements java.io.Serializable {
    private final List<TvStatus> items_ = new ArrayList<>();

    public void add(TvStatus s) { items_.add(s); }

    public void removeByTag(String tag) { items_.removeIf(s -> s.getTag().equals(tag)); }

    public TvStatus findStatus(long status) {
        for (TvStatus s : items_) if (s.getStatus() == status) return s;
        return null;
    }

    public TvStatus get(int i) { return items_.get(i); }
}

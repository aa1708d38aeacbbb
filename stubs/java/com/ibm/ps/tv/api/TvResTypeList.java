// Stand-in for the outside topology-viewer library (com.ibm.ps.tv): the resource types an application knows.
package com.ibm.ps.tv.api;

import java.util.ArrayList;
import java.util.List;

public abstract class TvResTypeList implements java.io.Serializable {
    private final List<TvResType> types_ = new ArrayList<>();

    protected void add(TvResType t) { types_.add(t); }

    public TvResType findResType(String tag) {
        for (TvResType t : types_) if (t.getTag().equals(tag)) return t;
        return null;
    }

    public TvResType get(int i) { return types_.get(i); }

    public int size() { return types_.size(); }
}

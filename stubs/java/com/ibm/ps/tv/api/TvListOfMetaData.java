// Stand-in for the outside topology-viewer library (com.ibm.ps.tv): the metadata sets of all kinds of viewer data.
package com.ibm.ps.tv.api;

import com.ibm.ps.reuse.data.RuMetaData;
import java.util.HashMap;
import java.util.Map;

public class TvListOfMetaData implements java.io.Serializable {
    private final Map<String, RuMetaData> sets_ = new HashMap<>();

    TvListOfMetaData() {}

    void put(RuMetaData md) { sets_.put(md.getName(), md); }

    /** Replaces the set of the given name ("app", "res", "viewer", ...). */
    public void replaceMetaData(String name, RuMetaData md) { sets_.put(name, md); }

    public RuMetaData getAppProperties() { return sets_.get("app"); }

    public RuMetaData getViewerProperties() { return sets_.get("viewer"); }

    public RuMetaData getRes() { return sets_.get("res"); }

    public RuMetaData getResType() { return sets_.get("restype"); }

    public RuMetaData getResUpdate() { return sets_.get("resupdate"); }

    public RuMetaData getStatus() { return sets_.get("status"); }

    public RuMetaData getNodeForRes() { return sets_.get("node"); }

    public RuMetaData getLinkForRes() { return sets_.get("link"); }

    public RuMetaData getConnectionLink() { return sets_.get("conn"); }

    public RuMetaData getViewerText() { return sets_.get("text"); }
}

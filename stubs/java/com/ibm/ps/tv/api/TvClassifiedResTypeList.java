// Stand-in for the outside topology-viewer library (com.ibm.ps.tv): resource types sorted into node, connection and link types.
package com.ibm.ps.tv.api;

import java.util.ArrayList;
import java.util.List;

public class TvClassifiedResTypeList extends TvResTypeList {
    private final List<String> nodes_ = new ArrayList<>();
    private final List<String> conns_ = new ArrayList<>();
    private final List<String> links_ = new ArrayList<>();

    public void addNode(TvResType t) { add(t); nodes_.add(t.getTag()); }

    public void addConnection(TvResType t) { add(t); conns_.add(t.getTag()); }

    public String getNodeTag(int i) { return nodes_.get(i); }

    public int getConnectionCount() { return conns_.size(); }

    public String getConnectionTag(int i) { return conns_.get(i); }

    public int getLinkCount() { return links_.size(); }

    public String getLinkTag(int i) { return links_.get(i); }
}

// Stand-in for the outside topology-viewer library (com.ibm.ps.tv): the content of a view (resources, nodes, links, connections, texts, settings), also used as a selection.
package com.ibm.ps.tv.api;

public class TvViewerContentList implements java.io.Serializable {
    private final TvResList res_ = new TvResList();
    private final ATvMetaDataInstanceList nodes_ = new ATvMetaDataInstanceList();
    private final ATvMetaDataInstanceList links_ = new ATvMetaDataInstanceList();
    private final TvConnectionLinkList conns_ = new TvConnectionLinkList();
    private final ATvMetaDataInstanceList texts_ = new ATvMetaDataInstanceList();
    private TvViewerProperties props_;

    public void add(Object o) { addInstance((ATvMetaDataBasedInstance) o); }

    public void addInstance(ATvMetaDataBasedInstance i) {
        if (i instanceof TvRes) res_.add(i);
        else if (i instanceof TvNodeForRes) nodes_.add(i);
        else if (i instanceof TvLinkForRes) links_.add(i);
        else if (i instanceof TvConnectionLink) conns_.add(i);
        else if (i instanceof TvViewerText) texts_.add(i);
        else if (i instanceof TvViewerProperties) props_ = (TvViewerProperties) i;
        else throw new IllegalArgumentException("not viewer content: " + i);
    }

    public void clear() {
        res_.clear();
        nodes_.clear();
        links_.clear();
        conns_.clear();
        texts_.clear();
        props_ = null;
    }

    public TvResList getResList() { return res_; }

    public ATvMetaDataInstanceList getNodeForResList() { return nodes_; }

    public ATvMetaDataInstanceList getLinkForResList() { return links_; }

    public TvConnectionLinkList getConnectionLinkList() { return conns_; }

    public ATvMetaDataInstanceList getViewerTextList() { return texts_; }

    public int getNodeForResCount() { return nodes_.size(); }

    /** Nodes, links and connections (and resources when withRes). */
    public int totalSelectedCount(boolean withRes) { return nodes_.size() + links_.size() + conns_.size() + (withRes ? res_.size() : 0); }

    public boolean hasViewerProperties() { return props_ != null; }

    public TvViewerProperties getViewerProperties() { return props_; }

    /** Counts of a content list: all elements, those standing for resources, the others, nodes, connections, links. */
    public abstract static class Snapshot {
        public int sTotal;
        public int sTopo;
        public int sNonTopo;
        public int iNode;
        public int iConn;
        public int iLink;

        protected Snapshot(TvViewerContentList vcl) {
            iNode = vcl.nodes_.size();
            iConn = vcl.conns_.size();
            iLink = vcl.links_.size();
            sTopo = iNode + iConn + iLink;
            sNonTopo = vcl.texts_.size();
            sTotal = sTopo + sNonTopo;
        }
    }
}

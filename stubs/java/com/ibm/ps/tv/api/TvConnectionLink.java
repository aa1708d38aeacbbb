// Stand-in for the outside topology-viewer library (com.ibm.ps.tv): a connection line between two nodes, with a resource type and a visibility state.
package com.ibm.ps.tv.api;

import com.ibm.ps.reuse.data.RuMetaData;

public class TvConnectionLink extends ATvMetaDataBasedInstance {
    private final UIStates states_ = new UIStates();

    public TvConnectionLink(RuMetaData md, String tag, String resType, String fromNode, String toNode) {
        super(md, tag);
        setString("ref.rt", resType);
        setString("from", fromNode);
        setString("to", toNode);
    }

    public TvConnectionLink(RuMetaData md, String tag, String resType, String fromNode, String toNode, String name) {
        this(md, tag, resType, fromNode, toNode);
        setString("name", name);
    }

    public UIStates getUIStates() { return states_; }

    /** Visibility 4 draws the line ghosted. */
    public static class UIStates implements java.io.Serializable {
        private int visibility_;

        public void setVisibility(int v) { visibility_ = v; }

        public int getVisibility() { return visibility_; }
    }
}

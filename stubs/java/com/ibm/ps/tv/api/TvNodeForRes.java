// Stand-in for the outside topology-viewer library (com.ibm.ps.tv): the node that shows a resource, with its layout attributes.
package com.ibm.ps.tv.api;

import com.ibm.ps.reuse.data.RuMetaData;

public class TvNodeForRes extends ATvMetaDataBasedInstance {
    private final LayoutAttributes layout_ = new LayoutAttributes();

    /** res is the TvRes shown or its tag. */
    public TvNodeForRes(RuMetaData md, String tag, Object res) {
        super(md, tag);
        setString("ref.res", res instanceof TvRes ? ((TvRes) res).getTag() : String.valueOf(res));
    }

    public String getResTag() { return getString("ref.res"); }

    public LayoutAttributes getLayoutAttributes() { return layout_; }

    /** Layout hints: the group (row) of the node; whether it is a bus. */
    public static class LayoutAttributes implements java.io.Serializable {
        private String group_;
        private boolean bus_;

        public String getGroup() { return group_; }

        public void setGroup(String g) { group_ = g; }

        public boolean getBus() { return bus_; }
    }
}

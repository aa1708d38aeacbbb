// Stand-in for the outside topology-viewer library (com.ibm.ps.tv): a line between two nodes that shows a resource.
package com.ibm.ps.tv.api;

import com.ibm.ps.reuse.data.RuMetaData;

public class TvLinkForRes extends ATvMetaDataBasedInstance {
    public TvLinkForRes(RuMetaData md, String tag, TvRes res, TvNodeForRes from, TvNodeForRes to) {
        super(md, tag);
        setString("ref.res", res.getTag());
        setString("from", from.getTag());
        setString("to", to.getTag());
    }
}

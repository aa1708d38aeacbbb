// Stand-in for the outside topology-viewer library (com.ibm.ps.tv): puts the nodes (and their resources) that meet the criteria in the data.
package com.ibm.ps.tv.api.cmd;

import com.ibm.ps.tv.api.TvNodeForRes;
import com.ibm.ps.tv.api.TvRes;
import com.ibm.ps.tv.api.TvSwingViewer;
import com.ibm.ps.tv.api.TvViewerContentList;

public class TvAnyFind extends ATvCmd {
    private final ATvFindCriteria criteria_;

    public TvAnyFind(ATvFindCriteria criteria, Object within, Object options) {
        super(SM_ALL);
        criteria_ = criteria;
    }

    public boolean perform(TvCmdData data) {
        TvSwingViewer viewer = data.getViewer();
        TvViewerContentList found = new TvViewerContentList();
        for (TvNodeForRes node : viewer.nodes()) {
            boolean hidden = viewer.isHidden(node.getTag());
            if (hidden ? !criteria_.hidden_ : !criteria_.shown_) continue;
            TvRes res = viewer.resOf(node);
            if (criteria_.matches(res != null ? res.getString("name") : node.getString("name"), res)) {
                found.addInstance(node);
                if (res != null) found.addInstance(res);
            }
        }
        TvCmdUtil.setVCL(data, found);
        return true;
    }
}

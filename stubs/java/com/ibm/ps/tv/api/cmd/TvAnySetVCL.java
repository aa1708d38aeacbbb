// Stand-in for the outside topology-viewer library (com.ibm.ps.tv): puts a content list in the data.
package com.ibm.ps.tv.api.cmd;

import com.ibm.ps.tv.api.TvViewerContentList;

public class TvAnySetVCL extends ATvCmd {
    private final TvViewerContentList vcl_;

    public TvAnySetVCL(TvViewerContentList vcl) {
        super(SM_ALL);
        vcl_ = vcl;
    }

    public boolean perform(TvCmdData data) {
        TvCmdUtil.setVCL(data, vcl_);
        return true;
    }
}

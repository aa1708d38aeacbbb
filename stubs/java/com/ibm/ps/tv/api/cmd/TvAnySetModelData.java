// Stand-in for the outside topology-viewer library (com.ibm.ps.tv): makes the content list of the data the content of the view.
package com.ibm.ps.tv.api.cmd;

public class TvAnySetModelData extends ATvCmd {
    public TvAnySetModelData() { super(SM_ALL); }

    public boolean perform(TvCmdData data) {
        data.getViewer().getModel().setModelData(TvCmdUtil.getVCL(data));
        return true;
    }
}

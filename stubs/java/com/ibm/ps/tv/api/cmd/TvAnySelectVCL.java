// Stand-in for the outside topology-viewer library (com.ibm.ps.tv): adds the content list of the data to the selection.
package com.ibm.ps.tv.api.cmd;

public class TvAnySelectVCL extends ATvCmd {
    public TvAnySelectVCL() { super(SM_ALL); }

    public boolean perform(TvCmdData data) {
        if (TvCmdUtil.getVCL(data) != null) data.getViewer().select(TvCmdUtil.getVCL(data));
        return true;
    }
}

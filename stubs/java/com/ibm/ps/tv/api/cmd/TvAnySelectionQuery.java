// Stand-in for the outside topology-viewer library (com.ibm.ps.tv): puts the selection in the data.
package com.ibm.ps.tv.api.cmd;

public class TvAnySelectionQuery extends ATvCmd {
    public TvAnySelectionQuery() { super(SM_ALL); }

    public boolean perform(TvCmdData data) {
        TvCmdUtil.setVCL(data, data.getViewer().selection());
        return true;
    }
}

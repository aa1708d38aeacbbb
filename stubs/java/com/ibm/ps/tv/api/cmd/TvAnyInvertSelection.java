// Stand-in for the outside topology-viewer library (com.ibm.ps.tv): selects every shown element that was not selected, and only those.
package com.ibm.ps.tv.api.cmd;

public class TvAnyInvertSelection extends ATvCmd {
    public TvAnyInvertSelection() { super(SM_ALL); }

    public boolean perform(TvCmdData data) {
        data.getViewer().invertSelection();
        return true;
    }
}

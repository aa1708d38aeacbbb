// Stand-in for the outside topology-viewer library (com.ibm.ps.tv): clears the selection.
package com.ibm.ps.tv.api.cmd;

public class TvAnyDeselectAll extends ATvCmd {
    public TvAnyDeselectAll() { super(SM_ALL); }

    public boolean perform(TvCmdData data) {
        data.getViewer().deselectAll();
        return true;
    }
}

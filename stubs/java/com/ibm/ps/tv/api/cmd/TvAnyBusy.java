// Stand-in for the outside topology-viewer library (com.ibm.ps.tv): shows or ends the busy cursor.
package com.ibm.ps.tv.api.cmd;

public class TvAnyBusy extends ATvCmd {
    private final boolean on_;

    public TvAnyBusy(boolean on) {
        super(SM_ALL);
        on_ = on;
    }

    public boolean perform(TvCmdData data) {
        data.getViewer().setBusy(on_);
        return true;
    }
}

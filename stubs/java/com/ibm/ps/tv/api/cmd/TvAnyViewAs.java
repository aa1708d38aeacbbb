// Stand-in for the outside topology-viewer library (com.ibm.ps.tv): switches the view to the graphic or the table.
package com.ibm.ps.tv.api.cmd;

public class TvAnyViewAs extends ATvCmd {
    private final String to_;

    /** to: the mode shown after; from: the mode the command is offered in. */
    public TvAnyViewAs(String to, String from) {
        super(from);
        to_ = to;
    }

    public boolean perform(TvCmdData data) {
        data.getViewer().switchMode(to_);
        return true;
    }
}

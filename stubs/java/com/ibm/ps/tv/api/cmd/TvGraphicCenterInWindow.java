// Stand-in for the outside topology-viewer library (com.ibm.ps.tv): scrolls the graph to the middle of the window.
package com.ibm.ps.tv.api.cmd;

public class TvGraphicCenterInWindow extends ATvCmd {
    public TvGraphicCenterInWindow() { super(SM_GRAPHIC); }

    public boolean perform(TvCmdData data) {
        data.getViewer().center();
        return true;
    }
}

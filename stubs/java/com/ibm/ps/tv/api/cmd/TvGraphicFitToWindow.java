// Stand-in for the outside topology-viewer library (com.ibm.ps.tv): zooms so that the whole graph fits the window.
package com.ibm.ps.tv.api.cmd;

public class TvGraphicFitToWindow extends ATvCmd {
    public TvGraphicFitToWindow() { super(SM_GRAPHIC); }

    public boolean perform(TvCmdData data) {
        data.getViewer().fit();
        return true;
    }
}

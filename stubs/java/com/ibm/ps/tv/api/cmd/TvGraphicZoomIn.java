// Stand-in for the outside topology-viewer library (com.ibm.ps.tv): zooms in one step.
package com.ibm.ps.tv.api.cmd;

public class TvGraphicZoomIn extends ATvCmd {
    public TvGraphicZoomIn() { super(SM_GRAPHIC); }

    public boolean perform(TvCmdData data) {
        data.getViewer().setZoom(data.getViewer().getZoom() * 1.25);
        return true;
    }
}

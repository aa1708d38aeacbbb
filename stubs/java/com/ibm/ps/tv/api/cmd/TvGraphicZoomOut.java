// Stand-in for the outside topology-viewer library (com.ibm.ps.tv): zooms out one step.
package com.ibm.ps.tv.api.cmd;

public class TvGraphicZoomOut extends ATvCmd {
    public TvGraphicZoomOut() { super(SM_GRAPHIC); }

    public boolean perform(TvCmdData data) {
        data.getViewer().setZoom(data.getViewer().getZoom() / 1.25);
        return true;
    }
}

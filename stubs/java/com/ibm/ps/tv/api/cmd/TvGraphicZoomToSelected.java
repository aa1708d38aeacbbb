// Stand-in for the outside topology-viewer library (com.ibm.ps.tv): zooms to the selected nodes.
package com.ibm.ps.tv.api.cmd;

public class TvGraphicZoomToSelected extends ATvCmd {
    public TvGraphicZoomToSelected() { super(SM_GRAPHIC); }

    public boolean perform(TvCmdData data) {
        data.getViewer().zoomToSelected();
        return true;
    }
}

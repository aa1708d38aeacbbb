// Stand-in for the outside topology-viewer library (com.ibm.ps.tv): straightens the selected lines.
package com.ibm.ps.tv.api.cmd;

public class TvGraphicRemoveBends extends ATvCmd {
    public TvGraphicRemoveBends() { super(SM_GRAPHIC); }

    public boolean perform(TvCmdData data) {
        data.getViewer().removeBends();
        return true;
    }
}

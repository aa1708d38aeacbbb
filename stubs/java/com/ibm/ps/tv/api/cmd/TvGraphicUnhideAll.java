// Stand-in for the outside topology-viewer library (com.ibm.ps.tv): shows every hidden node again.
package com.ibm.ps.tv.api.cmd;

public class TvGraphicUnhideAll extends ATvCmd {
    public TvGraphicUnhideAll(boolean basic, boolean enhanced) { super(SM_GRAPHIC); }

    public boolean perform(TvCmdData data) {
        data.getViewer().unhideAll();
        return true;
    }
}

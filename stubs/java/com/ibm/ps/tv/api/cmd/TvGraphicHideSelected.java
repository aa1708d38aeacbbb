// Stand-in for the outside topology-viewer library (com.ibm.ps.tv): hides the selected nodes and their lines.
package com.ibm.ps.tv.api.cmd;

public class TvGraphicHideSelected extends ATvCmd {
    /** basic: the plain hide (the only kind here). */
    public TvGraphicHideSelected(boolean deselect, boolean basic) { super(SM_GRAPHIC); }

    public boolean perform(TvCmdData data) {
        data.getViewer().hideSelected();
        return true;
    }
}

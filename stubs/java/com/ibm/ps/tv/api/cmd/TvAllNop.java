// Stand-in for the outside topology-viewer library (com.ibm.ps.tv): a command that does nothing but call its graphic or table hook.
package com.ibm.ps.tv.api.cmd;

public class TvAllNop extends ATvCmd {
    public TvAllNop() { super(SM_ALL); }

    public void graphicImpl(TvCmdData data) {}

    public void tableImpl(TvCmdData data) {}

    public boolean perform(TvCmdData data) {
        if (data.getViewer().getMode().equals(SM_GRAPHIC)) graphicImpl(data);
        else tableImpl(data);
        return true;
    }
}

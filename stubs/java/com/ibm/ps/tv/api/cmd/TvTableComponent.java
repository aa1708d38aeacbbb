// Stand-in for the outside topology-viewer library (com.ibm.ps.tv): puts the table bean in the data ("table.component").
package com.ibm.ps.tv.api.cmd;

public class TvTableComponent extends ATvCmd {
    public TvTableComponent() { super(SM_ALL); }

    public boolean perform(TvCmdData data) {
        data.setObject("table.component", data.getViewer().getTable());
        return true;
    }
}

// Stand-in for the outside topology-viewer library (com.ibm.ps.tv): a command that ends its sequence when performExit says so.
package com.ibm.ps.tv.api.cmd;

public abstract class TvAllExit extends ATvCmd {
    protected TvAllExit() { super(SM_ALL); }

    protected abstract boolean performExit(TvCmdData data);

    public boolean perform(TvCmdData data) { return !performExit(data); }
}

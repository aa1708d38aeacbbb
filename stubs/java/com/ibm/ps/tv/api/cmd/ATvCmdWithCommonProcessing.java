// Stand-in for the outside topology-viewer library (com.ibm.ps.tv): a command with one hook for every mode.
package com.ibm.ps.tv.api.cmd;

public abstract class ATvCmdWithCommonProcessing extends ATvCmd {
    protected ATvCmdWithCommonProcessing(String modes) { super(modes); }

    public abstract void commonProcessing(TvCmdData data);

    public boolean perform(TvCmdData data) {
        commonProcessing(data);
        return true;
    }
}

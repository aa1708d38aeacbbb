// Stand-in for the outside topology-viewer library (com.ibm.ps.tv): a command a viewer runs, in the modes ("graphic", "table") it supports.
package com.ibm.ps.tv.api.cmd;

public abstract class ATvCmd {
    public static final String SM_ALL = "graphic table";
    public static final String SM_ANY_VIEWER = SM_ALL;
    public static final String SM_GRAPHIC = "graphic";

    private final String modes_;

    protected ATvCmd(String modes) { modes_ = modes; }

    public boolean isRuntimeModeSupported(String mode) { return modes_.contains(mode); }

    /** Runs on the viewer of data (on the Swing thread); false ends a command sequence. */
    public abstract boolean perform(TvCmdData data);
}

// Stand-in for the outside topology-viewer library (com.ibm.ps.tv): commands run in order on one data object, until one ends the sequence.
package com.ibm.ps.tv.api.cmd;

import java.util.ArrayList;
import java.util.List;

public class TvCmdSequence extends ATvCmd {
    private final List<ATvCmd> cmds_ = new ArrayList<>();

    public TvCmdSequence(String modes) { super(modes); }

    public TvCmdSequence add(ATvCmd cmd) {
        cmds_.add(cmd);
        return this;
    }

    public boolean perform(TvCmdData data) {
        String mode = data.getViewer().getMode();
        for (ATvCmd cmd : cmds_) if (cmd.isRuntimeModeSupported(mode) && !cmd.perform(data)) return false;
        return true;
    }
}

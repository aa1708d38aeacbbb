// Stand-in for the outside topology-viewer library (com.ibm.ps.tv): binds a key to a command in the view.
package com.ibm.ps.tv.api.cmd;

import javax.swing.KeyStroke;

public class TvGraphicKeyboardAccelerator extends ATvCmd {
    private final KeyStroke key_;
    private final ATvCmd cmd_;

    public TvGraphicKeyboardAccelerator(KeyStroke key, ATvCmd cmd) {
        super(SM_GRAPHIC);
        key_ = key;
        cmd_ = cmd;
    }

    public boolean perform(TvCmdData data) {
        data.getViewer().bindKey(key_, cmd_);
        return true;
    }
}

// Stand-in for the outside topology-viewer library (com.ibm.ps.tv): a small window showing the whole graph; objectHouseKeeping closes it.
package com.ibm.ps.tv.api.cmd;

import javax.swing.JDialog;

public class TvGraphicOverview extends ATvCmd {
    private final String title_;
    private JDialog window_;

    public TvGraphicOverview(String title) {
        super(SM_GRAPHIC);
        title_ = title;
    }

    public boolean perform(TvCmdData data) {
        if (window_ == null || !window_.isDisplayable()) window_ = data.getViewer().showOverview(title_);
        else window_.toFront();
        return true;
    }

    public void objectHouseKeeping() {
        if (window_ != null) window_.dispose();
        window_ = null;
    }
}

// Stand-in for the outside topology-viewer library (com.ibm.ps.tv): the icon of the node's resource type.
package com.ibm.ps.tv.plugins.topo;

import com.ibm.ps.tv.api.ITvApp;
import com.ibm.ps.tv.api.ITvRenderInfo;
import com.ibm.ps.tv.api.TvAdornment;
import com.ibm.ps.tv.api.TvResType;
import javax.swing.ImageIcon;

public class ResTypeNodeIcon extends TvAdornment {
    public ResTypeNodeIcon(short size) { super(size, 0.0); }

    protected ImageIcon getIcon(ITvRenderInfo info) {
        if (info.getDEI().getRes() == null) return null;
        ITvApp app = info.getApp();
        TvResType type = app.getResTypeList().findResType(info.getDEI().getRes().getResTypeRefTag());
        return type == null || !type.containsKey("img2") ? null : app.getAppSupport().getResourceIcon(type.getString("img2"));
    }
}

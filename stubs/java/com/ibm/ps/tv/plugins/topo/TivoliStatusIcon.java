// Stand-in for the outside topology-viewer library (com.ibm.ps.tv): the icon of the element's status, when that status is shown.
package com.ibm.ps.tv.plugins.topo;

import com.ibm.ps.tv.api.ITvRenderInfo;
import com.ibm.ps.tv.api.TvAdornment;
import com.ibm.ps.tv.api.TvStatus;
import javax.swing.ImageIcon;

public class TivoliStatusIcon extends TvAdornment {
    public TivoliStatusIcon(short size) { super(size, 0.0); }

    protected ImageIcon getIcon(ITvRenderInfo info) {
        if (info.getDEI().getRes() == null) return null;
        TvStatus s = info.getApp().getStatusList().findStatus(info.getDEI().getRes().getStatus());
        return s == null || !s.getStatusAttributes().getShow() ? null : s.getCachedImage1();
    }
}

// Stand-in for the outside topology-viewer library (com.ibm.ps.tv): the icon of the node's resource type, left out when the node's status icon is to be honoured and hidden.
package com.ibm.ps.tv.plugins.topo;

import com.ibm.ps.tv.api.ITvRenderInfo;
import com.ibm.ps.tv.api.TvStatus;
import javax.swing.ImageIcon;

public class TivoliNodeIcon extends ResTypeNodeIcon {
    private boolean honorStatusShow_;

    public TivoliNodeIcon(short size) { super(size); }

    public TivoliNodeIcon setHonorStatusShowState(boolean b) {
        honorStatusShow_ = b;
        return this;
    }

    protected ImageIcon getIcon(ITvRenderInfo info) {
        ImageIcon icon = super.getIcon(info);
        if (icon == null && info.getDEI().getRes() != null) {
            TvStatus s = info.getApp().getStatusList().findStatus(info.getDEI().getRes().getStatus());
            if (s != null && (!honorStatusShow_ || s.getStatusAttributes().getShow())) icon = s.getCachedImage1();
        }
        return icon;
    }
}

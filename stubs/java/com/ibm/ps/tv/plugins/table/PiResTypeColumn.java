// Stand-in for the outside topology-viewer library (com.ibm.ps.tv): the resource-type column (the type's display name).
package com.ibm.ps.tv.plugins.table;

import com.ibm.ps.tv.api.ITvApp;
import com.ibm.ps.tv.api.ITvDisplayableElementInfo;
import com.ibm.ps.tv.api.ITvViewer;
import com.ibm.ps.tv.api.TvResType;

public class PiResTypeColumn extends APiColumn {
    public PiResTypeColumn(ITvViewer viewer) { super(viewer, "ref.rt", "com.ibm.ps.tv.res.rt"); }

    public Object getValue(ITvDisplayableElementInfo info) {
        if (info.getRes() == null) return null;
        ITvApp app = viewer_.getApp();
        TvResType type = app.getResTypeList().findResType(info.getRes().getResTypeRefTag());
        return type == null ? info.getRes().getResTypeRefTag() : app.getAppSupport().getNlsText(app.getLocale(), type.getString("nls"));
    }
}

// Stand-in for the outside topology-viewer library (com.ibm.ps.tv): the status column (the status's text).
package com.ibm.ps.tv.plugins.table;

import com.ibm.ps.tv.api.ITvDisplayableElementInfo;
import com.ibm.ps.tv.api.ITvViewer;
import com.ibm.ps.tv.api.TvSwingViewer;

public class PiStatusColumn extends APiColumn {
    public PiStatusColumn(ITvViewer viewer) { super(viewer, "status", "com.ibm.ps.tv.res.stat"); }

    public Object getValue(ITvDisplayableElementInfo info) { return info.getRes() == null ? null : ((TvSwingViewer) viewer_).statusText(info.getRes().getStatus()); }
}

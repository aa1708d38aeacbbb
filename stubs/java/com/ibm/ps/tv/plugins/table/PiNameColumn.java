// Stand-in for the outside topology-viewer library (com.ibm.ps.tv): the name column.
package com.ibm.ps.tv.plugins.table;

import com.ibm.ps.tv.api.ITvDisplayableElementInfo;
import com.ibm.ps.tv.api.ITvViewer;

public class PiNameColumn extends APiColumn {
    public PiNameColumn(ITvViewer viewer) { super(viewer, "name", "com.ibm.ps.tv.res.name"); }

    public Object getValue(ITvDisplayableElementInfo info) { return info.getName(); }
}

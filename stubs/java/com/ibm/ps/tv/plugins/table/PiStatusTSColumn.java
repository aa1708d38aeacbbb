// Stand-in for the outside topology-viewer library (com.ibm.ps.tv): the status-time column, shown with a date renderer.
package com.ibm.ps.tv.plugins.table;

import com.ibm.ps.tv.api.ITvDisplayableElementInfo;
import com.ibm.ps.tv.api.ITvViewer;
import com.ibm.ps.uil.mcsftable.UilMCSFTableDateRenderer;
import javax.swing.table.TableCellRenderer;

public abstract class PiStatusTSColumn extends APiColumn {
    protected PiStatusTSColumn(ITvViewer viewer, String headerKey) { super(viewer, "status.ts", headerKey); }

    public Object getValue(ITvDisplayableElementInfo info) { return info.getRes() == null ? null : info.getRes().getStatusTS(); }

    protected void customizeCellRenderer(UilMCSFTableDateRenderer renderer) {}

    public TableCellRenderer makeRenderer() {
        UilMCSFTableDateRenderer r = new UilMCSFTableDateRenderer();
        customizeCellRenderer(r);
        return r;
    }
}

// Stand-in for the outside topology-viewer library (com.ibm.ps.tv): a column of the table view: id, header text key, value of an element.
package com.ibm.ps.tv.plugins.table;

import com.ibm.ps.tv.api.ITvDisplayableElementInfo;
import com.ibm.ps.tv.api.ITvViewer;
import javax.swing.table.TableCellRenderer;

public abstract class APiColumn {
    protected final ITvViewer viewer_;
    private final String id_;
    private final String headerKey_;

    protected APiColumn(ITvViewer viewer, String id, String headerKey) {
        viewer_ = viewer;
        id_ = id;
        headerKey_ = headerKey;
    }

    public String getIdentifier() { return id_; }

    public String getHeaderKey() { return headerKey_; }

    public abstract Object getValue(ITvDisplayableElementInfo info);

    public Class getColumnClass() { return String.class; }

    /** A renderer for the cells, or null for the default. */
    public TableCellRenderer makeRenderer() { return null; }
}

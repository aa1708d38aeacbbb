// Stand-in for the outside topology-viewer library (com.ibm.ps.tv): a plug-in that gives the columns of the table view.
package com.ibm.ps.tv.api;

import com.ibm.ps.tv.plugins.table.APiColumn;
import java.util.ArrayList;
import java.util.List;

public interface ITvTableColumnsPlugin {
    COLUMNS getColumns(ITvViewer viewer);

    /** The columns, in order. */
    class COLUMNS {
        final List<APiColumn> columns_ = new ArrayList<>();

        public COLUMNS addColumn(APiColumn c) {
            columns_.add(c);
            return this;
        }
    }
}

// Stand-in for the outside topology-viewer helper library (com.ibm.ps.reuse): the data flavour of dragged viewer data.
package com.ibm.ps.reuse.dnd;

import java.awt.datatransfer.DataFlavor;

public class RuDndTransferable {
    private static final DataFlavor FLAVOR = new DataFlavor(ARuDndDragSource.TransferData.class, "viewer data");

    public static DataFlavor transferDataFlavor() { return FLAVOR; }
}

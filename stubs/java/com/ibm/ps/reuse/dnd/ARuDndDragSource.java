// Stand-in for the outside topology-viewer helper library (com.ibm.ps.reuse): a drag source and the data it carries.
package com.ibm.ps.reuse.dnd;

public class ARuDndDragSource {
    /** Data carried by a drag. */
    public static class TransferData implements java.io.Serializable {
    }
}

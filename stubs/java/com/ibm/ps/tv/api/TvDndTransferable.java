// Stand-in for the outside topology-viewer library (com.ibm.ps.tv): the viewer data dragged from a view.
package com.ibm.ps.tv.api;

public class TvDndTransferable {
}

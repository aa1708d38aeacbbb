// Stand-in for the outside topology-viewer library (com.ibm.ps.tv): the regions of a node where adornments are drawn.
package com.ibm.ps.tv.api;

public interface ITvAdornmentRegionalLayout {
    int CENTER = 0;
    int NW = 1;
    int SW = 2;
}

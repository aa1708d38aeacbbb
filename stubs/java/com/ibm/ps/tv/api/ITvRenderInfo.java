// Stand-in for the outside topology-viewer library (com.ibm.ps.tv): what an adornment is drawn for.
package com.ibm.ps.tv.api;

public interface ITvRenderInfo {
    ITvDisplayableElementInfo getDEI();

    double getZoom();

    ITvApp getApp();
}

// Stand-in for the outside topology-viewer library (com.ibm.ps.tv): what a viewer tells its owner.
package com.ibm.ps.tv.api;

import java.awt.event.MouseEvent;

public interface ITvViewerCallbacks {
    void uiSelectionChanged(TvViewerContentList selection);

    void contextMenuRequested(TvViewerContentList underMouse, MouseEvent e);

    void defaultActionRequested(TvViewerContentList underMouse, MouseEvent e);

    String uiTooltipRequested(ITvDisplayableElementInfo info);

    /** Once, when content is first shown: state 0. */
    void uiInitialDisplay(int state, int extendedState);

    void uiModeChanged(String mode);

    void uiResizedByOperator();
}

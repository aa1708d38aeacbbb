// Stand-in for the outside topology-viewer library (com.ibm.ps.tv): actions that run viewer commands.
package com.ibm.ps.tv.apputil;

import com.ibm.ps.tv.api.TvViewerContentList;

public class TvCmdAction {
    /** Enables an action from the selection. */
    public interface Enablement {
        boolean vclBasedEnablement(TvViewerContentList selection);
    }
}

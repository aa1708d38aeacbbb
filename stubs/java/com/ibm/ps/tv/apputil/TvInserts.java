// Stand-in for the outside topology-viewer library (com.ibm.ps.tv): the values a status line shows: counts of nodes, hidden nodes, selected elements, and the zoom.
package com.ibm.ps.tv.apputil;

import com.ibm.ps.tv.api.ITvViewer;
import com.ibm.ps.tv.api.TvSwingViewer;
import com.ibm.ps.tv.api.TvViewerContentList;
import java.util.HashMap;
import java.util.Map;

public class TvInserts {
    public static Map makeStatusLine(ITvViewer viewer, TvViewerContentList selection) {
        TvSwingViewer v = (TvSwingViewer) viewer;
        Map<String, Object> m = new HashMap<>();
        m.put("nodes", v.getModel().getModelData().getNodeForResCount());
        m.put("hidden", v.hiddenCount());
        m.put("selected", selection == null ? 0 : selection.totalSelectedCount(false));
        m.put("zoom", Math.round(v.getZoom() * 100) + "%");
        return m;
    }
}

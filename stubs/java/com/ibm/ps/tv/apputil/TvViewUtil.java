// Stand-in for the outside topology-viewer library (com.ibm.ps.tv): choosing the mode of a view from its size.
package com.ibm.ps.tv.apputil;

import com.ibm.ps.tv.api.TvViewerContentList;
import com.ibm.ps.tv.api.TvViewerProperties;

public class TvViewUtil {
    /** "table" when the content has more nodes than crit allows in a graphic, else the default mode. */
    public static String calculateMode(TvViewerContentList vcl, ModeCriteria crit) {
        return vcl.getNodeForResCount() > crit.maxGraphicNodes_ ? "table" : crit.defaultMode_;
    }

    public static class ModeCriteria {
        public String defaultMode_;
        public int maxGraphicNodes_;

        public ModeCriteria(TvViewerProperties props) {
            defaultMode_ = props.getString("mode");
            maxGraphicNodes_ = Integer.MAX_VALUE;
        }
    }
}

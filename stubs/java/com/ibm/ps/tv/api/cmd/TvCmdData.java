// Stand-in for the outside topology-viewer library (com.ibm.ps.tv): the values passed along the commands of one run ("cd.vcl", "cd.topoAdapter", ...).
package com.ibm.ps.tv.api.cmd;

import com.ibm.ps.reuse.data.RuPoint;
import com.ibm.ps.tv.api.TvSwingViewer;
import java.util.HashMap;
import java.util.Map;

public class TvCmdData {
    private final Map<String, Object> values_ = new HashMap<>();
    private TvSwingViewer viewer_;

    public Object getObject(String key) { return values_.get(key); }

    public void setObject(String key, Object value) { values_.put(key, value); }

    public void setPoint(String key, RuPoint p) { values_.put(key, p); }

    /** Called by the viewer that runs the commands. */
    public void attach(TvSwingViewer viewer) { viewer_ = viewer; }

    public TvSwingViewer getViewer() { return viewer_; }
}

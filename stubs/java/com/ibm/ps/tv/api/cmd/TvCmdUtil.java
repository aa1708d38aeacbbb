// Stand-in for the outside topology-viewer library (com.ibm.ps.tv): helpers on command data.
package com.ibm.ps.tv.api.cmd;

import com.ibm.ps.tv.api.TvViewerContentList;

public class TvCmdUtil {
    public static TvViewerContentList getVCL(TvCmdData data) { return (TvViewerContentList) data.getObject("cd.vcl"); }

    static void setVCL(TvCmdData data, TvViewerContentList vcl) { data.setObject("cd.vcl", vcl); }
}

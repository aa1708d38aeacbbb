// Stand-in for the outside topology-viewer library (com.ibm.ps.tv): the plug-in that names the adornments drawn on nodes and lines.
package com.ibm.ps.tv.plugins.topo;

import java.util.List;

public abstract class TivoliTopologyRendererPlugin {
    protected TivoliTopologyRendererPlugin() {}

    public abstract List getNodeAdornmentSets();

    public abstract List getLinkAdornmentSets();
}

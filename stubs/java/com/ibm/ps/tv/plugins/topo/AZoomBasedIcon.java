// Stand-in for the outside topology-viewer library (com.ibm.ps.tv): an adornment icon drawn from a minimum zoom on.
package com.ibm.ps.tv.plugins.topo;

import com.ibm.ps.tv.api.TvAdornment;

public abstract class AZoomBasedIcon extends TvAdornment {
    protected AZoomBasedIcon(short size, double minZoom) { super(size, minZoom); }
}

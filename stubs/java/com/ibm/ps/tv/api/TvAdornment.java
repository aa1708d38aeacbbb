// Stand-in for the outside topology-viewer library (com.ibm.ps.tv): an icon drawn on an element, shown from a minimum zoom on.
package com.ibm.ps.tv.api;

import javax.swing.ImageIcon;

public abstract class TvAdornment {
    private final short size_;
    private final double minZoom_;

    /** size above 0: that many pixels; otherwise the node size less -size. */
    protected TvAdornment(short size, double minZoom) { size_ = size; minZoom_ = minZoom; }

    protected abstract ImageIcon getIcon(ITvRenderInfo info);

    final ImageIcon iconFor(ITvRenderInfo info) { return info.getZoom() < minZoom_ ? null : getIcon(info); }

    final int sizeFor(int nodeSize) { return size_ > 0 ? size_ : Math.max(8, nodeSize + size_); }
}

// Stand-in for the outside topology-viewer library (com.ibm.ps.tv): the content of one viewer.
package com.ibm.ps.tv.api;

public class TvViewerModel {
    private final TvSwingViewer viewer_;

    TvViewerModel(TvSwingViewer viewer) { viewer_ = viewer; }

    public TvViewerContentList getModelData() { return viewer_.content_; }

    public void setModelData(TvViewerContentList vcl) { viewer_.setContent(vcl); }

    public TvDisplayableElementInfoList getDEIs(TvViewerContentList vcl) { return new TvDisplayableElementInfoList(vcl, viewer_.content_); }
}

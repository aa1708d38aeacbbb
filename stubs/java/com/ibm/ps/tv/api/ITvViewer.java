// Stand-in for the outside topology-viewer library (com.ibm.ps.tv): one view: a graphic and a table of the same content, driven by commands.
package com.ibm.ps.tv.api;

import com.ibm.ps.reuse.data.RuHierarchicalDataMap;
import com.ibm.ps.tv.api.cmd.ATvCmd;
import com.ibm.ps.tv.api.cmd.TvCmdData;
import java.awt.Component;
import java.beans.PropertyChangeListener;

public interface ITvViewer {
    void realizeGuiComponent();

    Component getGuiComponent();

    TvViewerModel getModel();

    RuHierarchicalDataMap getViewerProperties();

    ITvViewerCallbacks getViewerCallbacks();

    ITvApp getApp();

    TvCmdData createCmdData();

    /** Runs cmd (if it supports the current mode) with fresh data and returns the data. */
    TvCmdData executeCmd(ATvCmd cmd);

    TvCmdData executeCmd(ATvCmd cmd, TvCmdData data);

    /** "zoom.change" is fired when the zoom changes. */
    void addPropertyChangeListener(String name, PropertyChangeListener l);

    void doneWithInstance();
}

// Stand-in for the outside topology-viewer library (com.ibm.ps.tv): an application of the viewer: its metadata, resource types, statuses, settings, look-ups; makes viewers.
package com.ibm.ps.tv.api;

import java.util.Locale;

public interface ITvApp {
    ITvViewer createViewer(Locale locale, ITvViewerCallbacks callbacks, TvViewerProperties initial);

    Locale getLocale();

    TvListOfMetaData getMetaDataList();

    TvResTypeList getResTypeList();

    TvStatusList getStatusList();

    TvAppProperties getAppProperties();

    ITvAppSupport getAppSupport();
}

// Stand-in for the outside topology-viewer library (com.ibm.ps.tv): the application made by TvFactory.makeApp.
package com.ibm.ps.tv.api;

import java.util.Locale;

class TvSwingApp implements ITvApp {
    private final TvListOfMetaData md_;
    private final TvResTypeList types_;
    private final TvStatusList statuses_;
    private final TvAppProperties props_;
    private final ITvAppSupport support_;
    private final Locale locale_;

    TvSwingApp(TvListOfMetaData md, TvResTypeList types, TvStatusList statuses, TvAppProperties props, ITvAppSupport support, Locale locale) {
        md_ = md;
        types_ = types;
        statuses_ = statuses;
        props_ = props;
        support_ = support;
        locale_ = locale;
    }

    public ITvViewer createViewer(Locale locale, ITvViewerCallbacks callbacks, TvViewerProperties initial) {
        return new TvSwingViewer(this, callbacks, initial != null ? initial : new TvViewerProperties(md_.getViewerProperties()));
    }

    public Locale getLocale() { return locale_; }

    public TvListOfMetaData getMetaDataList() { return md_; }

    public TvResTypeList getResTypeList() { return types_; }

    public TvStatusList getStatusList() { return statuses_; }

    public TvAppProperties getAppProperties() { return props_; }

    public ITvAppSupport getAppSupport() { return support_; }
}

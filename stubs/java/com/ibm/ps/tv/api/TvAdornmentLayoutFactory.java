// Stand-in for the outside topology-viewer library (com.ibm.ps.tv): adornment layouts.
package com.ibm.ps.tv.api;

public class TvAdornmentLayoutFactory {
    private static final ITvAdornmentRegionalLayout REGIONAL = new ITvAdornmentRegionalLayout() {};

    public static ITvAdornmentRegionalLayout getRegionalLayout() { return REGIONAL; }
}

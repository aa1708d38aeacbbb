// Stand-in for the outside topology-viewer library (com.ibm.ps.tv): extra metadata of the table and status settings; the standard sets already hold every field used.
package com.ibm.ps.tv.api;

public class TvTSSFactory {
    public static void updateMetaData(TvListOfMetaData list) {
        if (list.getViewerProperties() == null) list.replaceMetaData("viewer", TvFactory.makeViewerPropertiesMetaData());
    }
}

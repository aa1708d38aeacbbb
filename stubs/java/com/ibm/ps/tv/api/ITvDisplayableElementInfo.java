// Stand-in for the outside topology-viewer library (com.ibm.ps.tv): what the viewer tells about one shown element.
package com.ibm.ps.tv.api;

public interface ITvDisplayableElementInfo {
    int NODE = 100;
    int LINK_FOR_RES = 200;
    int CONNECTION = 201;

    /** NODE, LINK_FOR_RES or CONNECTION. */
    int getType();

    ATvMetaDataBasedInstance getElement();

    /** The resource shown, or null (connections). */
    TvRes getRes();

    String getName();

    String getUnEditedName();
}

// Stand-in for the outside topology-viewer library (com.ibm.ps.tv): the resources of a content list.
package com.ibm.ps.tv.api;

public class TvResList extends ATvMetaDataInstanceList {
    public TvRes findRes(String tag) { return (TvRes) find(tag); }
}

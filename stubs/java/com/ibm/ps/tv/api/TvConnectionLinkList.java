// Stand-in for the outside topology-viewer library (com.ibm.ps.tv): the connection links of a content list.
package com.ibm.ps.tv.api;

public class TvConnectionLinkList extends ATvMetaDataInstanceList {
}

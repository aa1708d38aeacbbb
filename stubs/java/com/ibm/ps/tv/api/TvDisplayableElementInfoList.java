// Stand-in for the outside topology-viewer library (com.ibm.ps.tv): the element infos of a content list, resolved against the view's model.
package com.ibm.ps.tv.api;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TvDisplayableElementInfoList {
    private final List<ITvDisplayableElementInfo> items_ = new ArrayList<>();

    TvDisplayableElementInfoList(TvViewerContentList vcl, TvViewerContentList model) {
        for (Iterator i = vcl.getNodeForResList().iterator(); i.hasNext();) add(ITvDisplayableElementInfo.NODE, (ATvMetaDataBasedInstance) i.next(), model);
        for (Iterator i = vcl.getLinkForResList().iterator(); i.hasNext();) add(ITvDisplayableElementInfo.LINK_FOR_RES, (ATvMetaDataBasedInstance) i.next(), model);
        for (Iterator i = vcl.getConnectionLinkList().iterator(); i.hasNext();) add(ITvDisplayableElementInfo.CONNECTION, (ATvMetaDataBasedInstance) i.next(), model);
    }

    private void add(int type, ATvMetaDataBasedInstance e, TvViewerContentList model) {
        TvRes res = e.containsKey("ref.res") ? model.getResList().findRes(e.getString("ref.res")) : null;
        items_.add(new Info(type, e, res));
    }

    public ITvDisplayableElementInfo get(int i) { return items_.get(i); }

    public int size() { return items_.size(); }

    private static class Info implements ITvDisplayableElementInfo {
        private final int type_;
        private final ATvMetaDataBasedInstance element_;
        private final TvRes res_;

        Info(int type, ATvMetaDataBasedInstance element, TvRes res) { type_ = type; element_ = element; res_ = res; }

        public int getType() { return type_; }

        public ATvMetaDataBasedInstance getElement() { return element_; }

        public TvRes getRes() { return res_; }

        public String getName() {
            String n = res_ != null ? res_.getString("name") : element_.getString("name");
            return n != null ? n : element_.getTag();
        }

        public String getUnEditedName() { return getName(); }
    }
}

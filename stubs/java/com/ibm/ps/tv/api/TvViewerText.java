// Stand-in for the outside topology-viewer library (com.ibm.ps.tv): a free text shown in the view.
package com.ibm.ps.tv.api;

import com.ibm.ps.reuse.data.RuMetaData;

public class TvViewerText extends ATvMetaDataBasedInstance {
    public TvViewerText(RuMetaData md, String tag, String text) {
        super(md, tag);
        setString("name", text);
    }
}

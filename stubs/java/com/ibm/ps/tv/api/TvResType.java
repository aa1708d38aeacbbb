// Stand-in for the outside topology-viewer library (com.ibm.ps.tv): a resource type: its icons (image keys), display-name key and drawing settings.
package com.ibm.ps.tv.api;

import com.ibm.ps.reuse.data.RuColor;
import com.ibm.ps.reuse.data.RuMetaData;

public class TvResType extends ATvMetaDataBasedInstance {
    public TvResType(RuMetaData md, String tag, String image1Key, String image2Key, Object parent, String nlsKey) {
        super(md, tag);
        if (image1Key != null) setString("img1", image1Key);
        if (image2Key != null) setString("img2", image2Key);
        setString("nls", nlsKey);
    }

    public void setConnectionLineOverrideColor(RuColor c) { setColor("c.line", c); }
}

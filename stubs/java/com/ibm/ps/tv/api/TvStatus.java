// Stand-in for the outside topology-viewer library (com.ibm.ps.tv): a status value with its colours, display texts and icon.
package com.ibm.ps.tv.api;

import com.ibm.ps.reuse.data.RuColor;
import com.ibm.ps.reuse.data.RuMetaData;
import javax.swing.ImageIcon;

public class TvStatus extends ATvMetaDataBasedInstance {
    private final StatusAttributes attrs_ = new StatusAttributes();
    private transient ImageIcon image1_;

    public TvStatus(RuMetaData md, long status, RuColor bg, RuColor fg, String fullNls, String shortNls) {
        super(md, Long.toString(status));
        setNumber("status", status);
        setColor("c.bg", bg);
        setColor("c.fg", fg);
        setFullNLSKey(fullNls);
        setShortNLSKey(shortNls);
    }

    public long getStatus() { return getNumber("status"); }

    public void setSort(String s) { setString("sort", s); }

    public void setCachedImage1(ImageIcon i) { image1_ = i; }

    public void setCachedImage2(ImageIcon i) { }

    public ImageIcon getCachedImage1() { return image1_; }

    public void setFullNLSKey(String s) { setString("nls.full", s); }

    public void setShortNLSKey(String s) { setString("nls.short", s); }

    public String getFullNLSKey() { return getString("nls.full"); }

    public StatusAttributes getStatusAttributes() { return attrs_; }

    /** Whether the status icon is drawn on the elements that have this status. */
    public static class StatusAttributes implements java.io.Serializable {
        private boolean show_ = true;

        public void setShow(boolean b) { show_ = b; }

        public boolean getShow() { return show_; }
    }
}

// Stand-in for the outside topology-viewer library (com.ibm.ps.tv): a resource: tag, name, resource type, status and its time, location.
package com.ibm.ps.tv.api;

import com.ibm.ps.reuse.data.RuMetaData;
import com.ibm.ps.reuse.text.IRuDecode;
import java.util.Date;

public class TvRes extends ATvMetaDataBasedInstance {
    public TvRes(RuMetaData md, String tag, String name, String resTypeTag, Object parentRes) {
        super(md, tag);
        setString("name", name);
        setString("ref.rt", resTypeTag);
    }

    public TvRes(RuMetaData md, String tag, String name, String resTypeTag, long status, Date ts, Object parentRes) {
        this(md, tag, name, resTypeTag, parentRes);
        setStatus(status, ts);
    }

    public String getResTypeRefTag() { return getString("ref.rt"); }

    public long getStatus() { return getNumber("status"); }

    public void setStatus(long status) { setNumber("status", status); }

    public void setStatus(long status, Date ts) {
        setStatus(status);
        if (ts != null) setObject("status.ts", ts);
    }

    public Date getStatusTS() { return containsKey("status.ts") ? (Date) getObject("status.ts") : IRuDecode.TIMESTAMP_DEFAULT; }

    public String getLocation() { return getString("loc"); }

    public void setLocation(String loc) { setString("loc", loc); }
}

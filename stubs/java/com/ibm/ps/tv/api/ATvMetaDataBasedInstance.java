// Stand-in for the outside topology-viewer library (com.ibm.ps.tv): one piece of viewer data: named values checked against a metadata set, which supplies the defaults.
package com.ibm.ps.tv.api;

import com.ibm.ps.reuse.data.RuAttributes;
import com.ibm.ps.reuse.data.RuColor;
import com.ibm.ps.reuse.data.RuFont;
import com.ibm.ps.reuse.data.RuMetaData;
import com.ibm.ps.reuse.data.RuPoint;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class ATvMetaDataBasedInstance implements java.io.Serializable {
    protected final RuMetaData md_;
    protected final Map<String, Object> values_ = new LinkedHashMap<>();

    protected ATvMetaDataBasedInstance(RuMetaData md, String tag) {
        md_ = md;
        if (tag != null) values_.put("tag", tag);
    }

    public String getTag() { return (String) values_.get("tag"); }

    public boolean containsKey(String key) { return values_.containsKey(key); }

    public Object getObject(String key) { return values_.containsKey(key) ? values_.get(key) : md_ == null ? null : md_.getDefault(key); }

    public void setObject(String key, Object value) { values_.put(key, value); }

    public String getString(String key) {
        Object o = getObject(key);
        return o == null ? null : o.toString();
    }

    public void setString(String key, String value) { values_.put(key, value); }

    public long getNumber(String key) {
        Object o = getObject(key);
        return o instanceof Number ? ((Number) o).longValue() : 0L;
    }

    public void setNumber(String key, long value) { values_.put(key, value); }

    public void setFlag(String key, long value) { values_.put(key, value); }

    public boolean getBoolean(String key) { return Boolean.TRUE.equals(getObject(key)); }

    public void setBoolean(String key, boolean value) { values_.put(key, value); }

    public RuPoint getPoint(String key) { return (RuPoint) getObject(key); }

    public void setPoint(String key, RuPoint value) { values_.put(key, value); }

    public java.awt.Color getColor(String key) {
        Object o = getObject(key);
        return o == null ? null : ((RuColor) o).getColor();
    }

    public void setColor(String key, RuColor value) { values_.put(key, value); }

    public java.awt.Font getFont(String key) {
        Object o = getObject(key);
        return o == null ? null : ((RuFont) o).getFont();
    }

    public void setFont(String key, RuFont value) { values_.put(key, value); }

    /** The attribute set under key, made (and kept) on first use. */
    public RuAttributes getAttributes(String key) {
        Object o = values_.get(key);
        if (!(o instanceof RuAttributes)) values_.put(key, o = new RuAttributes());
        return (RuAttributes) o;
    }

    public void remove(String key) { values_.remove(key); }

    public String toString() { return getClass().getSimpleName() + values_; }
}

// Stand-in for the outside topology-viewer library (com.ibm.ps.tv): one layer of viewer settings (name, mode, layout, fonts, colours), with an external text form.
package com.ibm.ps.tv.api;

import com.ibm.ps.reuse.data.RuAttributes;
import com.ibm.ps.reuse.data.RuColor;
import com.ibm.ps.reuse.data.RuFont;
import com.ibm.ps.reuse.data.RuMetaData;
import com.ibm.ps.tv.apputil.TvExternalInstanceCache;
import java.awt.Color;
import java.awt.Font;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Map;
import java.util.Objects;

public class TvViewerProperties extends ATvMetaDataBasedInstance {
    private transient PropertyChangeSupport pcs_;

    public TvViewerProperties(RuMetaData md) { super(md, null); }

    public void addPropertyChangeListener(PropertyChangeListener l) {
        if (pcs_ == null) pcs_ = new PropertyChangeSupport(this);
        pcs_.addPropertyChangeListener(l);
    }

    public void firePropertyChange(String name, Object oldValue, Object newValue) {
        if (pcs_ != null) pcs_.firePropertyChange(name, oldValue, newValue);
    }

    public void clear() { values_.clear(); }

    /** Copies every value set in other; the bits are the positions (in other) of the values that changed here. */
    public BitSet updateAllFields(TvViewerProperties other) {
        BitSet changed = new BitSet();
        int i = 0;
        for (Map.Entry<String, Object> e : new ArrayList<>(other.values_.entrySet())) {
            if (!Objects.equals(values_.put(e.getKey(), e.getValue()), e.getValue())) changed.set(i);
            i++;
        }
        return changed;
    }

    /** "viewer key=type:value;..." with URL-encoded values. */
    public String toInstanceString() {
        StringBuilder sb = new StringBuilder("viewer");
        for (Map.Entry<String, Object> e : values_.entrySet()) {
            String v = encode(e.getValue());
            if (v != null) sb.append(sb.length() == 6 ? " " : ";").append(e.getKey()).append('=').append(URLEncoder.encode(v, StandardCharsets.UTF_8));
        }
        return sb.toString();
    }

    public static TvViewerProperties readExternalInstance(RuMetaData md, TvExternalInstanceCache cache) {
        TvViewerProperties p = new TvViewerProperties(md);
        String s = cache.get("viewer");
        if (s == null) return p;
        s = s.trim();
        if (s.startsWith("viewer")) s = s.substring(6).trim();
        for (String item : s.split(";")) {
            int eq = item.indexOf('=');
            if (eq > 0) p.values_.put(item.substring(0, eq), decode(URLDecoder.decode(item.substring(eq + 1), StandardCharsets.UTF_8)));
        }
        return p;
    }

    private static String encode(Object v) {
        if (v instanceof String) return "s:" + v;
        if (v instanceof Boolean) return "b:" + v;
        if (v instanceof Number) return "n:" + ((Number) v).longValue();
        if (v instanceof RuColor) return "c:" + ((RuColor) v).getColor().getRGB();
        if (v instanceof RuFont) {
            Font f = ((RuFont) v).getFont();
            return "f:" + f.getSize() + "," + f.getStyle() + "," + f.getName();
        }
        if (v instanceof RuAttributes) return "a:" + v;
        return null;
    }

    private static Object decode(String s) {
        String v = s.substring(2);
        switch (s.charAt(0)) {
            case 'b': return Boolean.valueOf(v);
            case 'n': return Long.valueOf(v);
            case 'c': return new RuColor(new Color(Integer.parseInt(v), true));
            case 'f': {
                String[] f = v.split(",", 3);
                return new RuFont(f[2], Integer.parseInt(f[1]), Integer.parseInt(f[0]));
            }
            case 'a': return RuAttributes.parse(v);
            default: return v;
        }
    }
}

// Stand-in for the outside topology-viewer helper library (com.ibm.ps.reuse): a named set of numeric and boolean attributes (e.g. the settings of one layout).
package com.ibm.ps.reuse.data;

import java.util.Map;
import java.util.TreeMap;

public class RuAttributes implements java.io.Serializable {
    final Map<String, Object> values_ = new TreeMap<>();

    public RuEnum getEnum(String name) { return new RuEnum(this, name); }

    public int getNumber(String name) {
        Object v = values_.get(name);
        return v instanceof Number ? ((Number) v).intValue() : 0;
    }

    public void setNumber(String name, int v) { values_.put(name, (long) v); }

    public void setBoolean(String name, boolean v) { values_.put(name, v); }

    /** "name=value,..." for the external form of the owner. */
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Object> e : values_.entrySet()) sb.append(sb.length() == 0 ? "" : ",").append(e.getKey()).append('=').append(e.getValue());
        return sb.toString();
    }

    /** Reads the form written by toString. */
    public static RuAttributes parse(String s) {
        RuAttributes a = new RuAttributes();
        for (String item : s.split(",")) {
            int eq = item.indexOf('=');
            if (eq <= 0) continue;
            String v = item.substring(eq + 1);
            a.values_.put(item.substring(0, eq), v.equals("true") || v.equals("false") ? (Object) Boolean.valueOf(v) : (Object) Long.valueOf(v));
        }
        return a;
    }

    public boolean equals(Object o) { return o instanceof RuAttributes && ((RuAttributes) o).values_.equals(values_); }

    public int hashCode() { return values_.hashCode(); }
}

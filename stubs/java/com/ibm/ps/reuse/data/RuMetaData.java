// Stand-in for the outside topology-viewer helper library (com.ibm.ps.reuse): the field definitions (name, kind, default) of one kind of viewer data.
package com.ibm.ps.reuse.data;

import java.util.LinkedHashMap;
import java.util.Map;

public class RuMetaData implements java.io.Serializable {
    private final String name_;
    private final Map<String, AField> fields_ = new LinkedHashMap<>();

    public RuMetaData(String name) { name_ = name; }

    public String getName() { return name_; }

    public void add(AField f) { fields_.put(f.id_, f); }

    public AField getFieldDefinition(String id) { return fields_.get(id); }

    public Object getDefault(String id) {
        AField f = fields_.get(id);
        return f == null ? null : f.default_;
    }

    public abstract static class AField implements java.io.Serializable {
        final String id_;
        Object default_;

        AField(String id, Object def) { id_ = id; default_ = def; }
    }

    public static class STRING extends AField {
        private final int maxLength_;

        public STRING(String id, int kind, int maxLength, String def, boolean required) { super(id, def); maxLength_ = maxLength; }

        public int getMaxLength() { return maxLength_; }
    }

    public static class BOOL extends AField {
        public BOOL(String id, boolean def) { super(id, def); }

        public void setDefaultValue(boolean b) { default_ = b; }
    }

    public static class NUMBER extends AField {
        public NUMBER(String id, long def) { super(id, def); }
    }

    public static class FONT extends AField {
        public FONT(String id, RuFont def) { super(id, def); }

        public void setDefaultValue(RuFont f) { default_ = f; }
    }

    public static class COLOR extends AField {
        public COLOR(String id, RuColor def) { super(id, def); }

        public void setDefaultValue(RuColor c) { default_ = c; }
    }

    public static class OBJ extends AField {
        public OBJ(String id) { super(id, null); }
    }

    /** A plug-in field; its default is "class=NAME;". */
    public static class PLUGIN extends AField {
        public PLUGIN(String id) { super(id, null); }

        public void setDefaultString(String s) {
            String name = s.replace("class=", "").replace(";", "").trim();
            default_ = new RuCodePlugin(name, "");
        }
    }
}

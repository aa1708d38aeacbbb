// Stand-in for the outside topology-viewer library (com.ibm.ps.tv): the layouts of the graphic, each with its tag and attribute field.
package com.ibm.ps.tv.api.cmd;

public class TvGraphicLayout {
    public static final TvGraphicLayout BUS = new TvGraphicLayout("bus");
    public static final TvGraphicLayout CIRC = new TvGraphicLayout("circ");
    public static final TvGraphicLayout GRID = new TvGraphicLayout("grid");
    public static final TvGraphicLayout HIER = new TvGraphicLayout("hier");
    public static final TvGraphicLayout MESH = new TvGraphicLayout("mesh");
    public static final TvGraphicLayout SPRING = new TvGraphicLayout("spring");
    public static final TvGraphicLayout TREE = new TvGraphicLayout("tree");
    public static final TvGraphicLayout UNIFORM = new TvGraphicLayout("uniform");
    public static final TvGraphicLayout LABEL = new TvGraphicLayout("label");
    public static final TvGraphicLayout LINK = new TvGraphicLayout("link");
    public static final TvGraphicLayout RERUN = new TvGraphicLayout("rerun");

    private final String tag_;

    private TvGraphicLayout(String tag) { tag_ = tag; }

    public String getTag() { return tag_; }

    public String getAttributesFieldTag() { return "layout." + tag_; }

    public String getNlsKeyForName() { return "com.ibm.ps.tv.layout." + tag_; }
}

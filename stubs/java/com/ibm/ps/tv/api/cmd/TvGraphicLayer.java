// Stand-in for the outside topology-viewer library (com.ibm.ps.tv): shows or hides one layer of the graphic; the layers.
package com.ibm.ps.tv.api.cmd;

public class TvGraphicLayer extends ATvCmd {
    public static final Layer BG = new Layer("bg");
    public static final Layer LINK = new Layer("link");
    public static final Layer LINK_LABELS = new Layer("link.labels");
    public static final Layer NODE = new Layer("node");
    public static final Layer NODE_LABELS = new Layer("node.labels");
    public static final Layer TEXT_IMAGE = new Layer("text.image");
    public static final Layer FREE_TEXT = new Layer("free.text");

    private final Layer layer_;
    private final int how_;

    /** how: -1 toggles, 0 hides, 1 shows. */
    public TvGraphicLayer(Layer layer, int how) {
        super(SM_GRAPHIC);
        layer_ = layer;
        how_ = how;
    }

    public boolean perform(TvCmdData data) {
        data.getViewer().setLayer(layer_.tag_, how_);
        return true;
    }

    public static class Layer {
        final String tag_;

        Layer(String tag) { tag_ = tag; }

        public String getNlsKeyForName() { return "com.ibm.ps.tv.layer." + tag_; }
    }
}

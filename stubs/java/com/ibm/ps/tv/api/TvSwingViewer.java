// Stand-in for the outside topology-viewer library (com.ibm.ps.tv): the viewer, in plain Swing. A graphic (nodes in
// rows by layout group or by tree depth, lines with arrows, status and type icons, labels) and a table of the same
// content; selection, hiding, zoom, layers and key bindings are changed by the commands the owner sends.
package com.ibm.ps.tv.api;

import com.ibm.ps.reuse.data.RuCodePlugin;
import com.ibm.ps.reuse.data.RuColor;
import com.ibm.ps.reuse.data.RuFont;
import com.ibm.ps.reuse.data.RuHierarchicalDataMap;
import com.ibm.ps.reuse.data.RuPoint;
import com.ibm.ps.reuse.data.RuPointList;
import com.ibm.ps.tv.api.cmd.ATvCmd;
import com.ibm.ps.tv.api.cmd.TvCmdData;
import com.ibm.ps.tv.api.cmd.TvGraphicLayout;
import com.ibm.ps.tv.plugins.table.APiColumn;
import com.ibm.ps.tv.plugins.topo.TivoliTopologyRendererPlugin;
import com.ibm.ps.uil.mcsftable.UilMCSFTableBean;
import java.awt.BasicStroke;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Line2D;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

public class TvSwingViewer implements ITvViewer {
    private static final int CELL_W = 130, ROW_H = 120, MARGIN = 40;

    private final ITvApp app_;
    private final ITvViewerCallbacks callbacks_;
    private final RuHierarchicalDataMap props_;
    private final TvViewerModel model_ = new TvViewerModel(this);
    private final PropertyChangeSupport pcs_ = new PropertyChangeSupport(this);
    TvViewerContentList content_ = new TvViewerContentList();
    private final Set<String> selected_ = new LinkedHashSet<>();
    private final Set<String> hidden_ = new HashSet<>();
    private final Set<String> layersOff_ = new HashSet<>();
    private final Map<String, Rectangle> places_ = new HashMap<>();
    private double zoom_ = 1.0;
    private String mode_ = "graphic";
    private boolean initialShown_;
    private JPanel gui_;
    private Canvas canvas_;
    private JScrollPane scroll_;
    private UilMCSFTableBean table_;
    private List<String> tableTags_ = new ArrayList<>();

    TvSwingViewer(ITvApp app, ITvViewerCallbacks callbacks, TvViewerProperties initial) {
        app_ = app;
        callbacks_ = callbacks;
        props_ = new RuHierarchicalDataMap(initial, e -> repaint());
    }

    // ---- ITvViewer

    public void realizeGuiComponent() {
        if (gui_ != null) return;
        canvas_ = new Canvas();
        scroll_ = new JScrollPane(canvas_);
        table_ = new UilMCSFTableBean();
        gui_ = new JPanel(new CardLayout());
        gui_.add(scroll_, "graphic");
        gui_.add(table_, "table");
        gui_.addComponentListener(new ComponentAdapter() {
            public void componentResized(ComponentEvent e) {
                if (initialShown_) callbacks_.uiResizedByOperator();
            }
        });
        table_.getTable().getSelectionModel().addListSelectionListener(e -> {
            if (e.getValueIsAdjusting() || tableFilling_) return;
            selected_.clear();
            for (int row : table_.getTable().getSelectedRows()) selected_.add(tableTags_.get(table_.getTable().convertRowIndexToModel(row)));
            fireSelection();
        });
        table_.getTable().addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) { tablePopup(e); }

            public void mouseReleased(MouseEvent e) { tablePopup(e); }

            public void mouseClicked(MouseEvent e) {
                int row = table_.getTable().rowAtPoint(e.getPoint());
                if (e.getClickCount() == 2 && row >= 0) callbacks_.defaultActionRequested(vclOf(tableTags_.get(table_.getTable().convertRowIndexToModel(row))), e);
            }
        });
    }

    private boolean tableFilling_;

    private void tablePopup(MouseEvent e) {
        if (!e.isPopupTrigger()) return;
        int row = table_.getTable().rowAtPoint(e.getPoint());
        if (row >= 0 && !table_.getTable().isRowSelected(row)) table_.getTable().setRowSelectionInterval(row, row);
        callbacks_.contextMenuRequested(row >= 0 ? selection() : new TvViewerContentList(), e);
    }

    public Component getGuiComponent() { return gui_; }

    public TvViewerModel getModel() { return model_; }

    public RuHierarchicalDataMap getViewerProperties() { return props_; }

    public ITvViewerCallbacks getViewerCallbacks() { return callbacks_; }

    public ITvApp getApp() { return app_; }

    public TvCmdData createCmdData() { return new TvCmdData(); }

    public TvCmdData executeCmd(ATvCmd cmd) { return executeCmd(cmd, createCmdData()); }

    public TvCmdData executeCmd(ATvCmd cmd, TvCmdData data) {
        onEdt(() -> {
            data.attach(this);
            if (cmd.isRuntimeModeSupported(mode_)) cmd.perform(data);
        });
        return data;
    }

    public void addPropertyChangeListener(String name, PropertyChangeListener l) { pcs_.addPropertyChangeListener(name, l); }

    public void doneWithInstance() {
        for (PropertyChangeListener l : pcs_.getPropertyChangeListeners()) pcs_.removePropertyChangeListener(l);
    }

    private static void onEdt(Runnable r) {
        if (SwingUtilities.isEventDispatchThread()) {
            r.run();
            return;
        }
        try {
            SwingUtilities.invokeAndWait(r);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } catch (java.lang.reflect.InvocationTargetException e) {
            throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause() : new IllegalStateException(e.getCause());
        }
    }

    // ---- what the commands do

    public String getMode() { return mode_; }

    /** Shows the graphic or the table and tells the owner. */
    public void switchMode(String mode) {
        if (mode.equals(mode_)) return;
        mode_ = mode;
        if (gui_ != null) ((CardLayout) gui_.getLayout()).show(gui_, mode);
        selected_.clear();
        refreshTable();
        callbacks_.uiModeChanged(mode);
    }

    void setContent(TvViewerContentList vcl) {
        onEdt(() -> {
            content_ = vcl;
            Set<String> tags = new HashSet<>();
            collectTags(vcl, tags);
            selected_.retainAll(tags);
            hidden_.retainAll(tags);
            layout();
            String mode = props_.getString("mode");
            if (mode != null && !mode.equals(mode_)) switchMode(mode);
            refreshTable();
            repaint();
            if (!initialShown_) {
                initialShown_ = true;
                SwingUtilities.invokeLater(() -> callbacks_.uiInitialDisplay(0, 0));
            }
        });
    }

    private static void collectTags(TvViewerContentList vcl, Set<String> tags) {
        for (ATvMetaDataInstanceList l : new ATvMetaDataInstanceList[] {vcl.getNodeForResList(), vcl.getLinkForResList(), vcl.getConnectionLinkList()}) {
            for (Iterator i = l.iterator(); i.hasNext();) tags.add(((ATvMetaDataBasedInstance) i.next()).getTag());
        }
    }

    /** The nodes of the content, in order. */
    public List<TvNodeForRes> nodes() {
        List<TvNodeForRes> nodes = new ArrayList<>();
        for (Iterator i = content_.getNodeForResList().iterator(); i.hasNext();) nodes.add((TvNodeForRes) i.next());
        return nodes;
    }

    public TvRes resOf(TvNodeForRes node) { return content_.getResList().findRes(node.getResTag()); }

    public boolean isHidden(String tag) { return hidden_.contains(tag) || isEdgeOfHidden(tag); }

    private boolean isEdgeOfHidden(String tag) {
        ATvMetaDataBasedInstance e = edge(tag);
        return e != null && (hidden_.contains(e.getString("from")) || hidden_.contains(e.getString("to")));
    }

    private ATvMetaDataBasedInstance edge(String tag) {
        ATvMetaDataBasedInstance e = content_.getConnectionLinkList().find(tag);
        return e != null ? e : content_.getLinkForResList().find(tag);
    }

    public int hiddenCount() { return hidden_.size(); }

    public double getZoom() { return zoom_; }

    public void setZoom(double zoom) {
        double old = zoom_;
        zoom_ = Math.max(0.1, Math.min(4.0, zoom));
        repaint();
        if (old != zoom_) pcs_.firePropertyChange("zoom.change", old, zoom_);
    }

    /** The selected nodes, links and connections, with their resources. */
    public TvViewerContentList selection() {
        TvViewerContentList vcl = new TvViewerContentList();
        for (String tag : selected_) addTo(vcl, tag);
        return vcl;
    }

    private TvViewerContentList vclOf(String tag) {
        TvViewerContentList vcl = new TvViewerContentList();
        if (tag != null) addTo(vcl, tag);
        return vcl;
    }

    private void addTo(TvViewerContentList vcl, String tag) {
        ATvMetaDataBasedInstance e = content_.getNodeForResList().find(tag);
        if (e == null) e = edge(tag);
        if (e == null) return;
        vcl.addInstance(e);
        TvRes res = e.containsKey("ref.res") ? content_.getResList().findRes(e.getString("ref.res")) : null;
        if (res != null && !vcl.getResList().contains(res.getTag())) vcl.addInstance(res);
    }

    public void select(TvViewerContentList vcl) {
        Set<String> tags = new LinkedHashSet<>();
        collectTags(vcl, tags);
        for (String tag : tags) if (!isHidden(tag) && (content_.getNodeForResList().contains(tag) || edge(tag) != null)) selected_.add(tag);
        fireSelection();
    }

    public void deselectAll() {
        selected_.clear();
        fireSelection();
    }

    public void invertSelection() {
        Set<String> all = new LinkedHashSet<>();
        collectTags(content_, all);
        all.removeAll(selected_);
        all.removeIf(this::isHidden);
        selected_.clear();
        selected_.addAll(all);
        fireSelection();
    }

    private void fireSelection() {
        repaint();
        if (mode_.equals("table")) syncTableSelection();
        callbacks_.uiSelectionChanged(selection());
    }

    public void hideSelected() {
        for (String tag : selected_) if (content_.getNodeForResList().contains(tag)) hidden_.add(tag);
        selected_.clear();
        refreshTable();
        fireSelection();
    }

    public void unhideAll() {
        hidden_.clear();
        refreshTable();
        fireSelection();
    }

    public void removeBends() {
        for (String tag : selected_) {
            ATvMetaDataBasedInstance e = edge(tag);
            if (e != null) e.remove("bends");
        }
        repaint();
    }

    /** how: -1 toggles, 0 hides, 1 shows the layer. */
    public void setLayer(String layer, int how) {
        boolean off = how == -1 ? !layersOff_.contains(layer) : how == 0;
        if (off) layersOff_.add(layer);
        else layersOff_.remove(layer);
        repaint();
    }

    public boolean isLayerShown(String layer) { return !layersOff_.contains(layer); }

    public void bindKey(KeyStroke key, ATvCmd cmd) {
        if (key == null || gui_ == null) return;
        String name = "tv." + key;
        AbstractAction action = new AbstractAction() {
            public void actionPerformed(ActionEvent e) { executeCmd(cmd); }
        };
        // also on the scroll pane, whose own bindings (ctrl PAGE_UP, ctrl HOME ...) come first for the focused canvas
        for (JComponent c : new JComponent[] {gui_, scroll_}) {
            c.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(key, name);
            c.getActionMap().put(name, action);
        }
    }

    public void setBusy(boolean on) {
        if (gui_ != null) gui_.setCursor(on ? Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR) : null);
    }

    public UilMCSFTableBean getTable() { return table_; }

    public JComponent getCanvas() { return canvas_; }

    /** Where the node tag is drawn on the canvas (its centre), or null. */
    public Point locationOf(String tag) {
        Rectangle r = places_.get(tag);
        return r == null ? null : new Point((int) (r.getCenterX() * zoom_), (int) (r.getCenterY() * zoom_));
    }

    /** Zoom so that all shown nodes fit the window. */
    public void fit() { zoomTo(extent(null)); }

    public void zoomToSelected() {
        Rectangle r = extent(selected_);
        if (r != null) zoomTo(r);
    }

    public void center() {
        Rectangle r = extent(null);
        if (r != null && scroll_ != null) scrollTo(r);
    }

    private void zoomTo(Rectangle r) {
        if (r == null || scroll_ == null) return;
        Dimension view = scroll_.getViewport().getExtentSize();
        if (view.width > 0 && view.height > 0) {
            r = new Rectangle(r.x - MARGIN / 2, r.y - MARGIN / 2, r.width + MARGIN, r.height + MARGIN);
            setZoom(Math.min(2.0, Math.min(view.width / (double) r.width, view.height / (double) r.height)));
        }
        scrollTo(r);
    }

    private void scrollTo(Rectangle r) {
        canvas_.revalidate();
        Dimension view = scroll_.getViewport().getExtentSize();
        int cx = (int) ((r.x + r.width / 2.0) * zoom_), cy = (int) ((r.y + r.height / 2.0) * zoom_);
        Dimension size = canvas_.getPreferredSize();
        int x = Math.max(0, Math.min(cx - view.width / 2, size.width - view.width));
        int y = Math.max(0, Math.min(cy - view.height / 2, size.height - view.height));
        scroll_.getViewport().setViewPosition(new Point(x, y));
    }

    /** Bounds (at zoom 1) of the shown nodes among tags, or of all shown nodes; null if none. */
    private Rectangle extent(Set<String> tags) {
        Rectangle all = null;
        for (Map.Entry<String, Rectangle> e : places_.entrySet()) {
            if (hidden_.contains(e.getKey()) || (tags != null && !tags.contains(e.getKey()))) continue;
            all = all == null ? new Rectangle(e.getValue()) : all.union(e.getValue());
        }
        return all;
    }

    /** The window of the overview command: the whole graph, small, with the visible part framed. */
    public javax.swing.JDialog showOverview(String title) {
        java.awt.Window owner = gui_ == null ? null : SwingUtilities.getWindowAncestor(gui_);
        javax.swing.JDialog d = new javax.swing.JDialog(owner, title);
        d.add(new JComponent() {
            public void paintComponent(Graphics g) {
                Dimension size = canvas_.getPreferredSize();
                double s = Math.min(getWidth() / (double) size.width, getHeight() / (double) size.height);
                Graphics2D g2 = (Graphics2D) g.create();
                g2.scale(s, s);
                g2.scale(1 / zoom_, 1 / zoom_);
                paintGraph(g2, 1.0);
                g2.dispose();
                Rectangle v = scroll_.getViewport().getViewRect();
                g.setColor(Color.red);
                g.drawRect((int) (v.x * s), (int) (v.y * s), (int) (v.width * s), (int) (v.height * s));
            }
        });
        d.setSize(260, 200);
        d.setLocationRelativeTo(gui_);
        d.setVisible(true);
        PropertyChangeListener l = e -> d.repaint();
        pcs_.addPropertyChangeListener("zoom.change", l);
        return d;
    }

    private void repaint() {
        if (canvas_ != null) {
            canvas_.revalidate();
            canvas_.repaint();
        }
    }

    // ---- layout

    private void layout() {
        places_.clear();
        List<TvNodeForRes> nodes = nodes();
        boolean tree = TvGraphicLayout.TREE.getTag().equals(props_.getString("layout.style"));
        Map<String, String> parent = new HashMap<>();
        for (Iterator i = content_.getConnectionLinkList().iterator(); i.hasNext();) {
            ATvMetaDataBasedInstance c = (ATvMetaDataBasedInstance) i.next();
            parent.putIfAbsent(c.getString("from"), c.getString("to"));
        }
        Map<Integer, List<TvNodeForRes>> rows = new java.util.TreeMap<>();
        for (TvNodeForRes n : nodes) {
            if (n.containsKey("pos")) continue;
            int row = tree ? depth(n.getTag(), parent) : group(n);
            rows.computeIfAbsent(row, k -> new ArrayList<>()).add(n);
        }
        int widest = 0;
        for (List<TvNodeForRes> row : rows.values()) widest = Math.max(widest, row.size());
        int y = MARGIN;
        Map<String, Integer> centerX = new HashMap<>();
        for (List<TvNodeForRes> row : rows.values()) {
            Map<String, Double> bary = new LinkedHashMap<>();
            for (TvNodeForRes n : row) bary.put(n.getTag(), barycenter(n.getTag(), centerX));
            List<TvNodeForRes> ordered = new ArrayList<>(row);
            Collections.sort(ordered, (a, b) -> Double.compare(bary.get(a.getTag()), bary.get(b.getTag())));
            int x = MARGIN + (widest - row.size()) * CELL_W / 2;
            for (TvNodeForRes n : ordered) {
                int size = nodeSize(n);
                places_.put(n.getTag(), new Rectangle(x + (CELL_W - size) / 2, y, size, size));
                centerX.put(n.getTag(), x + CELL_W / 2);
                x += CELL_W;
            }
            y += ROW_H;
        }
        for (TvNodeForRes n : nodes) {
            RuPoint p = n.getPoint("pos");
            if (p != null) places_.put(n.getTag(), new Rectangle(p.x - nodeSize(n) / 2, p.y - nodeSize(n) / 2, nodeSize(n), nodeSize(n)));
        }
    }

    private int depth(String tag, Map<String, String> parent) {
        int d = 0;
        Set<String> seen = new HashSet<>();
        for (String p = parent.get(tag); p != null && seen.add(p); p = parent.get(p)) d++;
        return -d;
    }

    private static int group(TvNodeForRes n) {
        try {
            return Integer.parseInt(n.getLayoutAttributes().getGroup());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** Mean x of the already placed nodes joined to tag; unjoined nodes go last. */
    private double barycenter(String tag, Map<String, Integer> centerX) {
        double sum = 0;
        int count = 0;
        for (ATvMetaDataInstanceList l : new ATvMetaDataInstanceList[] {content_.getConnectionLinkList(), content_.getLinkForResList()}) {
            for (Iterator i = l.iterator(); i.hasNext();) {
                ATvMetaDataBasedInstance c = (ATvMetaDataBasedInstance) i.next();
                String other = tag.equals(c.getString("from")) ? c.getString("to") : tag.equals(c.getString("to")) ? c.getString("from") : null;
                if (other != null && centerX.containsKey(other)) {
                    sum += centerX.get(other);
                    count++;
                }
            }
        }
        return count == 0 ? Double.MAX_VALUE : sum / count;
    }

    private int nodeSize(TvNodeForRes n) {
        TvRes res = resOf(n);
        TvResType type = res == null || app_.getResTypeList() == null ? null : app_.getResTypeList().findResType(res.getResTypeRefTag());
        RuPoint p = type == null ? null : type.getPoint("def.node.size");
        return p == null ? 32 : p.x;
    }

    // ---- painting and mouse

    private Object prop(String key) { return props_.get(key); }

    private Font font(String key) {
        Object f = prop(key);
        return f instanceof RuFont ? ((RuFont) f).getFont() : new Font("Dialog", Font.PLAIN, 10);
    }

    private Color color(String key, Color dflt) {
        Object c = prop(key);
        return c instanceof RuColor ? ((RuColor) c).getColor() : dflt;
    }

    private void paintGraph(Graphics2D g, double zoom) {
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.scale(zoom, zoom);
        if (isLayerShown("link")) {
            for (Iterator i = content_.getLinkForResList().iterator(); i.hasNext();) paintEdge(g, (ATvMetaDataBasedInstance) i.next(), "link");
            for (Iterator i = content_.getConnectionLinkList().iterator(); i.hasNext();) paintEdge(g, (ATvMetaDataBasedInstance) i.next(), "conn");
        }
        if (isLayerShown("node")) for (TvNodeForRes n : nodes()) if (!hidden_.contains(n.getTag()) && places_.containsKey(n.getTag())) paintNode(g, n);
        if (isLayerShown("free.text")) {
            g.setFont(font("f.text.free"));
            g.setColor(color("c.text.free", Color.black));
            for (Iterator i = content_.getViewerTextList().iterator(); i.hasNext();) {
                ATvMetaDataBasedInstance t = (ATvMetaDataBasedInstance) i.next();
                RuPoint p = t.getPoint("pos");
                String text = t.getString("name");
                int w = g.getFontMetrics().stringWidth(text);
                Rectangle all = extent(null);
                int x = p != null && p.anchor == null ? p.x : p != null && "center".equals(p.anchor) ? (all == null ? 200 : all.x + all.width / 2) - w / 2 : 10;
                int y = p != null && p.anchor == null ? p.y : p != null && "center".equals(p.anchor) ? (all == null ? 100 : all.y + all.height / 2) : 20;
                g.drawString(text, x, y);
            }
        }
    }

    private void paintEdge(Graphics2D g, ATvMetaDataBasedInstance e, String kind) {
        Rectangle a = places_.get(e.getString("from")), b = places_.get(e.getString("to"));
        if (a == null || b == null || isHidden(e.getTag())) return;
        TvResType type = app_.getResTypeList() == null ? null : app_.getResTypeList().findResType(e.getString("ref.rt"));
        Color c = type != null && type.containsKey("c.line") ? type.getColor("c.line") : color("c.line." + kind, Color.gray);
        boolean ghost = e instanceof TvConnectionLink && ((TvConnectionLink) e).getUIStates().getVisibility() == 4;
        if (ghost) c = new Color(c.getRed(), c.getGreen(), c.getBlue(), 70);
        if (selected_.contains(e.getTag())) c = color("c.sel.bg", Color.blue);
        Stroke dash = type != null && type.getObject("dash") instanceof Stroke ? (Stroke) type.getObject("dash") : null;
        g.setColor(c);
        g.setStroke(dash != null ? dash : new BasicStroke(selected_.contains(e.getTag()) ? 2.5f : 1.2f));
        Point from = new Point((int) a.getCenterX(), (int) a.getCenterY()), to = new Point((int) b.getCenterX(), (int) b.getCenterY());
        Point last = from;
        Object bends = e.getObject("bends");
        if (bends instanceof RuPointList) {
            for (RuPoint p : (RuPointList) bends) {
                g.drawLine(last.x, last.y, p.x, p.y);
                last = new Point(p.x, p.y);
            }
        }
        g.drawLine(last.x, last.y, to.x, to.y);
        if (e.getNumber("arrow") == 1) paintArrow(g, last, to, b.width / 2 + 2);
        g.setStroke(new BasicStroke(1f));
        String name = e.getString("name");
        if (name != null && isLayerShown("link.labels")) {
            g.setFont(font("f.text." + kind));
            g.drawString(name, (from.x + to.x) / 2 + 3, (from.y + to.y) / 2 - 3);
        }
    }

    private static void paintArrow(Graphics2D g, Point from, Point to, int back) {
        double angle = Math.atan2(to.y - from.y, to.x - from.x);
        double tx = to.x - back * Math.cos(angle), ty = to.y - back * Math.sin(angle);
        int[] xs = {(int) tx, (int) (tx - 9 * Math.cos(angle - 0.4)), (int) (tx - 9 * Math.cos(angle + 0.4))};
        int[] ys = {(int) ty, (int) (ty - 9 * Math.sin(angle - 0.4)), (int) (ty - 9 * Math.sin(angle + 0.4))};
        g.fillPolygon(xs, ys, 3);
    }

    private void paintNode(Graphics2D g, TvNodeForRes n) {
        Rectangle r = places_.get(n.getTag());
        TvRes res = resOf(n);
        boolean selected = selected_.contains(n.getTag());
        TvStatus status = res == null || app_.getStatusList() == null ? null : app_.getStatusList().findStatus(res.getStatus());
        Color bg = status != null && status.getColor("c.bg") != null ? status.getColor("c.bg") : Color.lightGray;
        g.setColor(new Color(bg.getRed(), bg.getGreen(), bg.getBlue(), 60));
        g.fillRoundRect(r.x, r.y, r.width, r.height, 8, 8);
        g.setColor(selected ? color("c.sel.bg", Color.blue) : bg.darker());
        g.setStroke(new BasicStroke(selected ? 3f : 1f));
        g.drawRoundRect(r.x, r.y, r.width, r.height, 8, 8);
        g.setStroke(new BasicStroke(1f));
        ITvDisplayableElementInfo dei = model_.getDEIs(vclOf(n.getTag())).get(0);
        ITvRenderInfo info = new ITvRenderInfo() {
            public ITvDisplayableElementInfo getDEI() { return dei; }

            public double getZoom() { return zoom_; }

            public ITvApp getApp() { return app_; }
        };
        for (Object set : adornmentSets()) {
            TvAdornmentSet s = (TvAdornmentSet) set;
            for (int i = 0; i < s.adornments_.size(); i++) {
                TvAdornment a = s.adornments_.get(i);
                ImageIcon icon = a.iconFor(info);
                if (icon == null) continue;
                int size = a.sizeFor(r.width);
                int region = s.regions_.get(i);
                int x = region == ITvAdornmentRegionalLayout.CENTER ? r.x + (r.width - size) / 2 : r.x - size / 3;
                int y = region == ITvAdornmentRegionalLayout.CENTER ? r.y + (r.height - size) / 2 : region == ITvAdornmentRegionalLayout.NW ? r.y - size / 3 : r.y + r.height - size * 2 / 3;
                g.drawImage(icon.getImage(), x, y, size, size, null);
            }
        }
        if (isLayerShown("node.labels")) {
            g.setFont(font("f.text.node"));
            String label = dei.getName();
            int w = g.getFontMetrics().stringWidth(label);
            g.setColor(Boolean.TRUE.equals(prop("status.colored.labels")) ? bg.darker() : color("c.text.node", Color.black));
            g.drawString(label, (int) r.getCenterX() - w / 2, r.y + r.height + g.getFontMetrics().getAscent() + 2);
        }
    }

    private List adornmentSets() {
        Object plugin = app_.getAppProperties() == null ? null : app_.getAppProperties().getObject("plugin.topology");
        if (plugin instanceof RuCodePlugin) {
            if (renderer_ == null) renderer_ = (TivoliTopologyRendererPlugin) ((RuCodePlugin) plugin).make();
            return renderer_.getNodeAdornmentSets();
        }
        return Collections.emptyList();
    }

    private TivoliTopologyRendererPlugin renderer_;

    /** The node or line at a canvas point, or null. */
    private String elementAt(Point p) {
        double x = p.x / zoom_, y = p.y / zoom_;
        for (Map.Entry<String, Rectangle> e : places_.entrySet()) if (!hidden_.contains(e.getKey()) && e.getValue().contains(x, y)) return e.getKey();
        for (ATvMetaDataInstanceList l : new ATvMetaDataInstanceList[] {content_.getConnectionLinkList(), content_.getLinkForResList()}) {
            for (Iterator i = l.iterator(); i.hasNext();) {
                ATvMetaDataBasedInstance c = (ATvMetaDataBasedInstance) i.next();
                Rectangle a = places_.get(c.getString("from")), b = places_.get(c.getString("to"));
                if (a != null && b != null && !isHidden(c.getTag()) && Line2D.ptSegDist(a.getCenterX(), a.getCenterY(), b.getCenterX(), b.getCenterY(), x, y) < 4 / zoom_) return c.getTag();
            }
        }
        return null;
    }

    private class Canvas extends JComponent {
        Canvas() {
            setToolTipText("");
            setFocusable(true);
            MouseAdapter mouse = new MouseAdapter() {
                public void mousePressed(MouseEvent e) {
                    requestFocusInWindow();
                    popup(e);
                }

                public void mouseReleased(MouseEvent e) { popup(e); }

                public void mouseClicked(MouseEvent e) {
                    if (!SwingUtilities.isLeftMouseButton(e)) return;
                    String tag = elementAt(e.getPoint());
                    if (e.getClickCount() == 2) {
                        if (tag != null) callbacks_.defaultActionRequested(vclOf(tag), e);
                        return;
                    }
                    if (!e.isControlDown()) selected_.clear();
                    if (tag != null && !selected_.remove(tag)) selected_.add(tag);
                    fireSelection();
                }
            };
            addMouseListener(mouse);
        }

        private void popup(MouseEvent e) {
            if (!e.isPopupTrigger()) return;
            String tag = elementAt(e.getPoint());
            if (tag != null && !selected_.contains(tag)) {
                selected_.clear();
                selected_.add(tag);
                fireSelection();
            }
            callbacks_.contextMenuRequested(tag == null ? new TvViewerContentList() : selection(), e);
        }

        public String getToolTipText(MouseEvent e) {
            String tag = elementAt(e.getPoint());
            return tag == null ? null : callbacks_.uiTooltipRequested(model_.getDEIs(vclOf(tag)).get(0));
        }

        public Dimension getPreferredSize() {
            Rectangle all = extent(null);
            int w = all == null ? 0 : all.x + all.width, h = all == null ? 0 : all.y + all.height;
            return new Dimension((int) ((w + CELL_W) * zoom_), (int) ((h + ROW_H) * zoom_));
        }

        public void paintComponent(Graphics g) {
            g.setColor(isLayerShown("bg") ? color("bkg.color", Color.white) : Color.white);
            g.fillRect(0, 0, getWidth(), getHeight());
            Graphics2D g2 = (Graphics2D) g.create();
            paintGraph(g2, zoom_);
            g2.dispose();
        }
    }

    // ---- table

    private void refreshTable() {
        if (table_ == null || !mode_.equals("table")) return;
        List<APiColumn> columns = tableColumns();
        List<Object[]> rows = new ArrayList<>();
        tableTags_ = new ArrayList<>();
        for (TvNodeForRes n : nodes()) {
            if (hidden_.contains(n.getTag())) continue;
            ITvDisplayableElementInfo dei = model_.getDEIs(vclOf(n.getTag())).get(0);
            Object[] row = new Object[columns.size()];
            for (int i = 0; i < row.length; i++) row[i] = columns.get(i).getValue(dei);
            rows.add(row);
            tableTags_.add(n.getTag());
        }
        tableFilling_ = true;
        table_.setData(columns, rows, key -> app_.getAppSupport() == null ? key : app_.getAppSupport().getNlsText(app_.getLocale(), key));
        tableFilling_ = false;
        syncTableSelection();
    }

    private void syncTableSelection() {
        tableFilling_ = true;
        javax.swing.JTable t = table_.getTable();
        t.clearSelection();
        for (int i = 0; i < tableTags_.size(); i++) {
            if (!selected_.contains(tableTags_.get(i))) continue;
            int view = t.convertRowIndexToView(i);
            if (view >= 0) t.addRowSelectionInterval(view, view);
        }
        tableFilling_ = false;
    }

    private List<APiColumn> tableColumns() {
        Object plugin = app_.getAppProperties() == null ? null : app_.getAppProperties().getObject("plugin.table");
        if (plugin instanceof RuCodePlugin) return ((ITvTableColumnsPlugin) ((RuCodePlugin) plugin).make()).getColumns(this).columns_;
        List<APiColumn> columns = new ArrayList<>();
        columns.add(new com.ibm.ps.tv.plugins.table.PiStatusColumn(this));
        columns.add(new com.ibm.ps.tv.plugins.table.PiNameColumn(this));
        columns.add(new com.ibm.ps.tv.plugins.table.PiResTypeColumn(this));
        return columns;
    }

    /** The text of a status (for the status column). */
    public String statusText(long status) {
        TvStatus s = app_.getStatusList() == null ? null : app_.getStatusList().findStatus(status);
        return s == null ? Long.toString(status) : s.getFullNLSKey();
    }
}

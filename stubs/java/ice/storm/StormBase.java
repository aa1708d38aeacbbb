// Stand-in for the HTML browser library's ice.storm: the browser: its viewports by name, loading URLs and content into
// them, and the property events (contentLoading, contentRendering, statusLine, title, location, pilotLoading, history)
// sent to the listeners of each viewport. No scripts run.
package ice.storm;

import java.awt.EventQueue;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class StormBase {
    private final Map<String, Viewport> viewports = new LinkedHashMap<>();
    private final Map<String, List<PropertyChangeListener>> listeners = new HashMap<>();
    private final HistoryManager historyManager = new HistoryManager(this);
    private CallbackAdapter viewportCallback;
    private int opened;

    public StormBase() { }

    /** Only Swing components are made here. */
    public void setComponentToolkitName(String name) { }

    public void setViewportCallback(CallbackAdapter callback) {
        viewportCallback = callback;
        callback.init(this);
    }

    /** No scripts run here, so the scripter callback is never asked. */
    public void setScripterCallback(CallbackAdapter callback) {
        callback.init(this);
    }

    /**
     * Loads the URL into the viewport named by target ("_blank": a new one; null, "_self", "_top", "_parent": the
     * viewport viewportId), made when there is none of that name yet.
     */
    public void renderContent(String location, String target, String viewportId) {
        renderContent(location, target, viewport(target, viewportId));
    }

    public void renderContent(String location, String target, Viewport vp) {
        vp.load(location, true);
    }

    /**
     * Shows loaded content (e.g. HTML text) in the viewport, as a load does: later on the event thread, so a caller
     * registers its listeners before the load ends.
     */
    public void renderContent(ContentLoader loader, String viewportId) {
        Viewport vp = viewport(null, viewportId);
        EventQueue.invokeLater(() -> vp.show(loader));
    }

    public HistoryManager getHistoryManager() { return historyManager; }

    public void stopLoading(String viewportId) {
        Viewport vp = findViewportByName(viewportId);
        if (vp != null) vp.stop();
    }

    public synchronized Viewport findViewportByName(String name) { return name == null ? null : viewports.get(name); }

    public void closeViewport(String viewportId) {
        Viewport vp;
        synchronized (this) { vp = viewports.remove(viewportId); }
        if (vp == null) return;
        vp.stop();
        if (viewportCallback != null) viewportCallback.disposeTopLevelContainer(vp);
    }

    public synchronized void addPropertyChangeListener(PropertyChangeListener l, String viewportId) {
        listeners.computeIfAbsent(viewportId, k -> new ArrayList<>()).add(l);
    }

    public synchronized void removePropertyChangeListener(PropertyChangeListener l, String viewportId) {
        List<PropertyChangeListener> list = listeners.get(viewportId);
        if (list != null) list.remove(l);
    }

    public void dispose() {
        List<Viewport> all;
        synchronized (this) { all = new ArrayList<>(viewports.values()); }
        for (Viewport vp : all) closeViewport(vp.getId());
    }

    private Viewport viewport(String target, String viewportId) {
        boolean self = target == null || target.isEmpty() || target.equals("_self") || target.equals("_top") || target.equals("_parent");
        String name = self ? viewportId : target.equals("_blank") ? null : target;
        Viewport vp = findViewportByName(name);
        if (vp != null) return vp;
        Viewport made = new Viewport(this, name != null ? name : "_storm" + (++opened), self ? null : new Viewport.GuiParams());
        synchronized (this) { viewports.put(made.getId(), made); }
        Runnable open = () -> made.attach(viewportCallback == null ? null : viewportCallback.createTopLevelContainer(made));
        try {
            if (EventQueue.isDispatchThread()) open.run(); else EventQueue.invokeAndWait(open);
        } catch (Exception e) {
            throw new IllegalStateException("cannot open the viewport " + made.getId(), e);
        }
        return made;
    }

    void fire(Viewport vp, String name, Object oldValue, Object newValue) {
        Runnable tell = () -> {
            List<PropertyChangeListener> list;
            synchronized (this) {
                List<PropertyChangeListener> l = listeners.get(vp.getId());
                list = l == null ? new ArrayList<>() : new ArrayList<>(l);
            }
            PropertyChangeEvent e = new PropertyChangeEvent(vp, name, oldValue, newValue);
            for (PropertyChangeListener l : list) l.propertyChange(e);
        };
        if (EventQueue.isDispatchThread()) tell.run(); else EventQueue.invokeLater(tell);
    }
}

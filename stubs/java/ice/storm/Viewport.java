// Stand-in for the HTML browser library's ice.storm: one browser window (the view's pane or a popup): its pilot,
// its container, its history, and the loading of URLs (through java.net.URL, so the teps: handler serves teps: URLs).
package ice.storm;

import ice.net.URLNotFoundException;
import ice.pilots.html4.ThePilot;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

public class Viewport {
    /** Size, place and decoration a page asked for when it opened this window. */
    public static class GuiParams {
        public int width = 500, height = 500, left, top;
        public boolean toolbar, resizable = true;
    }

    private final StormBase base;
    private final String id;
    private final GuiParams guiParams;
    private final Pilot pilot;
    private Container container;
    private final List<String> history = new ArrayList<>();
    private int current = -1;
    private volatile Object loading;

    Viewport(StormBase base, String id, GuiParams guiParams) {
        this.base = base;
        this.id = id;
        this.guiParams = guiParams;
        this.pilot = new ThePilot(this);
    }

    public String getId() { return id; }
    public Pilot getPilot() { return pilot; }
    public Component getTopLevelContainer() { return container; }
    public GuiParams getGuiParams() { return guiParams; }

    void attach(Container c) {
        container = c;
        if (c == null) return;
        if (!(c.getLayout() instanceof BorderLayout)) c.setLayout(new BorderLayout());
        c.add(pilot.getComponent());
        c.validate();
    }

    /** Tells the viewport's listeners (on the event thread). */
    public void fire(String name, Object oldValue, Object newValue) { base.fire(this, name, oldValue, newValue); }

    /** A link followed in this viewport: href (absolute) into target (null: this viewport). */
    public void follow(String href, String target) { base.renderContent(href, target, id); }

    /** Loads location; a page loaded with record becomes the new history entry after the current one. */
    void load(String location, boolean record) {
        Object token = new Object();
        loading = token;
        fire("contentLoading", null, "request");
        Thread t = new Thread(() -> {
            ContentLoader loaded = fetch(location);
            EventQueue.invokeLater(() -> {
                if (loading != token) return; // stopped, or another load began
                loading = null;
                finished(loaded, location, record);
            });
        }, "Viewport " + id);
        t.setDaemon(true);
        t.start();
    }

    private static ContentLoader fetch(String location) {
        URL url = null;
        try {
            url = new URL(location);
            URLConnection c = url.openConnection();
            byte[] data;
            try (InputStream in = c.getInputStream()) { data = in.readAllBytes(); }
            return new ContentLoader(url, new ByteArrayInputStream(data), c.getContentType());
        } catch (MalformedURLException e) {
            ContentLoader failed = new ContentLoader(url, null, null);
            failed.setException(new URLNotFoundException(location));
            return failed;
        } catch (IOException e) {
            ContentLoader failed = new ContentLoader(url, null, null);
            failed.setException(e);
            return failed;
        }
    }

    private void finished(ContentLoader loaded, String location, boolean record) {
        if (loaded.getException() != null) {
            fire("contentLoading", loaded, "error");
            return;
        }
        if (record) {
            while (history.size() > current + 1) history.remove(history.size() - 1);
            history.add(location);
            current = history.size() - 1;
        }
        show(loaded);
        fire("location", null, location);
        fire("history", null, "modified");
    }

    /** Shows content (no history entry). */
    void show(ContentLoader loader) {
        fire("contentRendering", null, "begin");
        try {
            fire("title", null, pilot.display(loader));
        } catch (IOException e) {
            loader.setException(e);
            fire("contentLoading", loader, "error");
            return;
        }
        fire("pilotLoading", null, "end");
    }

    void go(int step) {
        if (!canGo(step) || current < 0) return;
        current += step;
        load(history.get(current), false);
    }

    boolean canGo(int step) { return current + step >= 0 && current + step < history.size(); }

    String current() { return current < 0 ? null : history.get(current); }

    void stop() { loading = null; }
}

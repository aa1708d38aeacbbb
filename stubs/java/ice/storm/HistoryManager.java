// Stand-in for the HTML browser library's ice.storm: back, forward, reload and the current location of each viewport.
package ice.storm;

public class HistoryManager {
    private final StormBase base;

    HistoryManager(StormBase base) { this.base = base; }

    public void goBack(String viewportId) { Viewport vp = base.findViewportByName(viewportId); if (vp != null) vp.go(-1); }

    public void goForward(String viewportId) { Viewport vp = base.findViewportByName(viewportId); if (vp != null) vp.go(1); }

    public void reload(String viewportId) { Viewport vp = base.findViewportByName(viewportId); if (vp != null) vp.go(0); }

    /** The URL of the viewport's current history entry; null when it has none. */
    public String getCurrentLocation(String viewportId) {
        Viewport vp = base.findViewportByName(viewportId);
        return vp == null ? null : vp.current();
    }

    public boolean canGoBack(String viewportId) { Viewport vp = base.findViewportByName(viewportId); return vp != null && vp.canGo(-1); }

    public boolean canGoForward(String viewportId) { Viewport vp = base.findViewportByName(viewportId); return vp != null && vp.canGo(1); }
}

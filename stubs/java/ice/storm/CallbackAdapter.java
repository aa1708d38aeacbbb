// Stand-in for the HTML browser library's ice.storm: callbacks of the browser to its host (containers of viewports,
// script questions); every method does nothing until a subclass overrides it.
package ice.storm;

import java.awt.Container;

public abstract class CallbackAdapter {
    public CallbackAdapter() { }

    /** Called once, when the callback is given to base. */
    public void init(StormBase base) { }

    /** The container the viewport's page goes into; null: the viewport shows nowhere. */
    public Container createTopLevelContainer(Viewport vp) { return null; }

    public void disposeTopLevelContainer(Viewport vp) { }

    public boolean interruptLongRunningScript(Viewport vp, long time) { return true; }

    public void scriptAlert(Viewport vp, String message) { }
}

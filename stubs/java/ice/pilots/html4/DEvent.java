// Stand-in for the HTML browser library's ice.pilots.html4: a DOM event (here: a click on a link) whose default
// action a listener may prevent.
package ice.pilots.html4;

import org.w3c.dom.events.Event;
import org.w3c.dom.events.EventTarget;

class DEvent implements Event {
    private String type;
    private final EventTarget target;
    private final long time = System.currentTimeMillis();
    private boolean prevented, stopped;

    DEvent(String type, EventTarget target) {
        this.type = type;
        this.target = target;
    }

    boolean isDefaultPrevented() { return prevented; }
    boolean isStopped() { return stopped; }

    public String getType() { return type; }
    public EventTarget getTarget() { return target; }
    public EventTarget getCurrentTarget() { return target; }
    public short getEventPhase() { return AT_TARGET; }
    public boolean getBubbles() { return true; }
    public boolean getCancelable() { return true; }
    public long getTimeStamp() { return time; }
    public void stopPropagation() { stopped = true; }
    public void preventDefault() { prevented = true; }
    public void initEvent(String type, boolean canBubble, boolean cancelable) { this.type = type; }
}

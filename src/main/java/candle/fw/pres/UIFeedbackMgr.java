package candle.fw.pres;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Window;
import java.util.Map;
import java.util.WeakHashMap;

import javax.swing.SwingUtilities;

/**
 * Shows that a window is busy with the wait cursor. Foreground busy (the user waits for the
 * answer) and background busy (work goes on behind the window) are kept apart per window; the
 * wait cursor shows while either is on. Turning a state on twice and off once turns it off.
 */
public class UIFeedbackMgr
{
    private static final int FOREGROUND = 1;
    private static final int BACKGROUND = 2;

    /** window -> Integer of the busy bits */
    private static final Map busy = new WeakHashMap();

    public static void setForegroundBusy(Component component, boolean on, boolean immediate)
    {
        setBusy(component, FOREGROUND, on);
    }

    public static void setForegroundBusy(Component component, boolean on, boolean immediate, boolean modal)
    {
        setBusy(component, FOREGROUND, on);
    }

    public static void setBackgroundBusy(Component component, boolean on, boolean immediate, boolean modal)
    {
        setBusy(component, BACKGROUND, on);
    }

    private static void setBusy(Component component, int bit, boolean on)
    {
        Component target = windowOf(component);
        if (target == null)
            return;
        boolean show;
        synchronized (busy) {
            Integer old = (Integer) busy.get(target);
            int bits = (old == null) ? 0 : old.intValue();
            bits = on ? (bits | bit) : (bits & ~bit);
            if (bits == 0)
                busy.remove(target);
            else
                busy.put(target, Integer.valueOf(bits));
            show = bits != 0;
        }
        target.setCursor(show ? Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR) : null);
    }

    /** The window holding component, the component itself when it has no window yet. */
    private static Component windowOf(Component component)
    {
        if (component == null || component instanceof Window)
            return component;
        Window window = SwingUtilities.getWindowAncestor(component);
        return (window != null) ? window : component;
    }
}

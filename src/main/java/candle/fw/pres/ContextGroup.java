package candle.fw.pres;

import candle.fw.model.PropertyContextPool;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.entryOf;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.Timer;

/**
 * The contexts of one workspace. Refreshes their models on demand or every so many seconds
 * (auto refresh, which can be paused).
 */
public class ContextGroup
{
    static Unit unit = new Unit("ContextGroup", "candle.fw.pres", "1.0");

    private final Vector contexts = new Vector();
    private Timer refreshTimer;
    private boolean paused;

    void addContext(Context context)
    {
        if (!contexts.contains(context))
            contexts.addElement(context);
    }

    void removeContext(Context context)
    {
        contexts.removeElement(context);
    }

    public Enumeration getContexts()
    {
        return ((Vector) contexts.clone()).elements();
    }

    /** Every adapter of every context, each once. */
    public Enumeration findAllAdapters()
    {
        Vector all = new Vector();
        Object[] groups = contexts.toArray();
        for (int i = 0; i < groups.length; i++) {
            for (Enumeration e = ((Context) groups[i]).getAdapters(); e.hasMoreElements();) {
                Object adapter = e.nextElement();
                if (!all.contains(adapter))
                    all.addElement(adapter);
            }
        }
        return all.elements();
    }

    /** Fetches and shows the model of context again (the pool's symbols are those of the workspace). */
    public void restoreModel(Context context, PropertyContextPool pool, int mode)
    {
        Function f = unit.entry(entryOf.Public, "restoreModel(Context,PropertyContextPool,int)");
        if (context != null)
            context.restoreModel(context.getModelRequest(), mode);
        f.exit();
    }

    /** Fetches and shows the models of all contexts again. */
    public void refreshModels()
    {
        Object[] all = contexts.toArray();
        for (int i = 0; i < all.length; i++)
            ((Context) all[i]).refreshModel();
    }

    /** Refreshes every seconds seconds (on the event thread); 0 or less turns auto refresh off. */
    public void setAutoRefreshInterval(int seconds)
    {
        if (refreshTimer != null) {
            refreshTimer.stop();
            refreshTimer = null;
        }
        if (seconds > 0) {
            refreshTimer = new Timer(seconds * 1000, new RefreshTick());
            refreshTimer.start();
        }
    }

    public boolean isAutoRefreshActive()
    {
        return refreshTimer != null;
    }

    public void pauseAutoRefresh()
    {
        paused = true;
    }

    public void resumeAutoRefresh()
    {
        paused = false;
    }

    public void cleanup()
    {
        setAutoRefreshInterval(0);
        Object[] all = contexts.toArray();
        for (int i = 0; i < all.length; i++)
            ((Context) all[i]).cleanup();
        contexts.removeAllElements();
    }

    private class RefreshTick implements ActionListener
    {
        public void actionPerformed(ActionEvent e)
        {
            if (!paused)
                refreshModels();
        }
    }
}

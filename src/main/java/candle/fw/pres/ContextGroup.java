package candle.fw.pres;

import candle.fw.model.PBasedModel;
import candle.fw.model.PBasedRequest;
import candle.fw.model.PropertyContextPool;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.classOf;
import candle.kjr.trace.entryOf;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.SwingUtilities;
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
    private final Vector outstanding = new Vector();
    private Runnable outstandingListener;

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

    /**
     * Fetches the models of all contexts again, each request on a thread of its own; a model is
     * shown when it comes (on the event thread) unless stopRequests came first.
     */
    public void refreshModels()
    {
        Object[] all = contexts.toArray();
        for (int i = 0; i < all.length; i++)
            fetchModel((Context) all[i]);
    }

    /** Fetches the model of context on a thread of its own, shown as refreshModels shows it. */
    public void fetchModel(Context context)
    {
        PBasedRequest request = context.getModelRequest();
        if (request != null && request.getRequestType() != null)
            fetch(new Fetch(context, request, null));
    }

    /** Runs request on a thread of its own; answer runs on the event thread when it has, unless stopRequests came first. */
    public void fetch(PBasedRequest request, Runnable answer)
    {
        fetch(new Fetch(null, request, answer));
    }

    private void fetch(Fetch fetch)
    {
        outstanding.addElement(fetch);
        fetch.start();
        outstandingChanged();
    }

    /** Whether fetched models or answers are still to come. */
    public boolean hasOutstandingRequests()
    {
        return !outstanding.isEmpty();
    }

    /** Drops the models and answers still to come: their requests are cancelled. */
    public void stopRequests()
    {
        outstanding.removeAllElements();
        outstandingChanged();
    }

    /** listener runs (on the event thread) when requests start or end. */
    public void setOutstandingListener(Runnable listener)
    {
        outstandingListener = listener;
    }

    private void outstandingChanged()
    {
        if (outstandingListener != null)
            outstandingListener.run();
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

    public boolean isAutoRefreshPaused()
    {
        return paused;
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
        outstanding.removeAllElements();
        outstandingChanged();
        Object[] all = contexts.toArray();
        for (int i = 0; i < all.length; i++)
            ((Context) all[i]).cleanup();
        contexts.removeAllElements();
    }

    /** A request run on a thread of its own; its answer, else its context's model, is applied (on the event thread) unless the request was stopped. */
    private class Fetch extends Thread
    {
        private final Context context;
        private final PBasedRequest request;
        private final Runnable answer;
        private Object result;

        Fetch(Context context, PBasedRequest request, Runnable answer)
        {
            super("refresh " + request.getRequestType());
            setDaemon(true);
            this.context = context;
            this.request = request;
            this.answer = answer;
        }

        public void run()
        {
            if (!SwingUtilities.isEventDispatchThread()) {
                try {
                    request.execute();
                    result = request.getResult();
                } catch (RuntimeException e) {
                    Function f = unit.entry(entryOf.Private, "Fetch.run()");
                    if (f.isTracing(classOf.Error))
                        f.print(e, false);
                    f.exit();
                }
                SwingUtilities.invokeLater(this);
            } else if (outstanding.removeElement(this)) {
                outstandingChanged();
                if (answer != null)
                    answer.run();
                else if (result instanceof PBasedModel)
                    context.setModel((PBasedModel) result);
            }
        }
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

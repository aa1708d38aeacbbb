/*
 * Reacts to each batch from one topology view's infrastructure event feed. A batch with rows
 * schedules a repopulation of the view on the Swing event thread. Every batch starts a short-lived
 * thread that waits one second and then stops and restarts the feed that Product stored in the
 * adapter cache. setContext must run before processEvent. The restart thread checks the adapter's
 * cleanup state and whether the cached feed is still the same one.
 */
package com.ibm.tivoli.tep.itmtopo.impl;

import candle.fw.model.AbstractEvent;
import candle.fw.model.EventHandler;
import candle.fw.model.PBasedTable;
import candle.fw.pres.adapters.TopologyAdapter;
import candle.fw.pres.adapters.topo.reuse.TopologyEvent;
import candle.fw.pres.adapters.topo.reuse.TopologyEventChannelProcessor;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.entryOf;
import com.ibm.ps.reuse.ras.RuRasUtil;
import javax.swing.SwingUtilities;

/**
 * Handles the infrastructure changes of the server's event feed for one topology view: a batch with changes
 * populates the view again; then the feed is asked again (each event request answers once).
 */
public class ITVEventHandler implements EventHandler {
    private static final Unit unit = new Unit(RuRasUtil.classOf(ITVEventHandler.class), RuRasUtil.packageOf(ITVEventHandler.class), "1.0");
    /**
     * Key under which Product.activate stores the view's feed in the adapter cache and deactivate
     * removes it.
     */
    static final String FEED = "ITV_EVENT_FEED";
    /**
     * Pause in milliseconds between a batch arriving and the feed being restarted.
     */
    static final long POLL_MS = 1000;

    private TopologyAdapter adapter_;

    public void setContext(Object context) {
        adapter_ = (TopologyAdapter)context;
    }

    public boolean willProcess(PBasedTable eventData) {
        return true;
    }

    public void processEvent(AbstractEvent event) {
        Function f = unit.entry(entryOf.Public, "processEvent");
        PBasedTable changes = ((TopologyEvent)event).eventData;
        // Copied to a final local so both runnables use the adapter set at this call, even if
        // setContext replaces the field later.
        final TopologyAdapter adapter = adapter_;
        if (changes.getRowCount() > 0) {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    // Skipped once the view is cleaned up or while a population runs, so a batch
                    // that arrives mid-population starts no second one.
                    if (!adapter.cleanupPerformed() && !adapter.isPopulationInProgress())
                        adapter.initiateViewContentPopulation(adapter.getTopologyViewContext());
                }
            });
        }
        new Thread(new Runnable() {
            public void run() {
                // An interrupt during the pause ends the thread without touching the feed.
                try { Thread.sleep(POLL_MS); } catch (InterruptedException e) { return; }
                TopologyEventChannelProcessor feed = (TopologyEventChannelProcessor)adapter.getAdapterCache().getProperty(FEED);
                if (feed != null && !adapter.cleanupPerformed()) {
                    feed.stopEventFeeds();
                    feed.startEventFeeds(false);
                    // If deactivate ran or a new activate replaced the cached feed while this one
                    // restarted, it is stopped again, so only the cached feed keeps running.
                    if (adapter.cleanupPerformed() || adapter.getAdapterCache().getProperty(FEED) != feed)
                        feed.stopEventFeeds();
                }
            }
        }, "ITV event feed").start();
        f.exit();
    }

    public void eventQueueUpdated(int queueDepth) {
    }
}

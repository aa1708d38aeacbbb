/*
 * Connects the infrastructure topology to the topology framework. It decides which models get a
 * view, builds the viewer application that all views share, fills a view through the default
 * generator, and supplies the tool bar, status line, context menus, tooltip and properties.
 * activate and deactivate bracket a view's life. activate prepares the view cache and starts an
 * event feed handled by ITVEventHandler, storing that feed under ITVEventHandler.FEED. deactivate
 * removes the feed and stops it. The handler's restart thread reads the same cache entry.
 */
package com.ibm.tivoli.tep.itmtopo.impl;

import candle.fw.model.PBasedArray;
import candle.fw.model.PBasedModel;
import candle.fw.pres.ActionDispatcher;
import candle.fw.pres.Adapter;
import candle.fw.pres.MenuDefinition;
import candle.fw.pres.adapters.TopologyAdapter;
import candle.fw.pres.adapters.topo.TopologyAppSupport;
import candle.fw.pres.adapters.topo.TopologyBasedProduct;
import candle.fw.pres.adapters.topo.TopologyCache;
import candle.fw.pres.adapters.topo.TopologyPopulater;
import candle.fw.pres.adapters.topo.reuse.RuStatusLine;
import candle.fw.pres.adapters.topo.reuse.TopologyEventChannelProcessor;
import candle.fw.pres.adapters.topo.reuse.TopologyEventRequestFactory;
import candle.fw.pres.adapters.topo.toolbar.CommonUI;
import candle.fw.resources.KfwBundle;
import candle.fw.resources.KfwImageBundle;
import candle.kjr.resource.Bundle;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.entryOf;
import com.ibm.ps.reuse.ras.RuRasUtil;
import com.ibm.ps.tv.api.ITvApp;
import com.ibm.ps.tv.api.ITvDisplayableElementInfo;
import com.ibm.ps.tv.api.TvFactory;
import com.ibm.ps.tv.api.TvViewerContentList;
import com.ibm.ps.tv.api.TvViewerProperties;
import com.ibm.ps.tv.api.cmd.ATvCmd;
import com.ibm.tivoli.tep.itmtopo.views.ITVGenerator;
import com.ibm.tivoli.tep.itmtopo.views.ViewFactory;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.Map;
import javax.swing.JPanel;

/**
 * The infrastructure topology: hub, monitoring servers, agents and computers of the monitoring
 * infrastructure, for a view made on the physical enterprise item.
 */
public class Product extends TopologyBasedProduct implements IDefs {
    public static Bundle MY_BUNDLE = KfwBundle.getBundle();
    public static Bundle MY_IMG_BUNDLE = KfwImageBundle.getBundle();

    private static final Unit unit = new Unit(RuRasUtil.classOf(Product.class), RuRasUtil.packageOf(Product.class), "1.0");
    private static final String TAG = "itmtopo.KFW";
    /**
     * Shared by every view; built on first use inside getAppSingleton.
     */
    private static ITvApp app_;

    private final ATvCmd computerToggle_ = new ComputerToggle();

    public Product() {
        super(TAG, MY_BUNDLE.getString("ITV_PRODUCT"));
    }

    public Bundle getBundle() {
        return MY_BUNDLE;
    }

    /** One application for all infrastructure views, from the metadata, types, statuses and plug-ins of DataFactory. */
    public ITvApp getAppSingleton(TopologyAdapter adapter) {
        // Locking on the class that owns the static field keeps two views opened at once from
        // building two applications; the adapter argument is not used.
        synchronized (Product.class) {
            if (app_ == null) {
                app_ = TvFactory.makeApp(DataFactory.listOfMetaData(), DataFactory.getResTypeList(), DataFactory.getStatusList(),
                        DataFactory.productAppProperties(), new TopologyAppSupport(), TopologyAdapter.getLocale());
            }
            return app_;
        }
    }

    public TvViewerProperties getInitialViewerProperties(TopologyAdapter adapter) {
        return DataFactory.productViewerProperties();
    }

    /**
     * Only models that ITVModel.isRelevantContext accepts get an infrastructure view.
     */
    protected boolean acceptViewCreation(Adapter adapter, PBasedModel model) {
        return ITVModel.isRelevantContext(model);
    }

    /** Keeps the view context, selection, find text and history of the view across page switches; starts the view's feed of infrastructure changes. */
    public void activate(TopologyAdapter adapter, boolean wasAUserAction) {
        TopologyCache cache = TopologyCache.getCache(adapter);
        // The four entries are added only when the cache is fresh, so returning to the page keeps
        // what was stored before restoreFromCache runs.
        if (cache.isEmpty()) {
            cache.add(new TopologyCache.ViewContext());
            cache.add(new TopologyCache.Selection());
            cache.add(new TopologyCache.Find(true));
            cache.add(new TopologyCache.Navigation());
        }
        TopologyCache.restoreFromCache(adapter, false);
        PBasedArray events = new PBasedArray();
        // One request, for ITVNodes events, with ITVEventHandler as its handler class.
        events.add(TopologyEventRequestFactory.createEventRequest(ITVEventHandler.class, "ITVNodes"));
        TopologyEventChannelProcessor feed = new TopologyEventChannelProcessor(events, adapter);
        // Stored before the feed starts, so deactivate and the handler's restart thread can find
        // it by the same key.
        adapter.getAdapterCache().putProperty(ITVEventHandler.FEED, feed);
        feed.startEventFeeds(false);
    }

    /** Ends the view's event feed. */
    public void deactivate(TopologyAdapter adapter) {
        TopologyEventChannelProcessor feed = (TopologyEventChannelProcessor)adapter.getAdapterCache().getProperty(ITVEventHandler.FEED);
        // Removed before stopping, so a handler thread that compares the cache with its feed after
        // restarting sees the feed is gone and stops it again.
        adapter.getAdapterCache().removeProperty(ITVEventHandler.FEED);
        // Null when the view was never activated or has already been deactivated.
        if (feed != null)
            feed.stopEventFeeds();
    }

    public ATvCmd getComputerToggleCommand() {
        return computerToggle_;
    }

    public void populateViewContent(TopologyPopulater populater) {
        Function f = unit.entry(entryOf.Public, "populateViewContent");
        TopologyAdapter adapter = populater.getAdapter();
        // The generator is the factory's shared default, so its context must be set right before
        // applyTo for the view to be drawn for this populater's context.
        ITVGenerator generator = ViewFactory.getSingleton().getDefaultView();
        generator.setViewContext(populater.getContext());
        generator.applyTo(adapter, adapter.getViewer());
        // Reached only if applyTo returns without throwing.
        populater.populationComplete();
        f.exit();
    }

    public void populateToolBar(TopologyAdapter adapter, CommonUI.Snapshot snapshot) {
        // Graphic mode and table mode each get their own tool bar contents.
        if (adapter.inGraphicMode()) {
            Toolbar.graphicMode(adapter, snapshot, MY_BUNDLE);
        } else {
            Toolbar.tableMode(adapter, snapshot, MY_BUNDLE);
        }
    }

    /** The view's tool bar above the topology panel. */
    public JPanel configureUI(TopologyAdapter adapter) {
        JPanel panel = new JPanel(new BorderLayout());
        // The tool bar sits at the top, and the topology panel in the centre takes the remaining
        // space.
        panel.add((Component)adapter.getToolBarAdapter().getComponent(), BorderLayout.NORTH);
        panel.add(adapter.getTopologyPanel(), BorderLayout.CENTER);
        return panel;
    }

    public RuStatusLine makeStatusLine() {
        return new RuStatusLine(RuStatusLine.SLOT_3);
    }

    /** Slot 1: counts of nodes, hidden and selected; slot 2: zoom and time of the last refresh; slot 3: the status message. */
    public void updateStatusLine(TopologyAdapter adapter, Map attrs) {
        RuStatusLine line = adapter.getTopologyPanel().getStatusLine();
        // With no status line yet, there is nothing to update.
        if (line == null) {
            return;
        }
        // Each value comes from attrs by key, so a missing key passes null into the message.
        line.updateSlot(RuStatusLine.SLOT_1, MY_BUNDLE.getString("ITV_STATUS_COUNTS", attrs.get("nodes"), attrs.get("hidden"), attrs.get("selected")));
        line.updateSlot(RuStatusLine.SLOT_2, MY_BUNDLE.getString("ITV_STATUS_REFRESH", attrs.get("zoom"), attrs.get(TopologyAdapter.SLI_REFRESH)));
        line.updateSlot(RuStatusLine.SLOT_3, Util.getStatusMessage(adapter));
    }

    public void objectContextMenuRequested(TopologyAdapter adapter, TopologyAdapter.PopupContext context,
                                           MenuDefinition menu, ActionDispatcher dispatcher) {
        // The framework's own entries go in first, then the shared object items are added to the
        // same menu.
        super.objectContextMenuRequested(adapter, context, menu, dispatcher);
        SharedContextMenu.forObjects(adapter, context, menu, dispatcher);
    }

    public void backgroundContextMenuRequested(TopologyAdapter adapter, TopologyAdapter.PopupContext context,
                                               MenuDefinition menu, ActionDispatcher dispatcher) {
        // Unlike the object menu, this one does not call super.
        SharedContextMenu.forBackground(adapter, context, menu, dispatcher, ViewFactory.getSingleton());
    }

    /** A double-click on a monitoring server drills into it. */
    public void defaultActionRequested(TopologyAdapter adapter, TvViewerContentList found, MouseEvent trigger) {
        // The mouse event is not used; the result depends on the found elements alone.
        SharedContextMenu.handleDrillDown(adapter, found);
    }

    public PropertiesData getPropertiesData(TopologyAdapter adapter) {
        // One property sheet, ConfigurePanel.
        return new PropertiesData().addSheet(ConfigurePanel.class);
    }

    /** Name, online state, product and version, host information and time of the element. */
    public String uiTooltipRequestedForNode(TopologyAdapter adapter, ITvDisplayableElementInfo info) {
        // Elements that are not ITVElement get the framework's default tooltip.
        if (!(info.getRes() instanceof ITVElement)) {
            return super.uiTooltipRequestedForNode(adapter, info);
        }
        Map m = new HashMap();
        ((ITVElement)info.getRes()).export(m);
        // export fills the map with the element's values. A missing hostinfo becomes an empty
        // string, while other missing values are passed as null.
        return MY_BUNDLE.getString("ITV_TOOLTIP", info.getName(), m.get("online"), m.get("product"), m.get("version"),
                m.get("hostinfo") == null ? "" : m.get("hostinfo"), m.get("globalTimestamp"));
    }
}

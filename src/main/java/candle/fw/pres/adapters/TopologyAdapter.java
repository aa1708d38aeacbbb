package candle.fw.pres.adapters;

import candle.fw.FW_Utility;
import candle.fw.model.MutablePBased;
import candle.fw.model.ObjectFactory;
import candle.fw.model.PBasedModel;
import candle.fw.model.PropertyContextPool;
import candle.fw.model.PropertyElement;
import candle.fw.model.PropertySet;
import candle.fw.model.SystemStateMgr;
import candle.fw.pres.ActionAdapterEvent;
import candle.fw.pres.ActionDispatcher;
import candle.fw.pres.Adapter;
import candle.fw.pres.AdapterInputEvent;
import candle.fw.pres.AdapterType;
import candle.fw.pres.AdapterTypeTable;
import candle.fw.pres.Context;
import candle.fw.pres.ContextGroup;
import candle.fw.pres.MenuDefinition;
import candle.fw.pres.PresentationAdapter;
import candle.fw.pres.UIFeedbackMgr;
import candle.fw.pres.WindowAdapter;
import candle.fw.pres.Workspace;
import candle.fw.pres.adapters.topo.TopologyBackground;
import candle.fw.pres.adapters.topo.TopologyBasedProduct;
import candle.fw.pres.adapters.topo.TopologyCache;
import candle.fw.pres.adapters.topo.TopologyManager;
import candle.fw.pres.adapters.topo.TopologyObject;
import candle.fw.pres.adapters.topo.TopologyPanel;
import candle.fw.pres.adapters.topo.TopologyPopulater;
import candle.fw.pres.adapters.topo.TopologyUIContext;
import candle.fw.pres.adapters.topo.TopologyViewContext;
import candle.fw.pres.adapters.topo.reuse.RuCnpDataFactory;
import candle.fw.pres.adapters.topo.toolbar.CommonUI;
import candle.fw.resources.KfwBundle;
import candle.fw.resources.KfwImageBundle;
import candle.fw.resources.KfwTopologyBundle;
import candle.fw.util.CNPGlobalAppContext;
import candle.kjr.resource.Bundle;
import candle.kjr.resource.BundleManager;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.classOf;
import candle.kjr.trace.entryOf;
import candle.kjr.util.Typed;
import candle.kjr.util.Utility;

import com.ibm.ps.reuse.coll.RuComparators;
import com.ibm.ps.reuse.data.RuHierarchicalDataMap;
import com.ibm.ps.reuse.data.RuMetaData;
import com.ibm.ps.reuse.dnd.ARuDndDragSource;
import com.ibm.ps.reuse.dnd.RuDndTransferable;
import com.ibm.ps.reuse.gen.IRuHouseKeeping;
import com.ibm.ps.reuse.ras.RuRasUtil;
import com.ibm.ps.tv.api.ITvDisplayableElementInfo;
import com.ibm.ps.tv.api.ITvViewer;
import com.ibm.ps.tv.api.ITvViewerCallbacks;
import com.ibm.ps.tv.api.TvDisplayableElementInfoList;
import com.ibm.ps.tv.api.TvDndTransferable;
import com.ibm.ps.tv.api.TvNodeForRes;
import com.ibm.ps.tv.api.TvViewerContentList;
import com.ibm.ps.tv.api.TvViewerProperties;
import com.ibm.ps.tv.api.cmd.TvAnyBusy;
import com.ibm.ps.tv.api.cmd.TvAnySelectionQuery;
import com.ibm.ps.tv.api.cmd.TvCmdUtil;
import com.ibm.ps.tv.api.cmd.TvGraphicOverview;
import com.ibm.ps.tv.api.cmd.TvTableComponent;
import com.ibm.ps.tv.apputil.TvExternalInstanceCache;
import com.ibm.ps.tv.apputil.TvInserts;
import com.ibm.ps.uil.mcsftable.UilMCSFTableBean;
import com.objectspace.jgl.Array;

import java.awt.Frame;
import java.awt.Image;
import java.awt.datatransfer.DataFlavor;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * The implementation of a visualization tool for topology data.
 */
public final class TopologyAdapter extends PresentationAdapter implements ITvViewerCallbacks, PropertyChangeListener {

	private static Class topologyAdapterClass;
	private static Class topologyPropertiesPanelClass;

    private static final String C = "\n" + "Licensed Materials - Property of Example Vendor\n" + "0000-A00" + "\n" + "Copyright Example Vendor Inc. All Rights Reserved\n" + "US Government Users Restricted Rights - Use, duplication or\n" + "disclosure restricted by GSA ADP Schedule Contract with\n" + "Example Vendor Inc.\n";
    private   static final   Bundle bundle_    = KfwBundle.getBundle();
    private   static final   Bundle imgBundle_ = KfwImageBundle.getBundle();
    private   static final   Bundle psBundle_  = KfwTopologyBundle.getBundle();
    private   static ResourceBundle msgBundle_ = 
    	        ResourceBundle.getBundle("candle.fw.resources.KfwMessageBundle"); // Product error/warning messages

    /**
     * The class lookup fills topologyAdapterClass on first use, so it must be declared before this
     * field.
     */
    private static final Unit unit = new Unit(RuRasUtil.classOf(topologyAdapterClass == null ? (topologyAdapterClass = classForName("candle.fw.pres.adapters.TopologyAdapter")) : topologyAdapterClass), RuRasUtil.packageOf(topologyAdapterClass == null ? (topologyAdapterClass = classForName("candle.fw.pres.adapters.TopologyAdapter")) : topologyAdapterClass), "1.41.1.2");

    /** Constant <code>SLI_REFRESH="refresh"</code> */
    public static final String SLI_REFRESH = "refresh";
    private TopologyBasedProduct product_;

    private AdapterExtender basePane_;
    private ToolBarAdapter toolBar_;

    private JPanel uiPanel_;
    private TopologyPanel topoPanel_;
    /**
     * Kept in step with inGraphicMode_ by uiModeChanged.
     */
    private String mode_ = "graphic";
    private boolean inGraphicMode_ = true;
    private boolean createdByDrop_;
    private boolean viewInitialized_;
    private boolean contentPopulated_;
    private transient TvGraphicOverview cmdOverview_;
    private transient TvViewerContentList selectionVCL_;
    private transient PopupContext popupContext_;

    // may have contents that must be "disposed of"
    private transient TopologyUIContext uiContext_;

    /**
     * Set when a populater thread starts and cleared by viewContentPopulated.
     */
    private transient boolean populationInProgress_;
    private transient boolean cleanupPerformed_;

    //####################################################################

    private static final String MY_ADAPTER  = RuRasUtil.classOf(topologyAdapterClass == null ? (topologyAdapterClass = classForName("candle.fw.pres.adapters.TopologyAdapter")) : topologyAdapterClass);
    private static final String MY_OBJECT_TYPE = "kfw."+MY_ADAPTER;

    /** Constant <code>MY_ADAPTER_TYPE</code> */
	public static final String MY_ADAPTER_TYPE  = (topologyAdapterClass == null ? (topologyAdapterClass = classForName("candle.fw.pres.adapters.TopologyAdapter")) : topologyAdapterClass).getName();

    //####################################################################

    //	Icon for Nav workspace
    private static ImageIcon TOPOLOGY_ICON;

    //####################################################################
    public static class PopupContext
    extends TvViewerContentList.Snapshot
    implements IRuHouseKeeping {

        private Typed[] portalContext_;
        private TvViewerContentList vcl_;
        public final MouseEvent mouseEvent_;
        public final boolean isBackground_;
        public final boolean inGraphicMode_;
        private TopologyAdapter adapter_;
        //--------------------------------------------------------------------
        /**
         * <p>getAdapter.</p>
         *
         * @return a {@link candle.fw.pres.adapters.TopologyAdapter} object.
         */
        public final TopologyAdapter getAdapter() { return adapter_; }
        //--------------------------------------------------------------------
        /**
         * <p>getTyped.</p>
         *
         * @return an array of {@link candle.kjr.util.Typed} objects.
         */
        public final Typed[] getTyped() { return portalContext_; }
        /**
         * <p>Getter for the field <code>vCL</code>.</p>
         *
         * @return a {@link com.ibm.ps.tv.api.TvViewerContentList} object.
         */
        public final TvViewerContentList getVCL() { return vcl_; }
        private PopupContext(TopologyAdapter tva, TvViewerContentList vcl, MouseEvent me) {
            super(vcl);

            vcl_        = vcl;
            mouseEvent_ = me;
            inGraphicMode_ = tva.inGraphicMode();
            adapter_       = tva;

            // sTotal is filled in by the Snapshot constructor, so super(vcl) must run first. An
            // empty selection becomes a single TopologyBackground element; otherwise there is one
            // TopologyObject per displayable element, in list order.
            if (isBackground_ = sTotal == 0) {

                portalContext_      = new Typed[1];
                portalContext_[0]   = new TopologyBackground(tva);

            } else {

                TvDisplayableElementInfoList deis = tva.getViewer().getModel().getDEIs(vcl);

                portalContext_ = new Typed[deis.size()];

                for (int ii = 0; ii < portalContext_.length; ii++) portalContext_[ii] = new TopologyObject((ITvDisplayableElementInfo)deis.get(ii));
            }
        }
        /**
         * <p>objectHouseKeeping.</p>
         */
        public final void objectHouseKeeping() {

            // This clears the very list handed to the constructor, so every other holder of that
            // list sees it emptied too.
            if (vcl_             != null) vcl_.clear();
            vcl_            = null;
            portalContext_  = null;
            adapter_        = null;
        }
    }

    //--------------------------------------------------------------------
    /**
     * <p>getTopologyViewContext.</p>
     *
     * @return a {@link candle.fw.pres.adapters.topo.TopologyViewContext} object.
     */
    public final TopologyViewContext getTopologyViewContext() { return (TopologyViewContext)getState().getProperty("-5601"); }
    /**
     * <p>putTopologyViewContext.</p>
     *
     * @param tvc a {@link candle.fw.pres.adapters.topo.TopologyViewContext} object.
     */
    public final void putTopologyViewContext(TopologyViewContext tvc) { getState().putProperty("-5601", tvc); }
    //--------------------------------------------------------------------
    /**
     * <p>Getter for the field <code>uIContext</code>.</p>
     *
     * @return a {@link candle.fw.pres.adapters.topo.TopologyUIContext} object.
     */
    public final TopologyUIContext getTopologyUIContext() {
        // Created on first use. After cleanupTopologyUIContext this yields a new, empty context.
        if (uiContext_ == null) uiContext_ = new TopologyUIContext();
        return uiContext_;
    }
    //------------------------------------------------------------------------
    /**
     * <p>Getter for the product's overview command.</p>
     *
     * @return a {@link com.ibm.ps.tv.api.cmd.TvGraphicOverview} object.
     */
    public final TvGraphicOverview getOverviewCommand() {
        // Created on first use and again after cleanupOverview has disposed it.
        if (!hasOverviewCommand()) cmdOverview_ = new TvGraphicOverview(getBundle().getString("TOPOLOGY.OVERVIEW.TITLE"));
        return cmdOverview_;
    }
    //------------------------------------------------------------------------
    private final boolean hasOverviewCommand() { return (cmdOverview_ != null); }
    //------------------------------------------------------------------------
    private final void cleanupOverview() {
        if (hasOverviewCommand()) {
            cmdOverview_.objectHouseKeeping();
            cmdOverview_ = null;
        }
    }
    //------------------------------------------------------------------------
    protected boolean maintainAspectRatioDuringPrinting() { return inGraphicMode(); }
    //------------------------------------------------------------------------
    protected String[] getEditSheets(AdapterType type) {

        List sheets = new ArrayList();

        TopologyBasedProduct.PropertiesData propsData = getProduct().getPropertiesData(this);
        if (propsData != null) sheets.addAll(propsData.getSheets());

        //--- the inherited sheets are added unless the product data excludes them
        String[] superSheets = super.getEditSheets(type);
        // A true first flag in the product data suppresses the inherited sheets.
        if (superSheets != null && (propsData == null || !propsData.get(0))) sheets.addAll(Arrays.asList(superSheets));

        // Null, not an empty array, when there are no sheets at all.
        return sheets.size() == 0 ? null : (String[])sheets.toArray(new String[sheets.size()]);
    }
    //------------------------------------------------------------------------
    private final void cleanupPopupContext() {
        if (popupContext_ != null) {
            popupContext_.objectHouseKeeping();
            popupContext_ = null;
        }
    }
    //------------------------------------------------------------------------
    private final void cleanupTopologyUIContext() {
        // cleanup anything that needs to be
        TopologyUIContext topoUIContext = uiContext_;
        // The field is cleared before its values are disposed. A getTopologyUIContext call made
        // meanwhile therefore gets a fresh, empty context, not the one being torn down.
        uiContext_ = null;
        if (topoUIContext != null) {
            Enumeration elements = topoUIContext.propertyElements();
            while (elements.hasMoreElements()) {
                Object oo = ((PropertyElement)elements.nextElement()).getValue();
                // Only values implementing IRuHouseKeeping are disposed; all other values are
                // simply dropped with the context.
                if (oo instanceof IRuHouseKeeping) {
                    ((IRuHouseKeeping)oo).objectHouseKeeping();
                }
            }
        }
    }
    //--------------------------------------------------------------------
    /**
     * <p>Getter for the field <code>popupContext</code>.</p>
     *
     * @return a {@link candle.fw.pres.adapters.TopologyAdapter.PopupContext} object.
     */
    public final PopupContext getPopupContext() { return popupContext_; }
    //--------------------------------------------------------------------
    //--------------------------------------------------------------------
    /**
     * <p>Getter for the field <code>toolBarAdapter</code>.</p>
     *
     * @return a {@link candle.fw.pres.adapters.ToolBarAdapter} object.
     */
    public final ToolBarAdapter getToolBarAdapter() {
        // Created on first use; cleanup sets it to null again.
        if (toolBar_ == null) toolBar_ = new ToolBarAdapter(getAppContext());
        return toolBar_;
    }
    /**
     * <p>buildToolBar.</p>
     *
     * @return a {@link candle.fw.pres.adapters.ToolBarAdapter} object.
     */
    public final ToolBarAdapter buildToolBar() {

        Function function = unit.entry(entryOf.Public, "buildToolBar");

        CommonUI.Snapshot snapshot = new CommonUI.Snapshot(this);

        ToolBarAdapter toolBar =  getToolBarAdapter();

        // The snapshot is taken before the toolbar is emptied, and the product repopulates it from
        // scratch.
        toolBar.removeAll();

        getProduct().populateToolBar(this, snapshot);

        toolBar.contentsUpdated();

        return (ToolBarAdapter)function.exitFunction(toolBar);
    }
    //------------------------------------------------------------------------
    /**
     * <p>justDroppedOnWorkspace.</p>
     *
     * @param adp a {@link candle.fw.pres.Adapter} object.
     * @return a boolean.
     */
    public final boolean justDroppedOnWorkspace(Adapter adp) {

        Function function = unit.entry(entryOf.Public, "justDroppedOnWorkspace");

        // Reset so the outcome reflects this drop only, not a product left from earlier.
        product_ = null;

        PBasedModel model = adp.getNavigator().getSelectedModel();


        //--- findout which products can handle the view creation
        List products = TopologyManager.getSingleton().productsAcceptingViewCreation(adp, model);


        // No product gives a warning and leaves product_ null. One product is taken as is. Several
        // products mean the user picks one, and cancelling also leaves product_ null.
        switch (products.size()) {
            case 0:
                Utility.showWarning(msgBundle_.getString("TOPO_NO_PROVIDER_ACCEPTS"));
                break;
            case 1:
                product_ = (TopologyBasedProduct)products.get(0);
                break;
            default:
                product_ = selectProduct(products);
                break;
        }

        boolean created = isProductDefined();

        // createdByDrop_ is set before activation so the product and updateComponentFromModel know
        // this view started from a drop.
        if (created) {
            createdByDrop_ = true;
            activateProduct();
        }
        return function.exitFunction(created);
    }
    /**
     * <p>activateProduct.</p>
     */
    private final void activateProduct() {

        Function function = unit.entry(entryOf.Private, "activateProduct");

        // Same state key that updateStateFromComponent writes and updateComponentFromState reads
        // back to find the product.
        getState().putProperty("-5600", getProduct().getTag());

        //--- Get the product to build the user controls and desired layout
        this.product_.activate(this, createdByDrop_);

        //--- Build the viewer component and place within the controls panel
        topoPanel_ = new TopologyPanel(this);

        //--- Add the panel to the base panel and configure a layout as well
        uiPanel_    = this.product_.configureUI(this);

 		// Order matters: activate comes before the panel is built, and the panel before
 		// configureUI, so the viewer exists. setupView needs the viewer for table mode and the
 		// status line.
 		this.basePane_.add(uiPanel_);

        //--- Setup the view components accordingly
        setupView();

        // Registered after setupView, so zoom changes reach the status line only once the view is
        // set up.
        getViewer().addPropertyChangeListener("zoom.change", this);

        function.exitFunction(getProduct().getTag());
    }
    //------------------------------------------------------------------------
    /**
     * <p>Getter for the field <code>product</code>.</p>
     *
     * @return a {@link candle.fw.pres.adapters.topo.TopologyBasedProduct} object.
     */
    public final TopologyBasedProduct getProduct() { return product_; }

    /**
	 * <p>isProductDefined.</p>
	 *
	 * @return a boolean.
	 */
    public final boolean isProductDefined() { return (product_ != null); }
    //--------------------------------------------------------------------
    /**
     * <p>Constructor for TopologyAdapter.</p>
     */
    public TopologyAdapter() {

        basePane_ = new AdapterExtender(this);
    }
    //--------------------------------------------------------------------
    /**
     * <p>initialize.</p>
     *
     * @param pBM a {@link candle.fw.model.MutablePBased} object.
     * @return a {@link java.lang.Object} object.
     */
    public final Object initialize(MutablePBased pBM) {

        Function function = unit.entry(entryOf.Public, "initialize");

		// A failure in the inherited initialize is printed and swallowed; the adapter is still
		// returned.
		try {super.initialize(pBM);} catch (Exception exception) {exception.printStackTrace();}	// Verbose exception

        function.exitFunction(this);
        return this;
    }
    //------------------------------------------------------------------------
    /** {@inheritDoc} */
    public final void propertyChange(PropertyChangeEvent pce) {
        if (pce.getPropertyName().equals("zoom.change")) {
            updateStatusLine();
        }
    }
    //--------------------------------------------------------------------
    /**
     * <p>Getter for the field <code>component</code>.</p>
     *
     * @return a {@link java.lang.Object} object.
     */
    public final Object getComponent() { return basePane_; }
    /**
     * <p>getJComponent.</p>
     *
     * @return a {@link javax.swing.JComponent} object.
     */
    public final JComponent getJComponent() { return (JComponent)uiPanel_; }
    /** {@inheritDoc} */
    public final Object getLayoutComponent() { return basePane_; }
    //--------------------------------------------------------------------
    /**
	 * <p>Getter for the field <code>topologyPanel</code>.</p>
	 *
	 * @return a {@link candle.fw.pres.adapters.topo.TopologyPanel} object.
	 */
    public final TopologyPanel getTopologyPanel() { return topoPanel_; }
    /**
	 * <p>Getter for the field <code>viewer</code>.</p>
	 *
	 * @return a {@link com.ibm.ps.tv.api.ITvViewer} object.
	 */
    public final ITvViewer getViewer() { return (topoPanel_ == null ? null : topoPanel_.getViewer()); }
    //--------------------------------------------------------------------
    /**
     * <p>getBundle.</p>
     *
     * @return a {@link candle.kjr.resource.Bundle} object.
     */
    public static final Bundle getBundle()      { return bundle_; }
    /**
     * <p>getPSBundle.</p>
     *
     * @return a {@link candle.kjr.resource.Bundle} object.
     */
    public static final Bundle getPSBundle()    { return psBundle_; }
    /**
     * <p>getImageBundle.</p>
     *
     * @return a {@link candle.kjr.resource.Bundle} object.
     */
    public static final Bundle getImageBundle() { return imgBundle_; }
    /**
     * <p>getLocale.</p>
     *
     * @return a {@link java.util.Locale} object.
     */
    public static final Locale getLocale()      { return BundleManager.getCurrentLocale(); }

    /**
     * <p>getDefaultHeader.</p>
     *
     * @return a {@link java.lang.String} object.
     */
    public static final String getDefaultHeader() { return getBundle().getString("TOPOLOGY.HEADER"); }
    /** {@inheritDoc} */
    public final void setHeader(String header) { putProperty("-1022", header); }

    //------------------------------------------------------------------------
    /**
     * <p>actionPerformed.</p>
     *
     * @param ae a {@link candle.fw.pres.ActionAdapterEvent} object.
     */
    public void actionPerformed(ActionAdapterEvent ae) {

        Function function = unit.entry(entryOf.Public, "actionPerformed");

        int action = ae.getAction();

        switch (action) {

            //--- handle any specific, global actions here

            default:

                //--- send up the chain if we don't handle it here
                super.actionPerformed(ae);

                //--- about to build the menu again, so zap any current stuff
                cleanupPopupContext();

                break;
        }
        function.exitFunction(action);
    }
    //------------------------------------------------------------------------
    /** {@inheritDoc} */
    public void splitterChangeNotification(int splitter) {

        Function function = unit.entry(entryOf.Public, "splitterChangeNotification(int)");

        // The product is told of every splitter change; only the two listed splitters also get a
        // deferred revalidate.
        getProduct().splitterChangeNotification(this, splitter);

        switch (splitter) {
            case 1035:
            case 1040:

                // After the split pane is alreay done with its change, revalidate
                // the container JBase. Otherwise, the first time the resize does
                // not take place.
                SwingUtilities.invokeLater(new Runnable()
                {

                    public void run()
                    {

                        ((JComponent)getContainerComponent()).revalidate();
                    }
                });
                break;
        }
        function.exitFunction(splitter);
    }

    //--------------------------------------------------------------------

	/**
	 * <p>registerAdapterType.</p>
	 */
    public static void registerAdapterType() {

        Function function = unit.entry(entryOf.Public, "registerAdapterType");

            PBasedModel adapterModel    = new PBasedModel("TOPOLOGY", "candle.fw.pres.AdapterType", "TOPOLOGY");
            adapterModel.putProperty("-4000", MY_ADAPTER_TYPE);
            adapterModel.putProperty("-1021A",MY_OBJECT_TYPE);
            adapterModel.putProperty("-1010", MY_OBJECT_TYPE);
            adapterModel.putProperty("-3010", true);				// Support Export/Import
            {
                Array array                 = new Array();          // feature dependencies
				array.add("KFW/FEATURE/DE/ENABLE");
                adapterModel.putProperty("-2012", array);
            }
            adapterModel.putProperty("-4010", new String[]{(topologyPropertiesPanelClass == null ? (topologyPropertiesPanelClass = classForName("candle.fw.pres.dialogs.TopologyPropertiesPanel")) : topologyPropertiesPanelClass).getName()});

            MutablePBased myPS = new PropertySet();
            myPS.putProperty("-1020",   "TOPOLOGY");
			myPS.putProperty("-1028",   "FW");						// Product=KFW

            // Workspace label in nav
            adapterModel.putProperty("-1031", myPS);

			// Build model to make the first instance

            PBasedModel defaultModel    = new PBasedModel(MY_ADAPTER_TYPE);
            defaultModel.putProperty("-1022", getDefaultHeader());
            defaultModel.putProperty("-1021A",MY_OBJECT_TYPE);
            defaultModel.putProperty("-1029", new PBasedModel());		// Context menu actions

            adapterModel.putProperty("-4060", defaultModel);

            try {
                // A failure here is printed only, and the adapter type stays unregistered.
                AdapterTypeTable.addAdapterType((AdapterType)ObjectFactory.make(adapterModel));
            } catch (Exception e) {
                    e.printStackTrace();
            }

        function.exitFunction(adapterModel);
    }

    //--------------------------------------------------------------------

    /**
     * <p>getTopologyIconKey.</p>
     *
     * @return a {@link java.lang.String} object.
     */
    public static final String getTopologyIconKey() { return "TOPOLOGY_ICON"; }
    /**
     * <p>getTopologyIcon.</p>
     *
     * @return a {@link javax.swing.ImageIcon} object.
     */
    public static final ImageIcon getTopologyIcon() {

        // Loaded once on first call and shared by all instances.
        if (TOPOLOGY_ICON == null) {

            Image image = getImageBundle().getImage(getTopologyIconKey());

            TOPOLOGY_ICON = new ImageIcon(image);
        }
        return TOPOLOGY_ICON;
    }

	/**
	 * Get model object from the adapter and add to context group
	 *
     * @param group a {@link candle.fw.pres.ContextGroup} object.
     * @return a {@link candle.fw.pres.Context} object.
     */

    public final Context makeContext(ContextGroup group) {

        Function function = unit.entry(entryOf.Public, "makeContext");

        Context context = super.makeContext(group, this);

		context.putProperty("-4070", Boolean.TRUE);	// Viewer-oriented adapter [use PropertiesDialogAction]

		return (Context)function.exitFunction(context);
    }
    //--------------------------------------------------------------------
    /**
     * <p>getCurrentlySelected.</p>
     *
     * @return a {@link com.ibm.ps.tv.api.TvViewerContentList} object.
     */
    public final TvViewerContentList getCurrentlySelected() {

        // Created empty on first use. uiSelectionChanged then replaces it with the viewer's own
        // list object, not a copy.
        if (selectionVCL_ == null) selectionVCL_ = new TvViewerContentList();

        return selectionVCL_;
    }
    //--------------------------------------------------------------------
    //--------------------------------------------------------------------
    /**
     * <p>updateStatusLine.</p>
     */
    public final void updateStatusLine() {

        // Silently does nothing until the view is initialized or when the panel has no status
        // line.
        if (viewInitialized_ && getTopologyPanel().usingStatusLine()) {

            Map statusLineInfo = TvInserts.makeStatusLine(getViewer(), getCurrentlySelected());

            TopologyViewContext topoCtx = getTopologyViewContext();
            Date date = (topoCtx == null ? null : topoCtx.getDate());

            // stringed date for status line
            statusLineInfo.put(SLI_REFRESH, (date == null ? "-?-" : FW_Utility.dFormat.format(date)));

			getProduct().updateStatusLine(this, statusLineInfo);
        }
    }
    //--------------------------------------------------------------------
    /**
     * <p>Getter for the field <code>viewerMode</code>.</p>
     *
     * @return a {@link java.lang.String} object.
     */
    public final String getViewerMode() { return mode_; }
    /**
     * <p>inGraphicMode.</p>
     *
     * @return a boolean.
     */
    public final boolean inGraphicMode() { return inGraphicMode_; }
    /**
     * <p>inTableMode.</p>
     *
     * @return a boolean.
     */
    public final boolean inTableMode() { return !inGraphicMode(); }
    /**
     * <p>isPropertiesPreview.</p>
     *
     * @return a boolean.
     */
    public final boolean isPropertiesPreview() { return ((Boolean)getProperty("-4064", Boolean.FALSE)).booleanValue(); }
    //------------------------------------------------------------------------
    /**
     * <p>hasStateViewerProperties.</p>
     *
     * @return a boolean.
     */
    public final boolean hasStateViewerProperties() { return getState().containsProperty("-5605"); }
    /**
	 * <p>putStateViewerProperties.</p>
	 *
	 * @param vProps a {@link com.ibm.ps.tv.api.TvViewerProperties} object.
	 */
    public final void putStateViewerProperties(TvViewerProperties vProps) {

        Function function = unit.entry(entryOf.Public, "putStateViewerProperties");

        // Only a leading "viewer" prefix is removed, and the rest is trimmed. An instance string
        // "viewer X" is stored as "X", and getStateViewerProperties puts it back under the
        // "viewer" bucket.
        String vpString = vProps.toInstanceString();		// Drop the "viewer" prefix
        if (vpString.startsWith("viewer")) {
	        vpString = vpString.substring("viewer".length()).trim();
        }

        getState().putProperty("-5605", vpString);
        function.exitFunction(vpString);
    }
    /**
	 * <p>getStateViewerProperties.</p>
	 *
	 * @return a {@link com.ibm.ps.tv.api.TvViewerProperties} object.
	 */
    public final TvViewerProperties getStateViewerProperties() {

        // Use RuCnP object cache so shared
        RuMetaData context = RuCnpDataFactory.listOfMetaData().getViewerProperties();

		TvViewerProperties vProps;

        String vpString = (String)getState().getProperty("-5605");

        // With nothing stored, default properties are built from the shared metadata.
        if (vpString == null) {
			vProps = new TvViewerProperties(context);	// Vanilla

		} else {
	        // Reconstruct from external instance string
	        TvExternalInstanceCache ei_cache = new TvExternalInstanceCache();
	        ei_cache.addToBucket("viewer", vpString);

	        vProps = TvViewerProperties.readExternalInstance(context, ei_cache);
		}

        return vProps;
    }
    //--------------------------------------------------------------------
    //TODO: "loading" of state viewer props should be part of "Activate"
    public final void applyStateViewerProperties(TvViewerProperties vProps) {

        // Does nothing when no viewer properties are stored in state; otherwise the fields of
        // vProps are overwritten with the stored ones.
        if (hasStateViewerProperties()) {
            vProps.updateAllFields(getStateViewerProperties()).cardinality();
        }
    }
    //--------------------------------------------------------------------
    /** {@inheritDoc} */
    public void popupRequested(AdapterInputEvent aie) {
        // Identity comparison, not equals: it matches only the literal "TOPOLOGY" that
        // contextMenuRequested sets on its own event. Any other event is turned into a context
        // menu request with an empty selection, which contextMenuRequested then tags and sends
        // back here to reach the base class.
        if (aie.getContext() == "TOPOLOGY") {
            super.popupRequested(aie);
        } else {
            contextMenuRequested(new TvViewerContentList(), (MouseEvent)aie.getEvent());
        }
    }
    //------------------------------------------------------------------------
    /**
     * <p>defaultActionRequested.</p>
     *
     * @param vcl a {@link com.ibm.ps.tv.api.TvViewerContentList} object.
     * @param me a {@link java.awt.event.MouseEvent} object.
     */
    public final void defaultActionRequested(TvViewerContentList vcl, MouseEvent me) {
        if (!isPropertiesPreview()) {
            getProduct().defaultActionRequested(this, vcl, me);
        }
    }
    //------------------------------------------------------------------------
    /**
     * <p>contextMenuRequested.</p>
     *
     * @param vcl a {@link com.ibm.ps.tv.api.TvViewerContentList} object.
     * @param me a {@link java.awt.event.MouseEvent} object.
     */
    public final void contextMenuRequested(TvViewerContentList vcl, MouseEvent me) {
        //--- respond to the user request for 'popup' information
        //--- only return a popup when service is available and not in props-preview
        if (SystemStateMgr.isServerAvailable() && !SystemStateMgr.isShutdownInProgress() && !isPropertiesPreview()) {

            // The new context replaces the field, and getSelectedObjects and buildPopup read it
            // from there.
            popupContext_ = new PopupContext(this, vcl, me);

            // tophat in context
            if (popupContext_.sTotal == 1) {
                //create tophat object so we can navigate its links
	            TopologyObject tao = getSelectedTopologyObject();

				getProduct().updateTopologyObject(this, tao);

	            // Update tag
				getContext().getModelRequest().putProperty("-2003", tao.getProperty("-5603"));

                updateContextPool(tao);
            }

            AdapterInputEvent aie = new AdapterInputEvent(this, me);

            aie.setContext("TOPOLOGY");

            popupRequested(aie);        // Use Adapter instead of TopologyAdapter
        }
    }
    //------------------------------------------------------------------------
    private void updateContextPool(final TopologyObject tao) {

        Function function = unit.entry(entryOf.Public, "updateContextPool(TopologyObject)");

        Workspace workspace = getWorkspace();

        // Without a workspace the context pool is left as it was; the failure is only traced.
        if (workspace == null) {

            if (function.isTracing(classOf.Error)) {
                function.print("Error: associated workspace is null");
            }
            function.exit();
            return;
        }

        workspace.clearCurrentSelection(this);  // crock

        PropertyContextPool contextPool;

        try {
            contextPool = workspace.getModelContext();
        } catch (Exception e) {

            if (function.isTracing(classOf.Error)) {
                function.print("EXCEPTION: ModelContext not available: " + e);
            }
            function.exit();
            return;
        }

		// Runs even when the pool is null, as long as the workspace supplied one without an
		// exception.
		pushCurrentContext();	// Content has changed, so flush context request

		if (contextPool != null) {
            contextPool.addChildContext("kfw.CurrentObject", tao);
        }

        function.exit();
    }

    //------------------------------------------------------------------------
    protected final Object[] getSelectedObjects() { return popupContext_ == null ? null : popupContext_.getTyped(); }
    //------------------------------------------------------------------------
    // This method should not be exposed in anyway except for compatibility.
    // 		Context should always be objects or resources.
    /**
     * <p>getSelectedTopologyObject.</p>
     *
     * @return a {@link candle.fw.pres.adapters.topo.TopologyObject} object.
     */
    public final TopologyObject getSelectedTopologyObject() {

    	TopologyObject typed = null;
        // Null unless a popup context exists with exactly one element; a background popup has
        // none.
        if (popupContext_ != null && popupContext_.sTotal == 1) typed = ((TopologyObject)popupContext_.getTyped()[0]);
        return typed;
    }
    //------------------------------------------------------------------------
    /**
     * <p>asApplet.</p>
     *
     * @return a boolean.
     */
    public final boolean asApplet() { return CNPGlobalAppContext.isBrowserClient(); }	// BROWSER_CLIENT => Launch Webview
    //------------------------------------------------------------------------

    protected final void buildPopup(MenuDefinition menu, ActionDispatcher dispatcher, AdapterInputEvent aie) {

        Function function = unit.entry(entryOf.Public, "buildPopup(MenuDefinition,ActionDispatcher,AdapterInputEvent)");

        // Recorded to detect whether the product added any items.
        int size = menu.size();

		//--- Add product menu items first

		if (popupContext_.isBackground_) {
	        getProduct().backgroundContextMenuRequested(this, popupContext_, menu, dispatcher);
		} else {
	        getProduct().objectContextMenuRequested(this, popupContext_, menu, dispatcher);
		}

		//--- add a separator between product menu items (if any) and the rest of the menu items
		if ((menu.size() != size)) {
			Object lastItem = menu.back();
			if (lastItem instanceof PropertySet) {
				String actionId = (String)((PropertySet)lastItem).getProperty("-1021");
				if (actionId != null && (!actionId.equals("-14010"))) {
					menu.addSeparator();
				}
			}
		}

		buildPopup(menu, dispatcher, aie, popupContext_.getTyped());

		// During build popup, let give context access
		Typed [] typeds = popupContext_.getTyped();
		// After the menu is built, every selected TopologyObject is flagged to act as a topology
		// object.
		for (int ii = 0; ii < typeds.length; ii++) {
			if (typeds[ii] instanceof TopologyObject) {
				((TopologyObject)typeds[ii]).setActAsTopologyObject(true);
			}
		}

        function.exitFunction(menu);
    }
    //--------------------------------------------------------------------
	// because getLinkCount() must be a TopologyObject if only we want to get the count a TopologyPopupAction_Internal Object 
    // Note: TopologyObject should set "Link" type tag
    /**
     * <p>getLinkCount.</p>
     *
     * @return a int.
     */
    public final int getLinkCount() {
    	
    	TopologyObject tao = getSelectedTopologyObject();
    	// With exactly one selected object (tao) its flag is forced on only for the inherited count
    	// and then restored; the background or several objects count as the view itself.
    	if (tao == null) return super.getLinkCount();
    	boolean actAs = tao.actAsTopologyObject();
    	
		tao.setActAsTopologyObject(true);
		int cnt = super.getLinkCount();
		tao.setActAsTopologyObject(actAs);
		return cnt;
    }
    //--------------------------------------------------------------------
    /**
     * <p>buildLinksMenu.</p>
     *
     * @param parent a {@link candle.fw.pres.MenuDefinition} object.
     * @param dispatcher a {@link candle.fw.pres.ActionDispatcher} object.
     */
    public final void buildLinksMenu(MenuDefinition parent, ActionDispatcher dispatcher) {
    	
    	TopologyObject tao = getSelectedTopologyObject();
    	// Same temporary flag as getLinkCount.
    	if (tao == null) { super.buildLinksMenu(parent, dispatcher); return; }
    	boolean actAs = tao.actAsTopologyObject();
		tao.setActAsTopologyObject(true);
		super.buildLinksMenu(parent, dispatcher);
		tao.setActAsTopologyObject(actAs);
	}
    //------------------------------------------------------------------------
    /**
     * <p>getSubstitutableItems.</p>
     *
     * @return a {@link java.util.Vector} object.
     */
    public final Vector getSubstitutableItems() {

        Function function = unit.entry(entryOf.Public, "getSubstitutableItems()");
        Vector items = getProduct().getSubstitutableItems(this);
        items = (Vector)function.exitFunction(items);
        return items;
    }

    /** {@inheritDoc} */
    public final Object getSubstitutableValue(String key, Object def) {

        Function function = unit.entry(entryOf.Public, "getSubstitutableValue(String,Object)");
        Object value = getProduct().getSubstitutableValue(this, key);
        if (value == null) value = def;
        value = function.exitFunction(value);
        return value;
    }
    //--------------------------------------------------------------------
    //-- Adapter to TV library methods

    /** {@inheritDoc} */
    public final void uiSelectionChanged(TvViewerContentList vcl) {
        // The viewer's list is kept as is, not copied.
        selectionVCL_ = vcl;
        updateStatusLine(); 
        getProduct().uiSelectionChanged(this);
    }
    /** {@inheritDoc} */
    public final void uiChangedByOperator() {
    }
    /** {@inheritDoc} */
    //------------------------------------------------------------------------
    public final void uiResizedByOperator() {
        getProduct().uiResizedByOperator(this);
    }
    /**
	 * <p>uiTooltipRequested.</p>
	 *
	 * @param deInfo a {@link com.ibm.ps.tv.api.ITvDisplayableElementInfo} object.
	 * @return a {@link java.lang.String} object.
	 */
    public final String uiTooltipRequested(ITvDisplayableElementInfo deInfo) {

        String text = null;
        // No tooltip in properties preview. Element types not listed below also get null.
        if (isPropertiesPreview()) return text;
        switch (deInfo.getType()) {
            case 100:

				TvNodeForRes node = (TvNodeForRes)deInfo.getElement();

				// Bus nodes get their own tooltip text, separate from ordinary nodes.
				if (node.getLayoutAttributes().getBus()) {		// TvViewerLogicalBus
					text = getProduct().uiTooltipRequestedForBus(this, deInfo);	// Tooltips for bus vs real object
                    
				} else {
	                text = getProduct().uiTooltipRequestedForNode(this, deInfo);

				}
                break;

            case 200:
                text = getProduct().uiTooltipRequestedForLink(this, deInfo);
                break;

            case 201:
                text = getProduct().uiTooltipRequestedForConnection(this, deInfo);
                break;
        }
        return text;
    }

    /** {@inheritDoc} */
    public final void uiInitialDisplay(int initialStatus, int previousStatus) {

        // Becomes true once an initial status of 0 is reported and never reverts; updateStatusLine
        // does nothing before that.
        if (!viewInitialized_) viewInitialized_ = (initialStatus == 0);

        getProduct().uiInitialDisplay(this, initialStatus, previousStatus);
    }
    /**
     * <p>uiModeChanged.</p>
     *
     * @param mode a {@link java.lang.String} object.
     */
    public final void uiModeChanged(String mode) {

        boolean prevMode = inGraphicMode();

		// The overview is disposed on every mode notification received while in graphic mode, even
		// if the new mode is graphic too. getOverviewCommand builds a new one on demand.
		if (prevMode) cleanupOverview();
		
        mode_           = mode;
        // Any mode string other than "graphic" counts as table mode.
        inGraphicMode_  = (mode_.equals("graphic"));

        boolean newMode = inGraphicMode();

		// Clear the selection context
		selectionVCL_ = new TvViewerContentList();

		// The view is rebuilt and the product told only on an actual switch between graphic and
		// table.
		if (prevMode != newMode) {

			setupView();

			getProduct().uiModeChanged(this, newMode, prevMode);
		}
    }

	private final void setupView() {

        boolean inGraphic = inGraphicMode();

        buildToolBar();

        if (!inGraphic) {

			// The table bean is fetched from the viewer by command; its status is hidden and the
			// filter header shown.
			UilMCSFTableBean table_bean = (UilMCSFTableBean)(getViewer().executeCmd(new TvTableComponent()).getObject("table.component"));
			table_bean.setStatusVisible(false);
			table_bean.setShowFilterHeader(true);
		}

		updateStatusLine();

        getProduct().applyKeyboardAccelerators(this);
    }


    //------------------------------------------------------------------------
    /** {@inheritDoc} */
    public final void uiResourceChanged(TvDisplayableElementInfoList deis) {
        getProduct().uiResourceChanged(this, deis);
    }
    //------------------------------------------------------------------------
    /** {@inheritDoc} */
    public ARuDndDragSource.TransferData dndDragRequested(TvDndTransferable dndTransferable) {
        return null;
    }
    //--------------------------------------------------------------------

    /**
	 * Indicate that no more objects of this type will be created
	 */
    public final void doneWithInstance() {
    }
    //--------------------------------------------------------------------
    /** {@inheritDoc} */
    public boolean dndDropRequested(DropTargetDropEvent dropEvent) {
        return false;
    }
    /** {@inheritDoc} */
    public boolean dndDropRequested(DropTargetDropEvent dropEvent, TvDndTransferable dndTransferable) {
        return false;
    }
    /** {@inheritDoc} */
    public DataFlavor [] dndAcceptableDropDataFlavors() {
        return cvFlavors;
    }
    /**
     * Static, so it is initialized when the class is loaded, before any instance can call
     * dndAcceptableDropDataFlavors.
     */
    private static final DataFlavor [] cvFlavors = new DataFlavor[] {
        RuDndTransferable.transferDataFlavor()
    };
    //--------------------------------------------------------------------
    /**
	 * <p>cleanup.</p>
	 */
    public final void cleanup() {

        Function function = unit.entry(entryOf.Public, "cleanup");

		//--- Save state
		saveToCache();

		// Product defined

		// Check for product defined during cleanup
		if (isProductDefined()) {

			cleanupOverview();

			cleanupPopupContext();

			cleanupTopologyUIContext();
			
			//--- remove the viewer listeners
			getViewer().doneWithInstance();//other properties will not be called

			// Call adapterExtender wrapup before toolbar
			basePane_.cleanup();
			basePane_ = null;

	        toolBar_.cleanup();
	        toolBar_        = null;

	        uiPanel_.removeAll();
			uiPanel_ = null;
			
	        topoPanel_.objectHouseKeeping();
	        topoPanel_      = null;

	        selectionVCL_   = null;


	        //--- give deactivate to the delegate
	        product_.deactivate(this);

			//--- cleanup references
		    product_        = null;
		}

		// Set even when no product was ever defined. viewContentPopulated checks this flag, so a
		// populater that finishes after cleanup changes nothing.
		cleanupPerformed_   = true;

        super.cleanup();
        function.exit();
    }
    /**
     * <p>cleanupPerformed.</p>
     *
     * @return a boolean.
     */
	public final boolean cleanupPerformed() {return cleanupPerformed_;}

    private final TopologyBasedProduct selectProduct(List products) {

        // Sorts the caller's list in place.
        Collections.sort(products, new RuComparators.Sortable(true, false));
        String list[] = new String[products.size()];
        int ix = 0;
        for(Iterator ii = products.iterator(); ii.hasNext();) {
            list[ix++] = ((TopologyBasedProduct)ii.next()).getName();
        }
        TopologyBasedProduct product = null;
        // No parent frame. Cancelling returns null, which leaves no product selected.
        Object oo = JOptionPane.showInputDialog(null, 
        	getBundle().getString("TOPOLOGY.PROVIDER.TEXT"),
            getBundle().getString("TOPOLOGY.PROVIDER.TITLE"),
            JOptionPane.QUESTION_MESSAGE, 
            null, 
            list, null);

        if (oo != null) {
                String name = (String)oo;
                // Matches by display name, and the first product with that name wins.
                for(Iterator ii = products.iterator(); ii.hasNext();) {
                        TopologyBasedProduct prod = (TopologyBasedProduct)ii.next();
                        if (name.equals(prod.getName())) return prod;
                        ix++;
                }
        }
        return product;
    }
    /**
	 * <p>isPopulationInProgress.</p>
	 *
	 * @return a boolean.
	 */
    public boolean isPopulationInProgress() { return populationInProgress_; }
    private void setPopulationInProgress(boolean value) { populationInProgress_ = value; }
    /**
     * <p>viewContentPopulated.</p>
     *
     * @param tpop a {@link candle.fw.pres.adapters.topo.TopologyPopulater} object.
     */
    public final void viewContentPopulated(TopologyPopulater tpop) {

        Function function = unit.entry(entryOf.Public, "viewContentPopulated");

        // Population results arriving after cleanup are dropped. The in-progress flag stays set in
        // that case.
        if (!cleanupPerformed_) {
	        setPopulationInProgress(false);
	        TopologyViewContext nextTVC = tpop.getContext();
	        nextTVC.setName(updateHeaderToViewerName());
	        nextTVC.setDate(new Date());
	
			TopologyViewContext prevTVC = getTopologyViewContext();
	        putTopologyViewContext(nextTVC);
			// The populater may hand back the same context object it was given. In that case there
			// is no history entry and no post-population hook.
			boolean sameTVC = (nextTVC == prevTVC);
	        
	        // add the previous view context to the
	        // navigation
	        if ((prevTVC != null  
	        		&& getTopologyUIContext().hasNavigation())
	        		&& !nextTVC.wasNavigationInitiated()
	        		&& !sameTVC) {
	        	getTopologyUIContext().getNavigation(this).addToHistory(prevTVC);
	        }
	        nextTVC.setNavigationInitiated(false);

	        // A one-shot marker: it flags the workspace as changed once and is then removed, so
	        // the next population does not repeat it.
	        if ((Boolean)nextTVC.getProperty("tvcWsChanged",Boolean.FALSE)) {
	            getWorkspace().setWorkspaceChanged(true);
	        }
	        nextTVC.removeProperty("tvcWsChanged");

	        // this will allow workspace save to pick the states
	        // up from the cache - this should be the current page 
	        // at this point
	        TopologyCache.restoreFromCache(this, true);

			// The product hook is skipped for the first population, because contentPopulated_ only
			// becomes true at the end of this method.
			if (!sameTVC && contentPopulated_) {
				getProduct().postViewContentPopulated(this);
			}

			// Initialize selection, if any
			this.selectionVCL_ = TvCmdUtil.getVCL(getViewer().executeCmd(new TvAnySelectionQuery()));

			updateStatusLine();

			contentPopulated_ = true;
        }
        function.exit();
    }
    
    //------------------------------------------------------------------------
    /**
     * <p>updateHeaderToViewerName.</p>
     *
     * @return a {@link java.lang.String} object.
     */
    public final String updateHeaderToViewerName() {

        Function function = unit.entry(entryOf.Public, "updateHeaderToViewerName");

        RuHierarchicalDataMap rddm = getViewer().getViewerProperties();	
        // Falls back to the default header when the viewer properties have no name.
        String name = (rddm.containsKey("name") ? rddm.getString("name") : getDefaultHeader());
        setHeader(name);
        return (String)function.exitFunction(name);
    }
    
    //--------------------------------------------------------------------
    //--- User Interface interface methods
    /**
     * <p>updateComponentFromState.</p>
     */
    public final void updateComponentFromState() {

        Function function = unit.entry(entryOf.Public, "updateComponentFromState");

        String state = null;

		// Product already active: stored viewer properties are re-applied unless this is a
		// properties preview. No product and not dropped: the product is found again from the tag
		// saved in state. A freshly dropped view was already activated in justDroppedOnWorkspace.
		if (isProductDefined()) {

			// Product already initialized

			if (this.isPropertiesPreview()) {

			} else {

				// Viewer already started at this point

				TvViewerProperties stateProps = getStateViewerProperties();

				// Can't be null if found [initial property defined during add]
				TvViewerProperties vProps = (TvViewerProperties)getViewer().getViewerProperties().getLayer(1);

				vProps.clear();	// This doesn't reset

				vProps.updateAllFields(stateProps);
			}

        } else {

			removeProperty("-1033");

            MutablePBased model = getState();

            if (!createdByDrop_) {

	            //--- give the viewer the info that it needs
	            state = (String)model.getProperty("-5600");

	            // An unknown or missing tag yields no product, and the restore fails with
	            // IllegalStateException.
	            product_    = TopologyManager.getSingleton().findProduct(state);

	            if (!isProductDefined()) {
	                throw new IllegalStateException("Unable to restore topology view for product " + state);
	            }

	            activateProduct();
            }
        }
        function.exitFunction(state);
    }

    /** {@inheritDoc} */
    public void updateStateFromComponent() {

		Function function = unit.entry(entryOf.Public, "updateStateFromComponent");

		// Tag needs to be saved, else can't find product
		MutablePBased model = getState();

		// Requires a defined product. The tag stored here is what updateComponentFromState uses to
		// find the product on restore.
		model.putProperty("-5600", getProduct().getTag());

		//--- Indicate which type of view this is
		getProduct().saveState(this, model);

		function.exitFunction(model);
    }
    /**
     * <p>updateComponentFromModel.</p>
     *
     * @param pBM a {@link candle.fw.model.PBasedModel} object.
     */
    public final void updateComponentFromModel(PBasedModel pBM) {

        Function function = unit.entry(entryOf.Public, "updateComponentFromModel");

        TopologyViewContext nextTVC;

        // Otherwise the stored context is reused. The current page is cached first only if a
        // population has already completed.
        if (createdByDrop_) {
            //--- a freshly dropped view starts from a default view context
            nextTVC = new TopologyViewContext();
            nextTVC.setDefault(true);
        } else {
            nextTVC = getTopologyViewContext();
            if (contentPopulated_) saveToCache();
        }

		//--- Populate the layout according to the current view context (based on model)
		initiateViewContentPopulation(nextTVC);

        // Cleared after the first model update, so later updates start from the stored context.
        createdByDrop_ = false;

        function.exitFunction(nextTVC);
	}

	public final void initiateViewContentPopulation(TopologyViewContext nextTVC) {

	    Function function = unit.entry(entryOf.Public, "initiateViewContentPopulation");

	    // Both the in-progress flag and busy state are set before the thread starts.
	    // viewContentPopulated clears the flag, and activate clears busy.
	    setPopulationInProgress(true);

	    setBusy(true);

	    (new Thread(new TopologyPopulater(this, nextTVC))).start();

	    function.exitFunction(nextTVC);
		}

    public final void activate() {

        Function function = unit.entry(entryOf.Public, "activate");

		// Ends the busy state that initiateViewContentPopulation started.
		setBusy(false);

	    super.activate();

	    function.exit();
		}

    public final void deactivate() {

        Function function = unit.entry(entryOf.Public, "deactivate");

		function.exit();
    }

    public final void setBusy(boolean on) {

        Function function = unit.entry(entryOf.Public, "busy");

		// Either part may be missing before activation: the frame lookup can give null, and
		// getViewer is null until the panel exists.
		Frame frame = WindowAdapter.getFrame(getJComponent());
		if (frame != null) {UIFeedbackMgr.setForegroundBusy(frame, on, true, false);}

		ITvViewer viewer = getViewer();
		if (viewer != null) {viewer.executeCmd(new TvAnyBusy(on));}

		function.exitFunction(on);
	}

    private final void saveToCache() {TopologyCache.saveToCache(this);}

	/**
	 * Turns the checked lookup failure into an error so it can be used in static field
	 * initializers.
	 */
	static Class classForName(String name) {try{return Class.forName(name);}catch(ClassNotFoundException e){throw new NoClassDefFoundError(e.getMessage());}}
}

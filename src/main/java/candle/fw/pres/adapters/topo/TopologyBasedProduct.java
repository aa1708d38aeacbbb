package candle.fw.pres.adapters.topo;

import candle.fw.FW_Utility;
import candle.fw.model.MutablePBased;
import candle.fw.model.PBasedModel;
import candle.fw.pres.ActionDispatcher;
import candle.fw.pres.Adapter;
import candle.fw.pres.MenuDefinition;
import candle.fw.pres.adapters.TopologyAdapter;
import candle.fw.pres.adapters.topo.action.ActionFactory;
import candle.fw.pres.adapters.topo.reuse.RuStatusLine;
import candle.fw.pres.adapters.topo.toolbar.CommonUI;
import candle.fw.pres.adapters.topo.tv.TvActionAdapter;
import candle.fw.pres.adapters.topo.tv.TvViewerUtil;
import candle.kjr.resource.Bundle;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.entryOf;

import com.ibm.ps.reuse.coll.RuTagged;
import com.ibm.ps.reuse.gen.IRuSortable;
import com.ibm.ps.reuse.ras.RuRasUtil;
import com.ibm.ps.tv.api.ITvApp;
import com.ibm.ps.tv.api.ITvDisplayableElementInfo;
import com.ibm.ps.tv.api.TvDisplayableElementInfoList;
import com.ibm.ps.tv.api.TvViewerContentList;
import com.ibm.ps.tv.api.TvViewerProperties;
import com.ibm.ps.tv.api.cmd.ATvCmd;
import com.ibm.ps.tv.api.cmd.TvGraphicCenterInWindow;
import com.ibm.ps.tv.api.cmd.TvGraphicFitToWindow;

import java.awt.event.MouseEvent;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JPanel;

/**
 * Base for a product shown in a TopologyAdapter. Most methods are hooks with a default, and
 * instances sort by name through getSortString.
 */
public abstract class TopologyBasedProduct extends RuTagged implements IRuSortable {

    private static final String C = "\nLicensed Materials - Property of IBM\n5724-C04\n" +
    "Copyright IBM Corp. 2005, 2006 All Rights Reserved\n" +
    "US Government Users Restricted Rights - Use, duplication or\n" +
    "disclosure restricted by GSA ADP Schedule Contract with\n" +
    "IBM Corp.\n";

    /**
     * Construction with no affinity.
     * @param anId (String) Tag unique identifier for the TvObjectAttribute.
     * @param aName (String) name of the product
     * @see TopologyBasedProduct#TopologyBasedProduct(String,String,String)
     */
    public TopologyBasedProduct(String anId,
                                String aName) {
        // With a null affinity, updateTopologyObject never writes the "-1032" property.
        this(anId, aName,  null);
    }

    /**
     * Construction.
     * @param anId (String) Tag unique identifier for the TvObjectAttribute.
     * @param aName (String) name of the product
     * @param anAffinity (String) set to null to avoid updating topo objects w/ product affinity.
     */
    public TopologyBasedProduct(String anId,
                                String aName,
                                String anAffinity) {
        super(anId);
        // The exit below traces toString(), which reads the fields. It must therefore stay after
        // the assignments.
        final Function fn = unit.entry(entryOf.Public, "TopologyBasedProduct(id,name,affinity)");

        affinity_ = anAffinity;
        name_     = aName;
        // anId must be non-null and at least two characters long, or substring throws. Example:
        // "abcq5" gives "Q5". toUpperCase uses the default locale.
        productCode_ = anId.substring(anId.length()-2).toUpperCase();

        fn.exitFunction(toString());
    }


    /**
     * Get the product code (last two characters of the product ID, upper case).
     * @return String containing the result.
     * @see #getTag
     */
    public final  String      getProductCode() { return productCode_; }

    /**
     * Get the affinity that this item will use to update topo objects (items created w/i this product).
     * @return String containing the name (or null if none).
     */
    public final String getAffinity() { return affinity_; }

    /**
     * True if this product uses affinity for any of its topological items.
     * @return boolean
     */
    public final boolean hasAffinity() { return affinity_ != null; }

    /**
     * Get the bundle for this product.
     * @return Bundle for this product.
     */
    public abstract Bundle getBundle();

    /**
     * Notification that it is becoming the currently selected product in the product selection combo box.
     * @param anApp (TopologyAdapter)
     * @param wasAUserAction (boolean) set to false for non-user driven activations.
     */
    public void activate(TopologyAdapter anApp, boolean wasAUserAction) {
    }

    /**
     * Notification that it is at a transition state.
     * @param App (TopologyAdapter)
     */
    public void deactivate(TopologyAdapter App) {
    }

    /**
     * Get name.
     * @return String name
     */
    public final String getName() { return name_; }

    public final String getSortString() { return getName(); }

    /**
     * Hook to accept or veto the creation of a view.  By default, the view is accepted.
     * @param anApp (Adapter) that was created
     * @param aModel (PBasedModel) topology that generated the view
     * @return boolean true if the view is to be created false if creation wishes to abort
     */
    protected boolean acceptViewCreation(Adapter anApp, PBasedModel aModel) {
        // Returning false vetoes creation of the view for this model.
        return true;
    }

    /**
     * Get the GeneralViewAttribute type that should be used for backgrounds.
     * @param anApp (TopologyAdapter) that is presenting the background
     * @return String ID of the type to use
     */
    public String getViewBackgroundTypeID(TopologyAdapter anApp) {
        // TopologyBackground stores this value under "-1021", so overriding it changes the type of
        // every background this product creates.
        return "kfw.TopoBackground";
    }

    /**
     * Notification that a folder splitter was moved.
     * <br> Subclasses may/will override this.
     */
    public void splitterChangeNotification(TopologyAdapter anApp, int theNewPixelLocation) {
    }

    /**
     * Get the Application singleton.  This will be used for any Viewer operations.
     * @param anApp (TopologyAdapter) containing the complete UI
     * @return ITvApp installed for the viewer.
     */
    public abstract ITvApp getAppSingleton(TopologyAdapter anApp);

    /**
     * Get the TvViewerProperties for the viewer.  By default, none (null).
     * @param anApp (TopologyAdapter) containing the complete UI
     * @return TvViewerProperties containing initial properties to use when the viewer is created
     */
    public TvViewerProperties getInitialViewerProperties(TopologyAdapter anApp) {
        // Null means the viewer is created without initial properties.
        return null;
    }

    /**
     * Make a status line.  Subclasses may supply a product specific status line design.
     * @return StatusLine implementation
     */
    public RuStatusLine makeStatusLine() {
        return new RuStatusLine();
    }

    /**
     * Complete the update based on supplied attributes.
     * @param anApp (TopologyAdapter)
     * @param theGenAttrs (Map) attribute name/value pairs
     */
    public abstract void updateStatusLine(TopologyAdapter anApp, Map theGenAttrs);

    /**
     * Get the properties data to use when calculating what and how much information to display on the
     * PBProperties tabbed popup.
     * @param anApp (TopologyAdapter) to use for information.
     * @return PropertiesData
     */
    public PropertiesData getPropertiesData(TopologyAdapter anApp) {
        return new PropertiesData();
    }

    /**
     * Get the viewer content to use for the preview pane on the properties popup or null to turn off preview.
     * By default, returns the content made by TopologyPreviewContent.
     * <br> Subclasses may/will override this.
     * @param theGenerator (TopologyAdapter) to use for the projects baseline object.
     * @return TvViewerContentList to use with the preview panel (null if no preview wanted).
     * @see candle.fw.pres.adapters.topo.TopologyPreviewContent
     */
    public TvViewerContentList getPropertiesPreviewContent(TopologyAdapter theGenerator)
    {
        // An override may return null to turn off the preview pane.
        return TopologyPreviewContent.make(theGenerator);
    }

    /**
     * Called to update any processed attributes on a topology object.  By default, the affinity (if any),
     * the product code and the tag are stored on the object when it does not already have them.
     */
    public void updateTopologyObject(TopologyAdapter anApp, TopologyObject theObject) {
        //affinity
        if ( ! theObject.containsProperty("-1032") && hasAffinity() ) {
            // The affinity is only written when absent, so an affinity already on the object is
            // never replaced. The same rule holds for the product code and the tag below.
            theObject.putProperty("-1032", getAffinity());
            theObject.setPropertyAttribute("-1032", 1);
        }
        //product code
        if ( ! theObject.containsProperty("-1077") )
        theObject.putProperty("-1077", getProductCode());
        //tag
        if ( ! theObject.containsProperty("-5604") )
        theObject.putProperty("-5604", getTag());
    }

    /**
     * Called once the application is created.  Install special processing for keyboard mnemonics
     * when in graphic mode.
     */
    public void applyKeyboardAccelerators(TopologyAdapter anApp) {
        // The viewer is only touched in graphic mode. Otherwise nothing is installed.
        if ( anApp.inGraphicMode() )
        TvViewerUtil.applyKeyboardAccelerators(anApp.getViewer());
    }

    /**
     * Configure UI components.
     * @param anApp (TopologyAdapter) containing this gui.
     * @return Component containing the topology (as the center of the view)
     * <br>By default, the TopologyAdapter's topology panel is returned.
     * @see TopologyAdapter#getTopologyPanel()
     */
    public JPanel configureUI(TopologyAdapter anApp) {
        return anApp.getTopologyPanel();
    }

    /**
     * Install any toolbar components into the specified toolbar.
     * <br>Subclasses may/will override this.
     * @param anApp (TopologyAdapter)
     * @param theSnapshot (Snapshot) 
     */
    public void populateToolBar(TopologyAdapter anApp, CommonUI.Snapshot theSnapshot) {
    }


    /**
     * Each subclass should be overridden to populate a new component with topology content.
     * @param thePopulater (TopologyPopulater)
     */
    public abstract void populateViewContent(TopologyPopulater thePopulater);

    /**
     * Get the list of strings that can be substituted into other strings.
     * @param anApp (TopologyAdapter) that is constructing the list.
     * @return Vector containing a list of keys in use by this product for substitution
     * <br>By default, calls TopologyObject#getSubstitutableItems
     * @see TopologyObject#getSubstitutableItems
     */
    public Vector getSubstitutableItems(TopologyAdapter anApp) {
        final Function fn = unit.entry(entryOf.Public, "getSubstitutableItems(TopologyAdapter)");

        // A topology object must be selected. A null selection throws here.
        return (Vector) fn.exitFunction(anApp.getSelectedTopologyObject().getSubstitutableItems());
    }

    /**
     * Get the value to use for a substitutable key.
     * <br>By default, reads the property of the first object of the popup context.
     * @param anApp (TopologyAdapter) that is constructing the list.
     * @param aKey (String) to return the value for
     * @return Object containing the value string
     * @see TopologyAdapter#getPopupContext
     */
    public Object getSubstitutableValue(TopologyAdapter anApp, String aKey) {
        final Function fn = unit.entry(entryOf.Public, "getSubstitutableValue(TopologyAdapter,String)");
        Object returnValue;

        // The popup context must hold at least one item, and its first item must be an
        // ATopologyObject. Otherwise the index or the cast throws.
        final Object[] items = anApp.getPopupContext().getTyped();

        // since the first item in the list is the focussed object, use it.
        final ATopologyObject apto = (ATopologyObject)items[0];

        returnValue = apto.getProperty(aKey);

        return fn.exitFunction(returnValue);
    }

    /**
     * Notification that the UI is initially shown.
     * @param anApp (TopologyAdapter)
     * @param theState (int) window state (2 is a restore)
     * @param theExtendedState (int) bit mask of extended information (bit 2 set when zoomed)
     * @see #initialDisplayWhenZoomed
     * @see #initialDisplayWhenNotZoomed
     * @see #initialDisplayAfterRestore
     */
    public void uiInitialDisplay(TopologyAdapter anApp, int theState, int theExtendedState) {
        if ( anApp.inGraphicMode() ) {
            // State 2 is tested first, so a restore wins even when the zoom bit is set. Example:
            // state 0 with extended state 6 has bit value 2 set (6 & 2 = 2), so it is treated as
            // zoomed. Nothing happens outside graphic mode.
            if ( theState == 2 )
                initialDisplayAfterRestore(anApp);
            else  if ( (theExtendedState & 2) != 0 )
                initialDisplayWhenZoomed(anApp);
            else
                initialDisplayWhenNotZoomed(anApp);
        }
    }

    /**
     * Notification that the UI is maximized initially shown.
     * <p> Topology is centered in window.
     * <br> Subclasses may/will override this.
     * @param anApp (TopologyAdapter)
     * @see #initialDisplayWhenNotZoomed
     * @see #initialDisplayAfterRestore
     */
    public void initialDisplayWhenZoomed(TopologyAdapter anApp) {
        centerInWindow(anApp);
    }

    /**
     * Notification that the UI is normal initially shown.
     * <p> Topology is fit to the current viewing area.
     * <br> Subclasses may/will override this.
     * @param anApp (TopologyAdapter)
     * @see #initialDisplayAfterRestore
     * @see #initialDisplayWhenZoomed
     */
    public void initialDisplayWhenNotZoomed(TopologyAdapter anApp) {
        fitToWindow(anApp);
    }

    /**
     * Notification that the UI is initially shown and then restored.
     * <p> Topology is fit to the current viewing area.
     * <br> Subclasses may/will override this.
     * @param anApp (TopologyAdapter)
     * @see #initialDisplayWhenZoomed
     * @see #initialDisplayWhenNotZoomed
     */
    public void initialDisplayAfterRestore(TopologyAdapter anApp) {
        fitToWindow(anApp);
    }

    /**
     * Called when the UI is restored or maximized.
     * @param anApp (TopologyAdapter)
     * @param isUserDriven (boolean) set to false if called from an automated state change by the adapter
     * @param maximized (boolean) true if the UI is maximized
     */
    public void uiModeChanged(TopologyAdapter anApp, boolean isUserDriven, boolean maximized) {
        // Automated state changes leave the view as it is. The maximized flag is not used by
        // default.
        if (isUserDriven)
            fitToWindow(anApp);
    }

    /**
     * Called when the background is right-clicked.
     * @param anApp (TopologyAdapter)
     * @param thePopupContext (TopologyAdapter.PopupContext)
     * @param theMenu (MenuDefinition) to accept actions
     * @param theDispatcher (ActionDispatcher) to dispatch action events on
     * @see TopologyBasedProduct#addAction
     * @see ActionDispatcher
     */
    public void backgroundContextMenuRequested(TopologyAdapter anApp,
                                               TopologyAdapter.PopupContext thePopupContext,
                                               MenuDefinition theMenu,
                                               ActionDispatcher theDispatcher) {
    }

    /**
     * Called when an item is right-clicked.
     * @param anApp (TopologyAdapter)
     * @param thePopupContext (TopologyAdapter.PopupContext)
     * @param theMenu (MenuDefinition) to accept actions
     * @param theDispatcher (ActionDispatcher) to dispatch action events on
     * @see TopologyBasedProduct#addAction
     * @see ActionDispatcher
     * @see TopologyAdapter.PopupContext
     */
    public void objectContextMenuRequested(TopologyAdapter anApp,
                                           TopologyAdapter.PopupContext thePopupContext,
                                           MenuDefinition theMenu,
                                           ActionDispatcher theDispatcher) {
        // by default, make all objects support view as graphic
        if ( ! anApp.inGraphicMode() ) {
            // "View as graphic" is only offered when not already in graphic mode. The separator
            // keeps it apart from entries added by subclasses after this call.
            addAction(ActionFactory.makeViewAsGraphic(anApp), theMenu, theDispatcher);
            theMenu.addSeparator();
        }
    }

    /**
     * Called when the default (double click) action is requested.
     * @param anApp (TopologyAdapter)
     * @param theFoundItems (TvViewerContentList) the items to which the default action was intended.
     * @param theTriggerEvent (MouseEvent)
     */
    public void defaultActionRequested(TopologyAdapter anApp, TvViewerContentList theFoundItems, MouseEvent theTriggerEvent) {
    }

    /**
     * Called when the selection is changed.
     * @param anApp (TopologyAdapter)
     */
    public void uiSelectionChanged(TopologyAdapter anApp) {
    }

    /**
     * Called when UI is resized by operator.
     * <br> Subclasses may/will override this.
     * @param anApp (TopologyAdapter)
     */
    public void uiResizedByOperator(TopologyAdapter anApp) {
        fitToWindow(anApp);
    }

    /**
     * Called when UI is notified that a resource has changed its state in the view.
     * <p>Subclasses may/will override this.</p>
     * @param anApp (TopologyAdapter) containing the ui to which this resource is managed.
     * @param theResList (TvDisplayableElementInfoList)
     * @see TopologyAdapter#inGraphicMode
     */
    public void uiResourceChanged(TopologyAdapter anApp, TvDisplayableElementInfoList theResList) { }

    /**
     * Called when tooltip display for a bus is requested.
     * @param anApp (TopologyAdapter)
     * @param theInfo (ITvDisplayableElementInfo) for the bus
     * @return (String) to be used as the tooltip
     */
    public String uiTooltipRequestedForBus(TopologyAdapter anApp, ITvDisplayableElementInfo theInfo) {
        // By default, every tooltip is the element's name. theInfo must not be null.
        return theInfo.getName();
    }

    /**
     * Called when tooltip display for a connection is requested.
     * @param anApp (TopologyAdapter)
     * @param theInfo (ITvDisplayableElementInfo) for the connection
     * @return (String) to be used as the tooltip
     */
    public String uiTooltipRequestedForConnection(TopologyAdapter anApp, ITvDisplayableElementInfo theInfo) {
        return theInfo.getName();
    }

    /**
     * Called when tooltip display for a link is requested.
     * @param anApp (TopologyAdapter)
     * @param theInfo (ITvDisplayableElementInfo) for the link
     * @return (String) to be used as the tooltip
     */
    public String uiTooltipRequestedForLink(TopologyAdapter anApp, ITvDisplayableElementInfo theInfo) {
        return theInfo.getName();
    }

    /**
     * Called when tooltip display for a node is requested.
     * @param anApp (TopologyAdapter)
     * @param theInfo (ITvDisplayableElementInfo) for the node
     * @return (String) to be used as the tooltip
     */
    public String uiTooltipRequestedForNode(TopologyAdapter anApp, ITvDisplayableElementInfo theInfo) {
        return theInfo.getName();
    }

    //====================================== utilities available to all implementations ========================
    /**
     * Add a TvActionAdapter to a menu
     * @param theContent (TvActionAdapter)
     * @param theMenuDefinition (MenuDefinition)
     * @param theDispatcher (ActionDispatcher)
     * @see ActionDispatcher#addAction
     */
    public static final void addAction(TvActionAdapter theContent, MenuDefinition theMenuDefinition, ActionDispatcher theDispatcher) {
        // The menu entry and the dispatcher registration are made together from the same adapter,
        // so each menu action has a matching dispatcher entry.
        theMenuDefinition.addSelectableAction(theContent.getAction());
        theDispatcher.addAction(theContent);
    }

    /**
     * Center the topology in the current viewing area.
     * @param anApp (TopologyAdapter)
     */
    public final void centerInWindow(TopologyAdapter anApp) { anApp.getViewer().executeCmd(cmdCenter_); }

    /**
     * Fit the complete topology to the current viewing area.
     * @param anApp (TopologyAdapter)
     */
    public final void fitToWindow(TopologyAdapter anApp) { anApp.getViewer().executeCmd(cmdFit_); }

    /**
     * Save any information that is important or has changed for this topology instance.
     * <br> Subclasses may/will override this.
     * @param anApp (TopologyAdapter) that is saving the topo.
     * @param theBaseline (MutablePBased) that is being sent to the server.
     */
    public void saveState(TopologyAdapter anApp, MutablePBased theBaseline) { }

    /**
     * Get the date formatter to use when rendering any timestamps.
     * @return SimpleDateFormat containing the date format
     */
    public SimpleDateFormat getTimestampFormatter() {
        // SimpleDateFormat is not thread-safe. Keep use of this formatter on one thread.
        return FW_Utility.getDateFormatter(1);
    }


    /**
     * Called at the end of the population procedure.  This is helpful when subclasses want mass postprocessing
     * of objects in the viewer.
     * <br> Subclasses may/will override this.
     * @param theAdapter (TopologyAdapter)
     */
    public void postViewContentPopulated(TopologyAdapter theAdapter) {
    }

    public String toString() {
        StringBuffer sb = new StringBuffer(super.toString());
        // A missing affinity prints as "null".
        sb.append("[ tag=").append(getTag()).append(", code=").append(getProductCode()).append(
                  ", name=\"").append(getName()).append("\", affinity=").append(getAffinity());
        return sb.toString();
    }

    /**
     * Each product creates one center command and one fit command, and reuses them on every call.
     */
    private final ATvCmd cmdCenter_ = new TvGraphicCenterInWindow();
    private final ATvCmd cmdFit_ = new TvGraphicFitToWindow();
    /**
     * These are set once in the constructor and never change.
     */
    private final String name_;
    private final String productCode_;
    private final String affinity_;

    private static final Unit unit = new Unit(
            RuRasUtil.classOf(TopologyBasedProduct.class),
            RuRasUtil.packageOf(TopologyBasedProduct.class), "1.14");


    /**
     * Simple collection of properties data used for the properties sheet display.
     * By default, nothing is excluded and no additional cards are added.
     */
    public static class PropertiesData extends BitSet {
        private static final String C = "\nLicensed Materials - Property of IBM\n5724-C04\n" +
        "Copyright IBM Corp. 2005, 2006 All Rights Reserved\n" +
        "US Government Users Restricted Rights - Use, duplication or\n" +
        "disclosure restricted by GSA ADP Schedule Contract with\n" +
        "IBM Corp.\n";

        /**
         * Each constant is a bit index in this BitSet, and exclude() sets that bit. Example:
         * exclude(EXCLUDE_LINK) sets bit 3.
         */
        public final static byte EXCLUDE_TOPOLOGY = 0;
        public final static byte EXCLUDE_VIEWER = EXCLUDE_TOPOLOGY + 1;
        public final static byte EXCLUDE_NODE = EXCLUDE_VIEWER + 1;
        public final static byte EXCLUDE_LINK = EXCLUDE_NODE + 1;
        public final static byte EXCLUDE_CONN = EXCLUDE_LINK + 1;
        public final static byte EXCLUDE_TEXT = EXCLUDE_CONN + 1;
        /**
         * The constants run 0 to 6. A new one must continue the sequence so that no two exclusions
         * share a bit.
         */
        public final static byte EXCLUDE_STATUS = EXCLUDE_TEXT + 1;

        /**
         * Construction w/o anything.
         */
        public PropertiesData() {}

        /**
         * Exclude the specified standard data.
         * <p> By default, nothing is hidden.</p>
         * @param theItem to turn off
         * @return chainable self
         */
        public final PropertiesData exclude(byte theItem) { set(theItem); return this; }

        /**
         * Add a card to the tabbed pane. The class name is recorded so it can be loaded by name.
         * @param theCardClassType (Class) of the card to add.
         * @return chainable self
         */
        public final PropertiesData addSheet(Class theCardClassType) {
            // Only the class name is kept, so the class must be loadable by name later. A null
            // class throws, and the same class added twice is listed twice.
            sheets_.add(theCardClassType.getName());
            return this;
        }

        /**
         * Get the sheets
         * @return List containing the classes as strings to load by name
         */
        public final List getSheets() { return sheets_; }

        /**
         * getSheets returns this list itself, not a copy. Changes made through it change this
         * object.
         */
        private final List sheets_ = new ArrayList();
    }
}

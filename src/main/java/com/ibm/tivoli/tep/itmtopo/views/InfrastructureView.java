package com.ibm.tivoli.tep.itmtopo.views;

import candle.fw.model.PBasedTable;
import candle.fw.model.RequestException;
import candle.fw.model.UserManager;
import candle.fw.pres.adapters.TopologyAdapter;
import candle.fw.pres.adapters.topo.TopologyViewContext;
import candle.fw.util.AffinityHelper;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.classOf;
import candle.kjr.trace.entryOf;
import candle.kjr.util.Affinity;

import com.ibm.ps.reuse.data.RuAttributes;
import com.ibm.ps.reuse.data.RuMetaData;
import com.ibm.ps.reuse.ras.RuRasUtil;
import com.ibm.ps.tv.api.ITvViewer;
import com.ibm.ps.tv.api.TvListOfMetaData;
import com.ibm.ps.tv.api.TvViewerContentList;
import com.ibm.ps.tv.api.TvViewerProperties;
import com.ibm.ps.tv.api.cmd.TvGraphicLayout;
import com.ibm.tivoli.tep.itmtopo.impl.IDefs;
import com.ibm.tivoli.tep.itmtopo.impl.ITVData;
import com.ibm.tivoli.tep.itmtopo.impl.ITVModel;
import com.ibm.tivoli.tep.itmtopo.impl.Product;
import com.ibm.tivoli.tep.itmtopo.impl.Util;

/**
 * Builds the topology contents and viewer properties for the single infrastructure view. Node data
 * is fetched only for users whose allowed applications include the AFF_CMS affinity.
 */
public class InfrastructureView extends ITVGenerator implements IDefs {

  public static final String copyright =
    "\nLicensed Materials - Property of Examplesoft\n" +
    "5724-C04\n" +
    "Copyright Examplesoft Ltd. 2005, 2006 All Rights Reserved\n" +
    "US Government Users Restricted Rights - Use, duplication or\n"+
    "disclosure restricted by GSA ADP Schedule Contract with\n"+
    "Examplesoft Ltd.\n";
    

  // The cached context of this view
  private static final String CONTEXT = Product.MY_BUNDLE.getString("KFWa0000001");

  // For logging purposes
  private static final Unit unit = new Unit(RuRasUtil.classOf(InfrastructureView.class), RuRasUtil.packageOf(InfrastructureView.class), "1.12");

  // Define view query constants
  public static final String ITV_TVC_QUERY = "ITV_TVC_QUERY";

  // Define CORD settings
  public static final String ITV_THRESHOLD_BACKBONE = "ITV_THRESHOLD_BACKBONE";
  public static final String ITV_THRESHOLD_TABLESWITCH = "ITV_THRESHOLD_TABLESWITCH";

  // Define status message sent to Topology
  public static final String ITV_STATUS_MSG = "ITV_STATUS_MSG";

  /* ================================================================ */
  /* Methods                                                          */
  /* ================================================================ */
  /** Constructor */
  public InfrastructureView() {
    // CONTEXT is read once from the resource bundle when the class loads, so every instance shares
    // the same context key.
    super(InfrastructureView.class.getName(), CONTEXT);
  }

  /** Generate the data for the ITV display */
  public TvViewerContentList generateContents(TopologyAdapter srv, ITvViewer view) {
    // Get the list of metadata that describes table relationsips
    TvListOfMetaData listOfMetaData = view.getApp().getMetaDataList();
    // A new list is made on each call and filled only by updateCMSNodeList. If the user is not
    // authorized, the metadata is null or the fetch fails, the caller gets this empty list, never
    // null.
    TvViewerContentList contentList = new TvViewerContentList();

    // Reset the timestamps
    Util.resetTS();

    // Update the cms node list
    updateCMSNodeList(srv, view, listOfMetaData.getNodeForRes(), listOfMetaData.getConnectionLink(), contentList);

    // Return the content list
    return contentList;
  }

  /** Get the viewer properties - this includes table display flags */
  public TvViewerProperties generateViewerProperties(TopologyAdapter srv, ITvViewer view) {
    // Get the viewer properties so we can change what we need to 
    TvViewerProperties prop = super.generateViewerProperties(srv, view);

    // If using backbone mode for layout
    if (Util.isBackboneMode(getViewContext())) {
      // Hierarchical should be backbone
      prop.setString("layout.style", TvGraphicLayout.HIER.getTag());

      // Group by backbone
      prop.getAttributes(TvGraphicLayout.HIER.getAttributesFieldTag()).getEnum("group").setValue(1L);
    } else {
      // Layout style should be tree
      prop.setString("layout.style", TvGraphicLayout.TREE.getTag());

      // Get the attributes representing the tree layout
      RuAttributes atts = prop.getAttributes(TvGraphicLayout.TREE.getAttributesFieldTag());

      // Set the mode to tree and switch to aspect view
      atts.getEnum("mode").setValue(3L);
      atts.setBoolean("aspect", true);
    }

    // Set the table flags
    prop.setFlag("table.flags", 3L);

    // Return the properties
    return prop;
  }

  /** Update the CMS node list */
  private void updateCMSNodeList(
    TopologyAdapter        srv,
    ITvViewer              view,
    RuMetaData             cmsNodeList,
    RuMetaData             ajoRelationList,
    TvViewerContentList    contentList
  ) {
    // The trace entry is taken before any other step and all exceptions are caught below, so every
    // path reaches fc.exit() and entry and exit stay paired.
    Function fc = null;

    // Trace the method's entry
    fc = unit.entry(entryOf.Public, "updateCMSNodeList()");

    // Clear any previous status messages
    Util.clearStatusMessage(srv);
    
    // hasAuthorization sets or clears the status message itself, and any exception in it counts as
    // not authorized. So the unauthorized branch needs no further work, and it replaces the
    // message cleared just above.
    long started = System.currentTimeMillis();
    // Make sure we're authorized before proceeding
    if (!this.hasAuthorization(srv)) {
      // Leave
    } else {
      // Wrap the entire method in try/catch
      try {
        // If there's data to proceed...
        if (cmsNodeList != null && contentList != null) {
          // Get the context of this view
          TopologyViewContext context = getViewContext();

          // Get the hub
          String hub = ITVData.getHub();

          // Are we including computers?
          boolean includeComputers = Util.includeComputers(srv);

          // What's the focal point?
          String focalPoint = Util.getFocalPoint(context);

          // Set the view query -- select a view query based on focal point
          String viewQuery = ITVData.QUERY_ITV_BACKBONE;
          // With no focal point the backbone query covers the whole topology. With a focal point
          // the TEMS query is used, and the same focal point is passed to getNodelist below.
          if (focalPoint != null) viewQuery = ITVData.QUERY_ITV_TEMS;
          // The chosen query is stored in the view context and also passed directly to
          // getNodelist.
          Util.setViewQuery(context, viewQuery);

          // Trace some data
          if (fc.isTracing(classOf.Detail)) {
            // These prints run only at Detail level, so the string building is skipped when
            // tracing is off.
            fc.print("Hub = " + hub);
            fc.print("includeComputers = " + includeComputers);
            fc.print("focalPoint = " + focalPoint);
            fc.print("query = " + viewQuery);
          }

          // Retrieve the node list
          PBasedTable nodeList = ITVData.getNodelist(viewQuery, focalPoint);

          // Build the topology
          ITVModel.processNodeList(hub, focalPoint, Util.isBackboneMode(context), Util.isFullTopology(context), includeComputers, nodeList, cmsNodeList, ajoRelationList, contentList);
        }
      } catch (Exception e) {
        // Trace exception
        if (fc.isTracing(classOf.Error)) fc.print("EXCEPTION: " + e.toString());

        // Provide warning message to users
        if (e instanceof RequestException) Util.setStatusMessage(srv, ((RequestException)e).getMessage());
      }
      // This line is outside the try, so the elapsed time is also logged after a caught exception.
      // It is never logged when authorization fails.
      if (fc.isTracing(classOf.Detail)) fc.print("Elapsed time = " + (System.currentTimeMillis() - started));
    }

    // Trace method exit and leave
    fc.exit();
    return;
  }

  /** Check to see if the user is authorized to fetch topology data */
  private boolean hasAuthorization(TopologyAdapter srv) {
    // Whether the user is authorized
    boolean authorized = false;


    // Trace entry into this method
    Function fc = unit.entry(entryOf.Public, "hasAuthorization()");

    // Wrap the entire method in try/catch
    try {
      // Get the affinities applicable to TEMS topology
      Affinity AFF_CMS = AffinityHelper.getAffinityMask("AFF_CMS");

      // Get the affinities for the current user
      Affinity allowed = new Affinity(UserManager.getCurrentUser().getAllowedApplications());

      // Is the user authorized to see topology?
      authorized = allowed.superSetOf(AFF_CMS);

    } catch (Exception e) {
      // Trace exception
      if (fc.isTracing(classOf.Error)) fc.print("EXCEPTION: " + e.toString());
    }

    // Clear / Set the message
    if (authorized) Util.clearStatusMessage(srv);
    else Util.setStatusMessage(srv, Product.MY_BUNDLE.getString("KFWa0000011"));

    // Return the result
    return fc.exitFunction(authorized);
  }

  /** Return the name of this view */
  public String getUIName(TopologyAdapter srv) {
    // Return the title for the current view
    return Util.getViewTitle(getViewContext());
  }
}

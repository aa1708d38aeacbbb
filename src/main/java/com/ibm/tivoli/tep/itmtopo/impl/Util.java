/*
 * Static helpers for the topology view code. They build dotted element and link IDs and run named
 * "REPORT" queries, either in one pull or page by page. They also read and write view settings
 * kept either on a TopologyViewContext (an ITVState stored under a fixed key, plus the view query
 * string) or on a TopologyAdapter's cache and state. Query helpers return null when the request
 * type is not supported, and let other OperationExceptions reach the caller. One static timestamp
 * is cached until resetTS clears it, so getTS calls between two resets return the same Date
 * object.
 */
package com.ibm.tivoli.tep.itmtopo.impl;

import candle.fw.model.OperationException;
import candle.fw.model.PBasedRequest;
import candle.fw.model.PBasedTable;
import candle.fw.model.PropertySet;
import candle.fw.model.RequestFactory;
import candle.fw.model.RequestNotSupportedException;
import candle.fw.pres.Workspace;
import candle.fw.pres.adapters.TopologyAdapter;
import candle.fw.pres.adapters.topo.TopologyViewContext;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.classOf;
import candle.kjr.trace.entryOf;

import com.ibm.ps.reuse.ras.RuRasUtil;
import com.ibm.ps.tv.api.TvRes;
import com.ibm.ps.tv.api.cmd.TvCmdData;
import com.ibm.tivoli.tep.itmtopo.views.InfrastructureView;

import java.util.Date;

public class Util {
    public static final String copyright =    //
    "\nLicensed Materials - Property of Examplesoft" //
    + "\n5724-C04"  //
    + "\nCopyright Examplesoft 2005, 2006 All Rights Reserved"  //
    + "\nUS Government Users Restricted Rights - Use, duplication or" //
    + "\ndisclosure restricted by GSA ADP Schedule Contract with" //
    + "\nExamplesoft.\n";

    /** Unit instance for ras. */
    private static final Unit unit = new Unit(RuRasUtil.classOf(Util.class), RuRasUtil.packageOf(Util.class), "1.15");

    /**
     * Property key under which getState stores the ITVState it creates in a view context.
     */
    private static final String STATE = "ITVState"; //$NON-NLS-1$

    private static final String ID_SEP = ".";

    /**
     * Prefix of every ID built by makeID, which is "ID." once joined with the separator.
     */
    private static final String ID = "ID" + ID_SEP; //$NON-NLS-1$
    
    /**
     * Shared by all callers of this class; null means the next getTS call creates a fresh Date.
     */
    private static Date ts_ = null;

    /**
     * Example: makeID("x") gives "ID.x".
     */
    public static final String makeID(final String id) {
        return ID + id;
    }

    /**
     * Example: makeID("q", "x") gives "ID.q.x".
     */
    public static final String makeID(final String qualifier, final String id) {
        return ID + qualifier + ID_SEP + id;
    }

    /**
     * Creates the Date on the first call after a reset and keeps returning that same object until
     * resetTS sets the field back to null.
     */
    public static final Date getTS() {
        if (ts_ == null) {
            ts_ = new Date();
        }
        return ts_;
    }

    public static final void resetTS() {
        ts_ = null;
    }

    /**
     * Same as the two-argument form with no constraints.
     */
    public static PBasedTable invokeQuery(String queryName)
                                                                 throws OperationException {
        return invokeQuery(queryName, null);
    }

    /**
     * Builds a REPORT request for the named query, adds any constraints, executes it and returns
     * its result table, or null when RequestNotSupportedException is raised.
     */
    public static PBasedTable invokeQuery(final String aQueryName, final PropertySet aConstraints)
                                                                                                      throws OperationException {
        PBasedTable resultTable = null;

        final Function function = unit.entry(entryOf.Public, "invokeQuery()"); //$NON-NLS-1$
        final long start = System.currentTimeMillis();
        PBasedRequest request = null;
        try {
            request = RequestFactory.makeRequest("REPORT", 0, "REPORT", aQueryName);
            // The pull size is just under Integer.MAX_VALUE here, unlike the paged variant, which
            // pulls only pageSize rows.
            request.setPullSize(Integer.MAX_VALUE - 1);
            if (aConstraints != null) {
                request.addConstraints(aConstraints);
            }
            request.execute();
            // The result is taken before the finally block cleans the request up.
            resultTable = (PBasedTable) request.getResult();
        } catch (final RequestNotSupportedException ex) {
            resultTable = null;
            if (function.isTracing(classOf.Error)) {
                function.print("EXCEPTION: " + ex.toString());
            }
        } finally {
            // request is still null if makeRequest threw, so cleanup runs only on a request that
            // was created, after both success and failure.
            if (request != null) {
                request.cleanup();
            }
        }

        if (function.isTracing(classOf.Detail)) {
            function.print("Elapsed time = " + (System.currentTimeMillis() - start));
        }

        // The table handed back is whatever exitFunction returns, cast back to PBasedTable.
        return (PBasedTable) function.exitFunction(resultTable);
    }

    /**
     * Creates and executes a paged request and returns it open for later invokeQueryPage calls. It
     * is not cleaned up here on success, so the caller holds it. It returns null when the request
     * type is unsupported, and cleans up then rethrows on any other OperationException.
     */
    public static PBasedRequest invokeQueryPageInit(final String aQueryName,
                                                          final PropertySet aConstraints,
                                                          final int pageSize) throws OperationException {
        PBasedRequest request = null;

        final Function function = unit.entry(entryOf.Public, "invokeQueryPageInit()"); //$NON-NLS-1$
        final long start = System.currentTimeMillis();
        try {
            request = RequestFactory.makeRequest("REPORT", 0, "REPORT", aQueryName);
            // Pull and page size are both pageSize, so each execute fetches one page.
            request.setPullSize(pageSize);
            request.setPageSize(pageSize);
            if (aConstraints != null) {
                request.addConstraints(aConstraints);
            }
            request.execute();
        } catch (final RequestNotSupportedException ex) {
            if (request != null) {
                request.cleanup();
            }
            request = null;
            if (function.isTracing(classOf.Error)) {
                function.print("EXCEPTION: " + ex.toString());
            }
        } catch (final OperationException ex) {
            if (request != null) {
                request.cleanup();
            }
            throw ex;
        }

        if (function.isTracing(classOf.Detail)) {
            function.print("Elapsed time = " + (System.currentTimeMillis() - start));
        }

        function.exitFunction(request);
        return request;
    }

    /**
     * Moves an open request from invokeQueryPageInit to the given page, re-executes it and returns
     * that page's table, or null when unsupported. The request is left open for further pages.
     */
    public static PBasedTable invokeQueryPage(final PBasedRequest aPageRequest,
                                                    final int page)
                                                                   throws OperationException {
        PBasedTable resultTable = null;

        final Function function = unit.entry(entryOf.Public, "invokeQueryPage()"); //$NON-NLS-1$
        final long start = System.currentTimeMillis();
        try {
            aPageRequest.setCursorToPage(page);
            aPageRequest.execute();
            resultTable = (PBasedTable) aPageRequest.getResult();
        } catch (final RequestNotSupportedException ex) {
            resultTable = null;
            if (function.isTracing(classOf.Error)) {
                function.print("EXCEPTION: " + ex.toString());
            }
        }
        if (function.isTracing(classOf.Detail)) {
            function.print("Elapsed time = " + (System.currentTimeMillis() - start));
        }
        function.exitFunction(resultTable);
        return resultTable;
    }

    public static String getFocalPoint(final TopologyViewContext aTopoViewContext) {
        return Util.getState(aTopoViewContext).itvFocalPoint;
    }

    public static void setFocalPoint(final TopologyViewContext aTopoViewContext,
                                     final String aFocalPoint) {
        Util.getState(aTopoViewContext).itvFocalPoint = aFocalPoint;
    }

    /**
     * Returns the context's ITVState, creating and storing an empty one on first access. This way
     * the focal point and topology mode accessors all read and write one shared object per
     * context.
     */
    public static ITVState getState(final TopologyViewContext aTopoViewContext) {
        ITVState state = (ITVState) aTopoViewContext.getProperty(STATE, null);

        if (state == null) {
            state = new ITVState();
            aTopoViewContext.putProperty(STATE, state);
        }

        return state;
    }

    public static boolean isBackboneMode(final TopologyViewContext aContext) {
        // equalsIgnoreCase with a null argument returns false, so a context with no view query is
        // not in backbone mode.
        return ITVData.QUERY_ITV_BACKBONE.equalsIgnoreCase(Util.getViewQuery(aContext));
    }

    public static boolean isFullTopology(final TopologyViewContext aContext) {
        return ITVData.QUERY_ITV_FULL.equalsIgnoreCase(Util.getViewQuery(aContext));
    }

    public static void setViewQuery(final TopologyViewContext aContext,
                                    final String query) {
        aContext.putProperty(InfrastructureView.ITV_TVC_QUERY, query);
    }

    public static String getViewQuery(final TopologyViewContext aContext) {
        return (String) aContext.getProperty(InfrastructureView.ITV_TVC_QUERY, null);
    }

    /**
     * Picks a message key: the first by default, the focal-point key when a focal point is set,
     * and the backbone key over both in backbone mode. The focal point, possibly null, is passed
     * as the substitution argument.
     */
    public static String getViewTitle(final TopologyViewContext aContext) {
        // determine view name/text
        String nlsId = "KFWa0000001";
        String viewName = null;

        viewName = Util.getFocalPoint(aContext);
        if (viewName != null) {
            nlsId = "KFWa0000003";
        }

        if (Util.isBackboneMode(aContext)) {
            nlsId = "KFWa0000002";
        }

        return Product.MY_BUNDLE.getString(nlsId, viewName);
    }

    /**
     * Example: getLinkID("t", "a", "b") gives "t.a-b".
     */
    public static String getLinkID(final String aType,
                                   final String aResID1,
                                   final String aResID2) {

        return aType + ID_SEP + aResID1 + '-' + aResID2;
    }

    /**
     * Reads the persisted flag from the adapter cache and defaults to false when it is absent. Any
     * exception, such as a stored value that is not a Boolean, also yields false.
     */
    public static boolean includeComputers(final TopologyAdapter aTopoAdapter) {
        boolean enabled;
        try {
            // get persisted attributes
            enabled = ((Boolean) aTopoAdapter.getAdapterCache().getProperty(ComputerToggle.ATTRIBUTE_NAME,
                                                                            Boolean.FALSE)).booleanValue();
        } catch (final Exception ex) {
            enabled = false;
        }
        return enabled;
    }

    public static void setIncludeComputers(final TopologyAdapter aTopoAdapter,
                                           final boolean aFlag) {
        aTopoAdapter.getAdapterCache().putProperty(ComputerToggle.ATTRIBUTE_NAME, Boolean.valueOf(aFlag));
    }

    public static void setThresholdTableMode(final TopologyAdapter aTopoAdapter,
                                             final int newMode) {
        final int oldMode = getThresholdTableMode(aTopoAdapter);
        // The state is written and the workspace flagged as changed only when the mode actually
        // differs, so setting the same value leaves the workspace unmodified.
        if (oldMode != newMode) {
            aTopoAdapter.getState().putProperty(InfrastructureView.ITV_THRESHOLD_TABLESWITCH, new Integer(newMode));
            markWorkspaceChanged(aTopoAdapter);
        }
    }

    /**
     * Flags the adapter's workspace as modified when the adapter has one.
     */
    static final void markWorkspaceChanged(final TopologyAdapter aTopoAdapter) {
        final Workspace workspace = aTopoAdapter.getWorkspace();
        if (workspace != null) {
            workspace.setWorkspaceChanged(true);
        }
    }

    /**
     * Returns ITVModel.ITV_MAX_TOPOLOGY_GRAPH_SIZE when no mode is stored or when the stored value
     * cannot be read as an Integer.
     */
    public static int getThresholdTableMode(final TopologyAdapter aTopoAdapter) {
        int mode = ITVModel.ITV_MAX_TOPOLOGY_GRAPH_SIZE;
        try {
            // get persisted attributes
            mode = ((Integer) aTopoAdapter.getState().getProperty(InfrastructureView.ITV_THRESHOLD_TABLESWITCH,
                                                                  ITVModel.ITV_MAX_TOPOLOGY_GRAPH_SIZE)).intValue();
        } catch (final Exception ex) {
            mode = ITVModel.ITV_MAX_TOPOLOGY_GRAPH_SIZE;
        }

        return mode;
    }

    /**
     * A null value gives an empty string. "Y" in any letter case gives one message key, and any
     * other value gives the other.
     */
    public static String getOnlineStatusID(final String aValue) {
        String statusID = "";
        if (aValue != null) {
            statusID = "Y".equalsIgnoreCase(aValue) ? "KFWf048" : "KFWf049";
        }
        return statusID;
    }

    /**
     * Returns the adapter stored in the command data under "cd.topoAdapter".
     */
    public static TopologyAdapter getAdapter(final TvCmdData aCmdData) {
        return (TopologyAdapter) aCmdData.getObject("cd.topoAdapter");
    }
    
    public static String getTopologyMode(final TopologyViewContext aViewContext) {
        return getState(aViewContext).itvTopologyMode;
    }

    public static void setTopologyMode(final TopologyViewContext aViewContext, final String aMode) {
        getState(aViewContext).itvTopologyMode = aMode;
    }
    
    /**
     * A null adapter gives null, and an unset message gives an empty string.
     */
    public static String getStatusMessage(final TopologyAdapter aAdapter) {
        if (aAdapter == null) return null;
        return (String)(aAdapter.getAdapterCache().getProperty(InfrastructureView.ITV_STATUS_MSG, ""));
    }

    public static void setStatusMessage(final TopologyAdapter aAdapter, final String aMessage) {
        aAdapter.getAdapterCache().putProperty(InfrastructureView.ITV_STATUS_MSG, aMessage);
    }

    /**
     * Clearing stores an empty string rather than removing the key, matching the getter's default.
     */
    public static void clearStatusMessage(final TopologyAdapter aAdapter) {
        setStatusMessage(aAdapter, "");
    }

    /**
     * Looks the ID up in the viewer model's resource list. It returns null when nothing is found,
     * when the resource is not an ITVElement, or when any call in the chain throws, such as while
     * no viewer or model exists yet.
     */
    public static ITVElement getElement(final TopologyAdapter aAdapter, final String aElementID) {
        ITVElement element = null;
        try {
            final TvRes res = aAdapter.getViewer().getModel().getModelData().getResList().findRes(aElementID);
            if ((res != null) && (res instanceof ITVElement)) {
                element = (ITVElement) res;
            }
        } catch (final Exception ex) {
            element = null;
        }
        return element;
    }
    
    /**
     * Finds the element's resource type in DataFactory's type list and returns that type's
     * GROUP_LEVEL string.
     */
    public static String getGroup(final ITVElement aElement) {
        return DataFactory.getResTypeList().findResType(aElement.getResType()).getString(DataFactory.GROUP_LEVEL);
    }

}

/*
 * Runs named queries through Util and pulls single values or whole tables from the results. getHub
 * and getDeploymentSize read only the first row of their query's table. getNodelist adds the
 * current user's allowed applications, plus an optional TEMS value, as query constraints.
 */
package com.ibm.tivoli.tep.itmtopo.impl;

import candle.fw.model.OperationException;
import candle.fw.model.PBasedTable;
import candle.fw.model.PropertySet;
import candle.fw.model.UserManager;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.entryOf;

import com.ibm.ps.reuse.ras.RuRasUtil;
import com.objectspace.jgl.ForwardIterator;

public class ITVData
{

	public static final String copyright = "\nLicensed Materials - Property of Sample Vendor\n5724-C04\nCopyright Sample Vendor Ltd. 2005, 2006 All Rights Reserved\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nSample Vendor Ltd.\n";
	
	/**
	 * Returns null when the query gives no table and an empty string when the table has no rows.
	 * Otherwise it returns the first row's NODE value.
	 */
	public static String getHub() throws OperationException {
		Function f = unit.entry(entryOf.Public, "getHub"); //$NON-NLS-1$
         String hub	= null;
         PBasedTable table = Util.invokeQuery(QUERY_ITV_HUB);
         if(table != null)
         {
             hub = "";
             ForwardIterator iterator = table.start();
             if(iterator.hasMoreElements())
                 hub = (String)table.getValue("NODE", iterator, false);
         }
         return (String) f.exitFunction(hub);
    }

    /**
     * Returns -1 when the query gives no table, the table is empty, or the first row's Type value
     * is null. Otherwise it returns that Integer's value.
     */
    public static int getDeploymentSize()
		throws OperationException
	{
		Function f = unit.entry(entryOf.Public, "getDeploymentSize"); //$NON-NLS-1$
		int deploymentSize	= -1;
		PBasedTable ptbTemsNode = Util.invokeQuery(QUERY_ITV_SIZE);
		if(ptbTemsNode != null)
		{
			ForwardIterator iterator = ptbTemsNode.start();
			if(iterator.hasMoreElements())
			{
				Integer numSubnodes = (Integer)ptbTemsNode.getValue("Type", iterator, false);
				if(numSubnodes != null)
					deploymentSize = numSubnodes.intValue();
			}
		}
		return f.exitFunction(deploymentSize);
	}

    public static PBasedTable getNodelist(String queryID)
        throws OperationException
    {
        return getNodelist(queryID, null);
    }

    /**
     * The TEMS constraint is added only for a non-null tems, so the one-argument overload queries
     * without it.
     */
    public static PBasedTable getNodelist(String queryID, String tems)
        throws OperationException
    {
    	Function f = unit.entry(entryOf.Public, "getNodelist"); //$NON-NLS-1$
        PropertySet constraints = new PropertySet();
        constraints.putProperty("-1032", UserManager.getCurrentUser().getAllowedApplications());
        if(tems != null)
            constraints.putProperty("TEMS", tems);
        return (PBasedTable)f.exitFunction(Util.invokeQuery(queryID, constraints));
    }

    private static final Unit unit = new Unit(RuRasUtil.classOf(ITVData.class), RuRasUtil.packageOf(ITVData.class), "1.6"); //$NON-NLS-1$

    private static final String QUERY_ITV_HUB		= "ITVIdentifyHub";

    private static final String QUERY_ITV_SIZE		= "ITVDeploymentSize";

    /**
     * Public query ids, unlike the two private ones, which only this class's getters use.
     */
    public static final String QUERY_ITV_FULL		= "ITVFullTopology";
    public static final String QUERY_ITV_BACKBONE	= "ITVBackboneTopology";
    public static final String QUERY_ITV_TEMS		= "ITVTEMSTopology";

}

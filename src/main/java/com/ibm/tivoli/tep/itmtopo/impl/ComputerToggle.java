/*
 * Exposes a boolean on/off command whose state is read from and written to the topology adapter
 * that Util finds in the command data. Setting it stores the flag, recomputes the view context's
 * topology mode from the adapter's viewer mode, and then starts repopulating the view content.
 */
package com.ibm.tivoli.tep.itmtopo.impl;

import candle.fw.pres.adapters.TopologyAdapter;
import candle.fw.pres.adapters.topo.TopologyViewContext;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.entryOf;

import com.ibm.ps.reuse.ras.RuRasUtil;
import com.ibm.ps.tv.api.cmd.ATvCmd;
import com.ibm.ps.tv.api.cmd.ATvOnOffToggleCmd;
import com.ibm.ps.tv.api.cmd.TvCmdData;

public class ComputerToggle extends ATvOnOffToggleCmd {

	public static final String copyright = "\nLicensed Materials - Property of Sample Vendor\n5724-C04\nCopyright Sample Vendor Ltd. 2005, 2006 All Rights Reserved\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nSample Vendor Ltd.\n";

    protected static String ATTRIBUTE_NAME; 
    static { ATTRIBUTE_NAME = "infra_toggle_computers"; }


    public ComputerToggle()  {
        super(ATvCmd.SM_ANY_VIEWER, -1, ATTRIBUTE_NAME, false);
    }

    public boolean getAttributeValue(TvCmdData cmdData) {
        return Util.includeComputers(Util.getAdapter(cmdData));
    }

    /**
     * The flag is stored first, and the mode is reset next, so the new setting is in place before
     * population of the view starts.
     */
    public void setAttributeValue(boolean flag, TvCmdData cmdData) {
    	Function f = unit.entry(entryOf.Public, "setAttributeValue");
        TopologyAdapter adapter = Util.getAdapter(cmdData);
        Util.setIncludeComputers(adapter, flag);
        TopologyViewContext viewContext = adapter.getTopologyViewContext();
        Util.setTopologyMode(viewContext, adapter.getViewerMode());
        adapter.initiateViewContentPopulation(viewContext);
        f.exitFunction(viewContext);
    }

	private static final Unit unit = new Unit(RuRasUtil.classOf(ComputerToggle.class), RuRasUtil.packageOf(ComputerToggle.class), "1.7"); //$NON-NLS-1$
    
}

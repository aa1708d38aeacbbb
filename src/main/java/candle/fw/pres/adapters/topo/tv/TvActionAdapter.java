/*
 * Wraps a topology-viewer command as an action adapter that can back popup menu items and buttons.
 * Each adapter takes a new numeric ID from a shared counter that wraps around, and hands
 * invocation to a nested listener. The listener first runs a no-op command on the viewer to get a
 * command data object, stores the topology adapter in it, and then runs the real command with that
 * data. updateEnablement recomputes enablement from the command's run-time mode support, which an
 * optional extended check on the selected contents can narrow further.
 */
package candle.fw.pres.adapters.topo.tv;

import candle.fw.pres.ActionAdapter;
import candle.fw.pres.ActionAdapterEvent;
import candle.fw.pres.ActionAdapterListener;
import candle.fw.pres.ResourceGroup;
import candle.fw.pres.adapters.TopologyAdapter;

import com.ibm.ps.tv.api.ITvViewer;
import com.ibm.ps.tv.api.TvViewerContentList;
import com.ibm.ps.tv.api.cmd.ATvCmd;
import com.ibm.ps.tv.api.cmd.TvAllNop;
import com.ibm.ps.tv.api.cmd.TvCmdData;
import com.ibm.ps.tv.apputil.TvCmdAction;

/**
 *	Supports TV actions as popups and buttons.
 */

public class TvActionAdapter extends ActionAdapter {
    private static final String C = "\n" +
			"Licensed Materials - Property of Example Vendor\n" +
			"5724-C04\n" +
			"Copyright Example Vendor 2005, 2006 All Rights Reserved\n" +
			"US Government Users Restricted Rights - Use, duplication or\n" +
			"disclosure restricted by GSA ADP Schedule Contract with\n" +
			"Example Vendor\n";

    /**
     * ID_MIN is only the seed, so the first ID handed out is ID_MIN+1.
     */
    private static final int ID_MIN = 10000;
    private static final int ID_MAX = Integer.MAX_VALUE;
    private static int id_ = ID_MIN;

    /**
     * Advances the static counter and returns it, resetting to ID_MIN when it reaches
     * Integer.MAX_VALUE so the increment never overflows; for example, the first call returns
     * 10001 and the call after 2147483647 returns 10000.
     */
    private static final int
    nextID() {
	id_ = id_ == ID_MAX ? ID_MIN : (id_+1);
	return id_;
    }

    public
    TvActionAdapter(ResourceGroup rg, ATvCmd cmd, TopologyAdapter ta) {
	// Exactly one ID is taken per constructed adapter, and the listener holding the command is
	// built before the superclass is initialised.
	super(new TvActionAdapterListener(cmd, ta), nextID(), rg);
	setEnabled(true);	// default, assume enabled
    }

    public final TvActionAdapterListener
    getTvActionAdapterListener() {
	return (TvActionAdapterListener)getActionAdapterListener();
    }

    /**
     * Updates enablement state of this TV action.
     * @param runTimeModeID_ run-time mode ID
     * @param selectedNEMs_ selected network element contents
     */
    public void
    updateEnablement(String runTimeModeID_, TvViewerContentList selectedNEMs_) {
	boolean enabled = isEnabled();
	// The run-time mode decides the base state; the extended check is ANDed in, so it can only
	// turn the action off, never on.
	boolean enable = getTvActionAdapterListener().getSupportedCmd().isRuntimeModeSupported(runTimeModeID_);
	if ( ivExtended != null ) {
	    enable = enable && ivExtended.vclBasedEnablement(selectedNEMs_);
	}
	// setEnabled is called only when the computed state differs from the current one.
	if ( enable != enabled )
	    setEnabled(enable);
    }

	private TvCmdAction.Enablement ivExtended;
    /**
     * Returns this so the call can be chained onto construction; passing null removes the extended
     * check again.
     */
    public final TvActionAdapter
    setExtendedEnablement(TvCmdAction.Enablement value) {
	ivExtended = value;
	return this;
    }

    public static class
    TvActionAdapterListener implements ActionAdapterListener {
	private static final String C = "\n" +
				"Licensed Materials - Property of Example Vendor\n" +
				"5724-C04\n" +
				"Copyright Example Vendor 2005, 2006 All Rights Reserved\n" +
				"US Government Users Restricted Rights - Use, duplication or\n" +
				"disclosure restricted by GSA ADP Schedule Contract with\n" +
				"Example Vendor\n";

	public
	TvActionAdapterListener(ATvCmd cmd, TopologyAdapter adapter) {
	    ivCmd = cmd;
	    ivAdapter = adapter;
	}

	/**
	 * A single static instance serves every listener; its result is the data object handed to the
	 * real command.
	 */
	private static final ATvCmd NOP_CMD = new TvAllNop();	// issued first to obtain the command data
	private final ATvCmd ivCmd;
	private final TopologyAdapter ivAdapter;

	public final void
	actionPerformed(ActionAdapterEvent e_) {
	    ITvViewer viewer = ivAdapter.getViewer();
	    TvCmdData cd = viewer.executeCmd(NOP_CMD);
	    // Storing the adapter under "cd.topoAdapter" lets the real command reach the topology
	    // adapter through its command data.
	    cd.setObject("cd.topoAdapter",ivAdapter);
	    viewer.executeCmd(ivCmd, cd);
	}

	public final ATvCmd
	getSupportedCmd() {
	    return ivCmd;
	}

	public String
	toString() {
	    return (new StringBuffer(400))
		   .append(super.toString())
		   .append(", adapter=").append(ivAdapter)
		   .append('\n').append("cmd=").append(ivCmd)
		   .toString();
	}
    }

}

/*
 * Action handler that executes whatever overview command the topology adapter supplies, under the
 * inherited enablement rules.
 */
package candle.fw.pres.adapters.topo.action;

import candle.fw.pres.adapters.TopologyAdapter;

import com.ibm.ps.tv.api.cmd.ATvCmd;

import java.util.Hashtable;

public class OverviewActionHandler extends AActionHandler
{

	public ATvCmd getCmd(TopologyAdapter a,Hashtable g,Object[] s)
	{	return a.getOverviewCommand();
	}

}

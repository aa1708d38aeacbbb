/*
 * Action handler that removes bends only when ActionOK.ifJustEdges holds and the inherited mode
 * check passes; it builds a new command per execution.
 */
package candle.fw.pres.adapters.topo.action;

import candle.fw.pres.adapters.TopologyAdapter;

import com.ibm.ps.tv.api.cmd.ATvCmd;
import com.ibm.ps.tv.api.cmd.TvGraphicRemoveBends;

import java.util.Hashtable;

public class RemoveBendsActionHandler extends AActionHandler
{

	public boolean okInThisContext(TopologyAdapter.PopupContext c,Object[] s)
	{ return ActionOK.ifJustEdges(c); }

	public ATvCmd getCmd(TopologyAdapter a,Hashtable g,Object[] s)
	{	return new TvGraphicRemoveBends();
	}

}

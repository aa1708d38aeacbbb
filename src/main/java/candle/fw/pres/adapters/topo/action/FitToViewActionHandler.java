/*
 * Action handler that returns one shared fit-to-window command for every execution, using the
 * inherited background-context and graphic-mode enablement.
 */
package candle.fw.pres.adapters.topo.action;

import candle.fw.pres.adapters.TopologyAdapter;

import com.ibm.ps.tv.api.cmd.ATvCmd;
import com.ibm.ps.tv.api.cmd.TvGraphicFitToWindow;

import java.util.Hashtable;

public class FitToViewActionHandler extends AActionHandler
{

	public ATvCmd getCmd(TopologyAdapter a,Hashtable g,Object[] s)
	{	return cmd_;
	}
	private static final ATvCmd cmd_ = new TvGraphicFitToWindow();
}

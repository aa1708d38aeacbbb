/*
 * Action handler that unhides everything, reusing HideActionHandler's argument parsing under the
 * inherited background-context and graphic-mode enablement.
 */
package candle.fw.pres.adapters.topo.action;

import candle.fw.pres.adapters.TopologyAdapter;

import com.ibm.ps.tv.api.cmd.ATvCmd;
import com.ibm.ps.tv.api.cmd.TvGraphicUnhideAll;

import java.util.BitSet;
import java.util.Hashtable;

/**
 * <strong>UnHideActionHandler</strong> object.<br>
 * Implements tableview <strong>UnHide</strong> action handler
 */
public class UnHideActionHandler extends AActionHandler
{

	public ATvCmd getCmd(TopologyAdapter a,Hashtable g,Object[] s)
	{
		BitSet args=HideActionHandler.analyzeArguments(s);
		// No arguments give (basic true, enhanced false); {"enhanced"} gives (false, true);
		// {"basic","enhanced"} gives both true.
		boolean aBasic = args.get(HideActionHandler.ARG_NONE) ? true : args.get(HideActionHandler.ARG_BASIC);
		boolean aEnhanced = args.get(HideActionHandler.ARG_NONE) ? false : args.get(HideActionHandler.ARG_ENHANCED);
		return new TvGraphicUnhideAll(aBasic,aEnhanced);
	}

}

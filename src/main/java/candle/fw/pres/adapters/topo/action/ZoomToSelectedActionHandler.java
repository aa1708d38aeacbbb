/*
 * Action handler that zooms to the selection when ActionOK.ifAtLeastOne holds (sTopo nonzero,
 * sNonTopo zero) in graphic mode, creating a fresh command each time.
 */
package candle.fw.pres.adapters.topo.action;

import candle.fw.pres.adapters.TopologyAdapter;

import com.ibm.ps.tv.api.cmd.ATvCmd;
import com.ibm.ps.tv.api.cmd.TvGraphicZoomToSelected;

import java.util.Hashtable;

public class ZoomToSelectedActionHandler extends AActionHandler
{

	public boolean okInThisContext(TopologyAdapter.PopupContext c,Object[] s) 
	{ return ActionOK.ifAtLeastOne(c); }

	public ATvCmd getCmd(TopologyAdapter a,Hashtable g,Object[] s)
	{	return new TvGraphicZoomToSelected();
	}

}

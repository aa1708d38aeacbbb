package candle.fw.pres.adapters.topo.action;

import candle.fw.pres.adapters.TopologyAdapter;
import candle.fw.pres.adapters.topo.ITopology;
import candle.fw.pres.adapters.topo.reuse.RuCnpFactory;
import candle.fw.pres.adapters.topo.tv.TvActionAdapter;

import com.ibm.ps.tv.api.cmd.TvAnyViewAs;
import com.ibm.ps.tv.api.cmd.TvGraphicFitToWindow;

/**
 * ActionFactory class is a factory to create <code>TvActionAdapter</code> objects
 * for different internals of the topology presentation object.
 */
public class ActionFactory
{

/**
 * Make action object for "Fit diagram to window" command.
 * @param a toplogy adapter
 * @return <code>TvActionAdapter</code> object
 */
	public static final TvActionAdapter makeFitToWindow(TopologyAdapter a)
	{   return new TvActionAdapter(
		RuCnpFactory.makeResGroup("topo_fit_to_view", "kfw", ITopology.IMAGE_BUNDLE_ID),
		new TvGraphicFitToWindow(),
		a);
	}

/**
 * Make action object for "Zoom > Overview" command.
 * @param a toplogy adapter
 * @return <code>TvActionAdapter</code> object
 */
	public static final TvActionAdapter makeOverview(final TopologyAdapter a)
	{
		// Unlike the other factory methods, this one calls a.getOverviewCommand() right away, so a
		// must be non-null here. The action reuses the adapter's own overview command, the same
		// one OverviewActionHandler executes.
		return new TvActionAdapter(
		  RuCnpFactory.makeResGroup("topo_overview", "kfw", ITopology.IMAGE_BUNDLE_ID),
		  a.getOverviewCommand(),
		  a);
	}


/**
 * Make action object for "View as network" command.
 * @param a toplogy adapter
 * @return <code>TvActionAdapter</code> object
 */
	public static final TvActionAdapter makeViewAsGraphic(TopologyAdapter a)
	{   return new TvActionAdapter(
		RuCnpFactory.makeResGroup("topo_mode_graphic", "kfw", ITopology.IMAGE_BUNDLE_ID),
		new TvAnyViewAs("graphic", "table"),
		a);
	}

/**
 * Make action object for "View as table" command
 * @param a toplogy adapter
 * @return <code>TvActionAdapter</code> object
 */
	public static final TvActionAdapter makeViewAsTable(final TopologyAdapter a)
	{   return new TvActionAdapter(
		RuCnpFactory.makeResGroup("topo_mode_table", "kfw", ITopology.IMAGE_BUNDLE_ID),
		new TvAnyViewAs("table", "graphic"), 
		a);
	}

}

package candle.fw.pres.adapters.topo.action;

import candle.fw.pres.ActionHandlerAdapter;
import candle.fw.pres.adapters.TopologyAdapter;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.entryOf;

import com.ibm.ps.reuse.data.RuPoint;
import com.ibm.ps.reuse.ras.RuRasUtil;
import com.ibm.ps.tv.api.cmd.ATvCmd;
import com.ibm.ps.tv.api.cmd.TvCmdData;

import java.util.Hashtable;

/**
 * AActionHandler class is an abstract action handler delegate.
 * This class is designed to simplify the creation of action handlers.
 * Action handlers based on this class define enablement as follows:
 * <ol><li>{@link #okInThisContext(TopologyAdapter.PopupContext,Object[])}, default implementation
 * returns true only for the background context;</li>
 * <li>{@link #okInThisMode(boolean,Object[])}, default implementation returns true only in graphic mode.</li></ol>
 * The decision whether to enable the action is made based on the popup context of the adapter
 * and the command parameters passed into these methods.
 * <p>Actual command must be returned by implementing {@link #getCmd(TopologyAdapter,Hashtable,Object[])}.</p>
 */
public abstract class AActionHandler extends ActionHandlerAdapter
{
	/**
	 * Key under which execute stores the adapter in the command data, so the command can retrieve
	 * it.
	 */
	public static final String CDO_TOPOLOGY_ADAPTER = "cd.topoAdapter";


	
	/**
	 * The o and v arguments are ignored; enablement depends only on the adapter in g and the
	 * arguments s.
	 */
	public final boolean isEnabled(Hashtable g, Object[] o,Object[] s,int v) {return isEnabled(g,s);}

	/**
	 * Delegates to the mode and context checks; the object argument is ignored.
	 * @param g
	 * @param o
	 * @param s
	 * @return
	 */
	public boolean isEnabled(Hashtable g, Object o,Object[] s) {return isEnabled(g,s);}

/**
 * get adapter from the hashtable, find out enclosed context, delegate to the subclass.
 * @param g
 * @param s
 * @return
 */
	private final boolean isEnabled(Hashtable g, Object[] s) {
		TopologyAdapter adapter=getAdapter(g);
		// Mode is checked first, so okInThisContext is called only when okInThisMode returns true;
		// both must hold.
		return okInThisMode(adapter.inGraphicMode(),s) && okInThisContext(adapter.getPopupContext(),s);
	}

	/**
	 * The adapter must be stored under "-4301"; if it is absent, callers get null and fail on
	 * first use.
	 */
	public final TopologyAdapter getAdapter(Hashtable g) { return (TopologyAdapter)g.get("-4301");}
	public final void execute(Hashtable g, Object o,Object[] s) {execute(g,s);}
	public final void execute(Hashtable g, Object[] o,Object[] s,int v) {execute(g,s);}
/**
 * Executes command returned by {@link #getCmd(TopologyAdapter,Hashtable,Object[])}.<br>
 * The method:
 * gets {@link TopologyAdapter} from the hashtable;<br>
 * gets its internal {@link TopologyAdapter.PopupContext popup} object;<br>
 * creates {@link com.ibm.ps.tv.api.cmd.TvCmdData TvCmdData} object and<br>
 * places in it the context's vcl under the key "cd.vcl",<br>
 * context's mouse event under the key "cd.mouseEvent",<br>
 * the mouse event point under the key "cd.focus.point",<br>
 * the adapter under the key {@link #CDO_TOPOLOGY_ADAPTER};<br>
 * then the command is executed in the viewer by using this cmd data.
 * @param g
 * @param s
 */
	private final void execute(Hashtable g, Object[] s) {
		Function function = unit.entry(entryOf.Public,"execute(Hashtable,Object[])");
		TopologyAdapter adapter=getAdapter(g);
		TopologyAdapter.PopupContext context=adapter.getPopupContext();
		TvCmdData cmdData = adapter.getViewer().createCmdData();
		cmdData.setObject("cd.vcl", context.getVCL());
		cmdData.setObject("cd.mouseEvent", context.mouseEvent_);
		// The popup context must carry a mouse event; its point is copied into an RuPoint as the
		// focus point.
		cmdData.setPoint("cd.focus.point", new RuPoint(context.mouseEvent_.getPoint()));
		cmdData.setObject(CDO_TOPOLOGY_ADAPTER, adapter);
		// The command is obtained only after the command data is filled, and it runs against that
		// data.
		ATvCmd tvCmd=getCmd(adapter,g,s);
		adapter.getViewer().executeCmd(tvCmd,cmdData);
		function.exit();
	}

	/**
	 * Default: enabled only when the adapter is in graphic mode.
	 */
	public boolean okInThisMode(boolean b,Object[] s) { return b;}
	/**
	 * Default: enabled only for the background popup context.
	 */
	public boolean okInThisContext(TopologyAdapter.PopupContext c,Object[] s) { return c.isBackground_;}
	public abstract ATvCmd getCmd(TopologyAdapter adapter,Hashtable g,Object[] s);

	/**
	 * Trace unit shared by all handler instances.
	 */
	private static final Unit unit =
		new Unit(RuRasUtil.classOf(AActionHandler.class),RuRasUtil.packageOf(AActionHandler.class),"1.2");
}

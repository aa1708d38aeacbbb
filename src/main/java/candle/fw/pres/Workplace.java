package candle.fw.pres;

import candle.fw.model.PBased;
import candle.fw.model.PBasedModel;
import candle.fw.model.PropertySet;
import candle.fw.model.QueryModelMgr;
import candle.fw.pres.adapters.FrameAdapter;
import candle.fw.pres.adapters.WorkspaceFrame;
import candle.fw.util.CNPAppContext;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.entryOf;

/**
 * The user's session: the settings remembered while the client runs ("-19000" tool bar,
 * "-19001" status bar, "-19002" view tool bars, "-19003" navigator shown, "-19004" sound muted;
 * Booleans) and the workspace windows, of which the one used last is the active one.
 */
public class Workplace
{
	static Unit unit = new Unit("Workplace", "candle.fw.pres", "1.0");

	private static Workplace workplace;

	private final PropertySet properties = new PropertySet();
	private WorkspaceFrame activeFrame;

	public static synchronized Workplace getWorkplace()
	{
		if (workplace == null)
			workplace = new Workplace();
		return workplace;
	}

	public Object getProperty(String id, Object defaultValue)
	{
		return properties.getProperty(id, defaultValue);
	}

	public void putProperty(String id, Object value)
	{
		properties.putProperty(id, value);
	}

	/** The window used last, or else the first one still open; null when none is. */
	public WorkspaceFrame getActiveFrame()
	{
		if (activeFrame != null && FrameMgr.getFrameCount() > 0)
		{
			for (int i = 0; i < FrameMgr.getFrameCount(); i++)
				if (FrameMgr.getFrame(i) == activeFrame)
					return activeFrame;
		}
		return WorkspaceFrame.getFirstWorkspaceFrame();
	}

	public void setActiveFrame(WorkspaceFrame frame)
	{
		activeFrame = frame;
	}

	public Navigator getNavigator()
	{
		WorkspaceFrame frame = getActiveFrame();
		return (frame == null) ? null : frame.getNavigator();
	}

	public CNPAppContext getAppContext()
	{
		WorkspaceFrame frame = getActiveFrame();
		return (frame == null) ? null : frame.getAppContext();
	}

	/**
	 * Shows the home workspace, the default workspace of the root node of the user's first
	 * navigator view: in the active window, or in a new window when none is open.
	 */
	public void openHomeWorkspace()
	{
		Function f = unit.entry(entryOf.Public, "openHomeWorkspace()");
		WorkspaceFrame frame = getActiveFrame();
		if (frame == null)
			openWindow(null, null, null, null);
		else
			frame.getNavigator().goHome();
		f.exit();
	}

	/**
	 * Opens a workspace window on navigator view viewId (null: the first assigned view), node and
	 * workspace wsDef (null: the root node and its default workspace), cascaded from the window
	 * from when one is given.
	 */
	public WorkspaceFrame openWindow(String viewId, PBasedModel node, PBased wsDef, FrameAdapter from)
	{
		Function f = unit.entry(entryOf.Public, "openWindow(String,PBasedModel,PBased,FrameAdapter)");
		WorkspaceFrame frame = new WorkspaceFrame(CNPClientMgr.makeAppContext());
		activeFrame = frame;
		frame.open(viewId, node, wsDef, from);
		return (WorkspaceFrame)f.exitFunction(frame);
	}

	/** Closes every window and ends the session (and the program when main started it). */
	public void exit()
	{
		Function f = unit.entry(entryOf.Public, "exit()");
		while (FrameMgr.getFrameCount() > 0)
		{
			FrameAdapter frame = FrameMgr.getFrame(0);
			if (frame instanceof WorkspaceFrame)
				((WorkspaceFrame)frame).dispose();
			else
				frame.cleanup();
		}
		activeFrame = null;
		Workspace.stopSwitchThrottler();
		QueryModelMgr.shutDownQueryModelMgr();
		f.exit();
		if (CNPClientMgr.exitsVM())
			System.exit(0);
	}
}

/*
 * Adapter that turns the view's state into a live terminal session and keeps the screen, status
 * line and tool bar in step with it. updateComponentFromState copies the state into fields and,
 * once a workspace is known, starts the first connect; connectToHost then builds the session with
 * those fields. Session and script events arrive off the Swing thread and are posted to it with
 * invokeLater, and the running, connectStarted and ended flags decide what each step may still do.
 * cleanup sets ended, disconnects and drops the Swing parts, so tasks posted later check for null
 * first.
 */
package candle.fw.pres.adapters;

import candle.fw.model.InvalidObjException;
import candle.fw.model.MutablePBased;
import candle.fw.model.ObjectFactory;
import candle.fw.model.PBased;
import candle.fw.model.PBasedModel;
import candle.fw.model.PropertyContextPool;
import candle.fw.model.PropertySet;
import candle.fw.pres.ActionAdapter;
import candle.fw.pres.ActionAdapterEvent;
import candle.fw.pres.AdapterType;
import candle.fw.pres.AdapterTypeTable;
import candle.fw.pres.PresentationAdapter;
import candle.fw.pres.ResString;
import candle.fw.pres.Workspace;
import candle.fw.util.CNPAppContextMgr;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.classOf;
import candle.kjr.trace.entryOf;

import java.awt.BorderLayout;
import java.awt.Font;
import java.io.IOException;
import java.text.MessageFormat;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import standin.terminal.TerminalScreen;
import standin.terminal.TerminalSession;

/**
 * The terminal view: a session to a host, shown as the host's text, connected by a
 * DeferredConnectThread once the view is in a workspace, which then plays the view's startup
 * script (or the script named by the workspace's "terminalScript" symbol) and its workspace entry
 * script. Its tool bar connects and disconnects. State: "host", "port", "terminalType",
 * "startupScript", "workspaceEntryScript", "waitTimeout" (ms a script waits for a text) and
 * "scripts" (script name -> String[] of steps, see TerminalScriptHOD).
 */
public class TerminalEmulatorAdapter extends PresentationAdapter
{
	/**
	 * Trace unit; the traced methods open a Function from it and leave through f.exit or
	 * f.exitFunction.
	 */
	static Unit unit = new Unit("TerminalEmulatorAdapter", "candle.fw.pres.adapters", "1.0");

	public interface Action
	{
		/**
		 * Ids of the two tool bar actions; actionPerformed compares event.getAction() with them.
		 */
		public static final int CONNECT = 6100;
		public static final int DISCONNECT = 6105;
	}

	/**
	 * Copied from adapterID when the instance is built.
	 */
	int instanceID = adapterID;
	String host;
	int port;
	String terminalType;
	String startupScriptName;
	String workspaceEntryScriptName;
	/**
	 * connectToHost unboxes it, so updateComponentFromState must have run before any connect.
	 */
	Integer defaultWaitTimeout;
	Workspace myWorkspace;
	/**
	 * Volatile because connect threads write it and the Swing thread reads it in updateToolbar and
	 * actionPerformed.
	 */
	volatile boolean running;
	TerminalSession mTerminal;
	TerminalScriptHOD mTerminalScript;

	private TerminalScreen screen;
	private JLabel status;
	private JPanel basePane;
	private ActionAdapter connectAction;
	private ActionAdapter disconnectAction;
	/**
	 * Makes sure only one connect comes from state updates, however often the state changes.
	 */
	private boolean connectStarted;
	/**
	 * Set by cleanup so that a connect thread that is still pending opens no session.
	 */
	private volatile boolean ended;

	public Object initialize(MutablePBased pbased) throws InvalidObjException
	{
		Function f = unit.entry(entryOf.Public, "initialize(MutablePBased)");
		super.initialize(pbased);
		// A screen of 24 rows by 80 columns.
		screen = new TerminalScreen(24, 80);
		screen.setName("terminalScreen");
		screen.setFont(new Font("Monospaced", Font.PLAIN, 12));
		status = new JLabel(" ");
		status.setName("terminalStatus");
		basePane = new JPanel(new BorderLayout());
		basePane.add(new JScrollPane(screen), BorderLayout.CENTER);
		basePane.add(status, BorderLayout.SOUTH);
		connectAction = new ActionAdapter(this, Action.CONNECT, ResString.getString("TERMINAL_CONNECT"));
		disconnectAction = new ActionAdapter(this, Action.DISCONNECT, ResString.getString("TERMINAL_DISCONNECT"));
		// Disconnect stays off until updateToolbar sees running set.
		disconnectAction.setEnabled(false);
		return f.exitFunction(this);
	}

	public Object getComponent()
	{
		return screen;
	}

	public Object getLayoutComponent()
	{
		return basePane;
	}

	public boolean isModelRequestSupported()
	{
		return false;
	}

	public void setWorkspace(Workspace workspace)
	{
		super.setWorkspace(workspace);
		myWorkspace = workspace;
	}

	/** Takes the settings of the state; the first time in a workspace, connects. */
	public void updateComponentFromState()
	{
		Function f = unit.entry(entryOf.Public, "updateComponentFromState()");
		PBasedModel state = (PBasedModel)getState();
		host = (String)state.getProperty("host", true);
		// The state must hold an Integer port; the registered defaults give 2323.
		port = ((Integer)state.getProperty("port", true)).intValue();
		terminalType = (String)state.getProperty("terminalType", true);
		startupScriptName = (String)state.getProperty("startupScript", true);
		workspaceEntryScriptName = (String)state.getProperty("workspaceEntryScript", true);
		defaultWaitTimeout = (Integer)state.getProperty("waitTimeout", true);
		// Before setWorkspace only the settings are taken; the first update after it starts the
		// connect.
		if (myWorkspace != null && !connectStarted)
		{
			connectStarted = true;
			new DeferredConnectThread(this, this).start();
		}
		f.exit();
	}

	/** Opens a session to the host; false, with the error shown, when it cannot be opened. */
	boolean connectToHost(String host, int port, String terminalType)
	{
		Function f = unit.entry(entryOf.Public, "connectToHost(String,int,String)");
		if (ended)
			return f.exitFunction(false);
		mTerminal = new TerminalSession(host, port, terminalType);
		// The session calls its listener off the Swing thread, so showScreen is posted; it ignores
		// events from any session that is no longer mTerminal.
		mTerminal.addScreenListener(session -> SwingUtilities.invokeLater(() -> showScreen(session)));
		try
		{
			// Waits at most defaultWaitTimeout ms; an IOException leaves the view unconnected,
			// with the reason in the status line.
			mTerminal.connect(defaultWaitTimeout.intValue());
			showStatus(MessageFormat.format(ResString.getString("TERMINAL_CONNECTED"), host, String.valueOf(port), terminalType));
			return f.exitFunction(true);
		}
		catch (IOException e)
		{
			if (f.isTracing(classOf.Error))
				f.print(e, false);
			showStatus(MessageFormat.format(ResString.getString("TERMINAL_CONNECT_FAILED"), host, String.valueOf(port), e.getMessage()));
			return f.exitFunction(false);
		}
	}

	/** The value of a symbol of the workspace, or null when it has none. */
	Object getSymbolValue(String symbol)
	{
		PropertyContextPool pool = (myWorkspace != null) ? myWorkspace.getModelContext() : null;
		try
		{
			// A symbol is evaluated as "$name$", for example "terminalScript" becomes
			// "$terminalScript$"; an unknown symbol throws and gives null.
			return (pool != null) ? pool.evaluate("$" + symbol + "$") : null;
		}
		catch (RuntimeException unknown)
		{
			return null;
		}
	}

	/** Plays the script of that name in the state's scripts; no name plays nothing. */
	void startPlayer(String name)
	{
		if (name == null || mTerminalScript == null)
			return;
		Object scripts = ((PBasedModel)getState()).getProperty("scripts", true);
		// scripts must be a PBased keyed by script name; any value that is not a String[] is
		// reported as a missing script through scriptEnded.
		Object steps = (scripts instanceof PBased) ? ((PBased)scripts).getProperty(name) : null;
		if (steps instanceof String[])
			mTerminalScript.play(name, (String[])steps);
		else
			scriptEnded(name, MessageFormat.format(ResString.getString("TERMINAL_NO_SCRIPT"), name));
	}

	boolean isPlayerActive()
	{
		return mTerminalScript != null && mTerminalScript.isActive();
	}

	/** Told by the script player: a failed script shows why. */
	void scriptEnded(String name, String error)
	{
		// A null error means the script ended well, and nothing is shown.
		if (error != null)
			showStatus(MessageFormat.format(ResString.getString("TERMINAL_SCRIPT_FAILED"), name, error));
	}

	/** Connect while not connected, disconnect while connected. */
	void updateToolbar()
	{
		// Runs on the Swing thread; the null check covers a task posted before cleanup dropped the
		// actions.
		SwingUtilities.invokeLater(() -> {
			if (connectAction != null)
			{
				connectAction.setEnabled(!running);
				disconnectAction.setEnabled(running);
			}
		});
	}

	public ToolBarAdapter buildToolBar()
	{
		// Without an app context of its own, the tool bar uses the shared one.
		ToolBarAdapter toolBar = new ToolBarAdapter((getAppContext() != null) ? getAppContext() : CNPAppContextMgr.getSafeAppContext());
		toolBar.addAction(connectAction);
		toolBar.addAction(disconnectAction);
		return toolBar;
	}

	public void actionPerformed(ActionAdapterEvent event)
	{
		// A CONNECT that comes while running matches neither branch and so goes to
		// super.actionPerformed.
		if (event.getAction() == Action.CONNECT && !running)
		{
			// Disabled at once so that a second click cannot start another connect thread before
			// this one finishes.
			connectAction.setEnabled(false);
			new DeferredConnectThread(this, this).start();
		}
		else if (event.getAction() == Action.DISCONNECT)
			disconnect();
		else
			super.actionPerformed(event);
	}

	private void disconnect()
	{
		// The script is stopped before the session goes, so it does not keep sending to a closed
		// host.
		if (mTerminalScript != null)
			mTerminalScript.stop();
		if (mTerminal != null)
			mTerminal.disconnect();
		running = false;
		updateToolbar();
	}

	private void showScreen(TerminalSession session)
	{
		// screen is null after cleanup, and a different session means an older connection.
		if (screen == null || session != mTerminal)
			return;
		screen.showSession(session);
		// The host closed the session, so the view returns to its unconnected state.
		if (!session.isConnected())
		{
			running = false;
			status.setText(ResString.getString("TERMINAL_CLOSED"));
			updateToolbar();
		}
	}

	private void showStatus(String text)
	{
		SwingUtilities.invokeLater(() -> {
			if (status != null)
				status.setText(text);
		});
	}

	public void cleanup()
	{
		Function f = unit.entry(entryOf.Public, "cleanup()");
		// ended is set before disconnect so a pending connect thread returns false instead of
		// opening a new session.
		ended = true;
		disconnect();
		super.cleanup();
		// Dropping these lets the posted tasks, which check for null, skip their work after
		// cleanup.
		screen = null;
		status = null;
		basePane = null;
		connectAction = null;
		disconnectAction = null;
		f.exit();
	}

	/** Describes the TERMINAL view type; its defaults: a session to the host stand-in's port on this machine. */
	public static void registerAdapterType()
	{
		Function f = unit.entry(entryOf.Public, "registerAdapterType()");
		PBasedModel atModel = new PBasedModel("TERMINAL", "candle.fw.pres.AdapterType", "TERMINAL");
		atModel.putProperty("-4000", "candle.fw.pres.adapters.TerminalEmulatorAdapter");
		atModel.putProperty("-1021A", "kfw.TerminalEmulatorAdapter");
		atModel.putProperty("-1010", "PropertySet");
		PropertySet group = new PropertySet();
		group.putProperty("-1020", "TERMINAL");
		group.putProperty("-1028", "FW");
		atModel.putProperty("-1031", group);
		PBasedModel descModel = new PBasedModel("candle.fw.pres.adapters.TerminalEmulatorAdapter");
		descModel.putProperty("-1022", ResString.getString("TERMINAL"));
		descModel.putProperty("-1021A", "kfw.TerminalEmulatorAdapter");
		// Base model of default state: a fresh view connects to localhost port 2323 as LINE and
		// waits 10000 ms.
		PBasedModel baseModel = new PBasedModel();
		baseModel.putProperty("host", "localhost");
		baseModel.putProperty("port", 2323);
		baseModel.putProperty("terminalType", "LINE");
		baseModel.putProperty("waitTimeout", 10000);
		descModel.putProperty("-1029", baseModel);
		atModel.putProperty("-4060", descModel);
		try
		{
			// If making or adding the type fails, the error is only traced and no TERMINAL type is
			// registered.
			AdapterTypeTable.addAdapterType((AdapterType)ObjectFactory.make(atModel));
		}
		catch (Exception e)
		{
			if (f.isTracing(classOf.Error))
			{
				f.print("EXCEPTION: TerminalEmulatorAdapter could not be registered");
				f.print(e, false);
			}
		}
		f.exit();
	}
}

package candle.fw.model;

import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.classOf;
import candle.kjr.trace.entryOf;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/**
 * Process-wide state of the connection to the server, set after each request:
 * 0 server available, 1 server unavailable, 3 server in a special state (reported with code
 * -12000). Listeners hear property "serverState" change. Needs no display.
 */
public class SystemStateMgr
{
	static Unit unit = new Unit("SystemStateMgr", "candle.fw.model", "1.0");

	public static final int SERVER_AVAILABLE = 0;

	private static int serverState = SERVER_AVAILABLE;
	private static MutablePBased stateProperties;
	private static boolean shutdownInProgress;
	private static final PropertyChangeSupport listeners = new PropertyChangeSupport(SystemStateMgr.class);

	public static void setServerState(int state)
	{
		setServerState(state, null);
	}

	/**
	 * props are the properties of the failure that caused the state (null for state 0).
	 */
	public static void setServerState(int state, MutablePBased props)
	{
		Function f = unit.entry(entryOf.Public, "setServerState(int,MutablePBased)");
		int old;
		synchronized (SystemStateMgr.class)
		{
			old = serverState;
			serverState = state;
			stateProperties = props;
		}
		if (old != state)
		{
			if (f.isTracing(classOf.Detail))
				f.print("server state " + old + " -> " + state);
			listeners.firePropertyChange("serverState", old, state);
		}
		f.exit();
	}

	public static synchronized boolean isServerAvailable()
	{
		return serverState == SERVER_AVAILABLE;
	}

	public static synchronized boolean isShutdownInProgress()
	{
		return shutdownInProgress;
	}

	public static void addPropertyChangeListener(PropertyChangeListener l)
	{
		listeners.addPropertyChangeListener(l);
	}

	public static void removePropertyChangeListener(PropertyChangeListener l)
	{
		listeners.removePropertyChangeListener(l);
	}
}

package candle.fw.pres;

import candle.fw.model.PBased;
import candle.fw.model.PBasedRequest;
import candle.fw.model.PropertyContextPool;
import candle.fw.model.PropertySet;
import candle.fw.model.QueryModelMgr;
import candle.fw.model.RequestContext;
import candle.fw.model.RequestException;
import candle.fw.model.RequestFactory;
import candle.fw.model.User;
import candle.fw.model.UserManager;
import candle.fw.pres.adapters.ChartViewAdapter;
import candle.fw.pres.adapters.GaugeAdapter;
import candle.fw.pres.adapters.TableAdapter;
import candle.fw.pres.adapters.BrowserAdapter;
import candle.fw.pres.adapters.TepsURLStreamHandlerFactory;
import candle.fw.pres.adapters.TerminalEmulatorAdapter;
import candle.fw.pres.adapters.TextAreaAdapter;
import candle.fw.pres.adapters.TopologyAdapter;
import candle.fw.pres.adapters.WorkspaceFrame;
import candle.fw.pres.dialogs.SituationPropertiesDialog;
import candle.fw.pres.dialogs.HistoryConfigurationDialog;
import candle.fw.pres.dialogs.ManagedSystemListDialog;
import candle.fw.util.CNPAppContext;
import candle.fw.util.CNPGlobalAppContext;
import candle.fw.util.SecurityKey;
import candle.kjr.JR_AppContext;
import candle.kjr.trace.Client;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.entryOf;
import candle.kjr.util.SingletonManager;

import com.objectspace.jgl.Array;
import com.objectspace.jgl.Sequence;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Hashtable;
import java.util.ResourceBundle;

import javax.swing.SwingUtilities;

/**
 * Starts the desktop client and keeps, for each window's app context, its window, Navigator and
 * Workspace.
 * <p>
 * main: <code>-host h</code> (localhost), <code>-port p</code> (1920), <code>-user u</code>
 * (SYSADMIN), <code>-lic key=value,...</code> (launch in context: the workspace those
 * WorkspaceLinkHelper parameters locate), <code>-event id,source[,display item]</code> (the workspace of that
 * situation event). It sets up the environment, connects (QueryModelMgr.make), logs on with a USER
 * request, registers the view types and tool actions, then opens the home workspace window. A
 * failure to connect or log on ends the program with a message and exit code 1.
 */
public class CNPClientMgr
{
	static Unit unit = new Unit("CNPClientMgr", "candle.fw.pres", "1.0");

	private static final Hashtable windows = new Hashtable();
	private static int nextAppletID = 1;
	private static boolean exitsVM = false;

	public static void main(String[] args)
	{
		String host = "localhost";
		String port = "1920";
		String user = "SYSADMIN";
		String lic = null;
		String event = null;
		for (int i = 0; i < args.length; i++)
		{
			if (i + 1 < args.length && args[i].equals("-host"))
				host = args[++i];
			else if (i + 1 < args.length && args[i].equals("-port"))
				port = args[++i];
			else if (i + 1 < args.length && args[i].equals("-user"))
				user = args[++i];
			else if (i + 1 < args.length && args[i].equals("-lic"))
				lic = args[++i];
			else if (i + 1 < args.length && args[i].equals("-event"))
				event = args[++i];
			else
			{
				System.err.println("Usage: CNPClientMgr [-host name] [-port number] [-user id] [-lic key=value,...]"
					+ " [-event id,source[,display item]]");
				System.exit(2);
			}
		}

		exitsVM = true;
		try
		{
			start(host, port, user);
		}
		catch (Exception e)
		{
			System.err.println("Cannot start the portal client: " + describe(e));
			System.exit(1);
		}
		SwingUtilities.invokeLater(new OpenHome());
		if (lic != null || event != null)
			new Launch(lic, event).start();
	}

	/**
	 * Everything main does before the first window: environment, connection, logon, view types
	 * and tool actions. Throws with a readable message when the server cannot be reached or
	 * refuses the user.
	 */
	public static void start(String host, String port, String userId) throws Exception
	{
		Function f = unit.entry(entryOf.Public, "start(String,String,String)");

		SingletonManager.make();
		JR_AppContext.setApplet(null);
		CNPGlobalAppContext.make(false, null);
		CNPGlobalAppContext.putProperty("cnp.pipeline.factor", "0");
		CNPGlobalAppContext.putProperty("cnp.http.url.DataBus",
			"http://" + host + ":" + port + "///cnp/client/ior/" + "CTDataBus::Manager");
		Client.initialize(null);
		SecurityKey.init();

		QueryModelMgr.make();

		User user = logon(userId);
		// Views may be split and removed when the user may author workspaces, unless
		// cnp.authormode was given.
		if (CNPGlobalAppContext.getProperty("cnp.authormode") == null)
			CNPGlobalAppContext.putProperty("cnp.authormode",
				String.valueOf(user.isPermitted("KFW/WORKSPACE/*/AUTHORMODE")));

		TextAreaAdapter.registerAdapterType();
		TerminalEmulatorAdapter.registerAdapterType();
		SituationPropertiesDialog.addTool();
		TableAdapter.registerAdapterType();
		PropertiesDialog.addTool();
		PropertyContextPool.registerAccessor(LinkContextAccessor.ACCESSOR_PREFIX, LinkContextAccessor.make());
		BrowserAdapter.registerAdapterType();
		TepsURLStreamHandlerFactory.install();
		HistoryConfigurationDialog.addTool();
		ManagedSystemListDialog.addTool();
		ChartViewAdapter.registerAdapterTypes();
		GaugeAdapter.registerAdapterTypes();
		if (user.isPermitted("KFW/FEATURE/DE/ENABLE"))	// the feature the type depends on ("-2012")
			TopologyAdapter.registerAdapterType();
		com.ibm.tivoli.tep.itmtopo.Package.initializer();

		f.exit();
	}

	/**
	 * Asks the server for the user (USER op 0, object type "USER", object id the user id) and
	 * makes it the current user. The reply holds "PERMISSIONS" (permission names, or the nested
	 * permission sets User keeps), "ASSIGNED_VIEWS" (the navigator views, each with "-1020" id,
	 * "-1022" name, "-5003" object type of its TOPOLOGY request) and "-1032" (affinity of the
	 * applications the user may use).
	 */
	static User logon(String userId) throws Exception
	{
		Function f = unit.entry(entryOf.Private, "logon(String)");

		PBasedRequest req = RequestFactory.makeRequest("USER", 0, "USER", userId);
		PBased reply = null;
		try
		{
			req.execute();
			reply = (PBased)req.getResult();
		}
		catch (RequestException e)
		{
			throw new Exception(messages().getString("LOGON_FAILED_TEXT") + ": " + describe(e), e);
		}
		if (reply == null)
			throw new Exception(messages().getString("LOGON_FAILED_TEXT") + ": " + userId);

		User user = new User(SecurityKey.protectString(userId), null);
		user.setPermissions(permissionSet(reply.getProperty("PERMISSIONS")));
		user.setAllowedApplications((String)reply.getProperty("-1032"));
		Array views = new Array();
		Object[] given = toArray(reply.getProperty("ASSIGNED_VIEWS"));
		for (int i = 0; i < given.length; i++)
			if (given[i] instanceof PBased)
				views.add(given[i]);
		user.setAssignedViews(views);
		UserManager.setCurrentUser(user);

		return (User)f.exitFunction(user);
	}

	/** Permission names ("KFW/WORKSPACE/*&#47;MODIFY") become the nested sets User reads. */
	private static PropertySet permissionSet(Object given)
	{
		if (given instanceof PropertySet)
			return (PropertySet)given;
		PropertySet permissions = new PropertySet();
		if (given instanceof PBased)
			return permissions.addProperties((PBased)given);
		Object[] names = toArray(given);
		for (int i = 0; i < names.length; i++)
		{
			if (!(names[i] instanceof String))
				continue;
			String[] parts = UserManager.getKeyParts((String)names[i]);
			PropertySet level = permissions;
			for (int p = 0; p < parts.length - 1; p++)
			{
				if (!(level.getProperty(parts[p]) instanceof PropertySet))
					level.putProperty(parts[p], new PropertySet());
				level = (PropertySet)level.getProperty(parts[p]);
			}
			if (parts.length > 0)
				level.putProperty(parts[parts.length - 1], Boolean.TRUE);
		}
		return permissions;
	}

	private static Object[] toArray(Object given)
	{
		if (given instanceof Object[])
			return (Object[])given;
		if (given instanceof Sequence)
		{
			Sequence s = (Sequence)given;
			Object[] a = new Object[s.size()];
			for (int i = 0; i < a.length; i++)
				a[i] = s.at(i);
			return a;
		}
		return new Object[0];
	}

	/** The text of a failure: a server failure's own text ("-2102") when it has one, else its message. */
	static String describe(Throwable e)
	{
		Object detail = (e instanceof RequestException) ? ((RequestException)e).getProperty("-2102") : null;
		String text = (detail instanceof String) ? (String)detail : e.getMessage();
		return (text == null || text.length() == 0) ? e.toString() : text;
	}

	private static ResourceBundle messages()
	{
		return ResourceBundle.getBundle("candle.fw.resources.KfwMessageBundle");
	}

	//******************************************************
	// Window registry
	//******************************************************

	/** A new app context for a window about to be opened. */
	public static synchronized CNPAppContext makeAppContext()
	{
		return new CNPAppContext(nextAppletID++, null);
	}

	public static void register(CNPAppContext context, WorkspaceFrame frame)
	{
		windows.put(context, new WindowEntry(frame));
	}

	public static void unregister(CNPAppContext context)
	{
		if (context != null)
			windows.remove(context);
	}

	public static Navigator getNavigator(CNPAppContext context)
	{
		WindowEntry e = entry(context);
		return (e == null) ? null : e.frame.getNavigator();
	}

	public static Workspace getWorkspace(CNPAppContext context)
	{
		WindowEntry e = entry(context);
		return (e == null) ? null : e.frame.getWorkspace();
	}

	public static Workplace getWorkplace()
	{
		return Workplace.getWorkplace();
	}

	/** Set while a link is switching the window of context to another workspace. */
	public static void setWorkspaceSwitchInProgress(CNPAppContext context, boolean inProgress)
	{
		WindowEntry e = entry(context);
		if (e != null)
			e.switchInProgress = inProgress;
	}

	private static WindowEntry entry(CNPAppContext context)
	{
		return (context == null) ? null : (WindowEntry)windows.get(context);
	}

	/** True when main started the client: leaving it then ends the Java VM. */
	static boolean exitsVM()
	{
		return exitsVM;
	}

	/**
	 * Where the server serves files the client opens by URL:
	 * "http://host:port///cnp/kdh/lib/classes/". The desktop client has the one base whether or
	 * not secure is asked for.
	 */
	public static URL getResourceBaseURL(boolean secure) throws MalformedURLException
	{
		return new URL(new RequestContext().getResourceBaseURL());
	}

	public static String getResourceBaseURL()
	{
		return new RequestContext().getResourceBaseURL();
	}

	static class WindowEntry
	{
		final WorkspaceFrame frame;
		boolean switchInProgress;

		WindowEntry(WorkspaceFrame frame)
		{
			this.frame = frame;
		}
	}

	/**
	 * Once the home workspace is shown: -lic locates the workspace its parameters name
	 * (WorkspaceLinkHelper.LocateWorkspace, launch in context), -event the workspace of the event
	 * (LocateEventResultsWorkspace), on the event dispatch thread.
	 */
	static class Launch extends Thread
	{
		private final String lic;
		private final String event;

		Launch(String lic, String event)
		{
			super("Launch in context");
			setDaemon(true);
			this.lic = lic;
			this.event = event;
		}

		public void run()
		{
			if (!SwingUtilities.isEventDispatchThread())
			{
				for (int i = 0; i < 600 && !homeShown(); i++)
				{
					try
					{
						sleep(100);
					}
					catch (InterruptedException e)
					{
						return;
					}
				}
				SwingUtilities.invokeLater(this);
				return;
			}
			if (lic != null)
			{
				PropertySet parameters = new PropertySet();
				String[] pairs = lic.split(",");
				for (int i = 0; i < pairs.length; i++)
				{
					int eq = pairs[i].indexOf('=');
					if (eq > 0)
						parameters.putProperty(pairs[i].substring(0, eq).trim(), pairs[i].substring(eq + 1).trim());
				}
				WorkspaceLinkHelper.LocateWorkspace(parameters, true, Workplace.getWorkplace().getAppContext());
			}
			if (event != null)
			{
				String[] parts = event.split(",", 3);
				WorkspaceLinkHelper.LocateEventResultsWorkspace(parts[0].trim(), (parts.length > 1) ? parts[1].trim() : null,
					(parts.length > 2) ? parts[2].trim() : null);
			}
		}

		private static boolean homeShown()
		{
			WorkspaceFrame frame = Workplace.getWorkplace().getActiveFrame();
			return frame != null && frame.getWorkspace() != null && frame.getWorkspace().getName().length() > 0;
		}
	}

	/** Opens the first window, on the event dispatch thread. */
	static class OpenHome implements Runnable
	{
		public void run()
		{
			try
			{
				Workplace.getWorkplace().openHomeWorkspace();
			}
			catch (Throwable e)
			{
				System.err.println("Cannot open the workspace window: " + describe(e));
				e.printStackTrace();
				Workplace.getWorkplace().exit();
			}
		}
	}
}

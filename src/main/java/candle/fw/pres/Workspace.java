package candle.fw.pres;

import candle.fw.model.ObjectCloneHelper;
import candle.fw.model.ObjectFactory;
import candle.fw.model.PBased;
import candle.fw.model.PBasedList;
import candle.fw.model.PBasedModel;
import candle.fw.model.PBasedRequest;
import candle.fw.model.PBasedSequence;
import candle.fw.model.PBasedTree;
import candle.fw.model.PropertyContextPool;
import candle.fw.model.PropertyElement;
import candle.fw.model.PropertySet;
import candle.fw.model.RequestFactory;
import candle.fw.model.SerializablePropertySet;
import candle.fw.model.UserManager;
import candle.fw.pres.adapters.SplitterAdapter;
import candle.fw.pres.adapters.WorkspaceFrame;
import candle.fw.util.CNPAppContext;
import candle.fw.util.NamedAttributeHelper;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.classOf;
import candle.kjr.trace.entryOf;
import candle.kjr.util.FixMessageFormat;

import com.objectspace.jgl.Array;
import com.objectspace.jgl.BinaryPredicate;
import com.objectspace.jgl.Sequence;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.ResourceBundle;

import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.KeyStroke;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;

/**
 * The views of the workspace a window shows and the links leaving it.
 * <p>
 * A workspace is read with WORKSPACE op 0 (object type and id of its definition, the current
 * user) and saved with WORKSPACE op 1 ("-2051" = the workspace object). The object keeps its
 * own properties ("-1020", "-1022" ...) and the layout: "-13010" the splitters, root first, each a
 * definition whose "-1026" lists its two children (left/top, right/bottom). A definition holds
 * the adapter's properties: "-1021" its class, "-1020" id, "-1022" name, "-1023" description,
 * "-1029" its state. The navigator's place is the definition of class Navigator.
 */
public class Workspace
{
	static Unit unit = new Unit("Workspace", "candle.fw.pres", "1.0");

	/** Class name (-1021) and id (-1020) of the navigator's place in a workspace layout. */
	public static final String NAVIGATOR_CLASS = "candle.fw.pres.Navigator";
	public static final String NAVIGATOR_ID = "NAVIGATOR";

	private static final ResourceBundle messages = ResourceBundle.getBundle("candle.fw.resources.KfwMessageBundle");

	/** Wait after a workspace is shown before its views are activated, in milliseconds. */
	static long workspacePostRenderDelay = 250;

	PBasedList links;
	WorkspaceFrame parentContainer;
	Navigator navigator;
	/** Definition of the workspace shown. */
	PBased requestDef;
	/** The view type being placed with the mouse, or null. */
	AdapterType selectAndPlaceAdapterType;
	/** The view a view being placed replaces (while it is made). */
	private PresentationAdapter dropTarget;

	private PBasedModel node;
	private PBased object;
	private ContextGroup contextGroup;
	/** Seconds between automatic refreshes (0: on demand) and whether they are paused, for every workspace shown. */
	private int refreshInterval;
	private boolean refreshPaused;
	private final PropertyContextPool modelContext = new PropertyContextPool();
	private PresentationAdapter root;
	private PresentationAdapter shown;
	private SplitterAdapter master;
	private PresentationAdapter maximizedView;
	private SplitterAdapter maximizedParent;
	private Object maximizedPlace;
	private int maximizedDivider;
	private int navigatorWidth;
	private boolean changed;
	private WorkspaceGlassPane glassPane;
	private boolean firstTimeRendering = true;

	public Workspace(WorkspaceFrame frame, Navigator navigator)
	{
		parentContainer = frame;
		this.navigator = navigator;
		navigator.setWorkspace(this);
		contextGroup = newContextGroup();
		startSwitchThrottler();
	}

	public Navigator getNavigator()
	{
		return navigator;
	}

	public CNPAppContext getAppContext()
	{
		return parentContainer.getAppContext();
	}

	public WorkspaceFrame getParentContainer()
	{
		return parentContainer;
	}

	public ContextGroup getContextGroup()
	{
		return contextGroup;
	}

	public PropertyContextPool getModelContext()
	{
		return modelContext;
	}

	/** A property of the workspace's definition ("-2061" application tag, "-1022" name ...). */
	public Object getProperty(String id)
	{
		return (requestDef == null) ? null : requestDef.getProperty(id);
	}

	/** The navigator node whose workspace this is. */
	public PBasedModel getNode()
	{
		return node;
	}

	/** The adapter at the top of the layout (a splitter as a rule). */
	public PresentationAdapter getRootAdapter()
	{
		return root;
	}

	/** The workspace's name. */
	public String getName()
	{
		return (requestDef == null) ? "" : NamedAttributeHelper.resolveText(NamedAttributeHelper.getNAME(requestDef, ""));
	}

	//******************************************************
	// Showing a workspace
	//******************************************************

	/**
	 * Shows workspace def (null: none, only the navigator and an empty view) of node, read by request,
	 * in place of the current one. Changes not saved are dropped.
	 */
	void show(PBasedModel node, PBased def, PBasedRequest request) throws Exception
	{
		Function f = unit.entry(entryOf.Private, "show(PBasedModel,PBased,PBasedRequest)");
		parentContainer.setStatusText(null);
		PBased read = (def == null) ? null : objectOf(def, request);
		clear();
		this.node = node;
		requestDef = def;
		object = read;
		links = null;
		PBased layout = (read == null) ? null : rootDefinition(read);
		if (layout != null)
		{
			try
			{
				root = make(layout);
			}
			catch (Exception e)
			{
				clear();
				throw e;
			}
		}
		else
			root = emptyLayout();
		shown = root;
		parentContainer.addAdapter(root, null);
		root.layout(true);
		parentContainer.render();
		if (!((Boolean)Workplace.getWorkplace().getProperty("-19003", Boolean.TRUE)).booleanValue())
			hideNavigator();
		changed = false;
		firstTimeRendering = false;
		parentContainer.workspaceShown();
		updateMenu();
		new RenderCompleteThread(this, unit, new ActivateViews(this)).start();
		f.exit();
	}

	/**
	 * Reads workspace def (WORKSPACE op 0 for the current user) off the event thread; answer runs on the
	 * event thread when it is read, unless STOP_REQUEST came first. The request.
	 */
	PBasedRequest read(PBased def, Runnable answer)
	{
		parentContainer.setStatusText(messages.getString("LOADING_WORKSPACE"));
		PBasedRequest req = readRequest(def);
		contextGroup.fetch(req, answer);
		return req;
	}

	private static PBasedRequest readRequest(PBased def)
	{
		PBasedRequest req = RequestFactory.makeRequest("WORKSPACE", 0,
			(String)def.getProperty("-1021"), def.getProperty("-1020"));
		req.setUser(UserManager.getCurrentUser());
		return req;
	}

	/** The object of workspace def (WORKSPACE op 0 for the current user). */
	private static PBased read(PBased def) throws Exception
	{
		PBasedRequest req = readRequest(def);
		req.execute();
		return objectOf(def, req);
	}

	/** The object of workspace def that req read. */
	private static PBased objectOf(PBased def, PBasedRequest req) throws Exception
	{
		if (req.getRequestException() != null)
			throw req.getRequestException();
		PBased result = (PBased)req.getResult();
		Object ws = (result == null) ? null : result.getProperty("-2051");
		if (!(ws instanceof PBased))
			throw new Exception("workspace " + def.getProperty("-1021") + "/" + def.getProperty("-1020") + " has no object");
		return (PBased)ws;
	}

	/** The definition at the top of a workspace object's layout, or null. */
	private static PBased rootDefinition(PBased ws)
	{
		Object sashes = ws.getProperty("-13010");
		if (sashes instanceof Sequence && ((Sequence)sashes).size() > 0 && ((Sequence)sashes).at(0) instanceof PBased)
			return (PBased)((Sequence)sashes).at(0);
		Object single = ws.getProperty("-1026");
		if (single instanceof Sequence && ((Sequence)single).size() > 0 && ((Sequence)single).at(0) instanceof PBased)
			return (PBased)((Sequence)single).at(0);
		return null;
	}

	/** The adapter of a definition (with its children for a splitter), ready to be placed. */
	private PresentationAdapter make(PBased def) throws Exception
	{
		Function f = unit.entry(entryOf.Private, "make(PBased)");
		if (NAVIGATOR_CLASS.equals(def.getProperty("-1021")))
		{
			PresentationAdapter tree = navigator.getTreeAdapter();
			tree.setWorkspace(this);
			return (PresentationAdapter)f.exitFunction(tree);
		}
		PropertySet copy = new PropertySet().addProperties(def);
		copy.removeProperty("-1026");
		// a splitter of a layout written without class names
		if (def.getProperty("-1021") == null && def.getProperty("-1026") instanceof Sequence)
			copy.putProperty("-1021", SplitterAdapter.class.getName());
		PresentationAdapter adapter;
		try
		{
			adapter = (PresentationAdapter)ObjectFactory.make(copy);
		}
		catch (Exception e)
		{
			if (f.isTracing(classOf.Error))
				f.print("EXCEPTION: no view " + def.getProperty("-1021") + ": " + e);
			adapter = unknownView(def);
		}
		getAppContext().bindObject(adapter);
		adapter.setWorkspace(this);
		if (adapter instanceof SplitterAdapter)
		{
			SplitterAdapter splitter = (SplitterAdapter)adapter;
			if (!(splitter.getState().getProperty("-4002") instanceof Integer))
				splitter.setOrientation(0);
			splitter.updateComponentFromState();
			Sequence children = (Sequence)def.getProperty("-1026");
			for (int i = 0; children != null && i < children.size() && i < 2; i++)
				if (children.at(i) instanceof PBased)
					splitter.addAdapter(make((PBased)children.at(i)), i);
		}
		else
			startView(adapter, def);
		return (PresentationAdapter)f.exitFunction(adapter);
	}

	/** Gives a new view its context and model request and shows its state. */
	private void startView(PresentationAdapter adapter, PBased def)
	{
		Context context = adapter.makeContext(contextGroup);
		adapter.registerComponentListeners();
		if (dropTarget != null && !adapter.justDroppedOnWorkspace(dropTarget))
			throw new IllegalStateException("no view of " + def.getProperty("-1021") + " placed");
		adapter.updateComponentFromState();
		Object type = def.getProperty("-2001");
		if (type instanceof String && adapter.isModelRequestSupported())
		{
			try
			{
				Object op = def.getProperty("-2030");
				PBasedRequest req = RequestFactory.makeRequest((String)type,
					(op instanceof Number) ? ((Number)op).intValue() : 0,
					(String)def.getProperty("-2002"), def.getProperty("-2003"));
				req.setUser(UserManager.getCurrentUser());
				context.setModelRequest(req, false);
				contextGroup.fetchModel(context);
			}
			catch (RuntimeException e)
			{
				Function f = unit.entry(entryOf.Private, "startView(PresentationAdapter,PBased)");
				if (f.isTracing(classOf.Error))
					f.print(e, true);
				f.exit();
			}
		}
		else if (adapter.isModelRequestSupported())
		{
			context.setModelRequest(new PBasedRequest(), false);
			adapter.updateComponentFromModel(node);	// a view without a request of its own shows the navigator item
		}
	}

	/** An empty view standing for a view whose class the client does not have. */
	private PresentationAdapter unknownView(PBased def) throws Exception
	{
		PresentationAdapter empty = (PresentationAdapter)ObjectFactory.make("candle.fw.pres.adapters.PanelAdapter");
		empty.putProperty("-1020", def.getProperty("-1020"));
		empty.putProperty("-1022", def.getProperty("-1022"));
		return empty;
	}

	/** Navigator on the left, an empty view on the right. */
	private PresentationAdapter emptyLayout()
	{
		SplitterAdapter splitter = SplitterAdapter.make();
		getAppContext().bindObject(splitter);
		splitter.setWorkspace(this);
		splitter.setOrientation(0);
		splitter.getState().putProperty("-4101", 250);
		navigator.getTreeAdapter().setWorkspace(this);
		splitter.addAdapter(navigator.getTreeAdapter(), 0);
		PresentationAdapter empty = splitter.createDummyAdapter(contextGroup, true);
		empty.setWorkspace(this);
		splitter.addAdapter(empty, 1);
		return splitter;
	}

	/** Takes the views of the workspace shown out of the window and ends them; the navigator stays. */
	private void clear()
	{
		if (maximizedView != null)
			restoreAdapter(maximizedView, false);
		if (shown != null)
			parentContainer.removeAdapter(shown);
		if (root != null && root != navigator.getTreeAdapter())
			root.end();
		contextGroup.cleanup();
		contextGroup = newContextGroup();
		modelContext.addChildContext("", null);
		modelContext.addChildContext("kfw.CurrentObject", null);
		modelContext.addChildContext("kfw.CurrentView", null);
		root = null;
		shown = null;
	}

	/** The window is closing: the views and the navigator are ended. */
	public void close()
	{
		clear();
		contextGroup.cleanup();
		navigator.getTreeAdapter().end();
	}

	public boolean isFirstTimeRendering()
	{
		return firstTimeRendering;
	}

	/** Lays the workspace out and paints it again. */
	public void forceWorkspaceRender(boolean layoutChildren)
	{
		if (shown != null)
			shown.layout(layoutChildren);
		parentContainer.render();
		firstTimeRendering = false;
	}

	//******************************************************
	// Changes and saving
	//******************************************************

	public void setWorkspaceChanged(boolean changed)
	{
		if (this.changed != changed)
		{
			this.changed = changed;
			parentContainer.workspaceShown();
		}
	}

	public boolean isWorkspaceChanged()
	{
		return changed;
	}

	/**
	 * Whether the workspace shown may be left: yes when it has no changes, else the user chooses
	 * to save them (yes), drop them (yes) or stay (no).
	 */
	public boolean confirmDiscard()
	{
		if (!changed || requestDef == null)
			return true;
		String text = FixMessageFormat.format(messages.getString("WORKSPACE_SAVE_PROMPT_TEXT"), new String[] { getName() });
		int answer = JOptionPane.showConfirmDialog((Component)parentContainer.getComponent(), text,
			getName(), JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE);
		if (answer == JOptionPane.YES_OPTION)
			return save();
		if (answer == JOptionPane.NO_OPTION)
		{
			changed = false;
			return true;
		}
		return false;
	}

	/** Saves the workspace shown for the current user (WORKSPACE op 1); false when it failed. */
	public boolean save()
	{
		Function f = unit.entry(entryOf.Public, "save()");
		if (requestDef == null || root == null)
			return f.exitFunction(false);
		if (maximizedView != null)
			restoreAdapter(maximizedView, true);
		try
		{
			write((String)requestDef.getProperty("-1021"), requestDef.getProperty("-1020"), describeWorkspace());
			reselect(requestDef.getProperty("-1020"));
			updateMenu();
			setWorkspaceChanged(false);
			parentContainer.setStatusText(null);
		}
		catch (Exception e)
		{
			if (f.isTracing(classOf.Error))
				f.print(e, true);
			parentContainer.setStatusText(CNPClientMgr.describe(e));
			return f.exitFunction(false);
		}
		return f.exitFunction(true);
	}

	/**
	 * FILE › Save as: saves what is shown as a new workspace of the node's group (asking its name,
	 * null: ask the user) and shows it; its links are copied to it in the background
	 * (UpdateLinkThread). False when it was not saved.
	 */
	public boolean saveAs(String name)
	{
		Function f = unit.entry(entryOf.Public, "saveAs(String)");
		if (requestDef == null || root == null)
			return f.exitFunction(false);
		if (name == null)
			name = JOptionPane.showInputDialog((Component)parentContainer.getComponent(),
				ResString.getString("SAVE_AS_PROMPT"), ResString.getString("SAVE_AS"), JOptionPane.QUESTION_MESSAGE);
		if (name == null || name.trim().length() == 0)
			return f.exitFunction(false);
		if (maximizedView != null)
			restoreAdapter(maximizedView, true);
		String type = (String)requestDef.getProperty("-1021");
		String oldId = (String)requestDef.getProperty("-1020");
		String newId = oldId + "." + Long.toHexString(System.currentTimeMillis());
		try
		{
			PropertySet ws = describeWorkspace();
			ws.putProperty("-1020", newId);
			ws.putProperty("-1022", name.trim());
			ws.putProperty("-2063", requestDef.getProperty("-2063"));
			ws.removeProperty("-1012");
			write(type, newId, ws);
		}
		catch (Exception e)
		{
			if (f.isTracing(classOf.Error))
				f.print(e, true);
			parentContainer.setStatusText(CNPClientMgr.describe(e));
			return f.exitFunction(false);
		}
		reselect(newId);
		updateMenu();
		changed = false;
		parentContainer.workspaceShown();
		UIFeedbackMgr.setBackgroundBusy((Component)parentContainer.getComponent(), true, false, false);
		new UpdateLinkThread(this, type, oldId, newId, type + "~" + newId, type, newId).start();
		return f.exitFunction(true);
	}

	/** Stores ws as workspace type/id of the current user (WORKSPACE op 1); it is the object shown. */
	private void write(String type, Object id, PropertySet ws) throws Exception
	{
		PBasedRequest req = RequestFactory.makeRequest("WORKSPACE", 1, type, id);
		req.setUser(UserManager.getCurrentUser());
		PropertySet payload = new SerializablePropertySet();
		payload.putProperty("-2051", ws);
		req.setObject(payload);
		req.execute();
		object = ws;
	}

	/** Reads the node's workspaces again; the one of id (the user's copy once saved) is the one shown. */
	private void reselect(Object id)
	{
		PBased def = findDef(navigator.getWorkspaceGroup(node, true), id);
		if (def != null)
			requestDef = def;
		navigator.setCurrentWorkspaceDef(requestDef);
	}

	/** The last definition of group with "-1020" id; null when none has. */
	private static PBased findDef(PBasedSequence group, Object id)
	{
		PBased found = null;
		for (int i = 0; i < group.size(); i++)
			if (id.equals(((PBased)group.at(i)).getProperty("-1020")))
				found = (PBased)group.at(i);
		return found;
	}

	/**
	 * FILE › Restore original workspace (restore true: the user's copy of a global workspace is
	 * dropped and the global one shown) or Delete workspace (the user's own workspace and its
	 * links are deleted and the node's default one shown), once the user confirms (WORKSPACE op 2).
	 */
	public boolean delete(boolean restore)
	{
		Function f = unit.entry(entryOf.Public, "delete(boolean)");
		if (requestDef == null)
			return f.exitFunction(false);
		int answer = JOptionPane.showConfirmDialog((Component)parentContainer.getComponent(),
			messages.getString(restore ? "WORKSPACE_RESTORE_CONFIRM_TEXT" : "WORKSPACE_DELETE_CONFIRM_TEXT"), getName(),
			JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
		if (answer != JOptionPane.YES_OPTION)
			return f.exitFunction(false);
		try
		{
			PBasedRequest req = RequestFactory.makeRequest("WORKSPACE", 2,
				(String)requestDef.getProperty("-1021"), requestDef.getProperty("-1020"));
			req.setUser(UserManager.getCurrentUser());
			req.execute();
		}
		catch (Exception e)
		{
			if (f.isTracing(classOf.Error))
				f.print(e, true);
			parentContainer.setStatusText(CNPClientMgr.describe(e));
			return f.exitFunction(false);
		}
		Object id = requestDef.getProperty("-1020");
		PBasedSequence group = navigator.getWorkspaceGroup(node, true);
		PBased next = restore ? findDef(group, id) : null;
		changed = false;
		navigator.selectWorkspace(null, node, (next != null) ? next : navigator.getDefaultWorkspaceDef(node), true, false);
		return f.exitFunction(true);
	}

	/** The workspace object of what is shown: the properties read with it and the current layout. */
	PropertySet describeWorkspace()
	{
		PropertySet ws = new PropertySet();
		if (object != null)
			ws.addProperties(object);
		ws.removeProperty("-13010");
		ws.removeProperty("-1026");
		ws.putProperty("-1020", requestDef.getProperty("-1020"));
		if (ws.getProperty("-1022") == null)
			ws.putProperty("-1022", requestDef.getProperty("-1022"));
		PBasedList sashes = new PBasedList();
		PropertySet top = describe(root, sashes);
		if (sashes.size() == 0)
		{
			PBasedList single = new PBasedList();
			single.add(top);
			ws.putProperty("-1026", single);
		}
		ws.putProperty("-13010", sashes);
		return ws;
	}

	/** The definition of adapter (and, for a splitter, of its children, added to sashes). */
	private PropertySet describe(PresentationAdapter adapter, PBasedList sashes)
	{
		PropertySet def = new PropertySet();
		if (adapter.isNavigator())
		{
			def.putProperty("-1021", NAVIGATOR_CLASS);
			def.putProperty("-1020", NAVIGATOR_ID);
			return def;
		}
		adapter.updateStateFromComponent();
		for (Enumeration e = adapter.getProperties().propertyElements(); e.hasMoreElements();)
		{
			PropertyElement element = (PropertyElement)e.nextElement();
			String name = element.getName();
			if (!name.equals("-1029") && !name.equals("-4301") && !name.equals("-1026"))
				def.putProperty(name, element.getValue());
		}
		def.putProperty("-1021", adapter.getClass().getName());
		def.putProperty("-1029", new PropertySet().addProperties(adapter.getState()));
		if (adapter instanceof SplitterAdapter)
		{
			sashes.add(def);
			PBasedList children = new PBasedList();
			for (int i = 0; i < 2; i++)
			{
				Adapter child = ((SplitterAdapter)adapter).getAdapter(i);
				if (child instanceof PresentationAdapter)
					children.add(describe((PresentationAdapter)child, sashes));
			}
			def.putProperty("-1026", children);
		}
		return def;
	}

	//******************************************************
	// Views
	//******************************************************

	/** The view (or navigator) whose component is c or holds c, or null. */
	public PresentationAdapter getAdapter(Component c)
	{
		for (Component p = c; p != null; p = p.getParent())
		{
			PresentationAdapter tree = navigator.getTreeAdapter();
			if (p == tree.getComponent() || p == tree.getLayoutComponent())
				return tree;
			for (Enumeration e = contextGroup.findAllAdapters(); e.hasMoreElements();)
			{
				Object a = e.nextElement();
				if (a instanceof PresentationAdapter
					&& (p == ((PresentationAdapter)a).getComponent() || p == ((PresentationAdapter)a).getLayoutComponent()))
					return (PresentationAdapter)a;
			}
		}
		return null;
	}

	/** The view that last held the current selection no longer does. */
	public void clearCurrentSelection(PresentationAdapter adapter)
	{
		modelContext.addChildContext("", null);
		modelContext.addChildContext("kfw.CurrentObject", null);
	}

	/**
	 * Shows view alone in the window (in a splitter of its own marked "-4065", whose tool bar
	 * offers restore) until restoreAdapter.
	 */
	public void maximizeAdapter(PresentationAdapter view)
	{
		Function f = unit.entry(entryOf.Public, "maximizeAdapter(PresentationAdapter)");
		PresentationAdapter parent = view.getParent();
		if (maximizedView != null || !(parent instanceof SplitterAdapter))
		{
			f.exit();
			return;
		}
		maximizedView = view;
		maximizedParent = (SplitterAdapter)parent;
		maximizedPlace = view.getLayoutConstraints();
		maximizedDivider = ((JSplitPane)maximizedParent.getComponent()).getDividerLocation();
		parent.removeAdapter(view);
		master = SplitterAdapter.make();
		getAppContext().bindObject(master);
		master.putProperty("-4065", Boolean.TRUE);
		master.setWorkspace(this);
		master.setOrientation(0);
		master.setDividerSize(0);
		master.addAdapter(view, 0);
		parentContainer.removeAdapter(shown);
		shown = master;
		parentContainer.addAdapter(master, null);
		master.layout(true);
		parentContainer.render();
		f.exit();
	}

	/** Puts the view maximized back in its place. */
	public void restoreAdapter(PresentationAdapter view, boolean render)
	{
		Function f = unit.entry(entryOf.Public, "restoreAdapter(PresentationAdapter,boolean)");
		if (view != maximizedView || master == null)
		{
			f.exit();
			return;
		}
		master.removeAdapter(view);
		parentContainer.removeAdapter(master);
		master.end();
		master = null;
		maximizedView = null;
		maximizedParent.addAdapter(view, maximizedPlace);
		maximizedParent.setDividerLocation(maximizedDivider);
		maximizedParent = null;
		shown = root;
		parentContainer.addAdapter(root, null);
		root.layout(true);
		if (render)
			parentContainer.render();
		f.exit();
	}

	/** The panel the navigator's splitter shows it in (its title bar, tool bar and tree). */
	private Component navigatorPanel()
	{
		Component c = (Component)navigator.getTreeAdapter().getLayoutComponent();
		return (c == null || navigator.getTreeAdapter().getParent() == null) ? null : c.getParent();
	}

	public void hideNavigator()
	{
		Component panel = navigatorPanel();
		if (panel != null)
		{
			// a one-touch arrow has already moved the divider to the side: the width is where it was before
			JSplitPane pane = (JSplitPane)panel.getParent();
			if (panel.isVisible())
				navigatorWidth = panel.getBounds().isEmpty() ? pane.getLastDividerLocation() : pane.getDividerLocation();
			panel.setVisible(false);
			panel.getParent().validate();
		}
		parentContainer.navigatorShown(false);
	}

	public void restoreNavigator()
	{
		Component panel = navigatorPanel();
		if (panel != null)
		{
			panel.setVisible(true);
			((JSplitPane)panel.getParent()).setDividerLocation(navigatorWidth);
			PresentationAdapter splitter = navigator.getTreeAdapter().getParent();
			if (splitter != null)
				splitter.layout(false);
			panel.getParent().validate();
		}
		parentContainer.navigatorShown(true);
	}

	//******************************************************
	// Refresh
	//******************************************************

	/**
	 * Fetches and shows the models of all views again, and the navigator's situation events as they are now
	 * (in the background: STOP_REQUEST drops them).
	 */
	public void refreshModels(int mode)
	{
		contextGroup.refreshModels();
		navigator.refreshEvents();
	}

	/** The views' models, events and workspace still to come are dropped. */
	public void stopRequests()
	{
		contextGroup.stopRequests();
		navigator.stopLoading();
	}

	/** A context group refreshing as the window says, telling the window while requests are outstanding. */
	private ContextGroup newContextGroup()
	{
		final ContextGroup group = new ContextGroup();
		group.setAutoRefreshInterval(refreshInterval);
		if (refreshPaused)
			group.pauseAutoRefresh();
		group.setOutstandingListener(new Runnable()
		{
			public void run()
			{
				parentContainer.requestsOutstanding(group.hasOutstandingRequests());
			}
		});
		return group;
	}

	/** VIEW › Refresh every: seconds between automatic refreshes of the views (0: on demand), not paused. */
	public void setRefreshInterval(int seconds)
	{
		refreshInterval = seconds;
		refreshPaused = false;
		contextGroup.resumeAutoRefresh();
		contextGroup.setAutoRefreshInterval(seconds);
	}

	public int getRefreshInterval()
	{
		return refreshInterval;
	}

	/** VIEW › Pause / Resume automatic refresh. */
	public void pauseRefresh(boolean pause)
	{
		refreshPaused = pause;
		if (pause)
			contextGroup.pauseAutoRefresh();
		else
			contextGroup.resumeAutoRefresh();
	}

	public boolean isRefreshPaused()
	{
		return refreshPaused;
	}

	public boolean isAutoRefreshActive()
	{
		return contextGroup.isAutoRefreshActive();
	}

	/** Enables or disables the window's refresh actions (while a dialog works on a view). */
	public void enableRefreshOptions(boolean enable)
	{
		parentContainer.enableRefreshActions(enable);
	}

	//******************************************************
	// The workspaces of the node and the links
	//******************************************************

	/** Rebuilds the VIEW menu's list of the node's workspaces, the one shown checked. */
	public void updateMenu()
	{
		PBasedSequence group = navigator.getWorkspaceGroup(node, false);
		parentContainer.setWorkspaceList(group, requestDef);
	}

	/** The workspaces of node, as ListElements. */
	public ListModel getPotentialTargetViews(Object node)
	{
		DefaultListModel list = new DefaultListModel();
		if (node instanceof PBasedModel)
		{
			PBasedSequence group = navigator.getWorkspaceGroup((PBasedModel)node, false);
			for (int i = 0; i < group.size(); i++)
				list.addElement(new ListElement((PBased)group.at(i)));
		}
		return list;
	}

	/** The link records of this workspace (read once, until removeLinks). */
	public PBasedList getLinks()
	{
		if (links == null && requestDef != null)
			links = reloadLinks((String)requestDef.getProperty("-1021"), (String)requestDef.getProperty("-1020"), false);
		return links;
	}

	/** Forgets the links read, so the next getLinks reads them again. */
	public void removeLinks()
	{
		links = null;
	}

	/**
	 * Reads the link records of workspace type/id for the current user (LINK op 0, object type
	 * "type~id"; the reply's "-10103" lists them, each with its Link as "-2051", kept here as
	 * "-2081"); an empty list when none can be read. With
	 * quiet true a failure is only traced, else also shown in the status bar.
	 */
	public PBasedList reloadLinks(String type, String id, boolean quiet)
	{
		Function f = unit.entry(entryOf.Public, "reloadLinks(String,String,boolean)");
		PBasedList list = new PBasedList();
		try
		{
			PBasedRequest req = RequestFactory.makeRequest("LINK", 0, type + "~" + id, "");
			req.setUser(UserManager.getCurrentUser());
			req.execute();
			PBased result = (PBased)req.getResult();
			Object records = (result == null) ? null : result.getProperty("-10103");
			for (int i = 0; records instanceof Sequence && i < ((Sequence)records).size(); i++)
			{
				// on the wire the Link travels as "-2051"; the records kept here hold it as "-2081"
				PropertySet record = new PropertySet().addProperties((PBased)((Sequence)records).at(i));
				if (record.getProperty("-2081") == null)
				{
					record.putProperty("-2081", record.getProperty("-2051"));
					record.removeProperty("-2051");
				}
				list.add(record);
			}
		}
		catch (Exception e)
		{
			if (f.isTracing(classOf.Error))
				f.print(e, true);
			if (!quiet)
				parentContainer.setStatusText(CNPClientMgr.describe(e));
		}
		return (PBasedList)f.exitFunction(list);
	}

	/**
	 * Adds below root one node per view of the target workspace ("kfw.LinkTargetProperty": "-1020"
	 * view id, "-1022" name) with the properties of the view a link may set ("kfw.PropDesc":
	 * "-1020" property id, "-1022" label) that predicate accepts (called with the view and the id).
	 */
	public void getProperties(PBased targetWsDef, PBasedTree tree, PBasedModel root, Object parent, BinaryPredicate predicate)
	{
		Function f = unit.entry(entryOf.Public, "getProperties(PBased,PBasedTree,PBasedModel,Object,BinaryPredicate)");
		try
		{
			PBased ws = read(targetWsDef);
			Sequence sashes = (Sequence)ws.getProperty("-13010");
			if ((sashes == null || sashes.size() == 0) && ws.getProperty("-1026") instanceof Sequence)
			{
				sashes = new Array();
				sashes.add(ws);
			}
			for (int s = 0; sashes != null && s < sashes.size(); s++)
			{
				Sequence children = (Sequence)((PBased)sashes.at(s)).getProperty("-1026");
				for (int c = 0; children != null && c < children.size(); c++)
				{
					PBased view = (PBased)children.at(c);
					if (view.getProperty("-1026") != null || NAVIGATOR_CLASS.equals(view.getProperty("-1021")))
						continue;
					PBasedModel viewNode = new PBasedModel((String)view.getProperty("-1020"), "kfw.LinkTargetProperty",
						(String)view.getProperty("-1022"));
					tree.addEdge(root, viewNode, null);
					String[] ids = { "-1022", "-1023" };
					for (int i = 0; i < ids.length; i++)
					{
						if (predicate != null && !predicate.execute(view, ids[i]))
							continue;
						PBasedModel property = new PBasedModel(viewNode.getProperty("-1020") + "." + ids[i], "kfw.PropDesc",
							ResString.getString(ids[i].equals("-1022") ? "KFWlw_0011" : "KFWlw_0014"));
						property.putProperty("-1020", ids[i]);
						tree.addEdge(viewNode, property, null);
					}
				}
			}
		}
		catch (Exception e)
		{
			if (f.isTracing(classOf.Error))
				f.print(e, true);
		}
		f.exit();
	}

	//******************************************************
	// Placing a new view with the mouse
	//******************************************************

	/** Lets the user click the view to be replaced by a new view of type. */
	public void beginPlacement(AdapterType type)
	{
		selectAndPlaceAdapterType = type;
		if (glassPane == null)
			glassPane = new WorkspaceGlassPane(this);
		parentContainer.showGlassPane(glassPane);
	}

	/** Replaces the view at point (window coordinates) by a new view of the chosen type. */
	void placeAt(Point point)
	{
		Function f = unit.entry(entryOf.Private, "placeAt(Point)");
		AdapterType type = selectAndPlaceAdapterType;
		selectAndPlaceAdapterType = null;
		parentContainer.showGlassPane(null);
		Component window = (Component)parentContainer.getComponent();
		Component hit = (point == null) ? null : SwingUtilities.getDeepestComponentAt(window, point.x, point.y);
		PresentationAdapter old = getAdapter(hit);
		if (type == null || old == null || old.isNavigator() || !(old.getParent() instanceof SplitterAdapter))
		{
			f.exit();
			return;
		}
		try
		{
			PBased template = (PBased)type.getProperty("-4060");
			PropertySet def = new PropertySet();
			if (template != null)
				def.addProperties(template);
			def.putProperty("-1021", type.getAdapterClassName());
			def.putProperty("-1029", ObjectCloneHelper.cloneDeep(def.getProperty("-1029")));
			def.putProperty("-1020", old.getContext().generateNewAdapterID(old));
			dropTarget = old;
			PresentationAdapter view;
			try
			{
				view = make(def);
			}
			finally
			{
				dropTarget = null;
			}
			SplitterAdapter splitter = (SplitterAdapter)old.getParent();
			Object place = old.getLayoutConstraints();
			splitter.removeAdapter(old);
			old.end();
			if (old.getContext() != null)
				old.getContext().removeAdapter(old);
			splitter.addAdapter(view, place);
			splitter.layout(true);
			parentContainer.render();
			setWorkspaceChanged(true);
		}
		catch (Exception e)
		{
			if (f.isTracing(classOf.Error))
				f.print(e, true);
		}
		f.exit();
	}

	//******************************************************
	// Switch throttling
	//******************************************************

	/** After a switch, further switches wait wkspSwitchDelay ms (the daemon clears tooSoon). */
	static class SwitchThrottler
	{
		static volatile boolean running;
		static final Object throttler = new Object();
		static long wkspSwitchDelay = 300;
		static volatile boolean tooSoon;
	}

	static synchronized void startSwitchThrottler()
	{
		if (SwitchThrottler.running)
			return;
		SwitchThrottler.running = true;
		Function f = unit.entry(entryOf.Private, "startSwitchThrottler()");
		SwitchThrottlerDaemon daemon = new SwitchThrottlerDaemon(new SwitchThrottler(), "Workspace SwitchThrottler", f);
		daemon.setDaemon(true);
		daemon.start();
		f.exit();
	}

	static synchronized void stopSwitchThrottler()
	{
		SwitchThrottler.running = false;
		synchronized (SwitchThrottler.throttler)
		{
			SwitchThrottler.throttler.notifyAll();
		}
	}

	/** True (and the throttle period starts) unless a switch happened less than wkspSwitchDelay ago. */
	static boolean switchAllowed()
	{
		synchronized (SwitchThrottler.throttler)
		{
			if (SwitchThrottler.tooSoon)
				return false;
			SwitchThrottler.tooSoon = true;
			SwitchThrottler.throttler.notifyAll();
			return true;
		}
	}

	//******************************************************
	// Helpers
	//******************************************************

	/** A workspace definition in a list; shown by its name. */
	public static class ListElement
	{
		private final PBased def;

		public ListElement(PBased def)
		{
			this.def = def;
		}

		public Object getValue()
		{
			return def;
		}

		public String toString()
		{
			return NamedAttributeHelper.resolveText(NamedAttributeHelper.getNAME(def, String.valueOf(def.getProperty("-1020"))));
		}
	}

	/** Activates the views once the workspace is shown. */
	static class ActivateViews implements Runnable
	{
		private final Workspace workspace;

		ActivateViews(Workspace workspace)
		{
			this.workspace = workspace;
		}

		public void run()
		{
			for (Enumeration e = workspace.contextGroup.findAllAdapters(); e.hasMoreElements();)
			{
				Object a = e.nextElement();
				if (a instanceof PresentationAdapter)
					((PresentationAdapter)a).activate();
			}
			if (workspace.navigator.getCurrentContext() instanceof SGraphContext)
				((SGraphContext)workspace.navigator.getCurrentContext()).modelRestoreComplete();
		}
	}

	/** Covers the window while a view type is placed: a click (or Enter) places it, Escape stops. */
	static class WorkspaceGlassPane extends JPanel
	{
		final Workspace workspace;
		boolean placeInProgress;
		Point point;

		WorkspaceGlassPane(Workspace workspace)
		{
			this.workspace = workspace;
			setOpaque(false);
			addMouseListener(new PlacementClick(this));
			getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "kfw.place");
			getActionMap().put("kfw.place", new CompletePlacementAction(this));
			getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "kfw.cancel");
			getActionMap().put("kfw.cancel", new CancelPlacementAction(this));
		}

		void complete()
		{
			placeInProgress = true;
			try
			{
				workspace.placeAt(point);
			}
			finally
			{
				placeInProgress = false;
			}
		}
	}

	/** Remembers where the glass pane was clicked and completes the placement there. */
	static class PlacementClick extends MouseAdapter
	{
		private final WorkspaceGlassPane pane;

		PlacementClick(WorkspaceGlassPane pane)
		{
			this.pane = pane;
		}

		public void mouseClicked(MouseEvent e)
		{
			pane.point = SwingUtilities.convertPoint(pane, e.getPoint(), (Component)pane.workspace.parentContainer.getComponent());
			new CompletePlacementAction(pane).actionPerformed(null);
		}
	}

	static class CancelPlacementAction extends javax.swing.AbstractAction
	{
		private final WorkspaceGlassPane pane;

		CancelPlacementAction(WorkspaceGlassPane pane)
		{
			this.pane = pane;
		}

		public void actionPerformed(java.awt.event.ActionEvent e)
		{
			pane.workspace.selectAndPlaceAdapterType = null;
			pane.workspace.parentContainer.showGlassPane(null);
		}
	}
}

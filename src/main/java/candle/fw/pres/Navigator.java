package candle.fw.pres;

import candle.fw.model.MappedEvent;
import candle.fw.model.MutablePBased;
import candle.fw.model.PBased;
import candle.fw.model.PBasedModel;
import candle.fw.model.PBasedRequest;
import candle.fw.model.PBasedSequence;
import candle.fw.model.PBasedTable;
import candle.fw.model.PBasedTree;
import candle.fw.model.PropertySet;
import candle.fw.model.RequestFactory;
import candle.fw.model.User;
import candle.fw.model.UserManager;
import candle.fw.pres.adapters.TreeAdapter;
import candle.fw.pres.adapters.WorkspaceFrame;
import candle.fw.util.CNPAppContext;
import candle.fw.util.CNPGlobalAppContext;
import candle.fw.util.NamedAttributeHelper;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.classOf;
import candle.kjr.trace.entryOf;

import com.objectspace.jgl.Array;
import com.objectspace.jgl.OrderedMap;
import com.objectspace.jgl.Pair;
import com.objectspace.jgl.Sequence;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

/**
 * The navigator of a workspace window: the tree of one of the user's navigator views, read from
 * the server (TOPOLOGY op 0 on the view: object type "-5003", object id "-1020") and filled in as
 * nodes are opened. Selecting a node shows its default workspace. The workspaces of a node are
 * those of its workspace group (node "-2003", else its type "-1021"): WORKSPACE op 0
 * "WORKSPACEREPORT" with constraint "-2063" = the group, one row per workspace.
 */
public class Navigator implements PartialTopologyRequestor, CollapseExpandEventListener
{
	static Unit unit = new Unit("Navigator", "candle.fw.pres", "1.0");

	private final WorkspaceFrame frame;
	private final TreeAdapter treeAdapter;
	private final PartialTopologyHelper helper = new PartialTopologyHelper();
	private final ContextGroup contextGroup = new ContextGroup();
	private final Hashtable groups = new Hashtable();
	private final JLabel title = new JLabel();
	private final JComboBox viewChooser = new JComboBox();
	private SGraphContext context;
	private Workspace workspace;
	private PBasedModel selectedModel;
	private PBased currentWorkspaceDef;
	private boolean updating;
	/** The workspaces shown, oldest first, each [view id, node, workspace definition]; the place of the one shown. */
	private final java.util.Vector history = new java.util.Vector();
	private int historyPlace = -1;
	/** Place in the history being gone to (-1: none) and the workspace being read. */
	private int historyTarget = -1;
	private WorkspaceRead loading;
	private Object pendingNode;
	private Object expanding;
	private Timer pendingTimer;

	public Navigator(WorkspaceFrame frame)
	{
		this.frame = frame;
		treeAdapter = new TreeAdapter(frame.getAppContext());
		treeAdapter.setNavigator(this);
		treeAdapter.putProperty("-1020", Workspace.NAVIGATOR_ID);
		treeAdapter.putProperty("-1022", ResString.getString("NAVIGATOR"));
		treeAdapter.registerComponentListeners();
		treeAdapter.addCollapseExpandEventListener(this);
		((JTree)treeAdapter.getComponent()).addTreeSelectionListener(new NodeSelection(this));

		title.setIcon(new ImageIcon(ResImage.getImage("NAVIGATOR")));
		Array views = UserManager.getCurrentUser().getAssignedViews();
		for (int i = 0; i < views.size(); i++)
			viewChooser.addItem(new ViewItem((PBased)views.at(i)));
		viewChooser.addActionListener(new ViewChoice(this));
	}

	void setWorkspace(Workspace workspace)
	{
		this.workspace = workspace;
	}

	public TreeAdapter getTreeAdapter()
	{
		return treeAdapter;
	}

	public CNPAppContext getAppContext()
	{
		return frame.getAppContext();
	}

	/** The window this navigator is in. */
	public Object getWindow()
	{
		return frame.getComponent();
	}

	public Context getCurrentContext()
	{
		return context;
	}

	public Workspace getCurrentWorkspace()
	{
		return workspace;
	}

	/** Id of the navigator view shown. */
	public String getViewId()
	{
		return (context == null) ? null : (String)context.getViewDef().getProperty("-1020");
	}

	public PBased getCurrentWorkspaceDef()
	{
		return currentWorkspaceDef;
	}

	public void setCurrentWorkspaceDef(PBased def)
	{
		currentWorkspaceDef = def;
	}

	public PBasedModel getSelectedModel()
	{
		return selectedModel;
	}

	/** Selects node in the tree without showing its workspace. */
	public void setSelectedModel(PBasedModel node)
	{
		ensureInstalled();
		PBasedTree tree = getTree();
		Object held = (tree == null || node == null) ? null : tree.getNode(node);
		if (held instanceof PBasedModel)
		{
			selectedModel = (PBasedModel)held;
			select(held);
		}
	}

	/** The tree of the current view, or null while it is being read. */
	PBasedTree getTree()
	{
		return (context == null) ? null : (PBasedTree)context.getModel();
	}

	/** Where this navigator's view sits in a workspace: the tree adapter ("-10111" keeps a placeholder). */
	public PBased getLayoutAdapter()
	{
		return treeAdapter;
	}

	/** The navigator's title bar: its title and, with several views, the view chooser. */
	public Box getTitleBarComponent()
	{
		Box box = Box.createHorizontalBox();
		box.add(title);
		if (viewChooser.getItemCount() > 1)
		{
			box.add(Box.createHorizontalStrut(6));
			box.add(viewChooser);
		}
		return box;
	}

	//******************************************************
	// Views
	//******************************************************

	/** The assigned navigator view of the current user with id viewId, or null. */
	public static PBased locateNavigatorViewDef(String viewId)
	{
		User user = UserManager.getCurrentUser();
		Array views = (user == null) ? new Array() : user.getAssignedViews();
		for (int i = 0; i < views.size(); i++)
		{
			PBased view = (PBased)views.at(i);
			if (viewId == null || viewId.equals(view.getProperty("-1020")))
				return view;
		}
		return null;
	}

	/** Reads view viewDef and shows it (on the calling thread). */
	void loadView(PBased viewDef) throws Exception
	{
		Function f = unit.entry(entryOf.Private, "loadView(PBased)");
		SGraphContext next = newContext(viewDef);
		next.setModel(next.fetch(null, 2));
		context = next;
		install();
		next.startEventFeed();
		f.exit();
	}

	private SGraphContext newContext(PBased viewDef)
	{
		if (context != null)
			context.cleanup();
		SGraphContext next = new SGraphContext(contextGroup, treeAdapter, this, viewDef);
		treeAdapter.setContext(next);
		return next;
	}

	/** Puts the tree read for the current context into the tree adapter, unless it is there. */
	void ensureInstalled()
	{
		if (context != null && context.getModel() != null && treeAdapter.getModel() != context.getModel())
			install();
	}

	private void install()
	{
		PBasedTree tree = getTree();
		groups.clear();
		selectedModel = null;
		helper.cleanup();
		helper.setGraph(tree);
		helper.setRequestParameters((String)context.getViewDef().getProperty("-5003"), getViewId());
		helper.putRequestConstraint("-2009", Integer.valueOf(1));
		helper.setTopologyRequestor(this);
		readEvents(tree, null);
		updating = true;
		try
		{
			treeAdapter.setModel(tree);
			treeAdapter.expandObject((PBased)tree.getRootNode());
		}
		finally
		{
			updating = false;
		}
		// with several views the view chooser shows the view's name
		title.setText((viewChooser.getItemCount() > 1) ? ""
			: NamedAttributeHelper.resolveText(NamedAttributeHelper.getNAME(context.getViewDef())));
		for (int i = 0; i < viewChooser.getItemCount(); i++)
			if (((ViewItem)viewChooser.getItemAt(i)).view == context.getViewDef())
				viewChooser.setSelectedIndex(i);
	}

	/**
	 * Reads the situation events of the view shown again in the background (STOP_REQUEST drops them): its
	 * marks and flyovers show them as they are now.
	 */
	void refreshEvents()
	{
		if (getTree() != null && treeAdapter.getModel() == getTree())
		{
			PBasedRequest request = eventsRequest();
			workspace.getContextGroup().fetch(request, new EventsRead(this, getTree(), request));
		}
	}

	private static PBasedRequest eventsRequest()
	{
		return RequestFactory.makeRequest("EVENT", 0, "ISITSTSH", "");
	}

	/**
	 * The current situation events (EVENT op 0 "ISITSTSH": a table of ISITSTSH.* columns) as the root's "-1029" map:
	 * origin node -> Pair(origin node, Array of MappedEvents).
	 */
	private void readEvents(PBasedTree tree, PBasedRequest request)
	{
		Function f = unit.entry(entryOf.Private, "readEvents(PBasedTree,PBasedRequest)");
		OrderedMap events = new OrderedMap();
		try
		{
			if (request == null)
			{
				request = eventsRequest();
				request.execute();
			}
			PBasedTable table = (PBasedTable)request.getResult();
			Sequence columns = table.getColumns();
			for (int row = 0; row < table.getRowCount(); row++)
			{
				PropertySet extra = new PropertySet();
				for (int c = 0; c < columns.size(); c++)
					extra.putProperty((String)((PBased)columns.at(c)).getProperty("-1020"), table.getCell(row, c));
				String origin = (String)extra.getProperty("ISITSTSH.ORIGINNODE");
				Pair pair = (Pair)events.get(origin);
				if (pair == null)
				{
					pair = new Pair(origin, new Array());
					events.add(origin, pair);
				}
				((Array)pair.second).add(new MappedEvent((String)extra.getProperty("ISITSTSH.SITNAME"), origin,
					(String)extra.getProperty("ISITSTSH.ATOMIZE"), (String)extra.getProperty("ISITSTSH.GBLTMSTMP"), 0, extra));
			}
		}
		catch (Exception e)
		{
			if (f.isTracing(classOf.Error))
			{
				f.print("the view's situation events were not read");
				f.print(e, false);
			}
		}
		((PBasedModel)tree.getRootNode()).putProperty("-1029", events);
		f.exit();
	}

	/**
	 * Shows navigator view viewId. The view is read on a thread of its own; the context returned
	 * gets its tree then, and this navigator is notified (notifyAll) when it has. With goHome the
	 * view's root node and its default workspace are shown afterwards.
	 */
	public Object switchNavigator(String viewId, boolean goHome)
	{
		Function f = unit.entry(entryOf.Public, "switchNavigator(String,boolean)");
		PBased viewDef = locateNavigatorViewDef(viewId);
		SGraphContext target = context;
		if (viewDef != null && (context == null || context.getViewDef() != viewDef))
			target = context = newContext(viewDef);
		new ViewReader(this, target, goHome).start();
		return f.exitFunction(target);
	}

	/** Shows the root node of the user's first view and its default workspace. */
	public void goHome()
	{
		PBased home = locateNavigatorViewDef(null);
		if (home == null)
			return;
		if (context == null || context.getViewDef() != home)
		{
			switchNavigator((String)home.getProperty("-1020"), true);
			return;
		}
		showRoot();
	}

	void showRoot()
	{
		ensureInstalled();
		PBasedTree tree = getTree();
		if (tree == null)
			return;
		PBasedModel root = (PBasedModel)tree.getRootNode();
		showWorkspace(root, getDefaultWorkspaceDef(root));
	}

	/**
	 * Shows workspace wsDef (null: the default one) of node in view viewId (null: the current
	 * view) and selects node in the tree.
	 */
	public void selectWorkspace(String viewId, PBasedModel node, PBased wsDef, boolean recordHistory, boolean fromLink)
	{
		Function f = unit.entry(entryOf.Public, "selectWorkspace(String,PBasedModel,PBased,boolean,boolean)");
		try
		{
			PBased viewDef = (viewId == null) ? null : locateNavigatorViewDef(viewId);
			if (viewDef != null && (context == null || context.getViewDef() != viewDef))
				loadView(viewDef);
			ensureInstalled();
			PBasedTree tree = getTree();
			Object held = (tree == null || node == null) ? null : tree.getNode(node);
			if (held == null && node != null)
				held = getNode((String)node.getProperty("-1020"), true, false);
			PBasedModel target = (held instanceof PBasedModel) ? (PBasedModel)held : node;
			if (target != null)
				showWorkspace(target, (wsDef != null) ? wsDef : getDefaultWorkspaceDef(target));
		}
		catch (Exception e)
		{
			report(e);
		}
		f.exit();
	}

	/**
	 * Shows def of node, after the workspace shown may be left (its changes saved or dropped); it is
	 * read in the background (workspaceRead shows it). False when the user kept the old workspace.
	 */
	boolean showWorkspace(PBasedModel node, PBased def)
	{
		Function f = unit.entry(entryOf.Private, "showWorkspace(PBasedModel,PBased)");
		if (!workspace.confirmDiscard())
		{
			select(selectedModel);
			return f.exitFunction(false);
		}
		loading = new WorkspaceRead(this, node, def, (loading != null) ? loading.previous : selectedModel, historyTarget);
		selectedModel = node;
		select(node);
		UIFeedbackMgr.setForegroundBusy((Component)getWindow(), true, false, false);
		if (def == null)
			loading.run();
		else
			loading.request = workspace.read(def, loading);
		return f.exitFunction(true);
	}

	/** Shows the workspace read (on the event thread); one that could not be read leaves the old one selected. */
	private void workspaceRead(WorkspaceRead read)
	{
		loading = null;
		treeAdapter.closeFlyover();
		try
		{
			workspace.show(read.node, read.def, read.request);
			currentWorkspaceDef = read.def;
			if (read.historyPlace < 0)
				remember(read.node, read.def);
			else
			{
				historyPlace = read.historyPlace;
				historyChanged();
			}
		}
		catch (Exception e)
		{
			report(e);
			selectedModel = read.previous;
			select(read.previous);
		}
		finally
		{
			UIFeedbackMgr.setForegroundBusy((Component)getWindow(), false, false, false);
		}
	}

	/** STOP_REQUEST: the workspace being read is dropped, the one shown is selected again. */
	void stopLoading()
	{
		if (loading == null)
			return;
		selectedModel = loading.previous;
		select(selectedModel);
		loading = null;
		frame.setStatusText(null);
		UIFeedbackMgr.setForegroundBusy((Component)getWindow(), false, false, false);
	}

	//******************************************************
	// Back and forward
	//******************************************************

	/** Adds the workspace shown to the history, in place of those ahead of the current place. */
	private void remember(PBasedModel node, PBased def)
	{
		Object[] entry = { getViewId(), node, def };
		if (historyPlace >= 0 && describe(history.elementAt(historyPlace)).equals(describe(entry)))
			return;
		history.setSize(historyPlace + 1);
		history.addElement(entry);
		historyPlace = history.size() - 1;
		historyChanged();
	}

	private void historyChanged()
	{
		workspace.getParentContainer().historyChanged(historyPlace > 0, historyPlace < history.size() - 1);
	}

	/** Shows the workspace steps back (negative) or forward in the history. */
	public void goThroughHistory(int steps)
	{
		int to = historyPlace + steps;
		if (to < 0 || to >= history.size() || steps == 0)
			return;
		Object[] entry = (Object[])history.elementAt(to);
		historyTarget = to;
		try
		{
			selectWorkspace((String)entry[0], (PBasedModel)entry[1], (PBased)entry[2], false, false);
		}
		finally
		{
			historyTarget = -1;
		}
	}

	/** The names ("workspace - node") of the workspaces back or forward in the history, nearest first. */
	public java.util.Vector getHistoryNames(boolean forward)
	{
		java.util.Vector names = new java.util.Vector();
		for (int i = historyPlace + (forward ? 1 : -1); i >= 0 && i < history.size(); i += forward ? 1 : -1)
			names.addElement(describe(history.elementAt(i)));
		return names;
	}

	private static String describe(Object entry)
	{
		Object[] e = (Object[])entry;
		String ws = (e[2] == null) ? "" : NamedAttributeHelper.resolveText(NamedAttributeHelper.getNAME((PBased)e[2], ""));
		String node = (e[1] == null) ? "" : NamedAttributeHelper.resolveText(NamedAttributeHelper.getNAME((PBased)e[1], ""));
		return ws + " - " + node;
	}

	private void select(Object node)
	{
		updating = true;
		try
		{
			if (node == null)
				treeAdapter.clearSelection();
			else
				treeAdapter.selectObject(node, true);
		}
		finally
		{
			updating = false;
		}
	}

	/** The user chose node in the tree: its default workspace is shown, at most one switch per throttle period. */
	void nodeSelected(Object node)
	{
		if (updating || !(node instanceof PBasedModel) || node == selectedModel
			|| TreeAdapter.isDummyNode(node) || TreeAdapter.isPagingMoreNode(node))
			return;
		if (!Workspace.switchAllowed())
		{
			pendingNode = node;
			if (pendingTimer == null)
			{
				pendingTimer = new Timer((int)Workspace.SwitchThrottler.wkspSwitchDelay, new ThrottledSelection(this));
				pendingTimer.setRepeats(false);
			}
			pendingTimer.restart();
			return;
		}
		pendingNode = null;
		Object groupId = groupIdOf((PBasedModel)node);
		if (groupId == null || groups.containsKey(groupId))
		{
			showWorkspace((PBasedModel)node, getDefaultWorkspaceDef((PBasedModel)node));
			return;
		}
		// the node's workspace group is read first, in the background as a workspace is (STOP_REQUEST drops it)
		loading = new GroupRead(this, (PBasedModel)node, (loading != null) ? loading.previous : selectedModel);
		selectedModel = (PBasedModel)node;
		UIFeedbackMgr.setForegroundBusy((Component)getWindow(), true, false, false);
		loading.request = groupRequest(groupId.toString());
		workspace.getContextGroup().fetch(loading.request, loading);
	}

	/** The workspace group of a GroupRead came (on the event thread): the node's default workspace is shown. */
	private void groupRead(WorkspaceRead read)
	{
		Object groupId = groupIdOf(read.node);
		PBasedSequence group = readGroup(groupId.toString(), read.request);
		if (group != null)
			groups.put(groupId, group);
		selectedModel = read.previous;
		loading = null;
		UIFeedbackMgr.setForegroundBusy((Component)getWindow(), false, false, false);
		showWorkspace(read.node, (group != null) ? getDefaultWorkspaceDef(read.node) : null);
	}

	private void report(Exception e)
	{
		Function f = unit.entry(entryOf.Private, "report(Exception)");
		if (f.isTracing(classOf.Error))
			f.print(e, true);
		frame.setStatusText(CNPClientMgr.describe(e));
		f.exit();
	}

	//******************************************************
	// Nodes
	//******************************************************

	/**
	 * The node of the current view with "-1020" id; with read true the rest of the view is read
	 * when the node is not yet there, with expand true its parents are opened.
	 */
	public MutablePBased getNode(String id, boolean read, boolean expand)
	{
		ensureInstalled();
		PBasedTree tree = getTree();
		if (tree == null || id == null)
			return null;
		MutablePBased node = find(tree, id);
		if (node == null && read)
		{
			context.expandSubtree((PBased)tree.getRootNode(), null, null, false);
			node = find(tree, id);
		}
		if (node != null && expand)
			context.expandNode(node, false);
		return node;
	}

	private static MutablePBased find(PBasedTree tree, String id)
	{
		for (Enumeration e = tree.nodes(); e.hasMoreElements();)
		{
			Object node = e.nextElement();
			if (node instanceof MutablePBased && id.equals(((PBased)node).getProperty("-1020")))
				return (MutablePBased)node;
		}
		return null;
	}

	/** Puts the children of subtree's root (read in full) under node in place of those it had. */
	void replaceSubtree(PBased node, PBasedTree subtree)
	{
		helper.merge(node, subtree);
		refreshTree(node);
	}

	/** Reads the children of parent again. */
	void refreshChildren(PBased parent)
	{
		helper.expandNode(parent);
	}

	void removeNode(PBased node)
	{
		PBasedTree tree = getTree();
		Object parent = tree.getParentNode(node);
		tree.removeNode(node);
		refreshTree(parent);
	}

	private void refreshTree(Object node)
	{
		PBasedTree tree = getTree();
		Object[] path = (tree == null || node == null) ? null : tree.getPathForNode(node);
		if (path == null)
			return;
		if (SwingUtilities.isEventDispatchThread())
			treeAdapter.nodesChanged(path);
		else
			SwingUtilities.invokeLater(new TreeRefresh(treeAdapter, path));
	}

	/** The affinity ("-1032") of node or of the nearest parent that has one; "" when none has. */
	public String calculateCurrentWorkspaceAffinity(PBasedModel node)
	{
		PBasedTree tree = getTree();
		for (Object n = node; n instanceof PBased; n = (tree == null) ? null : tree.getParentNode(n))
		{
			Object affinity = ((PBased)n).getProperty("-1032");
			if (affinity instanceof String && ((String)affinity).length() > 0)
				return (String)affinity;
		}
		return "";
	}

	//******************************************************
	// Workspaces of a node
	//******************************************************

	/**
	 * The workspace definitions of node's group, in their order ("-2068" sequence): "-1021" type,
	 * "-1020" id, "-1022" name, "-2063" group, "-10101" TRUE for the default one, "-2002" object
	 * type, "-2061" application tag, "-2080" user ("" for global ones), "-2065" affinity. A user's
	 * own copy replaces the global workspace it customizes.
	 */
	public PBasedSequence getWorkspaceGroup(PBasedModel node, boolean refresh)
	{
		Function f = unit.entry(entryOf.Public, "getWorkspaceGroup(PBasedModel,boolean)");
		Object groupId = groupIdOf(node);
		if (groupId == null)
			return (PBasedSequence)f.exitFunction(new PBasedSequence());
		PBasedSequence group = refresh ? null : (PBasedSequence)groups.get(groupId);
		if (group == null)
		{
			group = readGroup(groupId.toString(), null);
			if (group == null)
				return (PBasedSequence)f.exitFunction(new PBasedSequence());
			groups.put(groupId, group);
		}
		return (PBasedSequence)f.exitFunction(group);
	}

	/** The workspace group of node: its "-2003", else its type "-1021"; null when it has neither. */
	private static Object groupIdOf(PBasedModel node)
	{
		Object groupId = (node == null) ? null : node.getProperty("-2003");
		return (groupId == null && node != null) ? node.getProperty("-1021") : groupId;
	}

	private static PBasedRequest groupRequest(String groupId)
	{
		PBasedRequest req = RequestFactory.makeRequest("WORKSPACE", 0, "WORKSPACEREPORT", "");
		PropertySet c = new PropertySet();
		c.putProperty("-2063", groupId);
		req.addConstraints(c);
		req.setUser(UserManager.getCurrentUser());
		return req;
	}

	/** The group that req (run here when null) read; null when the read failed, which is reported. */
	private PBasedSequence readGroup(String groupId, PBasedRequest req)
	{
		Function f = unit.entry(entryOf.Private, "readGroup(String,PBasedRequest)");
		PBasedSequence group = new PBasedSequence();
		group.putProperty("-2063", groupId);
		try
		{
			if (req == null)
			{
				req = groupRequest(groupId);
				req.execute();
			}
			else if (req.getRequestException() != null)
				throw req.getRequestException();
			PBased result = (PBased)req.getResult();
			Sequence rows = (result == null) ? null : (Sequence)result.getProperty("-2082");
			for (int i = 0; rows != null && i < rows.size(); i++)
				addDefinition(group, (Sequence)rows.at(i));
		}
		catch (Exception e)
		{
			report(e);
			group = null;
		}
		return (PBasedSequence)f.exitFunction(group);
	}

	/** Adds the workspace of a WORKSPACEREPORT row in its place ("-2068" order). */
	private static void addDefinition(PBasedSequence group, Sequence row)
	{
		PropertySet def = new PropertySet();
		def.putProperty("-1021", row.at(0));
		def.putProperty("-2002", row.at(0));
		def.putProperty("-1020", row.at(1));
		def.putProperty("-2063", row.at(2));
		def.putProperty("-2080", (row.at(3) == null) ? "" : row.at(3));
		def.putProperty("-2061", row.at(4));
		def.putProperty("-1022", row.at(6));
		def.putProperty("-10101", Boolean.valueOf("Y".equalsIgnoreCase(String.valueOf(row.at(7)))));
		def.putProperty("-2068", Integer.valueOf(number(row.at(8))));
		def.putProperty("-2065", row.at(9));
		for (int i = 0; i < group.size(); i++)
		{
			PBased other = (PBased)group.at(i);
			if (other.getProperty("-1021").equals(def.getProperty("-1021"))
				&& other.getProperty("-1020").equals(def.getProperty("-1020")))
			{
				// the user's copy stands for the global one, which it keeps as "ORIGINAL"
				if (((String)def.getProperty("-2080")).length() > 0)
				{
					def.putProperty("-10101", other.getProperty("-10101"));
					def.putProperty("-2068", other.getProperty("-2068"));
					def.putProperty("ORIGINAL", other);
					group.put(i, def);
				}
				else
					((PropertySet)other).putProperty("ORIGINAL", def);
				return;
			}
		}
		int at = group.size();
		while (at > 0 && number(((PBased)group.at(at - 1)).getProperty("-2068")) > number(def.getProperty("-2068")))
			at--;
		group.insert(at, def);
	}

	private static int number(Object value)
	{
		try
		{
			return (value instanceof Number) ? ((Number)value).intValue() : Integer.parseInt(String.valueOf(value).trim());
		}
		catch (NumberFormatException e)
		{
			return 0;
		}
	}

	/** The workspace of node's group marked default, else its first one; null when it has none. */
	public PBased getDefaultWorkspaceDef(PBasedModel node)
	{
		PBasedSequence group = getWorkspaceGroup(node, false);
		for (int i = 0; i < group.size(); i++)
			if (Boolean.TRUE.equals(((PBased)group.at(i)).getProperty("-10101")))
				return (PBased)group.at(i);
		return group.isEmpty() ? null : (PBased)group.at(0);
	}

	//******************************************************
	// History depth (for the history of the topology views)
	//******************************************************

	public static int getDefaultMaximumHistoryDepth()
	{
		return 10;
	}

	/** cnp.history.depth when it is a positive number, else the default. */
	public static int getConfiguredMaximumHistoryDepth()
	{
		int depth = number(CNPGlobalAppContext.getProperty("cnp.history.depth"));
		return (depth > 0) ? depth : getDefaultMaximumHistoryDepth();
	}

	//******************************************************
	// PartialTopologyRequestor
	//******************************************************

	public void preTopologyRequest(PBasedRequest req)
	{
	}

	/** Children were read: the tree shows them, the node read stays open and the selection stays. */
	public void topologyUpdateComplete(PBasedTree tree)
	{
		if (tree != getTree())
			return;
		Object[] path = (expanding == null) ? null : tree.getPathForNode(expanding);
		expanding = null;
		refreshTree((path != null) ? path[path.length - 1] : tree.getRootNode());
		select(selectedModel);
	}

	public void topologyRequestFailed(Exception ex, boolean fromUpdate)
	{
		report(ex);
	}

	public void topologyRequestComplete(PBasedTree tree)
	{
	}

	public void addNodeReference(PBased node)
	{
	}

	public void removeNodeReference(PBased node)
	{
	}

	public PBased getNodeReference(PBased node)
	{
		PBasedTree tree = getTree();
		return (tree == null) ? null : (PBased)tree.getNode(node);
	}

	public PBased getNodeReference(String id)
	{
		return helper.getNodeReference(id);
	}

	//******************************************************
	// CollapseExpandEventListener
	//******************************************************

	/** A node about to open whose children have not been read yet has them read. */
	public void willExpand(CollapseExpandEvent event)
	{
		Object node = ((javax.swing.tree.TreePath)event.getTarget()).getLastPathComponent();
		if (node instanceof PBased && PartialTopologyHelper.needsChildren((PBased)node))
		{
			expanding = node;
			helper.expandNode((PBased)node);
		}
	}

	public void hasExpanded(CollapseExpandEvent event)
	{
	}

	public void willCollapse(CollapseExpandEvent event)
	{
	}

	public void hasCollapsed(CollapseExpandEvent event)
	{
	}

	/** The "more" node was chosen: the next children of its parent are read. */
	public void moreSelected(CollapseExpandEvent event)
	{
		readPage(event);
	}

	/** A page node was chosen: that page of the children of its parent is read. */
	public void pageSelected(CollapseExpandEvent event)
	{
		readPage(event);
	}

	private void readPage(CollapseExpandEvent event)
	{
		javax.swing.tree.TreePath path = (javax.swing.tree.TreePath)event.getTarget();
		PBased paging = (PBased)path.getLastPathComponent();
		Object parent = path.getParentPath().getLastPathComponent();
		if (!(parent instanceof MutablePBased))
			return;
		Object page = paging.getProperty("-2106");
		helper.setPagingControls(String.valueOf(paging.getProperty("-2107")),
			(page instanceof Number) ? ((Number)page).intValue() : 1);
		((MutablePBased)parent).putProperty("-1057", Boolean.TRUE);
		helper.expandNode((PBased)parent);
	}

	//******************************************************
	// Helpers
	//******************************************************

	/** Hears the user choose a node in the tree. */
	static class NodeSelection implements TreeSelectionListener
	{
		private final Navigator navigator;

		NodeSelection(Navigator navigator)
		{
			this.navigator = navigator;
		}

		public void valueChanged(TreeSelectionEvent e)
		{
			navigator.nodeSelected(navigator.treeAdapter.getSelectedObject());
		}
	}

	/** Shows the node chosen while switches were throttled, once the throttle period is over. */
	static class ThrottledSelection implements ActionListener
	{
		private final Navigator navigator;

		ThrottledSelection(Navigator navigator)
		{
			this.navigator = navigator;
		}

		public void actionPerformed(ActionEvent e)
		{
			Object node = navigator.pendingNode;
			if (node != null && node == navigator.treeAdapter.getSelectedObject())
				navigator.nodeSelected(node);
		}
	}

	/** An assigned view in the view chooser. */
	static class ViewItem
	{
		final PBased view;

		ViewItem(PBased view)
		{
			this.view = view;
		}

		public String toString()
		{
			return NamedAttributeHelper.resolveText(NamedAttributeHelper.getNAME(view, String.valueOf(view.getProperty("-1020"))));
		}
	}

	/** The user chose another view in the view chooser. */
	static class ViewChoice implements ActionListener
	{
		private final Navigator navigator;

		ViewChoice(Navigator navigator)
		{
			this.navigator = navigator;
		}

		public void actionPerformed(ActionEvent e)
		{
			ViewItem item = (ViewItem)navigator.viewChooser.getSelectedItem();
			if (item != null && navigator.context != null && item.view != navigator.context.getViewDef())
				navigator.switchNavigator((String)item.view.getProperty("-1020"), true);
		}
	}

	/** Reads a view's tree off the event thread, then installs it and notifies the navigator. */
	static class ViewReader extends Thread
	{
		private final Navigator navigator;
		private final SGraphContext target;
		private final boolean goHome;

		ViewReader(Navigator navigator, SGraphContext target, boolean goHome)
		{
			super("Navigator view reader");
			setDaemon(true);
			this.navigator = navigator;
			this.target = target;
			this.goHome = goHome;
		}

		public void run()
		{
			Exception failure = null;
			try
			{
				if (target != null && target.getModel() == null)
					target.setModel(target.fetch(null, 2));
				if (target != null)
					target.startEventFeed();
			}
			catch (Exception e)
			{
				failure = e;
			}
			SwingUtilities.invokeLater(new ViewInstall(navigator, target, goHome, failure));
			synchronized (navigator)
			{
				navigator.notifyAll();
			}
		}
	}

	/** A workspace of showWorkspace being read: run shows it (on the event thread) unless another came after it. */
	static class WorkspaceRead implements Runnable
	{
		private final Navigator navigator;
		private final PBasedModel node;
		private final PBased def;
		private final PBasedModel previous;
		private final int historyPlace;
		private PBasedRequest request;

		WorkspaceRead(Navigator navigator, PBasedModel node, PBased def, PBasedModel previous, int historyPlace)
		{
			this.navigator = navigator;
			this.node = node;
			this.def = def;
			this.previous = previous;
			this.historyPlace = historyPlace;
		}

		public void run()
		{
			if (navigator.loading == this)
				navigator.workspaceRead(this);
		}
	}

	/** The workspace group of a node chosen in the tree being read: run shows its default workspace unless another came after it. */
	static class GroupRead extends WorkspaceRead
	{
		GroupRead(Navigator navigator, PBasedModel node, PBasedModel previous)
		{
			super(navigator, node, null, previous, -1);
		}

		public void run()
		{
			if (super.navigator.loading == this)
				super.navigator.groupRead(this);
		}
	}

	/** Shows the situation events read by refreshEvents (on the event thread). */
	static class EventsRead implements Runnable
	{
		private final Navigator navigator;
		private final PBasedTree tree;
		private final PBasedRequest request;

		EventsRead(Navigator navigator, PBasedTree tree, PBasedRequest request)
		{
			this.navigator = navigator;
			this.tree = tree;
			this.request = request;
		}

		public void run()
		{
			navigator.readEvents(tree, request);
			((Component)navigator.treeAdapter.getComponent()).repaint();
		}
	}

	/** Shows a view read by a ViewReader (on the event thread). */
	static class ViewInstall implements Runnable
	{
		private final Navigator navigator;
		private final SGraphContext target;
		private final boolean goHome;
		private final Exception failure;

		ViewInstall(Navigator navigator, SGraphContext target, boolean goHome, Exception failure)
		{
			this.navigator = navigator;
			this.target = target;
			this.goHome = goHome;
			this.failure = failure;
		}

		public void run()
		{
			if (failure != null)
				navigator.report(failure);
			if (target != navigator.context)
				return;
			navigator.ensureInstalled();
			if (goHome)
				navigator.showRoot();
		}
	}

	/** Announces changed nodes to the tree (on the event thread). */
	static class TreeRefresh implements Runnable
	{
		private final TreeAdapter adapter;
		private final Object[] path;

		TreeRefresh(TreeAdapter adapter, Object[] path)
		{
			this.adapter = adapter;
			this.path = path;
		}

		public void run()
		{
			adapter.nodesChanged(path);
		}
	}
}

package candle.fw.pres.dialogs;

import candle.fw.model.ModelEvent;
import candle.fw.model.PBased;
import candle.fw.model.PBasedModel;
import candle.fw.model.PBasedRequest;
import candle.fw.model.PBasedTable;
import candle.fw.model.PBasedTree;
import candle.fw.model.RequestFactory;
import candle.fw.pres.ActionAdapter;
import candle.fw.pres.CollapseExpandEvent;
import candle.fw.pres.CollapseExpandEventListener;
import candle.fw.pres.EditAdapter;
import candle.fw.pres.EditEvent;
import candle.fw.pres.ResourceGroup;
import candle.fw.pres.UIFeedbackMgr;
import candle.fw.pres.WorkspaceActions;
import candle.fw.pres.adapters.PanelAdapter;
import candle.fw.pres.adapters.TreeAdapter;
import candle.fw.resources.KfwBundle;
import candle.fw.util.AffinityHelper;
import candle.kjr.resource.Bundle;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.classOf;
import candle.kjr.trace.entryOf;
import candle.kjr.util.Affinity;

import com.objectspace.jgl.Array;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

/**
 * The situation editor (workspace tool action 250). The navigator holds the installed applications;
 * expanding one lists its situations (SITUATION requests by affinity). Selecting a situation reads
 * its definition, shown in the event-forwarding and distribution tabs; Apply and OK save it. Start,
 * Stop and Delete act on the situations selected in the tree, with a progress window that can pause
 * and cancel. While an editor is open the situation-editor actions of the windows are disabled.
 */
public class SituationPropertiesDialog extends BasePropertiesDialog
{
	static Unit unit = new Unit("SituationPropertiesDialog", "candle.fw.pres.dialogs", "1.0");

	static final ResourceBundle msgBundle = ResourceBundle.getBundle("candle.fw.resources.KfwMessageBundle");
	static final Bundle bundle = KfwBundle.getBundle();
	static final Object[] OPTION_BTNS = {bundle.getString("YES"), bundle.getString("NO")};
	static final Object[] MULT_OPTION_BTNS = {bundle.getString("YES"), bundle.getString("NO"),
		bundle.getString("YESTOALL"), bundle.getString("NOTOALL")};

	private static final String SITUATION = "SITUATION";
	private static final String APPLICATION = "APPLICATION";

	private static final Vector toolAdapters = new Vector();
	private static int instances = 0;

	/** Never set, read only by SituationDefinitionThread (which nothing starts); the situation edited. */
	EditAdapter editAdapter;
	PBasedModel originalData;
	PBasedModel lastModelSelected;
	/** The node to select when the tree is built, the root and the application to expand. */
	Object modelSelected;
	PBased rootModel;
	PBasedModel appNodeModel;
	/** A tree already built for the next population, used once. */
	PBasedTree singleTree;
	/** The tabs of the situation, disabled while the tree loads. */
	final JTabbedPane showSit = new JTabbedPane();
	boolean deleteAction = false;
	boolean bypassFeedback = false;
	boolean populatingTree = false;

	private final TreeAdapter treeAdapter = new TreeAdapter();
	private final SituationTECPanel tecPanel = new SituationTECPanel();
	private final SituationDistributionPanel distributionPanel = new SituationDistributionPanel();
	private final JLabel header = new JLabel(" ");
	private final JButton startButton = new JButton(bundle.getString("SIT_START"));
	private final JButton stopButton = new JButton(bundle.getString("SIT_STOP"));
	private final JButton deleteButton = new JButton(bundle.getString("SIT_DELETE"));

	/** Adds the situation editor (action 250) to the EDIT menu and tool bar of every workspace window. */
	public static void addTool()
	{
		Function f = unit.entry(entryOf.Public, "addTool()");
		ActionAdapter action = new ActionAdapter(null, WorkspaceActions.Action.SITUATION_EDITOR,
			new ResourceGroup("SITUATION_EDITOR"));
		action.setEnabled(true);
		action.putValue("-19006", Boolean.TRUE);
		action.putValue("-19007", Boolean.TRUE);
		action.putValue("-19008", Boolean.TRUE);
		WorkspaceActions.addAction(action);
		f.exit();
	}

	/** Keeps the situation-editor action bound to a window's dispatcher. */
	public static void addToolAdapter(ActionAdapter action)
	{
		toolAdapters.addElement(action);
		action.setEnabled(instances == 0);
	}

	/** The number of situation editors open now. */
	public static int instanceCount()
	{
		return instances;
	}

	private static void setToolsEnabled(boolean enabled)
	{
		for (Enumeration e = toolAdapters.elements(); e.hasMoreElements();)
			((ActionAdapter)e.nextElement()).setEnabled(enabled);
	}

	/** An editor over the window of parent; the applications load in the background. */
	public SituationPropertiesDialog(Container parent)
	{
		super(parent, false, EditButtonPanel.OK | EditButtonPanel.CANCEL | EditButtonPanel.APPLY, true);
		Function f = unit.entry(entryOf.Public, "SituationPropertiesDialog(Container)");
		instances++;
		setToolsEnabled(false);
		setTitle(bundle.getString("SIT_EDITOR_TITLE"));

		treeAdapter.setPopupEnabled(false);
		treeAdapter.addCollapseExpandEventListener(new SituationTreeListener());
		setNavigatorAdapter(treeAdapter);

		ButtonListener buttons = new ButtonListener();
		JPanel top = new JPanel(new BorderLayout());
		top.setBorder(BorderFactory.createEmptyBorder(0, 4, 4, 0));
		JPanel actions = new JPanel(new FlowLayout(FlowLayout.RIGHT, 4, 0));
		JButton[] all = {startButton, stopButton, deleteButton};
		for (int i = 0; i < all.length; i++)
		{
			all[i].addActionListener(buttons);
			all[i].setEnabled(false);
			actions.add(all[i]);
		}
		top.add(header, BorderLayout.CENTER);
		top.add(actions, BorderLayout.EAST);
		addTab(tecPanel);
		addTab(distributionPanel);
		setPresentationAdapter(new PanelAdapter(top), 0);
		setPresentationAdapter(new PanelAdapter(wrap(showSit)), 1);
		layout(true);
		showDefinition();
		dialog.pack();
		dialog.setSize(dialog.getWidth(), 520);

		UIFeedbackMgr.setForegroundBusy((Component)treeAdapter.getComponent(), true, true, true);
		new TreeLoad(this).start((Component)treeAdapter.getComponent());
		f.exit();
	}

	private void addTab(EditAdapter tab)
	{
		ResourceGroup group = tab.createResourceGroup();
		showSit.addTab(group.getText(), (Component)tab.getComponent());
	}

	private static JPanel wrap(JComponent c)
	{
		JPanel p = new JPanel(new BorderLayout());
		p.add(c, BorderLayout.CENTER);
		return p;
	}

	//******************************************************
	// Navigator
	//******************************************************

	/** The root and one node per installed application, each with a placeholder child until expanded. */
	PBasedTree populateSituationTreeModel()
	{
		Function f = unit.entry(entryOf.Public, "populateSituationTreeModel()");
		PBasedTree tree = new PBasedTree();
		PBasedModel root = new PBasedModel("SITUATIONS", "ROOT", bundle.getString("SIT_ROOT"));
		tree.add(root);
		rootModel = root;
		Array apps = AffinityHelper.getInstalledApplicationMap();
		for (int i = 0; apps != null && i < apps.size(); i++)
		{
			String mask = ((Affinity.AppEntry)apps.at(i)).getAppMask();
			try
			{
				PBasedModel app = new PBasedModel(mask, APPLICATION, new Affinity(mask).getApplicationName());
				app.putProperty("-1032", mask);
				tree.addEdge(root, app, null);
				tree.addEdge(app, TreeAdapter.createDummyNode(), null);
			}
			catch (Exception e)
			{
				if (f.isTracing(classOf.Error))
					f.print("Skipped application " + mask + ": " + e);
			}
		}
		return (PBasedTree)f.exitFunction(tree);
	}

	/** Opens the application node appNodeModel, which lists its situations. */
	void expandAppPath(PBasedTree tree)
	{
		PBased app = tree.findFirstNode(appNodeModel);
		if (app != null)
			treeAdapter.expandObject(app);
	}

	/**
	 * Puts the situations sits of affinity under the application node root, in place of its
	 * placeholder, and shows them (path: the nodes from the root down to root).
	 */
	void updateTree(TreeAdapter adapter, Object root, Object path, Array sits, String affinity)
	{
		Function f = unit.entry(entryOf.Public, "updateTree(TreeAdapter,Object,Object,Array,String)");
		PBasedTree tree = (PBasedTree)adapter.getModel();
		for (int i = tree.childNodeCount(root) - 1; i >= 0; i--)
			tree.removeNode(tree.childNodeAt(root, i));
		for (int i = 0; sits != null && i < sits.size(); i++)
		{
			PBased sit = (PBased)sits.at(i);
			String name = (String)sit.getProperty("-1020");
			PBasedModel node = new PBasedModel(name, SITUATION, name);
			for (Enumeration e = sit.propertyNames(); e.hasMoreElements();)
			{
				String key = (String)e.nextElement();
				if (!key.equals("-1021"))
					node.putProperty(key, sit.getProperty(key));
			}
			if (node.getProperty("-1032") == null)
				node.putProperty("-1032", affinity);
			tree.addEdge(root, node, null);
		}
		adapter.nodesChanged((Object[])path);
		adapter.expandObject((PBased)root);
		f.exit();
	}

	/** Lists the situations of an application when it is first expanded. */
	class SituationTreeListener implements CollapseExpandEventListener
	{
		public void willExpand(CollapseExpandEvent event)
		{
			PBasedTree tree = (PBasedTree)treeAdapter.getModel();
			Object node = ((TreePath)event.getTarget()).getLastPathComponent();
			if (populatingTree || tree.childNodeCount(node) != 1 || !TreeAdapter.isDummyNode(tree.childNodeAt(node, 0)))
				return;
			populatingTree = true;
			JTree jtree = (JTree)treeAdapter.getComponent();
			jtree.setEnabled(false);
			showSit.setEnabled(false);
			UIFeedbackMgr.setForegroundBusy(getClientPane(), true, true, true);
			new SituationTreeLoadThread(SituationPropertiesDialog.this, (String)((PBased)node).getProperty("-1032"),
				treeAdapter, node, tree.getPathForNode(node), jtree).start();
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

		public void moreSelected(CollapseExpandEvent event)
		{
		}

		public void pageSelected(CollapseExpandEvent event)
		{
		}
	}

	/** The whole-tree load of an editor (ApplicationTreeLoadThread), for the editor spd. */
	static class TreeLoad
	{
		final SituationPropertiesDialog spd;
		final SituationPropertiesDialog editor;

		TreeLoad(SituationPropertiesDialog dialog)
		{
			spd = dialog;
			editor = dialog;
		}

		void start(Component treeComponent)
		{
			new ApplicationTreeLoadThread(this, treeComponent).start();
		}
	}

	/**
	 * Builds the editor's whole tree (the applications) in the background, shows it with the root
	 * selected, then hands on to FinishApplicationTreeLoad on the event thread.
	 */
	private static class ApplicationTreeLoadThread extends Thread
	{
		final SituationPropertiesDialog.TreeLoad treeLoad;
		final Component navigatorComponent;

		ApplicationTreeLoadThread(SituationPropertiesDialog.TreeLoad load, Component treeComponent)
		{
			treeLoad = load;
			navigatorComponent = treeComponent;
		}

		public void run()
		{
			final PBasedTree tree = treeLoad.spd.populateSituationTreeModel();
			try
			{
				SwingUtilities.invokeAndWait(new Runnable()
				{
					public void run()
					{
						treeLoad.spd.setNavigatorModel(tree);
						((TreeAdapter)treeLoad.spd.getNavigatorAdapter()).selectObject(treeLoad.spd.rootModel, true);
					}
				});
			}
			catch (Exception e)
			{
				// the tree stays as it was; FinishApplicationTreeLoad still clears the busy pointer
			}
			SwingUtilities.invokeLater(new FinishApplicationTreeLoad(this, tree));
		}
	}

	/**
	 * Event-thread step after the situation tree is loaded: expands the application path when one is
	 * set, clears busy feedback, then re-enables showSit when present.
	 */
	private static class FinishApplicationTreeLoad implements Runnable
	{
		private final PBasedTree    sitTree;
		private final ApplicationTreeLoadThread  loadThread;

		FinishApplicationTreeLoad(
				final ApplicationTreeLoadThread _loadThread,
				final PBasedTree _sitTree)
		{
			loadThread = _loadThread;
			sitTree = _sitTree;
		}

		public void run()
		{
			if (loadThread.treeLoad.spd.appNodeModel != null)
			{
				loadThread.treeLoad.editor.expandAppPath(sitTree);
			}
			UIFeedbackMgr.setForegroundBusy(loadThread.navigatorComponent, false, true, true);
			if(loadThread.treeLoad.spd.showSit != null)
				loadThread.treeLoad.spd.showSit.setEnabled(true);
		}
	}

	//******************************************************
	// Selection and editing
	//******************************************************

	/** A situation selected loads its definition in the background; an application is remembered. */
	public void modelSelected(ModelEvent event)
	{
		PBased node = event.getModel();
		if (APPLICATION.equals(node.getProperty("-1021")))
			appNodeModel = (PBasedModel)node;
		if (SITUATION.equals(node.getProperty("-1021")))
		{
			new SelectSituationThread(this, (PBasedModel)node, true, true, false).start();
		}
		else
		{
			lastModelSelected = null;
			showDefinition();
		}
	}

	/**
	 * Reads the definition of the situation sel (a new situation, newSit, is edited as it is) and
	 * shows it on the event thread; modify allows changes, actMod the start, stop and delete actions.
	 */
	void bg_selectSituation(PBasedModel sel, boolean modify, boolean actMod, boolean newSit)
	{
		String name = (String)sel.getProperty("-1022");
		PBasedModel def = newSit ? (PBasedModel)sel.clone() : RequestSituationDefinition(this, name, sel, true, true);
		SwingUtilities.invokeLater(new ShowSituation(sel, def, modify, actMod));
	}

	/** Shows a situation's definition in the tabs (event thread) while it is still the one selected in the tree. */
	class ShowSituation implements Runnable
	{
		private final PBasedModel sel, def;
		private final boolean modify, actMod;

		ShowSituation(PBasedModel sel, PBasedModel def, boolean modify, boolean actMod)
		{
			this.sel = sel;
			this.def = def;
			this.modify = modify;
			this.actMod = actMod;
		}

		public void run()
		{
			TreePath lead = ((JTree)treeAdapter.getComponent()).getLeadSelectionPath();
			if (def == null || getComponent() == null || lead == null || lead.getLastPathComponent() != sel)
				return;
			lastModelSelected = sel;
			tecPanel.setEditModel(def);
			tecPanel.activate();
			tecPanel.updateFromEditState();
			distributionPanel.setEditModel(def);
			distributionPanel.setReadOnly(!modify);
			distributionPanel.updateFromEditState();
			showDefinition();
			startButton.setEnabled(actMod);
			stopButton.setEnabled(actMod);
			deleteButton.setEnabled(actMod);
		}
	}

	/** The header and tabs for the situation edited, or empty ones. */
	void showDefinition()
	{
		boolean shown = lastModelSelected != null;
		showSit.setEnabled(shown);
		showSit.setVisible(shown);
		if (!shown)
		{
			startButton.setEnabled(false);
			stopButton.setEnabled(false);
			deleteButton.setEnabled(false);
		}
		header.setText(shown ? lastModelSelected.getProperty("-1022") + " (" + lastModelSelected.getProperty("-17030") + ")" : " ");
	}

	public void editApply(EditEvent event)
	{
		save();
	}

	public void editOK(EditEvent event)
	{
		if (save())
			end();
	}

	/** Saves the situation edited with the values of both tabs; false when the server refused it. */
	private boolean save()
	{
		PBasedModel def = tecPanel.getEditModel();
		if (lastModelSelected == null || def == null)
			return true;
		tecPanel.updateStateFromComponent();
		distributionPanel.updateStateFromComponent();
		return PutSituationDefinition(this, (String)lastModelSelected.getProperty("-1022"), def, true, false);
	}

	public void cleanup()
	{
		Function f = unit.entry(entryOf.Public, "cleanup()");
		if (getComponent() != null)
		{
			instances--;
			setToolsEnabled(instances == 0);
		}
		tecPanel.cleanup();
		distributionPanel.cleanup();
		super.cleanup();
		f.exit();
	}

	//******************************************************
	// Actions
	//******************************************************

	/** Start, Stop and Delete of the situations selected in the tree. */
	class ButtonListener implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			Vector chosen = new Vector();
			TreePath[] paths = ((JTree)treeAdapter.getComponent()).getSelectionPaths();
			for (int i = 0; paths != null && i < paths.length; i++)
				if (SITUATION.equals(((PBased)paths[i].getLastPathComponent()).getProperty("-1021")))
					chosen.addElement(paths[i].getLastPathComponent());
			if (chosen.isEmpty())
				return;
			ActionStatusDialog status = new ActionStatusDialog(getClientPane(), bundle.getString("SIT_EDITOR_TITLE"));
			status.setVisible(true);
			UIFeedbackMgr.setForegroundBusy(getClientPane(), true, true, true);
			if (e.getSource() == deleteButton)
			{
				PBasedModel[] models = (PBasedModel[])chosen.toArray(new PBasedModel[chosen.size()]);
				new DeleteSituationsThread(SituationPropertiesDialog.this, models.length, models, status,
					(PBasedTree)treeAdapter.getModel(), treeAdapter.getExpandedObjects(), treeAdapter, getClientPane()).start();
				return;
			}
			boolean start = e.getSource() == startButton;
			String[] names = new String[chosen.size()];
			for (int i = 0; i < names.length; i++)
				names[i] = (String)((PBased)chosen.elementAt(i)).getProperty("-1022");
			new SituationActionThread(names.length, status, bundle.getString(start ? "SIT_STARTING" : "SIT_STOPPING"),
				names, SituationPropertiesDialog.this, start ? "START" : "STOP", treeAdapter.getModel(), getClientPane()).start();
		}
	}

	/** Blocks the calling worker while the status window is paused and not canceled. */
	static void pauseOperations(ActionStatusDialog status)
	{
		while (status.wasPaused() && !status.wasCanceled())
		{
			try
			{
				Thread.sleep(200);
			}
			catch (InterruptedException e)
			{
				return;
			}
		}
	}

	/**
	 * Sends action (START, STOP or DELETE) for situation name; true when the server did it.
	 */
	boolean actOnSituation(String action, String name)
	{
		try
		{
			send(action, name);
			return true;
		}
		catch (Exception e)
		{
			SwingUtilities.invokeLater(new ShowState(e.getMessage()));
			return false;
		}
	}

	/**
	 * Starts or stops situation sitName; its node in model (the navigator tree) takes the state
	 * the server answers.
	 */
	static void DoSituationAction(SituationPropertiesDialog spd, String action, String sitName, PBased model)
	{
		try
		{
			PBased result = send(action, sitName);
			PBased node = (model instanceof PBasedTree) ? ((PBasedTree)model).findFirstNode(new PBasedModel(sitName, SITUATION)) : model;
			if (node instanceof PBasedModel && result != null)
				((PBasedModel)node).putProperty("-17030", result.getProperty("-17030"));
			SwingUtilities.invokeLater(spd.new ShowState(null));
		}
		catch (Exception e)
		{
			SwingUtilities.invokeLater(spd.new ShowState(e.getMessage()));
		}
	}

	private static PBased send(String action, String name) throws Exception
	{
		boolean delete = action.equals("DELETE");
		PBasedRequest r = RequestFactory.makeRequest(SITUATION, delete ? 2 : 1, delete ? SITUATION : action, name);
		r.execute();
		return (PBased)r.getResult();
	}

	/** Shows the state of the situation edited and an error text, if any (event thread). */
	class ShowState implements Runnable
	{
		private final String error;

		ShowState(String error)
		{
			this.error = error;
		}

		public void run()
		{
			showDefinition();
			setStatus(error);
			((JTree)treeAdapter.getComponent()).repaint();
		}
	}

	//******************************************************
	// Server requests
	//******************************************************

	/**
	 * The definition of situation name (SITUATION op 0), or null when it cannot be read;
	 * reportErrors shows the error on the editor's status line, busy the busy pointer meanwhile.
	 */
	static PBasedModel RequestSituationDefinition(SituationPropertiesDialog spd, String name, PBasedModel model,
		boolean reportErrors, boolean busy)
	{
		Function f = unit.entry(entryOf.Public, "RequestSituationDefinition");
		if (busy)
			UIFeedbackMgr.setForegroundBusy(spd.getClientPane(), true, true, true);
		PBasedModel def = null;
		try
		{
			PBasedRequest r = RequestFactory.makeRequest(SITUATION, 0, SITUATION, name);
			r.execute();
			PBased result = (PBased)r.getResult();
			def = new PBasedModel();
			for (Enumeration e = result.propertyNames(); e.hasMoreElements();)
			{
				String key = (String)e.nextElement();
				def.putProperty(key, result.getProperty(key));
			}
		}
		catch (Exception e)
		{
			if (reportErrors)
				SwingUtilities.invokeLater(spd.new ShowState(e.getMessage()));
			if (f.isTracing(classOf.Error))
				f.print("Cannot read situation " + name + ": " + e);
		}
		if (busy)
			UIFeedbackMgr.setForegroundBusy(spd.getClientPane(), false, true, true);
		return (PBasedModel)f.exitFunction(def);
	}

	/** Saves model as the definition of situation name (SITUATION op 1); true when saved. */
	static boolean PutSituationDefinition(SituationPropertiesDialog spd, String name, PBasedModel model,
		boolean reportErrors, boolean busy)
	{
		Function f = unit.entry(entryOf.Public, "PutSituationDefinition");
		if (busy)
			UIFeedbackMgr.setForegroundBusy(spd.getClientPane(), true, true, true);
		boolean saved = false;
		try
		{
			PBasedRequest r = RequestFactory.makeRequest(SITUATION, 1, SITUATION, name);
			r.setObject(model);
			r.execute();
			saved = true;
		}
		catch (Exception e)
		{
			if (reportErrors)
				SwingUtilities.invokeLater(spd.new ShowState(e.getMessage()));
			if (f.isTracing(classOf.Error))
				f.print("Cannot save situation " + name + ": " + e);
		}
		if (busy)
			UIFeedbackMgr.setForegroundBusy(spd.getClientPane(), false, true, true);
		return f.exitFunction(saved);
	}

	/** The event servers (index, name, description), or null when they cannot be read. */
	static PBasedTable GetTECServersList()
	{
		try
		{
			PBasedRequest r = RequestFactory.makeRequest(SITUATION, 0, "TECSERVERS", "");
			r.execute();
			return (PBasedTable)r.getResult();
		}
		catch (Exception e)
		{
			return null;
		}
	}
}

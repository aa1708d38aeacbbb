package candle.fw.pres.adapters;

import candle.fw.FW_Globals;
import candle.fw.model.PBased;
import candle.fw.model.PBasedModel;
import candle.fw.model.PBasedSequence;
import candle.fw.model.UserManager;
import candle.fw.pres.ActionAdapter;
import candle.fw.pres.ActionAdapterEvent;
import candle.fw.pres.ActionAdapterListener;
import candle.fw.pres.ActionDispatcher;
import candle.fw.pres.AdapterType;
import candle.fw.pres.AdapterTypeTable;
import candle.fw.pres.CNPClientMgr;
import candle.fw.pres.FrameMgr;
import candle.fw.pres.MenuBarAdapter;
import candle.fw.pres.MenuDefinition;
import candle.fw.pres.Navigator;
import candle.fw.pres.PresentationAdapter;
import candle.fw.pres.PropertiesDialog;
import candle.fw.pres.ResImage;
import candle.fw.pres.ResourceGroup;
import candle.fw.pres.WorkspacePrinter;
import candle.fw.pres.ResString;
import candle.fw.pres.WorkspaceActions;
import candle.fw.pres.dialogs.SituationPropertiesDialog;
import candle.fw.pres.Workplace;
import candle.fw.pres.Workspace;
import candle.fw.pres.dialogs.HistoryConfigurationLauncher;
import candle.fw.pres.dialogs.ManagedSystemListDialog;
import candle.fw.util.CNPAppContext;
import candle.fw.util.CNPGlobalAppContext;
import candle.fw.util.NamedAttributeHelper;
import candle.kjr.help.HelpManager;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.classOf;
import candle.kjr.trace.entryOf;
import candle.kjr.util.FixMessageFormat;
import candle.kjr.util.SoundManager;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.WindowEvent;
import java.util.Enumeration;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

/**
 * A workspace window: menu bar, tool bar and status bar around its Workspace (navigator and
 * views), and the handler of the window's actions (WorkspaceActions ids): new window, save,
 * close, exit, the VIEW toggles (remembered by the Workplace for the session) and the VIEW
 * list of the node's workspaces (ids WORKSPACE_ITEM_BASE - n).
 */
public class WorkspaceFrame extends FrameAdapter implements ActionAdapterListener
{
	static Unit unit = new Unit("WorkspaceFrame", "candle.fw.pres.adapters", "1.0");

	private static final int CASCADE_STEP = 24;

	private final ActionDispatcher dispatcher;
	private final Navigator navigator;
	private final Workspace workspace;
	private PBasedSequence workspaceList;

	/** The first workspace window still open, or null. */
	public static WorkspaceFrame getFirstWorkspaceFrame()
	{
		for (int i = 0; i < FrameMgr.getFrameCount(); i++)
			if (FrameMgr.getFrame(i) instanceof WorkspaceFrame)
				return (WorkspaceFrame)FrameMgr.getFrame(i);
		return null;
	}

	public WorkspaceFrame(CNPAppContext appContext)
	{
		super(appContext);
		Function f = unit.entry(entryOf.Public, "WorkspaceFrame(CNPAppContext)");
		Workplace workplace = Workplace.getWorkplace();

		dispatcher = new ActionDispatcher(this);
		WorkspaceActions.initBaseActions(dispatcher);
		dispatcher.getAction(Integer.valueOf(WorkspaceActions.Action.SHOW_NAVIGATOR))
			.setSelected(flag("-19003"));
		setMenuBar(MenuBarAdapter.make(dispatcher, WorkspaceActions.getBaseMenuDefinition()), true);
		ToolBarAdapter toolBar = new ToolBarAdapter(appContext, dispatcher, WorkspaceActions.getBaseToolBarDefinition());
		((JComponent)toolBar.getLayoutComponent()).setLayout(new WrappingBar());
		setToolBar(toolBar, true);
		showStatusBar(flag("-19001"));
		setImage(ResImage.getImage("NAVIGATOR"));

		navigator = new Navigator(this);
		workspace = new Workspace(this, navigator);
		if (CNPGlobalAppContext.isAuthorModeEnabled())
		{
			// the view types: one chosen, a click on a view puts a new view of the type there
			JPopupMenu types = new JPopupMenu();
			for (Enumeration e = AdapterTypeTable.elements(); e.hasMoreElements();)
			{
				AdapterType type = (AdapterType)e.nextElement();
				types.add(ResString.getString(type.getId())).addActionListener(chosen -> workspace.beginPlacement(type));
			}
			JButton button = new JButton(ResString.getString("NEW_VIEW"));
			button.addActionListener(e -> types.show(button, 0, button.getHeight()));
			toolBar.addSeparator();
			toolBar.addComponent(button);
		}
		CNPClientMgr.register(appContext, this);
		((JFrame)getComponent()).addWindowListener(new FrameEvents(this));
		f.exit();
	}

	private static boolean flag(String id)
	{
		return ((Boolean)Workplace.getWorkplace().getProperty(id, Boolean.TRUE)).booleanValue();
	}

	/**
	 * Shows workspace wsDef of node in navigator view viewId (nulls: the user's first view, its
	 * root node, the node's default workspace) and the window, cascaded from from when given.
	 */
	public void open(String viewId, PBasedModel node, PBased wsDef, FrameAdapter from)
	{
		Function f = unit.entry(entryOf.Public, "open(String,PBasedModel,PBased,FrameAdapter)");
		JFrame frame = (JFrame)getComponent();
		Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
		frame.setSize(Math.min(1024, screen.width), Math.min(720, screen.height));
		if (from != null)
		{
			setCascadeFramePosition(from);
			Rectangle was = ((Component)from.getComponent()).getBounds();
			// without window decorations (no window manager) the cascade step, the title bar
			// height, is 0: step by a title bar's usual height then
			if (frame.getX() == was.x && frame.getY() == was.y)
				frame.setLocation((was.x + CASCADE_STEP + was.width > screen.width) ? 0 : was.x + CASCADE_STEP,
					(was.y + CASCADE_STEP + was.height > screen.height) ? 0 : was.y + CASCADE_STEP);
		}
		else
			frame.setLocationRelativeTo(null);
		frame.setVisible(true);
		if (viewId == null && node == null)
			navigator.goHome();
		else
			navigator.selectWorkspace(viewId, node, wsDef, false, false);
		f.exit();
	}

	public Navigator getNavigator()
	{
		return navigator;
	}

	public Workspace getWorkspace()
	{
		return workspace;
	}

	public ActionDispatcher getDispatcher()
	{
		return dispatcher;
	}

	/** Shows the name of the workspace (marked * while it has unsaved changes) in the title. */
	public void workspaceShown()
	{
		String name = workspace.getName();
		PBasedModel node = workspace.getNode();
		String nodeName = (node == null) ? "" : NamedAttributeHelper.resolveText(NamedAttributeHelper.getNAME(node, ""));
		StringBuffer title = new StringBuffer(name);
		if (workspace.isWorkspaceChanged())
			title.append(" *");
		if (nodeName.length() > 0)
			title.append((title.length() > 0) ? " - " : "").append(nodeName);
		title.append((title.length() > 0) ? " - " : "").append(UserManager.getCurrentUser().getUserId());
		setTitle(title.toString());
	}

	/** The navigator was shown or hidden: the VIEW item follows and the session remembers it. */
	public void navigatorShown(boolean shown)
	{
		dispatcher.getAction(Integer.valueOf(WorkspaceActions.Action.SHOW_NAVIGATOR)).setSelected(shown);
		Workplace.getWorkplace().putProperty("-19003", Boolean.valueOf(shown));
	}

	/** Fills the VIEW workspace list with group, current checked. */
	public void setWorkspaceList(PBasedSequence group, PBased current)
	{
		workspaceList = group;
		MenuDefinition menu = new MenuDefinition();
		menu.putProperty("-1022", ResString.getString("KFW014"));
		for (int i = 0; group != null && i < group.size(); i++)
		{
			PBased def = (PBased)group.at(i);
			int id = WorkspaceActions.Action.WORKSPACE_ITEM_BASE - i;
			ActionAdapter action = new ActionAdapter(dispatcher, id,
				NamedAttributeHelper.resolveText(NamedAttributeHelper.getNAME(def, String.valueOf(def.getProperty("-1020")))));
			action.setSelected(def == current);
			dispatcher.addAction(action);
			menu.addSelectableAction(id);
		}
		getMenuBar().updateMenu(menu);
		// a user's copy of a global workspace may be dropped, a workspace of the user's own deleted
		Object user = (current == null) ? null : current.getProperty("-2080");
		boolean own = user != null && user.toString().length() > 0;
		dispatcher.getAction(Integer.valueOf(WorkspaceActions.Action.RESTORE_ORIGINAL_WORKSPACE))
			.setEnabled(own && current.getProperty("ORIGINAL") != null);
		dispatcher.getAction(Integer.valueOf(WorkspaceActions.Action.DELETE_WORKSPACE))
			.setEnabled(own && current.getProperty("ORIGINAL") == null);
	}

	/** The actions of VIEW › Refresh every, the interval of each its id. */
	private static final int[] INTERVALS = { WorkspaceActions.Action.SECS30, WorkspaceActions.Action.SECS60,
		WorkspaceActions.Action.SECS300, WorkspaceActions.Action.SECS900, WorkspaceActions.Action.SECS3600 };

	/** Enables or disables refresh now and the refresh intervals. */
	public void enableRefreshActions(boolean enable)
	{
		dispatcher.getAction(Integer.valueOf(WorkspaceActions.Action.REFRESH_MODEL)).setEnabled(enable);
		dispatcher.getAction(Integer.valueOf(WorkspaceActions.Action.ON_DEMAND)).setEnabled(enable);
		for (int i = 0; i < INTERVALS.length; i++)
			dispatcher.getAction(Integer.valueOf(INTERVALS[i])).setEnabled(enable);
	}

	/** The refresh interval chosen is checked; pause and resume are offered while views refresh by themselves. */
	private void showRefreshState()
	{
		int interval = workspace.getRefreshInterval();
		boolean paused = workspace.isRefreshPaused();
		for (int i = 0; i < INTERVALS.length; i++)
			dispatcher.getAction(Integer.valueOf(INTERVALS[i])).setSelected(INTERVALS[i] == interval);
		dispatcher.getAction(Integer.valueOf(WorkspaceActions.Action.ON_DEMAND)).setSelected(interval == 0);
		ActionAdapter pauseResume = dispatcher.getAction(Integer.valueOf(WorkspaceActions.Action.PAUSE_RESUME_AUTO_REFRESH));
		pauseResume.setEnabled(interval > 0);
		pauseResume.putValue(javax.swing.Action.NAME, ResString.getString(paused ? "RESUME" : "PAUSE"));
		dispatcher.getAction(Integer.valueOf(WorkspaceActions.Action.PAUSE_AUTO_REFRESH)).setEnabled(interval > 0 && !paused);
		dispatcher.getAction(Integer.valueOf(WorkspaceActions.Action.RESUME_AUTO_REFRESH)).setEnabled(interval > 0 && paused);
	}

	/** The help topic of a HELP menu action, or null. */
	static String helpTopic(int id)
	{
		switch (id)
		{
			case WorkspaceActions.Action.HELP_INDEX: return "kfw.menu.index";
			case WorkspaceActions.Action.HELP_CONTENTS: return "kfw.menu.contents";
			case WorkspaceActions.Action.HELP_WELCOME: return "kfw.menu.welcome";
			case WorkspaceActions.Action.HELP_PROBLEM_DETERMINATION: return "kfw.menu.problemdetermination";
			case WorkspaceActions.Action.HELP_PRODUCT_TOUR: return "kfw.menu.tour";
			case WorkspaceActions.Action.HELP_FAQ: return "kfw.menu.faq";
			case WorkspaceActions.Action.HELP_CNP_USERS: return "kfw.menu.users";
			case WorkspaceActions.Action.HELP_DM_USERS: return "kfw.menu.dmusers";
			case WorkspaceActions.Action.HELP_BESTPRACTICES:
			case WorkspaceActions.Action.HELP_BP_OPAL:
			case WorkspaceActions.Action.HELP_BP_ABSM: return "kfw.menu.bestpractices";
			case WorkspaceActions.Action.HELP_ONLINE_SUPPORT:
			case WorkspaceActions.Action.HELP_IBM_INFO_CENTER:
			case WorkspaceActions.Action.HELP_CONTACTING_IBM_SW_SUPPORT:
			case WorkspaceActions.Action.HELP_TROUBLESHOOTING:
			case WorkspaceActions.Action.HELP_SEARCHING_KNOWLEDGE_DB:
			case WorkspaceActions.Action.HELP_OBTAINING_FIXES: return "kfw.menu.support";
			default: return null;
		}
	}

	/** A help page in a browser frame: a window of its own with a browser view and its tool bar. */
	static void showHelp(String url)
	{
		final BrowserAdapter browser = new BrowserAdapter(url);
		try
		{
			browser.initialize(null);
		}
		catch (Exception e)
		{
			HelpManager.loadTopic(url, null);
			return;
		}
		final JFrame window = new JFrame(ResString.getString("HELP"));
		window.getContentPane().add((Component)browser.buildToolBar().getComponent(), java.awt.BorderLayout.NORTH);
		window.getContentPane().add((Component)browser.getComponent(), java.awt.BorderLayout.CENTER);
		browser.registerComponentListeners();
		window.addWindowListener(new java.awt.event.WindowAdapter()
		{
			public void windowClosing(WindowEvent e)
			{
				window.dispose();
				browser.cleanup();
			}
		});
		window.setSize(640, 520);
		window.setLocationRelativeTo(null);
		window.setVisible(true);
		browser.goHome();
	}

	/** FILE › Trace options: how much the trace writes (kjr.trace "false", "error" or "true"). */
	private void traceOptions()
	{
		String[] levels = { "false", "error", "true" };
		Object[] names = { ResString.getString("TRACE_OFF"), ResString.getString("TRACE_ERRORS"), ResString.getString("TRACE_ALL") };
		int now = java.util.Arrays.asList(levels).indexOf(System.getProperty("kjr.trace", "false"));
		Object chosen = JOptionPane.showInputDialog((Component)getComponent(), ResString.getString("TRACE_LEVEL"),
			ResString.getString("TRACE OPTIONS"), JOptionPane.QUESTION_MESSAGE, null, names, names[Math.max(now, 0)]);
		int level = java.util.Arrays.asList(names).indexOf(chosen);
		if (level >= 0)
			System.setProperty("kjr.trace", levels[level]);
	}

	/** Back (and its list) is offered when there are workspaces to go back to; forward likewise. */
	public void historyChanged(boolean back, boolean forward)
	{
		dispatcher.getAction(Integer.valueOf(WorkspaceActions.Action.BACKWARD)).setEnabled(back);
		dispatcher.getAction(Integer.valueOf(WorkspaceActions.Action.BACKWARD_LIST)).setEnabled(back);
		dispatcher.getAction(Integer.valueOf(WorkspaceActions.Action.FORWARD)).setEnabled(forward);
		dispatcher.getAction(Integer.valueOf(WorkspaceActions.Action.FORWARD_LIST)).setEnabled(forward);
	}

	/** The workspaces back (or forward), nearest first, below the button chosen; the one picked is shown. */
	private void showHistoryList(ActionAdapterEvent event, boolean forward)
	{
		java.util.Vector names = navigator.getHistoryNames(forward);
		JPopupMenu list = new JPopupMenu();
		for (int i = 0; i < names.size(); i++)
		{
			JMenuItem item = new JMenuItem((String)names.elementAt(i));
			item.addActionListener(new HistoryStep(navigator, forward ? i + 1 : -(i + 1)));
			list.add(item);
		}
		Object source = (event.getActionEvent() == null) ? null : event.getActionEvent().getSource();
		Component below = (source instanceof Component && ((Component)source).isShowing())
			? (Component)source : ((JFrame)getComponent()).getContentPane();
		if (names.size() > 0)
			list.show(below, 0, below.getHeight());
	}

	/** An item of the back or forward list: goes that many steps. */
	static class HistoryStep implements java.awt.event.ActionListener
	{
		private final Navigator navigator;
		private final int steps;

		HistoryStep(Navigator navigator, int steps)
		{
			this.navigator = navigator;
			this.steps = steps;
		}

		public void actionPerformed(java.awt.event.ActionEvent e)
		{
			navigator.goThroughHistory(steps);
		}
	}

	/** Stop loading is offered while the views' models are still to come (a closed window has no actions left). */
	public void requestsOutstanding(boolean outstanding)
	{
		ActionAdapter stop = dispatcher.getAction(Integer.valueOf(WorkspaceActions.Action.STOP_REQUEST));
		if (stop != null)
			stop.setEnabled(outstanding);
	}

	/** Puts pane over the window (null: the window's own glass pane again). */
	public void showGlassPane(JPanel pane)
	{
		JFrame frame = (JFrame)getComponent();
		if (pane == null)
		{
			frame.getGlassPane().setVisible(false);
			frame.setGlassPane(getGlassPane());
		}
		else
		{
			frame.setGlassPane(pane);
			pane.setVisible(true);
		}
	}

	//******************************************************
	// Actions
	//******************************************************

	public void actionPerformed(ActionAdapterEvent event)
	{
		Function f = unit.entry(entryOf.Public, "actionPerformed(ActionAdapterEvent)");
		int id = event.getAction();
		boolean selected = ((ActionAdapter)event.getSource()).isSelected();
		switch (id)
		{
			case WorkspaceActions.Action.NEW_WINDOW:
				Workplace.getWorkplace().openWindow(navigator.getViewId(), workspace.getNode(),
					navigator.getCurrentWorkspaceDef(), this);
				break;
			case WorkspaceActions.Action.SAVE_WORKSPACE:
				workspace.save();
				break;
			case WorkspaceActions.Action.BACKWARD:
				navigator.goThroughHistory(-1);
				break;
			case WorkspaceActions.Action.FORWARD:
				navigator.goThroughHistory(1);
				break;
			case WorkspaceActions.Action.BACKWARD_LIST:
			case WorkspaceActions.Action.FORWARD_LIST:
				showHistoryList(event, id == WorkspaceActions.Action.FORWARD_LIST);
				break;
			case WorkspaceActions.Action.SAVE_WORKSPACE_AS:
				workspace.saveAs(null);
				break;
			case WorkspaceActions.Action.RESTORE_ORIGINAL_WORKSPACE:
				workspace.delete(true);
				break;
			case WorkspaceActions.Action.DELETE_WORKSPACE:
				workspace.delete(false);
				break;
			case WorkspaceActions.Action.CLOSE_WINDOW:
				close();
				break;
			case WorkspaceActions.Action.EXIT_CNP:
				exit();
				break;
			case WorkspaceActions.Action.REFRESH_MODEL:
				workspace.refreshModels(0);
				break;
			case WorkspaceActions.Action.SECS30:
			case WorkspaceActions.Action.SECS60:
			case WorkspaceActions.Action.SECS300:
			case WorkspaceActions.Action.SECS900:
			case WorkspaceActions.Action.SECS3600:
			case WorkspaceActions.Action.ON_DEMAND:
				workspace.setRefreshInterval((id == WorkspaceActions.Action.ON_DEMAND) ? 0 : id);
				showRefreshState();
				break;
			case WorkspaceActions.Action.PAUSE_RESUME_AUTO_REFRESH:
			case WorkspaceActions.Action.PAUSE_AUTO_REFRESH:
			case WorkspaceActions.Action.RESUME_AUTO_REFRESH:
				workspace.pauseRefresh((id == WorkspaceActions.Action.PAUSE_RESUME_AUTO_REFRESH)
					? !workspace.isRefreshPaused() : id == WorkspaceActions.Action.PAUSE_AUTO_REFRESH);
				showRefreshState();
				break;
			case WorkspaceActions.Action.STOP_REQUEST:
				workspace.stopRequests();
				break;
			case WorkspaceActions.Action.PRINT_PREVIEW:
				new WorkspacePrinter(((JFrame)getComponent()).getContentPane()).preview();
				break;
			case WorkspaceActions.Action.PRINT_WORKSPACE:
				new WorkspacePrinter(((JFrame)getComponent()).getContentPane()).print();
				break;
			case WorkspaceActions.Action.TRACE_OPTIONS:
				traceOptions();
				break;
			case WorkspaceActions.Action.MUTE_SOUND:
				SoundManager.getManager().setMuted(selected);
				((ActionAdapter)event.getSource()).setResourceGroup(new ResourceGroup(selected ? "SOUND_MUTED" : "MUTE_SOUND"));
				Workplace.getWorkplace().putProperty("-19004", Boolean.valueOf(selected));
				break;
			case WorkspaceActions.Action.RESOLVE_TEXT:
				System.setProperty("kjr.bundle.resolve", selected ? "yes" : "no");
				break;
			case WorkspaceActions.Action.HELP_ABOUT_CNP:
				JOptionPane.showMessageDialog((Component)getComponent(), FixMessageFormat.format(ResString.getString("ABOUT_TEXT"),
					new Object[] { FW_Globals.CLIENT_VERSION, FW_Globals.CLIENT_BUILD_LEVEL }), ResString.getString("ABOUT"),
					JOptionPane.INFORMATION_MESSAGE);
				break;
			case WorkspaceActions.Action.TOOLBAR:
				showToolBar(selected);
				Workplace.getWorkplace().putProperty("-19000", Boolean.valueOf(selected));
				break;
			case WorkspaceActions.Action.STATUS_BAR:
				showStatusBar(selected);
				Workplace.getWorkplace().putProperty("-19001", Boolean.valueOf(selected));
				break;
			case WorkspaceActions.Action.SPLIT_PANE_TOOLBAR:
				if (workspace.getRootAdapter() instanceof SplitterAdapter)
					((SplitterAdapter)workspace.getRootAdapter()).showToolBar(selected);
				Workplace.getWorkplace().putProperty("-19002", Boolean.valueOf(selected));
				break;
			case WorkspaceActions.Action.PROPERTIES:
				showProperties();
				break;
			case WorkspaceActions.Action.SHOW_NAVIGATOR:
				if (selected)
					workspace.restoreNavigator();
				else
					workspace.hideNavigator();
				break;
			case WorkspaceActions.Action.HISTORY_CONFIG:
				HistoryConfigurationLauncher.open((JFrame)getComponent(), getAppContext());
				break;
			case WorkspaceActions.Action.MSL_EDITOR:
				ManagedSystemListDialog msl = ManagedSystemListDialog.make((JFrame)getComponent(), workspace);
				msl.init();
				msl.run();
				break;
			case WorkspaceActions.Action.SITUATION_EDITOR:
				new SituationPropertiesDialog((JFrame)getComponent()).run();
				break;
			default:
				String topic = helpTopic(id);
				if (topic != null)
					showHelp(HelpManager.idToURL(topic));
				else if (id <= WorkspaceActions.Action.WORKSPACE_ITEM_BASE && workspaceList != null
					&& WorkspaceActions.Action.WORKSPACE_ITEM_BASE - id < workspaceList.size())
					switchTo((PBased)workspaceList.at(WorkspaceActions.Action.WORKSPACE_ITEM_BASE - id));
				else if (f.isTracing(classOf.Detail))
					f.print("WorkspaceFrame " + frameAdapterID + ": no handler for action " + id);
				break;
		}
		f.exit();
	}

	/** The view with the focus ("-4301"), else the first view of the workspace that has edit sheets. */
	public PresentationAdapter getSelectedView()
	{
		PresentationAdapter first = null;
		for (Enumeration e = workspace.getContextGroup().findAllAdapters(); e.hasMoreElements();)
		{
			Object a = e.nextElement();
			if (!(a instanceof PresentationAdapter) || !PropertiesDialog.hasSheets((PresentationAdapter)a))
				continue;
			if (Boolean.TRUE.equals(((PresentationAdapter)a).getProperty("-4301")))
				return (PresentationAdapter)a;
			if (first == null)
				first = (PresentationAdapter)a;
		}
		return first;
	}

	/** EDIT › Properties: the properties dialog of the selected view. */
	private void showProperties()
	{
		PresentationAdapter view = getSelectedView();
		if (view != null)
			new PropertiesDialog((java.awt.Container)getComponent(), view).run();
	}

	/** Shows another workspace of the node (VIEW workspace list). */
	private void switchTo(PBased def)
	{
		if (def != navigator.getCurrentWorkspaceDef())
			navigator.selectWorkspace(null, workspace.getNode(), def, true, false);
		workspace.updateMenu();
	}

	/** Closes this window once its changes are saved or dropped; the last window ends the session. */
	public void close()
	{
		if (!workspace.confirmDiscard())
			return;
		dispose();
		if (getFirstWorkspaceFrame() == null)
			Workplace.getWorkplace().exit();
	}

	/** Ends the session once the changes of every window are saved or dropped. */
	private void exit()
	{
		for (int i = 0; i < FrameMgr.getFrameCount(); i++)
			if (FrameMgr.getFrame(i) instanceof WorkspaceFrame
				&& !((WorkspaceFrame)FrameMgr.getFrame(i)).getWorkspace().confirmDiscard())
				return;
		Workplace.getWorkplace().exit();
	}

	/** Takes the window away for good, without asking. */
	public void dispose()
	{
		Function f = unit.entry(entryOf.Public, "dispose()");
		JFrame frame = (JFrame)getComponent();
		workspace.close();
		CNPClientMgr.unregister(getAppContext());
		dispatcher.cleanup();
		cleanup();
		if (frame != null)
			frame.dispose();
		f.exit();
	}

	/** Lays the tool bar out in as many rows as the window's width needs, so that none of its controls is cut off. */
	static class WrappingBar extends FlowLayout
	{
		WrappingBar()
		{
			super(FlowLayout.LEADING, 0, 0);
		}

		public Dimension preferredLayoutSize(Container bar)
		{
			int room = (bar.getParent() == null || bar.getParent().getWidth() == 0) ? Integer.MAX_VALUE : bar.getParent().getWidth();
			Insets in = bar.getInsets();
			int x = 0, width = 0, height = 0, row = 0;
			for (Component c : bar.getComponents())
			{
				if (!c.isVisible())
					continue;
				Dimension d = c.getPreferredSize();
				if (x > 0 && in.left + x + d.width + in.right > room)
				{
					height += row;
					x = row = 0;
				}
				x += d.width;
				width = Math.max(width, x);
				row = Math.max(row, d.height);
			}
			return new Dimension(in.left + width + in.right, in.top + height + row + in.bottom);
		}

		/** A bar whose rows changed with the window's width asks for its new height. */
		public void layoutContainer(Container bar)
		{
			super.layoutContainer(bar);
			if (bar.getHeight() != preferredLayoutSize(bar).height)
				SwingUtilities.invokeLater(((JComponent)bar)::revalidate);
		}
	}

	/** Closing the window from its title bar is CLOSE_WINDOW; using it makes it the active one. */
	static class FrameEvents extends java.awt.event.WindowAdapter
	{
		private final WorkspaceFrame frame;

		FrameEvents(WorkspaceFrame frame)
		{
			this.frame = frame;
		}

		public void windowClosing(WindowEvent e)
		{
			frame.close();
		}

		public void windowActivated(WindowEvent e)
		{
			Workplace.getWorkplace().setActiveFrame(frame);
		}
	}
}

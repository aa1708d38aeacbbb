/*
 * Drives a topology view end to end through the running client. Each test starts the client
 * against the server held by ClientStartTest, places a topology view on the enterprise workspace
 * with dropTopologyView, and waits for it to fill. It then acts on the view through tool-bar
 * buttons, popups, synthetic mouse and key events, or edits to the server's report rows. All Swing
 * reads and writes run through edt, and every step that repopulates the view is followed by
 * awaitPopulated before nodes are read. Node tags are collected into sorted sets, so comparisons
 * ignore the viewer's order.
 */
package candle.fw.pres;

import static candle.fw.pres.ClientStartTest.await;
import static candle.fw.pres.ClientStartTest.edt;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import candle.fw.pres.adapters.TopologyAdapter;
import candle.fw.pres.adapters.WorkspaceFrame;
import com.ibm.ps.tv.api.ATvMetaDataBasedInstance;
import com.ibm.ps.tv.api.TvConnectionLink;
import com.ibm.ps.tv.api.TvNodeForRes;
import com.ibm.ps.tv.api.TvRes;
import com.ibm.ps.tv.api.TvSwingViewer;
import com.ibm.ps.tv.api.TvViewerContentList;

import java.awt.Component;
import java.awt.Point;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import candle.fw.pres.adapters.topo.toolbar.QuickFind;
import com.ibm.tivoli.tep.itmtopo.impl.SharedContextMenu;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/**
 * The topology view placed on the workspace of the physical enterprise item, as the workspace places a view type,
 * filled by the infrastructure plug-in from the stand-in's ITV* reports and driven through its tool bar and viewer.
 */
@Timeout(120)
class TopologyViewTest
{
	/**
	 * JUnit makes a new instance for each test method, so each test gets its own client, which the
	 * AfterEach method stops.
	 */
	final ClientStartTest client = new ClientStartTest();

	@AfterEach
	void stop() throws Exception
	{
		// Runs after every test, whether it passes or fails, so the next test starts with its own
		// server and windows.
		client.stop();
	}

	/** Starts the client, selects the enterprise item and places a topology view over the notepad. */
	TopologyAdapter dropTopologyView() throws Exception
	{
		WorkspaceFrame frame = client.startClient();
		ClientStartTest.selectNode(frame, "PHYSICAL_ENTERPRISE");
		// The workspace name alone is not enough here: the await after it also requires that the
		// shown workspace's node has property "-1020" equal to PHYSICAL_ENTERPRISE before a view
		// is placed.
		ClientStartTest.awaitWorkspace(frame, "Enterprise Notes");
		await("enterprise item's workspace shown", () -> frame.getWorkspace().getNode() != null
			&& "PHYSICAL_ENTERPRISE".equals(frame.getWorkspace().getNode().getProperty("-1020")));
		// Menu, choice and placement click all run in one event-thread task, one after another.
		edt(() -> { // the window's New View button, Topology, then a click on the notepad
			AbstractButton newView = LinkTest.find(((javax.swing.JFrame)frame.getComponent()).getRootPane(),
				AbstractButton.class, b -> "New View".equals(b.getText()));
			newView.doClick(0);
			// Every window is searched, because the popup opened by New View may live in any of
			// them; each showing Topology item that is found is clicked.
			for (java.awt.Window w : java.awt.Window.getWindows()) {
				JMenuItem topology = LinkTest.find(w, JMenuItem.class, i -> i.isShowing() && "Topology".equals(i.getText()));
				if (topology != null)
					topology.doClick(0);
			}
			javax.swing.MenuSelectionManager.defaultManager().clearSelectedPath(); // as the user's click on the item
			JTextArea notes = ClientStartTest.notepads(frame).get(0);
			Component glass = ((javax.swing.JFrame)frame.getComponent()).getGlassPane();
			// The placement click goes to the frame's glass pane, not to the notepad. It lands at
			// the notepad's point (5, 5), converted into glass-pane coordinates, so the new view
			// takes the first notepad's place.
			Point p = SwingUtilities.convertPoint(notes, new Point(5, 5), glass);
			glass.dispatchEvent(new MouseEvent(glass, MouseEvent.MOUSE_CLICKED, 0, 0, p.x, p.y, 1, false, MouseEvent.BUTTON1));
			return null;
		});
		// The view is looked up among the workspace's adapters; assertNotNull fails the test here
		// if the placement created none.
		TopologyAdapter view = edt(() -> topologyView(frame.getWorkspace()));
		assertNotNull(view);
		awaitPopulated(view);
		return view;
	}

	static TopologyAdapter topologyView(Workspace ws)
	{
		// Returns the first TopologyAdapter in the context group's enumeration order, or null when
		// the workspace has none; callers poll it in await until it is non-null.
		for (Enumeration e = ws.getContextGroup().findAllAdapters(); e.hasMoreElements();) {
			Object a = e.nextElement();
			if (a instanceof TopologyAdapter)
				return (TopologyAdapter)a;
		}
		return null;
	}

	static void awaitPopulated(TopologyAdapter view) throws Exception
	{
		// The short sleep gives a population just started by a click or drill-down time to raise
		// its in-progress flag, so the await is less likely to pass on the state left by the
		// previous population.
		Thread.sleep(50);
		// Populated means no population running and a topology view context present; await fails
		// the test if this does not happen in time.
		await("topology populated", () -> !view.isPopulationInProgress() && view.getTopologyViewContext() != null);
	}

	static Set<String> nodes(TopologyAdapter view) throws Exception
	{
		// Every node held by the Swing viewer adds its tag; the TreeSet makes two results compare
		// equal regardless of viewer order and prints them sorted in failure messages.
		return edt(() -> {
			Set<String> tags = new TreeSet<>();
			for (TvNodeForRes n : ((TvSwingViewer)view.getViewer()).nodes())
				tags.add(n.getTag());
			return tags;
		});
	}

	static TvRes res(TopologyAdapter view, String tag) throws Exception
	{
		// Looks the tag up in the model's resource list; callers then read the type or status from
		// the result, which fails with a NullPointerException when the tag is unknown.
		return edt(() -> view.getViewer().getModel().getModelData().getResList().findRes(tag));
	}

	/** The tool-bar button of the action whose resource group is named name. */
	static AbstractButton button(TopologyAdapter view, String name) throws Exception
	{
		return edt(() -> {
			// Actions without a resource group are skipped; the result is null when no action's
			// group name matches, and click turns that into an assertion failure named after the
			// button.
			for (Enumeration e = view.getToolBarAdapter().getActions(); e.hasMoreElements();) {
				ActionAdapter a = (ActionAdapter)e.nextElement();
				if (a.getResourceGroup() != null && name.equals(a.getResourceGroup().getName()))
					return (AbstractButton)a.getComponent();
			}
			return null;
		});
	}

	static boolean enabled(TopologyAdapter view, String name) throws Exception
	{
		AbstractButton b = button(view, name);
		// The button is found first, and its enabled state is then read in a second event-thread
		// task.
		return edt(() -> b.isEnabled());
	}

	static void click(TopologyAdapter view, String name) throws Exception
	{
		AbstractButton b = button(view, name);
		assertNotNull(b, name);
		edt(() -> {
			// doClick without an argument presses for Swing's default short time; callers that
			// expect a repopulation follow it with awaitPopulated.
			b.doClick();
			return null;
		});
	}

	/**
	 * The backbone has seven nodes. REMOTE_BETA, status 0, has a link to the hub with visibility 0
	 * and arrow 1. REMOTE_GAMMA, status 90, has a link with visibility 4. The view's "-1022"
	 * property carries the title.
	 */
	@Test
	void enterpriseViewShowsTheInfrastructureWithStatusAndComputersOnRequest() throws Exception
	{
		TopologyAdapter view = dropTopologyView();
		assertEquals(new TreeSet<>(java.util.Arrays.asList("ALPHA:HD", "ALPHA:SY", "HUB_ALPHA", "Portal Server", "Primary:ALPHA:NT",
			"REMOTE_BETA", "REMOTE_GAMMA")), nodes(view));
		assertEquals("kfw.HUB", res(view, "HUB_ALPHA").getResTypeRefTag());
		assertEquals("kfw.TEMS", res(view, "REMOTE_BETA").getResTypeRefTag());
		assertEquals("kfw.WAREHPRX", res(view, "ALPHA:HD").getResTypeRefTag());
		assertEquals(0L, res(view, "REMOTE_BETA").getStatus());
		assertEquals(90L, res(view, "REMOTE_GAMMA").getStatus());
		assertEquals("Infrastructure Backbone", edt(() -> view.getProperty("-1022")));
		edt(() -> {
			TvViewerContentList model = view.getViewer().getModel().getModelData();
			TvConnectionLink gamma = (TvConnectionLink)model.getConnectionLinkList().find("kfw.ManagedByConnection.REMOTE_GAMMA-HUB_ALPHA");
			TvConnectionLink beta = (TvConnectionLink)model.getConnectionLinkList().find("kfw.ManagedByConnection.REMOTE_BETA-HUB_ALPHA");
			assertEquals(4, gamma.getUIStates().getVisibility(), "offline server ghosted");
			assertEquals(0, beta.getUIStates().getVisibility());
			assertEquals(1L, beta.getNumber("arrow"));
			assertTrue(((java.awt.Container)view.getComponent()).isShowing());
			return null;
		});

		// The computers toggle adds the computer node alpha:N with a managed-by link from each of
		// the three ALPHA agents. Clicking the same button again takes the node away.
		click(view, "infra_toggle_computers");
		awaitPopulated(view);
		assertTrue(nodes(view).contains("alpha:N"), nodes(view).toString());
		edt(() -> {
			TvViewerContentList model = view.getViewer().getModel().getModelData();
			for (String agent : new String[] { "Primary:ALPHA:NT", "ALPHA:HD", "ALPHA:SY" })
				assertNotNull(model.getConnectionLinkList().find("kfw.ManagedByConnection." + agent + "-alpha:N"), agent);
			return null;
		});
		click(view, "infra_toggle_computers");
		awaitPopulated(view);
		assertFalse(nodes(view).contains("alpha:N"));
	}

	static TvSwingViewer viewer(TopologyAdapter view)
	{
		return (TvSwingViewer)view.getViewer();
	}

	/** Nodes of the adapter's current selection. */
	static Set<String> selected(TopologyAdapter view) throws Exception
	{
		// Each element of the selection's node list is cast to ATvMetaDataBasedInstance for its
		// tag; an empty selection yields an empty set.
		return edt(() -> {
			Set<String> tags = new TreeSet<>();
			for (Iterator i = view.getCurrentlySelected().getNodeForResList().iterator(); i.hasNext();)
				tags.add(((ATvMetaDataBasedInstance)i.next()).getTag());
			return tags;
		});
	}

	/** Double-clicks node tag on the graphic. */
	static void doubleClick(TopologyAdapter view, String tag) throws Exception
	{
		edt(() -> {
			JComponent canvas = viewer(view).getCanvas();
			Point p = viewer(view).locationOf(tag);
			// A single MOUSE_CLICKED event with click count 2 stands for the double click; no
			// press or release is sent. locationOf gives the node's point in canvas coordinates.
			canvas.dispatchEvent(new MouseEvent(canvas, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, p.x, p.y, 2, false, MouseEvent.BUTTON1));
			return null;
		});
	}

	/** The popup of node tag (or of the background for null), by a right click on the graphic. */
	static JPopupMenu popup(TopologyAdapter view, String tag) throws Exception
	{
		// For a null tag the point (2, 2) near the canvas corner is used, as the background.
		// rightClick then sends a popup-trigger press there and returns the popup from the menu
		// selection path.
		Point p = edt(() -> tag == null ? new Point(2, 2) : viewer(view).locationOf(tag));
		return WorkspaceActionsTest.rightClick(edt(() -> viewer(view).getCanvas()), p.x, p.y);
	}

	static void choose(JPopupMenu popup, String text) throws Exception
	{
		edt(() -> {
			// Only the popup's direct children are searched, so items inside submenus are not
			// found. The popup is hidden before the item runs, as a real choice would close it.
			for (Component c : popup.getComponents())
				if (c instanceof JMenuItem && text.equals(((JMenuItem)c).getText())) {
					popup.setVisible(false);
					((JMenuItem)c).doClick(0);
					return null;
				}
			throw new AssertionError(text + " not in " + WorkspaceActionsTest.itemTexts(popup));
		});
	}

	/**
	 * Node set expected after drilling into REMOTE_BETA: the server itself and the three agents
	 * below it.
	 */
	static final Set<String> REMOTE_BETA = new TreeSet<>(Arrays.asList("REMOTE_BETA", "beta:LZ", "beta:UD", "delta:LZ"));

	@Test
	void doubleClickDrillsIntoAServerAndBackAndForwardReturn() throws Exception
	{
		TopologyAdapter view = dropTopologyView();
		Set<String> backbone = nodes(view);
		// The double click drills down, and the title changes to "Infrastructure below
		// REMOTE_BETA". Forward is disabled because no step has yet been taken back.
		doubleClick(view, "REMOTE_BETA");
		awaitPopulated(view);
		assertEquals(REMOTE_BETA, nodes(view));
		assertEquals("Infrastructure below REMOTE_BETA", edt(() -> view.getProperty("-1022")));
		assertFalse(enabled(view, "FWD_ARROW"));

		click(view, "BACK_ARROW");
		awaitPopulated(view);
		assertEquals(backbone, nodes(view));
		click(view, "FWD_ARROW");
		awaitPopulated(view);
		assertEquals(REMOTE_BETA, nodes(view));
		// Handing an agent to handleDrillDown returns false, so a double click on an agent is left
		// to other handling.
		assertFalse(edt(() -> SharedContextMenu.handleDrillDown(view, "beta:LZ")), "an agent is no drill-down");
	}

	/**
	 * Drilling down after going back must clear the forward history: Back then returns to the
	 * backbone, which is recognised by its Portal Server node.
	 */
	@Test
	void aNewDrillDownAfterGoingBackDropsTheForwardHistory() throws Exception
	{
		TopologyAdapter view = dropTopologyView();
		doubleClick(view, "REMOTE_BETA");
		awaitPopulated(view);
		click(view, "BACK_ARROW");
		awaitPopulated(view);
		// Here the drill-down goes straight through SharedContextMenu.handleDrillDown, which
		// returns true when it handled the request. epsilon:NT is expected among the nodes below
		// REMOTE_GAMMA.
		assertTrue(edt(() -> SharedContextMenu.handleDrillDown(view, "REMOTE_GAMMA")), "drill-down reported as handled");
		awaitPopulated(view);
		assertTrue(nodes(view).contains("epsilon:NT"));
		assertFalse(enabled(view, "FWD_ARROW"), "no stale forward entry");
		click(view, "BACK_ARROW");
		awaitPopulated(view);
		assertTrue(nodes(view).contains("Portal Server"));
	}

	@Test
	void quickFindSelectsMatchesAndWalksThemWithNextAndPrevious() throws Exception
	{
		TopologyAdapter view = dropTopologyView();
		// The quick-find field is a direct child of the tool-bar component, named QuickFind.NAME;
		// get() throws when it is absent.
		JTextField find = edt(() -> (JTextField)java.util.Arrays.stream(((java.awt.Container)view.getToolBarAdapter().getComponent()).getComponents())
			.filter(c -> QuickFind.NAME.equals(c.getName())).findFirst().get());
		edt(() -> {
			// Setting the text alone selects the matches, with no Enter. The lower-case "remote"
			// selects both REMOTE_BETA and REMOTE_GAMMA.
			find.setText("remote");
			return null;
		});
		assertEquals(new TreeSet<>(Arrays.asList("REMOTE_BETA", "REMOTE_GAMMA")), selected(view));
		assertTrue(enabled(view, "topo_quick_find_next"));
		// Each Next narrows the selection to a single match and steps to another one; Previous
		// goes back to the match selected first.
		click(view, "topo_quick_find_next");
		Set<String> first = selected(view);
		assertEquals(1, first.size());
		click(view, "topo_quick_find_next");
		Set<String> second = selected(view);
		assertEquals(1, second.size());
		assertFalse(first.equals(second));
		click(view, "topo_quick_find_prev");
		assertEquals(first, selected(view));

		edt(() -> {
			// Text matching no node leaves the selection empty.
			find.setText("nosuchsystem");
			return null;
		});
		assertTrue(selected(view).isEmpty());
	}

	@Test
	void popupHidesAndUnhidesAndSwitchesBetweenTableAndGraphic() throws Exception
	{
		TopologyAdapter view = dropTopologyView();
		// The popup of a node includes "Zoom to selection". Hiding the node also hides its
		// managed-by link to HUB_ALPHA, and the status counts then read "1 hidden".
		JPopupMenu objectPopup = popup(view, "ALPHA:SY");
		assertTrue(WorkspaceActionsTest.itemTexts(objectPopup).contains("Zoom to selection"), WorkspaceActionsTest.itemTexts(objectPopup).toString());
		choose(objectPopup, "Hide");
		assertTrue(edt(() -> viewer(view).isHidden("ALPHA:SY")));
		assertTrue(edt(() -> viewer(view).isHidden("kfw.ManagedByConnection.ALPHA:SY-HUB_ALPHA")), "its link hides with it");
		assertTrue(statusCounts(view).contains("1 hidden"), statusCounts(view));

		choose(popup(view, null), "Unhide All");
		assertFalse(edt(() -> viewer(view).isHidden("ALPHA:SY")));
		assertTrue(statusCounts(view).contains("0 hidden"), statusCounts(view));

		// The table has seven rows, one for each backbone node. Columns 0, 1, 2 and 5 are checked
		// by name, and columns 3 and 4 are not checked.
		choose(popup(view, null), "View as Table");
		assertTrue(edt(() -> view.inTableMode()));
		assertEquals(7, (int)edt(() -> viewer(view).getTable().getTable().getRowCount()));
		assertEquals(Arrays.asList("Status", "Name", "Resource Type", "Version"), edt(() -> {
			javax.swing.JTable t = viewer(view).getTable().getTable();
			return Arrays.asList(t.getColumnName(0), t.getColumnName(1), t.getColumnName(2), t.getColumnName(5));
		}));
		// The table has a popup of its own, reached by a right click at (5, 5) on the JTable; its
		// "Graphic view" item switches the mode back.
		JPopupMenu tablePopup = WorkspaceActionsTest.rightClick(edt(() -> viewer(view).getTable().getTable()), 5, 5);
		choose(tablePopup, "Graphic view");
		assertTrue(edt(() -> view.inGraphicMode()));
	}

	/** The counts of the status line (nodes, hidden, selected). */
	static String statusCounts(TopologyAdapter view) throws Exception
	{
		// Slot 1 of the topology panel's status line holds the counts text, for example "1 hidden"
		// after one node was hidden.
		return edt(() -> view.getTopologyPanel().getStatusLine().getSlot(candle.fw.pres.adapters.topo.reuse.RuStatusLine.SLOT_1).getText());
	}

	/**
	 * Computers are shown first, so that the REMOTE_BETA drill-down yields six nodes, one more
	 * than the threshold of 5 picked in the combo box. Saving the threshold leaves the current
	 * graphic alone; only the next drill-down above the threshold opens as a table with six rows.
	 */
	@Test
	void aDrillDownAboveTheThresholdSetInPropertiesShowsATable() throws Exception
	{
		TopologyAdapter view = dropTopologyView();
		click(view, "infra_toggle_computers");
		awaitPopulated(view);
		JDialog dialog = WorkspaceActionsTest.clickForDialog(popup(view, null), "Properties...");
		edt(() -> {
			// With a null name, find returns the first JTabbedPane in the dialog, whose first tab
			// is the Infrastructure sheet.
			JTabbedPane tabs = WorkspaceActionsTest.find(dialog, JTabbedPane.class, null);
			assertEquals("Infrastructure", tabs.getTitleAt(0));
			tabs.setSelectedIndex(0);
			JComboBox box = WorkspaceActionsTest.find((java.awt.Container)tabs.getComponentAt(0), JComboBox.class, null);
			box.setSelectedIndex(1);
			assertEquals("5", box.getSelectedItem().toString());
			WorkspaceActionsTest.button(dialog.getContentPane(), "OK").doClick(0);
			return null;
		});
		assertTrue(edt(() -> view.inGraphicMode()), "the view shown keeps its mode");
		doubleClick(view, "REMOTE_BETA");
		awaitPopulated(view);
		assertEquals(6, nodes(view).size());
		assertTrue(edt(() -> view.inTableMode()));
		assertEquals(6, (int)edt(() -> viewer(view).getTable().getTable().getRowCount()));
	}

	@Test
	void theViewAndItsSettingsAreSavedWithTheWorkspaceAndRestored() throws Exception
	{
		TopologyAdapter view = dropTopologyView();
		WorkspaceFrame frame = WorkspaceFrame.getFirstWorkspaceFrame();
		edt(() -> {
			// Both settings are changed before the save, so the restored view must carry a
			// threshold of 50 and a yellow background.
			com.ibm.tivoli.tep.itmtopo.impl.Util.setThresholdTableMode(view, 50);
			com.ibm.ps.tv.api.TvViewerProperties style = view.getStateViewerProperties();
			style.setColor("bkg.color", new com.ibm.ps.reuse.data.RuColor(java.awt.Color.yellow));
			view.putStateViewerProperties(style);
			return null;
		});
		ClientStartTest.click(frame, WorkspaceActions.Action.SAVE_WORKSPACE);
		// A cleared changed flag shows that the save was done before the exit.
		assertFalse(edt(() -> frame.getWorkspace().isWorkspaceChanged()));
		ClientStartTest.click(frame, WorkspaceActions.Action.EXIT_CNP);

		// A new client session is started against the same server port as SYSADMIN, and its home
		// workspace is opened, which must again be the enterprise workspace with a topology view.
		CNPClientMgr.start("localhost", String.valueOf(client.server.getPort()), "SYSADMIN");
		WorkspaceFrame again = edt(() -> {
			Workplace.getWorkplace().openHomeWorkspace();
			return WorkspaceFrame.getFirstWorkspaceFrame();
		});
		await("restored topology view", () -> "Enterprise Notes".equals(again.getWorkspace().getName()) && topologyView(again.getWorkspace()) != null);
		TopologyAdapter restored = edt(() -> topologyView(again.getWorkspace()));
		awaitPopulated(restored);
		assertEquals(new TreeSet<>(Arrays.asList("ALPHA:HD", "ALPHA:SY", "HUB_ALPHA", "Portal Server",
			"Primary:ALPHA:NT", "REMOTE_BETA", "REMOTE_GAMMA")), nodes(restored));
		assertEquals(50, (int)edt(() -> com.ibm.tivoli.tep.itmtopo.impl.Util.getThresholdTableMode(restored)));
		// The expression yields null when "bkg.color" is not an RuColor, so a wrong type fails the
		// assertEquals instead of throwing a ClassCastException.
		assertEquals(java.awt.Color.yellow, edt(() -> restored.getViewer().getViewerProperties().get("bkg.color") instanceof com.ibm.ps.reuse.data.RuColor
			? ((com.ibm.ps.reuse.data.RuColor)restored.getViewer().getViewerProperties().get("bkg.color")).getColor() : null));
	}

	@Test
	void aChangeOnTheServerShowsInTheViewAndTheNavigator() throws Exception
	{
		TopologyAdapter view = dropTopologyView();
		Thread.sleep(1500);	// the view's event feed has seen the infrastructure once
		// The server's ITVNodes rows are edited directly, under a lock on the list itself, so the
		// add does not race with code that reads the rows under the same lock.
		List<String[]> rows = client.server.getStore().reports.get("ITVNodes").rows;
		synchronized (rows) {
			// The new row is agent ALPHA:UA under HUB_ALPHA; the view must show it with status 0
			// without any refresh by the test.
			rows.add(new String[] { "ALPHA:UA", "HUB_ALPHA", "UA", "V", "Y", "ip.pipe:#10.0.0.11[1918]<NM>alpha</NM>", "06.30.00",
				"****200000000000000000000000000000000000061", "1261217090000000", "WinXP~5.1-SP2" });
		}
		await("new agent shown", () -> ((TvSwingViewer)view.getViewer()).nodes().stream().anyMatch(n -> n.getTag().equals("ALPHA:UA")));
		assertEquals(0L, res(view, "ALPHA:UA").getStatus());

		WorkspaceFrame frame = WorkspaceFrame.getFirstWorkspaceFrame();
		// Removing sys.gamma from the server's MOPHYSICAL nodes must remove it from the navigator
		// too, while sys.beta stays.
		assertTrue(edt(() -> navigatorIds(frame)).contains("sys.gamma"));
		List<standin.server.Store.Node> physical = client.server.getStore().nodes.get("MOPHYSICAL");
		synchronized (physical) {
			physical.removeIf(n -> n.id().equals("sys.gamma"));
		}
		await("navigator item gone", () -> !navigatorIds(frame).contains("sys.gamma"));
		assertTrue(edt(() -> navigatorIds(frame)).contains("sys.beta"));
	}

	/** Ids of the navigator tree's root and its children. */
	static Set<String> navigatorIds(WorkspaceFrame frame)
	{
		// Only the root and its direct children are read, not deeper levels. Each is cast to
		// PBased and its "-1020" property is cast to String.
		javax.swing.tree.TreeModel model = ClientStartTest.tree(frame).getModel();
		Set<String> ids = new TreeSet<>();
		Object root = model.getRoot();
		ids.add((String)((candle.fw.model.PBased)root).getProperty("-1020"));
		for (int i = 0; i < model.getChildCount(root); i++)
			ids.add((String)((candle.fw.model.PBased)model.getChild(root, i)).getProperty("-1020"));
		return ids;
	}

	@Test
	void zoomFitOverviewAndTheSliderChangeTheGraphic() throws Exception
	{
		TopologyAdapter view = dropTopologyView();
		// The zoom slider is the direct tool-bar child that is a ZoomSlider; get() throws when
		// there is none.
		candle.fw.pres.adapters.topo.toolbar.ZoomSlider slider = edt(() -> (candle.fw.pres.adapters.topo.toolbar.ZoomSlider)java.util.Arrays
			.stream(((java.awt.Container)view.getToolBarAdapter().getComponent()).getComponents())
			.filter(c -> c instanceof candle.fw.pres.adapters.topo.toolbar.ZoomSlider).findFirst().get());
		edt(() -> {
			// The slider value is the zoom times 100: 388 gives 3.88, and after Fit to view the
			// slider shows round(zoom × 100), which the status line's slot 2 shows with a percent
			// sign.
			slider.getSlider().setValue(388);
			return null;
		});
		// Each empty edt task waits for the events queued before it, so five rounds let the events
		// posted by the change run before the zoom is read.
		for (int i = 0; i < 5; i++)	// the layout of the drag (scroll bars appear) and the events it posts
			edt(() -> null);
		assertEquals(3.88, (double)edt(() -> viewer(view).getZoom()), 0.001);
		click(view, "topo_fit_to_view");
		double fitted = edt(() -> viewer(view).getZoom());
		assertTrue(fitted < 3.88, "fit zooms the whole graph into the window: " + fitted);
		assertEquals((int)Math.round(fitted * 100), (int)edt(() -> slider.getSlider().getValue()));
		assertTrue(edt(() -> view.getTopologyPanel().getStatusLine().getSlot(candle.fw.pres.adapters.topo.reuse.RuStatusLine.SLOT_2).getText())
			.contains(Math.round(fitted * 100) + "%"));

		click(view, "topo_overview");
		// The Overview window is found by its dialog title; switching to the table must close it.
		await("overview window", () -> HistoryAndManagedSystemListTest.dialog("Overview", d -> true) != null);
		choose(popup(view, null), "View as Table");
		assertFalse(edt(() -> HistoryAndManagedSystemListTest.dialog("Overview", d -> true) != null), "closed on leaving the graphic");
	}
	/**
	 * Ctrl+Page Up multiplies the zoom by 1.25 and Ctrl+Page Down divides it again. For example, a
	 * zoom of 0.8 becomes 1.0 and then 0.8 again, checked to within 0.001.
	 */
	@Test
	void theZoomKeysZoomTheGraphicWhenItsCanvasHasTheFocus() throws Exception
	{
		TopologyAdapter view = dropTopologyView();
		double fitted = edt(() -> viewer(view).getZoom());
		edt(() -> {
			JComponent canvas = viewer(view).getCanvas();
			canvas.dispatchEvent(new KeyEvent(canvas, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), KeyEvent.CTRL_DOWN_MASK,
				KeyEvent.VK_PAGE_UP, KeyEvent.CHAR_UNDEFINED));
			return null;
		});
		assertEquals(fitted * 1.25, (double)edt(() -> viewer(view).getZoom()), 0.001);
		edt(() -> {
			JComponent canvas = viewer(view).getCanvas();
			canvas.dispatchEvent(new KeyEvent(canvas, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), KeyEvent.CTRL_DOWN_MASK,
				KeyEvent.VK_PAGE_DOWN, KeyEvent.CHAR_UNDEFINED));
			return null;
		});
		assertEquals(fitted, (double)edt(() -> viewer(view).getZoom()), 0.001);
	}

	@Test
	void thePropertiesNameTheirControlsAndABackgroundColorRepaintsAllOfTheGraphic() throws Exception
	{
		TopologyAdapter view = dropTopologyView();
		JDialog dialog = WorkspaceActionsTest.clickForDialog(popup(view, null), "Properties...");
		edt(() -> {
			assertNotNull(LinkTest.find(dialog, JComponent.class, c -> c.getBorder() instanceof javax.swing.border.TitledBorder
				&& "Infrastructure".equals(((javax.swing.border.TitledBorder)c.getBorder()).getTitle())), "title of the infrastructure sheet");
			// Tab 1 of the outer tabs is the Style sheet; its own tabs sit at the bottom, which is
			// how they are told apart from the outer ones below.
			LinkTest.find(dialog, JTabbedPane.class, t -> true).setSelectedIndex(1);	// the Style sheet
			return null;
		});
		edt(() -> {
			JTabbedPane style = LinkTest.find(dialog, JTabbedPane.class, t -> t.getTabPlacement() == JTabbedPane.BOTTOM);
			assertEquals(Arrays.asList("Status", "Background"), Arrays.asList(style.getTitleAt(1), style.getTitleAt(2)));
			for (String text : new String[] { "Selection background color", "Selection foreground color" })
				assertNotNull(LinkTest.find((java.awt.Container)style.getComponentAt(0), javax.swing.JLabel.class, l -> text.equals(l.getText())), text);
			assertEquals("Colored status labels", LinkTest.find((java.awt.Container)style.getComponentAt(1), javax.swing.JCheckBox.class, b -> true).getText());
			candle.kjr.swing.ColorValuePane background = LinkTest.find((java.awt.Container)style.getComponentAt(2), candle.kjr.swing.ColorValuePane.class, c -> true);
			assertEquals("Background color", LinkTest.find(background, javax.swing.JLabel.class, l -> true).getText());

			JComponent canvas = viewer(view).getCanvas();
			javax.swing.RepaintManager repaints = javax.swing.RepaintManager.currentManager(canvas);
			// The canvas is marked clean first, so the dirty region read after the color event
			// comes only from that event and must cover the whole canvas.
			repaints.markCompletelyClean(canvas);
			// as a color picked with the pane's button
			((java.beans.PropertyChangeListener)background).propertyChange(new java.beans.PropertyChangeEvent(background, "bkg.color", null, java.awt.Color.yellow));
			assertEquals(new java.awt.Rectangle(0, 0, canvas.getWidth(), canvas.getHeight()), repaints.getDirtyRegion(canvas));
			WorkspaceActionsTest.button(dialog.getContentPane(), "OK").doClick(0);
			return null;
		});
	}

	@Test
	void aNodeWithoutHostInformationShowsNoneInItsTooltip() throws Exception
	{
		// The server is connected before the client starts, so the extra ALPHA:UA row, whose last
		// field is empty, is in place when the view first fills.
		client.server = standin.server.StandIn.connect();
		client.server.getStore().reports.get("ITVNodes").rows.add(new String[] { "ALPHA:UA", "HUB_ALPHA", "UA", "V", "Y",
			"ip.pipe:#10.0.0.11[1918]<NM>alpha</NM>", "06.30.00", "****200000000000000000000000000000000000061", "1261217090000000", "" });
		TopologyAdapter view = dropTopologyView();
		String tooltip = edt(() -> {
			JComponent canvas = viewer(view).getCanvas();
			Point p = viewer(view).locationOf("ALPHA:UA");
			// The tooltip is asked for at the node's location with a MOUSE_MOVED event; it must
			// name the node and must not contain the text "null".
			return canvas.getToolTipText(new MouseEvent(canvas, MouseEvent.MOUSE_MOVED, 0, 0, p.x, p.y, 0, false));
		});
		assertTrue(tooltip.contains("ALPHA:UA") && !tooltip.contains("null"), tooltip);
	}
}

/*
 * Drives the Link Wizard through its pages as a user would, then checks the link records the
 * server's store holds and what following a link does in the running client. Every test starts a
 * client through a ClientStartTest; most then open the wizard from the first notepad's popup and
 * step it with next, button, task, toTarget and chooseTarget. Swing work runs on the event thread
 * through edt. A click that opens a modal dialog is posted with invokeLater and the dialog is then
 * polled for with await, because a modal click blocks until the dialog closes.
 */
package candle.fw.pres;

import static candle.fw.pres.ClientStartTest.await;
import static candle.fw.pres.ClientStartTest.awaitWorkspace;
import static candle.fw.pres.ClientStartTest.edt;
import static candle.fw.pres.ClientStartTest.notepads;
import static candle.fw.pres.ClientStartTest.selectedNode;
import static candle.fw.pres.ClientStartTest.tree;
import static candle.fw.pres.HistoryAndManagedSystemListTest.awaitDialog;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import candle.fw.model.Link;
import candle.fw.model.PBased;
import candle.fw.model.PBasedRequest;
import candle.fw.model.PropertySet;
import candle.fw.model.RequestFactory;
import candle.fw.model.SerializablePropertySet;
import candle.fw.pres.adapters.WorkspaceFrame;
import candle.fw.pres.wizards.ExpressionEditor;
import candle.fw.pres.wizards.LinkWizard;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import standin.server.StandIn;

/**
 * Links made with the Link Wizard, opened from a view's popup (Link To › Link Wizard...), stored on the server
 * stand-in, then followed from the same popup.
 */
@Timeout(180)
class LinkTest
{
	/**
	 * JUnit creates a new instance for each test, so each test gets its own client.
	 * storedLinkOrNull reads its server field, and two tests replace that field before
	 * startClient.
	 */
	final ClientStartTest client = new ClientStartTest();

	@AfterEach
	void stop() throws Exception
	{
		// Disposes any LinkWizard still open on the event thread before the client stops, so a
		// test that fails mid-page leaves no modal wizard behind.
		edt(() -> {
			for (Window w : Window.getWindows())
				if (w instanceof LinkWizard)
					w.dispose();
			return null;
		});
		client.stop();
	}

	@Test
	void absoluteAndRelativeLinksAreStoredAndFollowedToTheirItemAndWorkspace() throws Exception
	{
		WorkspaceFrame frame = client.startClient();
		createLink(frame, "To alpha", "Absolute", "sys.alpha", "System Notes");
		createLink(frame, "To web servers", "Relative", "Logical", "group.web", "System Notes");
		PropertySet stored = storedLink("To alpha");
		// "-2070" and "-2071" are the keys saveLink writes the navigator item type and the
		// workspace under. Here that workspace is the enterprise one the link was made from.
		assertEquals("Enterprise", stored.getProperty("-2070"));
		assertEquals("ws.nav.enterprise", stored.getProperty("-2071"));
		assertEquals("ws.nav.system", stored.getProperty("-2074"));
		// The "-2051" entry holds the Link object, and a link made with Relative stores RELATIVE
		// as its target's selection mode.
		assertEquals("RELATIVE", ((candle.fw.model.Link)storedLink("To web servers").getProperty("-2051")).getTargetId()
			.getProperty("SELECTION_MODE"));

		follow(frame, "To alpha");
		awaitWorkspace(frame, "System Notes");
		assertEquals("sys.alpha", edt(() -> selectedNode(frame)));

		// Moving to another item first means the next follow must change the view as well as the
		// workspace.
		ClientStartTest.selectNode(frame, "enterprise");
		awaitWorkspace(frame, "Enterprise Notes");
		follow(frame, "To web servers"); // in the other navigator view
		// The relative link's target lies in the logical view, so this waits until the navigator's
		// current context reports that view.
		await("logical view", () -> "logical".equals(frame.getNavigator().getCurrentContext().getProperty("-1020")));
		awaitWorkspace(frame, "System Notes");
		assertEquals("group.web", edt(() -> selectedNode(frame)));
	}

	@Test
	void theTargetPagesTreeGetsTheViewsTreeOnTheEventThread() throws Exception
	{
		LinkWizard wizard = openWizard(client.startClient());
		next(wizard); // task: create
		edt(() -> {
			texts(wizard).get(0).setText("To alpha");
			return null;
		});
		next(wizard);
		edt(() -> {
			find(wizard, AbstractButton.class, b -> "Absolute".equals(b.getText())).doClick(0);
			return null;
		});
		// The listener adds from the event thread while await reads from the test thread, hence a
		// thread-safe list. Each entry is "true" or "false" followed by the root's "-1020" value.
		List<String> changes = new java.util.concurrent.CopyOnWriteArrayList<>(); // "<on the event thread> <root id>"
		await("Next > enabled", () -> find(wizard, JButton.class, b -> "Next >".equals(b.getText()) && b.isEnabled()) != null);
		edt(() -> { // the target page reads the view's tree once shown: listen from the start
			find(wizard, JButton.class, b -> "Next >".equals(b.getText())).doClick(0);
			// Registered in the same event-thread task as the click. The page cannot change its
			// tree before the listener exists.
			find(wizard, JTree.class, x -> x.isShowing()).addPropertyChangeListener(JTree.TREE_MODEL_PROPERTY, e -> changes.add(
				SwingUtilities.isEventDispatchThread() + " " + ((PBased)((JTree)e.getSource()).getModel().getRoot()).getProperty("-1020")));
			return null;
		});
		await("the view's tree", () -> changes.stream().anyMatch(c -> c.endsWith(" enterprise")));
		// Fails, listing every change, if any model was set off the event thread.
		assertTrue(changes.stream().allMatch(c -> c.startsWith("true ")), changes.toString());
	}

	@Test
	void aNameTakenByAnotherLinkIsRefusedAndThePageStays() throws Exception
	{
		WorkspaceFrame frame = client.startClient();
		createLink(frame, "To alpha", "Absolute", "sys.alpha", "System Notes");
		LinkWizard wizard = openWizard(frame);
		next(wizard);
		JButton next = edt(() -> {
			texts(wizard).get(0).setText("To alpha");
			return find(wizard, JButton.class, b -> "Next >".equals(b.getText()));
		});
		// A doClick inside edt would block until the modal refusal closed, so the click is posted
		// and the refusal is polled for.
		SwingUtilities.invokeLater(() -> next.doClick(0)); // the refusal is a modal message
		await("refusal", () -> refusal(wizard) != null);
		edt(() -> {
			JDialog refusal = refusal(wizard);
			JOptionPane pane = find(refusal, JOptionPane.class, x -> true);
			assertTrue(String.valueOf(pane.getMessage()).contains("same name"), String.valueOf(pane.getMessage()));
			refusal.dispose();
			return null;
		});
		edt(() -> {
			// The name field still showing "To alpha" proves the wizard did not move past the name
			// page.
			assertEquals("To alpha", texts(wizard).get(0).getText(), "still on the name page");
			return null;
		});
	}

	@Test
	void aLinkIsModifiedAndDeletedWithTheWizard() throws Exception
	{
		client.server = StandIn.connect(); // a user in admin mode is offered the global links only, not his own
		// Removing the permission before startClient means the session starts without admin mode.
		client.server.getStore().users.get("SYSADMIN").permissions.remove("KFW/WORKSPACE/*/ADMINMODE");
		WorkspaceFrame frame = client.startClient();
		createLink(frame, "To alpha", "Absolute", "sys.alpha", "System Notes");
		// The record's "-2079" value is kept to show that the modify step below rewrites this
		// record and creates no new one.
		Object id = storedLink("To alpha").getProperty("-2079");

		LinkWizard wizard = openWizard(frame);
		task(wizard, "Modify an existing link", "To alpha");
		edt(() -> {
			assertEquals("To alpha", texts(wizard).get(0).getText());
			texts(wizard).get(0).setText("To the alpha system");
			return null;
		});
		finish(wizard, "To the alpha system"); // name, parameters, summary
		assertEquals(id, storedLink("To the alpha system").getProperty("-2079"));
		// Renaming leaves no record under the old name, alongside the check above that the id is
		// unchanged.
		assertEquals(null, storedLinkOrNull("To alpha"));
		assertEquals("ws.nav.system", storedLink("To the alpha system").getProperty("-2074"));
		// "-2080" is "SYSADMIN" for this link, while the seeded global record in a later test
		// keeps it empty.
		assertEquals("SYSADMIN", storedLink("To the alpha system").getProperty("-2080"));

		LinkWizard deleting = openWizard(frame);
		task(deleting, "Delete an existing link", "To the alpha system");
		button(deleting, "Finish");
		await("link deleted", () -> storedLinkOrNull("To the alpha system") == null && !deleting.isShowing());
		edt(() -> {
			JMenu linkTo = (JMenu)popupItem(frame, "Link To");
			// Once the only link is deleted, the Link To submenu holds the Link Wizard item alone.
			assertEquals(1, linkTo.getMenuComponentCount(), "only the Link Wizard is left");
			return null;
		});
	}

	@Test
	void aLinkChosenAsTheAnchorOfATablesRowsIsKeptInTheSavedWorkspace() throws Exception
	{
		WorkspaceFrame frame = client.startClient();
		// Writes the record straight to the server, skipping the wizard, so the disk workspace has
		// a link to offer.
		saveLink("Agent", "ws.nav.agent.disk", "lnk.disk", "To the disks"); // as the link wizard saves a link of the disk workspace
		JTable table = new TableViewTest().openDiskTable(frame);
		// A right click at (5, 5), inside the table's first row.
		JPopupMenu popup = WorkspaceActionsTest.rightClick(table, 5, 5);
		assertTrue(edt(() -> find(popup, JMenuItem.class, i -> "Link Anchor...".equals(i.getText())).isEnabled()));
		JDialog dialog = WorkspaceActionsTest.clickForDialog(popup, "Link Anchor...");
		edt(() -> {
			find(dialog, JList.class, x -> true).setSelectedValue("To the disks", false);
			WorkspaceActionsTest.button(dialog.getContentPane(), "OK").doClick(0);
			return null;
		});
		// The id of the workspace's first link, which the anchor dialog listed as "To the disks".
		Object id = edt(() -> ((PBased)frame.getWorkspace().getLinks().at(0)).getProperty("-2079"));
		assertNotNull(id);
		assertEquals(id, edt(() -> anchorLink(frame, table)));
		ClientStartTest.click(frame, WorkspaceActions.Action.SAVE_WORKSPACE);
		// Saving and then exiting lets the restarted client below read the anchor back from the
		// saved workspace.
		ClientStartTest.click(frame, WorkspaceActions.Action.EXIT_CNP);

		WorkspaceFrame again = client.startClient();
		JTable shown = new TableViewTest().openDiskTable(again);
		// The anchor survives the restart: the reopened table's state still names the same link
		// id.
		assertEquals(id, edt(() -> anchorLink(again, shown)));
	}

	/** Saves LINK record id, named name, of workspace (of navigator item type type) on the server, as the link wizard does. */
	static void saveLink(String type, String workspace, String id, String name) throws Exception
	{
		// The request's key joins type and workspace with "~", for example
		// "Agent~ws.nav.agent.disk", and id names the record.
		PBasedRequest save = RequestFactory.makeRequest("LINK", 1, type + "~" + workspace, id);
		SerializablePropertySet record = new SerializablePropertySet();
		record.putProperty("-2070", type);
		record.putProperty("-2071", workspace);
		record.putProperty("-2078", name);
		// An empty Link is enough for the record to be listed and chosen as an anchor.
		record.putProperty("-2051", new Link());
		save.setObject(record);
		save.execute();
	}

	/** The link of the anchor of the view's rows ("-10108" of its "-10109" entry under the view's id). */
	static Object anchorLink(WorkspaceFrame frame, Component view)
	{
		PresentationAdapter adapter = frame.getWorkspace().getAdapter(view);
		PropertySet anchors = (PropertySet)adapter.getState().getProperty("-10109");
		// The anchors set is keyed by the adapter's "-1020" value as a string. A state with no
		// "-10109" set or no entry for the view fails here with a NullPointerException.
		return ((PropertySet)anchors.getProperty(String.valueOf(adapter.getProperty("-1020")))).getProperty("-10108");
	}

	@Test
	void launchInContextOpensTheWorkspaceTheParametersLocate() throws Exception
	{
		WorkspaceFrame frame = client.startClient();
		// type and id without a group: the group is read from the server's workspace report
		new CNPClientMgr.Launch("navigator_id=MOPHYSICAL,hostname=BETA.example.com,workspace_type=System,"
			+ "workspace_id=ws.nav.system", null).start();
		awaitWorkspace(frame, "System Notes");
		// The host name "BETA.example.com" locates the sys.beta item, which ends up selected in
		// the System Notes workspace.
		assertEquals("sys.beta", edt(() -> selectedNode(frame)));
	}

	@Test
	void eventOptionSelectsTheEventsNodeAndShowsTheSituationEventsWorkspace() throws Exception
	{
		WorkspaceFrame frame = client.startClient();
		// The second Launch argument names a situation, a managed system and a further value. The
		// matching event selects the agent.gamma.lz node.
		new CNPClientMgr.Launch(null, "Linux_High_CPU,gamma:LZ,httpd").start();
		await("the events workspace", () -> "Situation Events".equals(frame.getWorkspace().getName()));
		assertEquals("agent.gamma.lz", edt(() -> selectedNode(frame)));

		new CNPClientMgr.Launch(null, "No_Such_Situation,gamma:LZ").start();
		JOptionPane message = SituationEventTest.awaitOption();
		// An unknown situation yields the bundle's EVENT_NOT_FOUND text, which this compares
		// through the same resource bundle.
		assertEquals(java.util.ResourceBundle.getBundle("candle.fw.resources.KfwMessageBundle").getString("EVENT_NOT_FOUND"),
			edt(() -> message.getMessage()));
		edt(() -> {
			SwingUtilities.getWindowAncestor(message).dispose();
			return null;
		});
	}

	@Test
	void dynamicLinksLocateTheirTargetByFiltersAndAskWhenTwoMatch() throws Exception
	{
		WorkspaceFrame frame = client.startClient();
		// This link has a target, so the host filter decides which item it is followed to.
		LinkWizard wizard = toFiltersPage(frame, "To beta", "sys.alpha", "System Notes");
		filter(wizard, "Host name", "'beta.example.com'");
		finish(wizard, "To beta");
		// Made with "Link to no target", so the product-code filter alone finds the items, and two
		// agents match.
		wizard = toFiltersPage(frame, "Linux agents", null, null);
		filter(wizard, "Product code", "'LZ'");
		finish(wizard, "Linux agents");

		follow(frame, "To beta");
		awaitWorkspace(frame, "System Notes");
		assertEquals("sys.beta", edt(() -> selectedNode(frame)));

		ClientStartTest.selectNode(frame, "enterprise");
		awaitWorkspace(frame, "Enterprise Notes");
		follow(frame, "Linux agents");
		// Two matches make the client ask which one to follow, through the "Select Link Target"
		// dialog.
		JDialog chooser = awaitDialog("Select Link Target", d -> true);
		edt(() -> {
			JTree t = find(chooser, JTree.class, x -> true);
			List<String> leaves = new ArrayList<>();
			for (int row = 0; row < t.getRowCount(); row++)
				if (t.getModel().isLeaf(t.getPathForRow(row).getLastPathComponent()))
					leaves.add((String)((PBased)t.getPathForRow(row).getLastPathComponent()).getProperty("-1020"));
			assertEquals(List.of("agent.beta.lz", "agent.gamma.lz"), leaves);
			// The leaves are taken to be the tree's last rows. With 5 rows and 2 leaves, gamma at
			// leaf index 1 sits on row 1 + 5 - 2 = 4.
			int row = leaves.indexOf("agent.gamma.lz") + t.getRowCount() - leaves.size();
			t.setSelectionRow(row);
			java.awt.Rectangle r = t.getRowBounds(row);
			// A press at the row's corner is sent as well as the selection, as a real click would
			// arrive.
			t.dispatchEvent(new MouseEvent(t, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), 0, r.x + 2, r.y + 2, 1,
				false, MouseEvent.BUTTON1));
			find(chooser, JButton.class, b -> "OK".equals(b.getText())).doClick(0);
			return null;
		});
		awaitWorkspace(frame, "Disk Usage"); // the default workspace of the agents' group
		assertEquals("agent.gamma.lz", edt(() -> selectedNode(frame)));
	}

	@Test
	void anExpressionWithAnErrorShowsTheEvaluatorsMessageInTheEditor() throws Exception
	{
		WorkspaceFrame frame = client.startClient();
		LinkWizard wizard = toFiltersPage(frame, "Broken", "sys.alpha", "System Notes");
		ExpressionEditor editor = openEditor(wizard, "Host name");
		JButton evaluate = edt(() -> {
			find(editor, JTextArea.class, x -> true).setText("$nosuch$");
			return find(editor, JButton.class, b -> "Evaluate".equals(b.getText()));
		});
		SwingUtilities.invokeLater(() -> evaluate.doClick(0)); // the value is shown in a modal message
		JDialog result = awaitDialog("Expression Result", d -> true);
		edt(() -> {
			// The error message must be owned by the editor, so it shows over the editor and not
			// over the wizard.
			assertEquals(editor, result.getOwner());
			JOptionPane pane = find(result, JOptionPane.class, x -> true);
			assertEquals(JOptionPane.ERROR_MESSAGE, pane.getMessageType());
			assertTrue(String.valueOf(pane.getMessage()).contains("nosuch"), String.valueOf(pane.getMessage()));
			result.dispose();
			return null;
		});
	}

	@Test
	void aDoubleClickOutsideTheFilterRowsOpensNoEditor() throws Exception
	{
		WorkspaceFrame frame = client.startClient();
		LinkWizard wizard = toFiltersPage(frame, "Outside", "sys.alpha", "System Notes");
		edt(() -> {
			JTable table = find(wizard, JTable.class, x -> x.isShowing());
			// A point 5 pixels below the last row. With 3 rows of 16 pixels, y is 53.
			int below = table.getRowCount() * table.getRowHeight() + 5;
			// A click count of 2 makes this a double click.
			table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 5, below, 2,
				false, MouseEvent.BUTTON1));
			return null;
		});
		assertEquals(null, edt(() -> shown(ExpressionEditor.class)));
	}

	@Test
	void aTargetInAnotherNavigatorViewIsSelectedInThatView() throws Exception
	{
		WorkspaceFrame frame = client.startClient();
		LinkWizard wizard = toFiltersPage(frame, "Beta by host", null, null);
		filter(wizard, "Host name", "'beta.example.com'");
		finish(wizard, "Beta by host");
		edt(() -> {
			// The navigator's view box is the combo box with exactly two items, and index 1 is
			// Logical.
			JComboBox views = find((Container)frame.getComponent(), JComboBox.class, c -> c.getItemCount() == 2);
			views.setSelectedIndex(1); // Logical
			return null;
		});
		// Waits until the logical view's tree is loaded and shows group.web on row 1, so the
		// follow starts from that view.
		await("the logical view's root", () -> "logical".equals(frame.getNavigator().getViewId())
			&& frame.getNavigator().getSelectedModel() != null && tree(frame).getRowCount() > 1
			&& "group.web".equals(((PBased)tree(frame).getPathForRow(1).getLastPathComponent()).getProperty("-1020")));
		awaitWorkspace(frame, "Enterprise Notes");

		follow(frame, "Beta by host"); // no target workspace: beta is only in the physical view
		awaitWorkspace(frame, "System Notes");
		// The target is only in the physical view, so following the link switches the navigator
		// back to MOPHYSICAL.
		assertEquals("MOPHYSICAL", edt(() -> frame.getNavigator().getViewId()));
		assertEquals("sys.beta", edt(() -> selectedNode(frame)));

		// Launch parameters can also switch the view back and select an item by its id.
		new CNPClientMgr.Launch("navigator_id=logical,object_id=group.web", null).start();
		await("group.web in the logical view", () -> "logical".equals(frame.getNavigator().getViewId())
			&& tree(frame).getSelectionPath() != null && "group.web".equals(selectedNode(frame)));
		awaitWorkspace(frame, "System Notes");
	}

	@Test
	void theTargetPageDropsTheTreeOfAViewNoLongerChosen() throws Exception
	{
		WorkspaceFrame frame = client.startClient();
		// a large physical tree: its answers come after the logical view's
		client.server.getStore().nodes.get("MOPHYSICAL").get(0).properties.putProperty("-9999", "x".repeat(4_000_000));
		LinkWizard wizard = openWizard(frame);
		next(wizard); // task: create
		edt(() -> {
			texts(wizard).get(0).setText("To web servers");
			return null;
		});
		next(wizard);
		edt(() -> {
			find(wizard, AbstractButton.class, b -> "Absolute".equals(b.getText())).doClick(0);
			return null;
		});
		await("Next > enabled", () -> find(wizard, JButton.class, b -> "Next >".equals(b.getText()) && b.isEnabled()) != null);
		edt(() -> { // the target page reads the physical view's tree once shown; Logical is chosen before it arrives
			find(wizard, JButton.class, b -> "Next >".equals(b.getText())).doClick(0);
			// Logical is chosen in the same event-thread task as the page change, before the
			// physical tree can arrive.
			find(wizard, JComboBox.class, x -> x.isShowing()).setSelectedIndex(1);
			return null;
		});
		// Waits until no thread whose name starts with "PBasedRequest TOPOLOGY" is alive, so both
		// trees' requests have ended.
		await("the views' trees", () -> Thread.getAllStackTraces().keySet().stream()
			.noneMatch(t -> t.getName().startsWith("PBasedRequest TOPOLOGY")));
		edt(() -> {
			assertEquals("Logical", String.valueOf(find(wizard, JComboBox.class, x -> x.isShowing()).getSelectedItem()));
			javax.swing.tree.TreeModel shown = find(wizard, JTree.class, x -> x.isShowing()).getModel();
			// The shown model is the logical tree, whose root has one child, group.web. A late
			// physical tree would have replaced it.
			assertEquals(1, shown.getChildCount(shown.getRoot()));
			assertEquals("group.web", ((PBased)shown.getChild(shown.getRoot(), 0)).getProperty("-1020"));
			return null;
		});
	}

	@Test
	void aLinkCreatedAfterGoingBackFromModifyingAnotherTakesNoneOfItsParameters() throws Exception
	{
		client.server = StandIn.connect(); // his own links are offered for modifying
		client.server.getStore().users.get("SYSADMIN").permissions.remove("KFW/WORKSPACE/*/ADMINMODE");
		WorkspaceFrame frame = client.startClient();
		LinkWizard wizard = openWizard(frame);
		toTarget(wizard, "With a parameter", "Absolute");
		chooseTarget(wizard, "sys.alpha", "System Notes");
		next(wizard); // the parameters
		// Polls because the parameters table fills after the page is shown.
		await("parameters", () -> rows(find(wizard, JTable.class, x -> x.isShowing())).contains("System notes"));
		filter(wizard, "System notes", "'x'");
		// Once the parameter has an expression, Remove is enabled for it.
		assertTrue(edt(() -> find(wizard, JButton.class, b -> b.isShowing() && "Remove".equals(b.getText())).isEnabled()));
		next(wizard);
		button(wizard, "Finish");
		await("link stored", () -> storedLinkOrNull("With a parameter") != null && !wizard.isShowing());
		// The stored link keeps the one parameter given above.
		assertEquals(1, propertyAssigns("With a parameter").size());

		LinkWizard again = openWizard(frame);
		task(again, "Modify an existing link", "With a parameter");
		button(again, "< Back");
		// Back from the name page to the links list, then back to the task page, where toTarget
		// chooses Create.
		button(again, "< Back");
		toTarget(again, "Without parameters", "Absolute");
		chooseTarget(again, "sys.alpha", "System Notes");
		finish(again, "Without parameters");
		// The new link starts from no parameters, so none of the modified link's assignments come
		// with it.
		assertEquals(0, propertyAssigns("Without parameters").size());
	}

	candle.fw.model.PBasedList propertyAssigns(String link)
	{
		// Reads the PROPERTY_ASSIGNS list of the Link kept under "-2051" of the named record. It
		// fails if the record is missing.
		return (candle.fw.model.PBasedList)((Link)storedLink(link).getProperty("-2051")).getProperty("PROPERTY_ASSIGNS");
	}

	@Test
	void aLinkRecordTheServerHeldTakesItsNameAndIsModifiedAndDeletedInItsPlace() throws Exception
	{
		WorkspaceFrame frame = client.startClient();
		ClientStartTest.click(frame, WorkspaceActions.Action.WORKSPACE_ITEM_BASE - 1);
		awaitWorkspace(frame, "Enterprise Review"); // holds the seed's LINK record "To the system notes"
		LinkWizard wizard = openWizard(frame);
		next(wizard);
		JButton next = edt(() -> {
			texts(wizard).get(0).setText("To the system notes");
			return find(wizard, JButton.class, b -> "Next >".equals(b.getText()));
		});
		// The name belongs to the record the server already holds, so the click brings up the
		// modal refusal.
		SwingUtilities.invokeLater(() -> next.doClick(0));
		await("refusal", () -> refusal(wizard) != null);
		edt(() -> { refusal(wizard).dispose(); return null; });

		button(wizard, "< Back"); // the global record, seeded without a description, is modified in its place
		task(wizard, "Modify an existing link", "To the system notes");
		edt(() -> { texts(wizard).get(0).setText("To the notes of the system"); return null; });
		next(wizard); // the parameters: named groups, the target workspace's views
		await("parameters", () -> rows(find(wizard, JTable.class, x -> x.isShowing()))
			.containsAll(List.of("Link parameters", "Symbols", "Target views", "System notes")));
		next(wizard);
		// The summary names the target's workspace, view and item on one line.
		await("summary", () -> find(wizard, JTextArea.class, x -> x.isShowing()).getText().contains("Target: System Notes (MOPHYSICAL: sys.gamma)\n"));
		button(wizard, "Finish");
		await("link modified", () -> storedLinkOrNull("To the notes of the system") != null && !wizard.isShowing());
		assertEquals(null, storedLinkOrNull("To the system notes"));
		// The seeded global record keeps an empty "-2080" after modification, unlike the user's
		// own link above.
		assertEquals("", storedLink("To the notes of the system").getProperty("-2080"));

		LinkWizard deleting = openWizard(frame);
		task(deleting, "Delete an existing link", "To the notes of the system");
		button(deleting, "Finish");
		await("link deleted", () -> storedLinkOrNull("To the notes of the system") == null && !deleting.isShowing());
	}

	/** The texts of the table's first column. */
	static List<Object> rows(JTable table)
	{
		List<Object> rows = new ArrayList<>();
		// A null table yields an empty list, so await can poll before the page's table is shown.
		for (int row = 0; table != null && row < table.getRowCount(); row++)
			rows.add(table.getValueAt(row, 0));
		return rows;
	}

	//******************************************************
	// Helpers
	//******************************************************

	/** Create, name, Dynamic, then target (none when node is null): the wizard on its filters page. */
	LinkWizard toFiltersPage(WorkspaceFrame frame, String name, String node, String workspace) throws Exception
	{
		LinkWizard wizard = openWizard(frame);
		next(wizard);
		edt(() -> {
			texts(wizard).get(0).setText(name);
			return null;
		});
		next(wizard);
		next(wizard); // dynamic is the default type
		if (node != null)
			chooseTarget(wizard, node, workspace);
		else
			edt(() -> {
				// With no node, the link is made without a target by ticking "Link to no target".
				find(wizard, JCheckBox.class, b -> b.isShowing() && "Link to no target".equals(b.getText())).doClick(0);
				return null;
			});
		next(wizard);
		// Returns once a table is showing, which is the filters page.
		await("filters", () -> find(wizard, JTable.class, x -> x.isShowing()) != null);
		return wizard;
	}

	/** Gives filter (its name in the table) the expression with the expression editor. */
	static void filter(LinkWizard wizard, String filter, String expression) throws Exception
	{
		ExpressionEditor editor = openEditor(wizard, filter);
		edt(() -> {
			// expression replaces the editor's whole text, and OK closes the editor.
			find(editor, JTextArea.class, x -> true).setText(expression);
			find(editor, JButton.class, b -> "OK".equals(b.getText())).doClick(0);
			return null;
		});
		// The expression is taken only when the editor has closed.
		await("filter " + filter, () -> shown(ExpressionEditor.class) == null);
	}

	/** Selects filter in the filters table and clicks Modify...: the expression editor once shown. */
	static ExpressionEditor openEditor(LinkWizard wizard, String filter) throws Exception
	{
		JButton modify = edt(() -> {
			JTable table = find(wizard, JTable.class, x -> x.isShowing());
			for (int row = 0; row < table.getRowCount(); row++)
				if (filter.equals(table.getValueAt(row, 0)))
					table.setRowSelectionInterval(row, row);
			return find(wizard, JButton.class, b -> b.isShowing() && "Modify...".equals(b.getText()));
		});
		// The editor is modal, so the click is posted and the editor polled for.
		SwingUtilities.invokeLater(() -> modify.doClick(0)); // modal
		await("expression editor", () -> shown(ExpressionEditor.class) != null);
		return edt(() -> shown(ExpressionEditor.class));
	}

	/** Next twice (to the parameters and the summary), Finish; waits for the link to be on the server. */
	void finish(LinkWizard wizard, String name) throws Exception
	{
		next(wizard);
		next(wizard);
		button(wizard, "Finish");
		// Also waits for the wizard to close, so the next wizard opened is not confused with this
		// one.
		await("link " + name + " stored", () -> storedLinkOrNull(name) != null && !wizard.isShowing());
	}

	static <T extends Window> T shown(Class<T> type)
	{
		// Returns the first showing window of the type in Window.getWindows order, or null.
		for (Window w : Window.getWindows())
			if (type.isInstance(w) && w.isShowing())
				return type.cast(w);
		return null;
	}

	/** The message the wizard shows over itself. */
	static JDialog refusal(LinkWizard wizard)
	{
		// Only windows the wizard owns are searched, so dialogs over other windows are ignored.
		for (Window w : wizard.getOwnedWindows())
			if (w instanceof JDialog && w.isShowing())
				return (JDialog)w;
		return null;
	}

	/** On the task page task (its button's text), then link name chosen on the links page. */
	static void task(LinkWizard wizard, String task, String name) throws Exception
	{
		edt(() -> {
			find(wizard, AbstractButton.class, b -> task.equals(b.getText())).doClick(0);
			return null;
		});
		next(wizard);
		// Retries until name is listed, selecting its row in the same pass before Next is pressed.
		await("link " + name + " listed", () -> {
			JTable table = find(wizard, JTable.class, x -> x.isShowing());
			for (int row = 0; table != null && row < table.getRowCount(); row++)
				if (name.equals(table.getValueAt(row, 0))) {
					table.setRowSelectionInterval(row, row);
					return true;
				}
			return false;
		});
		next(wizard);
	}

	/** Chooses link name in Link To of the notepad's popup. */
	static void follow(WorkspaceFrame frame, String name) throws Exception
	{
		edt(() -> {
			// doClick runs the item's action as a user's choice would.
			popupItem(frame, "Link To", name).doClick(0);
			return null;
		});
	}

	/** Creates a link of type (the type page's button text) to workspace of node with the Link Wizard. */
	void createLink(WorkspaceFrame frame, String name, String type, String node, String workspace) throws Exception
	{
		// A null view keeps the navigator view the wizard shows.
		createLink(frame, name, type, null, node, workspace);
	}

	/** The same in navigator view (its name; null: the one shown). */
	void createLink(WorkspaceFrame frame, String name, String type, String view, String node, String workspace)
		throws Exception
	{
		LinkWizard wizard = openWizard(frame);
		toTarget(wizard, name, type);
		chooseTarget(wizard, view, node, workspace);
		finish(wizard, name);
	}

	/** From the task page: create, name, type (the type page's button text); the wizard on its target page. */
	static void toTarget(LinkWizard wizard, String name, String type) throws Exception
	{
		edt(() -> {
			find(wizard, AbstractButton.class, b -> "Create a new link".equals(b.getText())).doClick(0);
			return null;
		});
		next(wizard);
		edt(() -> {
			texts(wizard).get(0).setText(name);
			return null;
		});
		next(wizard);
		edt(() -> {
			find(wizard, AbstractButton.class, b -> type.equals(b.getText())).doClick(0);
			return null;
		});
		next(wizard);
	}

	/** Link To › Link Wizard... in the popup of the first notepad; the wizard once shown. */
	static LinkWizard openWizard(WorkspaceFrame frame) throws Exception
	{
		JMenuItem item = edt(() -> popupItem(frame, "Link To", "Link Wizard..."));
		SwingUtilities.invokeLater(() -> item.doClick(0)); // modal: returns when the wizard closes
		await("link wizard", () -> shown(LinkWizard.class) != null);
		// Read again on the event thread once the wizard is showing.
		return edt(() -> shown(LinkWizard.class));
	}

	/** The item at path (menu texts) of the popup a right click on the first notepad opens. */
	static JMenuItem popupItem(WorkspaceFrame frame, String... path)
	{
		Component view = notepads(frame).get(0);
		PresentationAdapter adapter = frame.getWorkspace().getAdapter(view);
		Component c = (Component)adapter.getComponent();
		// A synthetic right-button press with the popup-trigger flag set, at (5, 5) in the view's
		// component.
		c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
			InputEvent.BUTTON3_DOWN_MASK, 5, 5, 1, true, MouseEvent.BUTTON3));
		JPopupMenu popup = null;
		// The first showing popup found in any window is used.
		for (Window w : Window.getWindows())
			if (popup == null && w.isShowing())
				popup = find(w, JPopupMenu.class, p -> p.isShowing());
		assertNotNull(popup, "no popup");
		Component[] items = popup.getComponents();
		JMenuItem found = null;
		// Each path step searches the current level's items, and the last match wins. A JMenu step
		// moves the search into that menu's items.
		for (int i = 0; i < path.length; i++) {
			found = null;
			for (Component item : items)
				if (item instanceof JMenuItem && path[i].equals(((JMenuItem)item).getText()))
					found = (JMenuItem)item;
			assertNotNull(found, "no item " + path[i]);
			if (found instanceof JMenu)
				items = ((JMenu)found).getMenuComponents();
		}
		// Hidden so that the next call opens a fresh popup. doClick still works on the returned
		// item.
		popup.setVisible(false);
		return found;
	}

	static void next(LinkWizard wizard) throws Exception
	{
		button(wizard, "Next >");
	}

	/** Clicks the wizard's button text once it is enabled. */
	static void button(Container in, String text) throws Exception
	{
		// Waits until a button with that text is enabled, then finds it again on the event thread
		// to click it.
		await(text + " enabled", () -> find(in, JButton.class, b -> text.equals(b.getText()) && b.isEnabled()) != null);
		edt(() -> {
			find(in, JButton.class, b -> text.equals(b.getText())).doClick(0);
			return null;
		});
	}

	/** On the target page: node in the navigator tree, then workspace in the list of its workspaces. */
	static void chooseTarget(LinkWizard wizard, String node, String workspace) throws Exception
	{
		chooseTarget(wizard, null, node, workspace);
	}

	/**
	 * The same in navigator view (its name in the combo box; null: the one shown), chosen again while its node is
	 * missing.
	 */
	static void chooseTarget(LinkWizard wizard, String view, String node, String workspace) throws Exception
	{
		// One-element arrays act as counters the lambda can change between polls.
		int[] missing = { 0 };
		// the tree is read again when a node expands: select until the choice holds twice in a row
		int[] held = { 0 };
		String[] state = { "" };
		try {
		await(node + " / " + workspace, () -> {
			JTree t = find(wizard, JTree.class, x -> x.isShowing());
			JList list = find(wizard, JList.class, x -> x.isShowing());
			if (t == null || list == null)
				return false;
			TreePath selected = t.getSelectionPath();
			StringBuilder b = new StringBuilder("rows:");
			for (int row = 0; row < t.getRowCount(); row++)
				b.append(' ').append(t.getPathForRow(row).getLastPathComponent()).append(t.isCollapsed(row) ? "+" : "");
			b.append(" sel ").append(selected).append(" list ").append(list.getModel().getSize()).append(' ').append(list.getSelectedValue());
			state[0] = b.toString();
			// The choice holds when the selected node's "-1020" equals node and the list's
			// selected value reads as workspace.
			boolean chosen = selected != null && node.equals(((PBased)selected.getLastPathComponent()).getProperty("-1020"))
				&& workspace.equals(String.valueOf(list.getSelectedValue()));
			held[0] = chosen ? held[0] + 1 : 0;
			if (chosen)
				return held[0] > 2;
			int found = -1;
			for (int row = 0; row < t.getRowCount() && found < 0; row++)
				if (node.equals(((PBased)t.getPathForRow(row).getLastPathComponent()).getProperty("-1020")))
					found = row;
			if (found < 0) {
				boolean expanded = false;
				for (int row = 0; row < t.getRowCount() && !expanded; row++)
					if (t.isCollapsed(row) && !t.getModel().isLeaf(t.getPathForRow(row).getLastPathComponent())) {
						t.expandRow(row);
						expanded = true;
					}
				JComboBox views = find(wizard, JComboBox.class, x -> x.isShowing());
				// When node is missing and nothing is left to expand, the view is chosen again on
				// polls 0, 20, 40 and so on. Switching to another index and back makes the view be
				// chosen anew.
				if (view != null && !expanded && missing[0]++ % 20 == 0)
					for (int i = views.getItemCount() - 1; i >= 0; i--)
						if (view.equals(String.valueOf(views.getItemAt(i)))) {
							views.setSelectedIndex(i == 0 ? 1 : 0);
							views.setSelectedIndex(i);
						}
				return false;
			}
			t.clearSelection(); // selecting again lists the node's workspaces again
			t.setSelectionRow(found);
			for (int i = 0; i < list.getModel().getSize(); i++)
				if (workspace.equals(String.valueOf(list.getModel().getElementAt(i))))
					list.setSelectedIndex(i);
			// Returns false so the next poll checks whether the selection held.
			return false;
		});
		} catch (AssertionError e) {
			// The message gains the last state recorded: the tree's rows, the selection and the
			// list's size and selected value.
			throw new AssertionError(e.getMessage() + ": " + state[0]);
		}
	}

	PropertySet storedLink(String name)
	{
		PropertySet link = storedLinkOrNull(name);
		assertNotNull(link, "no link " + name + " on the server");
		return link;
	}

	PropertySet storedLinkOrNull(String name)
	{
		try {
			// Iterates over a copy, because the store may be written while the test reads it.
			for (PropertySet link : new ArrayList<>(client.server.getStore().links.values()))
				if (name.equals(link.getProperty("-2078")))
					return link;
		} catch (java.util.ConcurrentModificationException e) {
			// stored while read: the next poll sees it
		}
		return null;
	}

	static List<JTextField> texts(Container in)
	{
		List<JTextField> found = new ArrayList<>();
		// Only showing fields are collected, so get(0) is the first field on the current page.
		collect(in, JTextField.class, x -> x.isShowing(), found);
		return found;
	}

	static <T extends Component> T find(Container in, Class<T> type, Predicate<T> test)
	{
		List<T> found = new ArrayList<>();
		collect(in, type, test, found);
		// Returns the first match in depth-first pre-order, or null when none matches.
		return found.isEmpty() ? null : found.get(0);
	}

	private static <T extends Component> void collect(Container in, Class<T> type, Predicate<T> test, List<T> found)
	{
		for (Component c : in.getComponents()) {
			if (type.isInstance(c) && test.test(type.cast(c)))
				found.add(type.cast(c));
			// Descends into every container, including one that matched, so nested matches are
			// collected too.
			if (c instanceof Container)
				collect((Container)c, type, test, found);
		}
	}
}

/*
 * Drives two EDIT menu dialogs of a started client, History configuration and the Managed system
 * list editor, and checks both what their panels show and what ends up in the server's store. Menu
 * items and tool buttons are clicked through invokeLater because they open modal dialogs; the test
 * thread then polls with await for a dialog with a given title and does its reading and clicking
 * inside edt. Components are reached by name through CPanel.getComponent, or by type and predicate
 * through the recursive find. Tree nodes are located by their "-1022" property, and store entries
 * are read straight from client.server.getStore(). After each test every JDialog is disposed
 * before the client stops, so a dialog left open by a failing test does not outlive it.
 */
package candle.fw.pres;

import static candle.fw.pres.ClientStartTest.await;
import static candle.fw.pres.ClientStartTest.edt;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import candle.fw.model.PBased;
import candle.fw.model.PropertySet;
import candle.fw.pres.adapters.WorkspaceFrame;
import candle.kjr.panel.CPanel;
import candle.kjr.util.FixMessageFormat;

import com.objectspace.jgl.Array;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.ResourceBundle;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/**
 * EDIT › History configuration and EDIT › Managed system lists, opened from the workspace window of a client
 * started as ClientStartTest starts it, against the server stand-in.
 */
@Timeout(120)
class HistoryAndManagedSystemListTest
{
	/**
	 * The same bundle the client's messages come from, so the expected error texts follow the
	 * bundle instead of being fixed here.
	 */
	static final ResourceBundle MESSAGES = ResourceBundle.getBundle("candle.fw.resources.KfwMessageBundle");

	final ClientStartTest client = new ClientStartTest();

	@AfterEach
	void stop() throws Exception
	{
		// Disposing happens on the event thread and before client.stop(), so no dialog from this
		// test is still showing when the client goes down.
		edt(() -> {
			for (Window w : Window.getWindows())
				if (w instanceof JDialog)
					w.dispose();
			return null;
		});
		client.stop();
	}

	//******************************************************
	// History configuration
	//******************************************************

	@Test
	void startingCollectionWithAnIntervalIsSavedAndShownOnReopen() throws Exception
	{
		WorkspaceFrame frame = client.startClient();
		CPanel history = openHistory(frame);
		edt(() -> {
			// Windows OS is the application selected at first, so the group list shows its two
			// groups.
			assertEquals(Arrays.asList("Windows OS", "Linux OS"), items(combo(history, "APPLICATION_COMBO")));
			assertEquals(Arrays.asList("Logical Disk: collected every 15 minutes on 1 systems", "Memory: not collected"),
				items(((JList)history.getComponent("GROUP_LIST")).getModel()));
			// Choosing Linux OS reloads the group list; index 1 of it is Linux Disk.
			combo(history, "APPLICATION_COMBO").setSelectedItem("Linux OS");
			((JList)history.getComponent("GROUP_LIST")).setSelectedIndex(1); // Linux Disk
			combo(history, "INTERVAL_COMBO").setSelectedItem("30 minutes");
			combo(history, "WAREHOUSE_COMBO").setSelectedItem("60 minutes");
			return null;
		});
		CPanel targets = chooseTargets(history, "START_BUTTON", "Start Collection");
		edt(() -> {
			// Both Linux systems are offered, since the group is collected on none yet; index 1
			// (gamma:LZ) is moved to the chosen ones.
			assertEquals(Arrays.asList("beta:LZ", "gamma:LZ"), items(((JList)targets.getComponent("AVAILABLE_LIST")).getModel()));
			((JList)targets.getComponent("AVAILABLE_LIST")).setSelectedIndex(1);
			((JButton)targets.getComponent("ADD_BUTTON")).doClick(0);
			press(SwingUtilities.getWindowAncestor(targets), "OK");
			return null;
		});
		// The group list is polled until its text shows the new interval, which happens only after
		// the start has gone through.
		await("started", () -> "Linux Disk: collected every 30 minutes on 1 systems".equals(
			((JList)history.getComponent("GROUP_LIST")).getModel().getElementAt(1)));
		// The store keys groups by name with an underscore, so "Linux Disk" is stored as
		// "Linux_Disk".
		PropertySet stored = client.server.getStore().historyGroups.get("Linux_Disk");
		assertArrayEquals(new String[] { "gamma:LZ" }, (String[])stored.getProperty("COLLECTING_ON"));
		// The warehouse choice "60 minutes" is stored as the number of minutes, 60.
		assertEquals(60, stored.getProperty("WAREHOUSE_INTERVAL"));
		closeHistory(history);

		// A second open of the dialog shows what was saved, not what the first panel last held.
		CPanel again = openHistory(frame);
		edt(() -> {
			combo(again, "APPLICATION_COMBO").setSelectedItem("Linux OS");
			((JList)again.getComponent("GROUP_LIST")).setSelectedIndex(1);
			assertEquals("Linux Disk: collected every 30 minutes on 1 systems",
				((JList)again.getComponent("GROUP_LIST")).getSelectedValue());
			assertEquals("30 minutes", combo(again, "INTERVAL_COMBO").getSelectedItem());
			assertEquals("60 minutes", combo(again, "WAREHOUSE_COMBO").getSelectedItem());
			return null;
		});
	}

	@Test
	void stoppingCollectionIsSavedAndShownOnReopen() throws Exception
	{
		WorkspaceFrame frame = client.startClient();
		CPanel history = openHistory(frame);
		edt(() -> {
			combo(history, "APPLICATION_COMBO").setSelectedItem("Linux OS");
			((JList)history.getComponent("GROUP_LIST")).setSelectedIndex(0); // Linux CPU, on beta:LZ
			return null;
		});
		CPanel targets = chooseTargets(history, "STOP_BUTTON", "Stop Collection");
		edt(() -> {
			// For Stop, the systems list is titled "Stop Collection On" and starts with every
			// system the group collects on, leaving none to add.
			assertEquals("Stop Collection On", ((TitledBorder)((JPanel)targets.getComponent("ACT_ON_PANE")).getBorder()).getTitle());
			assertEquals(Arrays.asList("beta:LZ"), items(((JList)targets.getComponent("ACT_ON_LIST")).getModel()));
			assertEquals(0, ((JList)targets.getComponent("AVAILABLE_LIST")).getModel().getSize());
			press(SwingUtilities.getWindowAncestor(targets), "OK");
			return null;
		});
		await("stopped", () -> "Linux CPU: not collected".equals(
			((JList)history.getComponent("GROUP_LIST")).getModel().getElementAt(0)));
		// After the stop, COLLECTING_ON stays in the store as an empty array and is not removed.
		assertEquals(0, ((String[])client.server.getStore().historyGroups.get("Linux_CPU").getProperty("COLLECTING_ON")).length);
		closeHistory(history);

		CPanel again = openHistory(frame);
		edt(() -> {
			combo(again, "APPLICATION_COMBO").setSelectedItem("Linux OS");
			((JList)again.getComponent("GROUP_LIST")).setSelectedIndex(0);
			assertEquals("Linux CPU: not collected", ((JList)again.getComponent("GROUP_LIST")).getSelectedValue());
			// With nothing collected, Stop is off for the group.
			assertFalse(((JButton)again.getComponent("STOP_BUTTON")).isEnabled());
			return null;
		});
	}

	/** EDIT › History configuration; the dialog's panel. */
	CPanel openHistory(WorkspaceFrame frame) throws Exception
	{
		// The menu item opens a modal dialog, so it is clicked later and the dialog is then waited
		// for by its title.
		clickLater(frame, WorkspaceActions.Action.HISTORY_CONFIG);
		return panelOf(awaitDialog("History Collection Configuration", d -> true));
	}

	/** Presses the Start or Stop button; the target systems' panel of the box it opens. */
	static CPanel chooseTargets(CPanel history, String button, String title) throws Exception
	{
		// Enablement is checked on the event thread, and the click is posted so that edt returns
		// before the modal box opened by the button blocks.
		edt(() -> {
			JButton b = (JButton)history.getComponent(button);
			assertTrue(b.isEnabled());
			SwingUtilities.invokeLater(() -> b.doClick(0));
			return null;
		});
		return panelOf(awaitDialog(title, d -> true));
	}

	static void closeHistory(CPanel history) throws Exception
	{
		// Close hides the window during the click itself, so isShowing is already false on the
		// next line.
		edt(() -> {
			Window w = SwingUtilities.getWindowAncestor(history);
			press(w, "Close");
			assertFalse(w.isShowing());
			return null;
		});
	}

	//******************************************************
	// Managed system lists
	//******************************************************

	@Test
	void editorListsTheApplicationsAndAnExpandedApplicationsLists() throws Exception
	{
		JTree tree = openEditor(client.startClient());
		edt(() -> {
			// The root's children are the application entries, in this order.
			assertEquals(Arrays.asList("All Managed Systems", "Linux OS", "Monitoring Server", "Windows OS"),
				names(tree, tree.getModel().getRoot()));
			// Expanding a node fills in its lists; the test then waits for them instead of reading
			// right after expanding.
			tree.expandPath(path(tree, "Linux OS"));
			return null;
		});
		await("lists of Linux OS", () -> names(tree, node(tree, "Linux OS")).equals(Arrays.asList("Linux_Servers", "Web_Servers")));
		edt(() -> {
			tree.expandPath(path(tree, "Windows OS"));
			return null;
		});
		await("lists of Windows OS", () -> names(tree, node(tree, "Windows OS")).equals(Arrays.asList("*NT_SYSTEMS", "Web_Servers")));
	}

	@Test
	void createCopyEditAndDeleteAreSavedOnTheServer() throws Exception
	{
		JTree tree = openEditor(client.startClient());
		expandLinuxOS(tree);
		select(tree, "Linux OS");
		// Tool 9000 creates a list under the selected application; the name prompt shares the
		// dialog's title.
		newName(tree, 9000, "Create Managed System List", "Linux_Pair");
		CPanel editor = awaitEditor(tree, "Linux_Pair");
		edt(() -> {
			JList available = (JList)editor.getComponent("MS_LIST");
			assertEquals(Arrays.asList("beta:LZ", "gamma:LZ"), items(available.getModel()));
			// Both available systems are selected and added in one click.
			available.setSelectionInterval(0, 1);
			((JButton)editor.getComponent("ADD_BUTTON")).doClick(0);
			return null;
		});
		await("members", () -> ((JList)editor.getComponent("ASSIGNED_LIST")).getModel().getSize() == 2);
		// Nothing reaches the store until Apply; apply waits for the save to finish.
		apply(tree);
		assertEquals(Arrays.asList("beta:LZ", "gamma:LZ"), members("Linux_Pair"));

		// Tool 9001 copies the selected list, Linux_Pair, so the copy starts with both of its
		// members.
		newName(tree, 9001, "Copy Managed System List", "Linux_Copy");
		CPanel copy = awaitEditor(tree, "Linux_Copy");
		edt(() -> {
			JList assigned = (JList)copy.getComponent("ASSIGNED_LIST");
			assertEquals(2, assigned.getModel().getSize());
			assigned.setSelectedIndex(0);
			((JButton)copy.getComponent("REMOVE_BUTTON")).doClick(0);
			return null;
		});
		await("member removed", () -> ((JList)copy.getComponent("ASSIGNED_LIST")).getModel().getSize() == 1);
		apply(tree);
		assertEquals(Arrays.asList("gamma:LZ"), members("Linux_Copy"));
		// Removing a member from the copy leaves the original's members unchanged.
		assertEquals(Arrays.asList("beta:LZ", "gamma:LZ"), members("Linux_Pair"));

		select(tree, "Linux_Pair");
		awaitEditor(tree, "Linux_Pair");
		// Tool 9002 deletes the selected list after a confirmation box.
		clickTool(tree, 9002);
		JDialog confirm = awaitDialog("Confirm Delete", d -> true);
		edt(() -> {
			press(confirm, "Yes");
			return null;
		});
		// Deletion has to reach both the store and the tree before the test goes on.
		await("deleted", () -> !client.server.getStore().msls.containsKey("Linux_Pair") && node(tree, "Linux_Pair") == null);
		assertTrue(client.server.getStore().msls.containsKey("Linux_Copy"));
	}

	@Test
	void invalidAndDuplicateNamesAreRefusedWithTheDialogsMessage() throws Exception
	{
		JTree tree = openEditor(client.startClient());
		select(tree, "Linux OS");
		clickTool(tree, 9000);
		// The name starts with a digit and holds a space; the dialog refuses it with the
		// SITNAME_ERROR_TEXT message.
		type("Create Managed System List", "1 bad name", "OK");
		assertEquals(MESSAGES.getString("SITNAME_ERROR_TEXT"), errorMessage("Create Managed System List"));
		// Web_Servers already exists, so the refusal uses the duplicate message formatted with
		// that name.
		type("Create Managed System List", "Web_Servers", "OK");
		assertEquals(FixMessageFormat.format(MESSAGES.getString("MSG_DUP_MSL"), new String[] { "Web_Servers" }),
			errorMessage("Create Managed System List"));
		// After each refusal the name prompt appears again; Cancel with an empty field ends the
		// creation.
		type("Create Managed System List", "", "Cancel");
		edt(() -> {
			assertNull(node(tree, "1 bad name"));
			// The refused creation leaves Linux OS selected.
			assertEquals("Linux OS", ((PBased)tree.getSelectionPath().getLastPathComponent()).getProperty("-1022"));
			return null;
		});
		// The store still holds 3 lists, so neither refused name was saved.
		assertEquals(3, client.server.getStore().msls.size());
	}

	@Test
	void leavingAListWithoutChangesAsksNothing() throws Exception
	{
		WorkspaceFrame frame = client.startClient();
		Array stored = (Array)client.server.getStore().msls.get("Linux_Servers").getProperty("-1043");
		// The first two stored members are swapped, so the stored order differs from the order the
		// editor shows.
		client.server.getStore().msls.get("Linux_Servers").putProperty("-1043", new Array(new Object[] { stored.at(1), stored.at(0) }));
		JTree tree = openEditor(frame); // Linux_Servers' members are not stored in the order shown
		expandLinuxOS(tree);
		select(tree, "Linux_Servers");
		awaitEditor(tree, "Linux_Servers");
		select(tree, "Web_Servers");
		awaitEditor(tree, "Web_Servers");
		edt(() -> {
			// Leaving the list must not ask about unsaved changes: the same members in another
			// order count as no change.
			assertNull(dialog("Managed System List Editor", d -> find(d, JOptionPane.class, p -> true) != null));
			return null;
		});
	}

	@Test
	void aListNamedWithAStarIsReadOnlyAndOneOfType0CannotBeCopied() throws Exception
	{
		JTree tree = openEditor(client.startClient());
		edt(() -> {
			tree.expandPath(path(tree, "Windows OS"));
			return null;
		});
		await("lists of Windows OS", () -> node(tree, "*NT_SYSTEMS") != null);
		select(tree, "*NT_SYSTEMS");
		CPanel editor = awaitEditor(tree, "*NT_SYSTEMS");
		edt(() -> {
			Window w = SwingUtilities.getWindowAncestor(tree);
			// For *NT_SYSTEMS only Create (9000) is on, Copy (9001) and Delete (9002) are off, and
			// the assigned list cannot be edited.
			assertEquals(Arrays.asList(true, false, false), Arrays.asList(tool(w, 9000).isEnabled(), tool(w, 9001).isEnabled(),
				tool(w, 9002).isEnabled()));
			assertFalse(((JList)editor.getComponent("ASSIGNED_LIST")).isEnabled());
			return null;
		});
	}

	@Test
	void anIntervalTheChoicesLackIsShownAndKeptByStart() throws Exception
	{
		WorkspaceFrame frame = client.startClient();
		// 7 minutes is written to the store before the dialog opens, so the dialog reads an
		// interval its combo box does not offer.
		client.server.getStore().historyGroups.get("Linux_CPU").putProperty("COLLECTION_INTERVAL", 7);
		CPanel history = openHistory(frame);
		edt(() -> {
			combo(history, "APPLICATION_COMBO").setSelectedItem("Linux OS");
			((JList)history.getComponent("GROUP_LIST")).setSelectedIndex(0); // Linux CPU, every 7 minutes on beta:LZ
			// The interval combo box shows the stored value even though its choices lack it.
			assertEquals("7 minutes", combo(history, "INTERVAL_COMBO").getSelectedItem());
			return null;
		});
		CPanel targets = chooseTargets(history, "START_BUTTON", "Start Collection");
		// beta:LZ already collects, so gamma:LZ is the only available system, at index 0.
		edt(() -> {
			((JList)targets.getComponent("AVAILABLE_LIST")).setSelectedIndex(0); // gamma:LZ
			((JButton)targets.getComponent("ADD_BUTTON")).doClick(0);
			press(SwingUtilities.getWindowAncestor(targets), "OK");
			return null;
		});
		await("started", () -> String.valueOf(((JList)history.getComponent("GROUP_LIST")).getModel().getElementAt(0))
			.endsWith("on 2 systems"));
		PropertySet stored = client.server.getStore().historyGroups.get("Linux_CPU");
		// Starting on one more system keeps the 7-minute interval instead of replacing it with an
		// offered choice.
		assertEquals(7, stored.getProperty("COLLECTION_INTERVAL"));
		// The warehouse combo box was left alone here, and the store holds 1440 for it after the
		// start.
		assertEquals(1440, stored.getProperty("WAREHOUSE_INTERVAL"));
	}

	@Test
	void aListTheServerDoesNotRemoveStaysInTheEditor() throws Exception
	{
		JTree tree = openEditor(client.startClient());
		expandLinuxOS(tree);
		select(tree, "Linux_Servers");
		awaitEditor(tree, "Linux_Servers");
		clickTool(tree, 9002);
		JDialog confirm = awaitDialog("Confirm Delete", d -> true);
		// The server is stopped while the confirmation box is still open, so the delete confirmed
		// next cannot reach the store.
		client.server.stop(); // the server can no longer be reached
		client.server = null;
		edt(() -> {
			press(confirm, "Yes");
			return null;
		});
		// Even when the delete fails, the editor's tree is enabled again.
		await("the editor enabled again", tree::isEnabled);
		// The list the server did not remove stays in the tree.
		assertNotNull(edt(() -> node(tree, "Linux_Servers")));
	}

	@Test
	void aDeletedListStaysDeletedAfterOK() throws Exception
	{
		WorkspaceFrame frame = client.startClient();
		JTree tree = openEditor(frame);
		expandLinuxOS(tree);
		select(tree, "Linux_Servers");
		CPanel editor = awaitEditor(tree, "Linux_Servers");
		// Removing a member without Apply leaves a pending edit in the editor when the delete
		// starts.
		edt(() -> {
			((JList)editor.getComponent("ASSIGNED_LIST")).setSelectedIndex(0);
			((JButton)editor.getComponent("REMOVE_BUTTON")).doClick(0); // an edit not applied
			return null;
		});
		await("member removed", () -> ((JList)editor.getComponent("ASSIGNED_LIST")).getModel().getSize() == 1);
		clickTool(tree, 9002);
		JDialog confirm = awaitDialog("Confirm Delete", d -> true);
		edt(() -> {
			press(confirm, "Yes");
			return null;
		});
		await("deleted", () -> !client.server.getStore().msls.containsKey("Linux_Servers") && node(tree, "Linux_Servers") == null);
		edt(() -> {
			// OK closes the editor after the delete; the pending edit must not bring the list
			// back.
			press(SwingUtilities.getWindowAncestor(tree), "OK");
			return null;
		});

		JTree again = openEditor(frame);
		expandLinuxOS(again);
		// The reopened editor loads its lists again, and Linux_Servers is missing both there and
		// in the store.
		assertNull(edt(() -> node(again, "Linux_Servers")));
		assertFalse(client.server.getStore().msls.containsKey("Linux_Servers"));
	}

	/** Expands Linux OS in the editor's tree and waits for its lists. */
	static void expandLinuxOS(JTree tree) throws Exception
	{
		edt(() -> {
			tree.expandPath(path(tree, "Linux OS"));
			return null;
		});
		// Web_Servers appearing under Linux OS shows that the application's lists have been
		// loaded.
		await("lists of Linux OS", () -> node(tree, "Web_Servers") != null);
	}

	/** EDIT › Managed system lists; the editor's navigator tree. */
	JTree openEditor(WorkspaceFrame frame) throws Exception
	{
		clickLater(frame, WorkspaceActions.Action.MSL_EDITOR);
		JDialog dialog = awaitDialog("Managed System List Editor", d -> true);
		// The editor's navigator is the first JTree found in its dialog.
		return edt(() -> find(dialog, JTree.class, t -> true));
	}

	/** Presses tool bar action id of the editor and answers its name prompt with name. */
	static void newName(JTree tree, int id, String title, String name) throws Exception
	{
		clickTool(tree, id);
		type(title, name, "OK");
	}

	static void clickTool(JTree tree, int id) throws Exception
	{
		edt(() -> {
			// Tool buttons are looked up in the editor window by action id.
			AbstractButton button = tool(SwingUtilities.getWindowAncestor(tree), id);
			assertTrue(button.isEnabled(), "tool " + id);
			// The tool may open a modal box, so the click is posted and not run inside edt.
			SwingUtilities.invokeLater(() -> button.doClick(0));
			return null;
		});
	}

	static AbstractButton tool(Window editor, int id)
	{
		return WorkspaceActionsTest.actionButton(editor, id, false);
	}

	/** Types text into the input box titled title and presses button. */
	static void type(String title, String text, String button) throws Exception
	{
		// The name prompt and the error box share one title, so the prompt is told apart by its
		// text field.
		JDialog box = awaitDialog(title, d -> find(d, JTextField.class, f -> true) != null);
		edt(() -> {
			find(box, JTextField.class, f -> true).setText(text);
			press(box, button);
			return null;
		});
	}

	/** The message of the error box titled title, closed with OK. */
	static String errorMessage(String title) throws Exception
	{
		// The error box is the dialog with that title whose option pane has the error message
		// type.
		JDialog box = awaitDialog(title, d -> find(d, JOptionPane.class, p -> p.getMessageType() == JOptionPane.ERROR_MESSAGE) != null);
		return edt(() -> {
			// String.valueOf turns the option pane's message, an Object, into text, giving "null"
			// if it is null.
			String message = String.valueOf(find(box, JOptionPane.class, p -> true).getMessage());
			press(box, "OK");
			return message;
		});
	}

	/** Presses Apply and waits until the save is done (the editor enabled again). */
	static void apply(JTree tree) throws Exception
	{
		edt(() -> {
			press(SwingUtilities.getWindowAncestor(tree), "Apply");
			return null;
		});
		// The tree is disabled while a save runs, so its being enabled again marks the end of the
		// save.
		await("saved", tree::isEnabled);
		edt(() -> null);
	}

	static CPanel awaitEditor(JTree tree, String name) throws Exception
	{
		// The editor is ready once a showing CPanel exists, the tree is enabled again, and the
		// BASE_PANE border title ends with ": " and the list's name.
		await("editor of " + name, () -> {
			CPanel p = find(SwingUtilities.getWindowAncestor(tree), CPanel.class, c -> c.isShowing());
			return p != null && tree.isEnabled() && ((TitledBorder)((JPanel)p.getComponent("BASE_PANE")).getBorder()).getTitle().endsWith(": " + name);
		});
		// Looked up again on the event thread once the wait is over, returning the first showing
		// CPanel.
		return edt(() -> find(SwingUtilities.getWindowAncestor(tree), CPanel.class, c -> c.isShowing()));
	}

	List<String> members(String list)
	{
		List<String> names = new ArrayList<>();
		// A list's "-1043" property holds its members as an Array; each member's name is its
		// "-1020" property, read in stored order.
		Array members = (Array)client.server.getStore().msls.get(list).getProperty("-1043");
		for (int i = 0; i < members.size(); i++)
			names.add((String)((PBased)members.at(i)).getProperty("-1020"));
		return names;
	}

	static void select(JTree tree, String name) throws Exception
	{
		edt(() -> {
			tree.setSelectionPath(path(tree, name));
			return null;
		});
	}

	static Object node(JTree tree, String name)
	{
		TreePath p = path(tree, name);
		// Returns null when no node carries the name, so tests can wait for a node to appear or
		// vanish.
		return p == null ? null : p.getLastPathComponent();
	}

	/** The path of the first node shown as name, searching the loaded tree. */
	static TreePath path(JTree tree, String name)
	{
		// A depth-first search from the root that checks each node before its children and stops
		// at the first match.
		return path(tree, new TreePath(tree.getModel().getRoot()), name);
	}

	private static TreePath path(JTree tree, TreePath at, String name)
	{
		Object node = at.getLastPathComponent();
		// name.equals(...) copes with a node whose "-1022" property is null.
		if (name.equals(((PBased)node).getProperty("-1022")))
			return at;
		for (int i = 0; i < tree.getModel().getChildCount(node); i++)
		{
			TreePath found = path(tree, at.pathByAddingChild(tree.getModel().getChild(node, i)), name);
			if (found != null)
				return found;
		}
		return null;
	}

	static List<Object> names(JTree tree, Object parent)
	{
		List<Object> names = new ArrayList<>();
		// A null parent yields an empty list, so names(tree, node(...)) can be polled before the
		// node exists.
		for (int i = 0; parent != null && i < tree.getModel().getChildCount(parent); i++)
			names.add(((PBased)tree.getModel().getChild(parent, i)).getProperty("-1022"));
		return names;
	}

	//******************************************************
	// Windows
	//******************************************************

	/** Chooses the EDIT menu item of action id without waiting for the dialog it opens. */
	static void clickLater(WorkspaceFrame frame, int id) throws Exception
	{
		// The item is looked up on the event thread but clicked later, so this method returns
		// before the modal dialog blocks.
		JMenuItem item = edt(() -> WorkspaceActionsTest.menuItem(frame, id));
		assertNotNull(item, "no EDIT menu item for action " + id);
		SwingUtilities.invokeLater(() -> item.doClick(0));
	}

	/** The showing dialog titled title that fits, once there is one. */
	static JDialog awaitDialog(String title, Predicate<JDialog> fits) throws Exception
	{
		// Polls until a matching dialog shows, then fetches it again on the event thread; the
		// first match in Window.getWindows() is the one returned.
		await("dialog " + title, () -> dialog(title, fits) != null);
		return edt(() -> dialog(title, fits));
	}

	/** The showing dialog titled title that fits, or null. */
	static JDialog dialog(String title, Predicate<JDialog> fits)
	{
		// Window.getWindows() also lists hidden and disposed windows, hence the isShowing check.
		for (Window w : Window.getWindows())
			if (w instanceof JDialog && w.isShowing() && title.equals(((JDialog)w).getTitle()) && fits.test((JDialog)w))
				return (JDialog)w;
		return null;
	}

	static CPanel panelOf(Window w) throws Exception
	{
		return edt(() -> find(w, CPanel.class, p -> true));
	}

	static void press(Container in, String text)
	{
		// The first JButton found with exactly this text; a missing button fails the test with its
		// text.
		JButton b = find(in, JButton.class, x -> text.equals(x.getText()));
		assertNotNull(b, "no button " + text);
		b.doClick(0);
	}

	/**
	 * A depth-first search in which each component is tested before its own children, returning
	 * the first that has the type and fits.
	 */
	static <T> T find(Container in, Class<T> type, Predicate<T> fits)
	{
		for (Component c : in.getComponents())
		{
			if (type.isInstance(c) && fits.test(type.cast(c)))
				return type.cast(c);
			if (c instanceof Container)
			{
				T found = find((Container)c, type, fits);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	static JComboBox combo(CPanel panel, String name)
	{
		return (JComboBox)panel.getComponent(name);
	}

	static List<Object> items(JComboBox box)
	{
		List<Object> items = new ArrayList<>();
		for (int i = 0; i < box.getItemCount(); i++)
			items.add(box.getItemAt(i));
		return items;
	}

	/** The texts of the model's elements. */
	static List<String> items(ListModel model)
	{
		List<String> items = new ArrayList<>();
		// Elements are turned into text with String.valueOf, so a null element reads as "null".
		for (int i = 0; i < model.getSize(); i++)
			items.add(String.valueOf(model.getElementAt(i)));
		return items;
	}
}

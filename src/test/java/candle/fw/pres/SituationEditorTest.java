/*
 * Drives the situation editor dialog in a client connected to the test server and checks both its
 * widgets and the server's store. Each test opens the editor with open(), picks situations in its
 * tree with select(), and then presses buttons or fills tabs on the event thread through edt.
 * Asynchronous results are polled with await instead of fixed sleeps; a short sleep is used only
 * where an absence must be shown. Widgets are located by walking the component tree (collect,
 * find, named), and tree nodes are matched on a property of their PBased node. The @AfterEach
 * cancels any dialog still showing before it stops the client.
 */
package candle.fw.pres;

import static candle.fw.pres.ClientStartTest.await;
import static candle.fw.pres.ClientStartTest.click;
import static candle.fw.pres.ClientStartTest.edt;
import static candle.fw.pres.HistoryAndManagedSystemListTest.dialog;
import static candle.fw.pres.WorkspaceActionsTest.button;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import candle.fw.model.PBased;
import candle.fw.model.PropertySet;
import candle.fw.pres.WorkspaceActions.Action;
import candle.fw.pres.adapters.WorkspaceFrame;
import candle.fw.pres.dialogs.SituationPropertiesDialog;
import candle.kjr.util.Threshold;

import com.objectspace.jgl.Array;

import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Window;
import java.lang.management.ManagementFactory;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTree;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/**
 * The situation editor opened from EDIT › Situations of a client started against the server stand-in, driven
 * through its tree, tabs and buttons and the windows it opens (confirmation, progress).
 */
@Timeout(120)
class SituationEditorTest
{
	/**
	 * A fresh client holder for each test; its server stays null until open() first starts the
	 * client, and open() relies on that to choose between starting the client and reusing the
	 * frame.
	 */
	private final ClientStartTest client = new ClientStartTest();

	@AfterEach
	void stop() throws Exception
	{
		// Clicks Cancel in every showing dialog that has one (the editor, a confirmation or a
		// progress window) before client.stop(); button is looked up once to test and once more to
		// click.
		edt(() -> {
			for (Window w : Window.getWindows())
				if (w instanceof Dialog && w.isShowing() && button(w, "Cancel") != null)
					button(w, "Cancel").doClick(0);
			return null;
		});
		client.stop();
	}

	@Test
	void editMenuOpensTheEditorAndASituationShowsItsForwardingAndDistribution() throws Exception
	{
		JDialog editor = open();
		// One editor instance is counted while it is open. After Cancel the count drops to 0 and
		// the SITUATION_EDITOR action is enabled again, so the action is disabled only while an
		// editor exists.
		assertEquals(1, SituationPropertiesDialog.instanceCount());
		assertFalse(edt(() -> WorkspaceFrame.getFirstWorkspaceFrame().getDispatcher().getAction(Action.SITUATION_EDITOR).isEnabled()));
		// select returns only once the header names NT_Disk_Space_Low, so the tab contents read
		// below belong to it and not to an earlier selection.
		select(editor, "Windows OS", "NT_Disk_Space_Low");
		edt(() -> {
			// tec() is the first tab and dist() the second; the expected lists are the values the
			// server holds for this situation.
			assertTrue(((JCheckBox)named(tec(editor), "TEC_FORWARDING")).isSelected());
			assertEquals("Critical", ((Threshold)((JComboBox)named(tec(editor), "SEVERITY_VALUE")).getSelectedItem()).id());
			assertEquals(Arrays.asList("Event Server"), items(tec(editor), "ASSIGNED_LIST"));
			assertEquals(Arrays.asList("Primary:ALPHA:NT"), items(dist(editor), "ASSIGNED_LIST"));
			assertEquals(Arrays.asList("Primary:DELTA:NT"), items(dist(editor), "MS_LIST"));
			assertEquals(Arrays.asList("*NT_SYSTEMS", "Web_Servers"), items(dist(editor), "MSL_LIST"));
			return null;
		});
		edt(() -> {
			button(editor, "Cancel").doClick(0);
			return null;
		});
		assertEquals(0, SituationPropertiesDialog.instanceCount());
		assertTrue(edt(() -> WorkspaceFrame.getFirstWorkspaceFrame().getDispatcher().getAction(Action.SITUATION_EDITOR).isEnabled()));
	}

	@Test
	void changedForwardingAndDistributionSavedByOKAreReadBackOnReopen() throws Exception
	{
		JDialog editor = open();
		select(editor, "Windows OS", "NT_Process_CPU_High");
		edt(() -> {
			((JCheckBox)named(tec(editor), "TEC_FORWARDING")).doClick(0); // on: the default server is assigned
			// The combo is scanned for the Threshold whose id is "Warning", so the check does not
			// depend on the order of the severity entries.
			JComboBox severity = (JComboBox)named(tec(editor), "SEVERITY_VALUE");
			for (int i = 0; i < severity.getItemCount(); i++)
				if ("Warning".equals(((Threshold)severity.getItemAt(i)).id()))
					severity.setSelectedIndex(i);
			((JList)named(tec(editor), "AVAILABLE_LIST")).setSelectedIndex(0);
			((AbstractButton)named(tec(editor), "ADD_BUTTON")).doClick(0);
			((JList)named(dist(editor), "MS_LIST")).setSelectedIndex(0);
			((AbstractButton)named(dist(editor), "ADD_BUTTON")).doClick(0);
			return null;
		});
		// The added managed system reaches ASSIGNED_LIST asynchronously; OK waits for two entries,
		// the one already assigned plus the one just added.
		await("system assigned", () -> items(dist(editor), "ASSIGNED_LIST").size() == 2);
		edt(() -> {
			button(editor, "OK").doClick(0);
			return null;
		});
		await("editor closed", () -> !editor.isShowing());

		// The saved situation is read straight from the server's store, and each property is
		// compared with what the edits above should have sent.
		PropertySet saved = client.server.getStore().situations.get("NT_Process_CPU_High");
		assertEquals(Boolean.TRUE, saved.getProperty("-17003d"));
		assertEquals("Warning", saved.getProperty("-17003a"));
		assertEquals(Arrays.asList(0, 1), list((Array)saved.getProperty("-17003b")));
		assertEquals(Arrays.asList("Primary:ALPHA:NT"), list((Array)saved.getProperty("DISTRIBUTION_MS")));

		// A second editor must read the saved values back: the added system now appears in the
		// assigned list and no longer in MS_LIST.
		JDialog again = open();
		select(again, "Windows OS", "NT_Process_CPU_High");
		edt(() -> {
			assertTrue(((JCheckBox)named(tec(again), "TEC_FORWARDING")).isSelected());
			assertEquals(Arrays.asList("Event Server", "events1.example.com:5529"), items(tec(again), "ASSIGNED_LIST"));
			assertEquals(Arrays.asList("*NT_SYSTEMS", "Primary:ALPHA:NT"), items(dist(again), "ASSIGNED_LIST"));
			assertEquals(Arrays.asList("Primary:DELTA:NT"), items(dist(again), "MS_LIST"));
			return null;
		});
	}

	@Test
	void deleteRemovesOneSituationAndSeveralWithYesToAll() throws Exception
	{
		JDialog editor = open();
		select(editor, "Linux OS", "Linux_Load_High");
		// answer() waits for the Confirm Delete dialog that Delete opens, so pressing the button
		// and answering can run as two separate steps.
		press(editor, "Delete");
		answer("Yes");
		await("one deleted", () -> names(editor).equals(Arrays.asList("Linux_Disk_Full")));
		assertNull(client.server.getStore().situations.get("Linux_Load_High"));

		// Two situations are selected at once; a single "Yes to All" answers the confirmation for
		// both of them.
		select(editor, "Windows OS", "NT_Disk_Space_Low", "NT_Service_Down");
		press(editor, "Delete");
		answer("Yes to All");
		await("two deleted", () -> !names(editor).contains("NT_Service_Down"));
		assertEquals(Arrays.asList("NT_Process_CPU_High", "Linux_Disk_Full"), names(editor));
		// The keys left in the store are compared in order: the two deletions removed nothing
		// else, and MS_Offline under Monitoring Server remains.
		assertEquals(Arrays.asList("NT_Process_CPU_High", "Linux_Disk_Full", "MS_Offline"),
			new ArrayList<>(client.server.getStore().situations.keySet()));
	}

	@Test
	void startAndStopChangeTheSituationsState() throws Exception
	{
		JDialog editor = open();
		select(editor, "Linux OS", "Linux_Load_High");
		press(editor, "Start");
		// The header reads "name (state)", so it changes once the server reports the new state.
		await("started", () -> header(editor).equals("Linux_Load_High (Started)"));
		assertEquals("Started", state("Linux_Load_High"));
		press(editor, "Stop");
		await("stopped", () -> header(editor).equals("Linux_Load_High (Stopped)"));
		assertEquals("Stopped", state("Linux_Load_High"));
	}

	@Test
	void pausedActionWaitsAndCancelLeavesTheRestUndone() throws Exception
	{
		JDialog editor = open();
		select(editor, "Windows OS", "NT_Disk_Space_Low", "NT_Service_Down");
		// The server's private answers object is taken by reflection. Holding its monitor keeps
		// the first stop inside the server, as the existing comment says.
		Field answers = client.server.getClass().getDeclaredField("answers");
		answers.setAccessible(true);
		Object lock = answers.get(client.server);
		synchronized (lock) // the first stop waits in the server until Pause is pressed
		{
			edt(() -> {
				button(editor, "Stop").doClick(0);
				return null;
			});
			// Polls a dump of every thread until one is blocked on this exact monitor, matched by
			// identity hash. This proves the first stop has reached the server before Pause is
			// pressed.
			await("the first stop in the server", () -> Arrays.stream(ManagementFactory.getThreadMXBean().dumpAllThreads(true, false))
				.anyMatch(t -> t.getLockInfo() != null && t.getLockInfo().getIdentityHashCode() == System.identityHashCode(lock)));
			// Pause is pressed while the lock is still held, so the run is paused before the first
			// stop can finish and the second one can start.
			edt(() -> {
				button(status(), "Pause").doClick(0);
				return null;
			});
		}
		await("first stopped", () -> "Stopped".equals(state("NT_Disk_Space_Low")));
		// An absence cannot be awaited, so the test sleeps to give a wrongly continuing run time
		// to stop NT_Service_Down.
		Thread.sleep(500);
		assertEquals("Started", state("NT_Service_Down"));
		// Cancel in the progress window must end the run; the window closes and the second
		// situation stays Started.
		press(status(), "Cancel");
		await("progress closed", () -> status() == null);
		assertEquals("Started", state("NT_Service_Down"));
	}

	@Test
	void switchingSituationsListsEachEventServerOnce() throws Exception
	{
		JDialog editor = open();
		// The second selection must replace the event servers of the first rather than add to
		// them: nothing is assigned, and each of the 3 available servers is listed once.
		select(editor, "Linux OS", "Linux_Disk_Full");
		select(editor, "Linux OS", "Linux_Load_High");
		edt(() -> {
			assertEquals(Arrays.asList(), items(tec(editor), "ASSIGNED_LIST"));
			assertEquals(3, items(tec(editor), "AVAILABLE_LIST").size());
			return null;
		});
	}

	@Test
	void aSituationGoneFromTheServerShowsTheErrorAndNoTabs() throws Exception
	{
		JDialog editor = open();
		// The node is expanded first so that it exists in the tree; only then is it removed from
		// the store, which makes the definition request that follows the selection fail.
		expand(editor, "Monitoring Server");
		client.server.getStore().situations.remove("MS_Offline");
		edt(() -> {
			tree(editor).setSelectionPath(path(tree(editor), "MS_Offline"));
			return null;
		});
		await("error shown", () -> texts(editor).stream().anyMatch(t -> t.contains("MS_Offline was not found")));
		assertFalse(edt(() -> tabs(editor).isVisible()));
	}

	@Test
	void theTreeOpensAtTheWidthItAsks() throws Exception
	{
		JDialog editor = open();
		edt(() -> {
			// The navigator is the split pane's left side; at opening, its actual width must equal
			// its preferred width.
			Component navigator = ((JSplitPane)find(editor, c -> c instanceof JSplitPane)).getLeftComponent();
			assertEquals(navigator.getPreferredSize().width, navigator.getWidth());
			return null;
		});
	}

	@Test
	void aDefinitionArrivingAfterTheSelectionMovedOnIsNotShown() throws Exception
	{
		JDialog editor = open();
		expand(editor, "Linux OS");
		Field answers = client.server.getClass().getDeclaredField("answers");
		answers.setAccessible(true);
		// Holding the monitor keeps the reply for Linux_Load_High inside the server. The selection
		// moves on to Linux OS at once, and the wait cursor shows that the request is in flight.
		// Leaving the block releases the late reply.
		synchronized (answers.get(client.server)) // the definition of Linux_Load_High waits in the server
		{
			edt(() -> {
				tree(editor).setSelectionPath(path(tree(editor), "Linux_Load_High"));
				tree(editor).setSelectionPath(path(tree(editor), "Linux OS"));
				return null;
			});
			await("definition asked", () -> editor.getCursor().getType() == Cursor.WAIT_CURSOR);
		}
		await("definition read", () -> editor.getCursor().getType() != Cursor.WAIT_CURSOR);
		// The late definition is given time to arrive; an empty header and hidden tabs show that
		// it was dropped rather than displayed.
		Thread.sleep(300);
		assertEquals("", edt(() -> header(editor)));
		assertFalse(edt(() -> tabs(editor).isVisible()));
	}

	//******************************************************
	// Helpers
	//******************************************************

	/** EDIT › Situations in a client started on first use; the editor once its applications are shown. */
	private JDialog open() throws Exception
	{
		// A null server means first use, which starts the client; later calls reuse the first
		// workspace frame.
		WorkspaceFrame frame = (client.server == null) ? client.startClient() : edt(WorkspaceFrame::getFirstWorkspaceFrame);
		click(frame, Action.SITUATION_EDITOR);
		JDialog editor = edt(() -> dialog("Situation Editor", d -> true));
		assertNotNull(editor);
		// A row count of 4 is taken to mean the application nodes have arrived; until then the
		// tree cannot be searched by name.
		await("applications", () -> tree(editor).getRowCount() == 4);
		return editor;
	}

	/**
	 * Finds the progress window as any showing window with a Pause or Resume button, so it is
	 * found in both states. Returns null when there is none, which the cancel test waits for.
	 */
	private static Window status()
	{
		for (Window w : Window.getWindows())
			if (w.isShowing() && (button(w, "Pause") != null || button(w, "Resume") != null))
				return w;
		return null;
	}

	/** Clicks the button of the confirmation asked by the delete. */
	private static void answer(String text) throws Exception
	{
		// Waits for the confirmation titled Confirm Delete, then clicks the answer on the event
		// thread.
		JDialog confirm = HistoryAndManagedSystemListTest.awaitDialog("Confirm Delete", d -> true);
		edt(() -> {
			button(confirm, text).doClick(0);
			return null;
		});
	}

	private static JTree tree(Container editor)
	{
		return (JTree)find(editor, c -> c instanceof JTree);
	}

	private static JTabbedPane tabs(Container editor)
	{
		return (JTabbedPane)find(editor, c -> c instanceof JTabbedPane);
	}

	private static Container tec(Container editor)
	{
		// The first tab holds the forwarding widgets (TEC_FORWARDING, SEVERITY_VALUE and its
		// server lists).
		return (Container)tabs(editor).getComponentAt(0);
	}

	private static Container dist(Container editor)
	{
		// The second tab holds the distribution lists.
		return (Container)tabs(editor).getComponentAt(1);
	}

	private static String header(Container editor)
	{
		// The header is the first JLabel whose text contains "("; "" when none is shown, for
		// example when an application rather than a situation is selected.
		JLabel label = (JLabel)find(editor, c -> c instanceof JLabel && ((JLabel)c).getText().contains("("));
		return (label == null) ? "" : label.getText();
	}

	private static List<String> texts(Container editor)
	{
		List<String> texts = new ArrayList<>();
		// The predicate collects nothing and returns false every time; it is used only to visit
		// every component and record each label's text.
		collect(editor, c -> {
			if (c instanceof JLabel)
				texts.add(((JLabel)c).getText());
			return false;
		}, new ArrayList<>());
		return texts;
	}

	private String state(String situation)
	{
		return (String)client.server.getStore().situations.get(situation).getProperty("-17030");
	}

	/** Expands the application node app and waits for its situations. */
	private static void expand(JDialog editor, String app) throws Exception
	{
		edt(() -> {
			JTree tree = tree(editor);
			tree.expandPath(path(tree, app));
			return null;
		});
		// Waits until the application has children and its first child's -1022 property is not
		// "...", so the real situations have replaced the placeholder.
		await(app + " situations", () -> {
			JTree tree = tree(editor);
			TreePath p = path(tree, app);
			return tree.getModel().getChildCount(p.getLastPathComponent()) > 0
				&& !"...".equals(String.valueOf(((PBased)tree.getModel().getChild(p.getLastPathComponent(), 0)).getProperty("-1022")));
		});
	}

	/** Selects the situations of app, as a click (with Ctrl for more) does, and waits for the first to be shown. */
	private static void select(JDialog editor, String app, String... situations) throws Exception
	{
		expand(editor, app);
		edt(() -> {
			JTree tree = tree(editor);
			List<TreePath> paths = new ArrayList<>();
			for (String s : situations)
				paths.add(path(tree, s));
			tree.setSelectionPaths(paths.toArray(new TreePath[0]));
			return null;
		});
		// The last name is the lead selection, and the header shows that one; waiting on it means
		// every listed path was applied.
		String lead = situations[situations.length - 1];
		await(lead + " shown", () -> header(editor).startsWith(lead + " ("));
	}

	private static TreePath path(JTree tree, String name)
	{
		// Scans only visible rows, so the parent must already be expanded; a missing name fails
		// the test with an AssertionError instead of returning null.
		for (int row = 0; row < tree.getRowCount(); row++)
			if (name.equals(((PBased)tree.getPathForRow(row).getLastPathComponent()).getProperty("-1022")))
				return tree.getPathForRow(row);
		throw new AssertionError("no node " + name);
	}

	private static void press(Container in, String text) throws Exception
	{
		edt(() -> {
			button(in, text).doClick(0);
			return null;
		});
	}

	/** The names of the tree's situations shown, in row order. */
	private static List<String> names(Container editor)
	{
		List<String> names = new ArrayList<>();
		JTree tree = tree(editor);
		// Starts at row 1, which skips row 0, and keeps only nodes whose -1021 property is
		// "SITUATION"; application nodes are left out.
		for (int row = 1; row < tree.getRowCount(); row++)
		{
			PBased node = (PBased)tree.getPathForRow(row).getLastPathComponent();
			if ("SITUATION".equals(node.getProperty("-1021")))
				names.add((String)node.getProperty("-1022"));
		}
		return names;
	}

	private static List<String> items(Container in, String name)
	{
		JList l = (JList)named(in, name);
		List<String> items = new ArrayList<>();
		// Each element is turned into a String with String.valueOf, so entries compare by their
		// displayed text.
		for (int i = 0; i < l.getModel().getSize(); i++)
			items.add(String.valueOf(l.getModel().getElementAt(i)));
		return items;
	}

	private static List<Object> list(Array a)
	{
		List<Object> l = new ArrayList<>();
		// Copies the jgl Array by index with at(i) so it can be compared with a java.util.List.
		for (int i = 0; i < a.size(); i++)
			l.add(a.at(i));
		return l;
	}

	private static JComponent named(Container in, String name)
	{
		return (JComponent)find(in, c -> name.equals(c.getName()));
	}

	private static Component find(Container in, java.util.function.Predicate<Component> what)
	{
		List<Component> found = new ArrayList<>();
		collect(in, what, found);
		// Returns the first match in depth-first order (a component before its children, earlier
		// siblings first), or null.
		return found.isEmpty() ? null : found.get(0);
	}

	private static void collect(Container in, java.util.function.Predicate<Component> what, List<Component> found)
	{
		for (Component c : in.getComponents())
		{
			if (what.test(c))
				found.add(c);
			// Recurses into every Container; Swing components are Containers too, so tabs and
			// panels nested at any depth are searched.
			if (c instanceof Container)
				collect((Container)c, what, found);
		}
	}
}

/*
 * Tests the workspace frame's actions. Each test starts the client, triggers actions through menu
 * items, tool-bar buttons, view title-bar buttons, popups or synthetic mouse events, and checks
 * the Swing state, the workspace's changed flag and which actions are enabled or selected. Actions
 * that open a modal dialog are posted with invokeLater and the dialog is then awaited, because a
 * modal dialog blocks the event-thread task that opened it. The static helpers search component
 * trees depth first for buttons, labels, split panes and named components. TopologyViewTest reuses
 * several of them.
 */
package candle.fw.pres;

import static candle.fw.pres.ClientStartTest.await;
import static candle.fw.pres.ClientStartTest.edt;
import static candle.fw.pres.ClientStartTest.notepads;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import candle.fw.model.PBased;
import candle.fw.model.PBasedList;
import candle.fw.model.PBasedModel;
import candle.fw.model.PropertySet;
import candle.fw.pres.WorkspaceActions.Action;
import candle.fw.pres.adapters.SplitterAdapter;
import candle.fw.pres.adapters.WorkspaceFrame;
import candle.kjr.util.SoundManager;

import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.image.BufferedImage;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.JSpinner;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/** The workspace actions of the EDIT, FILE, VIEW and HELP menus, from the client's start against the stand-in. */
@Timeout(120)
class WorkspaceActionsTest
{
	/**
	 * JUnit creates a new instance for each test method, so each test has its own client.
	 */
	final ClientStartTest client = new ClientStartTest();

	@AfterEach
	void stop() throws Exception
	{
		// Dialogs still showing, for example after a failed assertion, are disposed on the event
		// thread before the client stops, so none stays over the next test's windows.
		for (Window w : Window.getWindows())
			if (w instanceof JDialog && w.isShowing())
				edt(() -> { w.dispose(); return null; });
		client.stop();
	}

	/**
	 * The Style sheet's SIZE spinner set to 20 and its BOLD box checked must give the first
	 * notepad SansSerif bold 20 and mark the workspace changed.
	 */
	@Test
	void propertiesStyleSheetSetsTheNotepadsFont() throws Exception
	{
		WorkspaceFrame frame = client.startClient();
		JDialog dialog = clickForDialog(frame, Action.PROPERTIES);
		edt(() -> {
			JTabbedPane tabs = find(dialog, JTabbedPane.class, null);
			assertEquals("Style", tabs.getTitleAt(0));
			find(dialog, JSpinner.class, "SIZE").setValue(20);
			find(dialog, JCheckBox.class, "BOLD").setSelected(true);
			button(dialog, "OK").doClick(0);
			return null;
		});
		edt(() -> {
			assertEquals(new Font("SansSerif", Font.BOLD, 20), notepads(frame).get(0).getFont());
			assertTrue(frame.getWorkspace().isWorkspaceChanged());
			return null;
		});
	}

	@Test
	void splitSavedAndReloadedGivesTheSameLayout() throws Exception
	{
		WorkspaceFrame frame = client.startClient();
		edt(() -> { viewButton(notepads(frame).get(0), 1000).doClick(0); return null; }); // side by side
		edt(() -> { viewButton(rightmost(frame), 1005).doClick(0); return null; }); // the right one stacked
		// bounds sorts left to right, then top to bottom. Index 0 must be the left view, and
		// indexes 1 and 2 the top and bottom of the stacked right column, sharing one x.
		List<Rectangle> before = edt(() -> bounds(frame));
		assertEquals(3, before.size());
		assertTrue(before.get(0).x < before.get(1).x && before.get(1).x == before.get(2).x && before.get(1).y < before.get(2).y,
			before.toString());
		// Saving and then going to another item and back rebuilds the workspace from its saved
		// form; the three rectangles must match exactly.
		ClientStartTest.click(frame, Action.SAVE_WORKSPACE);
		ClientStartTest.selectNode(frame, "sys.alpha");
		ClientStartTest.awaitWorkspace(frame, "System Notes");
		ClientStartTest.selectNode(frame, "enterprise");
		await("the split workspace", () -> notepads(frame).size() == 3);
		assertEquals(before, edt(() -> bounds(frame)));
	}

	@Test
	void maximizeRestoreAndRemoveAViewOfTheOriginalWorkspaceOnceWarnedAndConfirmed() throws Exception
	{
		WorkspaceFrame frame = client.startClient();
		// Workspace items are numbered downward from WORKSPACE_ITEM_BASE, so BASE - 1 is the
		// second entry of the VIEW workspace list.
		ClientStartTest.click(frame, Action.WORKSPACE_ITEM_BASE - 1);
		ClientStartTest.awaitWorkspace(frame, "Enterprise Review");
		// One view button leaves a single notepad; the other brings back two, checked through the
		// notepad count.
		edt(() -> { viewButton(notepads(frame).get(0), 1035).doClick(0); return null; });
		assertEquals(1, edt(() -> notepads(frame).size()).intValue());
		edt(() -> { viewButton(notepads(frame).get(0), 1040).doClick(0); return null; });
		assertEquals(2, edt(() -> notepads(frame).size()).intValue());

		// The empty notepad's view is removed in two rounds. The first answer, No, must keep it;
		// the second, Yes, removes it. Both rounds expect a warning whose message starts with
		// KFWITM289W.
		for (String answer : new String[] { "No", "Yes" })
		{
			JTextArea done = edt(() -> notepads(frame).stream().filter(a -> a.getText().isEmpty()).findFirst().get());
			// invokeLater is used because the confirmation is modal and would block an edt call
			// until answered.
			SwingUtilities.invokeLater(() -> viewButton(done, 1010).doClick(0));
			JDialog confirm = awaitDialog();
			edt(() -> {
				JOptionPane pane = find(confirm, JOptionPane.class, null);
				assertTrue(String.valueOf(pane.getMessage()).startsWith("KFWITM289W"), String.valueOf(pane.getMessage()));
				assertEquals(JOptionPane.WARNING_MESSAGE, pane.getMessageType());
				button(confirm, answer).doClick(0);
				return null;
			});
			// Each round waits for its dialog to close, so the next awaitDialog cannot return the
			// dialog already answered.
			await("the answer taken", () -> !confirm.isShowing());
		}
		await("the view removed", () -> notepads(frame).size() == 1);
		assertEquals(Arrays.asList("Review the weekly reports."), edt(() -> ClientStartTest.texts(frame)));
		assertTrue(edt(() -> frame.getWorkspace().isWorkspaceChanged()));
	}

	@Test
	void draggingATitleBarOntoAnotherSwapsTheViews() throws Exception
	{
		WorkspaceFrame frame = client.startClient();
		ClientStartTest.click(frame, Action.WORKSPACE_ITEM_BASE - 1);
		ClientStartTest.awaitWorkspace(frame, "Enterprise Review");
		edt(() -> {
			List<JTextArea> areas = notepads(frame);
			// Sorting by screen y makes index 0 the top view. After the drag, the top view must be
			// the empty one, so the two views have swapped places.
			areas.sort((a, b) -> a.getLocationOnScreen().y - b.getLocationOnScreen().y);
			drag(titleBar(areas.get(0)), titleBar(areas.get(1)));
			return null;
		});
		edt(() -> {
			List<JTextArea> areas = notepads(frame);
			areas.sort((a, b) -> a.getLocationOnScreen().y - b.getLocationOnScreen().y);
			assertEquals(Arrays.asList("", "Review the weekly reports."), Arrays.asList(areas.get(0).getText(), areas.get(1).getText()));
			assertTrue(frame.getWorkspace().isWorkspaceChanged());
			return null;
		});
	}

	/** The title bar above the view of c. */
	static Component titleBar(Component c)
	{
		// Ancestors are tried from the nearest outward, and each one's whole subtree is searched
		// for a class whose name ends in "$TitleBarComponent"; the first found is returned.
		for (Container p = c.getParent(); p != null; p = p.getParent())
			for (Component t : all(p, new ArrayList<>()))
				if (t.getClass().getName().endsWith("$TitleBarComponent"))
					return t;
		throw new AssertionError("no title bar");
	}

	/** Drags the title bar from onto the title bar to with the mouse. */
	static void drag(Component from, Component to)
	{
		// The press is at start + 5. A first drag of 3 pixels to start + 8 begins the gesture
		// before the jump to end + 8. All events go to from, as Swing sends a drag to the
		// component that got the press.
		Point start = from.getLocationOnScreen(), end = to.getLocationOnScreen();
		from.dispatchEvent(mouse(from, MouseEvent.MOUSE_PRESSED, start, 5));
		from.dispatchEvent(mouse(from, MouseEvent.MOUSE_DRAGGED, start, 8));
		from.dispatchEvent(mouse(from, MouseEvent.MOUSE_DRAGGED, end, 8));
		from.dispatchEvent(mouse(from, MouseEvent.MOUSE_RELEASED, end, 8));
	}

	private static List<Component> all(Container c, List<Component> found)
	{
		// Collects every descendant of c in depth-first order, not c itself, appending to and
		// returning found.
		for (Component child : c.getComponents())
		{
			found.add(child);
			if (child instanceof Container)
				all((Container)child, found);
		}
		return found;
	}

	/** A left-button mouse event on c at a screen point moved in by inset. */
	static MouseEvent mouse(Component c, int id, Point screen, int inset)
	{
		// Screen point (100, 200) with inset 5 becomes (105, 205) on screen; it is converted into
		// c's coordinates for x and y, while the screen point is passed as the absolute position.
		Point at = new Point(screen.x + inset, screen.y + inset);
		Point local = new Point(at);
		SwingUtilities.convertPointFromScreen(local, c);
		return new MouseEvent(c, id, System.currentTimeMillis(), InputEvent.BUTTON1_DOWN_MASK, local.x, local.y, at.x, at.y,
			1, false, MouseEvent.BUTTON1);
	}

	@Test
	void saveAsCopiesTheLinksAndDeleteDropsTheCopy() throws Exception
	{
		WorkspaceFrame frame = client.startClient();
		// The number of workspaces of the current node is kept, so that after the delete it can be
		// checked that the copy is gone.
		int workspaces = edt(() -> frame.getNavigator().getWorkspaceGroup(frame.getWorkspace().getNode(), false).size());
		LinkTest.saveLink("Enterprise", "ws.nav.enterprise", "lnk.review", "To the review"); // as the link wizard saves a link of the workspace shown

		JDialog prompt = clickForDialog(frame, Action.SAVE_WORKSPACE_AS);
		edt(() -> {
			find(prompt, JTextField.class, null).setText("My Notes");
			button(prompt, "OK").doClick(0);
			return null;
		});
		ClientStartTest.awaitWorkspace(frame, "My Notes");
		// The copy's id is the source workspace's id plus a dot and a suffix, and the saved link
		// must be copied under it.
		String id = edt(() -> (String)frame.getNavigator().getCurrentWorkspaceDef().getProperty("-1020"));
		assertTrue(id.startsWith("ws.nav.enterprise."), id);
		await("the links copied", () -> linkNames(frame.getWorkspace().reloadLinks("Enterprise", id, true))
			.equals(Arrays.asList("To the review")));
		await("the VIEW list", () -> "My Notes".equals(checkedWorkspaceItem(frame)));
		assertEquals(Arrays.asList("Notes for the whole enterprise."), edt(() -> ClientStartTest.texts(frame)));
		// A copy saved under a new name has no RESTORE_ORIGINAL_WORKSPACE to offer.
		assertFalse(edt(() -> frame.getDispatcher().getAction(Action.RESTORE_ORIGINAL_WORKSPACE).isEnabled()));

		// Deleting the copy, with Yes, returns to Enterprise Notes, brings the workspace count
		// back, and leaves no links under the copy's id.
		JDialog confirm = clickForDialog(frame, Action.DELETE_WORKSPACE);
		edt(() -> { button(confirm, "Yes").doClick(0); return null; });
		ClientStartTest.awaitWorkspace(frame, "Enterprise Notes");
		assertEquals(workspaces, edt(() -> frame.getNavigator().getWorkspaceGroup(frame.getWorkspace().getNode(), false).size()));
		assertEquals(Arrays.asList(), linkNames(frame.getWorkspace().reloadLinks("Enterprise", id, true)));
	}

	@Test
	void restoreOriginalDropsTheUsersCopy() throws Exception
	{
		WorkspaceFrame frame = client.startClient();
		// Editing and saving makes a user copy. Once shown again, it offers
		// RESTORE_ORIGINAL_WORKSPACE but not delete, and after the restore the text from before
		// the edit returns.
		edt(() -> { notepads(frame).get(0).setText("Mine."); return null; });
		ClientStartTest.click(frame, Action.SAVE_WORKSPACE);
		ClientStartTest.selectNode(frame, "sys.alpha");
		ClientStartTest.awaitWorkspace(frame, "System Notes");
		ClientStartTest.selectNode(frame, "enterprise");
		await("the user's copy", () -> Arrays.asList("Mine.").equals(ClientStartTest.texts(frame)));
		assertTrue(edt(() -> frame.getDispatcher().getAction(Action.RESTORE_ORIGINAL_WORKSPACE).isEnabled()));
		assertFalse(edt(() -> frame.getDispatcher().getAction(Action.DELETE_WORKSPACE).isEnabled()));

		JDialog confirm = clickForDialog(frame, Action.RESTORE_ORIGINAL_WORKSPACE);
		edt(() -> { button(confirm, "Yes").doClick(0); return null; });
		await("the original", () -> Arrays.asList("Notes for the whole enterprise.").equals(ClientStartTest.texts(frame)));
		assertFalse(edt(() -> frame.getDispatcher().getAction(Action.RESTORE_ORIGINAL_WORKSPACE).isEnabled()));
	}

	/** The text of the checked item of the VIEW workspace list. */
	static String checkedWorkspaceItem(WorkspaceFrame frame)
	{
		// Walks BASE, BASE - 1, and so on until the dispatcher has no action for the id, and
		// returns the name of the first selected entry, or null if none is.
		for (int i = 0; frame.getDispatcher().getAction(Action.WORKSPACE_ITEM_BASE - i) != null; i++)
			if (frame.getDispatcher().getAction(Action.WORKSPACE_ITEM_BASE - i).isSelected())
				return (String)frame.getDispatcher().getAction(Action.WORKSPACE_ITEM_BASE - i).getValue(javax.swing.Action.NAME);
		return null;
	}

	/**
	 * Reads property "-2078" of each link, in list order, as a String.
	 */
	static List<String> linkNames(PBasedList links)
	{
		List<String> names = new ArrayList<>();
		for (int i = 0; i < links.size(); i++)
			names.add((String)((PBased)links.at(i)).getProperty("-2078"));
		return names;
	}

	@Test
	void refreshNowRerunsTheViewsRequestsAndStopDropsTheOnesOutstanding() throws Exception
	{
		WorkspaceFrame frame = client.startClient();
		// A disk table view is opened through TableViewTest, and the context behind it is kept so
		// its model can be compared by identity.
		JTable table = new TableViewTest().openDiskTable(frame);
		Context view = edt(() -> TableViewTest.adapterOf(frame, table).getContext());
		PBasedModel first = edt(view::getModel);
		assertNotNull(first);
		ClientStartTest.click(frame, Action.REFRESH_MODEL);
		// Refresh now must replace the model object; the same table must then show four rows
		// again.
		await("the model read again", () -> view.getModel() != first);
		PBasedModel second = edt(view::getModel);
		await("the rows shown again", () -> table.getModel().getRowCount() == 4 && TableViewTest.tables(frame).contains(table));

		edt(() -> { // the models come on the event thread, so not before the stop
			menuItem(frame, Action.REFRESH_MODEL).doClick(0);
			assertTrue(frame.getDispatcher().getAction(Action.STOP_REQUEST).isEnabled());
			menuItem(frame, Action.STOP_REQUEST).doClick(0);
			return null;
		});
		// The sleep leaves time for an answer to the stopped request; the model must still be the
		// one from the first refresh, and stop must be disabled again.
		Thread.sleep(500);
		assertSame(second, edt(view::getModel));
		assertFalse(edt(() -> frame.getDispatcher().getAction(Action.STOP_REQUEST).isEnabled()));
	}

	@Test
	void refreshEveryPauseAndOnDemandSetTheAutomaticRefresh() throws Exception
	{
		WorkspaceFrame frame = client.startClient();
		// Choosing the 300-second refresh must still be in force on the next workspace. After
		// Pause, the same action is named "Resume Automatic Refresh". On demand turns refresh off,
		// unselects the interval and disables pause.
		ClientStartTest.click(frame, Action.SECS300);
		ClientStartTest.selectNode(frame, "sys.alpha");
		ClientStartTest.awaitWorkspace(frame, "System Notes");
		edt(() -> {
			assertTrue(frame.getWorkspace().isAutoRefreshActive());
			assertTrue(frame.getDispatcher().getAction(Action.SECS300).isSelected());
			assertFalse(frame.getDispatcher().getAction(Action.ON_DEMAND).isSelected());
			assertTrue(frame.getDispatcher().getAction(Action.PAUSE_RESUME_AUTO_REFRESH).isEnabled());
			return null;
		});
		ClientStartTest.click(frame, Action.PAUSE_RESUME_AUTO_REFRESH);
		edt(() -> {
			assertTrue(frame.getWorkspace().getContextGroup().isAutoRefreshPaused());
			assertEquals("Resume Automatic Refresh",
				frame.getDispatcher().getAction(Action.PAUSE_RESUME_AUTO_REFRESH).getValue(javax.swing.Action.NAME));
			return null;
		});
		ClientStartTest.click(frame, Action.ON_DEMAND);
		edt(() -> {
			assertFalse(frame.getWorkspace().isAutoRefreshActive());
			assertFalse(frame.getDispatcher().getAction(Action.SECS300).isSelected());
			assertFalse(frame.getDispatcher().getAction(Action.PAUSE_RESUME_AUTO_REFRESH).isEnabled());
			return null;
		});
	}

	@Test
	void backAndForwardGoThroughTheWorkspacesShown() throws Exception
	{
		WorkspaceFrame frame = client.startClient();
		assertFalse(edt(() -> frame.getDispatcher().getAction(Action.BACKWARD).isEnabled()));
		ClientStartTest.selectNode(frame, "sys.alpha");
		ClientStartTest.awaitWorkspace(frame, "System Notes");
		ClientStartTest.click(frame, Action.WORKSPACE_ITEM_BASE); // VIEW › Workspace › System Notes again: no new place
		ClientStartTest.selectNode(frame, "sys.beta");
		await("beta", () -> frame.getWorkspace().getNode().getProperty("-1020").equals("sys.beta"));

		// Back returns to sys.alpha and Forward to sys.beta, because choosing System Notes again
		// from the VIEW list added no place.
		edt(() -> { toolButton(frame, Action.BACKWARD).doClick(0); return null; });
		await("alpha", () -> frame.getWorkspace().getNode().getProperty("-1020").equals("sys.alpha"));
		assertTrue(edt(() -> frame.getDispatcher().getAction(Action.FORWARD).isEnabled()));
		edt(() -> { toolButton(frame, Action.FORWARD).doClick(0); return null; });
		await("beta again", () -> frame.getWorkspace().getNode().getProperty("-1020").equals("sys.beta"));

		JPopupMenu list = edt(() -> {
			toolButton(frame, Action.BACKWARD_LIST).doClick(0);
			// The list button opens a popup, which is the first element of the menu selection
			// path.
			return (JPopupMenu)MenuSelectionManager.defaultManager().getSelectedPath()[0];
		});
		edt(() -> {
			// The list shows the earlier places, newest first. Choosing index 1 jumps to
			// Enterprise Notes, after which Back is disabled and the navigator selection follows
			// the workspace.
			assertEquals(Arrays.asList("System Notes - alpha", "Enterprise Notes - Enterprise"), itemTexts(list));
			((JMenuItem)list.getComponent(1)).doClick(0);
			return null;
		});
		ClientStartTest.awaitWorkspace(frame, "Enterprise Notes");
		edt(() -> {
			assertFalse(frame.getDispatcher().getAction(Action.BACKWARD).isEnabled());
			assertEquals("enterprise", ClientStartTest.selectedNode(frame));
			return null;
		});
	}

	@Test
	void helpContentsOpensItsTopicAndAboutShowsTheVersion() throws Exception
	{
		WorkspaceFrame frame = client.startClient();
		ClientStartTest.click(frame, Action.HELP_CONTENTS);
		// A one-element array lets the polling lambda keep the page it finds.
		JEditorPane[] page = new JEditorPane[1];
		await("the help page", () -> {
			for (Window w : Window.getWindows())
				if (w instanceof JFrame && "Help".equals(((JFrame)w).getTitle()) && w.isShowing())
					page[0] = find((JFrame)w, JEditorPane.class, null);
			return page[0] != null && page[0].getText().contains("Problem determination");
		});
		await("the topic in the browser frame's location bar", () ->
			BrowserViewTest.locationBar(page[0]).getText().endsWith("/workspace.html#contents"));
		edt(() -> { SwingUtilities.getWindowAncestor(page[0]).dispose(); return null; });

		JDialog about = clickForDialog(frame, Action.HELP_ABOUT_CNP);
		edt(() -> {
			assertNotNull(find(about, JLabel.class, null));
			List<String> lines = new ArrayList<>();
			for (JLabel l : labels(about, new ArrayList<>()))
				lines.add(l.getText());
			// The About dialog is searched for a label reading "Version CJ610, build level 8326a".
			assertTrue(lines.contains("Version CJ610, build level 8326a"), lines.toString());
			return null;
		});
	}

	@Test
	void printPreviewShowsTheWorkspaceOnAPage() throws Exception
	{
		WorkspaceFrame frame = client.startClient();
		JDialog preview = clickForDialog(frame, Action.PRINT_PREVIEW);
		edt(() -> {
			// The last label with an ImageIcon is taken as the page. Every fourth pixel in both
			// directions is sampled, ignoring alpha; a 600 × 800 page gives 150 × 200 = 30000
			// samples, and more than 100 must be non-white.
			JLabel page = null;
			for (JLabel l : labels(preview, new ArrayList<>()))
				if (l.getIcon() instanceof ImageIcon)
					page = l;
			BufferedImage image = (BufferedImage)((ImageIcon)page.getIcon()).getImage();
			assertTrue(image.getWidth() < image.getHeight(), "a portrait page");
			int inked = 0;
			for (int x = 0; x < image.getWidth(); x += 4)
				for (int y = 0; y < image.getHeight(); y += 4)
					if ((image.getRGB(x, y) & 0xffffff) != 0xffffff)
						inked++;
			assertTrue(inked > 100, "the workspace is drawn on the page");
			return null;
		});
	}

	@Test
	void muteResolveIdsAndTraceOptionsSetWhatTheyName() throws Exception
	{
		// The property is set before the client starts. It is cleared together with kjr.trace in
		// the finally block, so other tests do not see either value.
		System.setProperty("kjr.bundle.resolve", "yes");
		try
		{
			WorkspaceFrame frame = client.startClient();
			ClientStartTest.click(frame, Action.MUTE_SOUND);
			assertTrue(SoundManager.getManager().isMuted());
			assertEquals("Sound Muted", edt(() -> menuItem(frame, Action.MUTE_SOUND).getText()));
			ClientStartTest.click(frame, Action.MUTE_SOUND);
			assertFalse(SoundManager.getManager().isMuted());

			// RESOLVE_TEXT toggles: after one click ResString returns the key itself, and after
			// the second it returns the text again.
			ClientStartTest.click(frame, Action.RESOLVE_TEXT);
			assertEquals("SAVE_AS", ResString.getString("SAVE_AS"));
			ClientStartTest.click(frame, Action.RESOLVE_TEXT);
			assertEquals("Save As...", ResString.getString("SAVE_AS"));

			JDialog trace = clickForDialog(frame, Action.TRACE_OPTIONS);
			edt(() -> {
				find(trace, JComboBox.class, null).setSelectedItem("Errors");
				button(trace, "OK").doClick(0);
				return null;
			});
			// Choosing Errors in the trace dialog must set the system property kjr.trace to
			// "error".
			await("the trace level", () -> "error".equals(System.getProperty("kjr.trace")));
		}
		finally
		{
			System.clearProperty("kjr.bundle.resolve");
			System.clearProperty("kjr.trace");
		}
	}

	@Test
	void notepadPopupListsItsTypesActionsAndRunsTheChosenOne() throws Exception
	{
		WorkspaceFrame frame = client.startClient();
		// The notepad popup lists exactly "Properties..." and "Link To". Its Properties dialog
		// opens on the Style sheet with SIZE 14.
		JPopupMenu popup = rightClick(edt(() -> notepads(frame).get(0)), 10, 10);
		assertEquals(Arrays.asList("Properties...", "Link To"), edt(() -> itemTexts(popup)));
		JDialog dialog = clickForDialog(popup, "Properties...");
		edt(() -> {
			assertEquals("Style", find(dialog, JTabbedPane.class, null).getTitleAt(0));
			assertEquals(14, find(dialog, JSpinner.class, "SIZE").getValue());
			return null;
		});
	}

	@Test
	void navigatorItemPopupHasItsTypesActionsEnabledAsTheirHandlersSay() throws Exception
	{
		// An object type "System" with two actions handled by Recorder is registered before the
		// client starts. The navigator popup for sys.alpha must list both, and enable each as
		// Recorder.isEnabled decides.
		PropertySet type = new PropertySet();
		type.putProperty("-1020", "System");
		PBasedList actions = new PBasedList();
		actions.add(action(9001, "Inspect"));
		actions.add(action(9002, "OFF"));
		type.putProperty(ObjectTypeMgr.ACTIONS, actions);
		ObjectTypeMgr.addObjectType(type);
		WorkspaceFrame frame = client.startClient();
		JTree tree = ClientStartTest.tree(frame);
		// Expanding row 0 shows the root's children; row 1 is the first of them, sys.alpha, as the
		// handler's selection shows.
		Rectangle alpha = edt(() -> { tree.expandRow(0); return tree.getRowBounds(1); });
		JPopupMenu popup = rightClick(tree, alpha.x + 5, alpha.y + 5);
		edt(() -> {
			assertEquals(Arrays.asList("Inspect", "OFF"), itemTexts(popup));
			assertTrue(popup.getComponent(0).isEnabled());
			assertFalse(popup.getComponent(1).isEnabled());
			((JMenuItem)popup.getComponent(0)).doClick(0);
			assertEquals("Inspect", Recorder.args[0]);
			assertEquals("sys.alpha", ((PBased)Recorder.selection).getProperty("-1020"));
			assertSame(frame.getNavigator().getTreeAdapter(), Recorder.context.get("-4301"));
			assertSame(frame.getWorkspace(), Recorder.context.get("WORKSPACE"));
			assertEquals("enterprise", ClientStartTest.selectedNode(frame));
			return null;
		});
	}

	/** A handler that keeps what it was run with; enabled unless its name is OFF. */
	public static class Recorder extends ActionHandlerAdapter
	{
		/**
		 * The static fields keep the last execute call's arguments and are overwritten by each
		 * call.
		 */
		static Hashtable context;
		static Object selection;
		static Object[] args;

		public boolean isEnabled(Hashtable context, Object selection, Object[] args)
		{
			// args[0] is the action's name, as set by action, so the "OFF" action is disabled; an
			// empty args array would throw here.
			return !"OFF".equals(args[0]);
		}

		public void execute(Hashtable context, Object selection, Object[] args)
		{
			Recorder.context = context;
			Recorder.selection = selection;
			Recorder.args = args;
		}
	}

	private static PropertySet action(int id, String name)
	{
		// Keys as the handler setup reads them: "-1020" holds the id, "-1022" the name, "-2015"
		// the handler class name, and "-1023" an argument array holding the name.
		PropertySet action = new PropertySet();
		action.putProperty("-1020", Integer.valueOf(id));
		action.putProperty("-1022", name);
		action.putProperty("-2015", Recorder.class.getName());
		action.putProperty("-1023", new String[] { name });
		return action;
	}

	@Test
	void stopRequestDropsALateRefreshOrWorkspaceWhileTheWindowStaysLive() throws Exception
	{
		WorkspaceFrame frame = client.startClient();
		PBasedModel root = edt(() -> (PBasedModel)frame.getNavigator().getTree().getRootNode());
		// The root and its "-1029" property are kept, so it can be shown that no late answer
		// replaced them.
		Object events = edt(() -> root.getProperty("-1029"));
		// With answers delayed by 2000 ms, each trigger and Stop run in one event-thread task that
		// must return in under 1000 ms. The id 0 stands for selecting the never-visited row
		// sys.gamma.
		client.server.delay = 2000;
		for (int id : new int[] { Action.REFRESH_MODEL, Action.WORKSPACE_ITEM_BASE - 1, 0 }) // Refresh now; VIEW › Workspace › Enterprise Review; an item never visited
		{
			long waited = edt(() -> {
				long start = System.currentTimeMillis();
				if (id == 0)
					ClientStartTest.selectRow(frame, "sys.gamma");
				else
					menuItem(frame, id).doClick(0);
				menuItem(frame, Action.STOP_REQUEST).doClick(0);
				return System.currentTimeMillis() - start;
			});
			assertTrue(waited < 1000, "the window waited " + waited + " ms for the server");
		}
		Thread.sleep(3000); // the late answers come
		client.server.delay = 0;
		edt(() -> {
			// After the late answers, the property, the workspace name and the navigator's
			// selection must be those from before, and Stop must be disabled.
			assertSame(events, root.getProperty("-1029"));
			assertEquals("Enterprise Notes", frame.getWorkspace().getName());
			assertSame(root, frame.getNavigator().getTreeAdapter().getSelectedObject());
			assertFalse(frame.getDispatcher().getAction(Action.STOP_REQUEST).isEnabled());
			return null;
		});
	}

	@Test
	void restoreAfterMaximizeAndSaveWhileMaximizedKeepTheDividers() throws Exception
	{
		WorkspaceFrame frame = client.startClient();
		ClientStartTest.click(frame, Action.WORKSPACE_ITEM_BASE - 1);
		ClientStartTest.awaitWorkspace(frame, "Enterprise Review");
		// The second VIEW workspace has two showing split panes. Maximizing one view and restoring
		// another must put both dividers back.
		List<Integer> before = edt(() -> dividers(frame));
		assertEquals(2, before.size());
		edt(() -> { viewButton(notepads(frame).get(1), 1035).doClick(0); return null; });
		edt(() -> { viewButton(notepads(frame).get(0), 1040).doClick(0); return null; });
		assertEquals(before, edt(() -> dividers(frame)));

		// A view is maximized and the workspace saved while it is. Both right after the save and
		// after leaving and reopening, the dividers must equal those from before maximizing.
		edt(() -> { viewButton(notepads(frame).get(0), 1035).doClick(0); return null; });
		ClientStartTest.click(frame, Action.SAVE_WORKSPACE);
		assertEquals(before, edt(() -> dividers(frame)));
		ClientStartTest.selectNode(frame, "sys.alpha");
		ClientStartTest.awaitWorkspace(frame, "System Notes");
		ClientStartTest.selectNode(frame, "enterprise");
		ClientStartTest.awaitWorkspace(frame, "Enterprise Notes");
		ClientStartTest.click(frame, Action.WORKSPACE_ITEM_BASE - 1);
		ClientStartTest.awaitWorkspace(frame, "Enterprise Review");
		assertEquals(before, edt(() -> dividers(frame)));
	}

	/** The divider locations of the split panes shown in frame. */
	static List<Integer> dividers(WorkspaceFrame frame)
	{
		List<Integer> r = new ArrayList<>();
		// Only showing split panes count, in depth-first order under the content pane, so a hidden
		// pane shortens the list.
		for (Component c : all(((JFrame)frame.getComponent()).getContentPane(), new ArrayList<>()))
			if (c instanceof JSplitPane && c.isShowing())
				r.add(((JSplitPane)c).getDividerLocation());
		return r;
	}

	@Test
	void navigatorHiddenAndShownAgainHasItsOldWidth() throws Exception
	{
		WorkspaceFrame frame = client.startClient();
		List<Integer> before = edt(() -> dividers(frame));
		// Toggling SHOW_NAVIGATOR twice, and separately using the outer split pane's first
		// one-touch arrow twice, must each give back the same dividers. The arrow also updates the
		// action's selected state.
		ClientStartTest.click(frame, Action.SHOW_NAVIGATOR);
		ClientStartTest.click(frame, Action.SHOW_NAVIGATOR);
		assertEquals(before, edt(() -> dividers(frame)));

		JSplitPane pane = edt(() -> (JSplitPane)((SplitterAdapter)frame.getWorkspace().getRootAdapter()).getComponent());
		edt(() -> { arrows(pane).get(0).doClick(0); return null; }); // hides the navigator
		assertFalse(edt(() -> frame.getDispatcher().getAction(Action.SHOW_NAVIGATOR).isSelected()));
		edt(() -> { arrows(pane).get(0).doClick(0); return null; }); // brings it back
		assertTrue(edt(() -> frame.getDispatcher().getAction(Action.SHOW_NAVIGATOR).isSelected()));
		assertEquals(before, edt(() -> dividers(frame)));
	}

	@Test
	void draggingATitleBarAfterMovingADividerKeepsTheDividerWhereItWasMoved() throws Exception
	{
		WorkspaceFrame frame = client.startClient();
		ClientStartTest.click(frame, Action.WORKSPACE_ITEM_BASE - 1);
		ClientStartTest.awaitWorkspace(frame, "Enterprise Review");
		List<Integer> moved = edt(() -> {
			List<JTextArea> areas = notepads(frame);
			((JSplitPane)SwingUtilities.getAncestorOfClass(JSplitPane.class, areas.get(0))).setDividerLocation(300);
			return dividers(frame);
		});
		assertEquals(300, moved.get(1).intValue());
		edt(() -> { drag(titleBar(notepads(frame).get(0)), titleBar(notepads(frame).get(1))); return null; });
		assertEquals(moved, edt(() -> dividers(frame)));
	}

	@Test
	void theWholeToolBarShowsAndNewViewNamesEveryViewType() throws Exception
	{
		WorkspaceFrame frame = client.startClient();
		JPopupMenu types = edt(() -> {
			// Each tool-bar button must be fully visible, its visible width equal to its width.
			// The last button is New View, whose popup must list resolved names such as Browser,
			// not keys such as BROWSER.
			List<AbstractButton> bar = buttons((Container)frame.getToolBar().getLayoutComponent(), new ArrayList<>());
			for (AbstractButton b : bar)
				assertEquals(b.getWidth(), b.getVisibleRect().width, b.getText() + " cut off");
			bar.get(bar.size() - 1).doClick(0); // New View
			return (JPopupMenu)MenuSelectionManager.defaultManager().getSelectedPath()[0];
		});
		List<String> texts = edt(() -> itemTexts(types));
		assertTrue(texts.contains("Browser") && !texts.contains("BROWSER"), texts.toString());
	}

	/** The one-touch arrows shown on the divider of pane. */
	static List<AbstractButton> arrows(JSplitPane pane)
	{
		List<AbstractButton> r = new ArrayList<>();
		// Assumes a BasicSplitPaneUI and returns the visible buttons on its divider, in component
		// order.
		for (Component c : ((javax.swing.plaf.basic.BasicSplitPaneUI)pane.getUI()).getDivider().getComponents())
			if (c instanceof AbstractButton && c.isVisible())
				r.add((AbstractButton)c);
		return r;
	}

	//******************************************************
	// Helpers
	//******************************************************

	/** The button of view tool bar action id above the view of c. */
	static AbstractButton viewButton(Component c, int id)
	{
		// Ancestors are tried from the nearest outward, and hidden buttons count too, so a view's
		// own button is found before those of views further out.
		for (Container p = c.getParent(); p != null; p = p.getParent())
		{
			AbstractButton b = actionButton(p, id, false);
			if (b != null)
				return b;
		}
		throw new AssertionError("no view button " + id);
	}

	/** The first button of action id in c (of those showing, when showing is set), or null. */
	static AbstractButton actionButton(Container c, int id, boolean showing)
	{
		// A button matches when its action is an ActionAdapter whose action id equals id; the
		// search is depth first.
		for (AbstractButton b : buttons(c, new ArrayList<>()))
			if ((!showing || b.isShowing())
				&& b.getAction() instanceof ActionAdapter && ((ActionAdapter)b.getAction()).getAction() == id)
				return b;
		return null;
	}

	private static List<AbstractButton> buttons(Container c, List<AbstractButton> found)
	{
		// Appends every AbstractButton under c, at any depth, in depth-first order; buttons inside
		// buttons are found too.
		for (Component child : c.getComponents())
		{
			if (child instanceof AbstractButton)
				found.add((AbstractButton)child);
			if (child instanceof Container)
				buttons((Container)child, found);
		}
		return found;
	}

	/** Where the notepads of frame are, relative to the window, left to right, top to bottom. */
	static List<Rectangle> bounds(WorkspaceFrame frame)
	{
		List<Rectangle> r = new ArrayList<>();
		// Each notepad's bounds are converted from its parent into the content pane's coordinates;
		// the sort orders by x and, for equal x, by y.
		for (Component c : notepads(frame))
			r.add(SwingUtilities.convertRectangle(c.getParent(), c.getBounds(), ((JFrame)frame.getComponent()).getContentPane()));
		r.sort((a, b) -> (a.x != b.x) ? a.x - b.x : a.y - b.y);
		return r;
	}

	static Component rightmost(WorkspaceFrame frame)
	{
		// Sorts the notepads by screen x and returns the last, which has the largest x.
		List<JTextArea> all = notepads(frame);
		all.sort((a, b) -> a.getLocationOnScreen().x - b.getLocationOnScreen().x);
		return all.get(all.size() - 1);
	}

	/** The main tool bar's button of action id (on the event thread). */
	static AbstractButton toolButton(WorkspaceFrame frame, int id)
	{
		// Matches by identity with the dispatcher's action; AssertionError when no tool-bar button
		// uses it.
		for (AbstractButton b : buttons((Container)frame.getToolBar().getComponent(), new ArrayList<>()))
			if (b.getAction() == frame.getDispatcher().getAction(id))
				return b;
		throw new AssertionError("no tool bar button " + id);
	}

	/** The menu bar item of action id (on the event thread). */
	static JMenuItem menuItem(WorkspaceFrame frame, int id)
	{
		// Looks the action up through ClientStartTest.item on the frame's menu bar; the result may
		// be null, which clickForDialog checks.
		return ClientStartTest.item(((JFrame)frame.getComponent()).getJMenuBar(), frame.getDispatcher().getAction(id));
	}

	/** A right click (the popup trigger) at x, y on c; the popup it opened. */
	static JPopupMenu rightClick(Component c, int x, int y) throws Exception
	{
		return edt(() -> {
			// The press carries BUTTON3 and the popup-trigger flag, so components that open popups
			// on press react to it. The popup is read from the menu selection path, and the test
			// fails when it is empty.
			c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), InputEvent.BUTTON3_DOWN_MASK,
				x, y, 1, true, MouseEvent.BUTTON3));
			MenuElement[] path = MenuSelectionManager.defaultManager().getSelectedPath();
			assertTrue(path.length > 0 && path[0] instanceof JPopupMenu, "no popup");
			return (JPopupMenu)path[0];
		});
	}

	static List<String> itemTexts(JPopupMenu popup)
	{
		// Only direct children that are menu items count, so separators are skipped and submenu
		// contents are not listed.
		List<String> texts = new ArrayList<>();
		for (Component item : popup.getComponents())
			if (item instanceof JMenuItem)
				texts.add(((JMenuItem)item).getText());
		return texts;
	}

	/** Chooses the menu item of action id without waiting for it (it opens a modal dialog); the dialog. */
	static JDialog clickForDialog(WorkspaceFrame frame, int id) throws Exception
	{
		// The item is looked up on the event thread, and the click is posted with invokeLater, so
		// this thread is not blocked while the modal dialog is open.
		JMenuItem item = edt(() -> menuItem(frame, id));
		assertNotNull(item, "no menu item for action " + id);
		SwingUtilities.invokeLater(() -> item.doClick(0));
		return awaitDialog();
	}

	/** Chooses the item with text in popup without waiting for it (it opens a modal dialog); the dialog. */
	static JDialog clickForDialog(JPopupMenu popup, String text) throws Exception
	{
		// The item is searched for anywhere in the popup's tree by its exact text.
		JMenuItem item = edt(() -> LinkTest.find(popup, JMenuItem.class, i -> text.equals(i.getText())));
		assertNotNull(item, "no item " + text);
		SwingUtilities.invokeLater(() -> item.doClick(0));
		return awaitDialog();
	}

	/** The dialog shown, once it is. */
	static JDialog awaitDialog() throws Exception
	{
		JDialog[] found = new JDialog[1];
		// Windows are scanned in Window.getWindows() order and the last showing JDialog wins, so a
		// dialog left showing earlier may be returned instead of a new one.
		await("a dialog", () -> {
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing())
					found[0] = (JDialog)w;
			return found[0] != null;
		});
		return found[0];
	}

	/** The first component of type in c (named name, when given). */
	static <T extends Component> T find(Container c, Class<T> type, String name)
	{
		// Depth first, returning the first match in that order; a null name matches any component
		// of the type. null when none matches.
		for (Component child : c.getComponents())
		{
			if (type.isInstance(child) && (name == null || name.equals(child.getName())))
				return type.cast(child);
			if (child instanceof Container)
			{
				T found = find((Container)child, type, name);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	static List<JLabel> labels(Container c, List<JLabel> found)
	{
		// Appends every JLabel under c, at any depth, in depth-first order.
		for (Component child : c.getComponents())
		{
			if (child instanceof JLabel)
				found.add((JLabel)child);
			if (child instanceof Container)
				labels((Container)child, found);
		}
		return found;
	}

	/** The button with text in c. */
	static AbstractButton button(Container c, String text)
	{
		for (Component child : c.getComponents())
		{
			// Depth first, matching the exact text; null when no button has it.
			if (child instanceof AbstractButton && text.equals(((AbstractButton)child).getText()))
				return (AbstractButton)child;
			if (child instanceof Container)
			{
				AbstractButton found = button((Container)child, text);
				if (found != null)
					return found;
			}
		}
		return null;
	}
}

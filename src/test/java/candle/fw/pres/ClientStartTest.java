/*
 * Starts the whole client in this JVM with CNPClientMgr.start against a server from
 * StandIn.connect, then opens the home workspace. The tests cover the first window, switching
 * workspaces, a notepad edit that survives a restart, opening and closing windows, the view
 * toggles, and a failed start in a child JVM. BrowserViewTest and ChartViewTest also use instances
 * of this class through startClient and stop, and they share its static helpers. edt runs a task
 * on the event thread and waits for it, and await polls a condition through edt until it holds.
 */
package candle.fw.pres;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import candle.fw.model.PBased;
import candle.fw.pres.WorkspaceActions.Action;
import candle.fw.pres.adapters.WorkspaceFrame;

import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.io.File;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.MenuElement;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import standin.server.PortalServer;
import standin.server.StandIn;

/**
 * The client started as main starts it (CNPClientMgr.start, then the home workspace window) against a server
 * stand-in of its own, driven through the navigator tree, the menu items and the notepad's text area.
 */
@Timeout(120)
class ClientStartTest
{
	/**
	 * Fifteen seconds bound each edt wait and each await loop; the class-level Timeout of 120
	 * seconds caps a whole test.
	 */
	static final long TIMEOUT_MS = 15_000;

	/**
	 * Created by the first startClient and reused by later calls in the same test, so a restarted
	 * client sees what the earlier session saved. It stays null if the client is never started.
	 */
	PortalServer server;

	/** Starts the client against the stand-in (started on first use); the home workspace's window once shown. */
	WorkspaceFrame startClient() throws Exception
	{
		if (server == null)
			server = StandIn.connect();
		// The port is passed as text and the user is SYSADMIN.
		CNPClientMgr.start("localhost", String.valueOf(server.getPort()), "SYSADMIN");
		WorkspaceFrame frame = edt(() -> {
			Workplace.getWorkplace().openHomeWorkspace();
			return WorkspaceFrame.getFirstWorkspaceFrame();
		});
		assertNotNull(frame);
		// Returns only once the home workspace is named and at least one notepad shows.
		awaitWorkspace(frame, "Enterprise Notes");
		return frame;
	}

	@AfterEach
	void stop() throws Exception
	{
		edt(() -> {
			Workplace.getWorkplace().exit();
			for (String flag : new String[] { "-19000", "-19001", "-19002", "-19003" })
				Workplace.getWorkplace().putProperty(flag, Boolean.TRUE);
			return null;
		});
		// Disconnects only when startClient ran, so a test that never starts the client skips this
		// step.
		if (server != null)
			StandIn.disconnect(server);
	}

	@Test
	void firstWindowShowsMenusBarsNavigatorAndTheFirstNodesWorkspace() throws Exception
	{
		WorkspaceFrame frame = startClient();
		edt(() -> {
			JFrame window = (JFrame)frame.getComponent();
			assertTrue(window.isShowing());
			List<String> menus = new ArrayList<>();
			for (MenuElement m : window.getJMenuBar().getSubElements())
				menus.add(((JMenuItem)m).getText());
			assertEquals(Arrays.asList("File", "Edit", "View", "Help"), menus);
			assertTrue(((Component)frame.getToolBar().getLayoutComponent()).isShowing());
			assertTrue(frame.isStatusBarShown());

			JTree tree = tree(frame);
			assertTrue(tree.isShowing());
			assertEquals("enterprise", selectedNode(frame));
			JTextArea notes = notepads(frame).get(0);
			assertEquals("Notes for the whole enterprise.", notes.getText());
			// Screen x positions are compared, so the check holds whatever panels lie between the
			// tree and the notes.
			assertTrue(tree.getLocationOnScreen().x < notes.getLocationOnScreen().x, "navigator left of the views");
			assertTrue(window.getTitle().startsWith("Enterprise Notes - Enterprise - SYSADMIN"), window.getTitle());
			return null;
		});
	}

	@Test
	void navigatorNodeAndViewMenuListSwitchWorkspaces() throws Exception
	{
		WorkspaceFrame frame = startClient();
		selectNode(frame, "sys.alpha");
		awaitWorkspace(frame, "System Notes");
		assertEquals(Arrays.asList("Notes on this system."), edt(() -> texts(frame)));

		selectNode(frame, "enterprise");
		awaitWorkspace(frame, "Enterprise Notes");
		click(frame, Action.WORKSPACE_ITEM_BASE - 1); // VIEW › Workspace › Enterprise Review
		awaitWorkspace(frame, "Enterprise Review");
		assertEquals(Arrays.asList("Review the weekly reports.", ""), edt(() -> texts(frame)));
		// The chosen workspace's menu action is marked selected.
		assertTrue(edt(() -> frame.getDispatcher().getAction(Action.WORKSPACE_ITEM_BASE - 1).isSelected()));
	}

	@Test
	void notepadEditSavedOnTheServerIsThereAfterARestart() throws Exception
	{
		WorkspaceFrame frame = startClient();
		edt(() -> {
			JTextArea notes = notepads(frame).get(0);
			// The font is checked both before the edit and after the restart, so the saved
			// workspace must keep it.
			assertEquals(new Font("SansSerif", Font.PLAIN, 14), notes.getFont());
			notes.setCaretPosition(notes.getDocument().getLength());
			// Appending at the end of the text marks the workspace changed, which adds " *" after
			// the name in the title.
			notes.replaceSelection(" Call the vendor.");
			assertTrue(frame.getWorkspace().isWorkspaceChanged());
			assertTrue(((JFrame)frame.getComponent()).getTitle().startsWith("Enterprise Notes * - "));
			return null;
		});
		click(frame, Action.SAVE_WORKSPACE);
		assertFalse(edt(() -> frame.getWorkspace().isWorkspaceChanged()));
		click(frame, Action.EXIT_CNP);
		assertNull(edt(WorkspaceFrame::getFirstWorkspaceFrame));

		// The same server is reused here, so the appended text can only come from the saved
		// workspace.
		WorkspaceFrame again = startClient();
		edt(() -> {
			JTextArea notes = notepads(again).get(0);
			assertEquals("Notes for the whole enterprise. Call the vendor.", notes.getText());
			assertEquals(new Font("SansSerif", Font.PLAIN, 14), notes.getFont());
			assertFalse(again.getWorkspace().isWorkspaceChanged());
			return null;
		});
	}

	@Test
	void newWindowOpensCascadedAndCloseClosesOne() throws Exception
	{
		WorkspaceFrame first = startClient();
		WorkspaceFrame second = newWindow(first);
		awaitWorkspace(second, "Enterprise Notes");
		edt(() -> {
			Component a = (Component)first.getComponent(), b = (Component)second.getComponent();
			assertTrue(b.isShowing());
			// Cascaded means both x and y are greater than the first window's.
			assertTrue(b.getX() > a.getX() && b.getY() > a.getY(), a.getBounds() + " / " + b.getBounds());
			return null;
		});
		click(second, Action.CLOSE_WINDOW);
		edt(() -> {
			assertFalse(((Component)second.getComponent()).isDisplayable());
			assertTrue(((Component)first.getComponent()).isShowing());
			assertEquals(1, FrameMgr.getFrameCount());
			return null;
		});
		click(first, Action.CLOSE_WINDOW); // the last window ends the session
		assertNull(edt(WorkspaceFrame::getFirstWorkspaceFrame));
	}

	@Test
	void viewTogglesWorkAndAreRememberedForTheSession() throws Exception
	{
		WorkspaceFrame first = startClient();
		click(first, Action.TOOLBAR);
		click(first, Action.SHOW_NAVIGATOR);
		edt(() -> {
			assertFalse(((Component)first.getToolBar().getLayoutComponent()).isShowing());
			assertFalse(tree(first).isShowing());
			return null;
		});
		// The new window opens with the tool bar and navigator already hidden, so the toggles
		// carry over within the session.
		WorkspaceFrame second = newWindow(first);
		awaitWorkspace(second, "Enterprise Notes");
		edt(() -> {
			assertFalse(((Component)second.getToolBar().getLayoutComponent()).isShowing());
			assertFalse(second.getDispatcher().getAction(Action.TOOLBAR).isSelected());
			assertFalse(tree(second).isShowing());
			assertTrue(notepads(second).get(0).isShowing());
			return null;
		});
		click(second, Action.TOOLBAR);
		click(second, Action.SHOW_NAVIGATOR);
		edt(() -> {
			assertTrue(((Component)second.getToolBar().getLayoutComponent()).isShowing());
			assertTrue(tree(second).isShowing());
			return null;
		});
	}

	@Test
	void wrongPortEndsWithAReadableErrorAndExitCode1() throws Exception
	{
		// Port 0 asks the system for a free port; the socket closes at the end of the try, leaving
		// no listener from this test on that port.
		int free;
		try (ServerSocket s = new ServerSocket(0))
		{
			free = s.getLocalPort();
		}
		// Runs CNPClientMgr's main in a child JVM with the same java binary and class path. The
		// error stream is merged into standard output, so out holds both.
		Process p = new ProcessBuilder(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
			"-cp", System.getProperty("java.class.path"), CNPClientMgr.class.getName(), "-port", String.valueOf(free))
			.redirectErrorStream(true).start();
		// waitFor returns false if the child is still running after 60 seconds.
		assertTrue(p.waitFor(60, TimeUnit.SECONDS), "client still running");
		String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		assertEquals(1, p.exitValue(), out);
		assertTrue(out.startsWith("Cannot start the portal client: Unable to connect to the portal server at http://localhost:"
			+ free + "/"), out);
	}

	//******************************************************
	// Helpers
	//******************************************************

	/** Runs c on the event thread and waits for it, at most TIMEOUT_MS. */
	static <T> T edt(Callable<T> c) throws Exception
	{
		// Must not be called on the event thread: the task would be queued behind the waiting
		// caller, and get would wait out the full timeout.
		FutureTask<T> task = new FutureTask<>(c);
		SwingUtilities.invokeLater(task);
		try
		{
			// Throws TimeoutException if c has not finished within TIMEOUT_MS.
			return task.get(TIMEOUT_MS, TimeUnit.MILLISECONDS);
		}
		catch (java.util.concurrent.ExecutionException e)
		{
			// An Error thrown by c, such as a failed assertion, is rethrown as itself so JUnit
			// reports the real failure. Exceptions are unwrapped likewise, and any other cause
			// keeps the ExecutionException.
			if (e.getCause() instanceof Error)
				throw (Error)e.getCause();
			throw (e.getCause() instanceof Exception) ? (Exception)e.getCause() : e;
		}
	}

	/** Polls condition on the event thread until it holds, at most TIMEOUT_MS. */
	static void await(String what, BooleanSupplier condition) throws Exception
	{
		// Each check runs through edt and may itself wait up to TIMEOUT_MS, so a whole wait can
		// run longer than 15 seconds. Checks are 50 ms apart.
		long end = System.currentTimeMillis() + TIMEOUT_MS;
		while (!edt(condition::getAsBoolean))
		{
			if (System.currentTimeMillis() > end)
				fail("timed out waiting for " + what);
			Thread.sleep(50);
		}
	}

	static void awaitWorkspace(WorkspaceFrame frame, String name) throws Exception
	{
		await("workspace " + name, () -> name.equals(frame.getWorkspace().getName()) && !notepads(frame).isEmpty());
	}

	/** Chooses the menu item of action id in frame's menu bar, as the user's click does. */
	static void click(WorkspaceFrame frame, int id) throws Exception
	{
		edt(() -> {
			// Finds the action by id through the frame's dispatcher, then the menu item bound to
			// that action.
			ActionAdapter action = frame.getDispatcher().getAction(id);
			JMenuItem item = item(((JFrame)frame.getComponent()).getJMenuBar(), action);
			assertNotNull(item, "no menu item for action " + id);
			item.doClick(0);
			return null;
		});
	}

	static JMenuItem item(MenuElement menu, ActionAdapter action)
	{
		for (MenuElement e : menu.getSubElements())
		{
			// An item matches when its Action is the adapter or the adapter is among its action
			// listeners. With a null action nothing matches, and the search returns null.
			if (action != null && e instanceof JMenuItem && (((JMenuItem)e).getAction() == action
				|| Arrays.asList(((JMenuItem)e).getActionListeners()).contains(action)))
				return (JMenuItem)e;
			// Recurses into every element, so the first match in depth-first menu order wins.
			JMenuItem found = item(e, action);
			if (found != null)
				return found;
		}
		return null;
	}

	static JMenuItem menuItem(MenuElement menu, String text)
	{
		for (MenuElement e : menu.getSubElements())
		{
			// Matches the exact item text and returns the first match in depth-first order.
			if (e instanceof JMenuItem && text.equals(((JMenuItem)e).getText()))
				return (JMenuItem)e;
			JMenuItem found = menuItem(e, text);
			if (found != null)
				return found;
		}
		return null;
	}

	/** Chooses VIEW › Workspace › name in frame's menu bar, as the user's click does. */
	static void chooseWorkspace(WorkspaceFrame frame, String name) throws Exception
	{
		edt(() -> {
			JMenuItem item = menuItem(((JFrame)frame.getComponent()).getJMenuBar(), name);
			assertNotNull(item, "no workspace item " + name);
			item.doClick(0);
			return null;
		});
	}

	/** FILE › New window in from; the window it opened. */
	static WorkspaceFrame newWindow(WorkspaceFrame from) throws Exception
	{
		click(from, Action.NEW_WINDOW);
		return edt(() -> {
			assertEquals(2, FrameMgr.getFrameCount());
			// With exactly two frames, the one that is not from is the window just opened.
			return (WorkspaceFrame)(FrameMgr.getFrame(0) == from ? FrameMgr.getFrame(1) : FrameMgr.getFrame(0));
		});
	}

	static JTree tree(WorkspaceFrame frame)
	{
		return (JTree)frame.getNavigator().getTreeAdapter().getComponent();
	}

	/** Selects the navigator node with id in the tree, as the user's click does. */
	static void selectNode(WorkspaceFrame frame, String id) throws Exception
	{
		edt(() -> {
			selectRow(frame, id);
			return null;
		});
	}

	/** selectNode on the event thread. */
	static void selectRow(WorkspaceFrame frame, String id)
	{
		JTree tree = tree(frame);
		// getRowCount counts only displayed rows, so a node under a collapsed parent is not found.
		for (int row = 0; row < tree.getRowCount(); row++)
		{
			TreePath path = tree.getPathForRow(row);
			// Compares id with the node's "-1020" property, the node id used throughout these
			// tests.
			if (id.equals(((PBased)path.getLastPathComponent()).getProperty("-1020")))
			{
				tree.setSelectionPath(path);
				return;
			}
		}
		throw new AssertionError("no node " + id + " in the navigator");
	}

	/** The id of the navigator node selected in the tree (on the event thread). */
	static String selectedNode(WorkspaceFrame frame)
	{
		// Needs a selection: with none, getSelectionPath is null and the call fails.
		return (String)((PBased)tree(frame).getSelectionPath().getLastPathComponent()).getProperty("-1020");
	}

	/** The notepads shown in frame, top-left first. */
	static List<JTextArea> notepads(WorkspaceFrame frame)
	{
		List<JTextArea> found = new ArrayList<>();
		collect(((JFrame)frame.getComponent()).getContentPane(), found);
		return found;
	}

	private static void collect(Container c, List<JTextArea> found)
	{
		// Stops at a JTextArea without searching inside it; other containers are searched
		// depth-first in getComponents order.
		for (Component child : c.getComponents())
		{
			if (child instanceof JTextArea && child.isShowing())
				found.add((JTextArea)child);
			else if (child instanceof Container)
				collect((Container)child, found);
		}
	}

	static List<String> texts(WorkspaceFrame frame)
	{
		List<String> texts = new ArrayList<>();
		for (JTextArea a : notepads(frame))
			texts.add(a.getText());
		return texts;
	}
}

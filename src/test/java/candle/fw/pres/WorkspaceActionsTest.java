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
import candle.fw.model.PropertySet;
import candle.fw.pres.WorkspaceActions.Action;
import candle.fw.pres.adapters.WorkspaceFrame;

import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/** The workspace actions of the EDIT, FILE, VIEW and HELP menus, from the client's start against the stand-in. */
@Timeout(120)
class WorkspaceActionsTest
{
	final ClientStartTest client = new ClientStartTest();

	@AfterEach
	void stop() throws Exception
	{
		for (Window w : Window.getWindows())
			if (w instanceof JDialog && w.isShowing())
				edt(() -> { w.dispose(); return null; });
		client.stop();
	}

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
	void notepadPopupListsItsTypesActionsAndRunsTheChosenOne() throws Exception
	{
		WorkspaceFrame frame = client.startClient();
		JPopupMenu popup = rightClick(edt(() -> notepads(frame).get(0)), 10, 10);
		JMenuItem item = edt(() -> {
			assertEquals(Arrays.asList("Properties...", "Link To"), itemTexts(popup));
			return (JMenuItem)popup.getComponent(0);
		});
		SwingUtilities.invokeLater(() -> item.doClick(0));
		JDialog dialog = awaitDialog();
		edt(() -> {
			assertEquals("Style", find(dialog, JTabbedPane.class, null).getTitleAt(0));
			assertEquals(14, find(dialog, JSpinner.class, "SIZE").getValue());
			return null;
		});
	}

	@Test
	void navigatorItemPopupHasItsTypesActionsEnabledAsTheirHandlersSay() throws Exception
	{
		PropertySet type = new PropertySet();
		type.putProperty("-1020", "System");
		PBasedList actions = new PBasedList();
		actions.add(action(9001, "Inspect"));
		actions.add(action(9002, "OFF"));
		type.putProperty(ObjectTypeMgr.ACTIONS, actions);
		ObjectTypeMgr.addObjectType(type);
		WorkspaceFrame frame = client.startClient();
		JTree tree = ClientStartTest.tree(frame);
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
			assertEquals("enterprise", ((PBased)tree.getSelectionPath().getLastPathComponent()).getProperty("-1020"));
			return null;
		});
	}

	/** A handler that keeps what it was run with; enabled unless its name is OFF. */
	public static class Recorder extends ActionHandlerAdapter
	{
		static Hashtable context;
		static Object selection;
		static Object[] args;

		public boolean isEnabled(Hashtable context, Object selection, Object[] args)
		{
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
		PropertySet action = new PropertySet();
		action.putProperty("-1020", Integer.valueOf(id));
		action.putProperty("-1022", name);
		action.putProperty("-2015", Recorder.class.getName());
		action.putProperty("-1023", new String[] { name });
		return action;
	}

	//******************************************************
	// Helpers
	//******************************************************

	/** A right click (the popup trigger) at x, y on c; the popup it opened. */
	static JPopupMenu rightClick(Component c, int x, int y) throws Exception
	{
		return edt(() -> {
			c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), InputEvent.BUTTON3_DOWN_MASK,
				x, y, 1, true, MouseEvent.BUTTON3));
			MenuElement[] path = MenuSelectionManager.defaultManager().getSelectedPath();
			assertTrue(path.length > 0 && path[0] instanceof JPopupMenu, "no popup");
			return (JPopupMenu)path[0];
		});
	}

	static List<String> itemTexts(JPopupMenu popup)
	{
		List<String> texts = new ArrayList<>();
		for (Component item : popup.getComponents())
			if (item instanceof JMenuItem)
				texts.add(((JMenuItem)item).getText());
		return texts;
	}

	/** Chooses the menu item of action id without waiting for it (it opens a modal dialog); the dialog. */
	static JDialog clickForDialog(WorkspaceFrame frame, int id) throws Exception
	{
		JMenuItem item = edt(() -> ClientStartTest.item(((JFrame)frame.getComponent()).getJMenuBar(),
			frame.getDispatcher().getAction(id)));
		assertNotNull(item, "no menu item for action " + id);
		SwingUtilities.invokeLater(() -> item.doClick(0));
		return awaitDialog();
	}

	/** The dialog shown, once it is. */
	static JDialog awaitDialog() throws Exception
	{
		JDialog[] found = new JDialog[1];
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

	/** The button with text in c. */
	static AbstractButton button(Container c, String text)
	{
		for (Component child : c.getComponents())
		{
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

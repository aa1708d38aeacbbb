package candle.fw.pres;

import static candle.fw.pres.ClientStartTest.await;
import static candle.fw.pres.ClientStartTest.edt;
import static candle.fw.pres.ClientStartTest.notepads;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import candle.fw.pres.WorkspaceActions.Action;
import candle.fw.pres.adapters.WorkspaceFrame;

import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.Window;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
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

	//******************************************************
	// Helpers
	//******************************************************

	/** Chooses the menu item of action id without waiting for it (it opens a modal dialog); the dialog. */
	static JDialog clickForDialog(WorkspaceFrame frame, int id) throws Exception
	{
		JMenuItem item = edt(() -> ClientStartTest.item(((JFrame)frame.getComponent()).getJMenuBar(),
			frame.getDispatcher().getAction(id)));
		assertNotNull(item, "no menu item for action " + id);
		SwingUtilities.invokeLater(() -> item.doClick(0));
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

package candle.fw.pres;

import static candle.fw.pres.ClientStartTest.await;
import static candle.fw.pres.ClientStartTest.awaitWorkspace;
import static candle.fw.pres.ClientStartTest.edt;
import static candle.fw.pres.ClientStartTest.notepads;
import static candle.fw.pres.ClientStartTest.tree;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import candle.fw.model.PBased;
import candle.fw.model.PropertySet;
import candle.fw.pres.adapters.WorkspaceFrame;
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
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import standin.server.PortalServer;
import standin.server.StandIn;

/**
 * Links made with the Link Wizard, opened from a view's popup (Link To › Link Wizard...), stored on the server
 * stand-in, then followed from the same popup.
 */
@Timeout(180)
class LinkTest
{
	PortalServer server;

	WorkspaceFrame startClient() throws Exception
	{
		server = StandIn.connect();
		CNPClientMgr.start("localhost", String.valueOf(server.getPort()), "SYSADMIN");
		WorkspaceFrame frame = edt(() -> {
			Workplace.getWorkplace().openHomeWorkspace();
			return WorkspaceFrame.getFirstWorkspaceFrame();
		});
		awaitWorkspace(frame, "Enterprise Notes");
		return frame;
	}

	@AfterEach
	void stop() throws Exception
	{
		edt(() -> {
			for (Window w : Window.getWindows())
				if (w instanceof LinkWizard)
					w.dispose();
			Workplace.getWorkplace().exit();
			return null;
		});
		if (server != null)
			StandIn.disconnect(server);
	}

	@Test
	void absoluteAndRelativeLinksAreStoredAndFollowed() throws Exception
	{
		WorkspaceFrame frame = startClient();
		createLink(frame, "To alpha", "Absolute", "sys.alpha", "System Notes");
		createLink(frame, "To review", "Relative", "enterprise", "Enterprise Review");
		PropertySet stored = storedLink("To alpha");
		assertEquals("Enterprise", stored.getProperty("-2070"));
		assertEquals("ws.nav.enterprise", stored.getProperty("-2071"));
		assertEquals("ws.nav.system", stored.getProperty("-2074"));
		assertEquals("RELATIVE", storedLink("To review").getProperty("-2051") instanceof candle.fw.model.Link
			? ((candle.fw.model.Link)storedLink("To review").getProperty("-2051")).getTargetId().getProperty("SELECTION_MODE")
			: null);

		follow(frame, "To alpha");
		awaitWorkspace(frame, "System Notes");
		assertEquals("sys.alpha", edt(() -> selectedNode(frame)));

		ClientStartTest.selectNode(frame, "enterprise");
		awaitWorkspace(frame, "Enterprise Notes");
		follow(frame, "To review");
		awaitWorkspace(frame, "Enterprise Review");
		assertEquals("enterprise", edt(() -> selectedNode(frame)));
	}

	//******************************************************
	// Helpers
	//******************************************************

	/** Chooses link name in Link To of the notepad's popup. */
	static void follow(WorkspaceFrame frame, String name) throws Exception
	{
		edt(() -> {
			popupItem(frame, "Link To", name).doClick(0);
			return null;
		});
	}

	/** Creates a link of type (the type page's button text) to workspace of node with the Link Wizard. */
	void createLink(WorkspaceFrame frame, String name, String type, String node, String workspace) throws Exception
	{
		LinkWizard wizard = openWizard(frame);
		next(wizard); // task: create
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
		chooseTarget(wizard, node, workspace);
		next(wizard); // to parameters
		next(wizard); // to summary, once the parameters are read
		button(wizard, "Finish");
		await("link " + name + " stored", () -> storedLinkOrNull(name) != null && !wizard.isShowing());
	}

	/** Link To › Link Wizard... in the popup of the first notepad; the wizard once shown. */
	static LinkWizard openWizard(WorkspaceFrame frame) throws Exception
	{
		JMenuItem item = edt(() -> popupItem(frame, "Link To", "Link Wizard..."));
		SwingUtilities.invokeLater(() -> item.doClick(0)); // modal: returns when the wizard closes
		await("link wizard", () -> wizardShown() != null);
		return edt(LinkTest::wizardShown);
	}

	static LinkWizard wizardShown()
	{
		for (Window w : Window.getWindows())
			if (w instanceof LinkWizard && w.isShowing())
				return (LinkWizard)w;
		return null;
	}

	/** The item at path (menu texts) of the popup a right click on the first notepad opens. */
	static JMenuItem popupItem(WorkspaceFrame frame, String... path)
	{
		Component view = notepads(frame).get(0);
		PresentationAdapter adapter = frame.getWorkspace().getAdapter(view);
		Component c = (Component)adapter.getComponent();
		c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
			InputEvent.BUTTON3_DOWN_MASK, 5, 5, 1, true, MouseEvent.BUTTON3));
		JPopupMenu popup = null;
		for (Window w : Window.getWindows())
			if (popup == null && w.isShowing())
				popup = find(w, JPopupMenu.class, p -> p.isShowing());
		assertNotNull(popup, "no popup");
		Component[] items = popup.getComponents();
		JMenuItem found = null;
		for (int i = 0; i < path.length; i++) {
			found = null;
			for (Component item : items)
				if (item instanceof JMenuItem && path[i].equals(((JMenuItem)item).getText()))
					found = (JMenuItem)item;
			assertNotNull(found, "no item " + path[i]);
			if (found instanceof JMenu)
				items = ((JMenu)found).getMenuComponents();
		}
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
		await(text + " enabled", () -> find(in, JButton.class, b -> text.equals(b.getText()) && b.isEnabled()) != null);
		edt(() -> {
			find(in, JButton.class, b -> text.equals(b.getText())).doClick(0);
			return null;
		});
	}

	/** On the target page: node in the navigator tree, then workspace in the list of its workspaces. */
	static void chooseTarget(LinkWizard wizard, String node, String workspace) throws Exception
	{
		await("target tree", () -> {
			JTree t = find(wizard, JTree.class, x -> x.isShowing());
			for (int row = 0; t != null && row < t.getRowCount(); row++) {
				TreePath path = t.getPathForRow(row);
				if (node.equals(((PBased)path.getLastPathComponent()).getProperty("-1020"))) {
					t.setSelectionPath(path);
					return true;
				}
				t.expandRow(row);
			}
			return false;
		});
		await("workspace " + workspace, () -> {
			JList list = find(wizard, JList.class, x -> x.isShowing());
			for (int i = 0; i < list.getModel().getSize(); i++)
				if (workspace.equals(String.valueOf(list.getModel().getElementAt(i)))) {
					list.setSelectedIndex(i);
					return true;
				}
			return false;
		});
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
			for (PropertySet link : new ArrayList<>(server.getStore().links.values()))
				if (name.equals(link.getProperty("-2078")))
					return link;
		} catch (java.util.ConcurrentModificationException e) {
			// stored while read: the next poll sees it
		}
		return null;
	}

	static String selectedNode(WorkspaceFrame frame)
	{
		return (String)((PBased)tree(frame).getSelectionPath().getLastPathComponent()).getProperty("-1020");
	}

	static List<JTextField> texts(Container in)
	{
		List<JTextField> found = new ArrayList<>();
		collect(in, JTextField.class, x -> x.isShowing(), found);
		return found;
	}

	static <T extends Component> T find(Container in, Class<T> type, Predicate<T> test)
	{
		List<T> found = new ArrayList<>();
		collect(in, type, test, found);
		return found.isEmpty() ? null : found.get(0);
	}

	private static <T extends Component> void collect(Container in, Class<T> type, Predicate<T> test, List<T> found)
	{
		for (Component c : in.getComponents()) {
			if (type.isInstance(c) && test.test(type.cast(c)))
				found.add(type.cast(c));
			if (c instanceof Container)
				collect((Container)c, type, test, found);
		}
	}
}

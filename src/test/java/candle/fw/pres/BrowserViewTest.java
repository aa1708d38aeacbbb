/*
 * Drives the browser view of the "Enterprise Web" workspace in a client started through
 * ClientStartTest, with one client and server per test that are stopped after each test.
 * openBrowserView waits until the home page titled "Portal Pages" shows. Each test then acts as a
 * user would: it clicks link text with a synthetic mouse event, presses tool bar buttons, or types
 * into the location bar and fires its action. Results are read back by polling the page document's
 * title or text on the event thread until they match or the wait times out.
 */
package candle.fw.pres;

import static candle.fw.pres.ClientStartTest.await;
import static candle.fw.pres.ClientStartTest.edt;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import candle.fw.pres.adapters.BrowserAdapter;
import candle.fw.pres.adapters.WorkspaceFrame;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JTextField;
import javax.swing.text.Document;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/**
 * The browser view of the seed workspace "Enterprise Web" (home page browser/home.html under the stand-in's resource
 * base), in the client started as main starts it, driven through its links, tool bar and location bar.
 */
@Timeout(120)
class BrowserViewTest
{
	/**
	 * A new instance per test; its startClient starts its own server on first use, and its stop
	 * exits the workplace and disconnects that server.
	 */
	final ClientStartTest client = new ClientStartTest();

	@AfterEach
	void stop() throws Exception
	{
		client.stop();
	}

	@Test
	void homePageShownLinkFollowedBackForwardAndTypedLocationWork() throws Exception
	{
		JEditorPane page = openBrowserView();
		clickLink(page, "Server notes");
		awaitTitle(page, "Server Notes");
		JTextField location = edt(() -> locationBar(page));
		String shown = edt(location::getText);
		// After the link is followed, the location bar shows the address of the linked file.
		assertTrue(shown.endsWith("browser/next.html"), shown);

		press(page, BrowserAdapter.Action.BACKWARD);
		awaitTitle(page, "Portal Pages");
		press(page, BrowserAdapter.Action.FORWARD);
		awaitTitle(page, "Server Notes");

		type(page, "browser/home.html");
		long typed = System.nanoTime();
		edt(() -> null); // the event thread is free while the page renders
		// The bound is 500,000,000 ns, half a second, measured from firing the typed location to
		// the empty event-thread task finishing.
		assertTrue(System.nanoTime() - typed < 500_000_000L);
		awaitTitle(page, "Portal Pages");
	}

	@Test
	void tepsLinkShowsTheServersAnswerAsAPage() throws Exception
	{
		JEditorPane page = openBrowserView();
		clickLink(page, "Welcome note");
		awaitText(page, "Notes kept on the portal server.");
		// A teps link's address stays in the location bar and starts with the teps scheme, the
		// host and request_type=DOCUMENT.
		assertTrue(edt(() -> locationBar(page).getText()).startsWith("teps://localhost&request_type=DOCUMENT"));
	}

	@Test
	void tepsLinkWithoutObjectIdShowsTheErrorPage() throws Exception
	{
		JEditorPane page = openBrowserView();
		clickLink(page, "A note without its id");
		awaitText(page, "The request type, object type or object id is missing.");
		String text = edt(() -> text(page));
		// The error page lists the request's parameters as name:value pairs; request_type and
		// object_type are checked here.
		assertTrue(text.contains("request_type:DOCUMENT") && text.contains("object_type:NOTE"), text);
	}

	@Test
	void tepsRequestTheServerFailsShowsTheErrorPageWithItsReason() throws Exception
	{
		JEditorPane page = openBrowserView();
		// The object id note.none has no document on the server, so the awaited text names it as
		// not found.
		type(page, "teps://localhost&request_type=DOCUMENT,object_type=NOTE,object_id=note.none");
		awaitText(page, "Document NOTE/note.none was not found");
		assertTrue(edt(() -> text(page)).contains("Request failed"));
	}

	@Test
	void missingPageShowsPageNotFound() throws Exception
	{
		JEditorPane page = openBrowserView();
		type(page, "browser/missing.html");
		awaitText(page, "The page cannot be found.");
	}

	@Test
	void popupWindowIsTitledByThePageNotByTheLastBrowserEvent() throws Exception
	{
		JEditorPane page = openBrowserView();
		clickLink(page, "Server notes in a new window");
		// Polls until some showing dialog holds an editor pane; popup returns null until then.
		await("a popup window", () -> popup() != null);
		assertEquals("Portal Pages", edt(() -> popup().getTitle()));
		// Disposed on the event thread so the dialog does not stay open after the test.
		edt(() -> {
			popup().dispose();
			return null;
		});
	}

	@Test
	void unknownHostMessageSetsTheHostApart() throws Exception
	{
		JEditorPane page = openBrowserView();
		type(page, "http://nohost.invalid:80/"); // with a port, no path under the resource base
		awaitText(page, "The host is unknown: nohost.invalid");
	}

	@Test
	void rightClickOnThePageShowsTheViewsPopup() throws Exception
	{
		JEditorPane page = openBrowserView();
		// The right click lands at 20,20 inside the page, so the popup belongs to the view.
		List<String> items = WorkspaceActionsTest.itemTexts(WorkspaceActionsTest.rightClick(page, 20, 20));
		assertTrue(items.contains("Link To"), items.toString());
	}

	//******************************************************
	// Helpers
	//******************************************************

	/** Starts the client, chooses VIEW › Workspace › Enterprise Web; the browser's page once the home page shows. */
	JEditorPane openBrowserView() throws Exception
	{
		WorkspaceFrame frame = client.startClient();
		// one stand-in per test: the resource base is the one of this test's stand-in
		BrowserAdapter.RELATIVE_URL_BASE = BrowserAdapter.getRelativeURLBase();
		ClientStartTest.chooseWorkspace(frame, "Enterprise Web");
		// Waits until exactly one showing JEditorPane is in the frame; the second search, on the
		// event thread, then takes it.
		await("a browser view", () -> find(((JFrame)frame.getComponent()).getContentPane(), JEditorPane.class).size() == 1);
		JEditorPane page = edt(() -> find(((JFrame)frame.getComponent()).getContentPane(), JEditorPane.class).get(0));
		awaitTitle(page, "Portal Pages");
		return page;
	}

	/**
	 * Depth-first search of every descendant of c in getComponents order. It collects showing
	 * components of type and still searches inside a match, so nested matches are found too.
	 */
	static <T> List<T> find(Container c, Class<T> type)
	{
		List<T> found = new ArrayList<>();
		for (Component child : c.getComponents())
		{
			if (type.isInstance(child) && child.isShowing())
				found.add(type.cast(child));
			if (child instanceof Container)
				found.addAll(find((Container)child, type));
		}
		return found;
	}

	static String text(JEditorPane page) throws Exception
	{
		Document doc = page.getDocument();
		// Reads the whole document, from offset 0 through its length.
		return doc.getText(0, doc.getLength());
	}

	static void awaitTitle(JEditorPane page, String title) throws Exception
	{
		// The title property is read from the page's Document; while it is null, equals is false
		// and polling goes on.
		await("page " + title, () -> title.equals(page.getDocument().getProperty(Document.TitleProperty)));
	}

	static void awaitText(JEditorPane page, String text) throws Exception
	{
		await("text " + text, () -> {
			try
			{
				return text(page).contains(text);
			}
			catch (Exception e)
			{
				// getText can throw while the document changes; such a poll counts as not found,
				// so the wait continues.
				return false;
			}
		});
	}

	/** Clicks the link text on the page as the mouse does. */
	static void clickLink(JEditorPane page, String linkText) throws Exception
	{
		edt(() -> {
			// Takes the first occurrence of the text only, so the link must be the first place
			// that text appears on the page.
			int at = text(page).indexOf(linkText);
			assertTrue(at >= 0, "no link " + linkText);
			// Offset at + 1 is the position after the link's first character; clicking one pixel
			// right of it, at mid-height of the line, lands inside the link text.
			Rectangle r = page.modelToView2D(at + 1).getBounds();
			// Only a MOUSE_CLICKED event is dispatched, with no press or release, so only click
			// handling reacts.
			page.dispatchEvent(new MouseEvent(page, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(),
				InputEvent.BUTTON1_DOWN_MASK, r.x + 1, r.y + r.height / 2, 1, false, MouseEvent.BUTTON1));
			return null;
		});
	}

	/** The text field of the view's tool bar: the location bar. */
	static JTextField locationBar(JEditorPane page)
	{
		Window window = (Window)page.getTopLevelAncestor();
		// The first showing JTextField, in the window's depth-first order, is taken to be the
		// location bar.
		return find(window, JTextField.class).get(0);
	}

	static void type(JEditorPane page, String location) throws Exception
	{
		edt(() -> {
			JTextField field = locationBar(page);
			field.setText(location);
			// postActionEvent notifies the field's action listeners the way pressing Enter does,
			// so the typed location is loaded.
			field.postActionEvent();
			return null;
		});
	}

	/** Presses the tool bar button of the browser action id. */
	static void press(JEditorPane page, int id) throws Exception
	{
		edt(() -> {
			AbstractButton b = WorkspaceActionsTest.actionButton((Window)page.getTopLevelAncestor(), id, true);
			assertNotNull(b, "no button " + id);
			// doClick(0) presses and releases the button with no hold time.
			b.doClick(0);
			return null;
		});
	}

	static JDialog popup()
	{
		// Returns the first showing JDialog that contains a showing editor pane, or null when
		// there is none.
		for (Window w : Window.getWindows())
			if (w instanceof JDialog && w.isShowing() && !find(w, JEditorPane.class).isEmpty())
				return (JDialog)w;
		return null;
	}
}

/*
 * Acts on situation events through the client's "Situation Events" table and checks the results in
 * the test server's stored events. openEvents starts the client against a server that keeps its
 * files in the test's temp folder, then waits for the table's 4 rows. A row is found by the uuid
 * in column 8, selected and right-clicked, and a popup item is chosen; the ack dialog that some
 * items open is driven through its named widgets. Outcomes are read from the stored event (found
 * by its -2003 property) and then from column 4 of the refreshed table. Other tests move the
 * pointer over the navigator root to open its event flyover.
 */
package candle.fw.pres;

import static candle.fw.pres.ClientStartTest.await;
import static candle.fw.pres.ClientStartTest.edt;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import candle.fw.model.PropertySet;
import candle.fw.pres.adapters.WorkspaceFrame;
import candle.fw.util.CNPGlobalAppContext;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

import standin.server.StandIn;

/**
 * Situation events in the seed's "Situation Events" table, acted on through the rows' popups: the ack dialog (ACK,
 * EVENTNOTES, CLOSE), the quick actions, attachments; what the stand-in stores, and the table after its refresh.
 */
@Timeout(120)
class SituationEventTest
{
	/**
	 * One client holder per test; a test may set its server before openEvents, which then reuses
	 * it.
	 */
	final ClientStartTest client = new ClientStartTest();

	/**
	 * Holds the server's stored files and the files the tests attach, so the folder's contents
	 * show what was uploaded.
	 */
	@TempDir
	Path files;

	/**
	 * Set by openEvents or by the flyover tests; cell() reads its current table.
	 */
	WorkspaceFrame frame;

	@AfterEach
	void stop() throws Exception
	{
		client.stop();
	}

	// ---- quick actions (no dialog) ----

	@Test
	void quickAcknowledgeAcknowledgesForTheUserAndTheTableShowsIt() throws Exception
	{
		JTable table = openEvents();
		JPopupMenu popup = popup(table, "a1e0-0001");
		// Flags are in the order of the names in enabled(): Acknowledge, Quick Acknowledge, Remove
		// Acknowledgement, Event Notes, Close Event, Quick Close; for this row only Remove
		// Acknowledgement and Event Notes are off.
		assertEquals(List.of(true, true, false, false, true, true), edt(() -> enabled(popup)));
		choose(popup, "Quick Acknowledge");
		// The status starts as "Y" and must become "A". The stored event is checked first, then
		// the table once it has refreshed.
		await("the event acknowledged", () -> "A".equals(event("evt.1").getProperty("KFWTSIT.EA_DELTASTAT")));
		PropertySet e = event("evt.1");
		assertEquals("SYSADMIN", e.getProperty("KFWTSIT.EA_OWNER"));
		assertTrue(((String)e.getProperty("-16550")).contains("Quick acknowledged"), (String)e.getProperty("-16550"));
		await("the table refreshed", () -> "A".equals(cell("a1e0-0001", 4)));
	}

	@Test
	void removeAcknowledgementClearsTheOwnerAndKeepsTheNotes() throws Exception
	{
		JTable table = openEvents();
		choose(popup(table, "a1e0-0002"), "Remove Acknowledgement");
		await("acknowledgement removed", () -> "E".equals(event("evt.2").getProperty("KFWTSIT.EA_DELTASTAT")));
		String notes = (String)event("evt.2").getProperty("-16550");
		assertEquals("", event("evt.2").getProperty("KFWTSIT.EA_OWNER"));
		assertTrue(notes.contains("looking into it") && notes.contains("Acknowledgement removed"), notes);
		await("the table refreshed", () -> "E".equals(cell("a1e0-0002", 4)));
	}

	@Test
	void quickCloseClosesAndTakesOverAnUnownedEvent() throws Exception
	{
		JTable table = openEvents();
		choose(popup(table, "a1e0-0004"), "Quick Close");
		await("the event closed", () -> "N".equals(event("evt.4").getProperty("KFWTSIT.EA_DELTASTAT")));
		assertEquals("SYSADMIN", event("evt.4").getProperty("KFWTSIT.EA_OWNER"));
		assertTrue(((String)event("evt.4").getProperty("-16550")).contains("Event closed and taken over"));
		await("the table refreshed", () -> "N".equals(cell("a1e0-0004", 4)));
	}

	@Test
	void quickAcknowledgeAndQuickCloseNeedTheUsersRights() throws Exception
	{
		// The server is connected before the client starts, so the user's rights can be cut in the
		// store before the client logs on; openEvents keeps this server because it is no longer
		// null.
		client.server = StandIn.connect(files);
		client.server.getStore().users.get("SYSADMIN").permissions.removeAll(List.of("KFW/EVENT/*/ACKNOWLEDGE", "KFW/EVENT/*/MODIFY"));
		JTable table = openEvents();
		choose(popup(table, "a1e0-0001"), "Quick Acknowledge");
		choose(popup(table, "a1e0-0004"), "Quick Close");
		// Nothing can be awaited when an action must not happen, so the test sleeps and then
		// checks that both events are still "Y".
		Thread.sleep(2000);
		assertEquals("Y", event("evt.1").getProperty("KFWTSIT.EA_DELTASTAT"));
		assertEquals("Y", event("evt.4").getProperty("KFWTSIT.EA_DELTASTAT"));
	}

	@Test
	void navigatorFlyoverListsTheOpenEventsAndItsRowsCarryTheActions() throws Exception
	{
		frame = client.startClient();
		javax.swing.JTree tree = ClientStartTest.tree(frame);
		// Each flyover row reads "situation - item - system (status)"; the three rows are the open
		// events.
		javax.swing.JList list = flyover(tree);
		assertEquals(List.of("NT_Disk_Full - D: - Primary:ALPHA:NT (Y)", "Linux_High_CPU - java - beta:LZ (A)",
			"Linux_High_CPU - httpd - gamma:LZ (Y)"), rows(list));
		// The third row's bounds give the point to right-click inside it.
		Rectangle third = edt(() -> list.getCellBounds(2, 2));
		choose(WorkspaceActionsTest.rightClick(list, third.x + 5, third.y + 5), "Quick Acknowledge");
		await("the event acknowledged", () -> "A".equals(event("evt.4").getProperty("KFWTSIT.EA_DELTASTAT")));
		assertEquals("SYSADMIN", event("evt.4").getProperty("KFWTSIT.EA_OWNER"));
		// after the refresh that follows the action the flyover shows the event as it is now
		long end = System.currentTimeMillis() + 20000;
		while (!rows(flyover(tree)).contains("Linux_High_CPU - httpd - gamma:LZ (A)"))
		{
			assertTrue(System.currentTimeMillis() < end, "timed out waiting for the flyover refreshed");
			Thread.sleep(200);
		}
	}

	/** The event flyover of the navigator's root, shown anew by moving the pointer off and back onto the root. */
	static javax.swing.JList flyover(javax.swing.JTree tree) throws Exception
	{
		// Moving to row 1 and then back to row 0 leaves the root and re-enters it, which shows the
		// flyover again. The first JList in a showing JWindow is returned, or null if there is
		// none.
		for (int row : new int[] { 1, 0 }) {
			Rectangle r = edt(() -> tree.getPathBounds(tree.getPathForRow(row)));
			edt(() -> {
				tree.dispatchEvent(new java.awt.event.MouseEvent(tree, java.awt.event.MouseEvent.MOUSE_MOVED, System.currentTimeMillis(), 0,
					r.x + 5, r.y + 5, 0, false));
				return null;
			});
		}
		return edt(() -> {
			for (Window w : Window.getWindows())
				if (w instanceof javax.swing.JWindow && w.isShowing()) {
					javax.swing.JList rows = WorkspaceActionsTest.find((javax.swing.JWindow)w, javax.swing.JList.class, null);
					if (rows != null)
						return rows;
				}
			return null;
		});
	}

	static List<String> rows(javax.swing.JList list) throws Exception
	{
		// A null list gives an empty list, so polling rows(flyover(tree)) keeps going while no
		// flyover is showing.
		return edt(() -> (list == null) ? new java.util.ArrayList<String>() : HistoryAndManagedSystemListTest.items(list.getModel()));
	}

	// ---- the ack dialog ----

	@Test
	void acknowledgeWithANoteAndAnIntervalStoresThem() throws Exception
	{
		JTable table = openEvents();
		// dialog() chooses the item and returns the single dialog once its panel has loaded.
		JDialog dialog = dialog(popup(table, "a1e0-0001"), "Acknowledge");
		edt(() -> {
			assertEquals("Acknowledge Event", dialog.getTitle());
			assertEquals("Never", calendarText(dialog));
			typeNote(dialog, "Disk being cleaned");
			// Index 1 of the expiry list is stored as 60 under -16555, as checked below.
			combo(dialog, "ACK_EXPIRE_LIST").setSelectedIndex(1);
			WorkspaceActionsTest.button(dialog.getContentPane(), "OK").doClick(0);
			return null;
		});
		await("the event acknowledged", () -> "A".equals(event("evt.1").getProperty("KFWTSIT.EA_DELTASTAT")));
		PropertySet e = event("evt.1");
		assertEquals("SYSADMIN", e.getProperty("KFWTSIT.EA_OWNER"));
		assertEquals(60, ((Number)e.getProperty("-16555")).intValue());
		assertTrue(((String)e.getProperty("-16550")).contains("Acknowledged: Disk being cleaned"), (String)e.getProperty("-16550"));
		await("the dialog closed", () -> !dialog.isShowing());
	}

	@Test
	void customExpiryKeepsTheDurationShown() throws Exception
	{
		JTable table = openEvents();
		JDialog dialog = dialog(popup(table, "a1e0-0001"), "Acknowledge");
		edt(() -> {
			// Index 2 alone is stored as 120 (see
			// aNoteKeepsTheExpiryAndTheAcknowledgementNamesTheUser); choosing index 5 afterwards
			// must still send that 120.
			combo(dialog, "ACK_EXPIRE_LIST").setSelectedIndex(2);
			combo(dialog, "ACK_EXPIRE_LIST").setSelectedIndex(5);
			WorkspaceActionsTest.button(dialog.getContentPane(), "OK").doClick(0);
			return null;
		});
		await("the event acknowledged", () -> "A".equals(event("evt.1").getProperty("KFWTSIT.EA_DELTASTAT")));
		assertEquals(120, ((Number)event("evt.1").getProperty("-16555")).intValue());
	}

	@Test
	void expiryTimeInThePastIsRefused() throws Exception
	{
		JTable table = openEvents();
		JDialog dialog = dialog(popup(table, "a1e0-0001"), "Acknowledge");
		// A file is attached before the refused OK, so the test can check that a refusal uploads
		// nothing.
		File file = files.resolve("disk-report.txt").toFile();
		Files.write(file.toPath(), "disk D: 95% used".getBytes(StandardCharsets.UTF_8));
		attach(dialog, file);
		edt(() -> {
			WorkspaceActionsTest.find(dialog, javax.swing.JRadioButton.class, "ACK_EXPIRE_AT_TIME").doClick(0);
			Calendar past = Calendar.getInstance();
			past.add(Calendar.HOUR, -1);
			((candle.fw.pres.adapters.JCCalendarPopupAdapter)combo(dialog, "ACK_EXPIRE_CALENDAR")).setValue(past);
			WorkspaceActionsTest.button(dialog.getContentPane(), "OK").doClick(0);
			return null;
		});
		JOptionPane message = awaitOption();
		assertTrue(String.valueOf(message.getMessage()).contains("cannot be in the past"), String.valueOf(message.getMessage()));
		assertEquals("Y", event("evt.1").getProperty("KFWTSIT.EA_DELTASTAT"));
		// Walks the temp folder for regular files: only the written file may be there, with no
		// uploaded copy.
		try (java.util.stream.Stream<Path> stored = Files.walk(files)) {
			assertEquals(List.of(file.toPath()), stored.filter(Files::isRegularFile).toList(), "nothing uploaded");
		}
		// The message's window is disposed so that it does not stay open.
		edt(() -> { SwingUtilities.getWindowAncestor(message).dispose(); return null; });
	}

	@Test
	void afterARefusedExpiryEachOfTwoEventsIsAcknowledgedOnce() throws Exception
	{
		JTable table = openEvents();
		// Both rows are selected, so one dialog acknowledges two events.
		JDialog dialog = dialog(popupOfRows(table, "a1e0-0001", "a1e0-0004"), "Acknowledge");
		edt(() -> {
			WorkspaceActionsTest.find(dialog, javax.swing.JRadioButton.class, "ACK_EXPIRE_AT_TIME").doClick(0);
			Calendar past = Calendar.getInstance();
			past.add(Calendar.HOUR, -1);
			((candle.fw.pres.adapters.JCCalendarPopupAdapter)combo(dialog, "ACK_EXPIRE_CALENDAR")).setValue(past);
			WorkspaceActionsTest.button(dialog.getContentPane(), "OK").doClick(0);
			return null;
		});
		JOptionPane message = awaitOption();
		edt(() -> { SwingUtilities.getWindowAncestor(message).dispose(); return null; });
		// the sending thread ends on the event thread by clearing the busy cursor and queuing the targets again
		await("the targets queued again", () -> dialog.getCursor().getType() != java.awt.Cursor.WAIT_CURSOR);
		edt(() -> {
			// After the refusal, the same dialog retries with the interval choice, index 1.
			WorkspaceActionsTest.find(dialog, javax.swing.JRadioButton.class, "ACK_EXPIRE_AT_INTERVAL").doClick(0);
			combo(dialog, "ACK_EXPIRE_LIST").setSelectedIndex(1);
			WorkspaceActionsTest.button(dialog.getContentPane(), "OK").doClick(0);
			return null;
		});
		await("both acknowledged", () -> "A".equals(event("evt.1").getProperty("KFWTSIT.EA_DELTASTAT"))
			&& "A".equals(event("evt.4").getProperty("KFWTSIT.EA_DELTASTAT")));
		await("the dialog closed", () -> !dialog.isShowing());
		// Splitting with limit -1 keeps trailing empty parts, so the number of parts minus one
		// counts the "Acknowledged:" notes; for example, "x Acknowledged: y" gives 2 parts and a
		// count of 1. This shows the refused attempt acknowledged neither event.
		for (String id : new String[] { "evt.1", "evt.4" })
			assertEquals(1, ((String)event(id).getProperty("-16550")).split("Acknowledged:", -1).length - 1, id);
	}

	@Test
	void eventNotesAddANoteAndAreReadOnlyForAClosedEvent() throws Exception
	{
		JTable table = openEvents();
		// Row a1e0-0002 is already acknowledged by OPERATOR. A note must keep that status and
		// owner, and the expiration panel is hidden for notes.
		JDialog dialog = dialog(popup(table, "a1e0-0002"), "Event Notes");
		edt(() -> {
			assertEquals("Event Notes", dialog.getTitle());
			assertFalse(WorkspaceActionsTest.find(dialog, Component.class, "ACK_EXPIRATION_PANEL").isVisible());
			typeNote(dialog, "Fix at noon");
			WorkspaceActionsTest.button(dialog.getContentPane(), "OK").doClick(0);
			return null;
		});
		await("the note stored", () -> ((String)event("evt.2").getProperty("-16550")).contains("Fix at noon"));
		assertEquals("A", event("evt.2").getProperty("KFWTSIT.EA_DELTASTAT"));
		assertEquals("OPERATOR", event("evt.2").getProperty("KFWTSIT.EA_OWNER"));
		await("the dialog closed", () -> !dialog.isShowing());

		// Row a1e0-0003 is closed, so its notes dialog hides the new-note panel and disables OK;
		// Cancel closes it.
		JDialog closed = dialog(popup(table, "a1e0-0003"), "Event Notes");
		edt(() -> {
			assertFalse(WorkspaceActionsTest.find(closed, Component.class, "ACK_NEW_NOTES_PANEL").isVisible());
			assertFalse(WorkspaceActionsTest.button(closed.getContentPane(), "OK").isEnabled());
			WorkspaceActionsTest.button(closed.getContentPane(), "Cancel").doClick(0);
			return null;
		});
	}

	@Test
	void closeWithNotesOnTwoRowsClosesEachItsOwnEvent() throws Exception
	{
		JTable table = openEvents();
		choose(popupOfRows(table, "a1e0-0001", "a1e0-0004"), "Close Event");
		// Close Event on two rows opens one dialog per event. The test waits until both have
		// loaded, then checks that each shows a different event's text.
		await("two dialogs", () -> dialogs().size() == 2 && dialogs().stream().allMatch(SituationEventTest::loaded));
		assertEquals(java.util.Set.of("NT_Disk_Full - D: - Primary:ALPHA:NT", "Linux_High_CPU - httpd - gamma:LZ"), edt(() -> {
			java.util.Set<String> shown = new java.util.HashSet<>();
			for (JDialog d : dialogs())
				shown.add(WorkspaceActionsTest.find(d, javax.swing.JLabel.class, "EVENT_TEXT").getText());
			return shown;
		}));
		for (JDialog d : dialogs())
			edt(() -> {
				typeNote(d, "closed by test");
				WorkspaceActionsTest.button(d.getContentPane(), "OK").doClick(0);
				return null;
			});
		await("both closed", () -> "N".equals(event("evt.1").getProperty("KFWTSIT.EA_DELTASTAT"))
			&& "N".equals(event("evt.4").getProperty("KFWTSIT.EA_DELTASTAT")));
		assertTrue(((String)event("evt.1").getProperty("-16550")).contains("closed by test"));
		assertTrue(((String)event("evt.4").getProperty("-16550")).contains("closed by test"));
	}

	@Test
	void attachedFileIsSentInChunksAndTheNoteLinksToIt() throws Exception
	{
		JTable table = openEvents();
		// The segment limit is set to 10 before the dialog sends, so the 28-byte report goes in
		// several segments; reading the whole report back through the link shows they were joined.
		CNPGlobalAppContext.putProperty("cnp.attachment.segment.maxsize", "10");
		File file = files.resolve("disk-report.txt").toFile();
		String content = "disk D: 95% used, E: 8% used";
		Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
		JDialog dialog = dialog(popup(table, "a1e0-0001"), "Acknowledge");
		edt(() -> {
			typeNote(dialog, "report attached");
			return null;
		});
		attach(dialog, file);
		edt(() -> {
			WorkspaceActionsTest.button(dialog.getContentPane(), "OK").doClick(0);
			return null;
		});
		await("the event acknowledged", () -> "A".equals(event("evt.1").getProperty("KFWTSIT.EA_DELTASTAT")));
		String notes = (String)event("evt.1").getProperty("-16550");
		// Captures the href of the link named after the file; the URL is then opened and its
		// content compared with what was written.
		Matcher link = Pattern.compile("<a TEP_TARGET=external href=\"([^\"]+)\">disk-report.txt</a>").matcher(notes);
		assertTrue(link.find(), notes);
		try (InputStream in = new URL(link.group(1)).openStream()) {
			assertEquals(content, new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
	}

	@Test
	void quickCloseOfAnOwnedEventKeepsItsOwnerAndNotes() throws Exception
	{
		JTable table = openEvents();
		choose(popup(table, "a1e0-0002"), "Quick Close");
		await("the event closed", () -> "N".equals(event("evt.2").getProperty("KFWTSIT.EA_DELTASTAT")));
		String notes = (String)event("evt.2").getProperty("-16550");
		assertEquals("OPERATOR", event("evt.2").getProperty("KFWTSIT.EA_OWNER"));
		assertTrue(notes.contains("looking into it") && notes.contains("Event closed") && !notes.contains("taken over"), notes);
	}

	@Test
	void aNoteKeepsTheExpiryAndTheAcknowledgementNamesTheUser() throws Exception
	{
		JTable table = openEvents();
		JDialog ack = dialog(popup(table, "a1e0-0001"), "Acknowledge");
		edt(() -> {
			combo(ack, "ACK_EXPIRE_LIST").setSelectedIndex(2);
			WorkspaceActionsTest.button(ack.getContentPane(), "OK").doClick(0);
			return null;
		});
		await("the event acknowledged", () -> "A".equals(event("evt.1").getProperty("KFWTSIT.EA_DELTASTAT")) && !ack.isShowing());
		// After the acknowledgement, -16553 holds the acknowledging user.
		assertEquals("SYSADMIN", event("evt.1").getProperty("-16553"));
		// no Refresh now: the dialog refreshes the views of its window
		await("the table refreshed", () -> "A".equals(cell("a1e0-0001", 4)));
		JDialog notes = dialog(popup(table, "a1e0-0001"), "Event Notes");
		edt(() -> {
			typeNote(notes, "still on it");
			WorkspaceActionsTest.button(notes.getContentPane(), "OK").doClick(0);
			return null;
		});
		await("the note stored", () -> ((String)event("evt.1").getProperty("-16550")).contains("still on it"));
		// Adding a note leaves the 120 set by the earlier acknowledgement unchanged.
		assertEquals(120, ((Number)event("evt.1").getProperty("-16555")).intValue());
	}

	@Test
	void clickingTheAttachmentLinkInTheNotesOpensTheAttachment() throws Exception
	{
		JTable table = openEvents();
		Files.write(files.resolve("top-report.txt"), "java at 97% CPU".getBytes(StandardCharsets.UTF_8));
		// The link points at the server's port, and the notes are put straight into the stored
		// event so that the dialog shows them.
		String href = "http://localhost:" + client.server.getPort() + "///cnp/kdh/lib/classes/top-report.txt";
		event("evt.2").putProperty("-16550", "<html>report: <a TEP_TARGET=external href=\"" + href + "\">top-report.txt</a></html>");
		JDialog dialog = dialog(popup(table, "a1e0-0002"), "Event Notes");
		javax.swing.JEditorPane notes = edt(() -> WorkspaceActionsTest.find(dialog, javax.swing.JEditorPane.class, null));
		await("the notes shown", () -> notes.getText().contains("top-report.txt"));
		// After the click, a showing JFrame must appear whose editor pane holds the file's text.
		BrowserViewTest.clickLink(notes, "top-report");
		await("the attachment opened", () -> {
			for (Window w : Window.getWindows())
				if (w instanceof javax.swing.JFrame && w.isShowing() && WorkspaceActionsTest.find((javax.swing.JFrame)w, javax.swing.JEditorPane.class, null) != null
					&& WorkspaceActionsTest.find((javax.swing.JFrame)w, javax.swing.JEditorPane.class, null).getText().contains("java at 97% CPU"))
					return true;
			return false;
		});
	}

	//******************************************************
	// Helpers
	//******************************************************

	/** The client started against a stand-in keeping its files in the test's folder; the events table shown. */
	JTable openEvents() throws Exception
	{
		// A server set earlier by the test is kept; otherwise one is connected on the temp folder.
		if (client.server == null)
			client.server = StandIn.connect(files);
		frame = client.startClient();
		ClientStartTest.chooseWorkspace(frame, "Situation Events");
		// Waits for the workspace name, exactly one table, and its 4 rows before returning that
		// table.
		await("the event rows", () -> "Situation Events".equals(frame.getWorkspace().getName())
			&& TableViewTest.tables(frame).size() == 1 && TableViewTest.tables(frame).get(0).getRowCount() == 4);
		return edt(() -> TableViewTest.tables(frame).get(0));
	}

	PropertySet event(String id)
	{
		// Linear search of the stored events by their -2003 property; null when none matches.
		for (PropertySet e : client.server.getStore().events)
			if (id.equals(e.getProperty("-2003")))
				return e;
		return null;
	}

	static int row(JTable table, String uuid)
	{
		// Column 8 holds the event uuid; -1 when no row matches.
		for (int row = 0; row < table.getRowCount(); row++)
			if (uuid.equals(TableViewTest.text(table, row, 8)))
				return row;
		return -1;
	}

	/** The text of column in the row of event uuid of the table shown now (on the event thread). */
	String cell(String uuid, int column)
	{
		// The table is looked up anew on each call instead of being kept, so the frame's current
		// first table is the one read.
		JTable table = TableViewTest.tables(frame).get(0);
		return TableViewTest.text(table, row(table, uuid), column);
	}

	/** The popup of the row of event uuid, selected and right-clicked. */
	static JPopupMenu popup(JTable table, String uuid) throws Exception
	{
		// The row is selected before the right-click, so the popup acts on it; the click lands 5
		// pixels inside the row's first cell.
		int row = edt(() -> {
			int r = row(table, uuid);
			table.setRowSelectionInterval(r, r);
			return r;
		});
		Rectangle r = edt(() -> table.getCellRect(row, 0, true));
		return WorkspaceActionsTest.rightClick(table, r.x + 5, r.y + 5);
	}

	/** The popup of the rows of events first and second, both selected. */
	static JPopupMenu popupOfRows(JTable table, String first, String second) throws Exception
	{
		// The first row is set and the second added, which leaves both selected; the right-click
		// lands on the second row.
		int[] rows = edt(() -> new int[] { row(table, first), row(table, second) });
		edt(() -> {
			table.setRowSelectionInterval(rows[0], rows[0]);
			table.addRowSelectionInterval(rows[1], rows[1]);
			return null;
		});
		Rectangle r = edt(() -> table.getCellRect(rows[1], 0, true));
		return WorkspaceActionsTest.rightClick(table, r.x + 5, r.y + 5);
	}

	static List<Boolean> enabled(JPopupMenu popup)
	{
		// The flags follow the order of names. Each name's index in the item texts is taken as its
		// position among the popup's components, and a missing name gives -1 and fails the lookup.
		Boolean[] on = new Boolean[6];
		List<String> texts = WorkspaceActionsTest.itemTexts(popup);
		List<String> names = List.of("Acknowledge", "Quick Acknowledge", "Remove Acknowledgement", "Event Notes", "Close Event", "Quick Close");
		for (int i = 0; i < names.size(); i++)
			on[i] = ((JMenuItem)popup.getComponent(texts.indexOf(names.get(i)))).isEnabled();
		return Arrays.asList(on);
	}

	/** Attaches file through the dialog's Attach button and its file chooser. */
	static void attach(JDialog dialog, File file) throws Exception
	{
		// The click is queued with invokeLater, which does not wait for it to run; the file
		// chooser it opens is then polled for, and the one-element array carries it out of the
		// lambda.
		SwingUtilities.invokeLater(() -> WorkspaceActionsTest.find(dialog, javax.swing.JButton.class, "ACK_PANEL_ATTACH_FILE").doClick(0));
		JFileChooser[] chooser = new JFileChooser[1];
		await("the file chooser", () -> (chooser[0] = chooser()) != null);
		edt(() -> {
			chooser[0].setSelectedFiles(new File[] { file });
			chooser[0].approveSelection();
			return null;
		});
		await("the file listed", () -> ((javax.swing.JList)WorkspaceActionsTest.find(dialog, javax.swing.JList.class, "NEW_ATTACH_FIELD")).getModel().getSize() == 1);
	}

	static void choose(JPopupMenu popup, String text) throws Exception
	{
		// The item must be enabled; the assertion fails with the item's text. The click is then
		// queued rather than awaited, so the test goes on to wait for whatever it opens.
		JMenuItem item = edt(() -> (JMenuItem)popup.getComponent(WorkspaceActionsTest.itemTexts(popup).indexOf(text)));
		assertTrue(edt(() -> item.isEnabled()), text);
		SwingUtilities.invokeLater(() -> item.doClick(0));
	}

	/** Chooses text in popup; the ack dialog it opens, once its panel is loaded. */
	static JDialog dialog(JPopupMenu popup, String text) throws Exception
	{
		choose(popup, text);
		await("the loaded dialog", () -> dialogs().size() == 1 && loaded(dialogs().get(0)));
		return dialogs().get(0);
	}

	static List<JDialog> dialogs()
	{
		List<JDialog> found = new java.util.ArrayList<>();
		for (Window w : Window.getWindows())
			if (w instanceof JDialog && w.isShowing())
				found.add((JDialog)w);
		return found;
	}

	static boolean loaded(JDialog d)
	{
		// A dialog counts as loaded when its component named "Root" is showing and its Cancel
		// button is enabled.
		Component note = WorkspaceActionsTest.find(d, Component.class, "Root");
		return note != null && note.isShowing() && WorkspaceActionsTest.button(d.getContentPane(), "Cancel").isEnabled();
	}

	/** Types text into the new-note area as the user does (key by key). */
	static void typeNote(JDialog d, String text)
	{
		// KEY_TYPED events are dispatched one per character straight to the area; callers do this
		// inside edt.
		JTextArea area = WorkspaceActionsTest.find(d, JTextArea.class, "ACK_NEW_NOTE_TEXT");
		for (char c : text.toCharArray())
			area.dispatchEvent(new KeyEvent(area, KeyEvent.KEY_TYPED, System.currentTimeMillis(), 0, KeyEvent.VK_UNDEFINED, c));
	}

	static JComboBox combo(JDialog d, String name)
	{
		return WorkspaceActionsTest.find(d, JComboBox.class, name);
	}

	static String calendarText(JDialog d)
	{
		// Returns the text shown in the calendar combo's editor field, which reads "Never" before
		// any expiry is set.
		return ((javax.swing.JTextField)combo(d, "ACK_EXPIRE_CALENDAR").getEditor().getEditorComponent()).getText();
	}

	static JFileChooser chooser()
	{
		for (JDialog d : dialogs()) {
			JFileChooser c = WorkspaceActionsTest.find(d, JFileChooser.class, null);
			if (c != null)
				return c;
		}
		return null;
	}

	static JOptionPane awaitOption() throws Exception
	{
		// A one-element array carries the found pane out of the polling lambda; every showing
		// dialog is searched.
		JOptionPane[] found = new JOptionPane[1];
		await("a message", () -> {
			for (JDialog d : dialogs())
				if ((found[0] = WorkspaceActionsTest.find(d, JOptionPane.class, null)) != null)
					return true;
			return false;
		});
		return found[0];
	}

	@Test
	void navigatorFlyoverClosesWhenThePointerLeavesItsItemOrTheTreeOrTheWorkspaceChanges() throws Exception
	{
		frame = client.startClient();
		javax.swing.JTree tree = ClientStartTest.tree(frame);
		// Four ways to close the flyover: MOUSE_MOVED near the tree's bottom below the items,
		// MOUSE_EXITED from the tree, 1 for leaving through the flyover, and 0 for a workspace
		// change. The two event ids differ from 0 and 1.
		for (int way : new int[] { java.awt.event.MouseEvent.MOUSE_MOVED, java.awt.event.MouseEvent.MOUSE_EXITED, 1, 0 })
		{
			javax.swing.JList list = flyover(tree);
			assertTrue(list != null);
			if (way == 0)
				ClientStartTest.click(frame, WorkspaceActions.Action.WORKSPACE_ITEM_BASE - 1); // the workspace changes
			else if (way == 1) // into the flyover, then out of it right of the tree, onto the workspace
				edt(() -> {
					Rectangle shown = tree.getVisibleRect();
					// x is past both the tree's visible right edge (converted into the list's
					// coordinates) and the list's own width, plus 10, so the exit point lies
					// outside both.
					int x = Math.max(SwingUtilities.convertPoint(tree, shown.x + shown.width, 0, list).x, list.getWidth()) + 10;
					list.dispatchEvent(new java.awt.event.MouseEvent(list, java.awt.event.MouseEvent.MOUSE_EXITED, System.currentTimeMillis(), 0, x, 5, 0, false));
					return null;
				});
			else // the pointer below the items; out of the tree
				edt(() -> {
					// y is 2 pixels above the tree's bottom, a point below the items.
					tree.dispatchEvent(new java.awt.event.MouseEvent(tree, way, System.currentTimeMillis(), 0, 5, tree.getHeight() - 2, 0, false));
					return null;
				});
			// The flyover counts as closed when no JWindow is showing.
			await("the flyover closed", () -> Arrays.stream(Window.getWindows()).noneMatch(w -> w instanceof javax.swing.JWindow && w.isShowing()));
		}
	}
}

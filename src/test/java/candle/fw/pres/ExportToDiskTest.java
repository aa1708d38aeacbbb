/*
 * Exercises the export dialog of a client's table views from start to finish. Each test starts the
 * client, opens the disk or process table, and sorts it by clicking a column header. It then opens
 * Export... from a row's popup, rearranges the columns to print, types a file name into the
 * dialog's chooser and presses OK. Finally it reads the written file back and compares it with the
 * cells the table draws. Reading and changing components goes through ClientStartTest's edt, while
 * exportTo posts its clicks with invokeLater so the test thread stays free to wait for the dialog
 * to close or for the question about an existing file.
 */
package candle.fw.pres;

import static candle.fw.pres.ClientStartTest.edt;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import candle.fw.pres.adapters.WorkspaceFrame;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileFilter;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

/** Export of a table view's rows to disk, from the popup of its rows. */
@Timeout(120)
class ExportToDiskTest
{
	/**
	 * JUnit Jupiter builds a new test instance for each test method by default, so every test
	 * starts its own client and stop() shuts it down.
	 */
	final ClientStartTest client = new ClientStartTest();
	final TableViewTest tables = new TableViewTest();

	/**
	 * A fresh directory injected by JUnit for each test, so files from one export never meet
	 * another test's files.
	 */
	@TempDir
	Path dir;

	@AfterEach
	void stop() throws Exception
	{
		client.stop();
	}

	/** The disk table sorted by "% Used", descending, as the user sorts it. */
	JTable sortedDiskTable(WorkspaceFrame frame) throws Exception
	{
		JTable table = tables.openDiskTable(frame);
		// The first click sorts column 2 ("% Used") ascending and the second reverses it, which
		// gives the descending order the doc comment describes.
		edt(() -> {
			TableViewTest.clickHeader(table, 2);
			TableViewTest.clickHeader(table, 2);
			return null;
		});
		return table;
	}

	/** Export in the popup of the table's first row; the export dialog. */
	static JDialog openExport(JTable table) throws Exception
	{
		// The point (5, 5) lies inside the first row, so the popup is the one for rows and not for
		// the header.
		JPopupMenu popup = WorkspaceActionsTest.rightClick(table, 5, 5);
		// The popup must hold exactly these four items in this order; any other entry fails before
		// the export is even tried.
		assertEquals(List.of("Export...", "Properties...", "Link Anchor...", "Link To"), edt(() -> WorkspaceActionsTest.itemTexts(popup)));
		return WorkspaceActionsTest.clickForDialog(popup, "Export...");
	}

	/** Moves the column at index of the export list to the available ones. */
	static void dropColumn(JDialog dialog, int index)
	{
		// The callers already run on the event thread inside edt, so the selection and the ">"
		// click happen there with no extra hop.
		list(dialog, "shouldPrintList").setSelectedIndex(index);
		WorkspaceActionsTest.button(dialog, ">").doClick(0);
	}

	static JList list(JDialog dialog, String name)
	{
		return WorkspaceActionsTest.find(dialog.getContentPane(), JList.class, name);
	}

	/** Types name into the chooser, picks the filter described by filter and presses OK. */
	static void exportTo(JDialog dialog, String name, String filter) throws Exception
	{
		// The chooser is built into the export dialog and is located by type alone, taking the
		// first one found in the content pane.
		JFileChooser chooser = WorkspaceActionsTest.find(dialog.getContentPane(), JFileChooser.class, null);
		// OK can open a modal question about an existing file, so the clicks are posted and this
		// method returns at once, letting the test thread look for that question.
		SwingUtilities.invokeLater(() -> {
			// Filters are matched by the start of their description; "Comma" and "Text" pick the
			// formats whose files end in .CSV and .TXT in the tests below.
			for (FileFilter f : chooser.getChoosableFileFilters())
				if (f.getDescription().startsWith(filter))
					chooser.setFileFilter(f);
			// The first text field inside the chooser is its file name field.
			WorkspaceActionsTest.find(chooser, JTextField.class, null).setText(name);
			WorkspaceActionsTest.button(dialog.getContentPane(), "OK").doClick(0);
		});
	}

	static void awaitClosed(JDialog dialog) throws Exception
	{
		ClientStartTest.await("the dialog to close", () -> !dialog.isShowing());
	}

	/** For each row of the view, its cells of the columns, as drawn. */
	static List<List<String>> shown(JTable table, int... columns) throws Exception
	{
		// Rows are read in view order, so after a header sort the list follows the sort and not
		// the model's order.
		return edt(() -> {
			List<List<String>> rows = new ArrayList<>();
			for (int row = 0; row < table.getRowCount(); row++)
			{
				List<String> cells = new ArrayList<>();
				for (int c : columns)
					cells.add(TableViewTest.text(table, row, c));
				rows.add(cells);
			}
			return rows;
		});
	}

	@Test
	void chosenColumnsInChosenOrderGoToCsvAndTxtAsTheViewShowsThem() throws Exception
	{
		WorkspaceFrame frame = client.startClient();
		JTable table = sortedDiskTable(frame);
		// Columns are taken in the order 2, 0, 1 to match the export order arranged below.
		List<List<String>> view = shown(table, 2, 0, 1);

		JDialog dialog = openExport(table);
		edt(() -> {
			// Column 4 is dropped before column 3 so the second index still points at Free
			// Megabytes after the first removal.
			dropColumn(dialog, 4); // Timestamp
			dropColumn(dialog, 3); // Free Megabytes
			// Starting from [Server Name, Disk Name, % Used], the first Up gives [Server Name, %
			// Used, Disk Name] and the second gives [% Used, Server Name, Disk Name].
			list(dialog, "shouldPrintList").setSelectedIndex(2);
			WorkspaceActionsTest.button(dialog, "Up").doClick(0);
			WorkspaceActionsTest.button(dialog, "Up").doClick(0);
			assertEquals("[% Used, Server Name, Disk Name]", list(dialog, "shouldPrintList").getModel().toString());
			return null;
		});
		// The path is typed as an absolute name so the chooser's current directory plays no part
		// in where the file goes.
		String base = dir.resolve("disks").toString(); // an absolute name, as typed
		exportTo(dialog, base, "Comma");
		awaitClosed(dialog);
		// Only the base name was typed; the file on disk carries the ".CSV" extension of the
		// chosen filter.
		List<String> csv = Files.readAllLines(Path.of(base + ".CSV"), StandardCharsets.UTF_8);
		List<String> expected = new ArrayList<>(List.of("\"% Used\",\"Server Name\",\"Disk Name\""));
		for (List<String> row : view)
			expected.add("\"" + String.join("\",\"", row) + "\"");
		assertEquals(expected, csv);

		// The reopened dialog lists the five columns in their default order again: dropping 4 and
		// 3 leaves Server Name, Disk Name, % Used, so the earlier reordering is not carried over.
		JDialog again = openExport(table);
		edt(() -> {
			dropColumn(again, 4);
			dropColumn(again, 3);
			return null;
		});
		exportTo(again, base, "Text");
		awaitClosed(again);
		List<String> txt = Files.readAllLines(Path.of(base + ".TXT"), StandardCharsets.UTF_8);
		List<List<String>> rows = shown(table, 0, 1, 2);
		// Each line of the text export pads its cells to 16, 9 and 6 characters and joins them
		// with " | ".
		List<String> lines = new ArrayList<>(List.of(String.format("%-16s | %-9s | %-6s", "Server Name", "Disk Name", "% Used")));
		for (List<String> row : rows)
			lines.add(String.format("%-16s | %-9s | %-6s", row.get(0), row.get(1), row.get(2)));
		assertEquals(lines, txt);
	}

	@Test
	void anExistingFileIsAppendedToWhenTheUserSaysSo() throws Exception
	{
		WorkspaceFrame frame = client.startClient();
		JTable table = sortedDiskTable(frame);
		Path file = dir.resolve("disks.CSV");
		// A one-line file already exists under the name that will be typed, so OK has to ask what
		// to do with it.
		Files.write(file, List.of("\"earlier\""), StandardCharsets.UTF_8);

		JDialog dialog = openExport(table);
		exportTo(dialog, file.toString(), "Comma");
		JDialog ask = awaitOptionPane();
		edt(() -> {
			// The question's combo box offers the choice; picking Append keeps the earlier
			// content.
			WorkspaceActionsTest.find(ask.getContentPane(), JComboBox.class, null).setSelectedItem("Append");
			WorkspaceActionsTest.button(ask.getContentPane(), "OK").doClick(0);
			return null;
		});
		awaitClosed(dialog);
		List<String> lines = Files.readAllLines(file, StandardCharsets.UTF_8);
		// The appended export starts after two empty lines that follow the earlier content.
		assertEquals(List.of("\"earlier\"", "", ""), lines.subList(0, 3));
		assertEquals("\"Server Name\",\"Disk Name\",\"% Used\",\"Free Megabytes\",\"Timestamp\"", lines.get(3));
		// 3 earlier lines plus 1 header plus the 4 rows of the disk table.
		assertEquals(3 + 1 + 4, lines.size());
	}

	@Test
	void moveDownIsOffOnceNoColumnIsSelected() throws Exception
	{
		WorkspaceFrame frame = client.startClient();
		JDialog dialog = openExport(tables.openDiskTable(frame));
		edt(() -> {
			JList columns = list(dialog, "shouldPrintList");
			AbstractButton down = WorkspaceActionsTest.button(dialog, "Down");
			columns.setSelectedIndex(0);
			// Down is on while a column is selected and must go off as soon as the selection is
			// cleared.
			assertTrue(down.isEnabled());
			columns.clearSelection();
			assertFalse(down.isEnabled());
			WorkspaceActionsTest.button(dialog.getContentPane(), "Cancel").doClick(0);
			return null;
		});
		awaitClosed(dialog);
	}

	@Test
	void exportedRowsKeepTheViewsOrderOnATextColumnOfNumbers() throws Exception
	{
		WorkspaceFrame frame = client.startClient();
		tables.openDiskTable(frame);
		ClientStartTest.click(frame, WorkspaceActions.Action.WORKSPACE_ITEM_BASE - 1); // Processes
		// Waits until the single table open is the process table, recognised by its six columns.
		ClientStartTest.await("the process table", () -> TableViewTest.tables(frame).size() == 1
			&& TableViewTest.tables(frame).get(0).getColumnCount() == 6);
		JTable table = edt(() -> TableViewTest.tables(frame).get(0));
		edt(() -> {
			assertEquals("Priority Code", table.getColumnName(5));
			// One click sorts the "Priority Code" column once; the export must keep this view
			// order and not re-sort the texts itself.
			TableViewTest.clickHeader(table, 5);
			return null;
		});
		List<List<String>> view = shown(table, 2, 5);
		JDialog dialog = openExport(table);
		edt(() -> {
			// Going down from 4 to 0 and skipping 2 removes columns 4, 3, 1 and 0 without shifting
			// the indices still to be removed, leaving Process Name and the sixth column, Priority
			// Code.
			for (int i = 4; i >= 0; i--)
				if (i != 2)
					dropColumn(dialog, i);
			assertEquals("[Process Name, Priority Code]", list(dialog, "shouldPrintList").getModel().toString());
			return null;
		});
		String base = dir.resolve("processes").toString();
		exportTo(dialog, base, "Comma");
		awaitClosed(dialog);
		List<String> expected = new ArrayList<>(List.of("\"Process Name\",\"Priority Code\""));
		for (List<String> row : view)
			expected.add("\"" + String.join("\",\"", row) + "\"");
		assertEquals(expected, Files.readAllLines(Path.of(base + ".CSV"), StandardCharsets.UTF_8));
	}

	/** The option pane asking what to do with an existing file. */
	static JDialog awaitOptionPane() throws Exception
	{
		// A one-element array lets the polling lambda hand the found dialog out, since a lambda
		// cannot assign a local variable; if several dialogs match, the last one found wins.
		JDialog[] found = new JDialog[1];
		ClientStartTest.await("the question", () -> {
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing()
					&& WorkspaceActionsTest.find(((JDialog)w).getContentPane(), JOptionPane.class, null) != null)
					found[0] = (JDialog)w;
			return found[0] != null;
		});
		return found[0];
	}
}

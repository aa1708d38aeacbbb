/*
 * Starts the client as main starts it, once per test, and stops it after each test. openDiskTable
 * walks the navigator to the Disk Usage workspace and waits for its one table to show four rows.
 * The tests cover header sorting and the selected row becoming the current object. They also cover
 * a threshold set in the Properties dialog colouring cells and surviving a save, exit and restart,
 * a cancelled edit, and a threshold typed with digit grouping. The helpers read cells through the
 * table's renderers, so each assertion checks what is drawn, not the model value.
 */
package candle.fw.pres;

import static candle.fw.pres.ClientStartTest.edt;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import candle.fw.model.PBased;
import candle.fw.pres.adapters.WorkspaceFrame;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JTabbedPane;
import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.JTableHeader;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/** Table views of the seed workspaces, in the client started as main starts it. */
@Timeout(120)
class TableViewTest
{
	/**
	 * JUnit makes a new test instance for each test, so each test gets a fresh client.
	 */
	final ClientStartTest client = new ClientStartTest();

	@AfterEach
	void stop() throws Exception
	{
		client.stop();
	}

	/** The Windows agent's default workspace, "Disk Usage", its table shown. */
	JTable openDiskTable(WorkspaceFrame frame) throws Exception
	{
		ClientStartTest.selectNode(frame, "sys.alpha");
		ClientStartTest.awaitWorkspace(frame, "System Notes");
		edt(() -> {
			javax.swing.JTree tree = ClientStartTest.tree(frame);
			// The row of the current selection, sys.alpha, is expanded before the agent node is
			// selected.
			tree.expandRow(tree.getRowForPath(tree.getSelectionPath()));
			return null;
		});
		ClientStartTest.selectNode(frame, "agent.alpha.nt");
		ClientStartTest.awaitWorkspace(frame, "Disk Usage");
		// The workspace can be named before its table is filled, so the wait checks for exactly
		// one showing table and for its four rows.
		ClientStartTest.await("the table's rows", () -> tables(frame).size() == 1 && tables(frame).get(0).getRowCount() == 4);
		return edt(() -> tables(frame).get(0));
	}

	@Test
	void workspaceShowsTheQueryRowsSortedAndSelectedByTheUser() throws Exception
	{
		WorkspaceFrame frame = client.startClient();
		JTable table = openDiskTable(frame);
		edt(() -> {
			assertEquals("Server Name", table.getColumnName(0));
			assertEquals("% Used", table.getColumnName(2));
			assertEquals(List.of("C:", "D:", "E:", "F:"), column(table, 1));
			// Column 3 is drawn with digit grouping, and column 4 holds a time.
			assertEquals("11,420", text(table, 0, 3));
			assertTrue(text(table, 0, 4).contains("9:30:00"), text(table, 0, 4));

			clickHeader(table, 2);
			// The first click sorts % Used ascending. D: is 95, the highest, so it comes last,
			// giving E, F, C, D; the second click reverses the order to D, C, F, E.
			assertEquals(List.of("E:", "F:", "C:", "D:"), column(table, 1));
			clickHeader(table, 2);
			assertEquals(List.of("D:", "C:", "F:", "E:"), column(table, 1));

			// View row 0 is D: after the sort, so the current object follows the sorted order. The
			// % Used value comes back as a Long.
			table.setRowSelectionInterval(0, 0);
			PBased current = (PBased)frame.getWorkspace().getModelContext().getChildContext("kfw.CurrentObject");
			assertEquals("D:", current.getProperty("NTLOGCLDSK.INSTANCE"));
			assertEquals(95L, current.getProperty("NTLOGCLDSK.PCTUSED"));
			return null;
		});
	}


	@Test
	void thresholdSetInPropertiesColoursCellsAndSurvivesSaveAndRestart() throws Exception
	{
		WorkspaceFrame frame = client.startClient();
		JTable view = openDiskTable(frame);
		Color critical = ThresholdMap.getThreshold("Critical").backgroundColor();
		JDialog dialog = openProperties(view);
		edt(() -> {
			assertEquals("Thresholds", WorkspaceActionsTest.find(dialog, JTabbedPane.class, null).getTitleAt(0));
			JTable edit = tables(dialog.getContentPane()).get(0);
			// The edit table puts Use Icons and a threshold-choice column before the view's
			// columns, so view column n is edit column n + 2.
			assertEquals(List.of("Use Icons", " ", "Server Name", "Disk Name", "% Used"),
				List.of(edit.getColumnName(0), edit.getColumnName(1), edit.getColumnName(2), edit.getColumnName(3), edit.getColumnName(4)));
			// Edit column 4 is % Used, view column 2.
			edit.editCellAt(0, 4);
			((JTextField)edit.getEditorComponent()).setText("> 90");
			// stopCellEditing commits the typed text. Without it the value would stay in the
			// editor.
			edit.getCellEditor().stopCellEditing();
			edit.editCellAt(0, 1);
			((JComboBox)edit.getEditorComponent()).setSelectedItem(ThresholdMap.getThreshold("Critical"));
			edit.getCellEditor().stopCellEditing();
			WorkspaceActionsTest.button(dialog.getContentPane(), "OK").doClick(0);
			assertFalse(dialog.isShowing());
			// In query order the rows are C, D, E, F. Only D: at 95 is above 90, and only the %
			// Used cell is coloured, not the Disk Name cell in the same row.
			assertEquals(List.of(false, true, false, false), critical(view, 2, critical));
			assertEquals(List.of(false, false, false, false), critical(view, 1, critical));
			return null;
		});
		ClientStartTest.click(frame, WorkspaceActions.Action.SAVE_WORKSPACE);
		// After saving, the client exits, and a second startClient must find the threshold in the
		// saved workspace.
		ClientStartTest.click(frame, WorkspaceActions.Action.EXIT_CNP);

		WorkspaceFrame again = client.startClient();
		JTable shown = openDiskTable(again);
		assertEquals(List.of(false, true, false, false), edt(() -> critical(shown, 2, critical)));
	}

	/** Properties... of view's popup: the dialog it opens. */
	static JDialog openProperties(JTable view) throws Exception
	{
		// Right-clicks 5 pixels inside the view and picks Properties... from the popup that opens.
		return WorkspaceActionsTest.clickForDialog(WorkspaceActionsTest.rightClick(view, 5, 5), "Properties...");
	}

	@Test
	void cancellingAThresholdEditKeepsTheThreshold() throws Exception
	{
		WorkspaceFrame frame = client.startClient();
		JTable view = openDiskTable(frame);
		JDialog dialog = openProperties(view);
		edt(() -> {
			JTable edit = tables(dialog.getContentPane()).get(0);
			Object before = edit.getValueAt(0, 1);
			edit.editCellAt(0, 1);
			((JComboBox)edit.getEditorComponent()).setSelectedItem(ThresholdMap.getThreshold("Warning"));
			// Cancelling drops the combo's choice, so the cell keeps its earlier value.
			edit.getCellEditor().cancelCellEditing();
			assertFalse(edit.isEditing());
			assertEquals(before, edit.getValueAt(0, 1));
			// Cancel closes the dialog without applying anything.
			WorkspaceActionsTest.button(dialog.getContentPane(), "Cancel").doClick(0);
			return null;
		});
	}

	@Test
	void aThresholdTypedWithGroupingColoursTheCellsAboveItAndTheNewRowHasAUseIconsBox() throws Exception
	{
		WorkspaceFrame frame = client.startClient();
		JTable view = openDiskTable(frame);
		Color critical = ThresholdMap.getThreshold("Critical").backgroundColor();
		JDialog dialog = openProperties(view);
		edt(() -> {
			JTable edit = tables(dialog.getContentPane()).get(0);
			assertEquals(3, edit.getRowCount());
			// Edit column 5 is Free Megabytes, view column 3.
			edit.editCellAt(2, 5); // Free Megabytes, in the last row: a row is added
			((JTextField)edit.getEditorComponent()).setText("> 20,000");
			edit.getCellEditor().stopCellEditing();
			// After the edit there are four rows, and the added row 3 starts with Use Icons
			// unchecked.
			assertEquals(Boolean.FALSE, edit.getValueAt(3, 0));
			edit.editCellAt(2, 1);
			((JComboBox)edit.getEditorComponent()).setSelectedItem(ThresholdMap.getThreshold("Critical"));
			edit.getCellEditor().stopCellEditing();
			WorkspaceActionsTest.button(dialog.getContentPane(), "OK").doClick(0);
			assertEquals(List.of("11,420", "1,210", "185,730", "60,233"), column(view, 3));
			// "> 20,000" is read as 20000. Against 11,420, 1,210, 185,730 and 60,233, only the
			// last two cells are above it.
			assertEquals(List.of(false, false, true, true), critical(view, 3, critical));
			return null;
		});
	}

	//******************************************************
	// Helpers
	//******************************************************

	static List<JTable> tables(WorkspaceFrame frame)
	{
		// The workspace frame's component is a JFrame, and tables are looked for under its content
		// pane.
		return tables(((JFrame)frame.getComponent()).getContentPane());
	}

	static List<JTable> tables(Container c)
	{
		List<JTable> found = new ArrayList<>();
		collectTables(c, found);
		return found;
	}

	/** The table view whose table is shown in frame. */
	static PresentationAdapter adapterOf(WorkspaceFrame frame, JTable table)
	{
		// Matches by identity of the component. It throws AssertionError when no adapter in the
		// workspace's context group shows the table.
		for (Enumeration e = frame.getWorkspace().getContextGroup().findAllAdapters(); e.hasMoreElements();)
		{
			Object a = e.nextElement();
			if (a instanceof PresentationAdapter && ((PresentationAdapter)a).getComponent() == table)
				return (PresentationAdapter)a;
		}
		throw new AssertionError("no view of the table");
	}

	/** For each row, whether the cell of column is drawn in the colour. */
	static List<Boolean> critical(JTable table, int column, Color colour)
	{
		// Selected rows render with the selection background, which would hide the threshold
		// colour, so the selection is cleared first.
		table.clearSelection();
		List<Boolean> drawn = new ArrayList<>();
		for (int row = 0; row < table.getRowCount(); row++)
			drawn.add(colour.equals(table.prepareRenderer(table.getCellRenderer(row, column), row, column).getBackground()));
		return drawn;
	}

	private static void collectTables(Container c, List<JTable> found)
	{
		for (Component child : c.getComponents())
		{
			// Inside a showing window, only showing tables count, so tables on hidden tabs are
			// skipped. Inside a window not yet shown, every table counts. A table's own children
			// are not searched.
			if (child instanceof JTable && (child.isShowing() || !c.isShowing()))
				found.add((JTable)child);
			else if (child instanceof Container)
				collectTables((Container)child, found);
		}
	}

	/** The text the cell is drawn with. */
	static String text(JTable table, int row, int column)
	{
		Component c = table.prepareRenderer(table.getCellRenderer(row, column), row, column);
		// The cast assumes the renderer is a JLabel, as DefaultTableCellRenderer is.
		return ((javax.swing.JLabel)c).getText();
	}

	static List<String> column(JTable table, int column)
	{
		List<String> texts = new ArrayList<>();
		for (int row = 0; row < table.getRowCount(); row++)
			texts.add(text(table, row, column));
		return texts;
	}

	/** A click on the header of column, as the user's. */
	static void clickHeader(JTable table, int column)
	{
		JTableHeader header = table.getTableHeader();
		Rectangle r = header.getHeaderRect(column);
		// Press, release and click are dispatched straight to the header, 5 pixels inside the
		// column's header rectangle. On the event thread, the sort is done by the time this
		// returns.
		for (int id : new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED })
			header.dispatchEvent(new MouseEvent(header, id, System.currentTimeMillis(), 0, r.x + 5, r.y + 5, 1, false,
				MouseEvent.BUTTON1));
	}
}

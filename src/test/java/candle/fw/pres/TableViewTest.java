package candle.fw.pres;

import static candle.fw.pres.ClientStartTest.edt;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import candle.fw.model.PBased;
import candle.fw.pres.adapters.WorkspaceFrame;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.table.JTableHeader;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/** Table views of the seed workspaces, in the client started as main starts it. */
@Timeout(120)
class TableViewTest
{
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
			tree.expandRow(tree.getRowForPath(tree.getSelectionPath()));
			return null;
		});
		ClientStartTest.selectNode(frame, "agent.alpha.nt");
		ClientStartTest.awaitWorkspace(frame, "Disk Usage");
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
			assertEquals("11,420", text(table, 0, 3));
			assertTrue(text(table, 0, 4).contains("9:30:00"), text(table, 0, 4));

			clickHeader(table, 2);
			assertEquals(List.of("E:", "F:", "C:", "D:"), column(table, 1));
			clickHeader(table, 2);
			assertEquals(List.of("D:", "C:", "F:", "E:"), column(table, 1));

			table.setRowSelectionInterval(0, 0);
			PBased current = (PBased)frame.getWorkspace().getModelContext().getChildContext("kfw.CurrentObject");
			assertEquals("D:", current.getProperty("NTLOGCLDSK.INSTANCE"));
			assertEquals(95L, current.getProperty("NTLOGCLDSK.PCTUSED"));
			return null;
		});
	}

	//******************************************************
	// Helpers
	//******************************************************

	static List<JTable> tables(WorkspaceFrame frame)
	{
		List<JTable> found = new ArrayList<>();
		collectTables(((JFrame)frame.getComponent()).getContentPane(), found);
		return found;
	}

	private static void collectTables(Container c, List<JTable> found)
	{
		for (Component child : c.getComponents())
		{
			if (child instanceof JTable && child.isShowing())
				found.add((JTable)child);
			else if (child instanceof Container)
				collectTables((Container)child, found);
		}
	}

	/** The text the cell is drawn with. */
	static String text(JTable table, int row, int column)
	{
		Component c = table.prepareRenderer(table.getCellRenderer(row, column), row, column);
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
		for (int id : new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED })
			header.dispatchEvent(new MouseEvent(header, id, System.currentTimeMillis(), 0, r.x + 5, r.y + 5, 1, false,
				MouseEvent.BUTTON1));
	}
}

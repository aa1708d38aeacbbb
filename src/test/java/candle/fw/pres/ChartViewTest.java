/*
 * Tests chart and gauge views in the workspaces of node "agent.alpha.nt". Each test starts the
 * client through ClientStartTest and selects that node so that its default workspace "Disk Usage"
 * shows. It then picks a workspace from the VIEW menu and collects that workspace's showing
 * JCChart or JCGauge components, keyed by the view name held by their adapters. Assertions compare
 * data views, labels and gauge ticks with the rows the server returns. The tests drive mouse
 * handling by calling the chart's listeners directly and change views through their state or their
 * properties dialogs. Two tests save, exit and reopen the workspace to check that the change was
 * stored.
 */
package candle.fw.pres;

import static candle.fw.pres.ClientStartTest.await;
import static candle.fw.pres.ClientStartTest.edt;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import candle.fw.model.MutablePBased;
import candle.fw.model.PBasedModel;
import candle.fw.model.PBasedTable;
import candle.fw.model.PropertySet;
import candle.fw.pres.adapters.ChartConstants;
import candle.fw.pres.adapters.GaugeAdapter;
import candle.fw.pres.adapters.RotatedLabelUI;
import candle.fw.pres.adapters.WorkspaceFrame;

import com.klg.jclass.chart.ChartDataView;
import com.klg.jclass.chart.JCChart;
import com.klg.jclass.chart.JCChartLabel;
import com.klg.jclass.chart.JCDataIndex;
import com.klg.jclass.chart.LabelledChartDataModel;
import com.klg.jclass.gauge.JCCircularGauge;
import com.klg.jclass.gauge.JCGauge;
import com.klg.jclass.gauge.JCLinearGauge;
import com.klg.jclass.gauge.JCTick;
import com.klg.jclass.gauge.JCTickStyle;
import com.objectspace.jgl.Array;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;


/** Chart and gauge views of the seeded agent workspaces, in the client started as main starts it. */
@Timeout(120)
class ChartViewTest
{
	/**
	 * A new instance per test, whose server is reused by every startClient within that test.
	 */
	final ClientStartTest client = new ClientStartTest();

	@AfterEach
	void stop() throws Exception
	{
		client.stop();
	}

	/** The client on the agent node's workspace named name; its charts by view name. */
	Map<String, JCChart> openCharts(String name, int count) throws Exception
	{
		// Charts only; see open for how the workspace is reached.
		return open(name, count, JCChart.class);
	}

	/** The client on the agent node's workspace named name; its count views of kind (their components) by view name. */
	<T extends Component> Map<String, T> open(String name, int count, Class<T> kind) throws Exception
	{
		WorkspaceFrame frame = client.startClient();
		edt(() -> {
			Navigator nav = frame.getNavigator();
			// Selects the agent node through the Navigator directly rather than by clicking a tree
			// row.
			nav.selectWorkspace(nav.getViewId(), (PBasedModel)nav.getNode("agent.alpha.nt", true, false), null, true, false);
			return null;
		});
		// The agent's default workspace must show first, so that the VIEW menu lists that node's
		// workspaces.
		await("the agent's default workspace", () -> "Disk Usage".equals(frame.getWorkspace().getName()));
		// VIEW › Workspace lists the agent's workspaces by their sequence: Disk Usage, Processes, then these
		ClientStartTest.click(frame, WorkspaceActions.Action.WORKSPACE_ITEM_BASE - 2 - Arrays.asList("Agent Charts", "Disk Charts", "Agent Gauges").indexOf(name));
		// Waits for both the name and exactly count views of kind, so views still being built are
		// not returned.
		await("workspace " + name, () -> name.equals(frame.getWorkspace().getName()) && views(frame, kind).size() == count);
		return edt(() -> {
			Map<String, T> byName = new LinkedHashMap<>();
			for (T c : views(frame, kind))
				byName.put((String)frame.getWorkspace().getAdapter(c).getProperty("-1022"), c);
			return byName;
		});
	}

	static <T extends Component> List<T> views(WorkspaceFrame frame, Class<T> kind)
	{
		List<T> found = new ArrayList<>();
		collect(((JFrame)frame.getComponent()).getContentPane(), kind, found);
		return found;
	}

	/**
	 * Unlike BrowserViewTest.find, this stops at a matching component and does not search inside
	 * it; containers that do not match are searched depth-first.
	 */
	private static <T extends Component> void collect(Container c, Class<T> kind, List<T> found)
	{
		for (Component child : c.getComponents())
			if (kind.isInstance(child) && child.isShowing())
				found.add(kind.cast(child));
			else if (child instanceof Container)
				collect((Container)child, kind, found);
	}

	/** series name -> values of data view v */
	static Map<String, List<Double>> series(ChartDataView v)
	{
		// Keys are series names in series-index order, each mapped to its Y values from the first
		// to the last point inclusive. A later series with the same name would replace an earlier
		// one.
		Map<String, List<Double>> all = new LinkedHashMap<>();
		for (int s = 0; s < v.getNumSeries(); s++) {
			List<Double> values = new ArrayList<>();
			for (int p = v.getSeries(s).getFirstPoint(); p <= v.getSeries(s).getLastPoint(); p++)
				values.add(v.getSeries(s).getY(p));
			all.put(v.getSeries(s).getName(), values);
		}
		return all;
	}

	/** A point of view 0 of chart (chart coordinates) where a pick finds point of series, at distance 0. */
	static Point pointOf(JCChart chart, int series, int point)
	{
		// Scans every second pixel in both directions and returns the first position whose pick
		// hits the wanted series and point at distance 0. If the point is not drawn, the test
		// fails.
		for (int x = 0; x < chart.getWidth(); x += 2)
			for (int y = 0; y < chart.getHeight(); y += 2) {
				JCDataIndex i = chart.pick(new Point(x, y), chart.getDataView(0));
				if (i.getDistance() == 0 && i.getSeriesIndex() == series && i.getPoint() == point)
					return new Point(x, y);
			}
		throw new AssertionError("point " + point + " of series " + series + " not drawn");
	}

	static void mouse(JCChart chart, int id, Point p, int modifiers, boolean popup)
	{
		// A popup press is reported as BUTTON3 and any other event as NOBUTTON, with a click count
		// of 1.
		MouseEvent e = new MouseEvent(chart, id, System.currentTimeMillis(), modifiers, p.x, p.y, 1, popup,
			popup ? MouseEvent.BUTTON3 : MouseEvent.NOBUTTON);
		// The listeners are called directly instead of dispatching the event. Only mousePressed
		// runs for MOUSE_PRESSED and only mouseMoved runs for MOUSE_MOVED; any other id reaches no
		// listener.
		for (java.awt.event.MouseListener l : chart.getMouseListeners())
			if (id == MouseEvent.MOUSE_PRESSED)
				l.mousePressed(e);
		for (java.awt.event.MouseMotionListener l : chart.getMouseMotionListeners())
			if (id == MouseEvent.MOUSE_MOVED)
				l.mouseMoved(e);
	}

	static PresentationAdapter adapter(Component chart)
	{
		// Looks the view up in the first workspace frame only, which is the single frame these
		// tests open.
		return WorkspaceFrame.getFirstWorkspaceFrame().getWorkspace().getAdapter(chart);
	}

	@Test
	void barAndLineChartsShowTheirQueryRowsInSeriesByCategoryAndTime() throws Exception
	{
		Map<String, JCChart> charts = openCharts("Agent Charts", 2);
		edt(() -> {
			ChartDataView bar = charts.get("Disks").getDataView(0);
			assertEquals(9, bar.getChartType());
			// Values are in point order for the three disks C:, D: and E:, one list per series.
			assertEquals("{% Used=[71.0, 43.0, 88.0], % Free=[29.0, 57.0, 12.0]}", series(bar).toString());
			assertEquals("% Free", bar.getSeries(1).getLabel());
			assertArrayEquals(new String[] { "C:", "D:", "E:" }, ((LabelledChartDataModel)bar.getDataSource()).getPointLabels());
			ChartDataView line = charts.get("Processor History").getDataView(0);
			assertEquals(0, line.getChartType());
			assertEquals("{CPU %=[35.0, 52.0, 47.0, 81.0], Memory %=[60.0, 61.0, 64.0, 66.0]}", series(line).toString());
			assertEquals(4, ((LabelledChartDataModel)line.getDataSource()).getPointLabels().length);
			// Point label 1, the second time point, includes 9:15.
			assertTrue(((LabelledChartDataModel)line.getDataSource()).getPointLabels()[1].contains("9:15"));
			return null;
		});
	}

	@Test
	void stackedPieAndAreaChartsShowTheirQueryRows() throws Exception
	{
		Map<String, JCChart> charts = openCharts("Disk Charts", 3);
		edt(() -> {
			ChartDataView stack = charts.get("Disk Space").getDataView(0), pie = charts.get("Used Space").getDataView(0);
			ChartDataView area = charts.get("Memory History").getDataView(0);
			assertEquals(Arrays.asList(10, 11, 8), Arrays.asList(stack.getChartType(), pie.getChartType(), area.getChartType()));
			assertEquals("{% Used=[71.0, 43.0, 88.0], % Free=[29.0, 57.0, 12.0]}", series(stack).toString());
			// The pie shows the same series and values as the stacked chart.
			assertEquals(series(stack), series(pie));
			assertEquals("{Memory %=[60.0, 61.0, 64.0, 66.0]}", series(area).toString());
			return null;
		});
	}

	@Test
	void legendAndTitlesFollowTheState() throws Exception
	{
		JCChart chart = openCharts("Agent Charts", 2).get("Disks");
		edt(() -> {
			assertTrue(chart.getLegend().isVisible());
			assertEquals("Disks", ((JLabel)chart.getHeader()).getText());
			MutablePBased state = adapter(chart).getState();
			state.putProperty("-4216", 6); // bottom
			// The state change takes effect within the same event-thread task, with no wait before
			// the check.
			assertEquals(32, chart.getLegend().getAnchor());
			assertEquals(BorderLayout.SOUTH, ((BorderLayout)chart.getLegend().getParent().getLayout()).getConstraints(chart.getLegend()));
			// These three state changes hide the legend and show the footer with the given text.
			state.putProperty("-4214", false);
			state.putProperty("-4209", true);
			state.putProperty("-4210", "All disks");
			assertFalse(chart.getLegend().isVisible());
			assertTrue(chart.getFooter().isVisible());
			assertEquals("All disks", ((JLabel)chart.getFooter()).getText());
			return null;
		});
	}

	@Test
	void movingOverAPointShowsItsValueAndCategory() throws Exception
	{
		JCChart chart = openCharts("Agent Charts", 2).get("Disks");
		edt(() -> {
			mouse(chart, MouseEvent.MOUSE_MOVED, pointOf(chart, 1, 2), 0, false);
			// Label index 3 * 1 + 2 = 5 is series 1 times three points per series, plus point 2:
			// the point moved over. Its text "12.0 (E:)" is the third disk's % Free value followed
			// by its category.
			JCChartLabel shown = chart.getChartLabelManager().getChartLabels(3 * 1 + 2);
			assertFalse(shown.isDwellLabel());
			assertEquals("12.0 (E:)", ((JLabel)shown.getComponent()).getText());
			return null;
		});
	}

	@Test
	void aPointPickedForThePopupMakesItsRowTheCurrentObject() throws Exception
	{
		JCChart chart = openCharts("Agent Charts", 2).get("Disks");
		edt(() -> {
			// A popup-trigger press with META_MASK on series 0, point 1.
			mouse(chart, MouseEvent.MOUSE_PRESSED, pointOf(chart, 0, 1), InputEvent.META_MASK, true);
			Object current = WorkspaceFrame.getFirstWorkspaceFrame().getWorkspace().getModelContext().getChildContext("kfw.CurrentObject");
			// Point 1 is the second row, so the current object is a row of the query table whose
			// first cell is "D:".
			assertEquals("D:", ((PBasedTable.Row)current).getTable().getCell(1, 0));
			assertEquals(((PBasedTable.Row)current).getTable().getRow(1), ((PBasedTable.Row)current).getRow());
			return null;
		});
	}

	@Test
	void circularAndLinearGaugesShowTheirRowsValueAgainstRangeAndThresholds() throws Exception
	{
		Map<String, JCGauge> gauges = open("Agent Gauges", 2, JCGauge.class);
		edt(() -> {
			GaugeAdapter cpu = (GaugeAdapter)adapter(gauges.get("Processor Busy")), disk = (GaugeAdapter)adapter(gauges.get("Disk C: Used"));
			assertTrue(cpu.getGauge() instanceof JCCircularGauge);
			assertTrue(disk.getGauge() instanceof JCLinearGauge);
			assertEquals(81.0, cpu.getValue());
			assertEquals(2, cpu.getThreshold(), "past the critical threshold 80");
			assertEquals(71.0, disk.getValue());
			assertEquals(0, disk.getThreshold());
			assertEquals("Processor Busy", ((JLabel)cpu.getHeader()).getText());
			JCTick major = cpu.getGauge().getScale().getTicks().get(0);
			// The circular gauge's first tick set holds eleven major values, and value 50 is
			// labelled "50".
			assertEquals(11, major.getValues().size());
			assertEquals("50", ((JLabel)cpu.getGauge().label(major, 50)).getText());
			return null;
		});
	}

	@Test
	void tickSetsSetInPropertiesShowAndAreSavedWithTheWorkspace() throws Exception
	{
		JCGauge gauge = open("Agent Gauges", 2, JCGauge.class).get("Disk C: Used");
		// properties calls edt itself, so it runs outside an edt block.
		JDialog dialog = properties(gauge.getParent());
		edt(() -> {
			assertEquals("Tick Marks", WorkspaceActionsTest.find(dialog, JTabbedPane.class, null).getTitleAt(0));
			assertEquals("100", WorkspaceActionsTest.find(dialog, JTextField.class, "GT_STOP_FIELD").getText());
			WorkspaceActionsTest.find(dialog, JTextField.class, "GT_STOP_FIELD").setText("50");
			WorkspaceActionsTest.find(dialog, JTextField.class, "GT_INCREMENT_FIELD").setText("12.5");
			WorkspaceActionsTest.find(dialog, JComboBox.class, "GT_ORIENTATION_COMBO").setSelectedIndex(1);
			WorkspaceActionsTest.button(dialog.getContentPane(), "OK").doClick(0);
			JCTick tick = gauge.getScale().getTicks().get(0);
			// A stop of 50 with an increment of 12.5 gives 50 / 12.5 = 4 steps, so five ticks from
			// 0.0 to 50.0.
			assertEquals(Arrays.asList(0.0, 12.5, 25.0, 37.5, 50.0), tick.getValues());
			JLabel label = (JLabel)gauge.label(tick, 37.5);
			assertEquals("37.5", label.getText());
			// Orientation index 1 draws the tick labels with RotatedLabelUI.
			assertTrue(label.getUI() instanceof RotatedLabelUI);
			return null;
		});
		// Save then exit; the following open starts a new client against the same server, so the
		// ticks it shows come from the saved workspace.
		ClientStartTest.click(WorkspaceFrame.getFirstWorkspaceFrame(), WorkspaceActions.Action.SAVE_WORKSPACE);
		ClientStartTest.click(WorkspaceFrame.getFirstWorkspaceFrame(), WorkspaceActions.Action.EXIT_CNP);
		Map<String, JCGauge> again = open("Agent Gauges", 2, JCGauge.class);
		edt(() -> {
			assertEquals(Arrays.asList(0.0, 12.5, 25.0, 37.5, 50.0), again.get("Disk C: Used").getScale().getTicks().get(0).getValues());
			return null;
		});
	}

	/** Shows the view's properties dialog from its popup (opened away from the points), as the user does. */
	static JDialog properties(Component view) throws Exception
	{
		// The right click at 3,3 lands away from the data points, so the popup is the view's own,
		// with Properties... as its first item.
		JPopupMenu popup = WorkspaceActionsTest.rightClick(view, 3, 3);
		assertEquals("Properties...", edt(() -> ((JMenuItem)popup.getComponent(0)).getText()));
		return WorkspaceActionsTest.clickForDialog(popup, "Properties...");
	}

	@Test
	void anOverlayAddedInPropertiesDrawsOnTheSecondAxisAndIsSavedWithTheWorkspace() throws Exception
	{
		JCChart chart = openCharts("Agent Charts", 2).get("Disks");
		JDialog dialog = properties(chart);
		edt(() -> {
			assertEquals("Overlay", WorkspaceActionsTest.find(dialog, JTabbedPane.class, null).getTitleAt(0));
			JList available = WorkspaceActionsTest.find(dialog, JList.class, "Available_Attributes_List");
			// Index 2 of the available attributes is Free Megabytes, the attribute selected next.
			assertEquals("[% Used, % Free, Free Megabytes]", ((DefaultListModel)available.getModel()).toString());
			available.setSelectedIndex(2);
			// Shift_Left moves the selected available attribute into the assigned overlay list.
			WorkspaceActionsTest.find(dialog, JButton.class, "Shift_Left_Button").doClick(0);
			WorkspaceActionsTest.button(dialog.getContentPane(), "OK").doClick(0);
			ChartDataView overlay = chart.getDataView(1);
			assertEquals(0, overlay.getChartType());
			assertEquals("{Free MB=[12000.0, 52000.0, 3100.0]}", series(overlay).toString());
			// The overlay has its own Y axis, which is the chart area's second axis at index 1.
			assertNotSame(chart.getDataView(0).getYAxis(), overlay.getYAxis());
			assertSame(overlay.getYAxis(), chart.getChartArea().getYAxis(1));
			return null;
		});
		// As in the tick test, the overlay must survive a save, an exit and a new client on the
		// same server.
		ClientStartTest.click(WorkspaceFrame.getFirstWorkspaceFrame(), WorkspaceActions.Action.SAVE_WORKSPACE);
		ClientStartTest.click(WorkspaceFrame.getFirstWorkspaceFrame(), WorkspaceActions.Action.EXIT_CNP);
		JCChart again = openCharts("Agent Charts", 2).get("Disks");
		edt(() -> {
			assertEquals("{Free MB=[12000.0, 52000.0, 3100.0]}", series(again.getDataView(1)).toString());
			return null;
		});
	}

	@Test
	void aNewOverlayAttributeGetsTheFirstFreeDefaultColourAfterACustomOne() throws Exception
	{
		JCChart chart = openCharts("Agent Charts", 2).get("Disks");
		edt(() -> {
			PropertySet used = new PropertySet();
			used.putProperty("-4601", "% Used");
			used.putProperty("-4604", "10-20-30");
			used.putProperty("-4607", "10-20-30");
			// Puts one assigned overlay attribute, % Used, into the chart's state with the value
			// 10-20-30 in two of its properties, so the dialog opens with it already assigned.
			adapter(chart).getState().putProperty(" -4600", new Array(new Object[] { used }));
			return null;
		});
		JDialog dialog = properties(chart);
		edt(() -> {
			JList assigned = WorkspaceActionsTest.find(dialog, JList.class, "Assigned_Attributes_List");
			JList available = WorkspaceActionsTest.find(dialog, JList.class, "Available_Attributes_List");
			assigned.setSelectedIndex(0); // shows the custom colour, now the colour combos' first item
			available.setSelectedIndex(1); // Free Megabytes
			WorkspaceActionsTest.find(dialog, JButton.class, "Shift_Left_Button").doClick(0);
			assigned.setSelectedIndex(1);
			// The newly assigned attribute at index 1 is expected to show default colour 1 in both
			// the line and the symbol combo.
			assertEquals(ChartConstants.OverlayDefaultColors[1], WorkspaceActionsTest.find(dialog, JComboBox.class, "Line_Color_ComboBox").getSelectedItem());
			assertEquals(ChartConstants.OverlayDefaultColors[1], WorkspaceActionsTest.find(dialog, JComboBox.class, "Symbol_Color_ComboBox").getSelectedItem());
			WorkspaceActionsTest.button(dialog.getContentPane(), "Cancel").doClick(0);
			return null;
		});
	}

	@Test
	void aGaugesDefaultTicksSpanItsRangeAndDrawTheChosenType() throws Exception
	{
		JCGauge gauge = open("Agent Gauges", 2, JCGauge.class).get("Disk C: Used");
		edt(() -> {
			// Setting "-4402" to 400.0 re-derives the default major ticks: the range 0 to 400 in
			// ten steps of 40 gives eleven values.
			adapter(gauge.getParent()).getState().putProperty("-4402", 400.0);
			JCTick major = gauge.getScale().getTicks().get(0);
			assertEquals(Arrays.asList(0.0, 40.0, 80.0, 120.0, 160.0, 200.0, 240.0, 280.0, 320.0, 360.0, 400.0), major.getValues());
			assertEquals("400", ((JLabel)gauge.label(major, 400)).getText());
			return null;
		});
		JDialog dialog = properties(gauge.getParent());
		edt(() -> {
			// The dialog shows the derived stop and increment as whole numbers, "400" and "40".
			assertEquals("400", WorkspaceActionsTest.find(dialog, JTextField.class, "GT_STOP_FIELD").getText());
			assertEquals("40", WorkspaceActionsTest.find(dialog, JTextField.class, "GT_INCREMENT_FIELD").getText());
			WorkspaceActionsTest.find(dialog, JComboBox.class, "GT_TYPE_COMBO").setSelectedItem("Outside");
			WorkspaceActionsTest.button(dialog.getContentPane(), "OK").doClick(0);
			// The combo item "Outside" sets the major tick style to JCTickStyle.OUTSIDE.
			assertSame(JCTickStyle.OUTSIDE, gauge.getScale().getTicks().get(0).getStyle());
			return null;
		});
	}
}

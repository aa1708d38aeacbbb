package candle.fw.pres;

import static candle.fw.pres.ClientStartTest.await;
import static candle.fw.pres.ClientStartTest.edt;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import candle.fw.model.MutablePBased;
import candle.fw.model.PBasedModel;
import candle.fw.model.PBasedTable;
import candle.fw.pres.adapters.WorkspaceFrame;

import com.klg.jclass.chart.ChartDataView;
import com.klg.jclass.chart.JCChart;
import com.klg.jclass.chart.JCChartLabel;
import com.klg.jclass.chart.JCDataIndex;
import com.klg.jclass.chart.LabelledChartDataModel;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.JLabel;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import standin.server.PortalServer;
import standin.server.StandIn;

/** Chart views of the seeded agent workspaces, in the client started as main starts it. */
@Timeout(120)
class ChartViewTest
{
	PortalServer server;

	@AfterEach
	void stop() throws Exception
	{
		edt(() -> {
			Workplace.getWorkplace().exit();
			for (String flag : new String[] { "-19000", "-19001", "-19002", "-19003" })
				Workplace.getWorkplace().putProperty(flag, Boolean.TRUE);
			return null;
		});
		StandIn.disconnect(server);
	}

	/** The client on the agent node's workspace named name; its charts by view name. */
	Map<String, JCChart> openCharts(String name, int count) throws Exception
	{
		server = StandIn.connect();
		CNPClientMgr.start("localhost", String.valueOf(server.getPort()), "SYSADMIN");
		WorkspaceFrame frame = edt(() -> {
			Workplace.getWorkplace().openHomeWorkspace();
			return WorkspaceFrame.getFirstWorkspaceFrame();
		});
		ClientStartTest.awaitWorkspace(frame, "Enterprise Notes");
		edt(() -> {
			Navigator nav = frame.getNavigator();
			nav.selectWorkspace(nav.getViewId(), (PBasedModel)nav.getNode("agent.alpha.nt", true, false), null, true, false);
			return null;
		});
		await("workspace Agent Charts", () -> "Agent Charts".equals(frame.getWorkspace().getName()) && charts(frame).size() == 2);
		if (!name.equals("Agent Charts")) {
			ClientStartTest.click(frame, WorkspaceActions.Action.WORKSPACE_ITEM_BASE - 1);
			await("workspace " + name, () -> name.equals(frame.getWorkspace().getName()) && charts(frame).size() == count);
		}
		return edt(() -> {
			Map<String, JCChart> byName = new LinkedHashMap<>();
			for (JCChart c : charts(frame))
				byName.put((String)frame.getWorkspace().getAdapter(c).getProperty("-1022"), c);
			return byName;
		});
	}

	static List<JCChart> charts(WorkspaceFrame frame)
	{
		List<JCChart> found = new ArrayList<>();
		collect(((JFrame)frame.getComponent()).getContentPane(), found);
		return found;
	}

	private static void collect(Container c, List<JCChart> found)
	{
		for (Component child : c.getComponents())
			if (child instanceof JCChart && child.isShowing())
				found.add((JCChart)child);
			else if (child instanceof Container)
				collect((Container)child, found);
	}

	/** series name -> values of data view v */
	static Map<String, List<Double>> series(ChartDataView v)
	{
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
		MouseEvent e = new MouseEvent(chart, id, System.currentTimeMillis(), modifiers, p.x, p.y, 1, popup,
			popup ? MouseEvent.BUTTON3 : MouseEvent.NOBUTTON);
		for (java.awt.event.MouseListener l : chart.getMouseListeners())
			if (id == MouseEvent.MOUSE_PRESSED)
				l.mousePressed(e);
		for (java.awt.event.MouseMotionListener l : chart.getMouseMotionListeners())
			if (id == MouseEvent.MOUSE_MOVED)
				l.mouseMoved(e);
	}

	static PresentationAdapter adapter(JCChart chart)
	{
		return WorkspaceFrame.getFirstWorkspaceFrame().getWorkspace().getAdapter(chart);
	}

	@Test
	void barAndLineChartsShowTheirQueryRowsInSeriesByCategoryAndTime() throws Exception
	{
		Map<String, JCChart> charts = openCharts("Agent Charts", 2);
		edt(() -> {
			ChartDataView bar = charts.get("Disk Usage").getDataView(0);
			assertEquals(9, bar.getChartType());
			assertEquals("{% Used=[71.0, 43.0, 88.0], % Free=[29.0, 57.0, 12.0]}", series(bar).toString());
			assertEquals("% Free", bar.getSeries(1).getLabel());
			assertArrayEquals(new String[] { "C:", "D:", "E:" }, ((LabelledChartDataModel)bar.getDataSource()).getPointLabels());
			ChartDataView line = charts.get("Processor History").getDataView(0);
			assertEquals(0, line.getChartType());
			assertEquals("{CPU %=[35.0, 52.0, 47.0, 81.0], Memory %=[60.0, 61.0, 64.0, 66.0]}", series(line).toString());
			assertEquals(4, ((LabelledChartDataModel)line.getDataSource()).getPointLabels().length);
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
			assertEquals(series(stack), series(pie));
			assertEquals("{Memory %=[60.0, 61.0, 64.0, 66.0]}", series(area).toString());
			return null;
		});
	}

	@Test
	void legendAndTitlesFollowTheState() throws Exception
	{
		JCChart chart = openCharts("Agent Charts", 2).get("Disk Usage");
		edt(() -> {
			assertTrue(chart.getLegend().isVisible());
			assertEquals("Disk Usage", ((JLabel)chart.getHeader()).getText());
			MutablePBased state = adapter(chart).getState();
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
		JCChart chart = openCharts("Agent Charts", 2).get("Disk Usage");
		edt(() -> {
			mouse(chart, MouseEvent.MOUSE_MOVED, pointOf(chart, 1, 2), 0, false);
			JCChartLabel shown = chart.getChartLabelManager().getChartLabels(3 * 1 + 2);
			assertFalse(shown.isDwellLabel());
			assertEquals("12.0 (E:)", ((JLabel)shown.getComponent()).getText());
			return null;
		});
	}

	@Test
	void aPointPickedForThePopupMakesItsRowTheCurrentObject() throws Exception
	{
		JCChart chart = openCharts("Agent Charts", 2).get("Disk Usage");
		edt(() -> {
			mouse(chart, MouseEvent.MOUSE_PRESSED, pointOf(chart, 0, 1), InputEvent.META_MASK, true);
			Object current = WorkspaceFrame.getFirstWorkspaceFrame().getWorkspace().getModelContext().getChildContext("kfw.CurrentObject");
			assertEquals("D:", ((PBasedTable.Row)current).getTable().getCell(1, 0));
			assertEquals(((PBasedTable.Row)current).getTable().getRow(1), ((PBasedTable.Row)current).getRow());
			return null;
		});
	}
}

package candle.fw.pres;

import static candle.fw.pres.ClientStartTest.await;
import static candle.fw.pres.ClientStartTest.edt;
import static candle.fw.pres.ClientStartTest.selectNode;
import static candle.fw.pres.ClientStartTest.tree;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import candle.fw.pres.adapters.WorkspaceFrame;

import com.klg.jclass.chart.ChartDataView;
import com.klg.jclass.chart.JCChart;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JFrame;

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
		await("navigator", () -> tree(frame).getRowCount() > 0);
		edt(() -> {
			for (int row = 0; row < tree(frame).getRowCount(); row++)
				tree(frame).expandRow(row);
			return null;
		});
		selectNode(frame, "agent.alpha.nt");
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

	@Test
	void barAndLineChartsShowTheirQueryRowsInSeriesByCategoryAndTime() throws Exception
	{
		Map<String, JCChart> charts = openCharts("Agent Charts", 2);
		edt(() -> {
			ChartDataView bar = charts.get("Disk Usage").getDataView(0);
			assertEquals(9, bar.getChartType());
			assertEquals("{% Used=[71.0, 43.0, 88.0], Free MB=[12000.0, 52000.0, 3100.0]}", series(bar).toString());
			assertEquals("Free Megabytes", bar.getSeries(1).getLabel());
			ChartDataView line = charts.get("Processor History").getDataView(0);
			assertEquals(0, line.getChartType());
			assertEquals("{CPU %=[35.0, 52.0, 47.0, 81.0], Memory %=[60.0, 61.0, 64.0, 66.0]}", series(line).toString());
			return null;
		});
	}
}

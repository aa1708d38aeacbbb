// Stand-in for the outside chart library com.klg.jclass.chart: the labels of a chart, by index.
package com.klg.jclass.chart;

import java.util.ArrayList;
import java.util.List;

public class JCChartLabelManager
{
	final JCChart chart;
	final List<JCChartLabel> labels = new ArrayList<>();

	JCChartLabelManager(JCChart chart)
	{
		this.chart = chart;
	}

	public void addChartLabel(JCChartLabel label)
	{
		labels.add(label);
		chart.changed();
	}

	public void removeAllChartLabels()
	{
		labels.clear();
		chart.changed();
	}

	public int getNumChartLabels()
	{
		return labels.size();
	}

	public JCChartLabel getChartLabels(int i)
	{
		return (i >= 0 && i < labels.size()) ? labels.get(i) : null;
	}

	public void setChartLabels(int i, JCChartLabel label)
	{
		if (i >= 0 && i < labels.size())
			labels.set(i, label);
		chart.changed();
	}
}

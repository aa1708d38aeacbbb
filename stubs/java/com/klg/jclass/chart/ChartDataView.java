// Stand-in for the outside chart library com.klg.jclass.chart: a set of series drawn with one chart type.
package com.klg.jclass.chart;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

public class ChartDataView
{
	public static final int PLOT = 0, AREA = 8, BAR = 9, STACKING_BAR = 10, PIE = 11;

	static final Color[] PALETTE = { new Color(0x33, 0x66, 0xcc), new Color(0xdc, 0x39, 0x12), new Color(0xff, 0x99, 0x00),
		new Color(0x10, 0x96, 0x18), new Color(0x99, 0x00, 0x99), new Color(0x00, 0x99, 0xc6), new Color(0xdd, 0x44, 0x77),
		new Color(0x66, 0xaa, 0x00) };

	final JCChart chart;
	final List<ChartDataViewSeries> series = new ArrayList<>();
	Object dataSource;
	String[] pointLabels;
	int chartType = BAR;
	boolean inverted;
	JCAxis xAxis;
	JCAxis yAxis;

	ChartDataView(JCChart chart, JCAxis xAxis, JCAxis yAxis)
	{
		this.chart = chart;
		this.xAxis = xAxis;
		this.yAxis = yAxis;
	}

	/**
	 * Takes the series (values, names, labels) and point labels of a ChartDataModel; null drops
	 * them. Series kept by position keep their styles.
	 */
	public void setDataSource(Object source)
	{
		dataSource = source;
		int count = (source instanceof ChartDataModel) ? ((ChartDataModel) source).getNumSeries() : 0;
		while (series.size() > count)
			series.remove(series.size() - 1);
		String[] names = null, labels = null;
		pointLabels = null;
		if (source instanceof LabelledChartDataModel) {
			LabelledChartDataModel labelled = (LabelledChartDataModel) source;
			names = labelled.getSeriesNames();
			labels = labelled.getSeriesLabels();
			pointLabels = labelled.getPointLabels();
		}
		for (int i = 0; i < count; i++) {
			if (i == series.size())
				series.add(new ChartDataViewSeries(this, new JCChartStyle(PALETTE[(i + chart.viewIndex(this) * 3) % PALETTE.length])));
			ChartDataViewSeries s = series.get(i);
			double[] y = ((ChartDataModel) source).getYSeries(i);
			s.y = (y == null) ? new double[0] : y;
			s.name = (names != null && i < names.length) ? names[i] : null;
			s.label = (labels != null && i < labels.length) ? labels[i] : null;
		}
		changed();
	}

	public Object getDataSource()
	{
		return dataSource;
	}

	/** 0 plot (line), 8 area, 9 bar, 10 stacking bar, 11 pie. */
	public void setChartType(int type)
	{
		chartType = type;
		changed();
	}

	public int getChartType()
	{
		return chartType;
	}

	public boolean isInverted()
	{
		return inverted;
	}

	public void setInverted(boolean inverted)
	{
		this.inverted = inverted;
		changed();
	}

	public JCAxis getXAxis()
	{
		return xAxis;
	}

	public void setXAxis(JCAxis axis)
	{
		xAxis = axis;
		changed();
	}

	public JCAxis getYAxis()
	{
		return yAxis;
	}

	public void setYAxis(JCAxis axis)
	{
		yAxis = axis;
		changed();
	}

	public int getNumSeries()
	{
		return series.size();
	}

	public ChartDataViewSeries getSeries(int i)
	{
		return (i >= 0 && i < series.size()) ? series.get(i) : null;
	}

	public int getSeriesIndex(String name)
	{
		for (int i = 0; i < series.size(); i++)
			if (name != null && name.equals(series.get(i).name))
				return i;
		return -1;
	}

	public void setBufferPlotData(boolean buffer)
	{
	}

	public void setFastUpdate(boolean fast)
	{
	}

	public void setAutoLabel(boolean auto)
	{
	}

	/**
	 * This method has an empty body, so the name is dropped and this stub offers no getter for it,
	 * unlike the library's data view, which keeps its name.
	 */
	public void setName(String name)
	{
	}

	int numPoints()
	{
		int n = 0;
		for (ChartDataViewSeries s : series)
			n = Math.max(n, s.y.length);
		return n;
	}

	void changed()
	{
		chart.changed();
	}
}

// Stand-in for the outside chart library com.klg.jclass.chart: one series of a data view.
package com.klg.jclass.chart;

public class ChartDataViewSeries
{
	final ChartDataView view;
	String name;
	String label;
	double[] y = new double[0];
	JCChartStyle style;
	JCChartStyle holeStyle = new JCChartStyle();

	ChartDataViewSeries(ChartDataView view, JCChartStyle style)
	{
		this.view = view;
		this.style = style;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getLabel()
	{
		return label;
	}

	public void setLabel(String label)
	{
		this.label = label;
		view.changed();
	}

	public JCChartStyle getStyle()
	{
		return style;
	}

	public JCChartStyle getHoleStyle()
	{
		return holeStyle;
	}

	public void setHoleStyle(JCChartStyle style)
	{
		holeStyle = style;
	}

	public int getFirstPoint()
	{
		return 0;
	}

	public int getLastPoint()
	{
		return y.length - 1;
	}

	public double getY(int i)
	{
		return y[i];
	}

	/** A hole: no value at this point. */
	boolean isHole(int i)
	{
		return y[i] == Double.MAX_VALUE || Double.isNaN(y[i]);
	}
}

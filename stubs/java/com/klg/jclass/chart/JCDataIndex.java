// Stand-in for the outside chart library com.klg.jclass.chart: a point of a series, as a pick found it.
package com.klg.jclass.chart;

public class JCDataIndex
{
	Object object;
	ChartDataView dataView;
	ChartDataViewSeries series;
	int seriesIndex = -1;
	int point;
	int distance;

	public JCDataIndex(int point, ChartDataViewSeries series)
	{
		this.point = point;
		this.series = series;
		if (series != null) {
			dataView = series.view;
			seriesIndex = dataView.series.indexOf(series);
		}
	}

	/** The chart area when the pick fell inside the plot. */
	public Object getObject()
	{
		return object;
	}

	public ChartDataView getDataView()
	{
		return dataView;
	}

	public ChartDataViewSeries getSeries()
	{
		return series;
	}

	public int getSeriesIndex()
	{
		return seriesIndex;
	}

	public int getPoint()
	{
		return point;
	}

	/** Pixels from the point; 0 on it (inside its bar or slice). */
	public int getDistance()
	{
		return distance;
	}
}

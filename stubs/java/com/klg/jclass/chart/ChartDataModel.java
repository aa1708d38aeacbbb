// Stand-in for the outside chart library com.klg.jclass.chart: the source of a data view's values.
package com.klg.jclass.chart;

public interface ChartDataModel
{
	int getNumSeries();

	/** The values of series i, one a point. */
	double[] getYSeries(int i);
}

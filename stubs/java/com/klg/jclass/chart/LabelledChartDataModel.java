// Stand-in for the outside chart library com.klg.jclass.chart: a data source with series and point labels.
package com.klg.jclass.chart;

public interface LabelledChartDataModel
{
	String[] getPointLabels();

	String[] getSeriesNames();

	String[] getSeriesLabels();

	String getDataSourceName();
}

// Stand-in for the outside chart library com.klg.jclass.chart: makes the text of an axis annotation.
package com.klg.jclass.chart;

public interface JCLabelGenerator
{
	/** The label of value, shown with precision decimals. */
	Object makeLabel(double value, int precision);
}

// Stand-in for the outside chart library com.klg.jclass.chart: told of each pick.
package com.klg.jclass.chart;

public interface JCPickListener
{
	void pick(JCPickEvent event);
}

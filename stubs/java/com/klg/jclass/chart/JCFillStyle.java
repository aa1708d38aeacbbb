// Stand-in for the outside chart library com.klg.jclass.chart: the fill of a bar, slice or area.
package com.klg.jclass.chart;

import java.awt.Color;

public class JCFillStyle
{
	Color color;

	JCFillStyle(Color color)
	{
		this.color = color;
	}

	public void setColor(Color color)
	{
		this.color = color;
	}
}

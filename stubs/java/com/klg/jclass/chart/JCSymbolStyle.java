// Stand-in for the outside chart library com.klg.jclass.chart: shape, colour and size of a point symbol.
package com.klg.jclass.chart;

import java.awt.Color;

public class JCSymbolStyle
{
	int shape;
	Color color;
	int size;

	/** Shape 0 none, 1 dot, 2 box, 3 triangle, 4 diamond, 5 star, 6 vertical line, 7 horizontal line,
	 * 8 cross, 9 circle, 10 square. */
	public JCSymbolStyle(int shape, Color color, int size)
	{
		this.shape = shape;
		this.color = color;
		this.size = size;
	}
}

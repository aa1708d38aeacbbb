// Stand-in for the outside gauge library com.klg.jclass.gauge: a coloured stretch of a scale.
package com.klg.jclass.gauge;

import java.awt.Color;

public class JCRange
{
	final double start, stop;
	final Color color;

	public JCRange(double start, double stop, Color color)
	{
		this.start = start;
		this.stop = stop;
		this.color = color;
	}

	public double getStart() { return start; }
	public Color getColor() { return color; }
}

// Stand-in for the outside chart library com.klg.jclass.chart: width, colour and dash pattern of a line.
package com.klg.jclass.chart;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Stroke;

public class JCLineStyle
{
	int width;
	Color color;
	int pattern;

	public JCLineStyle(int width, Color color, int pattern)
	{
		this.width = width;
		this.color = color;
		this.pattern = pattern;
	}

	public void setWidth(int width)
	{
		this.width = width;
	}

	public void setColor(Color color)
	{
		this.color = color;
	}

	public void setPattern(int pattern)
	{
		this.pattern = pattern;
	}

	/** Pattern 0 none, 1 solid, 2 long dash, 3 dotted, 4 short dash, 5 dash-dot. */
	Stroke stroke()
	{
		float w = Math.max(1, width);
		float[][] dashes = { null, null, { 12, 6 }, { 2, 4 }, { 6, 4 }, { 10, 4, 2, 4 } };
		float[] dash = (pattern >= 0 && pattern < dashes.length) ? dashes[pattern] : null;
		return new BasicStroke(w, BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND, 10, dash, 0);
	}
}

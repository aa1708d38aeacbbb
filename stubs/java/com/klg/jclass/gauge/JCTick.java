// Stand-in for the outside gauge library com.klg.jclass.gauge: a set of tick marks at given values of a scale,
// drawn in its style, labelled by its label generator (none: no labels).
package com.klg.jclass.gauge;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Line2D;
import java.util.ArrayList;
import java.util.List;

public class JCTick
{
	final List<Double> values;
	final Color color;
	final JCTickStyle style;
	final JCLabelGenerator labels;
	int width = 5;

	public JCTick(List<Double> values, Color color, JCTickStyle style, JCLabelGenerator labels)
	{
		this.values = new ArrayList<>(values);
		this.color = color;
		this.style = style;
		this.labels = labels;
	}

	public void setWidth(int width) { this.width = width; }
	public List<Double> getValues() { return new ArrayList<>(values); }
	public JCTickStyle getStyle() { return style; }

	/** Draws the mark at (x, y) of the scale, whose outward direction (away from the gauge's middle) is (nx, ny). */
	void draw(Graphics2D g, double x, double y, double nx, double ny)
	{
		g.setColor(color);
		g.draw(new Line2D.Double(x + nx * style.from * width, y + ny * style.from * width, x + nx * style.to * width,
			y + ny * style.to * width));
		if (style.cross)
			g.draw(new Line2D.Double(x - ny * width / 2.0, y + nx * width / 2.0, x + ny * width / 2.0, y - nx * width / 2.0));
	}
}

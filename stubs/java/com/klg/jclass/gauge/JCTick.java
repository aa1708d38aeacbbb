// Stand-in for the outside gauge library com.klg.jclass.gauge: a set of tick marks at given values of a scale,
// labelled by its label generator (none: no labels).
package com.klg.jclass.gauge;

import java.awt.Color;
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
	public JCLabelGenerator getLabelGenerator() { return labels; }
}

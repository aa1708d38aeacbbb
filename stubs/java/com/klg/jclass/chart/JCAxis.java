// Stand-in for the outside chart library com.klg.jclass.chart: an axis with title, grid and annotations.
package com.klg.jclass.chart;

import java.awt.Color;
import java.awt.Font;

public class JCAxis
{
	JCAxisTitle title = new JCAxisTitle();
	JCChartStyle gridStyle = new JCChartStyle(Color.lightGray);
	boolean gridVisible;
	Font font;
	int annotationRotation;
	JCLabelGenerator labelGenerator;

	public JCChartStyle getGridStyle()
	{
		return gridStyle;
	}

	public void setGridVisible(boolean visible)
	{
		gridVisible = visible;
	}

	public JCAxisTitle getTitle()
	{
		return title;
	}

	public void setTitle(JCAxisTitle title)
	{
		this.title = title;
	}

	public void setFont(Font font)
	{
		this.font = font;
	}

	public void setAnnotationRotation(int rotation)
	{
		annotationRotation = rotation;
	}

	/**
	 * This method has an empty body, so labels always come from the label generator or from the
	 * value formatted with the given precision. The library's axis instead uses this method to
	 * choose how its annotations are made.
	 */
	public void setAnnotationMethod(int method)
	{
	}

	public void setLabelGenerator(JCLabelGenerator generator)
	{
		labelGenerator = generator;
	}

	public void setVertical(boolean vertical)
	{
	}

	public void setPlacement(int placement)
	{
	}

	String label(double value, int precision)
	{
		Object text = (labelGenerator == null) ? null : labelGenerator.makeLabel(value, precision);
		return (text == null) ? String.format("%." + precision + "f", value) : text.toString();
	}
}

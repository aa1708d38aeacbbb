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
	/** 3: the point labels of the data view */
	int annotationMethod;
	JCLabelGenerator labelGenerator;
	boolean vertical;
	int placement;

	public JCAxis()
	{
	}

	JCAxis(boolean vertical)
	{
		this.vertical = vertical;
	}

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

	public void setAnnotationMethod(int method)
	{
		annotationMethod = method;
	}

	public void setLabelGenerator(JCLabelGenerator generator)
	{
		labelGenerator = generator;
	}

	public void setVertical(boolean vertical)
	{
		this.vertical = vertical;
	}

	public void setPlacement(int placement)
	{
		this.placement = placement;
	}

	String label(double value, int precision)
	{
		Object text = (labelGenerator == null) ? null : labelGenerator.makeLabel(value, precision);
		return (text == null) ? String.format("%." + precision + "f", value) : text.toString();
	}
}

// Stand-in for the outside chart library com.klg.jclass.chart: how a series (or a grid) is drawn.
package com.klg.jclass.chart;

import java.awt.Color;

public class JCChartStyle
{
	JCFillStyle fill = new JCFillStyle(Color.gray);
	JCLineStyle line = new JCLineStyle(1, Color.gray, 1);
	JCSymbolStyle symbol = new JCSymbolStyle(1, Color.gray, 6);

	public JCChartStyle()
	{
	}

	JCChartStyle(Color color)
	{
		fill.color = color;
		line.color = color;
		symbol.color = color;
	}

	public Color getFillColor()
	{
		return fill.color;
	}

	public void setFillColor(Color color)
	{
		fill.color = color;
	}

	public JCFillStyle getFillStyle()
	{
		return fill;
	}

	public Color getLineColor()
	{
		return line.color;
	}

	public void setLineColor(Color color)
	{
		line.color = color;
	}

	public void setLineWidth(int width)
	{
		line.width = width;
	}

	public JCLineStyle getLineStyle()
	{
		return line;
	}

	public void setLineStyle(JCLineStyle style)
	{
		line = style;
	}

	public void setSymbolColor(Color color)
	{
		symbol.color = color;
	}

	public void setSymbolShape(int shape)
	{
		symbol.shape = shape;
	}

	public void setSymbolSize(int size)
	{
		symbol.size = size;
	}

	public void setSymbolStyle(JCSymbolStyle style)
	{
		symbol = style;
	}
}

// Stand-in for the outside chart library com.klg.jclass.chart: a label drawn over the chart, at a point
// (attach method 1) or at a data point (attach method 3); a dwell label stays hidden until shown.
package com.klg.jclass.chart;

import java.awt.Point;

import javax.swing.JComponent;
import javax.swing.JLabel;

public class JCChartLabel
{
	public static final int ATTACH_COORD = 1, ATTACH_DATAINDEX = 3;

	JComponent component;
	JCDataIndex dataIndex;
	int attachMethod = ATTACH_COORD;
	boolean dwell;
	Point coord = new Point();
	int anchor;
	Point offset = new Point();

	public JCChartLabel(String text)
	{
		component = new JLabel(text);
		component.setSize(component.getPreferredSize());
	}

	public JComponent getComponent()
	{
		return component;
	}

	public void setComponent(JComponent component)
	{
		this.component = component;
		component.setSize(component.getPreferredSize());
	}

	public void setDataView(ChartDataView view)
	{
	}

	public void setDataIndex(JCDataIndex index)
	{
		dataIndex = index;
	}

	public void setAttachMethod(int method)
	{
		attachMethod = method;
	}

	public void setDwellLabel(boolean dwell)
	{
		this.dwell = dwell;
	}

	public boolean isDwellLabel()
	{
		return dwell;
	}

	public Point getCoord()
	{
		return coord;
	}

	public void setCoord(Point coord)
	{
		this.coord = new Point(coord);
	}

	/** The compass side of the coordinate the label lies on (1 east, 8 north-west ...). */
	public void setAnchor(int anchor)
	{
		this.anchor = anchor;
	}

	public void setOffset(Point offset)
	{
		this.offset = new Point(offset);
	}
}

// Stand-in for the outside chart library com.klg.jclass.chart: the title of an axis.
package com.klg.jclass.chart;

import java.awt.Font;

public class JCAxisTitle
{
	String text = "";
	Font font;
	boolean visible;
	/** 0 horizontal, 1 rotated 90 degrees */
	int rotation;

	public void setText(String text)
	{
		this.text = text;
	}

	public void setFont(Font font)
	{
		this.font = font;
	}

	public void setVisible(boolean visible)
	{
		this.visible = visible;
	}

	public void setRotation(int rotation)
	{
		this.rotation = rotation;
	}

	public void setPlacement(int placement)
	{
	}
}

// Stand-in for the outside chart library com.klg.jclass.chart: a pick made with the mouse.
package com.klg.jclass.chart;

import java.util.EventObject;

public class JCPickEvent extends EventObject
{
	private final JCDataIndex result;

	public JCPickEvent(Object source, JCDataIndex result)
	{
		super(source);
		this.result = result;
	}

	public JCDataIndex getPickResult()
	{
		return result;
	}
}

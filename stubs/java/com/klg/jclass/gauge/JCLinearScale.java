// Stand-in for the outside gauge library com.klg.jclass.gauge: the straight scale of a linear gauge.
package com.klg.jclass.gauge;

public class JCLinearScale extends JCAbstractScale
{
	public enum Orientation { HORIZONTAL, VERTICAL }

	Orientation orientation = Orientation.HORIZONTAL;

	public void setOrientation(Orientation orientation)
	{
		this.orientation = orientation;
	}
}

// Stand-in for the outside gauge library com.klg.jclass.gauge: the style of a scale's tick marks: a line inside
// the scale (LINE), outside it, centered on it, or centered with a bar across it (CROSS).
package com.klg.jclass.gauge;

public class JCTickStyle
{
	public static final JCTickStyle LINE = new JCTickStyle("LINE", -1, 0, false);
	public static final JCTickStyle OUTSIDE = new JCTickStyle("OUTSIDE", 0, 1, false);
	public static final JCTickStyle CENTERED = new JCTickStyle("CENTERED", -0.5, 0.5, false);
	public static final JCTickStyle CROSS = new JCTickStyle("CROSS", -0.5, 0.5, true);

	private final String name;
	/** where the line starts and ends, in tick widths outward from the scale */
	final double from, to;
	/** whether a bar as long as the tick crosses it */
	final boolean cross;

	private JCTickStyle(String name, double from, double to, boolean cross)
	{
		this.name = name;
		this.from = from;
		this.to = to;
		this.cross = cross;
	}

	public String toString()
	{
		return name;
	}
}

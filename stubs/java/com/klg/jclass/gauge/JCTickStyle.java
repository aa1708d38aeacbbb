// Stand-in for the outside gauge library com.klg.jclass.gauge: the style of a scale's tick marks.
package com.klg.jclass.gauge;

public class JCTickStyle
{
	public static final JCTickStyle LINE = new JCTickStyle("LINE");

	private final String name;

	private JCTickStyle(String name)
	{
		this.name = name;
	}

	public String toString()
	{
		return name;
	}
}

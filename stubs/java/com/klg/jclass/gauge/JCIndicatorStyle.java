// Stand-in for the outside gauge library com.klg.jclass.gauge: the style of a gauge's needle.
package com.klg.jclass.gauge;

public class JCIndicatorStyle
{
	public static final JCIndicatorStyle ARROW = new JCIndicatorStyle("ARROW");

	private final String name;

	private JCIndicatorStyle(String name)
	{
		this.name = name;
	}

	public String toString()
	{
		return name;
	}
}

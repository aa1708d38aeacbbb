// Stand-in for the outside gauge library com.klg.jclass.gauge: the linear scale (its orientations so far).
package com.klg.jclass.gauge;

public class JCLinearScale
{
	public enum Orientation { HORIZONTAL, VERTICAL }
}

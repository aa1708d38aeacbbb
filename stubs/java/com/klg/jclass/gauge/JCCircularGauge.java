// Stand-in for the outside gauge library com.klg.jclass.gauge: the circular gauge (its shape types so far).
package com.klg.jclass.gauge;

public class JCCircularGauge
{
	public enum GaugeType { FULL_CIRCLE, TOP_HALF_CIRCLE }
}

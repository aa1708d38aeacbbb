// Stand-in for the outside gauge library com.klg.jclass.gauge: what a label generator is told of the gauge.
package com.klg.jclass.gauge;

public class GaugeConstraint
{
	private final JCGauge gauge;

	public GaugeConstraint(JCGauge gauge)
	{
		this.gauge = gauge;
	}

	public JCGauge getGauge()
	{
		return gauge;
	}
}

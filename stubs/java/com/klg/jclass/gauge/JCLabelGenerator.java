// Stand-in for the outside gauge library com.klg.jclass.gauge: makes the label of one tick of a scale.
package com.klg.jclass.gauge;

import javax.swing.JComponent;

public interface JCLabelGenerator
{
	JComponent makeLabel(JCTick tick, double value, GaugeConstraint constraint);
}

// Stand-in for the outside gauge library com.klg.jclass.gauge: a scale from min to max with tick sets, coloured
// ranges and the value the indicator shows.
package com.klg.jclass.gauge;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

public abstract class JCAbstractScale
{
	double min = 0, max = 100, value;
	Color color = new Color(0, 102, 153);
	final List<JCTick> ticks = new ArrayList<>();
	final List<JCRange> ranges = new ArrayList<>();
	JCGauge gauge;

	public double getMin() { return min; }
	public void setMin(double min) { this.min = min; changed(); }
	public double getMax() { return max; }
	public void setMax(double max) { this.max = max; changed(); }
	public double getValue() { return value; }
	public void setValue(double value) { this.value = value; changed(); }
	public void setColor(Color color) { this.color = color; changed(); }

	public void addTick(JCTick tick) { ticks.add(tick); changed(); }
	public void removeTicks() { ticks.clear(); changed(); }
	public List<JCTick> getTicks() { return new ArrayList<>(ticks); }
	public void addRange(JCRange range) { ranges.add(range); changed(); }
	public void removeRange(JCRange range) { ranges.remove(range); changed(); }

	/** Where value lies between min (0) and max (1). */
	double fraction(double v)
	{
		return (max == min) ? 0 : (v - min) / (max - min);
	}

	void changed()
	{
		if (gauge != null)
			gauge.repaint();
	}
}

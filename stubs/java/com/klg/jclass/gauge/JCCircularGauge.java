// Stand-in for the outside gauge library com.klg.jclass.gauge: a round gauge whose circular scale spans the top
// half of a circle or the whole circle, with a needle pointing at the scale's value.
package com.klg.jclass.gauge;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Arc2D;

public class JCCircularGauge extends JCGauge
{
	public enum GaugeType { FULL_CIRCLE, TOP_HALF_CIRCLE }

	private GaugeType type = GaugeType.TOP_HALF_CIRCLE;

	public JCCircularGauge()
	{
		super(new JCCircularScale());
	}

	public GaugeType getGaugeType()
	{
		return type;
	}

	public void setGaugeType(GaugeType type)
	{
		this.type = type;
		repaint();
	}

	/** Degrees (counter-clockwise from 3 o'clock) of value on the scale. */
	double angle(double value)
	{
		double start = (type == GaugeType.FULL_CIRCLE) ? 90 : 180, sweep = (type == GaugeType.FULL_CIRCLE) ? 360 : 180;
		return start - sweep * scale.fraction(value);
	}

	protected void paintGauge(Graphics2D g, Rectangle r)
	{
		int d = Math.min(r.width, (type == GaugeType.FULL_CIRCLE) ? r.height : 2 * r.height - 20) - 50;
		if (d < 20)
			return;
		int cx = r.x + r.width / 2, cy = (type == GaugeType.FULL_CIRCLE) ? r.y + r.height / 2 : r.y + 25 + d / 2;
		for (JCRange range : scale.ranges) {
			g.setColor(range.color);
			g.setStroke(new BasicStroke(10));
			double a1 = angle(range.start), a2 = angle(range.stop);
			g.draw(new Arc2D.Double(cx - d / 2 + 5, cy - d / 2 + 5, d - 10, d - 10, a1, a2 - a1, Arc2D.OPEN));
		}
		g.setStroke(new BasicStroke(2));
		g.setColor(scale.color);
		double a0 = angle(scale.min), a1 = angle(scale.max);
		g.draw(new Arc2D.Double(cx - d / 2, cy - d / 2, d, d, a0, a1 - a0, Arc2D.OPEN));
		for (JCTick tick : scale.ticks)
			for (double v : tick.values) {
				double a = Math.toRadians(angle(v));
				tick.draw(g, cx + Math.cos(a) * d / 2, cy - Math.sin(a) * d / 2, Math.cos(a), -Math.sin(a));
				label(g, tick, v, new Point(cx + (int) (Math.cos(a) * (d / 2 + 16)), cy - (int) (Math.sin(a) * (d / 2 + 16))));
			}
		double a = Math.toRadians(angle(Math.max(scale.min, Math.min(scale.max, scale.value))));
		g.setStroke(new BasicStroke(3));
		g.setColor(needleColor);
		g.drawLine(cx, cy, cx + (int) (Math.cos(a) * d * 0.42), cy - (int) (Math.sin(a) * d * 0.42));
		g.fillOval(cx - 5, cy - 5, 10, 10);
		g.setColor(Color.black);
	}
}

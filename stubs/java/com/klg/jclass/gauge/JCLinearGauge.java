// Stand-in for the outside gauge library com.klg.jclass.gauge: a gauge whose straight scale runs left to right
// (or bottom to top), with a marker at the scale's value.
package com.klg.jclass.gauge;

import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;

/**
 * Paints a linear gauge in this stub's own fixed layout: coloured ranges, the scale outline, ticks
 * with labels, then a triangle at the value clamped to min..max, inside 30-pixel margins.
 */
public class JCLinearGauge extends JCGauge
{
	public JCLinearGauge()
	{
		super(new JCLinearScale());
	}

	protected void paintGauge(Graphics2D g, Rectangle r)
	{
		boolean vertical = ((JCLinearScale) scale).orientation == JCLinearScale.Orientation.VERTICAL;
		int length = (vertical ? r.height : r.width) - 60;
		if (length < 20)
			return;
		int x0 = r.x + 30, y0 = r.y + r.height / 2, thick = 16;
		for (JCRange range : scale.ranges) {
			g.setColor(range.color);
			int a = (int) (scale.fraction(range.start) * length), b = (int) (scale.fraction(range.stop) * length);
			if (vertical)
				g.fillRect(r.x + r.width / 2 - thick / 2, r.y + r.height - 30 - b, thick, b - a);
			else
				g.fillRect(x0 + a, y0 - thick / 2, b - a, thick);
		}
		g.setColor(scale.color);
		if (vertical)
			g.drawRect(r.x + r.width / 2 - thick / 2, r.y + 30, thick, length);
		else
			g.drawRect(x0, y0 - thick / 2, length, thick);
		for (JCTick tick : scale.ticks)
			for (double v : tick.values) {
				int at = (int) (scale.fraction(v) * length);
				if (vertical) {
					int y = r.y + r.height - 30 - at, x = r.x + r.width / 2 + thick / 2;
					tick.draw(g, x, y, 1, 0);
					label(g, tick, v, new Point(x + tick.width + 18, y));
				} else {
					int x = x0 + at, y = y0 + thick / 2;
					tick.draw(g, x, y, 0, 1);
					label(g, tick, v, new Point(x, y + tick.width + 10));
				}
			}
		int at = (int) (scale.fraction(Math.max(scale.min, Math.min(scale.max, scale.value))) * length);
		g.setColor(needleColor);
		if (vertical)
			g.fillPolygon(new int[] { r.x + r.width / 2 - thick, r.x + r.width / 2 - thick / 2, r.x + r.width / 2 - thick },
				new int[] { r.y + r.height - 36 - at, r.y + r.height - 30 - at, r.y + r.height - 24 - at }, 3);
		else
			g.fillPolygon(new int[] { x0 + at - 6, x0 + at, x0 + at + 6 }, new int[] { y0 - thick, y0 - thick / 2, y0 - thick }, 3);
	}
}

// Stand-in for the outside gauge library com.klg.jclass.gauge: a gauge component; header above, footer below,
// the scale drawn by the subclass in between. Tick labels are the components the tick's label generator makes.
package com.klg.jclass.gauge;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;

import javax.swing.JComponent;

public abstract class JCGauge extends JComponent
{
	final JCAbstractScale scale;
	Color needleColor = Color.green;

	JCGauge(JCAbstractScale scale)
	{
		this.scale = scale;
		scale.gauge = this;
		setOpaque(true);
		setBackground(Color.white);
	}

	public JCAbstractScale getScale()
	{
		return scale;
	}

	public void setNeedleColor(Color color)
	{
		needleColor = color;
		repaint();
	}

	/** The label component of value of tick (null when it has no generator). */
	public JComponent label(JCTick tick, double value)
	{
		return (tick.labels == null) ? null : tick.labels.makeLabel(tick, value, new GaugeConstraint(this));
	}

	void label(Graphics2D g, JCTick tick, double value, Point center)
	{
		JComponent c = label(tick, value);
		if (c == null)
			return;
		c.setSize(c.getPreferredSize());
		Graphics lg = g.create(center.x - c.getWidth() / 2, center.y - c.getHeight() / 2, c.getWidth(), c.getHeight());
		c.paint(lg);
		lg.dispose();
	}

	protected void paintComponent(Graphics g0)
	{
		Graphics2D g = (Graphics2D) g0.create();
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g.setColor(getBackground());
		g.fillRect(0, 0, getWidth(), getHeight());
		paintGauge(g, new Rectangle(0, 0, getWidth(), getHeight()));
		g.dispose();
	}

	protected abstract void paintGauge(Graphics2D g, Rectangle r);
}

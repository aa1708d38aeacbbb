// Stand-in for the outside chart library com.klg.jclass.chart: the plot area. Draws the data views as
// lines, areas, bars, stacked bars or pies on an X axis and one or two Y axes (a data view whose Y axis is
// not the first one is drawn on the right against its own range), and finds the point under the mouse.
// 3D angles are kept but drawn flat; inverted views are drawn upright.
package com.klg.jclass.chart;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.Arc2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Path2D;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;

public class JCChartArea extends JComponent
{
	final JCChart chart;
	final List<JCAxis> xAxes = new ArrayList<>();
	List<JCAxis> yAxes = new ArrayList<>();
	int depth, rotation, elevation;

	JCChartArea(JCChart chart)
	{
		this.chart = chart;
		xAxes.add(new JCAxis());
		yAxes.add(new JCAxis());
		setBackground(Color.white);
		setOpaque(true);
	}

	public int getDepth() { return depth; }
	/**
	 * These values only trigger a repaint, and paintComponent never reads depth, rotation or
	 * elevation, so this stub draws every view flat, unlike JClass Chart, where these properties
	 * give the chart area a 3D look.
	 */
	public void setDepth(int depth) { this.depth = depth; repaint(); }
	public int getRotation() { return rotation; }
	public void setRotation(int rotation) { this.rotation = rotation; repaint(); }
	public int getElevation() { return elevation; }
	public void setElevation(int elevation) { this.elevation = elevation; repaint(); }

	public JCAxis getXAxis(int i)
	{
		return xAxes.get(i);
	}

	public JCAxis getYAxis(int i)
	{
		return (i < yAxes.size()) ? yAxes.get(i) : null;
	}

	public void setYAxis(int i, JCAxis axis)
	{
		if (i < yAxes.size())
			yAxes.set(i, axis);
		else
			yAxes.add(axis);
		repaint();
	}

	public List getYAxes()
	{
		return new ArrayList<>(yAxes);
	}

	public void setYAxes(List axes)
	{
		yAxes = new ArrayList<JCAxis>(axes);
		repaint();
	}

	/** A drawn point: its series and index, its shape (for picks) and where its label goes. */
	static class Mark
	{
		final ChartDataViewSeries series;
		final int point;
		final Shape shape;
		final Point center;

		Mark(ChartDataViewSeries series, int point, Shape shape, Point center)
		{
			this.series = series;
			this.point = point;
			this.shape = shape;
			this.center = center;
		}
	}

	/** The value range of a view's Y axis: min, max and tick step. */
	static double[] range(List<ChartDataView> views)
	{
		double min = 0, max = 0;
		for (ChartDataView v : views) {
			for (int p = 0; p < v.numPoints(); p++) {
				double up = 0, down = 0;
				for (ChartDataViewSeries s : v.series) {
					if (p >= s.y.length || s.isHole(p))
						continue;
					double y = s.y[p];
					if (v.chartType == ChartDataView.STACKING_BAR) {
						if (y >= 0) up += y; else down += y;
					} else {
						up = Math.max(up, y);
						down = Math.min(down, y);
					}
				}
				max = Math.max(max, up);
				min = Math.min(min, down);
			}
		}
		if (max == min)
			max = min + 1;
		double raw = (max - min) / 5, mag = Math.pow(10, Math.floor(Math.log10(raw)));
		double step = (raw / mag <= 1) ? mag : (raw / mag <= 2) ? 2 * mag : (raw / mag <= 5) ? 5 * mag : 10 * mag;
		return new double[] { Math.floor(min / step) * step, Math.ceil(max / step) * step, step };
	}

	/** The views drawn against axis (those whose Y axis it is). */
	List<ChartDataView> viewsOn(JCAxis axis)
	{
		List<ChartDataView> on = new ArrayList<>();
		for (ChartDataView v : chart.views)
			if (v != null && v.getNumSeries() > 0 && v.yAxis == axis)
				on.add(v);
		return on;
	}

	JCAxis firstY()
	{
		ChartDataView main = chart.getDataView(0);
		return (main != null) ? main.yAxis : yAxes.get(0);
	}

	/** The second Y axis in use, or null. */
	JCAxis secondY()
	{
		for (ChartDataView v : chart.views)
			if (v != null && v.getNumSeries() > 0 && v.yAxis != null && v.yAxis != firstY())
				return v.yAxis;
		return null;
	}

	int points()
	{
		int n = 0;
		for (ChartDataView v : chart.views)
			if (v != null)
				n = Math.max(n, v.numPoints());
		return n;
	}

	Rectangle plot()
	{
		JCAxis x = (chart.getDataView(0) != null) ? chart.getDataView(0).xAxis : xAxes.get(0);
		int left = 55 + (firstY().title.visible ? 20 : 0);
		int right = 15 + ((secondY() != null) ? 55 + (secondY().title.visible ? 20 : 0) : 0);
		int bottom = Math.max(30, labelDepth(x) + 10) + (x.title.visible ? 20 : 0);
		return new Rectangle(left, 15, Math.max(10, getWidth() - left - right), Math.max(10, getHeight() - 15 - bottom));
	}

	/** How far the X axis labels reach below the axis: a line's height, or the widest label when they are turned. */
	int labelDepth(JCAxis x)
	{
		FontMetrics fm = getFontMetrics(font(x));
		int depth = 4 + fm.getHeight();
		for (int p = 0; x.annotationRotation != 0 && p < points(); p++)
			depth = Math.max(depth, 4 + fm.stringWidth(pointText(x, p)));
		return depth;
	}

	/** The text under point p of X axis x: the main view's point label, else the axis' own label. */
	String pointText(JCAxis x, int p)
	{
		ChartDataView main = chart.getDataView(0);
		String[] labels = (main != null) ? main.pointLabels : null;
		return (labels != null && p < labels.length && labels[p] != null) ? labels[p] : x.label(p + 1, 0);
	}

	boolean isPie()
	{
		ChartDataView main = chart.getDataView(0);
		return main != null && main.chartType == ChartDataView.PIE;
	}

	/** The marks of view, laid out in the current size. */
	List<Mark> marks(ChartDataView v)
	{
		List<Mark> marks = new ArrayList<>();
		if (v == null || v.getNumSeries() == 0)
			return marks;
		if (v.chartType == ChartDataView.PIE)
			return pieMarks(v, marks);
		Rectangle r = plot();
		int n = Math.max(1, points());
		double band = r.width / (double) n;
		double[] range = range(viewsOn(v.yAxis));
		int count = v.getNumSeries();
		for (int p = 0; p < v.numPoints(); p++) {
			double up = 0, down = 0;
			for (int i = 0; i < count; i++) {
				ChartDataViewSeries s = v.series.get(i);
				if (p >= s.y.length || s.isHole(p))
					continue;
				double y = s.y[p];
				int cx = (int) (r.x + (p + 0.5) * band);
				if (v.chartType == ChartDataView.BAR || v.chartType == ChartDataView.STACKING_BAR) {
					double base = 0, top = y;
					if (v.chartType == ChartDataView.STACKING_BAR) {
						base = (y >= 0) ? up : down;
						top = base + y;
						if (y >= 0) up = top; else down = top;
					}
					double w = band * 0.7 / ((v.chartType == ChartDataView.BAR) ? count : 1);
					double bx = r.x + p * band + band * 0.15 + ((v.chartType == ChartDataView.BAR) ? i * w : 0);
					int y1 = ypix(r, range, Math.max(base, top)), y2 = ypix(r, range, Math.min(base, top));
					Rectangle bar = new Rectangle((int) bx, y1, Math.max(1, (int) w), Math.max(1, y2 - y1));
					marks.add(new Mark(s, p, bar, new Point((int) (bx + w / 2), y1)));
				} else {
					int py = ypix(r, range, y);
					marks.add(new Mark(s, p, new Ellipse2D.Double(cx - 5, py - 5, 10, 10), new Point(cx, py)));
				}
			}
		}
		return marks;
	}

	static int ypix(Rectangle r, double[] range, double value)
	{
		return (int) Math.round(r.y + r.height - (value - range[0]) / (range[1] - range[0]) * r.height);
	}

	/** One pie a point, its slices the series' values there. */
	List<Mark> pieMarks(ChartDataView v, List<Mark> marks)
	{
		int n = Math.max(1, v.numPoints());
		int cols = (int) Math.ceil(Math.sqrt(n)), rows = (n + cols - 1) / cols;
		int cw = getWidth() / cols, ch = (getHeight() - 20) / rows;
		int d = Math.max(10, Math.min(cw, ch) - 30);
		for (int p = 0; p < v.numPoints(); p++) {
			double total = 0;
			for (ChartDataViewSeries s : v.series)
				if (p < s.y.length && !s.isHole(p) && s.y[p] > 0)
					total += s.y[p];
			int x = (p % cols) * cw + (cw - d) / 2, y = (p / cols) * ch + 5;
			double start = 90;
			for (ChartDataViewSeries s : v.series) {
				if (total <= 0 || p >= s.y.length || s.isHole(p) || s.y[p] <= 0)
					continue;
				double extent = -360 * s.y[p] / total;
				Arc2D arc = new Arc2D.Double(x, y, d, d, start, extent, Arc2D.PIE);
				double mid = Math.toRadians(start + extent / 2);
				marks.add(new Mark(s, p, arc, new Point((int) (x + d / 2 + Math.cos(mid) * d / 3), (int) (y + d / 2 - Math.sin(mid) * d / 3))));
				start += extent;
			}
		}
		return marks;
	}

	protected void paintComponent(Graphics g0)
	{
		Graphics2D g = (Graphics2D) g0.create();
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g.setColor(getBackground());
		g.fillRect(0, 0, getWidth(), getHeight());
		if (isPie()) {
			ChartDataView v = chart.getDataView(0);
			List<Mark> marks = marks(v);
			for (Mark m : marks) {
				g.setColor(m.series.style.fill.color);
				g.fill(m.shape);
				g.setColor(Color.darkGray);
				g.draw(m.shape);
			}
			String[] labels = v.pointLabels;
			for (int p = 0; labels != null && p < labels.length; p++)
				for (Mark m : marks)
					if (m.point == p && labels[p] != null) {
						Rectangle b = m.shape.getBounds();
						g.setColor(Color.black);
						g.drawString(labels[p], b.x, getHeight() - 5 > b.y + b.height ? b.y + b.height + 14 : b.y);
						break;
					}
			g.dispose();
			return;
		}
		Rectangle r = plot();
		axes(g, r);
		for (ChartDataView v : chart.views)
			if (v != null)
				draw(g, v, r);
		g.dispose();
	}

	void axes(Graphics2D g, Rectangle r)
	{
		ChartDataView main = chart.getDataView(0);
		JCAxis x = (main != null) ? main.xAxis : xAxes.get(0);
		int n = points();
		double band = r.width / (double) Math.max(1, n);
		g.setColor(Color.black);
		g.drawLine(r.x, r.y + r.height, r.x + r.width, r.y + r.height);
		g.setFont(font(x));
		FontMetrics fm = g.getFontMetrics();
		for (int p = 0; p < n; p++) {
			int cx = (int) (r.x + (p + 0.5) * band);
			if (x.gridVisible) {
				g.setColor(x.gridStyle.line.color);
				g.drawLine(cx, r.y, cx, r.y + r.height);
			}
			String text = pointText(x, p);
			g.setColor(Color.black);
			if (x.annotationRotation != 0) {
				Graphics2D t = (Graphics2D) g.create();
				t.rotate(-Math.PI / 2, cx, r.y + r.height + 4);
				t.drawString(text, cx - fm.stringWidth(text), r.y + r.height + 4 + fm.getAscent() / 2);
				t.dispose();
			} else {
				g.drawString(text, cx - fm.stringWidth(text) / 2, r.y + r.height + 4 + fm.getAscent());
			}
		}
		title(g, x.title, r.x + r.width / 2, getHeight() - 6, false);
		yAxis(g, r, firstY(), r.x, -1);
		JCAxis second = secondY();
		if (second != null)
			yAxis(g, r, second, r.x + r.width, 1);
	}

	void yAxis(Graphics2D g, Rectangle r, JCAxis axis, int at, int side)
	{
		double[] range = range(viewsOn(axis));
		int decimals = (range[2] >= 1) ? 0 : (int) Math.ceil(-Math.log10(range[2]));
		g.setColor(Color.black);
		g.drawLine(at, r.y, at, r.y + r.height);
		g.setFont(font(axis));
		FontMetrics fm = g.getFontMetrics();
		for (double v = range[0]; v <= range[1] + range[2] / 2; v += range[2]) {
			int py = ypix(r, range, v);
			if (axis.gridVisible) {
				g.setColor(axis.gridStyle.line.color);
				g.drawLine(r.x, py, r.x + r.width, py);
				g.setColor(Color.black);
			}
			String text = axis.label(v, decimals);
			g.drawLine(at, py, at + 4 * side, py);
			g.drawString(text, (side < 0) ? at - 6 - fm.stringWidth(text) : at + 6, py + fm.getAscent() / 2);
		}
		title(g, axis.title, (side < 0) ? 12 : getWidth() - 8, r.y + r.height / 2, true);
	}

	void title(Graphics2D g, JCAxisTitle title, int x, int y, boolean vertical)
	{
		if (!title.visible || title.text == null || title.text.length() == 0)
			return;
		Graphics2D t = (Graphics2D) g.create();
		if (title.font != null)
			t.setFont(title.font);
		int w = t.getFontMetrics().stringWidth(title.text);
		t.setColor(Color.black);
		if (vertical && title.rotation != 0) {
			t.rotate(-Math.PI / 2, x, y);
			t.drawString(title.text, x - w / 2, y);
		} else {
			t.drawString(title.text, vertical ? Math.max(0, x - w / 2) : x - w / 2, y);
		}
		t.dispose();
	}

	Font font(JCAxis axis)
	{
		return (axis.font != null) ? axis.font : getFont() != null ? getFont() : new Font("SansSerif", Font.PLAIN, 11);
	}

	void draw(Graphics2D g, ChartDataView v, Rectangle r)
	{
		List<Mark> marks = marks(v);
		if (v.chartType == ChartDataView.PLOT || v.chartType == ChartDataView.AREA) {
			double[] range = range(viewsOn(v.yAxis));
			int base = ypix(r, range, Math.max(range[0], Math.min(0, range[1])));
			for (ChartDataViewSeries s : v.series) {
				Path2D line = new Path2D.Double();
				Polygon area = new Polygon();
				boolean open = false;
				for (Mark m : marks) {
					if (m.series != s)
						continue;
					if (!open) {
						line.moveTo(m.center.x, m.center.y);
						area.addPoint(m.center.x, base);
					} else {
						line.lineTo(m.center.x, m.center.y);
					}
					area.addPoint(m.center.x, m.center.y);
					open = true;
				}
				if (!open)
					continue;
				if (v.chartType == ChartDataView.AREA) {
					area.addPoint(area.xpoints[area.npoints - 1], base);
					g.setColor(s.style.fill.color);
					g.fill(area);
				} else if (s.style.line.pattern != 0) {
					g.setColor(s.style.line.color);
					g.setStroke(s.style.line.stroke());
					g.draw(line);
					g.setStroke(new java.awt.BasicStroke(1));
				}
				if (v.chartType == ChartDataView.PLOT)
					for (Mark m : marks)
						if (m.series == s)
							symbol(g, s.style.symbol, m.center);
			}
		} else {
			for (Mark m : marks) {
				g.setColor(m.series.style.fill.color);
				g.fill(m.shape);
				g.setColor(Color.darkGray);
				g.draw(m.shape);
			}
		}
	}

	static void symbol(Graphics2D g, JCSymbolStyle style, Point c)
	{
		int h = Math.max(1, style.size / 2);
		g.setColor(style.color);
		switch (style.shape) {
		case 0:
			return;
		case 2: case 10:
			g.fillRect(c.x - h, c.y - h, 2 * h, 2 * h);
			return;
		case 3:
			g.fillPolygon(new int[] { c.x - h, c.x, c.x + h }, new int[] { c.y + h, c.y - h, c.y + h }, 3);
			return;
		case 4:
			g.fillPolygon(new int[] { c.x - h, c.x, c.x + h, c.x }, new int[] { c.y, c.y - h, c.y, c.y + h }, 4);
			return;
		case 6:
			g.drawLine(c.x, c.y - h, c.x, c.y + h);
			return;
		case 7:
			g.drawLine(c.x - h, c.y, c.x + h, c.y);
			return;
		case 5: case 8:
			g.drawLine(c.x - h, c.y - h, c.x + h, c.y + h);
			g.drawLine(c.x - h, c.y + h, c.x + h, c.y - h);
			return;
		case 9:
			g.drawOval(c.x - h, c.y - h, 2 * h, 2 * h);
			return;
		default:
			g.fillOval(c.x - h, c.y - h, 2 * h, 2 * h);
		}
	}

	/** The mark of view under p (area coordinates, distance 0) or the nearest one (its distance). */
	JCDataIndex pick(Point p, ChartDataView v)
	{
		JCDataIndex best = null;
		double bestDistance = Double.MAX_VALUE;
		for (Mark m : marks(v)) {
			double d = m.shape.contains(p) ? 0 : Math.max(1, p.distance(m.center));
			if (d < bestDistance) {
				bestDistance = d;
				best = new JCDataIndex(m.point, m.series);
				best.distance = (int) Math.ceil(d);
			}
		}
		if (best == null) {
			best = new JCDataIndex(-1, null);
			best.dataView = v;
			best.distance = Integer.MAX_VALUE;
		}
		best.object = contains(p) ? this : chart;
		return best;
	}

	/** Where the label of point of series is drawn, in area coordinates, or null. */
	Point center(ChartDataViewSeries series, int point)
	{
		for (Mark m : marks(series.view))
			if (m.series == series && m.point == point)
				return m.center;
		return null;
	}
}

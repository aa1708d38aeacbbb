// Stand-in for the outside chart library com.klg.jclass.chart: the chart component. Header above, footer
// below, legend at its anchor and the plot area (JCChartArea) in the middle; chart labels drawn on top;
// mouse presses matching a pick trigger (action 4) pick the nearest point of data view 0 and tell the
// pick listeners.
package com.klg.jclass.chart;

import com.klg.jclass.util.legend.JCLegend;

import java.awt.BorderLayout;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

public class JCChart extends JComponent
{
	final List<ChartDataView> views = new ArrayList<>();
	final JCChartArea area;
	/** the plot area in the middle, the legend beside it */
	final JPanel middle = new JPanel(new BorderLayout());
	final JCChartLabelManager labels = new JCChartLabelManager(this);
	final Map<Integer, EventTrigger> triggers = new HashMap<>();
	final List<JCPickListener> pickListeners = new ArrayList<>();
	JComponent header;
	JComponent footer;
	JCLegend legend;
	boolean batched;

	public JCChart()
	{
		setLayout(new BorderLayout());
		setOpaque(true);
		setBackground(java.awt.Color.white);
		area = new JCChartArea(this);
		middle.setOpaque(false);
		middle.add(area, BorderLayout.CENTER);
		add(middle, BorderLayout.CENTER);
		views.add(new ChartDataView(this, area.getXAxis(0), area.getYAxis(0)));
		setHeader(new JLabel("", SwingConstants.CENTER));
		setFooter(new JLabel("", SwingConstants.CENTER));
		header.setVisible(false);
		footer.setVisible(false);
		setLegend(new JCLegend());
		addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e)
			{
				picked(e);
			}
		});
	}

	public JCChartArea getChartArea()
	{
		return area;
	}

	public ChartDataView getDataView(int i)
	{
		return (i >= 0 && i < views.size()) ? views.get(i) : null;
	}

	public ChartDataView addDataView(int i)
	{
		ChartDataView view = new ChartDataView(this, area.getXAxis(0), area.getYAxis(0));
		setDataView(i, view);
		return view;
	}

	public void setDataView(int i, ChartDataView view)
	{
		while (views.size() <= i)
			views.add(null);
		views.set(i, view);
		changed();
	}

	/** Makes view the only data view; null leaves none. */
	public void setDataView(ChartDataView view)
	{
		views.clear();
		if (view != null)
			views.add(view);
		changed();
	}

	public void removeDataView(int i)
	{
		if (i >= 0 && i < views.size())
			views.set(i, null);
		while (!views.isEmpty() && views.get(views.size() - 1) == null)
			views.remove(views.size() - 1);
		changed();
	}

	public int getNumData()
	{
		int n = 0;
		for (ChartDataView v : views)
			if (v != null)
				n++;
		return n;
	}

	int viewIndex(ChartDataView view)
	{
		return Math.max(0, views.indexOf(view));
	}

	public JComponent getHeader()
	{
		return header;
	}

	public void setHeader(JComponent header)
	{
		if (this.header != null)
			remove(this.header);
		this.header = header;
		if (header != null)
			add(header, BorderLayout.NORTH);
		changed();
	}

	public JComponent getFooter()
	{
		return footer;
	}

	public void setFooter(JComponent footer)
	{
		if (this.footer != null)
			remove(this.footer);
		this.footer = footer;
		if (footer != null)
			add(footer, BorderLayout.SOUTH);
		changed();
	}

	public JCLegend getLegend()
	{
		return legend;
	}

	public void setLegend(JCLegend legend)
	{
		if (this.legend != null)
			middle.remove(this.legend);
		this.legend = legend;
		if (legend != null) {
			legend.setChart(this);
			placeLegend();
		}
		changed();
	}

	/** Puts the legend on the side of the plot area its anchor names (east 1, west 2, north 16, south 32). */
	public void placeLegend()
	{
		middle.remove(legend);
		int a = legend.getAnchor();
		String side = ((a & 1) != 0) ? BorderLayout.EAST : ((a & 2) != 0) ? BorderLayout.WEST
			: ((a & 16) != 0) ? BorderLayout.NORTH : BorderLayout.SOUTH;
		middle.add(legend, side);
		changed();
	}

	public JCChartLabelManager getChartLabelManager()
	{
		return labels;
	}

	public void setTrigger(int i, EventTrigger trigger)
	{
		triggers.put(i, trigger);
	}

	public void removeTrigger(int i)
	{
		triggers.remove(i);
	}

	public void addPickListener(JCPickListener l)
	{
		pickListeners.add(l);
	}

	public void removePickListener(JCPickListener l)
	{
		pickListeners.remove(l);
	}

	public void setAllowUserChanges(boolean allow)
	{
	}

	public void setBatched(boolean batched)
	{
		this.batched = batched;
		if (!batched)
			changed();
	}

	/** The point of view nearest p (chart coordinates); getObject() is the chart area when p is inside it. */
	public JCDataIndex pick(Point p, ChartDataView view)
	{
		return area.pick(SwingUtilities.convertPoint(this, p, area), view);
	}

	public void mouseMoved(MouseEvent e)
	{
	}

	public void mouseDragged(MouseEvent e)
	{
	}

	void picked(MouseEvent e)
	{
		int mods = e.getModifiers() & (InputEvent.SHIFT_MASK | InputEvent.CTRL_MASK | InputEvent.META_MASK | InputEvent.ALT_MASK);
		for (EventTrigger t : triggers.values()) {
			if (t.action == EventTrigger.PICK && t.modifiers == mods && getDataView(0) != null) {
				JCPickEvent event = new JCPickEvent(this, pick(e.getPoint(), getDataView(0)));
				for (JCPickListener l : new ArrayList<>(pickListeners))
					l.pick(event);
				return;
			}
		}
	}

	void changed()
	{
		if (batched)
			return;
		if (legend != null)
			legend.revalidate();
		revalidate();
		repaint();
	}

	/** The background under the legend, header and footer (none of which fills its own). */
	protected void paintComponent(Graphics g)
	{
		g.setColor(getBackground());
		g.fillRect(0, 0, getWidth(), getHeight());
	}

	/** Draws the labels that are not dwell labels over the chart. */
	public void paint(Graphics g)
	{
		super.paint(g);
		for (JCChartLabel label : labels.labels) {
			if (label == null || label.dwell || label.component == null)
				continue;
			Point at = label.coord;
			if (label.attachMethod == JCChartLabel.ATTACH_DATAINDEX && label.dataIndex != null && label.dataIndex.series != null) {
				Point c = area.center(label.dataIndex.series, label.dataIndex.point);
				if (c == null)
					continue;
				at = SwingUtilities.convertPoint(area, c, this);
			}
			JComponent c = label.component;
			c.setSize(c.getPreferredSize());
			int x = at.x + label.offset.x - ((label.anchor == 1) ? 0 : c.getWidth());
			int y = at.y - c.getHeight() - Math.abs(label.offset.y);
			Graphics lg = g.create(Math.max(0, x), Math.max(0, y), c.getWidth(), c.getHeight());
			c.paint(lg);
			lg.dispose();
		}
	}
}

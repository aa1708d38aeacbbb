// Stand-in for the outside chart library com.klg.jclass.util.legend: the legend of a chart, one entry (colour
// and label) a series of each data view; placed by its anchor (east 1, west 2, north 16, south 32 and
// their sums).
package com.klg.jclass.util.legend;

import com.klg.jclass.chart.ChartDataView;
import com.klg.jclass.chart.ChartDataViewSeries;
import com.klg.jclass.chart.JCChart;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;

public class JCLegend extends JComponent
{
	private JCChart chart;
	private int anchor = 1;

	public void setChart(JCChart chart)
	{
		this.chart = chart;
	}

	public int getAnchor()
	{
		return anchor;
	}

	public void setAnchor(int anchor)
	{
		this.anchor = anchor;
		if (chart != null)
			chart.placeLegend();
		revalidate();
	}

	/** The series shown: those of every data view. */
	private List<ChartDataViewSeries> entries()
	{
		List<ChartDataViewSeries> all = new ArrayList<>();
		for (int v = 0; chart != null && v < 2; v++) {
			ChartDataView view = chart.getDataView(v);
			for (int i = 0; view != null && i < view.getNumSeries(); i++)
				all.add(view.getSeries(i));
		}
		return all;
	}

	private static String text(ChartDataViewSeries s)
	{
		return (s.getLabel() != null) ? s.getLabel() : (s.getName() != null) ? s.getName() : "";
	}

	/** Lines are shown in their line colour, the rest in their fill colour. */
	private Color color(ChartDataViewSeries s)
	{
		for (int v = 0; v < 2; v++) {
			ChartDataView view = chart.getDataView(v);
			if (view != null && view.getSeriesIndex(s.getName()) >= 0 && view.getSeries(view.getSeriesIndex(s.getName())) == s)
				return (view.getChartType() == 0) ? s.getStyle().getLineColor() : s.getStyle().getFillColor();
		}
		return s.getStyle().getFillColor();
	}

	public Dimension getPreferredSize()
	{
		FontMetrics fm = getFontMetrics(getFont() != null ? getFont() : new java.awt.Font("SansSerif", 0, 11));
		int w = 0;
		List<ChartDataViewSeries> entries = entries();
		for (ChartDataViewSeries s : entries)
			w = Math.max(w, fm.stringWidth(text(s)));
		Insets in = getInsets();
		return new Dimension(w + 30 + in.left + in.right, entries.size() * (fm.getHeight() + 2) + 8 + in.top + in.bottom);
	}

	protected void paintComponent(Graphics g)
	{
		if (getFont() != null)
			g.setFont(getFont());
		FontMetrics fm = g.getFontMetrics();
		Insets in = getInsets();
		int y = in.top + 4;
		for (ChartDataViewSeries s : entries()) {
			g.setColor(color(s));
			g.fillRect(in.left + 4, y + 2, 12, fm.getAscent() - 2);
			g.setColor(Color.black);
			g.drawString(text(s), in.left + 22, y + fm.getAscent());
			y += fm.getHeight() + 2;
		}
	}
}

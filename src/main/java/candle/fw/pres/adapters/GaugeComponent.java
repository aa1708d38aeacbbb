/*
 * Contract for a gauge widget built on the gauge library's circular and linear scales. It covers
 * value, range and threshold settings, header and footer components, sub-ranges added with a
 * radius, a validity flag with an optional invalid-state background, and dispose. getComponent
 * supplies the AWT component to place in a layout.
 */
package candle.fw.pres.adapters;

import com.klg.jclass.gauge.JCCircularScale;
import com.klg.jclass.gauge.JCLinearScale;
import com.klg.jclass.gauge.JCRange;

import java.awt.Component;
import java.util.Vector;

import javax.swing.JComponent;

public interface GaugeComponent {

	public void setHeader(JComponent comp);
	public void setFooter(JComponent comp);
	public void setMinimum(double min);
	public void setMaximum(double maximum);
	public JCCircularScale getCircularScale();
	public JCLinearScale getLinearScale();
	public void addSubRange(JCRange range, int radius);
	public void removeSubRange(JCRange range);
	public Vector getSubRanges();
	public void setValue(double d);
	public void setThreshold(int t);
	public JComponent getHeader();
	public JComponent getFooter();
	public double getMinimum();
	public double getMaximum();
	public double getValue();
	public int getThreshold();
	public void dispose();
	public Component getComponent();
	public boolean isValid();
	public void setInvalidGaugeBackground(boolean show);
}

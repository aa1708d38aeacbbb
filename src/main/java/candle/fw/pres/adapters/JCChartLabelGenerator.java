package candle.fw.pres.adapters;

import com.klg.jclass.chart.JCLabelGenerator;

import java.text.NumberFormat;

/**
 * Makes the annotations of a chart axis and the values of fly-over labels: the value with the given
 * number of decimals, grouped as the default locale groups.
 */
public class JCChartLabelGenerator implements JCLabelGenerator
{
	public Object makeLabel(double value, int decimals)
	{
		NumberFormat format = NumberFormat.getNumberInstance();
		format.setMinimumFractionDigits(Math.max(0, decimals));
		format.setMaximumFractionDigits(Math.max(0, decimals));
		return format.format(value);
	}
}

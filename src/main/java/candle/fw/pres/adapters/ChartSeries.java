package candle.fw.pres.adapters;

import com.objectspace.jgl.Array;

import java.awt.Color;
import java.io.Serializable;

/**
 * One series of a chart as kept in the state ("-4220"): its name (the column's "-1022"), the label
 * the legend shows and its colour ("r-g-b"). The palette gives new series their colours.
 */
public class ChartSeries implements Serializable
{
	private static final long serialVersionUID = 1L;

	public static final Color[] DefaultColors = {
		new Color(51, 102, 204), new Color(220, 57, 18), new Color(255, 153, 0), new Color(16, 150, 24),
		new Color(153, 0, 153), new Color(0, 153, 198), new Color(221, 68, 119), new Color(102, 170, 0),
		new Color(184, 46, 46), new Color(49, 99, 149), new Color(153, 68, 153), new Color(34, 170, 153)
	};

	public static final Array SeriesColors = new Array(DefaultColors);

	private String name;
	private String label;
	private String color;

	public ChartSeries(String name, String label, String color)
	{
		this.name = name;
		this.label = label;
		this.color = color;
	}

	public String getName()
	{
		return name;
	}

	public String getLabel()
	{
		return label;
	}

	public String getColor()
	{
		return color;
	}

	public void setColor(String color)
	{
		this.color = color;
	}

	/** The palette colours not in used (an Array of Color), in palette order. */
	public static Array getAvailableColors(Array used)
	{
		Array free = new Array();
		for (int i = 0; i < DefaultColors.length; i++)
			if (used == null || used.indexOf(DefaultColors[i]) < 0)
				free.add(DefaultColors[i]);
		return free;
	}
}

/*
 * Serializable bean describing one set of gauge tick marks: a name, a type and color held as
 * strings, label visibility, color and font, a Vector of tick values, a selected attribute and a
 * changed flag. Plain setters and getters read and write each field, with no checks. equals
 * compares every field in turn and trims surrounding whitespace from the name, type and color
 * strings before comparing.
 */
package candle.fw.pres.adapters;

import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.entryOf;

import java.awt.Font;
import java.io.Serializable;
import java.util.Vector;

public class GaugeTickMark implements Serializable {
	
	  /* candle.kjr.trace package
	   * 
	   * supports debugging and performance measuring utilities
	   */
	  static Unit unit = null;
	  static
	  {
	    unit = new Unit("GaugeTickMark","candle.fw.pres.adapters", "1.2");
	  }
	  
	  private static final String IBMCopyright = "\nLicensed Materials - Property of Example Vendor\n" +
		"5724-C04\n" + 
	  	"Copyright Example Vendor Corp. 2005, 2006 All Rights Reserved\n" + 
	  	"US Government Users Restricted Rights - Use, duplication or\n" +
	  	"disclosure restricted by GSA ADP Schedule Contract with\n" +
	  	"Example Vendor Corp.\n"; 

	private String name;
	private String type;
	private String color;

	private boolean showLabel;
	private String labelColor;
	private Font labelFont;

	private Vector tickValueVec;
	private String selectedAttr;
	private boolean changed;
	
	/**
	 * Leaves every field at null or false, to be filled in through the setters.
	 */
	public GaugeTickMark() {
		final Function uFuncCon = unit.entry(entryOf.Public,"GaugeTickMark()");
		uFuncCon.exit();
	};
	
	/**
	 * Stores each argument as given; the Font and Vector are kept by reference, so later changes
	 * to tv show through getTickMarkValues.
	 */
	public GaugeTickMark(String n, String t, String c, boolean s, String lc, Font lf, 
			Vector tv, String sa, boolean chng) {
		final Function uFuncCon = unit.entry(entryOf.Public,"GaugeTickMark()");
		name = n;
		type = t;
		color = c;
		
		showLabel = s;
		labelColor = lc;
		labelFont = lf;
		
		tickValueVec = tv;
		selectedAttr = sa;
		changed = chng;
		uFuncCon.exit();
	}

	/**
	 * Checks run in this order: name, type, color, showLabel, labelColor, labelFont, tick values,
	 * selectedAttr and changed; the first mismatch returns false, and any argument that is not a
	 * GaugeTickMark returns false at once.
	 */
	public boolean equals(Object other) {
		GaugeTickMark o = null;
		if (other instanceof GaugeTickMark)
			o = (GaugeTickMark) other;
		else
			return false;

		if (o != null) {
			String name1 = null;
			String type1 = null;
			String color1 = null;
			String labelColor1 = null;
			String o_name = null;
			String o_type = null;
			String o_color = null;
			String o_labelColor = null;

			if (name != null)
				name1 = name.trim();
			if (type != null)
				type1 = type.trim();
			if (color != null)
				color1 = color.trim();
			if (labelColor != null)
				labelColor1 = labelColor.trim();
			if (o.getName() != null)
				o_name = o.getName().trim();
			if (o.getType() != null)
				o_type = o.getType().trim();
			if (o.getColor() != null)
				o_color = o.getColor().trim();
			if (o.getLabelColor() != null)
				o_labelColor = o.getLabelColor().trim();
			// Trimmed strings compare equal and two nulls match: name " Major " equals "Major",
			// but null and "" differ because only one side is null.
			if ((name1 != null && o_name != null)) {
				if (!name1.equals(o_name))
					return false;
			} else if ((name1 == null && o_name != null)
					|| (name1 != null && o_name == null))
				return false;
			
			if ((type1 != null && o_type != null)) {
				if (!type1.equals(o_type))
					return false;
			} else if ((type1 == null && o_type != null)
					|| (type1 != null && o_type == null))
				return false;
			
			if ((color1 != null && o_color != null)) {
				if (!color1.equals(o_color))
					return false;
			} else if ((color1 == null && o_color != null)
					|| (color1 != null && o_color == null))
				return false;
			
			if (showLabel != o.getShowLabel()) 
				return false;
			
			if ((labelColor1 != null && o_labelColor != null)) {
				if (!labelColor1.equals(o_labelColor))
					return false;
			} else if ((labelColor1 == null && o_labelColor != null)
					|| (labelColor1 != null && o_labelColor == null))
				return false;
			// Compared by reference: two equal but distinct Font objects count as different.
			if (labelFont != o.getLabelFont())
				return false;
			
			// Vector.equals compares the tick values element by element in order; two null vectors
			// match.
			if (tickValueVec == null ? o.getTickMarkValues() != null
					: !tickValueVec.equals(o.getTickMarkValues()))
				return false;
			// Unlike the strings above, selectedAttr is compared without trimming, and equality
			// requires both values to be non-null.
			if ((selectedAttr != null && o.getSelectedAttribute() != null)) {
				if (!selectedAttr.equals(o.getSelectedAttribute()))
					return false;
			} else
				return false;
			
			if (changed != o.isChanged())
				return false;
			
			return true;
		}
		return false;
	}

	public String getName() {
		return name;
	}
	
	public String getType() {
		return type;
	}
	
	public String getColor() {
		return color; 
	}
	
	public boolean getShowLabel() {
		return showLabel;
	}
	
	public String getLabelColor() {
		return labelColor; 
	}
	
	public Font getLabelFont() {
		return labelFont;
	}
	
	public Vector getTickMarkValues() {
		return tickValueVec;
	}
	
	public String getSelectedAttribute() {
		return selectedAttr;
	}
	
	public boolean isChanged() {
		return changed;
	}
	
	
	public void setName(String n) {
		name = n;
	}
	
	public void setType(String t) {
		type = t;
	}
	
	public void setColor(String c) {
		color = c;
	}
	
	public void setShowLabel(boolean b) {
		showLabel = b;
	}
	
	public void setLabelColor(String c) {
		labelColor = c;
	}

	public void setLabelFont(Font f) {
		labelFont = f;
	}
	
	public void setTickMarkValues(Vector tv) {
		tickValueVec = tv;
	}
	
	public void setSelectedAttribute(String sa) {
		selectedAttr = sa;
	}
	
	public void setChanged(boolean bol) {
		changed = bol;
	}
	
	static final long serialVersionUID = -7481097780361815775L;
}

/*
 * Turns a gauge's raw tick values into JLabel components whose text is rounded to a fixed number
 * of fraction digits, with optional color, font and rotation. The setters store color, font,
 * precision and orientation in instance fields that each later makeLabel call reads, so they take
 * effect only for labels made afterwards. makeLabel reads the scale maximum through the gauge
 * constraint, formats the value, and blanks the label on full-circle gauges once the rounded value
 * reaches that maximum.
 */
package candle.fw.pres.adapters;

import candle.fw.resources.KfwBundle;
import candle.kjr.resource.Bundle;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.classOf;
import candle.kjr.trace.entryOf;

import com.klg.jclass.gauge.GaugeConstraint;
import com.klg.jclass.gauge.JCAbstractScale;
import com.klg.jclass.gauge.JCCircularGauge;
import com.klg.jclass.gauge.JCGauge;
import com.klg.jclass.gauge.JCLabelGenerator;
import com.klg.jclass.gauge.JCTick;

import java.awt.Color;
import java.awt.Font;
import java.text.DecimalFormat;

import javax.swing.JComponent;
import javax.swing.JLabel;

/**
 * JCGaugeLabelGenerator class
 * 
 * This generator's function will transfer the raw data value to formatted
 * label value with string precision specified.
 */
public class JCGaugeLabelGenerator implements JCLabelGenerator {
	static Unit unit = null;
	static {
		unit = new Unit("JCGaugeLabelGenerator", "candle.fw.pres.adapters", "1.2.1.1");
	}
	public void setLabelColor(Color color) {
		Function f =
			unit.entry(
				entryOf.Public, "setLabelColor");
				
		this.color=color;
		
		f.exit();
		return; 
		
	}
	
	
	public void setLabelFont(Font font) {
		Function f =
			unit.entry(
				entryOf.Public, "setLabelFont");
				
		this.font=font;
	
		f.exit();
		return; 
	
		
	}
	
	public void setLabelOrientation(String str) {
		
		Function f =
			unit.entry(
				entryOf.Public, "setLabelOrientation");
				
		// Only these two bundle strings are recognised; any other string leaves the previous
		// orientation unchanged, and a null string throws NullPointerException.
		if (str.equals(bundle.getString("KFWz001414"))) { 
			iOrientation = 0; 
		} 
		else if (str.equals(bundle.getString("KFWz001415"))) { 
			iOrientation = 3; 
		}
	
		f.exit();
		return; 
		
	}
	
    public void setPrecision( int value)  {

		Function f =
			unit.entry(
				entryOf.Public, "setPrecision");
						
		// Used as both minimum and maximum fraction digits, so precision 2 shows 3.14159 as "3.14"
		// and 3 as "3.00".
		precision = value;	
		
		f.exit();
		return; 
		
    }

	public JComponent makeLabel(JCTick tick, double value, GaugeConstraint gc) {

		Function f =
			unit.entry(
				entryOf.Public, "makeLabel");
						
		Object label = null;
		
		// get the gauge from the gauge constraint object
		// if the value >= max of scale and if the gauge is a complete circle, make it a blank label
		JCGauge gauge = null;
		double max = 0.0;
		JCCircularGauge.GaugeType type = null;
		String formattedText = "";
		double fv = 0.0;
		
		try {
			gauge = gc.getGauge();
			max = ((JCAbstractScale)gauge.getScale()).getMax();
			if(gauge instanceof JCCircularGauge){
				type = ((JCCircularGauge)gauge).getGaugeType();
			}
		
			//get the text
			DecimalFormat df = new DecimalFormat();
						
			df.setMaximumFractionDigits(precision);
			df.setMinimumFractionDigits(precision);
			// Without grouping, 12345.6 at precision 1 formats as "12345.6" rather than
			// "12,345.6".
			df.setGroupingUsed(false);
			
			// Parsing the text back yields the rounded value, so 99.96 at precision 1 becomes
			// 100.0 and counts as reaching a maximum of 100.
			formattedText=df.format(value);
			// get an updated value
			fv = df.parse(formattedText).doubleValue();
		} catch (Exception e) {
			if (f.isTracing(classOf.Error))
				f.print("EXCEPTION: Could not get formatted value or gauge, scale, or max from the gauge constraint");
				
			// Any failure here yields a blank label instead of propagating the exception.
			return (JComponent) f.exitFunction( new JLabel("") );
		}
		// type stays null for non-circular gauges, so those always get text.
		if(fv>=max && type!=null && type==JCCircularGauge.GaugeType.FULL_CIRCLE)
			label = new JLabel("");
		else{
			label = new JLabel(formattedText);  
			if (color != null){
				((JLabel)label).setForeground(color);			
			}
			if (font != null) {
				((JLabel)label).setFont(new Font(font.getFontName(), font.getStyle(), font.getSize()));
			}
			// orientation 0 leaves the label unrotated
			if(iOrientation != 0){
				//rotate it based on the gauge orientation
				((JLabel)label).setUI(new RotatedLabelUI(iOrientation));
			}
		}
		//trace
		if(f.isTracing(classOf.Detail)){
			
			f.print("input value: "+value);
			f.print("formatted text: "+formattedText);
			f.print("formatted value: "+fv);
			f.print("max value of scale: "+max);
			f.print("label: "+label);
			f.print("foreground color: "+color);
			f.print("orientation: "+iOrientation);
		}
        return (JComponent) f.exitFunction( label ); 
        
	}
	
	
	private Color color=null;
	private Font font = null;
	/**
	 * 0 leaves labels unrotated; setLabelOrientation sets only 0 or 3, which is passed to
	 * RotatedLabelUI.
	 */
	private int iOrientation = 0;
	private int precision = 0;
	
  	/**
  	 * Supplies the localized orientation names that setLabelOrientation compares against.
  	 */
  	private static Bundle bundle = KfwBundle.getBundle();
  		
}

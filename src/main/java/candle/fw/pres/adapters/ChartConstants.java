/*
 * Holds the shared constants and default settings for the charting and gauge views, which classes
 * inherit by implementing this interface. These include integer codes for chart types, font
 * styles, axes and legend positions, and localized labels looked up from the resource bundle and
 * ResString. It also holds the default settings for header, footer, legend, axes, 3D effect and
 * gauges, along with spacing objects, colour palettes and style lists. The int, boolean and
 * literal String fields are compile-time constants that are copied into the classes that use them,
 * so changing one needs those classes to be recompiled. The other fields run their initializers
 * once, in declaration order, the first time one of them is accessed, and later fields read
 * earlier ones.
 */
package candle.fw.pres.adapters;

import candle.fw.FW_Utility;
import candle.fw.pres.ResString;
import candle.fw.resources.KfwBundle;
import candle.kjr.resource.Bundle;
import candle.kjr.util.Colors;

import com.klg.jclass.gauge.JCCircularGauge;
import com.klg.jclass.gauge.JCIndicatorStyle;
import com.klg.jclass.gauge.JCLinearScale;
import com.klg.jclass.gauge.JCTickStyle;
import com.objectspace.jgl.Pair;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.border.Border;

/**
 *         <b>Purpose</b>: Charting application interface
 */
public interface ChartConstants
{
	/**
	 * Must stay above every initializer that calls bundle.getString, because interface fields are
	 * initialized in textual order and the compiler rejects a forward reference.
	 */
	final static Bundle bundle = KfwBundle.getBundle();

	/**
	 * Chart type codes run consecutively from 0 to 14 and must stay distinct; DEF_CHART_TYPE below
	 * picks BAR_CHART (0).
	 */
	public static final int BAR_CHART = 0;
	public static final int STACKBAR_CHART = 1;
	public static final int DELTABAR_CHART = 2;
	public static final int PIE_CHART = 3;
	public static final int LINE_CHART = 4;
	public static final int AREA_CHART = 5;
	public static final int SPEEDOMETER = 6;
	public static final int GRID_TABLE = 7;
	public static final int THERMOMETER = 8;
	public static final int BARMETER = 9;
	public static final int MAP_CHART = 10;
	public static final int TEXTAREA = 11; 
	public static final int NEEDLE_GAUGE = 12; 
	public static final int LINEAR_GAUGE = 13; 
	public static final int CIRCULAR_GAUGE = 14; 
	
	/**
	 * These equal java.awt.Font's PLAIN, BOLD and ITALIC values, so BOLD_ITALIC = BOLD | ITALIC =
	 * 1 | 2 = 3 and the codes can be passed straight to a Font constructor.
	 */
	public static final int PLAIN       = 0;
	public static final int BOLD        = 1;
	public static final int ITALIC      = 2;
	public static final int BOLD_ITALIC = 3;

	/**
	 * Axis codes start at 1, not 0, so 0 is not an axis.
	 */
	public final static int X_AXIS = 1;
	public final static int Y_AXIS = 2;
	public final static int X2_AXIS = 3;
	public final static int Y2_AXIS = 4;

	/**
	 * Eight position codes, 0 to 7, used by DEF_LEGEND_POSITION (RIGHT, 0).
	 */
	public final static int RIGHT = 0;
	public final static int UPPER_RIGHT = 1;
	public final static int TOP = 2;
	public final static int UPPER_LEFT = 3;
	public final static int LEFT = 4;
	public final static int LOWER_LEFT = 5;
	public final static int BOTTOM = 6;
	public final static int LOWER_RIGHT = 7;
	
	/**
	 * Holds eight localized labels, the same count as the position codes RIGHT through
	 * LOWER_RIGHT, so any new position code needs a label added here too.
	 */
	public final static String[] positions = { 
		bundle.getString("KFWcp0121"), bundle.getString("KFWcp0122"), 
		bundle.getString("KFWcp0127"), bundle.getString("KFWcp0125"), 
		bundle.getString("KFWcp0124"), bundle.getString("KFWcp0126"), 
		bundle.getString("KFWcp0128"), bundle.getString("KFWcp0123") };

	/**
	 * The 3D setting is a boolean, so DEF_CHART_3D_EFFECT = TWO_DIM means false.
	 */
	public final static boolean TWO_DIM               = false;		
	public final static boolean THREE_DIM             = true;
	
	/**
	 * Orientation codes used by the axis title and tick defaults; note that the X axis ticks
	 * default to VERTICAL and the Y axis ticks to HORIZONTAL.
	 */
	public final static int HORIZONTAL                = 1;		
	public final static int VERTICAL                  = 2;		

	/**
	 * Font size bounds; every DEF_*_FONT_SIZE below (10 to 14) falls inside 8..34.
	 */
	public final static int MIN_FONT_SIZE             = 8;		
	public final static int MAX_FONT_SIZE             = 34;		

	public final static Border HEADER_BORDER_TYPE = BorderFactory.createEtchedBorder(); 
	public final static int HEADER_BORDER_WIDTH = 3;
	public final static Border LEGEND_BORDER_TYPE = BorderFactory.createEtchedBorder(); 
	public final static int LEGEND_BORDER_WIDTH = 3;

	/**
	 * Each label is resolved once, at interface initialization, so a locale change after that does
	 * not update it.
	 */
	public final static String INFO_STR               = bundle.getString("KFWcp0101");		
	public final static String HEADER_STR             = bundle.getString("KFWf046");		
	public final static String FOOTER_STR             = bundle.getString("KFWf047");		
	public final static String VALUE_STR              = bundle.getString("KFWf039");		
	public final static String XAXIS_STR              = bundle.getString("KFWcp0111");		
	public final static String YAXIS_STR              = bundle.getString("KFWcp0112");		
	public final static String LEGEND_STR             = bundle.getString("KFWcp0115");		
	public final static String LEGEND_LABEL_STR       = bundle.getString("KFWcp0116");		
	public final static String CATEGORY_LABEL_STR     = bundle.getString("KFWcp0113");		
	public final static String GAUGE_MAJOR_TICK_MARK_STR = bundle.getString("KFWcp0117");		
	public final static String GAUGE_MINOR_TICK_MARK_STR = bundle.getString("KFWcp0118");		
	public final static String DEFAULT_CATEGORY_LABEL = bundle.getString("KFWcp0119");		
	public final static String NO_CATEGORY_LABEL      = bundle.getString("KFWcp0120");		

	/**
	 * These chart type labels come from ResString rather than the bundle and are also resolved
	 * once, when the interface is initialized.
	 */
	public final static String BAR_CHART_STR          = ResString.getString("BAR"); 		
	public final static String STACKBAR_CHART_STR     = ResString.getString("STACKING_BAR");		
	public final static String DELTABAR_CHART_STR     = ResString.getString("DELTA_BAR");		
	public final static String PIE_CHART_STR          = ResString.getString("PIE");		
	public final static String LINE_CHART_STR         = ResString.getString("PLOT");		
	public final static String AREA_CHART_STR         = ResString.getString("AREA");		
	public final static String SPEEDOMETER_STR        = ResString.getString("SPEEDOMETER");		
	public final static String THERMOMETER_STR        = ResString.getString("THERMOMETER");		
	public final static String CIRCULAR_GAUGE_STR     = ResString.getString("CIRCULAR_GAUGE");		
	public final static String LINEAR_GAUGE_STR       = ResString.getString("LINEAR_GAUGE");		
	public final static String MAP_CHART_STR          = ResString.getString("MAP_CHART");		
	public final static String TEXTAREA_STR           = ResString.getString("TEXTAREA");		

	/**
	 * Two distinct marker values for a missing data point; ChartUtility.isHoleValue tests the same
	 * two literals, so a change here must be made there as well.
	 */
	public final static double HOLE_VALUE             = Double.MAX_VALUE;
	public final static double HOLE_ALIAS             = -21474836.0;

	/**
	 * The default plot duration sits exactly at the lower bound of the 300..3600 range.
	 */
	public final static int DEFAULT_REFRESH_RATE      = 30;
	public final static int DEFAULT_PLOT_DURATION     = 300;
	public final static int MIN_PLOT_DURATION         = 300;
	public final static int MAX_PLOT_DURATION         = 3600;

	/**
	 * Sentinel for an unset depth, rotation or elevation; -999 lies far outside the bar and pie
	 * defaults below (10 to 40).
	 */
	public final static int INVALID_DEPTH             = -999;
	public final static int INVALID_ROTATION          = -999;
	public final static int INVALID_ELEVATION         = -999;

	/**
	 * Header defaults: shown without a border, empty text, bold Dialog at size 14, a little larger
	 * than the 12 used for the footer.
	 */
	public final static boolean DEF_SHOW_HEADER                  = true;
	public final static boolean DEF_SHOW_HEADER_BORDER           = false;
	public final static String DEF_HEADER_TEXT                   = "";		
	public final static String DEF_HEADER_FONT                   = "Dialog";		
	public final static int DEF_HEADER_FONT_STYLE                = BOLD;
	public final static int DEF_HEADER_FONT_SIZE                 = 14;

	/**
	 * The footer is hidden by default, unlike the header and legend.
	 */
	public final static boolean DEF_SHOW_FOOTER                  = false;
	public final static String DEF_FOOTER_TEXT                   = "";		
	public final static String DEF_FOOTER_FONT                   = "Dialog";		
	public final static int DEF_FOOTER_FONT_STYLE                = BOLD;
	public final static int DEF_FOOTER_FONT_SIZE                 = 12;

	/**
	 * The legend is shown with a border by default, at position RIGHT (0), in plain Dialog at size
	 * 10.
	 */
	public final static boolean DEF_SHOW_LEGEND                  = true;
	public final static boolean DEF_SHOW_LEGEND_BORDER           = true;
	public final static int DEF_LEGEND_POSITION                  = RIGHT;		
	public final static String DEF_LEGEND_FONT                   = "Dialog";		
	public final static int DEF_LEGEND_FONT_STYLE                = PLAIN;
	public final static int DEF_LEGEND_FONT_SIZE                 = 10;

	/**
	 * X axis defaults show the grid and hide the title; an empty title text combined with
	 * DEF_SHOW_XAXIS_TITLE false leaves no visible title.
	 */
	public final static boolean DEF_SHOW_XAXIS_GRID              = true;  
	public final static boolean DEF_SHOW_XAXIS_TITLE             = false;  
	public final static String DEF_XAXIS_TITLE_TEXT              = "";		
	public final static String DEF_XAXIS_TITLE_FONT              = "Dialog";		
	public final static int DEF_XAXIS_TITLE_FONT_STYLE           = PLAIN;
	public final static int DEF_XAXIS_TITLE_FONT_SIZE            = 10;  
	public final static int DEF_XAXIS_TITLE_ORIENT               = HORIZONTAL;  

	public final static String DEF_XAXIS_TICK_FONT               = "Dialog";		
	public final static int DEF_XAXIS_TICK_FONT_STYLE            = PLAIN;
	public final static int DEF_XAXIS_TICK_FONT_SIZE             = 10;  
	/**
	 * Vertical tick labels on the X axis contrast with the horizontal Y axis tick labels on
	 * DEF_YAXIS_TICK_ORIENT.
	 */
	public final static int DEF_XAXIS_TICK_ORIENT                = VERTICAL;  

	/**
	 * Y axis defaults mirror the X axis ones, except that the title and tick orientations are
	 * swapped.
	 */
	public final static boolean DEF_SHOW_YAXIS_GRID              = true;  
	public final static boolean DEF_SHOW_YAXIS_TITLE             = false;  
	public final static String DEF_YAXIS_TITLE_TEXT              = "";		
	public final static String DEF_YAXIS_TITLE_FONT              = "Dialog";		
	public final static int DEF_YAXIS_TITLE_FONT_STYLE           = PLAIN;
	public final static int DEF_YAXIS_TITLE_FONT_SIZE            = 10;  
	public final static int DEF_YAXIS_TITLE_ORIENT               = VERTICAL;  

	public final static String DEF_YAXIS_TICK_FONT               = "Dialog";		
	public final static int DEF_YAXIS_TICK_FONT_STYLE            = PLAIN;
	public final static int DEF_YAXIS_TICK_FONT_SIZE             = 10;  
	public final static int DEF_YAXIS_TICK_ORIENT                = HORIZONTAL;  

	/**
	 * Defaults to an uninverted, flat bar chart.
	 */
	public final static boolean DEF_INVERT_XAXIS_AND_YAXIS       = false;
	public final static boolean DEF_CHART_3D_EFFECT              = TWO_DIM;
	public final static int DEF_CHART_TYPE                       = BAR_CHART;

	/**
	 * Bar 3D defaults, applied when DEF_CHART_3D_EFFECT is THREE_DIM.
	 */
	public final static int DEF_BAR_DEPTH                        = 15;
	public final static int DEF_BAR_ROTATION                     = 15;
	public final static int DEF_BAR_ELEVATION                    = 10;

	/**
	 * Pie 3D defaults are deeper and more elevated than the bar ones (40 and 30 against 15 and
	 * 10), with the same rotation of 15.
	 */
	public final static int DEF_PIE_DEPTH                        = 40;
	public final static int DEF_PIE_ROTATION                     = 15;
	public final static int DEF_PIE_ELEVATION                    = 30;

	/**
	 * String-valued gauge defaults; DEF_GAUGE_TICK_TYPE_STR matches tickTypes[1] at the bottom of
	 * this interface.
	 */
	public final static String DEF_CIRCULAR_GAUGE_TYPE_STR       = "KFWz001301";		
	public final static String DEF_LINEAR_GAUGE_ORIENTATION_STR  = "KFWz001309";		
	public final static String DEF_GAUGE_NEEDLE_STYLE_STR        = "KFWz001200";		
	public final static String DEF_GAUGE_TICK_TYPE_STR           = "KFWz001402";		
	/**
	 * Built from the same RGB value as DEF_GAUGE_SCALE_COLOR, so the string and Color forms must
	 * be changed together; the same holds for the needle, center, tick and tick label colours.
	 */
	public final static String DEF_GAUGE_SCALE_COLOR_STR         = Colors.buildColorString(new Color(0, 102, 153)); 
	public final static String DEF_GAUGE_NEEDLE_COLOR_STR        = Colors.buildColorString(Color.green);
	public final static String DEF_GAUGE_CENTER_COLOR_STR        = Colors.buildColorString(Color.green);
	public final static String DEF_GAUGE_TICK_COLOR_STR          = Colors.buildColorString(new Color(0, 153, 255));
	public final static String DEF_GAUGE_TICK_LABEL_ORIENTATION_STR = "KFWz001414";		
	public final static String DEF_GAUGE_TICK_LABEL_COLOR_STR    = Colors.buildColorString(Color.white);

	/**
	 * Both gauge fonts are bold Arial at size 9; Font is immutable, so sharing one instance is
	 * fine.
	 */
	public final static Font DEF_GAUGE_NEEDLE_SLIDER_FONT        = new Font("Arial", Font.BOLD, 9);
	public final static Font DEF_GAUGE_TICK_LABEL_FONT           = new Font("Arial", Font.BOLD, 9);
	/**
	 * Colour used for a gauge with a bad status, kept separate from the normal scale colour.
	 */
	public final static Color DEF_GAUGE_BAD_STATUS_COLOR         = Color.gray;
	public final static Color DEF_GAUGE_SCALE_COLOR              = new Color(0, 102, 153); 
	public final static Color DEF_GAUGE_CENTER_COLOR             = Color.green;
	public final static Color DEF_GAUGE_NEEDLE_COLOR             = Color.green;
	public final static Color DEF_GAUGE_TICK_COLOR               = new Color(0, 153, 255);
	public final static Color DEF_GAUGE_TICK_LABEL_COLOR         = Color.white;

	/**
	 * Typed gauge defaults from the gauge library, matching the string-valued defaults above by
	 * name.
	 */
	public final static JCCircularGauge.GaugeType DEF_CIRCULAR_GAUGE_TYPE = JCCircularGauge.GaugeType.TOP_HALF_CIRCLE;
	public final static JCLinearScale.Orientation DEF_LINEAR_GAUGE_ORIENTATION = JCLinearScale.Orientation.HORIZONTAL;
	public final static boolean DEF_GAUGE_SHOW_CENTER            = true;
	public final static double DEF_GAUGE_CENTER_RADIUS           = .05;
	public final static JCIndicatorStyle DEF_GAUGE_NEEDLE_STYLE  = JCIndicatorStyle.ARROW;
	public final static double DEF_GAUGE_NEEDLE_LENGTH           = 0.65;
	public final static int DEF_GAUGE_NEEDLE_WIDTH               = 12;
	/**
	 * Both default to the localized major tick label, so they depend on GAUGE_MAJOR_TICK_MARK_STR
	 * being declared above them.
	 */
	public final static String DEF_GAUGE_TICK_NAME               = GAUGE_MAJOR_TICK_MARK_STR;
	public final static boolean DEF_GAUGE_SHOW_MINOR_TICK        = false;
	public final static String DEF_GAUGE_SELECTED_TICK_MARK      = GAUGE_MAJOR_TICK_MARK_STR;
	public final static JCTickStyle DEF_GAUGE_TICK_TYPE          = JCTickStyle.LINE;
	public final static boolean DEF_GAUGE_TICK_SHOW_LABEL        = true;
	public final static boolean DEF_GAUGE_TICK_USE_DEFAULT       = true;
	/**
	 * Worked example: (100.00 - 0.00) / 10.00 gives 10 steps, the same count as
	 * DEF_GAUGE_TICK_MARK_NUMBER; changing one of these values without the others breaks that
	 * match.
	 */
	public final static double DEF_GAUGE_TICK_START_VALUE        = 0.00;
	public final static double DEF_GAUGE_TICK_STOP_VALUE         = 100.00;
	public final static double DEF_GAUGE_TICK_INCREMENT_VALUE    = 10.00;
	public final static int DEF_GAUGE_TICK_PRECISION_VALUE       = 0;
	public final static int DEF_GAUGE_TICK_MARK_NUMBER           = 10;
	public final static int DEF_GAUGE_TICK_WIDTH                 = 5;

	/**
	 * Horizontal pads are N wide and 1 high, and the VPAD set below is the reverse. Dimension is
	 * mutable and each field is one shared instance, so callers must not change width or height.
	 */
	public final static Dimension HPAD5                          = new Dimension(5,1);
	public final static Dimension HPAD10                         = new Dimension(10,1);
	public final static Dimension HPAD20                         = new Dimension(20,1);
	public final static Dimension HPAD25                         = new Dimension(25,1);
	public final static Dimension HPAD30                         = new Dimension(30,1);
	public final static Dimension HPAD40                         = new Dimension(40,1);
	public final static Dimension HPAD80                         = new Dimension(80,1);

	public final static Dimension VPAD5                          = new Dimension(1,5);
	public final static Dimension VPAD10                         = new Dimension(1,10);
	public final static Dimension VPAD20                         = new Dimension(1,20);
	public final static Dimension VPAD25                         = new Dimension(1,25);
	public final static Dimension VPAD30                         = new Dimension(1,30);
	public final static Dimension VPAD40                         = new Dimension(1,40);
	public final static Dimension VPAD80                         = new Dimension(1,80);

	/**
	 * Plain pixel pads from 0 to 10, with PADn equal to n.
	 */
	public final static int NOPAD                                = 0;
	public final static int PAD1                                 = 1;
	public final static int PAD2                                 = 2;
	public final static int PAD3                                 = 3;
	public final static int PAD4                                 = 4;
	public final static int PAD5                                 = 5;
	public final static int PAD6                                 = 6;
	public final static int PAD7                                 = 7;
	public final static int PAD8                                 = 8;
	public final static int PAD9                                 = 9;
	public final static int PAD10                                = 10;
	/**
	 * DEFAULTPAD and DEFAULTHPAD are both 7, and DEFAULTVPAD is 5.
	 */
	public final static int DEFAULTPAD                           = 7;
	public final static int DEFAULTVPAD                          = 5;
	public final static int DEFAULTHPAD                          = 7;

	/**
	 * Insets is mutable and each of these is shared by every user, so callers must copy it before
	 * changing any side.
	 */
	public final static Insets INSETS0                           = new Insets(0,0,0,0);
	public final static Insets INSETS5                           = new Insets(5,5,5,5);
	public final static Insets INSETS10                          = new Insets(10,10,10,10);
	public final static Insets INSETS15                          = new Insets(15,15,15,15);
	public final static Insets INSETS20                          = new Insets(20,20,20,20);
	/**
	 * Insets take (top, left, bottom, right), so this is 5 vertically (DEFAULTVPAD) and 7
	 * horizontally (DEFAULTHPAD); DEFAULTINSETS2 is the same with a top of 0.
	 */
	public final static Insets DEFAULTINSETS                     = new Insets(5,7,5,7);
	public final static Insets DEFAULTINSETS2                    = new Insets(0,7,5,7);

	//
	// This array defines the font style and its representation
	// 
	public final static Pair[] fontStyleList           = FW_Utility.getFontStyles();

	//
	// This array defines the supported font name
	// 
	public final static String[] fontNameList          = FW_Utility.getFontNames();

	/**
	 * Only the plain and stacking bar labels, in the order of BAR_CHART (0) and STACKBAR_CHART
	 * (1).
	 */
	public final static String [] barChartTypes        = {BAR_CHART_STR, STACKBAR_CHART_STR};
	/**
	 * A palette of 40 colour strings; arrays are mutable and shared, so callers must not assign
	 * into them.
	 */
	public static final String[] DefaultGaugeColors      = {
		"0-0-0",        "255-255-255",  "255-0-0",      "0-255-0",      "0-0-255",
		"255-255-0",    "255-0-255",    "0-255-255",    "0-153-255",    "2-149-250",
		"255-140-133",  "0-205-154",    "137-252-243",  "255-159-0",    "207-155-255",
		"0-6-255",      "3-250-0",      "160-5-250",    "255-2-0",      "121-14-5",
		"204-255-204",  "255-204-255",  "153-153-0",    "255-0-255",    "255-204-0",
		"102-153-153",  "255-102-0",    "0-0-153",      "153-0-153",    "255-255-204",
		"153-51-0",     "0-102-102",    "204-255-255",  "102-51-0",     "255-204-204",
		"0-102-153",    "153-102-102",  "255-153-255",  "102-102-153",  "0-100-48" };
	/**
	 * A palette of nine overlay colour strings; DEFAULT_OVERLAY_COLOR takes entry 0, so reordering
	 * this array changes the default.
	 */
	public static final String[] OverlayDefaultColors    = {
		"0-6-255",      "3-250-0",      "255-2-0",      "255-159-0",    "137-252-243",
		"0-205-154",    "255-140-133",  "2-149-250",    "255-250-10"};
	/**
	 * Five image keys, the same count as the five values in linePatterns.
	 */
	public static final String[] linePatternImages       = {
		"KFWz003207t","KFWz003207u","KFWz003207v","KFWz003207w","KFWz003207x"};
	public static final Integer[] linePatterns           = { 
		new Integer(1), new Integer(2), 
		new Integer(3), new Integer(4), 
		new Integer(5) };
	/**
	 * Holds the values 1 to 10 in order, so index i holds i + 1; the overlay line width and symbol
	 * size defaults below pick their values by index.
	 */
	public static final Integer[] chartStyleWidths       = { 
		new Integer(1), new Integer(2), new Integer(3), new Integer(4), new Integer(5),
		new Integer(6), new Integer(7), new Integer(8), new Integer(9), new Integer(10)  };
	/**
	 * Ten image keys, the same count as the ten values in symbolShapes.
	 */
	public static final String[] symbolShapeImages       = { "KFWz003207y","KFWz003207z","KFWz003207aa",
		"KFWz003207bb","KFWz003207cc","KFWz003207dd","KFWz003207ee","KFWz003207ff",
		"KFWz003207gg","KFWz003207hh"  };
	public static final Integer[] symbolShapes           = { 
		new Integer(1), new Integer(2), 
		new Integer(3), new Integer(4), 
		new Integer(5), new Integer(6), 
		new Integer(7), new Integer(8), 
		new Integer(9), new Integer(10) };
	/**
	 * Overlay defaults; the pattern and shape start at 0, outside the 1-based value lists above.
	 */
	public static final Integer DEFAULT_OVERLAY_LINE_PATTERN   = new Integer(0);
	public static final Integer DEFAULT_OVERLAY_SYMBOL_SHAPE   = new Integer(0);
	/**
	 * Taken by position from OverlayDefaultColors, so it relies on that array being initialized
	 * first.
	 */
	public static final String DEFAULT_OVERLAY_COLOR           = OverlayDefaultColors[0];
	public static final Integer DEFAULT_OVERLAY_LINE_WIDTH     = chartStyleWidths[2]; // 3
	public static final Integer DEFAULT_OVERLAY_SYMBOL_SIZE    = chartStyleWidths[4]; // 5
	public static final String DEFAULT_OVERLAY_FONT            = "Dialog";		
	/**
	 * Overlay text defaults to plain Dialog at size 10, the same as the legend and axis fonts.
	 */
	public static final Integer DEFAULT_OVERLAY_FONT_SIZE      = new Integer(10);	
	public static final int DEFAULT_OVERLAY_FONT_STYLE         = PLAIN;
	/**
	 * Five tick type keys; entry 1 is the same string as DEF_GAUGE_TICK_TYPE_STR.
	 */
	public static final String[] tickTypes                = {
		"KFWz001400","KFWz001402","KFWz001403","KFWz001404","KFWz001405" }; 

}

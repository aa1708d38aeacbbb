package candle.fw.model;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Locale;

/**
 * A column of a query result. Properties: "-1020" id ("TABLE.COLUMN"), "-1022" display name,
 * "-16009" caption, "-16003" attribute name, "-16005" type (Number: 2 integer, 4 string,
 * 8 time stamp, 16 decimal), "-16016" scale (Number of implied decimals; present = scaled),
 * "-16010" enumeration (PBased: value as a decimal String -> display text).
 * Attributes register themselves by id; getAttribute(id) finds them.
 */
public class Attribute extends PropertySet
{
	private static final long serialVersionUID = 1L;

	public static final int TYPE_TIMESTAMP = 8;

	/** Property holding the enumeration map. */
	public static final String ENUMERATION = "-16010";

	/** id -> WeakReference to the Attribute */
	private static final HashMap registry = new HashMap();

	public Attribute()
	{
		super();
	}

	/** An attribute with id ("-1020"), display name ("-1022") and type ("-16005"). */
	public Attribute(String id, String name, int type)
	{
		super();
		putProperty("-1022", name);
		putProperty("-16005", Integer.valueOf(type));
		putProperty("-1020", id);
	}

	/** The attribute last registered with this id, or null. */
	public static Attribute getAttribute(String id)
	{
		synchronized (registry) {
			WeakReference ref = (WeakReference) registry.get(id);
			return (ref == null) ? null : (Attribute) ref.get();
		}
	}

	public void putProperty(String name, Object value)
	{
		super.putProperty(name, value);
		if ("-1020".equals(name) && value instanceof String)
			synchronized (registry) {
				registry.put(value, new WeakReference(this));
			}
	}

	private Object readResolve()
	{
		Object id = getProperty("-1020");
		if (id instanceof String)
			synchronized (registry) {
				if (getAttribute((String) id) == null)
					registry.put(id, new WeakReference(this));
			}
		return this;
	}

	//******************************************************
	// Type information
	//******************************************************

	public int getAttributeType()
	{
		Object type = getProperty("-16005");
		return (type instanceof Number) ? ((Number) type).intValue() : 0;
	}

	/** Implied decimals of numeric values (0 when not scaled). */
	public int getScale()
	{
		Object scale = getProperty("-16016");
		return (scale instanceof Number) ? ((Number) scale).intValue() : 0;
	}

	public boolean isEnumerated()
	{
		Object map = getProperty(ENUMERATION);
		return map instanceof PBased && ((PBased) map).propertyCount() > 0;
	}

	/** True when types holds the type code of this attribute (as a decimal String) or "*". */
	public boolean isSupportedType(String[] types)
	{
		if (types == null)
			return false;
		String code = String.valueOf(getAttributeType());
		for (int i = 0; i < types.length; i++)
			if (types[i] != null && (types[i].trim().equals(code) || types[i].trim().equals("*")))
				return true;
		return false;
	}

	/**
	 * The display text of an enumerated value, or null when value is not enumerated. With
	 * display false the enumeration key itself is returned when it is known.
	 */
	public String mapEnum(Integer value, boolean display, PBasedModel context)
	{
		Object map = getProperty(ENUMERATION);
		if (value == null || !(map instanceof PBased))
			return null;
		Object text = ((PBased) map).getProperty(value.toString());
		if (text == null)
			return null;
		return display ? text.toString() : value.toString();
	}

	//******************************************************
	// Formatting
	//******************************************************

	public String format(Object value, boolean forEdit)
	{
		return format(value, forEdit, null, true, false);
	}

	public String format(Object value, boolean forEdit, PropertySet context)
	{
		return format(value, forEdit, context, true, false);
	}

	/**
	 * The display text of a raw value: enumeration text, time stamps as date and time,
	 * scaled numbers with their decimals (applyScale), grouping unless forEdit. The context may
	 * hold "-1655", the locale id ("en_US").
	 */
	public String format(Object value, boolean forEdit, PropertySet context, boolean applyScale,
			boolean unused)
	{
		if (value == null)
			return "";
		Locale locale = locale(context);
		if (value instanceof Number && isEnumerated()) {
			String text = mapEnum(Integer.valueOf(((Number) value).intValue()), true, null);
			if (text != null)
				return text;
		}
		if (getAttributeType() == TYPE_TIMESTAMP || value instanceof Date || value instanceof Calendar) {
			Date date = toDate(value);
			if (date != null)
				return DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.MEDIUM, locale).format(date);
			return value.toString();
		}
		if (value instanceof Number) {
			int scale = getScale();
			NumberFormat format = NumberFormat.getNumberInstance(locale);
			format.setGroupingUsed(!forEdit);
			if (applyScale && scale > 0 && !(value instanceof Double) && !(value instanceof Float)) {
				BigDecimal scaled = BigDecimal.valueOf(((Number) value).longValue(), scale);
				format.setMinimumFractionDigits(scale);
				format.setMaximumFractionDigits(scale);
				return format.format(scaled);
			}
			if (value instanceof Double || value instanceof Float)
				format.setMaximumFractionDigits(Math.max(scale, 6));
			return format.format(value);
		}
		return value.toString();
	}

	/**
	 * The raw value of a display text: an enumeration key, or for scaled numbers the unscaled
	 * Long; other text comes back trimmed.
	 */
	public Object unFormat(String text)
	{
		if (text == null)
			return null;
		String s = text.trim();
		Object map = getProperty(ENUMERATION);
		if (map instanceof PBased) {
			for (java.util.Enumeration e = ((PBased) map).propertyNames(); e.hasMoreElements();) {
				String key = (String) e.nextElement();
				if (s.equals(String.valueOf(((PBased) map).getProperty(key))))
					return key;
			}
		}
		int scale = getScale();
		if (scale > 0) {
			try {
				return Long.valueOf(new BigDecimal(s).movePointRight(scale).longValue());
			} catch (NumberFormatException e) {
				return s;
			}
		}
		return s;
	}

	private static Locale locale(PropertySet context)
	{
		Object id = (context == null) ? null : context.getProperty("-1655");
		if (id instanceof String && ((String) id).length() > 0)
			return Locale.forLanguageTag(((String) id).replace('_', '-'));
		return Locale.getDefault();
	}

	/** Date of a Date, Calendar or server time stamp "CYYMMDDHHMMSSmmm" (C 0 = 19xx, 1 = 20xx). */
	static Date toDate(Object value)
	{
		if (value instanceof Date)
			return (Date) value;
		if (value instanceof Calendar)
			return ((Calendar) value).getTime();
		String s = value.toString().trim();
		if (s.length() < 13 || s.startsWith("00000"))
			return null;
		try {
			int year = 1900 + 100 * (s.charAt(0) - '0') + Integer.parseInt(s.substring(1, 3));
			GregorianCalendar c = new GregorianCalendar(year,
					Integer.parseInt(s.substring(3, 5)) - 1, Integer.parseInt(s.substring(5, 7)),
					Integer.parseInt(s.substring(7, 9)), Integer.parseInt(s.substring(9, 11)),
					Integer.parseInt(s.substring(11, 13)));
			if (s.length() >= 16)
				c.set(Calendar.MILLISECOND, Integer.parseInt(s.substring(13, 16)));
			return c.getTime();
		} catch (NumberFormatException e) {
			return null;
		}
	}
}

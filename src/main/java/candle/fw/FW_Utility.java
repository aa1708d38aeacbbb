package candle.fw;

import com.objectspace.jgl.Pair;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.text.Collator;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * Shared helpers of the client: server (CT) time stamps, display dates, names and fonts.
 * <p>
 * A CT time stamp is 16 digits CYYMMDDHHMMSSmmm: century (0 = 1900s, 1 = 2000s), year, month,
 * day, hour, minute, second, millisecond. One that starts with "00000" holds no date.
 */
public class FW_Utility
{
	/** Medium date and time, e.g. for "last refreshed" texts. */
	public static final DateFormat dFormat = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM);

	/** Weekday, date and 24-hour time; the last ':' separates minutes and seconds. */
	public static final DateFormat dFormatDOW = new SimpleDateFormat("EEE, MMM d, yyyy HH:mm:ss");

	/**
	 * The Calendar of a CT time stamp, read as UTC when utc is true, else as local time.
	 * @throws IllegalArgumentException for null or a text that is not a CT time stamp
	 */
	public static Calendar calendarFromCTTimeStamp(String ts, boolean utc)
	{
		if (ts == null || ts.length() < 16)
			throw new IllegalArgumentException("not a CT time stamp: " + ts);
		try
		{
			Calendar c = utc ? Calendar.getInstance(TimeZone.getTimeZone("UTC")) : Calendar.getInstance();
			c.clear();
			c.setLenient(false);
			c.set(1900 + 100 * digits(ts, 0, 1) + digits(ts, 1, 3), digits(ts, 3, 5) - 1, digits(ts, 5, 7),
				digits(ts, 7, 9), digits(ts, 9, 11), digits(ts, 11, 13));
			c.set(Calendar.MILLISECOND, digits(ts, 13, 16));
			c.getTimeInMillis();
			return c;
		}
		catch (RuntimeException e)
		{
			throw new IllegalArgumentException("not a CT time stamp: " + ts);
		}
	}

	private static int digits(String s, int from, int to)
	{
		for (int i = from; i < to; i++)
			if (s.charAt(i) < '0' || s.charAt(i) > '9')
				throw new IllegalArgumentException(s);
		return Integer.parseInt(s.substring(from, to));
	}

	/** The CT time stamp of c, in c's time zone. */
	public static String ctTimeStampFromCalendar(Calendar c)
	{
		return String.format("%01d%02d%02d%02d%02d%02d%02d%03d",
			c.get(Calendar.YEAR) / 100 - 19, c.get(Calendar.YEAR) % 100, c.get(Calendar.MONTH) + 1,
			c.get(Calendar.DAY_OF_MONTH), c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE),
			c.get(Calendar.SECOND), c.get(Calendar.MILLISECOND));
	}

	/**
	 * Display text of a local-time CT time stamp, its date in the DateFormat style given (with a
	 * medium time). "" for null or a stamp without date; a text that is no time stamp is returned
	 * as it is.
	 */
	public static String dateStringFromCTTime(String ts, int style)
	{
		if (ts == null || ts.startsWith("00000"))
			return "";
		try
		{
			return getDateFormatter(style).format(calendarFromCTTimeStamp(ts, false).getTime());
		}
		catch (IllegalArgumentException e)
		{
			return ts;
		}
	}

	/** A new formatter: date in the DateFormat style given, medium time. */
	public static SimpleDateFormat getDateFormatter(int style)
	{
		return (SimpleDateFormat)DateFormat.getDateTimeInstance(style, DateFormat.MEDIUM);
	}

	/** Origin that centres a dialog of size inner over an area of size outer. */
	public static Point getCenteredDialogOrigin(Dimension outer, Dimension inner)
	{
		return new Point((outer.width - inner.width) / 2, (outer.height - inner.height) / 2);
	}

	/** The font styles a user can pick: first the display text, second the Font style (Integer). */
	public static Pair[] getFontStyles()
	{
		return new Pair[] {
			new Pair("Plain", Integer.valueOf(Font.PLAIN)),
			new Pair("Bold", Integer.valueOf(Font.BOLD)),
			new Pair("Italic", Integer.valueOf(Font.ITALIC)),
			new Pair("Bold Italic", Integer.valueOf(Font.BOLD | Font.ITALIC)) };
	}

	/** The font families a user can pick: Java's logical fonts, present on every system. */
	public static String[] getFontNames()
	{
		return new String[] { "Dialog", "DialogInput", "Monospaced", "SansSerif", "Serif" };
	}

	/** A collator of the default locale that ignores case (but not accents). */
	public static Collator makeIgnoreCaseCollator()
	{
		Collator c = Collator.getInstance();
		c.setStrength(Collator.SECONDARY);
		return c;
	}

	/** s without its control characters; null stays null. */
	public static String removeControlCharacters(String s)
	{
		if (s == null)
			return null;
		StringBuffer b = new StringBuffer(s.length());
		for (int i = 0; i < s.length(); i++)
			if (!Character.isISOControl(s.charAt(i)))
				b.append(s.charAt(i));
		return b.toString();
	}

	/**
	 * True when name starts with a letter and holds only letters, digits and the characters of
	 * extraChars.
	 */
	public static boolean validateObjectName(String name, String extraChars)
	{
		if (name == null || name.length() == 0 || !Character.isLetter(name.charAt(0)))
			return false;
		for (int i = 1; i < name.length(); i++)
		{
			char c = name.charAt(i);
			if (!Character.isLetterOrDigit(c) && (extraChars == null || extraChars.indexOf(c) < 0))
				return false;
		}
		return true;
	}
}

package candle.fw.util;

import java.applet.Applet;
import java.util.Hashtable;

/**
 * Process-wide settings of the client: whether it runs as a desktop program or inside a browser
 * (with its applet), and named string properties ("cnp.http.url.DataBus", "cnp.encoding.codeset",
 * ...). A property not put here is looked up in the system properties, so "-Dname=value" works
 * too. Modes read these properties, "true" meaning on:
 * "cnp.authormode" (views may be split and removed), "cnp.candlemode" (product-provided objects
 * may be edited, tagged with "cnp.candlemode.apptag"), "cnp.url.enabled" (the browser client
 * may show URLs).
 */
public class CNPGlobalAppContext
{
	private static final Hashtable properties = new Hashtable();
	private static boolean browserClient;
	private static Applet applet;

	/**
	 * Sets up the context: browserClient true when the client runs in a browser, applet the applet
	 * it runs in (null for the desktop client).
	 */
	public static synchronized void make(boolean browser, Applet theApplet)
	{
		browserClient = browser;
		applet = theApplet;
	}

	public static String getProperty(String name)
	{
		String value = (String)properties.get(name);
		return (value != null) ? value : System.getProperty(name);
	}

	/** A null value removes the property. */
	public static void putProperty(String name, String value)
	{
		if (value == null)
			properties.remove(name);
		else
			properties.put(name, value);
	}

	public static synchronized boolean isBrowserClient()
	{
		return browserClient;
	}

	public static synchronized boolean isDesktopClient()
	{
		return !browserClient;
	}

	public static synchronized Applet getApplet()
	{
		return applet;
	}

	public static boolean isAuthorModeEnabled()
	{
		return isOn("cnp.authormode");
	}

	public static boolean isCandleModeEnabled()
	{
		return isOn("cnp.candlemode");
	}

	public static String getCandleModeAppTag()
	{
		return getProperty("cnp.candlemode.apptag");
	}

	public static boolean isURLEnabled()
	{
		return isOn("cnp.url.enabled");
	}

	private static boolean isOn(String name)
	{
		return "true".equalsIgnoreCase(getProperty(name));
	}
}

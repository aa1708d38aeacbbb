package candle.fw.util;

import java.applet.Applet;

/**
 * Gives code that has no window context of its own one it can always use: the context of the
 * global applet (null for the desktop client), made on first use.
 */
public class CNPAppContextMgr
{
	private static CNPAppContext safeContext;

	public static synchronized CNPAppContext getSafeAppContext()
	{
		if (safeContext == null)
			safeContext = new CNPAppContext(0, CNPGlobalAppContext.getApplet());
		return safeContext;
	}

	public static Applet getSafeApplet()
	{
		return getSafeAppContext().getApplet();
	}
}

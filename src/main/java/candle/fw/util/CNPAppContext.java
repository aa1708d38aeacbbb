package candle.fw.util;

import java.applet.Applet;

/**
 * The context of one client window: its id and, in the browser client, the applet it shows in.
 * Objects bound to it (AppContextBindable ones) are told through bindAppContext.
 */
public class CNPAppContext
{
	private final int appletID;
	private final Applet applet;

	public CNPAppContext(int appletID, Applet applet)
	{
		this.appletID = appletID;
		this.applet = applet;
	}

	public int getAppletID()
	{
		return appletID;
	}

	/** The applet of the browser client; null for the desktop client. */
	public Applet getApplet()
	{
		return applet;
	}

	public void bindObject(Object o)
	{
		if (o instanceof AppContextBindable)
			((AppContextBindable)o).bindAppContext(this);
	}
}

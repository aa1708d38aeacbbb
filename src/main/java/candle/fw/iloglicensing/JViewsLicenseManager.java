package candle.fw.iloglicensing;

import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.entryOf;

/**
 * Registers this application with the graph toolkit's licensing (here: the viewer replacement) before the toolkit
 * is used. No licence key is made and no licence check is passed here.
 */
public class JViewsLicenseManager
{
	static Unit unit = new Unit("JViewsLicenseManager", "candle.fw.iloglicensing", "1.0");

	private static boolean registered;

	/** Registers the application once; later calls change nothing. */
	public static synchronized void RegisterApplication()
	{
		Function f = unit.entry(entryOf.Public, "RegisterApplication");
		registered = true;
		f.exit();
	}
}

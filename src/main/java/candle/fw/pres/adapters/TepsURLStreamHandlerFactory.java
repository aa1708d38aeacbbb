package candle.fw.pres.adapters;

import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.entryOf;

import java.net.URL;
import java.net.URLStreamHandler;
import java.net.URLStreamHandlerFactory;

/**
 * Makes java.net.URL open "teps:" URLs with TepsURLStreamHandler (a page built from the portal
 * request the URL names); every other protocol keeps the Java VM's own handler.
 */
public class TepsURLStreamHandlerFactory implements URLStreamHandlerFactory
{
	static Unit unit = new Unit("TepsURLStreamHandlerFactory", "candle.fw.pres.adapters", "1.0");

	private static boolean installed = false;

	/** Installs the factory for the Java VM; later calls do nothing (the VM takes one factory only). */
	public static synchronized void install()
	{
		Function f = unit.entry(entryOf.Public, "install()");
		if (!installed)
		{
			URL.setURLStreamHandlerFactory(new TepsURLStreamHandlerFactory());
			installed = true;
		}
		f.exit();
	}

	public URLStreamHandler createURLStreamHandler(String protocol)
	{
		return "teps".equalsIgnoreCase(protocol) ? new TepsURLStreamHandler() : null;
	}
}

package candle.fw.resources;

import candle.kjr.resource.Bundle;
import candle.kjr.resource.BundleManager;
import candle.kjr.util.SingletonManager;

/**
 * Bundle "kfwtf": date and time patterns (SimpleDateFormat) of the client.
 * The entries are in KfwTimeFormats.properties next to this class.
 */
public class KfwTimeFormatsBundle
{
	public static final String BUNDLE_ID = "kfwtf";

	private static Bundle bundle;

	/** The bundle, made and registered with BundleManager on the first call, for the current locale. */
	public static synchronized Bundle getBundle()
	{
		if (bundle == null)
		{
			bundle = new Bundle(BUNDLE_ID, "candle.fw.resources.KfwTimeFormats", BundleManager.getCurrentLocale());
			BundleManager.addBundle(bundle);
			SingletonManager.add(bundle);
		}
		return bundle;
	}
}

package candle.fw.resources;

import candle.kjr.resource.Bundle;
import candle.kjr.resource.BundleManager;
import candle.kjr.util.SingletonManager;

/**
 * Bundle "kfwi": the client's images: each key names an image file under candle/fw/resources/.
 * The entries are in KfwImages.properties next to this class.
 */
public class KfwImageBundle
{
	public static final String BUNDLE_ID = "kfwi";

	private static Bundle bundle;

	/** The bundle, made and registered with BundleManager on the first call, for the current locale. */
	public static synchronized Bundle getBundle()
	{
		if (bundle == null)
		{
			bundle = new Bundle(BUNDLE_ID, "candle.fw.resources.KfwImages", BundleManager.getCurrentLocale());
			BundleManager.addBundle(bundle);
			SingletonManager.add(bundle);
		}
		return bundle;
	}
}

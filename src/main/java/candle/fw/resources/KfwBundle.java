package candle.fw.resources;

import candle.kjr.resource.Bundle;
import candle.kjr.resource.BundleManager;
import candle.kjr.util.SingletonManager;

/**
 * Bundle "kfw": the client's texts, mnemonics (a letter) and accelerators (KeyStroke text). References "kfw:KEY" resolve here.
 * The entries are in KfwText.properties next to this class.
 */
public class KfwBundle
{
	public static final String BUNDLE_ID = "kfw";

	private static Bundle bundle;

	/** The bundle, made and registered with BundleManager on the first call, for the current locale. */
	public static synchronized Bundle getBundle()
	{
		if (bundle == null)
		{
			bundle = new Bundle(BUNDLE_ID, "candle.fw.resources.KfwText", BundleManager.getCurrentLocale());
			BundleManager.addBundle(bundle);
			SingletonManager.add(bundle);
		}
		return bundle;
	}
}

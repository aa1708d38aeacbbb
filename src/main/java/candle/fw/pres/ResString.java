package candle.fw.pres;

import candle.fw.resources.KfwBundle;
import candle.kjr.resource.Bundle;
import candle.kjr.resource.BundleManager;

/**
 * Texts of the presentation framework by key: menu titles, action labels, view type names. A key
 * is looked up in the framework's own texts (ResText.properties next to this class), then in the
 * "kfw" bundle; a key found in neither comes back as itself.
 */
public class ResString
{
    /** Id of the framework's own text bundle with BundleManager ("kfwpres:KEY" references). */
    public static final String BUNDLE_ID = "kfwpres";

    private static Bundle bundle;

    static synchronized Bundle getBundle()
    {
        if (bundle == null) {
            bundle = new Bundle(BUNDLE_ID, "candle.fw.pres.ResText", BundleManager.getCurrentLocale());
            BundleManager.addBundle(bundle);
        }
        return bundle;
    }

    public static String getString(String key)
    {
        if (key == null)
            return null;
        String text = getBundle().getString(key);
        if (!text.equals(key))
            return text;
        return KfwBundle.getBundle().getString(key);
    }

    /**
     * The text of key in the named bundle: a bundle id registered with BundleManager, or the class
     * name of a resource bundle. Falls back to getString(key).
     */
    public static String getString(String key, String bundleName)
    {
        Bundle named = BundleManager.getBundle(bundleName);
        if (named == null && bundleName != null)
            named = new Bundle(null, bundleName, BundleManager.getCurrentLocale());
        if (named != null) {
            String text = named.getString(key);
            if (text != null && !text.equals(key))
                return text;
        }
        return getString(key);
    }
}

package candle.fw.pres;

import candle.kjr.resource.Bundle;
import candle.kjr.resource.BundleManager;

import java.awt.Image;

/**
 * Images of other resource bundles.
 */
public class ResMgr
{
    /**
     * The image stored under name in the bundle baseName (a bundle id registered with
     * BundleManager, or the class name of a resource bundle); null when that bundle has none.
     */
    public static Image getImage(String name, String baseName)
    {
        Bundle named = BundleManager.getBundle(baseName);
        if (named == null)
            named = new Bundle(null, baseName, BundleManager.getCurrentLocale());
        Image image = named.getImage(name);
        return (image == Bundle.getUnknownImage()) ? null : image;
    }
}

package candle.fw.pres;

import candle.fw.resources.KfwImageBundle;
import candle.kjr.resource.Bundle;
import candle.kjr.resource.BundleManager;

import java.awt.Image;

/**
 * Images of the presentation framework by key: the framework's own (ResImages.properties next to
 * this class), then those of the "kfwi" bundle. Never null: an unknown key gives the shared
 * placeholder image (Bundle.getUnknownImage()).
 */
public class ResImage
{
    private static Bundle bundle;

    private static synchronized Bundle getBundle()
    {
        if (bundle == null)
            bundle = new Bundle("kfwpresi", "candle.fw.pres.ResImages", BundleManager.getCurrentLocale());
        return bundle;
    }

    public static Image getImage(String key)
    {
        Image image = findImage(key);
        return (image != null) ? image : Bundle.getUnknownImage();
    }

    /** The image of key, or null when no bundle knows the key. */
    static Image findImage(String key)
    {
        if (key == null)
            return null;
        Image image = getBundle().getImage(key);
        if (image == Bundle.getUnknownImage())
            image = KfwImageBundle.getBundle().getImage(key);
        return (image == Bundle.getUnknownImage()) ? null : image;
    }
}

// Stand-in for the outside runtime library candle.kjr: the runtime's own texts, as bundle "kjr".
package candle.kjr.resources;

import candle.kjr.resource.Bundle;
import candle.kjr.resource.BundleManager;
import java.util.ListResourceBundle;

public class KjrBundle extends ListResourceBundle {
    private static Bundle bundle;

    @Override protected Object[][] getContents() {
        return new Object[][] {
            {"KJR430", "Sample Text"},
        };
    }

    /** The shared Bundle over this class, registered with BundleManager under "kjr" on first use. */
    public static synchronized Bundle getBundle() {
        if (bundle == null) {
            bundle = new Bundle("kjr", KjrBundle.class.getName(), BundleManager.getCurrentLocale());
            BundleManager.addBundle(bundle);
        }
        return bundle;
    }
}

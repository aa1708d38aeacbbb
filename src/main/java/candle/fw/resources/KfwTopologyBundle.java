/*
 * Supplies English display text for graph layout and layer names, plus a few resource column
 * headings, as a ListResourceBundle. Its keys come from the NLS key that each TvGraphicLayout or
 * TvGraphicLayer constant reports. The class carries a fixed version that callers read or compare
 * through the Versioned methods. Static getBundle builds one Bundle wrapper on first use,
 * registers it with BundleManager and SingletonManager, and returns that same cached instance on
 * every later call.
 */
package candle.fw.resources;

import candle.kjr.resource.Bundle;
import candle.kjr.resource.BundleManager;
import candle.kjr.util.IntegerVersion;
import candle.kjr.util.SingletonManager;
import candle.kjr.util.Versioned;

import com.ibm.ps.tv.api.cmd.TvGraphicLayer;
import com.ibm.ps.tv.api.cmd.TvGraphicLayout;

import java.util.ListResourceBundle;
import java.util.Locale;

public class KfwTopologyBundle extends ListResourceBundle
    implements KfwIds, Versioned
{
    @Override
    public final Object[][] getContents()
    {
        // Returns the shared static table itself, so every instance serves identical entries.
        return contents;
    }

    @Override
    public final Object getVersion()
    {
        // Delegates to the static IntegerVersion built with 100, so all instances report the same
        // version.
        return version.getVersion();
    }

    @Override
    public final int compareVersion(Object other)
    {
        return version.compareVersion(other);
    }

    /**
     * Uses the BundleManager's current locale, which only takes effect if no bundle exists yet.
     */
    public static final Bundle getBundle()
    {
        return getBundle(BundleManager.getCurrentLocale());
    }

    public static final Bundle getBundle(Locale locale)
    {
        // The locale is read only here, so once the bundle exists, a later call with another
        // locale still gets the first one.
        if (bundle == null)
        {
            bundle = new Bundle(BUNDLE_ID, BUNDLE_NAME, locale);
            // Registration happens only together with creation, so the manager and singleton list
            // each receive a single Bundle.
            BundleManager.addBundle(bundle);
            SingletonManager.add(bundle);
        }
        return bundle;
    }

    private static final String C = "\nLicensed Materials - Property of Sample Vendor\n5724-C04\nCopyright Sample Vendor 2005, 2006 All Rights Reserved\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nSample Vendor.\n";
    /**
     * Identifier passed to the Bundle constructor alongside this class's name.
     */
    private static final String BUNDLE_ID = "kfwt";
    /**
     * Resolves to this class's own name.
     */
    private static final String BUNDLE_NAME = KfwTopologyBundle.class.getName();
    private static final IntegerVersion version = new IntegerVersion(100);
    /**
     * Each layout constant has a plain key and the same key with "_TEXT" appended, both mapping to
     * the same text. LABEL, LINK and RERUN have only the "_TEXT" form, the layer constants only
     * the plain key, and the last six rows use fixed string keys.
     */
    private static final Object contents[][] = {
        {
            TvGraphicLayout.BUS.getNlsKeyForName(), "Bus"
        }, {
            TvGraphicLayout.BUS.getNlsKeyForName() + "_TEXT", "Bus"
        }, {
            TvGraphicLayout.CIRC.getNlsKeyForName(), "Circular"
        }, {
            TvGraphicLayout.CIRC.getNlsKeyForName() + "_TEXT", "Circular"
        }, {
            TvGraphicLayout.GRID.getNlsKeyForName(), "Grid"
        }, {
            TvGraphicLayout.GRID.getNlsKeyForName() + "_TEXT", "Grid"
        }, {
            TvGraphicLayout.HIER.getNlsKeyForName(), "Hierarchical"
        }, {
            TvGraphicLayout.HIER.getNlsKeyForName() + "_TEXT", "Hierarchical"
        }, {
            TvGraphicLayout.MESH.getNlsKeyForName(), "Topological Mesh"
        }, {
            TvGraphicLayout.MESH.getNlsKeyForName() + "_TEXT", "Topological Mesh"
        }, {
            TvGraphicLayout.SPRING.getNlsKeyForName(), "Spring Embedder"
        }, {
            TvGraphicLayout.SPRING.getNlsKeyForName() + "_TEXT", "Spring Embedder"
        }, {
            TvGraphicLayout.TREE.getNlsKeyForName(), "Tree"
        }, {
            TvGraphicLayout.TREE.getNlsKeyForName() + "_TEXT", "Tree"
        }, {
            TvGraphicLayout.UNIFORM.getNlsKeyForName(), "Uniform Length Links"
        }, {
            TvGraphicLayout.UNIFORM.getNlsKeyForName() + "_TEXT", "Uniform Length Links"
        }, {
            TvGraphicLayout.LABEL.getNlsKeyForName() + "_TEXT", "Label"
        }, {
            TvGraphicLayout.LINK.getNlsKeyForName() + "_TEXT", "Link"
        }, {
            TvGraphicLayout.RERUN.getNlsKeyForName() + "_TEXT", "Re-run"
        }, {
            TvGraphicLayer.BG.getNlsKeyForName(), "Background"
        }, {
            TvGraphicLayer.LINK.getNlsKeyForName(), "Links"
        }, {
            TvGraphicLayer.LINK_LABELS.getNlsKeyForName(), "Link Labels"
        }, {
            TvGraphicLayer.NODE.getNlsKeyForName(), "Nodes"
        }, {
            TvGraphicLayer.NODE_LABELS.getNlsKeyForName(), "Node Labels"
        }, {
            TvGraphicLayer.TEXT_IMAGE.getNlsKeyForName(), "Text and Images"
        }, {
            TvGraphicLayer.FREE_TEXT.getNlsKeyForName(), "Free Text"
        }, {
            "com.ibm.ps.tv.res.name", "Name"
        }, {
            "com.ibm.ps.tv.ref.res.from", "From"
        }, {
            "com.ibm.ps.tv.ref.res.to", "To"
        }, {
            "com.ibm.ps.tv.res.rt", "Resource Type"
        }, {
            "com.ibm.ps.tv.res.stat", "Status"
        }, {
            "com.ibm.ps.tv.res.stat.ts", "Timestamp"
        }
    };
    /**
     * Null until the first getBundle call creates it.
     */
    private static Bundle bundle;
}

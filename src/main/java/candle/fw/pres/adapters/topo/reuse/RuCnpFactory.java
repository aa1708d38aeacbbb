/*
 * Creates ResourceGroup objects, either with just display text or with a name, a total string and
 * an icon looked up through ResMgr, and builds resource key strings by appending fixed suffixes to
 * a base key. makeResGroup hands off to addIcon, so both share one icon key scheme.
 */
package candle.fw.pres.adapters.topo.reuse;

import candle.fw.pres.ResMgr;
import candle.fw.pres.ResourceGroup;

import java.awt.Image;
import java.util.MissingResourceException;

import javax.swing.ImageIcon;

/**
 * Factory helpers for resource groups and resource keys.
 *        
 */
public final class RuCnpFactory
{
    private final static String IBMCopyright = "\nLicensed Materials - Property of Example Vendor\n5724-C04\nCopyright Example Vendor 2005, 2006 All Rights Reserved\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nExample Vendor.\n";

    public final static ResourceGroup makeSimpleResGroup( final String groupName)
    {
        final ResourceGroup group = new ResourceGroup();

        group.setText( groupName);

        return group;
    }

    public final static ResourceGroup makeResGroup( String groupName, String strTot, String baseName)
    {
        final ResourceGroup group = new ResourceGroup( groupName, strTot);

        // An empty size makes the lookup key the group name plus "_ICON", e.g. "HOSTS" gives
        // "HOSTS_ICON", and the icon is stored under the empty size.
        addIcon( group, groupName, "", baseName);

        return group;
    }

    /**
     * Add icon to the resource group if found.
     */
    public final static void addIcon( ResourceGroup group, String groupName, String size, String baseName)
    {
        try
        {
            // The size is appended as given, so "HOSTS" with "_S" looks up "HOSTS_ICON_S"; when
            // the image is null or missing, the group keeps no icon for that size.
            final Image icon = ResMgr.getImage( groupName + "_ICON" + size, baseName);
            if ( icon != null)
                group.setIcon( size, new ImageIcon( icon));
        }
        catch (MissingResourceException e)
        {
            e.printStackTrace();
        }
    }


    public final static String packageRef( final String pName, final String cName)
    {
        return (pName + '.' + cName);
    }

    public final static String keyImage1( final String key)
    {
        return (key + "_ICON" + "_S");
    }

    public final static String keyImage2( final String key)
    {
        return (key + "_ICON" + "_L");
    }

    public final static String keyText1( final String key)
    {
        // No underscore goes before TEXT, so "HOSTS" gives "HOSTSTEXT_S", while keyImage1 gives
        // "HOSTS_ICON_S".
        return (key + "TEXT" + "_S");
    }

    public final static String keyText2( final String key)
    {
        return (key + "TEXT" + "_L");
    }
}

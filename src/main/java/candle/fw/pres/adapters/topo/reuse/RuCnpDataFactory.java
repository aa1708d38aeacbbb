package candle.fw.pres.adapters.topo.reuse;

import candle.fw.pres.ThresholdMap;
import candle.fw.resources.KfwBundle;
import candle.fw.resources.KfwImageBundle;
import candle.kjr.util.Threshold;

import com.ibm.ps.reuse.data.RuColor;
import com.ibm.ps.reuse.data.RuFont;
import com.ibm.ps.reuse.data.RuMetaData;
import com.ibm.ps.reuse.text.RuEncode;
import com.ibm.ps.tv.api.ITvAdornmentRegionalLayout;
import com.ibm.ps.tv.api.ITvAppPropertyFields;
import com.ibm.ps.tv.api.ITvViewerPropertyFields;
import com.ibm.ps.tv.api.TvAdornmentLayoutFactory;
import com.ibm.ps.tv.api.TvAdornmentSet;
import com.ibm.ps.tv.api.TvFactory;
import com.ibm.ps.tv.api.TvListOfMetaData;
import com.ibm.ps.tv.api.TvStatus;
import com.ibm.ps.tv.api.TvStatusList;
import com.ibm.ps.tv.api.TvTSSFactory;
import com.ibm.ps.tv.plugins.topo.ResTypeNodeIcon;
import com.ibm.ps.tv.plugins.topo.TivoliNodeIcon;
import com.ibm.ps.tv.plugins.topo.TivoliStatusIcon;
import com.ibm.ps.tv.plugins.topo.TivoliTopologyRendererPlugin;

import java.awt.Color;
import java.awt.Font;
import java.awt.Image;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.ImageIcon;

/**
 * Builds the metadata, status lists and adornment sets for the topology view. All members are
 * static apart from the nested plugin class.
 */
public class RuCnpDataFactory implements ITvAppPropertyFields, ITvViewerPropertyFields
{
    private final static String IBMCopyright = "\nLicensed Materials - Property of Example Vendor\n5724-C04\nCopyright Example Vendor 2005, 2006 All Rights Reserved\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nExample Vendor.\n";

    private static String ONLINE_STATUS_NAME = null;
    private static String OFFLINE_STATUS_NAME = null;

    private static final int DEF_SIZE_NODE_TEXT = 10;
    private static final int DEF_SIZE_CONN_TEXT = 8;
    private static final int DEF_SIZE_LINK_TEXT = 8;
    private static final RuFont DEF_FONT_CONN_TEXT = new RuFont("Serif", Font.PLAIN,  DEF_SIZE_CONN_TEXT);
    private static final RuFont DEF_FONT_LINK_TEXT = new RuFont("Dialog", Font.PLAIN,  DEF_SIZE_LINK_TEXT);
    private static final RuFont DEF_FONT_NODE_TEXT = new RuFont("TimesRoman", Font.PLAIN,  DEF_SIZE_NODE_TEXT);
    private static final RuFont DEF_FONT_FIXED_TEXT = new RuFont("Serif", Font.BOLD,  18);
    private static final RuFont DEF_FONT_FREE_TEXT = new RuFont("Serif", Font.PLAIN,  12);

    /**
     * Icon size shared by the node status adornment and the link status adornment.
     */
    public final static short DIM_STATUS = 12;


    /**
     * Makes one TvStatus per threshold from ThresholdMap, in the map's enumeration order. An empty
     * map gives an empty list.
     */
    public static final TvStatusList getStatusList(RuMetaData meta)
    {
        TvStatusList statusList = new TvStatusList();
        Enumeration enums = ThresholdMap.thresholdElements();
        while(enums.hasMoreElements())
        {
            Threshold threshold = (Threshold)enums.nextElement();
            long s = threshold.severityLevel().longValue();
            // Severity 0 is the only level treated specially. It gets a fixed green background and
            // the gStatus icon, and it is hidden.
            boolean showB = (s == 0) ? true : false;
            String statusName = threshold.name();
            Color bg = threshold.backgroundColor();
            Color fg = threshold.foregroundColor();
            Image image_ = threshold.image();
            Image image = threshold.alternateImage();
            if (showB)
            {
                // Change background color e. g. from grey to green for online status
                bg = new Color( 0, 152, 56);
                image_ = image = KfwImageBundle.getBundle().getImage("topo.icon.gStatus");
            }
            // Default to black when the threshold has no foreground color
            if (fg == null)
            {
                fg = Color.black;
            }

            TvStatus status = new TvStatus(meta,
                                            s,
                                            new RuColor(bg),
                                            new RuColor(fg),
                                            statusName,
                                            statusName);
            // The severity, encoded as a string, becomes the status sort key.
            status.setSort(RuEncode.asString(s));

            // A threshold without a primary image gets no cached images. The alternate image is
            // never attached.
            if (image_ != null)
            {
                ImageIcon icon = new ImageIcon(image_);
                status.setCachedImage1( icon);
                status.setCachedImage2( icon);
            }

            // Severity 0 is hidden and every other severity is shown.
            status.getStatusAttributes().setShow(showB == false);

            statusList.add(status);
        }

        return statusList;
    }




    /**
     * Same list as getStatusList, minus the entries tagged "25" and "30", with severities 0 and 90
     * relabelled. Thresholds with severity 0 and 90 must exist, because the findStatus results are
     * used without a null check.
     */
    public static final TvStatusList getOnOfflineStatusList(RuMetaData meta)
    {
        TvStatusList statusList = getStatusList(meta);

        statusList.removeByTag(Integer.toString(25));
        statusList.removeByTag(Integer.toString(30));

        // Status 0 is displayed as online
        TvStatus status =  statusList.findStatus(0L);
        // Both the full and the short label get the same bundle text.
        String onlineText = KfwBundle.getBundle().getString("KFWf048");
        status.setFullNLSKey( onlineText);
        status.setShortNLSKey( onlineText);
        Image image = KfwImageBundle.getBundle().getImage("topo.icon.gStatus");
        ImageIcon icon = new ImageIcon( image);
        status.setCachedImage1( icon);
        status.setCachedImage2( icon);

        // Status 90 is displayed as offline
        status = statusList.findStatus( 90L);
        String offlineText = KfwBundle.getBundle().getString("KFWf049");
        status.setFullNLSKey( offlineText);
        status.setShortNLSKey( offlineText);

        return statusList;
    }



    /**
     * Starts from the framework's viewer defaults and overrides labelling, fonts and colors. Auto
     * labels are on and status-colored labels are off.
     */
    private static final RuMetaData getViewerPropertiesMetaData()
    {
        RuMetaData vMeta = TvFactory.makeViewerPropertiesMetaData();

        ((RuMetaData.BOOL) vMeta.getFieldDefinition("layout.autoLabel")).setDefaultValue(true);
        ((RuMetaData.BOOL) vMeta.getFieldDefinition("status.colored.labels")).setDefaultValue(false);

        ((RuMetaData.FONT) vMeta.getFieldDefinition( "f.text.conn")).setDefaultValue(DEF_FONT_CONN_TEXT);
        ((RuMetaData.FONT) vMeta.getFieldDefinition( "f.text.fixed")).setDefaultValue( DEF_FONT_FIXED_TEXT);
        ((RuMetaData.FONT) vMeta.getFieldDefinition( "f.text.free")).setDefaultValue( DEF_FONT_FREE_TEXT);
        ((RuMetaData.FONT) vMeta.getFieldDefinition( "f.text.link")).setDefaultValue( DEF_FONT_LINK_TEXT);
        ((RuMetaData.FONT) vMeta.getFieldDefinition( "f.text.node")).setDefaultValue( DEF_FONT_NODE_TEXT);

        ((RuMetaData.COLOR) vMeta.getFieldDefinition( "c.sel.bg")).setDefaultValue( new RuColor(170, 170, 255));
        ((RuMetaData.COLOR) vMeta.getFieldDefinition( "c.sel.fg")).setDefaultValue( new RuColor( Color.black));
        ((RuMetaData.COLOR) vMeta.getFieldDefinition( "bkg.color")).setDefaultValue( new RuColor( Color.white));

        return vMeta;

    }

    /**
     * Overview selection and overview background color default to on. The topology plugin default
     * points at the nested TepTopologyPlugin.
     */
    private static final RuMetaData getAppPropertiesMetaData()
    {
        RuMetaData aMeta = TvFactory.makeAppPropertiesMetaData();

        ((RuMetaData.BOOL) aMeta.getFieldDefinition( "overview.selection")).setDefaultValue( true);

        ((RuMetaData.BOOL) aMeta.getFieldDefinition( "overview.bgColor")).setDefaultValue( true);

        /**
         * The topology plugin is this factory's own plugin class.
         */
        RuMetaData.PLUGIN tp = (RuMetaData.PLUGIN) aMeta.getFieldDefinition( "plugin.topology");
        // A nested class name uses '$', so this yields
        // "class=candle.fw.pres.adapters.topo.reuse.RuCnpDataFactory$TepTopologyPlugin;".
        tp.setDefaultString(   "class="
                                + TepTopologyPlugin.class.getName()
                                + ";");

       return aMeta;
    }

    /**
     * Renderer plugin that builds its adornment sets on first request and returns the same lists
     * afterwards. Node sets are built visible, without honoring the status show state.
     */
    public static class TepTopologyPlugin extends TivoliTopologyRendererPlugin
    {
        public TepTopologyPlugin()
        {
            super();
        }

        /**
         * Both lists are null until their getter is first called. The lazy set-up is not
         * synchronized.
         */
        private List nodeSets_;
        private List linkSets_;

        public List getNodeAdornmentSets()
        {
            // Create list of node adornments just once
            if (nodeSets_ == null)
                nodeSets_ = RuCnpDataFactory.getNodeAdornmentSets( true);

            return nodeSets_;
        }




        public List getLinkAdornmentSets()
        {
            // Create list of link adornments just once
            if (linkSets_ == null)
                linkSets_ = RuCnpDataFactory.getLinkAdornmentSets();

            return linkSets_;
        }

    }

    /**
     * Standard resource metadata plus six fields: affinity, IP address, host name, product code,
     * product data and managed system name.
     */
    private static final RuMetaData getResMetaData()
    {
        RuMetaData rMeta = TvFactory.makeResMetaData();

        rMeta.add( standardAffinityField());

        rMeta.add( standardIPAddressField());

        rMeta.add( standardHostNameField());

        rMeta.add( standardProductCodeField());
        rMeta.add( standardProductDataField());

        rMeta.add( standardManagedSystemField());

        return rMeta;
    }

    /**
     * The app, res and viewer entries are replaced first, so TvTSSFactory.updateMetaData works on
     * the customised metadata and not the standard ones.
     */
    public static final TvListOfMetaData listOfMetaData()
    {
        TvListOfMetaData lmeta = TvFactory.makeListOfStandardMetaData();

        lmeta.replaceMetaData("app", getAppPropertiesMetaData());
        lmeta.replaceMetaData( "res", getResMetaData());
        lmeta.replaceMetaData( "viewer", getViewerPropertiesMetaData());

        TvTSSFactory.updateMetaData( lmeta);

        return lmeta;
    }

    /**
     * Returns a read-only {@link RuMetaData.AField} string field for the affinity.
     *
     * @return      Field used to store all affinity values for a node     
     */
    private static final RuMetaData.AField standardAffinityField()
    {
        return new RuMetaData.STRING("-1032", 1, 64, "-?-", false); // Affinity
    }

    /**
     * Returns a read-only {@link RuMetaData.AField} string field for the IP address.
     *
     * @return      Field used to store IP address
     */
    private static final RuMetaData.AField standardIPAddressField()
    {
        return new RuMetaData.STRING("-1070", 1, 256, "-?-", false); // IP Address
    }

    /**
     * Returns a read-only {@link RuMetaData.AField} string field for the host name.
     *
     * @return      Field used to store the host name of a node
     */
    private static final RuMetaData.AField standardHostNameField()
    {
        return new RuMetaData.STRING("-1071", 1, 256, "-?-", false); // Hostname
    }

    /**
     * Returns a read-only {@link RuMetaData.AField} string field for the product code.
     *
     * @return      Field used to store the product code of a node
     */
    private static final RuMetaData.AField standardProductCodeField()
    {
        return new RuMetaData.STRING("-1077", 1, 32, "-?-", false); // Product Code
    }

    /**
     * Product specific data.
     */
    private static final RuMetaData.AField standardProductDataField()
    {
        return new RuMetaData.OBJ("-1012");
    }

    /**
     * Returns a read-only {@link RuMetaData.AField} string field for the managed system name.
     *
     * @return      Field used to store the managed system name of a node
     */
    private static final RuMetaData.AField standardManagedSystemField()
    {
        return new RuMetaData.STRING("-1073", 1, 256, "-?-", false); // Extended Name(Managed System Name)
    }



    /**
     * Create list of all node adornments, without honoring the status show state.
     * @param adornmentsVisible Flag to show/hide the adornments.
     * @return the adornment list
     */
    public static final List getNodeAdornmentSets(boolean adornmentsVisible)
    {
        return getNodeAdornmentSets(adornmentsVisible, false);
    }

    /**
     * Create list of all node adornments
     * @param adornmentsVisible Flag to show/hide the adornments.
     * @param honorStatusSlot if true, the node icon honors the status show state
     * @return the adornment list
     */
    public static final List getNodeAdornmentSets(boolean adornmentsVisible, boolean honorStatusSlot)
    {
        // Create list of adornment sets
        List adornmentSets = new ArrayList();

        // Each call builds a new layout and set, so callers never share adornment instances.
        TvAdornmentSet set = new TvAdornmentSet( TvAdornmentLayoutFactory.getRegionalLayout());

        // Create adornments and add them to a regional adornment layout
        if (adornmentsVisible)
        {
        set.addAdornment( new TivoliNodeIcon((short) -7).setHonorStatusShowState( honorStatusSlot),
                        ITvAdornmentRegionalLayout.CENTER);
        set.addAdornment( new TivoliStatusIcon(DIM_STATUS),
                        ITvAdornmentRegionalLayout.NW);
        }
        else
        {
            set.addAdornment( new ResTypeNodeIcon( (short) -7),
                                ITvAdornmentRegionalLayout.CENTER);
        }


        adornmentSets.add(set);

        return adornmentSets;
    }


    /**
     * Create list of all link adornments
     * @return the adornment list
     */
    public static final List getLinkAdornmentSets()
    {
        // Create list of adornment sets
        List adornmentSets = new ArrayList();

        final TvAdornmentSet set = new TvAdornmentSet( TvAdornmentLayoutFactory.getRegionalLayout());

        // Create adornments and add them to a regional adornment layout
        set.addAdornment( new TivoliStatusIcon( DIM_STATUS),
                        ITvAdornmentRegionalLayout.CENTER);

        adornmentSets.add(set);

        return adornmentSets;
    }

}

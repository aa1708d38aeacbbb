package candle.fw.pres.adapters.topo;

import candle.fw.model.PropertySet;

import java.util.Date;

/**
 * Describes the context of a topology base product.
 */
public class TopologyViewContext extends PropertySet {
    private final static String C =
        "\nLicensed Materials - Property of Example\n5724-C04\n"
        + "Copyright Example Corp. 2005, 2006 All Rights Reserved\n"
        + "US Government Users Restricted Rights - Use, duplication or\n"
        + "disclosure restricted by GSA ADP Schedule Contract with\n"
        + "Example Corp.\n";
    /**
     * Property keys for flags stored in this context alongside the numeric view property keys.
     */
    public final static String MARK_WS_CHANGED = "tvcWsChanged";
    public final static String NAVIGATION_INITIATED = "tvcNavInit";
    /**
     * A fixed serialVersionUID keeps serialized contexts readable while the class shape stays
     * compatible.
     */
    static final long serialVersionUID = 1088032511376770449L;


    /**
     * Gets the name property of the view.
     * 
     * @return The name value
     */
    public final String getName() {
        // Returns null while no name is set. TopologyPreviewContent reads the same key through the
        // adapter.
        return (String)getProperty("-1022");
    }  /* getName */


    /**
     * Sets the name property of the view.
     * 
     * @param in_name The new name value
     * @return This
     */
    public final TopologyViewContext setName(String in_name) {
        putProperty("-1022", in_name);
        return this;
    }  /* setName */


    /**
     * Gets the date property of the view.
     * 
     * @return The date value
     */
    public final Date getDate() {
        // Returns null while no date is set.
        return (Date)getProperty("-1040");
    }  /* getDate */


    /**
     * Sets the date property of the view.
     * 
     * @param in_date The new date value
     * @return This
     */
    public final TopologyViewContext setDate(Date in_date) {
        putProperty("-1040", in_date);
        return this;
    }  /* setDate */


    /**
     * Gets the default property of the view.
     * 
     * @return The default value
     */
    public final boolean isDefault() {
        // Reads false when the property is absent; the setter stores only the Boolean constants.
        return ((Boolean)getProperty("-3006", Boolean.FALSE)).booleanValue();
    }  /* isDefault */


    /**
     * Sets the default property of the view.
     * 
     * @param in_default The new default value
     * @return This
     */
    public final TopologyViewContext setDefault(boolean in_default) {
        putProperty("-3006", in_default? Boolean.TRUE: Boolean.FALSE);
        return this;
    }  /* setDefault */


    /**
     * Gets the associated navigation initiated flag.
     * 
     * @return The navInitiated value
     */
    public final boolean wasNavigationInitiated() {
        // Reads false until the flag has been set.
        return ((Boolean)getProperty(NAVIGATION_INITIATED, Boolean.FALSE)).booleanValue();
    }  /* wasNavigationInitiated */


    /**
     * Sets the associated navigation initiated flag.
     * 
     * @param in_navInitiated The new navInitiated value
     * @return This
     */
    public final TopologyViewContext setNavigationInitiated(boolean in_navInitiated) {
        putProperty(NAVIGATION_INITIATED, in_navInitiated? Boolean.TRUE: Boolean.FALSE);
        return this;
    }  /* setNavigationInitiated */

}  /* class TopologyViewContext */

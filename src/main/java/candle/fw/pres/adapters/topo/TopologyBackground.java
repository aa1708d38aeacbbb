package candle.fw.pres.adapters.topo;

import candle.fw.pres.adapters.TopologyAdapter;

/**
 * Defines a background of the topology view.  Backgrounds have limited properties such as
 * the object type to which it applies.
 * 
 * There is no namespace restriction for a background.
 * @see TopologyObject
 * @see ATopologyObject
 */
public class TopologyBackground extends ATopologyObject {

    private static final String C = "\nLicensed Materials - Property of IBM\n5724-C04\n" +
    "Copyright IBM Corp. 2005, 2006 All Rights Reserved\n" +
    "US Government Users Restricted Rights - Use, duplication or\n" +
    "disclosure restricted by GSA ADP Schedule Contract with\n" +
    "IBM Corp.\n";

    /**
     * Construction.
     * @param generator (TopologyAdapter) that created this
     */
    public TopologyBackground(TopologyAdapter generator) {
        //Use the reserved qualifier for any background to give it a non-null id.
        super.putProperty(generator.getUniqueIdProperty(), "-?-");
        // The background type is stored under "-1021", the key getType reads.
        // generator.getProduct() must not be null here.
        super.putProperty( "-1021", generator.getProduct().getViewBackgroundTypeID(generator) );
    }

    /**
     * Get the background type.
     * 
     * @return (String) the type
     * @see TopologyBasedProduct#getViewBackgroundTypeID
     */
    public final String getType() {
        // This gives whatever the constructor stored. Anything other than a String put under
        // "-1021" makes the cast in ATopologyObject.getProperty fail.
        return getProperty("-1021");
    }
}

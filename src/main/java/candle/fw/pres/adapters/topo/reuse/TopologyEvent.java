/*
 * Carries a topology event as an AbstractEvent whose only payload is a public PBasedTable field;
 * it starts as null and is filled in directly by the code that creates the event.
 */
package candle.fw.pres.adapters.topo.reuse;

import candle.fw.model.AbstractEvent;
import candle.fw.model.PBasedTable;

/**
 * A topology event.
 *
 */
public class TopologyEvent implements AbstractEvent
{

    private final static String IBMCopyright = "\nLicensed Materials - Property of Example Vendor\n5724-C04\nCopyright Example Vendor 2005, 2006 All Rights Reserved\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nExample Vendor.\n";

    /**
     * Hold event data for a topology event.
     */
    public PBasedTable eventData = null;
}

package candle.fw.pres.adapters.topo.toolbar;

import candle.fw.pres.ActionAdapter;

import javax.swing.ImageIcon;

/**
 * A filter button, a special action that is a toggle button.
 *
 */
public class FilterButton extends ActionAdapter
{
    public FilterButton(String             resourceGroup_S_Key
            ,ImageIcon          Icon
            ,long               statusValue
            )
    {
        super(null
             ,10000
             ,resourceGroup_S_Key
             ,Icon
             );

        // The group matches this value against the find criteria and writes it into the saved
        // filter state.
        statusValue_ = statusValue;
    }


    /**
     * Get the status value that this filter button matches.
     */
    public final long getStatusValue()
    {
        return statusValue_;
    }

    //=========================================================
    //=========================================================
    // Internals
    //=========================================================
    //=========================================================

    private long statusValue_;
}

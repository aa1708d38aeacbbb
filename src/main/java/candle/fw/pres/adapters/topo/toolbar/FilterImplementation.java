package candle.fw.pres.adapters.topo.toolbar;

import candle.fw.pres.adapters.TopologyAdapter;

import com.ibm.ps.reuse.gen.IRuHouseKeeping;
import com.ibm.ps.tv.api.cmd.ATvCmd;
import com.ibm.ps.tv.api.cmd.ATvCmdWithCommonProcessing;
import com.ibm.ps.tv.api.cmd.TvAnyDeselectAll;
import com.ibm.ps.tv.api.cmd.TvAnyFind;
import com.ibm.ps.tv.api.cmd.TvAnyInvertSelection;
import com.ibm.ps.tv.api.cmd.TvAnySelectVCL;
import com.ibm.ps.tv.api.cmd.TvCmdData;
import com.ibm.ps.tv.api.cmd.TvCmdSequence;
import com.ibm.ps.tv.api.cmd.TvGraphicHideSelected;
import com.ibm.ps.tv.api.cmd.TvGraphicUnhideAll;
import com.ibm.ps.tv.api.cmd.TvStatusFindCriteria;

/**
 * Manages the actions that correspond with the user starting,
 * progressing (clicking filter buttons) and stopping (un-clicking
 * filter buttons).
 *
 * <br>
 * Client modifiable, thus part of the UI context.
 * <br>
 *
 * @see FilterButton
 * @see FilterButtonGroup
 */
public class FilterImplementation implements IRuHouseKeeping
{
    public FilterImplementation()
    {
        // Defaults to the basic hide.
        this(true);
    }


    public FilterImplementation(boolean useBasicHide)
    {
        useBasicHide_  = useBasicHide;
    }


    /**
     * Returns true if the basic hide is used, true is default.
     *
     * <p>
     * Both the unhide-all and the hide commands apply this setting.
     */
    public final boolean useBasicHide() { return useBasicHide_; }
    private final boolean useBasicHide_;


    //---------------------------------------------------------
    public void  objectHouseKeeping() {}



    /**
     * Called when no filter buttons are pressed.
     *
     * Default: unhide all, deselect all, update the status line.
     */
    protected TvCmdSequence implementationWhenNonePressed(TopologyAdapter topo)
    {
        TvCmdSequence runAll = new TvCmdSequence("graphic");
        // Unhide comes first, so members hidden by the last filter return. The status line update
        // is last, so it reflects the final view.
        runAll.add(makeUnhideCommand())
                                    .add(new TvAnyDeselectAll())
                                    .add(makeUpdateStatusLineCommand(topo));

        return runAll;
    }



    /**
     * Called when filter buttons are currently pressed, so
     * remove existing matches (by an unhide-all), then find
     * the members matching the criteria, invert the selection
     * and hide it.
     *
     * Default: unhide all, deselect all, find, select VCL, invert,
     * hide, deselect all.
     */
    protected TvCmdSequence implementationWhenSomePressed(TopologyAdapter topo, TvStatusFindCriteria sfc)
    {
        TvCmdSequence state1 = new TvCmdSequence("graphic");

        // Order matters. Unhide clears the previous filter. Find selects the matches, and
        // inversion leaves the non-matching members selected. Those are hidden, and the final
        // deselect leaves nothing selected.
        state1.add(makeUnhideCommand())
              .add(new TvAnyDeselectAll())
              .add(new TvAnyFind(sfc, null, null))
              .add(new TvAnySelectVCL())
              .add(new TvAnyInvertSelection())
              .add(makeHideCommand())
              .add(new TvAnyDeselectAll());

        return state1;
    }


    //=========================================================
    //=========================================================
    // Internals
    //=========================================================
    //=========================================================

    protected final TvGraphicUnhideAll makeUnhideCommand()
    {
        // The two flags are always opposite: exactly one of them is true.
        return new TvGraphicUnhideAll(useBasicHide()
                                    ,!useBasicHide());
    }


    protected final TvGraphicHideSelected makeHideCommand()
    {
        // The first argument is always true; only the second follows the basic hide setting.
        return new TvGraphicHideSelected(true, useBasicHide());
    }


    protected final ATvCmd makeUpdateStatusLineCommand(TopologyAdapter topo)
    {
        return new UpdateStatusLine(topo);
    }


    private static class UpdateStatusLine extends ATvCmdWithCommonProcessing
    {
        private final TopologyAdapter topo_;

        UpdateStatusLine(TopologyAdapter topo)
        {
            super(ATvCmd.SM_ALL);
            topo_ = topo;
        }

        public void  commonProcessing(TvCmdData cmdData)
        {
            // Refreshes the topology's status line after the preceding commands.
            topo_.updateStatusLine();
        }
    }




    //=========================================================
    //=========================================================
    //=========================================================
    //=========================================================

    public final static String UI_CONTEXT_KEY = FilterImplementation.class.getName();
}

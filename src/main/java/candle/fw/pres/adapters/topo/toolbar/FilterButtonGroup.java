/*
 * Groups filter toggle buttons and acts as the item listener on each button's toggle component.
 * addToGroup stores a button and places it on the topology's toolbar; after any selection change,
 * itemStateChanged builds status find criteria from every selected button and asks the UI
 * context's FilterImplementation for a command sequence, which it runs on the viewer.
 * saveFilterState and applyFilterState convert the set of pressed buttons to a space-separated
 * string of status values and back. objectHouseKeeping removes the listener and empties the list
 * before a new set of buttons is added.
 */
package candle.fw.pres.adapters.topo.toolbar;

import candle.fw.pres.adapters.TopologyAdapter;

import com.ibm.ps.reuse.gen.IRuHouseKeeping;
import com.ibm.ps.tv.api.cmd.TvCmdSequence;
import com.ibm.ps.tv.api.cmd.TvStatusFindCriteria;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.swing.JToggleButton;

/**
 * The set of FilterButton(s).
 *
 */
public final class FilterButtonGroup extends ArrayList implements ItemListener, IRuHouseKeeping
{
    public FilterButtonGroup(TopologyAdapter topology)
    {
        adapter_  = topology;
    }


    public void  objectHouseKeeping()
    {
        {
            Iterator       each = iterator();
            FilterButton   next = null;
            JToggleButton  button = null;

        for (; each.hasNext() ;)
        {
            next   = (FilterButton)each.next();
            // A button may not have a toggle component yet; such entries are skipped instead of
            // having a listener removed.
            button = ((JToggleButton)next.getComponent());

            if (button != null)
            {
                // Once detached, old buttons no longer trigger filter commands through this group
                // after it is cleared.
                button.removeItemListener(this);
            }
        }}

        clear();
    }


    public final void  addToGroup(FilterButton filter)
    {
        /* Add to internal collection */
        add(filter);

        // addAction with true returns the toggle component; registering here makes every press or
        // release of the button call itemStateChanged.
        adapter_.getToolBarAdapter().addAction(filter, true)
                                    .addItemListener(this);
    }



    //=========================================================
    /**
     * When clicked we add explicit filter definitions, when
     * no buttons are clicked, we unfilter (unhide all members).
     */
    public final void  itemStateChanged(ItemEvent e)
    {
        TvStatusFindCriteria sfc = new TvStatusFindCriteria();

        Iterator       each   = iterator();
        FilterButton   next   = null;
        JToggleButton  button = null;

        for (; each.hasNext() ;)
        {
            next   = (FilterButton)each.next();
            button =  (JToggleButton)next.getComponent();

            if (button.isSelected())
            {
                // Each pressed button adds its status value; with both buttons from CommonUI
                // pressed, the criteria hold 90 and 30 and the count is 2.
                sfc.findThisStatus(next.getStatusValue());
            }
        }

        FilterImplementation impl =
            adapter_.getTopologyUIContext().getFilterImplementation();

        TvCmdSequence cmds = null;

        // A count of zero means no button is pressed, so the unfilter sequence is requested
        // instead of a find.
        if (sfc.getFindThisStatusCount() == 0)
        {
            cmds = impl.implementationWhenNonePressed(adapter_);
        }
        else
        {
            cmds = impl.implementationWhenSomePressed(adapter_, sfc);
        }

        // A FilterImplementation may return null, in which case no command is sent to the viewer.
        if (cmds != null)
        {
            adapter_.getViewer().executeCmd(cmds);
        }
    }



    //---------------------------------------------------------
    /**
     * Save the current state as the space separated status values
     * of the selected filter buttons. This value should be supplied
     * to applyFilterState to restore the state.
     *
     * @see #applyFilterState(String)
     */
    public final String  saveFilterState()
    {
        StringBuffer   buff   = new StringBuffer();

        Iterator       each   = iterator();
        FilterButton   next   = null;
        JToggleButton  button = null;

        for (; each.hasNext() ;)
        {
            next   = (FilterButton)each.next();
            button = ((JToggleButton)next.getComponent());

            if (button != null && button.isSelected())
            {
                // Every value is followed by a space, e.g. "90 30 "; when no button is pressed the
                // result is the empty string.
                buff.append(next.getStatusValue())
                    .append(' ');
            }
        }

        return buff.toString();
    }


    //---------------------------------------------------------
    /**
     * The inverse of the save routine. This will restore the states.
     *
     * @see #saveFilterState()
     */
    public final void  applyFilterState(String toUpdateToHave)
    {
        StringTokenizer tknzer = new StringTokenizer(toUpdateToHave);
        // The Properties object serves only as a set of tokens, so repeated values in the string
        // count once.
        Properties      props  = new Properties();

        for (; tknzer.hasMoreTokens() ;)
        {
            String tok = tknzer.nextToken();
            props.setProperty(tok, tok);
        }


        Iterator       each   = iterator();
        FilterButton   next   = null;
        JToggleButton  button = null;

        for (; each.hasNext() ;)
        {
            next   = (FilterButton)each.next();
            button = ((JToggleButton)next.getComponent());

            if (button == null)
            {
                continue;
            }

            // Clearing first means a button left out of the string ends up unpressed whatever its
            // state was before; when this changes the state, the item event fires and the filters
            // are recomputed.
            button.setSelected(false);

            String sValue = String.valueOf(next.getStatusValue());
            // The match is on the decimal string, so the token "90" matches status 90 but "090"
            // does not.
            if (props.containsKey(sValue))
            {
                // doClick, not setSelected(true), so the button behaves as if pressed by the user
                // and the item event reapplies the filter.
                button.doClick();
            }
        }
    }


    //---------------------------------------------------------
    /**
     * De-press any engaged filter buttons.
     */
    public final void  resetAllFilters()
    {
        Iterator       each   = iterator();
        FilterButton   next   = null;

        for (; each.hasNext() ;)
        {
            // Each button that was pressed fires an item event when cleared, so the filter is
            // recomputed and, once none remain pressed, the none-pressed sequence runs.
            next = (FilterButton)each.next();

            ((JToggleButton)next.getComponent()).setSelected(false);
        }
    }







    //=========================================================
    //=========================================================
    //=========================================================
    //=========================================================
    private TopologyAdapter adapter_;

    /**
     * The class name is used as the key for this group in the UI context.
     */
    public final static String UI_CONTEXT_KEY = FilterButtonGroup.class.getName();
}

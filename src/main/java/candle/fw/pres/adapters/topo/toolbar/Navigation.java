package candle.fw.pres.adapters.topo.toolbar;

import candle.fw.pres.Navigator;
import candle.fw.pres.ResourceGroup;
import candle.fw.pres.adapters.ToolBarAdapter;
import candle.fw.pres.adapters.TopologyAdapter;
import candle.fw.pres.adapters.topo.TopologyCache;
import candle.fw.pres.adapters.topo.TopologyViewContext;
import candle.fw.pres.adapters.topo.tv.TvActionAdapter;
import candle.kjr.swing.ScrollablePopupMenu;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.entryOf;

import com.ibm.ps.reuse.gen.IRuHouseKeeping;
import com.ibm.ps.reuse.ras.RuRasUtil;
import com.ibm.ps.tv.api.cmd.ATvCmd;
import com.ibm.ps.tv.api.cmd.ATvCmdWithCommonProcessing;
import com.ibm.ps.tv.api.cmd.TvCmdData;
import com.objectspace.jgl.BidirectionalIterator;
import com.objectspace.jgl.DList;
import com.objectspace.jgl.ForwardIterator;
import com.objectspace.jgl.Sequence;
import com.objectspace.jgl.Stack;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

/**
 * Performs the following functions:
 * <p>
 * Populates the topology's toolbar with the back and forward navigation commands.
 * <p>
 * Records the back and forward navigation history, bounded by the configured maximum history depth.
 */
public class Navigation
    implements IRuHouseKeeping
{
    private static final String LICENSE = "\nLicensed Materials - Property of Example Vendor\n5724-C04\nCopyright Example Vendor 2005, 2006 All Rights Reserved\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nExample Vendor.\n";
    private static final Unit unit = new Unit(RuRasUtil.classOf(Navigation.class),RuRasUtil.packageOf(Navigation.class),"1.4");

    /**
     * The management context unique key.
     */
    public static final String UI_CONTEXT_KEY = Navigation.class.getName();

    /**
     * The componentName of backward navigation arrow toolbar component.
     */
    private final static String NAME_BACKWARD = UI_CONTEXT_KEY + "_back";

    /**
     * Name of the component which pops up the list of back views.
     */
    private final static String NAME_BACKWARD_LIST = UI_CONTEXT_KEY + "_backList";

    /**
     * The componentName of Forward navigation arrow toolbar component.
     */
    private final static String NAME_FORWARD = UI_CONTEXT_KEY + "_forw";

    /**
     * Name of the component which pops up the list of forward views.
     */
    private final static String NAME_FORWARD_LIST = UI_CONTEXT_KEY + "_forwList";

    private static final String CACHE_KEY_BACKWARD = "nav.backward";
    private static final String CACHE_KEY_FORWARD = "nav.forward";

    private transient TopologyAdapter adapter_;

    /**
     * Maximum history size. This is the maximum number of history items stored in the back or forward history.
     */
    private transient int maxHistoryDepth = Navigator.getConfiguredMaximumHistoryDepth();

    /**
     * The list of views the user can return to with the "back" action.
     */
    private transient Stack backHistory = new Stack(new DList());

    /**
     * The list of views which the user previously viewed by navigating back.
     */
    private transient Stack forwardHistory = new Stack(new DList());

    private transient ScrollablePopupMenu historyPopup;
    private transient HistorySelectionListener historyListener;

    public Navigation(TopologyAdapter adapter)
    {
        final Function trace = unit.entry(entryOf.Public,RuRasUtil.classOf(Navigation.class));

        this.adapter_ = adapter;

        trace.exit();
    }

    /**
     * Adds the back and forward navigation commands to the topology's toolbar.
     */
    public final void contributeToToolbar()
    {
        final Function trace = unit.entry(entryOf.Public,"contributeToToolbar");

        // Allocate all commands and add them to the toolbar.

        ToolBarAdapter toolbar = getToolBarAdapter();

        // Add the backward command.

        toolbar.addAction(new TvActionAdapter(new ResourceGroup("BACK_ARROW"),new ATvCmdWithCommonProcessing(ATvCmd.SM_ANY_VIEWER)
        {
            public void commonProcessing(TvCmdData cmd)
            {
                goBackward();
            }
        },adapter_)).setName(NAME_BACKWARD);

        // Add the backward command list.

        toolbar.addAction(new TvActionAdapter(new ResourceGroup("BACK_LIST"),new ATvCmdWithCommonProcessing(ATvCmd.SM_ANY_VIEWER)
        {
            public void commonProcessing(TvCmdData cmd)
            {
                showBackHistory();
            }
        },adapter_)).setName(NAME_BACKWARD_LIST);

        // Add the forward command.

        toolbar.addAction(new TvActionAdapter(new ResourceGroup("FWD_ARROW"),new ATvCmdWithCommonProcessing(ATvCmd.SM_ANY_VIEWER)
        {
            public void commonProcessing(TvCmdData cmd)
            {
                goForward();
            }
        },adapter_)).setName(NAME_FORWARD);

        // Add the forward command list.

        toolbar.addAction(new TvActionAdapter(new ResourceGroup("FWD_LIST"),new ATvCmdWithCommonProcessing(ATvCmd.SM_ANY_VIEWER)
        {
            public void commonProcessing(TvCmdData cmd)
            {
                showForwardHistory();
            }
        },adapter_)).setName(NAME_FORWARD_LIST);

        // Synchronize the enablement of the commands.

        updateUIEnablement();

        trace.exit();
    }

    private ToolBarAdapter getToolBarAdapter()
    {
        return adapter_.getToolBarAdapter();
    }

    /**
     * Goes back one level in navigation.
     */
    final void goBackward()
    {
        final Function trace = unit.entry(entryOf.Private,"goBack()");

        selectHistory(backHistory,forwardHistory);

        trace.exit();
    }


    /**
     * Goes forward one level in navigation.
     */
    final void goForward()
    {
        final Function trace = unit.entry(entryOf.Private,"goForward()");

        selectHistory(forwardHistory,backHistory);

        trace.exit();
    }

    /**
     * Displays the back history popup list.
     */
    final void showBackHistory()
    {
        final Function trace = unit.entry(entryOf.Private,"showBackHistory()");

        showHistory(backHistory,ToolBarUtil.findToolbarComponentByName(adapter_,NAME_BACKWARD));

        trace.exit();
    }

    /**
     * Displays the forward history popup list.
     */
    final void showForwardHistory()
    {
        final Function trace = unit.entry(entryOf.Private,"showForwardHistory(Component,Point)");

        showHistory(forwardHistory,ToolBarUtil.findToolbarComponentByName(adapter_,NAME_FORWARD));

        trace.exit();
    }

    /**
     * Pushes the current view onto pushStack unless pushStack is null, then pops popStack and
     * shows that view. popStack must hold at least one entry. The toolbar commands are enabled
     * only while their stack is non-empty.
     */
    private void selectHistory(Stack popStack, Stack pushStack)
    {
        final Function trace = unit.entry(entryOf.Private,"selectHistory(Stack,Stack)");

        if (pushStack!=null)
            pushHistory(adapter_.getTopologyViewContext(),pushStack);

        // Get the bookmark which [hopefully] hasn't changed.

        TopologyViewContext context = (TopologyViewContext) popStack.pop();

        context.setNavigationInitiated(true);
        adapter_.initiateViewContentPopulation(context);

        // Update the state.

        updateUIEnablement();

        trace.exit();
    }

    private final Frame getFrame()
    {
        Component component = (Component) adapter_.getComponent();

        // Find the frame which contains the topology component.

        Frame frame = null;

        try
        {
            // Any exception during the ancestor lookup is ignored, and null is returned.
            frame = (Frame) SwingUtilities.getAncestorOfClass(Frame.class,component);
        }
        catch (Exception ex){}
        return frame;
    }

    /**
     * Builds the popup list newest first, starting past the last element and stepping back before
     * each read. The do-while reads at least one element, so the stack must not be empty. Each
     * item's index counts from the bottom: with 3 entries the items get indices 2, 1, 0.
     */
    private void showHistory(Stack stack, Component component)
    {
        final Function trace = unit.entry(entryOf.Private,"showHistory(Stack,Component,Point)");

        // Lazy instantiation of history popup menu (scrollpane menu).

        if (historyPopup!=null)
        {
            // Remove all items.

            historyPopup.removeAll();
        }
        else
        {
            // The popup and its listener are created once and reused on later calls. If no Frame
            // ancestor is found, the frame passed here is null.
            Frame ancestor = getFrame();

            historyPopup = new ScrollablePopupMenu(ancestor);
            historyListener = new HistorySelectionListener();
        }

        // Load the history popup list based upon the current history stack.

        int historySize = stack.size();
        // The visible row count is capped by the default depth rather than the configured depth.
        // For example, 3 entries with a default of 10 show 3 rows.
        int visibleElementCount = Navigator.getDefaultMaximumHistoryDepth();

        historyPopup.setVisibleElementCount(Math.min(historySize,visibleElementCount));

        // Add all the items of navigation to the history.

        BidirectionalIterator iterator = (BidirectionalIterator) stack.finish();

        do
        {
            // Index backward into the stack container and put each topology view on the history menu.

            iterator.retreat();

            String name = ((TopologyViewContext) iterator.get()).getName();

            // Create the navigation list item and add to the popup.

            historyPopup.add(new HistoryPopupItem(this,name,TopologyAdapter.getTopologyIcon(),historySize-1,stack,(stack==backHistory?forwardHistory:backHistory),historyListener));
        }
        while(--historySize>0);

        int x = 0;
        // Places the popup at the bottom-left corner of the toolbar component.
        int y = component.getHeight()+0;

        // Show the navigation popup/scroll menu below the component.

        historyPopup.show(component,x,y);

        trace.exit();
    }


    /**
     * Add the specified TopologyViewContext to the back history.
     *
     * @param context The TopologyViewContext to add to this navigation history.
     */
    public void addToHistory(TopologyViewContext context)
    {
        final Function trace = unit.entry(entryOf.Public,"addToBackHistory()");

        // Clear the forward history.

        forwardHistory.clear();

        // Always add the context to the "back" history.

        pushHistory(context,backHistory);
        trace.exit();
    }


    /**
     * De-allocates the resources consumed by the navigation history used for user navigation.
     */
    public void objectHouseKeeping()
    {
        final Function trace = unit.entry(entryOf.Private,"cleanup()");


        // Release the history popup and its items.

        if (historyPopup!=null)
            historyPopup.removeAll();

        // After housekeeping, the stacks and adapter are null. No navigation or history method may
        // be called again.
        historyPopup = null;

        // Completely eliminate the forward and backward history caches from memory.

        if (backHistory!=null)
        {
            // Both stacks are assigned together everywhere, so checking backHistory alone covers
            // forwardHistory.
            backHistory.clear();
            forwardHistory.clear();
        }

        forwardHistory = null;
        backHistory = null;
        adapter_ = null;
        historyListener = null;

        trace.exit();
    }

    /**
     * Pushes onto the top and drops the oldest (bottom) entry when the size goes past
     * maxHistoryDepth. With a depth of 3, pushing D onto A,B,C leaves B,C,D. Only one entry is
     * dropped per push.
     */
    private void pushHistory(TopologyViewContext context, Stack stack)
    {
        final Function trace = unit.entry(entryOf.Private,"pushHistory(PBased,Stack)");

        // Push the context onto the given history.

        stack.push(context);

        // If there are too many elements in the stack, then remove the first entry.

        if (stack.size()>maxHistoryDepth)
        {
            ForwardIterator iterator = stack.start();

            // Remove the first entry.

            ((Sequence) iterator.getContainer()).remove(iterator);
        }

        // Enablement is refreshed after every push, so the toolbar follows the stack sizes.
        updateUIEnablement();

        trace.exit();
    }


    /**
     * Requires adapter_ and both stacks to be non-null.
     */
    private void updateUIEnablement()
    {
        final Function trace = unit.entry(entryOf.Private,"syncHistoryActions()");

        // The command should be enabled if there are items in its associated history.

        boolean backEnabled = backHistory.size()>0;

        // If anything in the history, then enable the arrow and the history popup list.

        ToolBarUtil.enableToolbarComponent(adapter_,NAME_BACKWARD,backEnabled);
        ToolBarUtil.enableToolbarComponent(adapter_,NAME_BACKWARD_LIST,backEnabled);

        // The forward commands are enabled if there is forward history.

        boolean forwardEnabled = forwardHistory.size()>0;

        ToolBarUtil.enableToolbarComponent(adapter_,NAME_FORWARD,forwardEnabled);
        ToolBarUtil.enableToolbarComponent(adapter_,NAME_FORWARD_LIST,forwardEnabled);

        trace.exit();
    }

    /**
     * Save navigation history.
     */
    public final void saveToCache(TopologyCache.Navigation cache)
    {
        // When both stacks are empty, the cache keys are removed instead of storing empty stacks.
        if (backHistory.size()==0 && forwardHistory.size()==0)
            clearCache(cache);
        else
        {
            // New Stack objects built from the current histories are stored under the cache keys.
            cache.putProperty(CACHE_KEY_BACKWARD,new Stack(backHistory));
            cache.putProperty(CACHE_KEY_FORWARD,new Stack(forwardHistory));
        }
    }

    /**
     * Restore navigation history and Navigation UI.
     */
    public final void restoreFromCache(TopologyCache.Navigation cache)
    {
        // Recover the navigation history stacks.

        Stack backup = (Stack) cache.getProperty(CACHE_KEY_BACKWARD);
        Stack forwardup = (Stack) cache.getProperty(CACHE_KEY_FORWARD);

        // The histories are replaced only when both stacks are present. Otherwise the current
        // history is kept.
        if (backup!=null && forwardup!=null)
        {
            backHistory = backup;
            forwardHistory = forwardup;

            updateUIEnablement();
        }
        // The cache is always cleared, so a saved history can be restored only once.
        clearCache(cache);
    }

    /**
     * Discard navigation history.
     */
    private final void clearCache(TopologyCache.Navigation cache)
    {
        cache.removeProperty(CACHE_KEY_BACKWARD);
        cache.removeProperty(CACHE_KEY_FORWARD);
    }


    private static class HistoryPopupItem extends JMenuItem {
        /**
         * Position of this entry counted from the bottom of popStack.
         */
        int itemIndex;
        Stack popStack;
        Stack pushStack;
        private final Navigation navigation;

        public HistoryPopupItem(Navigation navigation, String name, ImageIcon icon, int index, Stack pop, Stack push, ActionListener listener) {
            super(name,icon);
            this.navigation = navigation;
            this.addActionListener(listener);
            itemIndex = index;
            popStack = pop;
            pushStack = push;
        }
    }

    /**
     * Handles a pick from the history popup by jumping several entries at once. For a back stack
     * A,B,C,D,E (E newest) with current view X, picking C (index 2) pushes X, then E, then D onto
     * the forward stack and shows C. Going forward then yields D, E, X in order.
     */
    private class HistorySelectionListener implements ActionListener {
        public void actionPerformed(ActionEvent ae) {
            final Function trace = unit.entry(entryOf.Public,"Navigator.HistorySelectionListener.actionPerformed(ActionEvent)");
            historyPopup.removeAll();

            // The selected history item.

            HistoryPopupItem item = (HistoryPopupItem) ae.getSource();

            // Make sure that the item selected is not currently active.

            if (item.itemIndex < item.popStack.size()) {
                // Place the current view on the opposite stack.

                pushHistory(adapter_.getTopologyViewContext(),item.pushStack);

                // Move the entries above the selected one onto the opposite stack.

                int moveCount = item.popStack.size()-(item.itemIndex+1);

                // The stack's top is the back of its underlying DList, so entries are taken from
                // the DList's back to move them in newest-first order. These pushes go straight
                // onto the stack and are not trimmed to maxHistoryDepth.
                DList ds = (DList) ((ForwardIterator)item.popStack.elements()).getContainer();
                for (;moveCount>0;moveCount--)
                    item.pushStack.push(ds.popBack());
                // A null push stack stops selectHistory from pushing the current view a second
                // time, because it was already pushed above.
                selectHistory(item.popStack,null);
            }

            trace.exit();
        }
    }
}

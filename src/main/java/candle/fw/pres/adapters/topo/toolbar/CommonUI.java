/*
 * Static helpers that fill a topology's toolbar and give its components a common look. Each add
 * method takes what it needs from the supplied TopologyAdapter (its toolbar adapter, its viewer,
 * or a per-topology helper from its UI context) and registers an action or component there. The
 * apply-pending-changes button is later found only by its component name, so the enable, toggle
 * and contains helpers and Snapshot all rely on addApplyPendingChanges having named it. A Snapshot
 * records that button's enabled state so a new button can start with the same state; pressing the
 * button disables it and then refreshes the topology from its model.
 */
package candle.fw.pres.adapters.topo.toolbar;

import candle.fw.pres.ActionAdapter;
import candle.fw.pres.ResImage;
import candle.fw.pres.ResString;
import candle.fw.pres.ResourceGroup;
import candle.fw.pres.adapters.ToolBarAdapter;
import candle.fw.pres.adapters.TopologyAdapter;
import candle.fw.pres.adapters.topo.action.ActionFactory;
import candle.fw.pres.adapters.topo.tv.ATvTopologyAdapterCmd;
import candle.fw.pres.adapters.topo.tv.TvActionAdapter;
import candle.fw.resources.KfwImageBundle;
import candle.fw.resources.KfwMessageBundle;

import com.ibm.ps.tv.api.ITvViewer;
import com.ibm.ps.tv.api.cmd.TvCmdData;

import java.awt.Component;
import java.awt.Insets;
import java.awt.SystemColor;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.text.JTextComponent;

/**
 * Common helper utility for setting up UI constructs associated with
 * topologies.
 *
 */

public class CommonUI
{
    /**
     * Shared key: addApplyPendingChanges names the toolbar component with it, and every later
     * lookup of that button searches the toolbar for the same string.
     */
    private static final String NAME_APPLY_PENDING_CHANGES = "ApplyPendingChanges";

    //---------------------------------------------------------
    /**
     * Height in pixels.
     */
    public static final int myH() { return 20; }


    //---------------------------------------------------------
    /**
     * Margin space around component.
     */
    public static final Insets myInsets()
    {
        // A new Insets object is built on each call, so a caller that changes the returned margins
        // does not affect other components.
        return new Insets(0,0,0,0);
    }


    //---------------------------------------------------------
    /**
     * Apply common attributes to the supplied component.
     *
     * @param comp        What component to adjust
     *
     * @see #myInsets()
     */
    public static final void applyCommonAttributes(JComponent comp)
    {
        /*
         * Platform Application
         */
        comp.setBackground(SystemColor.menu);


        /*
         * Text Components
         */
        if (comp instanceof JTextComponent)
        {
            // Only text components and buttons get margin changes; any other JComponent receives
            // just the menu background colour set above.
            JTextComponent tc = (JTextComponent)comp;
            tc.setMargin(myInsets());
        }


        /*
         * Buttons
         */
        else if (comp instanceof AbstractButton)
        {
            AbstractButton butn = (AbstractButton)comp;
            butn.setMargin(myInsets());

            // Buttons lose their painted border but keep rollover enabled, so Swing's rollover
            // handling still applies when the pointer is over them.
            butn.setBorderPainted(false);
            butn.setRolloverEnabled(true);
        }
    }


    //=========================================================
    //=========================================================
    //=========================================================
    //=========================================================


    /**
     * Navigation
     */
    public static final void addNavigation(TopologyAdapter topology)
    {
        // The Navigation helper is looked up per topology in the UI context and adds its own
        // controls to the toolbar, so nothing is added here directly.
        Navigation navigate = topology.getTopologyUIContext().getNavigation(topology);

        navigate.contributeToToolbar();
    }


    //---------------------------------------------------------


    /**
     * The critical and warning filters.  These are ToggleActions.
     */
    public static final void addCriticalWarningFilters(TopologyAdapter topology)
    {
        FilterButtonGroup filterRun = topology.getTopologyUIContext().getFilterButtonGroup(topology);

        // Detaches the group from any buttons it already holds and empties it, so calling this
        // method again leaves no stale buttons or duplicate listeners before the two new buttons
        // are added.
        filterRun.objectHouseKeeping();

        final String CRITICAL = ResString.getString("FILTER_CRITICAL");
        final String WARNING  = ResString.getString("FILTER_WARNING");

        ImageIcon critical = new ImageIcon(ResImage.getImage("FILTER_CRITICAL_ICON_S"));
        ImageIcon warning  = new ImageIcon(ResImage.getImage("FILTER_WARNING_ICON_S"));

        // The long argument is the status value the button contributes to the find criteria when
        // pressed; with both buttons pressed, saveFilterState returns "90 30 ".
        filterRun.addToGroup(new FilterButton(CRITICAL, critical, 90L));
        filterRun.addToGroup(new FilterButton(WARNING , warning , 30L));
    }



    //---------------------------------------------------------
    /**
     * zoom slider
     */
    public static final void addZoomSlider(TopologyAdapter topology)
    {
              ITvViewer   viewer = topology.getViewer();
        ToolBarAdapter toolbar   = topology.getToolBarAdapter();

        // The slider is bound to the topology's viewer directly rather than through an action.
        toolbar.addComponent(new ZoomSlider(viewer));
    }




    //=========================================================
    //=========================================================
    //=========================================================
    //=========================================================



    /**
     * The fit to window button.
     */
    public static final void addFitToWindow(TopologyAdapter topology)
    {
        ToolBarAdapter toolbar = topology.getToolBarAdapter();


        // ActionFactory builds the action for this topology and the toolbar adapter turns it into
        // a button; the next three methods follow the same pattern.
        toolbar.addAction(ActionFactory.makeFitToWindow(topology));
    }



    /**
     * The go to overview button.
     */
    public static final void addOverview(TopologyAdapter topology)
    {
        ToolBarAdapter toolbar = topology.getToolBarAdapter();

        toolbar.addAction(ActionFactory.makeOverview(topology));
    }



    /**
     * The view as table button.
     */
    public static final void addViewAsTable(TopologyAdapter topology)
    {
        ToolBarAdapter toolbar = topology.getToolBarAdapter();

        toolbar.addAction(ActionFactory.makeViewAsTable(topology));
    }



    /**
     * The view as graphic button.
     */
    public static final void addViewAsGraphic(TopologyAdapter topology)
    {
        ToolBarAdapter toolbar = topology.getToolBarAdapter();

        toolbar.addAction(ActionFactory.makeViewAsGraphic(topology));
    }




    //=========================================================
    //=========================================================
    //=========================================================
    //=========================================================


    /**
     * Quick find.
     */
    public static final void addQuickFind(TopologyAdapter topology)
    {
        // Uses a default-constructed ConfigData, so these callers get the same result as passing
        // fresh settings to the overload below.
        addQuickFind(topology, new QuickFind.ConfigData());
    }



    /**
     * Customized quick find
     */
    public static final void addQuickFind(TopologyAdapter topology, QuickFind.ConfigData config)
    {
        ToolBarAdapter toolbar = topology.getToolBarAdapter();

        // The label comes from the TopologyAdapter bundle; ResourceBundle.getString throws
        // MissingResourceException if the key is absent.
        String qfName = TopologyAdapter.getBundle().getString("topo_quick_find");
        QuickFind qf  = new QuickFind(topology, qfName, config);

        toolbar.addComponent(qf);

        // Runs only after addComponent, so the QuickFind is already on the toolbar when it
        // receives the toolbar adapter.
        qf.postToolbarAddition(toolbar);
    }




    //=========================================================
    //=========================================================
    //=========================================================
    //=========================================================


    /**
     * The apply pending changes button; its enabled state is taken
     * from the supplied snapshot.
     */
    public static final void addApplyPendingChanges(TopologyAdapter topology, Snapshot snapshot)
    {
        ResourceGroup group = new ResourceGroup();
        // The text is read from the message bundle loaded by the KfwMessageBundle class name and
        // stored under the "_S" key of the resource group.
        group.setText("_S",
                ResourceBundle.getBundle(KfwMessageBundle.class.getName())
                              .getString("APPLY_PENDING_UPDATES"));
        group.setIcon(new ImageIcon(KfwImageBundle.getBundle().getImage("KFWd044")));

        // TvActionAdapter pairs the text and icon with the ApplyPendingChangesImpl command, which
        // it runs against this topology.
        ActionAdapter action = new TvActionAdapter(group, new ApplyPendingChangesImpl(), topology);
        // The enabled state is copied from the snapshot; a snapshot taken when no such button
        // existed holds false, so the new button then starts disabled.
        action.setEnabled(snapshot.applyPendingChangesEnabled_);

        // addAction returns the created toolbar component; naming it here is what lets the lookups
        // through ToolBarUtil find it later.
        topology.getToolBarAdapter().addAction(action).setName(NAME_APPLY_PENDING_CHANGES);
    }


    public static final void enableApplyPendingChanges(TopologyAdapter topology, boolean enable)
    {
        ToolBarUtil.enableToolbarComponent(topology, NAME_APPLY_PENDING_CHANGES, enable);
    }


    public static final void toggleApplyPendingChanges(TopologyAdapter topology)
    {
        ToolBarUtil.toggleToolbarComponent(topology, NAME_APPLY_PENDING_CHANGES);
    }


    public static final boolean containsApplyPendingChanges(TopologyAdapter topology)
    {
        // True only while a component carrying the shared name is on this topology's toolbar.
        return ToolBarUtil.findToolbarComponentByName(topology, NAME_APPLY_PENDING_CHANGES) != null;
    }


    //---------------------------------------------------------
    /**
     * Captures the enabled state of the apply pending changes button.
     */
    public static class Snapshot
    {
        public final boolean applyPendingChangesEnabled_;

        public Snapshot(TopologyAdapter topology)
        {
            Component comp = ToolBarUtil.findToolbarComponentByName(topology, NAME_APPLY_PENDING_CHANGES);

            // With no button on the toolbar the recorded state is false rather than an error.
            applyPendingChangesEnabled_ = comp == null ? false : comp.isEnabled();
        }
    }


    //---------------------------------------------------------
    /**
     * Disables the button, then refreshes the topology from its model.
     */
    private static class ApplyPendingChangesImpl extends ATvTopologyAdapterCmd
    {
        public final void myImpl(TvCmdData cmdData, TopologyAdapter topology)
        {
            // Disables the button before the refresh, so it stays off until some caller enables it
            // again.
            CommonUI.enableApplyPendingChanges(topology, false);
            topology.updateComponentFromModel(null);
        }
    }
}

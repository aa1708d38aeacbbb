/*
 * Edit adapter for a situation's event forwarding settings, which moves values between the
 * situation's edit model and a serialized panel through a shared data pool. The constructor loads
 * the panel and its handler; activate runs once, fetching the server list into the pool under busy
 * feedback and then filling the panel. updateFromEditState copies edit-model values, with
 * defaults, into the pool and pushes them to the panel. updateStateFromComponent activates first
 * if needed, pulls panel data into the pool and writes four values back into the edit model.
 */
package candle.fw.pres.dialogs;

import candle.fw.model.PBasedModel;
import candle.fw.model.PBasedPanelDataPool;
import candle.fw.model.PBasedTable;
import candle.fw.pres.EditAdapter;
import candle.fw.pres.ResourceGroup;
import candle.fw.pres.ThresholdMap;
import candle.fw.pres.UIFeedbackMgr;
import candle.fw.resources.KfwBundle;
import candle.kjr.panel.CPanel;
import candle.kjr.panel.CPanelHandler;
import candle.kjr.resource.Bundle;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.entryOf;
import candle.kjr.util.Threshold;

import com.objectspace.jgl.Array;

import javax.swing.JRootPane;

/**
 * SituationTECPanel is responsible for containing the content for the TEC Event
 * Forwarding on the Situation editor.
 */
public class SituationTECPanel extends EditAdapter
{
   public static final String IBMCopyright = "\nLicensed Materials - Property of Example Vendor\nProduct 0000-000\n"
      + "Copyright Example Vendor All Rights Reserved\n"
      + "Use, duplication or disclosure restricted\n"
      + "by contract with Example Vendor.\n";

   private static final Bundle     bundle = KfwBundle.getBundle();
   /**
    * Used when the edit model holds no forwarding-enabled value.
    */
   protected static final Boolean TEC_FORWARDING_DEFAULT = Boolean.TRUE;
   /**
    * Used when the edit model holds no state value; it is the id of the default threshold for the
    * TEC events set.
    */
   protected static final String TEC_STATE_DEFAULT = ThresholdMap.getDefaultThreshold(Threshold.TEC_EVENTS_SET).id();
   // transient part of class
   private transient CPanel        dataPane   = null;
   /**
    * Guards activate so the server list is fetched only once per panel.
    */
   private transient boolean       activated  = false;
   /**
    * Shared between the panel handler and the edit model; the handler reads from it and writes
    * into it.
    */
   private transient PBasedPanelDataPool pool       = null;
   private transient CPanelHandler handler    = null;

   /**
    * Constructor for this subcomponent.
    */
   public SituationTECPanel()
   {
      // Each public method pairs an entry call with exit or exitFunction on the static unit for
      // tracing.
      Function funct = this.unit.entry(entryOf.Public, "SituationTECPanel");
      pool = new PBasedPanelDataPool();

      dataPane = (CPanel) bundle.getPanel("panels/SituationTECPanel.ser", false);
      // The handler is the panel's link to the pool through getData and setData.
      handler = dataPane.getClassHandler();
      funct.exit();
   }
   
   /**
    * Activate this subcomponent. This usually requires some type of
    * server interaction.
    */
   public void activate()
   {
      Function funct = this.unit.entry(entryOf.Public, "activate");
      // Later calls return without contacting the server again.
      if (!activated)
      {
         activated = true;

         // get the rootpane
         JRootPane rootPane = dataPane.getRootPane();

         UIFeedbackMgr.setForegroundBusy(rootPane, true, true, true);
         PBasedTable serverList = SituationPropertiesDialog.GetTECServersList();
         // A null list leaves the pool's server entry unset.
         if (serverList != null)
         {
            pool.setInitialValue("-17003e", serverList);
         }

         // Busy feedback is cleared before the panel is filled from the edit state.
         UIFeedbackMgr.setForegroundBusy(rootPane, false, true, true);
         
         updateFromEditState();

      }
      funct.exit();
   }


   public ResourceGroup createResourceGroup()
   {
      Function funct = this.unit.entry(entryOf.Public, "createResourceGroup");
      ResourceGroup rg = new ResourceGroup("SITTEC");
      // The group is also stored on this adapter under -1031.
      putProperty("-1031", rg);
      funct.exitFunction(rg);
      return (rg);
   }

   public Object getComponent()
   {
      Function funct = this.unit.entry(entryOf.Private, "getComponent");
      funct.exitFunction(dataPane);
      return (dataPane);
   }

   /**
    * Updates the edit adapter's state from the presentation component.
    */
   public void updateStateFromComponent()
   {
      Function funct = this.unit.entry(entryOf.Public, "updateStateFromComponent");
      if (!activated)
      {
         activate();
      }

      if(handler != null)
      {
         // get the data from the component into the pool
         handler.getData();
         Array tempServerList =  (Array)pool.getCurrentValue("-17003b");
         String tempStateValue = (String)pool.getCurrentValue("-17003a");
         Boolean tempForwardEnabledValue = (Boolean)pool.getCurrentValue("-17003d");
         Boolean tempPropagateFlag = (Boolean)pool.getCurrentValue("-17003f");
         PBasedModel editState =  getEditModel();
         // Values are copied as read, including nulls, so an empty panel field clears the matching
         // edit-model entry.
         if(editState != null)
         {
            editState.putProperty("-17003b",  tempServerList);
            editState.putProperty("-17003a", tempStateValue);
            editState.putProperty("-17003d", tempForwardEnabledValue);
            editState.putProperty("-17003f", tempPropagateFlag);
         }
      }
      funct.exit();
   }

   /**
    * Updates the component from the edit adapter's state.
    */
   public void updateFromEditState()
   {
      Function funct = this.unit.entry(entryOf.Public, "updateFromEditState");
      PBasedModel editState = getEditModel();
      if(editState != null)
      {
         // The whole edit model goes into the pool under -1001 alongside the single values.
         pool.setInitialValue("-1001",editState);
         Boolean tempForwardEnabledValue = (Boolean)editState.getProperty("-17003d", TEC_FORWARDING_DEFAULT);
         Array tempServerList =  (Array)editState.getProperty("-17003b", new Array());
         String tempStateValue = (String)editState.getProperty("-17003a", TEC_STATE_DEFAULT);
         pool.setInitialValue("-17003d", tempForwardEnabledValue);
         pool.setInitialValue("-17003b", tempServerList);
         pool.setInitialValue("-17003a", tempStateValue);
         // Current values must match the initial ones before setData, so the panel shows exactly
         // the edit state.
         pool.setCurrentValuesFromInitial();
         handler.setData(pool);
      }
      funct.exit();
   }

   /**
    * Static, so it exists before the constructor's first trace call through this.unit.
    */
   static Unit unit = new Unit("SituationTECPanel", "candle.fw.pres.dialogs", "1.2");

}

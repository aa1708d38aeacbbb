/*
 * Applies one action to each named situation in turn through
 * SituationPropertiesDialog.DoSituationAction, reporting progress on the status dialog. Before
 * each item it blocks in pauseOperations when paused and stops on cancel. The status dialog is
 * disposed and busy feedback cleared on the event thread, including after a cancel.
 */
package candle.fw.pres.dialogs;

import candle.fw.model.PBased;
import candle.fw.pres.UIFeedbackMgr;

import java.awt.Component;

import javax.swing.SwingUtilities;

class SituationActionThread extends Thread
{
   private final int                numTargets;
   private final ActionStatusDialog statusDialog;
   private final String             fDialogAction;
   private final String[]           fSitNames;
   private final SituationPropertiesDialog      fSpd;
   private final String             fAction;
   private final PBased             fModel;
   private final Component          fBaseComp;

   SituationActionThread(int numTar, ActionStatusDialog status, String dA, String[] sitName, SituationPropertiesDialog spd, String actionString, PBased model, Component base)
   {
      numTargets = numTar;
      statusDialog = status;
      fDialogAction = dA;
      fSitNames = sitName;
      fSpd = spd;
      fAction = actionString;
      fModel = model;
      fBaseComp = base;
   }

   public void run()
   {
      // fSitNames must hold at least numTargets entries.
      for (int i = 0; i < numTargets; i++)
      {
         // The multiply comes before the integer divide, so with 3 targets the loop reports 0, 33
         // and 66; 100 is never reported here.
         statusDialog.updateProgress(i * 100 / numTargets, fDialogAction, fSitNames[i]);

         if (statusDialog.wasPaused())
         {
            SituationPropertiesDialog.pauseOperations(statusDialog);
         }

         if (statusDialog.wasCanceled())
         {
            break;
         }

         // Null names are skipped but still count toward progress.
         if (fSitNames[i] != null)
         {
            SituationPropertiesDialog.DoSituationAction(fSpd, fAction, fSitNames[i], fModel);
         }
      }

      SwingUtilities.invokeLater(new Runnable()
      {
         public void run()
         {
            statusDialog.dispose();
            UIFeedbackMgr.setForegroundBusy(fBaseComp, false, true, true);
         }
      });
   }
}

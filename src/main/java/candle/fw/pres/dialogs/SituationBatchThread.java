/*
 * Runs one action through dialog.actOnSituation for each named situation, with progress, pause and
 * cancel handled by the status dialog before each item. When the loop ends, by completion or
 * cancel, the event thread rebuilds the navigator tree for the two unassign actions, then disposes
 * the status dialog and clears busy feedback.
 */
package candle.fw.pres.dialogs;

import candle.fw.model.PBasedTree;
import candle.fw.pres.UIFeedbackMgr;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

class SituationBatchThread extends Thread
{
   private final int numTargets;
   final ActionStatusDialog statusDialog;
   private final String fDialogAction;
   private final String[] fSitNames;
   final String fAction;
   final JComponent myClientPane;

   private final SituationPropertiesDialog dialog;

   SituationBatchThread(SituationPropertiesDialog spd, int numTar, ActionStatusDialog status, String dA,String[] sitName,String actionString, JComponent comp)
   {
      dialog = spd;
      numTargets = numTar;
      statusDialog = status;
      fDialogAction = dA;
      fSitNames = sitName;
      fAction = actionString;
      myClientPane = comp;
   }

   public void run()
   {
      for (int i = 0; i < numTargets; i++)
      {
         // With 4 targets this reports 0, 25, 50 and 75; null names still advance the count.
         statusDialog.updateProgress(i * 100 / numTargets, fDialogAction, fSitNames[i]);

         if (statusDialog.wasPaused())
         {
            SituationPropertiesDialog.pauseOperations(statusDialog);
         }

         if (statusDialog.wasCanceled())
         {
            // stop when the user cancels
            break;
         }

         if (fSitNames[i] != null)
         {
            dialog.actOnSituation(fAction,fSitNames[i]);
         }
      }
      SwingUtilities.invokeLater(new Runnable()
      {
         public void run()
         {
            // fAction must be non-null here; only the two unassign actions repopulate the tree.
            if (fAction.equals("UNASSIGN") || fAction.equals("UNASSIGNALL"))
            {
               PBasedTree treeModel = dialog.populateSituationTreeModel();
               dialog.setNavigatorModel(treeModel);
            }
            statusDialog.dispose();
            UIFeedbackMgr.setForegroundBusy(myClientPane, false, true, true);
         }
      });
   }
}

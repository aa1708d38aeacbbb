package candle.fw.pres.dialogs;

import candle.fw.model.PBasedModel;
import candle.fw.model.PBasedTree;
import candle.fw.pres.UIFeedbackMgr;
import candle.fw.pres.adapters.TreeAdapter;
import candle.kjr.util.FixMessageFormat;

import com.objectspace.jgl.Array;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Deletes the given situations one by one, asking for confirmation per item until a "to all"
 * answer, then refreshes the navigator on the event thread.
 */
class DeleteSituationsThread extends Thread
{
   private final int numTargets;
   final ActionStatusDialog statusDialog;
   private final PBasedModel[] targetModels;
   final PBasedTree treeModel;
   final Array alreadyOpen;
   final TreeAdapter navigator;
   final JComponent myClientPane;

   private final SituationPropertiesDialog dialog;

   DeleteSituationsThread(SituationPropertiesDialog spd, int numTar,
         PBasedModel[] model, ActionStatusDialog status, PBasedTree m,
         Array alrdyO, TreeAdapter nav, JComponent comp)
   {
      dialog = spd;
      numTargets = numTar;
      targetModels = model;
      statusDialog = status;
      treeModel = m;
      alreadyOpen = alrdyO;
      navigator = nav;
      myClientPane = comp;
   }
   public void run()
   {
         Object modelToSelect = null;
         boolean yesToOverWriteDeleteAll = false;
         boolean noToOverWriteDeleteAll = false;
         boolean m_selectedModelFound = false;
         boolean proceedToDelete;
         // A multiple selection shows MULT_OPTION_BTNS with the "to all" choices; a single one
         // shows OPTION_BTNS.
         boolean m_isMultipleSelected = numTargets > 1;

         String message_tech_preview = SituationPropertiesDialog.msgBundle.getString("ACTION_DELETE_SIT_TEXT");

         // progress dialog text
         String dialogAction = SituationPropertiesDialog.bundle.getString("KFW0065e");

         // One-element argument array, reused for every message.
         String [] localStr = new String[1];
         for (int i = 0; i < numTargets; i++)
         {
            String sitName = (String) targetModels[i].getProperty("-1022");
            // Progress is reported before each item: 3 targets show 0, 33, 66.
            statusDialog.updateProgress(i*100/numTargets, dialogAction, sitName);

            if (statusDialog.wasPaused())
            {
               SituationPropertiesDialog.pauseOperations(statusDialog);
            }

            if (statusDialog.wasCanceled())
            {
               // stop when the user cancels
               break;
            }

            // check to see if we should ask user if Action is OK
            if (!(yesToOverWriteDeleteAll || noToOverWriteDeleteAll))
            {
               localStr[0] = sitName;

               String message = FixMessageFormat.format(message_tech_preview,localStr);

               Object[] buttons = m_isMultipleSelected ? SituationPropertiesDialog.MULT_OPTION_BTNS: SituationPropertiesDialog.OPTION_BTNS;

               // Shown on the event thread while this worker waits (see AckDialog.showOption),
               // parented to the status dialog; the returned index follows the order of the buttons array.
               int yesHit = AckDialog.showOption(statusDialog,
                     message,
                     SituationPropertiesDialog.bundle.getString("KFWc0698b"),
                     JOptionPane.YES_NO_OPTION,
                     JOptionPane.QUESTION_MESSAGE,
                     null,
                     buttons, SituationPropertiesDialog.OPTION_BTNS[0]);

               proceedToDelete = false;
               // Closing the dialog returns JOptionPane.CLOSED_OPTION (-1), which matches no case
               // and leaves proceedToDelete false, so the item is skipped as for No.
               switch (yesHit)
               {
                  case 0: // yes
                     proceedToDelete = true;
                     break;

                  case 1: // no
                     proceedToDelete = false;
                     break;

                  case 2: // yes to all
                     proceedToDelete = true;
                     yesToOverWriteDeleteAll = true;
                     break;

                  case 3: // no to all
                     proceedToDelete = false;
                     noToOverWriteDeleteAll = true;
                     break;
               }

               if (noToOverWriteDeleteAll)
               {
                  // the user pressed NO to all, stop deleting
                  break;
               }

               if (!proceedToDelete)
               {
                  // since the user pressed NO, don't delete this situation.
                  continue;
               }
            }
            else
            {
               // "yes to all" was chosen earlier
               proceedToDelete = true;
            }


            // locate the node and prepare to delete
            boolean sitDeleted = false;
            if (proceedToDelete)
            {
               // A non-null placeholder keeps the equals call below from throwing when nothing was
               // selected.
               Object selectedname = new String();
               if(dialog.lastModelSelected != null)
                   selectedname = dialog.lastModelSelected.getProperty("-1022");

               // Set before each delete to mark whether this name matches the last selected
               // model's -1022 name.
               dialog.deleteAction = selectedname.equals(sitName);
               sitDeleted = dialog.actOnSituation("DELETE",sitName);
            }

            if (sitDeleted)
            {

               // if the deleted node was selected then determine node
               // to select after deletion
               if (!m_selectedModelFound && targetModels[i] == dialog.lastModelSelected)
               {
                  modelToSelect = treeModel.getParentNode(dialog.lastModelSelected);
                  m_selectedModelFound = true;
               }

               // remove this node
               treeModel.removeNode(targetModels[i]);
               // Also dropped from alreadyOpen so expandObjects below does not try to reopen a
               // deleted node.
               alreadyOpen.remove(targetModels[i]);
            }
         }

         // If the selected model was not deleted, the selection stays on it.
         if (modelToSelect == null)
         {
            modelToSelect = dialog.lastModelSelected;
         }

         final Object fModelToSelect = modelToSelect;
         final boolean fSelectedModelFound = m_selectedModelFound;

         SwingUtilities.invokeLater(new Runnable()
         {
            public void run()
            {
                  statusDialog.dispose();
                  // Reinstalling the model refreshes the navigator after the removals; open nodes
                  // are re-expanded before the selection is made.
                  dialog.setNavigatorModel(treeModel);
                  navigator.expandObjects(alreadyOpen);

                  if (fModelToSelect != null)
                  {
                     // The third argument tells whether the selection moved to the parent of a
                     // deleted node.
                     navigator.selectObject(fModelToSelect,true,fSelectedModelFound);
                  }

               UIFeedbackMgr.setForegroundBusy(myClientPane, false,true,true);
            }

         });
   }
}

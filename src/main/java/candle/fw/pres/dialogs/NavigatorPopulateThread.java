/*
 * Fills the situation navigator off the event thread, reusing the tree cached in dialog.singleTree
 * or building a new one, then installs it and selects a node. The cache is consumed once: it is
 * cleared after use, so a later run builds again. The node to select is rootModel when no model
 * was selected, otherwise the selected model itself, then a probe built from its first name token,
 * then rootModel as the last resort. Busy feedback is cleared and the application path expanded on
 * the event thread.
 */
package candle.fw.pres.dialogs;

import candle.fw.model.PBased;
import candle.fw.model.PBasedModel;
import candle.fw.model.PBasedTree;
import candle.fw.pres.UIFeedbackMgr;
import candle.fw.pres.adapters.TreeAdapter;

import java.awt.Component;
import java.util.StringTokenizer;

import javax.swing.SwingUtilities;

class NavigatorPopulateThread extends Thread
{
   final Component panel;
   final SituationPropertiesDialog dialog;

   NavigatorPopulateThread(SituationPropertiesDialog d, Component addTo)
   {
      dialog = d;
      panel = addTo;
   }

   public void run()
   {
      PBasedTree treeModel = dialog.singleTree;
      if(treeModel==null)
      {
         treeModel = dialog.populateSituationTreeModel();
      }
      else
      {
         // With a cached tree the flag is cleared at once; both paths clear it again on the event
         // thread at the end.
         dialog.bypassFeedback = false;
      }

      // Dropping the cache here means only one run can reuse a given cached tree.
      dialog.singleTree = null;
      dialog.setNavigatorModel(treeModel);
      TreeAdapter navigator = (TreeAdapter)dialog.getNavigatorAdapter();

      PBased modelToSelect;
      if (dialog.modelSelected == null)
      {
         modelToSelect = dialog.rootModel;
         navigator.selectObject((Object) modelToSelect, true);
      }
      else
      {
         // find the node as given; otherwise look for a node named by
         // the first token of the given model's name

         // select the node accordingly
         modelToSelect =  treeModel.findFirstNode(dialog.modelSelected);
         if (modelToSelect == null)
         {
            // Fallback probe named by the first whitespace-separated token of -1020, e.g. "abc
            // def" gives "abc". The probe is skipped when -1020 holds no token.
            String tName = (String) ((PBased)dialog.modelSelected).getProperty("-1020");
            StringTokenizer tokens = new StringTokenizer(tName == null ? "" : tName);
            if (tokens.hasMoreTokens())
            {
               String opScope = tokens.nextToken();
               // The probe uses the token as both its first and third argument and copies -1021
               // from the selected model.
               PBasedModel dominantModel = new PBasedModel(opScope, (String) ((PBased)dialog.modelSelected).getProperty("-1021"), opScope);
               modelToSelect = treeModel.findFirstNode(dominantModel);
            }
         }
         // Both earlier lookups may miss, so the root is the final choice and something is always
         // selected.
         if (modelToSelect == null)
         {
            modelToSelect = dialog.rootModel;
         }
         navigator.selectObject(modelToSelect, true);
      }
      final PBasedTree theTree = treeModel;
      SwingUtilities.invokeLater(new Runnable()
      {
         public void run()
         {
            UIFeedbackMgr.setForegroundBusy(panel,false,true,true);

            dialog.bypassFeedback = false;
            if(dialog.appNodeModel!=null)
            {
               dialog.expandAppPath(theTree);
            }
         }
      });
   }
}

package candle.fw.pres.dialogs;

import candle.fw.model.PBasedTree;
import candle.fw.pres.adapters.TreeAdapter;

import java.awt.Component;

import javax.swing.SwingUtilities;

/**
 * Builds the editor's whole tree (the applications) in the background, shows it with the root
 * selected, then hands on to SituationPropertiesDialog$2 on the event thread.
 */
class SituationPropertiesDialog$1 extends Thread
{
   final SituationPropertiesDialog.TreeLoad this$1;
   final Component val$treeComponent;

   SituationPropertiesDialog$1(SituationPropertiesDialog.TreeLoad load, Component treeComponent)
   {
      this$1 = load;
      val$treeComponent = treeComponent;
   }

   public void run()
   {
      final PBasedTree tree = this$1.spd.populateSituationTreeModel();
      try
      {
         SwingUtilities.invokeAndWait(new Runnable()
         {
            public void run()
            {
               this$1.spd.setNavigatorModel(tree);
               ((TreeAdapter)this$1.spd.getNavigatorAdapter()).selectObject(this$1.spd.rootModel, true);
            }
         });
      }
      catch (Exception e)
      {
         // the tree stays as it was; $2 still clears the busy pointer
      }
      SwingUtilities.invokeLater(new SituationPropertiesDialog$2(this, tree));
   }
}

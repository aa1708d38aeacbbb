package candle.fw.pres.dialogs;

import candle.fw.model.PBasedTree;
import candle.fw.pres.UIFeedbackMgr;

/**
 * Event-thread step after the situation tree is loaded: expands the application path when one is
 * set, clears busy feedback, then re-enables showSit when present.
 */
class SituationPropertiesDialog$2 implements Runnable
{
   private final PBasedTree    sitTree;
   private final SituationPropertiesDialog$1  owner;

   SituationPropertiesDialog$2(
         final SituationPropertiesDialog$1 _owner,
         final PBasedTree _sitTree)
   {
      owner = _owner;
      sitTree = _sitTree;
   }

    public void run()
    {
       if (owner.this$1.spd.appNodeModel != null)
       {
          owner.this$1.this$0.expandAppPath(sitTree);
       }
       UIFeedbackMgr.setForegroundBusy(owner.val$treeComponent, false, true, true);
       if(owner.this$1.spd.showSit != null)
          owner.this$1.spd.showSit.setEnabled(true);
   }
}

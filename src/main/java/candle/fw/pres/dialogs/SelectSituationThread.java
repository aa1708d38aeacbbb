/*
 * Runs dialog.bg_selectSituation on its own thread with the model and the three flags fixed at
 * construction, keeping that selection work off the caller's thread.
 */
package candle.fw.pres.dialogs;

import candle.fw.model.PBasedModel;

class SelectSituationThread extends Thread
{
   private final PBasedModel fSel;
   private final boolean f_modify;
   private final boolean f_actMod;
   private final boolean f_newSit;

   private final SituationPropertiesDialog dialog;

   SelectSituationThread(SituationPropertiesDialog spd, PBasedModel sel, boolean modify, boolean actMod, boolean newSit)
   {
      dialog = spd;
      fSel = sel;
      f_actMod = actMod;
      f_modify = modify;
      f_newSit = newSit;
   }

   public void run()
   {
      dialog.bg_selectSituation(fSel, f_modify, f_actMod, f_newSit);
   }
}

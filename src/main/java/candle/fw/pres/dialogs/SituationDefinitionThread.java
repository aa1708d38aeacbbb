package candle.fw.pres.dialogs;

import candle.fw.model.PBased;
import candle.fw.model.PBasedModel;
import candle.fw.pres.EditAdapter;
import candle.fw.pres.UIFeedbackMgr;

import java.awt.Component;

import javax.swing.SwingUtilities;

/**
 * Fetches one situation's definition, stamps its identity and default interval, writes it back,
 * then clears busy feedback.
 */
class SituationDefinitionThread extends Thread
{
   private final SituationPropertiesDialog      fSpd;

   private final String             fSitName;
   private final PBased             fModel;

   SituationDefinitionThread(SituationPropertiesDialog spd, String name, PBased model)
   {
      fSpd = spd;
      fSitName = name;
      fModel = model;
   }

   public void run()
   {

      // set busy feedback
      UIFeedbackMgr.setForegroundBusy(fSpd.getClientPane(), true, true, true);

      // get the situation definition
      PBasedModel outputModel;
      // fModel must be a PBasedModel or this cast throws.
      outputModel = SituationPropertiesDialog.RequestSituationDefinition(fSpd, fSitName, (PBasedModel) fModel, true, true);

      // prepare and send update

      if (outputModel != null)
      {
         outputModel.putProperty("-1000",fModel);
         outputModel.putProperty("-1022",fSitName);
         outputModel.putProperty("-1020",fSitName);
         outputModel.putProperty("-1021","SITUATION");

         // put capabilities to the output model
         String platformCode = (String)fModel.getProperty("-1020");
         outputModel.putProperty("-17014",platformCode);

         // missing or -1 interval falls back to 90
         Number dc = (Number)outputModel.getProperty("-17003");
         // A missing value and -1 both become 90; any other value, including 0, is kept as it is.
         if(dc!=null){
           if(dc.intValue()==-1)outputModel.putProperty("-17003",new Integer(90));
         }else{
           outputModel.putProperty("-17003",new Integer(90));
         }

         SituationPropertiesDialog.PutSituationDefinition(fSpd, fSitName, outputModel, false, true);

         // update originalData of the edited situation with the new values
         EditAdapter adapter = fSpd.editAdapter;
         if (adapter != null)
         {
            PBased compareModel = adapter.getEditModel();
            // Matched by the -1022 property; the edit model's -1022 value must not be null or
            // equals throws.
            if (compareModel != null
                  && compareModel.getProperty("-1022").equals(outputModel.getProperty("-1022")))
            {
               if (fSpd.originalData != null)
               {
                  fSpd.originalData.putProperty("-17014",platformCode);
                  fSpd.originalData.putProperty("-17003",outputModel.getProperty("-17003"));
               }
            }
         }
      }

      // Busy feedback is cleared on the event thread once the definition has been put, or when
      // none could be read.
      SwingUtilities.invokeLater(new Runnable()
      {
         public void run()
         {
            UIFeedbackMgr.setForegroundBusy((Component)fSpd.getComponent(), false, true, true);
         }
      });
   }
}

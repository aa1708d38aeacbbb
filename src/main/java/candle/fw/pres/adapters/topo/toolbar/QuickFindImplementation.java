package candle.fw.pres.adapters.topo.toolbar;

import com.ibm.ps.reuse.gen.IRuHouseKeeping;
import com.ibm.ps.tv.api.cmd.TvAllExit;
import com.ibm.ps.tv.api.cmd.TvAllNop;
import com.ibm.ps.tv.api.cmd.TvAnyDeselectAll;
import com.ibm.ps.tv.api.cmd.TvAnyFind;
import com.ibm.ps.tv.api.cmd.TvAnySelectVCL;
import com.ibm.ps.tv.api.cmd.TvCmdData;
import com.ibm.ps.tv.api.cmd.TvCmdSequence;
import com.ibm.ps.tv.api.cmd.TvCmdUtil;
import com.ibm.ps.tv.api.cmd.TvGraphicFitToWindow;
import com.ibm.ps.tv.api.cmd.TvGraphicZoomToSelected;
import com.ibm.ps.tv.api.cmd.TvNameFindCriteria;

/**
 * <p>Implement the behavior for manipulating the topology canvas when the quick
 * find function is invoked.
 *
 *
 */
public class QuickFindImplementation implements IRuHouseKeeping {

   public static final String UI_CONTEXT_KEY = QuickFindImplementation.class.getName();

   /**
    * <p>Produce the graphic command sequence that should be invoked when no
    * non-null text (besides spaces) has been entered into the quick find entry
    * field.
    */
   protected TvCmdSequence implementationWhenNoTextEntered() {
      // Empty text clears the selection, shows the whole graph, and restores the match colors.
      TvCmdSequence result = new TvCmdSequence("graphic"); //NLS-MESSAGEIGNORE
      result.add(new TvAnyDeselectAll()).add(new TvGraphicFitToWindow()).add(
            new ResetEntryField());
      return result;
   }

   /**
    * <p>Produce the graphic command sequence that should be invoked when text
    * has been entered into the quick find entry field.</p>
    *
    * <p>All nodes are deselected, the name-based search for nodes runs (the
    * sequence exits if nothing matched), and the found nodes are selected and
    * zoomed to.</p>
    */
   protected TvCmdSequence implementationWhenSomeTextEntered(String text) {
      TvNameFindCriteria criteria = new TvNameFindCriteria(text);
      setDesiredFindVisibilities(criteria);
      TvCmdSequence result = new TvCmdSequence("graphic"); //NLS-MESSAGEIGNORE
      // ExitIfEmptyVCL must follow TvAnyFind because it reads that VCL. On exit the later commands
      // don't run, so the no-match colors remain. ResetEntryField comes last so the hit list
      // reflects the final VCL.
      result.add(new TvAnyDeselectAll()).add(
            new TvAnyFind(criteria, null, null)).add(new ExitIfEmptyVCL(this)).add(new TvAnySelectVCL()).add(
            new TvGraphicZoomToSelected()).add(new ResetEntryField());
      return result;
   }

   /**
    * <p>Specify the visibilities to consider when searching for a user-provided
    * name in the topology model.</p>
    *
    * <p>A subclass can override this method to set the visibilities to be
    * passed to TvNameFindCriteria.findThisVisibility(...).</p>
    */
   protected void setDesiredFindVisibilities(TvNameFindCriteria criteria) {
      criteria.findThisVisibility(true, true, false, false);
   }

   public void objectHouseKeeping() {
      // Do nothing
   }

//--- ResetEntryField ---

   protected static class ResetEntryField extends TvAllNop {
      /**
       * Last step of both sequences. It restores colors and reloads the hit list from the current
       * VCL.
       */
      public void graphicImpl(TvCmdData cmdData) {
         QuickFind.extractQuickFind(cmdData).postProcessingWhenMatch(cmdData);
      }
   }

//--- ExitIfEmptyVCL ---

   /**
    * <p>Exit the command sequence if TV's find command resulted in no matches.
    * If so then the entry field's <code>postProcessingWhenNoMatch()</code>
    * is invoked.</p>
    */
   protected static class ExitIfEmptyVCL extends TvAllExit {
      private final QuickFindImplementation impl_;

      protected ExitIfEmptyVCL(QuickFindImplementation aParent) {
         impl_ = aParent;
      }

      protected boolean performExit(TvCmdData cmdData) {
         // A zero count ends the sequence and marks the field as no match.
         boolean result = (TvCmdUtil.getVCL(cmdData)
               .totalSelectedCount(false) == 0);
         if (result) {
            QuickFind.extractQuickFind(cmdData).postProcessingWhenNoMatch();
         }
         return (result);
      }
   }
}

/*
 * Queries the server for the situations with a given affinity on a worker thread and then hands
 * the result to dialog.updateTree on the event thread. On success the event thread also re-enables
 * the optional showSit control, clears populatingTree, re-enables the tree and clears busy
 * feedback. On any exception the same state is reset without updating the tree, so the tree is
 * never left disabled, and the error is traced.
 */
package candle.fw.pres.dialogs;

import candle.fw.model.PBasedRequest;
import candle.fw.model.RequestFactory;
import candle.fw.pres.UIFeedbackMgr;
import candle.fw.pres.adapters.TreeAdapter;
import candle.kjr.trace.Function;
import candle.kjr.trace.classOf;
import candle.kjr.trace.entryOf;

import com.objectspace.jgl.Array;

import javax.swing.JTree;
import javax.swing.SwingUtilities;

class SituationTreeLoadThread extends Thread
{
   final String        sitAffin;
   final TreeAdapter   treeAdapter;
   final Object        rootNode;
   final Object        lastPathObj;
   final JTree         myTree;
   final SituationPropertiesDialog   dialog;

   SituationTreeLoadThread(SituationPropertiesDialog d, String sitA, TreeAdapter adapter, Object root, Object last, JTree tree)
   {
      dialog = d;
      sitAffin = sitA;
      treeAdapter = adapter;
      rootNode = root;
      lastPathObj = last;
      myTree = tree;
   }

   public void run()
   {
      // prepare and send query
      Array sitList = null;
      PBasedRequest r = null;
      Function funct = SituationPropertiesDialog.unit.entry(entryOf.Private, "willExpandThread");
      try
      {
         r = RequestFactory.makeRequest("SITUATION", 0, "", "");
         Array props = new Array();
         props.add("-1020");
         props.add("-17030");
         props.add("-17031");
         props.add("-1023");
         props.add("-17005");
         props.add("-17029");
         props.add("-1032");
         // The -2007 constraint lists the properties to return for each situation; -1032 restricts
         // results to the given affinity.
         r.putConstraint("-2007", props);
         r.putConstraint("-1032", sitAffin);
         r.execute();
         sitList = (Array)r.getResult();
         // The final copy lets the event-thread runnable read the result.
         final Array result = sitList;
         SwingUtilities.invokeLater(new Runnable()
         {
            public void run()
            {
               dialog.updateTree(treeAdapter, rootNode, lastPathObj, result, sitAffin);
               if(dialog.showSit != null)
                  dialog.showSit.setEnabled(true);
               dialog.populatingTree = false;
               myTree.setEnabled(true);
               UIFeedbackMgr.setForegroundBusy(dialog.getClientPane(), false, true, true);
            }
         });

      }
      catch (Exception e)
      {
         // Without this reset the tree would stay disabled and marked as populating after a failed
         // query.
         SwingUtilities.invokeLater(new Runnable()
         {
            public void run()
            {
                dialog.populatingTree = false;
                myTree.setEnabled(true);
                UIFeedbackMgr.setForegroundBusy(dialog.getClientPane(), false, true, true);
            }
         });

         // Details are printed only when error tracing is enabled for the function.
         if (funct.isTracing(classOf.Error))
         {
             funct.print("Exception gettting Situation Names for Aff: " + sitAffin);
             funct.print("Exception text: " + e);

         }
      }

   }
}

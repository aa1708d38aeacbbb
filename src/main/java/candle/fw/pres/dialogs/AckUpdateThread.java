/*
 * Worker that applies one OK or Apply to every queued row of an AckDialog off the event thread.
 * The first row uses the result the dialog loaded earlier; each later one is popped, fetched again
 * with updateClientFromModel and shown through ShowNextAckTarget before its update. The loop stops
 * when the queue is empty, Cancel is pressed or an update returns false; the dialog's state is
 * then settled on the event thread.
 */
package candle.fw.pres.dialogs;

import candle.fw.model.PBased;
import candle.fw.model.PBasedModel;
import candle.fw.pres.UIFeedbackMgr;
import candle.fw.pres.Workspace;

import javax.swing.SwingUtilities;

class AckUpdateThread extends Thread{

          private final String deltaStat;
            private final boolean validateExpiry;
                private final boolean poolIsDirty;
    final Workspace workspace;
    final AckDialog dialog;

               AckUpdateThread(final AckDialog dialog,final String deltaStat,
				final boolean validateExpiry,
				final boolean poolIsDirty,
				final Workspace workspace){
                    this.dialog = dialog;
        this.deltaStat  = deltaStat;
        this.validateExpiry = validateExpiry;
			this.poolIsDirty = poolIsDirty;
			this.workspace = workspace;

    }
      public void run()
      {
	PBased model = dialog.initialResult;
	boolean more = true;
	PBasedModel first = (PBasedModel)dialog.workQueue.pop();
	String origLocalIf = (String)dialog.thePool.getCurrentValue("-16565");
	if (origLocalIf != null)
	{
	    dialog.thePool.setInitialValue("-16565", origLocalIf);
	}

	boolean isOK = true;

	while(more && (dialog.cancelPressed == false) && isOK)
	{
	    isOK = dialog.updateModelFromClient(model, first, deltaStat,
					 validateExpiry, poolIsDirty);
	    if (isOK)
	    {  // The send worked, so go get the next one

		if (dialog.workQueue.isEmpty() == false)
		{
		    first = (PBasedModel)dialog.workQueue.pop();

		    model = dialog.updateClientFromModel(first, false);

		    // reset the initial values for the next
		    // client from producers
		    try
		    {
			// invokeAndWait makes the loop wait until ShowNextAckTarget has finished on the event
			// thread before updating the next row.
			SwingUtilities.invokeAndWait(
						     new ShowNextAckTarget(this));
		    }
		    catch (Exception e){ ;}
		} else {
		    more = false; // End immediatelly, don't bother with excess
		    // processing
		}

	    }
	}
	final boolean succeeded = isOK;

	SwingUtilities.invokeLater(
				   new Runnable()
				   {
				       public void run()
				       {

					   UIFeedbackMgr.setForegroundBusy(
							    dialog.getWindow(),
							    false,
							    true,
							    false);

					   // Success ends the dialog after OK, or reloads the same rows after Apply,
					   // and refreshes the workspace; failure refills the queue with every row,
					   // including those already updated, so the next Apply starts over.
					   if (succeeded)
					   {
					       if (dialog.okPressed_)
					       {
						   dialog.end();
					       } else {
						   dialog.setTargetInDialog(dialog.targets);
					       }

					       try
					       {
						   // now refresh the table
						   workspace.refreshModels(1);
					       }

					       catch (Exception e){ ;}

					   } else {
					       // Put back everything if
					       // there is a problem
					       dialog.workQueue.clear();
					       for(int i=0; i<dialog.targets.length; i++)
					       {
						   dialog.workQueue.add(dialog.targets[i]);
					       }
					   }
					   dialog.working = false;
				       }
				   }); // end of SwingUtilities.invokeLater
      } // end of run
  }

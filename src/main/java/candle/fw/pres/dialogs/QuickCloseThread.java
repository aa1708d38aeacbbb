package candle.fw.pres.dialogs;

import candle.fw.model.PBasedModel;

import java.awt.Container;
import java.util.Hashtable;

import javax.swing.SwingUtilities;

/**
 * Runs one quick close off the event thread, with the busy indicator shown around it.
 */
class QuickCloseThread extends Thread
{
  final Container rootContainer;

  final private Hashtable currentContext;
  final private String currentAction;
  final private PBasedModel currentModel;
  final private EvtResetActionHandler handler;

  QuickCloseThread(EvtResetActionHandler handler, Container rootContainer, Hashtable context, String action, PBasedModel object)
  {
    this.handler = handler;
    this.rootContainer = rootContainer;
    this.currentContext = context;
    this.currentAction = action;
    this.currentModel = object;
  }

  public void run()
  {
    Hashtable context   = currentContext;
    String action       = currentAction;
    PBasedModel obj     = currentModel;

    try
    {
			// Both tasks pass through the event queue in order, so show always runs before hide.
			// Hide runs even when the quick close fails; any exception, including one from invokeAndWait, is printed.
			SwingUtilities.invokeLater(new ShowBusyTask(this));
			try
			{
				handler.doQuickClose(context, action, obj);
			}
			finally
			{
				SwingUtilities.invokeAndWait(new HideBusyTask(this));
			}
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
}

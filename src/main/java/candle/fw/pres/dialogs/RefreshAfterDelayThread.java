/*
 * Waits five seconds off the event thread, then queues a workspace refresh on the Swing event
 * thread for the context's "-4301" adapter. Nothing happens when no such adapter is present.
 */
package candle.fw.pres.dialogs;

import candle.fw.pres.Adapter;

import java.util.Hashtable;

import javax.swing.SwingUtilities;

class RefreshAfterDelayThread extends Thread
{
    private final Hashtable currentContext;
    private final EvtResetActionHandler handler;

    RefreshAfterDelayThread(EvtResetActionHandler handler, Hashtable context)
    {
	this.handler = handler;
	this.currentContext = context;
    }
    
    public void run()
    {
        Adapter adapter = null;
        adapter = (Adapter)currentContext.get("-4301");  
        
        if (adapter != null)
        {  
           // An interrupt or any other exception only ends the wait early; the refresh is still
           // queued.
           try
           {
                Thread.currentThread();
			    Thread.sleep(5000l);
           }
           catch (Exception ex)
           {
           }
           
          SwingUtilities.invokeLater(new RefreshWorkspaceTask(this, adapter));
         
       }
    }
}

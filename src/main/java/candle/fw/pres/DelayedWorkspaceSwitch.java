/*
 * Waits about 100 milliseconds on its own thread, then queues a WorkspaceSwitchTask on the Swing
 * event thread, which reads the final fields captured here to carry out the switch.
 */
package candle.fw.pres;

import candle.fw.model.Link;
import candle.fw.model.PBased;
import candle.fw.model.PBasedArray;
import candle.fw.model.PropertyContextPool;
import candle.fw.util.CNPAppContext;

import javax.swing.SwingUtilities;

class DelayedWorkspaceSwitch extends Thread
{
    final PresentationAdapter owner,adapter;
    final PBasedArray targetId;
    final CNPAppContext appContext;
    final PBased linkData;
    final Link link;
    final PropertyContextPool context;
    
    DelayedWorkspaceSwitch(PresentationAdapter owner, PBasedArray targetId,
            PBased linkData, Link link, PropertyContextPool context, CNPAppContext appContext, PresentationAdapter adapter)
    {
        this.owner = owner;
        this.targetId = targetId;
        this.linkData = linkData;
        this.link = link;
        this.context = context;
        this.appContext = appContext;
        this.adapter = adapter;
    }

    public void run()
    {
        try
        {
			// An interruption or any other exception during the pause is ignored, and the switch
			// is still queued.
			sleep(100);
		} catch (Exception e)
		{
			// ignore
		}
      
        /*
         * This is a background thread, anything related to the UI
         * work should always be done in the event thread.
         */
		SwingUtilities.invokeLater(new WorkspaceSwitchTask(this));
    }
}

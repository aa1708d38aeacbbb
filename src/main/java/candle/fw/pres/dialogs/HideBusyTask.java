/*
 * Clears the busy state of the QuickCloseThread's root container once run on the Swing event
 * thread.
 */
package candle.fw.pres.dialogs;

import candle.fw.pres.UIFeedbackMgr;

class HideBusyTask implements Runnable
{
	private final QuickCloseThread owner;

	HideBusyTask(QuickCloseThread owner)
	{
		this.owner = owner;
	}

	public void run()
	{
		UIFeedbackMgr.setForegroundBusy(owner.rootContainer, false, true, false);
	}
}

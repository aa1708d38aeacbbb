/*
 * Marks the QuickCloseThread's root container busy; it is queued before doQuickClose is called.
 */
package candle.fw.pres.dialogs;

import candle.fw.pres.UIFeedbackMgr;

class ShowBusyTask implements Runnable
{
	private final QuickCloseThread owner;

	ShowBusyTask(QuickCloseThread owner)
	{
		this.owner = owner;
	}

	public void run()
	{
		UIFeedbackMgr.setForegroundBusy(owner.rootContainer, true, true, false);
	}
}

/*
 * Refreshes every model of the adapter's workspace, passing 0, once the Swing event thread runs
 * it.
 */
package candle.fw.pres.dialogs;

import candle.fw.pres.Adapter;

class RefreshWorkspaceTask implements Runnable
{
    private final Adapter adapter;
    private final RefreshAfterDelayThread owner;

    RefreshWorkspaceTask(RefreshAfterDelayThread owner, Adapter adapter)
    {
	this.owner = owner;
	this.adapter = adapter;
    }

    public void run()
    {
	adapter.getWorkspace().refreshModels(0);
    }
}

/*
 * Ends a list load without changing the tree model: re-enables the tree, drops the wait pointer
 * and clears the dialog's populatingTree flag.
 */
package candle.fw.pres.dialogs;

class EndEmptyManagedSystemListLoad implements Runnable
{
	private final ManagedSystemListLoader loader;

	EndEmptyManagedSystemListLoad(ManagedSystemListLoader listLoader)
	{
		loader = listLoader;
	}

	public void run()
	{
		loader.listTree.setEnabled(true);
		loader.listDialog.setWaitPointer(false);
		loader.listDialog.populatingTree = false;
	}
}

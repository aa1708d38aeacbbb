/*
 * Finishes a list load by handing the loaded result to the dialog's updateTree under the loader's
 * application node, then clears populatingTree, re-enables the tree and drops the wait pointer.
 */
package candle.fw.pres.dialogs;

import candle.fw.model.PBased;

class ShowLoadedManagedSystemLists implements Runnable
{
	private final PBased result;
	private final ManagedSystemListLoader loader;

	ShowLoadedManagedSystemLists(ManagedSystemListLoader listLoader, PBased result)
	{
		loader = listLoader;
		this.result = result;
	}

	public void run()
	{
		// updateTree runs while populatingTree is still true, so expansions it causes start no new
		// load; a null result adds nothing.
		loader.listDialog.updateTree(loader.listTreeAdapter, loader.appNode, result, loader.appAffinity);
		loader.listDialog.populatingTree = false;
		loader.listTree.setEnabled(true);
		loader.listDialog.setWaitPointer(false);
	}
}

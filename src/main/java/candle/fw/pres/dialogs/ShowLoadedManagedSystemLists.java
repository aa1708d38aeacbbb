package candle.fw.pres.dialogs;

import candle.fw.model.PBased;

/**
 * Runs after an application node's lists are loaded: fills the tree, then clears populatingTree
 * and re-enables the tree.
 */
class ShowLoadedManagedSystemLists implements Runnable
{
	private final PBased result;
	private final ManagedSystemListLoader outer;

	ShowLoadedManagedSystemLists(ManagedSystemListLoader this1, PBased result)
	{
		outer = this1;
		this.result = result;
	}

	public void run()
	{
		outer.this$0.updateTree(outer.val$treeAdapter, outer.val$lastPathObj, result, outer.val$mslAffin);
		outer.this$0.populatingTree = false;
		outer.val$myTree.setEnabled(true);
		outer.this$0.setWaitPointer(false);
	}
}

package candle.fw.pres.dialogs;

/**
 * Ends a load that adds no lists: re-enables the tree and clears populatingTree.
 */
class ManagedSystemListDialog$3 implements Runnable
{
	private final ManagedSystemListDialog$1 outer;

	ManagedSystemListDialog$3(ManagedSystemListDialog$1 this1)
	{
		outer = this1;
	}

	public void run()
	{
		outer.val$myTree.setEnabled(true);
		outer.this$0.setWaitPointer(false);
		outer.this$0.populatingTree = false;
	}
}

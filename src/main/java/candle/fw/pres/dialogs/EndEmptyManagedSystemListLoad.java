package candle.fw.pres.dialogs;

/**
 * Ends a load that adds no lists: re-enables the tree and clears populatingTree.
 */
class EndEmptyManagedSystemListLoad implements Runnable
{
	private final ManagedSystemListLoader outer;

	EndEmptyManagedSystemListLoad(ManagedSystemListLoader this1)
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

package candle.fw.pres.dialogs;

import candle.fw.model.ManagedSystemListHelper;
import candle.fw.model.PBased;
import candle.fw.pres.adapters.TreeAdapter;

import javax.swing.JTree;
import javax.swing.SwingUtilities;

/**
 * Loads the lists of an expanded application node (its affinity val$mslAffin) and hands them to
 * ShowLoadedManagedSystemLists on the event thread, or EndEmptyManagedSystemListLoad when none came.
 */
class ManagedSystemListLoader extends Thread
{
	final ManagedSystemListDialog this$0;
	final String val$mslAffin;
	final TreeAdapter val$treeAdapter;
	final Object val$lastPathObj;
	final JTree val$myTree;

	ManagedSystemListLoader(ManagedSystemListDialog dialog, String mslAffin, TreeAdapter treeAdapter,
		Object lastPathObj, JTree myTree)
	{
		this$0 = dialog;
		val$mslAffin = mslAffin;
		val$treeAdapter = treeAdapter;
		val$lastPathObj = lastPathObj;
		val$myTree = myTree;
	}

	public void run()
	{
		PBased result = ManagedSystemListHelper.GetManagedSystemLists("NODELIST", val$mslAffin, false);
		if (result != null && result.getProperty("NODELIST") != null)
			SwingUtilities.invokeLater(new ShowLoadedManagedSystemLists(this, result));
		else
			SwingUtilities.invokeLater(new EndEmptyManagedSystemListLoad(this));
	}
}

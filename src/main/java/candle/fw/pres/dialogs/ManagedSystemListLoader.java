package candle.fw.pres.dialogs;

import candle.fw.model.ManagedSystemListHelper;
import candle.fw.model.PBased;
import candle.fw.pres.adapters.TreeAdapter;

import javax.swing.JTree;
import javax.swing.SwingUtilities;

/**
 * Loads the lists of an expanded application node (its affinity appAffinity) and hands them to
 * ShowLoadedManagedSystemLists on the event thread, or EndEmptyManagedSystemListLoad when none came.
 */
class ManagedSystemListLoader extends Thread
{
	final ManagedSystemListDialog listDialog;
	final String appAffinity;
	final TreeAdapter listTreeAdapter;
	final Object appNode;
	final JTree listTree;

	ManagedSystemListLoader(ManagedSystemListDialog dialog, String mslAffin, TreeAdapter treeAdapter,
		Object lastPathObj, JTree myTree)
	{
		listDialog = dialog;
		appAffinity = mslAffin;
		listTreeAdapter = treeAdapter;
		appNode = lastPathObj;
		listTree = myTree;
	}

	public void run()
	{
		PBased result = ManagedSystemListHelper.GetManagedSystemLists("NODELIST", appAffinity, false);
		if (result != null && result.getProperty("NODELIST") != null)
			SwingUtilities.invokeLater(new ShowLoadedManagedSystemLists(this, result));
		else
			SwingUtilities.invokeLater(new EndEmptyManagedSystemListLoad(this));
	}
}

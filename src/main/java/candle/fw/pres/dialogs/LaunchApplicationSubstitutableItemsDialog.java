package candle.fw.pres.dialogs;

import candle.fw.model.PBasedPanelDataPool;
import candle.fw.pres.DialogAdapter;
import candle.fw.pres.EditEvent;
import candle.fw.pres.ResString;
import candle.fw.resources.KfwBundle;
import candle.kjr.panel.CPanel;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.entryOf;

import java.awt.Component;
import java.awt.Container;
import java.util.Vector;

import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

/**
 * The substitutable-items picker of a launch-application definition: a modal dialog hosting the
 * panel of LaunchApplicationSubstitutableItemsPanelHandler, a tree of the selected and the
 * extended items. OK is enabled while only items (no branches) are selected; after OK,
 * getSelectedItems() gives the items picked.
 */
public class LaunchApplicationSubstitutableItemsDialog extends DialogAdapter implements TreeSelectionListener
{
	static Unit unit = new Unit("LaunchApplicationSubstitutableItemsDialog", "candle.fw.pres.dialogs", "1.0");

	private CPanel panel;
	private JTree tree;
	private final PBasedPanelDataPool pool = new PBasedPanelDataPool();
	private Vector selectedItems;

	/** Vectors of LaunchApplicationSubstitutableItem: those already selected and the further ones offered. */
	public LaunchApplicationSubstitutableItemsDialog(Container parent, Vector selected, Vector extended)
	{
		super(parent, true, EditButtonPanel.OK | EditButtonPanel.CANCEL, false);
		Function f = unit.entry(entryOf.Public, "LaunchApplicationSubstitutableItemsDialog(Container,Vector,Vector)");
		panel = (CPanel) KfwBundle.getBundle().getPanel("panels/launchsubstitutableitemspanel.ser", false);
		((LaunchApplicationSubstitutableItemsPanelHandler) panel.getClassHandler()).setDialog(this);
		pool.setInitialValue("SELECTED_SUBSTITUTABLE_ITEMS", selected);
		pool.setInitialValue("EXTENDED_SUBSTITUTABLE_ITEMS", extended);
		panel.setData(pool);
		tree = findTree(panel);
		tree.addTreeSelectionListener(this);
		valueChanged(null);
		clientPane.add(panel);
		setTitle(ResString.getString("SUBSTITUTABLE_ITEMS"));
		f.exit();
	}

	/** The items picked (BROWSE_ARGUMENTS), or null when the dialog was not closed with OK. */
	public Vector getSelectedItems()
	{
		return selectedItems;
	}

	public void valueChanged(TreeSelectionEvent event)
	{
		TreePath[] paths = tree.getSelectionPaths();
		boolean onlyItems = true;
		for (int i = 0; paths != null && i < paths.length; i++)
			onlyItems &= paths[i].getLastPathComponent() instanceof LaunchApplicationSubstitutableItem;
		getButtonPanel().setEnabled(EditButtonPanel.OK, onlyItems);
	}

	public void editOK(EditEvent event)
	{
		panel.getData();
		selectedItems = (Vector) pool.getInitialValue("BROWSE_ARGUMENTS");
		end();
	}

	public void cleanup()
	{
		if (panel != null)
		{
			tree.removeTreeSelectionListener(this);
			panel.cleanup();
		}
		panel = null;
		tree = null;
		super.cleanup();
	}

	private static JTree findTree(Container c)
	{
		for (Component child : c.getComponents())
		{
			JTree found = (child instanceof JTree) ? (JTree) child
				: (child instanceof Container) ? findTree((Container) child) : null;
			if (found != null)
				return found;
		}
		return null;
	}
}

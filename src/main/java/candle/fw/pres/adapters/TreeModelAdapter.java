package candle.fw.pres.adapters;

import candle.fw.model.PBasedTree;

import java.util.Vector;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * Shows a PBasedTree through the Swing TreeModel interface. The nodes are the tree's own nodes;
 * a change of the tree is announced with fireTreeStructureChanged.
 */
public class TreeModelAdapter implements TreeModel
{
	private final PBasedTree tree;
	private final Vector listeners = new Vector();

	public TreeModelAdapter(PBasedTree tree)
	{
		this.tree = tree;
	}

	public PBasedTree getTree()
	{
		return tree;
	}

	public Object getRoot()
	{
		return (tree == null) ? null : tree.getRootNode();
	}

	public Object getChild(Object parent, int index)
	{
		return tree.childNodeAt(parent, index);
	}

	public int getChildCount(Object parent)
	{
		return (tree == null) ? 0 : tree.childNodeCount(parent);
	}

	public boolean isLeaf(Object node)
	{
		return getChildCount(node) == 0;
	}

	/** -1 when child is not a child of parent. */
	public int getIndexOfChild(Object parent, Object child)
	{
		int count = getChildCount(parent);
		for (int i = 0; i < count; i++)
			if (tree.childNodeAt(parent, i) == child)
				return i;
		return -1;
	}

	/** Nodes are not edited in place. */
	public void valueForPathChanged(TreePath path, Object newValue)
	{
	}

	public void addTreeModelListener(TreeModelListener l)
	{
		listeners.addElement(l);
	}

	public void removeTreeModelListener(TreeModelListener l)
	{
		listeners.removeElement(l);
	}

	/** Tells the listeners that everything below the last node of path may have changed. */
	public void fireTreeStructureChanged(Object[] path)
	{
		TreeModelEvent event = new TreeModelEvent(this, path);
		Object[] copy = listeners.toArray();
		for (int i = 0; i < copy.length; i++)
			((TreeModelListener)copy[i]).treeStructureChanged(event);
	}
}

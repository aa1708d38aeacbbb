package candle.fw.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;

/**
 * A tree: a graph whose nodes have at most one parent. The root is the first node added (by
 * add or as the from node of the first edge). Removing a node removes its subtree.
 */
public class PBasedTree extends PBasedGraph
{
	private static final long serialVersionUID = 1L;

	public PBasedTree()
	{
		super();
	}

	/** A one-node tree whose root shows text ("-1022") with the image named iconKey ("-3000"). */
	public static PBasedTree createDummyTree(String text, String iconKey)
	{
		PBasedTree tree = new PBasedTree();
		PBasedModel root = new PBasedModel("DUMMY_ROOT", "DUMMY", text);
		root.putProperty("-3000", iconKey);
		tree.add(root);
		return tree;
	}

	public Object getRootNode()
	{
		int count = size();
		for (int i = 0; i < count; i++)
			if (parentsOf(at(i)).isEmpty())
				return at(i);
		return (count > 0) ? at(0) : null;
	}

	public Object getParentNode(Object node)
	{
		ArrayList ups = parentsOf(node);
		return ups.isEmpty() ? null : ups.get(0);
	}

	/** The nodes from the root down to node, or null when node is not in the tree. */
	public Object[] getPathForNode(Object node)
	{
		Object held = locate(node);
		if (held == null)
			return null;
		ArrayList path = new ArrayList();
		for (Object n = held; n != null && !containsSame(path, n); n = getParentNode(n))
			path.add(0, n);
		return path.toArray();
	}

	public boolean isLeafNode(Object node)
	{
		return childNodeCount(node) == 0;
	}

	/** The leaves, in depth-first order from the root. */
	public Enumeration leafNodes()
	{
		ArrayList leaves = new ArrayList();
		for (Enumeration e = preorder(); e.hasMoreElements();) {
			Object node = e.nextElement();
			if (isLeafNode(node))
				leaves.add(node);
		}
		return Collections.enumeration(leaves);
	}

	/** The first node, in depth-first order from the root, that is or equals node. */
	public PBased findFirstNode(Object node)
	{
		if (node == null)
			return null;
		ArrayList nodes = Collections.list(preorder());
		for (int i = 0; i < nodes.size(); i++)
			if (nodes.get(i) == node && node instanceof PBased)
				return (PBased) node;
		for (int i = 0; i < nodes.size(); i++)
			if (nodes.get(i) instanceof PBased && node.equals(nodes.get(i)))
				return (PBased) nodes.get(i);
		return null;
	}

	/** Removes the node with its subtree. */
	public void removeNode(Object node)
	{
		Object held = locate(node);
		if (held == null)
			return;
		Object[] kids = new Object[childNodeCount(held)];
		for (int i = 0; i < kids.length; i++)
			kids[i] = childNodeAt(held, i);
		for (int i = 0; i < kids.length; i++)
			if (parentsOf(kids[i]).size() <= 1)
				removeNode(kids[i]);
		super.removeNode(held);
	}

	/** Removes the edges from -> to; a child left without parent is removed with its subtree. */
	public void removeAllEdges(Object from, Object to)
	{
		Object child = locate(to);
		super.removeAllEdges(from, to);
		if (child != null && parentsOf(child).isEmpty() && child != getRootNode())
			removeNode(child);
	}

	/** Root first, then each subtree in child order; nodes outside the root's tree last. */
	private Enumeration preorder()
	{
		ArrayList order = new ArrayList();
		Object root = getRootNode();
		if (root != null)
			walk(root, order);
		for (int i = 0; i < size(); i++)
			if (!containsSame(order, at(i)))
				walk(at(i), order);
		return Collections.enumeration(order);
	}

	private void walk(Object node, ArrayList order)
	{
		if (containsSame(order, node))
			return;
		order.add(node);
		int count = childNodeCount(node);
		for (int i = 0; i < count; i++)
			walk(childNodeAt(node, i), order);
	}

	private static boolean containsSame(ArrayList list, Object node)
	{
		for (int i = 0; i < list.size(); i++)
			if (list.get(i) == node)
				return true;
		return false;
	}
}

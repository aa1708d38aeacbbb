package candle.fw.model;

import com.objectspace.jgl.BinaryPredicate;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.IdentityHashMap;
import java.util.Iterator;

/**
 * A directed graph. The nodes are the elements of this sequence (any objects; PBased nodes
 * are found by equality too, so a PBasedModel built from id and type locates its node); each
 * edge joins two nodes and carries a data object. Children of a node keep the order given by
 * the comparator of addEdge.
 */
public class PBasedGraph extends PBasedModel
{
	private static final long serialVersionUID = 1L;

	/** addEdge sort target: order children by the sort key of the from node. */
	public static final int FROM_NODE = 0;
	/** addEdge sort target: order children by the sort key of the to (child) node. */
	public static final int TO_NODE = 1;
	/** addEdge sort target: order children by the sort key of the edge data. */
	public static final int EDGE = 2;

	/** One edge. */
	static final class Edge implements Serializable
	{
		private static final long serialVersionUID = 1L;
		final Object from;
		final Object to;
		final Object data;

		Edge(Object from, Object to, Object data)
		{
			this.from = from;
			this.to = to;
			this.data = data;
		}
	}

	/** node -> ArrayList of child nodes, in order */
	private IdentityHashMap children = new IdentityHashMap();
	/** node -> ArrayList of parent nodes */
	private IdentityHashMap parents = new IdentityHashMap();
	private ArrayList edges = new ArrayList();
	/** the nodes, for identity tests */
	private IdentityHashMap members = new IdentityHashMap();

	public PBasedGraph()
	{
		super();
	}

	//******************************************************
	// Nodes
	//******************************************************

	/** Adds a node (once: the same object is not added twice); returns null. */
	public Object add(Object node)
	{
		if (node != null && !members.containsKey(node)) {
			super.add(node);
			members.put(node, node);
		}
		return null;
	}

	/** Removes every node and edge. */
	public void clear()
	{
		super.clear();
		children.clear();
		parents.clear();
		edges.clear();
		members.clear();
	}

	public Enumeration nodes()
	{
		return elements();
	}

	/** The node held that is node itself, or else equals it; null when none. */
	Object locate(Object node)
	{
		if (node == null)
			return null;
		if (members.containsKey(node))
			return node;
		int count = size();
		for (int i = 0; i < count; i++)
			if (node.equals(at(i)))
				return at(i);
		return null;
	}

	public boolean containsNode(Object node)
	{
		return locate(node) != null;
	}

	/** The node held that matches node (see class comment), or null. */
	public Object getNode(Object node)
	{
		return locate(node);
	}

	/** Removes the node and its edges. */
	public void removeNode(Object node)
	{
		Object held = locate(node);
		if (held == null)
			return;
		for (int i = size() - 1; i >= 0; i--)
			if (at(i) == held)
				remove(i);
		members.remove(held);
		for (Iterator i = edges.iterator(); i.hasNext();) {
			Edge edge = (Edge) i.next();
			if (edge.from == held || edge.to == held)
				i.remove();
		}
		ArrayList kids = (ArrayList) children.remove(held);
		if (kids != null)
			for (Iterator i = kids.iterator(); i.hasNext();)
				removeFrom(parents, i.next(), held);
		ArrayList ups = (ArrayList) parents.remove(held);
		if (ups != null)
			for (Iterator i = ups.iterator(); i.hasNext();)
				removeFrom(children, i.next(), held);
	}

	//******************************************************
	// Edges
	//******************************************************

	public void addEdge(Object from, Object to, Object data)
	{
		addEdge(from, to, data, null, null, null);
	}

	/**
	 * Adds an edge from -> to. from may be a node held or one equal to it; to is the child object
	 * itself. Nodes not held yet are added. With a comparator, to is placed
	 * among the children of from before the first child it sorts before; the sort key is the
	 * sortKey property of the node (TO_NODE, the default) or of the edge data (EDGE), or the
	 * object itself when sortKey is null.
	 */
	public void addEdge(Object from, Object to, Object data, BinaryPredicate comparator,
			Object sortTarget, String sortKey)
	{
		Object f = locate(from);
		if (f == null) {
			add(from);
			f = from;
		}
		Object t = to;
		add(to);
		if (data == null)
			data = new PropertySet(1);
		Edge edge = new Edge(f, t, data);
		ArrayList kids = list(children, f);
		int index = kids.size();
		if (comparator != null) {
			Object key = sortKey(edge, t, sortTarget, sortKey);
			for (int i = 0; i < kids.size(); i++) {
				Object other = kids.get(i);
				Object otherKey = sortKey(findEdge(f, other), other, sortTarget, sortKey);
				if (comparator.execute(key, otherKey)) {
					index = i;
					break;
				}
			}
		}
		kids.add(index, t);
		list(parents, t).add(f);
		edges.add(edge);
	}

	private static Object sortKey(Edge edge, Object node, Object sortTarget, String sortKey)
	{
		Object source = node;
		if (Integer.valueOf(EDGE).equals(sortTarget) && edge != null)
			source = edge.data;
		else if (Integer.valueOf(FROM_NODE).equals(sortTarget) && edge != null)
			source = edge.from;
		Object key = source;
		if (sortKey != null && source instanceof PBased)
			key = ((PBased) source).getProperty(sortKey);
		return (key != null) ? key : "";
	}

	private Edge findEdge(Object from, Object to)
	{
		for (Iterator i = edges.iterator(); i.hasNext();) {
			Edge edge = (Edge) i.next();
			if (edge.from == from && edge.to == to)
				return edge;
		}
		return null;
	}

	/** The data of every edge from -> to. */
	public Enumeration getEdges(Object from, Object to)
	{
		Object f = locate(from);
		Object t = locate(to);
		ArrayList found = new ArrayList();
		for (Iterator i = edges.iterator(); i.hasNext();) {
			Edge edge = (Edge) i.next();
			if (edge.from == f && edge.to == t)
				found.add(edge.data);
		}
		return Collections.enumeration(found);
	}

	/** Removes every edge from -> to. */
	public void removeAllEdges(Object from, Object to)
	{
		Object f = locate(from);
		Object t = locate(to);
		if (f == null || t == null)
			return;
		for (Iterator i = edges.iterator(); i.hasNext();) {
			Edge edge = (Edge) i.next();
			if (edge.from == f && edge.to == t)
				i.remove();
		}
		removeFrom(children, f, t);
		removeFrom(parents, t, f);
	}

	//******************************************************
	// Navigation
	//******************************************************

	public int childNodeCount(Object node)
	{
		ArrayList kids = (ArrayList) children.get(locate(node));
		return (kids == null) ? 0 : kids.size();
	}

	/** The index-th child of node, or null. */
	public Object childNodeAt(Object node, int index)
	{
		ArrayList kids = (ArrayList) children.get(locate(node));
		return (kids == null || index < 0 || index >= kids.size()) ? null : kids.get(index);
	}

	/** Parents of node (first = the one it was first attached to). */
	ArrayList parentsOf(Object node)
	{
		ArrayList ups = (ArrayList) parents.get(locate(node));
		return (ups == null) ? new ArrayList() : ups;
	}

	private static ArrayList list(IdentityHashMap map, Object key)
	{
		ArrayList list = (ArrayList) map.get(key);
		if (list == null) {
			list = new ArrayList();
			map.put(key, list);
		}
		return list;
	}

	private static void removeFrom(IdentityHashMap map, Object key, Object value)
	{
		ArrayList list = (ArrayList) map.get(key);
		if (list == null)
			return;
		for (int i = list.size() - 1; i >= 0; i--)
			if (list.get(i) == value)
				list.remove(i);
	}

	/** Copy with its own node list and structure; nodes and edge data are shared. */
	public Object clone()
	{
		PBasedGraph copy = (PBasedGraph) super.clone();
		copy.children = copyOf(children);
		copy.parents = copyOf(parents);
		copy.edges = new ArrayList(edges);
		copy.members = new IdentityHashMap(members);
		return copy;
	}

	private static IdentityHashMap copyOf(IdentityHashMap map)
	{
		IdentityHashMap copy = new IdentityHashMap();
		for (Iterator i = map.entrySet().iterator(); i.hasNext();) {
			java.util.Map.Entry entry = (java.util.Map.Entry) i.next();
			copy.put(entry.getKey(), new ArrayList((ArrayList) entry.getValue()));
		}
		return copy;
	}

	/** Copy independent of this graph (made by serialization, so node identity is kept). */
	public PBasedSequence cloneDeep()
	{
		Object copy = ObjectCloneHelper.serialCopy(this);
		return (copy != null) ? (PBasedSequence) copy : (PBasedSequence) clone();
	}
}

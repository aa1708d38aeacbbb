package candle.fw.pres;

import candle.fw.model.MutablePBased;
import candle.fw.model.Operation;
import candle.fw.model.OperationObserver;
import candle.fw.model.PBased;
import candle.fw.model.PBasedGraph;
import candle.fw.model.PBasedRequest;
import candle.fw.model.PBasedTree;
import candle.fw.model.PropertySet;
import candle.fw.model.RequestFactory;
import candle.fw.pres.adapters.TreeAdapter;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.classOf;
import candle.kjr.trace.entryOf;

import java.util.Enumeration;

import javax.swing.SwingUtilities;

/**
 * Fills a navigator tree on demand. The server sends a view's tree a few levels deep; a node whose
 * children were left out carries "-1057" TRUE and gets a dummy child, so the tree shows it as
 * expandable. expandNode asks the server (TOPOLOGY op 0, constraints "NODE" = node id, "-1055"
 * TRUE, "-1049" 1) for the children, merges them in place of the dummy (or of the "more" node
 * when a page was chosen with setPagingControls) and tells the requestor.
 */
public class PartialTopologyHelper
{
	static Unit unit = new Unit("PartialTopologyHelper", "candle.fw.pres", "1.0");

	private PBasedTree graph;
	private String objectType;
	private String objectId;
	private PropertySet constraints = new PropertySet();
	private PartialTopologyRequestor requestor;
	private String pagingHandle;
	private int pagingPage;

	public void setGraph(PBasedTree tree)
	{
		graph = tree;
		if (tree != null)
			addDummyChildren(tree, tree.getRootNode());
	}

	public PBasedGraph getGraph()
	{
		return graph;
	}

	/** The view the nodes come from: the object type and id of its TOPOLOGY request. */
	public void setRequestParameters(String objectType, String objectId)
	{
		this.objectType = objectType;
		this.objectId = objectId;
	}

	/** A constraint sent with every later request for children. */
	public void putRequestConstraint(String key, Integer value)
	{
		constraints.putProperty(key, value);
	}

	public void setTopologyRequestor(PartialTopologyRequestor requestor)
	{
		this.requestor = requestor;
	}

	/** The next expandNode asks for page page of the children behind the paging handle. */
	public void setPagingControls(String handle, int page)
	{
		pagingHandle = handle;
		pagingPage = page;
	}

	/** The node of the graph whose "-1020" id is id, or null. */
	public PBased getNodeReference(String id)
	{
		if (graph == null || id == null)
			return null;
		for (Enumeration e = graph.nodes(); e.hasMoreElements();)
		{
			Object node = e.nextElement();
			if (node instanceof PBased && id.equals(((PBased)node).getProperty("-1020")))
				return (PBased)node;
		}
		return null;
	}

	/**
	 * Fetches the children of node unless they are already there, then calls
	 * topologyUpdateComplete (later, on the event dispatch thread) in either case.
	 */
	public void expandNode(PBased node)
	{
		Function f = unit.entry(entryOf.Public, "expandNode(PBased)");
		PBased held = (graph == null) ? null : (PBased)graph.getNode(node);
		if (held == null || (pagingHandle == null && !needsChildren(held)))
		{
			SwingUtilities.invokeLater(new Completion(this, null, null, held));
			f.exit();
			return;
		}
		try
		{
			PBasedRequest req = RequestFactory.makeRequest("TOPOLOGY", 0, objectType, objectId);
			PropertySet c = new PropertySet(constraints);
			c.putProperty("NODE", held.getProperty("-1020"));
			c.putProperty("-1055", Boolean.TRUE);
			c.putProperty("-1049", Integer.valueOf(1));
			if (pagingHandle != null)
			{
				c.putProperty("-2107", pagingHandle);
				c.putProperty("-2106", Integer.valueOf(pagingPage));
			}
			req.putConstraints(c);
			if (requestor != null)
				requestor.preTopologyRequest(req);
			req.execute(new ExpandObserver(this, held), 1);
		}
		catch (Exception e)
		{
			if (f.isTracing(classOf.Error))
				f.print(e, true);
			SwingUtilities.invokeLater(new Completion(this, null, e, held));
		}
		f.exit();
	}

	/** Forgets graph, view, constraints, paging and requestor. */
	public void cleanup()
	{
		graph = null;
		objectType = null;
		objectId = null;
		constraints = new PropertySet();
		requestor = null;
		pagingHandle = null;
	}

	/**
	 * A TOPOLOGY result as a tree: the wire delivers a tree as a PBasedGraph (same nodes and
	 * edges), which is copied into a PBasedTree; anything else gives an empty tree.
	 */
	static PBasedTree asTree(Object result)
	{
		if (result instanceof PBasedTree)
			return (PBasedTree)result;
		PBasedTree tree = new PBasedTree();
		if (result instanceof PBasedGraph)
		{
			PBasedGraph graph = (PBasedGraph)result;
			tree.setProperties(graph);
			for (Enumeration e = graph.nodes(); e.hasMoreElements();)
			{
				Object node = e.nextElement();
				tree.add(node);
				for (int i = 0; i < graph.childNodeCount(node); i++)
					tree.addEdge(node, graph.childNodeAt(node, i), null);
			}
		}
		return tree;
	}

	/** True when node's children have not been read ("-1057" TRUE). */
	static boolean needsChildren(PBased node)
	{
		return Boolean.TRUE.equals(node.getProperty("-1057"));
	}

	/** Gives every node below root that has unsent children ("-1057" TRUE) a dummy child. */
	static void addDummyChildren(PBasedTree tree, Object root)
	{
		if (root == null)
			return;
		int count = tree.childNodeCount(root);
		if (count == 0 && root instanceof PBased && needsChildren((PBased)root))
			tree.addEdge(root, TreeAdapter.createDummyNode(), null);
		for (int i = 0; i < count; i++)
			addDummyChildren(tree, tree.childNodeAt(root, i));
	}

	/**
	 * Puts the children of the reply's root under node: they replace the dummy and "more" nodes,
	 * and, unless a further page was asked for, the children node had before.
	 */
	void merge(PBased node, PBasedTree reply)
	{
		boolean paging = (pagingHandle != null);
		for (int i = graph.childNodeCount(node) - 1; i >= 0; i--)
		{
			Object child = graph.childNodeAt(node, i);
			if (!paging || TreeAdapter.isDummyNode(child) || TreeAdapter.isPagingMoreNode(child))
			{
				if (requestor != null && child instanceof PBased)
					requestor.removeNodeReference((PBased)child);
				graph.removeNode(child);
			}
		}
		Object replyRoot = (reply == null) ? null : reply.getRootNode();
		if (replyRoot != null)
			copyChildren(reply, replyRoot, node);
		if (node instanceof MutablePBased)
			((MutablePBased)node).removeProperty("-1057");
		addDummyChildren(graph, node);
		pagingHandle = null;
	}

	private void copyChildren(PBasedTree from, Object fromParent, Object toParent)
	{
		int count = from.childNodeCount(fromParent);
		for (int i = 0; i < count; i++)
		{
			Object child = from.childNodeAt(fromParent, i);
			if (graph.containsNode(child))
				continue;
			graph.addEdge(toParent, child, null);
			if (requestor != null && child instanceof PBased)
				requestor.addNodeReference((PBased)child);
			copyChildren(from, child, child);
		}
	}

	/** Hears the end of a request for children; the work is done on the event dispatch thread. */
	static class ExpandObserver extends OperationObserver
	{
		private final PartialTopologyHelper helper;
		private final PBased node;

		ExpandObserver(PartialTopologyHelper helper, PBased node)
		{
			this.helper = helper;
			this.node = node;
		}

		public void operationCompleted(Operation op)
		{
			PBasedTree reply = asTree(((PBasedRequest)op).getResult());
			SwingUtilities.invokeLater(new Completion(helper, reply, null, node));
		}

		public void operationFailed(Operation op)
		{
			Exception e = ((PBasedRequest)op).getRequestException();
			SwingUtilities.invokeLater(new Completion(helper, null,
				(e != null) ? e : new Exception("topology request failed"), node));
		}

		public void operationCanceled(Operation op)
		{
			operationFailed(op);
		}

		public void operationStatus(Operation op)
		{
		}
	}

	/** Merges a reply (if any) and tells the requestor, on the event dispatch thread. */
	static class Completion implements Runnable
	{
		private final PartialTopologyHelper helper;
		private final PBasedTree reply;
		private final Exception failure;
		private final PBased node;

		Completion(PartialTopologyHelper helper, PBasedTree reply, Exception failure, PBased node)
		{
			this.helper = helper;
			this.reply = reply;
			this.failure = failure;
			this.node = node;
		}

		public void run()
		{
			if (helper.graph == null)
				return;
			PartialTopologyRequestor r = helper.requestor;
			if (failure != null)
			{
				helper.pagingHandle = null;
				if (r != null)
					r.topologyRequestFailed(failure, true);
				return;
			}
			if (reply != null && node != null)
				helper.merge(node, reply);
			if (r != null)
				r.topologyUpdateComplete(helper.graph);
		}
	}
}

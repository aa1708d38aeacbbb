package candle.fw.pres;

import candle.fw.model.MappedEvent;
import candle.fw.model.MutablePBased;
import candle.fw.model.PBased;
import candle.fw.model.PBasedModel;
import candle.fw.model.PBasedRequest;
import candle.fw.model.PBasedTree;
import candle.fw.model.PropertySet;
import candle.fw.model.RequestFactory;
import candle.fw.model.TopologyChangeEvent;
import candle.fw.pres.adapters.TreeAdapter;
import candle.fw.util.CNPAppContext;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.classOf;
import candle.kjr.trace.entryOf;

import com.objectspace.jgl.Map;
import com.objectspace.jgl.Pair;
import com.objectspace.jgl.Sequence;

import java.awt.Component;
import java.util.Enumeration;

/**
 * The context of a navigator view: its model is the view's tree (a PBasedTree of PBasedModel
 * nodes: "-1020" id, "-1021" type, "-1022" name, "-2003" workspace group, "-1045" names of the
 * instance properties a link may filter on), its adapter 0 the navigator's TreeAdapter, and its
 * "-1020" the view id. Nodes are fetched from the server (TOPOLOGY op 0 on the view) as they are
 * needed.
 */
public class SGraphContext extends Context
{
	static Unit unit = new Unit("SGraphContext", "candle.fw.pres", "1.0");

	private final Navigator navigator;
	private final PBased viewDef;

	private TopologyChangeEventObserver eventFeed;

	public SGraphContext(ContextGroup group, TreeAdapter tree, Navigator navigator, PBased viewDef)
	{
		super(group, tree);
		this.navigator = navigator;
		this.viewDef = viewDef;
		putProperty("-1020", viewDef.getProperty("-1020"));
	}

	public PBased getViewDef()
	{
		return viewDef;
	}

	/** Starts the view's event feed, once, when its definition names one ("-5005", an EVENT request definition). */
	void startEventFeed()
	{
		if (eventFeed == null && viewDef.getProperty("-5005") instanceof PBased)
			eventFeed = TopologyChangeEventObserver.start((PBased)viewDef.getProperty("-5005"), this, viewDef.getProperty("-1020"));
	}

	/** Whether the window of this view's navigator has been closed. */
	boolean isNavigatorClosed()
	{
		Object window = navigator.getWindow();
		return window instanceof Component && !((Component)window).isDisplayable();
	}

	public void cleanup()
	{
		if (eventFeed != null)
			eventFeed.stop();
		eventFeed = null;
		super.cleanup();
	}

	public CNPAppContext getAppContext()
	{
		return navigator.getAppContext();
	}

	/**
	 * The view's tree as the server sends it: the root and "-1049" levels below it, or with node
	 * given the subtree of that node.
	 */
	PBasedTree fetch(PBased node, int levels) throws Exception
	{
		PBasedRequest req = RequestFactory.makeRequest("TOPOLOGY", 0,
			(String)viewDef.getProperty("-5003"), viewDef.getProperty("-1020"));
		PropertySet c = new PropertySet();
		c.putProperty("-1049", Integer.valueOf(levels));
		c.putProperty("-2009", Integer.valueOf(1));
		String top = (String)viewDef.getProperty("-5004");
		if (node != null)
		{
			c.putProperty("NODE", node.getProperty("-1020"));
			c.putProperty("-1055", Boolean.TRUE);
		}
		else if (top != null)
		{
			c.putProperty("NODE", top);
			c.putProperty("-1055", Boolean.TRUE);
		}
		req.putConstraints(c);
		req.execute();
		PBasedTree tree = PartialTopologyHelper.asTree(req.getResult());
		if (tree.getRootNode() == null)
			throw new Exception("the server sent no tree for navigator view " + viewDef.getProperty("-1020"));
		return tree;
	}

	/** Shows node in the navigator tree: its parents are expanded and its children fetched. */
	public void expandNode(MutablePBased node, boolean select)
	{
		Function f = unit.entry(entryOf.Public, "expandNode(MutablePBased,boolean)");
		PBasedTree tree = (PBasedTree)getModel();
		if (node != null && tree != null && tree.containsNode(node))
		{
			TreeAdapter adapter = (TreeAdapter)getAdapter(0);
			Object parent = tree.getParentNode(node);
			if (parent instanceof PBased)
				adapter.expandObject((PBased)parent);
			adapter.expandObject((PBased)tree.getNode(node));
			if (select)
				adapter.selectObject(tree.getNode(node), true);
		}
		f.exit();
	}

	/**
	 * Reads the whole subtree of root and returns the part of the tree that leads to its nodes
	 * matching every filter of props "-4050" (property id -> value; a node matches a filter when
	 * the property, of the node or among its "-1045" instance properties, equals the value,
	 * ignoring case). The matches are the leaves of the result; null when nothing matches.
	 */
	public PBasedTree expandSubtree(PBased root, PropertySet props, Object unused, boolean select)
	{
		Function f = unit.entry(entryOf.Public, "expandSubtree(PBased,PropertySet,Object,boolean)");
		PBasedTree tree = (PBasedTree)getModel();
		PBasedTree result = null;
		try
		{
			PBased held = (PBased)tree.getNode(root);
			if (held != null && hasUnreadNodes(tree, held))
			{
				PBasedTree subtree = fetch(held, 99);
				navigator.replaceSubtree(held, subtree);
			}
			PBased filters = (props == null) ? null : (PBased)props.getProperty("-4050");
			result = new PBasedTree();
			collectMatches(tree, (held != null) ? held : (PBased)tree.getRootNode(), filters, result);
			if (result.size() == 0)
				result = null;
		}
		catch (Exception e)
		{
			if (f.isTracing(classOf.Error))
				f.print(e, true);
			result = null;
		}
		return (PBasedTree)f.exitFunction(result);
	}

	private static boolean hasUnreadNodes(PBasedTree tree, Object node)
	{
		if (TreeAdapter.isDummyNode(node) || (node instanceof PBased && PartialTopologyHelper.needsChildren((PBased)node)))
			return true;
		for (int i = 0; i < tree.childNodeCount(node); i++)
			if (hasUnreadNodes(tree, tree.childNodeAt(node, i)))
				return true;
		return false;
	}

	/** Adds the path to every matching node below (and including) node to result. */
	private static void collectMatches(PBasedTree tree, PBased node, PBased filters, PBasedTree result)
	{
		if (TreeAdapter.isDummyNode(node) || TreeAdapter.isPagingMoreNode(node))
			return;
		if (filters != null && matches(node, filters) && node != tree.getRootNode())
		{
			Object[] path = tree.getPathForNode(node);
			if (result.size() == 0)
				result.add(path[0]);
			for (int i = 1; i < path.length; i++)
				if (!result.containsNode(path[i]))
					result.addEdge(path[i - 1], path[i], null);
		}
		for (int i = 0; i < tree.childNodeCount(node); i++)
			collectMatches(tree, (PBased)tree.childNodeAt(node, i), filters, result);
	}

	private static boolean matches(PBased node, PBased filters)
	{
		boolean any = false;
		for (Enumeration e = filters.propertyNames(); e.hasMoreElements();)
		{
			String key = (String)e.nextElement();
			Object want = filters.getProperty(key);
			if ("-2084".equals(key) || want == null)
				continue;
			// a node holds its workspace group, which the filter "-2063" names, as "-2003"
			Object have = node.getProperty("-2063".equals(key) ? "-2003" : key);
			Object instance = node.getProperty("-1045");
			if (have == null && instance instanceof PBased)
				have = ((PBased)instance).getProperty(key);
			if (have == null || !have.toString().equalsIgnoreCase(want.toString()))
				return false;
			any = true;
		}
		return any;
	}

	/** The restore of a model (a switch, a located link target) is over: the window is not busy. */
	public void modelRestoreComplete()
	{
		Object window = navigator.getWindow();
		if (window instanceof Component)
			UIFeedbackMgr.setForegroundBusy((Component)window, false, false, false);
	}

	/**
	 * A node changed on the server: its part of the tree is read again (the children of its
	 * parent, or of the node itself when it has no parent given); a node that is gone is removed.
	 */
	public void setModelObjectTopologyChange(PBasedModel locator, PBasedModel parentLocator, TopologyChangeEvent event)
	{
		Function f = unit.entry(entryOf.Public, "setModelObjectTopologyChange(PBasedModel,PBasedModel,TopologyChangeEvent)");
		PBasedTree tree = (PBasedTree)getModel();
		if (tree != null)
		{
			PBased node = (PBased)tree.getNode(locator);
			PBased parent = (parentLocator != null) ? (PBased)tree.getNode(parentLocator) : null;
			if (parent == null && node != null)
				parent = (PBased)tree.getParentNode(node);
			if (parent == null && node != null && tree.getRootNode() == node)
				parent = node;
			if (parent instanceof MutablePBased)
			{
				((MutablePBased)parent).putProperty("-1057", Boolean.TRUE);
				navigator.refreshChildren(parent);
			}
			else if (node != null && tree.getRootNode() != node)
				navigator.removeNode(node);
		}
		f.exit();
	}

	/**
	 * The situation event id raised by sourceId (text text, empty when null) among the current
	 * events of the view (the root's "-1029": a Map whose values are Pairs with a Sequence of
	 * MappedEvents second), or null.
	 */
	public MappedEvent locateEventInNode(PBased node, String id, String sourceId, String text)
	{
		PBasedTree tree = (PBasedTree)getModel();
		Object root = (tree == null) ? null : tree.getRootNode();
		Object events = (root instanceof PBased) ? ((PBased)root).getProperty("-1029") : null;
		if (!(events instanceof Map))
			return null;
		for (Enumeration e = ((Map)events).elements(); e.hasMoreElements();)
		{
			Object entry = e.nextElement();
			if (!(entry instanceof Pair) || !(((Pair)entry).second instanceof Sequence))
				continue;
			Sequence list = (Sequence)((Pair)entry).second;
			for (int i = 0; i < list.size(); i++)
			{
				MappedEvent me = (MappedEvent)list.at(i);
				boolean sameText = (text == null || text.length() == 0)
					? (me.text == null || me.text.length() == 0) : text.equals(me.text);
				if (id != null && id.equals(me.id) && sourceId != null && sourceId.equals(me.sourceId) && sameText)
					return me;
			}
		}
		return null;
	}
}

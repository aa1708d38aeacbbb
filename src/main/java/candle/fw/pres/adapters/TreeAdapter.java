package candle.fw.pres.adapters;

import candle.fw.model.PBased;
import candle.fw.model.PBasedGraph;
import candle.fw.model.PBasedModel;
import candle.fw.model.PBasedSequence;
import candle.fw.model.PBasedTree;
import candle.fw.model.MappedEvent;
import candle.fw.model.PropertySet;
import candle.fw.pres.ActionDispatcher;
import candle.fw.pres.CollapseExpandEvent;
import candle.fw.pres.CollapseExpandEventListener;
import candle.fw.pres.CollapseExpandEventNotifier;
import candle.fw.pres.EventFlyoverRow;
import candle.fw.pres.MenuBarAdapter;
import candle.fw.pres.MenuDefinition;
import candle.fw.pres.Navigator;
import candle.fw.pres.ObjectTypeMgr;
import candle.fw.pres.PresentationAdapter;
import candle.fw.pres.ResImage;
import candle.fw.util.CNPAppContext;
import candle.fw.util.NamedAttributeHelper;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.entryOf;

import com.objectspace.jgl.Array;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.JWindow;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.ExpandVetoException;
import javax.swing.tree.TreePath;

/**
 * Shows a PBasedTree in a JTree. Node text is the node's "-1022" (message ids resolved), its icon
 * the node's "-3007" Icon or "-3000" image key, else a leaf or folder image. Expanding,
 * collapsing and choosing a paging node ("-2107" handle, "-2106" page) are told to the
 * CollapseExpandEventListeners. As a window's navigator it is told its Navigator.
 */
public class TreeAdapter extends PresentationAdapter implements CollapseExpandEventNotifier
{
	static Unit unit = new Unit("TreeAdapter", "candle.fw.pres.adapters", "1.0");

	static final String DUMMY_TYPE = "TREE_DUMMY";
	private static int dummyCount = 0;

	private final JTree tree;
	private final JPanel layoutPanel = new JPanel(new BorderLayout());
	private PBasedTree treeModel;
	private TreeModelAdapter modelAdapter;
	private final Vector collapseExpandListeners = new Vector();
	private TreeEvents treeEvents;
	private boolean popupEnabled = true;
	private Navigator navigator;
	private EventFlyover flyover;

	public static TreeAdapter make()
	{
		return new TreeAdapter();
	}

	public static TreeAdapter make(CNPAppContext appContext)
	{
		return new TreeAdapter(appContext);
	}

	public TreeAdapter()
	{
		tree = new JTree(new TreeModelAdapter(null));
		tree.setRootVisible(true);
		tree.setShowsRootHandles(true);
		tree.setCellRenderer(new NodeRenderer());
		layoutPanel.add(new JScrollPane(tree), BorderLayout.CENTER);
	}

	public TreeAdapter(CNPAppContext appContext)
	{
		this();
		this.appContext = appContext;
	}

	public Object getComponent()
	{
		return tree;
	}

	/** A panel holding the tree's scroll pane. */
	public Object getLayoutComponent()
	{
		return layoutPanel;
	}

	public PBasedModel getModel()
	{
		return treeModel;
	}

	public void setModel(PBasedTree model)
	{
		Function f = unit.entry(entryOf.Public, "setModel(PBasedTree)");
		treeModel = model;
		modelAdapter = new TreeModelAdapter(model);
		tree.setModel(modelAdapter);
		f.exit();
	}

	/** With keepExpanded true the nodes open before stay open, as far as the new model has them. */
	public void setModel(PBasedGraph model, boolean keepExpanded)
	{
		Array expanded = keepExpanded ? getExpandedObjects() : null;
		setModel((PBasedTree)model);
		if (expanded != null)
			expandObjects(expanded);
	}

	/** Models of other kinds given by the framework are shown when they are trees. */
	public void setModel(PBasedModel model)
	{
		if (model instanceof PBasedTree)
			setModel((PBasedTree)model);
	}

	/** The nodes below the last node of path changed; the nodes open before stay open. */
	public void nodesChanged(Object[] path)
	{
		if (modelAdapter == null || path == null)
			return;
		Array expanded = getExpandedObjects();
		modelAdapter.fireTreeStructureChanged(path);
		expandObjects(expanded);
	}

	public void setNavigator(Navigator navigator)
	{
		this.navigator = navigator;
	}

	public Navigator getNavigator()
	{
		return (navigator != null) ? navigator : super.getNavigator();
	}

	public boolean isNavigator()
	{
		return navigator != null;
	}

	public boolean isModelRequestSupported()
	{
		return false;
	}

	/**
	 * Shows the event (WorkspaceLinkHelper.LocateEventResultsWorkspace: "-16502" its origin node) below root: selects
	 * the node it is mapped on, the one whose managed system ("NODE") is the origin, as the flyover maps events (none:
	 * the root, whose flyover lists every event), and shows there the root's "Situation Events" workspace. Reading
	 * taken: a workspace definition tells nothing of its views, and the seed's workspace of the situation events is
	 * that one of the root's group, whose table lists the events of the root's "-1029" map; without it the node's
	 * default workspace is shown.
	 */
	public void eventSelected(PBased root, PropertySet eventProperties)
	{
		Function f = unit.entry(entryOf.Public, "eventSelected(PBased,PropertySet)");
		Object origin = eventProperties.getProperty("-16502");
		PBasedModel node = (PBasedModel)root;
		for (Enumeration e = treeModel.nodes(); e.hasMoreElements();)
		{
			Object n = e.nextElement();
			if (n != root && n instanceof PBasedModel && origin.equals(((PBased)n).getProperty("NODE")))
			{
				node = (PBasedModel)n;
				break;
			}
		}
		PBased events = null;
		PBasedSequence group = navigator.getWorkspaceGroup((PBasedModel)root, false);
		for (int i = 0; i < group.size() && events == null; i++)
			if ("Situation Events".equals(((PBased)group.at(i)).getProperty("-1022")))
				events = (PBased)group.at(i);
		navigator.selectWorkspace(null, node, events, true, false);
		f.exit();
	}

	public void setPopupEnabled(boolean enabled)
	{
		popupEnabled = enabled;
	}

	public boolean isPopupEnabled()
	{
		return popupEnabled;
	}

	public void addCollapseExpandEventListener(CollapseExpandEventListener listener)
	{
		if (listener != null && !collapseExpandListeners.contains(listener))
			collapseExpandListeners.addElement(listener);
	}

	public void removeCollapseExpandEventListener(CollapseExpandEventListener listener)
	{
		collapseExpandListeners.removeElement(listener);
	}

	public void registerComponentListeners()
	{
		super.registerComponentListeners();
		if (treeEvents == null)
		{
			treeEvents = new TreeEvents(this);
			tree.addTreeWillExpandListener(treeEvents);
			tree.addTreeExpansionListener(treeEvents);
			tree.addMouseListener(treeEvents);
			tree.addMouseMotionListener(treeEvents);
		}
	}

	public void deregisterComponentListeners()
	{
		if (treeEvents != null)
		{
			tree.removeTreeWillExpandListener(treeEvents);
			tree.removeTreeExpansionListener(treeEvents);
			tree.removeMouseListener(treeEvents);
			tree.removeMouseMotionListener(treeEvents);
			treeEvents = null;
		}
		super.deregisterComponentListeners();
	}

	/** The adapter and its workspace, for the actions of a popup ("-4301" and "WORKSPACE"). */
	public Hashtable getActionContext()
	{
		Hashtable context = new Hashtable();
		context.put("-4301", this);
		if (getWorkspace() != null)
			context.put("WORKSPACE", getWorkspace());
		return context;
	}

	/** A popup is for the node under the pointer (else the selected one), which stays unselected. */
	public void captureCurrentContext(MouseEvent event)
	{
		TreePath path = (event == null) ? null : tree.getPathForLocation(event.getX(), event.getY());
		setCursoredObject((path != null) ? path.getLastPathComponent() : getSelectedObject());
		super.captureCurrentContext(event);
	}

	//******************************************************
	// Selection and expansion
	//******************************************************

	public void clearSelection()
	{
		tree.clearSelection();
	}

	/** The node last selected, or null. */
	public Object getSelectedObject()
	{
		TreePath path = tree.getSelectionPath();
		return (path == null) ? null : path.getLastPathComponent();
	}

	public void selectObject(Object node, boolean scroll)
	{
		selectObject(node, scroll, false);
	}

	/** Selects node (its parents open); with expand true node is opened too. */
	public void selectObject(Object node, boolean scroll, boolean expand)
	{
		TreePath path = pathOf(node);
		if (path == null)
			return;
		tree.setSelectionPath(path);
		if (expand)
			tree.expandPath(path);
		if (scroll)
			tree.scrollPathToVisible(path);
	}

	public void expandObject(PBased node)
	{
		TreePath path = pathOf(node);
		if (path != null)
			tree.expandPath(path);
	}

	public void expandObjects(Array nodes)
	{
		if (nodes == null)
			return;
		for (int i = 0; i < nodes.size(); i++)
		{
			TreePath path = pathOf(nodes.at(i));
			if (path != null)
				tree.expandPath(path);
		}
	}

	/** The nodes now open, parents before children. */
	public Array getExpandedObjects()
	{
		Array open = new Array();
		Object root = (treeModel == null) ? null : treeModel.getRootNode();
		if (root == null)
			return open;
		Enumeration e = tree.getExpandedDescendants(new TreePath(root));
		while (e != null && e.hasMoreElements())
			open.add(((TreePath)e.nextElement()).getLastPathComponent());
		return open;
	}

	public void expandAll()
	{
		for (int row = 0; row < tree.getRowCount(); row++)
			tree.expandRow(row);
	}

	private TreePath pathOf(Object node)
	{
		Object[] path = (treeModel == null || node == null) ? null : treeModel.getPathForNode(node);
		return (path == null) ? null : new TreePath(path);
	}

	//******************************************************
	// Dummy and paging nodes
	//******************************************************

	/** A placeholder child for a node whose children have not been read yet. */
	public static PBasedModel createDummyNode()
	{
		int id;
		synchronized (TreeAdapter.class)
		{
			id = ++dummyCount;
		}
		return new PBasedModel("DUMMY_" + id, DUMMY_TYPE, "...");
	}

	public static boolean isDummyNode(Object node)
	{
		return (node instanceof PBased) && DUMMY_TYPE.equals(((PBased)node).getProperty("-1021"));
	}

	/** A node standing for further pages of children ("-2107" paging handle). */
	public static boolean isPagingMoreNode(Object node)
	{
		return (node instanceof PBased) && ((PBased)node).containsProperty("-2107");
	}

	public void cleanup()
	{
		super.cleanup();
		collapseExpandListeners.removeAllElements();
		treeModel = null;
		navigator = null;
		closeFlyover();
	}

	/** Closes the event flyover shown (the pointer left its node or the tree, or the workspace changed). */
	public void closeFlyover()
	{
		if (flyover != null)
			flyover.window.dispose();
		flyover = null;
	}

	/**
	 * Tells the listeners about a node (kind 0 will expand, 1 expanded, 2 will collapse, 3
	 * collapsed, 4 "more" chosen, 5 a page chosen). A listener's veto stops the expansion or
	 * collapse.
	 */
	void fire(int kind, TreePath path) throws ExpandVetoException
	{
		CollapseExpandEvent event = new CollapseExpandEvent(this, path);
		Object[] all = collapseExpandListeners.toArray();
		for (int i = 0; i < all.length; i++)
		{
			CollapseExpandEventListener l = (CollapseExpandEventListener)all[i];
			switch (kind)
			{
				case 0: l.willExpand(event); break;
				case 1: l.hasExpanded(event); break;
				case 2: l.willCollapse(event); break;
				case 3: l.hasCollapsed(event); break;
				case 4: l.moreSelected(event); break;
				default: l.pageSelected(event); break;
			}
		}
	}

	/** fire for the events that cannot be vetoed. */
	void tell(int kind, TreePath path)
	{
		try
		{
			fire(kind, path);
		}
		catch (ExpandVetoException e)
		{
			// only willExpand and willCollapse may veto
		}
	}

	/**
	 * The event flyover of the node under the pointer: a window right of the node listing its situation events
	 * (EventFlyoverRows), shown while the pointer is over the node or the flyover; a row's popup holds the actions of
	 * its type.
	 */
	void showFlyover(MouseEvent e)
	{
		TreePath path = tree.getPathForLocation(e.getX(), e.getY());
		Object node = (path == null) ? null : path.getLastPathComponent();
		if (flyover != null && flyover.node == node)
			return;
		closeFlyover();
		Vector events = (node instanceof PBased) ? EventFlyoverRow.eventsOf((PBased)tree.getModel().getRoot(), (PBased)node) : new Vector();
		if (events.isEmpty())
			return;
		flyover = new EventFlyover(this, node, events);
		Rectangle bounds = tree.getPathBounds(path);
		Point at = new Point(bounds.x + bounds.width, bounds.y);
		SwingUtilities.convertPointToScreen(at, tree);
		flyover.window.setLocation(at);
		flyover.window.setVisible(true);
	}

	/** The popup of a flyover row: the actions of its object type. */
	void showEventPopup(EventFlyoverRow row, Component invoker, int x, int y)
	{
		MenuDefinition menu = new MenuDefinition();
		ActionDispatcher dispatcher = new ActionDispatcher(this);
		Hashtable context = getActionContext();
		context.put("-4007", row);
		context.put("-18007", SwingUtilities.getWindowAncestor(tree));
		ObjectTypeMgr.addObjectActions(context, menu, dispatcher, row, false);
		JPopupMenu popup = new JPopupMenu();
		MenuBarAdapter.updateSubMenu(popup, menu, dispatcher);
		if (popup.getComponentCount() > 0)
			popup.show(invoker, x, y);
	}

	/** The flyover window of a node. */
	static class EventFlyover extends MouseAdapter
	{
		final TreeAdapter adapter;
		final Object node;
		final Vector rows = new Vector();
		final JList list;
		final JWindow window;

		EventFlyover(TreeAdapter adapter, Object node, Vector events)
		{
			this.adapter = adapter;
			this.node = node;
			for (int i = 0; i < events.size(); i++)
				rows.addElement(new EventFlyoverRow((MappedEvent)events.elementAt(i)));
			list = new JList(rows);
			list.addMouseListener(this);
			window = new JWindow(SwingUtilities.getWindowAncestor(adapter.tree));
			window.getContentPane().add(new JScrollPane(list));
			window.pack();
		}

		public void mousePressed(MouseEvent e)
		{
			popup(e);
		}

		public void mouseReleased(MouseEvent e)
		{
			popup(e);
		}

		/** The pointer left the flyover: it closes unless the pointer went back onto the tree or a row's popup is showing. */
		public void mouseExited(MouseEvent e)
		{
			Point at = e.getLocationOnScreen();
			SwingUtilities.convertPointFromScreen(at, adapter.tree);
			if (adapter.flyover == this && !adapter.tree.getVisibleRect().contains(at)
				&& MenuSelectionManager.defaultManager().getSelectedPath().length == 0)
				adapter.closeFlyover();
		}

		private void popup(MouseEvent e)
		{
			int index = list.locationToIndex(e.getPoint());
			if (e.isPopupTrigger() && index >= 0)
			{
				list.setSelectedIndex(index);
				adapter.showEventPopup((EventFlyoverRow)rows.elementAt(index), list, e.getX(), e.getY());
			}
		}
	}

	/** A node's icon with the mark of its open situation events. */
	static class EventIcon implements Icon
	{
		private final Icon icon;

		EventIcon(Icon icon)
		{
			this.icon = icon;
		}

		public int getIconWidth()
		{
			return icon.getIconWidth();
		}

		public int getIconHeight()
		{
			return icon.getIconHeight();
		}

		public void paintIcon(Component c, Graphics g, int x, int y)
		{
			icon.paintIcon(c, g, x, y);
			g.setColor(Color.red);
			g.fillOval(x + getIconWidth() - 7, y + getIconHeight() - 7, 7, 7);
		}
	}

	/** Passes the JTree's expansion events and clicks on paging nodes on as CollapseExpandEvents. */
	static class TreeEvents extends MouseAdapter implements TreeWillExpandListener, TreeExpansionListener
	{
		private final TreeAdapter adapter;

		TreeEvents(TreeAdapter adapter)
		{
			this.adapter = adapter;
		}

		public void treeWillExpand(TreeExpansionEvent e) throws ExpandVetoException
		{
			adapter.fire(0, e.getPath());
		}

		public void treeWillCollapse(TreeExpansionEvent e) throws ExpandVetoException
		{
			adapter.fire(2, e.getPath());
		}

		public void treeExpanded(TreeExpansionEvent e)
		{
			adapter.tell(1, e.getPath());
		}

		public void treeCollapsed(TreeExpansionEvent e)
		{
			adapter.tell(3, e.getPath());
		}

		public void mouseClicked(MouseEvent e)
		{
			TreePath path = adapter.tree.getPathForLocation(e.getX(), e.getY());
			Object node = (path == null) ? null : path.getLastPathComponent();
			if (isPagingMoreNode(node))
				adapter.tell(((PBased)node).containsProperty("-2106") ? 5 : 4, path);
		}

		public void mouseMoved(MouseEvent e)
		{
			adapter.showFlyover(e);
		}

		public void mouseExited(MouseEvent e)
		{
			if (adapter.flyover != null && !adapter.flyover.window.getBounds().contains(e.getLocationOnScreen()))
				adapter.closeFlyover();
		}
	}

	/** Text and icon of a node. */
	static class NodeRenderer extends DefaultTreeCellRenderer
	{
		public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected,
			boolean expanded, boolean leaf, int row, boolean hasFocus)
		{
			String text = String.valueOf(value);
			Icon icon = null;
			if (value instanceof PBased)
			{
				PBased node = (PBased)value;
				Object name = node.getProperty("-1022");
				if (name instanceof String)
					text = NamedAttributeHelper.resolveText((String)name);
				Object i = node.getProperty("-3007");
				if (i instanceof Icon)
					icon = (Icon)i;
				else if (node.getProperty("-3000") instanceof String)
					icon = new ImageIcon(ResImage.getImage((String)node.getProperty("-3000")));
			}
			super.getTreeCellRendererComponent(tree, text, selected, expanded, leaf, row, hasFocus);
			if (icon == null)
				icon = new ImageIcon(ResImage.getImage(leaf ? "TREELEAF" : expanded ? "TREEOPEN" : "TREECLOSED"));
			if (value instanceof PBased && tree.getModel().getRoot() instanceof PBased
				&& !EventFlyoverRow.eventsOf((PBased)tree.getModel().getRoot(), (PBased)value).isEmpty())
				icon = new EventIcon(icon);
			setIcon(icon);
			return this;
		}
	}
}

package candle.fw.pres.wizards;

import candle.fw.model.MutablePBased;
import candle.fw.model.ObjectCloneHelper;
import candle.fw.model.Operation;
import candle.fw.model.OperationObserver;
import candle.fw.model.PBased;
import candle.fw.model.PBasedArray;
import candle.fw.model.PBasedGraph;
import candle.fw.model.PBasedRequest;
import candle.fw.model.PBasedTree;
import candle.fw.model.PropertySet;
import candle.fw.model.RequestFactory;
import candle.fw.model.UserManager;
import candle.fw.pres.CNPClientMgr;
import candle.fw.pres.CollapseExpandEvent;
import candle.fw.pres.CollapseExpandEventListener;
import candle.fw.pres.CollapseExpandEventNotifier;
import candle.fw.pres.Context;
import candle.fw.pres.Navigator;
import candle.fw.pres.PartialTopologyHelper;
import candle.fw.pres.PartialTopologyRequestor;
import candle.fw.pres.ResImage;
import candle.fw.pres.UIFeedbackMgr;
import candle.fw.pres.Workspace;
import candle.fw.pres.adapters.TreeAdapter;
import candle.fw.pres.dialogs.LinkTargetSelectorPanelHandler;
import candle.fw.resources.KfwBundle;
import candle.fw.util.CNPAppContextMgr;
import candle.fw.util.NamedAttributeHelper;
import candle.kjr.resource.Bundle;

import com.objectspace.jgl.Array;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ResourceBundle;

import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.ExpandVetoException;
import javax.swing.tree.TreePath;

/**
 * Wizard page that picks the link target: a view from the current user's assigned views, a node in
 * that view's topology tree, and a workspace from that node's potential target views. For link
 * type TYPE_DYNAMIC the user may instead choose no target.
 */
public class LinkWizardTargetPage extends WizardPage
	implements CollapseExpandEventListener, PartialTopologyRequestor {
	private Bundle _bundle = KfwBundle.getBundle();

	private ResourceBundle msgBundle =
		ResourceBundle.getBundle("candle.fw.resources.KfwMessageBundle");

	/**
	 * Set at the end of the first prepareFromModel call. Later calls skip widget building and only
	 * refresh the no-target check box.
	 */
	private boolean hasBeenConstructed = false;
	
	private JComboBox topologyComboBox;
	private TreeAdapter topologyTreeAdapter;
	private PartialTopologyHelper targetTopologyHelper;
	private JList workspaceList;
	private JCheckBox noTargetCheckBox;
	
	private TreeAdapter treeBeingExpanded;
	private TreePath treePathBeingExpanded;
	
	
	public LinkWizardTargetPage(Wizard wizard) {
		super(wizard);
	}
	
	public String getTitle(Object object) {
		return _bundle.getString("KFWlw_0029");
	}
	
	public void prepareFromModel() {
		LinkWizardModel model = (LinkWizardModel)getWizard().getModel();
		
		// Build the widgets only once. The wizard can call prepareFromModel again when the page is
		// revisited.
		if (!hasBeenConstructed) {
			
			buildTopologyTreeAdapter();
			
			setLayout(new BorderLayout());
			
			JPanel panel = new JPanel(new GridBagLayout());
			add(panel, BorderLayout.CENTER);
			
			panel.add(new JLabel(_bundle.getString("KFWlw_0030")),
				createGridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
						GridBagConstraints.BOTH,
						GridBagConstraints.NORTHWEST,
						new Insets(12, 0, 12, 0)));
			
			JLabel label = new JLabel(_bundle.getString("KFWlw_0031"));
			topologyComboBox = new JComboBox();
			topologyComboBox.addItemListener(new ItemListener() {
				public void itemStateChanged(ItemEvent event) {
					if (event.getStateChange() == ItemEvent.SELECTED) {
						topologySelectionChanged();
					}
				}
			});
			JPanel tmpPanel = new JPanel(new BorderLayout(8, 0));
			tmpPanel.add(label, BorderLayout.WEST);
			tmpPanel.add(topologyComboBox, BorderLayout.CENTER);
			panel.add(tmpPanel,
				createGridBagConstraints(0, 1, 1, 1, 0.5, 0.0,
						GridBagConstraints.BOTH,
						GridBagConstraints.WEST,
						new Insets(0, 0, 12, 0)));
			
			JPanel labelPanel = new JPanel(new GridLayout(1, 2, 4, 0));
			panel.add(labelPanel,
				createGridBagConstraints(0, 2, 1, 1, 1.0, 0.0,
						GridBagConstraints.BOTH,
						GridBagConstraints.WEST,
						new Insets(0, 0, 4, 0)));
			
			labelPanel.add(new JLabel(_bundle.getString("KFWlw_0032")));
			labelPanel.add(new JLabel(_bundle.getString("KFWlw_0033")));
			
			JPanel treePanel = new JPanel(new GridLayout(1, 2, 4, 0));
			panel.add(treePanel,
				createGridBagConstraints(0, 3, 1, 1, 1.0, 1.0,
						GridBagConstraints.BOTH,
						GridBagConstraints.WEST,
						new Insets(0, 0, 4, 0)));
			
			JComponent topologyTree = (JComponent)topologyTreeAdapter.getLayoutComponent();
			treePanel.add(topologyTree);
			
			workspaceList = new JList(new DefaultListModel());
			workspaceList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			workspaceList.addListSelectionListener(new ListSelectionListener() {
				public void valueChanged(ListSelectionEvent event) {
					workspaceSelectionChanged();
				}
			});
			treePanel.add(new JScrollPane(workspaceList));
			
			noTargetCheckBox = new JCheckBox(_bundle.getString("KFWlw_0034"));
			noTargetCheckBox.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent event) {
					noTargetCheckBoxSelectionChanged();
				}
			});
			panel.add(noTargetCheckBox,
				createGridBagConstraints(0, 4, 1, 1, 1.0, 0.0,
						GridBagConstraints.BOTH,
						GridBagConstraints.WEST,
						new Insets(4, 0, 0, 0)));
			
			// populate topology combo box from current user's assigned views
			PBasedArray array = new PBasedArray(
				(Array)ObjectCloneHelper.cloneDeep(UserManager.getCurrentUser().getAssignedViews()));
			
			// Adding the first item to an empty combo selects it, which fires SELECTED. So a tree
			// reload may already be queued before the explicit call below.
			topologyComboBox.removeAllItems();
			
			for (int i = 0; i < array.size(); i++) {
				PBased topology = (PBased)array.at(i);
				topologyComboBox.addItem(new TopologyIdentifier(topology));
			}
			
			// set current view assigned to the current workspace as selected
			Navigator navigator = CNPClientMgr.getNavigator(model.getWorkspace().getAppContext());
			
			// find a matching item for current view (Id and name must be evaluated)
			if (topologyComboBox.getItemCount() > 0) {
				// Falls back to the first view when there is no navigator or no item matches both
				// the id and the name.
				int selectedItemIndex = 0;
				
				if (navigator != null) {
					Context viewContext = navigator.getCurrentContext();
					
					for (int i=0; i < topologyComboBox.getItemCount(); i++) {
						TopologyIdentifier id = (TopologyIdentifier)topologyComboBox.getItemAt(i);
						
						if (id.getId().equals(viewContext.getProperty("-1020")) &&
							id.getName().equals(NamedAttributeHelper.getNAME(viewContext))) {
							selectedItemIndex = i;
							break;
						}
					}
				}
				
				topologyComboBox.setSelectedIndex(selectedItemIndex);
			}
			
			// Loads the tree for the selected view once during construction, even when
			// setSelectedIndex did not change the selection and so fired no event.
			if ((topologyComboBox.getItemCount() > 0) &&
				(topologyComboBox.getSelectedIndex() >= 0)) {
				topologySelectionChanged();
			}
		}
		
		// Only TYPE_DYNAMIC offers "no target". For other types the box is hidden and forced off, so
		// updateModel always records a real target.
		if (model.getType() == LinkWizardModel.TYPE_DYNAMIC) {
			noTargetCheckBox.setVisible(true);
			noTargetCheckBox.setSelected(model.hasNoTarget());
		} else {
			noTargetCheckBox.setVisible(false);
			noTargetCheckBox.setSelected(false);
		}
		
		// Runs on every call so the enabled widgets and the Next button match the check box state
		// restored from the model.
		noTargetCheckBoxSelectionChanged();
		hasBeenConstructed = true;
	}
	
	public void prepareFocus() {
		topologyComboBox.requestFocus();
	}
	
	public void updateButtonStates() {
		noTargetCheckBoxSelectionChanged();
	}
	
	public void updateModel() {
		LinkWizardModel model = (LinkWizardModel)getWizard().getModel();
		
		// if no target checkbox is selected, that takes precedence
		if (noTargetCheckBox.isSelected()) {
			model.setNoTarget();
			
		} else {
			// Next is only enabled with a workspace selected, so a value is expected here. The
			// tree path may still be null if no tree node is selected.
			String viewId = ((TopologyIdentifier)topologyComboBox.getSelectedItem()).getId();
			TreePath treePath = ((JTree)topologyTreeAdapter.getComponent()).getSelectionPath();
			Object value = workspaceList.getSelectedValue();
			
			// List entries may be wrapped in Workspace.ListElement. The model is given the wrapped
			// PBased.
			if (value instanceof Workspace.ListElement) {
				value = ((Workspace.ListElement)value).getValue();
			}
			model.setTargetId(viewId, treePath, (PBased)value);
		}
		
		return;
	}
	
	// PartialTopologyRequestor implementation methods
	
	public void addNodeReference(PBased xNode) {
	}
	
	/**
	 * Looks the node up in the graph the helper currently holds, which is replaced on each
	 * completed topology fetch.
	 */
	public PBased getNodeReference(PBased xNode) {
		return (PBased)targetTopologyHelper.getGraph().getNode(xNode);
	}
	
	public PBased getNodeReference(String id) {
		return targetTopologyHelper.getNodeReference(id);
	}
	
	public void preTopologyRequest(PBasedRequest req) {
	}
	
	public void removeNodeReference(PBased xNode) {
	}
	
	public void topologyRequestComplete(PBasedTree newRoot) {
	}
	
	public void topologyRequestFailed(Exception ex, boolean fromUpdate) {
	}
	
	public void topologyUpdateComplete(PBasedTree newRoot) {
		// Stop listening while the model is swapped and the path re-expanded, so that expandPath
		// below does not reach willExpand and start another expandNode fetch.
		treeBeingExpanded.removeCollapseExpandEventListener(this);
		
		//**** do some post-update processing
		PBasedGraph newTree = targetTopologyHelper.getGraph();
		treeBeingExpanded.setModel(newTree, true);
		
		Object[] oldExpArr = null;
		
		//**** we have to determine how many parents up the newly expanded
		//**** node we're at, so we can obtain the corresponding node in
		//**** the newly replaced tree
		if (treePathBeingExpanded != null) {
			// Rebuilds the expanded path from the nodes of the new tree. For example, a path root,
			// A, B gives a three-entry array that is looked up one component at a time.
			int maxIndex;
			Object tempPathObj;
			PBasedTree currentTree = (PBasedTree)treeBeingExpanded.getModel();
			maxIndex = treePathBeingExpanded.getPathCount();
			oldExpArr = new Object[maxIndex];
			
			for (int pathIndex=0; pathIndex < maxIndex; pathIndex++) {
				tempPathObj = currentTree.getNode(treePathBeingExpanded.getPathComponent(pathIndex));

				// A component with no match in the new tree ends the path at its parent.
				if (tempPathObj == null) {
					Object[] prefix = new Object[pathIndex];
					System.arraycopy(oldExpArr, 0, prefix, 0, pathIndex);
					oldExpArr = (pathIndex > 0) ? prefix : null;
					break;
				}
				oldExpArr[pathIndex] = tempPathObj;
			}
		}
		
		if (oldExpArr != null) {
			((JTree)treeBeingExpanded.getComponent()).expandPath(new TreePath(oldExpArr));
		}
		
		((CollapseExpandEventNotifier)treeBeingExpanded).addCollapseExpandEventListener(this);
		//**** turn off busy
		UIFeedbackMgr.setForegroundBusy(getWizard(), false, true, false);
		
		return;
	}
	
	// CollapseExpandEventListener implementation methods
	
	public void hasCollapsed(CollapseExpandEvent ev) {
	}
	
	public void hasExpanded(CollapseExpandEvent ev) {
	}
	
	public void moreSelected(CollapseExpandEvent ev) {
		// The "more" entry sits under the node being paged. Its parent is re-expanded, after the
		// current event finishes, to fetch further children.
		final Object _lastPathObj = ((TreePath)ev.getTarget()).getParentPath().getLastPathComponent();
		
		if (_lastPathObj instanceof PBased) {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					targetTopologyHelper.expandNode(((PBased)_lastPathObj));
				}
			});
		}
	}
	
	public void pageSelected(CollapseExpandEvent ev) {
		final Object _lastPathObj = ((TreePath)ev.getTarget()).getParentPath().getLastPathComponent();
		
		// The node's paging handle and page index are read and passed to setPagingControls before
		// the parent is re-expanded. Nothing happens if there is no handle or the index is not an
		// Integer.
		if (_lastPathObj instanceof PBased) {
			//**** we have to determine what the current page control is in order
			//**** to set the new page number
			final Object clickedObject = ((TreePath)ev.getTarget()).getLastPathComponent();
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					if (clickedObject instanceof PBased) {
						Object parentKey = ((PBased)clickedObject).getProperty("-2107");
						
						if (parentKey != null) {
							Object currentIndex = ((PBased)clickedObject).getProperty("-2106");
							int currentVar = 0;
							
							if (currentIndex instanceof Integer) {
								currentVar = ((Integer)currentIndex).intValue();
								setPagingControls(parentKey.toString(), currentVar);
								targetTopologyHelper.expandNode(((PBased)_lastPathObj));
							}
						}
					}
				}
			});
		}
	}
	
	public void setPagingControls(String handle, int page) {
		targetTopologyHelper.setPagingControls(handle, page);
	}
	
	public void willCollapse(CollapseExpandEvent ev) {
	}
	
	/**
	 * Records the adapter and path for topologyUpdateComplete, which re-expands that path after
	 * the fetch. Expansion is never vetoed. A target that is not a TreePath leaves the path null,
	 * so nothing is re-expanded afterwards.
	 */
	public void willExpand(CollapseExpandEvent ev) throws ExpandVetoException {
		Object target = ev.getTarget();
		
		treeBeingExpanded = (TreeAdapter)ev.getAdapter();
		treePathBeingExpanded = null;
		
		if (target instanceof TreePath) {
			treePathBeingExpanded = (TreePath)target;
			Object tempPathObj = treePathBeingExpanded.getLastPathComponent();
			
			if (tempPathObj instanceof PBased) {
				PBased node = (PBased)tempPathObj;
				targetTopologyHelper.expandNode(node);
			}
		}
		
		return;
	}
	
	/**
	 * Next is enabled only while a workspace is selected.
	 */
	private void workspaceSelectionChanged() {
		getWizard().nextButton.setEnabled(workspaceList.getSelectedIndex() >= 0);
	}
	
	/**
	 * Choosing "no target" disables every chooser and clears the workspace selection. Next is then
	 * enabled unconditionally, because no target is a complete answer.
	 */
	private void noTargetCheckBoxSelectionChanged() {
		if (noTargetCheckBox.isSelected()) {
			topologyComboBox.setEnabled(false);
			((JTree)topologyTreeAdapter.getComponent()).setEnabled(false);
			workspaceList.setEnabled(false);
			workspaceList.clearSelection();
			getWizard().nextButton.setEnabled(true);
			
		} else {
			topologyComboBox.setEnabled(true);
			((JTree)topologyTreeAdapter.getComponent()).setEnabled(true);
			workspaceList.setEnabled(true);
			getWizard().nextButton.setEnabled(workspaceList.getSelectedIndex() >= 0);
		}
	}
	
	private void buildTopologyTreeAdapter() {
		//**** Initialize and start graph/tree viewing area
		targetTopologyHelper = new PartialTopologyHelper();
		
		//**** the topology tree which will be built in the left-hand pane
		//**** of the target selection screen
		topologyTreeAdapter = new TreeAdapter(CNPAppContextMgr.getSafeAppContext());
		topologyTreeAdapter.setPopupEnabled(false);
		
		//**** unregister the tree component from the tool tip manager
		ToolTipManager.sharedInstance().unregisterComponent((JComponent)topologyTreeAdapter.getComponent());
		
		// Property key set on the adapter before the model is installed.
		topologyTreeAdapter.putProperty("-5000", true);
		
		//**** put in "View is loading ..." & then start it up
		topologyTreeAdapter.setModel(
			PBasedTree.createDummyTree(msgBundle.getString("NAVIGATOR_VIEW_LOADING_TEXT"), "NAVIGATOR"));
		
		assignRootIcon((PBasedTree)topologyTreeAdapter.getModel(), "NAVIGATOR");
		
		// Registered only after the first model is in place.
		topologyTreeAdapter.registerComponentListeners();
		
		//**** listen to collapse/expand events
		topologyTreeAdapter.addCollapseExpandEventListener(this);
		
		// add a tree selection listener to populate the workspace list
		((JTree)topologyTreeAdapter.getComponent()).addTreeSelectionListener(new TreeSelectionListener() {
			public void valueChanged(TreeSelectionEvent event) {
				topologyTreeSelectionChanged();
			}
		});
	}
	
	private void topologySelectionChanged() {
		// The view is read at event time. Clearing and refetching run later on the event thread.
		final TopologyIdentifier topoId = (TopologyIdentifier)topologyComboBox.getSelectedItem();
		
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				topologyTreeAdapter.clearSelection();
				((DefaultListModel)workspaceList.getModel()).removeAllElements();
				populateTopologyTree(topoId.props, topologyTreeAdapter);
			}
		});
	}
	
	private void topologyTreeSelectionChanged() {
		TreePath selPath = ((JTree)topologyTreeAdapter.getComponent()).getSelectionPath();
		
		if (selPath != null) {
			final Object node = selPath.getLastPathComponent();
			
			if (node != null) {
				// Loads directly when already on the event thread; otherwise it is queued there.
				if (SwingUtilities.isEventDispatchThread()) {
					loadWorkspaceList(node);
				} else {
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							loadWorkspaceList(node);
						}
					});
				}
			}
		}
	}
	
	private void loadWorkspaceList(Object node) {
		//**** turn on busy
		UIFeedbackMgr.setForegroundBusy(getWizard(), true, true, false);
		
		// Paging "more" nodes are not targets, so the workspace list keeps its previous content.
		// The busy flag is still turned on and off.
		if (!TreeAdapter.isPagingMoreNode(node)) {
			LinkWizardModel model = (LinkWizardModel)getWizard().getModel();
			ListModel list = model.getWorkspace().getPotentialTargetViews(node);
			workspaceList.setModel(list);
		}
		
		//**** turn off busy
		UIFeedbackMgr.setForegroundBusy(getWizard(), false, true, false);
	}
	
	/**
	 * assembles topology tree for left-hand panel in target selection screen
	 */
	private void populateTopologyTree(PBased nodeParam, TreeAdapter _navigatorTree) {
		// Turn mouse busy while processing.
		UIFeedbackMgr.setForegroundBusy(getWizard(), true, true, false);
		
		// Put in the loading text until topology is refreshed.
		_navigatorTree.setModel(
			PBasedTree.createDummyTree(msgBundle.getString("NAVIGATOR_VIEW_LOADING_TEXT"), "NAVIGATOR"));
		// The busy flag set above is cleared by whichever observer callback runs: cancel, complete
		// or fail.
		assignRootIcon((PBasedTree)_navigatorTree.getModel(), "NAVIGATOR");
		
		/**
		 * Get new topology from remote
		 */
		getNavigatorViewTopology(nodeParam, new OperationObserver() {
			public void operationCanceled(Operation op) {
				
				//**** turn off busy
				UIFeedbackMgr.setForegroundBusy(getWizard(), false, true, false);
			}
			
			public void operationCompleted(final Operation op) {
				// The request answers on a thread of its own; the tree's model is changed on the event thread.
				if (!SwingUtilities.isEventDispatchThread()) {
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							operationCompleted(op);
						}
					});
					return;
				}
				// An answer for a view that is no longer chosen is dropped.
				if (!((TopologyIdentifier)topologyComboBox.getSelectedItem()).getId().equals(((PBasedRequest)op).getObjectID()))
					return;
				// Serialises with any other code that locks the LinkTargetSelectorPanelHandler
				// class object.
				synchronized (LinkTargetSelectorPanelHandler.class) {
					final PBasedTree result = (PBasedTree)((PBasedRequest)op).getResult();
					// Resets the helper and points it at the new graph and the request's object
					// type and id, so later expandNode and paging calls refer to this view.
					targetTopologyHelper.cleanup();
					targetTopologyHelper.setGraph(result);
					targetTopologyHelper.setRequestParameters(
						((PBasedRequest)op).getObjectType(),
						(String)((PBasedRequest)op).getObjectID());
					
					targetTopologyHelper.setTopologyRequestor(LinkWizardTargetPage.this);
					
					/**
					 * Set the default page size to acquire children during paging.
					 */
					targetTopologyHelper.putRequestConstraint("-2009", new Integer(1));
					
					// A null result is replaced by a dummy tree showing the unavailable text.
					if (result != null) {
						result.putProperty("-1033", true);
						_navigatorTree.setModel(result);
					} else {
						_navigatorTree.setModel(
							PBasedTree.createDummyTree(msgBundle.getString("TREE_MODEL_UNAVAILABLE"), "GRAPH"));
						assignRootIcon((PBasedTree)_navigatorTree.getModel(), "NAVIGATOR");
					}
					
					JTree coreComponent = (JTree)_navigatorTree.getComponent();
					
					// Selecting row 0 fires the tree selection listener, which loads the workspace
					// list for the root. The guard skips an empty tree.
					if (coreComponent.getRowCount() > 0) {
						coreComponent.setSelectionRow(0);
					}
				}
				
				//**** turn off busy
				UIFeedbackMgr.setForegroundBusy(getWizard(), false, true, false);
			}
			
			public void operationFailed(Operation op) {
				//**** turn off busy
				UIFeedbackMgr.setForegroundBusy(getWizard(), false, true, false);
			}
			
			public void operationStatus(Operation op) {
			}
		});
	}
	
	/**
	 * Requests the topology of the navigator view described by nodeParam;
	 * the result is delivered to the given observer
	 */
	private static void getNavigatorViewTopology(PBased nodeParam, OperationObserver ob) {
		// Any exception while building or executing the request is printed and reported to the
		// observer as a failure.
		Object request = null;
		
		try {
			String xViewId = (String)nodeParam.getProperty("-1020");
			
			request = RequestFactory.makeRequest(
				"TOPOLOGY",
				0,
				(String)nodeParam.getProperty("-5003"),
				xViewId
			);
			
			PropertySet params = new PropertySet();
			
			params.putProperty("-1049", new Integer(2));
			
			// Same key and value as the constraint later put on the helper for paged fetches.
			params.putProperty("-2009", new Integer(1));
			
			/**
			 * If the view def has a configured top tier node template, use that
			 * for the request as another filter
			 */
			String key;
			PBased navViewDef = Navigator.locateNavigatorViewDef(xViewId);
			
			// The extra node filter is added only when a view def exists and has a template key.
			if ((navViewDef != null) && (key = (String)navViewDef.getProperty("-5004")) != null) {
				params.putProperty("NODE", key);
				params.putProperty("-1055", true);
			}
			
			((PBasedRequest)request).putConstraints(params);
			((PBasedRequest)request).execute(ob, 1);
		} catch (Exception ex) {
			ex.printStackTrace();
			ob.operationFailed((request instanceof Operation) ? (Operation)request : null);
		}
	}
	
	/**
	 * assign a well known root icon to the top level of the navigator tree
	 * <P>
	 * @param tree   navigator tree model
	 * @param key    name of the image to use as the root icon
	 */
	private void assignRootIcon(PBasedTree tree, String key) {
		// The root must be a MutablePBased, or the cast throws.
		MutablePBased root = (MutablePBased)tree.getRootNode();
		root.putProperty("-3007", new ImageIcon(ResImage.getImage(key)));
	
	}
	
	/**
	 * Combo box entry for one assigned view. toString supplies the label, and getId plus getName
	 * are used to match the navigator's current view.
	 */
	private class TopologyIdentifier {
		PBased props;
		
		TopologyIdentifier(PBased props) {
			this.props = props;
		}
		
		public String getName() {
			return NamedAttributeHelper.getNAME(props);
		}
		
		public String getId() {
			return (String)props.getProperty("-1020");
		}
		
		public String toString() {
			return getName();
		}
	}
}

/*
 * Runs a dialog panel where the user moves named entries between two "available" lists (single
 * entries and entry lists) and one "assigned" list. Each entry travels as a Pair of a name and an
 * Integer type code; setList turns such Arrays into sorted ListObject models, and setArray turns
 * models back into Pairs. Call afterPanelBuilt before setData: it looks up the components and
 * installs the three models that setData, setList and the move methods reuse. Add and Remove each
 * do their list edits on a worker thread, reinstall the models on the Swing event thread and then
 * notify registered DistributionPanelListeners with the new assigned list.
 */
package candle.fw.pres.dialogs;

import candle.fw.model.PBased;
import candle.fw.model.PBasedPanelDataPool;
import candle.fw.pres.UIFeedbackMgr;
import candle.fw.resources.KfwBundle;
import candle.fw.resources.KfwIds;
import candle.kjr.panel.CPanel;
import candle.kjr.panel.CPanelBaseHandler;
import candle.kjr.panel.CPanelDialog;
import candle.kjr.resource.Bundle;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.entryOf;

import com.objectspace.jgl.Array;
import com.objectspace.jgl.Pair;
import com.objectspace.jgl.Sequence;
import com.objectspace.jgl.algorithms.Sorting;
import com.objectspace.jgl.predicates.LessString;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * The handler is both the action listener for the two buttons and the selection listener for all
 * three lists, so one instance receives every user event on the panel.
 */
public class DistributionPanelHandler extends CPanelBaseHandler implements KfwIds, ActionListener, ListSelectionListener {
	// Data pool Keys
	public static final String ASSIGNED_LIST = "ASSIGNED_LIST";
	/**
	 * Data pool keys; these also match the component names that afterPanelBuilt looks up for the
	 * three lists.
	 */
	public static final String AVAIL_MS_LIST = "MS_LIST";
	public static final String AVAIL_MSL_LIST = "MSL_LIST";
	public static final String READ_ONLY = "READ_ONLY";
	
	// pair second values
	public static final int MANAGED_SYSTEM = 0;
	/**
	 * Type codes carried in each Pair's second slot; setList treats only MANAGED_SYSTEM as a
	 * single entry, and any other code as a list.
	 */
	public static final int MANAGED_SYSTEM_LIST = 1;
	
	private CPanel cPanel=null;
	private Bundle bundle;
	JPanel basePane;
	JList assignedList;
	JList availMSlist;
	JList availMSLlist;	
	private JScrollPane assignedListScrollPane;
	private JScrollPane availMSlistScrollPane;
	private JScrollPane availMSLlistScrollPane;
	private JButton addButton;
	private JButton removeButton;
	
	/**
	 * The three models are created once in afterPanelBuilt and refilled in place afterwards, so
	 * the JLists can be given a temporary empty model and later get these same objects back.
	 */
	DefaultListModel assignedNodes;
	DefaultListModel availableNodes;
	DefaultListModel availableNodeLists;
	
	/**
	 * Set from the pool's READ_ONLY value in setData; it stays false if the pool has no such
	 * value.
	 */
	private boolean readOnlyMode=false;

	private boolean altListMode=false;
	
	private Array panelListeners;
	
	private PBasedPanelDataPool thePool;

	/**
	 * List row that remembers which available list it came from, so that Remove can send it back
	 * there; equality goes by name only.
	 */
	private class ListObject {
		boolean isNode;
		String name;
		
		ListObject(String name, boolean isNode) {
			this.name = name;
			this.isNode = isNode;
		}
		
		/**
		 * The name is the display text and also the string that sortList compares.
		 */
		public String toString() {
			return name;
		}
		
		public boolean equals(Object 
				obj) {
			if (obj == this)
				return true;
			
			boolean equals = false;
			
			if (obj instanceof ListObject) {
				ListObject oth = (ListObject) obj;
				if (oth.name.equals(this.name))
					equals = true; 
			}
			
			return equals;
		}
		
		String name() {
			return name;
		}
		
		boolean isNode() {
			return isNode;
		}
	}
	
	
	private static final String IBMCopyright = 
	    "\nLicensed Materials - Property of IBM\n" +
	    "5724-C04\n" +
	    "Copyright IBM Corp. 2005, 2006 All Rights Reserved\n" +
	    "US Government Users Restricted Rights - Use, duplication or\n"  +
	    "disclosure restricted by GSA ADP Schedule Contract with\n" +
	    "IBM Corp.\n";
	
	//API Trace
	private static Unit unit=null;
	
	static {
		unit = new Unit("DistributionPanelHandler", "candle.fw.pres.dialogs", "1.6");
	}

	public DistributionPanelHandler() {
		Function unitFun = null;
		unitFun = unit.entry(entryOf.Public, "DistributionPanelHandler");
		bundle = KfwBundle.getBundle();
		panelListeners = new Array();
		unitFun.exit();
	}
	
	/**
	 * Sets whether the lists stay enabled in read-only mode.
	 * 
	 * @param value
	 *           true to keep the lists enabled while read-only
	 */
	protected void setAltListMode(boolean value) {
		this.altListMode = value;
	}

	public void beforePanelBuilt(CPanelDialog dialog) {
		Function unitFun = null;
		unitFun = unit.entry(entryOf.Public, "beforePanelBuilt(CPanelDialog)");
		super.beforePanelBuilt(dialog);
		unitFun.exit();
	}

	public void afterPanelBuilt() {
		Function unitFun = null;
		unitFun = unit.entry(entryOf.Public, "afterPanelBuilt");
		super.afterPanelBuilt();
		// Every component lookup below needs this panel, so it must be fetched before anything
		// else.
		cPanel = tPanel();
		
		// Width 240 and height 0 serve as both minimum and preferred size, so the three scroll
		// panes share one width.
		Dimension size = new Dimension(240, 0);
		
		this.basePane = (JPanel)cPanel.getComponent("BASE_PANE");
		
		this.assignedList = (JList)cPanel.getComponent("ASSIGNED_LIST");
		this.availMSlist = (JList)cPanel.getComponent("MS_LIST");
		this.availMSLlist = (JList)cPanel.getComponent("MSL_LIST");
		
		this.assignedListScrollPane = (JScrollPane)cPanel.getComponent("ASSIGNED_LIST_SCROLL_PANE");
		this.availMSlistScrollPane = (JScrollPane)cPanel.getComponent("MS_LIST_SCROLL_PANE");
		this.availMSLlistScrollPane = (JScrollPane)cPanel.getComponent("MSL_LIST_SCROLL_PANE");
		
		this.addButton = (JButton)cPanel.getComponent("ADD_BUTTON");
		this.removeButton = (JButton)cPanel.getComponent("REMOVE_BUTTON");
		
		assignedListScrollPane.setMinimumSize(size);
		assignedListScrollPane.setPreferredSize(size);
		availMSlistScrollPane.setMinimumSize(size);
		availMSlistScrollPane.setPreferredSize(size);
		availMSLlistScrollPane.setMinimumSize(size);
		availMSLlistScrollPane.setPreferredSize(size);
		
		assignedNodes = new DefaultListModel();	
		availableNodes = new DefaultListModel();
		availableNodeLists = new DefaultListModel();
		
		// ListBoxes
		assignedList.setModel(assignedNodes);
		availMSlist.setModel(availableNodes);
		availMSLlist.setModel(availableNodeLists);
		
		assignedList.addListSelectionListener(this);
		availMSlist.addListSelectionListener(this);
		availMSLlist.addListSelectionListener(this);
		
		addButton.addActionListener(this);
		removeButton.addActionListener(this);
		
		// Both buttons start disabled; setListButtons enables them once a list has a selection.
		addButton.setEnabled(false);
		removeButton.setEnabled(false);
		
		unitFun.exit();
	}
	
	/**
	 * Loads the panel lists from a <code>PBasedPanelDataPool</code>.
	 * <p>
	 * Data : <b>ASSIGNED_LIST</b>, assigned managed systems and assigned managed system lists<br>
	 * Data : <b>MS_LIST</b>, available managed systems<br>
	 * Data : <b>MSL_LIST</b>, available managed system lists<br>
	 * 
	 */
	public void setData(Object dataContainer) {
		Function unitFun = null;
		unitFun = unit.entry(entryOf.Public, "setData(Object)");
		
		// Anything other than a PBasedPanelDataPool is ignored, and the panel keeps its current
		// state.
		if (dataContainer instanceof PBasedPanelDataPool) {
			thePool = (PBasedPanelDataPool)dataContainer;
			super.setData(thePool);

			// Read-only mode comes from the data pool.
			Boolean isReadOnly = (Boolean)thePool.getInitialValue(READ_ONLY);
			
			if (isReadOnly != null)
				readOnlyMode = isReadOnly.booleanValue();
			
			// Lists are enabled unless the panel is read-only; altListMode keeps them enabled
			// anyway. Example: read-only true with altListMode false gives false || false, so the
			// lists are disabled.
			assignedList.setEnabled((!readOnlyMode || altListMode));
			availMSlist.setEnabled((!readOnlyMode || altListMode));
			availMSLlist.setEnabled((!readOnlyMode || altListMode));
			
			addButton.setEnabled(false);
			removeButton.setEnabled(false);			
			
			// A missing value (null) makes setList leave that list as it was.
			Array assignedNodes = (Array)thePool.getInitialValue(ASSIGNED_LIST);
			setList(assignedList, assignedNodes);
			
			Array availableNodes = (Array)thePool.getInitialValue(AVAIL_MS_LIST);
			setList(availMSlist, availableNodes);
			
			Array availableLists = (Array)thePool.getInitialValue(AVAIL_MSL_LIST);
			setList(availMSLlist, availableLists);
			
			unitFun.exit();
		}
	}

	/**
	 * Stores the current list contents as current values in the data pool.
	 */
	public void getData()	{
		Function unitFun = null;
		unitFun = unit.entry(entryOf.Public, "getData");
		
		super.getData();
		
		// Each list is written back as fresh Pairs with the type codes restored from
		// ListObject.isNode, so the pool gets the same shape that setData read.
		Array assignedNodes = new Array();
		setArray(assignedNodes, this.assignedNodes);
		thePool.setCurrentValue(ASSIGNED_LIST, assignedNodes);
		
		Array availableNodes = new Array();
		setArray(availableNodes, this.availableNodes);
		thePool.setCurrentValue(AVAIL_MS_LIST, availableNodes);
		
		Array availableLists = new Array();
		setArray(availableLists, this.availableNodeLists);
		thePool.setCurrentValue(AVAIL_MSL_LIST, availableLists);
		
		unitFun.exit();
	}
	
	/**
	 * Refreshes content in the available lists.
	 * 
	 * @param availableNodes
	 * @param availableNodeLists
	 */
	public void refreshAvaialbleLists(Array availableNodes, Array availableNodeLists) {
		Function unitFun = null;
		unitFun = unit.entry(entryOf.Public, "redfreshAvailableNodes(Array,Array)");

		// A null Array leaves the matching list unchanged, as in setData.
		setList(availMSlist, availableNodes);
		setList(availMSLlist, availableNodeLists);
		
		unitFun.exit();
	}
	
	/**
	 * Helper method to get current assigned list.
	 * 
	 * @return Current assigned list.
	 */
	public Array getAssignedList() {
		Function unitFun = null;
		unitFun = unit.entry(entryOf.Public, "getAssignedList");
		
		Array assignedNodes = new Array();
		// Reads the model the JList holds right now; while Add or Remove is running that is a
		// temporary empty model, so the result is then empty.
		setArray(assignedNodes, (DefaultListModel)assignedList.getModel());

		return (Array)unitFun.exitFunction(assignedNodes);
	}
	
	// Helper method to set up <code>DefaultListModel</code> from an array.
	private void setList(JList dList, Array array) {
		Function unitFun = null;
		unitFun = unit.entry(entryOf.Public, "setList(DefaultListModel,Array)");
		
		if (array != null) {
			// The existing model is refilled in place rather than replaced, which keeps the model
			// fields and the JList models the same objects.
			DefaultListModel listModel = (DefaultListModel)dList.getModel();
			
			UIFeedbackMgr.setForegroundBusy(basePane, true, true, false);
			// An empty model is shown while rows are added, so the JList doesn't react to each
			// addElement; the filled model goes back at the end.
			dList.setModel(new DefaultListModel());
			listModel.clear();
			
			for (Enumeration elms = array.elements(); elms.hasMoreElements();) {
				Pair anEntry = (Pair)elms.nextElement();
				String name = (String)anEntry.first;
				// Example: ("a", 0) becomes a single-entry row, while ("b", 1) or any other code
				// becomes a list row.
				boolean isNode = (((Integer)anEntry.second).intValue() == MANAGED_SYSTEM);
				
				listModel.addElement(new ListObject(name, isNode));
			}
			
			// Sorting is skipped when there are no rows.
			if (listModel.getSize() > 0)
				sortList(listModel);
			
			dList.setModel(listModel);
			UIFeedbackMgr.setForegroundBusy(basePane, false, true, false);
		}
		
		unitFun.exit();
	}
	
	// Helper method for moving names from ListModel to Array..
	private void setArray(Array array, DefaultListModel model) {
		Function unitFun = null;
		unitFun = unit.entry(entryOf.Public, "setArray(Array,DefaultListModel)");
		
		if (model != null) {
			for (Enumeration elem = model.elements(); elem.hasMoreElements();) {
				ListObject listObject = (ListObject)elem.nextElement();
				
				String listElem = listObject.name();
				Integer nodeType;
				// The reverse of setList's mapping: single-entry rows get code 0, and all other
				// rows get code 1.
				if (listObject.isNode())
					nodeType = new Integer(MANAGED_SYSTEM);
				else
					nodeType = new Integer(MANAGED_SYSTEM_LIST);

				array.add(new Pair(listElem, nodeType));
			}
		}
		
		unitFun.exit();
	}
	
	private void setListButtons(ListSelectionEvent event) {
		Function unitFun = null;
		unitFun = unit.entry(entryOf.Public, "setListButtons()");

		boolean enableRemove = false;
		boolean enableAdd1 = false;
		boolean enableAdd2 = false;
		
		if (!assignedList.isSelectionEmpty())
			enableRemove = true;
		
		if (!availMSlist.isSelectionEmpty())
			enableAdd1 = true;

		if (!availMSLlist.isSelectionEmpty())
			enableAdd2 = true;
		
		// Button states follow the selections unless both altListMode and read-only are set; then
		// the buttons keep whatever state they had.
		if (!altListMode || !readOnlyMode) {
			removeButton.setEnabled(enableRemove);
			addButton.setEnabled((enableAdd1 || enableAdd2));
		}
		
		unitFun.exit();
	}
	
	private void moveToAssigned() {
		Function unitFun = null;
		unitFun = unit.entry(entryOf.Public, "moveToAssigned()");
		
		// Selections are read first, because installing new models below clears the lists'
		// selections.
		final int[] selectedIndices = this.availMSlist.getSelectedIndices();
		final int[] selectedListIndices = this.availMSLlist.getSelectedIndices();
		
		// Set JList to new empty models to speed up...
		DefaultListModel empty = new DefaultListModel();
		// All three lists share one empty model while the worker thread edits the real models.
		availMSlist.setModel(empty);
		availMSLlist.setModel(empty);
		assignedList.setModel(empty);
		
		addButton.setEnabled(false);
		
		// Show the panel as busy while the lists are updated.
		UIFeedbackMgr.setForegroundBusy(basePane, true, true, false);
		
		Thread moveRun = new Thread() {
			public void run() {
				boolean assignedChanged = false;
				
				if (selectedIndices.length > 0) {
					assignedChanged = true;
					
					// Rows are appended in index order and then removed from the highest index
					// down, so earlier removals don't shift later positions. Example: with indices
					// [1, 3], removing 1 first would move the row at 3 to 2.
					for (int idx = 0; idx < selectedIndices.length; idx++) {
						assignedNodes.addElement(availableNodes.getElementAt(selectedIndices[idx]));
					}
					
					for (int idx = selectedIndices.length - 1; idx >= 0; idx--) {
						availableNodes.removeElementAt(selectedIndices[idx]);
					}
					
				}
				
				if (selectedListIndices.length > 0) {
					assignedChanged = true;

					for (int idx = 0; idx < selectedListIndices.length; idx++) {
						assignedNodes.addElement(availableNodeLists.getElementAt(selectedListIndices[idx]));
					}
					
					for (int idx = selectedListIndices.length - 1; idx >= 0; idx--) {
						availableNodeLists.removeElementAt(selectedListIndices[idx]);
					}
				}
				
				// Only the assigned list is re-sorted; the available lists stay in order because
				// rows were only taken out of them.
				if (assignedChanged) 
					sortList(assignedNodes);
				
				// The real models go back, listeners are notified and the busy state is cleared on
				// the event thread, in that order, so listeners read the restored assigned model.
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						availMSlist.setModel(availableNodes);
						availMSLlist.setModel(availableNodeLists);
						assignedList.setModel(assignedNodes);
						// Notify listeners that assigned list is modified..
						fireDistributionPanelListeners();
						UIFeedbackMgr.setForegroundBusy(basePane, false, true, false);
					}
				});
			}
		};
		
		moveRun.start();
		
		assignedList.repaint();
		
		unitFun.exit();
	}
	
	private void removeFromAssigned() {
		Function unitFun = null;
		unitFun = unit.entry(entryOf.Public, "removeFromAssigned()");
		
		DefaultListModel empty = new DefaultListModel();
		
		final int[] indices = assignedList.getSelectedIndices();
		
		// With no selection nothing happens: models, buttons and listeners are left alone.
		if (indices.length > 0) {
			availMSlist.setModel(empty);
			availMSLlist.setModel(empty);
			assignedList.setModel(empty);
			
			removeButton.setEnabled(false);
			
			UIFeedbackMgr.setForegroundBusy(basePane, true, true, false);
			
			Thread removeRun = new Thread() {
				public void run() {
					boolean modifiedNodeList = false;
					boolean modifiedAssignedList = false;
					
					for (int idx = 0; idx < indices.length; idx++) {
						// Each row goes back to the available list it came from, chosen by isNode,
						// and only the lists that gained rows are re-sorted afterwards.
						ListObject anItem = (ListObject)assignedNodes.getElementAt(indices[idx]);
						
						if (anItem.isNode()) {
							modifiedNodeList = true;
							availableNodes.addElement(anItem);
						}
						else {
							modifiedAssignedList = true;
							availableNodeLists.addElement(anItem);
						}
					}
					
					// Rows are removed from the highest index down for the same reason as in
					// moveToAssigned.
					for (int idx = indices.length - 1; idx >= 0; idx--)
						assignedNodes.removeElementAt(indices[idx]);
					
					if (modifiedNodeList)
						sortList(availableNodes);
					
					if (modifiedAssignedList)
						sortList(availableNodeLists);
					
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							availMSlist.setModel(availableNodes);
							availMSLlist.setModel(availableNodeLists);
							assignedList.setModel(assignedNodes);

							// Notify listeners that assigned list is modified..
							fireDistributionPanelListeners();
							
							UIFeedbackMgr.setForegroundBusy(basePane, false, true, false);
						}
					});
				}
			};
			
			removeRun.start();
		}
		
		unitFun.exit();
	}
	
	/**
	 * Copies the rows out, sorts them with LessString (which compares the elements' string forms,
	 * here the names), then refills the same model object, so callers keep the model they passed
	 * in.
	 */
	final void sortList(DefaultListModel model) {
		Function unitFun = null;
		unitFun = unit.entry(entryOf.Public, "sortList(DefaultListModel)");
		
		/*
		 * Array version sorting..
		 */
		Array tempSort = new Array(model.toArray());
		
		Sorting.sort(tempSort, new LessString());
		
		Enumeration elem = tempSort.elements();
		model.removeAllElements();
		
		while (elem.hasMoreElements()) {
			model.addElement(elem.nextElement());
		}
		
		unitFun.exit();
	}
	
	// Interface implementations
	/**
	 * @param e
	 */
	public void actionPerformed(ActionEvent e) {
		Function unitFun = null;
		unitFun = unit.entry(entryOf.Public, "actionmPerformed(ActionEvent)");

		// Events come only from the two registered buttons; any other source leaves the lists
		// untouched.
		JButton buttonClicked = (JButton)e.getSource();
		
		if (buttonClicked == addButton)
			moveToAssigned();
		else if (buttonClicked == removeButton)
			removeFromAssigned();
		else {
			unitFun.exit();
			return;
		}
		
		unitFun.exit();
	}
	
	/**
	 * @param e
	 */
	public void valueChanged(ListSelectionEvent e) {
		Function unitFun = null;
		unitFun = unit.entry(entryOf.Public, "valueChanged(ListSelectionEvent)");

		setListButtons(e);
		
		unitFun.exit();
	}
	
	/**
	 * Listeners and models are cleared and set to null, so the handler is not used again after
	 * this call.
	 */
	public void cleanup() {
		Function unitFun = null;
		unitFun = unit.entry(entryOf.Public, "cleanup()");
		
		panelListeners.clear();
		panelListeners = null;
		
		super.cleanup();
		
		assignedNodes.removeAllElements();
		availableNodes.removeAllElements();
		availableNodeLists.removeAllElements();
		
		assignedNodes = null;
		availableNodes = null;
		availableNodeLists = null;
		
		assignedList.removeListSelectionListener(this);
		availMSlist.removeListSelectionListener(this);
		availMSLlist.removeListSelectionListener(this);
		
		addButton.removeActionListener(this);
		removeButton.removeActionListener(this);
		
		unitFun.exit();
	}
	
	// Event registrations.
    /**
     * Adds a listener that will listen for the change in assigned list. All registered listeners will be
     * notified with the flattened new assigned list after either "Add" or "Remove" button is clicked.
     * 
     * @param listener
     *           EventListener that notifies you with updated assigned list.
     */
	public void addDistributionPanelListener(DistributionPanelListener listener) {
		Function unitFun = null;
		unitFun = unit.entry(entryOf.Public, "addDistributionPanelListener");
		
		// Also rejects null, because instanceof is false for null.
		if (listener instanceof DistributionPanelListener) {
			panelListeners.add(listener);
		}
		
		unitFun.exit();
	}
	
	/**
	 * Removes a listener.
	 * 
	 * @param listener
	 */
	public void removeDistributionPanelListener(DistributionPanelListener listener) {
		Function unitFun = null;
		unitFun = unit.entry(entryOf.Public, "removeDistributionPanelListener");
		
		if (listener instanceof DistributionPanelListener)
			panelListeners.remove(listener);
		
		unitFun.exit();
	}
	
	/**
	 * Notifies all registered listeners with current flattened assigned list.
	 *
	 */
	final void fireDistributionPanelListeners() {
		Function unitFun = null;
		unitFun = unit.entry(entryOf.Public, "fireDistributioPanelListeners");

		Enumeration listeners = panelListeners.elements();
		
		Array assignedList = new Array();
		
		// Listeners receive Pairs built from the assigned model at the time of firing; the Array
		// is cleared after all of them have run, so they must copy it if they need it later.
		setArray(assignedList, (DefaultListModel)this.assignedList.getModel());
		
		while (listeners.hasMoreElements()) {
			DistributionPanelListener l = (DistributionPanelListener)listeners.nextElement();

			// Any exception from one listener is caught and dropped, so the remaining listeners
			// are still called.
			try {
				l.assignedListModified(assignedList);
			}
			catch (Exception re) {
			}
		}
		
		assignedList.clear();
		assignedList = null;
		
		unitFun.exit();
	}
	
    /**
     * Populate available list from available nodes with exclusion of assigned list
     */
    public static void populateAvailableList(Array available, Sequence availableAgents, Array assignedList, boolean nodeType)
    {
		Function unitFun = null;
		unitFun = unit.entry(entryOf.Private, "populateAvailableList(DefaultListModel,Sequence)");
		
    	// The output Array is cleared first, so it holds only the names collected by this call.
    	available.clear();
    	
    	Integer managedSystemId = new Integer(MANAGED_SYSTEM);
    	Integer managedSystemListId = new Integer(MANAGED_SYSTEM_LIST);
    	// Every added Pair gets the one type code chosen by nodeType: MANAGED_SYSTEM when it is
    	// true, otherwise MANAGED_SYSTEM_LIST.
    	Integer managedSystemListType = new Integer(nodeType ? MANAGED_SYSTEM : MANAGED_SYSTEM_LIST);
    	
        // Populate available nodes first from entire locally known managed systems
        if (availableAgents != null && availableAgents.size() > 0) {
        	for (Enumeration elm = availableAgents.elements(); elm.hasMoreElements();) {
        		PBased msn = (PBased)elm.nextElement();
                String aNode = (String)msn.getProperty("-1020");
                // Objects with a null or empty name property are skipped.
                if (aNode != null && aNode.length() > 0) {
                	Pair tempPair = new Pair(aNode,managedSystemListType); // pair added to the available array
                	
                	Pair msnPair = new Pair(aNode, managedSystemId);
                	Pair msnlPair = new Pair(aNode, managedSystemListId);
                	
                	// Prevent putting in conflicting pairs ( MS/MSL )...
                	if (!assignedList.contains(msnPair) && !assignedList.contains(msnlPair) && !available.contains(msnPair)
                			&& !available.contains(msnlPair))
                		available.add(tempPair);
                }
            }        	
        }
		
		unitFun.exit();
    }

}

package candle.fw.pres.dialogs;

import candle.fw.model.ManagedSystemListHelper;
import candle.fw.model.PBased;
import candle.fw.model.PBasedPanelDataPool;
import candle.fw.model.PropertySet;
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
import candle.kjr.util.Affinity;
import candle.kjr.util.Colors;

import com.objectspace.jgl.Array;
import com.objectspace.jgl.Pair;
import com.objectspace.jgl.Sequence;
import com.objectspace.jgl.algorithms.Sorting;
import com.objectspace.jgl.predicates.LessString;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * This class implements the business logic for the Managed System Lists panel. Processes events, updates
 * the UI, and does property management.
 */
public class ManagedSystemListPanelHandler extends CPanelBaseHandler implements KfwIds, ActionListener, ListSelectionListener {
	// Copyright notice
	public static final String IBMCopyright = "\nLicensed Materials - Property of Example Corp\n" +
			"5724-C04\nCopyright Example Corp. 2005, 2006 All Rights Reserved\n" +
			"US Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nExample Corp.\n";

	// Other private variables
	private static Unit unit = null;
	/** **INTERNAL NOTE** This class uses button naming rather than id or variable naming. * */
	static final String OK_BUTTON = "okButton";
	static final String APPLY_BUTTON = "applyButton";
	static final String CANCEL_BUTTON = "cancelButton";

	// Class variables
	private CPanel cPanel = null;  /** * our panel instance */
	private Bundle bundle;   // default KFW resource bundle
	JPanel basePane;    // main panel

	// List of elements in our UI
	JList assignedList, availMSlist;  // Lists
	private JScrollPane assignedListScrollPane, availMSlistScrollPane; // scroll panes for Lists
	private JButton addButton, removeButton;  // buttons
	private JButton okButton = null;   // copies from button manager
	private JButton applyButton = null;
	private JButton cancelButton = null;
	DefaultListModel assignedNodes, availableNodes;  // Lists
	private boolean readOnlyMode = false;

	/**
	 * * our data pool, it is instantiated at <code>setData(Object data)</code> method.
	 */
	private PBasedPanelDataPool thePool;

	static {
		// Trace unit with class name, package and version
		unit = new Unit("ManagedSystemListPanelHandler", "candle.fw.pres.dialogs", "1.8.1.2");
	}

	/**
	 * candle.fw.pres.dialogs.ManagedSystemListPanelHandler.ListElement provides populating elements for the lists (i.e. MS Name and MS Affinity).
	 */
	private static class ListElement extends Pair {
		private final ManagedSystemListPanelHandler owner;

		// Constructor
		ListElement(ManagedSystemListPanelHandler helper, String cdt, String vdt) {
			super(cdt, vdt);
			owner = helper;
		}

		// Utility functions for easier reading
		String nodeName() { return (String) first; }
		String nodeAff() { return (String) second; }

		/**
		 * Returns the nodeName().
		 * @return nodeName()
		 */
		public String toString() {
			// The list renderer and the LessString sort both use this string, so lists show and
			// sort by node name.
			return ((String) first);
		}

		/**
		 * Determines if argument equals the nodeName().
		 * @return result of comparison
		 */
		public boolean equals(Object o) {
			if (o == this)
				return true;
			if (o instanceof ListElement) {
				// Equality is by node name only; two entries with the same name and different
				// affinities are equal.
				return (((ListElement)o).first.equals(first));
			}
			return (false);
		}
	}

	/**
	 * Constructor
	 */
	public ManagedSystemListPanelHandler() {
		Function fn = unit.entry(entryOf.Public, "ManagedSystemListPanelHandler");

		// Instantiate common resource bundle
		bundle = KfwBundle.getBundle();

		fn.exit();
	}

	/**
	 * This method is called before the panel is built.
	 * @param dialog the dialog holding the panel
	 */
	public void beforePanelBuilt(CPanelDialog dialog) {
		Function fn = unit.entry(entryOf.Public, "beforePanelBuilt(CPanelDialog)");

		// Do any necessary processing
		super.beforePanelBuilt(dialog);

		fn.exit();
	}

	/**
	 * This method is called after the UI is built and ready to be manipulated.
	 */
	public void afterPanelBuilt() {
		Function fn = unit.entry(entryOf.Public, "afterPanelBuilt");

		// Do any necessary processing
		super.afterPanelBuilt();
		cPanel = tPanel();

		// Get UI component handles
		basePane = (JPanel)cPanel.getComponent("BASE_PANE");
		assignedList = (JList)cPanel.getComponent("ASSIGNED_LIST");
		availMSlist = (JList)cPanel.getComponent("MS_LIST");
		assignedListScrollPane = (JScrollPane)cPanel.getComponent("ASSIGNED_LIST_SCROLL_PANE");
		availMSlistScrollPane = (JScrollPane)cPanel.getComponent("MS_LIST_SCROLL_PANE");
		addButton = (JButton)cPanel.getComponent("ADD_BUTTON");
		removeButton = (JButton)cPanel.getComponent("REMOVE_BUTTON");

		// Both scroll panes get the same minimum and preferred width of 240 so the two lists line
		// up.
		Dimension listDim = new Dimension(240, 0);
		assignedListScrollPane.setMinimumSize(listDim);
		assignedListScrollPane.setPreferredSize(listDim);
		availMSlistScrollPane.setMinimumSize(listDim);
		availMSlistScrollPane.setPreferredSize(listDim);

		// Create models for both lists and listen for selection changes
		assignedNodes = new DefaultListModel();
		availableNodes = new DefaultListModel();
		assignedList.setModel(assignedNodes);
		assignedList.addListSelectionListener(this);
		availMSlist.setModel(availableNodes);
		availMSlist.addListSelectionListener(this);

		// Add button listeners and disable buttons
		addButton.addActionListener(this);
		removeButton.addActionListener(this);
		// Add and Remove stay disabled until something is selected in the matching list.
		addButton.setEnabled(false);
		removeButton.setEnabled(false);

		fn.exit();
	}

	/**
	 * This method is called to get input data
	 * @param o data pool including all the parameters which are transmitted in this method
	 */
	public void setData(Object o) {
		Function fn = unit.entry(entryOf.Public, "setData(Object)");
		// Data of any other type is ignored, and the parent's setData is not called either.
		if (o instanceof PBasedPanelDataPool) {
			thePool = (PBasedPanelDataPool) o;

			// Do any necessary processing
			super.setData(o);

			// Overwrite border title with the name from the pool
			StringBuffer s = new StringBuffer(bundle.getString("KFWs0010f"));
			s.append(": ");
			// A missing name shows as "null", because that is what StringBuffer appends for a null
			// String.
			s.append((String)thePool.getInitialValue("-1022"));
			basePane.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),
					s.toString(), TitledBorder.LEFT, TitledBorder.DEFAULT_POSITION, null,
					Colors.borderTextForeground()));

			// Determine whether to display this panel in a read-only mode
			Boolean bRO = (Boolean) thePool.getInitialValue("-1036");
			// The pool value is stored negated here, so true leaves the panel editable and false
			// makes it read-only; a missing value keeps the current mode, which starts as
			// editable.
			if (bRO != null)
				readOnlyMode = !bRO.booleanValue();

			// Check for apply/ok/cancel buttons sent from button manager
			okButton = (JButton) thePool.getInitialValue(OK_BUTTON);
			applyButton = (JButton) thePool.getInitialValue(APPLY_BUTTON);
			cancelButton = (JButton) thePool.getInitialValue(CANCEL_BUTTON);

			// Enable/disable lists according to read-only mode
			assignedList.setEnabled(!readOnlyMode);
			availMSlist.setEnabled(!readOnlyMode);

			// Retrieve affinities to check against
			String affString = (String)thePool.getInitialValue("-1032");
			Affinity parentAffinity = null;
			// With no parent affinity neither list is filled, so on the first call both stay empty
			// and OK and Apply stay disabled.
			if (affString == null)
				; // not a valid situation (but covering thyself)
			else {
				try {
					// A parse failure leaves parentAffinity null, which turns off the affinity
					// filter below.
					parentAffinity = new Affinity(affString).systems();
				} catch (Exception e) {}

				// Retrieve the managed system lists for this affinity
				PBased theMSList = ManagedSystemListHelper.GetManagedSystemLists("-16601", affString, false);
				// If no managed system lists come back, the available list is left unchanged.
				if (theMSList != null) {
					Array members = (Array) theMSList.getProperty("-1043");
					Array pulledmembers = (Array)thePool.getInitialValue("-1043");
					if (pulledmembers == null)
						pulledmembers = new Array();
					// Fill the assigned list
					this.setList(assignedList, pulledmembers);
					// assignedNodes must already hold the pulled members, since the loop below
					// skips any system that is already assigned.
					Enumeration enumeration = members.elements();
					Array availArray = new Array();
					while (enumeration.hasMoreElements()) {
						PropertySet elem = (PropertySet)enumeration.nextElement();
						String nodeName = (String) elem.getProperty("-1020");
						String nodeAff = (String) elem.getProperty("-1032");

						// Determine if this system can be addressed
						Affinity affCheck = null;
						try {
							affCheck = new Affinity(nodeAff).systems();
						} catch (Exception e) {}

						boolean bAvail = true;
						if (affCheck != null && parentAffinity != null) {
							// A system is available only if its affinity equals the parent's or
							// the parent has all bits set; if either affinity failed to parse, the
							// system stays available.
							if (!affCheck.equals(parentAffinity) && !parentAffinity.allSet())
								bAvail = false;
						}

						// Check against current assigned list (under Parent affinity circumstances)
						ListElement BA = new ListElement(this, nodeName, nodeAff);
						// DefaultListModel.contains uses ListElement.equals, so a system counts as
						// already assigned when its name matches, whatever its affinity.
						if (bAvail && !assignedNodes.contains(BA)) {
							availArray.add(elem);
						}
					}
					// Fill the available list
					this.setList(availMSlist, availArray);
				}
			}

			// Enable/disable Ok/Apply buttons if the list is empty or read-only
			boolean enableButton = (assignedNodes.size() > 0) && !readOnlyMode;
			if (okButton != null)
				okButton.setEnabled(enableButton);
			if (applyButton != null)
				applyButton.setEnabled(enableButton);
			if (cancelButton != null)
				cancelButton.setEnabled(true);
		}
		fn.exit();
	}

	/**
	 * This method is called to update the parameters of the pool. In the pool all the parameters
	 * are kept in pair of name and value.
	 */
	public void getData() {
		Function fn = unit.entry(entryOf.Public, "getData");

		// Implement parent getData
		// Do any necessary processing
		super.getData();

		// Collect the assigned systems for the pool
		Array a = new Array();
		this.setArray(a, assignedNodes);
		// The assigned systems are written back only if the parent affinity parses; otherwise, or
		// if setData never stored a pool, the pool keeps its earlier values.
		try {
			// Get parentAff from pool and parse
			String sParentAff = (String)thePool.getInitialValue("-1032");
			Affinity parentAffinity = new Affinity(sParentAff).systems();
			// The parent affinity is stored again in the normalized form produced by systems().
			thePool.setCurrentValue("-1032", parentAffinity.toString());
			thePool.setCurrentValue("-1043", a);	// assigned systems
		} catch (Exception e) {
			// leave the pool unchanged if the affinity can't be parsed
		}

		fn.exit();
	}

	/**
	 * setList() sets the contents of the list's DefaultListModel according to the array of managed system property sets.
	 *
	 * @param theList JList Object
	 * @param theMS array of managed system property sets.
	 */
	private void setList(JList theList, Array theMS) {
		Function fn = unit.entry(entryOf.Public, "setList(DefaultListModel,Array)");

		if (theMS != null) {
			// Set cursor as busy
			UIFeedbackMgr.setForegroundBusy(basePane, true, true, false);

			DefaultListModel theDLM = (DefaultListModel) theList.getModel();
			// JList.setModel clears the selection, which fires valueChanged and so updates the add
			// and remove buttons.
			theList.setModel(new DefaultListModel());  // empty to remove listeners during construction

			// The model is cleared, so this call replaces the list contents rather than adding to
			// them.
			theDLM.clear();

			// Step through theMS and use the name and affinity to create list elements
			Enumeration e = theMS.elements();
			PropertySet theElem = null;
			String nodeName = null;
			String nodeAddr = null;
			ListElement nodeAffPair;
			while (e.hasMoreElements()) {
				theElem = (PropertySet) e.nextElement();
				nodeName = (String) theElem.getProperty("-1020");
				nodeAddr = (String) theElem.getProperty("-1032");
				// A missing affinity is replaced by the text of a default Affinity, so setArray
				// never writes a null -1032 value.
				if (nodeAddr == null)
					nodeAddr = new Affinity().toString();

				nodeAffPair = new ListElement(this, nodeName, nodeAddr);
				theDLM.addElement(nodeAffPair);
			}

			// Sort list
			if (theDLM.getSize() > 0)
				sortList(theDLM);

			theList.setModel(theDLM);

			// Set cursor as not busy
			UIFeedbackMgr.setForegroundBusy(basePane, false, true, false);
		}
		fn.exit();
	}

	/**
	 * setArray() sets the arrays that are to be passed back to the model.
	 * These assignments are based on the current contents of the client
	 * lists and any changes the users has made.
	 */
	private void setArray(Sequence p, DefaultListModel theList) {
		Function fn = unit.entry(entryOf.Public, "setArray(Array,DefaultListModel)");

		if (theList != null) {
			Enumeration e = theList.elements();
			ListElement theNode;
			PropertySet theMS;
			while (e.hasMoreElements()) {
				theNode = (ListElement) e.nextElement();
				theMS = new PropertySet();
				theMS.putProperty("-1020", theNode.nodeName());
				theMS.putProperty("-1032", theNode.nodeAff());
				// Add it to the sequence of managed system properties
				p.add(theMS);
			}
		}

		fn.exit();
	}

	/**
	 * setListButtons() is the function that is called whenever the selection
	 * in a list changes. It either activates or deactivates the 'add' and 'remove'
	 * buttons, depending on the state of the lists.
	 */
	private void setListButtons(ListSelectionEvent e) {
		Function fn = unit.entry(entryOf.Public, "setListButtons()");

		// Note the condition of the lists
		boolean assignedSelected = !assignedList.isSelectionEmpty();
		boolean msSelected = !availMSlist.isSelectionEmpty();

		// Change the state of appropriate buttons
		if (!readOnlyMode) {
			removeButton.setEnabled(assignedSelected);
			addButton.setEnabled(msSelected);
		}

		fn.exit();
	}

	/**
	 * Sets the OK and APPLY buttons to be enabled or disabled based on the contents of the assigned lists
	 * and whether or not it is read-only
	 */
	final void setOkApplyButtons() {
		// Set up OK and APPLY buttons depending on whether or not any Nodes are in the active list
		if (!readOnlyMode) {
			boolean enable = (assignedNodes.size() > 0);
			if (okButton != null)
				okButton.setEnabled(enable);
			if (applyButton != null)
				applyButton.setEnabled(enable);
		}

		// Always enable the Cancel Button
		if (cancelButton != null)
			cancelButton.setEnabled(true);
	}

	/**
	 * moveToAssigned() moves the selected system to the assigned system list box.
	 * This function is called whenever the ADD system button is clicked.
	 */
	private void moveToAssigned() {
		Function fn = unit.entry(entryOf.Public, "moveToAssigned()");

		// Note indices of selected system
		final int selectedIndices[] = availMSlist.getSelectedIndices();

		// Move the selected system if any systems are selected
		if (selectedIndices.length > 0) {
			// Detach the models from the lists while they are changed
			availMSlist.setModel(new DefaultListModel());
			// The add button is disabled at once so a second click cannot start another move while
			// this one runs.
			assignedList.setModel(new DefaultListModel());
			addButton.setEnabled(false);

			// Set cursor as busy
			UIFeedbackMgr.setForegroundBusy(basePane, true, true, false);

			// The elements are moved in a separate thread.
			(new Thread() {
				// This runs off the event thread; the models are attached to no JList here, so
				// their changes reach no Swing component until the models are reattached in
				// invokeLater.
				public void run() {
					// Add the selected members to the active system list
					for (int i = 0; i < selectedIndices.length; i++)
						assignedNodes.addElement(availableNodes.getElementAt(selectedIndices[i]));

					// Remove selected indices from the Available systems list
					for (int i = selectedIndices.length - 1; i >= 0; i--)
						availableNodes.removeElementAt(selectedIndices[i]);
					// Only the receiving list is re-sorted; removals keep the source list in
					// order.
					sortList(assignedNodes);

					// Now that all changes have been made, invoke it in the GUI thread again.
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							// Associate models with list boxes again
							availMSlist.setModel(availableNodes);
							assignedList.setModel(assignedNodes);
							setOkApplyButtons();

							// Set cursor as not busy
							UIFeedbackMgr.setForegroundBusy(basePane, false, true, false);
						}
					});
				}
			}).start();
		}
		fn.exit();
	}

	/**
	 * removeFromAssigned() moves the selected system to Available systems list box.
	 * This function is called whenever the REMOVE system button is clicked.
	 */
	private void removeFromAssigned() {
		Function fn = unit.entry(entryOf.Public, "removeFromAssigned()");

		// Note indices of selected system
		final int selectedIndices[] = assignedList.getSelectedIndices();

		// Move the selected system if any systems are selected
		if (selectedIndices.length > 0) {
			// Detach the models from the lists while they are changed
			assignedList.setModel(new DefaultListModel());
			availMSlist.setModel(new DefaultListModel());
			removeButton.setEnabled(false);

			// Set cursor as busy
			UIFeedbackMgr.setForegroundBusy(basePane, true, true, false);

			// The elements are moved in a separate thread.
			(new Thread() {
				public void run() {
					// Add the selected members to the available system list
					for (int i = 0; i < selectedIndices.length; i++)
						availableNodes.addElement(assignedNodes.getElementAt(selectedIndices[i]));

					// Remove selected indices from the assigned systems list
					for (int i = selectedIndices.length - 1; i >= 0; i--)
						assignedNodes.removeElementAt(selectedIndices[i]);
					sortList(availableNodes);

					// Now that all changes have been made, invoke it in the GUI thread again.
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							// Associate models with list boxes again
							assignedList.setModel(assignedNodes);
							availMSlist.setModel(availableNodes);
							setOkApplyButtons();

							// Set cursor as not busy
							UIFeedbackMgr.setForegroundBusy(basePane, false, true, false);
						}
					});
				}
			}).start();

		}
		fn.exit();
	}

	/**
	 * sortList() sorts list.
	 * @param theList is a DefaultListModel to be sorted.
	 */
	final void sortList(DefaultListModel theList) {
		Function fn = unit.entry(entryOf.Public, "sortList(DefaultListModel)");

		// This is also called from the move worker threads while the model is detached from its
		// list.
		Array unsorted = new Array(theList.toArray());
		// LessString orders by each element's string form, which for ListElement is the node name.
		Sorting.sort(unsorted, new LessString());

		Enumeration e = unsorted.elements();
		theList.removeAllElements();
		while (e.hasMoreElements())
			theList.addElement(e.nextElement());
		fn.exit();
	}

	/**
	 * This method is added to listen for use of the Add System and the
	 * Remove System buttons. Any other events are ignored.
	 *
	 * @param e ActionEvent object
	 */
	public void actionPerformed(ActionEvent e) {
		Function fn = unit.entry(entryOf.Public, "actionmPerformed(ActionEvent)");
		JButton theButton = (JButton) e.getSource();

		if (theButton == addButton)
			moveToAssigned();
		else if (theButton == removeButton)
			removeFromAssigned();
		else  // not one of our buttons
		{
			fn.exit();
			return;
		}

		// disable this button
		theButton.setEnabled(false);

		fn.exit();
	}

	/**
	 * This method is added to listen for selection events in the list boxes
	 * and updates the add and remove buttons accordingly.
	 *
	 * @param e ListSelectionEvent object
	 */
	public void valueChanged(ListSelectionEvent e) {
		Function fn = unit.entry(entryOf.Public, "valueChanged(ListSelectionEvent)");
		// The event itself is not used; both button states come from the current selections.
		setListButtons(e);
		fn.exit();
	}

	/**
	 * This method releases the models, listeners and references.
	 */
	public void cleanup() {
		Function fn = unit.entry(entryOf.Public, "cleanup()");

		// Override parent's cleanup
		super.cleanup();

		// Release model objects
		assignedNodes.removeAllElements();
		availableNodes.removeAllElements();
		// A move that is still running in its worker thread or its invokeLater step uses these
		// models and the lists, so they must not be released before it finishes.
		assignedNodes = null;
		availableNodes = null;

		// Remove selection listeners
		assignedList.removeListSelectionListener(this);
		availMSlist.removeListSelectionListener(this);

		// Remove listeners
		addButton.removeActionListener(this);
		removeButton.removeActionListener(this);

		// Remove ScrollPane objects
		if (assignedListScrollPane != null) {
			assignedListScrollPane.removeAll();
			assignedListScrollPane = null;
		}
		if (availMSlistScrollPane != null) {
			availMSlistScrollPane.removeAll();
			availMSlistScrollPane = null;
		}

		// remove references
		bundle = null;
		basePane = null;
		addButton = null;
		removeButton = null;
		okButton = null;
		cancelButton = null;
		applyButton = null;
		thePool = null;

		fn.exit();
	}
}

/*
 * Drives a panel for forwarding situation events: a checkbox turns forwarding on, a severity combo
 * is filled from the TEC event threshold set, and two lists hold assigned and available servers
 * that the user moves items between. afterPanelBuilt must run first, because it looks up every
 * control and creates the list models that setData and getData use. setData then loads the
 * forwarding flag, threshold and server table from a PBasedPanelDataPool's initial values, and
 * getData writes the user's choices back as current values. The checkbox gates the other controls,
 * and at most MAX_SERVERS servers can be assigned.
 */
package candle.fw.pres.dialogs;

import candle.fw.model.PBasedPanelDataPool;
import candle.fw.model.PBasedTable;
import candle.fw.pres.ThresholdMap;
import candle.fw.resources.KfwBundle;
import candle.kjr.panel.CPanel;
import candle.kjr.panel.CPanelBaseHandler;
import candle.kjr.swing.ColorComboBox;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.classOf;
import candle.kjr.trace.entryOf;
import candle.kjr.util.Threshold;

import com.objectspace.jgl.Array;
import com.objectspace.jgl.algorithms.Sorting;
import com.objectspace.jgl.predicates.LessString;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Handler for situation TEC Panel.
 */
public class SituationTECPanelHandler extends CPanelBaseHandler implements ActionListener, ListSelectionListener {

public static final String IBMCopyright=
	"\nLicensed Materials - Property of Sample Vendor\n"+
	"5724-C04\n"+
	"Copyright Sample Vendor 2005, 2006 All Rights Reserved\n"+
	"US Government Users Restricted Rights - Use, duplication or\n"+
	"disclosure restricted by GSA ADP Schedule Contract with\n"+
	"Sample Vendor.\n";

	/**
	 * Only records trace entry and exit; the controls are bound later, in afterPanelBuilt.
	 */
	public SituationTECPanelHandler()
	{
        Function f = unit.entry(entryOf.Public, "SituationTECPanelHandler");
		f.exit();
	}

	/**
	 * One server row shown in a list. equals compares only serverName and also matches a plain
	 * String, so a name string can find the item in a list model.
	 */
	private class ServerListItem {
		Number serverIndex = null;
		String serverName = null;
		String description = null;
		ServerListItem( Number serverIndex, String serverName, String description ) {
			this.serverName = serverName;
			this.description = description;
			this.serverIndex = serverIndex;
		}
		public Number getServerIndex() {
			return serverIndex;
		}
		public String getDescription() {
			return description;
		}
		public boolean equals( Object obj ) {
			boolean ret = false;
			if ( obj == this ) {
				ret = true;
			}  else if (obj instanceof String) {
				ret = ((String)obj).equals(serverName);
			}
			else if (obj instanceof ServerListItem) {
				ret = ((ServerListItem)obj).serverName.equals( this.serverName );
			}
			return ret;
		}
		public String toString() {
			return serverName;
		}
	}

    /**
     * Trace unit shared by all instances; each method opens a Function from it and calls exit
     * before returning.
     */
    private static Unit unit = null;
    static {      	
    	unit = new Unit("SituationTECPanelHandler", "candle.fw.pres.dialogs", "1.6");
    }   

	private CPanel cPanel = null;
	private ColorComboBox combo = null;
	private JCheckBox forwardEvents = null;
	private JList availableList = null;
	private JList assignedList = null;
	private DefaultListModel assignedServers;
	private DefaultListModel availableServers;
	private JScrollPane availListScrollPane;
	private JScrollPane assignedListScrollPane;
	private JButton addButton;
	private JButton removeButton;
	/**
	 * Cap on the assigned list: moveToAssigned stops adding at this count, and setListControls
	 * disables adding once it is reached.
	 */
	private final static  int MAX_SERVERS = 5;
	/**
	 * Set by setServerLists to the row whose index is 0. actionPerformed auto-assigns it, and
	 * getData reports whether it is assigned.
	 */
	private ServerListItem defaultServer = null;

    /**
     * @see candle.kjr.panel.CPanelBaseHandler#afterPanelBuilt()
	 * Looks up the panel controls and wires up their listeners.
     */
    public void afterPanelBuilt()
    {
        Function f = unit.entry(entryOf.Public, "afterPanelBuilt");
        super.afterPanelBuilt();

        cPanel = tPanel();
        combo = (ColorComboBox) cPanel.getComponent("SEVERITY_VALUE");

        Enumeration eitems = ThresholdMap.thresholdElements(Threshold.TEC_EVENTS_SET);
        while (eitems.hasMoreElements()) {
            Threshold item = (Threshold) eitems.nextElement();
            combo.addItem( item );
       }

		// A single renderer instance is shared by both lists.
		ServerListRenderer fancyRenderer = new ServerListRenderer(this);

        // set the minimum size of the scroll pane:
        Dimension size = new Dimension(240,200);

		forwardEvents = (JCheckBox) cPanel.getComponent("TEC_FORWARDING");
		forwardEvents.addActionListener( this );
		assignedList = (JList) cPanel.getComponent("ASSIGNED_LIST");
		// New models replace whatever the panel built, so setData must come after this method or
		// it would fill models that are no longer shown.
		assignedServers = new DefaultListModel();
		assignedList.setModel( assignedServers );
		assignedList.addListSelectionListener( this );
		assignedList.setCellRenderer( fancyRenderer );
		assignedListScrollPane = (JScrollPane) cPanel.getComponent("ASSIGNED_LIST_SCROLL_PANE");
		assignedListScrollPane.setMinimumSize(size);
		assignedListScrollPane.setPreferredSize(size);
		availableList = (JList) cPanel.getComponent("AVAILABLE_LIST");
		availableServers = new DefaultListModel();
		availableList.setModel( availableServers );
		availableList.addListSelectionListener( this );
		availableList.setCellRenderer( fancyRenderer );
		availListScrollPane = (JScrollPane) cPanel.getComponent("AVAILABLE_LIST_SCROLL_PANE");
		availListScrollPane.setMinimumSize(size);
		availListScrollPane.setPreferredSize(size);
		addButton = (JButton) cPanel.getComponent("ADD_BUTTON");
		addButton.addActionListener( this );
		// Both buttons start disabled; setListControls enables them once a list has a selection.
		addButton.setEnabled(false);
		removeButton = (JButton) cPanel.getComponent("REMOVE_BUTTON");
		removeButton.addActionListener( this );
		removeButton.setEnabled(false);
        f.exit();
    }

    // ActionListener methods:
    /**
     * Interface method
     */
    public void actionPerformed(ActionEvent evt)
    {
        Function f = unit.entry(entryOf.Public, "actionPerformed");
		Object src = evt.getSource();
		if ( src == forwardEvents ) {
			boolean state = forwardEvents.isSelected();
        	combo.setEnabled( state );
        	assignedList.setEnabled( state );
        	availableList.setEnabled( state );
        	setListControls();
			// Turning forwarding on with nothing assigned auto-assigns the default server.
			// Selecting it fires valueChanged, which runs setListControls and enables addButton
			// before doClick; Swing ignores doClick on a disabled button.
			if ( state && assignedServers.size() == 0 ) {
				availableList.setSelectedValue( defaultServer, false);
				addButton.doClick();
			}
		} else if (src == addButton) {
			moveToAssigned();
		}
		else if (src == removeButton) {
			moveToAvailable();
		}
        f.exit();
    }

	public void valueChanged(ListSelectionEvent arg0) {
        Function f = unit.entry(entryOf.Public, "valueChanged(ListSelectionEvent)");
		setListControls();
        f.exit();
	}

	private void setListControls() {
        Function f = unit.entry(entryOf.Public, "setListControls()");
		boolean assignedSelected = !assignedList.isSelectionEmpty();
		boolean availableSelected = !availableList.isSelectionEmpty();
		boolean fwdingCheckSelected = forwardEvents.isSelected();
		// Example: with 5 servers assigned, maxServers is true, so the add button and the whole
		// available list are disabled even while an item is selected.
		boolean maxServers = assignedServers.size() >= MAX_SERVERS;

		removeButton.setEnabled( assignedSelected && fwdingCheckSelected );
		addButton.setEnabled( availableSelected && fwdingCheckSelected && !maxServers );
		availableList.setEnabled( fwdingCheckSelected && !maxServers );
        f.exit();
	}

	private void moveToAssigned() {
        Function f = unit.entry(entryOf.Public, "moveToAssigned()");
		// getSelectedIndices returns the indices in ascending order.
		int []selected = availableList.getSelectedIndices();
		for ( int i=0; i<selected.length; i++ ) {
			// Example: with 4 assigned and indices [0, 2, 5] selected, index 0 is added, while 2
			// and 5 are set to -1 and stay in the available list.
			if ( assignedServers.size() < MAX_SERVERS) {
				assignedServers.addElement( availableServers.elementAt( selected[i] ) );
			} else {
				selected[i] = -1;				
			}
		}
		// Removing from the highest index down keeps the lower indices valid; removing in
		// ascending order would shift later items onto the wrong positions.
		for (int i=selected.length-1; i>=0; i--) {
			int indx = selected[i];
			if ( indx >= 0 ) {
				availableServers.removeElementAt( indx );
			}
		}
		// Clearing the selection fires valueChanged, which refreshes the button states.
		availableList.clearSelection();
		sortList( assignedServers );
        f.exit();
	}

	private void moveToAvailable() {
        Function f = unit.entry(entryOf.Public, "moveToAvailable()");
		// The available list has no cap, so every selected item moves.
		int []selected = assignedList.getSelectedIndices();
		for ( int i=0; i<selected.length; i++ ) {
			availableServers.addElement( assignedServers.elementAt( selected[i] ) );
		}
		for (int i=selected.length-1; i>=0; i--) {
			assignedServers.removeElementAt( selected[i] );
		}
		assignedList.clearSelection();
		sortList( availableServers );
        f.exit();
	}

	/**
	 * Fills the assigned and available lists from the server table;
	 * rows whose index is in assignedToHere go to the assigned list.
	 */
	private void setServerLists( PBasedTable tbl, Array assignedToHere ) {
        Function f = unit.entry(entryOf.Public, "setServerLists(PBasedTable,Array)");
		// Both models are rebuilt from scratch, so repeated setData calls don't duplicate entries.
		assignedServers.removeAllElements();
		availableServers.removeAllElements();
		String name = "";
		String description = "";
		Number index = null;
		Object val = null;

        int nRowCount = tbl.getRowCount();
        if (f.isTracing(classOf.Detail)) {
        	f.print("Processing TEC Servers List; there are "+nRowCount+" entries.");
        }
        for (int i = 0; i < nRowCount; i++) {
			// Column 0 must hold a Number index, column 1 the name and column 2 the description;
			// any other type fails the cast.
			index = (Number) tbl.getCell(i,0);
			name = (String) tbl.getCell(i,1);
			description = (String) tbl.getCell(i,2);
			// Index 0 marks the default server. Its shown name is replaced by bundle text, so
			// sorting and equals use that text rather than the table's name.
			boolean isDefault = index.intValue() == 0;
			ServerListItem svrInfo = new ServerListItem( index, name, description );
			if ( isDefault ) {
				defaultServer = svrInfo;
				svrInfo.serverName = KfwBundle.getBundle().getString("KFWc0081z");
			}
			if (f.isTracing(classOf.Detail)) {
				f.print("Server id: "+index+", name: "+ name+", text: "+description);
			}
			// An item is assigned when its index appears in the pool's Array of indices; every
			// other row goes to the available list.
			if ( assignedToHere.contains( index ) ) {
				assignedServers.addElement( svrInfo );
			} else {
				availableServers.addElement( svrInfo );
			}

        }
        sortList( assignedServers );
        sortList( availableServers );
        f.exit();
	}

	private void sortList( DefaultListModel list ) {
        Function f = unit.entry(entryOf.Public, "sortList(DefaultListModel)");
		// Copies the model into a JGL Array, sorts it with LessString, then refills the model.
		// LessString compares string forms, which for ServerListItem is serverName.
		Array items = new Array(list.toArray());
    	Sorting.sort( items, new LessString() );
    	Enumeration eItems = items.elements();
		list.removeAllElements();
		while ( eItems.hasMoreElements() ) {
			list.addElement( eItems.nextElement() );
		}
        f.exit();
	}

	/**
	 * Kept so getData writes to the same pool. It stays null when setData receives another type,
	 * and then getData writes nothing.
	 */
	private PBasedPanelDataPool thePool = null;

	/**
     * @see candle.kjr.panel.CPanelBaseHandler#setData(Object)
	 * Override setData to initialize the controls from the pool
	 */
	public void setData( Object data ) {
        Function f = unit.entry(entryOf.Public, "setData");
		super.setData(data);
		if (data instanceof PBasedPanelDataPool) {
			thePool = (PBasedPanelDataPool) data;
            // The Boolean initial value must be present. An unknown threshold ID below falls back
            // to the set's default threshold.
            boolean isForward = ((Boolean) thePool.getInitialValue("-17003d")).booleanValue();
            forwardEvents.setSelected( isForward );

			Threshold threshold = ThresholdMap.getThresholdForID( (String) thePool.getInitialValue( "-17003a" ) );
			if ( threshold == null ) {
				threshold = ThresholdMap.getDefaultThreshold(Threshold.TEC_EVENTS_SET);
		    }
            combo.setSelectedItem(threshold);
            combo.setEnabled(isForward);

			PBasedTable tbl = (PBasedTable) thePool.getInitialValue( "-17003e" );
			Array assignedToHosts = (Array) thePool.getInitialValue( "-17003b" );
			// Without a table, the server lists keep their previous contents.
			if ( tbl != null ) {
				setServerLists( tbl, assignedToHosts );
			}

			// setListControls is not called here, so the buttons keep their state until a list
			// selection changes.
			availableList.setEnabled( isForward );
			assignedList.setEnabled( isForward );
        }
        f.exit();
	}

	/**
	 * Saves the control values into the pool
	 */
    public void getData()
    {
        Function f = unit.entry(entryOf.Public, "getData");
        // Does nothing before setData has stored a pool.
        if (thePool != null) {
        	boolean isForward = forwardEvents.isSelected();
        	thePool.setCurrentValue( "-17003d", new Boolean(isForward) );
        	boolean isDefaultServer = false;
            // When forwarding is off, the threshold and assigned indices are not written, and the
            // default flag is written as false.
            if ( isForward ) {
 	            Threshold selected = (Threshold) combo.getSelectedItem();
 	            if (f.isTracing(classOf.Detail)) {
	                f.print("selected = " + selected+", ID: "+selected.id());
 	            }
                thePool.setCurrentValue( "-17003a", selected.id() );

                // Collects the server index of each assigned item in list order, which is sorted
                // by name.
                Array selectedForHere = new Array();
                Enumeration indices = assignedServers.elements();
                while ( indices.hasMoreElements() ) {
                	ServerListItem svrInfo = (ServerListItem) indices.nextElement();
					selectedForHere.add( svrInfo.getServerIndex() );
					// equals compares names, so this matches the default item, whose name is the
					// bundle text.
					if ( defaultServer != null && svrInfo.equals(defaultServer) ) {
						isDefaultServer = true;
					}
                }
    	        thePool.setCurrentValue( "-17003b", selectedForHere );
            }
            // Example: with the default server (index 0) and server 3 assigned, the assigned key
            // holds both indices and this flag is true.
            thePool.setCurrentValue( "-17003f", new Boolean(isDefaultServer) );
        }
        f.exit();
	}

	// Inner class
	static class ServerListRenderer extends DefaultListCellRenderer {
		private final SituationTECPanelHandler owner;
		ServerListRenderer(SituationTECPanelHandler handler) {
			owner = handler;
		}
		/**
		 * Shows the server description as a tooltip
		 */
        public Component getListCellRendererComponent(
            JList list,
            Object value,
            int index,
            boolean isSelected,
            boolean cellHasFocus)
        {
            // The base renderer sets the label text from the value's toString, which for a
            // ServerListItem is the server name.
            Component cell = super.getListCellRendererComponent( list, value, index, isSelected, cellHasFocus );
            if ( cell instanceof JLabel &&
            	 value instanceof ServerListItem ) {
            	ServerListItem svrInfo = (ServerListItem) value;
            	// The same label is reused for every cell, so the tooltip must be set or cleared
            	// on each call or one row's description would show on another.
            	String description = svrInfo.getDescription();
            	// The tooltip shows a non-empty description and is cleared otherwise.
            	if ( description != null && description.length() > 0 ) {
					((JLabel)cell).setToolTipText( description );
            	} else {
					((JLabel)cell).setToolTipText( null );
            	}
		        // Applies the list's selection colors to selected cells.
		        if ( isSelected ) {
	        		cell.setForeground(list.getSelectionForeground());
		        	cell.setBackground(list.getSelectionBackground());
		        }
            }
            return cell;
        }
	}

}

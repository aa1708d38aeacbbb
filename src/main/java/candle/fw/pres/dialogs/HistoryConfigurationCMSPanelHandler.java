/*
 * Moves string items between an available list and an act-on list in a built panel and stores the
 * act-on contents back in a data pool. afterPanelBuilt looks up the lists, scroll panes and
 * buttons by name, installs fresh list models and registers this handler and two double-click
 * adapters as listeners. It must run before setData, which fills both models from the pool's
 * initial values, and before getData, which copies the act-on model into the pool's current value.
 * The add and remove buttons and both double-click adapters all move items through moveToActOn and
 * removeFromActOn, while selection changes enable or disable the buttons.
 */
package candle.fw.pres.dialogs;

import candle.fw.model.PBasedPanelDataPool;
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

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Handler for the history configuration panel.
 **/
public class HistoryConfigurationCMSPanelHandler extends CPanelBaseHandler implements KfwIds, ActionListener, ListSelectionListener {
  private static final String IBMCopyright="\nLicensed Materials - Property of Example Corp.\n5724-C04\nCopyright Example Corp. 2005, 2006 All Rights Reserved\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nExample Corp.\n";
     private static Unit unit = null;
      
  static
    {
      // Every method of this handler traces its entry and exit through this unit.
      unit = new Unit("HistoryConfigurationCMSPanelHandler", "candle.fw.pres.dialogs", "1.2");
    }
  
  /**
   * Serves both as the pool key for the initial String array of items and as the component name of
   * the available list.
   */
  public static final String AVAILABLE = "AVAILABLE_LIST";
  /**
   * Serves both as the pool key for the act-on items and as the component name of the act-on list.
   */
  public static final String AVAIL_MS_LIST = "ACT_ON_LIST";
  public static final String ACT_ON = "ACT_ON";
  public static final String ACTION = "ACTION";
  public static final String START = "START";
  public static final String STOP = "STOP";

	/**
	 * Assigned in afterPanelBuilt; setData also reads it, so the panel must be built before data
	 * is set.
	 */
	private CPanel cPanel = null;	
	private Bundle bundle;

	private JPanel basePane;
  
	/**
	 * Package-private so the nested double-click adapters can read the lists directly.
	 */
	JList availableList;
	JList actOnList;
	
	private JScrollPane availableScrollPane;
	private JScrollPane actOnScrollPane;
	private JPanel  actionPane;  

	private JButton addButton;
	private JButton removeButton;

	/** model to manage list items of available list.*/
	private DefaultListModel availableModel;
	/** model to manage list items of act on list.*/
	private DefaultListModel actOnModel;
	/**
	 * Assigned only by setData when it receives a pool; getData writes into it, so setData must
	 * receive a pool first.
	 */
	private PBasedPanelDataPool thePool;

	/**
	 * Constructor.
	 **/
	public HistoryConfigurationCMSPanelHandler()
	  {    
	    final Function function = unit.entry( entryOf.Public,
	                                         "HistoryConfigurationCMSPanelHandler");
	    
	    
	    bundle = KfwBundle.getBundle();
	    
	    function.exit();
	  }

	/**
	 * Method beforePanelBuilt
	 */
	public void beforePanelBuilt(CPanelDialog dialog)
	{
	  final Function function = unit.entry( entryOf.Public, "beforePanelBuilt(CPanelDialog)");
	    super.beforePanelBuilt(dialog);
	         
	  function.exit();
	}

	
	
	/**
	 * Method afterPanelBuilt
	 */
	public void afterPanelBuilt()
	{
	  final Function function = unit.entry( entryOf.Public, "afterPanelBuilt");
      super.afterPanelBuilt();
	    cPanel = tPanel();

	    // Both scroll panes get the same 240 by 100 minimum and preferred size, so the two lists
	    // start out equal in size.
	    Dimension minDim = new Dimension(240,100);
		basePane = (JPanel)cPanel.getComponent("BASE_PANE");

  		availableList =  (JList)cPanel.getComponent(AVAILABLE);
  		actOnList =  (JList)cPanel.getComponent(AVAIL_MS_LIST);

  		availableScrollPane = (JScrollPane)cPanel.getComponent("AVAILABLE_LIST_SCROLL_PANE");

  		actionPane = (JPanel)cPanel.getComponent("ACT_ON_PANE");
  		actOnScrollPane = (JScrollPane)cPanel.getComponent("ACT_ON_LIST_SCROLL_PANE");
  		
		addButton = (JButton)cPanel.getComponent("ADD_BUTTON");
		removeButton = (JButton)cPanel.getComponent("REMOVE_BUTTON");

		availableScrollPane.setMinimumSize(minDim);
		availableScrollPane.setPreferredSize(minDim);
        	
		actOnScrollPane.setMinimumSize(minDim);
		actOnScrollPane.setPreferredSize(minDim);
        	
		// create the list models to control the contents of the lists
		availableModel = new DefaultListModel();
		// setData adds items to these models, so they must exist before any data arrives.
		actOnModel = new DefaultListModel();
		availableList.setModel(availableModel);
		actOnList.setModel(actOnModel);

		// register listeners
		availableList.addListSelectionListener(this);
		actOnList.addListSelectionListener(this);
		// double-clicking an item moves it to the other list
		availableList.addMouseListener(new AddOnDoubleClick(this));
		actOnList.addMouseListener(new RemoveOnDoubleClick(this));

		addButton.addActionListener(this);
		removeButton.addActionListener(this);
		
		// Nothing is selected yet; valueChanged enables each button once its source list has a
		// selection.
		addButton.setEnabled(false);
		removeButton.setEnabled(false);
	  function.exit();
	}

	/**
	 * Method setData
	 */
	public void setData(Object o)
	{
	  final Function function = unit.entry( entryOf.Public, "setData(Object)");
	    
	    // Any argument that is not a pool is ignored, and the lists stay as they are.
	    if (o instanceof PBasedPanelDataPool)
	      {
	        this.thePool = (PBasedPanelDataPool)o;
	        super.setData(o);
	        String action = (String)thePool.getInitialValue(ACTION);
	        // For this one action code the act-on pane's titled border gets a different title from
	        // the bundle.
	        if(action.equals("-16815"))
	          {
	            TitledBorder tb = (TitledBorder)(((JPanel)cPanel.getComponent("ACT_ON_PANE")).getBorder());
	            tb.setTitle(bundle.getString("KFWhc0143"));
	          }

	        // An available item goes to the act-on list if the initial act-on Array contains it.
	        // Otherwise it goes to the available list only when the action is "-16814", and under
	        // any other action it is left out of both lists. Example: available {a,b,c}, act-on
	        // holds b and the action is "-16814": act-on shows b and available shows a and c.
	        // Under another action, only b is shown.
	        String[] available = (String[])thePool.getInitialValue(AVAILABLE);
	        Array actOnMS = (Array)thePool.getInitialValue(AVAIL_MS_LIST);

	        for (int i=0; i < available.length; i++)
	          {
	            // A null act-on Array means no item starts on the act-on list.
	            if((actOnMS != null) && (actOnMS.contains(available[i])))
	              {
	                actOnModel.addElement(available[i]);
	              }
	            else if (action.equals("-16814"))
	              {
	                availableModel.addElement(available[i]);
	              }
	          }
	        function.exit();
	      }
	}
	
	/**
	 * Method getData
	 */
	public void getData()
	{
	    final Function function = unit.entry( entryOf.Public, "getData");
	    super.getData();

	    // Copies the act-on items in display order into a String array. The same key's initial
	    // value was read as a jgl Array, so the initial and current values have different types.
	    String[] selectedItems = new String[actOnModel.size()];
		for (int i=0; i < actOnModel.size(); i++)
		    {
		      selectedItems[i] = (String)  actOnModel.elementAt(i);
		    }
		thePool.setCurrentValue(AVAIL_MS_LIST, selectedItems);
	    String[] PMS = (String[])thePool.getCurrentValue(AVAIL_MS_LIST);
	    function.exit();
	}
	
    private void setListButtons(ListSelectionEvent event)
    {
      final Function function = unit.entry( entryOf.Public, "setListButtons()");	  
	  //add only if items from available list are selected
	  boolean addTButtonEnabled = !(availableList.isSelectionEmpty());

	  boolean removeEnabled = !(actOnList.isSelectionEmpty());	  
	  
	  
	  addButton.setEnabled(addTButtonEnabled);
	  removeButton.setEnabled(removeEnabled);
	  function.exit();
	}

	/**
	 * Method moveToActOn
	 */
	final void moveToActOn()
	{
	  final Function function = unit.entry( entryOf.Public, "moveToActOn()");
	  DefaultListModel sourceModel = availableModel;
	  
	  int[] selectedIndicies = availableList.getSelectedIndices();
	  // An empty selection leaves both models untouched.
	  if (selectedIndicies.length > 0)
	    {
	      
	      // Copying in ascending index order keeps the selected items in their original order at
	      // the end of the act-on list.
	      for (int nIdx=0; nIdx < selectedIndicies.length; nIdx++)
	        {
	          actOnModel.addElement(availableModel.getElementAt(selectedIndicies[nIdx]));
	        }
    	  
	      // Removing from the highest index down stops earlier removals from shifting the indices
	      // still pending. Example: with {1,3} selected, removing 3 then 1 is correct, but
	      // ascending order would remove 1 and then the item that started at 4.
	      for (int nIdx=selectedIndicies.length-1; nIdx >= 0; nIdx--)
	        {
	          availableModel.removeElementAt(selectedIndicies[nIdx]);
	        }
	      availableList.repaint();
	    }
	  function.exit();
	}
	
	/**
	 * Method removeFromActOn
	 */
	final void removeFromActOn()
	{
	  final Function function = unit.entry( entryOf.Public, "removeFromActOn()");
	    
	  int selectedIndicies[] = actOnList.getSelectedIndices();
	  // With nothing selected there is nothing to move.
	  if (selectedIndicies.length==0)
	    return;
	    
	  for (int nIdx=0; nIdx < selectedIndicies.length; nIdx++)
	    {
	      String item = (String) (actOnModel.getElementAt(selectedIndicies[nIdx]));
		  availableModel.addElement(item);
	    }
	  // Descending removal order, for the same index-shift reason as in moveToActOn.
	  for (int nIdx=selectedIndicies.length-1; nIdx >= 0; nIdx--)
	    {
		  actOnModel.removeElementAt(selectedIndicies[nIdx]);
	    }
	  function.exit();
	}	
	
	/**
	 * Method actionPerformed
	 */
	public void actionPerformed(ActionEvent event)
	{
	  final Function function = unit.entry( entryOf.Public, "actionPerformed(ActionEvent)");
	  // The cast holds only because this listener is registered on the two buttons alone; any
	  // other button source returns with no move.
	  JButton button = (JButton) event.getSource();
	  if(button == addButton)
	    {
	      moveToActOn();
	    }
	  else if(button == removeButton)
	    {
	      removeFromActOn();
	    }
	  else
	    {
	      function.exit();
	      return;
	    }
	  // The moved items have left the source list, so the clicked button is disabled until a new
	  // selection enables it again.
	  button.setEnabled(false);
	  function.exit();
	}

	/**
	 * Method valueChanged
	 */
	public void valueChanged(ListSelectionEvent event)
	{
	  final Function function = unit.entry( entryOf.Public, "valueChanged(ListSelectionEvent)");
	  
	    setListButtons(event);
	  function.exit();
	}		
  
	/**
	 * Method cleanup
	 */
	public void cleanup()
	{
	  final Function function = unit.entry( entryOf.Public, "cleanup()");
	  super.cleanup();
	    
	  //clean up models
	  availableModel.removeAllElements();
	  // After the models are emptied and nulled, moveToActOn, removeFromActOn and getData cannot
	  // run, so cleanup must be the last call.
	  actOnModel.removeAllElements();
	  availableModel = null;
	  actOnModel = null;

	  //remove listeners
	  availableList.removeListSelectionListener(this);
	  actOnList.removeListSelectionListener(this);
	  addButton.removeActionListener(this);
	  removeButton.removeActionListener(this);
	  function.exit();
	}	

	/**
	 * On a double click, locationToIndex maps the point to the nearest row and returns -1 only for
	 * an empty list. The row is added to the current selection rather than replacing it, so every
	 * other selected row moves too. Example: with rows 0 and 2 selected, a double click on row 4
	 * moves all three rows.
	 */
	private static class AddOnDoubleClick extends MouseAdapter
	{
		private final HistoryConfigurationCMSPanelHandler handler;

		AddOnDoubleClick(HistoryConfigurationCMSPanelHandler panelHandler)
		{
			handler = panelHandler;
		}

		public void mouseClicked(MouseEvent event)
		{
			if (event.getClickCount() == 2)
			{
				int index = handler.availableList.locationToIndex(event.getPoint());
				if (index > -1)
				{
					handler.availableList.addSelectionInterval(index, index);
					handler.moveToActOn();
				}
			}
		}
	}

	/**
	 * Mirrors AddOnDoubleClick for the act-on list: the clicked row joins the existing selection,
	 * and all selected rows return to the available list.
	 */
	private static class RemoveOnDoubleClick extends MouseAdapter
	{
		private final HistoryConfigurationCMSPanelHandler handler;

		RemoveOnDoubleClick(HistoryConfigurationCMSPanelHandler panelHandler)
		{
			handler = panelHandler;
		}

		public void mouseClicked(MouseEvent event)
		{
			if (event.getClickCount() == 2)
			{
				int index = handler.actOnList.locationToIndex(event.getPoint());
				if (index > -1)
				{
					handler.actOnList.addSelectionInterval(index, index);
					handler.removeFromActOn();
				}
			}
		}
	}
}

package candle.fw.pres.dialogs;

import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.classOf;
import candle.kjr.trace.entryOf;

import java.awt.Component;
import java.awt.event.ItemEvent;

import javax.swing.JComboBox;

/**
 * <p>
 * Handler class for Linear Gauge Tick panel in 
 * the view panel dialog.
 * 
 */
public class LinearGaugeTickPanelHandler extends
        GaugeTickPanelHandler
{
    /**
     * Reference to class/package Unit for debug tracing.
     */
    private static Unit unit = null;
    static 
    {
        unit = new Unit("LinearGaugeTickPanelHandler", 
                "candle.fw.pres.dialogs", "1.1.1.1");
    }
    
    /**
     * Constructor.
     */
    public LinearGaugeTickPanelHandler()
	{
        Function F = unit.entry(entryOf.Public,
                "LinearGaugeTickPanelHandler()");

        F.exit();
	} // END LinearGaugeTickPanelHandler()

    /**
      * Method called after the panel is built; initializes
      * the orientation combo box.
      */
    public void afterPanelBuilt()
    {
        final String entry = "afterPanelBuilt()";
        Function F = unit.entry(entryOf.Public, entry);

        super.afterPanelBuilt();

        cPanel = tPanel();

        //-----------------
        // Initialize the components.
        //-----------------
        cbbOrientation =
            (JComboBox) cPanel.getComponent("GT_ORIENTATION_COMBO");

        //-----------------
        // If we did not get them all, get out.
        //-----------------
        if ((cbbOrientation == null))
        {
            // Without the combo, the method returns before the items, tool tip and listener are
            // set up.
            if (F.isTracing(classOf.Error))
                F.print("ERROR: One of the component is null;  "
                        + "LinearGaugeTickPanel object can not be created.");

            F.exit();
            return;
        }
        
        // Set component names (used in determine which itemChanged needs to be
        // performed
        cbbOrientation.setName("GT_ORIENTATION_COMBO");

        // Set components tool tips        
        cbbOrientation.setToolTipText(bundle.getString("KFWz001411"));
      
        // Load the combo box in the same order as the labelOrientations array
        // so that the combo box and labelOrientations indexes will correspond.
        for(int i=0; i<labelOrientations.length;i++)
        {
            // Each item is the bundle text for the key at the same index, so combo index i stands
            // for labelOrientations[i].
            cbbOrientation.addItem (bundle.getString(labelOrientations[i]));
        }          
       
        // Registered after the items are added. Adding the first item to an empty JComboBox
        // selects it and fires an ItemEvent, which would otherwise reach doLabelOrientation.
        registerComponentListeners();
        
        F.exit();
    }

    /**
     * Register all component listeners for panel.
     */
    private void registerComponentListeners()
    {
        final String entry = "registerComponentListeners()";
        Function F = unit.entry(entryOf.Private, entry);

        cbbOrientation.addItemListener(this);
        F.exit();

    } // END registerComponentListeners();

    /**
     * De-register all component listeners for panel.
     */
    private void deregisterComponentListeners()
    {
        final String entry = "deregisterComponentListeners()";
        Function F = unit.entry(entryOf.Private, entry);

        cbbOrientation.removeItemListener(this);
        F.exit();
    } // END deregisterComponentListeners();
    
  
    /**
     * Update the component from its state.
     */
    public void updateComponentFromState()
    {
        final String entry = "updateComponentFromState";
        Function F = unit.entry(entryOf.Private, entry);

        super.updateComponentFromState();
        // The orientation is read back from state only when initialPage is set.
        if (initialPage) {
            setLabelOrientationFromState();
        }

        F.exit();

    } // END updateComponentFromState();

    public void setLabelOrientationFromState()
    {
        final String entry = "setLabelOrientationFromState";
        Function F = unit.entry(entryOf.Private, entry);
        
        // update tick label orientation combo box from state
        if (state != null) 
        {	    	
	        // The property holds a key from labelOrientations, not display text. It is translated
	        // through the bundle before it is matched to a combo item. When the property is
	        // missing, the first key is used.
	        String orientation = (String)state.getProperty("-4417");
	        if (F.isTracing(classOf.Detail))
	            F.print("tick label orientation from state: " + orientation); // tracing
	        
	        if (orientation != null)
	        {
		        cbbOrientation.setSelectedItem(bundle.getString(orientation));
	        }
	        else
	        {
	            cbbOrientation.setSelectedItem(bundle.getString(labelOrientations[0]));
	        }
        }

        F.exit();
    } // END setLabelOrientationFromState()
    
    public void updateStateFromComponent()
    {
        final String entry = "updateStateFromComponent";
        Function F = unit.entry(entryOf.Private, entry);

        super.updateStateFromComponent();
        
        if (state != null)
        {
            // Requires a selection. getSelectedIndex returns -1 when there is none, and -1 is not
            // a valid labelOrientations index.
            int	 orientIndex = cbbOrientation.getSelectedIndex(); 
            String theOrientation = labelOrientations[orientIndex];
            state.putProperty("-4417", theOrientation);           
        }
        
        F.exit();
    } // END updateStateFromComponent();

    /**
      * Method invoked when the orientation combobox selection
      * generates an item event
      */
    public void doLabelOrientation(ItemEvent e)
    {
        final String entry = "doLabelOrientation()";
        Function F = unit.entry(entryOf.Private, entry);
        
        if ((cbbOrientation != null))
        {
            String theOrientation = (String)cbbOrientation.getSelectedItem();
            
            if (F.isTracing(classOf.Detail))
                F.print("Tick label orientation selected 1: " + theOrientation); // tracing
            // getSelectedItem returns null when nothing is selected. The first orientation is then
            // selected as the default.
            if (theOrientation == null)
            {
                theOrientation = labelOrientations[0]; // default
				cbbOrientation.setSelectedItem(bundle.getString(theOrientation));
                if (F.isTracing(classOf.Detail))
                    F.print("tick label orientation set to default value: " + theOrientation); // tracing
            }
            
            int	 orientIndex = cbbOrientation.getSelectedIndex();
            
	        if (state != null)
	        {
	            // Stores the key rather than the shown text, so setLabelOrientationFromState can
	            // map it back through the bundle.
	            theOrientation = labelOrientations[orientIndex];	
	            if (F.isTracing(classOf.Detail))
	                F.print("setting state's tick label orientation to: " + theOrientation); // tracing
	            state.putProperty("-4417",theOrientation);              
	        }
	        

		}
 
        F.exit();
    } // END doLabelOrientation()
   
    /**
      * ItemListener implementation Method.
      */
    public void itemStateChanged(ItemEvent e)
    {
        final String entry = "itemStateChanged()";
        Function F = unit.entry(entryOf.Private, entry);

        
        final String control = ((Component) e.getSource()).getName();
        final int stateChange = e.getStateChange(); 
	        
        if (F.isTracing(classOf.Detail))
        {
            F.print("control: " + control);
            F.print("selectState: " + stateChange);
        }
        
        // Events from components without a name are dropped and never reach the superclass.
        if (control != null)
        {
            // A selection change fires DESELECTED for the old item and SELECTED for the new one.
            // Only SELECTED updates state; the DESELECTED event goes on to the superclass.
            if (control.equals("GT_ORIENTATION_COMBO") && stateChange == ItemEvent.SELECTED)
            {
                doLabelOrientation(e);
            }
            else
            {
                // try superclass
                super.itemStateChanged(e);
            }
        	
        }
        F.exit();

    } // END itemStateChanged()
    
    public void setPanel(LinearGaugeTickPanel p)
    {
        linearGaugeTickPanel = p;
    }
    
    public void printTickMarks()
    {
        final String entry = "printTickMarks()";
        Function F = unit.entry(entryOf.Private, entry);
        
        super.printTickMarks();
               
        if (F.isTracing(classOf.Detail) && state != null)
        {
            String orientation = (String)state.getProperty("-4417");
            F.print("gauge tick label orientation from state: " + (orientation == null ? null : bundle.getString(orientation))); // tracing
        }
        
        F.exit();
    } // END printTickMarks()

    /**
     * Tick label orientation combo box.
     */
    private JComboBox cbbOrientation = null;
    private LinearGaugeTickPanel linearGaugeTickPanel = null;
    /**
     * Order matters: the combo is filled in this order, and its selected index is used directly as
     * an index into this array. A key added here also appears in the combo.
     */
    static String[] labelOrientations =
    {
        "KFWz001414",
        "KFWz001415"
    };
}

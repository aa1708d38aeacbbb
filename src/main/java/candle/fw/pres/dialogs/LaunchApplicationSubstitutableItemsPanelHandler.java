/*
 * Shows caller-supplied and fixed substitutable items in a tree inside a dialog panel, and returns
 * the user's chosen items. afterPanelBuilt creates the tree adapter and places it in the panel
 * named PANEL_SUBSTITUTABLE_ITEMS. setData reads the SELECTED_SUBSTITUTABLE_ITEMS and
 * EXTENDED_SUBSTITUTABLE_ITEMS vectors from the data pool, builds a tree through buildTreeModel
 * and shows it fully expanded. getData writes the selected tree nodes back to the same pool under
 * BROWSE_ARGUMENTS. The tree adapter exists only after afterPanelBuilt, so setData and getData
 * depend on it having run first.
 */
package candle.fw.pres.dialogs;

import candle.fw.FW_Utility;
import candle.fw.model.PBasedGraph;
import candle.fw.model.PBasedModel;
import candle.fw.model.PBasedPanelDataPool;
import candle.fw.model.PBasedTree;
import candle.fw.pres.adapters.TreeAdapter;
import candle.fw.resources.KfwBundle;
import candle.fw.resources.KfwIds;
import candle.kjr.panel.CPanel;
import candle.kjr.panel.CPanelBaseHandler;
import candle.kjr.panel.CPanelDialog;
import candle.kjr.resource.Bundle;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.classOf;
import candle.kjr.trace.entryOf;

import com.objectspace.jgl.predicates.LessCollator;

import java.awt.GridBagConstraints;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.tree.TreePath;

public class LaunchApplicationSubstitutableItemsPanelHandler
	extends CPanelBaseHandler
	implements KfwIds
{
    /**
     * Reference to class/package Unit for debug tracing.
     */
    static Unit unit = null;
    static 
   {
		// Created once at class load, so every method here traces its entry and exit through one
		// shared unit.
		unit = new Unit("LaunchApplicationSubstitutableItemsPanelHandler", "candle.fw.pres", "1.2");   	
    }//End static    
    
    /**
     * Looks up the localized labels of the two branch nodes and of the fixed system items; cleanup
     * sets it to null.
     */
    private Bundle bundle;
    
    private  LaunchApplicationSubstitutableItemsDialog dialog = null;
    private CPanel panel = null;
    private JPanel panelItems = null;
    /**
     * Created in afterPanelBuilt. Its layout component is what goes into panelItems, and its JTree
     * component is what getData reads the selection from.
     */
    private TreeAdapter treeSubstitutableItems = null;
    
    ///////////////////////////
    // STATE VARIABLES
    ///////////////////////////
    /**
     * Reference to the data pool used for current model/view in this panel.
     */
    private PBasedPanelDataPool dataPool;
  
      
  /**
   * Constructor
   */
  public LaunchApplicationSubstitutableItemsPanelHandler()
  {
      // Fetched at construction so that buildTreeModel can look up labels whenever setData runs.
      this.bundle = KfwBundle.getBundle();
  }
  
  /**
     * Invoked before the panel is built.
     */
    public void beforePanelBuilt(CPanelDialog theDialog)
    {
        final String entry = "beforePanelBuilt(theDialog)";
        Function F = unit.entry( entryOf.Public, entry );
        
        super.beforePanelBuilt(theDialog);
        
        F.exit();
    }
    
    /**
     * Invoked after the panel is built; places the substitutable items
     * tree into its panel.
     */
    public void afterPanelBuilt()
    {
        final String entry = "afterPanelBuilt()";
        Function F = unit.entry( entryOf.Public, entry );
        
        super.afterPanelBuilt();
        
        panel = tPanel();
        treeSubstitutableItems = TreeAdapter.make();
        
        // The cast requires this named component to be a JPanel. The GridBagConstraints below only
        // apply if that panel is laid out with GridBagLayout.
        this.panelItems = (JPanel)panel.getComponent("PANEL_SUBSTITUTABLE_ITEMS");

        // One cell at (0,0) with weight 1 on both axes and BOTH fill, so the tree takes all the
        // space the panel gives it.
        GridBagConstraints c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 0;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.weightx = 1;
        c.weighty = 1;
        c.anchor = GridBagConstraints.CENTER;
        c.fill = GridBagConstraints.BOTH;
        this.panelItems.add((JPanel)treeSubstitutableItems.getLayoutComponent(), c);
        
        F.exit();
    }
    
       
    /**
     * Builds a root with two children, a selected branch and an extended branch. Each element of
     * browseArgumentsSelected goes under the selected branch. Each element of
     * browseArgumentsExtended, followed by four fixed system items, goes under the extended
     * branch. A null vector adds nothing, and each element must be a
     * LaunchApplicationSubstitutableItem or the cast fails. For example, 2 selected and 1 extended
     * items give 2 children under the selected branch and 5 under the extended branch.
     */
    public PBasedTree buildTreeModel(Vector browseArgumentsSelected, Vector browseArgumentsExtended)
    {
        final String entry = "buildTreeModel(Vector)";
        Function F = unit.entry( entryOf.Public, entry);
        
        PBasedTree psTree = new PBasedTree();
		
		PBasedModel root = new PBasedModel("SUBSTITUTABLE_ITEMS","ROOT", "SUBSTITUTABLE_ITEMS");
		root.putProperty("-3000", "EARTH_IMAGE");
		psTree.add(root);
		
		PBasedModel selectedItemsRoot = new PBasedModel("SUBSTITUTABLE_ITEMS_SELECTED","SUBSTITUTABLE_ITEMS_SELECTED", this.bundle.getString("SUBSTITUTABLE_ITEMS_SELECTED"));
		// Every edge in this tree passes the same "-1022" value. The two branch edges pass null
		// where the item edges below pass ignoreCase.
		psTree.addEdge(root, selectedItemsRoot, null, null, PBasedGraph.TO_NODE, "-1022");
		
		PBasedModel extendedItemsRoot = new PBasedModel("SUBSTITUTABLE_ITEMS_EXTENDED","SUBSTITUTABLE_ITEMS_EXTENDED", this.bundle.getString("SUBSTITUTABLE_ITEMS_EXTENDED"));
		psTree.addEdge(root, extendedItemsRoot, null, null, PBasedGraph.TO_NODE, "-1022");
		
		//Browse arguments selected
		if (browseArgumentsSelected != null)
        	for (int i = 0; i < browseArgumentsSelected.size(); i++) {
			// ignoreCase is declared further down, but field initializers run before any method
			// can be called, so it is never null here.
			psTree.addEdge(selectedItemsRoot, (LaunchApplicationSubstitutableItem)browseArgumentsSelected.elementAt(i), null, ignoreCase, PBasedGraph.TO_NODE, "-1022");
			
        } //END -for
        
		//Browse arguments extended
		if (browseArgumentsExtended != null) 
		    for (int i = 0; i < browseArgumentsExtended.size(); i++) {
			psTree.addEdge(extendedItemsRoot, (LaunchApplicationSubstitutableItem)browseArgumentsExtended.elementAt(i), null, ignoreCase, PBasedGraph.TO_NODE, "-1022");
			
		} //END -for 
		//System Items
		LaunchApplicationSubstitutableItem aux = null;
		// Each system item uses its id as its bundle key and shares the same third argument. They
		// are added after the caller's extended items.
		aux = new LaunchApplicationSubstitutableItem("-12201", this.bundle.getString("-12201"), "KFWaa010");
		psTree.addEdge(extendedItemsRoot, aux, null, ignoreCase, PBasedGraph.TO_NODE, "-1022");
		aux = new LaunchApplicationSubstitutableItem("-12202", this.bundle.getString("-12202"), "KFWaa010");
		psTree.addEdge(extendedItemsRoot, aux, null, ignoreCase, PBasedGraph.TO_NODE, "-1022");
		
		aux = new LaunchApplicationSubstitutableItem("-12002", this.bundle.getString("-12002"), "KFWaa010");
		psTree.addEdge(extendedItemsRoot, aux, null, ignoreCase, PBasedGraph.TO_NODE, "-1022");
		
		aux = new LaunchApplicationSubstitutableItem("-12100", this.bundle.getString("-12100"), "KFWaa010");
		psTree.addEdge(extendedItemsRoot, aux, null, ignoreCase, PBasedGraph.TO_NODE, "-1022");

        // The tree is passed through the trace exit call and cast back to PBasedTree.
        return (PBasedTree) F.exitFunction(psTree);
    } //END - buildTreeModel()
    
    // Case-insensitive comparator used to order the tree nodes.
    public LessCollator ignoreCase = new LessCollator(FW_Utility.makeIgnoreCaseCollator());
    
    /**
     * Initialize and set the PresentationDataPool reference.
     * 
     * <p>The data is used to initialize the controls in
     * the panel.
     * @param dataPoolObj - the data pool associated with the panel.
     */
    public void setData(Object dataPoolObj)
    {
        final String entry = "setData(Object)";
        Function F = unit.entry( entryOf.Public, entry );
        
	    // Only a PBasedPanelDataPool is stored and forwarded to the superclass. Any other object
	    // is ignored, but a pool stored by an earlier call stays, so the tree is then rebuilt from
	    // that older pool.
	    if(dataPoolObj instanceof PBasedPanelDataPool)
	    {
	        this.dataPool = (PBasedPanelDataPool)dataPoolObj;
	        super.setData(dataPoolObj);
	    }	    
	    
	    if (dataPool != null)
	    {
	    	// The guard avoids building the trace strings when detail tracing is off.
	    	if (F.isTracing(classOf.Detail)) {
				F.print("Going to set the controls values...");
				F.print("SELECTED_SUBSTITUTABLE_ITEMS=" + (Vector)this.dataPool.getInitialValue("SELECTED_SUBSTITUTABLE_ITEMS"));
				F.print("EXTENDED_SUBSTITUTABLE_ITEMS=" + (Vector)this.dataPool.getInitialValue("EXTENDED_SUBSTITUTABLE_ITEMS"));
	    	}
          
		  // Both initial values must be Vectors or null, and a null one just leaves its branch
		  // without caller items.
		  PBasedTree m = buildTreeModel((Vector)this.dataPool.getInitialValue("SELECTED_SUBSTITUTABLE_ITEMS"),
		  				(Vector)this.dataPool.getInitialValue("EXTENDED_SUBSTITUTABLE_ITEMS"));
		  
		  // The model is installed before expandAll so that expansion covers the newly built
		  // nodes.
		  treeSubstitutableItems.setModel(m);
		  treeSubstitutableItems.expandAll();
		  // Turns off the tree's popup menu in this dialog.
		  treeSubstitutableItems.setPopupEnabled(false);
		  treeSubstitutableItems.selectObject(m, false, false);

          // Register the tree's listeners.
          treeSubstitutableItems.registerComponentListeners();
          
          ((JTree)treeSubstitutableItems.getComponent()).repaint();
	    }

	    F.exit();
    }
    
    /**
     * This method is called by the dialog to retrieve the data.
     * It is used to build the data pool.
     */
    public void getData()
    {
        final String entry = "getData()";
        Function F = unit.entry( entryOf.Public, entry );

        // Superclass data collection runs first. Nothing is written here unless setData has stored
        // a pool.
        super.getData();
        
        if (dataPool != null)
        {
          
	      // Reads the current selection straight from the JTree. The last component of each
	      // selected path is taken as the chosen item.
	      TreePath[] selectedPaths = ((JTree)treeSubstitutableItems.getComponent()).getSelectionPaths();
	      // getSelectionPaths() returns null when nothing is selected
	      int count = (selectedPaths != null) ? selectedPaths.length : 0;
	      // Three selected nodes give a vector of 3. No selection gives count 0 and an empty
	      // vector, not null, so BROWSE_ARGUMENTS is always set when a pool exists.
	      Vector selectedList = new Vector(count);
	      for (int i=0; i < count; i++)
	          selectedList.add((LaunchApplicationSubstitutableItem)selectedPaths[i].getLastPathComponent());
			  // Written under a key different from the two that setData reads, so the caller's
			  // input vectors are left as they were.
			  this.dataPool.setInitialValue("BROWSE_ARGUMENTS", selectedList);
	      
	      if (F.isTracing(classOf.Detail)) {
				F.print("Going to get the controls values...");
				F.print("BROWSE_ARGUMENTS=" + this.dataPool.getInitialValue("BROWSE_ARGUMENTS"));
	        }
        }
        
        F.exit();
    } // END  - getData()

    /**
     * Cleanup handler; releases the panel references.
     */
    public void cleanup()
    {             
        // Requires afterPanelBuilt to have run, since panel is assigned only there. The panel is
        // cleaned up before its reference is dropped.
        panel.cleanup();        
  	    panel = null;
  
  		this.panelItems = null;            
  	    treeSubstitutableItems = null;		
 
  	    bundle = null;
  	    // The superclass cleanup runs last, after this handler has released its own references.
  	    super.cleanup();
    }
    
    /**
     * Method to set the dialog to which the panel belongs.
     */
    public void setDialog (LaunchApplicationSubstitutableItemsDialog dg)
    {
        this.dialog = dg;
    }
    
 }

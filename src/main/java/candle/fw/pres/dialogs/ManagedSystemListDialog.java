/*
 * Presents a dialog for browsing and editing managed system lists. It has a navigator tree, whose
 * root holds an All node plus one node per application that is both allowed for the user and
 * installed, and an editor slot that shows either a help page or the editor panel of the selected
 * list. Application nodes start with a placeholder child and load their lists on first expansion
 * through ManagedSystemListLoader; ShowLoadedManagedSystemLists hands the result to updateTree.
 * Toolbar actions pass through MSLTreeAdapter to createNewMSL, createAnotherMSL and deleteMSL, and
 * reads, saves and removals go through ManagedSystemListHelper, some of them on background threads
 * that finish with invokeLater. The selection fields and several flags carry state between
 * modelSelected, checkCurrentMSLmodified, checkEmptyDefinition and the create methods, so init
 * must run after construction and cleanup undoes the listener and cache set-up.
 */
package candle.fw.pres.dialogs;

import candle.fw.FW_Utility;
import candle.fw.model.ManagedSystemListHelper;
import candle.fw.model.ModelEvent;
import candle.fw.model.MutablePBased;
import candle.fw.model.PBased;
import candle.fw.model.PBasedGraph;
import candle.fw.model.PBasedModel;
import candle.fw.model.PBasedPanelDataPool;
import candle.fw.model.PBasedTree;
import candle.fw.model.PropertySet;
import candle.fw.model.User;
import candle.fw.model.UserManager;
import candle.fw.pres.ActionAdapter;
import candle.fw.pres.ActionAdapterEvent;
import candle.fw.pres.ActionAdapterListener;
import candle.fw.pres.ActionDispatcher;
import candle.fw.pres.AdapterInputEvent;
import candle.fw.pres.CollapseExpandEvent;
import candle.fw.pres.CollapseExpandEventListener;
import candle.fw.pres.EditAdapter;
import candle.fw.pres.EditEvent;
import candle.fw.pres.MenuDefinition;
import candle.fw.pres.ObjectTypeMgr;
import candle.fw.pres.ResString;
import candle.fw.pres.ResourceGroup;
import candle.fw.pres.UIFeedbackMgr;
import candle.fw.pres.Workspace;
import candle.fw.pres.WorkspaceActions;
import candle.fw.pres.adapters.PanelAdapter;
import candle.fw.pres.adapters.ToolBarAdapter;
import candle.fw.pres.adapters.TreeAdapter;
import candle.fw.resources.KfwBundle;
import candle.fw.resources.KfwIds;
import candle.fw.resources.KfwImageBundle;
import candle.fw.util.AffinityHelper;
import candle.fw.util.CNPGlobalAppContext;
import candle.kjr.JR_Utility;
import candle.kjr.help.HelpManager;
import candle.kjr.panel.CPanel;
import candle.kjr.resource.Bundle;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.classOf;
import candle.kjr.trace.entryOf;
import candle.kjr.util.Affinity;
import candle.kjr.util.FixMessageFormat;
import candle.kjr.util.Latin1DocumentFilter;
import candle.kjr.util.Typed;

import com.objectspace.jgl.Array;
import com.objectspace.jgl.Sequence;
import com.objectspace.jgl.algorithms.Sorting;
import com.objectspace.jgl.predicates.LessCollator;
import com.objectspace.jgl.predicates.LessString;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.tree.ExpandVetoException;
import javax.swing.tree.TreePath;

/**
 * Facilitates the management of Managed
 * System Lists.<p>
 */
public class ManagedSystemListDialog
    extends BasePropertiesDialog
    implements CollapseExpandEventListener
{
    public static final String IBMCopyright = "\nLicensed Materials - Property of Example Corp\n5724-C04\nCopyright Example Corp. 2005, 2006 All Rights Reserved\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nExample Corp.\n";
    
    static Bundle bundle =  KfwBundle.getBundle();
    /**
     * Texts for the delete, empty-list, changed-list, duplicate-name and bad-name prompts come
     * from this bundle; titles and labels come from bundle.
     */
    static ResourceBundle msgBundle = 
    		ResourceBundle.getBundle("candle.fw.resources.KfwMessageBundle");
    static Bundle imageBundle =  KfwImageBundle.getBundle();
    /**
     * Static counter shared by every dialog instance, appended to loaded list node ids in
     * updateTree so repeated loads of the same list name give distinct ids.
     */
    static int unique = 0;
    /**
     * Extra characters passed to FW_Utility.validateObjectName when validateMSLName checks a new
     * list name.
     */
    static String VALID_SPECIALS = "_-%$";
    
    /**
     * Trace unit. Methods open a Function with entry and close it with exit, or with exitFunction,
     * whose result they cast and return.
     */
    static Unit unit = new Unit("ManagedSystemListDialog", 
            "candle.fw.pres.dialogs", "1.34.1.2");
    //** Action Codes ********************************************
    /** Action codes of the Managed System List editor.
     * CREATE_NEW creates a new Managed System List object.
     */
    public static interface Action {
    /**
     * These codes are the ids given to the three toolbar ActionAdapters in buildToolBar and are
     * switched on in MSLTreeAdapter.enableAction and actionPerformed.
     */
    public  static final int CREATE_NEW = 9000;
    /** Creates a new Managed System List object as a copy
     * of the selected one.
     */
     public  static final int CREATE_ANOTHER = 9001;
    /** Deletes the selected Managed System List object.
     */
    public  static final int DELETE = 9002;
    };
        

    /**
     * Icon keys stored under property -3000: APP_ICON on application nodes in createAppNode, and
     * MSL_ICON on list nodes in updateTree and validateMSLName.
     */
    private static final String APP_ICON = "KFW0084";  //Application Icon
    private static final String MSL_ICON = "KFWc0079e";  //Managed System List Icon
    
    /**
     * Key under which MSLTreeAdapter.getActionContext puts this dialog into the action context.
     */
    public static final String DIALOG_CONTEXT="DIALOG_CONTEXT";
    
    /**
     * Type reported by MSLTree, which buildPopup hands to ObjectTypeMgr.addObjectActions when
     * adding the popup's object actions.
     */
    public static final String MSLTREE_TYPE = "kfw.MSLTree";
    /**
     * Key set true for a list that has no stored definition yet. modelSelected removes such a node
     * when the selection moves away while it is still true. putMSLDefinition and
     * checkEmptyDefinition set it back to false.
     */
    public static final String NEW_MSL = "newMSL";
    /**
     * Pool key set true once the edited list was deleted by deleteMSL or checkEmptyDefinition.
     * While it is true, checkEmptyDefinition skips its checks and modelSelected does not remove
     * the node again. Each new selection resets it to false.
     */
    public static final String NODE_REMOVED = "Node_Removed";

    /**
     * Editor of the selected list, rebuilt on each list selection. It is null until the first list
     * is selected, and again after deleteMSL drops it or cleanup runs. It is not cleared when a
     * non-list node is selected.
     */
    MSLPanelAdapter mslPanelAdapter = null;
    private PanelAdapter editHelper;
    private Component panel;
    /**
     * Pool read in modelSelected from the editor that was open when that selection began. The
     * background callbacks of modelSelected and deleteMSL write NODE_REMOVED through this field.
     */
    PBasedPanelDataPool thePool = null;
    private JButton okButton  = null;
    private JButton applyButton = null;
    private JButton cancelButton  = null;
    /**
     * modelSelected holds the node of the latest selection event and prevModelSelected the one
     * before it. modelSelected ignores an event for the same node, and checkCurrentMSLmodified
     * acts only while the two differ.
     */
    PBased modelSelected = null;
    private PBased prevModelSelected = null;
    private PBased newMSLDef = null;
    /**
     * Set once the edited list has been deleted, so checkCurrentMSLmodified does not offer to save
     * it. Each new selection resets it.
     */
    boolean deleteProcessed = false;
    /**
     * Set right before modelSelected reselects a node itself, so the modelSelected call that
     * reselection leads to is ignored once.
     */
    private boolean skipMdlSelect = false;
    /**
     * Set when the user declines deleting an empty list in checkEmptyDefinition. createNewMSL and
     * createAnotherMSL then clear it and do nothing more.
     */
    private boolean cancelCurrentOp = false;
    /**
     * Set when checkEmptyDefinition deleted an empty list. createNewMSL then uses the reselected
     * node as parent, and createAnotherMSL clears it and stops without copying.
     */
    private boolean selectionDeleted = false;
    /**
     * Set by close. While it is true, checkEmptyDefinition returns true without prompting for an
     * empty list, and skips a panel whose name differs from the selected node.
     */
    private boolean windowClosing = false;
    /**
     * True while an application node's lists are loading; willExpand ignores expansions meanwhile.
     * ShowLoadedManagedSystemLists and EndEmptyManagedSystemListLoad clear it.
     */
    boolean populatingTree = false;
    /**
     * Toolbar actions created by buildToolBar only for users with the modify permission; otherwise
     * they stay null, and enableAction checks for that.
     */
    private ActionAdapter newMSL = null;
    private ActionAdapter anotherMSL = null;
    private ActionAdapter deleteMSL = null;
    /**
     * Set when putMSLDefinition starts saving a dirty pool, before the save result is known; it is
     * never reset, and wereChangesMade returns it.
     */
    private boolean changesMade = false;
    /**
     * Case-insensitive collator predicate passed to every addEdge call on the tree model.
     */
    private LessCollator ignoreCase = new LessCollator(
    				FW_Utility.makeIgnoreCaseCollator());


  /**
    * Constructs a ManagedSystemList dialog.  The dialog
    * shows a tree with the currently defined lists
    * and a panel which allows the user to edit the
    * selected list.
    *
    * @param container the container that the dialog is to be created in.
    * @param workspace the current workspace, when the dialog was invoked.
    * @return the newly created ManagedSystemList dialog associated with the workspace.
    */
    public static ManagedSystemListDialog make(Container container, Workspace workspace)
    {
        Function function = unit.entry(entryOf.Public, "make(frame,workspace)");
        return (ManagedSystemListDialog)function.exitFunction(
            ManagedSystemListDialog.make(container, workspace, false));
    }

    
    /**
     * Constructs a ManagedSystemList dialog.  The dialog
     * shows a tree with the currently defined lists
     * and a panel which allows the user to edit the
     * selected list.
     *
     * @param container the container that the dialog is to be created in.
     * @param workspace the current workspace, when the dialog was invoked.
     * @param modal Whether the dialog is to be modal or not.
     * @return the newly created ManagedSystemList dialog associated with the workspace.
     */
     public static ManagedSystemListDialog make(Container container, Workspace workspace, boolean modal)
     {
         Function function = unit.entry(entryOf.Public, "make(frame,workspace,modal)");
         return (ManagedSystemListDialog)function.exitFunction(
             new ManagedSystemListDialog(container, workspace, modal));
     }
    
    public ManagedSystemListDialog(Container container, Workspace workspace, 
    						boolean modal) {
        super(container, modal, 15,  false);
        Function function = unit.entry(entryOf.Public, 
        		"ManagedSystemList(Container,Workspace)");
        String clientKind = null;
        if( workspace != null ) {
            clientKind = (String)workspace.getProperty("-1022");
        }
        if( clientKind == null ) clientKind = "";
        if( CNPGlobalAppContext.isBrowserClient() ) {
            // In the browser client the dialog is always modal
            setModal(true);
        }

        // Allow MSL caching while the dialog is open; cleanup() clears the cache
        ManagedSystemListHelper.AllowMSLcaching(true);

        // The button references are kept so that setEditModel can put them into each editor's pool
        // as initial values.
        EditButtonPanel edPanel = getButtonPanel();
        okButton  = edPanel.getButton(EditButtonPanel.OK);
        applyButton = edPanel.getButton(EditButtonPanel.APPLY);
        cancelButton  = edPanel.getButton(EditButtonPanel.CANCEL);
        setTitle(bundle.getString("KFW0047"));
        setResizable(true);
        setStatus(" ");
        // Only the second argument is stored by MSLTreeAdapter; it receives the createNewMSL,
        // createAnotherMSL and deleteMSL calls from actionPerformed.
        setNavigatorAdapter(new MSLTreeAdapter(this, this));
        panel = contentPane;
        function.exit();
    }

    public void close() {
        Function function = unit.entry(entryOf.Public, "close()");
        // windowClosing must be set before checkEmptyDefinition runs, so an empty list does not
        // raise the delete prompt while the dialog closes.
        windowClosing = true;
        // checkEmptyDefinition returns true when there is no editor, and while closing for an
        // empty list or a panel showing another list; only when it returns false does the save
        // check run.
        if (!checkEmptyDefinition()) {
            checkCurrentMSLmodified();
        }
        super.close();
        function.exit();
    }
    
    public void init() {
        //init the tree model here
        Function function = unit.entry(entryOf.Public, "init()");
        // The tree is built first, because buildMSLTreeModel registers this dialog on the
        // navigator adapter set in the constructor; then the root node is selected.
        PBasedTree treeModel = buildMSLTreeModel();
        setNavigatorModel(treeModel);
        TreeAdapter treeAdapter = (TreeAdapter)this.getNavigatorAdapter();
        treeAdapter.selectObject(treeModel.getRootNode(), true);
        function.exit();
    }
    

    private PBasedTree buildMSLTreeModel() {
        Function function = unit.entry(entryOf.Private, "buildMSLTreeModel()");
        PBasedTree treeModel = new PBasedTree();
        //add ROOT node
        String rootName = bundle.getString("KFWs0010b");
        // The root has type ROOT, which modelSelected treats as neither application nor list, so
        // all three actions are disabled while it is selected.
        PBasedModel rootNode = new PBasedModel(rootName, "ROOT", rootName);
        treeModel.add(rootNode);

        // apps lists the entries allowed for the current user and managedApps the installed ones;
        // only entries found in both get an application node below.
        Array apps = User.GetAllowedApplications(UserManager.getCurrentUser());
        Array managedApps = AffinityHelper.getInstalledApplicationMap();
        //* Add the "All" Node*****************
        Affinity affinity = new Affinity();
        // The All node's mask is an affinity with all systems and all features set; its string
        // form is what createAppNode parses back.
        affinity.setAllSystems();
        affinity.setAllFeatures();
        String all = affinity.toString();
        PBasedModel allAppsNode = createAppNode(all);
        treeModel.addEdge(rootNode, allAppsNode, null,
                this.ignoreCase, PBasedGraph.TO_NODE, "-1022");
        // add a dummy node here
        Object dummyNode = TreeAdapter.createDummyNode();
        // Placeholder child that willExpand detects on the first expansion and removes before
        // starting the list load.
        treeModel.addEdge(allAppsNode, dummyNode, null,
                this.ignoreCase, PBasedGraph.TO_NODE, "-1022");
        //***End of "ALL"*********************
        if( apps.size() > 0 ) {
            //*Add all the other nodes*****
            for (Enumeration e = apps.elements(); e.hasMoreElements();) {
                User.UserAppEntry entry = (User.UserAppEntry) e.nextElement();
                if (managedApps.contains(entry)) {
                    //add node to treeModel
                    PBasedModel eachAppsNode =
                        createAppNode(entry.getAppMask());
                    treeModel.addEdge(rootNode, eachAppsNode, null,
                        this.ignoreCase, PBasedGraph.TO_NODE, "-1022");
                    // add a dummy node here
                    Object childDummyNode = 
                    			TreeAdapter.createDummyNode();
                    treeModel.addEdge(
                        eachAppsNode,
                        childDummyNode, 
                        null,
                        this.ignoreCase, 
                        PBasedGraph.TO_NODE, 
                        "-1022");
                }
            }
            //***End of All other node***********
        }
        TreeAdapter ta = (TreeAdapter)this.getNavigatorAdapter();
        // The listener registered here is removed again in cleanup.
        ta.addCollapseExpandEventListener(this);
        return (PBasedTree)function.exitFunction(treeModel);
    }

    private PBasedModel createAppNode(String mask) {
    	PBasedModel appNode = null;
    	
    	// A null mask, or any exception while parsing it or building the node, makes this method
    	// return null.
    	if (mask != null) {
	        try {
	            Affinity affin = new Affinity(mask);
	            String appName = affin.getApplicationName();
	            appNode =  new PBasedModel(appName, "-1028", appName);
	            appNode.putProperty("-3000", 
	                                APP_ICON);
	            // Application nodes carry type value 3 under -16605. Because it is not 0,
	            // modelSelected takes its non-zero branch, and validateMSLName copies the value to
	            // lists created under the node.
	            appNode.putProperty("-16605", 
	                          new Integer(3));
	            // The normalized affinity string stored here is what willExpand passes to the
	            // loader, and what new lists under this node inherit in validateMSLName.
	            appNode.putProperty("-1032", affin.toString());
	        }
	        catch ( Exception e ) {
	        }
    	}
    	return appNode;
    }

    /**
     * The tree node "expansion" function. The nodes are loaded on demand, and
     * are displayed  via this method.
     * @param ev a CollapseExpandEvent for the selected TreeModel.
     */
    public void willExpand(CollapseExpandEvent ev) throws ExpandVetoException {
        Function function = unit.entry(entryOf.Private,
                    "willExpand(CollapseExpandEvent)");

        if (!this.populatingTree) {
            //case: waiting for user to click
            Object o = ev.getTarget();
            if( o instanceof TreePath ) {
                TreeAdapter treeAdapter = (TreeAdapter)ev.getAdapter();
                Object lastPathObj = ((TreePath)o).getLastPathComponent();
                JTree myTree = (JTree)treeAdapter.getComponent();
                PBasedTree currentTreeModel = (PBasedTree)treeAdapter.getModel();
                if (lastPathObj instanceof PBased) {
                    // Only a node whose first child is the placeholder gets loaded; the
                    // placeholder is removed below, so each node is loaded only once.
                    Object dummyNode = currentTreeModel.childNodeAt(
                        lastPathObj, 0);
                    if (TreeAdapter.isDummyNode(dummyNode)) {
                        // The flag is set before the model is reset, so any expansion events
                        // caused by setModel and expandObjects below pass through here without
                        // starting a second load.
                        this.populatingTree = true;
                        //remove dummy node
                        currentTreeModel.removeNode(dummyNode);
                        // The expanded nodes are captured before setModel and expanded again
                        // afterwards, so replacing the model keeps the user's open branches.
                        Array expandedObjects = treeAdapter.getExpandedObjects();
                        treeAdapter.setModel(currentTreeModel);
                        treeAdapter.expandObjects(expandedObjects);

                        String mslAffin = (String)(
                        		(PBased)lastPathObj).getProperty("-1032");
                        // The tree stays disabled until ShowLoadedManagedSystemLists or
                        // EndEmptyManagedSystemListLoad re-enables it.
                        myTree.setEnabled(false);
                        // The loader's run() is called directly on the thread that delivered the
                        // expansion event, not through a new Thread.
                        setWaitPointer(true);
                        // Loads the lists of the expanded application node into the tree
                        new ManagedSystemListLoader(this, mslAffin, treeAdapter,
                            lastPathObj, myTree).run();
                    }
                }
            }
        }
        function.exit();
    }

    /**
     * Adds the MSLs to the tree.
     * @param treeAdapter a TreeAdapter for the tree
     * @param lastPathObj the tree node that gets the MSLs as children
     * @param mslList a PBased containing data for the MSLs
     * @param mslAffin the affinity of the tree node
     */
    final void updateTree(TreeAdapter treeAdapter, Object lastPathObj, PBased mslList, String mslAffin) {
        Function function = unit.entry(entryOf.Private, 
                "updateTree(TreeAdapter,Object,PBased,STRING");
        PBasedTree treeModel = (PBasedTree)treeAdapter.getModel();
        // globalAffin is the first Affinity.systemLength() characters of the global affinity. When
        // the node's affinity starts with it, lists whose affinity does not start with it are
        // skipped. For example, with prefix ABC, node ABCx skips list DEFy but keeps ABCy, and
        // node DEFx keeps both.
        String globalAffin = 
                Affinity.globalAffinity().toString().substring(0,
                    Affinity.systemLength());
        boolean systemSpecified = mslAffin.startsWith(globalAffin);
        // A null result adds nothing and also skips the model reset at the end.
        if (mslList != null) {
            Array entries = (Array)mslList.getProperty("NODELIST");
            // The NODELIST entries are sorted with LessString before they are turned into nodes;
            // the edges themselves are added with the ignoreCase predicate.
            Sorting.sort(entries, 
                new LessString());
                
            for( Enumeration e = entries.elements(); e.hasMoreElements(); )
            {
					PropertySet entry = (PropertySet)e.nextElement();
					String listName = (String)entry.getProperty("-1020");
					String listAffin = (String)entry.getProperty("-1032");
					boolean hasNoSystem = !listAffin.startsWith(globalAffin);
                
					if (systemSpecified && hasNoSystem) {
						continue;
					}
                
					// The display name is listName, but the node id gets the static counter
					// appended. For example, list Lin with unique at 4 gets id Lin4, and the
					// counter becomes 5.
					PBasedModel aList = new PBasedModel(listName + this.unique++, 
									"NODELIST", listName);
					aList.putProperty("-3000", 
									MSL_ICON);
					aList.putProperty("-1032", listAffin);
					// The type value comes from the server entry; modelSelected disables
					// CREATE_ANOTHER for lists whose value is 0.
					aList.putProperty("-16605", entry.getProperty("-16605"));
					treeModel.addEdge(lastPathObj, 
									aList, null, this.ignoreCase, PBasedGraph.TO_NODE, 
							"-1022");
                    }
                
                    // As in willExpand, the model is reinstalled so the new children appear, and
                    // the expanded branches are restored.
                    Array expandedObjects = treeAdapter.getExpandedObjects();
                    treeAdapter.setModel(treeModel);
                    treeAdapter.expandObjects(expandedObjects);
                }
                function.exit();
            }

    /**
     * Called when a tree node collapses.
     * @param ev a CollapseExpandEvent for the selected TreeModel.
     */
    public void willCollapse(CollapseExpandEvent ev) {
    }

    /**
     * Called when a tree node has expanded.
     * @param ev an CollapseExpandEvent for the selected TreeModel.
     */
    public void hasExpanded(CollapseExpandEvent ev) {
    }

    /**
     * Called when a tree node has collapsed.
     * @param ev an CollapseExpandEvent for the selected TreeModel.
     */
    public void hasCollapsed(CollapseExpandEvent ev) {
    }

    /**
     * Called when a tree node has had its page number in its "more"node
     * incremented.
     * @param ev an CollapseExpandEvent for the selected TreeModel.
     */
    public void moreSelected(CollapseExpandEvent ev) {
    }
    
    /**
     * @param titleStr   a string text
     * @param nextPage  an int value
    */
    public void setPagingControls(String titleStr, int nextPage) {
    }
    /**
     * Called when a tree node has had its page number in its "more"node
     * set by the user.
     * @param ev an CollapseExpandEvent for the selected TreeModel.
     */
    public void pageSelected(CollapseExpandEvent ev) {
    }

    /*
     * Handles changes to selected tree item.  displays nodes
     * on the table
     * 
     */
    public void modelSelected(ModelEvent event) {
        Function function = unit.entry(entryOf.Public, "modelSelected(ModelEvent)");

        if( this.skipMdlSelect ) {
            this.skipMdlSelect = false;
            return;
        }
        
        this.modelSelected = event.getModel();
        // An event for the node already selected returns before any state changes.
        if( this.modelSelected == this.prevModelSelected ) return;
        boolean msl = true;
        // The save check runs unless the previous node was not a list. On the first selection prev
        // is null and msl stays true, but checkCurrentMSLmodified does nothing then because no
        // editor exists.
        if( this.prevModelSelected != null ) {
           msl = ((String)this.prevModelSelected.getProperty("-1021")).equals("NODELIST");
        }
        if( msl ) this.checkCurrentMSLmodified();
        
        if( this.mslPanelAdapter != null ) {
            // getPanelDataPool returns the pool without first asking the panel for its values,
            // unlike getData.
            this.thePool = this.mslPanelAdapter.getPanelDataPool();
            Boolean val = (Boolean)thePool.getCurrentValue( NEW_MSL );
            Boolean isDeleted = (Boolean)thePool.getCurrentValue(NODE_REMOVED);
            // A missing NODE_REMOVED value counts as removed, so an old list node is removed only
            // when NEW_MSL is true, NODE_REMOVED is explicitly false and the previous node was a
            // list.
            boolean nodeRemoved = true;
            if (isDeleted != null)
            	nodeRemoved = isDeleted.booleanValue();  
            if (val != null && !nodeRemoved)
            if( val.booleanValue() && msl ) {
	            PBasedTree pbt = (PBasedTree)this.getNavigatorModel();
	            pbt.removeNode(this.prevModelSelected);
	            this.setNavigatorModel(pbt);
	            // skipMdlSelect is set right before selectObject, so the modelSelected call caused
	            // by reselecting the new selection on the updated model is ignored.
	            this.skipMdlSelect = true;
	            TreeAdapter ta = (TreeAdapter)this.getNavigatorAdapter();
	            ta.selectObject(this.modelSelected, true);
            }
        }
        // From here the new node counts as current. NODE_REMOVED is reset as both initial and
        // current value in the pool read above.
        this.prevModelSelected = this.modelSelected;
        if (this.thePool!=null) {
        	this.thePool.setInitialValue(NODE_REMOVED, new Boolean(false));
        	this.thePool.setCurrentValue(NODE_REMOVED, new Boolean(false));
        }
        this.deleteProcessed = false;
        String type = (String)modelSelected.getProperty("-1021");
        String name = (String)modelSelected.getProperty("-1022");
        final String affinity = (String)modelSelected.getProperty("-1032");
        // Nodes without -16605 get -1, which counts as not 0.
        final Number mslType = (Number)modelSelected.getProperty("-16605", new Integer(-1));  
        boolean app = type.equals("-1028") ? true : false; 
        boolean nameList = type.equals("NODELIST") ? true : false;
        // great is true for names starting with '*', and work for type value 0.
        boolean great = name!=null && name.charAt(0) == '*' ? true : false;
        boolean work = mslType.intValue()==0 ? true : false;
        MSLTreeAdapter mta = (MSLTreeAdapter)this.getNavigatorAdapter();
        // For example, a list named *X with type 0 gets CREATE_NEW on and CREATE_ANOTHER and
        // DELETE off. A list X with type 2 gets all three on. An application node gets only
        // CREATE_NEW.
        mta.enableAction(Action.CREATE_NEW, app||nameList);
        if( work ) {
            mta.enableAction(Action.CREATE_ANOTHER, false );
        
            mta.enableAction(Action.DELETE, nameList && great == false );
        } else {
            mta.enableAction(Action.CREATE_ANOTHER, nameList );
        
            mta.enableAction(Action.DELETE, nameList && great == false );
            
        }
        if ( nameList ) {
            //launch editor(mslPanelAdapter) and remove helper
            if( this.mslPanelAdapter != null ) this.mslPanelAdapter.cleanup();
            // A new editor panel is loaded for every list selection, and the old editor is cleaned
            // up first.
            this.mslPanelAdapter = new MSLPanelAdapter(loadMSLPanel());
            if (mslPanelAdapter != null) {
                final String mslName = 
                    (String)modelSelected.getProperty("-1022");
                // Component enabled states are captured, and the whole dialog is disabled with the
                // busy pointer until the background load finishes and restoreComponentStates puts
                // the states back.
                final Array compStates = 
                    JR_Utility.gatherComponentStates(this.dialog);
                JR_Utility.setEnabled(this.dialog, false);
                setWaitPointer(true);
                // The definition is fetched and setEditModel is called on this worker thread; only
                // the swap of the editor slot runs through invokeLater.
                new Thread() {
                    public void run() {
                        MutablePBased mslDef = null;
                        try {
                            // A failed lookup is swallowed and handled like a missing definition.
                            mslDef = (MutablePBased)
                                ManagedSystemListHelper.GetManagedSystemList(
                                    mslName);
                            } catch( Exception e ) {
                            }
                        if( mslDef == null ) {
                        	// No stored definition: start a new, unsaved list
                            PropertySet pp = new PropertySet();
                            // The new definition takes the node's -1043 value, or an empty Array
                            // if there is none; validateMSLName puts the source list's value there
                            // when copying.
                            pp.putProperty("-1043", modelSelected.getProperty("-1043",
                            		new Array()));
                            pp.putProperty(NEW_MSL, new Boolean(true) );
                            mslDef = pp;
                        }
                        // Affinity, name and type always come from the tree node, overriding any
                        // values in the stored definition.
                        mslDef.putProperty("-1032", affinity);
                        mslDef.putProperty("-1022", mslName);
                        mslDef.putProperty("-16605", mslType);
                        mslPanelAdapter.setEditModel(mslDef);
                        SwingUtilities.invokeLater(
                            new Runnable() {
                                public void run() {
                                    // thePool here is the dialog's field, read when this Runnable
                                    // runs, which modelSelected took from the editor open before
                                    // this selection.
                                    if( thePool != null ) {
					                    thePool.setInitialValue(NODE_REMOVED, new Boolean(false));
					                    thePool.setCurrentValue(NODE_REMOVED, new Boolean(false));
                                    }
                                    // Slot 1 holds either the helper panel or an editor; the
                                    // adapter there is removed, the new editor is put in, and the
                                    // layout is redone.
                                    removePresentationAdapter(getPresentationAdapter(1));
                                    setPresentationAdapter(mslPanelAdapter, 1);
                                    layout(true);
                                    JR_Utility.restoreComponentStates(compStates);
                                    setWaitPointer(false);
                                }
                            });
                    }
                }.start();
            }
        } else {
            // Show Instructions
            setHelperPanelURL(HelpManager.idToURL( "kfw.dialog.msleditor" ));
        }
        
        function.exit();
    }
    
    // Asks whether to save or discard the changes of the list that was edited
    private void checkCurrentMSLmodified() {
        Function function = unit.entry(entryOf.Public, "checkCurrentMSLmodified");
        if( this.prevModelSelected != this.modelSelected 
                && this.mslPanelAdapter != null ) {
            // getData calls the panel's getData before returning the pool, unlike
            // getPanelDataPool.
            PBasedPanelDataPool pdp = this.mslPanelAdapter.getData();
            if (pdp != null) {
	            Sequence mslDef = (Sequence)pdp.getCurrentValue("-1043");
	            // -1036 comes from setEditModel: the modify permission, forced false for names
	            // starting with '*'. Without it the user is never asked to save.
	            Boolean isAuthorized = (Boolean)pdp.getCurrentValue("-1036");
	            if (isAuthorized.booleanValue()==true){
	            	//Prevent us from trying to delete the node again!
	            	if (!this.deleteProcessed) {
	            		// The prompt also runs for an empty -1043 sequence, and
	            		// requestSaveConfirmation turns that case into checkEmptyDefinition's
	            		// delete prompt.
	            		if (pdp.isDirty() || mslDef.size() == 0) {
	            			this.deleteProcessed = false;
	            			this.requestSaveConfirmation();
	            		}
	            	}
	            }
            }
        }
        function.exit();
    }
    
    private void setHelperPanelURL( String url ) {
    	Function function = unit.entry( entryOf.Public, "setHelperPanelURL(String)" );
   		setWaitPointer( true );
        String helpURL = url;
    	// A new helper panel is built on each call from the MSLHELPER title and the given URL,
    	// then swapped into slot 1 in the same way as the editor.
    	editHelper = createHelperPanel( ResString.getString("MSLHELPER"), helpURL );
    	setHelperText( editHelper, helpURL );
    	removePresentationAdapter( getPresentationAdapter( 1 ) );
    	setPresentationAdapter( editHelper, 1 );
    	layout( true );
    	setWaitPointer( false );
    	function.exit( );
    }

    public void deleteMSL(final PBased mslDef) {
        Function function = unit.entry(entryOf.Public, "deleteMSL(PBased)");
        final String mslName = (String)mslDef.getProperty("-1022");

        String msgFmt = msgBundle.getString("ACTION_DELETE_MSL_TEXT");
        // The name is wrapped in single quotes before formatting; for example, Lin is shown as
        // 'Lin'.
        String msg =  FixMessageFormat.format(msgFmt, 
                        new String[]{"'"+mslName+"'"});

        final TreeAdapter treeAdapter = (TreeAdapter)this.getNavigatorAdapter();
        final PBasedTree myModel = (PBasedTree)this.getNavigatorModel();
        int answer = JOptionPane.showConfirmDialog(this.getClientPane(),
            msg, bundle.getString("KFWc0698d"),
            JOptionPane.YES_NO_OPTION);   
        // Any answer but Yes, including closing the prompt, reselects prevModelSelected and
        // returns without contacting the server.
        if( answer != JOptionPane.YES_OPTION ) {
            treeAdapter.selectObject(this.prevModelSelected, false);
            function.exit();
            return;
        }
        final Object toBeSelected;
        // A node without a name is not deleted, and nothing else happens.
        if (mslName != null) {
            // Decide which node gets selected once the list is removed
            if( mslDef == this.prevModelSelected ) {
                Object[] nodes = myModel.getPathForNode(mslDef);
                if( nodes == null || nodes.length <= 0 ) {
                    toBeSelected = this.prevModelSelected;
                } else {
                    TreePath path = new TreePath(nodes);
                    JTree tree = (JTree)treeAdapter.getComponent();
                    int row = tree.getRowForPath(path);
                    if ( row <= 0 ) {
                        toBeSelected = null;
                    } else {
                        path = tree.getPathForRow(row - 1);
                        toBeSelected = path.getLastPathComponent();
                    }
                }                
            } else {
                toBeSelected = this.prevModelSelected;
            }                                
            // Same disable, busy-pointer and restore pattern as in modelSelected.
            final Array compStates = JR_Utility.gatherComponentStates(this.dialog);
            JR_Utility.setEnabled(this.dialog, false);
            setWaitPointer(true);
            final Object fToBeSelected = toBeSelected;
            new Thread () {
                public void run() {
                    boolean removed = false;
                    try {
                        // An exception counts as not removed.
                        removed = ManagedSystemListHelper.RemoveManagedSystemList(mslName);
                    } catch ( Exception e ) {
                    }
                    final boolean fRemoved = removed;
                    SwingUtilities.invokeLater(
                        new Runnable() {
                            public void run() {
                                JR_Utility.restoreComponentStates(compStates);
                                setWaitPointer(false);
                                // A list the server did not remove stays as it is.
                                if (!fRemoved) return;
                                // deleteProcessed and NODE_REMOVED keep checkCurrentMSLmodified
                                // and checkEmptyDefinition from prompting about the removed list.
                                deleteProcessed = true;
                                if( thePool != null ) 
                                	thePool.setCurrentValue(NODE_REMOVED, new Boolean(true));
                                // The deleted list's open copy is dropped, so OK does not save it again.
                                if( mslDef == prevModelSelected && mslPanelAdapter != null ) {
                                    mslPanelAdapter.cleanup();
                                    mslPanelAdapter = null;
                                }
                                
                                // The node is removed and the model reinstalled before the chosen
                                // node is expanded and selected.
                                myModel.removeNode(mslDef);
                                setNavigatorModel(myModel);
                                if( fToBeSelected != null ) {
                                    treeAdapter.expandObject((PBased)fToBeSelected);
                                    treeAdapter.selectObject((Object)fToBeSelected, true);
                                }
                            }
                        });         
                }
            }.start();
        }
        function.exit();
    }

    public void createNewMSL(PBased mslDef) {
        Function function = unit.entry(entryOf.Public, "createNewMSL(PBased)");
        // The current list is checked first. If the user declined deleting an empty list there,
        // cancelCurrentOp ends the creation.
        this.checkCurrentMSLmodified();
        if( this.cancelCurrentOp ) {
            this.cancelCurrentOp = false;
            
        } else {
            // If the selection was deleted then use the current selection as parent
            if (this.selectionDeleted) {
            	this.selectionDeleted = false;
            	// modelSelected now holds the node that checkEmptyDefinition reselected, which is
            	// the parent when the deleted list was the selection.
            	mslDef = this.modelSelected;  
            }

            // The returned name is not used; validateMSLName has already added the node when it
            // accepted a name.
            setNewMSLName("KFWs0010c",
                mslDef, null);
        }
        function.exit();
    }

    // Creates a new system list as a copy of the selected one.
    @SuppressWarnings("unchecked")

    public void createAnotherMSL(final PBased mslDef) {
        Function function = unit.entry(entryOf.Public, 
            "createAnotherMSL(PBased)");
        // Same pre-check as createNewMSL. In addition, a deleted selection stops the copy, because
        // selectionDeleted is cleared and the method returns.
        this.checkCurrentMSLmodified();
        if( this.cancelCurrentOp ) {
           this.cancelCurrentOp = false;
        } else if( this.selectionDeleted ) {
           this.selectionDeleted = false;  
           function.exit();
           return;
        } else if ( mslDef != null ) {
            final String mslName = (String)mslDef.getProperty("-1022");
            final PBased fmslDef = mslDef;
            Array compStates = JR_Utility.gatherComponentStates(this.dialog);
            JR_Utility.setEnabled(this.dialog, false);
            setWaitPointer(true);
            final Array fCompStates = compStates;

            // The source definition is fetched in the background; a failed or missing fetch ends
            // without any name prompt.
            new Thread() {
                public void run() {
                    PBased cloneMslDef = null;
                    try {
                        cloneMslDef = 
                                ManagedSystemListHelper.GetManagedSystemList(
                                    mslName);
                        } catch (Exception e) {
                        }
                   final PBased fCloneMslDef = cloneMslDef;
                   SwingUtilities.invokeLater(
                       new Runnable() {
                           public void run() {
                               JR_Utility.restoreComponentStates(fCompStates);
                               setWaitPointer(false);
                               // The fetched definition is passed as copyFromMSL, so
                               // validateMSLName copies its -1043 value onto the new node, while
                               // affinity and type come from the parent.
                               if( fCloneMslDef != null )
                                   setNewMSLName("KFWs0010d",
                                       fmslDef, fCloneMslDef);
                           }
                       });
                }
            }.start();
        }
        function.exit();
    }
    
    //methods common to adding and copying
    final String setNewMSLName(String titleKey, PBased parentNode, PBased copyFromMSL) {
        Function function = unit.entry(entryOf.Public, "getNewMSLName");
        String mslName = null;
        boolean goodName = true;
        // The loop repeats until the user cancels, which returns null, or validateMSLName accepts
        // a name; each rejection shows its error and then asks again.
        do {
        	//A null name means the user clicked on 'Cancel'
            mslName = JOptionPane.showInputDialog(getClientPane(),
                bundle.getString("KFWf003"),
                bundle.getString(titleKey), 
                JOptionPane.QUESTION_MESSAGE);
            goodName = true;
            if (mslName != null)
            	goodName = this.validateMSLName(mslName, titleKey, parentNode, copyFromMSL);
        } while (!goodName);
        return (String)function.exitFunction(mslName);
    }
    
    
    @SuppressWarnings("unchecked")
    private boolean validateMSLName(String newListName, String title, PBased parentNode, PBased newMSL) {
        Function function = unit.entry(entryOf.Public, 
            "validateMSLName");
        boolean goodName = true;
        // The name must pass validateObjectName with VALID_SPECIALS and have no non-Latin-1
        // character; a containsNonLatin1Chars result of 0 or more is treated as a hit.
        if (!FW_Utility.validateObjectName(newListName, 
                VALID_SPECIALS))
            goodName = false;
        else if (Latin1DocumentFilter.containsNonLatin1Chars(newListName)>=0 ) 
            goodName = false;
        if (!goodName) {
            JOptionPane.showMessageDialog(getClientPane(),
                                        msgBundle.getString( "SITNAME_ERROR_TEXT"),
                                        bundle.getString(title), 
                                        JOptionPane.ERROR_MESSAGE);
        } 
          
      else {
        	//Check if the MSL name is a duplicate
	        setWaitPointer(true);
	        PBased existingDef = null;
	        try {
	        	//Check if the MSL already exists 
	            existingDef = (MutablePBased)ManagedSystemListHelper.GetManagedSystemList(
	                newListName);
	            
	        	} catch ( Exception e ) {
	        		//existingDef is already set to null 
	        	} finally {
	        		setWaitPointer(false);
	        	}
	            if (existingDef!=null) {
	            	//Already exists! Let the user know and return...
		            goodName = false;
		            String format =  msgBundle.getString("MSG_DUP_MSL");
		            String message = FixMessageFormat.format(format, new String[]{newListName});
		            JOptionPane.showMessageDialog(getClientPane(),
		            		message,
		            		bundle.getString(title), 
		            		JOptionPane.ERROR_MESSAGE);
	        
        	} else {
	        	//Good! Add the new MSL to the tree.
	        	PBased parent = parentNode;
	            PBasedTree mslTree = (PBasedTree)getNavigatorModel();
	            // For a list node the new list goes under that list's parent node; if looking up
	            // the parent fails, parentNode itself is used.
	            try {
	            	//If it's an MSL, not an app name, then get the parent!
	                	if (parent.getProperty("-1021").equals("NODELIST"))
	                		parent = (PBased)mslTree.getParentNode(parent);
	            } catch (Exception e) {
	            }
	            
	        	// Nothing is saved here, and the id is the plain name without a counter. When the
	        	// node is selected, modelSelected finds no stored definition and builds one marked
	        	// NEW_MSL, which is saved only by Apply, OK or the save prompt.
	        	PBasedModel newNode = new PBasedModel(
	                newListName, "NODELIST", newListName);
	        	newNode.putProperty("-3000", MSL_ICON);
	        	// The parent's affinity is inherited, or a new Affinity object if the parent has
	        	// none; -16605 is copied only when the parent has a value.
	        	newNode.putProperty("-1032", parent.getProperty("-1032",
	        			new Affinity()));
	        	if (parent.getProperty("-16605")!=null)
	        			
	        	newNode.putProperty("-16605", parent.getProperty("-16605"));
	        	if (newMSL != null) 
	        		newNode.putProperty("-1043", newMSL.getProperty("-1043"));

	        	//Add the new MSL to the MSL tree!
	        	mslTree.addEdge(parent, newNode, null, 
	        			this.ignoreCase, PBasedGraph.TO_NODE, "-1022");
	        	setNavigatorModel(mslTree);

	        	//Select the new node and expand it
	        	TreeAdapter treeAdapter = (TreeAdapter)getNavigatorAdapter();
	        	// Selecting the new node goes through the normal selection path, and the node is
	        	// then expanded.
	        	treeAdapter.selectObject(newNode, true);
	        	treeAdapter.expandObject(newNode);
            }
        }
        return function.exitFunction(goodName);
    }


    public void editOK(EditEvent e) {
        Function function = 
                    unit.entry(entryOf.Public, "editOK(EditEvent)");
        //do editApply
        editApply(e);
        end();
        close();
        if ( this.mslPanelAdapter != null )
        	this.mslPanelAdapter.cleanup();
        function.exit();
    }

    public void editCancel(EditEvent e) {
        Function function = 
                unit.entry(entryOf.Public, "editCancel(EditEvent)");
        // close still runs its empty-list and modified checks, so Cancel can still raise those
        // prompts.
        end();
        close();
        if ( this.mslPanelAdapter != null )
        	this.mslPanelAdapter.cleanup();
        function.exit();
    }
    
    public boolean wereChangesMade() {
    	return this.changesMade;
    }

    public void editApply(EditEvent e) {
        Function function = 
            unit.entry(entryOf.Public, "editApply(EditEvent)");

        // Saves only when the pool is dirty; see putMSLDefinition.
        this.putMSLDefinition();
        
        function.exit();
    }

    private void requestSaveConfirmation() {
        Function function = 
                    unit.entry(entryOf.Public, "requestSaveConfirmation");
        // An empty definition is handled by checkEmptyDefinition's own delete prompt, which
        // returns true, so the save question is skipped.
        if (!this.checkEmptyDefinition()) {
	        int answer = JOptionPane.showConfirmDialog(this.getClientPane(),
	            msgBundle.getString("PANEL_MSL_CHANGED_TEXT"),
	            bundle.getString("KFW0047"),
	            JOptionPane.YES_NO_OPTION);   
	        if (answer == JOptionPane.YES_OPTION) {
	           this.putMSLDefinition();
	        } else {
	           // No restores the pool's initial values, and checkEmptyDefinition runs again on the
	           // restored data, prompting only if the original list was empty as well.
	           this.restoreMSLDefinition();
	
	           this.checkEmptyDefinition();
	        }
        }
       function.exit();
    } 

    private void restoreMSLDefinition() {
        Function function = 
                    unit.entry(entryOf.Public, "restoreMSLDefinition");
        mslPanelAdapter.getPanelDataPool().setCurrentValuesFromInitial();

        function.exit();
    }

    //miscelleneous validation code
    private boolean checkEmptyDefinition() {
        Function function = 
                    unit.entry(entryOf.Public, "checkEmptyDefinition");
        // Returns true when there is no editor, when closing skips the check, or when the list was
        // empty and prompted for. It returns false for a deleted list or a non-empty list.
        boolean empty = false;
        if ( this.mslPanelAdapter == null ) {
            return true;
        }
        
        PBasedPanelDataPool pool = 
                            (PBasedPanelDataPool)this.mslPanelAdapter.getPanelDataPool();
        PBasedTree myModel = (PBasedTree)this.getNavigatorModel();
        Boolean isDeleted = (Boolean)pool.getCurrentValue(NODE_REMOVED);
        if (isDeleted != null)
        	if (isDeleted.booleanValue())
        		return false;  // Return false.... deleted nodes don't need to be checked.
        String panelName = (String)pool.getCurrentValue("-1022");
        String nodeName = (String)this.modelSelected.getProperty("-1020");
        // While closing, a panel whose -1022 value differs from the selected node's -1020 value is
        // not checked.
        if( this.windowClosing && !panelName.equals(nodeName) ) return true;
        // An empty -1043 sequence leads to the delete prompt, except while closing.
        if (((Sequence)pool.getCurrentValue("-1043")).size()==0) {
            if( this.windowClosing ) return true;
            empty = true;
            String msgFormat = 
                msgBundle.getString("PANEL_MSL_EMPTY_TEXT");
            String panelMsg = FixMessageFormat.format(msgFormat, 
                new String[]{(String)pool.getCurrentValue("-1022")});   
   
            int answer = JOptionPane.showConfirmDialog(this.getClientPane(),
                                    panelMsg,
                                    bundle.getString("KFW0047"),
                                    JOptionPane.YES_NO_OPTION);   
            // Yes removes the list on the server synchronously under the pool's initial -1022
            // name, then removes prevModelSelected from the tree and reselects modelSelected,
            // moved to its parent when the empty list was the selection.
            if (answer == JOptionPane.YES_OPTION) {
	            this.deleteProcessed = true;
	            // NEW_MSL is cleared together with NODE_REMOVED being set, so modelSelected does
	            // not try to remove the node again.
	            pool.setCurrentValue(this.NEW_MSL, new Boolean(false));
	            String mslName = (String)pool.getInitialValue("-1022");
	            setWaitPointer(true);
	            ManagedSystemListHelper.RemoveManagedSystemList(mslName);
	            pool.setCurrentValue(NODE_REMOVED, new Boolean(true));
	            if( this.prevModelSelected == this.modelSelected ) {
	                // select the parent node of modelSelected
	                try {
	                    this.modelSelected = (PBased)myModel.getParentNode(
	                            this.modelSelected);
	                } catch (Exception e) {
	                }
	            }         
	            myModel.removeNode(this.prevModelSelected);
	            this.setNavigatorModel(myModel);
	            // prevModelSelected is cleared because its node is gone; selectionDeleted tells
	            // the create methods to adjust, and deleteProcessed blocks the save prompt.
	            this.prevModelSelected = null;
	            this.selectionDeleted = true;
	            TreeAdapter treeAdapter = (TreeAdapter)this.getNavigatorAdapter();
	            treeAdapter.selectObject(this.modelSelected, true);
	            treeAdapter.expandObject(this.modelSelected);
	            setWaitPointer(false);
	            
	        } else {
	            // No cancels the pending action through cancelCurrentOp and reselects the previous
	            // node, so the user stays on the empty list.
	            this.cancelCurrentOp = true;
	            TreeAdapter treeAdapter = (TreeAdapter)this.getNavigatorAdapter();
	            this.modelSelected = this.prevModelSelected;
	            treeAdapter.selectObject(this.modelSelected, true);
	            treeAdapter.expandObject(this.modelSelected);
	        }
        }
        return function.exitFunction(empty);
    }
    
    // Saves the edited list in the background
	private void putMSLDefinition() {
	    Function function = unit.entry(entryOf.Public, "putMSLDefinition");
	    if (this.mslPanelAdapter!= null) {
		    // getData refreshes the pool from the panel, and only a dirty pool is sent.
		    final PBasedPanelDataPool data = this.mslPanelAdapter.getData();
		    if (data.isDirty()) {
		    	this.changesMade = true;
		        // Only -1043, -1032 and -16605 are sent, under the pool's initial -1022 name, so
		        // the list is stored under the name it was opened with.
		        final PropertySet set = new PropertySet();  
		        set.putProperty("-1043", data.getCurrentValue("-1043"));
		        set.putProperty("-1032", data.getCurrentValue("-1032"));
		        set.putProperty("-16605", data.getCurrentValue("-16605"));
		        final Array compStates = 
		            JR_Utility.gatherComponentStates(this.dialog);
		        JR_Utility.setEnabled(this.dialog, false);
		        setWaitPointer(true);
		        new Thread() {
		            public void run() {
		                boolean saved = false;
		                try {
		                    ManagedSystemListHelper.PutManagedSystemList(
		                                            (String)data.getInitialValue("-1022"), 
		                                            set );
		            
		                        saved = true;
		                    } catch( Exception e ) {
		                    }
		                final boolean fSaved = saved;
		                
		                SwingUtilities.invokeLater(
		                    new Runnable() {
		                        public void run() {
		                            setWaitPointer(false);
		                            JR_Utility.restoreComponentStates(compStates);
		                            // After a successful save NEW_MSL becomes false and the
		                            // current values become the initial ones, so modelSelected no
		                            // longer removes the node. On failure the pool and NEW_MSL
		                            // stay as they were.
		                            if (fSaved) {
		                                data.setCurrentValue(ManagedSystemListDialog.NEW_MSL, new Boolean(false));
		                                data.setInitialValuesFromCurrent();
		                            }
		                        }
		                    });
		            }
		        }.start();
		    }
	    }
	    function.exit();
	}

    public void editHelp(EditEvent e) {
        Function function = 
                unit.entry(entryOf.Public, "editHelp(EditEvent)");
        // The editor's help topic is loaded first, then the call is forwarded to the application
        // context's edit adapter if there is one.
        HelpManager.loadTopic("kfw.dialog.msleditor",null);
        EditAdapter eAdapter = (EditAdapter)this.getEditAdapter(
            this.getAppContext());
        if( eAdapter != null ) {
            eAdapter.editHelp(e);
        }
        function.exit();
    }


    /**
     * Set the dialog's wait pointer on or off.
     * @param on true to show the busy pointer, false to remove it
     */
    final void setWaitPointer(boolean on) {
      UIFeedbackMgr.setForegroundBusy(this.dialog, on, true, false);
    }

    /**
     * Cleans up the dialog's data and references.
     */
    public void cleanup() {
        Function function = unit.entry(entryOf.Public, "cleanup()");
        TreeAdapter mta = (TreeAdapter)this.getNavigatorAdapter();
        // Undoes the listener registration made in buildMSLTreeModel.
        if( mta != null ) mta.removeCollapseExpandEventListener(this);
        // Drop the MSLs cached while the dialog was open
        ManagedSystemListHelper.ClearMSLcache();
        // The editor is cleaned up before the references are cleared, and the superclass cleanup
        // runs last.
        if( this.mslPanelAdapter != null ) this.mslPanelAdapter.cleanup(); 
        this.editHelper = null;
        this.mslPanelAdapter = null;
        this.anotherMSL = null;
        this.deleteMSL = null;
        this.modelSelected = null;
        this.prevModelSelected = null;
        this.newMSLDef = null;
        this.okButton = null;
        this.applyButton = null;
        this.cancelButton = null;
        this.thePool = null;
        super.cleanup();
        function.exit();
    }

    /**
     * Object whose only use is reporting MSLTREE_TYPE to ObjectTypeMgr in buildPopup.
     */
    private class MSLTree implements Typed {
        public String getType() {
            Function function = unit.entry(entryOf.Public, "MSLTree.getType()");
            return (String)function.exitFunction(MSLTREE_TYPE);
        }
    }

    /**
     * Wraps the editor panel and owns the pool bound to it; the pool is created on the first
     * setEditModel and dropped by cleanup.
     */
    class MSLPanelAdapter extends PanelAdapter {
        /**
         * This field shadows the dialog's own thePool inside this class.
         */
        private PBasedPanelDataPool thePool;
        private CPanel thePanel;

        private MSLPanelAdapter(JPanel panel) {
            super(panel);
            Function function = unit.entry(entryOf.Public, 
                                "MSLPanelAdapter.MSLPanelAdapter(JPanel)");
            this.thePool  = null;
            this.thePanel = (CPanel)panel;
            function.exit();
        }
        
        private PBasedPanelDataPool getPanelDataPool() {
            Function function = unit.entry(entryOf.Public, 
                                "MSLPanelAdapter.getPanelDataPool()");
            return (PBasedPanelDataPool)function.exitFunction(this.thePool);
        }

        @SuppressWarnings("unchecked")

        public PBasedPanelDataPool getData() {
            Function function = 
                unit.entry(entryOf.Public, "MSLPanelAdapter.getDatra()");
            this.thePanel.getData();
            return (PBasedPanelDataPool)function.exitFunction(this.thePool);
        }

        public void setEditModel(PBased model) {
            Function function = unit.entry(entryOf.Public, 
                "MSLPanelAdapter.setEditModel(PropertySet)");
            // The pool is created once per adapter, and the dialog's three buttons are put in as
            // initial values.
            if( this.thePool == null ) {
                this.thePool = new PBasedPanelDataPool();
                this.thePool.setInitialValue("okButton", okButton);
                this.thePool.setInitialValue("applyButton", applyButton);
                this.thePool.setInitialValue("cancelButton", cancelButton);
            }
            String name = null;
            if( model != null ) {
                name = (String)model.getProperty("-1022");
                this.thePool.setInitialValue("-1043", model.getProperty("-1043"));
                this.thePool.setInitialValue("-1032", model.getProperty("-1032"));
                this.thePool.setInitialValue("-1022", name);
                this.thePool.setInitialValue("-16605", model.getProperty("-16605"));
            }
            // Editing needs the modify permission, and names starting with '*' stay read-only even
            // with it; for example, *Lin gives false. The result is stored as -1036, which
            // checkCurrentMSLmodified reads.
            boolean canModify = false;
            canModify = UserManager.getCurrentUser().isPermitted("KFW/MANSYSTEM/*/MODIFY");
            if( canModify && name!=null && name.charAt(0) == '*' ) {
                canModify = false;
            }
            this.thePool.setInitialValue("-1036", new Boolean(canModify));
            // The panel gets the pool before the initial values are copied to current, so a
            // freshly loaded list starts with current values equal to initial ones.
            this.thePanel.setData(this.thePool);
            this.thePool.setCurrentValuesFromInitial();
            boolean newModel = false;
            Boolean nMSL = (Boolean)model.getProperty("newMSL");
            if (nMSL != null)
            	newModel = nMSL.booleanValue();
            // NEW_MSL is set only as a current value, never as an initial one.
            if( newModel ) { 
            	this.thePool.setCurrentValue(NEW_MSL, new Boolean(true));
            }
            function.exit();
        }

        public void removeComponent(JComponent comp) {}

        public void cleanup() {
            this.thePool = null;
            if (this.thePanel!=null) {
            	this.thePanel.cleanup();
            	this.thePanel = null;
            }
        }
        
        public Object getComponent() {
        	return super.getComponent();
        }
        
        public void addComponent( JComponent component ) {}
        
        public ToolBarAdapter buildToolBar() {
        	return null;
        }
        
        public boolean isSplittable() {
        	return false;
        }
        
        public boolean isPopupEnabled() {
        	return false;
        }
    }

    /**
     * Navigator adapter that puts the tree in its own panel, builds the toolbar actions, routes
     * them to the dialog and adds dialog context for popup actions.
     */
    class MSLTreeAdapter extends TreeAdapter
        implements ActionAdapterListener, KfwIds
    {
        private JPanel layoutPanel;
        private ManagedSystemListDialog mslDlg;
        private ToolBarAdapter tba;
        AdapterInputEvent lastInputEvent;

        MSLTreeAdapter(ManagedSystemListDialog dlg, 
            ManagedSystemListDialog mslDlg) {
            Function function = unit.entry(entryOf.Public, 
                "MSLTreeAdapter.MSLTreeAdapter()");
            this.layoutPanel = null;
            this.mslDlg = null;
            this.tba = null;
            this.lastInputEvent = null;
            // Only mslDlg is stored; dlg is passed but not kept.
            this.mslDlg = mslDlg;
            // BorderLayout with a 5-pixel vertical gap, with the tree's own layout component in
            // the centre.
            this.layoutPanel = new JPanel(new BorderLayout(0, 5));
            this.layoutPanel.add(
                (JComponent)super.getLayoutComponent(), BorderLayout.CENTER);
            // no tooltips for the tree
            ToolTipManager.sharedInstance().unregisterComponent(
                (JComponent)this.getComponent());

            function.exit();
        }

        public ToolBarAdapter buildToolBar() {
           Function function = unit.entry(entryOf.Public, "buildToolBar()");
            // Without the modify permission no toolbar is built and null is returned, so newMSL,
            // anotherMSL and deleteMSL stay null.
            if( UserManager.getCurrentUser().isPermitted("KFW/MANSYSTEM/*/MODIFY") == true ) {
               this.tba = new ToolBarAdapter(getAppContext());
               ImageIcon newIcon = new ImageIcon(imageBundle.getImage("KFWc0079g"));
               ImageIcon anotherIcon = new ImageIcon(imageBundle.getImage("KFWc0079h"));
               ImageIcon deleteIcon = new ImageIcon(imageBundle.getImage("KFWc0079i"));

               newMSL = new ActionAdapter(this, Action.CREATE_NEW,
                   bundle.getString("KFWs0010c"),
                   newIcon);
               tba.addAction(newMSL);
               anotherMSL = new ActionAdapter(this, Action.CREATE_ANOTHER,
                   bundle.getString(
                       "KFWs0010d"),
                   anotherIcon);
               tba.addAction(anotherMSL);
               deleteMSL = new ActionAdapter(this, Action.DELETE,
                   bundle.getString("KFWs0010e"),
                   deleteIcon);
               tba.addAction(deleteMSL);
            }
           return (ToolBarAdapter)function.exitFunction(this.tba);
        }

        /*
         * @param action an int value
         * @param enable a boolean value
        */
        public void enableAction(int action, boolean enable) {
            Function function = unit.entry(entryOf.Public, "enableAction(int,boolean)");
            // Unknown action codes are ignored.
            switch ( action ) {
                case Action.CREATE_NEW:
                    if ( newMSL != null )
                        newMSL.setEnabled(enable);
                    break;

                case Action.CREATE_ANOTHER:
                    if ( anotherMSL != null )
                        anotherMSL.setEnabled(enable);
                    break;

                case Action.DELETE:
                    if ( deleteMSL != null )
                        deleteMSL.setEnabled(enable);
                    break;

                default:
                    break;
            }
            function.exit();
        }

        public void actionPerformed(ActionAdapterEvent ev) {
            Function function = unit.entry(entryOf.Public, 
                "actionPerformed(ActionEvent)");
            PBased node = null;
            // Works on the tree's current selection, not the node under a popup. With nothing
            // selected no dialog method runs, but the superclass still receives the event.
            TreePath path = ((JTree)this.getComponent()).
                getSelectionPath();
            if( path != null ) {
              node = (PBased)path.getLastPathComponent();
            }
            if( node != null ) switch( ev.getAction() ) {
               case Action.CREATE_NEW: {
                  mslDlg.createNewMSL(node);
               } break;
               case Action.CREATE_ANOTHER: {
                  mslDlg.createAnotherMSL(node);
               } break;
               case Action.DELETE: {
                  mslDlg.deleteMSL(node);
               } break;
            }
            super.actionPerformed(ev);
            function.exit();
        }

        /*
         * Get the preferred layout component for this adapter.
         * Overridden from parent to return the panel that holds the tree.
         * @return the layout component.
        */
        public Object getLayoutComponent() {
            return this.layoutPanel;
        }

        public void repaintComponent() {
           Component comp = (Component) this.getLayoutComponent();
           if( comp != null ) {
              comp.invalidate();
              comp.validate();
              comp.repaint();
           }
        }

       public void cleanup() {
            Function function = unit.entry(entryOf.Public, "MSLTreeAdapter.cleanup()");
            super.cleanup();
            this.lastInputEvent = null;
            if ( this.layoutPanel != null ) {
              this.layoutPanel.removeAll();
              this.layoutPanel = null;
            }
            if ( this.tba != null ) {
            	this.tba.cleanup();
            	this.tba = null;
            }
            function.exit();
       }

        public Hashtable getActionContext() {
           Function function = unit.entry(entryOf.Public, 
                   "MSLTreeAdapter.getrActionContext()");
           // Adds this dialog under DIALOG_CONTEXT and, once a popup was opened, the node under
           // the mouse at that time under -4007.
           Hashtable context  = super.getActionContext();
           context.put(DIALOG_CONTEXT, ManagedSystemListDialog.this);
           PBased node = null;
           if( this.lastInputEvent != null ) {
              AdapterInputEvent ev = this.lastInputEvent;
              MouseEvent me = (MouseEvent)ev.getEvent();
              TreePath path = ((JTree)this.getComponent())
                  .getPathForLocation(me.getX(), me.getY());
              if( path != null ) {
                node = (PBased)path.getLastPathComponent();
              }
              if( node != null ) {
                context.put("-4007", node);
              }
           }
           return (Hashtable)function.exitFunction(context);
        }

       protected void buildPopup(MenuDefinition menuDef, 
                                 ActionDispatcher dispatcher, 
                                 AdapterInputEvent ev) {
            Function function = unit.entry(entryOf.Public, 
                "MSLTreeAdapter.buildPopup(MenuDefinition,ActionDispatcher,AdapterInputEvent)");
            // The event is stored before getActionContext runs, so the context includes the node
            // under the mouse.
            this.lastInputEvent = ev;
            Hashtable context = this.getActionContext();
            ObjectTypeMgr.addObjectActions(context, menuDef, 
                            dispatcher, new MSLTree(), false);
            function.exit();
       }
    }

    /**
     * Loads the MSL editor panel.
     */
    private CPanel loadMSLPanel() {
        Function function = unit.entry(entryOf.Public, 
            "loadWorkspacePanel()");
        CPanel panel = null;
        // Loaded from the panels/mslpanel.ser resource; a null result is traced when error tracing
        // is on.
        panel = KfwBundle.getBundle().getPanel("panels/mslpanel.ser", false);
        if ((null == panel) && (function.isTracing(classOf.Error)))
        {
            function.print ("PANEL_MSL_EDITOR_PANEL_LAYOUT panel load failed");
        }
        return (CPanel) function.exitFunction(panel);
    }  
    
    /*
     * Add the managed system list action to the workspace actions.
    */
    public static void addTool() {
       Function function = unit.entry(entryOf.Public, "addTool()");
       // Registers the workspace action with id 285 and the KFWwfb011 resource group; its flags,
       // mnemonic and text go under numeric keys.
       ActionAdapter aa = new ActionAdapter(null, 
               285,
               new ResourceGroup("KFWwfb011"));
       aa.setEnabled(true);
       aa.putValue("-19006", new Boolean(true));
       aa.putValue("-19008", new Boolean(true));
       aa.putValue("-11030", 
               new Integer(bundle.getMnemonic(
                "KFWs0010")));
       aa.putValue("-11040",
               bundle.getString("KFWs0010a"));
       WorkspaceActions.addAction(aa);
       function.exit();
    }   
}

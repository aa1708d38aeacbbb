package candle.fw.pres.wizards;

import candle.fw.model.Link;
import candle.fw.model.PBased;
import candle.fw.model.PBasedArray;
import candle.fw.model.PBasedList;
import candle.fw.model.PBasedModel;
import candle.fw.model.PropertySet;
import candle.fw.pres.Workspace;
import candle.fw.util.NamedAttributeHelper;

import com.objectspace.jgl.Array;
import com.objectspace.jgl.Pair;

import java.util.Enumeration;

import javax.swing.tree.TreePath;

/**
 Model class for the Link Wizard.
 */
public class LinkWizardModel {

    /** Indicates that a new link is to be created */
    public static final int TASK_CREATE = 0;
    /** Indicates that an existing link is to be modified */
    public static final int TASK_MODIFY = 1;
    /** Indicates that an existing link is to be deleted */
    public static final int TASK_DELETE = 2;

    /** Indicates an absolute link */
    public static final int TYPE_ABSOLUTE = 0;
    /** Indicates a relative link */
    public static final int TYPE_RELATIVE = 1;
    /** Indicate a dynamic link */
    public static final int TYPE_DYNAMIC = 2;

    /**
     * Every getTargetId-based call below dereferences link, so one of setTask(TASK_CREATE) or
     * setSelectedLinks under TASK_MODIFY must run first.
     */
    private Workspace sourceWorkspace;

    /**
     * -1 means no task chosen yet; getTask reports it as TASK_CREATE.
     */
    private int task = -1;
    private int type = TYPE_DYNAMIC;
    private String name = "";
    private String description = "";
    private Link link;
    private PBasedList propertyAssigns;
    private PropertySet symbolAssigns;
    private PropertySet filterAssigns;
    private PBased[] selectedLinks;

    // temporary set of symbol assigns
    public PropertySet tmpSymbolAssigns;
    
    private boolean hasNoTarget = false;
    /**
     Tracks whether the affinity version should be checked.
    */
    private boolean checkAffinityVersion = false;

    /**
     Instantiates a new LinkWizardModel.

     @param wrkspc the workspace in which the link being created/modified is located
     */
    public LinkWizardModel(Workspace wrkspc) {
	sourceWorkspace = wrkspc;
    }

    /**
     Returns the workspace in which the link being created/modified is located.
     @return the workspace.
     */
    public Workspace getWorkspace() {
	return sourceWorkspace;
    }

    /**
     Returns the type of task the user has chosen (Create, Modify, Delete)
     @return the task type.
     */
    public int getTask() {
	// Because the sentinel differs from every task value, the first setTask(TASK_CREATE) still
	// builds a fresh link.
	if (task == -1) {
	    return TASK_CREATE;
	}

	return task;
    }

    /**
     Specifies the task the user has chosen so the model can set values based on the chosen task.

     @param newTask the new task.
     */
    public void setTask(int newTask) {
	// Choosing the same task again keeps everything entered so far; only a change of task resets
	// the fields below.
	if (task == newTask) {
	    return;
	}
	task = newTask;
	// setTask resets name, link and selectedLinks, so under TASK_MODIFY it must be called before
	// setSelectedLinks or the loaded link is discarded.
	if (task == TASK_CREATE) {
	    // since we're creating a new one, start with a new blank link
	    link = new Link();

	    /* The order of the next calls matters: the workspace context is saved on the link
	       first, and the symbol assignments are then taken from the link.
	     */
	    link.saveSourceContext(sourceWorkspace.getModelContext());
	    setSymbolAssigns((PropertySet) link.getProperty("SYMBOL_ASSIGNS"));

	    setFilterAssigns(new PropertySet());
	    propertyAssigns = null;

	    // init other stuff
	    name = "";
	    description = "";
	    type = TYPE_DYNAMIC;
	    selectedLinks = null;
	    hasNoTarget = false;
	    checkAffinityVersion = false;

	} else if (task == TASK_MODIFY) {
	    // the link to modify is taken in setSelectedLinks().
	    link = null;

	    // init other stuff
	    name = "";
	    description = "";
	    type = TYPE_DYNAMIC;
	    selectedLinks = null;
	    hasNoTarget = false;
	    
	} else {
	    // deleting

	    link = null;

	    // init other stuff
	    name = "";
	    description = "";
	    type = TYPE_DYNAMIC;
	    selectedLinks = null;
	    hasNoTarget = false;
	    
	}
    }

    /**
     Gets the name of the new/modified link.
     @return the link's name.
     */
    public String getName() {
	return name;
    }

    /**
     Gets the resolved name of the new/modified link.
     @return the link's resolved name.
     */
    public String getResolvedName() {
	return NamedAttributeHelper.resolveText(name);
    }

    /**
     Gets the new/modified link's description.
     @return the description.
     */
    public String getDescription() {
	return description;
    }

    /**
     Gets the resolved description of the new/modified link.
     @return the link's resolved description.
     */
    public String getResolvedDescription() {
	return NamedAttributeHelper.resolveText(description);
    }

    /**
     Sets the new/modified link's name and description.
     */
    public void setNameAndDescription(String newName, String newDescription) {
	// Each value is replaced only when it differs from the resolved form of the stored text, so an
	// untouched field keeps its unresolved stored text rather than the resolved display string.
	if (!NamedAttributeHelper.resolveText(name).equals(newName))
	    name = newName;
	if (!NamedAttributeHelper.resolveText(description).equals(newDescription))
	    description = newDescription;
    }

    /**
     Gets the link type (one of TYPE_ABSOLUTE, TYPE_RELATIVE, TYPE_DYNAMIC)
     @return the link type.
     */
    public int getType() {
	return type;
    }

    /**
     Sets the link type.
     @param type the link type, specified as one of TYPE_ABSOLUTE, TYPE_RELATIVE, or TYPE_DYNAMIC.
     */
    public void setType(int type) {
	this.type = type;
    }

    /** Gets the PBasedArray holding the link's target ID.
     */
    public PBasedArray getTargetId() {
	return link.getTargetId();
    }

    /** 
     Gets the target Navigator ID
     */
    public String getTargetNavigatorId() {
	return (String) getTargetId().getProperty("-5001");
    }

    /** 
     Gets the target workspace's definition node 
     */
    public PBased getTargetWorkspaceDef() {
	if (hasNoTarget) {
	    return null;
	} else {
	    // The returned definition is whatever setTargetId stored under this key.
	    return (PBased) getTargetId().getProperty("-10105");
	}
    }    
    
    /**
     Sets the target of the link: the navigator name, the workspace definition node,
     the selected target node and the selection mode, followed by one PropertySet per
     component of the tree path.
     */
    public void setTargetId(String targetNavigatorName, TreePath pathNode,
    			    PBased workspaceDefinition) {
		    
        // The old target is captured before link.setTargetId replaces it. It is skipped when there
        // is no target, because the array built by setNoTarget lacks the workspace definition that
        // line 293 dereferences.
        PBasedArray oldTargetId = hasNoTarget() ? null : getTargetId();
	PBasedArray targetId = new PBasedArray();

	targetId.putProperty("-5001", targetNavigatorName);
	targetId.putProperty("-10105", workspaceDefinition);

	PBased selectedTarget = (PBased) pathNode.getLastPathComponent();
	String selectedTargetID = (String) selectedTarget.getProperty("-2003");
	// Nodes without a "-2003" value fall back to their "-1020" value.
	if (selectedTargetID == null) {
	    selectedTargetID = (String) selectedTarget.getProperty("-1020");
	}
	// put the ID of the selected target node in the target ID array
	targetId.putProperty("-2063", selectedTargetID);

	// Any type other than absolute or dynamic is written as "RELATIVE".
	if (type == TYPE_ABSOLUTE) {
	    targetId.putProperty("SELECTION_MODE", "ABSOLUTE");
	} else if (type == TYPE_DYNAMIC) {
	    targetId.putProperty("SELECTION_MODE", "DYNAMIC");
	} else {
	    targetId.putProperty("SELECTION_MODE", "RELATIVE");
	}

	/* Loop along the path; collect the named instance properties of each path component
	   into a PropertySet, put it together with the component's ID and type into another
	   PropertySet, and add that to the target ID array.
	   */
	for (int i = 0; i < pathNode.getPathCount(); i++) {
	    PBasedModel node = (PBasedModel) pathNode.getPathComponent(i);
	    Array instancePropertyNamesArray = (Array) node.getProperty("-1045");
	    PropertySet parentArrayPathPropertySet = new PropertySet();
	    if (instancePropertyNamesArray != null) {
    		Enumeration e = instancePropertyNamesArray.elements();
	    	while (e.hasMoreElements()) {
		    String key = (String) e.nextElement();
		    Object value = node.getProperty(key);
		    if (value != null) {
			// skip properties without a value
			parentArrayPathPropertySet.putProperty(key, value);
		    }
		}
	    }

	    PropertySet pathNodeSet = new PropertySet(3);

	    pathNodeSet.putProperty("-1020", node.getProperty("-1020"));
	    pathNodeSet.putProperty("-1021", node.getProperty("-1021"));
	    pathNodeSet.putProperty("-1045", parentArrayPathPropertySet);

	    targetId.add(pathNodeSet);
	}

	link.setTargetId(targetId);
	hasNoTarget = false;

	// if the navigator changed and the target workspace differs from the old one,
	// the property assignments are cleared
	if (oldTargetId != null && !targetNavigatorName.equals(oldTargetId.getProperty("-5001"))) {
	    Object selectedWorkspaceAffinity = workspaceDefinition.getProperty("-1020");
	    Object oldWorkspaceAffinity = ((PBased)(oldTargetId.getProperty("-10105"))).getProperty("-1020");
	    Object selectedWorkspaceAffinityInstance = workspaceDefinition.getProperty("-1021");
	    Object oldWorkspaceAffinityInstance = ((PBased)(oldTargetId.getProperty("-10105"))).getProperty("-1021");
	    // if they're not the same workspace, then clear the property assigns
	    if (!selectedWorkspaceAffinity.equals(oldWorkspaceAffinity) || !selectedWorkspaceAffinityInstance.equals(oldWorkspaceAffinityInstance)) {
		propertyAssigns = null;
	    }
	}
    }

    /** 
     Returns <code>true</code> if the link currently doesn't have a target because the user specified
     that's what he/she wants
     */
    public boolean hasNoTarget() {
	return hasNoTarget;
    }

    /**
     Sets the target of the link to be null (basically, "this link does not have a required
     target")
     */
    public void setNoTarget() {
	// The replacement target array carries only a dynamic selection mode. link must already be
	// set.
	hasNoTarget = true;

	// replace the target ID
	PBasedArray targetId = new PBasedArray();

	targetId.putProperty("SELECTION_MODE", "DYNAMIC");

	link.setTargetId(targetId);

	// clear parameter assignments too
	propertyAssigns = null;
    }

    public boolean checkAffinityVersion() {
        return checkAffinityVersion;
    }

    public void setCheckAffinityVersion(boolean check) {
        checkAffinityVersion = check;
    }
    
    /**
     Gets the array of selected links.  When TASK_MODIFY is used, the first element is the
     link to modify.
     @see #setSelectedLinks
     */
    public PBased[] getSelectedLinks() {
	return selectedLinks;
    }

    /**
     * @param pb_Links  A Based Link/BasedModel
     */
    public void setSelectedLinks(PBased [] pb_Links) {
	// Only TASK_MODIFY reads the array; it must then be non-empty, with a Link stored under
	// "-2081" in element 0.
	selectedLinks = pb_Links;

	if (task == TASK_MODIFY) {
	    name = (String) selectedLinks[0].getProperty("-2078");
	    description = (String) selectedLinks[0].getProperty("-2072");
	    link = (Link) selectedLinks[0].getProperty("-2081");
	    PBased targetIDArray = link.getTargetId();
	    String linkType = targetIDArray == null ? null : (String) targetIDArray.getProperty("SELECTION_MODE");
	    // Reading back is not the mirror of setTargetId: a missing mode gives TYPE_RELATIVE, while
	    // an unrecognised string gives TYPE_DYNAMIC.
	    if (linkType != null) {
		if (linkType.equals("ABSOLUTE")) {
		    type = TYPE_ABSOLUTE;
		} else if (linkType.equals("RELATIVE")) {
		    type = TYPE_RELATIVE;
		} else {
		    type = TYPE_DYNAMIC;
		}
	    } else {
		// default when no selection mode is set
		type = TYPE_RELATIVE;
	    }

	    // hasNoTarget is only ever set true here; setTask must already have reset it to false.
	    if (targetIDArray == null || targetIDArray.getProperty("-10105") == null) {
	    	hasNoTarget = true;
	    }

	    PropertySet workingSymbolAssigns = (PropertySet) link.getProperty("SYMBOL_ASSIGNS");
	    symbolAssigns = new PropertySet(workingSymbolAssigns);

	    propertyAssigns = new PBasedList();
	    PBasedList assigns = (PBasedList) link.getProperty("PROPERTY_ASSIGNS");
	    if (assigns != null) {
		for (int i = 0; i < assigns.size(); i++) {
		    // Each Pair is re-created, so the list holding the model's assignments shares no Pair
		    // objects with the link's own list.
		    propertyAssigns.add(new Pair((Pair) assigns.at(i)));
		}
	    }

	    // A target without filter assignments starts with an empty set.
	    PropertySet workingFilterAssigns = targetIDArray == null ? null : (PropertySet) targetIDArray.getProperty("FILTER_ASSIGNS");
	    if (workingFilterAssigns == null) {
		workingFilterAssigns = new PropertySet();
	    }
	    filterAssigns = new PropertySet(workingFilterAssigns);

	    // check if target is null
	    if (link.getTargetId() == null) {
		hasNoTarget = true;
	    }

	    String checkAffinity = (String) selectedLinks[0].getProperty("-2077");
	    // Any non-null value other than "N" or "n" enables the check; for example "Y" gives true,
	    // "n" gives false and null gives false.
	    checkAffinityVersion = (checkAffinity != null && !checkAffinity.equalsIgnoreCase("N") ? true : false);
	}
    }

    /** Returns the link
     *  @return the Link being created or modified
     */
    public Link getLink() {
	return link;
    }

    /**
     Gets the PropertySet containing the symbol assignments for this link.
     @return a PropertySet containing the symbol assignments
     @see #setSymbolAssigns
     */
    public PropertySet getSymbolAssigns() {
	// The stored set is created empty on first use; callers always receive a new PropertySet
	// rather than the field itself.
	if (symbolAssigns == null)
	    symbolAssigns = new PropertySet();

	return new PropertySet(symbolAssigns);
    }

    /**
     Sets the PropertySet containing the symbol assignments for this link.
     @param newSymbolAssigns the PropertySet containing the new symbol assignments
     @see #getSymbolAssigns
     */
    public void setSymbolAssigns(PropertySet newSymbolAssigns) {
	// A null argument stores an empty set.
	if (newSymbolAssigns == null)
	    newSymbolAssigns = new PropertySet();

	this.symbolAssigns = new PropertySet(newSymbolAssigns);
    }

    /**
     Gets the parameter assignments for the new/modified link.
     @return a PBasedList containing the parameter assignments.
     @see #setPropertyAssigns
     */
    public PBasedList getPropertyAssigns() {
	if (propertyAssigns == null)
	    propertyAssigns = new PBasedList();

	// make a copy and return that (so the caller can modify it without
	//  affecting the original)
	PBasedList tempList = new PBasedList();
	for (int i = 0; i < propertyAssigns.size(); i++) {
	    tempList.add(new Pair((Pair) propertyAssigns.at(i)));
	}

	return tempList;
    }

    /**
     Sets the parameter assignments for the new/modified link.
     @param parmAssigns a PBasedList containing the parameter assignments.
     @see #getPropertyAssigns
     */
    public void setPropertyAssigns(PBasedList parmAssigns) {
	this.propertyAssigns = new PBasedList();
	// parmAssigns must not be null and must hold only Pair elements.
	for (int i = 0; i < parmAssigns.size(); i++) {
	    propertyAssigns.add(new Pair((Pair) parmAssigns.at(i)));
	}
    }

    /**
     Gets the filter assignments for the new/modified link.
     @return a PropertySet containing the filter assignments.
     @see #setFilterAssigns
     */
    public PropertySet getFilterAssigns() {
	if (filterAssigns == null) {
	    filterAssigns = new PropertySet();
	}

	return new PropertySet(filterAssigns);
    }

    /**
     Sets the filter assignments for the new/modified link.
     @param newFilterAssigns the PropertySet containing the filter assignments
     @see #getFilterAssigns
     */
    public void setFilterAssigns(PropertySet newFilterAssigns) {
	// A null argument stores an empty set.
	if (newFilterAssigns == null)
	    newFilterAssigns = new PropertySet();

	this.filterAssigns = new PropertySet(newFilterAssigns);
    }
}

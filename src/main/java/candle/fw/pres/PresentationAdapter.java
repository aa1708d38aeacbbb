package candle.fw.pres;

import candle.fw.model.InvalidObjException;
import candle.fw.model.Link;
import candle.fw.model.MutablePBased;
import candle.fw.model.ObjectCloneHelper;
import candle.fw.model.PBased;
import candle.fw.model.PBasedArray;
import candle.fw.model.PBasedEvent;
import candle.fw.model.PBasedList;
import candle.fw.model.PBasedModel;
import candle.fw.model.PropertyContextPool;
import candle.fw.model.PropertyElement;
import candle.fw.model.PropertySet;
import candle.fw.pres.adapters.SplitterAdapterDnDHelper;
import candle.fw.pres.adapters.ToolBarAdapter;
import candle.fw.pres.wizards.LinkWizard;
import candle.fw.util.AppContextBindable;
import candle.fw.util.CNPAppContext;
import candle.fw.util.NamedAttributeHelper;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.classOf;
import candle.kjr.trace.entryOf;
import candle.kjr.util.Typed;

import com.objectspace.jgl.Array;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

/**
 * Base of every adapter: a Swing component shown for a definition. The adapter's properties are
 * those of its definition ("-1020" id, "-1021" class, "-1022" name, "-1023" description ...);
 * its state, persisted with the workspace, is the PBasedModel under "-1029", whose missing values
 * are taken from the default state of the adapter's type (getProperty(id, true)).
 * <p>
 * Listeners added to the adapter hear of changes of its own properties and of its state, with
 * the adapter as source; listeners added to the state hear only the state.
 * <p>
 * Life cycle: no-arg constructor, initialize(definition), makeContext/setContext, setWorkspace,
 * registerComponentListeners, updateComponentFromState, updateComponentFromModel(model) when
 * isModelRequestSupported; placed with addAdapter(child, constraints) into a layout adapter;
 * updateStateFromComponent before a save; end() (deregisterComponentListeners + cleanup).
 */
public abstract class PresentationAdapter implements Adapter, ActionAdapterListener, AppContextBindable
{
    static Unit unit = new Unit("PresentationAdapter", "candle.fw.pres", "1.0");

    /** Ids of the "Link To" actions of a popup count down from here. */
    static final int LINK_ACTION_BASE = -3000;

    private static int adapterCounter = 0;

    /** Unique number of this adapter (traces). */
    public int adapterID = nextAdapterID();

    protected CNPAppContext appContext;
    protected Workspace workspace;
    protected SplitterAdapterDnDHelper dndHelper;

    /** Put on the component by registerComponentListeners: popups, double clicks. */
    public MouseListener mouseListener = new AdapterMouseListener();

    private final PropertySet properties = new PropertySet();
    private final Vector listeners = new Vector();
    private final StateForwarder stateForwarder = new StateForwarder();
    private PBasedModel observedState;

    private final Vector adapters = new Vector();
    private PresentationAdapter parent;
    private Object layoutConstraints;
    private Context context;
    private PBasedModel model;
    private Object cursoredObject;
    private ResourceGroup resourceGroup;
    private PropertySet adapterCache;

    public PresentationAdapter()
    {
    }

    private static synchronized int nextAdapterID()
    {
        return ++adapterCounter;
    }

    //******************************************************
    // Properties (the definition) and the state
    //******************************************************

    public Object getProperty(String name)
    {
        return properties.getProperty(name);
    }

    /** With asOverride true a property this adapter lacks is taken from its state (and its defaults). */
    public Object getProperty(String name, boolean asOverride)
    {
        Object value = properties.getProperty(name);
        if (value == null && asOverride && !"-1029".equals(name))
            value = getState().getProperty(name, true);
        return value;
    }

    public boolean containsProperty(String name)
    {
        return properties.containsProperty(name);
    }

    public Enumeration propertyNames()
    {
        return properties.propertyNames();
    }

    public Enumeration propertyElements()
    {
        return properties.propertyElements();
    }

    public int propertyCount()
    {
        return properties.propertyCount();
    }

    public PropertyElement getPropertyElement(String name)
    {
        return properties.getPropertyElement(name);
    }

    /** The live property set of this adapter: its definition, with the state under "-1029". */
    public PropertySet getProperties()
    {
        return properties;
    }

    public void putProperty(String name, Object value)
    {
        boolean existed = properties.containsProperty(name);
        properties.putProperty(name, value);
        if ("-1029".equals(name))
            observeState();
        if (value == null) {
            if (existed)
                fire(name, 2);
        } else {
            fire(name, existed ? 1 : 0);
        }
    }

    public void removeProperty(String name)
    {
        if (properties.containsProperty(name)) {
            properties.removeProperty(name);
            if ("-1029".equals(name))
                observeState();
            fire(name, 2);
        }
    }

    /** The state: the PBasedModel under "-1029", made (empty, with the type's defaults) when missing. */
    public MutablePBased getState()
    {
        Object state = properties.getProperty("-1029");
        if (!(state instanceof PBasedModel)) {
            PBasedModel model = new PBasedModel();
            if (state instanceof PBased)
                model.setProperties((PBased) state);
            properties.putProperty("-1029", model);
            observeState();
            state = model;
        }
        return (PBasedModel) state;
    }

    /** Follows the current state with the forwarder and gives it the defaults of this adapter's type. */
    private void observeState()
    {
        Object state = properties.getProperty("-1029");
        PBasedModel current = (state instanceof PBasedModel) ? (PBasedModel) state : null;
        if (current == observedState)
            return;
        if (observedState != null)
            observedState.removePBasedListener(stateForwarder);
        observedState = current;
        if (current != null) {
            current.addPBasedListener(stateForwarder);
            if (current.getDefaults() == null) {
                AdapterType type = AdapterTypeTable.findAdapterTypeForClass(getClass().getName());
                if (type != null)
                    current.setDefaults(type.getDefaultState());
            }
        }
    }

    public void addPBasedListener(PBasedModel.Listener listener)
    {
        addPBasedListener(listener, null);
    }

    /** The context comes back as getContext() of every event sent to this listener. */
    public void addPBasedListener(PBasedModel.Listener listener, Object context)
    {
        if (listener != null)
            listeners.addElement(new Registration(listener, context));
    }

    public void removePBasedListener(PBasedModel.Listener listener)
    {
        for (int i = listeners.size() - 1; i >= 0; i--)
            if (((Registration) listeners.elementAt(i)).listener == listener)
                listeners.removeElementAt(i);
    }

    /** kind: 0 added, 1 changed, 2 removed. */
    private void fire(String name, int kind)
    {
        Object[] all = listeners.toArray();
        for (int i = 0; i < all.length; i++) {
            Registration r = (Registration) all[i];
            PBasedEvent event = new PBasedEvent(this, name, r.context);
            if (kind == 0)
                r.listener.propertyAdded(event);
            else if (kind == 1)
                r.listener.propertyChanged(event);
            else
                r.listener.propertyRemoved(event);
        }
    }

    //******************************************************
    // Life cycle
    //******************************************************

    /**
     * Takes the properties of the definition (a shallow copy; the state object under "-1029" is
     * used as it is when it is a PBasedModel). Subclasses build their components after calling
     * this. Returns this adapter.
     */
    public Object initialize(MutablePBased definition) throws InvalidObjException
    {
        Function f = unit.entry(entryOf.Public, "initialize(MutablePBased)");
        if (definition != null) {
            properties.addProperties(definition);
            getState();
            observeState();
        }
        return f.exitFunction(this);
    }

    /** A new context of group for this adapter. */
    public Context makeContext(ContextGroup group)
    {
        return makeContext(group, this);
    }

    protected Context makeContext(ContextGroup group, PresentationAdapter adapter)
    {
        Context made = new Context(group, adapter);
        if (adapter != null)
            adapter.setContext(made);
        return made;
    }

    public Context getContext()
    {
        return context;
    }

    public void setContext(Context context)
    {
        this.context = context;
    }

    /** Puts the mouse listener on the component and binds Shift+F10 / the context menu key to the popup. */
    public void registerComponentListeners()
    {
        Object component = getComponent();
        if (component instanceof Component) {
            ((Component) component).removeMouseListener(mouseListener);
            ((Component) component).addMouseListener(mouseListener);
        }
        if (component instanceof JComponent) {
            JComponent c = (JComponent) component;
            c.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_F10, InputEvent.SHIFT_DOWN_MASK), "kfw.popup");
            c.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_CONTEXT_MENU, 0), "kfw.popup");
            c.getActionMap().put("kfw.popup", new PressMouseAction(this));
        }
    }

    public void deregisterComponentListeners()
    {
        Object component = getComponent();
        if (component instanceof Component)
            ((Component) component).removeMouseListener(mouseListener);
        if (component instanceof JComponent)
            ((JComponent) component).getActionMap().remove("kfw.popup");
    }

    /** Shows the state; the base has nothing to show. */
    public void updateComponentFromState()
    {
    }

    /** A new view of this class is about to replace target on the workspace; false: none is placed. */
    public boolean justDroppedOnWorkspace(Adapter target)
    {
        return true;
    }

    /** Writes what the user changed into the state; the base has nothing to write. */
    public void updateStateFromComponent()
    {
    }

    /** Shows model; the base shows nothing. */
    public void updateComponentFromModel(PBasedModel model)
    {
    }

    public void updateComponentFromModel()
    {
        updateComponentFromModel(getModel());
    }

    public void refreshFromModel()
    {
        updateComponentFromModel(getModel());
    }

    public void setModel(PBasedModel model)
    {
        this.model = model;
    }

    /** The model shown: the one set, else that of the context. */
    public PBasedModel getModel()
    {
        if (model == null && context != null)
            return context.getModel();
        return model;
    }

    /** Whether the context's model request is run for this adapter. */
    public boolean isModelRequestSupported()
    {
        return true;
    }

    public void activate()
    {
    }

    public void deactivate()
    {
    }

    /** Asked before the view is closed; true keeps it open. */
    public boolean closeAdapter()
    {
        return false;
    }

    /** Told of a split, maximize or restore done by the splitter holding this view. */
    public void splitterChangeNotification(int action)
    {
    }

    /** Hook: delayed work of this adapter to stop (the pointer moved elsewhere). The base has none. */
    public void cancelDelayedThreads()
    {
    }

    public void end()
    {
        Function f = unit.entry(entryOf.Public, "end()");
        deregisterComponentListeners();
        cleanup();
        f.exit();
    }

    /** Drops listeners and the drag helper. Context and workspace stay known to the caller. */
    public void cleanup()
    {
        listeners.removeAllElements();
        if (observedState != null) {
            observedState.removePBasedListener(stateForwarder);
            observedState = null;
        }
        if (dndHelper != null) {
            dndHelper.cleanup();
            dndHelper = null;
        }
        adapters.removeAllElements();
        parent = null;
        cursoredObject = null;
        adapterCache = null;
    }

    /**
     * A new adapter of this class with a deep copy of this adapter's definition and state, in the
     * same context, workspace and window, its listeners registered and its state shown.
     */
    public Object cloneDeep()
    {
        Function f = unit.entry(entryOf.Public, "cloneDeep()");
        PresentationAdapter copy = null;
        try {
            copy = (PresentationAdapter) getClass().getDeclaredConstructor().newInstance();
            PBasedModel definition = new PBasedModel();
            for (Enumeration e = properties.propertyElements(); e.hasMoreElements();) {
                PropertyElement element = (PropertyElement) e.nextElement();
                if (!element.getName().equals("-4301"))
                    definition.putProperty(element.getName(), ObjectCloneHelper.cloneDeep(element.getValue()));
            }
            if (appContext != null)
                appContext.bindObject(copy);
            copy.initialize(definition);
            copy.setContext(context);
            copy.setWorkspace(getWorkspace());
            copy.model = model;
            copy.registerComponentListeners();
            copy.updateComponentFromState();
        } catch (Exception e) {
            if (f.isTracing(classOf.Error)) {
                f.print("EXCEPTION: cannot copy " + getClass().getName());
                f.print(e, true);
            }
            copy = null;
        }
        return f.exitFunction(copy);
    }

    //******************************************************
    // Window, workspace, layout
    //******************************************************

    public boolean bindAppContext(CNPAppContext appContext)
    {
        this.appContext = appContext;
        return true;
    }

    public boolean detachAppContext(CNPAppContext appContext)
    {
        if (this.appContext != appContext)
            return false;
        this.appContext = null;
        return true;
    }

    public boolean updateAppContext(CNPAppContext appContext)
    {
        this.appContext = appContext;
        return true;
    }

    /** The window context of this adapter, else that of its parent. */
    public CNPAppContext getAppContext()
    {
        if (appContext == null && parent != null)
            return parent.getAppContext();
        return appContext;
    }

    /** The workspace of this adapter, else that of its parent. */
    public Workspace getWorkspace()
    {
        if (workspace == null && parent != null)
            return parent.getWorkspace();
        return workspace;
    }

    public void setWorkspace(Workspace workspace)
    {
        this.workspace = workspace;
    }

    public Navigator getNavigator()
    {
        Workspace ws = getWorkspace();
        return (ws != null) ? ws.getNavigator() : null;
    }

    public PresentationAdapter getParent()
    {
        return parent;
    }

    public void setParent(PresentationAdapter parent)
    {
        this.parent = parent;
    }

    /** Where the parent places this adapter (a splitter: Integer 0 left/top, 1 right/bottom). */
    public Object getLayoutConstraints()
    {
        return layoutConstraints;
    }

    public void setLayoutConstraints(Object layoutConstraints)
    {
        this.layoutConstraints = layoutConstraints;
    }

    /** Adds adapter with the layout constraints it already has. */
    public void addAdapter(Adapter adapter)
    {
        Object constraints = (adapter instanceof PresentationAdapter)
                ? ((PresentationAdapter) adapter).getLayoutConstraints() : null;
        addAdapter(adapter, constraints);
    }

    /**
     * Makes adapter a child placed by constraints: it gets this adapter as parent (and this
     * window, when it has none), then addComponent places its component.
     */
    public void addAdapter(Adapter adapter, Object constraints)
    {
        Function f = unit.entry(entryOf.Public, "addAdapter(Adapter,Object)");
        if (adapter != null) {
            if (adapter instanceof PresentationAdapter) {
                PresentationAdapter child = (PresentationAdapter) adapter;
                child.setLayoutConstraints(constraints);
                child.setParent(this);
                if (child.appContext == null && getAppContext() != null)
                    getAppContext().bindObject(child);
            }
            if (!adapters.contains(adapter))
                adapters.addElement(adapter);
            addComponent(adapter);
        }
        f.exit();
    }

    /** Takes adapter (a child) out: removeComponent takes its component away. */
    public void removeAdapter(Object adapter)
    {
        Function f = unit.entry(entryOf.Public, "removeAdapter(Object)");
        if (adapter instanceof Adapter && adapters.contains(adapter)) {
            removeComponent((Adapter) adapter);
            adapters.removeElement(adapter);
            if (adapter instanceof PresentationAdapter && ((PresentationAdapter) adapter).parent == this)
                ((PresentationAdapter) adapter).parent = null;
        }
        f.exit();
    }

    public Enumeration getAdapters()
    {
        return ((Vector) adapters.clone()).elements();
    }

    /**
     * Removes every child and ends it. A navigator is only removed: its Navigator owns it and
     * shows it again in the next layout.
     */
    public void removeAndEndAllAdapters()
    {
        Object[] all = adapters.toArray();
        for (int i = 0; i < all.length; i++) {
            removeAdapter(all[i]);
            if (all[i] instanceof PresentationAdapter && !((PresentationAdapter) all[i]).isNavigator())
                ((PresentationAdapter) all[i]).end();
        }
    }

    /** Places the component of a child; the base does not lay out children. */
    public void addComponent(Adapter adapter)
    {
    }

    public void removeComponent(Adapter adapter)
    {
    }

    public void layout(boolean layoutChildren)
    {
        if (layoutChildren)
            layoutChildren();
        Object c = getLayoutComponent();
        if (c instanceof JComponent)
            ((JComponent) c).revalidate();
    }

    public void layoutChildren()
    {
        Object[] all = adapters.toArray();
        for (int i = 0; i < all.length; i++)
            if (all[i] instanceof PresentationAdapter)
                ((PresentationAdapter) all[i]).layout(true);
    }

    public void render()
    {
        Object c = getLayoutComponent();
        if (c instanceof JComponent)
            ((JComponent) c).revalidate();
        if (c instanceof Component)
            ((Component) c).repaint();
    }

    public void repaintComponent()
    {
        Object c = getComponent();
        if (c instanceof Component)
            ((Component) c).repaint();
    }

    /** The Swing component of this adapter; the base has none. */
    public Object getComponent()
    {
        return null;
    }

    /** What a layout places for this adapter. */
    public Object getLayoutComponent()
    {
        return getComponent();
    }

    public Object getContainerComponent()
    {
        return getLayoutComponent();
    }

    public void setAccessibilityInfo(JComponent component, String name, String description)
    {
        if (component != null) {
            component.getAccessibleContext().setAccessibleName(name);
            component.getAccessibleContext().setAccessibleDescription(description);
        }
    }

    //******************************************************
    // Behaviour queried by layouts and actions
    //******************************************************

    public boolean isSplittable()
    {
        return true;
    }

    public boolean isNavigator()
    {
        return false;
    }

    public boolean isPopupEnabled()
    {
        return true;
    }

    public boolean isExportable()
    {
        return false;
    }

    /** True when the view tool bars stay as they are whatever the VIEW setting. */
    public boolean ignoreToolBarToggle()
    {
        return false;
    }

    /** The view's own tool bar, or null. */
    public ToolBarAdapter buildToolBar()
    {
        return null;
    }

    /**
     * Whether a splitter action (1000/1005 split, 1010 remove, 1035 maximize, 1040 restore) may
     * be used on this view: never in a properties preview ("-4064"); a navigator cannot be
     * removed, maximized or restored.
     */
    public boolean shouldActionBeEnabled(int action)
    {
        if (Boolean.TRUE.equals(getProperty("-4064")))
            return false;
        if (isNavigator() && (action == 1010 || action == 1035 || action == 1040))
            return false;
        return true;
    }

    /** The text and icon of this view: "-1031" when it is a ResourceGroup, else those of its type. */
    public ResourceGroup getResourceGroup()
    {
        Object group = getProperty("-1031");
        if (group instanceof ResourceGroup)
            return (ResourceGroup) group;
        if (resourceGroup == null) {
            AdapterType type = AdapterTypeTable.findAdapterTypeForClass(getClass().getName());
            if (type != null && type.getId() != null)
                resourceGroup = new ResourceGroup(type.getId());
        }
        return resourceGroup;
    }

    /** The property sheet classes of the properties dialog of this view (the type's "-4010"). */
    protected String[] getEditSheets(AdapterType type)
    {
        Object sheets = (type != null) ? type.getProperty("-4010") : null;
        return (sheets instanceof String[]) ? (String[]) sheets : null;
    }

    /** The filter package of the state ("-4050"), or null. */
    public PBased getFilters()
    {
        Object filters = getState().getProperty("-4050");
        return (filters instanceof PBased) ? (PBased) filters : null;
    }

    /** Runtime values kept with this adapter (never saved). */
    public PropertySet getAdapterCache()
    {
        if (adapterCache == null)
            adapterCache = new PropertySet();
        return adapterCache;
    }

    /** The property naming an object's unique id. */
    public String getUniqueIdProperty()
    {
        return "-1020";
    }

    /** Tree views show the event below root; the base ignores it. */
    public void eventSelected(PBased root, PropertySet eventProperties)
    {
    }

    /**
     * text with message ids translated and $symbol$ references replaced by the workspace's
     * symbols. Text whose symbols cannot be resolved comes back with only the ids translated.
     */
    public String resolveExpression(String text)
    {
        if (text == null)
            return null;
        String resolved = NamedAttributeHelper.resolveText(text);
        if (resolved != null && resolved.indexOf('$') >= 0) {
            Workspace ws = getWorkspace();
            PropertyContextPool pool = (ws != null) ? ws.getModelContext() : null;
            if (pool != null) {
                try {
                    Object value = pool.evaluate(resolved);
                    resolved = (value != null) ? value.toString() : "";
                } catch (RuntimeException e) {
                    Function f = unit.entry(entryOf.Private, "resolveExpression(String)");
                    if (f.isTracing(classOf.Detail))
                        f.print("unresolved: " + resolved + ": " + e.getMessage());
                    f.exit();
                }
            }
        }
        return resolved;
    }

    //******************************************************
    // Selection, context, popups and links
    //******************************************************

    /** The object under the pointer (a chart point, a table row ...). */
    public void setCursoredObject(Object object)
    {
        cursoredObject = object;
    }

    /** The objects the popup acts on: the cursored object, if any. */
    protected Object[] getSelectedObjects()
    {
        return (cursoredObject != null) ? new Object[] {cursoredObject} : null;
    }

    /** Makes this view the current context of the workspace's symbols; the previous current object is dropped. */
    public void pushCurrentContext()
    {
        Workspace ws = getWorkspace();
        PropertyContextPool pool = (ws != null) ? ws.getModelContext() : null;
        if (pool != null) {
            pool.addChildContext("", null);
            pool.addChildContext("kfw.CurrentObject", null);
            pool.addChildContext("kfw.CurrentView", this);
        }
    }

    /** Called before a popup or double click with the mouse event: sets the current context. */
    public void captureCurrentContext(MouseEvent event)
    {
        pushCurrentContext();
    }

    /** A left double click on the component; the base does nothing. */
    protected void leftMouseDoubleClick(AdapterInputEvent event)
    {
    }

    /** What popup actions are given: "-4301" this adapter, "WORKSPACE", "-18007" the window. */
    public Hashtable getActionContext()
    {
        Hashtable actionContext = new Hashtable();
        actionContext.put("-4301", this);
        Workspace ws = getWorkspace();
        if (ws != null)
            actionContext.put("WORKSPACE", ws);
        Object c = getComponent();
        Container window = (c instanceof Component) ? SwingUtilities.getWindowAncestor((Component) c) : null;
        if (window != null)
            actionContext.put("-18007", window);
        return actionContext;
    }

    /** Builds the popup of the event (buildPopup) and shows it where the event happened. */
    public void popupRequested(AdapterInputEvent event)
    {
        Function f = unit.entry(entryOf.Public, "popupRequested(AdapterInputEvent)");
        if (isPopupEnabled()) {
            MenuDefinition menu = new MenuDefinition();
            ActionDispatcher dispatcher = new ActionDispatcher(this);
            buildPopup(menu, dispatcher, event);
            if (menu.size() > 0) {
                JPopupMenu popup = new JPopupMenu();
                MenuBarAdapter.updateSubMenu(popup, menu, dispatcher);
                Component invoker = null;
                int x = 0, y = 0;
                if (event != null && event.getEvent() instanceof MouseEvent) {
                    MouseEvent me = (MouseEvent) event.getEvent();
                    invoker = me.getComponent();
                    x = me.getX();
                    y = me.getY();
                }
                if (invoker == null && getComponent() instanceof Component)
                    invoker = (Component) getComponent();
                if (invoker != null && invoker.isShowing() && popup.getComponentCount() > 0)
                    popup.show(invoker, x, y);
            }
        }
        f.exit();
    }

    /**
     * Fills the popup for the selected objects. Without Typed ones the actions are those of the
     * type of the object selected (a navigator node, a row) or, with none, of this view.
     */
    protected void buildPopup(MenuDefinition menu, ActionDispatcher dispatcher, AdapterInputEvent event)
    {
        Object[] selection = getSelectedObjects();
        Vector typed = new Vector();
        if (selection != null)
            for (int i = 0; i < selection.length; i++)
                if (selection[i] instanceof Typed)
                    typed.addElement(selection[i]);
        if (typed.isEmpty()) {
            Object object = (selection != null && selection.length > 0) ? selection[0] : this;
            if (object instanceof PBased) {
                Hashtable actionContext = getActionContext();
                actionContext.put("-4007", object);
                ObjectTypeMgr.addObjectActions(actionContext, menu, dispatcher, object, false);
            }
        }
        buildPopup(menu, dispatcher, event, (Typed[]) typed.toArray(new Typed[typed.size()]));
    }

    /** The object actions of the selection's type (ObjectTypeMgr), then the "Link To" menu (a navigator's only with links). */
    protected void buildPopup(MenuDefinition menu, ActionDispatcher dispatcher, AdapterInputEvent event, Typed[] selection)
    {
        if (selection != null && selection.length > 0) {
            Hashtable actionContext = getActionContext();
            actionContext.put("-4007", selection.length == 1 ? (Object) selection[0] : (Object) selection);
            ObjectTypeMgr.addObjectActions(actionContext, menu, dispatcher, selection[0], selection.length > 1);
        }
        if (getWorkspace() != null && (!isNavigator() || getLinkCount() > 0)) {
            if (menu.size() > 0)
                menu.addSeparator();
            buildLinksMenu(menu, dispatcher);
        }
    }

    /** The links of the workspace available in the current context: records with "-2078" name, "-2081" Link. */
    private Vector getAvailableLinks()
    {
        Vector available = new Vector();
        Workspace ws = getWorkspace();
        PBasedList links = (ws != null) ? ws.getLinks() : null;
        if (links == null)
            return available;
        PropertyContextPool pool = ws.getModelContext();
        for (Enumeration e = links.elements(); e.hasMoreElements();) {
            Object record = e.nextElement();
            if (!(record instanceof PBased))
                continue;
            Object link = ((PBased) record).getProperty("-2081");
            if (!(link instanceof Link))
                continue;
            boolean ok = true;
            if (pool != null) {
                ((Link) link).pushLinkContext(pool, true);
                try {
                    ok = ((Link) link).contextIsAvailable(pool);
                } finally {
                    ((Link) link).popLinkContext(pool);
                }
            }
            if (ok)
                available.addElement(record);
        }
        return available;
    }

    public int getLinkCount()
    {
        return getAvailableLinks().size();
    }

    public boolean isAnyLinkAvailable(boolean checkContext)
    {
        return getLinkCount() > 0;
    }

    /** Adds a "Link To" sub-menu with one action per available link, then the Link Wizard (LINKTO). */
    public void buildLinksMenu(MenuDefinition parent, ActionDispatcher dispatcher)
    {
        Vector links = getAvailableLinks();
        MenuDefinition linkMenu = parent.addMenu("LINKTO");
        for (int i = 0; i < links.size(); i++) {
            PBased record = (PBased) links.elementAt(i);
            String name = NamedAttributeHelper.resolveText((String) record.getProperty("-2078"));
            ActionAdapter action = new ActionAdapter(dispatcher, LINK_ACTION_BASE - i, name);
            action.setObject(record);
            dispatcher.addAction(action);
            linkMenu.addAction(LINK_ACTION_BASE - i);
        }
        if (!links.isEmpty())
            linkMenu.addSeparator();
        dispatcher.addAction(new ActionAdapter(dispatcher, WorkspaceActions.Action.LINKTO, ResString.getString("LINK_WIZARD")));
        linkMenu.addAction(WorkspaceActions.Action.LINKTO);
    }

    /** The base handles the "Link To" actions of its popups. */
    public void actionPerformed(ActionAdapterEvent event)
    {
        if (event.getAction() <= LINK_ACTION_BASE && event.getObjSource() instanceof PBased)
            followLink((PBased) event.getObjSource());
        else if (event.getAction() == WorkspaceActions.Action.LINKTO)
            openLinkWizard();
    }

    /** Creates, modifies or deletes links of the workspace with the Link Wizard; the links are read again when next needed. */
    void openLinkWizard()
    {
        Function f = unit.entry(entryOf.Public, "openLinkWizard()");
        Workspace ws = getWorkspace();
        Component parent = (getComponent() instanceof Component) ? (Component) getComponent() : null;
        LinkWizard wizard = new LinkWizard(parent == null ? null : SwingUtilities.getWindowAncestor(parent), true, ws);
        wizard.setVisible(true);
        if (wizard.wasCommitted()) {
            try {
                wizard.doCommitProcessing();
            } catch (LinkWizard.LinkWizardException e) {
                JOptionPane.showMessageDialog(parent, e.getMessage(), wizard.getTitle(), JOptionPane.ERROR_MESSAGE);
            }
        }
        f.exit();
    }

    /** Switches to the target of the link record (a DelayedWorkspaceSwitch, so the popup closes first). */
    void followLink(PBased record)
    {
        Function f = unit.entry(entryOf.Public, "followLink(PBased)");
        Link link = (Link) record.getProperty("-2081");
        Workspace ws = getWorkspace();
        PBasedArray targetId = (link != null) ? link.getTargetId() : null;
        if (targetId != null && ws != null) {
            workspace = ws;
            CNPAppContext ctx = getAppContext();
            if (ctx != null)
                CNPClientMgr.setWorkspaceSwitchInProgress(ctx, true);
            new DelayedWorkspaceSwitch(this, targetId, record, link, ws.getModelContext(), ctx, this).start();
        } else if (f.isTracing(classOf.Error)) {
            f.print("link has no target or view no workspace: " + record);
        }
        f.exit();
    }

    /**
     * The target of a link in the navigator: [navigator id, node, workspace definition], or null
     * when the node is not found. The node is the one whose id is the one of the last element of
     * the target path (else the target's "-2063"), in the target's navigator view ("-5001"), which
     * is shown first when another view is.
     */
    public Array resolveTargetId(PBasedArray targetId)
    {
        Function f = unit.entry(entryOf.Public, "resolveTargetId(PBasedArray)");
        Array result = null;
        Navigator navigator = getNavigator();
        if (navigator != null && targetId != null) {
            String nodeId = (targetId.size() > 0 && targetId.back() instanceof PBased)
                ? (String) ((PBased) targetId.back()).getProperty("-1020") : null;
            if (nodeId == null)
                nodeId = (String) targetId.getProperty("-2063");
            Object viewId = targetId.getProperty("-5001");
            Context current = navigator.getCurrentContext();
            if (viewId != null && current != null && !viewId.equals(current.getProperty("-1020"))) {
                // the view is read on a thread of its own, which notifies the navigator
                synchronized (navigator) {
                    navigator.switchNavigator((String) viewId, false);
                    try {
                        navigator.wait(10000);
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    }
                }
            }
            MutablePBased node = (nodeId != null) ? navigator.getNode(nodeId, true, true) : null;
            if (node != null) {
                result = new Array();
                result.add(targetId.getProperty("-5001"));
                result.add(node);
                result.add(targetId.getProperty("-10105"));
            }
        }
        return (Array) f.exitFunction(result);
    }

    //******************************************************
    // Statics
    //******************************************************

    /** Whether adapter is a view of the original (product) workspace ("-919"). */
    public static boolean IsAdapterOriginal(PresentationAdapter adapter)
    {
        return adapter != null && Boolean.TRUE.equals(adapter.getProperty("-919"));
    }

    /**
     * Asks the user to confirm a change of adapter (a warning when warn is set); true to go ahead.
     * Without ask the answer is yes.
     */
    public static boolean OkToChangeOriginalAdapter(Adapter adapter, String title, String message,
            boolean original, boolean warn, boolean ask)
    {
        if (!ask)
            return true;
        Component parentComponent = null;
        if (adapter instanceof PresentationAdapter && ((PresentationAdapter) adapter).getComponent() instanceof Component)
            parentComponent = (Component) ((PresentationAdapter) adapter).getComponent();
        int answer = JOptionPane.showConfirmDialog(parentComponent, message, title, JOptionPane.YES_NO_OPTION,
                warn ? JOptionPane.WARNING_MESSAGE : JOptionPane.QUESTION_MESSAGE);
        return answer == JOptionPane.YES_OPTION;
    }

    public String toString()
    {
        return getClass().getName() + "[" + adapterID + " " + properties.getProperty("-1020") + "]";
    }

    //******************************************************
    // Helpers
    //******************************************************

    private static final class Registration
    {
        final PBasedModel.Listener listener;
        final Object context;

        Registration(PBasedModel.Listener listener, Object context)
        {
            this.listener = listener;
            this.context = context;
        }
    }

    /** Passes the state's changes on to the adapter's listeners. */
    private class StateForwarder implements PBasedModel.Listener
    {
        public void propertyAdded(PBasedEvent event)
        {
            fire((String) event.getProperty(PBasedEvent.PROPERTY_NAME), 0);
        }

        public void propertyChanged(PBasedEvent event)
        {
            fire((String) event.getProperty(PBasedEvent.PROPERTY_NAME), 1);
        }

        public void propertyRemoved(PBasedEvent event)
        {
            fire((String) event.getProperty(PBasedEvent.PROPERTY_NAME), 2);
        }
    }

    /** Popups on the platform's popup trigger (or Shift+F10), double clicks. */
    private class AdapterMouseListener extends MouseAdapter
    {
        public void mousePressed(MouseEvent e)
        {
            if (e.isPopupTrigger()) {
                popup(e);
            } else if (SwingUtilities.isLeftMouseButton(e) && e.getClickCount() == 2) {
                captureCurrentContext(e);
                leftMouseDoubleClick(new AdapterInputEvent(PresentationAdapter.this, e));
            }
        }

        public void mouseReleased(MouseEvent e)
        {
            if (e.isPopupTrigger())
                popup(e);
        }

        private void popup(MouseEvent e)
        {
            captureCurrentContext(e);
            popupRequested(new AdapterInputEvent(PresentationAdapter.this, e));
        }
    }
}

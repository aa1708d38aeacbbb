package candle.fw.pres;

import candle.fw.model.MutablePBased;
import candle.fw.model.PBasedModel;
import candle.fw.model.PBasedRequest;
import candle.fw.model.PropertySet;
import candle.fw.util.NamedAttributeHelper;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.classOf;
import candle.kjr.trace.entryOf;

import java.util.Enumeration;
import java.util.Vector;

/**
 * The adapters that show one model, the request that fetches it, and the model itself.
 * Contexts belong to the ContextGroup of a workspace. restoreModel runs the request and shows
 * the result in every adapter of the context that supports model requests.
 */
public class Context implements MutablePBased
{
    static Unit unit = new Unit("Context", "candle.fw.pres", "1.0");

    private static int instanceCounter = 0;

    /** Number of this context, for traces. */
    public final int instanceID;

    private final PropertySet properties = new PropertySet(4);
    private final Vector adapters = new Vector();
    private ContextGroup contextGroup;
    private PBasedRequest modelRequest;
    private PBasedModel model;
    private boolean adapterRefreshEnabled;
    private int pendingUpdates;

    public Context(ContextGroup group)
    {
        this(group, null);
    }

    /** A context of group showing its model in adapter (which is given this context). */
    public Context(ContextGroup group, PresentationAdapter adapter)
    {
        synchronized (Context.class) {
            instanceID = ++instanceCounter;
        }
        contextGroup = group;
        if (group != null)
            group.addContext(this);
        if (adapter != null)
            addAdapter(adapter);
    }

    //******************************************************
    // properties
    //******************************************************

    public Object getProperty(String name)
    {
        return properties.getProperty(name);
    }

    public boolean containsProperty(String name)
    {
        return properties.containsProperty(name);
    }

    public Enumeration propertyNames()
    {
        return properties.propertyNames();
    }

    public void putProperty(String name, Object value)
    {
        properties.putProperty(name, value);
    }

    public void removeProperty(String name)
    {
        properties.removeProperty(name);
    }

    //******************************************************
    // adapters
    //******************************************************

    public ContextGroup getContextGroup()
    {
        return contextGroup;
    }

    /** Adds adapter to this context; an adapter without a context gets this one. */
    public void addAdapter(Adapter adapter)
    {
        if (adapter == null)
            return;
        if (!adapters.contains(adapter))
            adapters.addElement(adapter);
        if (adapter instanceof PresentationAdapter && adapter.getContext() == null)
            ((PresentationAdapter) adapter).setContext(this);
    }

    public void removeAdapter(Adapter adapter)
    {
        adapters.removeElement(adapter);
    }

    /** The adapter at index, or null. */
    public Adapter getAdapter(int index)
    {
        return (index >= 0 && index < adapters.size()) ? (Adapter) adapters.elementAt(index) : null;
    }

    public Enumeration getAdapters()
    {
        return ((Vector) adapters.clone()).elements();
    }

    /** A name for a copy of adapter that no adapter of the workspace has: "Name (2)", "Name (3)". */
    public String generateNewAdapterName(Adapter adapter)
    {
        String name = NamedAttributeHelper.getNAMEorOverride(adapter);
        if (name == null || name.length() == 0)
            name = adapter.getClass().getName().substring(adapter.getClass().getName().lastIndexOf('.') + 1);
        int open = name.lastIndexOf(" (");
        if (open > 0 && name.endsWith(")")) {
            try {
                Integer.parseInt(name.substring(open + 2, name.length() - 1));
                name = name.substring(0, open);
            } catch (NumberFormatException e) {
                // part of the name
            }
        }
        String candidate = name;
        for (int n = 2; isUsed("-1022", candidate); n++)
            candidate = name + " (" + n + ")";
        return candidate;
    }

    /** An id for a copy of adapter that no adapter of the workspace has. */
    public String generateNewAdapterID(Adapter adapter)
    {
        Object id = adapter.getProperty("-1020");
        String base = (id != null) ? id.toString() : "ADAPTER";
        int cut = base.lastIndexOf('_');
        if (cut > 0) {
            try {
                Integer.parseInt(base.substring(cut + 1));
                base = base.substring(0, cut);
            } catch (NumberFormatException e) {
                // part of the id
            }
        }
        String candidate = base + "_1";
        for (int n = 2; isUsed("-1020", candidate); n++)
            candidate = base + "_" + n;
        return candidate;
    }

    private boolean isUsed(String property, String value)
    {
        Enumeration all = (contextGroup != null) ? contextGroup.findAllAdapters() : getAdapters();
        while (all.hasMoreElements()) {
            Object other = all.nextElement();
            if (other instanceof Adapter && value.equals(((Adapter) other).getProperty(property)))
                return true;
        }
        return false;
    }

    //******************************************************
    // model
    //******************************************************

    /**
     * Sets the request that fetches this context's model. With execute true and a request that
     * names a request type, the model is fetched and shown right away.
     */
    public void setModelRequest(PBasedRequest request, boolean execute)
    {
        modelRequest = request;
        if (execute && request != null && request.getRequestType() != null)
            restoreModel(request, 0);
    }

    public PBasedRequest getModelRequest()
    {
        return modelRequest;
    }

    public PBasedModel getModel()
    {
        return model;
    }

    /** Keeps model and shows it in the adapters that support model requests. */
    public void setModel(PBasedModel model)
    {
        this.model = model;
        Object[] all = adapters.toArray();
        for (int i = 0; i < all.length; i++) {
            if (all[i] instanceof PresentationAdapter) {
                PresentationAdapter adapter = (PresentationAdapter) all[i];
                if (adapter.isModelRequestSupported()) {
                    adapter.setModel(model);
                    adapter.updateComponentFromModel(model);
                }
            }
        }
    }

    /**
     * Runs request (synchronously) and shows its result. A request without a request type, or one
     * that fails, leaves the model as it was; the failure is traced.
     */
    public void restoreModel(PBasedRequest request, int mode)
    {
        Function f = unit.entry(entryOf.Public, "restoreModel(PBasedRequest,int)");
        if (request != null && request.getRequestType() != null) {
            try {
                request.execute();
                Object result = request.getResult();
                if (result instanceof PBasedModel)
                    setModel((PBasedModel) result);
                else if (f.isTracing(classOf.Error))
                    f.print("Context " + instanceID + ": request gave no model: " + result);
            } catch (RuntimeException e) {
                if (f.isTracing(classOf.Error)) {
                    f.print("EXCEPTION: Context " + instanceID + " request " + request + " failed");
                    f.print(e, false);
                }
            }
        }
        f.exit();
    }

    /**
     * Model changes are waiting (pendingUpdates of them). While enabled the adapters may refresh;
     * the flag is cleared when the changes have been applied.
     */
    public void enableAdapterRefresh(boolean enable, int pendingUpdates)
    {
        this.adapterRefreshEnabled = enable;
        this.pendingUpdates = enable ? pendingUpdates : 0;
    }

    /** Leaves the group and drops adapters, request and model. */
    public void cleanup()
    {
        if (contextGroup != null)
            contextGroup.removeContext(this);
        adapters.removeAllElements();
        if (modelRequest != null)
            modelRequest.cleanup();
        modelRequest = null;
        model = null;
    }
}

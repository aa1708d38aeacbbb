package candle.fw.pres;

import candle.fw.model.PBased;
import candle.fw.model.PBasedRequest;
import candle.fw.model.PropertySet;
import candle.fw.model.RequestFactory;
import candle.kjr.resource.BundleManager;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.classOf;
import candle.kjr.trace.entryOf;
import candle.kjr.util.Typed;

import com.objectspace.jgl.BinaryPredicate;
import com.objectspace.jgl.Pair;
import com.objectspace.jgl.Sequence;

import java.awt.Image;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * The object types: for each type id (what Typed.getType() answers) a PropertySet with
 * "-1020" the id, "-1022" the title (a text or "bundle:KEY" reference), "-3000" the image key
 * ("bundle:KEY"), ACTIONS a Sequence of action definitions and ATTRIBUTES a Sequence of
 * attribute descriptors.
 * <p>
 * An action definition: "-1020" Integer action id, "-1022" label, "-3000" image key,
 * "-2015" handler class (an ActionHandlerAdapter), "-1023" String[] arguments (args[0] its name).
 * An attribute descriptor: "-1020" attribute id, "-1022" title, "-1036" Boolean.FALSE when it
 * cannot be changed.
 * <p>
 * The types are read from the server once (OBJECTTYPE request, op 0: a Sequence of type sets)
 * and may also be registered by the client (addObjectType).
 */
public class ObjectTypeMgr
{
    static Unit unit = new Unit("ObjectTypeMgr", "candle.fw.pres", "1.0");

    /** Property of a type holding its action definitions. */
    public static final String ACTIONS = "-1026";
    /** Property of a type holding its attribute descriptors. */
    public static final String ATTRIBUTES = "-1045";

    private static final Hashtable types = new Hashtable();
    private static boolean loaded;

    /** Registers (or replaces) a type under its "-1020". */
    public static void addObjectType(PropertySet type)
    {
        Object id = (type != null) ? type.getProperty("-1020") : null;
        if (id != null)
            types.put(id, type);
    }

    /** The type of a type id, a Typed object, or a PBased ("-1021A", else "-1021"); null when unknown. */
    public static PropertySet getObjectType(Object typeOrObject)
    {
        String id = null;
        if (typeOrObject instanceof String)
            id = (String) typeOrObject;
        else if (typeOrObject instanceof Typed)
            id = ((Typed) typeOrObject).getType();
        else if (typeOrObject instanceof PBased) {
            // a view's definition names its type as "-1021A"; a navigator node as "-1021"
            Object type = ((PBased) typeOrObject).getProperty("-1021A");
            id = (String) ((type != null) ? type : ((PBased) typeOrObject).getProperty("-1021"));
        }
        if (id == null)
            return null;
        load();
        return (PropertySet) types.get(id);
    }

    /**
     * A property of the type of object: "-3000" gives the image, other ids the value held by the
     * type (the title "-1022" as its key or text); null when the type is unknown.
     */
    public static Object getProperty(Typed object, String id)
    {
        PropertySet type = getObjectType(object);
        if (type == null)
            return null;
        Object value = type.getProperty(id);
        if ("-3000".equals(id) && value instanceof String) {
            Image image = BundleManager.getImage((String) value);
            return (image != null) ? image : ResImage.findImage((String) value);
        }
        return value;
    }

    /** The descriptor of attribute attrId of type, as Pair(descriptor, type); null when unknown. */
    public static Pair getAccessorInfo(PropertySet type, String attrId)
    {
        Object attributes = (type != null) ? type.getProperty(ATTRIBUTES) : null;
        if (attributes instanceof Sequence && attrId != null) {
            for (Enumeration e = ((Sequence) attributes).elements(); e.hasMoreElements();) {
                Object descriptor = e.nextElement();
                if (descriptor instanceof PBased && attrId.equals(((PBased) descriptor).getProperty("-1020")))
                    return new Pair(descriptor, type);
            }
        }
        return null;
    }

    /**
     * Adds the actions of the type of object to menu, each handled by a new instance of its
     * handler class: an item is enabled when the handler says so for the object (or, with
     * multiple, for the selection in context "-4007").
     */
    public static void addObjectActions(Hashtable context, MenuDefinition menu, ActionDispatcher dispatcher,
                                        Object object, boolean multiple)
    {
        Function f = unit.entry(entryOf.Public, "addObjectActions(Hashtable,MenuDefinition,ActionDispatcher,Object,boolean)");
        PropertySet type = getObjectType(object);
        Object actions = (type != null) ? type.getProperty(ACTIONS) : null;
        if (actions instanceof Sequence) {
            for (Enumeration e = ((Sequence) actions).elements(); e.hasMoreElements();) {
                Object definition = e.nextElement();
                if (definition instanceof PBased)
                    addObjectAction(context, menu, dispatcher, object, multiple, (PBased) definition);
            }
        }
        f.exit();
    }

    private static void addObjectAction(Hashtable context, MenuDefinition menu, ActionDispatcher dispatcher,
                                        Object object, boolean multiple, PBased definition)
    {
        Function f = unit.entry(entryOf.Private, "addObjectAction(...)");
        try {
            Integer id = (Integer) definition.getProperty("-1020");
            String handlerClass = (String) definition.getProperty("-2015");
            ActionHandlerAdapter handler = (ActionHandlerAdapter) Class.forName(handlerClass).getDeclaredConstructor().newInstance();
            Object[] args = (Object[]) definition.getProperty("-1023");
            Object selection = multiple ? context.get("-4007") : object;
            ObjectAction runner = new ObjectAction(handler, context, selection, args);
            ResourceGroup group = new ResourceGroup(null, BundleManager.getString((String) definition.getProperty("-1022")));
            Object imageKey = definition.getProperty("-3000");
            if (imageKey instanceof String && BundleManager.getImage((String) imageKey) != null)
                group.setIcon(new javax.swing.ImageIcon(BundleManager.getImage((String) imageKey)));
            ActionAdapter action = new ActionAdapter(runner, id.intValue(), group);
            action.setEnabled(runner.isEnabled());
            dispatcher.addAction(action);
            menu.addAction(id.intValue());
        } catch (Exception ex) {
            if (f.isTracing(classOf.Error)) {
                f.print("EXCEPTION: object action not added: " + definition);
                f.print(ex, false);
            }
        }
        f.exit();
    }

    /** Reads the types from the server once; without an answer only registered types are known. */
    private static synchronized void load()
    {
        if (loaded)
            return;
        loaded = true;
        Function f = unit.entry(entryOf.Private, "load()");
        try {
            PBasedRequest request = RequestFactory.makeRequest("OBJECTTYPE", 0, "", "");
            request.execute();
            Object result = request.getResult();
            if (result instanceof Sequence)
                for (Enumeration e = ((Sequence) result).elements(); e.hasMoreElements();) {
                    Object type = e.nextElement();
                    if (type instanceof PropertySet && ((PropertySet) type).getProperty("-1020") != null
                            && !types.containsKey(((PropertySet) type).getProperty("-1020")))
                        addObjectType((PropertySet) type);
                }
        } catch (Exception e) {
            if (f.isTracing(classOf.Error)) {
                f.print("object types not read from the server");
                f.print(e, false);
            }
        }
        f.exit();
    }

    /** Runs the handler of one popup item. */
    private static class ObjectAction implements ActionAdapterListener
    {
        private final ActionHandlerAdapter handler;
        private final Hashtable context;
        private final Object selection;
        private final Object[] args;

        ObjectAction(ActionHandlerAdapter handler, Hashtable context, Object selection, Object[] args)
        {
            this.handler = handler;
            this.context = context;
            this.selection = selection;
            this.args = (args != null) ? args : new Object[0];
        }

        boolean isEnabled()
        {
            if (selection instanceof Object[])
                return handler.isEnabled(context, (Object[]) selection, args, 0);
            return handler.isEnabled(context, selection, args);
        }

        public void actionPerformed(ActionAdapterEvent event)
        {
            if (selection instanceof Object[])
                handler.execute(context, (Object[]) selection, args, 0);
            else
                handler.execute(context, new Object[] {selection}, args, 0);
        }
    }

    /**
     * Passes the properties (attribute descriptors) that may be changed: execute(descriptor, any)
     * is false only for a descriptor whose "-1036" is Boolean.FALSE.
     */
    public static class PropertyIsMutablePredicate implements BinaryPredicate
    {
        private static final long serialVersionUID = 1L;

        public PropertyIsMutablePredicate()
        {
        }

        public boolean execute(Object first, Object second)
        {
            return !(first instanceof PBased) || !Boolean.FALSE.equals(((PBased) first).getProperty("-1036"));
        }
    }
}

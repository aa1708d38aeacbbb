package candle.fw.pres;

import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.classOf;
import candle.kjr.trace.entryOf;

import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Vector;

/**
 * The registered view types, by id, in registration order.
 */
public class AdapterTypeTable
{
    static Unit unit = new Unit("AdapterTypeTable", "candle.fw.pres", "1.0");

    private static final LinkedHashMap types = new LinkedHashMap();

    /** Registers a type under its id; a later type with the same id replaces it. */
    public static void addAdapterType(AdapterType type)
    {
        Function f = unit.entry(entryOf.Public, "addAdapterType(AdapterType)");
        if (type != null && type.getId() != null) {
            synchronized (types) {
                types.put(type.getId(), type);
            }
            if (f.isTracing(classOf.Detail))
                f.print("registered " + type.getId() + " = " + type.getAdapterClassName());
        }
        f.exit();
    }

    /** The type whose adapter class is className, or null. */
    public static AdapterType findAdapterTypeForClass(String className)
    {
        synchronized (types) {
            for (java.util.Iterator i = types.values().iterator(); i.hasNext();) {
                AdapterType type = (AdapterType) i.next();
                if (className != null && className.equals(type.getAdapterClassName()))
                    return type;
            }
        }
        return null;
    }

    public static Enumeration elements()
    {
        synchronized (types) {
            return new Vector(types.values()).elements();
        }
    }
}

package candle.fw.model;

import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.classOf;
import candle.kjr.trace.entryOf;

import java.util.Hashtable;

/**
 * Reads and writes managed system lists on the server with MSL requests: op 0 object type "MSL"
 * reads the list named by the object id ("-1043" its members, each "-1020" name and "-1032"
 * affinity; "-1032" and "-16605" of the list); op 0 with a selector as object type and an
 * affinity as object id reads what belongs to that affinity ("NODELIST": the lists, "-16601":
 * the managed systems as "-1043"); op 1 saves a list, op 2 removes it. While caching is allowed,
 * lists read by name are kept until the cache is cleared.
 */
public class ManagedSystemListHelper
{
	static Unit unit = new Unit("ManagedSystemListHelper", "candle.fw.model", "1.0");

	private static boolean caching = false;
	private static final Hashtable cache = new Hashtable();

	public static synchronized void AllowMSLcaching(boolean allow)
	{
		caching = allow;
	}

	public static synchronized void ClearMSLcache()
	{
		cache.clear();
	}

	/** The list named name, or null when there is no such list or it cannot be read. */
	public static PBased GetManagedSystemList(String name)
	{
		Function f = unit.entry(entryOf.Public, "GetManagedSystemList(String)");
		PBased list = (PBased)cache.get(name);
		if (list == null)
		{
			list = (PBased)read("MSL", name);
			synchronized (ManagedSystemListHelper.class)
			{
				if (list != null && caching)
					cache.put(name, list);
			}
		}
		return (PBased)f.exitFunction(list);
	}

	/**
	 * What selector names for affinity: "NODELIST" the lists, "-16601" the managed systems; null
	 * when it cannot be read. Never cached, so fresh changes nothing.
	 */
	public static PBased GetManagedSystemLists(String selector, String affinity, boolean fresh)
	{
		Function f = unit.entry(entryOf.Public, "GetManagedSystemLists(String,String,boolean)");
		return (PBased)f.exitFunction(read(selector, affinity));
	}

	/** Saves the list name with "-1043" members, "-1032" affinity and "-16605" type from set. */
	public static void PutManagedSystemList(String name, PropertySet set)
	{
		Function f = unit.entry(entryOf.Public, "PutManagedSystemList(String,PropertySet)");
		cache.remove(name);
		if (!send(1, name, set))
			throw new IllegalStateException("Managed system list " + name + " was not saved");
		f.exit();
	}

	/** False when the list could not be removed. */
	public static boolean RemoveManagedSystemList(String name)
	{
		Function f = unit.entry(entryOf.Public, "RemoveManagedSystemList(String)");
		cache.remove(name);
		return f.exitFunction(send(2, name, null));
	}

	private static Object read(String objectType, String id)
	{
		Function f = unit.entry(entryOf.Private, "read(String,String)");
		Object result = null;
		try
		{
			PBasedRequest request = RequestFactory.makeRequest("MSL", 0, objectType, id);
			request.execute();
			result = request.getResult();
		}
		catch (Exception e)
		{
			if (f.isTracing(classOf.Error))
				f.print("MSL " + objectType + " " + id + ": " + e);
		}
		return f.exitFunction(result instanceof PBased ? result : null);
	}

	/** False when the request failed, which is traced. */
	private static boolean send(int op, String name, PropertySet set)
	{
		Function f = unit.entry(entryOf.Private, "send(int,String,PropertySet)");
		try
		{
			PBasedRequest request = RequestFactory.makeRequest("MSL", op, "MSL", name);
			if (set != null)
				request.setObject(set);
			request.execute();
		}
		catch (Exception e)
		{
			if (f.isTracing(classOf.Error))
				f.print("MSL op " + op + " " + name + ": " + e);
			return f.exitFunction(false);
		}
		return f.exitFunction(true);
	}
}

package candle.fw.model;

import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.entryOf;
import candle.kjr.util.Typed;

import java.util.Enumeration;

/**
 * A workspace link. Properties: "-1020" id (made unique at creation), "-1022" name, "-1023"
 * description, SYMBOL_ASSIGNS (PropertySet: symbol -> expression), SOURCE_CONTEXT (PBasedList
 * of PropertySets: the source workspace's contexts when the link was made, each with "-1021A"
 * type and "-1022" name), PROPERTY_ASSIGNS (PBasedList of Pair(property id, expression)).
 * The source is the id of the source workspace, the target a PBasedArray ("-5001" navigator,
 * "-10105" target workspace definition, "-2063", SELECTION_MODE, FILTER_ASSIGNS, then one
 * PropertySet per path element); a new link has none.
 */
public class Link extends PropertySet implements Typed
{
	private static final long serialVersionUID = 1L;

	static Unit unit = new Unit("Link", "candle.fw.model", "1.0");

	public static final String SYMBOL_ASSIGNS = "SYMBOL_ASSIGNS";
	public static final String SOURCE_CONTEXT = "SOURCE_CONTEXT";
	public static final String PROPERTY_ASSIGNS = "PROPERTY_ASSIGNS";
	public static final String FILTER_ASSIGNS = "FILTER_ASSIGNS";

	/** Object type of links. */
	public static final String TYPE = "kfw.Link";

	/** Symbols every link defines, with their default expressions. */
	static final String[] REQUIRED_SYMBOLS = { "contextIsAvailable", "linkIsEnabled" };

	private static long lastId = 0;

	private String sourceId;
	private PBasedArray targetId;

	public Link()
	{
		super();
		putProperty("-1020", newId());
		putProperty("-1021", Link.class.getName());
		putProperty("-1021A", TYPE);
	}

	private static synchronized String newId()
	{
		long id = System.currentTimeMillis();
		if (id <= lastId)
			id = lastId + 1;
		lastId = id;
		return "LINK_" + Long.toHexString(id);
	}

	public String getType()
	{
		return TYPE;
	}

	public String getSourceId()
	{
		return sourceId;
	}

	public void setSourceId(String sourceId)
	{
		this.sourceId = sourceId;
	}

	public PBasedArray getTargetId()
	{
		return targetId;
	}

	public void setTargetId(PBasedArray targetId)
	{
		this.targetId = targetId;
	}

	/**
	 * Saves the contexts of the pool as SOURCE_CONTEXT and makes sure SYMBOL_ASSIGNS holds the
	 * required symbols.
	 */
	public void saveSourceContext(PropertyContextPool pool)
	{
		Function f = unit.entry(entryOf.Public, "saveSourceContext(PropertyContextPool)");
		PBasedList contexts = new PBasedList();
		if (pool != null) {
			for (Enumeration names = pool.childContextNames(); names.hasMoreElements();) {
				String name = (String) names.nextElement();
				Object context = pool.getChildContext(name);
				if (context instanceof PBased)
					contexts.add(savedCopy(name, (PBased) context));
			}
		}
		putProperty(SOURCE_CONTEXT, contexts);

		PropertySet symbols = (getProperty(SYMBOL_ASSIGNS) instanceof PropertySet)
				? (PropertySet) getProperty(SYMBOL_ASSIGNS) : new PropertySet();
		for (int i = 0; i < REQUIRED_SYMBOLS.length; i++)
			if (!symbols.containsProperty(REQUIRED_SYMBOLS[i]))
				symbols.putProperty(REQUIRED_SYMBOLS[i], "true");
		putProperty(SYMBOL_ASSIGNS, symbols);
		f.exit();
	}

	/** The plain values (text, numbers, booleans) of a context, with its type and name. */
	private static PropertySet savedCopy(String name, PBased context)
	{
		PropertySet copy = new PropertySet();
		for (Enumeration e = context.propertyNames(); e.hasMoreElements();) {
			String key = (String) e.nextElement();
			Object value = context.getProperty(key);
			if (value instanceof String || value instanceof Integer || value instanceof Long
					|| value instanceof Boolean || value instanceof Character
					|| value instanceof Float || value instanceof Double)
				copy.putProperty(key, value);
		}
		if (!copy.containsProperty("-1021A")) {
			String type = (context instanceof Typed) ? ((Typed) context).getType() : null;
			if (type == null && context.getProperty("-1021") instanceof String)
				type = (String) context.getProperty("-1021");
			copy.putProperty("-1021A", (type != null) ? type : name);
		}
		if (!copy.containsProperty("-1022"))
			copy.putProperty("-1022", name);
		return copy;
	}

	/** Makes this link's symbols and source context ("PBASED...") resolvable in the pool. */
	public void pushLinkContext(PropertyContextPool pool, boolean savedContext)
	{
		if (pool != null)
			pool.pushLinkContext(this, savedContext);
	}

	public void popLinkContext(PropertyContextPool pool)
	{
		if (pool != null)
			pool.popLinkContext(this);
	}

	/**
	 * The value of the link's "contextIsAvailable" symbol in the pool (true when the link does
	 * not define it); false when it cannot be evaluated.
	 */
	public boolean contextIsAvailable(PropertyContextPool pool)
	{
		Function f = unit.entry(entryOf.Public, "contextIsAvailable(PropertyContextPool)");
		Object symbols = getProperty(SYMBOL_ASSIGNS);
		if (!(symbols instanceof PBased) || !((PBased) symbols).containsProperty("contextIsAvailable"))
			return f.exitFunction(true);
		Object definition = ((PBased) symbols).getProperty("contextIsAvailable");
		Object value;
		try {
			value = (definition instanceof String && pool != null)
					? pool.evaluate((String) definition) : definition;
		} catch (RuntimeException e) {
			return f.exitFunction(false);
		}
		boolean available;
		if (value instanceof Boolean)
			available = ((Boolean) value).booleanValue();
		else if (value instanceof Number)
			available = ((Number) value).doubleValue() != 0;
		else
			available = value != null && "true".equalsIgnoreCase(value.toString().trim());
		return f.exitFunction(available);
	}

	/** Copy independent of this link, target included. */
	public PropertySet cloneDeep()
	{
		Link copy = (Link) super.cloneDeep();
		copy.targetId = (targetId == null) ? null : (PBasedArray) targetId.cloneDeep();
		return copy;
	}
}

package candle.fw.model;

import candle.fw.Accessor;
import candle.fw.util.EvaluatorSymbolAdapter;
import candle.fw.util.VParseEvaluator;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.entryOf;

import com.objectspace.jgl.Sequence;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * The symbols of a workspace: named child contexts (the current object of each view, e.g.
 * "kfw.CurrentObject", and "" for the picked point) and, while a link is followed or tested, the
 * link's context (pushLinkContext). evaluate runs an expression through VParseEvaluator with
 * its "$symbol$" references resolved against them.
 */
public class PropertyContextPool
{
	static Unit unit = new Unit("PropertyContextPool", "candle.fw.model", "1.0");

	private static final int MAX_DEPTH = 16;

	/** A pushed link context. */
	private static final class LinkLevel
	{
		final Link link;
		final boolean savedContext;

		LinkLevel(Link link, boolean savedContext)
		{
			this.link = link;
			this.savedContext = savedContext;
		}
	}

	/** The symbols of one evaluation, depth deep in symbol definitions. */
	private final class Symbols implements EvaluatorSymbolAdapter
	{
		final int depth;

		Symbols(int depth)
		{
			this.depth = depth;
		}

		public Object getSymbolValue(String symbol)
		{
			return resolve(symbol, depth);
		}
	}

	/** accessor prefix ("PBASED") -> Accessor of the pushed link's paths */
	private static final HashMap accessors = new HashMap();

	/** name -> context object, most recent last */
	private final LinkedHashMap childContexts = new LinkedHashMap();
	private final ArrayList linkLevels = new ArrayList();

	public PropertyContextPool()
	{
	}

	/** Adds (or replaces) a named context; a null context removes the name. */
	public synchronized void addChildContext(String name, Object context)
	{
		if (name == null)
			name = "";
		childContexts.remove(name);
		if (context != null)
			childContexts.put(name, context);
	}

	public synchronized Object getChildContext(String name)
	{
		return childContexts.get(name == null ? "" : name);
	}

	/** Names of the child contexts, oldest first. */
	public synchronized Enumeration childContextNames()
	{
		return java.util.Collections.enumeration(new ArrayList(childContexts.keySet()));
	}

	/**
	 * Symbol paths starting with prefix ("PBASED.SOURCE_CONTEXT.0.host", also after a type as in
	 * "kfw.Link:PBASED.host") are read by accessor on the innermost pushed link.
	 */
	public static void registerAccessor(String prefix, Accessor accessor)
	{
		synchronized (accessors) {
			accessors.put(prefix, accessor);
		}
	}

	synchronized void pushLinkContext(Link link, boolean savedContext)
	{
		linkLevels.add(new LinkLevel(link, savedContext));
	}

	synchronized void popLinkContext(Link link)
	{
		for (int i = linkLevels.size() - 1; i >= 0; i--)
			if (((LinkLevel) linkLevels.get(i)).link == link) {
				linkLevels.remove(i);
				return;
			}
	}

	/**
	 * The value of an expression (VParseEvaluator's language): null for null, "" for blank text.
	 * Symbols are link symbols (SYMBOL_ASSIGNS of the pushed links, themselves expressions),
	 * paths read by a registered accessor ("PBASED.SOURCE_CONTEXT.0.NODE"), paths starting with
	 * a context name ("kfw.CurrentObject.NODE") or property names found in the child contexts.
	 * An error, e.g. an unknown symbol, throws ParserErrorException with its message.
	 */
	public Object evaluate(String expression)
	{
		Function f = unit.entry(entryOf.Public, "evaluate(String)");
		return f.exitFunction(evaluate(expression, 0));
	}

	private Object evaluate(String expression, int depth)
	{
		if (expression == null)
			return null;
		if (depth > MAX_DEPTH)
			throw new IllegalArgumentException("Symbol definitions are circular: " + expression);
		if (expression.trim().length() == 0)
			return "";
		VParseEvaluator evaluator = new VParseEvaluator(new Symbols(depth), null);
		evaluator.parse(expression);
		return evaluator.getResult();
	}

	private Object resolve(String symbol, int depth)
	{
		Object[] levels;
		LinkedHashMap contexts;
		synchronized (this) {
			levels = linkLevels.toArray();
			contexts = new LinkedHashMap(childContexts);
		}
		// link symbols, innermost link first
		for (int i = levels.length - 1; i >= 0; i--) {
			Object symbols = ((LinkLevel) levels[i]).link.getProperty(Link.SYMBOL_ASSIGNS);
			if (symbols instanceof PBased && ((PBased) symbols).containsProperty(symbol)) {
				Object definition = ((PBased) symbols).getProperty(symbol);
				return (definition instanceof String) ? evaluate((String) definition, depth + 1) : definition;
			}
		}
		// paths of an accessor on the innermost link, after the type if any ("kfw.Link:PBASED.host")
		String path = symbol.substring(symbol.indexOf(':') + 1);
		Accessor accessor;
		synchronized (accessors) {
			accessor = (Accessor) accessors.get(path.substring(0, Math.max(path.indexOf('.'), 0)));
		}
		if (accessor != null && levels.length > 0)
			return accessor.getValue(null, symbol, ((LinkLevel) levels[levels.length - 1]).link);
		// paths starting with a context name (the longest name that matches)
		String[] parts = split(symbol);
		for (int n = parts.length; n >= 1; n--) {
			String head = join(parts, 0, n);
			if (head.length() > 0 && contexts.containsKey(head))
				return walk(contexts.get(head), parts, n);
		}
		// a property of a child context, most recent first
		Object[] values = contexts.values().toArray();
		for (int i = values.length - 1; i >= 0; i--)
			if (values[i] instanceof PBased && ((PBased) values[i]).containsProperty(symbol))
				return ((PBased) values[i]).getProperty(symbol);
		// a property of the source context saved with a pushed link
		for (int i = levels.length - 1; i >= 0; i--) {
			LinkLevel level = (LinkLevel) levels[i];
			Object saved = level.savedContext ? level.link.getProperty(Link.SOURCE_CONTEXT) : null;
			if (saved instanceof Sequence)
				for (Enumeration e = ((Sequence) saved).elements(); e.hasMoreElements();) {
					Object context = e.nextElement();
					if (context instanceof PBased && ((PBased) context).containsProperty(symbol))
						return ((PBased) context).getProperty(symbol);
				}
		}
		throw new IllegalArgumentException("Unknown symbol: $" + symbol + "$");
	}

	/** Follows parts[from..] through properties and sequence indexes; null when a step is missing. */
	private static Object walk(Object value, String[] parts, int from)
	{
		for (int i = from; i < parts.length && value != null; i++) {
			String part = parts[i];
			if (value instanceof PBased && ((PBased) value).containsProperty(part)) {
				value = ((PBased) value).getProperty(part);
			} else if (value instanceof Sequence && isIndex(part)) {
				int index = Integer.parseInt(part);
				Sequence s = (Sequence) value;
				value = (index < s.size()) ? s.at(index) : null;
			} else if (value instanceof PBased) {
				// the rest may be one property name holding dots
				value = ((PBased) value).getProperty(join(parts, i, parts.length));
				break;
			} else {
				value = null;
			}
		}
		return value;
	}

	private static boolean isIndex(String s)
	{
		if (s.length() == 0 || s.length() > 9)
			return false;
		for (int i = 0; i < s.length(); i++)
			if (!Character.isDigit(s.charAt(i)))
				return false;
		return true;
	}

	private static String[] split(String symbol)
	{
		ArrayList parts = new ArrayList();
		int start = 0;
		for (int i = 0; i <= symbol.length(); i++)
			if (i == symbol.length() || symbol.charAt(i) == '.') {
				parts.add(symbol.substring(start, i));
				start = i + 1;
			}
		return (String[]) parts.toArray(new String[parts.size()]);
	}

	private static String join(String[] parts, int from, int to)
	{
		StringBuffer b = new StringBuffer();
		for (int i = from; i < to; i++) {
			if (i > from)
				b.append('.');
			b.append(parts[i]);
		}
		return b.toString();
	}
}

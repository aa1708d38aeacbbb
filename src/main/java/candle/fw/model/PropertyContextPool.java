package candle.fw.model;

import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.entryOf;

import com.objectspace.jgl.Sequence;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashMap;

/**
 * The symbols of a workspace: named child contexts (the current object of each view, e.g.
 * "kfw.CurrentObject", and "" for the picked point) and, while a link is followed or tested, the
 * link's context (pushLinkContext). evaluate resolves "$symbol$" references against them.
 */
public class PropertyContextPool
{
	static Unit unit = new Unit("PropertyContextPool", "candle.fw.model", "1.0");

	/** Prefix naming the link being followed in symbol paths ("PBASED.SOURCE_CONTEXT.0.NODE"). */
	public static final String LINK_PREFIX = "PBASED";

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
	 * The value of an expression: null for null; 'text' or "text" the text; true/false a
	 * Boolean; a number a Long or Double; "$symbol$" (or a bare symbol) the value of the symbol;
	 * other text with embedded $symbol$ references the text with each replaced by its value.
	 * Symbols are link symbols (SYMBOL_ASSIGNS of the pushed links), paths starting with a
	 * context name ("kfw.CurrentObject.NODE", "PBASED.SOURCE_CONTEXT.0.NODE") or property names
	 * found in the child contexts. An unknown symbol throws IllegalArgumentException.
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
		String s = expression.trim();
		int length = s.length();
		if (length == 0)
			return "";
		if (length >= 2 && (s.charAt(0) == '\'' || s.charAt(0) == '"') && s.charAt(length - 1) == s.charAt(0))
			return s.substring(1, length - 1);
		if (s.equalsIgnoreCase("true") || s.equalsIgnoreCase("false"))
			return Boolean.valueOf(s);
		Number number = number(s);
		if (number != null)
			return number;
		if (length >= 2 && s.charAt(0) == '$' && s.indexOf('$', 1) == length - 1)
			return resolve(s.substring(1, length - 1), depth);
		if (s.indexOf('$') < 0)
			return resolve(s, depth);
		StringBuffer text = new StringBuffer();
		int pos = 0;
		while (pos < length) {
			int start = s.indexOf('$', pos);
			if (start < 0) {
				text.append(s.substring(pos));
				break;
			}
			int end = s.indexOf('$', start + 1);
			if (end < 0)
				throw new IllegalArgumentException("Unclosed symbol in expression: " + expression);
			text.append(s.substring(pos, start));
			Object value = resolve(s.substring(start + 1, end), depth);
			text.append(value == null ? "" : value.toString());
			pos = end + 1;
		}
		return text.toString();
	}

	private static Number number(String s)
	{
		char c = s.charAt(0);
		if (!(Character.isDigit(c) || ((c == '-' || c == '+' || c == '.') && s.length() > 1)))
			return null;
		try {
			return Long.valueOf(s);
		} catch (NumberFormatException e) {
			try {
				return Double.valueOf(s);
			} catch (NumberFormatException e2) {
				return null;
			}
		}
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
		// paths starting with a context name (the longest name that matches)
		String[] parts = split(symbol);
		for (int n = parts.length; n >= 1; n--) {
			String head = join(parts, 0, n);
			Object root = null;
			if (head.equals(LINK_PREFIX) && levels.length > 0)
				root = ((LinkLevel) levels[levels.length - 1]).link;
			else if (head.length() > 0 && contexts.containsKey(head))
				root = contexts.get(head);
			if (root != null)
				return walk(root, parts, n);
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

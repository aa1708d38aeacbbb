package candle.fw.util;

import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.entryOf;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.StringTokenizer;

/**
 * The parser table of the evaluator: the operator precedence levels read from the serialized
 * candle/fw/VPEvaluator.llr (see that file for its form). Levels count from 1, lowest first; 0
 * means the token is no operator of that kind.
 */
class CSSYaccTable
{
	static Unit unit = new Unit("CSSYaccTable", "candle.fw.util", "1.0");

	static final int LEFT = 0;
	static final int RIGHT = 1;
	static final int NONASSOC = 2;

	private final HashMap binaryLevels = new HashMap();
	private final HashMap associativity = new HashMap();
	private final HashMap unaryLevels = new HashMap();

	private CSSYaccTable()
	{
	}

	/**
	 * The table held by the bytes of the file; null for no bytes. A line naming an unknown
	 * directive or operator throws IllegalArgumentException.
	 */
	static CSSYaccTable make(byte[] table)
	{
		Function f = unit.entry(entryOf.Public, "make(byte[])");
		if (table == null)
			return (CSSYaccTable) f.exitFunction(null);
		HashMap codes = new HashMap();
		for (int code = -2; code <= VPLexClass.m_lexSTRINGEND; code++)
			codes.put(VPLexClass.tokenToString(code), Integer.valueOf(code));
		CSSYaccTable result = new CSSYaccTable();
		int level = 0;
		StringTokenizer lines = new StringTokenizer(new String(table, StandardCharsets.UTF_8), "\r\n");
		while (lines.hasMoreTokens()) {
			StringTokenizer words = new StringTokenizer(lines.nextToken());
			if (!words.hasMoreTokens())
				continue;
			String directive = words.nextToken();
			if (directive.startsWith("#"))
				continue;
			level++;
			int assoc = directive.equals("%left") ? LEFT : directive.equals("%right") ? RIGHT
					: directive.equals("%nonassoc") ? NONASSOC : directive.equals("%unary") ? -1 : -2;
			if (assoc == -2)
				throw new IllegalArgumentException("Unknown directive in the parser table: " + directive);
			while (words.hasMoreTokens()) {
				String name = words.nextToken();
				Integer code = (Integer) codes.get(name);
				if (code == null)
					throw new IllegalArgumentException("Unknown operator in the parser table: " + name);
				if (assoc < 0) {
					result.unaryLevels.put(code, Integer.valueOf(level));
				} else {
					result.binaryLevels.put(code, Integer.valueOf(level));
					result.associativity.put(code, Integer.valueOf(assoc));
				}
			}
		}
		return (CSSYaccTable) f.exitFunction(result);
	}

	int binaryLevel(int token)
	{
		Integer level = (Integer) binaryLevels.get(Integer.valueOf(token));
		return level == null ? 0 : level.intValue();
	}

	int associativity(int token)
	{
		Integer assoc = (Integer) associativity.get(Integer.valueOf(token));
		return assoc == null ? LEFT : assoc.intValue();
	}

	int unaryLevel(int token)
	{
		Integer level = (Integer) unaryLevels.get(Integer.valueOf(token));
		return level == null ? 0 : level.intValue();
	}
}

/*
 * Turns the lexer's tokens into a tree of Node objects by precedence climbing, then walks that
 * tree to a value. parse drives it: advance and peek hold the current token and one token of
 * lookahead, expression, prefix and primary build the tree, and eval computes it, calling out to
 * the symbol adapter and the functor accessor. Failures in either phase are thrown as a
 * ParserErrorException made by error, or converted into one, and caught in parse. The fields end,
 * endLine and level exist so that exception can say where it happened.
 */
package candle.fw.util;

import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.entryOf;

import com.sandstone.vparse.SSLexLexeme;

import java.util.ArrayList;
import java.util.regex.Pattern;

/**
 * Parses one expression from a VPLexClass and evaluates it. Operators bind as the parser table
 * (CSSYaccTable) says; the rest of the language is:
 * <pre>
 * statement := expr ";"
 * expr      := prefix-op expr | expr binary-op expr | expr ? expr : expr
 *            | expr [NOT] LIKE expr | expr [NOT] IN ( expr, ... ) | primary
 * primary   := number | hex | string | TRUE | FALSE | NULL | $symbol$ | name | name ( expr, ... )
 *            | ( expr ) | IF expr THEN expr [ELSE expr] | EXISTS [(] $symbol$ | name [)]
 * </pre>
 * Values: Long, Double, String, Boolean or null. + joins text, unless a number meets text that
 * reads as one; arithmetic and ordering read text as numbers when the other side is a number; = and == both
 * compare; LIKE matches with % (any text) and _ (one character). Symbols come from the symbol
 * adapter, functions from the functor accessor. A failure leaves _parserErrorException telling
 * the message and the token where it happened.
 */
class VPYaccClass
{
	static Unit unit = new Unit("VPYaccClass", "candle.fw.util", "1.0");

	/**
	 * Set only by parse: cleared at its start and left holding the failure of that run.
	 */
	public ParserErrorException _parserErrorException;
	/**
	 * The result of the last parse; it stays null after a failure or a syntax check.
	 */
	public Object m_value;

	/**
	 * May be null; parse then fails before reading any token.
	 */
	private final CSSYaccTable table;
	private final VPLexClass lex;
	private EvaluatorSymbolAdapter symbols;
	private FunctorAccessor functors;
	private boolean syntaxCheck;
	/**
	 * Defaults to true, so parse reports failures unless told otherwise.
	 */
	private boolean abortOnPE = true;

	/**
	 * The lexeme being looked at; null once the lexer gives no more, which is how the end of input
	 * is seen.
	 */
	private SSLexLexeme token;
	/**
	 * A lexeme already read by peek; advance takes it before asking the lexer again, so lookahead
	 * loses nothing.
	 */
	private SSLexLexeme pending;
	/**
	 * Offset just past the last consumed token, and below it that token's line; error uses them
	 * when a failure is at the end, where token is null.
	 */
	private int end;
	private int endLine = 1;
	/**
	 * Minimum binding level of the expression call in progress, copied into the exception as its
	 * parser state.
	 */
	private int level;

	/** A parsed piece: kind is the token code of its operator or form, 0 for a constant. */
	private static final class Node
	{
		/**
		 * Constant (0), symbol read (m_lexDOLLARID), EXISTS, function call (m_lexOparen),
		 * conditional (m_lexIF, also built for ?:) or the operator's own token code.
		 */
		final int kind;
		final SSLexLexeme at;
		/**
		 * The constant itself, or the symbol or function name for those kinds.
		 */
		final Object value;
		/**
		 * Operands in order; for a conditional {condition, then, else} with else possibly null,
		 * for IN the tested value followed by the list items.
		 */
		final Node[] args;
		/**
		 * Set for NOT LIKE and NOT IN; it flips their result.
		 */
		final boolean negate;

		Node(int kind, SSLexLexeme at, Object value, Node[] args, boolean negate)
		{
			this.kind = kind;
			this.at = at;
			this.value = value;
			this.args = args;
			this.negate = negate;
		}
	}

	VPYaccClass(CSSYaccTable table, VPLexClass lex)
	{
		this.table = table;
		this.lex = lex;
	}

	void setSymbolAdapter(EvaluatorSymbolAdapter symbols)
	{
		this.symbols = symbols;
	}

	void setFunctorAccessor(FunctorAccessor functors)
	{
		this.functors = functors;
	}

	/** true: parse only, resolving no symbol and calling no function. */
	void setSyntaxCheck(boolean syntaxCheck)
	{
		this.syntaxCheck = syntaxCheck;
	}

	boolean isAbortOnPE()
	{
		return abortOnPE;
	}

	/** false: a failure leaves the value null and parse reports success. */
	void setAbortOnPE(boolean abortOnPE)
	{
		this.abortOnPE = abortOnPE;
	}

	/** Parses and (unless checking syntax) evaluates; true when it failed and aborts on errors. */
	boolean parse()
	{
		Function f = unit.entry(entryOf.Public, "parse()");
		// Both results are reset first, so a failed run never leaves the previous value behind.
		m_value = null;
		_parserErrorException = null;
		try {
			if (table == null)
				throw error(null, "The parser table of the expression evaluator is not available");
			// Loads the first token; expression(1) then accepts operators of every level, since
			// levels start at 1.
			advance();
			Node expression = expression(1);
			// The lexer's end marker must follow the expression, and any token after it is an
			// error.
			expect(VPLexClass.m_lexEnd);
			if (token != null)
				throw unexpected();
			if (!syntaxCheck)
				m_value = eval(expression);
		} catch (ParserErrorException e) {
			_parserErrorException = e;
		} catch (RuntimeException e) {
			// Any other runtime failure is reported at the current token; during evaluation that
			// token is always null, so the position given is the end of the expression.
			_parserErrorException = error(token, e.toString());
		}
		// With abortOnPE false a failure still sits in _parserErrorException while the call
		// returns false.
		return f.exitFunction(_parserErrorException != null && abortOnPE);
	}

	//------------------------------------------------------------------ parsing

	private void advance()
	{
		// Records where the consumed token ended: one at offset 4 with length 3 gives end 7.
		if (token != null) {
			end = token.offset() + token.length();
			endLine = token.line();
		}
		token = (pending != null) ? pending : lex.next();
		pending = null;
	}

	private SSLexLexeme peek()
	{
		// Reads ahead only once; repeated calls return the same lexeme until advance consumes it.
		if (pending == null)
			pending = lex.next();
		return pending;
	}

	private boolean is(int code)
	{
		return token != null && token.token() == code;
	}

	private SSLexLexeme expect(int code)
	{
		// An ERROR lexeme gets the unexpected-character message rather than a complaint about the
		// expected token.
		if (token != null && token.token() == VPLexClass.ERROR)
			throw unexpected();
		if (!is(code))
			throw error(token, "\"" + VPLexClass.tokenToString(code) + "\" expected "
					+ (token == null ? "at the end" : "instead of \"" + text(token) + "\""));
		SSLexLexeme at = token;
		advance();
		return at;
	}

	private ParserErrorException unexpected()
	{
		if (token == null)
			return error(null, "Unexpected end of the expression");
		if (token.token() == VPLexClass.ERROR)
			return error(token, "Unexpected character \"" + text(token) + "\"");
		return error(token, "\"" + text(token) + "\" not expected");
	}

	/** An expression whose operators bind at least as tightly as min. */
	private Node expression(int min)
	{
		// level is restored on return, so an error after a nested call reports the enclosing
		// level.
		int saved = level;
		level = min;
		Node left = prefix();
		while (token != null) {
			SSLexLexeme at = token;
			int op = at.token();
			boolean negate = false;
			// NOT between operands counts only as the start of NOT LIKE or NOT IN; otherwise the
			// loop ends and the NOT is left to the callers, where the end check in parse finally
			// rejects it.
			if (op == VPLexClass.m_lexNOTKEY) {
				SSLexLexeme next = peek();
				if (next == null || (next.token() != VPLexClass.m_lexLIKE && next.token() != VPLexClass.m_lexIN))
					break;
				negate = true;
				op = next.token();
			}
			// A token that is no binary operator ends the expression, as does one binding looser
			// than min, which an outer call then takes. For a %left minus at level 5, a - b - c
			// parses b with min 6, so the second minus stops that call and the tree is (a - b) -
			// c.
			int opLevel = table.binaryLevel(op);
			if (opLevel == 0 || opLevel < min)
				break;
			// Consumes the operator; for NOT LIKE and NOT IN it also consumes the second word, and
			// the node is placed at that word.
			advance();
			if (negate) {
				at = token;
				advance();
			}
			int assoc = table.associativity(op);
			// The middle of ?: is parsed at level 1 because ? and : bracket it, and the last part
			// at the operator's own level, so a ? b : c ? d : e groups as a ? b : (c ? d : e). It
			// becomes the same node as IF.
			if (op == VPLexClass.m_lexQuest) {
				Node then = expression(1);
				expect(VPLexClass.m_lexColon);
				left = new Node(VPLexClass.m_lexIF, at, null, new Node[] {left, then, expression(opLevel)}, false);
			} else if (op == VPLexClass.m_lexIN) {
				ArrayList list = new ArrayList();
				list.add(left);
				expect(VPLexClass.m_lexOparen);
				arguments(list);
				left = new Node(op, at, null, (Node[]) list.toArray(new Node[list.size()]), negate);
			} else {
				// A %right operator lets its right side take the same level again, so a chain of
				// it groups from the right.
				Node right = expression(assoc == CSSYaccTable.RIGHT ? opLevel : opLevel + 1);
				left = new Node(op, at, null, new Node[] {left, right}, negate);
			}
			// For a %nonassoc operator a following operator of the same level is rejected, so a <
			// b < c fails if < is declared that way.
			if (assoc == CSSYaccTable.NONASSOC && token != null && table.binaryLevel(token.token()) == opLevel)
				throw unexpected();
		}
		level = saved;
		return left;
	}

	private Node prefix()
	{
		if (token == null)
			throw unexpected();
		SSLexLexeme at = token;
		// A leading minus is looked up as UMINUS, so the table can give negation a level apart
		// from subtraction.
		int op = (at.token() == VPLexClass.m_lexMinus) ? VPLexClass.m_lexUMINUS : at.token();
		int opLevel = table.unaryLevel(op);
		if (opLevel == 0)
			return primary();
		advance();
		// The operand is parsed at the unary level, so binary operators binding looser are left to
		// the caller: with unary minus above +, -a + b is (-a) + b.
		return new Node(op, at, null, new Node[] {expression(opLevel)}, false);
	}

	private Node primary()
	{
		SSLexLexeme at = token;
		switch (at.token()) {
			case VPLexClass.m_lexDec:
			case VPLexClass.m_lexHex:
				advance();
				return new Node(0, at, number(at), null, false);
			// Quoted text arrives as one STRINGPART followed by STRINGEND; a bare STRINGEND means
			// the quotes held nothing, giving the empty string.
			case VPLexClass.m_lexSTRINGPART:
				advance();
				expect(VPLexClass.m_lexSTRINGEND);
				return new Node(0, at, text(at), null, false);
			case VPLexClass.m_lexSTRINGEND:
				advance();
				return new Node(0, at, "", null, false);
			case VPLexClass.m_lexTRUEFALSE:
				advance();
				return new Node(0, at, Boolean.valueOf(text(at).equalsIgnoreCase("true")), null, false);
			case VPLexClass.m_lexNULL:
				advance();
				return new Node(0, at, null, null, false);
			case VPLexClass.m_lexDOLLARID:
				advance();
				return new Node(VPLexClass.m_lexDOLLARID, at, symbolName(at), null, false);
			case VPLexClass.m_lexIDENTIFIER:
				advance();
				// A name not followed by ( is read as a symbol, just as $name$ is.
				if (!is(VPLexClass.m_lexOparen))
					return new Node(VPLexClass.m_lexDOLLARID, at, symbolName(at), null, false);
				advance();
				ArrayList args = new ArrayList();
				if (is(VPLexClass.m_lexCParen))
					advance();
				else
					arguments(args);
				// Call node: value is the function name, args the argument trees, empty for
				// name().
				return new Node(VPLexClass.m_lexOparen, at, text(at), (Node[]) args.toArray(new Node[args.size()]), false);
			// Parentheses leave no node; they only shape the tree.
			case VPLexClass.m_lexOparen: {
				advance();
				Node inner = expression(1);
				expect(VPLexClass.m_lexCParen);
				return inner;
			}
			case VPLexClass.m_lexIF: {
				advance();
				Node condition = expression(1);
				expect(VPLexClass.m_lexTHEN);
				Node then = expression(1);
				Node otherwise = null;
				// Without ELSE the third slot stays null, and a false condition then yields null.
				if (is(VPLexClass.m_lexELSE)) {
					advance();
					otherwise = expression(1);
				}
				return new Node(VPLexClass.m_lexIF, at, null, new Node[] {condition, then, otherwise}, false);
			}
			// EXISTS takes one symbol, with or without parentheses; no other expression is allowed
			// there.
			case VPLexClass.m_lexEXISTS: {
				advance();
				boolean parenthesized = is(VPLexClass.m_lexOparen);
				if (parenthesized)
					advance();
				if (!is(VPLexClass.m_lexDOLLARID) && !is(VPLexClass.m_lexIDENTIFIER))
					throw error(token, "A symbol is expected after EXISTS");
				SSLexLexeme symbol = token;
				advance();
				if (parenthesized)
					expect(VPLexClass.m_lexCParen);
				return new Node(VPLexClass.m_lexEXISTS, at, symbolName(symbol), null, false);
			}
		}
		// Every other token, ERROR lexemes included, cannot start an operand.
		throw unexpected();
	}

	/** Reads "expr, ... )" into list. */
	private void arguments(ArrayList list)
	{
		list.add(expression(1));
		while (is(VPLexClass.m_lexComma)) {
			advance();
			list.add(expression(1));
		}
		expect(VPLexClass.m_lexCParen);
	}

	private Object number(SSLexLexeme at)
	{
		String text = text(at);
		try {
			// Hex drops its 0x and is read in base 16. Decimal text without '.', e or E becomes a
			// Long and other text a Double, so 10 is Long and 1e3 Double. A value beyond long,
			// such as 9223372036854775808, is reported as out of range.
			if (at.token() == VPLexClass.m_lexHex)
				return Long.valueOf(Long.parseLong(text.substring(2), 16));
			if (text.indexOf('.') < 0 && text.indexOf('e') < 0 && text.indexOf('E') < 0)
				return Long.valueOf(text);
			return Double.valueOf(text);
		} catch (NumberFormatException e) {
			throw error(at, "Number out of range: " + text);
		}
	}

	private static String symbolName(SSLexLexeme at)
	{
		String text = text(at);
		// $cpu$ gives cpu; a plain name is kept whole.
		return (at.token() == VPLexClass.m_lexDOLLARID) ? text.substring(1, text.length() - 1) : text;
	}

	private static String text(SSLexLexeme at)
	{
		return new String(at.lexeme(), 0, at.length());
	}

	/** The exception for a failure at a token (null: at the end of the expression). */
	private ParserErrorException error(SSLexLexeme at, String message)
	{
		// At the end of input (at null) the position is where the last consumed token ended, and
		// lexType is -1.
		ParserErrorException e = new ParserErrorException(message + " (line " + (at == null ? endLine : at.line())
				+ ", offset " + (at == null ? end : at.offset()) + ")");
		e.parserState = level;
		e.line = (at == null) ? endLine : at.line();
		e.offset = (at == null) ? end : at.offset();
		e.lexType = (at == null) ? -1 : at.token();
		e.tokenLength = (at == null) ? 0 : at.length();
		e.tokenType = VPLexClass.tokenToString(e.lexType);
		e.tokenValue = (at == null) ? "" : text(at);
		return e;
	}

	//------------------------------------------------------------------ evaluation

	private Object eval(Node n)
	{
		Node[] a = n.args;
		switch (n.kind) {
			case 0:
				return n.value;
			case VPLexClass.m_lexDOLLARID:
				// Without an adapter every symbol is unknown; an adapter's exception is reported
				// at the symbol, while a null it returns is an ordinary null value.
				if (symbols == null)
					throw error(n.at, "Unknown symbol: " + n.value);
				try {
					return symbols.getSymbolValue((String) n.value);
				} catch (RuntimeException e) {
					throw error(n.at, String.valueOf(e.getMessage()));
				}
			case VPLexClass.m_lexEXISTS:
				// EXISTS never fails: a missing adapter, a null value or an exception from the
				// adapter all give false.
				try {
					return Boolean.valueOf(symbols != null && symbols.getSymbolValue((String) n.value) != null);
				} catch (RuntimeException e) {
					return Boolean.FALSE;
				}
			case VPLexClass.m_lexOparen: {
				if (functors == null)
					throw error(n.at, "Unknown function: " + n.value);
				// All arguments are evaluated left to right before the call; the function's
				// exception becomes a failure at its name.
				Object[] values = new Object[a.length];
				for (int i = 0; i < a.length; i++)
					values[i] = eval(a[i]);
				try {
					return functors.callFunction((String) n.value, values);
				} catch (RuntimeException e) {
					throw error(n.at, String.valueOf(e.getMessage()));
				}
			}
			case VPLexClass.m_lexIF:
				// Only the chosen branch is evaluated, so errors in the other one never surface.
				if (truth(eval(a[0])))
					return eval(a[1]);
				return (a[2] == null) ? null : eval(a[2]);
			case VPLexClass.m_lexAnd:
			case VPLexClass.m_lexANDKEY:
				// Java's && and || skip the right side once the left decides, so false AND 1/0
				// yields false without a division error.
				return Boolean.valueOf(truth(eval(a[0])) && truth(eval(a[1])));
			case VPLexClass.m_lexOr:
			case VPLexClass.m_lexORKEY:
				return Boolean.valueOf(truth(eval(a[0])) || truth(eval(a[1])));
			case VPLexClass.m_lexNot:
			case VPLexClass.m_lexNOTKEY:
				return Boolean.valueOf(!truth(eval(a[0])));
			case VPLexClass.m_lexBitNot:
				// ~ accepts only integral values; a Double such as 1.5 is an error.
				return Long.valueOf(~integer(eval(a[0]), n.at));
			case VPLexClass.m_lexUMINUS: {
				Number v = number(eval(a[0]), n.at);
				// Negation keeps integral values Long and turns everything else into Double.
				return integral(v) ? (Object) Long.valueOf(-v.longValue()) : Double.valueOf(-v.doubleValue());
			}
			case VPLexClass.m_lexIN: {
				Object v = eval(a[0]);
				boolean found = false;
				// Stops at the first match, leaving later items unevaluated; same does the
				// comparing, so 3 IN (1, '3') is true.
				for (int i = 1; i < a.length && !found; i++)
					found = same(v, eval(a[i]), n.at);
				return Boolean.valueOf(found != n.negate);
			}
		}
		// Every remaining kind has two operands; both are evaluated, left first, before the
		// operator is checked.
		Object x = eval(a[0]);
		Object y = eval(a[1]);
		switch (n.kind) {
			case VPLexClass.m_lexASSIGN:
			case VPLexClass.m_lexEQ:
				return Boolean.valueOf(same(x, y, n.at));
			case VPLexClass.m_lexNe:
				return Boolean.valueOf(!same(x, y, n.at));
			case VPLexClass.m_lexLt:
				return Boolean.valueOf(compare(x, y, n.at) < 0);
			case VPLexClass.m_lexLe:
			case VPLexClass.m_lexNgt:
				return Boolean.valueOf(compare(x, y, n.at) <= 0);
			case VPLexClass.m_lexGt:
				return Boolean.valueOf(compare(x, y, n.at) > 0);
			case VPLexClass.m_lexGe:
			case VPLexClass.m_lexNlt:
				return Boolean.valueOf(compare(x, y, n.at) >= 0);
			case VPLexClass.m_lexLIKE:
				// A null on either side makes LIKE and NOT LIKE both false.
				return Boolean.valueOf(x != null && y != null && like(x.toString(), y.toString()) != n.negate);
			case VPLexClass.m_lexBitor:
				return Long.valueOf(integer(x, n.at) | integer(y, n.at));
			case VPLexClass.m_lexBitxor:
				return Long.valueOf(integer(x, n.at) ^ integer(y, n.at));
			case VPLexClass.m_lexBitand:
				return Long.valueOf(integer(x, n.at) & integer(y, n.at));
			case VPLexClass.m_lexLShift:
				// Java's long shifts use only the low six bits of the count, so 1 << 64 is 1.
				return Long.valueOf(integer(x, n.at) << integer(y, n.at));
			case VPLexClass.m_lexRShift:
				return Long.valueOf(integer(x, n.at) >> integer(y, n.at));
			case VPLexClass.m_lexPlus:
				// + joins text when a side is a String, unless one side is a Number and both read
				// as numbers: 1 + '2' is 3, '1' + '2' is '12', 1 + 'a' is '1a', and a null side
				// joins as empty text.
				if ((x instanceof String || y instanceof String)
						&& !((x instanceof Number || y instanceof Number) && toNumber(x) != null && toNumber(y) != null))
					return ((x == null) ? "" : x.toString()) + ((y == null) ? "" : y.toString());
				break;
		}
		// The remaining arithmetic reads both sides as numbers and stays in Long only if both are
		// integral: 7 / 2 is 3, 7.0 / 2 is 3.5, '2.5' * 2 is 5.0.
		Number p = number(x, n.at);
		Number q = number(y, n.at);
		boolean longs = integral(p) && integral(q);
		switch (n.kind) {
			case VPLexClass.m_lexPlus:
				return longs ? (Object) Long.valueOf(p.longValue() + q.longValue()) : Double.valueOf(p.doubleValue() + q.doubleValue());
			case VPLexClass.m_lexMinus:
				return longs ? (Object) Long.valueOf(p.longValue() - q.longValue()) : Double.valueOf(p.doubleValue() - q.doubleValue());
			case VPLexClass.m_lexMult:
				return longs ? (Object) Long.valueOf(p.longValue() * q.longValue()) : Double.valueOf(p.doubleValue() * q.doubleValue());
			case VPLexClass.m_lexDiv:
			case VPLexClass.m_lexMod:
				// Only Long division and remainder by zero are errors; Double ones follow IEEE
				// rules, so 1.0 / 0 is Infinity.
				if (longs && q.longValue() == 0)
					throw error(n.at, "Division by zero");
				if (n.kind == VPLexClass.m_lexDiv)
					return longs ? (Object) Long.valueOf(p.longValue() / q.longValue()) : Double.valueOf(p.doubleValue() / q.doubleValue());
				return longs ? (Object) Long.valueOf(p.longValue() % q.longValue()) : Double.valueOf(p.doubleValue() % q.doubleValue());
			case VPLexClass.m_lexPower: {
				double r = Math.pow(p.doubleValue(), q.doubleValue());
				// Power is computed in double and turned back into a Long when both sides are
				// integral, the exponent is not negative and the result is below 9.0e15 in
				// magnitude, where doubles still hold whole numbers exactly: 2 to the 10 gives
				// 1024, 2 to the -1 gives 0.5.
				return (longs && q.longValue() >= 0 && Math.abs(r) < 9.0e15) ? (Object) Long.valueOf((long) r) : Double.valueOf(r);
			}
		}
		// Operators with no rule here end as a failure at their token.
		throw error(n.at, "\"" + text(n.at) + "\" cannot be evaluated");
	}

	/** As VParseEvaluator.boolResult reads a value. */
	private static boolean truth(Object o)
	{
		if (o == null)
			return false;
		if (o instanceof Boolean)
			return ((Boolean) o).booleanValue();
		// Numbers are cut to int first, so 0.5 counts as false.
		if (o instanceof Number)
			return ((Number) o).intValue() != 0;
		// Text is false only for "0", "0.0" and the empty string; the text "false" is true.
		return !(o.equals("0") || o.equals("0.0") || o.equals(""));
	}

	private static boolean integral(Number n)
	{
		// Integer, Short and Byte values from adapters or functions count as integral too.
		return n instanceof Long || n instanceof Integer || n instanceof Short || n instanceof Byte;
	}

	/** A number, or text holding one; null when o is neither. */
	private static Number toNumber(Object o)
	{
		if (o instanceof Number)
			return (Number) o;
		if (o instanceof String) {
			// Trimmed, then tried as Long before Double: ' 42 ' gives 42, '4.2' gives 4.2.
			String s = ((String) o).trim();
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
		return null;
	}

	private Number number(Object o, SSLexLexeme at)
	{
		Number n = toNumber(o);
		if (n == null)
			throw error(at, "A number is expected for \"" + text(at) + "\", not " + (o == null ? "NULL" : "\"" + o + "\""));
		return n;
	}

	private long integer(Object o, SSLexLexeme at)
	{
		Number n = number(o, at);
		if (!integral(n))
			throw error(at, "An integer is expected for \"" + text(at) + "\", not " + n);
		return n.longValue();
	}

	private boolean same(Object x, Object y, SSLexLexeme at)
	{
		// null equals only null.
		if (x == null || y == null)
			return x == y;
		// A Boolean side compares by truth, so true == 1 and TRUE == 'x' are both true.
		if (x instanceof Boolean || y instanceof Boolean)
			return truth(x) == truth(y);
		// A Number against numeric text compares by value, so 1 == '1.0' is true; otherwise the
		// texts must match exactly.
		if ((x instanceof Number || y instanceof Number) && toNumber(x) != null && toNumber(y) != null)
			return compare(x, y, at) == 0;
		return x.toString().equals(y.toString());
	}

	/** Numbers by value (text read as a number when the other side is one), else text. */
	private int compare(Object x, Object y, SSLexLexeme at)
	{
		// When one side is a Number the other must read as a number, or number() fails.
		if (x instanceof Number || y instanceof Number) {
			Number p = number(x, at);
			Number q = number(y, at);
			if (integral(p) && integral(q))
				return Long.compare(p.longValue(), q.longValue());
			return Double.compare(p.doubleValue(), q.doubleValue());
		}
		// Two texts compare by character, so '10' < '9' is true; nulls and Booleans cannot be
		// ordered.
		if (x instanceof String && y instanceof String)
			return ((String) x).compareTo((String) y);
		throw error(at, "\"" + text(at) + "\" cannot compare " + (x == null ? "NULL" : x) + " and " + (y == null ? "NULL" : y));
	}

	/** SQL pattern match: % any text, _ one character. */
	private static boolean like(String text, String pattern)
	{
		StringBuffer regex = new StringBuffer();
		int start = 0;
		for (int i = 0; i < pattern.length(); i++) {
			char c = pattern.charAt(i);
			if (c == '%' || c == '_') {
				// Literal runs are quoted, so regex characters in the pattern match themselves:
				// 'a.b%' matches 'a.bc' but not 'axbc'.
				if (i > start)
					regex.append(Pattern.quote(pattern.substring(start, i)));
				regex.append(c == '%' ? ".*" : ".");
				start = i + 1;
			}
		}
		if (start < pattern.length())
			regex.append(Pattern.quote(pattern.substring(start)));
		// DOTALL lets % and _ cross line breaks, and the whole text must match.
		return Pattern.compile(regex.toString(), Pattern.DOTALL).matcher(text).matches();
	}
}

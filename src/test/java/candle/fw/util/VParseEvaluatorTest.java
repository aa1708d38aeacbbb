/*
 * Exercises the expression evaluator as its callers do: parse, then getResult or boolResult.
 * Symbols come from a map and functions from a hook that knows only max. The tests cover
 * precedence and associativity, string coercion, LIKE and IN, $...$ symbols, token positions, and
 * errors that carry a line and an offset. In these tests parse returns false on success, and
 * errors are thrown as ParserErrorException unless setIgnorePE is on.
 */
package candle.fw.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ObjectInputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

/** The expression evaluator as its callers use it: parse, then getResult or boolResult. */
class VParseEvaluatorTest
{
	/**
	 * The evaluator looks symbols up through symbols::get, so entries put here are seen by later
	 * parses, and a missing name yields null.
	 */
	final Map<String, Object> symbols = new HashMap<>();
	/**
	 * The hook returns null for any name other than max, and max casts both of its arguments to
	 * Long.
	 */
	final VParseEvaluator evaluator = new VParseEvaluator(symbols::get,
		(name, args) -> name.equals("max") ? Math.max((Long)args[0], (Long)args[1]) : null);

	/**
	 * Asserts that the parse succeeded (a false return) before reading the result, so each call
	 * both checks and returns.
	 */
	Object eval(String expression)
	{
		assertFalse(evaluator.parse(expression));
		return evaluator.getResult();
	}

	@Test
	void buildWroteTheParserTable() throws Exception
	{
		// The serialized table on the classpath must hold exactly the bytes of the grammar source
		// file.
		try (ObjectInputStream in = new ObjectInputStream(
			VParseEvaluator.class.getResourceAsStream("/candle/fw/vpevaluator.llrser")))
		{
			assertArrayEquals(Files.readAllBytes(Paths.get("src/main/java/candle/fw/VPEvaluator.llr")),
				(byte[])in.readObject());
		}
	}

	@Test
	void operatorsBindAsTheTableSays()
	{
		assertEquals(7L, eval("1 + 2 * 3"));
		assertEquals(9L, eval("(1 + 2) * 3;"));
		assertEquals(2L, eval("8 - 4 - 2"));
		// Exponentiation groups to the right, so 3 ** 2 = 9 first and then 2 ** 9 = 512. It also
		// binds tighter than unary minus, so -2 ** 2 is -(4).
		assertEquals(512L, eval("2 ** 3 ** 2"));
		assertEquals(-4L, eval("-2 ** 2"));
		// Two integer operands divide as integers (7 / 2 = 3); a double operand gives a double
		// result.
		assertEquals(3L, eval("7 / 2"));
		assertEquals(3.5, eval("7.0 / 2"));
		assertEquals(15L, eval("0x1F & 7 | 8 ^ 0"));
		assertEquals(4L, eval("1 << 4 >> 2"));
		// ~0 is -1, and -1 % 2 keeps the sign of the dividend, as Java's remainder does, giving
		// -1.
		assertEquals(-1L, eval("~0 % 2"));
		assertEquals(Boolean.TRUE, eval("1 < 2 && 3 >= 3 AND NOT 1 = 2 || 0"));
		assertEquals(Boolean.FALSE, eval("2 !< 3 OR !(4 == 4)"));
		// The conditional groups to the right: 0 counts as false, so the else branch 1 ? 'b' : 'c'
		// is taken, and 1 counts as true.
		assertEquals("b", eval("0 ? 'a' : 1 ? 'b' : 'c'"));
		assertEquals("y", eval("IF 1 > 2 THEN 'x' ELSE 'y'"));
		// IF without ELSE yields null when the condition fails.
		assertNull(eval("IF false THEN 1"));
		// NULL equals NULL but does not equal a number, and block comments are skipped.
		assertEquals(Boolean.TRUE, eval("NULL = NULL /* both missing */ AND 1 != NULL"));
		assertTrue(evaluator.boolResult());
	}

	@Test
	void stringsJoinCompareAndKeepTheirQuotesInTokens()
	{
		assertEquals("it\"s ok", eval("'it\"s' + \" ok\" // a comment\n"));
		// A numeric string plus a number adds ('5' + 1 = 6), while a non-numeric string
		// concatenates ('n=' + 1 = "n=1").
		assertEquals(6L, eval("'5' + 1"));
		assertEquals("n=1", eval("'n=' + 1"));
		assertEquals(Boolean.TRUE, eval("'b' > 'a' AND '10' = 10"));
		evaluator.setExpression("'ab' + x");
		StringBuilder tokens = new StringBuilder();
		for (Enumeration e = evaluator.tokenize().elements(); e.hasMoreElements();)
			tokens.append(e.nextElement()).append(' ');
		// Each token prints as text, type, start offset and length. The string token keeps its
		// quotes, shown as double quotes (offset 0, length 4), and a ';' at offset 8 is appended
		// after the end of the input.
		assertEquals("\"ab\",STRINGPART,0,4 +,+,5,1 x,IDENTIFIER,7,1 ;,;,8,1 ", tokens.toString());
	}

	@Test
	void likeAndIn()
	{
		// % matches any run of characters and _ exactly one, so 'abc' does not match 'a_'.
		assertEquals(Boolean.TRUE, eval("'server01' LIKE 'server%' AND 'ab' like 'a_' AND 'abc' NOT LIKE 'a_'"));
		assertEquals(Boolean.TRUE, eval("3 IN (1, 2, 3) AND 'x' NOT IN ('a', 'b') AND NOT 4 in (1)"));
	}

	@Test
	void symbolsAndFunctions()
	{
		symbols.put("TYPE:PBASED.host", "alpha");
		symbols.put("port", "8080");
		// A $...$ name may contain colons and dots and is looked up whole.
		assertEquals("alpha.lab", eval("$TYPE:PBASED.host$ + '.lab'"));
		// port holds the string "8080", which is compared numerically with 100; EXISTS tests
		// whether the lookup finds a value.
		assertEquals(Boolean.TRUE, eval("port > 100 AND EXISTS $port$ AND NOT EXISTS(nothing)"));
		assertEquals(5L, eval("max(2, 5)"));
		// With syntax checking on, parse succeeds without evaluating, so dividing a missing symbol
		// by zero raises nothing and the result is null.
		evaluator.setSyntaxCheck(true);
		assertFalse(evaluator.parse("$nothing$ / 0"));
		assertNull(evaluator.getResult());
	}

	@Test
	void errorsTellWhereTheyHappened()
	{
		ParserErrorException e = assertThrows(ParserErrorException.class, () -> evaluator.parse("1 + * 2"));
		// Offsets count from 0, and '*' starts at index 4.
		assertEquals(4, e.offset);
		assertEquals("*", e.tokenType);
		assertEquals("\"*\" not expected (line 1, offset 4)", e.getMessage());

		e = assertThrows(ParserErrorException.class, () -> evaluator.parse("(1 +\n 2"));
		assertEquals(2, e.line);
		assertEquals(7, e.offset);
		assertEquals("\")\" expected instead of \";\" (line 2, offset 7)", e.getMessage());

		// Comparisons do not chain, so the second '<' at offset 6 is rejected.
		e = assertThrows(ParserErrorException.class, () -> evaluator.parse("1 < 2 < 3"));
		assertEquals(6, e.offset);

		e = assertThrows(ParserErrorException.class, () -> evaluator.parse("2 # 3"));
		assertEquals("Unexpected character \"#\" (line 1, offset 2)", e.getMessage());

		// Division by zero is reported at the '/' operator, offset 3.
		e = assertThrows(ParserErrorException.class, () -> evaluator.parse("10 / (2 - 2)"));
		assertEquals("Division by zero (line 1, offset 3)", e.getMessage());

		// Multiplying a string is reported at the '*' operator, offset 4.
		e = assertThrows(ParserErrorException.class, () -> evaluator.parse("'a' * 2"));
		assertEquals(4, e.offset);

		// With ignorePE set, a parse error gives a false return and a null result instead of an
		// exception, so callers must check the result.
		evaluator.setIgnorePE(true);
		assertFalse(evaluator.parse("1 +"));
		assertNull(evaluator.getResult());
	}
}

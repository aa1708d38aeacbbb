/*
 * Declares what an expression evaluator offers: setting or passing an expression, the
 * setSyntaxCheck and setIgnorePE options, parsing, executing, tokenizing and reading the result as
 * an object or a boolean.
 */
package candle.fw.util;

import com.objectspace.jgl.Array;

/**
 * Parses and evaluates expressions (implemented by VParseEvaluator).
 */
public interface ExpressionParser
{
	void setExpression(String expression);

	void setSyntaxCheck(boolean syntaxCheck);

	void setIgnorePE(boolean ignorePE);

	boolean isIgnorePE();

	boolean parse(String expression);

	boolean parse();

	boolean execute();

	Array tokenize();

	void recurse(String[] args);

	Object getResult();

	boolean boolResult();
}

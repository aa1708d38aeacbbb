package candle.fw.util;

/**
 * Gives an expression evaluator the values of the symbols ($...$ ids and names) an expression
 * uses; null when the symbol does not exist.
 */
public interface EvaluatorSymbolAdapter
{
	Object getSymbolValue(String symbol);
}

package candle.fw.util;

/**
 * Calls the named functions an expression uses, with their evaluated arguments.
 */
public interface FunctorAccessor
{
	/** The value of function name for args; throws (e.g. IllegalArgumentException) when it fails. */
	Object callFunction(String name, Object[] args);
}

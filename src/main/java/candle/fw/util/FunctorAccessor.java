package candle.fw.util;

/**
 * Calls the named functions an expression uses, with their evaluated arguments.
 */
public interface FunctorAccessor
{
}

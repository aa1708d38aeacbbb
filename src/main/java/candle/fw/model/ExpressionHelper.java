package candle.fw.model;

/**
 * Helpers for the values of query expressions.
 */
public final class ExpressionHelper
{
	private ExpressionHelper()
	{
	}

	/**
	 * Adjusts a value typed for an attribute before it goes into (or after it comes out of) a
	 * query expression: quote stripping, scaling to the domain value and back.
	 */
	public interface ExpressionScrubber
	{
		/** Display value -> domain value (multiply by 10^scale). */
		void doScale(boolean scale);

		/** Domain value -> display value. */
		void doUnscale(boolean unscale);

		void setNoScale();

		void doQuoteStrip(boolean strip);

		Object scrubValue(Attribute attribute, Object value, Class constraintTypeClass);
	}
}

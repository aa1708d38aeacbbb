package candle.fw.model;

/**
 * A request, or a setting of a request, that no evaluator can serve.
 */
public class RequestNotSupportedException extends RuntimeException
{
	public RequestNotSupportedException(String msg)
	{
		super(msg);
	}
}

package candle.fw.model;

/**
 * An object could not be made or is not of the kind expected.
 */
public class InvalidObjException extends Exception
{
	private static final long serialVersionUID = 1L;

	public InvalidObjException()
	{
		super();
	}

	public InvalidObjException(String message)
	{
		super(message);
	}
}

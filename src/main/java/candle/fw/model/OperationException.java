package candle.fw.model;

/**
 * An Operation could not be completed. The error code is 0 unless a constructor gives one.
 */
public abstract class OperationException extends RuntimeException
{
	private final Operation operation;
	private final int errorCode;

	public OperationException(Operation operation)
	{
		this(operation, 0, null);
	}

	public OperationException(Operation operation, String msg)
	{
		this(operation, 0, msg);
	}

	public OperationException(Operation operation, int errorCode)
	{
		this(operation, errorCode, null);
	}

	public OperationException(Operation operation, int errorCode, String msg)
	{
		super(msg);
		this.operation = operation;
		this.errorCode = errorCode;
	}

	public Operation getOperation()
	{
		return operation;
	}

	public int getErrorCode()
	{
		return errorCode;
	}
}

package candle.fw.model;

/**
 * Base of the operations the model executes on behalf of a caller. An operation reports its end
 * to the OperationObserver it carries; without an observer a failure is thrown to the caller.
 */
public abstract class Operation
{
	private OperationObserver observer;

	/**
	 * Runs the operation and waits for it to end.
	 */
	public abstract void execute() throws OperationException;

	public OperationObserver getOperationObserver()
	{
		return observer;
	}

	public void setOperationObserver(OperationObserver observer)
	{
		this.observer = observer;
	}
}

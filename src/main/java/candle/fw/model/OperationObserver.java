package candle.fw.model;

/**
 * Told how an Operation ends. An operation executed with an observer reports failures here
 * instead of throwing them.
 */
public abstract class OperationObserver
{
	public abstract void operationCanceled(Operation op);

	public abstract void operationCompleted(Operation op);

	public abstract void operationFailed(Operation op);

	/** Progress of an operation that is still running. */
	public abstract void operationStatus(Operation op);
}

package candle.fw.model;

/**
 * Processes the events an EventObserver hands over.
 */
public interface EventHandler
{
	/** The object the events apply to (e.g. a navigator context or an adapter). */
	void setContext(Object context);

	/** True when the batch can be applied now. */
	boolean willProcess(PBasedTable eventData);

	void processEvent(AbstractEvent event);

	/** Number of batches waiting. */
	void eventQueueUpdated(int queueDepth);
}

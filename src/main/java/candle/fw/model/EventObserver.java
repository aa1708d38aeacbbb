package candle.fw.model;

import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.entryOf;

import java.util.ArrayList;

/**
 * Observer of an event request: each completed operation delivers a PBasedTable of events.
 * Batches are queued while accumulating (when batches are enabled) or while the handler cannot
 * process the oldest one yet; the handler is told the queue depth after each change.
 */
public abstract class EventObserver extends OperationObserver
{
	static Unit unit = new Unit("EventObserver", "candle.fw.model", "1.0");

	protected EventHandler eventHandler;

	private final boolean batchesEnabled;
	private boolean accumulate = false;
	/** PBasedTable batches waiting, oldest first */
	private final ArrayList queue = new ArrayList();

	protected EventObserver()
	{
		this(null, true);
	}

	/** With enableBatches false, accumulateEvents(true) is ignored. */
	protected EventObserver(EventHandler handler, boolean enableBatches)
	{
		this.eventHandler = handler;
		this.batchesEnabled = enableBatches;
	}

	public void setHandler(EventHandler handler)
	{
		this.eventHandler = handler;
	}

	/** True holds new batches back; false dispatches the queued ones. */
	public void accumulateEvents(boolean accumulate)
	{
		synchronized (queue) {
			this.accumulate = accumulate && batchesEnabled;
		}
		if (!accumulate)
			dispatchQueued();
	}

	public abstract boolean willProcess(PBasedTable eventData);

	public abstract void dispatchEvents(PBasedTable eventData);

	//******************************************************
	// OperationObserver
	//******************************************************

	public void operationCompleted(Operation op)
	{
		Function f = unit.entry(entryOf.Public, "operationCompleted(Operation)");
		Object result = (op instanceof PBasedRequest) ? ((PBasedRequest) op).getResult() : null;
		if (result instanceof PBasedTable) {
			boolean hold;
			synchronized (queue) {
				queue.add(result);
				hold = accumulate;
			}
			if (hold)
				queueUpdated();
			else
				dispatchQueued();
		}
		f.exit();
	}

	public void operationFailed(Operation op)
	{
	}

	public void operationCanceled(Operation op)
	{
	}

	public void operationStatus(Operation op)
	{
	}

	/** Dispatches queued batches in order while the handler will process them. */
	private void dispatchQueued()
	{
		while (true) {
			PBasedTable batch;
			synchronized (queue) {
				if (accumulate || queue.isEmpty())
					break;
				batch = (PBasedTable) queue.get(0);
			}
			if (!willProcess(batch))
				break;
			synchronized (queue) {
				if (queue.isEmpty() || queue.get(0) != batch)
					continue;
				queue.remove(0);
			}
			dispatchEvents(batch);
		}
		queueUpdated();
	}

	private void queueUpdated()
	{
		int depth;
		synchronized (queue) {
			depth = queue.size();
		}
		if (eventHandler != null)
			eventHandler.eventQueueUpdated(depth);
	}
}

package candle.fw.pres;

import candle.fw.model.EventHandler;
import candle.fw.model.EventObserver;
import candle.fw.model.ObjectFactory;
import candle.fw.model.Operation;
import candle.fw.model.PBased;
import candle.fw.model.PBasedRequest;
import candle.fw.model.PBasedTable;
import candle.fw.model.RequestFactory;
import candle.fw.model.TopologyChangeEvent;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.classOf;
import candle.kjr.trace.entryOf;

import com.objectspace.jgl.Sequence;

import javax.swing.SwingUtilities;

/**
 * The event feed of a navigator view: the view's EVENT request definition ("-2001" EVENT, "-2002" event type,
 * "-2015" handler class, e.g. TopologyChangeEventHandler) is asked about once a second; each row of an answer
 * (2 node id, 3 node type, 4 parent id, 5 parent type, 6 change) goes to the handler, on the event thread, as a
 * TopologyChangeEvent.
 */
public class TopologyChangeEventObserver extends EventObserver
{
	static Unit unit = new Unit("TopologyChangeEventObserver", "candle.fw.pres", "1.0");
	static final long POLL_MS = 1000;

	private static int feeds;

	private final PBasedRequest request;
	private final SGraphContext context;
	private volatile boolean stopped;

	/** The feed of definition for the view of context (an SGraphContext); null when the definition names no handler. */
	static TopologyChangeEventObserver start(PBased definition, SGraphContext context, Object viewId)
	{
		Function f = unit.entry(entryOf.Public, "start(PBased,Context,Object)");
		TopologyChangeEventObserver observer = null;
		try
		{
			EventHandler handler = (EventHandler)ObjectFactory.make(definition.getProperty("-2015"));
			handler.setContext(context);
			PBasedRequest request = RequestFactory.makeRequest("EVENT", 0, (String)definition.getProperty("-2002"), viewId);
			synchronized (TopologyChangeEventObserver.class)
			{
				request.putConstraint("FEED", "navigator." + (++feeds));	// the server tells each feed its own changes
			}
			observer = new TopologyChangeEventObserver(handler, request, context);
			observer.poll();
		}
		catch (Exception e)
		{
			if (f.isTracing(classOf.Error))
				f.print(e, true);
		}
		return (TopologyChangeEventObserver)f.exitFunction(observer);
	}

	private TopologyChangeEventObserver(EventHandler handler, PBasedRequest request, SGraphContext context)
	{
		super(handler, false);
		this.request = request;
		this.context = context;
	}

	/** Asks again, unless the feed was stopped or its navigator's window is gone. */
	private void poll() throws Exception
	{
		if (!stopped && !context.isNavigatorClosed())
			request.execute(this, 1);
	}

	/** Ends the feed: the request is terminated (op 6) on the server. */
	void stop()
	{
		stopped = true;
		try
		{
			request.setOperation(6);
			request.execute();
		}
		catch (Exception e)
		{
		}
		request.cleanup();
	}

	public void operationCompleted(Operation op)
	{
		super.operationCompleted(op);
		pollLater();
	}

	/** A failed ask is traced and the feed asks again, as after a completed one. */
	public void operationFailed(Operation op)
	{
		Function f = unit.entry(entryOf.Public, "operationFailed(Operation)");
		if (f.isTracing(classOf.Error))
			f.print(((PBasedRequest)op).getRequestException(), true);
		f.exit();
		pollLater();
	}

	private void pollLater()
	{
		new Thread(new Runnable()
		{
			public void run()
			{
				try
				{
					Thread.sleep(POLL_MS);
					poll();
				}
				catch (Exception e)
				{
					Function f = unit.entry(entryOf.Public, "pollLater()");
					if (f.isTracing(classOf.Error))
						f.print(e, true);
					f.exit();
				}
			}
		}, "navigator event feed").start();
	}

	public boolean willProcess(PBasedTable eventData)
	{
		return eventHandler.willProcess(eventData);
	}

	public void dispatchEvents(PBasedTable eventData)
	{
		for (int i = 0; i < eventData.size(); i++)
		{
			Sequence row = eventData.getRow(i);
			final TopologyChangeEvent event = new TopologyChangeEvent(((Number)row.at(6)).intValue(),
				(String)row.at(2), (String)row.at(3), empty((String)row.at(4)), empty((String)row.at(5)));
			try
			{
				SwingUtilities.invokeAndWait(new Runnable()
				{
					public void run()
					{
						eventHandler.processEvent(event);
					}
				});
			}
			catch (Exception e)
			{
				Function f = unit.entry(entryOf.Public, "dispatchEvents(PBasedTable)");
				if (f.isTracing(classOf.Error))
					f.print(e, true);
				f.exit();
			}
		}
	}

	private static String empty(String s)
	{
		return (s == null || s.length() == 0) ? null : s;
	}
}

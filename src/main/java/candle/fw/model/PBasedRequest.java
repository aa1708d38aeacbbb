package candle.fw.model;

import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.classOf;
import candle.kjr.trace.entryOf;

import java.util.Enumeration;

/**
 * A request to the server: type ("WORKSPACE", "LINK", "REPORT", ...), operation (0 get,
 * 1 save, 2 delete, 6 end an event request), object type and object id, with constraints, a
 * payload, an optional user and paging settings. execute() hands the request to its evaluator,
 * which stores the result, or the RequestException, in it.
 */
public class PBasedRequest extends Operation
{
	static Unit unit = new Unit("PBasedRequest", "candle.fw.model", "1.0");

	private String requestType;
	private int operation;
	private String objectType;
	private Object objectId;
	private String callBackName;
	private RequestEvaluator evaluator;

	private PropertySet constraints;
	private PropertySet properties;
	private Object object;
	private User user;

	/** -1: no pull size set; the server's default applies. */
	private int pullSize = -1;
	/** 0: no paging. */
	private int pageSize = 0;
	private int cursorPage = 0;
	/** -1: unknown. */
	private int totalPages = -1;
	/** 0: no paging. */
	private int currentPage = 0;

	private Object result;
	private RequestException requestException;

	/** An empty request, evaluated by nobody, for views that show no data. */
	public PBasedRequest()
	{
	}

	public PBasedRequest(String type, int op, String objectType, String objectId,
		RequestEvaluator evaluator)
	{
		this(type, op, objectType, objectId, evaluator, null);
	}

	/**
	 * The form RequestExemplar.makeRequest uses: id is the object type, userRequestInfo the
	 * object id.
	 */
	public PBasedRequest(String type, int op, String id, Object userRequestInfo,
		RequestEvaluator evaluator, String callBackName)
	{
		this.requestType = type;
		this.operation = op;
		this.objectType = id;
		this.objectId = userRequestInfo;
		this.evaluator = evaluator;
		this.callBackName = callBackName;
	}

	/**
	 * Runs the request through its evaluator. Without an observer a failure is thrown; with one
	 * it goes to operationFailed.
	 */
	public void execute() throws OperationException
	{
		Function f = unit.entry(entryOf.Public, "execute()");

		if (evaluator == null)
			throw new RequestException(this, RequestException.ErrorCodes.REQUEST_INVALID,
				"request has no evaluator");

		evaluator.executeRequest(this);

		if (getOperationObserver() == null && requestException != null)
			throw requestException;

		f.exit();
	}

	/**
	 * Executes with the given observer. Mode 1 runs the request on a thread of its own and returns
	 * at once; the observer hears how it ended. Any other mode runs it here.
	 */
	public void execute(OperationObserver observer, int mode) throws OperationException
	{
		Function f = unit.entry(entryOf.Public, "execute(OperationObserver,int)");

		setOperationObserver(observer);
		if (mode != 1)
		{
			execute();
			f.exit();
			return;
		}

		Thread t = new Thread(new AsyncRun(this), "PBasedRequest " + requestType + " " + objectType);
		t.setDaemon(true);
		t.start();
		f.exit();
	}

	/** Body of an asynchronous execute: failures other than a RequestException reach the observer too. */
	static class AsyncRun implements Runnable
	{
		private final PBasedRequest req;

		AsyncRun(PBasedRequest req)
		{
			this.req = req;
		}

		public void run()
		{
			try
			{
				req.execute();
			}
			catch (RuntimeException e)
			{
				Function f = unit.entry(entryOf.Private, "AsyncRun.run()");
				if (f.isTracing(classOf.Error))
					f.print("EXCEPTION: asynchronous request failed: " + e);
				req.setRequestException(e instanceof RequestException ? (RequestException)e
					: new RequestException(req, RequestException.ErrorCodes.REQUEST_EXECUTION_FAILED, e.toString()));
				OperationObserver o = req.getOperationObserver();
				if (o != null)
					o.operationFailed(req);
				f.exit();
			}
		}
	}

	/**
	 * Tells the evaluator the request is no longer used, so it can release what it holds for it
	 * (a server cursor), and drops the result.
	 */
	public void cleanup()
	{
		Function f = unit.entry(entryOf.Public, "cleanup()");

		if (evaluator != null)
		{
			try
			{
				evaluator.requestDestroyed(this);
			}
			catch (RuntimeException e)
			{
				if (f.isTracing(classOf.Error))
					f.print("EXCEPTION: request cleanup failed: " + e);
			}
		}
		result = null;
		f.exit();
	}

	public String getRequestType()
	{
		return requestType;
	}

	public int getOperation()
	{
		return operation;
	}

	public void setOperation(int op)
	{
		operation = op;
	}

	public String getObjectType()
	{
		return objectType;
	}

	public Object getObjectID()
	{
		return objectId;
	}

	// ---- constraints --------------------------------------------------

	/** Adds every property of c to the constraints; null adds nothing. */
	public void addConstraints(PBased c)
	{
		if (c == null)
			return;
		for (Enumeration e = c.propertyNames(); e.hasMoreElements(); )
		{
			String k = (String)e.nextElement();
			putConstraint(k, c.getProperty(k));
		}
	}

	/** Replaces the constraints by c. */
	public void putConstraints(PropertySet c)
	{
		constraints = c;
	}

	public void putConstraint(String key, Object value)
	{
		if (constraints == null)
			constraints = new PropertySet();
		constraints.putProperty(key, value);
	}

	/** The constraints, or null when none were given. */
	public PropertySet getConstraints()
	{
		return constraints;
	}

	// ---- request properties -------------------------------------------

	/**
	 * A property of the request itself, kept beside the constraints and not sent as one (e.g.
	 * "-2003", the tag of the object a view's selection is on).
	 */
	public void putProperty(String key, String value)
	{
		if (properties == null)
			properties = new PropertySet();
		properties.putProperty(key, value);
	}

	public Object getProperty(String key)
	{
		return properties == null ? null : properties.getProperty(key);
	}

	// ---- payload and user ---------------------------------------------

	public void setObject(Object o)
	{
		object = o;
	}

	public Object getObject()
	{
		return object;
	}

	public void setUser(User u)
	{
		user = u;
	}

	public User getUser()
	{
		return user;
	}

	// ---- paging -------------------------------------------------------

	public void setPullSize(int n) throws RequestNotSupportedException
	{
		if (n < 1)
			throw new RequestNotSupportedException("pull size " + n);
		pullSize = n;
	}

	public int getPullSize()
	{
		return pullSize;
	}

	public void setPageSize(int n) throws RequestNotSupportedException
	{
		if (n < 1)
			throw new RequestNotSupportedException("page size " + n);
		pageSize = n;
	}

	public int getPageSize()
	{
		return pageSize;
	}

	/** The page the next execute() asks for, counted from 1. */
	public void setCursorToPage(int page) throws RequestNotSupportedException
	{
		if (page < 0)
			throw new RequestNotSupportedException("page " + page);
		cursorPage = page;
	}

	public int getCursorPage()
	{
		return cursorPage;
	}

	/** -1 when unknown. */
	public int getTotalPages()
	{
		return totalPages;
	}

	/** 0 when the result is not paged. */
	public int getCurrentPage()
	{
		return currentPage;
	}

	/** Set by the evaluator with the result of a paged request. */
	public void setPages(int totalPages, int currentPage)
	{
		this.totalPages = totalPages;
		this.currentPage = currentPage;
	}

	// ---- outcome ------------------------------------------------------

	public Object getResult()
	{
		return result;
	}

	public void setResult(Object result)
	{
		this.result = result;
	}

	public RequestException getRequestException()
	{
		return requestException;
	}

	public void setRequestException(RequestException e)
	{
		requestException = e;
	}

	public String toString()
	{
		return "PBasedRequest[" + requestType + "," + operation + "," + objectType + "," + objectId + "]";
	}
}

package candle.fw.util;

/**
 * An event a ListenerDispatcher hands to its listeners; before each listener is called it carries
 * the context that listener was added with.
 */
public class ListenerEvent
{
	private Object context;

	public Object getContext()
	{
		return context;
	}

	public void setContext(Object context)
	{
		this.context = context;
	}
}

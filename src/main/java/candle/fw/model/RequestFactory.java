package candle.fw.model;

import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.entryOf;

/**
 * Hands out requests made by the registered default exemplar (QueryModelMgr registers itself when
 * it is made). Before one is registered no request can be made.
 */
public class RequestFactory
{
	static Unit unit = new Unit("RequestFactory", "candle.fw.model", "1.0");

	private static RequestExemplar defaultExemplar;

	public static synchronized void registerDefaultExemplar(RequestExemplar exemplar)
	{
		defaultExemplar = exemplar;
	}

	/**
	 * A request of the given type and operation for the object objectType / objectId, evaluated
	 * by the default exemplar.
	 */
	public static PBasedRequest makeRequest(String type, int op, String objectType, Object objectId)
		throws RequestNotSupportedException
	{
		Function f = unit.entry(entryOf.Public, "makeRequest(String,int,String,Object)");

		RequestExemplar exemplar;
		synchronized (RequestFactory.class)
		{
			exemplar = defaultExemplar;
		}
		if (exemplar == null || type == null)
			throw new RequestNotSupportedException("no request exemplar for " + type);

		return (PBasedRequest)f.exitFunction(exemplar.makeRequest(type, op, objectType, objectId, null));
	}
}

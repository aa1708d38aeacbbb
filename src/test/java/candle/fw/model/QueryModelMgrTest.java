/*
 * Checks how failures declared by the server come back through request objects. A PBasedRequest
 * the server cannot handle throws a RequestException that carries the server's code and text, and
 * the request keeps that same exception. A request run with an OperationObserver reports its
 * failure to the observer instead of throwing. One server from StandIn.connect is shared by every
 * test of the class: it is opened before the first test and closed after the last.
 */
package candle.fw.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import candle.fw.util.AffinityHelper;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.server.PortalServer;
import standin.server.StandIn;

/** Requests through QueryModelMgr and the data bus to the server stand-in. */
class QueryModelMgrTest
{
	/**
	 * Shared by both tests; set in connect and handed back in disconnect.
	 */
	static PortalServer server;

	@BeforeAll
	static void connect() throws Exception
	{
		server = StandIn.connect();
	}

	@AfterAll
	static void disconnect()
	{
		StandIn.disconnect(server);
	}

	@Test
	void serverDeclaredFailuresReachTheCallerOrItsObserver() throws Exception
	{
		// a request the server does not know: thrown with the server's code and text, and kept
		PBasedRequest unknown = new PBasedRequest("SITUATION", 7, "X", "Y", QueryModelMgr.make());
		// With no observer, execute throws the server's failure to the caller.
		RequestException e = assertThrows(RequestException.class, unknown::execute);
		assertEquals(RequestException.ErrorCodes.PROPERTYBASED, e.getErrorCode());
		assertTrue(((String) e.getProperty("-2102")).contains("SITUATION op 7"), e.getMessage());
		assertTrue(e.getMessage().startsWith("KFWITM217E Request error: "), e.getMessage());
		// The request keeps the very exception it threw, so getRequestException returns it after
		// the throw.
		assertSame(e, unknown.getRequestException());

		// an object that is not there, with an observer: reported to it, the server stays available
		final Operation[] failed = new Operation[1];
		PBasedRequest missing = RequestFactory.makeRequest("WORKSPACE", 0, "Enterprise", "ws.none");
		missing.execute(new OperationObserver()
		{
			public void operationCanceled(Operation op) {}
			public void operationCompleted(Operation op) {}
			public void operationFailed(Operation op) { failed[0] = op; }
			public void operationStatus(Operation op) {}
		}, 0);
		// The observer gets the failed request itself as the Operation, and does not get a thrown
		// exception.
		assertSame(missing, failed[0]);
		// The missing object is reported with the server-unavailable code, yet SystemStateMgr
		// still reports the server available afterwards.
		assertEquals(RequestException.ErrorCodes.REQUEST_SERVER_UNAVAILABLE, missing.getRequestException().getErrorCode());
		assertEquals(-21001, missing.getRequestException().getProperty("-2101a"));
		assertNull(missing.getResult());
		assertTrue(SystemStateMgr.isServerAvailable());
	}

	@Test
	void affinityReportsComeFromTheServer()
	{
		assertTrue(AffinityHelper.isPerfAnalytics(new PBasedRequest("REPORT", 0, "-1039", "q.perf", null)));
		// The server's answer lists exactly three installed applications.
		assertEquals(3, AffinityHelper.getInstalledApplicationMap().size());
	}
}

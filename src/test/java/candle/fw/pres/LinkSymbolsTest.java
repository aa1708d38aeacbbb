/*
 * Checks that a link's symbol expressions, once the link is pushed on a target pool, read the
 * source pool's context. The test starts the client, which registers the accessor for "PBASED."
 * symbols. It saves a source pool holding one child context into a Link and adds two symbol
 * assignments. It then pushes the link on an empty target pool and evaluates there. Finally it
 * changes the source node, saves again, and pops the link.
 */
package candle.fw.pres;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import candle.fw.model.Link;
import candle.fw.model.PropertyContextPool;
import candle.fw.model.PropertySet;
import candle.fw.util.ParserErrorException;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import standin.server.PortalServer;
import standin.server.StandIn;

/**
 * A link's expressions evaluated as the link code does: the link saves its source workspace's
 * context, is pushed on the target's pool, and its "PBASED." symbols are read by the accessor the
 * client's start registers.
 */
@Timeout(60)
class LinkSymbolsTest
{
	@Test
	void linkExpressionsReadTheSourceContextThroughTheAccessor() throws Exception
	{
		PortalServer server = StandIn.connect();
		try {
			// Must run before any evaluation, since the "PBASED." accessor is registered by the
			// client's start.
			CNPClientMgr.start("localhost", String.valueOf(server.getPort()), "SYSADMIN");
			PropertyContextPool source = new PropertyContextPool();
			PropertySet node = new PropertySet();
			node.putProperty("NODE", "sys.alpha");
			source.addChildContext("kfw.CurrentObject", node);
			Link link = new Link();
			link.saveSourceContext(source);
			PropertySet symbols = (PropertySet)link.getProperty(Link.SYMBOL_ASSIGNS);
			// With NODE "sys.alpha" this is 'sys.alpha' LIKE 'sys.%', which is true.
			symbols.putProperty("contextIsAvailable", "$kfw.Link:PBASED.SOURCE_CONTEXT.0.NODE$ LIKE 'sys.%'");
			// Yields "sys.alpha" + ".lab" = "sys.alpha.lab" when the node exists.
			symbols.putProperty("host", "IF EXISTS $PBASED.SOURCE_CONTEXT.0.NODE$ THEN $PBASED.SOURCE_CONTEXT.0.NODE$ + '.lab'");

			PropertyContextPool target = new PropertyContextPool();
			link.pushLinkContext(target, false);
			assertTrue(link.contextIsAvailable(target));
			assertEquals("sys.alpha.lab", target.evaluate("$host$"));
			ParserErrorException e = assertThrows(ParserErrorException.class, () -> target.evaluate("$host$ + $port$"));
			// The offset counts from 0: "$host$" takes 0 to 5, then a space, "+" and a space, so
			// "$port$" starts at 9.
			assertEquals("Unknown symbol: $port$ (line 1, offset 9)", e.getMessage());
			node.putProperty("NODE", "db.beta");
			// Saving again gives the link the changed node, and 'db.beta' does not match 'sys.%'.
			link.saveSourceContext(source);
			assertFalse(link.contextIsAvailable(target));
			link.popLinkContext(target);
		} finally {
			// Runs in finally so the server is released even when an assertion fails.
			StandIn.disconnect(server);
		}
	}
}

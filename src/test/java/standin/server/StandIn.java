package standin.server;

import candle.fw.model.QueryModelMgr;
import candle.fw.util.CNPGlobalAppContext;
import candle.fw.util.SecurityKey;

import java.nio.file.Paths;

/** Starts the server stand-in on a free port with the seed data and connects this JVM's client to it. */
public class StandIn
{
	public static PortalServer connect() throws Exception
	{
		return connect(null);
	}

	/** As connect(), the server's files (attachments) in folder files (null: the seed's). */
	public static PortalServer connect(java.nio.file.Path files) throws Exception
	{
		PortalServer server = PortalServer.start(0, Paths.get("stubs/data/portal.txt"), files);
		QueryModelMgr.shutDownQueryModelMgr();
		CNPGlobalAppContext.make(false, null);
		CNPGlobalAppContext.putProperty("cnp.http.url.DataBus", url(server));
		SecurityKey.init();
		QueryModelMgr.make();
		return server;
	}

	public static String url(PortalServer server)
	{
		return "http://localhost:" + server.getPort() + "///cnp/client/ior/CTDataBus::Manager";
	}

	public static void disconnect(PortalServer server)
	{
		QueryModelMgr.shutDownQueryModelMgr();
		server.stop();
	}
}

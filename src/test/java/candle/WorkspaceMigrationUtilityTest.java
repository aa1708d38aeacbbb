package candle;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import candle.fw.model.PBased;
import candle.fw.model.PBasedList;
import candle.fw.model.PBasedRequest;
import candle.fw.model.PropertySet;
import candle.fw.model.QueryModelMgr;
import candle.fw.model.User;
import candle.fw.util.SecurityKey;

import com.objectspace.jgl.Array;
import com.objectspace.jgl.Sequence;

import java.io.File;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.server.PortalServer;
import standin.server.StandIn;

/** The migration tool run as its README command does, against the server stand-in and its seed data. */
class WorkspaceMigrationUtilityTest
{
	/**
	 * Shared by every test in the class, between connect and disconnect.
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

	private static String[] run(String... args) throws Exception
	{
		// Four fixed slots (java binary, -cp, class path, main class), then the tool's arguments
		// from index 4; with two arguments, cmd has length 6.
		String[] cmd = new String[4 + args.length];
		cmd[0] = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		cmd[1] = "-cp";
		cmd[2] = System.getProperty("java.class.path");
		cmd[3] = WorkspaceMigrationUtility.class.getName();
		System.arraycopy(args, 0, cmd, 4, args.length);
		// Standard error is merged into standard output, so the returned text holds both streams
		// in the order written.
		Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
		// Output is read to the end before waitFor, so a child that fills its pipe is not left
		// waiting for a reader.
		String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		// The status is returned as text, so assertions compare it with "0", "1" or "2".
		return new String[] { String.valueOf(p.waitFor()), out };
	}

	/** The workspace as the server gives it back to user (null: the global one). */
	private static PropertySet load(String type, String id, String user) throws Exception
	{
		PBasedRequest req = new PBasedRequest("WORKSPACE", 0, type, id, QueryModelMgr.make());
		if (user != null)
			req.setUser(new User(SecurityKey.protectString(user), null));
		req.execute();
		// The workspace property set is held under "-2051" of the result.
		return (PropertySet) ((PBased) req.getResult()).getProperty("-2051");
	}

	/** view key -> the link id its anchor names ("" when the anchor names none). */
	private static Map<String, String> anchors(PropertySet ws)
	{
		Map<String, String> map = new HashMap<>();
		// Walks each sash in "-13010", then each panel in "-1026", then the views map under
		// "-1029" and "-10109", keyed by view name.
		Sequence sashes = (Sequence) ws.getProperty("-13010");
		for (int s = 0; s < sashes.size(); s++)
		{
			PBasedList panels = (PBasedList) ((PBased) sashes.at(s)).getProperty("-1026");
			for (int p = 0; p < panels.size(); p++)
			{
				PBased views = (PBased) ((PBased) ((PBased) panels.at(p)).getProperty("-1029")).getProperty("-10109");
				for (java.util.Enumeration e = views.propertyNames(); e.hasMoreElements(); )
				{
					String view = (String) e.nextElement();
					// A view name found in two panels keeps the value from the last one visited.
					map.put(view, (String) ((PBased) views.getProperty(view)).getProperty("-10108", ""));
				}
			}
		}
		return map;
	}

	@Test
	void migratesTheSeedsOldWorkspacesOnce() throws Exception
	{
		String[] r = run("-host", "localhost", "-port", String.valueOf(server.getPort()));
		// The tool's output is the assertion message, so a failure shows what the tool printed.
		assertEquals("0", r[0], r[1]);
		String out = r[1];
		assertTrue(out.contains("Migrating global workspace -> Enterprise Status (WORKSPACE~Enterprise~ws.status)"), out);
		assertTrue(out.contains("  Skipped link -> Show Details"), out);
		assertTrue(out.contains("  ....Created override link -> Open Events"), out);
		assertTrue(out.contains("  ....Created link -> Server Health (LINK~Enterprise~ws.status~imported.health)"), out);
		// The exact text, spacing and line breaks included: 3 workspaces migrated, 5 links
		// created, 1 skipped, so a change to the summary layout fails here.
		assertTrue(out.contains("Workspaces that needed migrated: 3\nWorkspaces migrated:             3\n"
			+ "Workspaces failed:               0\nLinks created:                   5\nLinks skipped:                   1\n"
			+ "Link anchor update failures:     No\n"), out);
		// The success banner must be the very last line.
		assertTrue(out.endsWith("*** MIGRATION COMPLETED SUCCESSFULLY ***\n"), out);

		// the global workspace: links moved out into LINK records, anchors naming them
		PBasedRequest get = new PBasedRequest("WORKSPACE", 0, "Enterprise", "ws.status", QueryModelMgr.make());
		get.execute();
		PropertySet global = (PropertySet) ((PBased) get.getResult()).getProperty("-2051");
		// After migration, the workspace set itself holds no "-10103"; the link records come back
		// on the result object instead.
		assertNull(global.getProperty("-10103"));
		Map<String, String> ids = new HashMap<>();
		Array records = (Array) ((PBased) get.getResult()).getProperty("-10103");
		// Maps each record's "-2078" name to its "-2079" id; three distinct names are expected.
		for (int i = 0; i < records.size(); i++)
			ids.put((String) ((PBased) records.at(i)).getProperty("-2078"), (String) ((PBased) records.at(i)).getProperty("-2079"));
		assertEquals(3, ids.size(), ids.toString());
		// The imported link keeps the id it was given.
		assertEquals("imported.health", ids.get("Server Health"));
		Map<String, String> anchors = anchors(global);
		assertEquals(ids.get("Show Details"), anchors.get("view.systems"));
		assertEquals(ids.get("Open Events"), anchors.get("view.events"));
		assertEquals("imported.health", anchors.get("view.health"));
		// The retired view's anchor names no link after migration.
		assertEquals("", anchors.get("view.retired"));

		// SYSADMIN's copy: the unchanged link is the global one, the changed one overrides it under its id
		anchors = anchors(load("Enterprise", "ws.status", "SYSADMIN"));
		assertEquals(ids.get("Show Details"), anchors.get("view.systems"));
		assertEquals(ids.get("Open Events"), anchors.get("view.events"));
		// Only the changed link is stored for SYSADMIN; the unchanged one is resolved to the
		// global record.
		assertEquals(1, server.getStore().linksOf("Enterprise~ws.status", "SYSADMIN").size());
		PropertySet override = server.getStore().linksOf("Enterprise~ws.status", "SYSADMIN").get(0);
		assertEquals(ids.get("Open Events"), override.getProperty("-2079"));
		assertEquals("Open my acknowledged events", override.getProperty("-2072"));
		// OPERATOR's own workspace
		String disk = (String) server.getStore().linksOf("Server~ws.mine", "OPERATOR").get(0).getProperty("-2079");
		assertEquals(disk, anchors(load("Server", "ws.mine", "OPERATOR")).get("view.servers"));

		// A second run finds nothing left to migrate, which shows the migration happens only once.
		r = run("-host", "localhost", "-port", String.valueOf(server.getPort()));
		assertEquals("0", r[0], r[1]);
		assertTrue(r[1].contains("No workspace to be migrated"), r[1]);
	}

	@Test
	void aWorkspaceWithALinkThatCannotBeExtractedFailsAndIsMigratedOnTheNextRun(@TempDir Path dir) throws Exception
	{
		Path seed = dir.resolve("portal.txt");
		// Pattern.quote makes the text literal, and replaceFirst drops the target from the first
		// matching link line only.
		Files.writeString(seed, Files.readString(Paths.get("stubs/data/portal.txt")).replaceFirst(
			Pattern.quote(" source=ws.status target=Enterprise/ws.details\n"), " source=ws.status\n"));
		// Port 0 takes a free port; this server is separate, so the shared one stays untouched.
		PortalServer broken = PortalServer.start(0, seed, null);
		try
		{
			String[] r = run("-host", "localhost", "-port", String.valueOf(broken.getPort()));
			// A failed extraction ends the tool with status 1.
			assertEquals("1", r[0], r[1]);
			assertTrue(r[1].contains("Exception during extract links"), r[1]);
			assertFalse(r[1].contains("Workspaces failed:               0"), r[1]);
			r = run("-host", "localhost", "-port", String.valueOf(broken.getPort()));
			// The failed workspace is migrated on the next run.
			assertTrue(r[1].contains("Migrating global workspace -> Enterprise Status"), r[1]);
		}
		finally
		{
			// Stopped in finally, so an assertion failure does not leave the server running.
			broken.stop();
		}
	}

	@Test
	void badArgumentsAndNoServer() throws Exception
	{
		// -port with no value is rejected with status 1.
		String[] r = run("-port");
		assertEquals("1", r[0], r[1]);
		assertTrue(r[1].contains("Invalid arguments"), r[1]);
		int free;
		// Binding port 0 and closing the socket gives a port with nothing listening, so the tool
		// cannot connect.
		try (ServerSocket s = new ServerSocket(0))
		{
			free = s.getLocalPort();
		}
		r = run("-port", String.valueOf(free));
		// A server that cannot be reached ends the tool with status 2.
		assertEquals("2", r[0], r[1]);
		assertTrue(r[1].contains("*** MIGRATION FAILED ***"), r[1]);
		assertFalse(r[1].contains("MIGRATION COMPLETED"), r[1]);
	}
}

/*
 * Each test edits the terminal view's saved state in the server's store before the client reads
 * it. It then starts the client, opens the Enterprise Terminal workspace, and finds the screen,
 * the status label and the connect buttons by component name. The tests cover connecting and
 * playing the startup and entry scripts, a port with no listener, a startup script that times out,
 * and typed input echoed by the host. After each test, the client and any started HostStandIn are
 * stopped.
 */
package candle.fw.pres;

import static candle.fw.pres.ClientStartTest.await;
import static candle.fw.pres.ClientStartTest.edt;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import candle.fw.model.PropertySet;
import candle.fw.pres.adapters.TerminalEmulatorAdapter;
import candle.fw.pres.adapters.WorkspaceFrame;

import com.objectspace.jgl.Sequence;

import java.awt.Component;
import java.awt.event.KeyEvent;
import java.net.ServerSocket;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextArea;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import standin.server.StandIn;
import standin.terminal.HostStandIn;

/**
 * The terminal view of the seed workspace "Enterprise Terminal" (a session to the host stand-in, startup script
 * "logon", workspace entry script "status"), in the client started as main starts it; the view's port is set in the
 * stand-in's copy of the workspace before the client reads it.
 */
@Timeout(120)
class TerminalViewTest
{
	final ClientStartTest client = new ClientStartTest();
	/**
	 * Stays null in the test that starts no host, so stop checks it first.
	 */
	HostStandIn host;
	/**
	 * The client's JFrame, under which every lookup in this class searches.
	 */
	Component window;

	@AfterEach
	void stop() throws Exception
	{
		client.stop();
		if (host != null)
			host.stop();
	}

	@Test
	void viewConnectsToTheHostAndPlaysItsStartupAndWorkspaceEntryScripts() throws Exception
	{
		// Port 0 lets the host take any free port, which getPort reports.
		host = HostStandIn.start(0);
		openTerminalView(state -> state.putProperty("port", host.getPort()));
		await("the entry script's answer", () -> screen().getText().contains("OK STATUS\nREADY> "));
		String text = edt(() -> screen().getText());
		// The host's banner comes first, then the logon answer, then the status answer, so the
		// startup script plays before the entry script.
		assertTrue(text.startsWith("Host stand-in\nREADY> OK LOGON SYSADMIN\nREADY> OK STATUS"), text);
		edt(() -> {
			assertEquals("Connected to localhost:" + host.getPort() + " (LINE)", status().getText());
			assertTrue(button(TerminalEmulatorAdapter.Action.DISCONNECT).isEnabled());
			assertTrue(!button(TerminalEmulatorAdapter.Action.CONNECT).isEnabled());
			return null;
		});
	}

	@Test
	void hostThatCannotBeReachedShowsTheViewsError() throws Exception
	{
		int free;
		// Binding port 0 and closing the socket again yields a local port that nothing listens on.
		try (ServerSocket s = new ServerSocket(0))
		{
			free = s.getLocalPort();
		}
		int port = free;
		openTerminalView(state -> state.putProperty("port", port));
		await("the error", () -> status().getText().startsWith("Cannot connect to localhost:" + port + ": "));
		edt(() -> {
			assertTrue(button(TerminalEmulatorAdapter.Action.CONNECT).isEnabled());
			// A failed connection leaves the screen empty.
			assertEquals("", screen().getText());
			return null;
		});
	}

	@Test
	void startupScriptThatTimesOutShowsWhyAndTheEntryScriptStillPlays() throws Exception
	{
		host = HostStandIn.start(0);
		openTerminalView(state -> {
			state.putProperty("port", host.getPort());
			state.putProperty("waitTimeout", 300);
			((PropertySet)state.getProperty("scripts")).putProperty("logon", new String[] { "wait NEVER", "send LOGON" });
		});
		await("the entry script's answer", () -> screen().getText().contains("OK STATUS"));
		edt(() -> {
			assertEquals("Script logon failed: \"NEVER\" did not show up in time.", status().getText());
			assertTrue(!screen().getText().contains("LOGON"));
			return null;
		});
	}

	@Test
	void lineTypedOnTheScreenGoesToTheHostAndItsAnswerShows() throws Exception
	{
		host = HostStandIn.start(0);
		openTerminalView(state -> state.putProperty("port", host.getPort()));
		await("the entry script's answer", () -> screen().getText().endsWith("OK STATUS\nREADY> "));
		edt(() -> {
			JTextArea s = screen();
			// The backspace erases X before the newline sends the line, so the host gets HELLO and
			// answers OK HELLO.
			for (char c : "HELLX\bO\n".toCharArray())
				s.dispatchEvent(new KeyEvent(s, KeyEvent.KEY_TYPED, System.currentTimeMillis(), 0, KeyEvent.VK_UNDEFINED, c));
			return null;
		});
		await("the host's answer", () -> screen().getText().endsWith("OK STATUS\nREADY> OK HELLO\nREADY> "));
	}

	//******************************************************
	// Helpers
	//******************************************************

	/** Starts the stand-in, lets change edit the view's state there, starts the client and opens the workspace. */
	void openTerminalView(Consumer<PropertySet> change) throws Exception
	{
		client.server = StandIn.connect();
		PropertySet ws = (PropertySet)client.server.getStore().workspace("Enterprise", "ws.nav.enterprise.terminal", "").object;
		PropertySet root = (PropertySet)((Sequence)ws.getProperty("-13010")).at(0);
		// The state is reached from the stored workspace object by fixed index and property path,
		// and edited in place before startClient so that the client reads the changed copy.
		change.accept((PropertySet)((PropertySet)((Sequence)root.getProperty("-1026")).at(1)).getProperty("-1029"));
		WorkspaceFrame frame = client.startClient();
		window = edt(() -> (Component)frame.getComponent());
		ClientStartTest.chooseWorkspace(frame, "Enterprise Terminal");
		// The view counts as open once a text area named terminalScreen appears.
		await("a terminal view", () -> named(JTextArea.class, "terminalScreen") != null);
	}

	JTextArea screen()
	{
		return named(JTextArea.class, "terminalScreen");
	}

	JLabel status()
	{
		return named(JLabel.class, "terminalStatus");
	}

	AbstractButton button(int action)
	{
		// The button for the action is looked up under the frame's content pane, and a missing
		// button fails the test with its action number.
		AbstractButton b = WorkspaceActionsTest.actionButton(((JFrame)window).getContentPane(), action, true);
		assertNotNull(b, "no button " + action);
		return b;
	}

	<T extends Component> T named(Class<T> type, String name)
	{
		// Returns the first component of the type whose name matches, or null, which await treats
		// as not yet there.
		for (T c : BrowserViewTest.find(((JFrame)window).getContentPane(), type))
			if (name.equals(c.getName()))
				return c;
		return null;
	}
}

package candle.fw.pres.adapters;

import candle.fw.pres.ResString;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.classOf;
import candle.kjr.trace.entryOf;

import java.text.MessageFormat;
import java.util.Vector;

import standin.terminal.TerminalSession;

/**
 * Plays a terminal script against a host session: one step a line, "wait TEXT" waits (at most the
 * default timeout) until TEXT shows up on the screen, "send KEYS" sends KEYS. The script plays on
 * a thread of its own; its runtime listeners are told when it ended, with the reason if it failed.
 */
public class TerminalScriptHOD
{
	static Unit unit = new Unit("TerminalScriptHOD", "candle.fw.pres.adapters", "1.0");

	private final TerminalSession terminal;
	private final Vector listeners = new Vector();
	private int defaultTimeout = 10000;
	private String terminalType;
	private Thread player;

	public TerminalScriptHOD(TerminalSession terminal, TerminalEmulatorAdapter listener)
	{
		this.terminal = terminal;
		addRuntimeListener(listener);
	}

	/** Milliseconds a wait step waits for its text. */
	public void setDefaultTimeout(int timeout)
	{
		defaultTimeout = timeout;
	}

	public void setScriptTerminalType(String type)
	{
		terminalType = type;
	}

	public void addRuntimeListener(TerminalEmulatorAdapter listener)
	{
		if (listener != null && !listeners.contains(listener))
			listeners.addElement(listener);
	}

	/** Whether a script is playing. */
	public synchronized boolean isActive()
	{
		return player != null;
	}

	/** Starts playing steps as script name; false when a script is playing already. */
	public synchronized boolean play(String name, String[] steps)
	{
		if (player != null)
			return false;
		player = new Thread(() -> run(name, steps), "terminal script " + name);
		player.setDaemon(true);
		player.start();
		return true;
	}

	/** Stops the playing script, if any. */
	public synchronized void stop()
	{
		if (player != null)
			player.interrupt();
	}

	private void run(String name, String[] steps)
	{
		Function f = unit.entry(entryOf.Private, "run(" + name + ")");
		String error = null;
		try
		{
			for (int i = 0; i < steps.length && error == null; i++)
				error = step(steps[i].trim());
		}
		catch (InterruptedException e)
		{
			error = e.toString();
		}
		catch (java.io.IOException e)
		{
			error = e.getMessage();
		}
		catch (RuntimeException e)
		{
			error = e.toString();
		}
		if (error != null && f.isTracing(classOf.Error))
			f.print("script " + name + " (" + terminalType + "): " + error);
		Object[] all = listeners.toArray();
		for (int i = 0; i < all.length; i++)
			((TerminalEmulatorAdapter)all[i]).scriptEnded(name, error);
		synchronized (this)
		{
			player = null;
		}
		f.exit();
	}

	/** Plays one step; the reason it failed, or null. */
	private String step(String step) throws InterruptedException, java.io.IOException
	{
		int space = step.indexOf(' ');
		String verb = (space < 0) ? step : step.substring(0, space);
		String text = (space < 0) ? "" : step.substring(space + 1);
		if (verb.equals("wait"))
			return terminal.waitForText(text, defaultTimeout) ? null
				: MessageFormat.format(ResString.getString("TERMINAL_WAIT_FAILED"), text);
		if (verb.equals("send"))
		{
			terminal.sendKeys(text);
			return null;
		}
		return MessageFormat.format(ResString.getString("TERMINAL_BAD_STEP"), step);
	}
}

package candle.fw.pres.dialogs;

import candle.fw.pres.ActionAdapter;

import java.util.Vector;

/**
 * The situation editor. So far it holds the bookkeeping that the workspace actions read: the
 * situation-editor tool adapter of each window's dispatcher, and the number of open editors.
 */
public class SituationPropertiesDialog
{
	private static final Vector toolAdapters = new Vector();
	private static int instances = 0;

	/** Keeps the situation-editor action bound to a window's dispatcher. */
	public static void addToolAdapter(ActionAdapter action)
	{
		toolAdapters.addElement(action);
	}

	/** The number of situation editors open now. */
	public static int instanceCount()
	{
		return instances;
	}
}

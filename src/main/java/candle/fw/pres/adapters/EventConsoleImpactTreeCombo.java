package candle.fw.pres.adapters;

import javax.swing.JComboBox;

/**
 * The impact tree drop-down an event console cell is drawn with; TableHelper measures it and
 * then lets it go with cleanup.
 */
public class EventConsoleImpactTreeCombo extends JComboBox
{
	/** Drops the items and the renderer's references. */
	public void cleanup()
	{
		removeAllItems();
	}
}

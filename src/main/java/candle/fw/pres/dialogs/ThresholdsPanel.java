package candle.fw.pres.dialogs;

import candle.fw.pres.EditAdapter;
import candle.fw.pres.ResourceGroup;
import candle.fw.pres.adapters.ThresholdTableAdapter;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.classOf;
import candle.kjr.trace.entryOf;

/**
 * The Thresholds sheet of a table view's properties: a ThresholdTableAdapter over the view's
 * columns, filled from the view's thresholds when first shown; Apply/OK writes them back into
 * the view's state, which the view shows at once.
 */
public class ThresholdsPanel extends EditAdapter
{
	static Unit unit = new Unit("ThresholdsPanel", "candle.fw.pres.dialogs", "1.0");

	private ThresholdTableAdapter table;
	private boolean filled;

	public static ThresholdsPanel make()
	{
		return new ThresholdsPanel();
	}

	public ThresholdsPanel()
	{
		super();
		table = (ThresholdTableAdapter) ThresholdTableAdapter.make();
		try {
			table.initialize(null);
		} catch (Exception e) {
			Function f = unit.entry(entryOf.Public, "ThresholdsPanel()");
			if (f.isTracing(classOf.Error))
				f.print(e, false);
			f.exit();
		}
		table.setSupportsIconBasedThresholds(true);
		table.registerComponentListeners();
	}

	public ResourceGroup createResourceGroup()
	{
		return new ResourceGroup("THRESHOLDS");
	}

	public Object getComponent()
	{
		return table.getLayoutComponent();
	}

	/** Fills the table from the view's columns and thresholds the first time the sheet is shown. */
	public void activate()
	{
		super.activate();
		if (!filled) {
			filled = true;
			table.setEditAdapter(this);
		}
	}

	public void updateStateFromComponent()
	{
		table.updateStateFromComponent();
	}

	public void cleanup()
	{
		if (table != null)
			table.end();
		table = null;
		super.cleanup();
	}
}

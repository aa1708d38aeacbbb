package candle.fw.pres.dialogs;

import candle.fw.pres.EditAdapter;
import candle.fw.pres.ResourceGroup;
import candle.fw.resources.KfwBundle;
import candle.kjr.panel.CPanel;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.entryOf;

/**
 * The Overlay sheet of a chart view's properties: hosts the overlay panel (its handler
 * OverlayPanelHandler) over the chart's live state and its model. When first shown the panel is
 * given state and model and loads from them; the axis settings go into the state at once, the
 * overlay attributes and their styles on Apply/OK, and the chart draws them at once.
 */
public class OverlayDialog extends EditAdapter
{
	static Unit unit = new Unit("OverlayDialog", "candle.fw.pres.dialogs", "1.0");

	private CPanel panel;
	private OverlayPanelHandler handler;
	private boolean loaded;

	public static OverlayDialog make()
	{
		return new OverlayDialog();
	}

	public OverlayDialog()
	{
		super();
		panel = (CPanel) KfwBundle.getBundle().getPanel("panels/overlaypanel.ser", false);
		handler = (OverlayPanelHandler) panel.getClassHandler();
		handler.setDialog(this);
	}

	public ResourceGroup createResourceGroup()
	{
		return new ResourceGroup("KFWz003207a");
	}

	public Object getComponent()
	{
		return panel;
	}

	/** Gives the panel the chart's state and model and loads it, the first time the sheet is shown. */
	public void activate()
	{
		Function f = unit.entry(entryOf.Public, "activate()");
		super.activate();
		if (!loaded) {
			loaded = true;
			handler.setState(getEditState());
			handler.setModel(getEditModel());
			panel.setData(null);
		}
		f.exit();
	}

	public void updateStateFromComponent()
	{
		handler.updateStateFromComponent();
	}

	public void cleanup()
	{
		if (panel != null)
			panel.cleanup();
		panel = null;
		handler = null;
		super.cleanup();
	}
}

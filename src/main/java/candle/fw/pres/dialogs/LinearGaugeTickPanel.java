package candle.fw.pres.dialogs;

import candle.fw.pres.EditAdapter;
import candle.fw.pres.ResourceGroup;
import candle.fw.resources.KfwBundle;
import candle.kjr.panel.CPanel;

/**
 * The tick sheet of a gauge view's properties: the tick panel (its handler
 * LinearGaugeTickPanelHandler) over the gauge's live state, loaded when first shown; Apply/OK
 * writes the tick sets, the label orientation is written when chosen.
 */
public class LinearGaugeTickPanel extends EditAdapter
{
	private CPanel panel;
	private LinearGaugeTickPanelHandler handler;
	private boolean loaded;

	public static LinearGaugeTickPanel make()
	{
		return new LinearGaugeTickPanel();
	}

	public LinearGaugeTickPanel()
	{
		super();
		panel = (CPanel) KfwBundle.getBundle().getPanel("panels/lineargaugetickpanel.ser", false);
		handler = (LinearGaugeTickPanelHandler) panel.getClassHandler();
		handler.setPanel(this);
	}

	public ResourceGroup createResourceGroup()
	{
		return new ResourceGroup("GAUGE_TICKS");
	}

	public Object getComponent()
	{
		return panel;
	}

	public void activate()
	{
		super.activate();
		if (!loaded) {
			loaded = true;
			handler.setState(getEditState());
			handler.updateComponentFromState();
		}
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

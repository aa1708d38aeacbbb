package candle.fw.pres.adapters;

import candle.fw.pres.PresentationAdapter;

/** The navigator graph view; no view type of this client is one. */
public abstract class NavigatorGraphAdapter extends PresentationAdapter
{
	public abstract void updateComponentFromInternalModel(Object model);
}

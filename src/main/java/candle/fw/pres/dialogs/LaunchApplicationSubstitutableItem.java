package candle.fw.pres.dialogs;

import candle.fw.model.PBasedModel;

/**
 * A value a launched application's arguments may name: the property id ("-1020"), its display name ("-1022")
 * and the key of its icon ("-1015").
 */
public class LaunchApplicationSubstitutableItem extends PBasedModel
{
	public LaunchApplicationSubstitutableItem(String id, String label, String iconKey)
	{
		super(id, "kfw.LaunchApplicationSubstitutableItem", label);
		putProperty("-1015", iconKey);
	}
}

package candle.fw.pres.dialogs;

import candle.fw.model.PBasedModel;

/**
 * An item a launch-application definition can substitute: a tree node with its key ("-1020"),
 * label ("-1022", by which the tree sorts it) and icon key ("-3000").
 */
public class LaunchApplicationSubstitutableItem extends PBasedModel
{
	private static final long serialVersionUID = 1L;

	public LaunchApplicationSubstitutableItem(String key, String label, String iconKey)
	{
		super(key, "SUBSTITUTABLE_ITEM", label);
		putProperty("-3000", iconKey);
	}
}

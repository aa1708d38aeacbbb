package candle.fw.model;

import java.util.EventObject;

/**
 * A model (e.g. a navigator node) was selected.
 */
public class ModelEvent extends EventObject
{
	private static final long serialVersionUID = 1L;

	private final transient PBased model;

	public ModelEvent(Object source, PBased model)
	{
		super(source);
		this.model = model;
	}

	public PBased getModel()
	{
		return model;
	}
}

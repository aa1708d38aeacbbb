package candle.fw.pres.adapters.topo;

import candle.fw.resources.KfwImageBundle;

/** Constants of the topology view. */
public interface ITopology
{
	/** The image bundle of the view's tool and menu icons. */
	String IMAGE_BUNDLE_ID = KfwImageBundle.getBundle().getId();
}

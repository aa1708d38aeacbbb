package candle.fw.pres.adapters.topo;

import candle.fw.model.PropertySet;
import candle.kjr.util.Typed;

/**
 * A typed property set standing for something in a topology view (an element or the background); it goes into
 * the popup's typed selection and the context pool.
 */
public abstract class ATopologyObject extends PropertySet implements Typed
{
	public abstract String getType();

	/** Every property of a topology object is a text. */
	public String getProperty(String name)
	{
		return (String)super.getProperty(name);
	}
}

package candle.fw.pres.dialogs;

import com.objectspace.jgl.Array;

/**
 * Told by a DistributionPanelHandler after each Add or Remove. The Array holds the assigned
 * entries, Pair(String name, Integer kind), and is cleared once all listeners were told.
 */
public interface DistributionPanelListener
{
	void assignedListModified(Array assigned);
}

package candle.fw;

import candle.fw.model.PBased;
import candle.fw.model.PBasedTree;

import com.objectspace.jgl.BinaryPredicate;

/**
 * Reads the values that expression symbols with a given prefix (e.g. "PBASED.host") name on an
 * object, and describes those values as a tree for symbol pickers.
 */
public abstract class Accessor
{
	/** The value path names on object; resources are the caller's context. */
	public abstract Object getValue(PBased resources, String path, Object object);

	/**
	 * Adds below targetRoot of targetModel the nodes describing what p and parent offer; returns
	 * the node added, or null.
	 */
	public abstract Object getProperties(PBasedTree targetModel, Object targetRoot, PBased p,
		Object parent, BinaryPredicate edgePredicate);
}

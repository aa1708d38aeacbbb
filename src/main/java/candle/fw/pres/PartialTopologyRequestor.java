package candle.fw.pres;

import candle.fw.model.PBased;
import candle.fw.model.PBasedRequest;
import candle.fw.model.PBasedTree;

/**
 * Owner of a navigator tree that PartialTopologyHelper fills node by node. The helper calls
 * these on the event dispatch thread.
 */
public interface PartialTopologyRequestor
{
	/** The request for the children of a node is about to be sent; constraints may be added. */
	void preTopologyRequest(PBasedRequest req);

	/** The children of the node asked for have been merged into the helper's graph. */
	void topologyUpdateComplete(PBasedTree newRoot);

	/** The request for the children failed; fromUpdate is true for a node expansion. */
	void topologyRequestFailed(Exception ex, boolean fromUpdate);

	/** The topology of a whole view has been read. */
	void topologyRequestComplete(PBasedTree newRoot);

	void addNodeReference(PBased node);

	void removeNodeReference(PBased node);

	PBased getNodeReference(PBased node);

	PBased getNodeReference(String id);
}

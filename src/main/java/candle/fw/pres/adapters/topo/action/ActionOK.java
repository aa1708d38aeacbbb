/*
 * Static enablement predicates over a popup context's selection counters, which handlers call from
 * their okInThisContext overrides.
 */
package candle.fw.pres.adapters.topo.action;

import candle.fw.pres.adapters.TopologyAdapter;

/**
 * ActionOK struct represents an extract of enablement conditions generally accepted
 * across actions
 */
public class ActionOK
{
	public static final boolean ifAtLeastOne(TopologyAdapter.PopupContext c) { return 0!=c.sTopo && 0==c.sNonTopo; }
	public static final boolean ifTwoOrMore(TopologyAdapter.PopupContext c) { return c.sTopo>=2 && 0==c.sNonTopo; }
	public static final boolean ifJustOne(TopologyAdapter.PopupContext c) { return c.sTopo==1 && 0==c.sNonTopo; }
	/**
	 * Needs sTotal exactly 1, where ifJustOne counts sTopo and only requires sNonTopo to be zero.
	 */
	public static final boolean ifJustOneNode(TopologyAdapter.PopupContext c) { return c.sTotal==1 && 1==c.iNode; }
	public static final boolean ifJustNodes(TopologyAdapter.PopupContext c) { return 0!=c.sTotal && c.sTotal==c.iNode; }
	/**
	 * Edges are counted as iConn plus iLink, and an empty selection (sTotal 0) fails.
	 */
	public static final boolean ifJustEdges(TopologyAdapter.PopupContext c) { return 0!=c.sTotal && c.sTotal==c.iConn+c.iLink; }
}

package candle.fw.pres.dialogs;

/**
 * Handler of the link target selector panel. The link wizard's target page locks this class while
 * it merges a partial navigator tree, so that no other target selection changes a tree at the
 * same time.
 */
public class LinkTargetSelectorPanelHandler
{
}

package candle.fw.pres;

import javax.swing.tree.ExpandVetoException;

/**
 * Hears of tree nodes being expanded or collapsed and of paging nodes ("more", a page) chosen.
 * willExpand and willCollapse may veto, as with a JTree's TreeWillExpandListener.
 */
public interface CollapseExpandEventListener
{
    void willExpand(CollapseExpandEvent event) throws ExpandVetoException;

    void hasExpanded(CollapseExpandEvent event);

    void willCollapse(CollapseExpandEvent event) throws ExpandVetoException;

    void hasCollapsed(CollapseExpandEvent event);

    void moreSelected(CollapseExpandEvent event);

    void pageSelected(CollapseExpandEvent event);
}

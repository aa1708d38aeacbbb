// Stand-in for the outside UI library candle.kjr.swing: base of a tree model whose nodes also have column values (for JTreeTable).
package candle.kjr.swing;

import javax.swing.Icon;
import javax.swing.event.EventListenerList;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/** Column 0 is the tree column: getValue(node, 0) is its text and getIcon its icon. */
public abstract class AbstractTreeTableModel implements TreeModel {
    private final EventListenerList listeners = new EventListenerList();

    public AbstractTreeTableModel() { }

    public abstract int getColumnCount();
    public abstract String getColumnName(int column);
    public abstract Object getValue(Object node, int column);

    public Class<?> getColumnClass(int column) { return Object.class; }
    public boolean isValueEditable(Object node, int column) { return false; }
    public void setValue(Object value, Object node, int column) { }
    /** null: no icon. */
    public Icon getIcon(Object node, boolean leaf, boolean expanded) { return null; }

    public boolean isLeaf(Object node) { return getChildCount(node) == 0; }
    public void valueForPathChanged(TreePath path, Object newValue) { }
    public void addTreeModelListener(TreeModelListener l) { listeners.add(TreeModelListener.class, l); }
    public void removeTreeModelListener(TreeModelListener l) { listeners.remove(TreeModelListener.class, l); }

    /** path: root..changed node; childIndices/children may be null, meaning the node at path itself changed. */
    protected void fireTreeNodesChangedEvent(Object source, Object[] path, int[] childIndices, Object[] children) {
        TreeModelEvent e = new TreeModelEvent(source, path, childIndices, children);
        for (TreeModelListener l : listeners.getListeners(TreeModelListener.class)) l.treeNodesChanged(e);
    }

    /** The subtree below the last node of path has changed in any way. */
    protected void fireTreeStructureChangedEvent(Object source, Object[] path, int[] childIndices, Object[] children) {
        TreeModelEvent e = new TreeModelEvent(source, path, childIndices, children);
        for (TreeModelListener l : listeners.getListeners(TreeModelListener.class)) l.treeStructureChanged(e);
    }
}

// Stand-in for the outside UI library candle.kjr.swing: a table whose first column shows the rows as an expandable tree.
package candle.kjr.swing;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import javax.swing.Icon;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.tree.TreePath;

/**
 * Each table row is one visible tree node (the root included, collapsed at first). Clicking a
 * node's expand handle, or double-clicking a node with children, opens or closes it. Selection is
 * kept by path when the tree changes.
 */
public class JTreeTable extends JTable {
    private static final int INDENT = 16;

    private final List<TreePath> rows = new ArrayList<>();
    private final Set<TreePath> expanded = new HashSet<>();
    private final Rows rowsModel = new Rows();
    private final TreeCell treeCell = new TreeCell();
    private final TreeModelListener treeListener = new TreeModelListener() {
        public void treeNodesChanged(TreeModelEvent e) { if (!rows.isEmpty()) rowsModel.fireTableRowsUpdated(0, rows.size() - 1); }
        public void treeNodesInserted(TreeModelEvent e) { rebuild(); }
        public void treeNodesRemoved(TreeModelEvent e) { rebuild(); }
        public void treeStructureChanged(TreeModelEvent e) { rebuild(); }
    };
    private AbstractTreeTableModel treeModel;

    public JTreeTable(AbstractTreeTableModel model) {
        super();
        super.setModel(rowsModel);
        setShowGrid(false);
        setIntercellSpacing(new java.awt.Dimension(0, 0));
        setRowHeight(Math.max(getRowHeight(), 18));
        addMouseListener(new MouseAdapter() {
            @Override public void mousePressed(MouseEvent e) {
                int row = rowAtPoint(e.getPoint());
                if (SwingUtilities.isLeftMouseButton(e) && onHandle(row, e.getPoint())) toggle(row);
            }
            @Override public void mouseClicked(MouseEvent e) {
                int row = rowAtPoint(e.getPoint());
                if (SwingUtilities.isLeftMouseButton(e) && e.getClickCount() == 2 && !onHandle(row, e.getPoint())) {
                    TreePath p = getPathForRow(row);
                    if (p != null && !treeModel.isLeaf(p.getLastPathComponent())) toggle(row);
                }
            }
        });
        setModel(model);
    }

    /** Shows another tree; all nodes start collapsed. */
    public void setModel(AbstractTreeTableModel model) {
        if (treeModel != null) treeModel.removeTreeModelListener(treeListener);
        treeModel = model;
        if (treeModel != null) treeModel.addTreeModelListener(treeListener);
        expanded.clear();
        rows.clear();
        addRows();
        rowsModel.fireTableStructureChanged();
    }

    public void addListSelectionListener(ListSelectionListener l) { getSelectionModel().addListSelectionListener(l); }

    /** The path of the node shown in the row, or null for a row that does not exist. */
    public TreePath getPathForRow(int row) { return row >= 0 && row < rows.size() ? rows.get(row) : null; }

    public TreePath[] getSelectedPaths() {
        List<TreePath> out = new ArrayList<>();
        for (int r : getSelectedRows()) if (r < rows.size()) out.add(rows.get(r));
        return out.toArray(new TreePath[0]);
    }

    /** Opens the node in the row so its children show below it; leaves and missing rows are ignored. */
    public void expandRow(int row) {
        TreePath p = getPathForRow(row);
        if (p != null && !treeModel.isLeaf(p.getLastPathComponent()) && expanded.add(p)) rebuild();
    }

    @Override public TableCellRenderer getCellRenderer(int row, int column) {
        return convertColumnIndexToModel(column) == 0 ? treeCell : super.getCellRenderer(row, column);
    }

    private void toggle(int row) {
        TreePath p = getPathForRow(row);
        if (p == null || treeModel.isLeaf(p.getLastPathComponent())) return;
        if (!expanded.remove(p)) expanded.add(p);
        rebuild();
    }

    private boolean onHandle(int row, Point pt) {
        TreePath p = getPathForRow(row);
        int col = columnAtPoint(pt);
        if (p == null || col < 0 || convertColumnIndexToModel(col) != 0 || treeModel.isLeaf(p.getLastPathComponent())) return false;
        Rectangle cell = getCellRect(row, col, false);
        int x = pt.x - cell.x - indent(p);
        return x >= 0 && x < handleWidth() + 2;
    }

    private static int indent(TreePath p) { return (p.getPathCount() - 1) * INDENT + 1; }

    private static int handleWidth() {
        Icon a = UIManager.getIcon("Tree.expandedIcon"), b = UIManager.getIcon("Tree.collapsedIcon");
        return Math.max(12, Math.max(a == null ? 0 : a.getIconWidth(), b == null ? 0 : b.getIconWidth()));
    }

    /** Lists the visible rows again and reselects what was selected, where it is still shown. */
    private void rebuild() {
        TreePath[] selected = getSelectedPaths();
        rows.clear();
        addRows();
        rowsModel.fireTableDataChanged();
        for (TreePath p : selected) {
            int r = rows.indexOf(p);
            if (r >= 0) addRowSelectionInterval(r, r);
        }
    }

    private void addRows() {
        Object root = treeModel == null ? null : treeModel.getRoot();
        if (root != null) addRows(new TreePath(root));
    }

    private void addRows(TreePath p) {
        rows.add(p);
        Object node = p.getLastPathComponent();
        if (!expanded.contains(p) || treeModel.isLeaf(node)) return;
        for (int i = 0, n = treeModel.getChildCount(node); i < n; i++) addRows(p.pathByAddingChild(treeModel.getChild(node, i)));
    }

    private final class Rows extends AbstractTableModel {
        public int getRowCount() { return rows.size(); }
        public int getColumnCount() { return treeModel == null ? 0 : treeModel.getColumnCount(); }
        @Override public String getColumnName(int c) { return treeModel.getColumnName(c); }
        @Override public Class<?> getColumnClass(int c) { Class<?> k = treeModel.getColumnClass(c); return k == null ? Object.class : k; }
        public Object getValueAt(int r, int c) { return treeModel.getValue(rows.get(r).getLastPathComponent(), c); }
        @Override public boolean isCellEditable(int r, int c) { return treeModel.isValueEditable(rows.get(r).getLastPathComponent(), c); }
        @Override public void setValueAt(Object v, int r, int c) { treeModel.setValue(v, rows.get(r).getLastPathComponent(), c); }
    }

    /** Draws indentation, the expand handle, the model's icon and the column 0 text. */
    private final class TreeCell extends DefaultTableCellRenderer {
        @Override public Component getTableCellRendererComponent(JTable t, Object value, boolean sel, boolean focus, int row, int col) {
            super.getTableCellRendererComponent(t, value, sel, focus, row, col);
            TreePath p = getPathForRow(row);
            if (p == null) { setIcon(null); return this; }
            Object node = p.getLastPathComponent();
            boolean leaf = treeModel.isLeaf(node), open = expanded.contains(p);
            Icon handle = leaf ? null : UIManager.getIcon(open ? "Tree.expandedIcon" : "Tree.collapsedIcon");
            setIcon(new NodeIcon(indent(p) - 1, handle, treeModel.getIcon(node, leaf, open)));
            return this;
        }
    }

    private static final class NodeIcon implements Icon {
        private final int indent, handleWidth;
        private final Icon handle, icon;

        NodeIcon(int indent, Icon handle, Icon icon) {
            this.indent = indent; this.handle = handle; this.icon = icon; handleWidth = handleWidth();
        }
        public int getIconWidth() { return indent + handleWidth + (icon == null ? 0 : icon.getIconWidth() + 2); }
        public int getIconHeight() {
            return Math.max(handle == null ? 0 : handle.getIconHeight(), icon == null ? 0 : icon.getIconHeight());
        }
        public void paintIcon(Component c, Graphics g, int x, int y) {
            int h = getIconHeight();
            if (handle != null) handle.paintIcon(c, g, x + indent + (handleWidth - handle.getIconWidth()) / 2, y + (h - handle.getIconHeight()) / 2);
            if (icon != null) icon.paintIcon(c, g, x + indent + handleWidth + 2, y + (h - icon.getIconHeight()) / 2);
        }
    }
}

// Stand-in for the outside table library (com.ibm.ps.uil): a sortable table with a filter field over it and a status line under it.
package com.ibm.ps.uil.mcsftable;

import com.ibm.ps.tv.plugins.table.APiColumn;
import java.awt.BorderLayout;
import java.util.List;
import java.util.function.Function;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.RowFilter;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableRowSorter;

public class UilMCSFTableBean extends JPanel {
    private final JTable table_ = new JTable();
    private final JTextField filter_ = new JTextField();
    private final JLabel status_ = new JLabel(" ");
    private TableRowSorter sorter_;

    public UilMCSFTableBean() {
        super(new BorderLayout());
        add(filter_, BorderLayout.NORTH);
        add(new JScrollPane(table_), BorderLayout.CENTER);
        add(status_, BorderLayout.SOUTH);
        filter_.setVisible(false);
        filter_.getDocument().addDocumentListener(new DocumentListener() {
            public void insertUpdate(DocumentEvent e) { applyFilter(); }

            public void removeUpdate(DocumentEvent e) { applyFilter(); }

            public void changedUpdate(DocumentEvent e) { applyFilter(); }
        });
    }

    public JTable getTable() { return table_; }

    public void setStatusVisible(boolean b) { status_.setVisible(b); }

    public void setShowFilterHeader(boolean b) { filter_.setVisible(b); }

    /** Fills the table: one column per APiColumn (header text from its key), the rows given. */
    public void setData(List<APiColumn> columns, List<Object[]> rows, Function<String, String> text) {
        String[] headers = new String[columns.size()];
        for (int i = 0; i < headers.length; i++) headers[i] = text.apply(columns.get(i).getHeaderKey());
        DefaultTableModel model = new DefaultTableModel(headers, 0) {
            public boolean isCellEditable(int r, int c) { return false; }

            public Class getColumnClass(int c) { return columns.get(c).getColumnClass(); }
        };
        for (Object[] row : rows) model.addRow(row);
        table_.setModel(model);
        sorter_ = new TableRowSorter(model);
        table_.setRowSorter(sorter_);
        for (int i = 0; i < headers.length; i++) {
            TableCellRenderer r = columns.get(i).makeRenderer();
            if (r != null) table_.getColumnModel().getColumn(i).setCellRenderer(r);
        }
        status_.setText(rows.size() + "");
        applyFilter();
    }

    private void applyFilter() {
        if (sorter_ == null) return;
        String text = filter_.getText().trim();
        sorter_.setRowFilter(text.isEmpty() ? null : RowFilter.regexFilter("(?i)" + java.util.regex.Pattern.quote(text)));
    }
}

package candle.fw.pres.adapters;

import candle.fw.model.InvalidObjException;
import candle.fw.model.MutablePBased;
import candle.fw.model.PBased;
import candle.fw.model.PBasedArray;
import candle.fw.model.PBasedTable;
import candle.fw.pres.EditAdapter;
import candle.fw.util.ExpressionPredicate;
import candle.kjr.trace.Unit;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.HashSet;

import javax.swing.AbstractListModel;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/**
 * A table view whose cells the user edits, for the edit sheets of a properties dialog: the
 * cells of a threshold table are ExpressionPredicates typed as an operator and a value
 * ("> 90", "!= up"; a bare value tests equality). The rows carry a numbered row header that
 * may show an icon and flags per row. A value entered in the last row adds a new row
 * (prepNewRow); a cell emptied is handed to cellCleared. The data are those of an EditAdapter.
 */
public abstract class BasicEditTableAdapter extends TableAdapter
{
	static Unit unit = new Unit("BasicEditTableAdapter", "candle.fw.pres.adapters", "1.0");

	/** The row the last popup was asked for. */
	protected int selectedRow = -1;

	private EditAdapter editAdapter;
	private boolean isThreshold;
	private int thresholdColumn = -1;
	private final JList rowHeader;
	private final RowHeaderModel rowHeaderModel = new RowHeaderModel();
	private final HashMap rowIcons = new HashMap();
	private final HashMap rowProperties = new HashMap();
	private int rowHeaderStart;

	public BasicEditTableAdapter()
	{
		super();
		sortable = false;
		tableModel = new TableModelAdapter(null, true);
		tableModel.addTableModelListener(new EditListener());
		mainTable.setModel(tableModel);
		mainTable.setCellSelectionEnabled(true);
		mainTable.setDefaultRenderer(Object.class, new PredicateCellRenderer(mainTable));
		mainTable.setDefaultEditor(Object.class, new PredicateEditor());
		rowHeader = new JList(rowHeaderModel);
		rowHeader.setCellRenderer(new RowHeaderRenderer());
		rowHeader.setFixedCellHeight(mainTable.getRowHeight());
	}

	public Object initialize(MutablePBased pbased) throws InvalidObjException
	{
		Object made = super.initialize(pbased);
		scrollPane.setRowHeaderView(rowHeader);
		return made;
	}

	/** Cells of a threshold table are predicates. */
	public void setIsThreshold(boolean isThreshold)
	{
		this.isThreshold = isThreshold;
	}

	/** The column holding the rows' thresholds (not a predicate column). */
	public void setThresholdColumn(int column)
	{
		thresholdColumn = column;
	}

	public void setEditAdapter(EditAdapter editAdapter)
	{
		this.editAdapter = editAdapter;
	}

	public EditAdapter getEditAdapter(Object context)
	{
		return editAdapter;
	}

	public void removeEditAdapter()
	{
		editAdapter = null;
	}

	/** The row header table; this view has none (its row header is a plain list). */
	public JTable getLockedTable()
	{
		return null;
	}

	/** Appends count rows (prepNewRow of rows as wide as the table) to table. */
	public void addRows(PBasedTable table, int count)
	{
		for (int i = 0; i < count; i++) {
			PBasedArray row = new PBasedArray();
			for (int c = 0; c < table.getColumnCount(); c++)
				row.add(null);
			table.addRow(prepNewRow(row));
		}
		if (table == tableModel.getTable())
			tableModel.fireTableDataChanged();
		rowHeaderModel.changed();
	}

	/** Hook: a new row before it is added. */
	protected PBasedArray prepNewRow(PBasedArray row)
	{
		return row;
	}

	/** Hook: the cell at row, column of table was emptied by the user. */
	protected void cellCleared(TableModelAdapter adapter, PBasedTable table, int row, int column)
	{
	}

	public void setRowHeaderIcon(int row, ImageIcon icon)
	{
		rowIcons.put(Integer.valueOf(row), icon);
	}

	public void removeRowHeaderIcon(int row)
	{
		rowIcons.remove(Integer.valueOf(row));
	}

	public void setRowHeaderProperty(int row, String name, boolean value)
	{
		HashSet flags = (HashSet) rowProperties.get(Integer.valueOf(row));
		if (flags == null)
			rowProperties.put(Integer.valueOf(row), flags = new HashSet());
		if (value)
			flags.add(name);
		else
			flags.remove(name);
	}

	public boolean getRowHeaderProperty(int row, String name)
	{
		HashSet flags = (HashSet) rowProperties.get(Integer.valueOf(row));
		return flags != null && flags.contains(name);
	}

	public void removeRowHeaderProperty(int row, String name)
	{
		setRowHeaderProperty(row, name, false);
	}

	/** Numbers the row header from start + 1. */
	public void sequenceRowHeader(int start)
	{
		rowHeaderStart = start;
		rowHeaderModel.changed();
	}

	public void repaintTable()
	{
		mainTable.repaint();
		rowHeader.repaint();
	}

	/** The row under the pointer is the one a popup acts on. */
	public void captureCurrentContext(MouseEvent event)
	{
		if (event != null && event.getComponent() == mainTable)
			selectedRow = mainTable.rowAtPoint(event.getPoint());
		super.captureCurrentContext(event);
	}

	/** The rows edited are no data rows: no object actions. */
	protected Object[] getSelectedObjects()
	{
		return null;
	}

	/** Text typed into a cell as a predicate on the cell's column: operator, then value. */
	private class PredicateEditor extends DefaultCellEditor
	{
		private int column;

		PredicateEditor()
		{
			super(new JTextField());
		}

		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row,
				int column)
		{
			this.column = table.convertColumnIndexToModel(column);
			Object text = (value instanceof ExpressionPredicate)
				? ((ExpressionPredicate) value).formPredicate(false, true, true, true) : value;
			return super.getTableCellEditorComponent(table, text, isSelected, row, column);
		}

		public Object getCellEditorValue()
		{
			String text = ((String) super.getCellEditorValue()).trim();
			if (text.length() == 0)
				return null;
			if (!isThreshold || column == thresholdColumn)
				return text;
			Object columnDef = tableModel.getTable().getColumn(column);
			String id = (columnDef instanceof PBased) ? (String) ((PBased) columnDef).getProperty("-1020") : null;
			String[] operators = {"==", "!=", "<=", ">=", "=", "<", ">"};
			for (int i = 0; i < operators.length; i++)
				if (text.startsWith(operators[i]))
					return new ExpressionPredicate(id, operators[i], text.substring(operators[i].length()).trim());
			return new ExpressionPredicate(id, "==", text);
		}
	}

	/** An emptied cell goes to cellCleared; a value in the last row adds a spare row. */
	private class EditListener implements TableModelListener
	{
		public void tableChanged(TableModelEvent e)
		{
			rowHeaderModel.changed();
			int row = e.getFirstRow();
			int column = e.getColumn();
			if (e.getType() != TableModelEvent.UPDATE || row != e.getLastRow() || row < 0 || column < 0)
				return;
			PBasedTable table = tableModel.getTable();
			if (tableModel.getValueAt(row, column) == null)
				cellCleared(tableModel, table, row, column);
			else if (row == table.getRowCount() - 1)
				addRows(table, 1);
		}
	}

	/** The row numbers. */
	private class RowHeaderModel extends AbstractListModel
	{
		public int getSize()
		{
			return tableModel.getRowCount();
		}

		public Object getElementAt(int index)
		{
			return Integer.valueOf(rowHeaderStart + index + 1);
		}

		void changed()
		{
			fireContentsChanged(this, 0, Integer.MAX_VALUE);
		}
	}

	/** A row's number with its icon. */
	private class RowHeaderRenderer extends DefaultListCellRenderer
	{
		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
				boolean hasFocus)
		{
			super.getListCellRendererComponent(list, value, index, false, false);
			setIcon((ImageIcon) rowIcons.get(Integer.valueOf(index)));
			return this;
		}
	}
}

package candle.fw.pres.adapters;

import candle.fw.model.PBased;
import candle.fw.model.PBasedTable;
import candle.fw.util.NamedAttributeHelper;

import javax.swing.table.AbstractTableModel;

/**
 * A PBasedTable as a Swing table model. The cells are the table's raw values; the column names
 * are the column captions ("-16009", else the name "-1022", else the id "-1020"). Rows may be
 * shown in another order than the table's (setRowOrder); row indexes of this model are those of
 * the order shown.
 */
public class TableModelAdapter extends AbstractTableModel
{
	private PBasedTable table;
	private int[] order;
	private boolean editable;

	public TableModelAdapter(PBasedTable table, boolean editable)
	{
		this.table = (table != null) ? table : new PBasedTable();
		this.editable = editable;
	}

	public PBasedTable getTable()
	{
		return table;
	}

	public void setTable(PBasedTable table)
	{
		this.table = (table != null) ? table : new PBasedTable();
		order = null;
		fireTableStructureChanged();
	}

	/** Shows the table's rows in this order (indexes into the table); null for the table's own order. */
	public void setRowOrder(int[] order)
	{
		this.order = order;
		fireTableDataChanged();
	}

	/** The index in the table of the row shown at row. */
	public int toTableRow(int row)
	{
		return (order != null && row >= 0 && row < order.length) ? order[row] : row;
	}

	public int getRowCount()
	{
		return table.getRowCount();
	}

	public int getColumnCount()
	{
		return table.getColumnCount();
	}

	public String getColumnName(int column)
	{
		return caption(table.getColumn(column));
	}

	/** The caption of a column description. */
	static String caption(Object column)
	{
		if (!(column instanceof PBased))
			return String.valueOf(column);
		PBased c = (PBased) column;
		Object text = c.getProperty("-16009");
		if (text == null)
			text = c.getProperty("-1022");
		if (text == null)
			text = c.getProperty("-1020");
		return (text == null) ? "" : NamedAttributeHelper.resolveText(text.toString());
	}

	public Object getValueAt(int row, int column)
	{
		return table.getCell(toTableRow(row), column);
	}

	public boolean isCellEditable(int row, int column)
	{
		return editable;
	}

	public void setValueAt(Object value, int row, int column)
	{
		table.setCell(toTableRow(row), column, value);
		fireTableCellUpdated(row, column);
	}
}

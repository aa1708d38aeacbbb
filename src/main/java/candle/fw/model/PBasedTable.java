package candle.fw.model;

import com.objectspace.jgl.Array;
import com.objectspace.jgl.ForwardIterator;
import com.objectspace.jgl.Pair;
import com.objectspace.jgl.Sequence;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;

/**
 * A table: the elements are the rows (Sequences, normally PBasedArray with a "-1020" row key),
 * the columns are a Sequence of column descriptions (Attribute, or any PBased whose "-1020" is
 * the column id, e.g. "TABLE.COLUMN"). Table properties: "-1655" locale id ...
 */
public class PBasedTable extends PBasedModel
{
	private static final long serialVersionUID = 1L;

	private Sequence columns;

	public PBasedTable()
	{
		this(null);
	}

	public PBasedTable(Sequence columns)
	{
		super();
		setColumns(columns);
	}

	//******************************************************
	// Columns
	//******************************************************

	/** The (mutable) column sequence. */
	public Sequence getColumns()
	{
		return columns;
	}

	public void setColumns(Sequence columns)
	{
		this.columns = (columns != null) ? columns : new Array();
	}

	public Object getColumn(int index)
	{
		return columns.at(index);
	}

	public int getColumnCount()
	{
		return columns.size();
	}

	/**
	 * Index of the column named name: its "-1020" id equals name, or ends with "." + name, or
	 * its "-1022" name equals name. -1 when there is none.
	 */
	public int findColumn(String name)
	{
		if (name == null)
			return -1;
		int count = columns.size();
		for (int pass = 0; pass < 3; pass++) {
			for (int i = 0; i < count; i++) {
				Object column = columns.at(i);
				if (!(column instanceof PBased))
					continue;
				PBased c = (PBased) column;
				Object id = c.getProperty("-1020");
				if (pass == 0 && name.equals(id))
					return i;
				if (pass == 1 && id instanceof String && ((String) id).endsWith("." + name))
					return i;
				if (pass == 2 && name.equals(c.getProperty("-1022")))
					return i;
			}
		}
		return -1;
	}

	/** Pair(column, Integer index) of the column named name (see findColumn), or null. */
	public Pair locateColumn(String name)
	{
		int index = findColumn(name);
		return (index < 0) ? null : new Pair(columns.at(index), Integer.valueOf(index));
	}

	//******************************************************
	// Rows and cells
	//******************************************************

	public int getRowCount()
	{
		return size();
	}

	public Sequence getRow(int index)
	{
		return (Sequence) at(index);
	}

	public void addRow(Sequence row)
	{
		add(row);
	}

	/** The cell, or null when the row is shorter. */
	public Object getCell(int row, int column)
	{
		Object r = at(row);
		if (!(r instanceof Sequence))
			return null;
		Sequence s = (Sequence) r;
		return (column >= 0 && column < s.size()) ? s.at(column) : null;
	}

	/** Sets a cell, adding rows (PBasedArray) and cells (null) as needed. */
	public void setCell(int row, int column, Object value)
	{
		while (size() <= row)
			add(new PBasedArray());
		Sequence s = (Sequence) at(row);
		while (s.size() <= column)
			s.add(null);
		s.put(column, value);
	}

	/** The value of the named column in the row at position. */
	public Object getValue(String id, ForwardIterator position, boolean useDefaultIfNone)
	{
		if (position == null || position.atEnd())
			return null;
		Object row = position.get();
		int column = findColumn(id);
		if (column >= 0 && row instanceof Sequence) {
			Sequence s = (Sequence) row;
			Object value = (column < s.size()) ? s.at(column) : null;
			// a time stamp column ("CYYMMDDHHMMSSmmm" from the server) gives Dates
			Object c = columns.at(column);
			if (value != null && c instanceof PBased && Integer.valueOf(Attribute.TYPE_TIMESTAMP).equals(((PBased) c).getProperty("-16005")))
				return Attribute.toDate(value);
			return value;
		}
		return (row instanceof PBased) ? ((PBased) row).getProperty(id) : null;
	}

	public Object putValue(String id, Object newValue, ForwardIterator position)
	{
		int column = findColumn(id);
		if (column < 0 || position == null || position.atEnd() || !(position.get() instanceof Sequence))
			return super.putValue(id, newValue, position);
		Sequence s = (Sequence) position.get();
		while (s.size() <= column)
			s.add(null);
		Object old = s.at(column);
		s.put(column, newValue);
		return old;
	}

	/** Class of the first non-null cell of the named column, or null. */
	public Class getType(String id)
	{
		int column = findColumn(id);
		if (column < 0)
			return super.getType(id);
		for (int r = 0; r < size(); r++) {
			Object value = getCell(r, column);
			if (value != null)
				return value.getClass();
		}
		return null;
	}

	/** Shallow copy: own row list and column list, same row and column objects. */
	public Object clone()
	{
		PBasedTable copy = (PBasedTable) super.clone();
		copy.columns = (Sequence) ObjectCloneHelper.cloneShallow(columns);
		return copy;
	}

	//******************************************************
	// Row view
	//******************************************************

	/**
	 * One row seen as a PBased: a property named like a column (see findColumn) is that cell;
	 * other names are the row's own properties when the row is PBased.
	 */
	public static class Row implements PBased, Serializable
	{
		private static final long serialVersionUID = 1L;

		private final PBasedTable table;
		private final Object row;

		public Row(PBasedTable table, Object row)
		{
			this.table = table;
			this.row = row;
		}

		public PBasedTable getTable()
		{
			return table;
		}

		public Object getRow()
		{
			return row;
		}

		private int column(String name)
		{
			return (table != null && row instanceof Sequence) ? table.findColumn(name) : -1;
		}

		public Object getProperty(String name)
		{
			int column = column(name);
			if (column >= 0) {
				Sequence s = (Sequence) row;
				return (column < s.size()) ? s.at(column) : null;
			}
			return (row instanceof PBased) ? ((PBased) row).getProperty(name) : null;
		}

		public boolean containsProperty(String name)
		{
			return getProperty(name) != null;
		}

		/** Column ids of the non-null cells, then the row's own property names. */
		public Enumeration propertyNames()
		{
			ArrayList names = new ArrayList();
			if (table != null && row instanceof Sequence) {
				Sequence s = (Sequence) row;
				Sequence cols = table.getColumns();
				for (int i = 0; i < cols.size() && i < s.size(); i++) {
					Object column = cols.at(i);
					Object id = (column instanceof PBased) ? ((PBased) column).getProperty("-1020") : null;
					if (id instanceof String && s.at(i) != null && !names.contains(id))
						names.add(id);
				}
			}
			if (row instanceof PBased)
				for (Enumeration e = ((PBased) row).propertyNames(); e.hasMoreElements();) {
					Object name = e.nextElement();
					if (!names.contains(name))
						names.add(name);
				}
			return Collections.enumeration(names);
		}

		public boolean equals(Object other)
		{
			return other instanceof Row && ((Row) other).table == table && ((Row) other).row == row;
		}

		public int hashCode()
		{
			return System.identityHashCode(table) * 31 + System.identityHashCode(row);
		}
	}
}

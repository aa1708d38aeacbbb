package candle.fw.pres.adapters;

import candle.fw.model.Attribute;
import candle.fw.model.InvalidObjException;
import candle.fw.model.MutablePBased;
import candle.fw.model.ObjectFactory;
import candle.fw.model.PBased;
import candle.fw.model.PBasedEvent;
import candle.fw.model.PBasedModel;
import candle.fw.model.PBasedTable;
import candle.fw.model.PropertyContextPool;
import candle.fw.model.PropertySet;
import candle.fw.model.filters.SortFilter;
import candle.fw.pres.AdapterType;
import candle.fw.pres.AdapterTypeTable;
import candle.fw.pres.PresentationAdapter;
import candle.fw.pres.ResString;
import candle.fw.pres.ThresholdMap;
import candle.fw.pres.Workspace;
import candle.fw.util.ExpressionList;
import candle.fw.util.ExpressionPredicate;
import candle.fw.util.ThresholdDefinition;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.classOf;
import candle.kjr.trace.entryOf;
import candle.kjr.util.Colors;
import candle.kjr.util.Threshold;
import candle.kjr.util.Typed;

import com.objectspace.jgl.ForwardIterator;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.math.BigDecimal;
import java.text.NumberFormat;
import java.text.ParsePosition;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * The table view: the rows of its context's model (a PBasedTable, the result of the view's
 * REPORT request) under the column captions. A click on a column header sorts by that column
 * (ascending, then descending), kept in the state as "-4050" / "-4059E" / "SORTFILTER"; the
 * selected row is the current object of the workspace. The thresholds of the state
 * ("-4050" / "-4055", a ThresholdDefinition) colour the cells their predicates test in the
 * rows that satisfy them (the icon of the threshold when the row is icon based); "-4050" /
 * "-4057" (String[] of column ids), when present, are the columns shown.
 */
public class TableAdapter extends PresentationAdapter
{
	static Unit unit = new Unit("TableAdapter", "candle.fw.pres.adapters", "1.0");

	/** Object type of the table's rows (the current object of its popups). */
	public static final String ROW_TYPE = "kfw.Table";
	/** Object type of the rows of a situation-event table (one with a KFWTSIT.EA_DELTASTAT column). */
	public static final String EVENT_ROW_TYPE = "kfw.SituationEvent";

	protected JTable mainTable;
	protected TableModelAdapter tableModel;
	protected JScrollPane scrollPane;
	private AdapterExtender basePane;
	private boolean reorderingAllowed = true;
	/** Whether a header click sorts (else it selects the column). */
	boolean sortable = true;
	private final Vector selectionListeners = new Vector();
	private StateListener stateListener;
	private PBasedModel listenedState;
	private Object currentRow;
	/** The columns of the current model that showColumns took out of the view, by model index. */
	private TableColumn[] hiddenColumns;

	public TableAdapter()
	{
		super();
		tableModel = new TableModelAdapter(null, false);
		mainTable = new JTable(tableModel);
		mainTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		mainTable.setDefaultRenderer(Object.class, new CellRenderer());
		mainTable.getSelectionModel().addListSelectionListener(new RowSelectionListener());
		mainTable.getColumnModel().getSelectionModel().addListSelectionListener(new ColumnSelectionListener());
		mainTable.getTableHeader().addMouseListener(new HeaderListener());
	}

	public Object initialize(MutablePBased pbased) throws InvalidObjException
	{
		Function f = unit.entry(entryOf.Public, "initialize(MutablePBased)");
		if (pbased != null)
			super.initialize(pbased);
		TableHelper.prepStdTable(mainTable, reorderingAllowed);
		scrollPane = new JScrollPane(mainTable);
		scrollPane.setMinimumSize(new Dimension(0, 0));
		scrollPane.setBorder(BorderFactory.createLoweredBevelBorder());
		scrollPane.getViewport().setBackground(Colors.tableBackground());
		basePane = new AdapterExtender(this);
		basePane.add(scrollPane);
		return f.exitFunction(this);
	}

	public Object getComponent()
	{
		return mainTable;
	}

	public Object getLayoutComponent()
	{
		return basePane;
	}

	/** The table showing the rows. */
	public JTable getMainTable()
	{
		return mainTable;
	}

	public JTable getTableComponent()
	{
		return mainTable;
	}

	public boolean isExportable()
	{
		return true;
	}

	public void setReorderingAllowed(boolean allowed)
	{
		reorderingAllowed = allowed;
		mainTable.getTableHeader().setReorderingAllowed(allowed);
	}

	public void addTableSelectionListener(TableSelectionListener listener)
	{
		selectionListeners.addElement(listener);
	}

	/** Selects or deselects column (a model index) in the table. */
	public void setColumnSelection(int column, boolean selected)
	{
		int view = mainTable.convertColumnIndexToView(column);
		if (view < 0)
			return;
		if (selected)
			mainTable.addColumnSelectionInterval(view, view);
		else
			mainTable.removeColumnSelectionInterval(view, view);
	}

	public void registerComponentListeners()
	{
		Function f = unit.entry(entryOf.Public, "registerComponentListeners");
		super.registerComponentListeners();
		if (basePane != null)
			basePane.registerComponentListeners();
		MutablePBased state = getState();
		if (state instanceof PBasedModel && listenedState == null) {
			listenedState = (PBasedModel) state;
			stateListener = new StateListener();
			listenedState.addPBasedListener(stateListener);
		}
		f.exit();
	}

	public void deregisterComponentListeners()
	{
		Function f = unit.entry(entryOf.Public, "deregisterComponentListeners");
		if (listenedState != null) {
			listenedState.removePBasedListener(stateListener);
			listenedState = null;
			stateListener = null;
		}
		super.deregisterComponentListeners();
		if (basePane != null)
			basePane.deregisterComponentListeners();
		f.exit();
	}

	public void updateComponentFromState()
	{
		Function f = unit.entry(entryOf.Public, "updateComponentFromState()");
		super.updateComponentFromState();
		if (basePane != null)
			basePane.updateComponentFromState();
		showColumns();
		sortRows();
		mainTable.repaint();
		f.exit();
	}

	/** Shows model, when it is a table, with the columns and order of the state. */
	public void updateComponentFromModel(PBasedModel model)
	{
		Function f = unit.entry(entryOf.Public, "updateComponentFromModel(PBasedModel)");
		if (model instanceof PBasedTable) {
			currentRow = null;
			tableModel.setTable((PBasedTable) model);
			hiddenColumns = null;
			buildColumns();
			sortRows();
			render();
		} else if (f.isTracing(classOf.Detail)) {
			f.print("not a table: " + model);
		}
		f.exit();
	}

	/** Gives every column its renderer and editor (setUpColumn), the standard look and widths. */
	protected void buildColumns()
	{
		TableColumnModel columns = mainTable.getColumnModel();
		for (int i = 0; i < columns.getColumnCount(); i++) {
			TableColumn column = columns.getColumn(i);
			setUpColumn(mainTable, column, column.getModelIndex());
		}
		showColumns();
		TableHelper.prepStdHeaderRenderer(mainTable);
		TableHelper.resizeTableColumns(mainTable, 0);
	}

	/** Hook: a column's renderer and editor; the view uses the table's defaults. */
	protected void setUpColumn(JTable table, TableColumn column, int idx)
	{
	}

	/** Shows only the columns "-4050" / "-4057" names, in that order, when it names any. */
	private void showColumns()
	{
		String[] visible = visibleColumns();
		if (visible == null)
			return;
		TableColumnModel columns = mainTable.getColumnModel();
		TableColumn[] all = new TableColumn[tableModel.getColumnCount()];
		if (hiddenColumns != null && hiddenColumns.length == all.length)
			System.arraycopy(hiddenColumns, 0, all, 0, all.length);
		for (int i = columns.getColumnCount() - 1; i >= 0; i--) {
			TableColumn column = columns.getColumn(i);
			all[column.getModelIndex()] = column;
			columns.removeColumn(column);
		}
		for (int v = 0; v < visible.length; v++) {
			int index = findColumn(visible[v]);
			if (index >= 0 && all[index] != null) {
				columns.addColumn(all[index]);
				all[index] = null;
			}
		}
		hiddenColumns = all;
	}

	private String[] visibleColumns()
	{
		Object value = tableProperty("-4057");
		return (value instanceof String[] && ((String[]) value).length > 0) ? (String[]) value : null;
	}

	/** A property of the state's table settings "-4050". */
	private Object tableProperty(String name)
	{
		Object settings = getState().getProperty("-4050");
		return (settings instanceof PBased) ? ((PBased) settings).getProperty(name) : null;
	}

	/** Index of the column whose "-1020" is id (ignoring case), or -1. */
	int findColumn(Object id)
	{
		PBasedTable table = tableModel.getTable();
		for (int i = 0; id != null && i < table.getColumnCount(); i++) {
			Object column = table.getColumn(i);
			Object columnId = (column instanceof PBased) ? ((PBased) column).getProperty("-1020") : null;
			if (columnId != null && columnId.toString().equalsIgnoreCase(id.toString()))
				return i;
		}
		return -1;
	}

	//******************************************************
	// Sorting
	//******************************************************

	/** The sort of the state, or null. */
	SortFilter getSortFilter()
	{
		Object sorts = tableProperty("-4059E");
		Object sort = (sorts instanceof PBased) ? ((PBased) sorts).getProperty("SORTFILTER") : null;
		return (sort instanceof SortFilter) ? (SortFilter) sort : null;
	}

	/** Keeps the sort in the state ("-4050" / "-4059E" / "SORTFILTER") and shows the rows in its order. */
	void setSortFilter(SortFilter sort)
	{
		MutablePBased state = getState();
		Object settings = state.getProperty("-4050");
		MutablePBased tableSettings = (settings instanceof MutablePBased) ? (MutablePBased) settings : new PropertySet();
		Object sorts = tableSettings.getProperty("-4059E");
		MutablePBased sortSettings = (sorts instanceof MutablePBased) ? (MutablePBased) sorts : new PropertySet();
		sortSettings.putProperty("SORTFILTER", sort);
		tableSettings.putProperty("-4059E", sortSettings);
		state.putProperty("-4050", tableSettings);
	}

	/** Orders the shown rows by the state's sort; the selection follows its rows. */
	private void sortRows()
	{
		if (!sortable)
			return;
		SortFilter sort = getSortFilter();
		final int column = (sort == null) ? -1 : findColumn(sort.getId());
		int[] selected = mainTable.getSelectedRows();
		for (int i = 0; i < selected.length; i++)
			selected[i] = tableModel.toTableRow(selected[i]);
		if (column < 0 || sort.getSequence() == SortFilter.NONE) {
			tableModel.setRowOrder(null);
		} else {
			final PBasedTable table = tableModel.getTable();
			final int sign = (sort.getSequence() == SortFilter.ASCENDING) ? 1 : -1;
			Integer[] rows = new Integer[table.getRowCount()];
			for (int i = 0; i < rows.length; i++)
				rows[i] = Integer.valueOf(i);
			Arrays.sort(rows, new CellComparator(table, column, sign));
			int[] order = new int[rows.length];
			for (int i = 0; i < rows.length; i++)
				order[i] = rows[i].intValue();
			tableModel.setRowOrder(order);
		}
		for (int i = 0; i < selected.length; i++)
			for (int row = 0; row < tableModel.getRowCount(); row++)
				if (tableModel.toTableRow(row) == selected[i])
					mainTable.addRowSelectionInterval(row, row);
	}

	/** Numbers (or texts that are numbers) by value, other values by their text; empty cells first. */
	static int compareValues(Object a, Object b)
	{
		if (a == null || b == null)
			return (a == null) ? ((b == null) ? 0 : -1) : 1;
		BigDecimal x = number(a), y = number(b);
		if (x != null && y != null)
			return x.compareTo(y);
		return a.toString().compareTo(b.toString());
	}

	private static BigDecimal number(Object value)
	{
		try {
			return new BigDecimal(value.toString().trim());
		} catch (NumberFormatException e) {
			return null;
		}
	}

	//******************************************************
	// Thresholds
	//******************************************************

	/** The state's thresholds, or null. */
	ThresholdDefinition getThresholds()
	{
		Object thresholds = tableProperty("-4055");
		return (thresholds instanceof ThresholdDefinition) ? (ThresholdDefinition) thresholds : null;
	}

	/**
	 * The expression list of highest severity that the table row satisfies and that tests the
	 * column, or null.
	 */
	ExpressionList thresholdOf(int tableRow, int column)
	{
		ThresholdDefinition thresholds = getThresholds();
		if (thresholds == null)
			return null;
		PBasedTable table = tableModel.getTable();
		Object columnDef = table.getColumn(column);
		Object columnId = (columnDef instanceof PBased) ? ((PBased) columnDef).getProperty("-1020") : null;
		ExpressionList found = null;
		for (ForwardIterator e = thresholds.elements(); e.hasMoreElements(); e.advance()) {
			ExpressionList list = (ExpressionList) e.get();
			boolean tests = false;
			boolean holds = true;
			for (Enumeration p = list.elements(); p.hasMoreElements() && holds;) {
				ExpressionPredicate predicate = (ExpressionPredicate) p.nextElement();
				int index = findColumn(predicate.id());
				holds = index >= 0 && matches(predicate, table.getCell(tableRow, index), table.getColumn(index));
				tests |= predicate.id().equals(columnId);
			}
			if (tests && holds && (found == null || list.id() > found.id()))
				found = list;
		}
		return found;
	}

	/**
	 * Whether value, a cell of column, passes predicate (operator ==, =, !=, <, <=, >, >= against
	 * the predicate's value; for a number the value is read as the column shows numbers).
	 */
	static boolean matches(ExpressionPredicate predicate, Object value, Object column)
	{
		if (predicate.isEmpty() || value == null)
			return false;
		String operator = predicate.formPredicate(false, true, false, true);
		int c = compareValues(value, (value instanceof Number) ? shownNumber(column, predicate.getValue()) : predicate.getValue());
		if (operator.equals("==") || operator.equals("="))
			return c == 0;
		if (operator.equals("!="))
			return c != 0;
		if (operator.equals("<"))
			return c < 0;
		if (operator.equals("<="))
			return c <= 0;
		if (operator.equals(">"))
			return c > 0;
		if (operator.equals(">="))
			return c >= 0;
		return false;
	}

	/**
	 * A value typed as column shows its numbers (the locale's grouping, the decimals of its scale)
	 * as the column's raw value; value itself when it is no such number.
	 */
	private static Object shownNumber(Object column, Object value)
	{
		String text = value.toString().trim();
		ParsePosition end = new ParsePosition(0);
		Number n = NumberFormat.getNumberInstance(Locale.getDefault()).parse(text, end);
		if (n == null || end.getIndex() < text.length())
			return value;
		String plain = new BigDecimal(n.toString()).toPlainString();
		return (column instanceof Attribute) ? ((Attribute) column).unFormat(plain) : plain;
	}

	//******************************************************
	// Selection and context
	//******************************************************

	/** The row under the pointer (or the selected one) becomes the current object. */
	public void captureCurrentContext(MouseEvent event)
	{
		if (event != null && event.getComponent() == mainTable) {
			int row = mainTable.rowAtPoint(event.getPoint());
			if (row >= 0 && !mainTable.isRowSelected(row))
				mainTable.setRowSelectionInterval(row, row);
		}
		super.captureCurrentContext(event);
	}

	/** The view is the current view; its selected row the current object. */
	public void pushCurrentContext()
	{
		super.pushCurrentContext();
		Workspace ws = getWorkspace();
		PropertyContextPool pool = (ws != null) ? ws.getModelContext() : null;
		if (pool != null && currentRow != null)
			pool.addChildContext("kfw.CurrentObject", currentRow);
	}

	/** The selected rows (TableRow, of type ROW_TYPE). */
	protected Object[] getSelectedObjects()
	{
		int[] rows = mainTable.getSelectedRows();
		if (rows.length == 0)
			return super.getSelectedObjects();
		Object[] selected = new Object[rows.length];
		for (int i = 0; i < rows.length; i++)
			selected[i] = new TableRow(tableModel.getTable(), tableModel.toTableRow(rows[i]));
		return selected;
	}

	private void fireSelection(int type, int selection)
	{
		TableSelectionEvent event = new TableSelectionEvent(this, type, selection);
		Object[] all = selectionListeners.toArray();
		for (int i = 0; i < all.length; i++)
			((TableSelectionListener) all[i]).rowOrColumnSelected(event);
	}

	public void cleanup()
	{
		Function f = unit.entry(entryOf.Public, "cleanup()");
		super.cleanup();
		if (basePane != null) {
			basePane.cleanup();
			basePane = null;
		}
		selectionListeners.removeAllElements();
		currentRow = null;
		f.exit();
	}

	/** Registers the TABLE view type. */
	public static void registerAdapterType()
	{
		Function f = unit.entry(entryOf.Public, "registerAdapterType()");
		PBasedModel atModel = new PBasedModel("TABLE", "candle.fw.pres.AdapterType", "TABLE");
		atModel.putProperty("-4000", "candle.fw.pres.adapters.TableAdapter");
		atModel.putProperty("-1021A", "kfw.TableAdapter");
		atModel.putProperty("-1010", "PropertySet");
		PropertySet group = new PropertySet();
		group.putProperty("-1020", "TABLE");
		group.putProperty("-1028", "FW");
		atModel.putProperty("-1031", group);
		atModel.putProperty("-4010", new String[] {
			"candle.fw.pres.dialogs.ThresholdsPanel"
		});
		PBasedModel descModel = new PBasedModel("candle.fw.pres.adapters.TableAdapter");
		descModel.putProperty("-1022", ResString.getString("TABLE"));
		descModel.putProperty("-1021A", "kfw.TableAdapter");
		descModel.putProperty("-1029", new PBasedModel());
		atModel.putProperty("-4060", descModel);
		try {
			AdapterTypeTable.addAdapterType((AdapterType) ObjectFactory.make(atModel));
		} catch (Exception e) {
			if (f.isTracing(classOf.Error)) {
				f.print("EXCEPTION: TableAdapter could not be registered");
				f.print(e, false);
			}
		}
		f.exit();
	}

	//******************************************************
	// Helpers
	//******************************************************

	/** A row of the table as the current object of popups and links. */
	public static class TableRow extends PBasedTable.Row implements Typed
	{
		private static final long serialVersionUID = 1L;

		public TableRow(PBasedTable table, int row)
		{
			super(table, table.at(row));
		}

		public String getType()
		{
			return (getTable().findColumn("KFWTSIT.EA_DELTASTAT") >= 0) ? EVENT_ROW_TYPE : ROW_TYPE;
		}
	}

	/**
	 * Rows by the cells of one column as the export sorts them: values of one kind by their own
	 * order (texts as text), empty cells first; sign -1 for descending.
	 */
	private static class CellComparator implements Comparator
	{
		private final PBasedTable table;
		private final int column;
		private final int sign;

		CellComparator(PBasedTable table, int column, int sign)
		{
			this.table = table;
			this.column = column;
			this.sign = sign;
		}

		public int compare(Object a, Object b)
		{
			Object x = table.getCell(((Integer) a).intValue(), column), y = table.getCell(((Integer) b).intValue(), column);
			if (x instanceof Comparable && y != null && x.getClass() == y.getClass())
				return sign * ((Comparable) x).compareTo(y);
			return sign * compareValues(x, y);
		}
	}

	/** Cells as the column formats them, coloured by the thresholds. */
	private class CellRenderer extends DefaultTableCellRenderer
	{
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
				boolean hasFocus, int row, int column)
		{
			int modelColumn = table.convertColumnIndexToModel(column);
			Object columnDef = tableModel.getTable().getColumn(modelColumn);
			Object text = (columnDef instanceof Attribute)
				? ((Attribute) columnDef).format(value, false) : value;
			super.getTableCellRendererComponent(table, text, isSelected, hasFocus, row, column);
			setIcon(null);
			setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
			setForeground(isSelected ? table.getSelectionForeground() : table.getForeground());
			ExpressionList list = thresholdOf(tableModel.toTableRow(row), modelColumn);
			Threshold threshold = (list == null) ? null : ThresholdMap.getThreshold(list.id());
			if (threshold != null && list.isIconBased()) {
				if (threshold.image() != null)
					setIcon(new ImageIcon(threshold.image()));
			} else if (threshold != null && !isSelected) {
				if (threshold.backgroundColor() != null)
					setBackground(threshold.backgroundColor());
				if (threshold.foregroundColor() != null)
					setForeground(threshold.foregroundColor());
			}
			return this;
		}
	}

	/** A click on a column header sorts by it: ascending first, then the other way. */
	private class HeaderListener extends MouseAdapter
	{
		public void mouseClicked(MouseEvent e)
		{
			if (!sortable || e.getButton() != MouseEvent.BUTTON1)
				return;
			int view = mainTable.getTableHeader().columnAtPoint(e.getPoint());
			if (view < 0)
				return;
			int column = mainTable.convertColumnIndexToModel(view);
			Object columnDef = tableModel.getTable().getColumn(column);
			Object id = (columnDef instanceof PBased) ? ((PBased) columnDef).getProperty("-1020") : null;
			if (id == null)
				return;
			SortFilter old = getSortFilter();
			int sequence = (old != null && findColumn(old.getId()) == column
				&& old.getSequence() == SortFilter.ASCENDING) ? 2 : SortFilter.ASCENDING;
			setSortFilter(new SortFilter(id, sequence));
		}
	}

	/** The selected row becomes the current object; listeners hear of it. */
	private class RowSelectionListener implements ListSelectionListener
	{
		public void valueChanged(ListSelectionEvent e)
		{
			if (e.getValueIsAdjusting())
				return;
			int row = mainTable.getSelectedRow();
			currentRow = (row < 0) ? null : new TableRow(tableModel.getTable(), tableModel.toTableRow(row));
			setCursoredObject(currentRow);
			if (row >= 0) {
				pushCurrentContext();
				fireSelection(TableSelectionEvent.ROW, row);
			}
		}
	}

	/** Listeners hear of a column the user selects. */
	private class ColumnSelectionListener implements ListSelectionListener
	{
		public void valueChanged(ListSelectionEvent e)
		{
			if (e.getValueIsAdjusting())
				return;
			int view = mainTable.getSelectedColumn();
			if (view >= 0 && mainTable.getColumnSelectionAllowed())
				fireSelection(TableSelectionEvent.COLUMN, mainTable.convertColumnIndexToModel(view));
		}
	}

	/** A change of the state (sort, thresholds, columns) is shown at once. */
	private class StateListener implements PBasedModel.Listener
	{
		public void propertyAdded(PBasedEvent event)
		{
			updateComponentFromState();
		}

		public void propertyRemoved(PBasedEvent event)
		{
			updateComponentFromState();
		}

		public void propertyChanged(PBasedEvent event)
		{
			updateComponentFromState();
		}
	}
}

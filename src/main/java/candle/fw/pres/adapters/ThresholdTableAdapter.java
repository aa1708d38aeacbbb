package candle.fw.pres.adapters;

import candle.fw.model.MutablePBased;
import candle.fw.model.ObjectCloneHelper;
import candle.fw.model.PBased;
import candle.fw.model.PBasedArray;
import candle.fw.model.PBasedModel;
import candle.fw.model.PBasedTable;
import candle.fw.model.PropertySet;
import candle.fw.pres.ActionAdapter;
import candle.fw.pres.ActionAdapterEvent;
import candle.fw.pres.ActionDispatcher;
import candle.fw.pres.AdapterInputEvent;
import candle.fw.pres.EditAdapter;
import candle.fw.pres.MenuDefinition;
import candle.fw.pres.ResString;
import candle.fw.pres.ResourceGroup;
import candle.fw.pres.ThresholdMap;
import candle.fw.pres.UIFeedbackMgr;
import candle.fw.resources.KfwImageBundle;
import candle.fw.util.ExpressionList;
import candle.fw.util.ExpressionPredicate;
import candle.fw.util.ThresholdDefinition;
import candle.kjr.resource.Bundle;
import candle.kjr.swing.StateLabel;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.classOf;
import candle.kjr.trace.entryOf;
import candle.kjr.util.Colors;
import candle.kjr.util.Threshold;

import com.objectspace.jgl.ArrayIterator;
import com.objectspace.jgl.ForwardIterator;
import com.objectspace.jgl.Sequence;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.BitSet;

import javax.swing.DefaultCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableColumn;

/**
 * ThresholdTableAdapter
 * Note: Thresholds can be defined as color based or icon based. Having a
 * column in the model to specify whether or not a threshold is icon based
 * is optional. The boolean field supportsIconBasedThresholds is how we know
 * if we have a "UseIcons" column and must be set appropriately. When set to
 * true, it causes the threshold column to move from column 0 to column 1.
 **/

public class ThresholdTableAdapter
	extends BasicEditTableAdapter
{

	public static final String IBMCopyright =
		"\nLicensed Materials - Property of Northwind\n5724-C04\n"+
			"Copyright Northwind 2005, 2006 All Rights Reserved\n"+
			"US Government Users Restricted Rights - Use, duplication or\n" +
			"disclosure restricted by GSA ADP Schedule Contract with\n"+
			"Northwind\n";

	static final int INITIAL_ROW_COUNT =
		3;

	static final String THRESHOLD_COLUMN =
		"Thresholds";
	public static final String USE_ICONS_COLUMN = "UseIcons";

	private int quickRow = -1;

	private int threshCol = 0;
	private boolean supportsIconBasedThresholds = false;
	private Bundle imageBundle = KfwImageBundle.getBundle();

	static final Threshold DEFAULT_THRESHOLD =
		ThresholdMap.getDefaultThreshold(Threshold.THRESHOLDS_SET);

	static Unit unit = null;
	static{
	  unit = new Unit("ThresholdTableAdapter", "candle.fw.pres.adapters", "1.8.1.2");
	}

	/**
	 * Create a new adapter
	 **/
	public static TableAdapter make() {
	  Function fn = null;
      fn = unit.entry(entryOf.Public, "make()");
	  return (TableAdapter)fn.exitFunction(new ThresholdTableAdapter());
	}


	public ThresholdTableAdapter() {
	  Function fn = null;
      fn = unit.entry(entryOf.Public, "ThresholdTableAdapter()");
		setIsThreshold(true);
		setReorderingAllowed(false);
			addTableSelectionListener(
				new TableSelectionListener() {
					public void rowOrColumnSelected(TableSelectionEvent evt) {
						// Selecting the threshold column is undone immediately, so it cannot stay
						// selected.
						if (evt.getType() == TableSelectionEvent.COLUMN) {
							// if it's the thresholds column, clear the selection
							if (evt.getSelection() == (threshCol))
								setColumnSelection(threshCol,false);
						}

					}
				}
			);
	  fn.exit();
	}

	public boolean supportsExtendedEdit(JTable table, int row, int column){
		// Property -1020 holds the column name compared against the special column names here and
		// elsewhere.
		String colName =
			(String)((PBased)(((TableModelAdapter)table.getModel())
				.getTable().getColumn(column))).getProperty("-1020");
		//Don't support the extended edit capabilities for certain special columns
		if(colName.equals(THRESHOLD_COLUMN) || colName.equals(USE_ICONS_COLUMN))
			return false;
	return true;
	}

	public void setSupportsIconBasedThresholds(boolean icon) {
		supportsIconBasedThresholds = icon;
		// UseIcons occupies column 0 when present, which shifts Thresholds to column 1.
		threshCol = (supportsIconBasedThresholds ? 1 : 0);
		setThresholdColumn(threshCol);
	}

	/**
	 * Sets the underlying EditAdapter for this object. An edit table
	 * adapter operates off of a set of data that somehow has to end up
	 * being saved and restored. That is the responsibility of the
	 * EditAdapter.
	 *
	 * @param editAdapter the EditAdapter
	 */

	public void setEditAdapter (EditAdapter editAdapter)
	{
	  Function fn = null;
      fn = unit.entry(entryOf.Public, "setEditAdapter(EditAdapter)");

		if (editAdapter != null) {
			super.setEditAdapter(editAdapter);

			PBasedTable model = null;

			// Add the Threshold Column, set the values from
			// the EditAdapter Model (EditModel instanceof PBasedTable)
			if (editAdapter.getEditModel() instanceof PBasedTable)
			model = (PBasedTable)editAdapter.getEditModel();
			ThresholdDefinition tDef = null;

			EditAdapter edAdp = getEditAdapter(getAppContext());
			// The -4055 entry inside the -4050 set is the same pair that updateStateFromComponent
			// writes, so what is saved here is what is loaded.
			MutablePBased EATablePropSet = (MutablePBased)edAdp.getEditState().getProperty("-4050");
			if (EATablePropSet != null) {
				try  {
					tDef =
						(ThresholdDefinition)
							(EATablePropSet.getProperty("-4055"));
				} catch (Exception ex) {
					if(fn.isTracing(classOf.Error)){
						fn.print("Error: trying to get Threshold Property" +ex.toString());
					}
					// A failed read is treated as no definition; the table is still built with
					// default rows.
					tDef = null;
				}
			}

			if (model != null) {

				/*
					Model -> NEW THRESHOLD COLUMN = THRESHOLD COLUMN(0 or 1) other columns
				*/
				PBasedTable thresholdModel = new PBasedTable();
				PBasedModel aColumn;
				Sequence columns = null;

				// Add the Threshold column.
				try {
					// Columns are added to this cloned sequence, not to the sequence returned by
					// model.getColumns().
					columns = (Sequence) ObjectCloneHelper.cloneShallow(model.getColumns());
				} catch (Exception ex) {
					if(fn.isTracing(classOf.Error)){
						fn.print("Error: Failed to create Column List for Threshold");
					}
					return;
				}
				aColumn = new PBasedModel(THRESHOLD_COLUMN, " ", " ");
				// No Sorting capabilities
				aColumn.putProperty("-16005", 4L);
				// Pushing Thresholds to the front first and UseIcons after it leaves UseIcons at
				// column 0 and Thresholds at column 1. That only matches threshCol if
				// setSupportsIconBasedThresholds ran before this method.
				columns.pushFront(aColumn);

				// Add the IsIconBased column if supported
				if (supportsIconBasedThresholds) {
					aColumn = new PBasedModel(USE_ICONS_COLUMN, " " , ResString.getString("USE_ICONS_TEXT"));
					// No Sorting capabilities
					aColumn.putProperty("-16005", 4L);
					columns.pushFront(aColumn);
				}

				thresholdModel.setColumns(columns);

				setModel(thresholdModel); // Will get the Columns from the columns Sequence
				updateComponentFromModel();
				int cols = thresholdModel.getColumnCount();

				//add the other rows
				addRows(thresholdModel, INITIAL_ROW_COUNT);

				/*
					Model -> NEW THRESHOLD COLUMN = THRESHOLD COLUMN(DEFAULT THRESHOLD)
				*/

				//if we are letting the user switch between icon and color based thresholds
				//then default to color (i.e. uncheck all checkboxes)
				if(supportsIconBasedThresholds) {
					for (int i = 0; i < INITIAL_ROW_COUNT; i++) {
						// When icons are supported, column 0 is UseIcons and every row starts as
						// color based.
						thresholdModel.setCell(i, 0, new Boolean(false));
					}
				}

				//set the Default Thresholds
				for (int r = 0; r < INITIAL_ROW_COUNT ; r++) {
					thresholdModel.setCell(r, threshCol, DEFAULT_THRESHOLD);
				}

				/*
					Model -> template filled to match EAs ThresholdExpression
				*/
				if (tDef != null) {
				  ForwardIterator e = tDef.elements();
					int row = 0;
					while (e.hasMoreElements()) {
						boolean isQuick = false;
						int severityLevel = 0;
						ExpressionList expressionList = (ExpressionList)e.get();
						ImageIcon quickExpressionIcon = new ImageIcon(imageBundle.getImage("QUICK_EXPRESSION"));
						isQuick = expressionList.isQuick();
						severityLevel = expressionList.id();

						// See if we have a matching
						// record in the table
						Threshold t = ThresholdMap.getThreshold(severityLevel);
						if (t != null)  {

							// Enter the expressionList into cells.
						  ArrayIterator i = (ArrayIterator)expressionList.elements();
							boolean skip = true;

							//put each expression into its matching column
							while (i.hasMoreElements()) {

								ExpressionPredicate expressionPredicate = (ExpressionPredicate)i.nextElement();

								// Save the associated QUICK setting if any
								expressionPredicate.setQuick(isQuick);
								String query = expressionPredicate.id();
								// The search starts after the threshold column, so a predicate
								// never lands in the UseIcons or Thresholds column. Only the first
								// column whose name equals the predicate id gets it.
								for(int col = threshCol+1; col < cols; col++)
								{
									String colName = (String)((PBased)(thresholdModel.getColumn(col))).getProperty("-1020");
									if(colName.equals(query)){
										thresholdModel.setCell(row, col, expressionPredicate);
										skip =false;
										//found our column for this expression, so stop looking
										break;
									}
								}
							}

							// A list whose predicates matched no column does not consume a row;
							// the next list is written into the same row.
							if(!skip)
							{
								if (isQuick) {
									if (quickExpressionIcon != null) {
										setRowHeaderIcon(row,quickExpressionIcon);
										// The -20000 row header property marks quick rows; buildPopup
										// reads it to offer removal.
										setRowHeaderProperty(row, "-20000", true);
									}
								}
								thresholdModel.setCell(row, threshCol, t);

								// With icon support on, threshCol - 1 is the UseIcons column at
								// index 0.
								if(supportsIconBasedThresholds && expressionList.isIconBased())
									thresholdModel.setCell(row, threshCol - 1, new Boolean(true));

								row++;
								// Once the three initial rows are used, the table grows one row at
								// a time, so a spare default row always follows the last filled
								// one. With four matching lists, rows 0 to 3 are filled and row 4
								// is added, giving five rows.
								if (row >= INITIAL_ROW_COUNT) {
									addRows(thresholdModel, 1);
									if(supportsIconBasedThresholds)
										thresholdModel.setCell(row, 0, new Boolean(false));
									// Add a default Threshold as well
									thresholdModel.setCell(row, threshCol, DEFAULT_THRESHOLD);
								}
							}
						} else {
							if(fn.isTracing(classOf.Error)){
								fn.print("Error: Failed to find Threshold with Severity = "+Integer.toString(severityLevel));
							}
						}
						e.advance();
					}
				} else {
					if(fn.isTracing(classOf.Detail)){
						fn.print("No ThresholdDefinition in the EditAdapter");
					}
				}
				setModel(thresholdModel);
				updateComponentFromModel(thresholdModel);
				render();
			} else {
				if(fn.isTracing(classOf.Error)){
					fn.print("ERROR: Adapter Model is null "
						+"... Can not create the ThresholdModel");
				}
			}
		} else {
			// A null adapter detaches the current one instead of building a model.
			removeEditAdapter();
		}
	fn.exit();
	}

	protected void setUpColumn(JTable table, TableColumn column, int idx) {
		boolean isThresholdCol = false;
		boolean isIconBasedCol = false;
		if(table != null){
			PBasedTable t = ((TableModelAdapter)table.getModel()).getTable();
			Object col = t.getColumn(idx);
			if(col instanceof PBased){
				String name = (String)((PBased)col).getProperty("-1020");

				if(name.equals(THRESHOLD_COLUMN))
					isThresholdCol = true;
				else if(name.equals(USE_ICONS_COLUMN))
					isIconBasedCol = true;
			}
		}

		// A column is matched by name, or else by position when its name is not one of the special
		// ones.
		if(isThresholdCol || (!isThresholdCol && idx == threshCol)){
			column.setCellEditor(new ThresholdEditAdapter(this));
			column.setCellRenderer(new ThresholdImageRenderer(this, table));
		}
		else if(isIconBasedCol || (!isIconBasedCol && supportsIconBasedThresholds && idx == 0)) {
			column.setCellRenderer(new PredicateCellRenderer(table));
			JCheckBoxCell col = new JCheckBoxCell(this);
			col.addActionListener(new CheckBoxActionListener());
			column.setCellEditor(new CheckBoxCellEditor(this,col));
		}
}

	protected PBasedArray prepNewRow(PBasedArray row) {
		// When the main table has no Thresholds column, the new row is returned unchanged.
		int denyDefaultPredicate = getThresholdColumn(getMainTable());
		if (denyDefaultPredicate >= 0) {
			row.put(denyDefaultPredicate, DEFAULT_THRESHOLD);
			// a new row starts color based, its UseIcons check box unchecked
			if (supportsIconBasedThresholds)
				row.put(0, new Boolean(false));
		}

		return row;
	}

	protected PBasedArray prepNewRowHeader(PBasedArray row) {
		int denyDefaultPredicate = getThresholdColumn(getLockedTable());
		if (denyDefaultPredicate >= 0) {
			row.put(denyDefaultPredicate, DEFAULT_THRESHOLD);
		}
		return row;
	}

	protected void cellCleared(
		TableModelAdapter adapter,
		PBasedTable table,
		int row,
		int column)
	{
	  Function fn = null;
      fn = unit.entry(entryOf.Public, "cellCleared(TableModelAdapter,PBasedTable,int,int)");

		Object col = table.getColumn(column);
		String name;
		if(col instanceof PBased)
		name = (String)((PBased)col).getProperty("-1020");
		else
	    {
		  fn.exit();
		  return;
	 	}

		// A cleared threshold cell falls back to the default threshold instead of staying empty. A
		// cleared UseIcons cell becomes unchecked.
		if (name.equals(THRESHOLD_COLUMN)) {
			table.setCell(row, column, DEFAULT_THRESHOLD);
		}
		if (name.equals(USE_ICONS_COLUMN)) {
			table.setCell(row, column, new Boolean(false));
		}
		fn.exit();
	}



	/**
	 * Returns the index of the first column named THRESHOLD_COLUMN, or -1 when the table is null
	 * or has none.
	 */
	private int getThresholdColumn(JTable table) {
		int retValue = -1;
		if(table != null){
			PBasedTable t = ((TableModelAdapter)table.getModel()).getTable();
			int n = t.getColumnCount();
			for (int i = 0; i < n; i++) {
				Object thresh = t.getColumn(i);
				if(thresh instanceof PBased){
					String name = (String)((PBased)thresh).getProperty("-1020");
					if (name.equals(THRESHOLD_COLUMN)) {
						retValue = i;
						break;
					}
				}
			}
		}
		return retValue;
	}

	/**
	 * The locked table is checked first, then the main table. The default threshold is returned
	 * when neither has a Thresholds column or the row is past the end. The cell itself may hold
	 * null.
	 */
	private Threshold getRowThreshold(int row) {
		Threshold t = DEFAULT_THRESHOLD;

		JTable table = getLockedTable();
		int column = getThresholdColumn(table);

		if(column == -1){
			table = getMainTable();
			column = getThresholdColumn(table);
		}
		if (column >= 0) {
			PBasedTable tableModel = ((TableModelAdapter)(table.getModel())).getTable();
			if (row < tableModel.getRowCount()) {
				Object cell = tableModel.getCell(row, column);
				t = (Threshold)cell;
				/*
				* Threshold or ExpressionList may be null at this point if the Threshold definition
				* contained a severity that does not exist here in this panel.
				*/
			}
		}
		return t;
	}

	public MutablePBased getBranchTerminator(int row) {
		Threshold t = getRowThreshold(row);
		PropertySet props = new PropertySet();
		props.putProperty("-1022", t.name());
		Color color = t.backgroundColor();
		// Colors are added only when the threshold defines them, as RGB ints.
		if (color != null) props.putProperty("-3002", color.getRGB());
		color = t.foregroundColor();
		if (color != null) props.putProperty("-3003", color.getRGB());
		return props;
	}

	/**
	 * Update the edit state before a change to the tables model is
	 * saved due to an apply or OK style button. It syncs the edit state
	 * from the table values.
	 *
	 * @see EditAdapter#getEditState
	 */

	public void updateStateFromComponent() {
	  Function fn = null;
      fn = unit.entry(entryOf.Public, "updateStateFromComponent()");

		EditAdapter adapter = null;
        if(getEditAdapter(null) != null)
	       adapter = getEditAdapter(null);

		if (adapter != null && adapter.isActive()) {
		  Object updateModel = getModel();
		  //Check to make sure we are a PBasedTable Model
		  if(updateModel instanceof PBasedTable){
		  	PBasedTable model = (PBasedTable) updateModel;
			int rows = model.getRowCount();
			int cols = model.getColumnCount();
			//run through the rows and record the Thresholds;
			MutablePBased state = adapter.getEditState();
			ThresholdDefinition tDef = new ThresholdDefinition("ThresholdExpression");

			//stays true while no expression has been added to the definition
			boolean toBeSaved = true;
			//If any of the rows uses icons, then set the EA flag
			boolean foundAnIconBasedRow = false;
			for (int i = 0; i < rows; i++) {
				boolean needsApply = false;

				Threshold rowThreshold = getRowThreshold(i);
				boolean usesNullThreshold = false;
				if (rowThreshold == null) {
					// A row without a threshold gets the null threshold, and the list takes its
					// severity. Only the table cell is reset to the default further down.
					rowThreshold = ThresholdMap.getNullThreshold();
					usesNullThreshold = true;
				}

				if (rowThreshold != null) {
					ExpressionList expressionList =
						new ExpressionList(
						rowThreshold.severityLevel().intValue());

					for (int j = 0; j < cols; j++) {
						Object expressionPredicate =
							model.getCell(i, j);

						if (expressionPredicate instanceof
							ExpressionPredicate) {
							if (!((ExpressionPredicate)(expressionPredicate)).
								isEmpty()) {
								if (((ExpressionPredicate)
										(expressionPredicate)).isQuick()) {
									expressionList.setQuick(true);
								}
								expressionList.addPredicate
									((ExpressionPredicate)expressionPredicate);
								// Predicates in one row are joined with AND.
								expressionList.setConnector("AND");
								needsApply = true;
							}
						}
					}

					// Only apply non-empty Expressions
					if (needsApply) {
						// Force a default threshold if the row had none
						if (usesNullThreshold) {
							Threshold t = DEFAULT_THRESHOLD;
							Object oComp = getComponent();
							if(oComp instanceof JTable){
								((JTable)oComp).setValueAt(t, i, threshCol);
							}
						}

						//if we are supposed to let the user switch between
						//icon and color based thresholds then the checkbox
						//in the locked column has been set
						boolean iconBased = false;
						if(supportsIconBasedThresholds) {
							Object check = null;
							JTable lockedTable = getLockedTable();
							if(lockedTable != null){
								// In the locked table the UseIcons checkbox is read from the
								// second-to-last column, one before the threshold column.
								check = lockedTable.getValueAt(i,lockedTable.getColumnCount()-2);
							}
							else{
								String colName = (String)((PBased)model.getColumn(0)).getProperty("-1020");

								if(colName.equals(USE_ICONS_COLUMN))
									check = model.getCell(i,0);
							}
							if (check != null && check instanceof Boolean) {
								iconBased = ((Boolean)check).booleanValue();
							} else if (fn.isTracing(classOf.Error)) {
								fn.print("Failed to determine if threshold is icon or color based; assuming color");//NOT TO BE EXTERNALIZED
							}
						}

						// If any saved row is icon based, the flag at -5501 becomes true. It is
						// written on every save, false included.
						foundAnIconBasedRow |= iconBased;

						expressionList.setIconBased(iconBased);

						//Add the expression list to the TD to be saved each time one is encountered
						tDef.addExpression(expressionList);
						toBeSaved = false;
					}
					else {
						if (fn.isTracing(classOf.Detail)){
							fn.print("empty row skipped...");
						}
					}
				}
			}

			// An existing property set is updated in place. A new one is created only when there
			// is something to save.
			MutablePBased lThresholdProps = (MutablePBased)state.getProperty("-4050");
			if(lThresholdProps != null)
			{
				if(toBeSaved)
					lThresholdProps.removeProperty("-4055");
				else
					lThresholdProps.putProperty("-4055",tDef);
				state.putProperty("-4050",lThresholdProps);
			}
			else {
				if (!toBeSaved)
				{
					MutablePBased aPBased = new PropertySet();
					aPBased.putProperty("-4055",tDef);
					state.putProperty("-4050", aPBased);
				}
			}

			state.putProperty("-5501", new Boolean(foundAnIconBasedRow));
		  }
		}
		fn.exit();
	}

	protected ExpressionList createExpressionList(int row) {
		Threshold t = getRowThreshold(row);
		// Falls back to the default threshold when the row's cell is null.
		if (t == null) t = DEFAULT_THRESHOLD;
		return new ExpressionList(t.severityLevel().intValue(), t.name());
	}


	public void buildPopup(MenuDefinition popup, ActionDispatcher dispatcher, AdapterInputEvent evt) {
	  Function fn = null;
      fn = unit.entry(entryOf.Public, "buildPopup");

		// The row is remembered here because the REMOVE_QUICK action runs later, after the popup
		// closes.
		if(getRowHeaderProperty(selectedRow, "-20000")){
			quickRow = selectedRow;
			ActionAdapter aa = new ActionAdapter(dispatcher, REMOVE_QUICK, new ResourceGroup("REM_QUICK_FLAG"));
			popup.addAction(REMOVE_QUICK);
			dispatcher.addAction(aa);
			popup.addSeparator();
		}
		super.buildPopup(popup, dispatcher, evt);
	fn.exit();
	}

	public void actionPerformed(ActionAdapterEvent event) {
	  Function fn = null;
      fn = unit.entry(entryOf.Public, "actionPerformed");

		switch (event.getAction()) {
			case REMOVE_QUICK:
				if(quickRow != -1){
					JTable table = null;
					Object tmpComp = getComponent();
					if(tmpComp instanceof JTable)
						table = (JTable)tmpComp;
					try {
						if(table != null){
							int count = table.getColumnCount();
							Object predicate;

							// Clearing the quick flag on every predicate in the row matters
							// because updateStateFromComponent marks a whole list quick if any one
							// predicate is still quick.
							removeRowHeaderIcon(quickRow);
							removeRowHeaderProperty(quickRow, "-20000");
							repaintTable();
							for(int i = 0; i < count; i++){
								predicate =  table.getValueAt(quickRow,i);

								if(predicate instanceof ExpressionPredicate){
									((ExpressionPredicate)predicate).setQuick(false);
								}
							}
							/*
							* the row header needs to be resequenced to always start at zero
							*/
							sequenceRowHeader(0);
						}

					} catch(Exception erm) {
						if(fn.isTracing(classOf.Error)){
							fn.print("Exception caught trying to remove QUICKFILTER");//NOT TO BE EXTERNALIZED
							fn.print("Exception data:  "+erm.toString());//NOT TO BE EXTERNALIZED
						}
					}
				}
				// Reset in every case so a later REMOVE_QUICK without a new popup does nothing.
				quickRow = -1;
				break;
			default:
				super.actionPerformed(event);
		}
	fn.exit();
	}

	private static final int REMOVE_QUICK = 200;

	private static class ThresholdImageRenderer extends PredicateCellRenderer
	{
		private final ThresholdTableAdapter owner;

		public ThresholdImageRenderer(ThresholdTableAdapter arg_owner, JTable parent)
		{
			super(parent);
			owner = arg_owner;
		}

		public Component getTableCellRendererComponent(
			JTable table,
			Object object,
			boolean isSelected,
			boolean hasFocus,
			int row,
			int column)
		{
			boolean useFlash = false;
			Object cell;
			PBasedTable tab = ((TableModelAdapter)table.getModel()).getTable();

			// The cell to the left holds the UseIcons Boolean. When it is checked, the threshold
			// is drawn as its event image instead of by the predicate renderer.
			if(column > 0) {
				cell = tab.getCell(row, column-1);
				if(cell instanceof Boolean)
					useFlash = ((Boolean)cell).booleanValue();
			}

	        Component retComp=null;
			if( useFlash && object instanceof Threshold)
			{
				  retComp=new StateLabel(((Threshold)object).eventImage(), Colors.tableBackground());
			}
			else
			{
				  retComp=super.getTableCellRendererComponent(
					table, object, isSelected, hasFocus, row, column);
			}
			return retComp;
		}
	}

	private static class CheckBoxCellEditor extends DefaultCellEditor {

		private final ThresholdTableAdapter owner;
		private JCheckBoxCell comp;

		public CheckBoxCellEditor(ThresholdTableAdapter ownerAdapter, JCheckBoxCell arg_check) {
			super(arg_check);
			owner = ownerAdapter;
			comp = arg_check;
			comp.setOpaque(true);
			comp.setHorizontalAlignment(SwingConstants.CENTER);
		}
		public Component getTableCellEditorComponent(
			JTable table,
			Object value,
			boolean isSelected,
			int row,
			int column)
		{
			// A non-Boolean value leaves the checkbox in its previous state.
			if(value instanceof Boolean)
				comp.setSelected(((Boolean)value).booleanValue());
			// The cell position is stored so CheckBoxActionListener knows which row's threshold to
			// reset.
			comp.setTable(table);
			comp.setColumn(column);
			comp.setRow(row);
			return comp;
		}
	}

	private class CheckBoxActionListener implements ActionListener {

		public void actionPerformed(ActionEvent e) {

			Object source = e.getSource();

			if (source instanceof JCheckBoxCell) {

				JCheckBoxCell check = (JCheckBoxCell) source;

				JTable table = check.getTable();

				if (check.isSelected()) {
					// load the thresholds for the user defined icons if needed
					if (!ThresholdMap.userDefinedThresholdsLoaded) {

						UIFeedbackMgr.setForegroundBusy(
							(Component) getComponent(),
							true,
							true);

						ThresholdMap.createThresholdsFromUserDefinedIcons();

						UIFeedbackMgr.setForegroundBusy(
							(Component) getComponent(),
							false,
							true);
					}
				} else {
					// find the threshold column, get the threshold and set to default if necessary
					int checkRow = check.getRow();
					int checkColumn = check.getColumn();
					PBasedTable model = ((TableModelAdapter) table.getModel()).getTable();
					BitSet nullSet = new BitSet();


					// The column after the checkbox is the threshold column. When the box is
					// unchecked and the threshold carries any user-defined flag, the cell is reset
					// to the default threshold.
					Threshold tempThresh = (Threshold) model.getCell(checkRow, checkColumn + 1);
					// and() works on the clone, so the BitSet returned by getSuportFlag is left
					// untouched.
					BitSet flags = (BitSet) tempThresh.getSuportFlag().clone();
					flags.and(Threshold.USER_DEFINED_SET);

					if (!flags.equals(nullSet)) {
						model.setCell(checkRow, checkColumn + 1, ThresholdMap.getDefaultThreshold());
					}
				}

				// Revalidates and repaints so the threshold cell reflects a reset or a switch to
				// icons at once.
				table.invalidate();
				table.validate();
				table.repaint();
			}
		}
	}

    private static class JCheckBoxCell extends JCheckBox {

		//we need  the table, row and column to be able to uncheck the use icons and change to the default threshold
		private JTable table;
		private int row;
		private int col;

		private final ThresholdTableAdapter owner;

		public JCheckBoxCell(ThresholdTableAdapter ownerAdapter) {

			super();
			owner = ownerAdapter;
		}

		// set the table for later use i.e. in the ActionListener

		public  void setTable(JTable table) {

			this.table = table;
		}

		public JTable getTable() {

			return table;
		}

		public void setRow(int row) {

			this.row = row;
		}

		public int getRow() {

			return row;
		}

		public void setColumn(int col) {

				this.col = col;
		}

		public int getColumn() {

				return col;
		}
	}
}

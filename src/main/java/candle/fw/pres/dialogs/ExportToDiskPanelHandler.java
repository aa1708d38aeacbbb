/*
 * Builds and drives a panel that exports table rows to disk, either as a text file with padded
 * columns separated by " | " or as a CSV file with every field quoted. afterPanelBuilt must run
 * first, because it looks up the lists, buttons and radio buttons that every later call uses.
 * setModelRequest then stores the request and adapter, fills the two column lists through populate
 * and picks the default row scope. The move buttons, handled by actionPerformed and valueChanged,
 * shift columns between the lists and reorder them. export asks findOutputFile for a target, and
 * writeTXT or writeCSV pull rows through getTableData: from the model's PBasedTable (one page or
 * every page, possibly sorted through compare) or straight from the on-screen JTable model, as
 * normalMode selects.
 */
package candle.fw.pres.dialogs;

import candle.fw.FW_Utility;
import candle.fw.model.Attribute;
import candle.fw.model.FilterSequencer;
import candle.fw.model.MutablePBased;
import candle.fw.model.PBased;
import candle.fw.model.PBasedModel;
import candle.fw.model.PBasedRequest;
import candle.fw.model.PBasedTable;
import candle.fw.model.PropertySet;
import candle.fw.model.filters.SortFilter;
import candle.fw.pres.PresentationAdapter;
import candle.fw.pres.adapters.TableAdapter;
import candle.fw.resources.KfwBundle;
import candle.fw.resources.KfwIds;
import candle.fw.util.NamedAttributeHelper;
import candle.kjr.panel.CPanelBaseHandler;
import candle.kjr.resource.Bundle;
import candle.kjr.swing.BackArrowButton;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.classOf;
import candle.kjr.trace.entryOf;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.filechooser.FileFilter;
import javax.swing.plaf.FileChooserUI;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * Serves as its own listener for the move buttons and both lists, and as the Comparator given to
 * Arrays.sort for exported rows; compare reads the sortAttribute field, so it only works while
 * getTableDataFromTable has set that field.
 */
public class ExportToDiskPanelHandler
	extends CPanelBaseHandler
	implements KfwIds, ActionListener, ListSelectionListener, Comparator
{
	static Unit unit = null;
	static
	{
		// Trace unit from which each method opens the Function handle it uses for entry, exit and
		// detail tracing.
		unit = new Unit("ExportToDiskPanelHandler", "candle.fw.pres.dialogs", "1.1.1.21");

	}
	/**
	 * These texts are loaded once per class and shared by every instance; unknownItem is the
	 * fallback for an attribute's name and id.
	 */
	private static Bundle kfwBundle = KfwBundle.getBundle();
	private static String	txtFileDescription	= kfwBundle.getString("EXPORT_TO_DISK_TXT_DESCRIPTION");
	private static String	csvFileDescription	= kfwBundle.getString("EXPORT_TO_DISK_CSV_DESCRIPTION");
	private static String	unknownItem			= kfwBundle.getString("EXPORT_TO_DISK_UNKNOWN");

	private static String	overwriteFile	= kfwBundle.getString("EXPORT_TO_DISK_OVERWRITE");
	private static String	appendFile		= kfwBundle.getString("EXPORT_TO_DISK_APPEND");
	private static String	abortFile		= kfwBundle.getString("EXPORT_TO_DISK_ABORT");
	private static String	chooseOne		= kfwBundle.getString("EXPORT_TO_DISK_CHOOSE");
	private static String	fileExists		= kfwBundle.getString("EXPORT_TO_DISK_FILE_EXISTS");
	private static String	notApplicable	= kfwBundle.getString("EXPORT_TO_DISK_N_A");
	private static String	fileNotFoundError	= kfwBundle.getString("EXPORT_TO_DISK_FNF_ERROR");
	private static String	ioException		= kfwBundle.getString("EXPORT_TO_DISK_IO_EXCEPTION");
	private static String	outputError		= kfwBundle.getString("EXPORT_TO_DISK_OUTPUT_ERROR");

	private static String	title_rowsPanel			= kfwBundle.getString("EXPORT_TO_DISK_TITLE_ROWSPANEL");
	private static String	title_allRows				= kfwBundle.getString("EXPORT_TO_DISK_TITLE_ALLROWS");
	private static String	title_visibleRows			= kfwBundle.getString("EXPORT_TO_DISK_TITLE_VISIBLEROWS");
	private static String	title_selectedRows		= kfwBundle.getString("EXPORT_TO_DISK_TITLE_SELECTEDROWS");
	private static String	title_columnsPanel		= kfwBundle.getString("EXPORT_TO_DISK_TITLE_COLUMNSPANEL");
	private static String	title_shouldPrintPanel	= kfwBundle.getString("EXPORT_TO_DISK_TITLE_SHOULDPRINTPANEL");
	private static String	title_availablePanel	= kfwBundle.getString("EXPORT_TO_DISK_TITLE_AVAILABLEPANEL");


	/**
	 * findOutputFile only ever assigns TYPE_TXT or TYPE_CSV, and export's switch writes output
	 * only for those two values.
	 */
	private static final int	TYPE_TXT	= 1;
	private static final int	TYPE_CSV	= 2;
	private static final int	TYPE_SYLK	= 3;
	private static final int	TYPE_DIF	= 4;


	/**
	 * Accepts directories so the user can move through folders, and otherwise only names ending in
	 * ".txt" in any case.
	 */
	private static class TxtFileFilter extends FileFilter
	{
		public boolean accept(File file)
		{
			if (file.isDirectory()) return true;
			String text = file.getName();
			// A name of three characters or fewer cannot hold the four-character suffix, and
			// substring(length - 4) would throw on it; "a.TXT" (length 5) checks ".TXT" and is
			// accepted.
			if (text.length() <= 3) return false;
			if (text.substring(text.length() - 4).equalsIgnoreCase(".txt")) return true;
			return false;
		}

		public String getDescription()
		{
			return txtFileDescription;
		}

	}

	/**
	 * Same rule as TxtFileFilter, for names ending in ".csv".
	 */
	private static class CsvFileFilter extends FileFilter
	{
		public boolean accept(File file)
		{
			if (file.isDirectory()) return true;
			String text = file.getName();
			if (text.length() <= 3) return false;
			if (text.substring(text.length() - 4).equalsIgnoreCase(".csv")) return true;
			return false;
		}

		public String getDescription()
		{
			return csvFileDescription;
		}
	}

	/**
	 * Entry in either list model for one column: toString supplies the list label and the header
	 * text. originalPosition is the column index in the source table or table model, and
	 * currentPosition and ascending are set only on the sort column.
	 */
	private static class AttributeHolder
	{
		public PBased	attribute			= null;
		public int		originalPosition	= -1;
		public int		currentPosition	= -1;
		public boolean	ascending		= true;
		public String	name				;
		public String	id					= null;
		public int		type				= -1;

		/**
		 * Any exception is swallowed, leaving the fields set before the failure; if reading the
		 * type property fails, name and id are kept and type stays -1.
		 */
		public AttributeHolder(PBased attribute, int pos)
		{
			try
			{
				this.attribute = attribute;
				originalPosition = pos;

				name = (String) this.attribute.getProperty("-16009", unknownItem);
				// The cleaned name is what both lists show and what the writers pass to
				// resolveText for headers.
				name = FW_Utility.removeControlCharacters(name);
				id = (String) this.attribute.getProperty("-1020", unknownItem);
				type = ((Number) this.attribute.getProperty("-16005")).intValue();
			}
			catch (Exception ex)
			{
			}
		}

		public String toString()
		{
			return name;
		}

	}

	/**
	 * Filled in afterPanelBuilt by looking up components by name in the built panel.
	 */
	private JPanel				rowsPanel			= null;
	private JPanel				columnsPanel		= null;
	private JPanel				shouldPrintPanel	= null;
	private JPanel				availablePanel		= null;

	private JButton				moveLeft			= null;
	private JButton				moveRight			= null;
	private JButton				moveUp				= null;
	private JButton				moveDown			= null;

	private JRadioButton		allRows				= null;
	private JRadioButton		visibleRows		= null;
	private JRadioButton		selectedRows		= null;

	private JList				shouldPrintList	= null;
	private JList				availableList		= null;

	/**
	 * Each holder sits in exactly one of these two models; the move methods remove it from one and
	 * append it to the other, and the order of shouldPrintModel is the export column order.
	 */
	private DefaultListModel	shouldPrintModel	= new DefaultListModel();
	private DefaultListModel	availableModel		= new DefaultListModel();

	/**
	 * Created in afterPanelBuilt; findOutputFile reads the typed name, current directory and
	 * selected filter from it.
	 */
	private JFileChooser			fc					= null;
	private PBasedRequest		originalRequest	= null;
	/**
	 * Column attributes in source order, filled by populateWithTable or populateFromScreen.
	 */
	private PBased[]				attributes			= null;
	private CsvFileFilter		csvFilter			= null;
	private TxtFileFilter		txtFilter			= null;
	/**
	 * Set by findOutputFile from the overwrite/append prompt and read by export when it opens the
	 * writer.
	 */
	private boolean				appendToFile		= false;
	private int					fileType				= TYPE_TXT;
	private PresentationAdapter	presentationAdapter	= null;
	/**
	 * Copied from the all-rows radio button at the start of export; page fetching and filtering
	 * read it.
	 */
	private boolean				showAllRows			= false;
	/**
	 * Static, so a later instance opens its chooser in the directory last used for a relative file
	 * name.
	 */
	private static String			lastDirectory		= "";
	private AttributeHolder		sortAttribute		= null;
	/**
	 * Attributes of the exported columns in output order, used to format raw cell values in
	 * getTableDataFromTable.
	 */
	private PBased[]				attrs					= null;
	/**
	 * Set by setModelRequest when the adapter has a filter; getDataFromTable applies filterPackage
	 * only when this is true.
	 */
	private boolean				filtered				= false;
	private PropertySet			filterPackage		= new PropertySet(1);
	/**
	 * Ids of the columns the view shows, read from the adapter state; null means every column
	 * counts as visible.
	 */
	private String[]				visibleColumns		= null;
	/**
	 * True when the request result is a PBasedTable; false means rows are copied from the
	 * on-screen table model.
	 */
	private boolean				normalMode			= true;


	/**
	 * Only traces entry and exit; setup happens in afterPanelBuilt and setModelRequest.
	 */
	public ExportToDiskPanelHandler()
	{
		super();
		Function f = unit.entry(entryOf.Public, "ExportToDiskPanelHandler");
		f.exit();
	}


	/**
	 * @return boolean
	 * @param orig candle.fw.model.PBasedRequest
	 * @param pres candle.fw.pres.PresentationAdapter
	 */
	public boolean setModelRequest(PBasedRequest orig, PresentationAdapter pres)
	{
		// Must run after afterPanelBuilt, because populate and the defaults below use the lists
		// and radio buttons it finds; returns populate's result.
		Function f = unit.entry(entryOf.Public, "setModelRequest");

		// Reset on every call so only a filter found below turns filtering on.
		filtered = false;

		// see if the attributes are filtered.  If they are then we will need to export
		// only those that match the filter.
		PBased pack = pres.getFilters();
		if (pack != null)
		{
			Object sFilters = pack.getProperty("-4051");
			if (sFilters != null)
			{
				// The filter is copied into filterPackage, which getDataFromTable later passes to
				// FilterSequencer.filter.
				filterPackage.putProperty("-4051", sFilters);
				filtered = true;
			}
		}

		originalRequest = orig;
		presentationAdapter = pres;

		// populate sets normalMode, which the block below reads, so it has to run first.
		boolean ok = populate();
		// set the defaults for the data to be exported
		int pages = presentationAdapter.getContext().getModelRequest().getTotalPages();
		// With 0 or 1 pages, no filter and a page count other than -1, the current view already
		// holds every row, so "visible rows" is disabled and "all rows" chosen; 3 pages, or any
		// filter, selects "visible rows".
		if (pages < 2 && !filtered && pages != -1)
		{
			visibleRows.setEnabled(false);
			allRows.setSelected(true);
		}
		else
			visibleRows.setSelected(true);
		// In screen mode the data comes only from the JTable model, so "visible rows" is forced on
		// and "all rows" hidden.
		if (normalMode == false)
		{
			visibleRows.setSelected(true);
			visibleRows.setVisible(true);
			visibleRows.setEnabled(true);
			allRows.setVisible(false);
		}

		f.exitFunction(ok);
		return ok;
	}


	/**
	 * Looks up the panel's components by name, embeds the file chooser and wires listeners; every
	 * later method assumes these fields are set.
	 */
	public void afterPanelBuilt()
	{
		Function f = unit.entry(entryOf.Public, "afterPanelBuilt");
		super.afterPanelBuilt();
		tPanel();

		JComponent comp = tPanel.getComponent("fcPanel");
		if (comp instanceof JPanel)
		{
			JPanel fcPanel = (JPanel) comp;
			// The chooser's own buttons are hidden, so a file is taken only when export reads the
			// typed name through findOutputFile.
			fc = new JFileChooser(lastDirectory);
			fc.setControlButtonsAreShown(false);
			fc.setDialogType(JFileChooser.SAVE_DIALOG);
			// Only the TXT and CSV filters are offered; CSV is initially selected, which
			// findOutputFile maps to TYPE_CSV.
			fc.setAcceptAllFileFilterUsed(false);
			txtFilter = new TxtFileFilter();
			fc.addChoosableFileFilter(txtFilter);

			csvFilter = new CsvFileFilter();
			fc.setFileFilter(csvFilter);

			fcPanel.setLayout(new BorderLayout());
			fcPanel.add(fc, BorderLayout.CENTER);

			fcPanel.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
		}


		columnsPanel = (JPanel) tPanel.getComponent("columnsPanel");
		rowsPanel = (JPanel) tPanel.getComponent("rowsPanel");
		shouldPrintPanel = (JPanel) tPanel.getComponent("shouldPrintPanel");
		availablePanel = (JPanel) tPanel.getComponent("availablePanel");

		// When the panel has no moveLeft component, a BackArrowButton is created and placed at
		// grid cell (1, 0) of columnsPanel with a 15-pixel top inset.
		comp = tPanel.getComponent("moveLeft");
		if (comp == null)
		{
			try
			{
				comp = new BackArrowButton();
				moveLeft = (JButton) comp;

				columnsPanel.add(
					comp,
					new GridBagConstraints(
						1,
						0,
						1,
						1,
						0.0,
						0.0,
						GridBagConstraints.CENTER,
						GridBagConstraints.NONE,
						new Insets(
							15,
							3,
							0,
							3),
						0,
						0));
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
		}
		else
		{
			moveLeft = (JButton) comp;
		}

		moveRight = (JButton) tPanel.getComponent("moveRight");
		moveUp = (JButton) tPanel.getComponent("upButton");
		moveDown = (JButton) tPanel.getComponent("downButton");

		allRows = (JRadioButton) tPanel.getComponent("allRows");
		visibleRows = (JRadioButton) tPanel.getComponent("visibleRows");
		selectedRows = (JRadioButton) tPanel.getComponent("selectedRows");


		shouldPrintList = (JList) tPanel.getComponent("shouldPrintList");
		availableList = (JList) tPanel.getComponent("availableList");

		// The selected-rows option is hidden; export reads only the all-rows button.
		selectedRows.setVisible(false);

		// Missing components are only traced here, not replaced.
		if (moveLeft == null) f.print("moveLeft not found");
		if (moveRight == null) f.print("moveRight not found");
		if (moveUp == null) f.print("moveUp not found");
		if (moveDown == null) f.print("moveDown not found");

		if (allRows == null) f.print("allRows not found");
		if (visibleRows == null) f.print("visibleRows not found");
		if (selectedRows == null) f.print("selectedRows not found");


		if (shouldPrintList == null) f.print("shouldPrintList not found");
		if (availableList == null) f.print("availableList not found");

		// nlsFix and addListeners use the fields looked up above, so they run after the lookups.
		nlsFix();

		addListeners();


		// All move buttons start disabled; valueChanged enables them as list selections appear.
		moveLeft.setEnabled(false);
		moveRight.setEnabled(false);
		moveDown.setEnabled(false);
		moveUp.setEnabled(false);


		f.exit();
	}


	/**
	 * Pads the "all rows" text and applies the translated texts and panel titles.
	 */
	private void nlsFix()
	{
		// Pads the all-rows label with spaces up to 20 characters more than the rows panel title;
		// a 12-character title gives a label of at least 32 characters. title_allRows is static,
		// so later instances find it already padded and the loop does nothing.
		int maxLen = title_rowsPanel.length() + 20;
		while (title_allRows.length() < maxLen)
			title_allRows += " ";

		allRows.setText(title_allRows);
		visibleRows.setText(title_visibleRows);
		selectedRows.setText(title_selectedRows);

		rowsPanel.setBorder(BorderFactory.createTitledBorder(title_rowsPanel));
		columnsPanel.setBorder(BorderFactory.createTitledBorder(title_columnsPanel));
		shouldPrintPanel.setBorder(BorderFactory.createTitledBorder(title_shouldPrintPanel));
		availablePanel.setBorder(BorderFactory.createTitledBorder(title_availablePanel));
	}


	private void addListeners()
	{
		// The same handler object is registered on all four buttons and both lists;
		// actionPerformed and valueChanged tell the sources apart by identity.
		Function f = unit.entry(entryOf.Public, "addListeners");
		moveLeft.addActionListener(this);
		moveRight.addActionListener(this);
		moveUp.addActionListener(this);
		moveDown.addActionListener(this);

		shouldPrintList.addListSelectionListener(this);
		availableList.addListSelectionListener(this);

		
		f.exit();
	}


	/**
	 * @return boolean
	 */
	private boolean populate()
	{
		Function f = unit.entry(entryOf.Public, "populate");
		// Without a request nothing is listed and the caller gets false.
		if (originalRequest == null)
		{
			if (f.isTracing(classOf.Detail))
				f.print("originalRequest is null");
			f.exitFunction(false);
			return false;
		}

		int numberOfColumns = 0;

		// The models are attached here and holders are appended to whatever they already contain.
		shouldPrintList.setModel(shouldPrintModel);
		availableList.setModel(availableModel);

		visibleColumns = null;


		try
		{
			// visibleColumns comes from state property "-4050", then "-4057", when that holds a
			// String[]; any failure along the way leaves it null, so every column is treated as
			// visible.
			PBased state = presentationAdapter.getState();
			if (state != null)
			{
				if (f.isTracing(classOf.Detail))
					f.print("state information present");
				Object obj = state.getProperty("-4050");
				if (obj instanceof PropertySet)
				{

					Object e = ((PropertySet) obj).getProperty("-4057");
					if (e instanceof String[])
					{
						visibleColumns = (String[]) e;
					}
				}
			}
			else
			{
				if (f.isTracing(classOf.Detail))
					f.print("no state information");
			}

		}
		catch (Exception ex)
		{
			if (f.isTracing(classOf.Detail))
				f.print(ex.toString());
		}

		Object result = originalRequest.getResult();
		boolean ok = false;
		// The result type chooses the mode that getTableData later follows.
		if (result instanceof PBasedTable)
		{
			PBasedTable table = (PBasedTable) result;
			ok = populateWithTable(table);
			normalMode = true;
		}
		else
		{
			ok = populateFromScreen();
			normalMode = false;
		}


		f.exitFunction(ok);
		return ok;
	}


	/**
	 * @return boolean
	 * @param table candle.fw.model.PBasedTable
	 */
	private boolean populateWithTable(PBasedTable table)
	{
		// Puts every column in one of the two lists and returns true if there was at least one;
		// with visibleColumns {"A","C"} and column ids A, B, C, the print list gets A and C and
		// the available list gets B.
		Function f = unit.entry(entryOf.Public, "populateWithTable");

		boolean ok = false;
		int numberOfColumns = table.getColumnCount();
		if (f.isTracing(classOf.Detail))
			f.print("columnCount = " + Integer.toString(numberOfColumns));

		attributes = new PBased[numberOfColumns];

		for (int i = 0; i < numberOfColumns; i++)
		{
			attributes[i] = (PBased) table.getColumn(i);

			AttributeHolder holder = new AttributeHolder(attributes[i], i);

			boolean visible = true;
			Object attributeId = attributes[i].getProperty("-1020");
			// A column whose id is not a String is always put in the print list.
			if (attributeId instanceof String)
				visible = matchColumn(attributeId.toString(), visibleColumns);

			if (visible)
			{
				shouldPrintModel.addElement(holder);
				ok = true;
			}
			else
			{
				availableModel.addElement(holder);
				ok = true;
			}

		}


		f.exitFunction(ok);
		return ok;
	}


	/**
	 * @return boolean
	 */
	private boolean populateFromScreen()
	{
		// Lists columns in the JTable's view order, all in the print list, and keeps each column's
		// model index as originalPosition so getTableDataFromScreen can read the model; if the
		// view moved model column 2 to the front, the first holder gets originalPosition 2.
		Function f = unit.entry(entryOf.Public, "populateFromScreen");

		boolean ok = false;
		if (presentationAdapter instanceof TableAdapter)
		{
			TableAdapter tableAdapter = (TableAdapter) presentationAdapter;
			ok = true;
			// get a list of all attributes
			TableColumnModel tcm = tableAdapter.getTableComponent().getColumnModel();
			attributes = new PBased[tcm.getColumnCount()];
			for(int i=0; i<tcm.getColumnCount(); i++)
			{
				String name = tcm.getColumn(i).getIdentifier().toString();
				Attribute attr = Attribute.getAttribute(name);
				if (attr != null)
				{
					attributes[i] = attr;
					AttributeHolder holder = new AttributeHolder(attributes[i], tcm.getColumn(i).getModelIndex());
					shouldPrintModel.addElement(holder);
				}
				else
				{
					// An unresolved identifier leaves a null slot and makes the result false, but
					// the remaining columns are still listed.
					f.print("could not find attribute " + name);
					ok = false;
				}

			}
		}
		else
		{
			if (f.isTracing(classOf.Detail))
				f.print("no underlying table");
		}


		f.exitFunction(ok);
		return ok;
	}


	/**
	 * @return boolean
	 * @param name java.lang.String
	 * @param visible java.lang.String[]
	 */
	private boolean matchColumn(String name, String[] visible)
	{
		// A null list means no restriction; otherwise the match is exact and case-sensitive.
		if (visible == null)
			return true;

		for (int i = 0; i < visible.length; i++)
		{
			String check = visible[i];
			if (check.equals(name))
				return true;
		}

		return false;
	}


	/**
	 * Enables the move buttons according to the selection in the lists.
	 * @param e javax.swing.event.ListSelectionEvent
	 */
	public void valueChanged(ListSelectionEvent e)
	{
		// Events fired while the user is still dragging a selection are ignored.
		if (e.getValueIsAdjusting())
			return;

		Function f = unit.entry(entryOf.Public, "valueChanged");

		if (e.getSource() == shouldPrintList)
		{
			int index = shouldPrintList.getSelectedIndex();
			int[] indexes = shouldPrintList.getSelectedIndices();
			// Up needs a single selection below the top and down a single selection above the
			// bottom; with 4 items and index 3 selected, down stays disabled. Right needs any
			// selection.
			moveUp.setEnabled(index > 0 && indexes != null && indexes.length < 2);
			moveDown.setEnabled(index >= 0 && index < shouldPrintList.getModel().getSize() - 1 && indexes != null && indexes.length < 2);
			moveRight.setEnabled(index >= 0);
		}

		if (e.getSource() == availableList)
		{
			int index = availableList.getSelectedIndex();
			moveLeft.setEnabled(index >= 0);
		}


		f.exit();
	}


	public void actionPerformed(ActionEvent e)
	{
		Function f = unit.entry(entryOf.Public, "actionPerformed");
		Object source = e.getSource();

		// Each button maps to one move method.
		if (source == moveLeft)
		{
			addToShouldPrint();
		}

		if (source == moveRight)
		{
			removeFromShouldPrint();
		}

		if (source == moveUp)
		{
			moveColumnUp();
		}

		if (source == moveDown)
		{
			moveColumnDown();
		}

		f.exit();
	}


	private void addToShouldPrint()
	{
		Function f = unit.entry(entryOf.Public, "addToShouldPrint");
		int[] index = this.availableList.getSelectedIndices();
		if (index == null || index.length < 1)
		{
			f.exit();
			return;
		}

		// Indices are removed from last to first so earlier removals do not shift later ones; with
		// {1, 3} selected, 3 goes first, then 1, and they are appended to the print list in that
		// order.
		for (int i = index.length - 1; i >= 0; i--)
		{
			Object obj = availableModel.remove(index[i]);
			shouldPrintModel.addElement(obj);
		}
		// The moved items leave the available list, so moveLeft is disabled until a new selection.
		moveLeft.setEnabled(false);
		f.exit();
	}


	private void removeFromShouldPrint()
	{
		Function f = unit.entry(entryOf.Public, "removeFromShouldPrint");
		int[] index = this.shouldPrintList.getSelectedIndices();
		if (index == null || index.length < 1)
		{
			f.exit();
			return;
		}

		// Same last-to-first removal as addToShouldPrint, appending to the available list.
		for (int i = index.length - 1; i >= 0; i--)
		{
			Object obj = shouldPrintModel.remove(index[i]);
			availableModel.addElement(obj);
		}
		moveRight.setEnabled(false);
		moveDown.setEnabled(false);
		moveUp.setEnabled(false);
		f.exit();
	}


	private void moveColumnUp()
	{
		Function f = unit.entry(entryOf.Public, "moveColumnUp");
		// The index is valid because valueChanged enables moveUp only for a single selection above
		// index 0, so index - 1 is in range.
		int index = shouldPrintList.getSelectedIndex();

		Object obj = shouldPrintModel.remove(index);
		shouldPrintModel.insertElementAt(obj, index - 1);
		// Reselecting keeps the item selected and scrolled into view, so repeated presses keep
		// moving it.
		this.shouldPrintList.setSelectedValue(obj, true);
		f.exit();
	}


	private void moveColumnDown()
	{
		Function f = unit.entry(entryOf.Public, "moveColumnDown");
		// valueChanged enables moveDown only when the selection is above the last item, so index +
		// 1 is in range after the removal.
		int index = shouldPrintList.getSelectedIndex();

		Object obj = shouldPrintModel.remove(index);
		shouldPrintModel.insertElementAt(obj, index + 1);
		this.shouldPrintList.setSelectedValue(obj, true);
		f.exit();
	}


	/**
	 * @return boolean
	 */
	public boolean export()
	{
		Function f = unit.entry(entryOf.Public, "export");

		// Captured before writing because getTableDataFromTable and getDataFromTable read
		// showAllRows.
		showAllRows = allRows.isSelected();


		// null means no usable name was typed or the user closed or aborted the overwrite prompt.
		File file = findOutputFile();
		if (file == null)
		{
			f.exitFunction(false);
			return false;
		}

		BufferedWriter output = null;
		try
		{
			String pathname = file.getAbsolutePath();
			// The writer appends when the user chose append, and two blank lines separate the new
			// block from the existing content.
			output = new BufferedWriter(new FileWriter(pathname, appendToFile));
			if (appendToFile)
			{
				output.newLine();
				output.newLine();
			}

			// fileType was set by findOutputFile from the chooser's selected filter.
			switch (fileType)
			{
				case TYPE_TXT :
				{
					writeTXT(presentationAdapter, output);
					break;
				}
				case TYPE_CSV :
				{
					writeCSV(presentationAdapter, output);
					break;
				}
			}

			// The writers wrap any I/O failure in a RuntimeException, so it reaches the general
			// Exception branch and its text is shown.
			output.close();

		}
		catch (FileNotFoundException ex)
		{
			JOptionPane.showMessageDialog(null, fileNotFoundError, outputError, JOptionPane.ERROR_MESSAGE);
			return false;
		}
		catch (IOException ex)
		{
			JOptionPane.showMessageDialog(null, ioException, outputError, JOptionPane.ERROR_MESSAGE);
			return false;
		}
		catch (Exception ex)
		{
			JOptionPane.showMessageDialog(null, ex.toString(), outputError, JOptionPane.ERROR_MESSAGE);
			return false;
		}
		finally
		{
			// The writer is closed on every path, and errors from that close are ignored.
			if (output != null)
			{
				try
				{
					output.close();
				}
				catch (IOException ex)
				{
				}
			}
		}


		f.exitFunction(true);
		return true;
	}


	/**
	 * @return java.io.File
	 */
	private File findOutputFile()
	{
		Function f = unit.entry(entryOf.Public, "findOutputFile");

		File file = null;

		if (file == null)
		{
			// read the file name typed into the chooser through its UI's getFileName method
			FileChooserUI ui = fc.getUI();
			try
			{
				// JFileChooser offers no public accessor for the name-field text, so the UI's
				// getFileName is called reflectively; getDeclaredMethod only finds it when
				// declared on the UI class itself, otherwise the exception is swallowed and null
				// returned.
				Method m = ui.getClass().getDeclaredMethod("getFileName", (Class[]) null);
				if (m != null)
				{
					Object object = m.invoke(ui, (Object[]) null);
					if (object instanceof String)
					{
						String s = (String) object;
						// An empty name gives null, so export stops without writing.
						if (s.length() > 0)
						{

							// relative names are relative to the chooser's current directory
							if (!new File(s).isAbsolute())
							{
								// A name such as "report" becomes the chooser's current directory,
								// a separator and "report". An absolute name is used as typed and
								// leaves lastDirectory unchanged.
								File f2 = fc.getCurrentDirectory();
								s = f2.getAbsolutePath() + File.separator + s;
								lastDirectory = f2.getAbsolutePath();
							}
							file = new File(s);

						}
					}
				}
			}
			catch (Exception ex)
			{
			}
		}


		if (file == null)
		{
			f.exitFunction(null);
			return null;
		}

		// TXT is the default; only the CSV filter changes it.
		fileType = TYPE_TXT;

		// verify that the target file has the right type of extension for the file type requested
		String name = file.getAbsolutePath();

		// The extension matching the selected filter is appended if missing: "report" with the CSV
		// filter becomes "report.CSV", "data.csv" is kept, and "notes.txt" becomes
		// "notes.txt.CSV".
		FileFilter ff = fc.getFileFilter();
		if (ff == txtFilter)
		{
			if (ff == txtFilter && !name.substring(name.length() - 4).equalsIgnoreCase(".TXT"))
				name += ".TXT";
		}

		if (ff == csvFilter)
		{
			fileType = TYPE_CSV;
			if (!name.substring(name.length() - 4).equalsIgnoreCase(".CSV"))
				name += ".CSV";
		}


		// The existence check below uses the name after its extension has been added.
		file = new File(name);

		// check for the existence of the file
		appendToFile = false;
		// Closing the prompt or choosing abort returns null; append sets appendToFile, and
		// overwrite leaves it false so the file is truncated.
		if (file.exists())
		{
			String options[] =
			{
				overwriteFile,
				appendFile,
				abortFile };
			Object choice =
				JOptionPane.showInputDialog(null, chooseOne, fileExists, JOptionPane.INFORMATION_MESSAGE, null, options, options[0]);
			if (choice == null)
			{
				f.exitFunction(null);
				return null;
			}

			// Choices are told apart by text, so the three option strings must differ.
			if (choice.toString().equals(options[2]))
			{
				f.exitFunction(null);
				return null;
			}

			if (choice.toString().equals(options[1]))
				appendToFile = true;
		}


		f.exitFunction(file);
		return file;
	}


	/**
	 * @return java.lang.String[]
	 */
	private String[] getColumnNames()
	{
		Function f = unit.entry(entryOf.Public, "getColumnNames");

		// Labels of the print list in its current order, the same order getTableData uses for
		// cells.
		Object[] list = this.shouldPrintModel.toArray();
		String[] strs = new String[list.length];
		for (int i = 0; i < strs.length; i++)
		{
			strs[i] = ((AttributeHolder) list[i]).toString();
		}
		f.exitFunction(strs);
		return strs;
	}


	/**
	 * @param pres candle.fw.pres.PresentationAdapter
	 * @param output java.io.BufferedWriter
	 */
	private void writeTXT(PresentationAdapter pres, BufferedWriter output)
	{
		Function f = unit.entry(entryOf.Public, "writeTXT");

		// data is null when collection failed or the adapter had no table, and then nothing is
		// written.
		Object[][] data = getTableData(pres);
		if (data != null)
		{
			int numberOfRows = data.length;
			int numberOfColumns = getColumnNames().length;
			int maxWidth = 0;
			int[] columnWidth = new int[numberOfColumns];
			String[] columnName = getColumnNames();

			for (int i = 0; i < numberOfColumns; i++)
			{
				if (f.isTracing(classOf.Detail))
					f.print("columnName[" + Integer.toString(i) + "] = '" + columnName[i] + "'");
				// Headers are resolved by NamedAttributeHelper.resolveText before their widths are
				// measured.
				columnName[i] = NamedAttributeHelper.resolveText(columnName[i]);
				if (f.isTracing(classOf.Detail))
					f.print("*** = '" + columnName[i] + "'");
				// Width starts at the header length and grows to fit the text of any longer cell.
				columnWidth[i] = columnName[i].length();
				maxWidth = Math.max(maxWidth, columnWidth[i]);
			}

			for (int i = 0; i < numberOfRows; i++)
			{
				for (int j = 0; j < numberOfColumns; j++)
				{
					// Header "Name" (4) with cells "Al" and "Roberta" (7) gives width 7, so rows
					// print as "Name   ", "Al     " and "Roberta", columns joined by " | " with no
					// trailing separator.
					if (data[i][j] != null && String.valueOf(data[i][j]).length() > columnWidth[j])
					{
						columnWidth[j] = String.valueOf(data[i][j]).length();
						if (columnWidth[j] > maxWidth)
							maxWidth = columnWidth[j];
					}
				}
			}

			// The padding holds at least 61 spaces and grows by 27 until it reaches the longest
			// header or cell text.
			String nulls = new String("                                                             ");
			while (nulls.length() < maxWidth)
				nulls += "                           ";


			try
			{
				for (int i = 0; i < numberOfColumns; i++)
				{
					// Appending padding and cutting to the column width left-aligns every value in
					// a fixed-width field.
					output.write((columnName[i] + nulls).substring(0, columnWidth[i]));
					if (i < numberOfColumns - 1)
						output.write(" | ");
				}
				output.newLine();

				for (int i = 0; i < numberOfRows; i++)
				{
					for (int j = 0; j < numberOfColumns; j++)
					{
						output.write((data[i][j] + nulls).substring(0, columnWidth[j]));
						if (j < numberOfColumns - 1)
							output.write(" | ");
					}
					output.newLine();
				}
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
				// Rethrown unchecked so export's general Exception branch reports it.
				throw new RuntimeException(ex);
			}
		}


		f.exit();
	}


	/**
	 * @param pres candle.fw.pres.PresentationAdapter
	 * @param output java.io.BufferedWriter
	 */
	private void writeCSV(PresentationAdapter pres, BufferedWriter output)
	{
		Function f = unit.entry(entryOf.Public, "writeCSV");

		Object[][] data = getTableData(pres);
		if (data != null)
		{
			// Header row first, then one line per data row, every field quoted and
			// comma-separated.
			String[] columnName = getColumnNames();

			try
			{
				for (int i = 0; i < columnName.length; i++)
				{
					if (f.isTracing(classOf.Detail))
						f.print("columnName[" + Integer.toString(i) + "] = '" + columnName[i] + "'");
					columnName[i] = NamedAttributeHelper.resolveText(columnName[i]);
					if (f.isTracing(classOf.Detail))
						f.print("*** = '" + columnName[i] + "'");

					// embedded quotes are doubled so the field stays intact
					output.write("\"" + String.valueOf(columnName[i]).replace("\"", "\"\"") + "\"");
					if (i < columnName.length - 1)
						output.write(",");
					else
						output.newLine();
				}

				for (int i = 0; i < data.length; i++)
				{
					for (int j = 0; j < data[i].length; j++)
					{
						// A cell holding He said "hi" is written as "He said ""hi""".
						output.write("\"" + String.valueOf(data[i][j]).replace("\"", "\"\"") + "\"");
						if (j < data[i].length - 1)
							output.write(",");
						else
							output.newLine();
					}
				}
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
				// Rethrown unchecked so export reports the failure in its error dialog.
				throw new RuntimeException(ex);
			}
		}


		f.exit();
	}


	/**
	 * @return java.lang.Object[][]
	 * @param pres candle.fw.pres.PresentationAdapter
	 */
	private Object[][] getTableData(PresentationAdapter pres)
	{
		Function f = unit.entry(entryOf.Public, "getTableData");

		if (f.isTracing(classOf.Detail))
			f.print("normalMode = " + Boolean.toString(normalMode));


		Object[][] output = null;
		// normalMode was set by populate from the request result type.
		if (normalMode)
			output = getTableDataFromTable(pres);
		else
			output = getTableDataFromScreen(pres);


		f.exitFunction(output);
		return output;
	}


	/**
	 * @return java.lang.Object[][]
	 * @param pres candle.fw.pres.PresentationAdapter
	 */
	private Object[][] getTableDataFromTable(PresentationAdapter pres)
	{
		Function f = unit.entry(entryOf.Public, "getTableDataFromTable");

		// The sort filter is found through state property "-4050", then "-4059E", then
		// "SORTFILTER"; a missing step leaves it null and the rows unsorted.
		SortFilter sortFilter = null;
		// get the application state and see if there is anything we need to do to the rows
		MutablePBased state = pres.getState();
		if (state instanceof PBasedModel)
		{
			Object s = ((PBasedModel) state).getProperty("-4050");
			if (s instanceof PropertySet)
			{

				s = ((PropertySet) s).getProperty("-4059E");
				if (s instanceof PropertySet)
				{
					s = ((PropertySet) s).getProperty("SORTFILTER");
					if (s instanceof SortFilter)
						sortFilter = (SortFilter) s;
				}
			}
		}

		if (sortFilter != null)
			if (f.isTracing(classOf.Detail))
				f.print("sort filter found");

		if (sortFilter == null)
			if (f.isTracing(classOf.Detail))
				f.print("no sort requested");

		try
		{
			// attrs and the local attributes array hold the print-list columns in output order;
			// the local array hides the field of the same name.
			Object[] list = shouldPrintModel.toArray();
			attrs = new PBased[list.length];
			AttributeHolder[] attributes = new AttributeHolder[list.length];
			for (int i = 0; i < list.length; i++)
			{
				attributes[i] = (AttributeHolder) list[i];
				attrs[i] = attributes[i].attribute;
			}


			int numberOfColumns = attrs.length;
			
			Vector basicData = new Vector();
	
	
			PBasedRequest req = pres.getContext().getModelRequest();
			int currentPage = req.getCurrentPage();
			int numberOfPages = req.getTotalPages();
			
			if (f.isTracing(classOf.Detail))
			{
				f.print("currentPage = " + Integer.toString(currentPage));
				f.print("numberOfPages = " + Integer.toString(numberOfPages));
				f.print("showAllRows = " + Boolean.toString(showAllRows));
			}
			
	
			// Only the current page's result is used when all rows were not requested or the
			// current page is 0.
			if (currentPage == 0 || !showAllRows)
			{
				if (f.isTracing(classOf.Detail))
					f.print("only trying for 1 page of data");
				Object result = req.getResult();
				if (f.isTracing(classOf.Detail))
				{
					if (result != null)
						f.print("result is a " + result.getClass().getName());
					else
						f.print("result was null?");
				}
				if (result instanceof PBasedTable)
					basicData = getDataFromTable((PBasedTable) result, attributes);
			}
			else
			{
				int rowsThisPage = 1;
				// Pages are requested from 1 upward and the loop stops at the first page whose
				// result has no rows or is not a PBasedTable; pages of 50, 50 and 20 rows add 120
				// rows before that stop.
				for (int i = 1; rowsThisPage > 0; i++)
				{
					if (f.isTracing(classOf.Detail))
						f.print("requesting page " + Integer.toString(i));
					req.setCursorToPage(i);
					pres.getContext().restoreModel(req, 0);
		
					Object result = req.getResult();
					if (f.isTracing(classOf.Detail))
					{
						if (result != null)
							f.print("result is a " + result.getClass().getName());
						else
							f.print("result was null?");
					}
					if (result instanceof PBasedTable)
					{
						PBasedTable pbt = (PBasedTable) result;
						rowsThisPage = pbt.getRowCount();
						if (f.isTracing(classOf.Detail))
							f.print("rowsThisPage = " + Integer.toString(rowsThisPage));
						if (rowsThisPage > 0)
						{
							Vector vector = getDataFromTable(pbt, attributes);
							for (int j = 0; j < vector.size(); j++)
								basicData.addElement(vector.elementAt(j));
						}
					}
					else
					{
						rowsThisPage = 0;
					}
				}

				// The cursor is put back on the page the view showed, so the view is not left on
				// the last page fetched.
				req.setCursorToPage(currentPage);
				pres.getContext().restoreModel(req, 0);
			}
	


			if (f.isTracing(classOf.Detail))
				f.print("number of rows:  " + Integer.toString(basicData.size()));
	
			// now transfer these items from the vector to a 2 dimensional array
			Object[][] data = new Object[basicData.size()][numberOfColumns];
			
			for (int i = 0; i < basicData.size(); i++)
			{
				Object[] row = (Object[]) basicData.elementAt(i);
				for (int j = 0; j < numberOfColumns; j++)
				{
					Object obj = row[j];
					if (obj != null)
						data[i][j] = obj;
					else
						data[i][j] = "";
				}
			}


			// if we have a sort filter, then we can sort the data to match the view
			if (sortFilter != null && sortFilter.getSequence() != SortFilter.NONE)
			{
				String ida = sortFilter.getId().toString();
				
				if (f.isTracing(classOf.Detail))
					f.print("nameToMatch = '" + ida + "'");
	
				sortAttribute = null;
				// The sort column is matched by id ignoring case; currentPosition is its index
				// among exported columns. If it is not exported, rows keep their fetched order.
				for (int i = 0; (i < attributes.length && sortAttribute == null); i++)
				{
					if (f.isTracing(classOf.Detail))
						f.print("    '" + attributes[i].id + "'");
					if (attributes[i].id.equalsIgnoreCase(ida))
					{
						sortAttribute = attributes[i];
						sortAttribute.currentPosition = i;
						if (sortFilter.getSequence() == SortFilter.ASCENDING)
							sortAttribute.ascending = true;
						else
							sortAttribute.ascending = false;
					}
				}
				
				if (sortAttribute != null)
				{	
					if (f.isTracing(classOf.Detail))
						f.print("sorting ...");
					// Rows are sorted on raw values before formatting, so numbers and dates
					// compare by value rather than by text; Arrays.sort on objects is stable, so
					// equal keys keep page order.
					Arrays.sort(data, this);
				}
				
			}


			//  now for each item in the array, convert the raw value into a displayable value

			for (int i = 0; i < data.length; i++)
			{
				for (int j = 0; j < data[i].length; j++)
				{
					// Only columns whose attribute is an Attribute and whose cell is non-null are
					// replaced by formatted text; others keep their raw value.
					if (attrs[j] instanceof Attribute && data[i][j] != null)
					{
						PropertySet sup = new PropertySet();
						// change the mode to force the displayable value to be generated.
						sup.putProperty("-1021A", "-1027");
						String text = ((Attribute) attrs[j]).format(data[i][j], false, sup);
						if (f.isTracing(classOf.Detail))
							f.print(data[i][j] + " <--> " + text);
						data[i][j] = text;
					}
				}
			}
	

			f.exitFunction(data);
			return data;
		}
		catch (Exception ex)
		{
			// Any failure returns null, which makes writeTXT and writeCSV write nothing.
			ex.printStackTrace();
			f.exitFunction(null);
			return null;
		}
	}


	/**
	 * @return java.lang.Object[][]
	 * @param pres candle.fw.pres.PresentationAdapter
	 */
	private Object[][] getTableDataFromScreen(PresentationAdapter pres)
	{
		Function f = unit.entry(entryOf.Public, "getTableDataFromScreen");

		Object[][] output = null;

		if (f.isTracing(classOf.Detail))
			f.print("presentationAdapter is a " + pres.getClass().getName());


		// For any adapter other than a TableAdapter the result is null.
		if (pres instanceof TableAdapter)
		{
			TableModel tableModel = ((TableAdapter) pres).getTableComponent().getModel();

			int rowCount = tableModel.getRowCount();
			int colCount = tableModel.getColumnCount();

		
			Object[] list = shouldPrintModel.toArray();
			PBased[] attributes = new PBased[list.length];
			AttributeHolder[] holders = new AttributeHolder[list.length];
			for (int i = 0; i < list.length; i++)
			{
				holders[i] = (AttributeHolder) list[i];
				attributes[i] = holders[i].attribute;
			}
			
			int numberOfColumns = attributes.length;
			// Every row of the table model is exported, even when it is not in view.
			int numberOfRows = rowCount;

			
			// just copy the data directly from the JTable
			output = new Object[numberOfRows][numberOfColumns];
			for (int i = 0; i < numberOfRows; i++)
			{
				for (int j = 0; j < numberOfColumns; j++)
				{
					// Values are read at each holder's model index and copied as the model holds
					// them, with no formatting or sorting.
					Object obj = tableModel.getValueAt(i, holders[j].originalPosition);
					if (obj != null)
						output[i][j] = obj;
					else
						output[i][j] = "";
				}
			}
		}


		f.exitFunction(output);
		return output;
	}


	/**
	 * @return int
	 * @param obj1 java.lang.Object
	 * @param obj2 java.lang.Object
	 */
	public int compare(Object obj1, Object obj2)
	{
		Function f = unit.entry(entryOf.Public, "compare");
		int ret = 0;


		// Compares the cells at sortAttribute.currentPosition; pairs that are not both Comparable,
		// or rows that are not Object[], compare as equal.
		if (obj1 instanceof Object[] && obj2 instanceof Object[])
		{
			Object[] dat1 = (Object[]) obj1;
			Object[] dat2 = (Object[]) obj2;

			Object value1 = dat1[sortAttribute.currentPosition];
			Object value2 = dat2[sortAttribute.currentPosition];

			if (value1 instanceof Comparable && value2 instanceof Comparable)
			{
				ret = ((Comparable) value1).compareTo((Comparable) value2);
			}
			else
			{
				if (f.isTracing(classOf.Detail))
				{
					f.print("value1 is a " + value1.getClass().getName());
					f.print("value2 is a " + value2.getClass().getName());
				}
			}
		}
		else
		{
			if (f.isTracing(classOf.Detail))
			{
				f.print("obj1 is a " + obj1.getClass().getName());
				f.print("obj2 is a " + obj2.getClass().getName());
				f.print("cannot compare");
			}

		}


		// Descending order flips the sign, so a negative result for 5 against 9 becomes positive
		// and 9 sorts first.
		if (!sortAttribute.ascending)
			ret = 0 - ret;

		f.exitFunction(ret);
		return ret;
	}


	/**
	 * @return boolean
	 * @param obj java.lang.Object
	 */
	public boolean equals(Object obj)
	{
		// Returns false for every argument, the object itself included.
		return false;
	}


	/**
	 * @return java.util.Vector
	 * @param table candle.fw.model.PBasedTable
	 * @param holders the columns to copy
	 */
	private Vector getDataFromTable(PBasedTable table, AttributeHolder[] holders)
	{
		Function f = unit.entry(entryOf.Public, "getDataFromTable");

		if (f.isTracing(classOf.Detail))
		{
			f.print("filtered = " + Boolean.toString(filtered));
			f.print("showAllRows = " + Boolean.toString(showAllRows));
		}
		// With a filter and without all rows, the given table is replaced by the adapter's current
		// model filtered through filterPackage; if filtering throws or gives a non-table, the
		// given table is kept.
		if (filtered && !showAllRows)
		{
			PBasedModel oldModel = presentationAdapter.getModel();
			try
			{
				PBasedModel newModel = FilterSequencer.filter(oldModel, filterPackage);
				if (newModel instanceof PBasedTable)
					table = (PBasedTable) newModel;
			}
			catch (Exception ex)
			{
				f.print(ex.toString());
			}
		}

		Vector data = new Vector();
		int numberOfRows = table.getRowCount();
		int numberOfColumns = holders.length;
		if (f.isTracing(classOf.Detail))
		{
			f.print("rowCount = " + Integer.toString(numberOfRows));
			f.print("columnCount = " + Integer.toString(numberOfColumns));
		}
		for (int i = 0; i < numberOfRows; i++)
		{
			Object[] row = new Object[numberOfColumns];
			for (int j = 0; j < numberOfColumns; j++)
			{
				// Each row follows the print-list order, reading each holder's originalPosition;
				// holders C (2) and A (0) give rows {cell 2, cell 0}.
				row[j] = table.getCell(i, holders[j].originalPosition);
			}
			data.addElement(row);
		}

		f.exitFunction(data);
		return data;
	}


}

/*
 * Shows the link target filters in a two-column table of filter name and expression, and lets the
 * user edit an expression in an ExpressionEditor dialog or clear it. prepareFromModel builds the
 * widgets on the first visit only; on every visit it rebuilds the displayed filter list, takes the
 * filter assigns from LinkWizardModel and refreshes the table. The page, its table model and its
 * renderer share the filters list and the filterAssigns set: table row i is filters.get(i), and
 * its expression is looked up by that filter's id. Edits change filterAssigns in place, and
 * updateModel later copies the non-empty expressions of the displayed filters into a new set for
 * the model. prepareFromModel must run before the table is painted, because the table model reads
 * filterAssigns.
 */
package candle.fw.pres.wizards;

import candle.fw.model.PropertySet;
import candle.fw.resources.KfwBundle;
import candle.kjr.resource.Bundle;
import candle.kjr.swing.MultiLineToolTip;
import candle.kjr.util.Colors;
import candle.kjr.util.FixMessageFormat;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToolTip;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * Displays a table that displays the filter expressions that may be edited.
 */
public class LinkWizardFiltersPage
    extends WizardPage

{
	private static final String IBMCopyright = "\nLicensed Materials - Property of Example Corp.\n5724-C04\nCopyright Example Corp. 2005, 2006 All Rights Reserved\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nExample Corp.\n";

   /**
    * Supplies the page title, labels, button texts, column headers and filter display names.
    */
   private Bundle _bundle = KfwBundle.getBundle();

   /**
    * Becomes true only at the end of prepareFromModel, so the widgets are built just once while
    * the data is reloaded on every visit.
    */
   private boolean hasBeenConstructed = false;

   private ToolTipTable filtersTable;
   private FiltersTableModel filtersTableModel;

   /**
    * Replaced by buildDisplayedFiltersList on each visit, so a row index is valid only until the
    * next prepareFromModel.
    */
   private List filters; // final list of filters, might be different than what
                         // defined sinces some filters aren't displayed in
                         // some cases

   private JButton modifyButton;
   /**
    * Enabled only while the selected row has a non-empty expression (see
    * filtersTableSelectionChanged).
    */
   private JButton removeButton;

   /**
    * When the model has no target, this box is forced on and disabled.
    */
   private JCheckBox allowPriorTargetVersionsCheckBox;

   /**
    * Maps a filter id to its expression. A missing id reads as an empty string through
    * getExpressionFor.
    */
   private PropertySet filterAssigns;

   /**
    * Kept so the renderer can read each column's current width when it decides whether a tooltip
    * is needed.
    */
   private TableColumnModel tcm;
   /**
    * Drawn only on a cell that both has focus and is selected; every other cell gets the empty
    * one-pixel border.
    */
   private Border   focusBorder = UIManager.getBorder("Table.focusCellHighlightBorder");
   private Border   noFocusBorder = BorderFactory.createEmptyBorder(1, 1, 1, 1);
   private Color    fgText = Colors.tableText();
   private Color    fgTextSel = Colors.tableSelectedText();
   private Color    bgText = Colors.tableBackground();
   private Color    bgTextSel = Colors.tableSelectedBackground();

   /**
    * Passed to every MultiLineToolTip that the table creates.
    */
   private static final int MAX_TIP_LENGTH = 64;

   /**
    * Creates the page.
    *
    * @param wizard The parent wizard.
    */

   public LinkWizardFiltersPage(Wizard wizard)
   {
      super(wizard);
   }

   /**
    * This is the implementation of the abstract method defined in
    * <code>WizardPage</code>.
    *
    * @return The localized title for the page.
    */

   public String getTitle(Object id)
   {
      return _bundle.getString("KFWlw_0035");
   }

   /**
    * This is the implementation of the abstract method defined in
    * <code>WizardPage</code>.  It realizes the contents of the page from the
    * wizard-wide data model.
    */

   public void prepareFromModel()
   {
      LinkWizardModel model = (LinkWizardModel)getWizard().getModel();

      if (!hasBeenConstructed)
      {
         // Must construct contents for the first time
         setLayout(new BorderLayout(0, 4));
         JPanel panel = new JPanel(new BorderLayout(0, 4));
         add(panel, BorderLayout.CENTER);

         JLabel tempLabel = new JLabel(_bundle.getString("KFWlw_0036"));
         tempLabel.setBorder(BorderFactory.createEmptyBorder(0, 0, 4, 0));
         panel.add(tempLabel, BorderLayout.NORTH);

         // Set before the table exists, so any row count asked for while the table is built sees
         // an empty list rather than null.
         filters = new ArrayList();

         // Table of Filters
         filtersTableModel = new FiltersTableModel(this);
         filtersTable = new ToolTipTable(this, filtersTableModel);
         // Set the tooltips for the Table
         MyTableCellRenderer cellRenderer = new MyTableCellRenderer();
         // The JTable has already made its two columns from the model, so each one gets the shared
         // tooltip renderer.
         tcm = filtersTable.getColumnModel();
         int cnt = tcm.getColumnCount();
         for (int i=0; i<cnt; i++)
         {
            TableColumn col = tcm.getColumn(i);
            col.setCellRenderer(cellRenderer);
         }

         // Constrain to single selections
         filtersTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
         // Keeps the Modify and Remove buttons in step with the current row.
         filtersTable.getSelectionModel().addListSelectionListener(new ListSelectionListener()
         {
            public void valueChanged(ListSelectionEvent e)
            {
               filtersTableSelectionChanged();
            }
         });

         filtersTable.addMouseListener(new MouseAdapter()
         {
            public void mouseClicked(MouseEvent e)
            {
               mouseClickedOnFiltersTable(e);
            }
         });

         panel.add(new JScrollPane(filtersTable), BorderLayout.CENTER);

         JPanel panel2 = new JPanel(new BorderLayout());
         panel.add(panel2, BorderLayout.SOUTH);

         JPanel buttons = new JPanel(new GridLayout(1, 2, 4, 0));
         panel2.add(buttons, BorderLayout.EAST);

         modifyButton = new JButton(_bundle.getString("KFWlw_0037"));

         modifyButton.addActionListener(new ActionListener()
                                        {
                                           public void actionPerformed(ActionEvent e)
                                           {
                                              modifyExpression();
                                           }
                                        });
         // Stays disabled until a row is selected.
         modifyButton.setEnabled(false);
         buttons.add(modifyButton);

         removeButton = new JButton(_bundle.getString("KFWlw_0038"));

         removeButton.addActionListener(new ActionListener()
                                        {
                                           public void actionPerformed(ActionEvent e)
                                           {
                                              removeExpression();
                                           }
                                        });
         removeButton.setEnabled(false);
         buttons.add(removeButton);

         allowPriorTargetVersionsCheckBox = new JCheckBox(_bundle.getString("KFWlw_0078"));
         add(allowPriorTargetVersionsCheckBox, BorderLayout.SOUTH);
      }

      // Rebuild the list of filters that should be displayed.
      buildDisplayedFiltersList();

      // Get the list of filter assigns.
      filterAssigns = model.getFilterAssigns();

      // Update the table.
      filtersTableModel.fireTableDataChanged();

      // Without a target, prior versions are always allowed and the user cannot change that.
      if (model.hasNoTarget())
      {
         allowPriorTargetVersionsCheckBox.setEnabled(false);
         allowPriorTargetVersionsCheckBox.setSelected(true);
      }
      else
      {
         allowPriorTargetVersionsCheckBox.setEnabled(true);
         // The box means the opposite of checkAffinityVersion. For example, checkAffinityVersion
         // true shows the box cleared.
         allowPriorTargetVersionsCheckBox.setSelected(!model.checkAffinityVersion());
      }

      hasBeenConstructed = true;
   }

   /**
    * This is the implementation of the abstract method defined in
    * <code>WizardPage</code>.  It pulls data from the contents of the page into
    * the wizard-wide data model.
    */

   public void updateModel()
   {
      LinkWizardModel model = (LinkWizardModel) getWizard().getModel();

      // A new set is built from the displayed filters only. For example, an assign for
      // LINK_TARGET_FILTER_PC_OR_AFFINITY is dropped when that filter is not listed on this visit.
      PropertySet tmp = new PropertySet();
      for (int i = 0; i < filters.size(); i++)
      {
         Filter filter = (Filter) filters.get(i);

         String expression = getExpressionFor(filter.id);

         if ( expression != null)
         {
            // Empty expressions are left out, so a cleared filter has no entry in the model.
            if (expression.length() > 0)
               tmp.putProperty(filter.id, expression);
         }
      }

      model.setFilterAssigns(tmp);

      if (model.hasNoTarget())
      {
         // With no target, the affinity version check is always turned off, matching the forced
         // checkbox state.
         model.setCheckAffinityVersion(false);
      }
      else
      {
         model.setCheckAffinityVersion(!allowPriorTargetVersionsCheckBox.isSelected());
      }
   }

   // ----------------------------------------------------------------- Private

   private void buildDisplayedFiltersList()
   {
      LinkWizardModel model = (LinkWizardModel)getWizard().getModel();

      // The list always holds four fixed filters in a set order. A fifth is added only for a
      // dynamic link without a target. Row indexes follow this order.
      filters = new ArrayList();

      Filter filter;

      // Fixed Filters
      filter = new Filter();
      filter.id = "LINK_TARGET_FILTER_MANAGED_SYSTEM_NAME";
      filter.displayName = _bundle.getString("KFWlw_0072");
      filters.add(filter);

      filter = new Filter();
      filter.id = "LINK_TARGET_FILTER_HOSTNAME";
      filter.displayName = _bundle.getString("KFWlw_0073");
      filters.add(filter);

      filter = new Filter();
      filter.id = "LINK_TARGET_FILTER_IP_ADDRESS";
      filter.displayName = _bundle.getString("KFWlw_0074");
      filters.add(filter);

      filter = new Filter();
      filter.id = "LINK_TARGET_FILTER_SMFID";
      filter.displayName = _bundle.getString("KFWlw_0076");
      filters.add(filter);
      // Links of TYPE_DYNAMIC without a target may also filter on PC name or affinity
      if (model.getType() == LinkWizardModel.TYPE_DYNAMIC && model.hasNoTarget())
      {
         filter = new Filter();
         filter.id = "LINK_TARGET_FILTER_PC_OR_AFFINITY";
         filter.displayName = _bundle.getString("KFWlw_0075");
         filters.add(filter);
      }
   }

   /**
    * Gets the filter expression for a given filter id.
    */

   private String getExpressionFor(String id)
   {
      // Converts an absent property into an empty string, so callers never receive null.
      String result = (String)filterAssigns.getProperty(id);
      return (result != null) ? result : "";
   }

   private void filtersTableSelectionChanged()
   {
      int row = filtersTable.getSelectedRow();

      // Any selected row can be modified, even one with no expression yet.
      modifyButton.setEnabled(row >= 0);

      String expression = "";

      // Column 1 comes from getExpressionFor, so the value is never null and length() is safe.
      if (row >= 0)
         expression = (String)filtersTableModel.getValueAt(row, 1);

      removeButton.setEnabled(row >= 0 && expression.length() > 0);
   }

   /**
    * Responds to mouse clicks on the filters table.  Double clicks edit the
    * filter expressions
    */

   final void mouseClickedOnFiltersTable(MouseEvent e)
   {
      // Only a double click on a row opens the editor; a single click just changes the selection.
      int row = filtersTable.rowAtPoint(e.getPoint());
      // A single click only changes the selection, and a click below the last row gives -1 and is
      // ignored.
      if (e.getClickCount() == 2 && row >= 0)
      {
         modifyExpressionForRow(row);
      }
   }

   private void modifyExpression()
   {
      int row = filtersTable.getSelectedRow();

      if (row >= 0)
      {
         // Called from the Modify button. A double click takes the same path through
         // mouseClickedOnFiltersTable.
         modifyExpressionForRow(row);
      }
   }

   private void modifyExpressionForRow(int row)
   {
      LinkWizardModel model = (LinkWizardModel)getWizard().getModel();

      Filter filter;
      String expression;

      // The row indexes the current filters list, which matches the table because both are rebuilt
      // together.
      filter = (Filter)filters.get(row);
      expression = getExpressionFor(filter.id);

      // The model's symbol assigns are placed in tmpSymbolAssigns before the editor is built from
      // the same model.
      model.tmpSymbolAssigns = model.getSymbolAssigns();

      ExpressionEditor dlg = new ExpressionEditor(getWizard(), (LinkWizardModel)getWizard().getModel(), expression);
      // Set title bar to the editor title plus the filter name from the table
      String[] argsTitle = {"", ""};
      argsTitle[0] = dlg.getTitle();
      argsTitle[1] = (String) filtersTableModel.getValueAt(row, 0);
      // For example, with an editor title "Expression Editor" and a filter name "Hostname", both
      // are merged through the KFWex_0001a pattern. An empty filter name keeps the editor's own
      // title.
      if (argsTitle[1] != null && argsTitle[1].length() > 0)
         dlg.setTitle(FixMessageFormat.format(_bundle.getString("KFWex_0001a"), argsTitle));
      dlg.setVisible(true);
      dlg.dispose();

      // The result is read after dispose(). A null result leaves the assign untouched, an empty
      // string removes it, and any other text replaces it.
      expression = dlg.getExpression();

      // If the expression is changed the 0-length entry must be replaced or
      // removed.

      if (expression != null)
      {
         if (expression.length() == 0)
         {
            filterAssigns.removeProperty(((Filter)filters.get(row)).id);
         }
         else
         {
            filterAssigns.putProperty(((Filter)filters.get(row)).id, expression);
         }
      }

      // Only the expression cell is repainted. The button states are then checked again because
      // the expression may have become empty.
      filtersTableModel.fireTableCellUpdated(row, 1);
      filtersTableSelectionChanged();
   }

   private void removeExpression()
   {
      int row = filtersTable.getSelectedRow();

      if (row < 0)
         return;

      // The table model removes the property and repaints column 1.
      filtersTableModel.removeExpression(row);

      // The selection does not change, so no selection event re-checks the button; it is disabled
      // here directly.
      removeButton.setEnabled(false);
   }

   /**
    * This keeps track of a filter's attributes.
    */

   private class Filter
   {
      /**
       * Key of this filter's expression in filterAssigns and in the PropertySet given to the
       * model.
       */
      public String id;

      /**
       * Localized name shown in column 0 and used in the editor title.
       */
      public String displayName;
   }

   /**
    * Reads the page's filters and filterAssigns each time a cell is drawn, so it holds no copy of
    * the data.
    */
   private static class FiltersTableModel
      extends AbstractTableModel
   {
      private final LinkWizardFiltersPage page;


      private FiltersTableModel(LinkWizardFiltersPage page)
      {
         this.page = page;
      }


   public String getColumnName(int column)
   {
      // Column 0 is the filter name, and every other column gets the expression header.
      if (column == 0)
         return page._bundle.getString("KFWlw_0039");
      else
         return page._bundle.getString("KFWlw_0040");
   }

   public int getColumnCount()
   {
      return 2;
   }

   public int getRowCount()
   {
      // Follows the current filters list, so fireTableDataChanged is needed after
      // buildDisplayedFiltersList replaces it.
      return page.filters.size();
   }

   public Object getValueAt(int row, int column)
   {
      Filter filter = (Filter)page.filters.get(row);

      if (column == 0)
         return filter.displayName;
      else
         return page.getExpressionFor(filter.id);
   }

   /**
    * Removes the expression associated with a filter and updates the table accordingly.
    */

   public void removeExpression(int row)
   {
      Filter filter = (Filter)page.filters.get(row);

      // Removing the id makes the cell read as an empty string through getExpressionFor.
      page.filterAssigns.removeProperty(filter.id);

      fireTableCellUpdated(row, 1);
   }
   }

   /**
    * Builds a new opaque label for every cell and copies the table colours by hand according to
    * the selection.
    */
   private class MyTableCellRenderer implements TableCellRenderer
   {
      public Component getTableCellRendererComponent(JTable table,
                                                     Object value,
                                                     boolean isSelected,
                                                     boolean hasFocus,
                                                     int row,
                                                     int column)
      {
            // For example, if a 150-pixel string sits in a 120-pixel column, the full text becomes
            // the label's tooltip. Text that fits gets no tooltip.
            String valString = value.toString();
            // Set the tooltip just if needed
            JLabel aLabel = new JLabel(valString);
            int width = tcm.getColumn(column).getWidth();
            if (aLabel.getFontMetrics(aLabel.getFont()).stringWidth(valString) > width)
                  aLabel.setToolTipText(valString);
            aLabel.setOpaque(true);
            aLabel.setForeground(isSelected ? fgTextSel : fgText);
            aLabel.setBackground(isSelected ? bgTextSel : bgText);
            // The focus border appears only on a focused cell inside the selected row.
            aLabel.setBorder(hasFocus && isSelected ? focusBorder : noFocusBorder);
            return aLabel;
      }
   }

   static private class ToolTipTable extends JTable
   {
      private final LinkWizardFiltersPage page;


      public ToolTipTable(LinkWizardFiltersPage page, TableModel tModel)
      {
         super(tModel);

         this.page = page;
      }

      /**
       * Swing calls this whenever the table shows a tooltip, so cell tooltips are drawn by
       * MultiLineToolTip.
       */
      public JToolTip createToolTip()
      {
         return new MultiLineToolTip(MAX_TIP_LENGTH);
      }
   }
}

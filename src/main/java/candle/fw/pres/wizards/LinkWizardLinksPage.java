package candle.fw.pres.wizards;

import candle.fw.model.Link;
import candle.fw.model.PBased;
import candle.fw.model.UserManager;
import candle.fw.resources.KfwBundle;
import candle.fw.util.NamedAttributeHelper;
import candle.kjr.resource.Bundle;
import candle.kjr.swing.MultiLineToolTip;
import candle.kjr.util.Colors;

import com.objectspace.jgl.Sequence;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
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
 * Displays a list of links with the appropriate selection mode.  Modifiable links or deletable links are shown
 * depending on the task.
 */
public class LinkWizardLinksPage
    extends WizardPage
{
	private static final String IBMCopyright = "\nLicensed Materials - Property of Example Corp.\n5724-C04\nCopyright Example Corp. 2005, 2006 All Rights Reserved\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nExample Corp.\n";

   private Bundle _bundle = KfwBundle.getBundle();

   private boolean hasBeenConstructed = false;

   /**
    * getTitle assigns this only for TASK_MODIFY and TASK_DELETE. For any other task it returns the
    * value stored earlier, which is null before the first assignment.
    */
   private String title;

   private JLabel textLabel;

   private ToolTipTable linksTable;
   
   private JCheckBox hideLinksCheckBox;

   private LinksTableModel linksTableModel;

   private List /*LinkWrapper*/ links;

   private TableColumnModel tcm;
   private Border   focusBorder = UIManager.getBorder("Table.focusCellHighlightBorder");
   private Border   noFocusBorder = BorderFactory.createEmptyBorder(1, 1, 1, 1);
   private Color    fgText = Colors.tableText();
   private Color    fgTextSel = Colors.tableSelectedText();
   private Color    bgText = Colors.tableBackground();
   private Color    bgTextSel = Colors.tableSelectedBackground();

   private static final int MAX_TIP_LENGTH = 64;
   /**
    * Creates the page.
    *
    * @param wizard The parent wizard.
    */

   public LinkWizardLinksPage(Wizard wizard)
   {
      super(wizard);

      // Non-null from the start, so the table model reports zero rows until a loader fills the
      // list.
      links = new ArrayList();
   }

   /**
    * This is the implementation of the abstract method defined in
    * <code>WizardPage</code>.
    *
    * @return The localized title for the page.
    */

   public String getTitle(Object id)
   {
      LinkWizardModel model = (LinkWizardModel)getWizard().getModel();

      // TASK_MODIFY modifies links, TASK_DELETE deletes them
      if (model.getTask() == LinkWizardModel.TASK_MODIFY)
         title = _bundle.getString("KFWlw_0006");
      else if (model.getTask() == LinkWizardModel.TASK_DELETE)
         title = _bundle.getString("KFWlw_0007");

      return title;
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
         // Things that are only done once.

         setLayout(new BorderLayout());

         textLabel = new JLabel();
         textLabel.setBorder(BorderFactory.createEmptyBorder(0, 0, 8, 0));
         add(textLabel, BorderLayout.NORTH);

         linksTableModel = new LinksTableModel(this);
         linksTable = new ToolTipTable(this, linksTableModel);

         // Constrain to single selections
         linksTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
         linksTable.getSelectionModel().addListSelectionListener(new ListSelectionListener()
         {
            public void valueChanged(ListSelectionEvent e)
            {
               selectionChanged();
            }
         });

         add(new JScrollPane(linksTable), BorderLayout.CENTER);
         // Set the tooltips for the Table
         MyTableCellRenderer cellRenderer = new MyTableCellRenderer();
         tcm = linksTable.getColumnModel();
         int cnt = tcm.getColumnCount();
         for (int i=0; i<cnt; i++)
         {
            TableColumn col = tcm.getColumn(i);
            col.setCellRenderer(cellRenderer);
         }

          hideLinksCheckBox = new JCheckBox(_bundle.getString("KFWlw_0010"));
          // Starts selected, so unavailable links are hidden on the first display.
          hideLinksCheckBox.setSelected(true);
          // Each toggle reloads the list through the loader for the current task.
          hideLinksCheckBox.addItemListener(new ItemListener()
                                            {
                                               public void itemStateChanged(ItemEvent e)
                                               {
                                                  hideLinksSelectionChanged();
                                               }
                                            });
         add(hideLinksCheckBox, BorderLayout.SOUTH);

         hasBeenConstructed = true;
      }

      // The selection mode and the link list are set on every visit, because the task may differ
      // from the previous one: TASK_MODIFY allows a single selection, TASK_DELETE allows several intervals.
      if (model.getTask() == LinkWizardModel.TASK_MODIFY)
      {
         textLabel.setText(_bundle.getString("KFWlw_0008"));
         linksTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

         loadModifiableLinks();
      }
      else if (model.getTask() == LinkWizardModel.TASK_DELETE)
      {
         textLabel.setText(_bundle.getString("KFWlw_0009"));
         // Allow multiple selection of links to delete
         linksTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
         loadDeletableLinks();
      }
      else
      {
         // Only TASK_MODIFY and TASK_DELETE are handled. Any other task stops the page from being
         // prepared.
         throw new IllegalStateException("Illegal task");
      }

      linksTableModel.fireTableDataChanged();

      // Indicate that there are no selected links.
      linksTable.clearSelection();

      // Reflect the selection held in the model.
      PBased[] links = model.getSelectedLinks();

      // Links are matched by reference, so the model must hold the same instances the workspace
      // returned. A selected link that is missing from the filtered list is simply not reselected.
      // The break keeps at most one row per selected link.
      if (links != null)
      {
         for (int i = 0; i < links.length; i++)
         {
            for (int j = 0; j < this.links.size(); j++)
            {
               LinkWrapper wrapper = (LinkWrapper)this.links.get(j);

               if (wrapper.linkData == links[i])
               {
                  linksTable.getSelectionModel().addSelectionInterval(j, j);
                  break;
               }
            }
         }
      }
   }

   /**
    * Prepares the initial focus of the page.
    */

   public void prepareFocus()
   {
      linksTable.requestFocus();
   }

   /**
    * The button state depends only on the table selection.
    */
   public void updateButtonStates()
   {
      selectionChanged();
   }

   /**
    * This is the implementation of the abstract method defined in
    * <code>WizardPage</code>.  It pulls data from the contents of the page into
    * the wizard-wide data model.
    */

   public void updateModel()
   {
      LinkWizardModel model = (LinkWizardModel)getWizard().getModel();

      // No row sorter is installed, so the selected view rows index directly into links.
      int[] rows = linksTable.getSelectedRows();
      PBased[] links = new PBased[rows.length];
      for (int i = 0; i < rows.length; i++)
      {
         LinkWrapper wrapper = (LinkWrapper)this.links.get(rows[i]);

         links[i] = wrapper.linkData;
      }

      model.setSelectedLinks(links);
   }

   // ----------------------------------------------------------------- Private

   private void selectionChanged()
   {
      // Next is enabled only while at least one row is selected.
      getWizard().nextButton.setEnabled(linksTable.getSelectedRowCount() > 0);
   }

   /**
    * Keeps a link when the checkbox is cleared or the link is available, and also when the user
    * lacks admin mode or the link is not user-defined.
    */
   private void loadModifiableLinks()
   {
      LinkWizardModel model = (LinkWizardModel)getWizard().getModel();

      // True only for users permitted admin mode on every workspace.
      boolean includeSystemLinks = UserManager.getCurrentUser().isPermitted(
          "KFW/WORKSPACE/*/ADMINMODE");

      // Get all possible links for this workspace
      Sequence links = model.getWorkspace().getLinks();

      // The list is replaced rather than cleared. Earlier row indices no longer apply, so callers
      // must fire a data change.
      this.links = new ArrayList();

      for (int i = 0; i < links.size(); i++)
      {
         LinkWrapper wrapper = new LinkWrapper((PBased)links.at(i));

         if (hideLinksCheckBox.isSelected())
         {
            // Only show ones that are available
            if (wrapper.isAvailable())
            {
               // Admins only get links that are not user defined
               if (!includeSystemLinks)
               {
                  this.links.add(wrapper);
               }
               else
               {
                  if (!wrapper.isUserDefined())
                  {
                     this.links.add(wrapper);
                  }
               }
            }
         }
         else  // checkbox not set, show unavailable links
         {
            // Admins only get links that are not user defined
            if (!includeSystemLinks)
            {
               this.links.add(wrapper);
            }
            else
            {
               if (!wrapper.isUserDefined())
               {
                  this.links.add(wrapper);
               }
            }
         }
      }
   }

   /**
    * Keeps a link when the checkbox is cleared or the link is available, and also when exactly one
    * of these holds: the user has admin mode, or the link is user-defined. Non-admins see only
    * user-defined links and admins only the others.
    */
   private void loadDeletableLinks()
   {
      LinkWizardModel model = (LinkWizardModel)getWizard().getModel();

      boolean includeSystemLinks = UserManager.getCurrentUser().isPermitted(
          "KFW/WORKSPACE/*/ADMINMODE");

      // Get all possible links for this workspace
      Sequence links = model.getWorkspace().getLinks();

      this.links = new ArrayList();

      for (int i = 0; i < links.size(); i++)
      {
         LinkWrapper wrapper = new LinkWrapper((PBased)links.at(i));

         // If hide links is selected, show only available links
         if (hideLinksCheckBox.isSelected())
         {
            if (wrapper.isAvailable())
            {
               // Only system links for administrator.
               if (!includeSystemLinks && wrapper.isUserDefined())
               {
                  this.links.add(wrapper);
               }
               else
               {  // admin, non-user-defined
                  if (includeSystemLinks && !wrapper.isUserDefined())
                  {
                     this.links.add(wrapper);
                  }
               }
            }
         }
         else //Hide links deselected, show unavailable links
         {
            if (!includeSystemLinks && wrapper.isUserDefined())
            {
               this.links.add(wrapper);
            }
            else
            {  // admin, non-user-defined
               if (includeSystemLinks && !wrapper.isUserDefined())
               {
                  this.links.add(wrapper);
               }
            }
         }
      }
   }

   /**
    * The data-changed event clears the table selection. Its listener then disables Next until the
    * user selects again.
    */
   private void hideLinksSelectionChanged()
   {
      LinkWizardModel model = (LinkWizardModel)getWizard().getModel();

      if (model.getTask() == LinkWizardModel.TASK_MODIFY)
      {
         loadModifiableLinks();
         linksTableModel.fireTableDataChanged();
      }
      else if (model.getTask() == LinkWizardModel.TASK_DELETE)
      {
         loadDeletableLinks();
         linksTableModel.fireTableDataChanged();
      }
      else
      {
         throw new IllegalStateException("Illegal task");
      }
   }

   // ---------------------------------------------------------- Inner classes

   private static class LinksTableModel
      extends AbstractTableModel
   {
      private final LinkWizardLinksPage page;


      private LinksTableModel(LinkWizardLinksPage page)
      {
         this.page = page;
      }


         public String getColumnName(int column)
         {
            switch (column)
            {
               case 0:
                  return page._bundle.getString("KFWlw_0011");
               case 1:
                  return page._bundle.getString("KFWlw_0011a");
               case 2:
                  return page._bundle.getString("KFWlw_0014");
               case 3:
                  return page._bundle.getString("KFWlw_0013");
               default:
                  return page._bundle.getString("KFWlw_0012");
            }
         }

   public int getColumnCount()
   {
      return 5;
   }

   public int getRowCount()
   {
      return page.links.size();
   }

   /**
    * Columns 0 to 3 come straight from the wrapper. Column 4 shows one of two bundle texts,
    * depending on availability.
    */
   public Object getValueAt(int row, int column)
   {
      LinkWrapper wrapper = (LinkWrapper)page.links.get(row);

      switch (column)
      {
         case 0:
            return wrapper.getName();
         case 1:
            return wrapper.getVersion();
         case 2:
            return wrapper.getDescription();
         case 3:
            return wrapper.getUserId();
         default:
            if (wrapper.isAvailable())
               return page._bundle.getString("KFWlw_0015");
            else
               return page._bundle.getString("KFWlw_0016");
      }
   }
   }

   /**
    * Wraps a link data instance.
    */

   public class LinkWrapper
   {
      public PBased linkData;
      private boolean isAvailable;

      /**
       * Availability is computed once here. Reloading the list builds new wrappers, and so checks
       * it again.
       */
      public LinkWrapper(PBased linkData)
      {
         LinkWizardModel model = (LinkWizardModel)getWizard().getModel();

         this.linkData = linkData;

         // The link object itself is stored under property -2081
         Link link = (Link)this.linkData.getProperty("-2081");
         // The workspace context is pushed only for the availability check. The push and the pop
         // must stay paired around it.
         link.pushLinkContext(model.getWorkspace().getModelContext(), true);
         isAvailable = link.contextIsAvailable(model.getWorkspace().getModelContext());
         link.popLinkContext(model.getWorkspace().getModelContext());
      }

      /**
       * Gets the name of the link (localized if possible).
       */

      public String getName()
      {
         return NamedAttributeHelper.resolveText((String)linkData.getProperty("-2078"));
      }

      /**
       * Indicates whether the link is available within the current environment.
       */

      public boolean isAvailable()
      {
         return isAvailable;
      }

      /**
       * A missing or empty user id counts as not user-defined, the same rule getUserId uses.
       */
      public boolean isUserDefined()
      {
         // Property -2080 holds the id of the user who defined the link
         String userId = (String)linkData.getProperty("-2080");

         if (userId == null || userId.length() == 0)
            return false;
         else
            return true;
      }

      public String getUserId()
      {
         String userId = (String)linkData.getProperty("-2080");

         // Links without a user id show a bundle text instead of a blank.
         if (userId == null || userId.length() == 0)
            return _bundle.getString("KFWlw_0016a");
         else
            return userId;
      }

      /**
       * Gets the description of the link or an empty string.
       */

      public String getDescription()
      {
         return NamedAttributeHelper.resolveText((String)linkData.getProperty("-2072"));
      }

      /**
       * Gets the version of the link, or an empty string.
       */

      public String getVersion()
      {
         String version;
         String linkVersion = (String)linkData.getProperty("-2074");
         // The version is the text after the first colon. For example, "name:5" gives "5", while
         // "name:" or a value with no colon gives "".
         if (linkVersion != null && linkVersion.indexOf(":") >= 0) { // need to determine if there is a colon
            version = linkVersion.substring(linkVersion.indexOf(":")+1,linkVersion.length());
         }
         else
         {
            version="";
         }
            return version;
      }
   }

   private class MyTableCellRenderer implements TableCellRenderer
   {
      public Component getTableCellRendererComponent(JTable table,
                                                     Object value,
                                                     boolean isSelected,
                                                     boolean hasFocus,
                                                     int row,
                                                     int column)
      {	
      String valString = value.toString();
      JLabel aLabel = new JLabel(valString);
      // Set the tooltip just if needed
      int width = tcm.getColumn(column).getWidth();
      if (aLabel.getFontMetrics(aLabel.getFont()).stringWidth(valString) > width)
            aLabel.setToolTipText(valString);
      aLabel.setOpaque(true);
      aLabel.setForeground(isSelected ? fgTextSel : fgText);
      aLabel.setBackground(isSelected ? bgTextSel : bgText);
      aLabel.setBorder(hasFocus && isSelected ? focusBorder : noFocusBorder);
      return aLabel;
      }
   }

   static private class ToolTipTable extends JTable
   {
      private final LinkWizardLinksPage page;


      public ToolTipTable(LinkWizardLinksPage page, TableModel tModel)
      {
         super(tModel);

         this.page = page;
      }

      public JToolTip createToolTip()
      {
         return new MultiLineToolTip(MAX_TIP_LENGTH);
      }
   }
}

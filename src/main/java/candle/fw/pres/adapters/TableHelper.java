package candle.fw.pres.adapters;

import candle.fw.resources.KfwBundle;
import candle.fw.util.ExpressionPredicate;
import candle.kjr.resource.Bundle;
import candle.kjr.swing.StateLabel;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.entryOf;
import candle.kjr.util.Colors;

import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * A Factory to provide consistent rendition of tables.
 */
public class TableHelper
{
   /**
    * Trace unit shared by every method here; each method opens an entry through it and must pair
    * it with fn.exit().
    */
   static Unit unit = null;

   /* Instantiate the Unit */
   static
   {
      unit = new Unit("TableHelper", "candle.fw.pres", "1.6");
   }

   public static final String IBMCopyright =
      "\nLicensed Materials - Property of Example Vendor\n5724-C04\nCopyright Example Vendor 2005, 2006 All Rights Reserved\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nExample Vendor.\n";

   /* a common bundle instance, for convenience */
   private static final Bundle bundle = KfwBundle.getBundle();

   /** standard font for tables */
   private static final Font stdTableFont = new Font("SansSerif", Font.PLAIN, 12);
   /** standard header font for tables */
   private static final Font stdTableHeaderFont = new Font("SansSerif", Font.PLAIN, 12);

   /* buffer to handle inaccuracies associated with determining column widths */
   private static final int COLUMN_FUDGE = 10;
   
   // label used to compute the actual preferred size for predicate strings
   private static JLabel sizerLabel = new JLabel();

   /** @return standard table font */
   public static final Font getStdFont()
   {
      return stdTableFont;
   }

   /** @return standard table header font */
   public static final Font getStdHeaderFont()
   {
      return stdTableHeaderFont;
   }

   /** 
    * Prepare a table and its header with standard font, color, colum
    * reorderablity, and other general rendition characteristics
    * @param table the table to prepare
    * @param reorderablity true iff columns of the table are reoderable
    */
   public static void prepStdTable(JTable table, boolean reorderablity)
   {
      Function fn = null;
         // fn.exit() is the last statement and there is no finally, so it runs only when the
         // method returns normally.
         fn = unit.entry(entryOf.Private, "prepStdTable(JTable)");

         table.setBackground( Colors.tableBackground() );

         table.setGridColor( Colors.tableGrid() );

         table.setFont( getStdFont() );

         table.setDoubleBuffered(true);

         // With auto-resize off, the widths set by resizeTableColumns are kept as set instead of
         // being stretched to fit the view.
         table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
         
         JTableHeader head = table.getTableHeader();
         head.setFont(getStdHeaderFont());

         head.setReorderingAllowed(reorderablity);

         fn.exit();
   } // public static void prepStdTable(JTable table, boolean reorderablity)

   /**
    * Prepare a table to use the standard header renderer.
    * @param table the table to prepare
    */
   public static void prepStdHeaderRenderer(JTable table)
   {
      Function fn = null;
         fn = unit.entry(entryOf.Private, "prepStdHeaderRenderer(JTable)");

         /* set the header of each column for a more distinctive appearance */
         StdHeaderRenderer sht = new StdHeaderRenderer();
         TableColumnModel tcm = table.getColumnModel();
         int numCol = tcm.getColumnCount();
         // Only columns present now get this renderer; columns added later keep whatever renderer
         // they have.
         for ( int col=0; col < numCol; col++ )
         {
            tcm.getColumn(col).setHeaderRenderer(sht);
         }

         fn.exit();
   } // public static void prepStdHeaderRenderer(JTable table)


   /** Resize table columns to best fit the data.
    *  @param table the table to resize
    *  @param maxLength maximum length value to use for resizing, or 0, if no limit.
    */
   public static void resizeTableColumns(JTable table, final int maxLength)
   {
      Function fn = null;
         fn = unit.entry(entryOf.Private, "resizeTableColumns(JTable,int)");

         int widestWidth = 0;  // Widest width encountered.
         Component comp = null;

         int numRows = table.getRowCount();
         TableColumnModel tcm = table.getColumnModel();
         int numCol = tcm.getColumnCount();
         int tableHeight = 0;
         int tableWidth = 0;

         Font tableFont = table.getFont();
         
         boolean allEmptyColumns = true;

         StringBuffer sb = new StringBuffer("");

         // for each columnn of the table ...
         for ( int col=0; col < numCol; col++ )
         {
            TableColumn tc = tcm.getColumn(col);
            TableCellRenderer cellRenderer = tc.getCellRenderer();
            TableCellRenderer headerRenderer = tc.getHeaderRenderer();
            widestWidth = 0;

            FontMetrics fm = null;
            
            /* get a component representing the column header */
            if ( headerRenderer != null )
            {
               comp = headerRenderer.getTableCellRendererComponent(table, tc.getHeaderValue(), false, false, 0, col );
            }
            else
            {
               // Without a header renderer the header value must be non-null, or toString() throws
               // here.
               comp = new JLabel( tc.getHeaderValue().toString().trim() );
               
               // set font to tableFont
               ((JLabel)comp).setFont( tableFont );
            }

            fm = comp.getFontMetrics(comp.getFont());

            // sb is reused for every header and cell, so it is cleared before each measurement.
            sb.setLength(0);

            int pw = getPrefColumnWidth( tc.getHeaderValue(), comp );
            
            if ( comp instanceof JLabel )
            {
               sb.append( ((JLabel)comp).getText().trim() );
            }
            else
            {
               sb.append( comp.toString().trim() );
            }
            
            // A maxLength of 0 or less means no limit. With maxLength 5, "Description" becomes
            // "Descr..." before it is measured.
            if (maxLength > 0)
            {
               if (sb.length() > maxLength)
               {
                  sb.setLength(maxLength);
                  sb.append("...");
               }
            }
            
            // tableWidth is the widest text width of the column's header and cells, each cut to
            // maxLength characters; the cap below uses it.
            tableWidth = fm.stringWidth( sb.toString()) ;
            if ( pw > widestWidth)
            {
               widestWidth = pw;
            }

            // for each row of the table ...
            for ( int row=0; row < numRows; row++ )
            {
               Object o = table.getValueAt(row, col);
               // Null cells are skipped: they neither widen the column nor clear allEmptyColumns.
               if (o != null)
               {
                  if ( cellRenderer != null )
                  {
                     comp = cellRenderer.getTableCellRendererComponent(table, o, false, false, row, col );
                  }
                  else
                  {
                     comp = new JLabel( o.toString() );
                     ((JLabel)comp).setFont( tableFont );
                  }

                  fm = comp.getFontMetrics(comp.getFont());

                  sb.setLength(0);
                  sb.append( (comp instanceof JLabel) ? ((JLabel)comp).getText().trim() : comp.toString().trim() );
                  if (maxLength > 0)
                  {
                     if (sb.length() > maxLength)
                     {
                        sb.setLength(maxLength);
                        sb.append("...");
                     }
                  }
                  tableWidth = Math.max( tableWidth, fm.stringWidth( sb.toString() ) );

                  // Set the datatable column width to the maximum width
                  // of any cell in that column by looping through
                  // each row in that column and comparing the word lengths.
               
                  pw = getPrefColumnWidth( o, comp );
                  
                  if (pw > widestWidth)
                  {
                     widestWidth = pw;
                  }

                  // allEmptyColumns covers the whole table, not one column. Once any cell has a
                  // positive width it stays false for all later columns. Header widths never clear
                  // it.
                  if (pw > 0 && allEmptyColumns)
                  {
                     allEmptyColumns = false;
                  }

               }
            } // Do next row
            // Columns only grow, never shrink. Example: widest 140 and tableWidth 120 give 120 +
            // COLUMN_FUDGE = 130.
            if ( (!allEmptyColumns) && widestWidth > tc.getWidth() )
            {
               if (widestWidth > tableWidth)
                  widestWidth = tableWidth;

               widestWidth += COLUMN_FUDGE;
               
               // Both the preferred width and the current width are set, so the new size shows at
               // once with auto-resize off.
               tc.setPreferredWidth( widestWidth );
               	
               tc.setWidth( widestWidth );
            }
         } // Do next column

         fn.exit();
   } // resizeTableColumns(JTable table, int maxLength)

   
   /* returns the preferred width of the component passed in
    * the opimal way
    */
   private static int getPrefColumnWidth(Object o, Component comp)
   {
      int prefWidth = 0;
      
      if ( comp instanceof EventConsoleImpactTreeCombo )
      {
         EventConsoleImpactTreeCombo c = (EventConsoleImpactTreeCombo)comp;
         // cleanup() runs right after measuring, so this is the last use of that component here.
         prefWidth = c.getPreferredSize().width;
         
         // clean up all references here
         c.cleanup();
      }
      else if ( comp instanceof StateLabel )
      {
         StateLabel c = (StateLabel)comp;
         if ( c.getText().trim().length() > 0 )
         {
            prefWidth = c.getPreferredSize().width;
            Icon icon = c.getIcon();
            if ( icon != null )
            {
               // The icon width is added on top of the preferred width.
               prefWidth += icon.getIconWidth();
            }
         }
      }
      else if ( comp instanceof JLabel )  
      {
         JLabel c = (JLabel)comp;
         String text = c.getText();
         if ( text != null && text.trim().length() > 0 )
         {
            prefWidth = c.getPreferredSize().width;
            // A label's icon must be an ImageIcon here; any other Icon type makes this cast throw.
            ImageIcon icon = (ImageIcon)c.getIcon();
            if ( icon != null )
            {
               prefWidth += icon.getIconWidth();
            }
         }
      }
      else if ( comp instanceof JPanel ) 
      {
         JPanel c = (JPanel)comp;
         prefWidth = c.getPreferredSize().width;
         // A panel reporting zero width is sized by its value's text instead. o must be non-null
         // on this path.
         if ( prefWidth == 0 )
         {
            // recompute with use of a private JLabel
            String txt = "";
            if ( o instanceof ExpressionPredicate )
            {
               txt = ((ExpressionPredicate )o).formPredicate(false, true, true, true);
            }
            else
            {
               txt = o.toString();
            }
            // sizerLabel is one static label, so this path must not run on two threads at once.
            sizerLabel.setText( txt.trim() );
            prefWidth = sizerLabel.getPreferredSize().width;
         }
      }
      else if ( comp instanceof JButton ) 
      {
         JButton c = (JButton)comp;
         if ( c.getText().trim().length() > 0 )
         {
            prefWidth = c.getPreferredSize().width;
            // As with labels, a button icon must be an ImageIcon or the cast throws.
            ImageIcon icon = (ImageIcon)c.getIcon();
            if ( icon != null )
            {
               prefWidth += icon.getIconWidth();
            }
         }
      }
      else if ( comp != null )
      {
         prefWidth = comp.getPreferredSize().width;
      }
      
      return prefWidth;
      
   }
   
   //
   // a renderer for the table headers, which "looks good" in this case,
   // but you may make something else look better
   //
   public static class StdHeaderRenderer 
   extends JLabel
   implements TableCellRenderer
   {
      /**
       * This method is called each time a cell in a column
       * using this renderer needs to be rendered.
       */
      public Component getTableCellRendererComponent( JTable table, Object value,
                                                      boolean isSelected, boolean hasFocus, int row, int column)
      {
		  // The header value must be non-null. A new label per call means the returned component
		  // is never shared.
		  JLabel label = new JLabel(value.toString());
		  label.setFont(TableHelper.getStdHeaderFont());
		  label.setBorder( BorderFactory.createRaisedBevelBorder() );
		  label.setHorizontalAlignment(SwingConstants.CENTER);
		  label.setVerticalAlignment(SwingConstants.CENTER);

		  /* return the label for rendering
		   */
		  return label;
      }
   }

}

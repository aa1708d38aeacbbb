/*
 * Backs a tabbed overlay-settings dialog. It finds its Swing controls by name after the panel is
 * built, fills them, and registers itself as the one listener for lists, buttons, combos and text
 * fields. setData fills an assigned and an available attribute list from a shared MutablePBased
 * state and a PBasedTable model. Picking one assigned attribute loads its line and symbol style.
 * Style edits only raise a dirty flag, which promptToSave or updateStateFromComponent turn into
 * state entries. Most axis controls write to the state as soon as they change. afterPanelBuilt
 * must run first, then setState and setModel, then setData, and cleanup must come last.
 */
package candle.fw.pres.dialogs;

import candle.fw.model.Attribute;
import candle.fw.model.MutablePBased;
import candle.fw.model.PBased;
import candle.fw.model.PBasedModel;
import candle.fw.model.PBasedPanelDataPool;
import candle.fw.model.PBasedTable;
import candle.fw.model.PropertySet;
import candle.fw.pres.WindowAdapter;
import candle.fw.pres.adapters.ChartConstants;
import candle.fw.pres.adapters.ChartUtility;
import candle.fw.resources.KfwBundle;
import candle.fw.resources.KfwIds;
import candle.fw.resources.KfwImageBundle;
import candle.fw.util.NamedAttributeHelper;
import candle.kjr.panel.CPanel;
import candle.kjr.panel.CPanelBaseHandler;
import candle.kjr.panel.CPanelDialog;
import candle.kjr.resource.Bundle;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.classOf;
import candle.kjr.trace.entryOf;
import candle.kjr.util.Colors;
import candle.kjr.util.FixMessageFormat;

import com.objectspace.jgl.Array;
import com.objectspace.jgl.OrderedMap;
import com.objectspace.jgl.OrderedSet;
import com.objectspace.jgl.Sequence;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;
import java.util.ResourceBundle;

import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.plaf.basic.BasicComboBoxUI;

/**
 * This class is the handler for the Overlay Dialog.
 */
public class OverlayPanelHandler extends CPanelBaseHandler implements KfwIds, ListSelectionListener, ActionListener, DocumentListener, ItemListener {

    private static final String copyrightNotice =
    "\n" +
    "Licensed Materials - Property of Example Corp.\n" +
    "5724-C04\n" +
    "Copyright Example Corp. 2005, 2006 All Rights Reserved\n" +
    "US Government Users Restricted Rights - Use, duplication or\n" +
    "disclosure restricted by GSA ADP Schedule Contract with\n" +
    "Example Corp.\n"
    ;


/**
 * Trace unit shared by every instance and by the nested renderers; each traced method pairs
 * unit.entry with ft.exit.
 */
private static Unit unit = null;


static {
    {
        // Created once when the class loads, so it exists before any handler method can trace.
        unit = new Unit("OverlayPanelHandler", "candle.fw.pres.dialogs", "1.2.1.1");
    }
}



   /**
    * Adds no setup of its own; it only wraps the base call in trace entry and exit.
    */
   public void beforePanelBuilt(CPanelDialog _dialog) {
      final String      fnm = "beforePanelBuilt()";
      Function          ft  = null;

      {
         ft = unit.entry(entryOf.Public,fnm);
      }

      super.beforePanelBuilt(_dialog);

      {
         ft.exit();
      }
   }

   /**
    * Must run before setData, the listeners and cleanup, because it assigns every control field
    * and creates attributeCaptions. Each control is looked up by its component name and cast, so a
    * named component of another type fails here with ClassCastException.
    */
   public void afterPanelBuilt() {
      final String fnm       = "afterPanelBuilt()";
      Function     ft        = null;

      {
         ft = unit.entry(entryOf.Public,fnm);
      }

      super.afterPanelBuilt();

      // The panel handle is kept for the modal dialogs' parent frame and for cleanup;
      // doCustomColor fetches it again before use.
      cPanel = tPanel();

      rootPanel                = (JTabbedPane)  cPanel.getComponent("Root");
      attributePanel           = (JPanel)       cPanel.getComponent("Overlay_Panel");
      axisLabelPanel           = (JPanel)       cPanel.getComponent("Overlay_Axis_Label_Panel");
      assignedAttrList         = (JList)        cPanel.getComponent("Assigned_Attributes_List");
      availableAttrList        = (JList)        cPanel.getComponent("Available_Attributes_List");
      moveLeft                 = (JButton)      cPanel.getComponent("Shift_Left_Button");
      moveRight                = (JButton)      cPanel.getComponent("Shift_Right_Button");
      attributeLabel           = (JTextField)   cPanel.getComponent("Attribute_Label_TextField");
      linePattern              = (JComboBox)    cPanel.getComponent("Line_Pattern_ComboBox");
      lineWidth                = (JComboBox)    cPanel.getComponent("Line_Width_ComboBox");
      lineColor                = (JComboBox)    cPanel.getComponent("Line_Color_ComboBox");
      lineCustomColor          = (JButton)      cPanel.getComponent("Line_Custom_Color_Button");
      symbolSize               = (JComboBox)    cPanel.getComponent("Symbol_Size_ComboBox");
      symbolShape              = (JComboBox)    cPanel.getComponent("Symbol_Shape_ComboBox");
      symbolColor              = (JComboBox)    cPanel.getComponent("Symbol_Color_ComboBox");
      symbolCustomColor        = (JButton)      cPanel.getComponent("Symbol_Custom_Color_Button");
      axisHorizontalBtn        = (JRadioButton) cPanel.getComponent("Axis_Horizontal_RadioButton");
      axisVerticalBtn          = (JRadioButton) cPanel.getComponent("Axis_Vertical_RadioButton");
      showGridChkBox           = (JCheckBox)    cPanel.getComponent("ShowGrid_CheckBox");
      useValueAxisBtn          = (JRadioButton) cPanel.getComponent("Use_Value_Axis_RadioButton");
      useOverlayAxisBtn        = (JRadioButton) cPanel.getComponent("Use_Overlay_Axis_RadioButton");
      axisFont                 = (JComboBox)    cPanel.getComponent("Axis_Font_ComboBox");
      axisFontSize             = (JComboBox)    cPanel.getComponent("Axis_FontSize_ComboBox");
      axisFontStyle            = (JComboBox)    cPanel.getComponent("Axis_FontStyle_ComboBox");
      showAxisLabelChkBox      = (JCheckBox)    cPanel.getComponent("ShowAxisLabel_CheckBox");
      axisLabelText            = (JTextField)   cPanel.getComponent("Axis_Label_TextField");
      axisLabelFont            = (JComboBox)    cPanel.getComponent("Axis_Label_Font_ComboBox");
      axisLabelFontSize        = (JComboBox)    cPanel.getComponent("Axis_Label_FontSize_ComboBox");
      axisLabelFontStyle       = (JComboBox)    cPanel.getComponent("Axis_Label_FontStyle_ComboBox");
      axisLblHorizontalBtn     = (JRadioButton) cPanel.getComponent("Axis_Label_Horizontal_RadioButton");
      axisLblVerticalBtn       = (JRadioButton) cPanel.getComponent("Axis_Label_Vertical_RadioButton");

      // show the tabs at the bottom of the panel
      rootPanel.setTabPlacement(JTabbedPane.BOTTOM);

      // initialize the borders
      final EmptyBorder b = new EmptyBorder(4, 4, 4, 4);
      // One empty border with 4-pixel insets on every side is shared by the attribute and
      // axis-label panels.
      attributePanel.setBorder(b);
      axisLabelPanel.setBorder(b);

      // initialize the lists
      assignedAttrList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
      // The list models are fields created with the handler, so they already exist here;
      // updateAttributeListsFromState and the move methods fill them later.
      assignedAttrList.setModel(assignedListModel);
      availableAttrList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
      availableAttrList.setModel(availableListModel);

      // initialize the combo boxes

      /**
       * Initialize the line pattern combo box and a custom renderer.
       */
      {
         // The attribute label's tooltip is set in this block together with the line pattern
         // combo.
         attributeLabel.setToolTipText(bundle.getString("KFWz003207r"));
         linePattern.setToolTipText ( bundle.getString("KFWz003207h_S_TEXT"));
         // The renderer maps each Integer item to the image with the same index. If
         // linePatternImages had 4 names, the items would be 0..3 and item 2 would show image 2.
         final ComboBoxRenderer ri = new ComboBoxRenderer(this, ChartConstants.linePatternImages);
         final Dimension dim       = new Dimension(60, 20);

         ri.setPreferredSize(dim);
         linePattern.setRenderer(ri);

         for (int i = 0; i < ChartConstants.linePatternImages.length; i++) {
            // Items are plain indexes, so getSelectedIndex equals the pattern value that
            // updateStateFromComponent stores and setAttributeStyleFromState passes back to
            // setSelectedIndex.
            linePattern.addItem(new Integer(i));
         }
      }

      /**
       * Initialize the line width combo box without custom renderer.
       */
      {
         lineWidth.setToolTipText(bundle.getString("KFWz003207i_S_TEXT"));

         for (int i=0; i<ChartConstants.chartStyleWidths.length; i++) {
            // Unlike the pattern combo, the items here are the width values themselves, so loaders
            // pick them with setSelectedItem and need a value that equals one of them.
            lineWidth.addItem(ChartConstants.chartStyleWidths[i]);
         }
      }

      /**
       * Initialize the line color combo box and a custom renderer.
       */
      {
         lineColor.setToolTipText(bundle.getString("KFWz003207j"));
         // MyComboUI paints the selected color inside the closed box, and ColorCellRenderer paints
         // the entries of the drop-down list.
         lineColor.setUI(new MyComboUI(this));
         lineColor.setRenderer(new ColorCellRenderer(lineColor));

         for (int i = 0; i < ChartConstants.OverlayDefaultColors.length; i++) {
            // Color items are strings. setColor and doCustomColor can insert more strings at index
            // 0, which moves every default color one index down.
            lineColor.addItem(ChartConstants.OverlayDefaultColors[i]);
         }

         // The line and symbol custom-color buttons use the same bundle keys for name, description
         // and tooltip.
         lineCustomColor.getAccessibleContext().setAccessibleName(bundle.getString("KFWcp0137"));
         lineCustomColor.getAccessibleContext().setAccessibleDescription(bundle.getString("KFWcp0138"));
         lineCustomColor.setToolTipText(bundle.getString("KFWcp0138"));
      }

      /**
       * Initialize the symbol shape combo box and a custom renderer.
       */
      {
         symbolShape.setToolTipText(bundle.getString("KFWz003207l_S_TEXT"));
         // Same setup as the line pattern combo: items are indexes into symbolShapeImages, each
         // shown as its image.
         final ComboBoxRenderer ri = new ComboBoxRenderer(this, ChartConstants.symbolShapeImages);
         final Dimension dim = new Dimension(60, 20);

         ri.setPreferredSize(dim);
         symbolShape.setRenderer(ri);

         for (int i = 0; i < ChartConstants.symbolShapeImages.length; i++) {
            symbolShape.addItem(new Integer(i));
         }
      }

      /**
       * Initialize the symbol size combo box without a renderer.
       */
      {
         symbolSize.setToolTipText(bundle.getString("KFWz003207m_S_TEXT"));

         // The size combo reuses the width list, so symbol sizes are matched by value in the same
         // way as line widths.
         for (int i = 0; i < ChartConstants.chartStyleWidths.length; i++) {
            symbolSize.addItem(ChartConstants.chartStyleWidths[i]);
         }
      }

      /**
       * Initialize the symbol color combo box and a custom renderer.
       */
      {
         symbolColor.setToolTipText(bundle.getString("KFWz003207n"));
         // Same paired UI and renderer as the line color combo, filled from the same default color
         // list.
         symbolColor.setUI(new MyComboUI(this));
         symbolColor.setRenderer(new ColorCellRenderer(symbolColor));

         for (int i = 0; i < ChartConstants.OverlayDefaultColors.length; i++) {
            symbolColor.addItem(ChartConstants.OverlayDefaultColors[i]);
         }

         symbolCustomColor.getAccessibleContext().setAccessibleName(bundle.getString("KFWcp0137"));
         symbolCustomColor.getAccessibleContext().setAccessibleDescription(bundle.getString("KFWcp0138"));
         symbolCustomColor.setToolTipText(bundle.getString("KFWcp0138"));
      }

      /**
       * Initialize the axis group buttons and a button group.
       */
      {
         useValueAxisBtn.setToolTipText(bundle.getString("KFWz003207o_S_TEXT"));
         useOverlayAxisBtn.setToolTipText(bundle.getString("KFWz003207p_S_TEXT"));

         // The group makes the value-axis and overlay-axis buttons mutually exclusive; the local
         // variable can be dropped because each button keeps a reference to its group.
         final ButtonGroup ivBG = new ButtonGroup();
         ivBG.add(useOverlayAxisBtn);
         ivBG.add(useValueAxisBtn);

         // Selected before any state is loaded; updateOverlayAxisFromState replaces this once
         // setData runs.
         useOverlayAxisBtn.setSelected(true);
      }

      /**
       * Initialize the show grid check box.
       */
      {
         final String tt =  FixMessageFormat.format(bundle.getString("KFWcp0201"),
                                                    new String[] { bundle.getString("KFWcp0112")});
         showGridChkBox.setToolTipText(tt);
         showGridChkBox.getAccessibleContext().setAccessibleName(bundle.getString("KFWcp0200"));
         showGridChkBox.getAccessibleContext().setAccessibleDescription(tt);
      }

      /**
       * Initialize the axis horizontal/vertical buttons and a button group.
       */
      {
         axisHorizontalBtn.setToolTipText(bundle.getString("KFWcp0217"));
         axisHorizontalBtn.getAccessibleContext().setAccessibleName(bundle.getString("KFWcp0109"));
         axisHorizontalBtn.getAccessibleContext().setAccessibleDescription(bundle.getString("KFWcp0217"));
         axisVerticalBtn.setToolTipText(bundle.getString("KFWcp0216"));
         axisVerticalBtn.getAccessibleContext().setAccessibleName(bundle.getString("KFWcp0108"));
         axisVerticalBtn.getAccessibleContext().setAccessibleDescription(bundle.getString("KFWcp0216"));

         // A separate group from the one above, so the orientation choice is independent of the
         // axis choice.
         final ButtonGroup ivBG = new ButtonGroup();
         ivBG.add(axisHorizontalBtn);
         ivBG.add(axisVerticalBtn);

         axisHorizontalBtn.setSelected(true);
      }

      /**
       * Initialize the axis font combo box.
       */
      {
         axisFont.setToolTipText(bundle.getString("KFWcp0140"));
         axisFont.getAccessibleContext().setAccessibleName(bundle.getString("KFWcp0104"));
         axisFont.getAccessibleContext().setAccessibleDescription(bundle.getString("KFWcp0140"));

         for (int i = 0; i < ChartConstants.fontNameList.length; i++) {
            axisFont.addItem(ChartConstants.fontNameList[i]);
         }

         // "Dialog" is the Java logical font name; on a non-editable combo, setSelectedItem leaves
         // the selection unchanged if no item equals it.
         axisFont.setSelectedItem("Dialog");
      }

      /**
       * Initialize the axis font size combo box.
       */
      {
         axisFontSize.setToolTipText(bundle.getString("KFWcp0141"));
         axisFontSize.getAccessibleContext().setAccessibleName(bundle.getString("KFWcp0105"));
         axisFontSize.getAccessibleContext().setAccessibleDescription(bundle.getString("KFWcp0141"));

         // Seventeen sizes, 8 through 24 inclusive, stored as Integer objects so that
         // setSelectedItem with an Integer state value matches by equals.
         for (int i = 8; i <= 24; i++) {
            axisFontSize.addItem(new Integer(i));
         }

         // Selection matches by equals, so the default constant has to equal one of the Integer
         // items for it to take effect.
         axisFontSize.setSelectedItem(ChartConstants.DEFAULT_OVERLAY_FONT_SIZE);
      }

      /**
       * Initialize the axis font style combo box.
       */
      {
         axisFontStyle.setToolTipText(bundle.getString("KFWcp0142"));
         axisFontStyle.getAccessibleContext().setAccessibleName(bundle.getString("KFWcp0106"));
         axisFontStyle.getAccessibleContext().setAccessibleDescription(bundle.getString("KFWcp0142"));

         for (int i = 0; i < ChartConstants.fontStyleList.length; i++) {
            // The combo holds the first element of each fontStyleList entry; the state stores the
            // entry's position instead, and updateStateFromComponent turns the string back into
            // that position.
            axisFontStyle.addItem(ChartConstants.fontStyleList[i].first);
         }
      }

      /**
       * Initialize the show axis label check box.
       */
      {
         showAxisLabelChkBox.setToolTipText(bundle.getString("KFWcp0205"));
         showAxisLabelChkBox.getAccessibleContext().setAccessibleName(bundle.getString("KFWcp0204"));
         showAxisLabelChkBox.getAccessibleContext().setAccessibleDescription(bundle.getString("KFWcp0205"));
      }

      /**
       * Initialize the axis label text field.
       */
      {
         axisLabelText.setToolTipText(bundle.getString("KFWcp0206"));
         axisLabelText.getAccessibleContext().setAccessibleName(bundle.getString("KFWcp0206"));
         axisLabelText.getAccessibleContext().setAccessibleDescription(bundle.getString("KFWcp0206"));
      }

      /**
       * Initialize the axis label font combo box.
       */
      {
         // The axis label font combo uses the same keys, list and default as the axis font combo.
         axisLabelFont.setToolTipText(bundle.getString("KFWcp0140"));
         axisLabelFont.getAccessibleContext().setAccessibleName(bundle.getString("KFWcp0104"));
         axisLabelFont.getAccessibleContext().setAccessibleDescription(bundle.getString("KFWcp0140"));

         for (int i = 0; i < ChartConstants.fontNameList.length; i++) {
            axisLabelFont.addItem(ChartConstants.fontNameList[i]);
         }

         axisLabelFont.setSelectedItem("Dialog");
      }

      /**
       * Initialize the axis label font size combo box.
       */
      {
         axisLabelFontSize.setToolTipText(bundle.getString("KFWcp0141"));
         axisLabelFontSize.getAccessibleContext().setAccessibleName(bundle.getString("KFWcp0105"));
         axisLabelFontSize.getAccessibleContext().setAccessibleDescription(bundle.getString("KFWcp0141"));

         // Same 8 to 24 size range and default as the axis font size combo.
         for (int i = 8; i <= 24; i++) {
            axisLabelFontSize.addItem(new Integer(i));
         }

         axisLabelFontSize.setSelectedItem(ChartConstants.DEFAULT_OVERLAY_FONT_SIZE);
      }

      /**
       * Initialize the axis label font style combo box.
       */
      {
         axisLabelFontStyle.setToolTipText(bundle.getString("KFWcp0142"));
         axisLabelFontStyle.getAccessibleContext().setAccessibleName(bundle.getString("KFWcp0106"));
         axisLabelFontStyle.getAccessibleContext().setAccessibleDescription(bundle.getString("KFWcp0142"));

         for (int i = 0; i < ChartConstants.fontStyleList.length; i++) {
            axisLabelFontStyle.addItem(ChartConstants.fontStyleList[i].first);
         }
      }

      /**
       * Initialize the axis label horizontal/vertical buttons and a button group.
       */
      {
         // The vertical button gets its tooltip first here, but the group below is built with
         // horizontal first and horizontal selected by default.
         axisLblVerticalBtn.setToolTipText(bundle.getString("KFWcp0210"));
         axisLblVerticalBtn.getAccessibleContext().setAccessibleName(bundle.getString("KFWcp0108"));
         axisLblVerticalBtn.getAccessibleContext().setAccessibleDescription(bundle.getString("KFWcp0210"));
         axisLblHorizontalBtn.setToolTipText(bundle.getString("KFWcp0211"));
         axisLblHorizontalBtn.getAccessibleContext().setAccessibleName(bundle.getString("KFWcp0109"));
         axisLblHorizontalBtn.getAccessibleContext().setAccessibleDescription(bundle.getString("KFWcp0211"));

         final ButtonGroup ivBG = new ButtonGroup();
         ivBG.add(axisLblHorizontalBtn);
         ivBG.add(axisLblVerticalBtn);

         axisLblHorizontalBtn.setSelected(true);
      }

      // sync up the panel and register listeners
      registerComponentListeners();

      // The setSelected calls in setAttributeStyleDefaults now fire item events that set the dirty
      // flag, but the method clears the flag again at its end. currentlySelectedAttr is still null
      // here, so the method does not yet read attributeCaptions, which is created just below.
      setAttributeStyleDefaults();
      // Style editing stays off until exactly one assigned attribute is selected in valueChanged.
      enableAttributeStylePanel(false);
      syncAttrButtons();

      // Maps attribute name to its cleaned caption. updateAttributeListsFromState fills it, and
      // setAttributeStyleFromState, setAttributeStyleDefaults and updateStateFromComponent read
      // labels from it.
      attributeCaptions = new OrderedMap();

      {
         ft.exit();
      }
   }

   /**************************** Save **********************************************************************/

   /**
    * This method is called when the panel needs to check if the Attribute panel is dirty.
    * For example, if the user selects an Assigned Attribute from the list to edit,
    * and then goes on to select another Assigned Attribute, this routine will prompt
    * the user to save their settings before loading up the new Assigned Attribute.
    */
   public void promptToSave() {
      final String m = "promptToSave()";
      Function ft = null;
      {
         ft = unit.entry(entryOf.Private,m);
      }

      // Modal: returns only after the user answers, with the dialog owned by the frame that holds
      // this panel.
      final int choice = JOptionPane.showConfirmDialog(WindowAdapter.getFrame(cPanel),
                                                       msgBundle.getString("CHART_OVERLAY_SAVE_PROMPT_MSG"),
                                                       bundle.getString("KFWz003207a"),
                                                       JOptionPane.YES_NO_OPTION);

      // The flag is cleared before either branch runs. YES_OPTION saves the current controls into
      // the state. No, or closing the dialog (CLOSED_OPTION), reloads the controls from the state
      // and drops the edits.
      isAttrPanelDirty = false;

      // When called from valueChanged, currentlySelectedAttr still names the attribute that was
      // being edited, so saving writes the edits to that attribute and not to the newly selected
      // one.
      if (choice == JOptionPane.YES_OPTION) {
         updateStateFromComponent();
      } else {
         setAttributeStyleFromState();
      }

      {
         ft.exit();
      }
   }

   /**************************** Enable **********************************************************************/

   /**
    * Enables or disables the components on the Attribute panel.
    *
    * @param b Boolean
    */
   private void enableAttributeStylePanel(boolean b) {
      // The label field is made non-editable as well as disabled.
      attributeLabel.setEnabled(b);
      attributeLabel.setEditable(b);
      linePattern.setEnabled(b);
      lineWidth.setEnabled(b);
      lineColor.setEnabled(b);
      lineCustomColor.setEnabled(b);
      symbolShape.setEnabled(b);
      symbolSize.setEnabled(b);
      symbolColor.setEnabled(b);
      symbolCustomColor.setEnabled(b);
   }

   /**
    * Enables or disables the components on the Overlay Axis panel.
    *
    * @param b Boolean
    */
   private void enableOverlayAxisPanel(boolean b) {
      // The value-axis and overlay-axis buttons are not touched, so the user can always switch
      // back and re-enable these controls.
      showGridChkBox.setEnabled(b);
      axisHorizontalBtn.setEnabled(b);
      axisVerticalBtn.setEnabled(b);
      axisFont.setEnabled(b);
      axisFontSize.setEnabled(b);
      axisFontStyle.setEnabled(b);

      // the axis label tab (last tab) follows the same enabled state
      rootPanel.setEnabledAt(rootPanel.getTabCount()-1, b);
   }

   /**************************** Attribute Lists **********************************************************************/

   /**
    * Syncs the shift left and shift right buttons to reflect whether the user has selected
    * an Attribute on the corresponding list.
    */
   private void syncAttrButtons() {
      // moveLeft performs the available-to-assigned move in actionPerformed, so it depends on the
      // available list's selection, and moveRight on the assigned list's.
      moveLeft.setEnabled( availableAttrList.getSelectedIndex() >= 0);
      moveRight.setEnabled( assignedAttrList.getSelectedIndex() >= 0);
   }

   /**
    * Moves an available attribute to the assigned list.
    */
   private void moveAvailableToAssigned() {
      // Only the list models change here; the state is not updated until updateStateFromComponent
      // runs.
      final int[] items = availableAttrList.getSelectedIndices();
      // Indexes are handled from highest to lowest so each removal leaves the indexes still to be
      // handled in place. With selected indexes [1, 3], 3 is removed first, then 1; going upward
      // would remove 1 and then find the element that was at 3 now sitting at 2.
      for ( int i = items.length - 1; i >= 0; --i) {
         assignedListModel.addElement(availableListModel.remove(items[i]));
      }
      // Now sort the values in the assigned model
      final Array tmparr = new Array(assignedListModel.toArray());
      // The appended entries arrive in reverse order, so the whole model is copied, sorted by
      // ChartUtility.sortList and rebuilt. Rebuilding also clears the list's selection.
      ChartUtility.sortList(tmparr, null);
      assignedListModel.removeAllElements();
      for (Enumeration en = tmparr.elements(); en.hasMoreElements();) {
         assignedListModel.addElement(en.nextElement());
      }
   }

   /**
    * Moves an assigned attribute back to the available list.
    */
   private void moveAssignedToAvailable() {
      // Same descending-index removal as moveAvailableToAssigned, in the other direction.
      final int[] items = assignedAttrList.getSelectedIndices();
      for ( int i = items.length - 1; i >= 0; --i) {
         availableListModel.addElement(assignedListModel.remove(items[i]));
      }
      if (assignedListModel.isEmpty()) {
         // Once nothing is assigned there is nothing left to style, so the style controls are
         // turned off.
         enableAttributeStylePanel(false);
      }
      // Now sort the values in the available model
      final Array tmparr = new Array(availableListModel.toArray());
      ChartUtility.sortList(tmparr, null);
      availableListModel.removeAllElements();
      for (Enumeration en = tmparr.elements(); en.hasMoreElements();) {
         availableListModel.addElement(en.nextElement());
      }
   }

   /**************************** State To Component **********************************************************************/

   /**
    * Updates the components on the Overlay Axis panel from the state.
    */
   private void updateOverlayAxisFromState() {
      final String m = "updateOverlayAxisFromState()";
      Function ft = null;
      {
         ft = unit.entry(entryOf.Private,m);
      }

      // With no state set, the controls keep whatever they show.
      if (state != null) {
         // Each flag is cast to Boolean and falls back to FALSE when missing. The value-axis
         // choice also turns the overlay axis controls off, in the same way as the button handler
         // in actionPerformed.
         if ( ((Boolean) state.getProperty("-4620", Boolean.FALSE)).booleanValue() ) {
            useValueAxisBtn.setSelected(true);
            useOverlayAxisBtn.setSelected(false);
            enableOverlayAxisPanel(false);
         } else {
            useValueAxisBtn.setSelected(false);
            useOverlayAxisBtn.setSelected(true);
            enableOverlayAxisPanel(true);
         }
         // setSelected and setSelectedItem do not fire ActionEvents, and the font combos have no
         // listener, so these loads are not written back to the state by the handlers.
         showGridChkBox.setSelected(((Boolean) state.getProperty("-4609", Boolean.FALSE)).booleanValue());
         axisFont.setSelectedItem((String) state.getProperty("-4616", "Dialog"));
         axisFontSize.setSelectedItem((Integer) state.getProperty("-4617",
                                                                  ChartConstants.DEFAULT_OVERLAY_FONT_SIZE));
         // The style is stored as a position in fontStyleList; a missing value means position 0,
         // and a stored value must lie within the list.
         final Integer style = (Integer) state.getProperty("-4618");
         final int si = (style == null) ? 0 : style.intValue();
         axisFontStyle.setSelectedItem(ChartConstants.fontStyleList[si].first);

         // orientation: 1 = horizontal, anything else = vertical
         if (((Integer) state.getProperty("-4619", new Integer(ChartConstants.HORIZONTAL))).intValue() == ChartConstants.HORIZONTAL) {
            axisHorizontalBtn.setSelected(true);
            axisVerticalBtn.setSelected(false);
         } else {
            axisHorizontalBtn.setSelected(false);
            axisVerticalBtn.setSelected(true);
         }

         showAxisLabelChkBox.setSelected(((Boolean) state.getProperty("-4610", Boolean.FALSE)).booleanValue());
         // setText fires document events, so insertUpdate or removeUpdate writes this same text
         // back to the state at once.
         axisLabelText.setText((String) state.getProperty("-4611", ""));
         axisLabelFont.setSelectedItem((String) state.getProperty("-4612", "Dialog"));
         axisLabelFontSize.setSelectedItem((Integer) state.getProperty("-4613",
             ChartConstants.DEFAULT_OVERLAY_FONT_SIZE));
         final Integer lblStyle = (Integer) state.getProperty("-4614");
         final int lfsi = (lblStyle == null) ? 0 : lblStyle.intValue();
         axisLabelFontStyle.setSelectedItem(ChartConstants.fontStyleList[lfsi].first);

         if (((Integer) state.getProperty("-4615", new Integer(ChartConstants.HORIZONTAL))).intValue() == ChartConstants.HORIZONTAL) {
            axisLblHorizontalBtn.setSelected(true);
            axisLblVerticalBtn.setSelected(false);
         } else {
            axisLblHorizontalBtn.setSelected(false);
            axisLblVerticalBtn.setSelected(true);
         }
      }

      {
         ft.exit();
      }
   }

   /**
    * Updates the lists on the Attribute panel based on the state.
    */
   private void updateAttributeListsFromState() {
      final String m = "updateAttributeListsFromState()";
      Function ft = null;
      {
         ft = unit.entry(entryOf.Private,m);
      }

      /*
       * Assigned Attributes (from overlay actual)
       */
      if (state != null) {
         // The assigned entries are PBased objects; each carries the attribute name, read with
         // "-4601" here and in the other state methods.
         final Sequence assignedAttrs = (Sequence) state.getProperty(" -4600");
         if (assignedAttrs != null && !assignedAttrs.isEmpty()) {
            // The model is cleared only when the state has entries; if it has none, the existing
            // assigned list stays and only the style defaults are reset.
            assignedListModel.clear();
            for (Enumeration anum = assignedAttrs.elements(); anum.hasMoreElements();) {
               final PBased assignedAttr = (PBased) anum.nextElement();
               final String aName = (String) assignedAttr.getProperty("-4601");
               String aCap = null;
               // The caption comes from the matching model attribute with named text resolved and
               // control characters removed. The raw name is used when there is no table model, no
               // such attribute, or no caption.
               if (model instanceof PBasedTable) {
                  Attribute a = ChartUtility.getAttribute((PBasedTable) model, aName);
                  if (a != null) {
                     aCap = (String) a.getProperty("-16009");
                     if (aCap == null) {
                        aCap = aName;
                     } else {
                        aCap = ChartUtility.removeControlCharacters(NamedAttributeHelper.resolveText(aCap), true);
                     }
                     if (ft.isTracing(classOf.Detail)) {
                        ft.print("found Attribute: " + a + ", with caption: " + aCap);
                     }
                  } else {
                     if (ft.isTracing(classOf.Detail)) {
                        ft.print("unable to find Attribute named: " + aName);
                     }
                  }
               } else {
                  if (ft.isTracing(classOf.Detail)) {
                     ft.print("unable to find Attribute: " + aName + " from model: " + model);
                  }
               }
               if (aCap == null) {
                  aCap = aName;
               }

               // Entries compare equal by name alone, so the later contains and indexOf checks
               // ignore captions.
               assignedListModel.addElement(new AttributeListEntry(aName, aCap));
               if (ft.isTracing(classOf.Detail)) {
                  ft.print("adding to the assignedListModel Attribute name: " +
                           aName + ", caption:" + aCap);
               }
            }
            // Now sort the values in the assigned model
            final Array tmparr = new Array(assignedListModel.toArray());
            ChartUtility.sortList(tmparr, null);
            assignedListModel.removeAllElements();
            for (Enumeration en = tmparr.elements(); en.hasMoreElements();) {
               assignedListModel.addElement(en.nextElement());
            }

         } else {
            setAttributeStyleDefaults();
         }

         /*
          * Available Attributes (table columns except those assigned)
          */
         if (model instanceof PBasedTable) {
            final Sequence columns = ((PBasedTable) model).getColumns();

            // The supported types come from the state entry under "-4050". When it or its type
            // array is missing or empty, no columns are offered as available.
            final PBased column0 = (PBased) state.getProperty("-4050");
            String[] samptypes = null;
            if (column0 != null) {
               samptypes = (String[]) column0.getProperty("-17500");
            }

            if (samptypes != null && samptypes.length > 0) {
               // iterate over columns, adding them to the available list if applicable
               if (columns != null && !columns.isEmpty()) {
                  for (Enumeration columnenum = columns.elements(); columnenum.hasMoreElements();) {
                     final Object columnObj = columnenum.nextElement();
                     // Columns that are not Attribute objects are skipped.
                     if (!(columnObj instanceof Attribute)) {
                        continue;
                     }
                     Attribute column = (Attribute) columnObj;

                     final String attrName = (String) column.getProperty("-1022");
                     String attrCap = (String) column.getProperty("-16009");
                     if (attrCap == null) {
                       attrCap = attrName;
                     }

                     // A column is used only if it supports one of the listed types. Only those
                     // columns get a cleaned caption in attributeCaptions, and any already in the
                     // assigned list, matched by name, are kept out of the available list.
                     final boolean isSupported = column.isSupportedType(samptypes);
                     if (isSupported) {
                        attrCap = ChartUtility.removeControlCharacters(
                                                NamedAttributeHelper.resolveText(attrCap), true);
                        attributeCaptions.put(attrName, attrCap);

                        final AttributeListEntry a = new AttributeListEntry(attrName, attrCap);
                        if (!assignedListModel.contains(a)) {
                           availableListModel.addElement(a);
                           if (ft.isTracing(classOf.Detail)) {
                              ft.print("adding to availableListModel Attribute name: " +
                                       attrName + ", caption:" + attrCap);
                           }
                        }
                     }
                  }

               }
            }
         }
      }

      if (ft.isTracing(classOf.Detail)) {
         ft.print("assignedListModel: " + assignedListModel);
         ft.print("availableListModel: " + availableListModel);
      }

      {
         ft.exit();
      }
   }

   /**************************** State To Component **********************************************************************/

   /**
    * Load the Attribute panel for the currently selected attribute (currentlySelectedAttr).
    */
   private void setAttributeStyleFromState() {
      final String m = "updateAttributeStyleFromState()";
      Function ft = null;
      {
         ft = unit.entry(entryOf.Private,m);
      }

      // The loop does not break, so assignedAttr ends up as the last entry scanned. The controls
      // are loaded only from entries whose name matches, and when several entries match, the last
      // one sets the final values.
      PBased assignedAttr = null;
      if (state != null) {
         final Sequence assignedAttrs = (Sequence) state.getProperty(" -4600");
         if (assignedAttrs != null && !assignedAttrs.isEmpty()) {
            boolean overlayfound = false;
            for (Enumeration anum  = assignedAttrs.elements(); anum.hasMoreElements();) {
               assignedAttr = (PBased) anum.nextElement();
               final String aName = (String) assignedAttr.getProperty("-4601");

               if (aName != null && aName.equals(currentlySelectedAttr)) {
                  overlayfound = true;
                  String aLbl = (String) assignedAttr.getProperty("-4602");

                  // if there is something in the aLbl then display it,
                  // otherwise use the default caption associated with
                  // the current attribute
                  if (aLbl == null || aLbl.length() < 1) {
                     aLbl = (String) attributeCaptions.get(aName);
                  }
                  attributeLabel.setText(aLbl != null ? aLbl : "");

                  // Pattern and shape are stored as item indexes; a stored index must be below the
                  // item count, because JComboBox.setSelectedIndex rejects an index out of range.
                  final Integer lp = (Integer) assignedAttr.getProperty("-4603");
                  if (lp == null) {
                     linePattern.setSelectedIndex(0);
                  } else {
                     linePattern.setSelectedIndex(lp.intValue());
                  }

                  // Width and size are stored as item values, so they are selected by equals
                  // rather than by position.
                  final Integer lw = (Integer) assignedAttr.getProperty("-4605");
                  if (lw == null) {
                     lineWidth.setSelectedIndex(0);
                  } else {
                     lineWidth.setSelectedItem(lw);
                  }

                  final String lc = (String) assignedAttr.getProperty("-4604");
                  // setColor may insert an unknown color at index 0 of the combo.
                  setColor(lineColor, lc);

                  final Integer sb = (Integer) assignedAttr.getProperty("-4606");
                  if (sb == null) {
                     symbolShape.setSelectedIndex(0);
                  } else {
                     symbolShape.setSelectedIndex(sb.intValue());
                  }

                  final Integer ss = (Integer) assignedAttr.getProperty("-4608");
                  if (ss == null) {
                     symbolSize.setSelectedIndex(0);
                  } else {
                     symbolSize.setSelectedItem(ss);
                  }

                  final String sc = (String) assignedAttr.getProperty("-4607");
                  setColor(symbolColor, sc);
               }

            }
            // If the selected attribute has no entry yet, it gets defaults, including a color
            // chosen so that it does not clash with the colors already in use.
            if (!overlayfound) {
               setAttributeStyleDefaults();
            }
            // The loads above fire item and document events that set the dirty flag, so it is
            // cleared after loading; otherwise the next selection change would prompt to save
            // values the user never edited.
            isAttrPanelDirty = false;
         } else {
            setAttributeStyleDefaults();
         }
      }
      {
         ft.exit();
      }
   }

   /**************************** Component / State **********************************************************************/

   /**
    * Removes an overlay attribute from the state (if present).
    *
    * @param  attr  String
    */
   private void removeAttributeFromState(String attr) {
      final String m = "removeAttributeFromState(String)";
      Function ft = null;
      {
         ft = unit.entry(entryOf.Private,m);
      }

      // Removes at most one entry, the first whose name matches, directly from the sequence stored
      // in the state; the break also stops enumerating a sequence that has just changed.
      if (state != null && attr != null) {
         final Sequence assignedAttrs = (Sequence) state.getProperty(" -4600");
         if (assignedAttrs != null && !assignedAttrs.isEmpty()) {
            for (Enumeration anum  = assignedAttrs.elements(); anum.hasMoreElements();) {
               PBased assignedAttr = (PBased) anum.nextElement();
               final String aName = (String) assignedAttr.getProperty("-4601");
               if (aName != null && aName.equals(attr)) {
                  assignedAttrs.remove(assignedAttr);
                  break;
               }
            }
         }
      }

      {
         ft.exit();
      }
   }

   /**
    * This method set the color combo box to the color type passed in.
    * Note: If color is found in the combo box, then it will be selected.
    * If not found, then the color will be added as the first item in the list and selected.
    *
    * @param  comboBox JComboBox
    * @param  colorType String
    */
   private void setColor (JComboBox comboBox, String colorType) {
      final String m = "setColor(JComboBox, String)";
      Function ft = null;
      {
         ft = unit.entry(entryOf.Private,m);
      }

      // The combo must not be null here, since the other branch also calls it.
      if ( comboBox != null && colorType != null ) {
         // Check to see if colorType is in combo box
         boolean inserted = false;
         // Scans with equals; the flag named inserted is true when the color is already an item.
         // With items [A, B], color B is selected in place, while color C is inserted to give [C,
         // A, B] and selected at index 0.
         for ( int i = 0; i < comboBox.getItemCount(); i++ ) {
            inserted = comboBox.getItemAt(i).equals(colorType);
            if (inserted) {
               break;
            }
         }
         if(inserted) {
   	          comboBox.setSelectedItem(colorType);
         } else {
   	          // If not, then add it as first item in list
   		  comboBox.insertItemAt(colorType,0);
   		  comboBox.setSelectedItem(colorType);
         }
      } else {
        // A null color selects index 0, which may be a color inserted earlier rather than the
        // first default.
        comboBox.setSelectedIndex(0);
      }

      {
         ft.exit();
      }
   }

   /**************************** Registration/Deregistration **********************************************************************/

   private void registerComponentListeners() {
      final String m = "registerComponentListeners()";
      Function ft = null;
      {
         ft = unit.entry(entryOf.Private,m);
      }

      // Listening on the selection models means valueChanged receives the models, not the lists,
      // as event source, which is what it compares against.
      assignedAttrList.getSelectionModel().addListSelectionListener(this);
      availableAttrList.getSelectionModel().addListSelectionListener(this);
      moveLeft.addActionListener(this);
      moveRight.addActionListener(this);

      // Pressing Enter in the attribute label and each edit of its text both mark the style panel
      // dirty.
      attributeLabel.addActionListener(this);
      attributeLabel.getDocument().addDocumentListener(this);
      // The six style combos only raise the dirty flag in itemStateChanged; their values reach the
      // state through updateStateFromComponent.
      linePattern.addItemListener(this);
      lineWidth.addItemListener(this);
      lineColor.addItemListener(this);
      lineCustomColor.addActionListener(this);
      symbolShape.addItemListener(this);
      symbolSize.addItemListener(this);
      symbolColor.addItemListener(this);
      symbolCustomColor.addActionListener(this);

      // These axis controls write their values to the state at once in actionPerformed. The font,
      // size and style combos have no listener and reach the state only in
      // updateStateFromComponent.
      useValueAxisBtn.addActionListener(this);
      useOverlayAxisBtn.addActionListener(this);
      axisHorizontalBtn.addActionListener(this);
      axisVerticalBtn.addActionListener(this);
      showGridChkBox.addActionListener(this);

      axisLblHorizontalBtn.addActionListener(this);
      axisLblVerticalBtn.addActionListener(this);
      showAxisLabelChkBox.addActionListener(this);
      axisLabelText.addActionListener(this);
      axisLabelText.getDocument().addDocumentListener(this);

      {
         ft.exit();
      }
   }

   /**
    * Detaches this handler from the controls named below, as the reverse of
    * registerComponentListeners.
    */
   private void deregisterComponentListeners() {
      final String m = "deregisterComponentListeners()";
      Function ft = null;
      {
         ft = unit.entry(entryOf.Private,m);
      }

      assignedAttrList.getSelectionModel().removeListSelectionListener(this);
      availableAttrList.getSelectionModel().removeListSelectionListener(this);
      moveLeft.removeActionListener(this);
      moveRight.removeActionListener(this);

      attributeLabel.removeActionListener(this);
      attributeLabel.getDocument().removeDocumentListener(this);
      linePattern.removeItemListener(this);
      lineWidth.removeItemListener(this);
      lineColor.removeItemListener(this);
      lineCustomColor.removeActionListener(this);
      symbolShape.removeItemListener(this);
      symbolSize.removeItemListener(this);
      symbolColor.removeItemListener(this);
      symbolCustomColor.removeActionListener(this);

      useValueAxisBtn.removeActionListener(this);
      useOverlayAxisBtn.removeActionListener(this);
      axisHorizontalBtn.removeActionListener(this);
      axisVerticalBtn.removeActionListener(this);
      showGridChkBox.removeActionListener(this);
      axisLblHorizontalBtn.removeActionListener(this);
      axisLblVerticalBtn.removeActionListener(this);
      showAxisLabelChkBox.removeActionListener(this);

      {
         ft.exit();
      }
   }

   /**************************** Listeners **********************************************************************/

   /**
    * Check if default colors are not in use. If they are then go through the list
    * of defaults until one that is not and use that. If all are in use then fall back
    * to the default overlay color.
    */
   private void setAttributeStyleDefaults() {
      final String m = "setAttributeStyleDefaults()";
      Function ft = null;
      {
         ft = unit.entry(entryOf.Private,m);
      }

      // The label takes the selected attribute's cached caption, or is emptied when there is no
      // selection or no caption.
      final String aLbl = (currentlySelectedAttr == null) ? null : (String) attributeCaptions.get(currentlySelectedAttr);
      attributeLabel.setText(aLbl != null ? aLbl : "");

      linePattern.setSelectedIndex(ChartConstants.DEFAULT_OVERLAY_LINE_PATTERN.intValue());
      lineWidth.setSelectedItem(ChartConstants.DEFAULT_OVERLAY_LINE_WIDTH);
      symbolShape.setSelectedIndex(ChartConstants.DEFAULT_OVERLAY_SYMBOL_SHAPE.intValue());
      symbolSize.setSelectedItem(ChartConstants.DEFAULT_OVERLAY_SYMBOL_SIZE);

      if (state != null) {
         final Object a = state.getProperty(" -4600");
         // The state holds no assigned entries when the key is missing, holds something other than
         // a Sequence, or holds an empty one.
         if (a == null || (a != null && !(a instanceof Sequence) || (a instanceof Sequence &&
             ((Sequence) a).isEmpty()))) {
            if (currentlySelectedAttr != null) {
               // An entry built with a null label takes the name as label and matches by name. For
               // the third assigned attribute, x is 2, so both colors become
               // OverlayDefaultColors[2]. Positions past the end of that array, or an attribute
               // not in the list, get DEFAULT_OVERLAY_COLOR.
               int x = assignedListModel.indexOf(new AttributeListEntry(currentlySelectedAttr, null));
               if (x >= 0 && x < ChartConstants.OverlayDefaultColors.length) {
                  lineColor.setSelectedItem(ChartConstants.OverlayDefaultColors[x]);
                  symbolColor.setSelectedItem(ChartConstants.OverlayDefaultColors[x]);
               } else {
                  lineColor.setSelectedItem(ChartConstants.DEFAULT_OVERLAY_COLOR);
                  symbolColor.setSelectedItem(ChartConstants.DEFAULT_OVERLAY_COLOR);
               }
            } else {
               lineColor.setSelectedItem(ChartConstants.DEFAULT_OVERLAY_COLOR);
               symbolColor.setSelectedItem(ChartConstants.DEFAULT_OVERLAY_COLOR);
            }
         } else {
            // Colors already used by stored entries are collected. The search starts at the
            // selected attribute's list position, or 0, and moves past colors in use. With the
            // attribute at position 1 and entry 1 taken, entry 2 is chosen if free.
            Sequence assignedAttrs = (Sequence) a;
            // find the first that is available
            Array colors = new Array();
            for (int i = 0; i < assignedAttrs.size(); i++) {
               PBased la = (PBased) assignedAttrs.at(i);
               colors.add((String) la.getProperty("-4604"));
            }
            // Math.max turns the -1 that indexOf returns for an unlisted attribute into a start at
            // 0.
            int j = (currentlySelectedAttr == null) ? 0
                  : Math.max(0, assignedListModel.indexOf(new AttributeListEntry(currentlySelectedAttr, null)));
            // find first empty
            while (j < ChartConstants.OverlayDefaultColors.length &&
                   colors.contains(ChartConstants.OverlayDefaultColors[j])) {
               j++;
            }
            // any left, select it
            if (j >= ChartConstants.OverlayDefaultColors.length) {
               lineColor.setSelectedItem(ChartConstants.DEFAULT_OVERLAY_COLOR);
            } else {
               lineColor.setSelectedItem(ChartConstants.OverlayDefaultColors[j]);
            }

            // find the first that is available
            colors.clear();
            for (int i = 0; i < assignedAttrs.size(); i++) {
               PBased la = (PBased) assignedAttrs.at(i);
               colors.add((String) la.getProperty("-4607"));
            }
            // find first empty
            j = (currentlySelectedAttr == null) ? 0
                  : Math.max(0, assignedListModel.indexOf(new AttributeListEntry(currentlySelectedAttr, null)));
            while (j < ChartConstants.OverlayDefaultColors.length &&
                   colors.contains(ChartConstants.OverlayDefaultColors[j])) {
               j++;
            }
            // any left, select it
            if (j >= ChartConstants.OverlayDefaultColors.length) {
               symbolColor.setSelectedItem(ChartConstants.DEFAULT_OVERLAY_COLOR);
            } else {
               symbolColor.setSelectedItem(ChartConstants.OverlayDefaultColors[j]);
            }

            colors = null;
         }
      } else {
         lineColor.setSelectedItem(ChartConstants.DEFAULT_OVERLAY_COLOR);
         symbolColor.setSelectedItem(ChartConstants.DEFAULT_OVERLAY_COLOR);
      }

      // Cleared last because the selections above fire item events that set the flag.
      isAttrPanelDirty = false;
      {
         ft.exit();
      }

   }

   /**
    * This event is triggered when the selection in the assigned or available attribute list changes.
    */
   public void valueChanged(final ListSelectionEvent _lse) {
      // Compared against the selection models because that is where the listener was registered.
      final Object objSrc = _lse.getSource();

      // a selection change in the available list disables the style panel
      if (objSrc == availableAttrList.getSelectionModel()) {
         // Selecting in the available list turns the style controls off but keeps
         // currentlySelectedAttr, so a later save still targets that attribute.
         enableAttributeStylePanel(false);
      }

      // if there is a selection in the assignedAttrList
      if (objSrc == assignedAttrList.getSelectionModel()) {

         // if the current selection is dirty and the user deselects it to edit another
         // Attribute. Ask the user if they want to save the changes before moving on.
         if (isAttrPanelDirty) {
            // Runs before currentlySelectedAttr changes, so a save goes to the previous attribute.
            // Selection events can arrive several times per change, but promptToSave clears the
            // flag, so the user is asked only once.
            promptToSave();
         }

         if (assignedAttrList.isSelectionEmpty()) {
            enableAttributeStylePanel(false);
            currentlySelectedAttr = null;
         } else if (assignedAttrList.getSelectedIndices().length > 1) {
            enableAttributeStylePanel(false);
            currentlySelectedAttr = null;
         } else {
            // Exactly one entry is selected; the name is taken from it, and its stored style or
            // defaults are loaded.
            final AttributeListEntry a = (AttributeListEntry) assignedAttrList.getSelectedValue();
            currentlySelectedAttr = a.getName();
            if (currentlySelectedAttr != null) {
               enableAttributeStylePanel(true);
               setAttributeStyleFromState();
            }
         }
      }

      // Runs for events from either list so both shift buttons follow the current selections.
      syncAttrButtons();
   }

   public void actionPerformed(final ActionEvent _ae) {
      Object objSrc = _ae.getSource();

      // The combos are not registered as action listeners, so only buttons, check boxes and the
      // two text fields arrive here.
      if (objSrc == moveLeft) {
         moveAvailableToAssigned();
      } else if (objSrc == moveRight) {
         moveAssignedToAvailable();
      } else if (objSrc == lineCustomColor) {
         doCustomColor(lineColor);
      } else if (objSrc == symbolCustomColor) {
         doCustomColor(symbolColor);
      } else if (objSrc == this.attributeLabel) {
         // Enter in the attribute label only marks the panel dirty; the text is saved with the
         // other style values.
         isAttrPanelDirty = true;
      } else if (objSrc == axisHorizontalBtn || objSrc == axisVerticalBtn) {
         // These branches write to the state without a null check, so setState must come before
         // the user can use these controls.
         state.putProperty("-4619", (axisHorizontalBtn.isSelected() ? new Integer(ChartConstants.HORIZONTAL) : new Integer(ChartConstants.VERTICAL)));
      } else if (objSrc == axisLblHorizontalBtn || objSrc == axisLblVerticalBtn) {
         state.putProperty("-4615", (axisLblHorizontalBtn.isSelected() ? new Integer(ChartConstants.HORIZONTAL) : new Integer(ChartConstants.VERTICAL)));
      } else if (objSrc == this.showGridChkBox) {
         state.putProperty("-4609", (showGridChkBox.isSelected() ? Boolean.TRUE : Boolean.FALSE));
      } else if (objSrc == this.showAxisLabelChkBox) {
         state.putProperty("-4610", (showAxisLabelChkBox.isSelected() ? Boolean.TRUE : Boolean.FALSE));
      } else if (objSrc == this.axisLabelText) {
         // The document listener already writes this text on every edit, so Enter writes the same
         // value again.
         state.putProperty("-4611", (axisLabelText.getText() == null ? "" : (String) axisLabelText.getText()));
      } else if (objSrc == this.useValueAxisBtn || objSrc == this.useOverlayAxisBtn) {
         // Choosing the value axis stores the flag and turns the overlay axis controls off;
         // choosing the overlay axis turns them back on.
         boolean useValueAxis = useValueAxisBtn.isSelected();
         state.putProperty("-4620", (useValueAxis ? Boolean.TRUE : Boolean.FALSE));
         enableOverlayAxisPanel(!useValueAxis);
      }
   }

   /**********************************************************************************************************************************************
    * Changes to the axis label text are written to the state immediately; changes to the attribute label
    * mark the Attribute panel as dirty.
    *
    *******************************************************************************************************************************************/
   public void insertUpdate(final DocumentEvent _e) {
      // Each edit writes the whole current text, so typing "ab" writes "a" and then "ab"; edits to
      // the attribute label only raise the dirty flag.
      if (_e.getDocument() == axisLabelText.getDocument()) {
         state.putProperty("-4611", (axisLabelText.getText() == null ? "" : axisLabelText.getText()));
      } else {
         isAttrPanelDirty = true;
      }
   }

   /**
    * Same routing as insertUpdate; setText on the axis label field fires a removal and an
    * insertion, both handled this way.
    */
   public void removeUpdate(final DocumentEvent _e) {
      if (_e.getDocument() == axisLabelText.getDocument()) {
         state.putProperty("-4611", (axisLabelText.getText() == null ? "" : axisLabelText.getText()));
      } else {
         isAttrPanelDirty = true;
      }
   }

   /**
    * Plain text fields fire this only for attribute changes, but the routing is the same as for
    * insertions and removals.
    */
   public void changedUpdate(final DocumentEvent _e) {
      if (_e.getDocument() == axisLabelText.getDocument()) {
         state.putProperty("-4611", (axisLabelText.getText() == null ? "" : axisLabelText.getText()));
      } else {
         isAttrPanelDirty = true;
      }
   }

   /**********************************************************************************************************************************************
    * This event is triggered when the line pattern, line width, line color, symbol shape, symbol size, symbol color combo boxes are modified by the user.
    *
    *@param _ie the ItemEvent object
    *******************************************************************************************************************************************/
   public void itemStateChanged(final ItemEvent _ie) {
      // Fires for every change, including the deselection of the old item and programmatic
      // selections, which is why the loaders clear the flag after setting the combos.
      isAttrPanelDirty = true;
   }

   /**********************************************************************************************************************************************
    * Lets the user choose a custom color and adds it as the selected first item of the given combo box.
    *
    * @param _combo JComboBox
    *******************************************************************************************************************************************/
   public void doCustomColor(final JComboBox _combo) {
      final String m = "doCustomColor(JComboBox)";
      Function ft = null;
      {
         ft = unit.entry(entryOf.Public,m);
      }

      try {
         cPanel = tPanel();
         // JColorChooser.showDialog returns null when the user cancels, and the panel's background
         // is the initial color offered.
         Color c = JColorChooser.showDialog(WindowAdapter.getFrame(cPanel),
                                            bundle.getString("KFWz003207b"),
                                            cPanel.getBackground());
         if (c != null) {
            // The chosen color becomes a color string and is put at index 0 without checking for
            // an equal item, so picking the same color twice adds two entries.
            String cs = Colors.mapColor(Colors.buildColorString(c));
            _combo.insertItemAt(cs, 0);
            _combo.setSelectedItem(cs);
         }
         // The panel is marked dirty whether or not a color was chosen.
         isAttrPanelDirty = true;
      } catch (Exception e) {
         // Exceptions are only traced at error level; the method returns normally.
         if (ft.isTracing(classOf.Error)) {
            ft.print("Exception: " + e.toString());
         }
      }

      {
         ft.exit();
      }
   }

   /********************************* Inherited Methods **********************************************************************/

   public void setData(final Object _objData) {
      final String m = "setData(Object)";
      Function ft = null;
      {
         ft = unit.entry(entryOf.Public,m);
      }

      // Only a PBasedPanelDataPool is passed to the base handler. The lists and axis controls are
      // reloaded in either case from the state and model given through setState and setModel.
      if (_objData instanceof PBasedPanelDataPool) {
         super.setData(_objData);
      }

      updateAttributeListsFromState();
      updateOverlayAxisFromState();

      {
         ft.exit();
      }
   }

   public void getData() {
      final String m = "getData()";
      Function ft = null;
      {
         ft = unit.entry(entryOf.Public,m);
      }

      // Only the base handler runs; this handler writes to the state through its listeners and
      // updateStateFromComponent.
      super.getData();

      {
         ft.exit();
      }
   }

   /****************************** Get/Set Methods **********************************************************************/

   /**
    * Sets the state that this panel interacts with
    *
    * @param _state MutablePBased
    */
   public void setState(final MutablePBased _state) {
      // Listeners and save methods change this object in place, so the caller sees edits without
      // copying anything back.
      state = _state;
   }

   /**
    * Sets the model that this panel interacts with
    *
    * @param _model PBasedModel
    */
   public void setModel(final PBasedModel _model) {
      model = _model;
   }

   /**
    * Sets the dialog that owns this panel
    *
    * @param _dlg OverlayDialog
    */
   public void setDialog(final OverlayDialog _dlg) {
      dlg = _dlg;
   }

   /**********************************************************  Component/Model <-> State ****************************************************************/

   /**
    * Sets the state properties from the components.
    */
   public void updateStateFromComponent() {
      final String m = "updateStateFromComponent()";
      Function ft = null;
      {
         ft = unit.entry(entryOf.Private,m);
      }

      if (state != null) {

         // Obtain the cached version of overlay from the input state object.
         Sequence oAttrs = null;
         MutablePBased oAttr = null;

         // With nothing assigned, the whole entry sequence is removed from the state, and the axis
         // font, size and style values are not written on this path.
         if (!assignedListModel.isEmpty()) {
            oAttrs = (Sequence) state.getProperty(" -4600");

            // If the cached version of "overlay" is empty, create a new Array
            if (oAttrs == null) {
               // A new sequence is held locally and stored in the state further down.
               oAttrs = new Array();
            }

            if (currentlySelectedAttr != null) {
               // Loop through the array of existing overlayAttrs looking for the same column.
               int ix = -1;
               // Finds the existing entry for the selected attribute; ix records its position so
               // it can be replaced where it was.
               for (int i = 0; i < oAttrs.size(); i++) {
                  MutablePBased tmpAttr = (MutablePBased) oAttrs.at(i);
                  final String tmpName = (String) tmpAttr.getProperty("-4601");
                  if (currentlySelectedAttr.equals(tmpName)) {
                     oAttr = tmpAttr;
                     ix = i;
                     break;
                  }
               }

               // If the overlayAttr is not in the list of overlayAttrs, then create a new one
               // and set the column and label properties.  The other properties will be set below.
               // This new object will be added below.
               if (oAttr == null) {
                  oAttr = new PropertySet();
               }
               oAttr.putProperty("-4601", currentlySelectedAttr);
               oAttr.putProperty("-4602", (attributeLabel.getText() == null ? "" : attributeLabel.getText()));
               // Pattern and shape are saved as item indexes, colors, width and size as the
               // selected items; an index of -1, meaning nothing selected, saves the default
               // constant instead.
               oAttr.putProperty("-4603", (linePattern.getSelectedIndex() < 0 ? ChartConstants.DEFAULT_OVERLAY_LINE_PATTERN.intValue() : linePattern.getSelectedIndex()));
               oAttr.putProperty("-4604", (lineColor.getSelectedIndex() < 0 ? ChartConstants.DEFAULT_OVERLAY_COLOR : lineColor.getSelectedItem()));
               oAttr.putProperty("-4605", (lineWidth.getSelectedIndex() < 0 ? ChartConstants.DEFAULT_OVERLAY_LINE_WIDTH : lineWidth.getSelectedItem()));
               oAttr.putProperty("-4606", (symbolShape.getSelectedIndex() < 0 ? ChartConstants.DEFAULT_OVERLAY_SYMBOL_SHAPE.intValue() : symbolShape.getSelectedIndex()));
               oAttr.putProperty("-4607", (symbolColor.getSelectedIndex() < 0 ? ChartConstants.DEFAULT_OVERLAY_COLOR : symbolColor.getSelectedItem()));
               oAttr.putProperty("-4608", (symbolSize.getSelectedIndex() < 0 ? ChartConstants.DEFAULT_OVERLAY_SYMBOL_SIZE : symbolSize.getSelectedItem()));
               if (ft.isTracing(classOf.Detail)) {
                  ft.print("adding currentlySelectedAttr to overlay: " + oAttr);
               }

               // Add or set the new item, depending on whether it was already there.
               if (ix >= 0) {
                  if (ft.isTracing(classOf.Detail)) {
                     ft.print("updating " + currentlySelectedAttr + ", overlay[" + ix + "]= " + oAttr);
                  }
                  // Writing back at ix keeps the entry's position; a new entry is added at the
                  // end.
                  oAttrs.put(ix, oAttr);
               } else {
                  if (ft.isTracing(classOf.Detail)) {
                     ft.print("adding " + currentlySelectedAttr + " to overlay: " +  oAttr);
                  }
                  oAttrs.add(oAttr);
               }
            }

            // Remove the items for columns not in the list anymore
            Array toRemove = null;
            // toRemove exists only when there are entries, which is the only case in which the
            // loop below can add to it.
            if (oAttrs.size() > 0) {
               toRemove = new Array(oAttrs.size());
            }

            // The line and symbol colors of entries that stay assigned are kept so that new
            // entries below can be given colors not yet in use.
            final OrderedSet lcs = new OrderedSet();
            final OrderedSet scs = new OrderedSet();
            for (Enumeration enumt = oAttrs.elements(); enumt.hasMoreElements();) {
               final PBased tmpAttr = (PBased) enumt.nextElement();

               final String tcol = (String) tmpAttr.getProperty("-4601");
               // Entries whose attribute is no longer assigned are collected and removed after the
               // loop, so oAttrs is not changed while it is being enumerated.
               if (assignedListModel.contains(new AttributeListEntry(tcol, null))) {
                  Object lc = tmpAttr.getProperty("-4604");
                  if (lc instanceof String) {
                     lcs.add((String) lc);
                  }
                  Object sc = tmpAttr.getProperty("-4607");
                  if (sc instanceof String) {
                     scs.add((String) sc);
                  }
               } else { // remove it
                  toRemove.add(tcol);
               }
            }

            if (toRemove != null) {
               if (toRemove.size() > 0) {
                  for (Enumeration enumt = toRemove.elements(); enumt.hasMoreElements();) {
                     String t = (String)enumt.nextElement();
                     if (t != null) {
                        removeAttributeFromState(t);
                     }
                  }
               }
               toRemove = null;
            }

            // Make sure all of the items are in the state
            for (Enumeration enumt = assignedListModel.elements(); enumt.hasMoreElements();) {
               final AttributeListEntry a = (AttributeListEntry) enumt.nextElement();
               final String attrName = a.getName();

               boolean inst = false;
               for (Enumeration enumo = oAttrs.elements(); enumo.hasMoreElements() && !inst;) {
                  final PBased existing = (PBased) enumo.nextElement();
                  final String column = (String) existing.getProperty("-4601");
                  // Stored entries must have a non-null name, since equals is called on it.
                  if (column.equals(attrName)) {
                     inst = true;
                     break;
                  }
               }
               if (!inst) { // Property not set
                  oAttr = new PropertySet();
                  oAttr.putProperty("-4601", attrName);
                  oAttr.putProperty("-4602", (attributeCaptions.get(attrName) != null ?
                      (String) attributeCaptions.get(attrName) : attrName));
                  oAttr.putProperty("-4603", ChartConstants.DEFAULT_OVERLAY_LINE_PATTERN);
                  oAttr.putProperty("-4605", ChartConstants.DEFAULT_OVERLAY_LINE_WIDTH);
                  oAttr.putProperty("-4606", ChartConstants.DEFAULT_OVERLAY_SYMBOL_SHAPE);
                  oAttr.putProperty("-4608", ChartConstants.DEFAULT_OVERLAY_SYMBOL_SIZE);
                  // DEFAULT_OVERLAY_COLOR is used while still free. After that, the first unused
                  // default color is chosen and recorded, so the next new entry gets the following
                  // one. For three new entries with no colors used yet, they get
                  // DEFAULT_OVERLAY_COLOR, then the first free default color, then the next free
                  // one; once all are taken, DEFAULT_OVERLAY_COLOR is reused.
                  if (lcs.get(ChartConstants.DEFAULT_OVERLAY_COLOR) != null) {
                     int j = 0;
                     while (j < ChartConstants.OverlayDefaultColors.length &&
                            lcs.get(ChartConstants.OverlayDefaultColors[j]) != null) {
                        j++;
                     }
                     if (j < ChartConstants.OverlayDefaultColors.length) {
                        lcs.add(ChartConstants.OverlayDefaultColors[j]);
                        oAttr.putProperty("-4604", ChartConstants.OverlayDefaultColors[j]);
                     } else {
                        oAttr.putProperty("-4604", ChartConstants.DEFAULT_OVERLAY_COLOR);
                        lcs.add(ChartConstants.DEFAULT_OVERLAY_COLOR);
                     }
                  } else {
                     oAttr.putProperty("-4604", ChartConstants.DEFAULT_OVERLAY_COLOR);
                     lcs.add(ChartConstants.DEFAULT_OVERLAY_COLOR);
                  }
                  // The same choice is made separately for symbol colors using scs.
                  if (scs.get(ChartConstants.DEFAULT_OVERLAY_COLOR) != null) {
                     int j = 0;
                     while (j < ChartConstants.OverlayDefaultColors.length &&
                            scs.get(ChartConstants.OverlayDefaultColors[j]) != null) {
                        j++;
                     }
                     if (j < ChartConstants.OverlayDefaultColors.length) {
                        scs.add(ChartConstants.OverlayDefaultColors[j]);
                        oAttr.putProperty("-4607", ChartConstants.OverlayDefaultColors[j]);
                     } else {
                        oAttr.putProperty("-4607", ChartConstants.DEFAULT_OVERLAY_COLOR);
                        scs.add(ChartConstants.DEFAULT_OVERLAY_COLOR);
                     }
                  } else {
                     oAttr.putProperty("-4607", ChartConstants.DEFAULT_OVERLAY_COLOR);
                     scs.add(ChartConstants.DEFAULT_OVERLAY_COLOR);
                  }

                  if (ft.isTracing(classOf.Detail)) {
                     ft.print("adding overlay element from assignedListModel: " + oAttr);
                  }
                  oAttrs.add(oAttr);
               }
            }

            oAttr = null;

            // Put the updated sequence into state
            state.putProperty(" -4600", oAttrs);

            // Handle the overlay axis panel
            state.putProperty("-4609", (showGridChkBox.isSelected() ? Boolean.TRUE : Boolean.FALSE));

            // Handle the label axis panel
            state.putProperty("-4620", (useValueAxisBtn.isSelected() ? Boolean.TRUE : Boolean.FALSE));
            state.putProperty("-4616", (String) axisFont.getSelectedItem());
            state.putProperty("-4617", (Integer) axisFontSize.getSelectedItem());
            int index = 0;
            final String style = (String) axisFontStyle.getSelectedItem();
            // The selected style string is matched back to its position in fontStyleList, and 0 is
            // stored if nothing matches; a selection must exist, since equals is called on it.
            for (int i = 0; i < ChartConstants.fontStyleList.length; i++) {
               if (style.equals(ChartConstants.fontStyleList[i].first)) {
                  index = i;
                  break;
               }
            }
            state.putProperty("-4618", index);
            // Orientation is stored as HORIZONTAL (1) or VERTICAL (2). Readers treat any value
            // other than HORIZONTAL as vertical.
            state.putProperty("-4619", (axisHorizontalBtn.isSelected() ? new Integer(ChartConstants.HORIZONTAL) : new Integer(ChartConstants.VERTICAL)));
            state.putProperty("-4610", (showAxisLabelChkBox.isSelected() ? Boolean.TRUE : Boolean.FALSE));
            state.putProperty("-4611", (axisLabelText.getText() == null ? "" : axisLabelText.getText()));
            state.putProperty("-4612", (String) axisLabelFont.getSelectedItem());
            state.putProperty("-4613", (Integer) axisLabelFontSize.getSelectedItem());
            index = 0;
            final String lblStyle = (String) axisLabelFontStyle.getSelectedItem();
            for (int i = 0; i < ChartConstants.fontStyleList.length; i++) {
               if (lblStyle.equals(ChartConstants.fontStyleList[i].first)) {
                  index = i;
                  break;
               }
            }
            state.putProperty("-4614", index);
            state.putProperty("-4615", (axisLblHorizontalBtn.isSelected() ? new Integer(ChartConstants.HORIZONTAL) : new Integer(ChartConstants.VERTICAL)));
         } else {
            state.removeProperty(" -4600");
         }

         // Only cleared when a state exists; with no state the flag is left as it was.
         isAttrPanelDirty = false;

      } // if (state != null )

      if (ft.isTracing(classOf.Detail)) {
         ft.print("assignedListModel: " + assignedListModel);
         ft.print("availableListModel: " + availableListModel);
      }

      {
         ft.exit();
      }
  } // method

   /**
    * Releases the panel and all component references held by this handler.
    */
   public void cleanup() {
      final String m = "cleanup()";
      Function ft = null;
      {
         ft = unit.entry(entryOf.Public,m);
      }

      // The panel is cleaned first, then every reference is dropped, so no listener event or other
      // method call may reach this handler afterwards.
      cPanel.cleanup();
      cPanel = null;
      rootPanel = null;
      attributePanel = null;
      axisLabelPanel = null;
      assignedAttrList = null;
      availableAttrList = null;
      moveLeft = null;
      moveRight = null;
      attributeLabel = null;
      if (linePattern != null) {
         // The icon renderers are detached before the combo references are dropped.
         linePattern.setRenderer(null);
         linePattern = null;
      }
      lineWidth = null;
      lineColor = null;
      lineCustomColor = null;
      if (symbolShape != null) {
         symbolShape.setRenderer(null);
         symbolShape = null;
      }
      symbolSize = null;
      symbolColor = null;
      symbolCustomColor = null;
      axisHorizontalBtn = null;
      axisVerticalBtn = null;
      showGridChkBox = null;
      useValueAxisBtn = null;
      useOverlayAxisBtn = null;
      axisFont = null;
      axisFontSize = null;
      axisFontStyle = null;
      showAxisLabelChkBox = null;
      axisLabelText = null;
      axisLabelFont = null;
      axisLabelFontSize = null;
      axisLabelFontStyle = null;
      axisLblHorizontalBtn = null;
      axisLblVerticalBtn = null;
      assignedListModel = null;
      availableListModel = null;
      currentlySelectedAttr = null;
      bundle = null;
      msgBundle = null;
      state = null;
      model = null;
      dlg = null;
      if (attributeCaptions != null) {
         attributeCaptions.clear();
         attributeCaptions = null;
      }

      // The base handler is cleaned last, after this handler's own fields are gone.
      super.cleanup();

      {
         ft.exit();
      }
   }


   /****************************** Nested Classes **********************************************************************/

   /**
    * This class is a helper class for keeping track of the Attribute list.
    */
   class AttributeListEntry {
      /**
       * Entry shown in both attribute lists; a null name is refused, and the label falls back to
       * the name.
       */
      private String name = null;
      private String label = null;
      public AttributeListEntry (String _name, String _label) {
         if (_name == null) throw new NullPointerException();
         name = _name;
         label = (_label != null ? _label : name);
      }
      public String getName () {
         return name;
      }
      public String getLabel () {
         return label;
      }
      /**
       * The list shows the label, because JList's default renderer uses toString.
       */
      public String toString () {
         return label;
      }
      /**
       * Equality uses the name only, so contains and indexOf on the list models find an entry
       * whatever its caption, as in the lookups that build entries with a null label.
       */
      public boolean equals (Object _obj) {
         boolean b = false;
         if (_obj instanceof AttributeListEntry) {
            AttributeListEntry a = (AttributeListEntry)_obj;
            if (name.equals(a.getName())) {
               b = true;
            }
         }
         return b;
      }
   }

   /**
    * This class provides custom look for JCombo UI in order to render colors inside the combo box.
    * Note: We render a custom look for entries inside the dropdown list, via Renderer class (ColorCellRenderer).
    * However, we also want to show the custom color inside the combo box (not just the dropdown list).
    * This entails extending the default ComboBox UI and overriding paintCurrentValue
    * to obtain the current selection and display it.
    *
    */
   static class MyComboUI extends BasicComboBoxUI {
      /**
       * Paints the selected item with the combo's own renderer at index -1. It is drawn as
       * selected only while the box has focus and the popup is closed, and any exception is caught
       * and ignored.
       */
      public void paintCurrentValue(Graphics g,Rectangle bounds,boolean hasFocus) {
         try {
            ListCellRenderer renderer = (ListCellRenderer)comboBox.getRenderer();

            if ( renderer != null ) {
               Component c;
               if ( hasFocus && !isPopupVisible(comboBox) ) {
                  c = renderer.getListCellRendererComponent( listBox, comboBox.getSelectedItem(), -1, true, false );
               } else {
                  c = renderer.getListCellRendererComponent( listBox, comboBox.getSelectedItem(), -1, false, false );
               }
               currentValuePane.paintComponent(g,c,comboBox,bounds.x,bounds.y,bounds.width,bounds.height);
            }
         } catch (Exception e) {}
      }
      /**
       * Keeps the handler it was built for.
       */
      public MyComboUI(OverlayPanelHandler _handler) {
         super();
         handler = _handler;
      }
      private final OverlayPanelHandler handler;
   }

    /**
    * This class renders the color entries inside the dropdown list of a color combo box.
    *
    */
   static class ColorCellRenderer extends JLabel implements ListCellRenderer {

      JComboBox combo;

      public ColorCellRenderer(JComboBox combo){
         this.combo = combo;
         // A JLabel is transparent by default, so it must be opaque for setBackground to fill the
         // cell with the color.
         setOpaque(true);
      }

      // the cell background is parsed from the color string of the entry
      public Component getListCellRendererComponent(
                   JList list,
                   Object obj,
                   int index,
                   boolean isSelected,
                   boolean cellHasFocus)
      {
         final String m = "getListCellRendererComponent";
         Function ft = null;
         {
            ft = unit.entry(entryOf.Private,m);
         }


         if(ft.isTracing(classOf.Detail)) {
            ft.print("list: " + list);
            ft.print("obj: " + obj.toString());
            ft.print("index: " + index);
            ft.print("isSelected: " + isSelected);
            ft.print("cellHasFocus: " + cellHasFocus);
         }

         // A single space gives the label one line of text height, so the color cell does not
         // shrink to its insets.
         setText(" ");

         // Items must be non-null color strings; the cell background is the color parsed from the
         // string.
         Color c = Colors.parseColor(obj.toString());

         setBackground(c);

         if (isSelected) {
            // Changes the list's own selection background to the cell color, so a selected or
            // focused row still shows its color instead of the standard highlight.
            list.setSelectionBackground(c);
         }

         if (cellHasFocus) {
            list.setSelectionBackground(c);
         }

         // exitFunction ends the trace and returns this, which is cast back to the renderer.
         return (ColorCellRenderer) ft.exitFunction(this);
      }
   }

   /**
    * This class renders a line pattern or symbol shape icon in a combo box control.
    */
   static class ComboBoxRenderer extends JLabel implements ListCellRenderer {
      /**
       * Icons indexed like the combo items; null when no image names were given.
       */
      ImageIcon[] images;

      public ComboBoxRenderer(OverlayPanelHandler _handler, String[] _imageNames) {
         handler = _handler;
         // load up the images
         images = null;

         if ( _imageNames != null && _imageNames.length > 0 ) {

            images = new ImageIcon[_imageNames.length];

            for ( int i = 0; i < _imageNames.length; i++ ) {
                  // Images are loaded through the handler's image bundle, so the handler passed in
                  // must not be null.
                  images[i] = new ImageIcon(handler.imageBundle.getImage(_imageNames[i]));
            }
         }

         setHorizontalAlignment(JLabel.CENTER);
         setVerticalAlignment(JLabel.CENTER);

      } // method

      public Component getListCellRendererComponent( JList list,
                                                     Object value,
                                                     int index,
                                                     boolean isSelected,
                                                     boolean cellHasFocus )
      {
         // Only Number items select an icon; other values, or numbers outside the array, leave the
         // icon from the previous call on this shared label.
         if ( value instanceof Number ) {

            // Get the icon index for the current item;
            final int selIndex = ((Number)value).intValue();

            if ( images != null && 0 <= selIndex && selIndex < images.length ) {

               setIcon(images[selIndex]);

            } // if

         } // if

         return this;

      } // method

      // instance vars
      private final OverlayPanelHandler handler;

   } // class


   /****************************** Instance Variables **********************************************************************/

   private CPanel cPanel;
   private JTabbedPane rootPanel;
   private JPanel attributePanel;
   private JPanel axisLabelPanel;
   private JList assignedAttrList;
   private JList availableAttrList;
   private JButton moveLeft;
   private JButton moveRight;
   private JTextField attributeLabel;
   private JComboBox linePattern;
   private JComboBox lineWidth;
   private JComboBox lineColor;
   private JButton lineCustomColor;
   private JComboBox symbolShape;
   private JComboBox symbolSize;
   private JComboBox symbolColor;
   private JButton symbolCustomColor;
   private JRadioButton axisHorizontalBtn;
   private JRadioButton axisVerticalBtn;
   private JCheckBox showGridChkBox;
   private JRadioButton useValueAxisBtn;
   private JRadioButton useOverlayAxisBtn;
   private JComboBox axisFont;
   private JComboBox axisFontSize;
   private JComboBox axisFontStyle;
   private JCheckBox showAxisLabelChkBox;
   private JTextField axisLabelText;
   private JComboBox axisLabelFont;
   private JComboBox axisLabelFontSize;
   private JComboBox axisLabelFontStyle;
   private JRadioButton axisLblHorizontalBtn;
   private JRadioButton axisLblVerticalBtn;


   /**
    * Both models hold AttributeListEntry objects, and moving an entry between them only changes
    * these models.
    */
   private DefaultListModel assignedListModel  = new DefaultListModel();
   private DefaultListModel availableListModel = new DefaultListModel();
   private Bundle           bundle             = KfwBundle.getBundle();
   private Bundle           imageBundle        = KfwImageBundle.getBundle();
   /**
    * Supplies the save-prompt message; the dialog titles and tooltips come from bundle.
    */
   private ResourceBundle   msgBundle          = ResourceBundle.getBundle("candle.fw.resources.KfwMessageBundle");

   private PBasedModel      model = null;
   /**
    * Shared settings object that the listeners and save methods change in place; it is null until
    * setState.
    */
   private MutablePBased    state = null;
   private OverlayDialog    dlg = null;

   /**
    * Set by edits to the style controls and the custom-color action, cleared by the loaders,
    * promptToSave and updateStateFromComponent, and checked in valueChanged before the selection
    * moves.
    */
   private boolean isAttrPanelDirty  = false;

   private OrderedMap       attributeCaptions  = null;

   /**
    * Name of the single selected assigned attribute, or null when zero or several are selected.
    */
   private String           currentlySelectedAttr = null;

}

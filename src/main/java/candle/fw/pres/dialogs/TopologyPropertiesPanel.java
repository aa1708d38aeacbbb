/*
 * Builds a style-editing panel for a topology viewer. createUI makes one StyleContext that
 * snapshots viewer-properties layer 1 as a string, then builds five Topic objects, each holding
 * lazily built Tab components, and hands them to PrimaryPanel. PrimaryPanel shows one toggle
 * button per topic that is neither excluded by the product data nor empty, and fills a tabbed pane
 * with the tabs of the chosen topic. The editor widgets write each user change straight into the
 * shared TvViewerProperties vp_, or into attribute objects obtained from it, and some also fire a
 * property change on vp_. extractDataFromUI compares vp_'s instance string with the snapshot and
 * pushes vp_ to the edit adapter only when they differ. createUI must run before placeDataIntoUI
 * or extractDataFromUI, because both dereference styleContext_, which cleanup sets to null.
 */
package candle.fw.pres.dialogs;

import candle.fw.model.InvalidObjException;
import candle.fw.model.PropertySet;
import candle.fw.pres.adapters.TopologyAdapter;
import candle.fw.pres.adapters.topo.TopologyBasedProduct;
import candle.fw.resources.KfwBundle;
import candle.fw.resources.KfwImageBundle;
import candle.kjr.resource.Bundle;
import candle.kjr.swing.ColorValuePane;
import candle.kjr.swing.SwingUtil;
import candle.kjr.swing.TextStyleChangeEvent;
import candle.kjr.swing.TextStyleChangeListener;
import candle.kjr.swing.TextStylePane;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.entryOf;

import com.ibm.ps.reuse.coll.RuTagged;
import com.ibm.ps.reuse.coll.RuTaggedList;
import com.ibm.ps.reuse.coll.RuTaggedListUtil;
import com.ibm.ps.reuse.data.RuAttributes;
import com.ibm.ps.reuse.data.RuColor;
import com.ibm.ps.reuse.data.RuEnum;
import com.ibm.ps.reuse.data.RuFont;
import com.ibm.ps.reuse.gen.IRuSortable;
import com.ibm.ps.reuse.ras.RuRasUtil;
import com.ibm.ps.tv.api.TvViewerProperties;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JToggleButton;
import javax.swing.ListModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class TopologyPropertiesPanel extends ATopologyPanel
{
    //----------------------------------------------------------------------------------------
    private static final String C =
        "\nLicensed Materials - Property of Example Corp\n" +
        "5724-C04\n" +
        "Copyright Example Corp. 2005, 2006 All Rights Reserved\n" +
        "US Government Users Restricted Rights - Use, duplication or\n" +
        "disclosure restricted by GSA ADP Schedule Contract with\n" +
        "Example Corp.\n";
    //----------------------------------------------------------------------------------------

    // Use the Java compiler's optimization feature to
    // drop development-only code.
    static private final boolean DEV_MODE = false;

    // Per class trace object.
    static Unit unit = new Unit(RuRasUtil.classOf(TopologyPropertiesPanel.class),
                                RuRasUtil.packageOf(TopologyPropertiesPanel.class),
                                "1.7");

    // In this subsystem, we will be using KfwImageBundle for images and
    // the KfwBundle for strings.
    private static Bundle imgBundle = KfwImageBundle.getBundle();
    private static Bundle nlsBundle = KfwBundle.getBundle();
    
    // The context used by all inner panels.
    private StyleContext styleContext_;
    
    // For verbose debugging...
    private JTextArea vpTracker_ = new JTextArea("No changes yet...", 4, 80);


    /*****************************************************************************
     * Look up an NLS string.
     */
    public static final String nls(String key)
    {
        // Every label, tooltip and tab title in this class comes through here; tooltips use the
        // widget's key with "_S_TEXT" appended.
        return nlsBundle.getString(key);
    }


    /*****************************************************************************/
    public static final String SKS_BEFORE = "a.";
    /**
     * Sort-key prefixes. Topic appends a numeric base plus a multiple of the gap to one of them,
     * so SKS_STANDARD with 1000 + 10*2 gives "b.1020".
     */
    public static final String SKS_STANDARD = "b.";
    public static final String SKS_AFTER = "c.";
    
    // In these building blocks, My 1st block is 1...
    public static final int SK_BASE_CUSTOM = 1;
    /**
     * Base number for the adapter-supplied topic keys; all five TSK_ keys in Topic start here and
     * step by SK_GAP.
     */
    public static final int SK_BASE_ADAPTER = 1000;
    /**
     * Spacing between consecutive keys. The gap of 10 leaves numbers free between neighbours, for
     * example between "b.1010" and "b.1020".
     */
    public static final int SK_GAP = 10;

    // For mouse enter/exit events on listed buttons.
    private static final Border mouseOn = BorderFactory.createRaisedBevelBorder();
    /**
     * TopicButton swaps between this empty border and the raised bevel as the mouse enters and
     * leaves a button.
     */
    private static final Border mouseOff = BorderFactory.createEmptyBorder(2,2,2,2);
    
    // For use as the property name associated with the
    // PropertyChangeEvent that gets fired whenever an
    // updateable ui element sets a new value.
    private static final String PROPERTY_VALUE_CHANGED = "value.changed";
    

    /*****************************************************************************/
    public static TopologyPropertiesPanel make()
    {
        // exitFunction returns the traced value as a general type, so the new panel is cast back
        // after passing through the trace exit.
        return (TopologyPropertiesPanel) unit.entry(entryOf.Public, "make()").
                        exitFunction(new TopologyPropertiesPanel());
    }
    

    /*****************************************************************************/
    protected JPanel createUI()
    {
        // styleContext_ is created before the topics because each Topic and every editor built
        // later captures this same context object.
        Function f = unit.entry(entryOf.Public, "createUI()");

        // Create the context to be shared by all inner UI panels.
        styleContext_ = new StyleContext(getEditAdapter());

        // Create a list of Topic instances, from which the UI will be built.
        RuTaggedList topics = new RuTaggedList(Topic.class);
        // PrimaryPanel sorts this list with RuTaggedListUtil.sort before it creates buttons, so
        // this insertion order need not be the button order.
        topics.add(new ConnTopic(this, styleContext_));
        topics.add(new LinkTopic(this, styleContext_));
        topics.add(new NodeTopic(this, styleContext_));
        topics.add(new TextTopic(this, styleContext_));
        topics.add(new TopologyTopic(this, styleContext_));
        
        // Holds the entire UI for this panel.
        JPanel holder = new JPanel(new BorderLayout());
        // Four pixels of empty padding on every side of the whole panel.
        holder.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
        holder.add(new PrimaryPanel(this, styleContext_, topics), BorderLayout.CENTER);
        
        f.exit();
        return holder;
    }
    

    /*****************************************************************************
     * Copy data from object to UI by updating widget models.
     */ 
    protected void placeDataIntoUI()
    {
        // Only traces. Each editor reads its starting value from vp_ in its own constructor, so no
        // widget models are refreshed here.
        Function f = unit.entry(entryOf.Public, "placeDataIntoUI()");
        verboseOut("placeDataIntoUI(): " + styleContext_.vp_.toInstanceString());
        f.exit();
    }
    
    
    /*****************************************************************************
     * Copy data from UI to the object by fetching UI widget values.
     */
    protected void extractDataFromUI()
    {
        final Function f = unit.entry(entryOf.Public, "extracteDataFromUI()");
        // The comparison below also relies on toInstanceString. A value changed and then set back
        // produces the snapshot string again, so nothing is pushed to the adapter.
        verboseOut("extracteDataFromUI(): " + styleContext_.vp_.toInstanceString());
        
        // Only push the viewer properties back to the edit adapter if they
        // differ from the snapshot taken when the context was created.
        if (!styleContext_.vp_.toInstanceString().equals(styleContext_.vpBefore_))
            getEditAdapter().putStateViewerProperties(styleContext_.vp_);
            
        f.exit();
    }
    
    
    /*****************************************************************************
     * Only traces the call; there is nothing to validate.
     */
    protected void validateDataInUI() throws InvalidObjException
    {
        verboseOut("validateDataInUI()");
    }
    

    /*************************************************************/ 
    public void cleanup()
    {
        // After this call styleContext_ is null, so placeDataIntoUI or extractDataFromUI would
        // throw a NullPointerException if called again. Editors that were already built still hold
        // their own reference to the context.
        Function f = unit.entry(entryOf.Public, "cleanup()");
        verboseOut("cleanup()");
        styleContext_ = null;
        super.cleanup();
        f.exit();
    }
    
    
    /*****************************************************************************/
    protected String getPanelID()
    {
        // Identifier this panel reports to the ATopologyPanel base class.
        return "STYLE";
    }
 

    /*****************************************************************************/
    // Holder for enum values used by combo boxes
    private static class EnumValue
    {
        /**
         * The int that EnumEditor writes into the RuEnum; text_ is what the combo box shows,
         * through toString.
         */
        private final int value_;
        private final String text_;
        EnumValue(String text, int value) { text_ = text;value_ = value; }
        public String toString() { return text_; }
        int getValue() { return value_; }
    }

    
    /*****************************************************************************/
    private static class NumberEditor extends JSpinner 
                                      implements ChangeListener
    {
        /**
         * Spinner bound to one numeric entry of an RuAttributes. The entry is read once at
         * construction and written on every spinner change.
         */
        private final RuAttributes att_;
        private final String keyNumber_;
        private final TopologyPropertiesPanel owner;
        
        NumberEditor(TopologyPropertiesPanel owner, RuAttributes att, 
            String keyNumber, String keyBase, int start, int max, int inc)
        {
            // SpinnerNumberModel throws IllegalArgumentException unless start <= value <= max. A
            // stored width of 30 against the 40..400 range used by LayoutEditor would therefore
            // fail here.
            super(new SpinnerNumberModel(att.getNumber(keyNumber), start, max, inc));
            this.owner = owner;
            att_ = att;
            keyNumber_= keyNumber;
            
            // Might be a tag, should be nls at panel
            setName(keyBase);
            // Added after the model already holds the starting value, so building the spinner
            // writes nothing back to att_.
            addChangeListener(this);
            
            // Get the text field ref and observe some traits
            JSpinner.NumberEditor editor = 
                (JSpinner.NumberEditor) this.getEditor();
            JFormattedTextField textField = editor.getTextField();
            // With the text field read-only, values change only through the arrow buttons, which
            // keeps them on the model's start, max and step grid.
            textField.setEditable(false);
            textField.setToolTipText(nls(keyBase + "_S_TEXT"));
        }
        
        public void stateChanged(ChangeEvent event)
        {
            // Each step writes the int into att_ under keyNumber_ and then fires
            // PROPERTY_VALUE_CHANGED, which LayoutEditor turns into an event on vp_.
            int value = ((Number)getValue()).intValue();
            att_.setNumber(keyNumber_, value);
            firePropertyChange(PROPERTY_VALUE_CHANGED, null, getName());
        }
    }
    
    
    /*****************************************************************************/
    private static class EnumEditor extends JComboBox
                                    implements ItemListener
    {
        /**
         * Combo box of EnumValue items bound to one RuEnum; the item whose int matches the enum is
         * preselected.
         */
        private final RuEnum enum_;
        private final TopologyPropertiesPanel owner;
        
        EnumEditor(TopologyPropertiesPanel owner, RuEnum enum_, 
                   Vector values, String keyEnum)
        {
            super(values);
            this.owner = owner;
            this.enum_ = enum_;
            
            // Find the value whose int form is selected
            setSelectedItem(findValue((int)this.enum_.getValue()));
            
            setToolTipText(nls(keyEnum + "_S_TEXT"));
            setName(keyEnum);
            setEditable(false);
            
            // The listener is attached only after the initial selection, so choosing the starting
            // item does not write back into enum_.
            addItemListener(this);
        }
        
        public void itemStateChanged(ItemEvent event)
        {
            // A change of selection delivers a DESELECTED event for the old item and a SELECTED
            // event for the new one; filtering on SELECTED writes the enum and fires the event
            // once per change.
            if (event.getStateChange() == ItemEvent.SELECTED)
            {
                EnumValue selected = (EnumValue)getSelectedItem();
                enum_.setValue(selected.getValue());
                firePropertyChange(PROPERTY_VALUE_CHANGED, null, getName());
            }
        }
        
        // Find and return the Object that matches the given value.  Else
        // default to first in the list.
        private final Object findValue(int value)
        {
            // Linear scan of the combo model by int value. For the alignment list with values 2, 0
            // and 4, a stored value of 1 matches nothing, so the first item (value 2) is shown,
            // while enum_ keeps 1 until the user picks an item.
            Object selected = null;
            ListModel model = getModel();
            for (int i=0; i<model.getSize(); i++)
            {
               EnumValue enumValue = (EnumValue) model.getElementAt(i);
               if (enumValue.getValue() == value)
               {
                   selected = enumValue;
                   break;
               }
            }
            if (selected == null)
                selected = model.getElementAt(0);
            return selected;
        }
    }
    
    
    /*****************************************************************************
     * Editor for the layout of a label.
     */
    private static class LayoutEditor extends JPanel
                                      implements PropertyChangeListener
    {
        /**
         * Groups the wrap, alignment, width and height editors for one label, and relays each of
         * their changes as a single event on vp_.
         */
        private final RuAttributes labelAttr_;
        private final StyleContext styleContext_;
        private final String keyLabel_;
        private final TopologyPropertiesPanel owner;
        
        LayoutEditor(TopologyPropertiesPanel owner, StyleContext context, String keyLabel)
        {
            super(new BorderLayout());
            this.owner = owner;
            styleContext_ = context;
            keyLabel_ = keyLabel;
            setBorder(SwingUtil.standardTitledBorder(nlsBundle.getString("KFWtvs010")));

            // One attribute object from vp_, shared by both enum editors (through getEnum) and
            // both spinners; all four write into it.
            labelAttr_ = styleContext_.vp_.getAttributes(keyLabel);
            // Two-by-two grid with 12-pixel horizontal and 8-pixel vertical gaps, filled row by
            // row with wrap, alignment, width and height.
            JPanel panel = new JPanel(new GridLayout(2, 2, 12, 8));
            add(panel, BorderLayout.CENTER);
            
            // Wrap type
            Vector values = new Vector();
            // Wrap choices map to enum values 0 to 3, in order.
            values.add(new EnumValue(nls("KFWtvs016a"), 0));
            values.add(new EnumValue(nls("KFWtvs016b"), 1));
            values.add(new EnumValue(nls("KFWtvs016c"), 2));
            values.add(new EnumValue(nls("KFWtvs016d"), 3));
            JComboBox combo = new EnumEditor(owner, labelAttr_.getEnum("wrap"),
                                             values, "KFWtvs016");
            // Only PROPERTY_VALUE_CHANGED events from the combo reach propertyChange; Swing's own
            // property events on it are not subscribed.
            combo.addPropertyChangeListener(PROPERTY_VALUE_CHANGED, this);
            panel.add(ATopologyPanel.makeTightPanel(
                new JLabel(nls("KFWtvs016")), combo));
            
            // Text alignment
            values = new Vector();
            // Alignment values are listed as 2, 0, 4, not in numeric order. When no value matches,
            // findValue falls back to the first entry, value 2.
            values.add(new EnumValue(nls("KFWcp0124"), 2));
            values.add(new EnumValue(nls("KFWz00110"), 0));
            values.add(new EnumValue(nls("KFWcp0121"), 4));
            combo = new EnumEditor(owner, labelAttr_.getEnum("align"),
                                   values, "KFWtvs017");
            combo.addPropertyChangeListener(PROPERTY_VALUE_CHANGED, this);
            panel.add(ATopologyPanel.makeTightPanel(new JLabel(nls("KFWtvs017")), combo));
      
            // Width spinner
            JSpinner spinner = new NumberEditor(owner, labelAttr_, "width", 
                                                "KFWtvs018", 40, 400, 20);
            spinner.addPropertyChangeListener(PROPERTY_VALUE_CHANGED, this);
            panel.add(ATopologyPanel.makeTightPanel(new JLabel(nls("KFWtvs018")), spinner));
            
            // Height spinner
            spinner = new NumberEditor(owner, labelAttr_, "height", 
                                       "KFWtvs019", 40, 400, 20);
            spinner.addPropertyChangeListener(PROPERTY_VALUE_CHANGED, this);
            panel.add(ATopologyPanel.makeTightPanel(
                new JLabel(nlsBundle.getString("KFWtvs019")), spinner));
        }
        
        /**
         * Pinning the maximum to the preferred size keeps the Box that LabelEditor puts this in
         * from stretching the panel.
         */
        public Dimension getMaximumSize()
        {
            return getPreferredSize();
        }
        
        /**
         * Each sub-widget change arrives here and goes out as one event on vp_ named by the label
         * key, carrying the whole attribute object instead of the single field that changed.
         */
        public void propertyChange(PropertyChangeEvent event)
        {
            // Fire a payload event because the properties are static
            styleContext_.vp_.firePropertyChange(keyLabel_, null, labelAttr_);
        }
    }

    
    /*****************************************************************************
     * Edit a label, for font, text color, and layout properties.  Can be used
     * to edit any label within the topology.
     */
    static class LabelEditor extends JPanel
                             implements TextStyleChangeListener
    {
        /**
         * Combines a TextStylePane for one label's font and foreground color with a LayoutEditor
         * for the same label key. TextTopic, ConnTopic, LinkTopic and NodeTopic all reuse it with
         * their own keys.
         */
        private final RuAttributes labelAttr_;
        private final StyleContext styleContext_;
        private final String keyFont_;
        private final String keyColor_;
        private final String keyLabel_;
        private final TopologyPropertiesPanel owner;
        
        LabelEditor(TopologyPropertiesPanel owner, StyleContext context, 
                    String keyFont, String keyColor, String keyLabel)
        {
            super(new BorderLayout());
            this.owner = owner;
            styleContext_ = context;
            keyFont_ = keyFont;
            keyColor_ = keyColor;
            keyLabel_ = keyLabel;
            setBorder(SwingUtil.standardTitledBorder(nlsBundle.getString("KFWcp0102")));
            
            // Hook for fire payload of label's attributes
            labelAttr_ = styleContext_.vp_.getAttributes(keyLabel);
            
            Box box = Box.createVerticalBox();
            add(box, BorderLayout.CENTER);
            
            // The font and color shown at first are read from vp_ under keyFont and keyColor when
            // the editor is built.
            TextStylePane textStyle = new TextStylePane(styleContext_.vp_.getFont(keyFont),
                                                        styleContext_.vp_.getColor(keyColor),
                                                        null, true, false, true, true)
            {
                public Dimension getMaximumSize()
                {
                    return getPreferredSize();
                }
            };
            // Font and foreground changes come back through the TextStyleChangeListener methods
            // below.
            textStyle.addTextStyleChangeListener(this);
            box.add(ATopologyPanel.makeRow(textStyle));
            
            box.add(Box.createVerticalStrut(8));
            // An 8-pixel strut separates the text style row from the layout editor for the same
            // label key.
            box.add(ATopologyPanel.makeRow(new LayoutEditor(owner, styleContext_, keyLabel)));
        }
        
        public Dimension getMaximumSize()
        {
            return getPreferredSize();
        }
        
        public void fontChanged(TextStyleChangeEvent event)
        {
            // Writes the new font into vp_ under keyFont_. Unlike ColorEditor and LayoutEditor, no
            // event is fired on vp_ afterwards.
            styleContext_.vp_.setFont(keyFont_, new RuFont(event.font()));
        }
        
        public void fgColorChanged(TextStyleChangeEvent event)
        {
            // Stores the foreground color under keyColor_, again without firing an event on vp_.
            styleContext_.vp_.setColor(keyColor_, new RuColor(event.fgColor()));
        }
        
        public void bgColorChanged(TextStyleChangeEvent event)
        {
            // Background color is not edited here.
        }
    }
    
    
    /*****************************************************************************/
    private static class ColorEditor extends ColorValuePane
                                     implements PropertyChangeListener
    {
        private final String keyColor_;
        private final StyleContext styleContext_;
        private final TopologyPropertiesPanel owner;
        
        ColorEditor(TopologyPropertiesPanel owner, StyleContext context, 
                    String keyEdit, String keyColor)
        {
            // The pane starts with the color stored under keyColor, takes its label and tooltip
            // from keyEdit, and receives keyColor itself as the third Config argument.
            super(new Config(context.vp_.getColor(keyColor),
                             nls(keyEdit), keyColor, 
                             nls(keyEdit + "_S_TEXT")));
            this.owner = owner;
            styleContext_ = context;
            keyColor_ = keyColor;
            addPropertyChangeListener(this);
        }
        
        public void propertyChange(PropertyChangeEvent event)
        {
            // This listener gets every property change on the pane, including Swing's own. Only
            // events named by the color key are written to vp_, and the viewer is told, since
            // setting a property fires nothing.
            if (event.getPropertyName().equals(keyColor_))
            {
                // The new value is cast to Color, so an event under this name must carry a Color.
                // Old value is null in the forwarded event.
                styleContext_.vp_.setColor(keyColor_, 
                    new RuColor((Color)event.getNewValue()));
                styleContext_.vp_.firePropertyChange(keyColor_, null, event.getNewValue());
            }
        }
    }
    
    
    /*****************************************************************************/
    private static class BooleanEditor extends JCheckBox
                                       implements ItemListener
    {
        /**
         * Check box bound to one boolean in vp_, with its caption and tooltip taken from the ks
         * key.
         */
        private final StyleContext styleContext_;
        private final String keyBoolean_;
        private final TopologyPropertiesPanel owner;
        
        BooleanEditor(TopologyPropertiesPanel owner, StyleContext context,
                      String ks, String keyBoolean)
        {
            super(nlsBundle.getString(ks));
            this.owner = owner;
            setToolTipText(nlsBundle.getString(ks + "_S_TEXT"));
            styleContext_ = context;
            keyBoolean_ = keyBoolean;
            // The initial state is set before the listener is attached, so building the box writes
            // nothing back to vp_.
            setSelected(styleContext_.vp_.getBoolean(keyBoolean));
            addItemListener(this);
        }
        
        public void itemStateChanged(ItemEvent event)
        {
            // Check boxes report only SELECTED or DESELECTED, so both cases are written: true or
            // false under keyBoolean_. No event is fired on vp_.
            boolean selected = (event.getStateChange() == ItemEvent.SELECTED);
            styleContext_.vp_.setBoolean(keyBoolean_, selected);
        }
    }
    
    
    /*****************************************************************************
     * Encapsulates topology text properties.
     */
    private static class TextTopic extends Topic
    {
        private final TopologyPropertiesPanel owner;
        
        TextTopic(TopologyPropertiesPanel owner, StyleContext context)
        {
            // The base ID is this topic's tag and the prefix for its NLS and icon keys; 5 is the
            // index into the product data that, when true, hides the topic; TSK_TEXT ("b.1040") is
            // its sort key.
            super(context, "KFWtvs005", 5, TSK_TEXT);
            this.owner = owner;
            addTab(new TextTab());
        }
        
        class TextTab extends Tab
        {
            TextTab()
            {
                super("KFWcp0134");
            }
            protected JComponent makeComponent()
            {
                // The three keys name the font, the text color and the label-attribute entries in
                // vp_.
                return new LabelEditor(owner, getStyleContext(), "f.text.fixed", 
                                       "c.text.fixed", "label.text.fixed");
            }
        }
    }
    
    
    /*****************************************************************************
     * Encapsulates connector properties.
     */
    private static class ConnTopic extends Topic
    {
        private final TopologyPropertiesPanel owner;
        
        ConnTopic(TopologyPropertiesPanel owner, StyleContext context)
        {
            // Exclusion index 4 and sort key "b.1030".
            super(context, "KFWtvs004", 4, TSK_CONN);
            this.owner = owner;
            addTab(new ConnTab());
        }
        
        class ConnTab extends Tab
        {
            ConnTab()
            {
                super("TRM001");
            }
            protected JComponent makeComponent()
            {
                // The label editor and a line-color editor share one tight panel. "KFWtvs020" is
                // the caption key for both the connector and link color editors, while the color
                // keys differ.
                return ATopologyPanel.makeTightPanel(
                  new LabelEditor(owner, getStyleContext(), "f.text.conn", 
                                  "c.text.conn", "label.conn"),
                  new ColorEditor(owner, getStyleContext(), "KFWtvs020", 
                                  "c.line.conn"));
            }
        }
    }
    
    
    /*****************************************************************************
     * Encapsulates link properties.
     */
    private static class LinkTopic extends Topic
    {
        private final TopologyPropertiesPanel owner;
        
        LinkTopic(TopologyPropertiesPanel owner, StyleContext context)
        {
            // Exclusion index 3 and sort key "b.1020".
            super(context, "KFWtvs003", 3, TSK_LINK);
            this.owner = owner;
            addTab(new LinkTab());
        }
        
        class LinkTab extends Tab
        {
            LinkTab()
            {
                super("KFWc0079k");
            }
            protected JComponent makeComponent()
            {
                return ATopologyPanel.makeTightPanel(
                  new LabelEditor(owner, getStyleContext(), "f.text.link", 
                                  "c.text.link", "label.link"),
                  new ColorEditor(owner, getStyleContext(), "KFWtvs020", 
                                  "c.line.link"));
            }
        }
    }
    
    
    /*****************************************************************************
     * Encapsulates node properties.
     */
    private static class NodeTopic extends Topic
    {
        private final TopologyPropertiesPanel owner;
        
        NodeTopic(TopologyPropertiesPanel owner, StyleContext context)
        {
            // Exclusion index 2 and sort key "b.1010".
            super(context, "KFWtvs002", 2, TSK_NODE);
            this.owner = owner;
            addTab(new NodeTab());
        }
        
        class NodeTab extends Tab
        {
            NodeTab()
            {
                super("KFWf006");
            }
            protected JComponent makeComponent()
            {
                return new LabelEditor(owner, getStyleContext(), "f.text.node",
                                       "c.text.node", "label.node");
            }
        }
    }
    
    
    /*****************************************************************************
     * Encapsulates general topology properties.
     */
    private static class TopologyTopic extends Topic
    {
        private final TopologyPropertiesPanel owner;
        
        TopologyTopic(TopologyPropertiesPanel owner, StyleContext context)
        {
            // Exclusion index 1 and sort key "b.1000".
            super(context, "KFWtvs001", 1, TSK_TOPOLOGY);
            this.owner = owner;
            addTab(new GeneralTab());
            // Product-data index 6 does not hide a whole topic: it drops only the status tab. With
            // it set, the tabs are General and Background; otherwise General, Status and
            // Background.
            if (!getStyleContext().prodData_.get(6))
                addTab(new StatusTab());
            addTab(new BackgroundTab());
        }
        
        class GeneralTab extends Tab
        {
            GeneralTab()
            {
                super("KFWcp0101");
            }
            
            protected JComponent makeComponent()
            {
                JPanel group = ATopologyPanel.makeGroupingPanel(
                    nlsBundle.getString("KFWcp0100"));
                Box box = Box.createVerticalBox();
                group.add(box, BorderLayout.CENTER);
                
                // Check box stored in vp_ under "locked".
                BooleanEditor beLock = new BooleanEditor(
                    owner, getStyleContext(), "KFWtvs011", "locked");
                box.add(ATopologyPanel.makeRow(beLock));
                box.add(Box.createVerticalStrut(8));
                // Color editors for the "c.sel.bg" and "c.sel.fg" entries, separated by 8-pixel
                // struts.
                box.add(ATopologyPanel.makeRow(new ColorEditor(
                    owner, getStyleContext(), "KFWtvs012", "c.sel.bg")));
                box.add(Box.createVerticalStrut(8));
                box.add(ATopologyPanel.makeRow(new ColorEditor(
                    owner, getStyleContext(), "KFWtvs013", "c.sel.fg")));
                // The glue takes up spare height, so the rows stay at the top of the group.
                box.add(Box.createVerticalGlue());
                
                return group;
            }
        }
        
        class StatusTab extends Tab
        {
            StatusTab()
            {
                super("KFWf050");
            }
            
            protected JComponent makeComponent()
            {
                JPanel group = ATopologyPanel.makeGroupingPanel(
                    nlsBundle.getString("KFWcp0100"));
                Box box = Box.createVerticalBox();
                group.add(box, BorderLayout.CENTER);
                
                // A single check box stored under "status.colored.labels".
                box.add(ATopologyPanel.makeRow(new BooleanEditor(
                    owner, getStyleContext(), "KFWtvs015", "status.colored.labels")));
                box.add(Box.createVerticalGlue());
                
                return group;
            }
        }
        
        class BackgroundTab extends Tab
        {
            BackgroundTab()
            {
                super("KFWy0014");
            }
            
            protected JComponent makeComponent()
            {
                JPanel group = ATopologyPanel.makeGroupingPanel(
                    nlsBundle.getString("KFWcp0100"));
                Box box = Box.createVerticalBox();
                group.add(box, BorderLayout.CENTER);

                // A single color editor for the "bkg.color" entry.
                box.add(ATopologyPanel.makeRow(new ColorEditor(
                    owner, getStyleContext(), "KFWtvs014", "bkg.color")));
                box.add(Box.createVerticalGlue());
                
                return group;
            }
        }
    }
    
    
    /*****************************************************************************/
    private static class TopicButton extends JToggleButton 
                                        implements MouseListener
    {
        // The context we will act in.
        private final TopologyPropertiesPanel owner;
        
        /**
         * Icon and tooltip are looked up as the topic's base ID plus "_ICON" and "_S_TEXT". The
         * button's name is set to the topic tag, which PrimaryPanel.actionPerformed uses to find
         * the topic again.
         */
        public TopicButton(TopologyPropertiesPanel owner, Topic topic)
        {
            super(new ImageIcon(imgBundle.getImage(topic.getBaseID() + "_ICON")));
            this.owner = owner;
            setToolTipText(nlsBundle.getString(topic.getBaseID() + "_S_TEXT"));
            setName(topic.getTag());
            addMouseListener(this);
            // Starts with the empty border, which the mouse listener swaps for the raised bevel on
            // hover.
            setBorder(mouseOff);
        }
        
        // Not sure why we need to do this.  When in a GridLayout with 30 visual
        // elements, then the width just keeps getting stupid -- growing at a
        // linear rate !!!
        public Dimension getMaximumSize()
        {
            return getPreferredSize();
        }
        
        public void mouseClicked(MouseEvent mev) { }
        public void mousePressed(MouseEvent mev) { }
        public void mouseReleased(MouseEvent mev) { }
        public void mouseEntered(MouseEvent mev)
        {
            // The raised bevel shows only while the pointer is over the button; mouseExited
            // restores the empty border.
            setBorder(mouseOn);
        }
        public void mouseExited(MouseEvent mev)
        {
            setBorder(mouseOff);
        }
    }


    /*****************************************************************************
     * An interior presentation.  For each Topic instance, a collection of
     * these guys should exist, each representing a tab.
     */
    public static class Tab
    {
        /**
         * Used both as the tab title key, through nls, and as the placeholder text when
         * makeComponent is not overridden.
         */
        private final String nlsKey_;
        protected JComponent ui_;
        
        public Tab(String nlsKey)
        {
            nlsKey_ = nlsKey;
        }
        
        public final String getNlsKey()
        {
            return nlsKey_;
        }
        
        /**
         * Built on the first request and cached. Switching away from a topic and back shows the
         * same component, so widget state survives topic changes.
         */
        public final JComponent getComponent()
        {
            if (ui_ == null)
                ui_ = makeComponent();
            return ui_;
        }
        
        protected JComponent makeComponent()
        {
            // Default placeholder: a label showing the raw key. Every tab in this class overrides
            // it.
            return new JLabel(nlsKey_);
        }
    }
    
    
    /*****************************************************************************/
    private static class TopicPanel extends JPanel
    {
        /**
         * Lets only one topic button stay pressed at a time.
         */
        private ButtonGroup bg_;
        private final TopologyPropertiesPanel owner;
        
        public TopicPanel(TopologyPropertiesPanel owner)
        {
            // Zero rows with two columns: the grid grows downward two buttons per row, so five
            // buttons fill three rows.
            super(new GridLayout(0, 2, 8, 8));
            this.owner = owner;
            bg_ = new ButtonGroup();
            setBorder(
                BorderFactory.createCompoundBorder(
                    BorderFactory.createRaisedBevelBorder(),
                    BorderFactory.createEmptyBorder(8, 8, 8, 8)));
            // Fixed grey background behind the topic buttons.
            setBackground(new Color(190, 190, 190));
        }
        
        public TopicPanel addTopic(TopicButton button)
        {
            add(button);
            // Added to both the panel layout and the button group, so pressing one button releases
            // the one pressed before.
            bg_.add(button);
            return this;
        }
        
        // Not sure why we need to do this.  When in a GridLayout with 30 visual
        // elements, then the width just keeps getting stupid -- growing at a
        // linear rate !!!
        public Dimension getMaximumSize()
        {
            return getPreferredSize();
        }
    }
    
    
    /*****************************************************************************
     * A holder for scoped properties accessiable for a single topic.  This
     * allows all edit operations to be localized to the interior UI panel.
     */
    public abstract static class Topic extends RuTagged implements IRuSortable
    {
        // Topology specific building block keys
        public static final String TSK_TOPOLOGY = SKS_STANDARD + (SK_BASE_ADAPTER + SK_GAP*0);
        /**
         * The parentheses add the numbers before the string join: "b." + (1000 + 10*1) gives
         * "b.1010", whereas without them the result would be "b.100010". All five keys are the
         * same length, so comparing them as strings gives the same order as their numbers.
         */
        public static final String TSK_NODE = SKS_STANDARD + (SK_BASE_ADAPTER + SK_GAP*1);
        public static final String TSK_LINK = SKS_STANDARD + (SK_BASE_ADAPTER + SK_GAP*2);
        public static final String TSK_CONN = SKS_STANDARD + (SK_BASE_ADAPTER + SK_GAP*3);
        public static final String TSK_TEXT = SKS_STANDARD + (SK_BASE_ADAPTER + SK_GAP*4);
        
        // The context we will act in.
        private final StyleContext styleContext_;
        /**
         * PrimaryPanel hides the topic when this index is non-negative and prodData_ reports true
         * at it; a negative index turns the filter off.
         */
        private final int excludeIndex_;
        private final String sortKey_;
        /**
         * Tabs in the order addTab was called, which is also the order they appear in the tabbed
         * pane.
         */
        private final ArrayList tabs_ = new ArrayList();
        
        public Topic(StyleContext context, String baseID, int excludeIndex, String sortKey)
        {
            // The base ID becomes the RuTagged tag; getBaseID returns it, and PrimaryPanel looks
            // the topic up by it.
            super(baseID);
            styleContext_ = context;
            excludeIndex_ = excludeIndex;
            sortKey_ = sortKey;
        }
        
        // Name which has NLS and image icon
        public final String getBaseID()
        {
            return getTag();
        }
        
        public final int getExcludeIndex()
        {
            return excludeIndex_;
        }
        
        public final StyleContext getStyleContext()
        {
            return styleContext_;
        }
        
        /**
         * IRuSortable sort string: one of the TSK_ keys passed to the constructor.
         */
        public final String getSortString()
        {
            return sortKey_;
        }
        
        public final Iterator getTabs()
        {
            return tabs_.iterator();
        }
        
        /**
         * A topic with no tabs gets no button in PrimaryPanel.
         */
        public final boolean isEmpty()
        {
            return tabs_.isEmpty();
        }
        
        protected final Topic addTab(Tab tab)
        {
            tabs_.add(tab);
            return this;
        }
    }
    
    
    /*****************************************************************************
     * A holder for all UI topology attributes.  This allows all edit operations
     * to be localized to the interior UI panel.
     */
    public static class StyleContext
    {
        /**
         * Created once per createUI call and shared by every topic, tab and editor, so they all
         * read and write one vp_ object.
         */
        public final TopologyAdapter adapter_;
        public final TopologyBasedProduct.PropertiesData prodData_;
        public final TvViewerProperties vp_;
        public final String vpBefore_;
        
        public final PropertySet properties_ = new PropertySet();
        
        public StyleContext(TopologyAdapter adapter)
        {
            adapter_ = adapter;
            // Product-specific flags read by index through get(int): indexes 1 to 5 can hide
            // topics and 6 drops the status tab.
            prodData_ =  adapter_.getProduct().getPropertiesData(adapter_);
            // Editors work on layer 1 of the viewer's properties, cast to TvViewerProperties; the
            // cast fails if that layer is of another type.
            vp_ = (TvViewerProperties)adapter.getViewer().getViewerProperties().getLayer(1);
            // Snapshot taken when the context is built, that is when createUI runs;
            // extractDataFromUI compares the current string against it.
            vpBefore_ = vp_.toInstanceString();
        }
    }
    
    
    /*****************************************************************************
     * Lays out the buttons for the topics, and the current tab components.
     * All UI elements wishing to manipulate topology properties need to start
     * here.
     */
    private static class PrimaryPanel extends JPanel
                                      implements ActionListener
    {
        /**
         * Holds the current topic's tabs; actionPerformed empties and refills it on every topic
         * button press.
         */
        private JTabbedPane tabbedPane_;
        private StyleContext styleContext_;
        private RuTaggedList topics_;
        private final TopologyPropertiesPanel owner;
        
        PrimaryPanel(TopologyPropertiesPanel owner,
                     StyleContext styleContext, 
                     RuTaggedList topics)
        {
            super(new BorderLayout(8, 8));
            this.owner = owner;
            // Tab headers at the bottom; the whole tabbed pane sits inside a scroll pane in the
            // center.
            tabbedPane_ = new JTabbedPane(JTabbedPane.BOTTOM);
            styleContext_ = styleContext;
            topics_ = topics;
            
            JPanel westPanel = new JPanel(new BorderLayout());
            TopicPanel choicePanel = new TopicPanel(owner);
            
            add(westPanel, BorderLayout.LINE_START);
            add(new JScrollPane(tabbedPane_), BorderLayout.CENTER);
            // Topic buttons sit at the top of the west column, and the glue filler below takes the
            // remaining height so the buttons do not spread out.
            westPanel.add(choicePanel, BorderLayout.PAGE_START);
            Box filler = Box.createVerticalBox();
            filler.add(Box.createVerticalGlue());
            westPanel.add(filler, BorderLayout.CENTER);
            
            TopicButton firstButton = null;
            // The list handed to the constructor is not reordered; only this sorted copy drives
            // button creation and choice of the first button.
            List sortedTopics = RuTaggedListUtil.sort(topics_, true, false);
            for (Iterator i=sortedTopics.iterator();i.hasNext();)
            {
                Topic topic = (Topic) i.next();
                
                // Filter this topic by the product map
                boolean excluded = false;
                int ikey = topic.getExcludeIndex();
                // For example, NodeTopic has index 2: when prodData_.get(2) is true, node
                // properties get no button.
                if ((ikey >= 0) && styleContext_.prodData_.get(ikey))
                    excluded = true;
                if (excluded || topic.isEmpty())
                    continue;
                
                TopicButton tb = new TopicButton(owner, topic);
                tb.addActionListener(this);
                choicePanel.addTopic(tb);
                // The first button shown, in sorted order, is remembered so it can be selected
                // once all buttons exist.
                if (firstButton == null)
                    firstButton = tb;
            }
             
            // Activate the first one, which updates the tab panel
            if (firstButton != null)
                firstButton.doClick();
        }
        
        public final void actionPerformed(ActionEvent aev)
        {
            // The button name is the topic tag, set in TopicButton. The topic is looked up in the
            // unsorted list, which holds the same objects as the sorted copy.
            String key = ((JComponent)aev.getSource()).getName();
            Topic topic = (Topic) topics_.find(key);
            // Clearing first keeps only the chosen topic's tabs. Each tab's cached component is
            // wrapped in a new tight panel, and adding it there moves it out of its previous
            // wrapper.
            tabbedPane_.removeAll();
            
            for (Iterator i = topic.getTabs(); i.hasNext();)
            {
                Tab tab = (Tab) i.next();
                // The tab title is the NLS text of the tab's key.
                tabbedPane_.addTab(nls(tab.getNlsKey()), 
                    ATopologyPanel.makeTightPanel(tab.getComponent()));
            }
        }
    }
}

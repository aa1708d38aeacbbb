/*
 * Presents a word-wrapping, scrollable text area whose text mirrors the adapter's stored
 * description and keeps the two in step both ways. initialize builds the scroll pane and its
 * wrapping pane. registerComponentListeners attaches a document listener, so user edits are
 * written back as the description and mark the workspace changed, plus a state-model listener that
 * reruns the update methods on any property event. updateComponentFromState applies text,
 * editability, font and colors from state, and updateComponentFromModel can replace the text with
 * values named by a state property list. Listeners are detached around programmatic text changes
 * so those changes are not echoed back.
 */
package candle.fw.pres.adapters;

import candle.fw.model.InvalidObjException;
import candle.fw.model.MutablePBased;
import candle.fw.model.ObjectFactory;
import candle.fw.model.PBasedEvent;
import candle.fw.model.PBasedModel;
import candle.fw.model.PropertySet;
import candle.fw.pres.AdapterType;
import candle.fw.pres.AdapterTypeTable;
import candle.fw.pres.PresentationAdapter;
import candle.fw.pres.Workspace;
import candle.fw.properties.FW_Properties;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.classOf;
import candle.kjr.trace.entryOf;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

public class TextAreaAdapter extends PresentationAdapter implements ChartConstants {
  static Unit unit = null;
  /**
   * Fallback colors used when the state model holds no packed RGB value for foreground or
   * background; the same values are also stored as defaults by registerAdapterType.
   */
  public static Color defaultFColor;
  public static Color defaultBColor;
  static {
    unit = new Unit("TextAreaAdapter", "candle.fw.pres.adapters", "1.7");
    defaultFColor = new Color(0x66,
        0x66, 0x66);
    defaultBColor = candle.kjr.util.Colors.tableBackground();
  }
  /**
   * Non-null only while attached to the state model; registerComponentListeners checks it so the
   * listener is added at most once.
   */
  private StateListener stateListener;
  private JTextArea textBox = new JTextArea();
  private JScrollPane scrollPane;
  private AdapterExtender basePane;
  /**
   * Null until registerComponentListeners runs and again after deregistration; update methods
   * check it before detaching and reattaching.
   */
  private DocumentListener documentListener;

  /**
   * Sets accessibility name and description from the message bundle; a missing key makes getString
   * throw, so construction fails.
   */
  public TextAreaAdapter() {
    super();
   
    ResourceBundle messagesResourceBundle =
        ResourceBundle.getBundle("candle.fw.resources.KfwMessageBundle");
    
    String accLabel = messagesResourceBundle.getString("ACC_NOTEPAD_AREA");
    String accDescription = messagesResourceBundle.getString("ACC_ENTER_NOTEPAD_TEXT");
    setAccessibilityInfo(
        this.textBox,
        accLabel,
        accDescription);
    // Wrapping at word boundaries pairs with the scroll pane that never shows a horizontal bar.
    textBox.setLineWrap(true);
    textBox.setWrapStyleWord(true);
  }
  /**
   * Must run before the layout component is used, because basePane and scrollPane are created only
   * here; a null pbased skips the superclass setup but still builds the panes.
   */
  public Object initialize(MutablePBased pbased) throws InvalidObjException {
    Function initialize = unit.entry(entryOf.Public, "initialize(MutablePBased)");
    if (pbased != null) {
      super.initialize(pbased);  
    }
    scrollPane = new JScrollPane(textBox, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
    // A zero minimum size lets layouts shrink the scroll pane below the text's natural size.
    scrollPane.setMinimumSize(new Dimension(0, 0));
    scrollPane.setBorder(BorderFactory.createLoweredBevelBorder());
    basePane = new AdapterExtender(this);
    basePane.add(scrollPane);
    return initialize.exitFunction(this);
  }
  /**
   * The text area itself is the component, while getLayoutComponent returns the outer pane that
   * holds the scroll pane, which stays null until initialize.
   */
  public Object getComponent() {
    return textBox;
  }
  public Object getLayoutComponent() {
    return basePane;
  }
  /**
   * Safe to call repeatedly: each listener is added only when its field is still null.
   */
  public void registerComponentListeners() {
    Function registerComponentListeners = unit.entry(entryOf.Public, "registerComponentListeners");
    super.registerComponentListeners();
    if (basePane != null) {
      basePane.registerComponentListeners();
    }
    if (textBox != null && documentListener == null) {
      documentListener = new TextAreaDocumentListener();
      textBox.getDocument().addDocumentListener(documentListener);
    }
    MutablePBased model = getState();
    if (model != null && stateListener == null) {
      // The state must be a PBasedModel, since it is cast to one before the listener is attached.
      addPropertyListener((PBasedModel) model);
    }
    registerComponentListeners.exit();
  }
  /**
   * Detaches in roughly the reverse order of registration and clears the listener fields so a
   * later registerComponentListeners can attach fresh ones.
   */
  public void deregisterComponentListeners() {
    Function deregisterComponentListeners = unit.entry(entryOf.Public, "deregisterComponentListeners");
    if (textBox != null && documentListener != null) {
      textBox.getDocument().removeDocumentListener(documentListener);
      documentListener = null;
    }
    MutablePBased model = getState();
    if (model != null) {
      removePropertyListener((PBasedModel) model);
    }
    super.deregisterComponentListeners();
    if (basePane != null) {
      basePane.deregisterComponentListeners();
    }
    deregisterComponentListeners.exit();
  }
  public void updateComponentFromState() {
    Function updateComponentFromState = unit.entry(entryOf.Public, "updateComponentFromState()");
    super.updateComponentFromState();
    MutablePBased model = getState();
    if (model != null && basePane != null) {
      basePane.updateComponentFromState();
    }
    // Text is replaced only when a description exists. The document listener is detached while
    // the text is set, so the description is not written back and the workspace is not
    // flagged as changed.
    String content = candle.fw.util.NamedAttributeHelper.getDESCRIPTION(this);
    if (content != null) {
      // If expression resolution throws, the unresolved description text is shown as is.
      try {
        content = resolveExpression(content);
      } catch (Exception ex) { }
      if (content == null) {
        content = "";
      }
      if (documentListener != null) {
        textBox.getDocument().removeDocumentListener(documentListener);
      }
      textBox.setText(content);
      if (documentListener != null) {
        textBox.getDocument().addDocumentListener(documentListener);
      }
    }
    // Editability comes from the adapter's own property lookup, not the state model, and defaults
    // to editable when unset.
    Boolean editable = (Boolean) getProperty("-1036", new Boolean(true));
    boolean isEditable = editable.booleanValue();
    textBox.setEditable(isEditable);
    if (model != null) {
      // Font name, size and style default to SansSerif, 12 and style 0, matching the defaults
      // registerAdapterType stores; the third value is passed as the Font style argument.
      String fontName = (String) model.getProperty("-5400", new String("SansSerif"));
      int fontSize = ((Integer) model.getProperty("-5401", new Integer(12))).intValue();
      int fontAttribute = ((Integer) model.getProperty("-5402", new Integer(0))).intValue();
      Font textFont = new Font(fontName, fontAttribute, fontSize);
      Color FColor = defaultFColor;
      Color BColor = defaultBColor;
      Integer rgb;
      // Colors are stored as packed RGB integers; new Color(int) ignores any alpha bits, so the
      // result is opaque, e.g. 0x666666 gives the default gray.
      rgb = ((Integer) model.getProperty("-3003"));
      if (rgb != null) {
        FColor = new Color(rgb.intValue());
      }
      rgb = ((Integer) model.getProperty("-3002"));
      if (rgb != null) {
        BColor = new Color(rgb.intValue());
      }
      textBox.setFont(textFont);
      textBox.setForeground(FColor);
      textBox.setBackground(BColor);
    }
    updateComponentFromState.exit();
  }
  /**
   * Replaces stateListener with a new listener, so callers only invoke it while the field is null.
   */
  private void addPropertyListener(PBasedModel pbased) {
    Function addPropertyListener = unit.entry(entryOf.Public, "addPropertyListener");
    stateListener = new StateListener();
    pbased.addPBasedListener(stateListener);
    addPropertyListener.exit();
  }
  private void removePropertyListener(PBasedModel pbased) {
    Function removePropertyListener = unit.entry(entryOf.Public, "removePropertyListener");
    if (stateListener != null) {
      pbased.removePBasedListener(stateListener);
      stateListener = null;
    }
    removePropertyListener.exit();
  }
  /**
   * Runs only when the state lists property names to map; it then clears the text and appends, for
   * each name, the data model's resolved value plus a blank line. With names a and b holding "x"
   * and null, the text becomes "x\n\n"; a null data model just leaves the area empty.
   */
  public void updateComponentFromModel(PBasedModel dataModel) {
    Function updateComponentFromModel = unit.entry(entryOf.Public, "updateComponentFromModel()");
    MutablePBased state = getState();
    if (state != null && textBox != null) {
      String mapProps[] = (String[]) state.getProperty("-4009");
      if (mapProps != null && mapProps.length > 0) {
        Document doc = textBox.getDocument();
        // Detaching first keeps the clear-and-append steps from overwriting the description and
        // flagging the workspace as changed.
        if (documentListener != null) {
          doc.removeDocumentListener(documentListener);
        }
        try {
          // A failed clear is only traced; appending then continues onto whatever text remains.
          doc.remove(0, doc.getLength());
        } catch (Exception e) {
          if (updateComponentFromModel.isTracing(classOf.Error)) {
            updateComponentFromModel.print("EXCEPTION: Unable to clear existing document model contents" + e.toString());
          }
        }
        if (dataModel != null) {
          for (int index = 0; index < mapProps.length; index++) {
            String content = (String) dataModel.getProperty(mapProps[index]);
            if (content != null) {
              try {
                content = resolveExpression(content);
              } catch (Exception ex) { }
              if (content == null) {
                content = "";
              }
              textBox.append(content);
              textBox.append("\n\n");
            }
          }
        }
        if (documentListener != null) {
          doc.addDocumentListener(documentListener);
        }
      }
    }
    updateComponentFromModel.exit();
  }
  /**
   * Always reports that model requests are unsupported.
   */
  public boolean isModelRequestSupported() {
    return false;
  }
  /**
   * Drops references to the panes, text area and listeners after the superclass and wrapping pane
   * clean up; only some later methods check textBox for null.
   */
  public void cleanup() {
    Function cleanup = unit.entry(entryOf.Public, "cleanup()");
    super.cleanup();
    if (basePane != null) {
      basePane.cleanup();
      basePane = null;
    }
    textBox = null;
    scrollPane = null;
    documentListener = null;
    stateListener = null;
    cleanup.exit();
  }
  /**
   * Describes this adapter type in a model and adds it to the adapter type table, including a
   * description model whose default text comes from a resource key and a base model of default
   * header, font and color values.
   */
  public static void registerAdapterType() {
    Function registerAdapterType = unit.entry(entryOf.Public, "registerAdapterType()");
    PBasedModel atModel = new PBasedModel("TEXTAREA", "candle.fw.pres.AdapterType", "TEXTAREA");
    atModel.putProperty("-4000", "candle.fw.pres.adapters.TextAreaAdapter");
    atModel.putProperty("-1021A", "kfw.TextAreaAdapter");  
    atModel.putProperty("-1010", "PropertySet");
    PropertySet group = new PropertySet();
    group.putProperty("-1020", "TEXTAREA");
    group.putProperty("-1028", "FW");
    atModel.putProperty("-1031", group);
    atModel.putProperty("-4010", new String[] {
        "candle.fw.pres.dialogs.StylePanel"
    });
    PropertySet tipHelper = new PropertySet();
    // Maps the two section names to helper panel names used by this adapter type.
    tipHelper.putProperty("Plot", "TextAreaInfoPanel");
    tipHelper.putProperty("Header", "ChartTitlePanel");
    atModel.putProperty("-4245", tipHelper);
    atModel.putProperty("-4244", "TextAreaImageMapPanel");
    atModel.putProperty("-4246", "Plot");
    PBasedModel descModel = new PBasedModel("candle.fw.pres.adapters.TextAreaAdapter");
    String defaultText = candle.fw.util.NamedAttributeHelper.resolveText("kfw:TEXTAREA_TEXT");
    descModel.putProperty("-1022", defaultText);
    descModel.putProperty("-1021A", "kfw.TextAreaAdapter");
    PBasedModel baseModel = new PBasedModel();
    baseModel.putProperty(FW_Properties.SHOW_HEADER, false);
    baseModel.putProperty("-4204", false);
    baseModel.putProperty("-4201", 11);
    baseModel.putProperty("-3002", candle.kjr.util.Colors.tableBackground().getRGB());
    baseModel.putProperty("-3003", new Color(0x66,
        0x66, 0x66).getRGB());
    baseModel.putProperty("-5400", "SansSerif");
    baseModel.putProperty("-5402", 0);  
    baseModel.putProperty("-5401", 12);  
    descModel.putProperty("-1029", baseModel);
    atModel.putProperty("-4060", descModel);
    // If building or registering the type fails, the exception is traced only when error tracing
    // is on; otherwise it is swallowed and the type stays unregistered.
    try {
      AdapterTypeTable.addAdapterType((AdapterType) ObjectFactory.make(atModel));
    } catch (Exception e) {
      if (registerAdapterType.isTracing(classOf.Error)) {
        registerAdapterType.print("EXCEPTION: TextAreaAdapter could not be registered");
        registerAdapterType.print(e, false);
      }
    }
    registerAdapterType.exit();
  }
  /**
   * Copies the whole document text into the description and marks the workspace changed; any
   * exception, such as a bad text offset, is swallowed.
   */
  private void updateDescription(DocumentEvent event) {
    try {
      Document doc = event.getDocument();
      if (doc != null) {
        candle.fw.util.NamedAttributeHelper.putDESCRIPTION(this, doc.getText(0, doc.getLength()));
      }
      Workspace workspace = getWorkspace();
      if (workspace != null) {
        workspace.setWorkspaceChanged(true);
      }
    } catch (Exception ex) { }
  }
  class TextAreaDocumentListener implements DocumentListener {
    public void insertUpdate(DocumentEvent event) {
        updateDescription(event);
    }
    public void removeUpdate(DocumentEvent event) {
        updateDescription(event);
    }
    /**
     * Attribute-only changes do not alter the text, so they are ignored.
     */
    public void changedUpdate(DocumentEvent event) { }
  }
  /**
   * Any property added, removed or changed on the state model triggers the same full refresh.
   */
  private class StateListener implements PBasedModel.Listener {
    public void propertyAdded(PBasedEvent event) {
      Function propertyAdded = unit.entry(entryOf.Public, "StateListener.propertyAdded");
      update(event);
      propertyAdded.exit();
    }
    public void propertyRemoved(PBasedEvent event) {
      Function propertyRemoved = unit.entry(entryOf.Public, "StateListener.propertyRemoved");
      update(event);
      propertyRemoved.exit();
    }
    public void propertyChanged(PBasedEvent event) {
      Function propertyChanged = unit.entry(entryOf.Public, "StateListener.propertyChanged");
      update(event);
      propertyChanged.exit();
    }
    private void update(PBasedEvent event) {
      Function update = unit.entry(entryOf.Public, "StateListener.update");
      // Reapplies state-driven text and style first, then calls the no-argument
      // updateComponentFromModel.
      updateComponentFromState();
      updateComponentFromModel();
      update.exit();
    }
  }
}

/*
 * Builds and runs an acknowledgment dialog panel where the user reads existing notes, types a new
 * note, attaches files and picks when the acknowledgment expires. beforePanelBuilt registers the
 * component producers that let the panel builder create the custom calendar and attach button.
 * afterPanelBuilt then finds every control by name and wires the listeners. setData binds the
 * PBasedPanelDataPool and fills the controls from its initial values, getData writes the expiry
 * calendar back, and cleanup detaches listeners and drops references. Listeners only touch the
 * pool once setData has stored it, and each user change sets the PANEL_DIRTY flag in both the
 * initial and current values.
 */
package candle.fw.pres.dialogs;

import candle.fw.model.PBasedPanelDataPool;
import candle.fw.model.UserManager;
import candle.fw.pres.adapters.BrowserAdapter;
import candle.fw.pres.adapters.JCCalendarPopupAdapter;
import candle.fw.resources.KfwBundle;
import candle.fw.resources.KfwIds;
import candle.fw.resources.KfwImageBundle;
import candle.fw.resources.KfwTimeFormatsBundle;
import candle.kjr.panel.CPanel;
import candle.kjr.panel.CPanelBaseHandler;
import candle.kjr.panel.CPanelComponentProducer;
import candle.kjr.panel.CPanelDialog;
import candle.kjr.panel.CPanelTreeNode;
import candle.kjr.resource.Bundle;
import candle.kjr.swing.DurationSpinner;
import candle.kjr.swing.FixedLengthTextArea;
import candle.kjr.swing.SpinAdapter;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.classOf;
import candle.kjr.trace.entryOf;

import java.awt.Color;
import java.awt.Component;
import java.awt.Event;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;
import java.util.Calendar;

import javax.swing.ComboBoxEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

/**
 * Acts as the panel's handler and also listens to the document and focus of the calendar's editor
 * text field, which lets it keep the field's text in step with the chosen date.
 */
public class AckPanelHandler extends CPanelBaseHandler
  implements KfwIds, DocumentListener, FocusListener
{
  static final public String IBMCopyright = ("\n" +
                                             "Licensed Materials - Property of Acme\n" +
                                             "5724-C04\n" +
                                             "Copyright Acme Corp. 2005, 2006 All Rights Reserved\n" +
                                             "US Government Users Restricted Rights - Use, duplication or\n" +
                                             "disclosure restricted by GSA ADP Schedule Contract with\n" +
                                             "Acme Corp.\n"
    );
  /**
   * CLASSNAME fully qualified class name for RAS
   */
  static final public String CLASSNAME =
    AckPanelHandler.class.getName();

  static Unit unit = null; // unit for RAS tracing
  static
  {
    // first call to RAS to identify module and service level
     unit = new Unit(CLASSNAME, "candle.fw.pres.dialogs", "1.4"); //$NON-NLS-1$ //$NON-NLS-1$ //$NON-NLS-2$
  }
  // data fields
  private CPanel cPanel = null;
  /**
   * Set in the constructor and read by AttachButton for its tooltip, so the handler must exist
   * before the panel builder runs the producers.
   */
  private Bundle   bundle;

  /**
   * root panel for the controller
   */
  private JPanel rootPanel; // root panel

  /**
   * ackIconLabel the icon for the ack
   */
  private JLabel ackIconLabel = null;
  /**
   * ack notes panel
   */
  private JPanel ackNotesPanel = null;

  /**
   * newAttachPanel_ panel for attaching new files.
   */
  private JPanel newAttachPanel_ = null;
  /**
   * attach file for new attachment
   */
  private AttachButton attachFile_ = null;
  /**
   * The acknowledgment text (holds old ack notes and attachments).
   */
  private BrowserAdapter ackText_ = null;
  /**
   * The acknowledgment to be applied.
   */
  private FixedLengthTextArea newAckText_;
  /**
   * attachments for the new ack event
   */
  private JList newAttachList_ = null;
  /**
   * when ack expires
   */
  private JComboBox ackExpList_ = null;

  /**
   * the radio button for 'expires at interval'
   */
  private JRadioButton ackExpAtInterval = null;
  /**
   * the radio button for 'expires at time'
   */
  private JRadioButton ackExpAtTime = null;
  /**
   * duration spinner for the interval expiration
   */
  private DurationSpinner ackDuration = null;

  /**
   * calendar for ack expiration time field
   */
  private JCCalendar ackCalendar = null;
  /**
   * ackHubTimeCB check box for hub time
   */
  private JCheckBox ackHubTimeCB = null;

  /**
   * Single listener shared by the attach button; it adds chosen files both to the visible list and
   * to the pool.
   */
  private AttachButtonListener attachFileHandler_ = null;

  /**
   * Stays null until setData receives a PBasedPanelDataPool; every listener checks it, so events
   * that fire before then change no pool data.
   */
  PBasedPanelDataPool thePool = null;

  private ActionListener rbListener = null;
  private SpinAdapter durListener = null;
  /**
   * Last full text seen in the calendar editor, captured on each insert and put back when the
   * field loses focus.
   */
  private String ackCalendarText = "";
  private ComboBoxEditor ackComboEditor = null;
  private JTextField comboTextField = null;
  /**
   * Static and overwritten by every constructor; JCCalendar reads it when it is built, so a
   * handler must be constructed before any calendar is produced.
   */
  private static String clockFormat = null;
  /**
   * Bundle text with a backslash prepended, used as the calendar's format while the Never entry is
   * selected.
   */
  private static String neverText = null;
  /**
   * Pool key for the dirty flag; listeners set it true in both the initial and current values, so
   * the flag stays true even when current values are later reset from initial ones.
   */
  protected static final String PANEL_DIRTY = "PANEL_DIRTY";
  private static Bundle imageBundle = KfwImageBundle.getBundle();
  private static final Bundle timeBundle = KfwTimeFormatsBundle.getBundle();
  private static final String RASAttachButtonListener = "AttachButtonListener";


  /**
   * Producers must be added before the panel is built so that components typed "Calendar" and
   * "AttachButton" become JCCalendar and AttachButton; afterPanelBuilt casts the built components
   * to these classes.
   */
  public void beforePanelBuilt(CPanelDialog cp)
  {
    super.beforePanelBuilt(cp);
    cp.add(new CalendarProducer(this), "Calendar");
    cp.add(new AttachButtonProducer(this), "AttachButton");
  }


  public
  AckPanelHandler()
  {
    super();
    bundle   = KfwBundle.getBundle();

    //
    // clock format is defined in a resource bundle
    //
    clockFormat = timeBundle.getString("KFW0091");
    // Kept in a static field and applied to the calendar by hideAtTime when the Never entry is
    // chosen.
    neverText   = new String("\\" + bundle.getString("KFW0051"));
  }


  /**
   * afterPanelBuilt is called just after the panel is built
   * and ready for data to be set. Basically this initializes
   * the controls to their default values if no data is ever
   * set for the panel.
   */
  public void
  afterPanelBuilt()
  {
    super.afterPanelBuilt();

    // Every control below is looked up by its name in the built panel, so those names must match
    // the panel definition.
    cPanel = this.tPanel();
    rootPanel = (JPanel)cPanel.getComponent("Root");

    ackIconLabel = (JLabel)cPanel.getComponent("ACK_ICON");
    ackIconLabel.setText("");
    ackIconLabel.setIcon(new ImageIcon(imageBundle.getImage("KFW0011")));

    ackNotesPanel = (JPanel)cPanel.getComponent("ACK_NOTES_PANEL");

    ackText_ = new BrowserAdapter();

    try
    {
      // A failed initialize is tolerated as long as the adapter still produced a component; only a
      // missing component aborts building the panel.
      ackText_.initialize(null);
    }
    catch (Exception e)
    {
      if (ackText_.getComponent() == null)
        throw new RuntimeException("Browser adapter initialization failed", e);
    }
    Component ackTextComp = (Component)ackText_.getComponent();
    ackTextComp.setName("ACK_NOTE_TEXT");

    // set up the constraints so that the html view takes up the entire space
    GridBagConstraints gbc = new GridBagConstraints();
    // BOTH fill with REMAINDER width and height and weight 1 lets the browser component take the
    // whole notes panel.
    gbc.anchor     = gbc.EAST;
    gbc.fill       = gbc.BOTH;
    gbc.insets     = new Insets(6, 6, 0, 6);
    gbc.gridwidth  = gbc.REMAINDER;
    gbc.gridheight = gbc.REMAINDER;
    gbc.weightx    = 1;
    gbc.weighty    = 1;
    gbc.ipadx      = 0;
    gbc.ipady      = 0;

    GridBagLayout gbl = (GridBagLayout)ackNotesPanel.getLayout();
    gbl.setConstraints(ackTextComp, gbc);

    // add the html panel to the acknowledgment panel
    ackNotesPanel.add(ackTextComp);

    newAckText_ = (FixedLengthTextArea)cPanel.getComponent("ACK_NEW_NOTE_TEXT");
    // maximum length of the acknowledgment notes
    newAckText_.setMaxLength(3200);
    newAckText_.setEditable(true);
    newAckText_.setLineWrap(true);
    newAckText_.setWrapStyleWord(true);
    //for the default bounding box
    newAckText_.setColumns(40);
    newAckText_.setRows(3);

    newAckText_.setAutoscrolls(true);
    newAckText_.addKeyListener(
      new KeyListener()
      {
        public void
        keyTyped(KeyEvent e)
        {
          // Any typed character marks the panel dirty, but only once a pool is bound.
          if (thePool != null)
          {
            thePool.setInitialValue(PANEL_DIRTY, new Boolean(true));
            thePool.setCurrentValue(PANEL_DIRTY, new Boolean(true));
          }
        }

        public void
        keyPressed(KeyEvent e)
        {}

        public void
        keyReleased(KeyEvent e)
        {}
      });

    ackExpAtInterval = (JRadioButton)cPanel.getComponent("ACK_EXPIRE_AT_INTERVAL");
    ackExpAtTime = (JRadioButton)cPanel.getComponent("ACK_EXPIRE_AT_TIME");

    ackExpList_ = (JComboBox)cPanel.getComponent("ACK_EXPIRE_LIST");

    ackDuration = (DurationSpinner)(Object)cPanel.getComponent("ACK_EXPIRE_DURATION");

    ackCalendar = (JCCalendar)cPanel.getComponent("ACK_EXPIRE_CALENDAR");
    ackHubTimeCB = (JCheckBox)cPanel.getComponent("ACK_EXPIRE_HUBTIME");

    // The calendar's combo editor is a text field; its document and focus events drive
    // insertUpdate, removeUpdate and focusLost.
    ackComboEditor = ackCalendar.getEditor();
    comboTextField = (JTextField)ackComboEditor.getEditorComponent();
    Document doc = comboTextField.getDocument();
    doc.addDocumentListener(this);

    comboTextField.addFocusListener(this);
    comboTextField.addKeyListener(new KeyListener()
    {
      // Every key press except Escape is consumed, as are all releases and typed keys, so the date
      // text cannot be edited from the keyboard and changes only through the calendar.
      public void keyPressed(KeyEvent e)
      {
        int c = e.getKeyChar();

        if (c == KeyEvent.VK_ESCAPE)
        {
          return;
        }
        e.consume();

        return;
      }

      public void keyReleased(KeyEvent e)
      {
        e.consume();
      }

      public void keyTyped(KeyEvent e)
      {
        e.consume();
      }
    }
    );
    comboTextField.setEnabled(true);


    // Shared by the expiry list and both radio buttons; each change resynchronizes duration,
    // expiry time and enabled states before marking the panel dirty.
    rbListener =
    new ActionListener()
    {
      public void
      actionPerformed(ActionEvent e)
      {
        synchControls(e);
        if (thePool != null)
        {
          thePool.setCurrentValue(PANEL_DIRTY, new Boolean(true));
          thePool.setInitialValue(PANEL_DIRTY, new Boolean(true));
        }
      }
    };
    ackExpList_.addActionListener(rbListener);
    ackExpAtInterval.addActionListener(rbListener);
    ackExpAtTime.addActionListener(rbListener);

    // A spinner change recomputes the expiry time from now plus the new duration, then marks the
    // panel dirty.
    durListener =
    new SpinAdapter()
    {
      public void actionPerformed(ActionEvent e)
      {
        if (thePool != null)
        {
          synchExpTime();
          thePool.setCurrentValue(PANEL_DIRTY, new Boolean(true));
          thePool.setInitialValue(PANEL_DIRTY, new Boolean(true));
        }
      }
    };
    ackDuration.addSpinListener(durListener);
    // Sets the starting state: the interval option is selected, the list is enabled, and the
    // spinner is enabled only if the list already shows index 5.
    toggleDurSpinner();
    ackExpAtInterval.setSelected(true);
    ackExpList_.setEnabled(ackExpAtInterval.isSelected());

    // the attach button
    newAttachPanel_ = (JPanel)cPanel.getComponent("ACK_NEW_ATTACH_PANEL");

    attachFileHandler_ = new AttachButtonListener();

    attachFile_ = (AttachButton)cPanel.getComponent("ACK_PANEL_ATTACH_FILE");
    attachFile_.addActionListener(attachFileHandler_);

    newAttachList_ = (JList)cPanel.getComponent("NEW_ATTACH_FIELD");
    newAttachList_.setVisibleRowCount(3);

    // check to see if they're permitted to add attachments.
    // if they're not permitted, make the attachment panel invisible
    final String theFilter = "KFW/EVENT/*/ATTACH";

    // The attachment panel is shown only when the current user holds this permission; without it
    // no files can be attached.
    boolean permission = UserManager.getCurrentUser().isPermitted(theFilter);
    newAttachPanel_.setVisible(permission);

  }


  /**
   * Puts the last captured editor text back into the field, then stores the calendar value as the
   * pool's current EXP_CALENDAR.
   */
  public void
  focusLost(FocusEvent e)
  {
    Component c = ackComboEditor.getEditorComponent();
    JTextField tf = (JTextField)c;
    tf.setText(ackCalendarText);
    if (thePool != null)
    {
      thePool.setCurrentValue("EXP_CALENDAR", ackCalendar.getValue());
    }
  }

  public void
  focusGained(FocusEvent e)
  {}

  /**
   * Copies the whole document text rather than only the inserted part; if reading fails, the
   * stored text is cleared.
   */
  public void
  insertUpdate(DocumentEvent e)
  {
    Document doc = e.getDocument();
    try
    {
      ackCalendarText = doc.getText(0, doc.getLength());
    }
    catch (Exception exc)
    {
      ackCalendarText = "";
    }
  }

  /**
   * Removals are never kept as the stored text, because focusLost then writes back the text
   * captured by the last insert.
   */
  public void
  removeUpdate(DocumentEvent e)
  {
    // move focus away from the calendar editor so that
    // focusLost restores the last inserted text
    rootPanel.requestFocus();
  }

  public void
  changedUpdate(DocumentEvent e)
  {}


  /**
   * handleEvent handles control events. not much for us to
   * do here
   *
   * @param event event to process
   */
  public void
  handleEvent(Event event)
  {}

  /**
   * With a null event, as from setData, the duration is left alone and only the expiry time and
   * enabled states are updated.
   */
  private void
  synchControls(ActionEvent e)
  {
    int sel = 0;
    if (e != null)
    {
      // user change a selection
      sel = ackExpList_.getSelectedIndex();
      int secs = 0;
      int dur = 60;
      if (sel == 0)
      {
        // the "Never" option
        ackDuration.setDuration(0);
      }
      else if (sel != AckEventNotesUtility.INDEX_CUSTOM)
      {
        // whip up a duration and set the spinner
        secs = AckEventNotesUtility.EXP_ARRAY[sel];
        // The list's table value is multiplied by 60 to get seconds; for example an entry of 15
        // gives 900 seconds for the spinner. The custom index leaves the spinner's current value
        // unchanged.
        secs *= dur;
        ackDuration.setDuration(secs);
      }
    }
    synchExpTime();
    toggleExpControls();
  }

  /**
   * Sets the calendar to the current time plus the spinner's seconds, so a duration of 3600 gives
   * one hour from now and 0 gives now.
   */
  final void
  synchExpTime()
  {
    Calendar now = Calendar.getInstance();
    if (now != null)
    {
      now.add(Calendar.SECOND, ackDuration.getDuration());
      ackCalendar.setValue(now);
    }
  }

  /**
   * The spinner is enabled only when the expiry list has index 5 selected; every other index
   * leaves it disabled.
   */
  private void
  toggleDurSpinner()
  {
    boolean visible = false;
    if (ackExpList_.getSelectedIndex() == 5)
    {
      visible = true;
    }
    ackDuration.setEnabled(visible);
  }

  /**
   * Switches between two exclusive modes, the interval list with its spinner or the calendar with
   * the hub time box, then relays out the panel so the change is shown.
   */
  private void
  toggleExpControls()
  {
    // show the combo if expire at interval is selected.
    // otherwise activate the at time fields.
    //
    if (ackExpAtInterval.isSelected())
    {
      ackExpList_.setEnabled(true);
      ackCalendar.setEnabled(false);
      ackHubTimeCB.setEnabled(false);
      toggleDurSpinner();
      // At index 0, Never, the calendar shows the Never text instead of a date.
      hideAtTime((ackExpList_.getSelectedIndex() == 0));
    }
    else
    {
      hideAtTime(false);
      ackExpList_.setEnabled(false);
      ackDuration.setEnabled(false);
      ackCalendar.setEnabled(true);
      ackHubTimeCB.setEnabled(true);
    }
    cPanel.invalidate();
    cPanel.validate();
    cPanel.repaint();
  }


  /**
   * true shows the Never text format and false restores the clock format; only the calendar's
   * display format changes, not its value.
   */
  private void
  hideAtTime(boolean hide)
  {
    if (hide)
    {
      ackCalendar.setFormat(neverText);
    }
    else
    {
      ackCalendar.setFormat(clockFormat);
    }
  }

  /**
   * setData receives the panel's data pool and initializes
   * the controls from it.
   *
   * @param data current data pool for the panel
   */
  public void
  setData(Object data)
  {
    // Data of any other type binds nothing; only the control synchronization below still runs.
    if (data instanceof PBasedPanelDataPool)
    {
      thePool = (PBasedPanelDataPool)data;
      super.setData(thePool);
      // A pool without a stored expiry starts the calendar at the current time.
      Calendar exp = (Calendar)thePool.getInitialValue("EXP_CALENDAR");
      if (exp == null)
      {
        exp = Calendar.getInstance();
      }
      ackCalendar.setValue(exp);
      // Clearing the selection leaves the date text unhighlighted after it is set.
      comboTextField.setSelectionStart(0);
      comboTextField.setSelectionEnd(0);

      ackCalendar.setMinimumSize(ackCalendar.getPreferredSize());

      ackNotesPanel.setMinimumSize(ackNotesPanel.getPreferredSize());

      rootPanel.setMinimumSize(rootPanel.getPreferredSize());

      // set current ack text in the browser pane
      // calculate how many more characters we're allowed to have in the new note text area

      String rawText = (String)thePool.getInitialValue("-16550");
      // The stored note text is formatted with the panel's font and rendered read-only in the
      // browser pane.
      String propSheetText = AckEventNotesUtility.formatForDialog(this.cPanel.getFont(), rawText);

      ackText_.renderText(propSheetText);

      ackText_.registerComponentListeners();

      // Space left for the new note is 3200 minus the formatted text's length; for example 1200
      // formatted characters leave 2000.
      int remainingCapacity = 3200 - propSheetText.length();
      newAckText_.setMaxLength(remainingCapacity);

      String notetext = (String)thePool.getInitialValue("-16565");
      if ((notetext != null) && (notetext.length() > 0))
      {
        newAckText_.setText(notetext);
      }

      // Starts with an empty list of new attachments; AttachButtonListener casts this model to
      // DefaultComboBoxModel when it appends file names.
      newAttachList_.setModel(new DefaultComboBoxModel());

      //
      // initialize the acknowledgment expire combo box
      //
      ackExpList_.setModel(AckEventNotesUtility.getAckExpireList());
      // The stored interval is used directly as the list index, and index 0 (Never) is used when
      // none is stored.
      Integer intval = (Integer)thePool.getInitialValue("EXP_INTVL_VALUE");
      if (intval == null)
      {
        ackExpList_.setSelectedIndex(0);
      }
      else
      {
        ackExpList_.setSelectedIndex(intval.intValue());
      }
    }
    //
    // now call our synch controls method to provide the necessary ui changes
    //
    synchControls(null);
    if (this.thePool != null)
    {
      // Makes the current values equal the initial ones, so the newly loaded panel starts from the
      // values just read.
      this.thePool.setCurrentValuesFromInitial();
    }
  }


  /**
   * getData is a required CPanelHandler method. Update the data pool
   * from the controls.
   */
  public void
  getData()
  {
    super.getData();
    if (thePool != null)
    {
      // Only the calendar is copied explicitly, after the base class has collected the other
      // values.
      thePool.setCurrentValue("EXP_CALENDAR", ackCalendar.getValue());
    }
  }

  /**
   * Listeners are removed before their fields are set to null, since removing them needs those
   * references; the panel is cleaned up before the base class.
   */
  public void
  cleanup()
  {
    if (rbListener != null)
    {
      ackExpAtInterval.removeActionListener(rbListener);
      ackExpAtTime.removeActionListener(rbListener);
      ackExpList_.removeActionListener(rbListener);
      rbListener = null;
    }
    if (durListener != null)
    {
      ackDuration.removeSpinListener(durListener);
      durListener = null;
    }

    comboTextField.removeFocusListener(this);
    Document doc = comboTextField.getDocument();
    doc.removeDocumentListener(this);
    comboTextField = null;
    ackComboEditor = null;


    //
    // tell the panel to clean up
    //
    cPanel.cleanup();
    cPanel = null;
    bundle = null;
    rootPanel = null;

    ackIconLabel = null;

    ackNotesPanel = null;
    ackText_ = null;
    newAckText_ = null;

    newAttachList_ = null;

    ackExpAtInterval = null;
    ackExpAtTime = null;

    ackDuration = null;

    ackCalendar = null;
    ackHubTimeCB = null;
    super.cleanup();
  }

  /**
   * Inner class so it can reach the handler's pool, attachment list and panel; it does nothing
   * when no pool is bound.
   */
  private class AttachButtonListener implements ActionListener
  {
    private static final String RASactionPerformed = "AttachButtonListener.actionPerformed(ActionEvent)";

    public void actionPerformed(ActionEvent e)
    {
      Calendar lastmod = null;
      Function f = unit.entry(entryOf.Public, RASactionPerformed);
      if (AckPanelHandler.this.thePool != null)
      {
        int retVal;
        final Bundle bundle = KfwBundle.getBundle();

        JFileChooser jfc = new JFileChooser();
        jfc.setMultiSelectionEnabled(true);
        // The chooser opens at the file system root and allows several files at once.
        jfc.setCurrentDirectory(new File("/"));
        jfc.setDialogTitle(bundle.getString("KFWea0009"));
        String title = null;
        // Two parallel models are kept: the list shows only file names, while the pool under this
        // key holds the File objects.
        DefaultComboBoxModel content = (DefaultComboBoxModel)AckPanelHandler.this.newAttachList_.getModel();
        DefaultComboBoxModel datacontent = (DefaultComboBoxModel)AckPanelHandler.this.thePool.getCurrentValue("-16566");

        // Created when the pool has no attachments yet, so the first selection starts a new model.
        if (datacontent == null)
        {
          datacontent = new DefaultComboBoxModel();
        }
        retVal = jfc.showDialog(cPanel, bundle.getString("KFWea0008"));
        if (retVal == JFileChooser.APPROVE_OPTION)
        {
          File[] f_ar = jfc.getSelectedFiles();
          for (int i = 0; i < f_ar.length; i++)
          {
            content.addElement(f_ar[i].getName());
            datacontent.addElement(f_ar[i]);
            if (f.isTracing(classOf.Detail))
            {
              f.print(new StringBuffer().append(RASactionPerformed)
                .append(":" + " File #")
                .append(i)
                .append(" chosen name: ")
                .append(f_ar[i].getName())
                .toString());
              f.print(new StringBuffer().append(RASactionPerformed)
                .append(":" + " File #")
                .append(i)
                .append(" chosen path: ")
                .append(f_ar[i].getPath())
                .toString());
            }

          } // end for

          // The panel is marked dirty only if at least one file was chosen.
          if (f_ar.length > 0)
          {
            thePool.setCurrentValue(PANEL_DIRTY, new Boolean(true));
            thePool.setInitialValue(PANEL_DIRTY, new Boolean(true));
          } // end if there is at least one file chosen
        }
        else if (retVal == JFileChooser.CANCEL_OPTION)
        {}
        else // must be JFileChooser.ERROR_OPTION
        {
          if (f.isTracing(classOf.Error))
          {
            f.print(new StringBuffer().append("Unrecognized error from the file chooser dialog, retVal = ")
              .append(retVal).toString());
          }
        }
        // The models are written back on every outcome, cancel and error included, so the pool
        // always holds an attachment model after the dialog closes.
        AckPanelHandler.this.newAttachList_.setModel(content);
        thePool.setCurrentValue("-16566", datacontent);
        thePool.setInitialValue("-16566", datacontent);
      } // end if thePool != null
      f.exit();
    } // end method
  } // end AttachButtonListener

  /**
   * Icon-only button with zero margins whose maximum size is fixed at its preferred size; the
   * tooltip comes from the owning handler's bundle.
   */
  private static class AttachButton extends JButton
  {
    final private AckPanelHandler owner;

    public AttachButton(AckPanelHandler aph)
    {
      owner = aph;
      this.setText("");
      this.setIcon(new ImageIcon(imageBundle.getImage("KFW008a")));
      this.setToolTipText(owner.bundle.getString("KFW0031"));
      Insets i = new Insets(0, 0, 0, 0);
      this.setMargin(i);
      this.setMaximumSize(this.getPreferredSize());
    }
  }

  /**
   * Registered as "AttachButton" so the panel builder creates this button for that component type,
   * passing the owning handler.
   */
  private static class AttachButtonProducer extends CPanelComponentProducer
  {
    final private AckPanelHandler owner;

    public AttachButtonProducer(AckPanelHandler aph)
    {
      owner = aph;
      this.name = "AttachButton"; //$NON-NLS-1$
    }

    public JComponent build(CPanelTreeNode cptn, CPanelDialog owner, boolean readOnly, CPanel panel)
    {
      return new AttachButton(this.owner);
    }
  }

  /**
   * Registered as "Calendar" so the panel builder creates a JCCalendar bound to the owning
   * handler.
   */
  private static class CalendarProducer extends CPanelComponentProducer
  {
    final private AckPanelHandler owner;
    public CalendarProducer(AckPanelHandler aph)
    {
      owner = aph;
      this.name = "Calendar"; //$NON-NLS-1$
    }

    public JComponent build(CPanelTreeNode cptn, CPanelDialog owner, boolean readOnly, CPanel panel)
    {
      return new JCCalendar(this.owner);
    }
  }

  //
  // calendar popup shown with the clock format
  //
  private static class JCCalendar extends JCCalendarPopupAdapter
  {
    final private AckPanelHandler owner;

    /**
     * Applies the static clock format, which is set by the handler's constructor.
     */
    public
    JCCalendar(AckPanelHandler aph)
    {
      super();
      owner = aph;
      setFormat(clockFormat);
      setBackground(Color.white);
    }
  } // end JCCalendar class
}

/*
 * Swing dialog for acknowledging, annotating or closing one or more event rows. The constructor
 * loads a serialized panel, reads attachment size limits and calls setTargetInDialog. That method
 * queues the targets, sets the title from the dialog type and the first row's delta status, and
 * fetches the first row's stored result on a background thread before swapping a wait panel for
 * the real one. OK and Apply go through editApply to updateModelFromClient, which hands the queued
 * rows to an AckUpdateThread; that thread calls back into the per-row overload, which checks
 * expiry, uploads attachments in chunks and sends the update. The data pool, work queue, working
 * and cancel flags and a one-second hub clock timer are shared between the event thread and these
 * worker threads.
 */
package candle.fw.pres.dialogs;

import candle.fw.FW_Utility;
import candle.fw.model.PBased;
import candle.fw.model.PBasedEvent;
import candle.fw.model.PBasedModel;
import candle.fw.model.PBasedPanelDataPool;
import candle.fw.model.PBasedRequest;
import candle.fw.model.RequestFactory;
import candle.fw.model.UserManager;
import candle.fw.pres.CNPClientMgr;
import candle.fw.pres.DialogAdapter;
import candle.fw.pres.EditAdapter;
import candle.fw.pres.EditEvent;
import candle.fw.pres.UIFeedbackMgr;
import candle.fw.pres.Workspace;
import candle.fw.resources.KfwBundle;
import candle.fw.resources.KfwIds;
import candle.fw.util.CNPGlobalAppContext;
import candle.kjr.JR_Utility;
import candle.kjr.help.HelpManager;
import candle.kjr.panel.CPanel;
import candle.kjr.resource.Bundle;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.classOf;
import candle.kjr.trace.entryOf;
import candle.kjr.util.FixMessageFormat;

import com.objectspace.jgl.Array;
import com.objectspace.jgl.Queue;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Date;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

public class AckDialog extends DialogAdapter implements KfwIds
{
    public static final String IBMCopyright = "\nLicensed Materials - Property of Example Corp.\n5724-C04\nCopyright Example Corp. 2005, 2006 All Rights Reserved\nUS Government Users Restricted Rights - " + //$NON-NLS-1$
                                              "Use, duplication or\ndisclosure restricted by GSA ADP Schedule " + //$NON-NLS-1$
                                              "Contract with\nExample Corp.\n"; //$NON-NLS-1$

    // cached class object used to build CLASSNAME
    static Class ackDialogClass;

    /**
     * At class initialization ackDialogClass is still null, so the class is looked up by name
     * through classForName and cached there; a failed lookup surfaces as NoClassDefFoundError
     * during class loading.
     */
    public static final String CLASSNAME = ((ackDialogClass == null) ? (ackDialogClass = classForName("candle.fw.pres.dialogs.AckDialog")) : ackDialogClass).getName(); //$NON-NLS-1$
    static Unit unit = null;

    static
    {
        // Every traced method in this class opens a Function from this unit on entry and closes it
        // with exit or exitFunction before returning.
        unit = new Unit(CLASSNAME,"candle.fw.pres.dialogs","1.25.1.1");
    }

    /**
     * Threshold in minutes: when a new expiry is this close to the hub-adjusted current time and
     * validation is on, showExpiringWarning asks the user to confirm.
     */
    private static final long TOO_CLOSE_TO_EXPIRE_TIME = 5;
    /**
     * The char codes are compared in setTargetInDialog with the upper-cased first letter of the
     * first row's ISITSTSH.DELTASTAT; the String forms are what equals checks use and what gets
     * sent.
     */
    public static final char ACK_ACKNOWLEGED = 'A';
    public static final char ACK_RESURFACED = 'E';
    public static final char ACK_EXPIRED = 'F';
    public static final char ACK_CLOSE = 'N';
    public static final String S_ACK_ACKNOWLEGE = "A"; //$NON-NLS-1$
    public static final String S_ACK_RESURFACE = "E"; //$NON-NLS-1$
    public static final String S_ACK_EXPIRE = "F"; //$NON-NLS-1$
    public static final String S_ACK_CLOSE = "N"; //$NON-NLS-1$

    private static final Bundle bundle = KfwBundle.getBundle();
    /**
     * Labels for the warning prompts, in an order that matches YES_OPTION to NO_TO_ALL_OPTION,
     * because showOptionDialog returns the index of the chosen label.
     */
    private static final String[] OPTION_BTNS = {bundle.getString("YES"),bundle.getString("NO")};
    /**
     * The four-button set is shown only when several rows are processed, so a To All answer can be
     * reused for the remaining rows without asking again.
     */
    private static final String[] MULT_OPTION_BTNS = {bundle.getString("YES"),bundle.getString("NO"),bundle.getString("YESTOALL"),bundle.getString("NOTOALL")};
    /**
     * A prompt closed without a choice returns JOptionPane.CLOSED_OPTION, which matches none of
     * these indexes, so the warning methods then keep their previous answer.
     */
    private static final int YES_OPTION = 0;
    private static final int NO_OPTION = 1;
    private static final int YES_TO_ALL_OPTION = 2;
    private static final int NO_TO_ALL_OPTION = 3;

    /**
     * Set once by the constructor; setTargetInDialog turns null into "" and the rest of the class
     * compares it with ACK, EVENTNOTES and CLOSE. Any other value gets the generic title and no
     * help topic.
     */
    private String dialogType_ = null;
    /**
     * True for the EVENTNOTES and CLOSE types. It makes the per-row update skip all expiry
     * handling and switches the rules for the owner and the appended note text.
     */
    private boolean fEventNotes_ = false;

    // the delta status variable to show if it's a new or response or... entry. The default for it is 'A'.
    // It is replaced by the status of the first target when the targets are set.
    String initialDeltaStat_ = S_ACK_ACKNOWLEGE;

    // attachment size limits
    private int attachLimit_ = 0;
    /**
     * Both limits are in bytes and are filled by setAttachSizes before any row is loaded:
     * attachLimit_ rejects whole files, chunkLimit_ sets the size of each uploaded segment.
     */
    private int chunkLimit_ = 0;
    private static final String RASsetAttachSizes = new String("setAttachSizes()");//$NON-NLS-1$
    private static final String RASupdateClientFromModel = new String("updateClientFromModel(PBasedModel,boolean)");//$NON-NLS-1$

    /**
     * Message texts for the wait label and for the error and warning prompts; loaded in the
     * constructor and released in cleanup.
     */
    private ResourceBundle msgBundle = null;
    private Array buttonPanel = null;
    CPanel panel = null;
    /**
     * Copied from the constructor argument. When false, OK and Apply stay disabled, the whole
     * client pane is disabled after loading, and the pool listener never enables them.
     */
    private boolean actionAllowed_ = false;
    /**
     * Keeps showInvalidExpiration to one message per Apply; the String overload of
     * updateModelFromClient clears it before each run.
     */
    private boolean msgIssued = false;
    /**
     * Set by updateClientFromModel on a first load whose result has no -16551 value; it enables OK
     * and Apply right after loading and keeps -16561 and -16563 out of the update.
     */
    boolean isCreate = false;  // variable to show if the session is for create or not
    /**
     * True when more than one row was passed. It selects the four-button prompts, lets Cancel stop
     * the loop instead of closing, and suppresses the reset message when a row has no result.
     */
    private boolean multiTargets = false;
    /**
     * Last answers to the expired and expiring prompts. The All flags make later rows reuse the
     * answer without a prompt; the Yes flags start true, so closing the very first prompt counts
     * as Yes.
     */
    private boolean expYesPressed = true;
    private boolean expAllPressed = false;
    private boolean expingYesPressed = true;
    private boolean expingAllPressed = false;
    /**
     * Read by AckUpdateThread before each row; once set, the loop stops after the row in flight.
     */
    boolean cancelPressed = false;
    /**
     * Set by editOK so that, on success, the worker ends the dialog instead of reloading the same
     * rows.
     */
    boolean okPressed_ = false;
    /**
     * True from the start of an update until the worker's completion runnable clears it;
     * editCancel reads it to decide between stopping the loop and closing.
     */
    boolean working = false;
    /**
     * Result fetched for the first queued row by the loading thread; AckUpdateThread uses it as
     * the context for the first update instead of fetching again.
     */
    PBased initialResult = null;
    /**
     * Fires the hub clock listener once a second; created on the first load that returns a result
     * and stopped in cleanup.
     */
    private Timer hubTimeTimer = null;
    /**
     * Temporary centre panel shown while the first result loads; layoutClientPane replaces it with
     * panel.
     */
    JPanel plsWaitPanel = null;
    EditButtonPanel ebp = null;

    // The queue to work through the data sent in: only 1 for the single and N for multiselect
    Queue workQueue = null;
    /**
     * The array last passed to setTargetInDialog, kept so a failed run can refill the queue and a
     * successful Apply can reload the same rows.
     */
    Object[] targets = null;

    private PoolDataListener thePoolListener = null;
    /**
     * Shared state between the panel, the loaders and the update: setInitialValue seeds what the
     * panel shows, and the update reads the current values the user left.
     */
    PBasedPanelDataPool thePool = null;
    /**
     * Set once and reused; its hub offset is read by every per-row update.
     */
    private TimerActionListener hubTimeListener = null;

    /**
     * An empty dialog type falls through to the generic title and opens no help topic.
     */
    public AckDialog(Container parent, boolean actionAllowed, Object[] targets)
    {
        this(parent, actionAllowed, targets, ""); //$NON-NLS-1$
    }

    /**
     * Wraps a single row in a one-element array, so multiTargets is false for this dialog.
     */
    public AckDialog(Container parent, boolean actionAllowed, PBasedModel thePanelData ,String dialogType)
    {
	this(parent,actionAllowed, new Object[]{thePanelData},dialogType);
    }

    public AckDialog(Container parent, boolean actionAllowed, Object[] thePanelData ,String dialogType)
    {
        super(parent, false, 0, true);
        Function fn = null;
        fn = unit.entry(entryOf.Public,"AckDialog(Container,String,PBasedTable)");

        // prepare this ACK/RESPONSE/NOTES dialog

        this.actionAllowed_ = actionAllowed;
        this.dialogType_ = dialogType;
        // The button panel is fetched before its button list is set and before setTargetInDialog
        // disables its buttons.
        this.ebp = this.getButtonPanel();

        // Must be loaded before setTargetInDialog, whose wait panel reads PANEL_ACK_WAIT_TEXT from
        // this bundle.
        msgBundle = ResourceBundle.getBundle("candle.fw.resources.KfwMessageBundle");

        // The panel has to exist before setTargetInDialog, which hides its named sub-panels for
        // the notes and close types.
        panel = bundle.getPanel("panels/ackpanel.ser", false);  //$NON-NLS-1$
        buttonPanel = new Array();
        buttonPanel.add(new Integer(EditButtonPanel.OK));
        buttonPanel.add(new Integer(EditButtonPanel.CANCEL));
        buttonPanel.add(new Integer(EditButtonPanel.APPLY));
        buttonPanel.add(new Integer(EditButtonPanel.HELP));
        ebp.setButtonPanel(buttonPanel);

        this.setResizable(false);

        // Limits are resolved before the rows are set, so they are in place before any Apply can
        // start an upload.
        setAttachSizes();
        setTargetInDialog(thePanelData);
        fn.exit();
    }

    /**
     * Resolves chunkLimit_ first, then attachLimit_; the cnp.attachment.* values win over the
     * ATTACH_* values, and an unparsable value falls back to a default without trying the other
     * name. Example: segment "500000" with no total property gives 500000 and 10000000; a total of
     * "200000" with that segment is below the chunk size and becomes 1000000.
     */
    private void setAttachSizes()
    {
        Function fn = null;
        fn = unit.entry(entryOf.Public, RASsetAttachSizes);

        /*
         * web server properties - these take precendence
         */
        String kiwwcs = CNPGlobalAppContext.getProperty("cnp.attachment.segment.maxsize");
        String kiwwta = CNPGlobalAppContext.getProperty("cnp.attachment.total.maxsize");

        /*
         * KFWENV file
         */
        String kfwenvChunkSize = CNPGlobalAppContext.getProperty("ATTACH_SEGMENT_MAX");
        String kfwenvAttachSize = CNPGlobalAppContext.getProperty("ATTACH_TOTAL_MAX");

        if (fn.isTracing(classOf.Detail))
        {
            fn.print("The instance var chunk size ===> " + kiwwcs);
            fn.print("The instance var attach size ===> " + kiwwta);
            fn.print("The KFWENV chunk size ===> " + kfwenvChunkSize);
            fn.print("The KFWENV attach size ===> " + kfwenvAttachSize);
        }

        /*
         * Set the chunk size to use first
         */
        if (kiwwcs == null)
        {
            if (kfwenvChunkSize == null)
            {
                // 1000000 bytes per segment when neither segment property is set.
                chunkLimit_ = 1000000;   //-- the default
            }
            else
            {
                try
                {
                    chunkLimit_ = new Integer(kfwenvChunkSize);
                }
                catch (NumberFormatException e1)
                {
                    // use the default
                    chunkLimit_ = 1000000;   //-- the default
                }
            }
        }
        else
        {
            try
            {
                chunkLimit_ = new Integer(kiwwcs);
            }
            catch (NumberFormatException e2)
            {
                // use the default
                chunkLimit_ = 1000000;   //-- the default
            }
        }

        /*
         * Set the attachment size to use
         * But, the chunk size takes precendence over the attachment size
         * so we really care only providing that the attachment size is bigger
         * then the chunk size.
         */
        if (kiwwta == null)
        {
            // The total is compared with the chunk size already chosen above, which is why the
            // segment size has to be resolved first.
            if (kfwenvAttachSize == null)
            {
                attachLimit_ = 10000000;  //-- the default
            }
            else
            {
                try
                {
                    attachLimit_ = new Integer(kfwenvAttachSize);
                    // A total smaller than the segment size is replaced by 1000000, while a
                    // missing or unparsable total gets 10000000.
                    if (attachLimit_ < chunkLimit_)
                    {
                        //-- the default
                        attachLimit_ = 1000000;
                    }
                }
                catch (NumberFormatException e1)
                {
                    // use the default
                    attachLimit_ = 10000000;  //-- the default
                }
            }
        }
        else
        {
            try
            {
                attachLimit_ = new Integer(kiwwta);
                if (attachLimit_ < chunkLimit_)
                {
                    attachLimit_ = 1000000;  //-- the default
                }
            }
            catch (NumberFormatException e2)
            {
                // use the default
                attachLimit_ = 10000000;  //-- the default
            }
        }

        if (fn.isTracing(classOf.Detail))
        {
            fn.print("The chunk size to use ===> " + chunkLimit_);
            fn.print("The attach size to use===> " + attachLimit_);
        }

        fn.exit();
    }

    /**
     * Loads a set of rows: rebuilds the work queue, picks the title, seeds the pool, shows the
     * wait panel and starts a thread that fetches the first row's result. Called by the
     * constructor and again by AckUpdateThread after a successful Apply. thePanelData must be
     * non-empty and its first element a PBasedModel, because element 0 supplies the delta status
     * and the first fetch.
     */
    final void setTargetInDialog(Object[] thePanelData)
    {
        // prepare this ACK/RESPONSE/NOTES dialog

        // Initialize the data pool with the new target(s)
        multiTargets = (thePanelData.length > 1);
        // A new queue is built on each call, so entries left over from an earlier run are dropped.
        workQueue = new Queue();
        for(int i = 0;i < thePanelData.length;i++)
        {
            workQueue.add(thePanelData[i]);
        }
        targets = thePanelData;

        // The pool is created only once and reused across reloads, which keeps the pool listener
        // attached to it.
        if(thePool == null)
        {
            thePool = new PBasedPanelDataPool();
        }
        // The " " default keeps charAt(0) valid when the property is absent. initialDeltaStat_
        // keeps the stored case while the switch uses the upper-cased letter, so the later equals
        // checks against "N" are case-sensitive.
        String tmpDeltaStat = (String)((PBasedModel)thePanelData[0]).getProperty("ISITSTSH.DELTASTAT", " ");
        char tmpSuffix = tmpDeltaStat.toUpperCase().charAt(0);
        initialDeltaStat_ = tmpDeltaStat;

        if(multiTargets && "ACK".equals(dialogType_))
        {
            tmpSuffix = ACK_ACKNOWLEGED;    // multi-select always acknowledges
        }

        String title;
        // Turning null into "" lets the equals calls here and in editApply, editHelp and
        // updateClientFromModel run without a null check.
        if(dialogType_ == null)
        {
            dialogType_ = "";
        }
        if(dialogType_.equals("ACK"))
        {
            // Example: a first row whose delta status is "e" upper-cases to 'E' and gets the
            // resurfaced title; any letter other than A, E or F gets the generic KFW0022 title.
            switch (tmpSuffix)
            {
                    case ACK_ACKNOWLEGED:
                        title = bundle.getString("KFW002");  //ACKNOWLEDGED
                        break;
                    case ACK_RESURFACED:
                        title = bundle.getString("KFW0023");  //RESURFACED
                        break;
                    case ACK_EXPIRED:
                        title = bundle.getString("KFW0024");  //EXPIRED
                        break;
                    default:
                        // this is the default, other's create this value
                        title = bundle.getString("KFW0022");  //THE ACK DIALOG
                        break;
            }
        }
        else if(dialogType_.equals("EVENTNOTES"))
        {
            // The notes type hides the expiry controls; for a row already in status N the new
            // notes and attachment panels are hidden as well, and OK and Apply stay disabled after
            // loading.
            fEventNotes_ = true;
            title = bundle.getString("KFW0048");  //EVENTNOTES
            ((JPanel)this.panel.getComponent("ACK_EXPIRATION_PANEL")).setVisible(false);
            if (initialDeltaStat_.equals(S_ACK_CLOSE))
            {
                ((JPanel)this.panel.getComponent("ACK_NEW_NOTES_PANEL")).setVisible(false);
                ((JPanel)this.panel.getComponent("ACK_NEW_ATTACH_PANEL")).setVisible(false);
            }
        }
        else if(dialogType_.equals("CLOSE"))
        {
            // The close type also sets fEventNotes_, so the update skips expiry, and editApply
            // sends status N.
            fEventNotes_ = true;
            title = bundle.getString("KFW0048a");
            ((JPanel)this.panel.getComponent("ACK_EXPIRATION_PANEL")).setVisible(false);
        }
        else
        {
            title = bundle.getString("KFW0022");
        }
        this.setTitle(title);

        thePool.setInitialValue("-16565", ""); // This is to initialize the text field.
        // -16566 starts as an empty combo model; the per-row update reads its initial value as the
        // list of files to attach.
        thePool.setInitialValue("-16566", new DefaultComboBoxModel());  //$NON-NLS-1$

        setPleaseWaitPanel(); // Show the please wait panel

        // Centres the wait panel on the screen, e.g. a 400-pixel-wide dialog on a 1280-pixel
        // screen gets x = (1280 - 400) / 2 = 440; the same is done again once the full panel is
        // laid out.
        getWindow().pack();
        final Dimension screenSize = dialog.getToolkit().getScreenSize();
        dialog.setLocation((screenSize.width - getWindow().getSize().width) / 2, (screenSize.height - getWindow().getSize().height) / 2);

        // Final copies of the fields for the anonymous thread and runnable below, which read these
        // instead of the fields.
        final Window window = getWindow();
        final boolean actionAllowed = actionAllowed_;
        final JDialog dialog = this.dialog;
        final JPanel clientPane = this.clientPane;
        final EditButtonPanel ebp = this.ebp;
        // The result request runs on its own thread so the event thread stays free while the wait
        // panel shows; the Swing updates that follow are posted back with invokeLater.
        final Thread initialInvoker = new Thread()
        {
            public void run()
            {
                initialResult = updateClientFromModel((PBasedModel)workQueue.front(), true);
                if(actionAllowed == false)
                {
                    // disable OK and Apply
                    ebp.setEnabled(EditButtonPanel.OK, false);
                    ebp.setEnabled(EditButtonPanel.APPLY, false);
                }

                SwingUtilities.invokeLater(new Runnable()
                    {
                        public void run()
                        {

                            // This runnable is queued only after updateClientFromModel has
                            // returned, so the pool is already filled when the panel reads it.
                            panel.setData(thePool);   // set panel to show the data in the pool
                            // enable the ok and apply button only if this is create
                            ebp.setEnabled(EditButtonPanel.OK, false | (isCreate && actionAllowed));
                            ebp.setEnabled(EditButtonPanel.APPLY, false | (isCreate && actionAllowed));
                            ebp.setEnabled(EditButtonPanel.CANCEL, true);

                            // if the status is 'N' that it is not an ack dialog, then set the ok and apply buttons disabled.
                            if (initialDeltaStat_.equals(S_ACK_CLOSE))
                            {
                                ebp.setEnabled(EditButtonPanel.OK, false);
                                ebp.setEnabled(EditButtonPanel.APPLY, false);
                            }

                            layoutClientPane();  // set the client pane
                            window.pack();
                            dialog.setLocation((screenSize.width - window.getSize().width) / 2, (screenSize.height - window.getSize().height) / 2);
                            if(actionAllowed == false)
                            {
                                // A read-only dialog disables every component in the client pane,
                                // not just the buttons.
                                JR_Utility.setEnabled(clientPane, false);
                            }
                            // Clears the busy feedback requested below before the thread was
                            // started.
                            UIFeedbackMgr.setForegroundBusy(window, false, true, false);
                        }
                    });
            }
        };
        // Busy feedback is queued on the event thread before the loader starts, so it runs before
        // the loader's own runnable that clears it.
        SwingUtilities.invokeLater(new Runnable()
            {
                public void run()
                {
                    UIFeedbackMgr.setForegroundBusy(getWindow(), true, true, false);
                }
            });

        initialInvoker.start();
    }

    /**
     * Centres the wait text between glue and makes the panel five times its preferred height, e.g.
     * 16 pixels becomes 80. Cancel is disabled too, so the dialog cannot be dismissed with that
     * button until loading completes.
     */
    private void setPleaseWaitPanel()
    {
        // Show the please wait panel

        this.plsWaitPanel = new JPanel();
        JLabel msgPanel = new JLabel(msgBundle.getString("PANEL_ACK_WAIT_TEXT"));
        JPanel clientPane = this.getClientPane();

        this.plsWaitPanel.setLayout(new BoxLayout(this.plsWaitPanel, BoxLayout.X_AXIS));
        this.plsWaitPanel.add(Box.createHorizontalGlue());
        this.plsWaitPanel.add(msgPanel);
        this.plsWaitPanel.add(Box.createHorizontalGlue());
        clientPane.add(this.plsWaitPanel, BorderLayout.CENTER);
        Dimension size = this.plsWaitPanel.getPreferredSize();
        size.height *= 5;
        this.plsWaitPanel.setPreferredSize(size);
        // disable OK, Apply and Cancel while loading
        this.ebp.setEnabled(EditButtonPanel.OK, false);
        this.ebp.setEnabled(EditButtonPanel.APPLY, false);
        this.ebp.setEnabled(EditButtonPanel.CANCEL, false);
        // A blank status is shown until the hub clock starts writing the time there.
        this.setStatus(" "); //$NON-NLS-1$
    }

    /**
     * Adds the loaded panel and then removes the wait panel, both using BorderLayout.CENTER;
     * nothing happens once cleanup has cleared panel.
     */
    final void layoutClientPane()
    {
        JPanel pane = this.getClientPane();
        if ((this.panel != null) && (pane != null))
        {
            pane.add(this.panel, BorderLayout.CENTER);
            pane.remove(this.plsWaitPanel);
        }
    }

    /**
     * okPressed_ is set before delegating, so the worker started by editApply closes the dialog
     * when it succeeds.
     */
    public void editOK(EditEvent event)
    {
        Function fn = null;
        fn = unit.entry(entryOf.Public, "editOK(EditEvent)");
        okPressed_ = true;
        // Same as editApply
        editApply(event);

        fn.exit();
    }

    /**
     * ACK sends A and CLOSE sends N whatever the row's status; EVENTNOTES sends the first row's
     * initial status. Expiry validation is always requested here, so the expired and expiring
     * prompts can appear.
     */
    public void editApply(EditEvent event)
    {
        Function fn = null;
        fn = unit.entry(entryOf.Public, "editApply(EditEvent)");

        String tmpStat = initialDeltaStat_;

        if(dialogType_.equals("ACK"))
        {
            tmpStat = S_ACK_ACKNOWLEGE;
        }
        else if(dialogType_.equals("CLOSE"))
        {
            tmpStat = S_ACK_CLOSE;
        }

        // Update the model now
        updateModelFromClient(tmpStat, true);

        fn.exit();
    }

    /**
     * While a multi-row update runs, Cancel only raises cancelPressed; AckUpdateThread checks it
     * before each next row, so the row in flight still completes. In every other case the dialog
     * ends at once.
     */
    public void editCancel(EditEvent event)
    {
        Function fn = null;
        fn = unit.entry(entryOf.Public, "editCancel(EditEvent)");

        if(multiTargets && working)
        {
            cancelPressed = true;
        }
        else
        {
            end();
        }

        fn.exit();
    }

    public void editAction(EditEvent event)
    {
        Function fn = null;
        fn = unit.entry(entryOf.Public, "editAction(EditEvent)");

        if(event.getContext() instanceof JButton)
        {
        }

        fn.exit();
    }

    /**
     * Opens the help topic that matches the dialog type, or none for an unknown type, then also
     * passes the event to the edit adapter registered for appContext, if any.
     */
    public void editHelp(EditEvent event)
    {
        Function fn = null;
        fn = unit.entry(entryOf.Public, "editHelp(EditEvent)");

        if(dialogType_.equals("ACK"))
        {
            HelpManager.loadTopic("kfw.dialog.acknowledge", null); //$NON-NLS-1$
        }
        else if(dialogType_.equals("EVENTNOTES"))
        {
            HelpManager.loadTopic("kfw.dialog.eventnotes", null); //$NON-NLS-1$
        }
        else if(dialogType_.equals("CLOSE"))
        {
            HelpManager.loadTopic("kfw.dialog.closewithnotes", null); //$NON-NLS-1$
        }

        EditAdapter theDiag = (EditAdapter)getEditAdapter(appContext);
        if(theDiag != null)
        {
            theDiag.editHelp(event);
        }

        fn.exit();
    }

    /**
     * Fetches the stored result for one row and loads it into the pool, returning that result, or
     * null when the request fails or returns nothing. With init true it sets up a first display:
     * create defaults, or the saved expiry and notes. With init false, as AckUpdateThread calls it
     * for later rows, it first makes the pool's current values initial and then refreshes only the
     * event, time, owner and date fields.
     */
    public PBased updateClientFromModel(PBasedModel source, boolean init)
    {
        Function fn = null;
        fn = unit.entry(entryOf.Public, "updateClientFromModel");

        PBasedRequest rqst = null;
        PBased model = null;
        try
        {

            // build request
            if(initialDeltaStat_.equals(S_ACK_CLOSE) && dialogType_.equals("EVENTNOTES"))
            {
                rqst = RequestFactory.makeRequest("EVENTRESULTN", 0, "ACKRESULT", (String)source.getProperty("-2003", ""));
                rqst.putConstraint("KFWTSIT.EA_UUID", source.getProperty("-16564", "")); //$NON-NLS-1$
            }
            else
            {
                rqst = RequestFactory.makeRequest("EVENTRESULTI", 0, "ACKRESULT", (String)source.getProperty("-2003", ""));
                rqst.putConstraint("ISITSTSH.SITNAME", source.getProperty("ISITSTSH.SITNAME", "")); //$NON-NLS-1$
                rqst.putConstraint("ISITSTSH.GBLTMSTMP", source.getProperty("ISITSTSH.GBLTMSTMP", ""));
                rqst.putConstraint("ISITSTSH.LCLTMSTMP", source.getProperty("ISITSTSH.LCLTMSTMP", ""));
                rqst.putConstraint("ISITSTSH.ORIGINNODE", source.getProperty("ISITSTSH.ORIGINNODE", ""));
                rqst.putConstraint("ISITSTSH.ATOMIZE", source.getProperty("ISITSTSH.ATOMIZE", "")); //$NON-NLS-1$
                rqst.putConstraint("ISITSTSH.NODE", source.getProperty("ISITSTSH.NODE", "")); //$NON-NLS-1$
                rqst.putConstraint("ISITSTSH.DELTASTAT", source.getProperty("ISITSTSH.DELTASTAT", "")); //$NON-NLS-1$
                rqst.putConstraint("ISITSTSH.TYPE", source.getProperty("ISITSTSH.TYPE", new Integer(0)));
            }
            rqst.execute();
        }
        catch(Exception e)
        {
            // Any failure building or running the request leaves rqst null, so the result is
            // treated as missing below.
            rqst = null;
            if(fn.isTracing(classOf.Error))
            {
                fn.print("updateClientFromModel(PBasedModel,boolean): " + e);
            }
        }

        // A failed request or an empty result gives a null model; the pool is then left as it was,
        // but with init true the listener and font are still set up.
        if(rqst == null || rqst.getResult() == null)
        {
            model = null;
        }
        else if(initialDeltaStat_.equals(S_ACK_CLOSE) && dialogType_.equals("EVENTNOTES"))
        {
            ((PBasedModel)source).putProperty("-16550", ((PBased)rqst.getResult()).getProperty("-16550", ""));
            // For that lookup the row itself becomes the model after taking -16550 from the
            // result, so the reads below of -16561, -16564 and the rest come from the row.
            model = (PBasedModel)source;
        }
        else
        {
            model = (PBased)rqst.getResult();
        }

        if(model != null)
        {
            // For later rows the pool's current values become its initial values before the fields
            // below overwrite them.
            if(init == false)
            {
                thePool.setInitialValuesFromCurrent();
            }

            // Set event name and type
            StringBuffer event = new StringBuffer((String)source.getProperty("ISITSTSH.SITNAME"));
            String tmpStr = (String)source.getProperty("ISITSTSH.ATOMIZE");
            if((tmpStr != null) && (tmpStr.length() > 0))
            {
                event.append(" - " + tmpStr);
            }
            event.append(" - " + (String)source.getProperty("ISITSTSH.ORIGINNODE"));

            thePool.setInitialValue("EVENT_TEXT", event.toString());  //$NON-NLS-1$

            // Use the ack event time for the time of the event,
            // falling back to the global timestamp when it is missing.
            boolean useAckTime = true;
            tmpStr = (String)model.getProperty("-16561");
            if(tmpStr == null)
            {
                useAckTime = false;
                tmpStr = (String)source.getProperty("ISITSTSH.GBLTMSTMP", "0000000000000000");
            }

            tmpStr = FW_Utility.dateStringFromCTTime(tmpStr, 0);
            thePool.setInitialValue("EVENT_TIME", new String(tmpStr));

            thePool.setInitialValue("-16564", model.getProperty("-16564"));

            // keep the event reference id for the update request
            thePool.setInitialValue("-16507", model.getProperty("-16507"));

            if(fn.isTracing(classOf.Input))
            {
                fn.print("Acknowledgement data retrieved: ");
                fn.print("--> Event                = " + event.toString());
                fn.print("--> Event Time           = " + tmpStr + ((useAckTime) ? "" : " (From GLBLTIME)"));  //$NON-NLS-1$
                fn.print("---------------------------");
                fn.print("--> DeltaStat            = " + (String)source.getProperty("ISITSTSH.DELTASTAT"));
                fn.print("--> Sitname              = " + (String)source.getProperty("ISITSTSH.SITNAME"));
                fn.print("--> Atomize              = " + (String)source.getProperty("ISITSTSH.ATOMIZE"));
                fn.print("--> Origin Node          = " + (String)source.getProperty("ISITSTSH.ORIGINNODE"));
                fn.print("--> Global time          = " + (String)source.getProperty("ISITSTSH.GBLTMSTMP"));
                fn.print("--> Local time           = " + (String)source.getProperty("ISITSTSH.LCLTMSTMP"));
                fn.print("--> Node                 = " + (String)source.getProperty("ISITSTSH.NODE"));
                fn.print("--> Event Type           = " + (Number)source.getProperty("ISITSTSH.TYPE"));
                fn.print("--> Ack Event Time       = " + (String)model.getProperty("-16561")); //$NON-NLS-1$
                fn.print("--> Ack Event Local Time = " + (String)model.getProperty("-16563")); //$NON-NLS-1$
                fn.print("--> Owner                = " + (String)model.getProperty("-16554")); //$NON-NLS-1$
                fn.print("--> Event UUID           = " + (String)model.getProperty("-16564")); //$NON-NLS-1$
                fn.print("--> Event Ref ID         = " + (String)model.getProperty("-16507")); //$NON-NLS-1$
                fn.print("--> Create User          = " + (String)model.getProperty("-16553")); //$NON-NLS-1$
                fn.print("--> Create Time          = " + (String)model.getProperty("-16551")); //$NON-NLS-1$
                fn.print("--> Last Time            = " + (String)model.getProperty("-16552")); //$NON-NLS-1$
                fn.print("--> Expire Delta         = " + model.getProperty("-16555"));
                fn.print("--> Expire Time          = " + (String)model.getProperty("-16556")); //$NON-NLS-1$
                fn.print("--> Prefer Expire Time   = " + model.getProperty("-16560")); //$NON-NLS-1$
                fn.print("--> Use HUB time         = " + model.getProperty("-16557")); //$NON-NLS-1$
                fn.print("--> Ack Text             = <" + (String)model.getProperty("-16550") + ">");
            }

            // if this is the first time in, there is no create date yet and the pool is initialized
            // for a create
            if((model.containsProperty("-16551") == false) && (initialDeltaStat_.equals(S_ACK_CLOSE) == false))
            {
                // A create is only recognised on the first load; a later row whose result lacks
                // -16551 leaves these pool fields unchanged.
                if(init == true)
                {
                    isCreate = true;

                    FW_Utility.dFormatDOW.format(new Date());

                    // Create defaults: no duration, interval list index 0, no calendar, interval
                    // radio selected, and empty -16550, -16565, -16554 and attachment list.
                    thePool.setInitialValue("EXP_DURATION", new Integer(0));
                    thePool.setInitialValue("EXP_INTVL_VALUE", new Integer(0));
                    thePool.setInitialValue("EXP_CALENDAR", null);
                    thePool.setInitialValue("EXP_INTVL_RADIO_STATE", new Boolean(true));    //$NON-NLS-1$
                    thePool.setInitialValue("-16550", "");
                    thePool.setInitialValue("-16565", "");
                    thePool.setInitialValue("-16554", ""); //$NON-NLS-1$
                    thePool.setInitialValue("-16566", new DefaultComboBoxModel()); //$NON-NLS-1$
                }
            }
            else
            {
                // Existing result: the -16553 value, the first and last times converted for
                // display, and the owner.
                thePool.setInitialValue("-16553", model.getProperty("-16553"));
                String tmpDateString = (String)model.getProperty("-16551");

                // this is the create date
                // convert to string and put it into the pool
                tmpDateString = FW_Utility.dateStringFromCTTime(tmpDateString, 0);
                thePool.setInitialValue("ACK_FIRST_TIME", new String(tmpDateString));

                // put owner
                Object tmpObj = model.getProperty("-16554");
                // The owner goes into both initial and current values; the per-row update reads
                // the initial one as the old owner when deciding what to record.
                if(tmpObj == null)
                {
                    thePool.setInitialValue("-16554", "");//$NON-NLS-1$
                    thePool.setCurrentValue("-16554", "");//$NON-NLS-1$
                }
                else
                {
                    thePool.setInitialValue("-16554", tmpObj);
                    thePool.setCurrentValue("-16554", tmpObj);
                }

                // this is the last date
                tmpDateString = (String)model.getProperty("-16552");

                // convert to string and put it into the pool
                tmpDateString = FW_Utility.dateStringFromCTTime(tmpDateString, 0);
                thePool.setInitialValue("ACK_LAST_TIME", new String(tmpDateString));

                if(init == true)
                {
                    // Reset the expire information so that we don't have the previous value
                    // on at the same time as the new desired one.

                    thePool.setInitialValue("EXP_INTVL_VALUE", new Integer(0));
                    thePool.setInitialValue("EXP_TIME_RADIO_STATE", new Boolean(false));
                    thePool.setInitialValue("EXP_INTVL_RADIO_STATE", new Boolean(false));

                    // Expire information ================================
                    int dur = ((Number)model.getProperty("-16555", new Integer(0))).intValue();
                    int i = 0;
                    boolean found = false;
                    int ndx = 0;
                    for(i = 0;((i < AckEventNotesUtility.EXP_ARRAY.length) && (found == false));i++)
                    {
                        if(dur == AckEventNotesUtility.EXP_ARRAY[i])
                        {
                            ndx = i;
                            found = true;
                        }
                    }
                    if(found == false)
                    {
                        ndx = 5;    // custom duration
                    }
                    thePool.setInitialValue("EXP_INTVL_VALUE", new Integer(ndx));
                    thePool.setInitialValue("EXP_DURATION", new Integer(dur * 60));	//Duration is to be converted in seconds

                    boolean fPrefExtTime = false;
                    Boolean fPrefExtTimeObject;
                    // Set expire time information dependent on expire type
                    fPrefExtTimeObject = (Boolean)model.getProperty("-16560");
                    if(fPrefExtTimeObject != null)
                    {
                        fPrefExtTime = fPrefExtTimeObject.booleanValue();
                    }

                    String s_expTime = (String)model.getProperty("-16556");

                    Calendar expCal = null;
                    if(s_expTime != null)
                    {
                        // substring(0, 5) requires the stored value to have at least five
                        // characters; a value of five leading zeros leaves expCal null.
                        if(s_expTime.substring(0, 5).equals("00000") == false)
                        {
                            expCal = FW_Utility.calendarFromCTTimeStamp(s_expTime, false);
                        }
                        else
                        {
                            fPrefExtTime = false; // Force duration since no calendar expiration date-time
                        }
                    }

                    // Exactly one radio ends up true, as both were cleared above.
                    if(fPrefExtTime)
                    {
                        thePool.setInitialValue("EXP_TIME_RADIO_STATE", new Boolean(true));
                    }
                    else
                    {
                        thePool.setInitialValue("EXP_INTVL_RADIO_STATE", new Boolean(true));
                    }

                    // Set expire time information
                    thePool.setInitialValue("EXP_CALENDAR", expCal);

                    // Set use hub time flag
                    thePool.setInitialValue("-16557", model.getProperty("-16557", new Boolean(false)));

                    // A missing -16550 value becomes "" so the panel shows an empty text.
                    tmpObj = model.getProperty("-16550");
                    if(tmpObj == null)
                    {
                        thePool.setInitialValue("-16550", ""); //$NON-NLS-1$
                    }
                    else
                    {
                        thePool.setInitialValue("-16550", tmpObj);
                    }
                }
            }
        }

        if(init)
        {
            // The listener is added once per pool; since the pool is reused across reloads, a
            // later init does not add a second one.
            if(thePoolListener == null)
            {
                // Listen for pool property change, to update button panel
                thePoolListener = new PoolDataListener();
                thePool.addPBasedListener(thePoolListener);
            }
            // A fixed-width font keeps the clock text the same width when its separator is swapped
            // for a space on alternate ticks.
            setStatusFont(new Font("Monospaced", Font.PLAIN, 12)); //$NON-NLS-1$
        }

        // The clock starts once per dialog from the -16558 value of the first result; a null model
        // throws inside the try, leaving the clock unset so a later call can try again.
        if(hubTimeListener == null)
        {
            try
            {
                String hubTime = (String)model.getProperty("-16558");
                hubTimeListener = new TimerActionListener(hubTime);
                hubTimeTimer = new Timer(1000, hubTimeListener);
                hubTimeTimer.start();
            }
            catch(Exception e)
            {
                hubTimeListener = null;
            } // End of catch
        } // End of if

        return (PBased)fn.exitFunction(model);
    }

    /**
     * Starts an update from the event thread: panel data is read back into the pool, the pool's
     * dirty state is captured, OK and Apply are disabled, and an AckUpdateThread is started that
     * runs the per-row overload for each queued row.
     */
    public boolean updateModelFromClient(String deltaStat, boolean validateExpiry)
    {
        Function fn = null;
        fn = unit.entry(entryOf.Public, "updateModelFromClient");  //$NON-NLS-1$

        boolean success = false;

        this.panel.getData();
        final String fDeltaStat = deltaStat;
        final boolean fValidate = validateExpiry;
        // The dirty flag is read once here and passed unchanged to every row, so all rows in the
        // run are judged by the same snapshot.
        final boolean fDirtyPool = thePool.isDirty();
        final Workspace workspace = CNPClientMgr.getWorkspace(appContext);

        // disable OK and Apply while working
        this.ebp.setEnabled(EditButtonPanel.OK, false);
        this.ebp.setEnabled(EditButtonPanel.APPLY, false);

        // working stays true until the worker's completion runnable clears it, which lets
        // editCancel stop a multi-row run instead of closing.
        working = true;
        // Cleared so the invalid-expiry message can show again during this Apply.
        msgIssued = false;

        // Now loop through each target on a worker thread, using the initialized value
        // (if needed) the first time through the loop

        Thread worker = new AckUpdateThread(this, fDeltaStat, fValidate, fDirtyPool, workspace);

        // Busy feedback is queued on the event thread before the worker starts; the worker's
        // completion runnable clears it.
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                UIFeedbackMgr.setForegroundBusy(getWindow(), true, true, false);
            }
        });

        worker.start();
        return fn.exitFunction(success);
    }

    /**
     * Sends the ack or notes update for one target. contextModel is the result fetched for the
     * target, and toModel is the target row that supplies the situation fields. Returns false when
     * contextModel is null, the new expiry is already past or the update request fails, which ends
     * the worker's loop. Otherwise returns true, even when nothing was sent because the pool was
     * clean or a warning was declined.
     */
    public boolean updateModelFromClient(PBased contextModel, PBasedModel toModel, String deltaStat, boolean validateExpiry, boolean poolIsDirty)
    {
        Function fn = null;
        fn = unit.entry(entryOf.Public, "updateModelFromClient");

        // Check if the expiration setting is OK

        boolean expDateOK = true;
        boolean expWarnOK = true;
        boolean success = false;

        if(contextModel != null)
        {
            success = true;

            // Reads a Boolean from the pool, so EXP_INTVL_RADIO_STATE must already be seeded,
            // which the first updateClientFromModel load does for both create and existing
            // results.
            if (((Boolean)thePool.getCurrentValue("EXP_INTVL_RADIO_STATE")).booleanValue() == true)
            {
                thePool.setInitialValue("EXP_CALENDAR", thePool.getCurrentValue("EXP_CALENDAR"));
            }

            // Nothing is sent while the pool is unchanged, except for a resurface (status E),
            // which goes ahead even with a clean pool.
            if(poolIsDirty || deltaStat.equals(S_ACK_RESURFACE))
            {
                // A new model is built for each row and filled with only the properties this
                // update sends.
                PBasedModel model = new PBasedModel();
                String uuid = (String)contextModel.getProperty("-16564", "");
                model.putProperty("-16564", uuid);
                model.putProperty("-16507", (String)contextModel.getProperty("-16507", ""));

                // For an existing result the -16561 and -16563 values are carried over from it; a
                // create is sent without them.
                if(isCreate == false)
                {
                    model.putProperty("-16561", contextModel.getProperty("-16561", ""));
                    model.putProperty("-16563", contextModel.getProperty("-16563", ""));
                }
                Calendar closeTime = null;

                // Offset in seconds by which the hub clock is ahead of the local one, e.g. 120 for
                // a hub two minutes ahead; it comes from the clock set up on the first load.
                int timeDelta = (int)(hubTimeListener.getHUBdelta());    // How far hub time is ahead of current time.
                // -16559 is stamped with the local clock, not the hub-adjusted time.
                model.putProperty("-16559", FW_Utility.ctTimeStampFromCalendar(Calendar.getInstance()));

                String responseText = (String)contextModel.getProperty("-16550");
                if(responseText == null)
                {
                    responseText = ""; //$NON-NLS-1$
                }

                // Clean off end tag if exists
                responseText = AckEventNotesUtility.removeEndTag(responseText);

                // Expiry is computed and checked only for the ACK type; the notes and close types
                // go straight to the attachment and text handling.
                if(fEventNotes_ == false)
                {
                    if(((Boolean)thePool.getCurrentValue("EXP_INTVL_RADIO_STATE")).booleanValue())
                    {
                        // Interval chosen
                        model.putProperty("-16560", new Boolean(false));

                        // Preferred expiration interval so use static delta
                        int dur = 0;
                        int intVal = 0;

                        // The interval selection may arrive as the list text or as its index; text
                        // is mapped back to the index through the expire list.
                        Object o_intVal = thePool.getCurrentValue("EXP_INTVL_VALUE");

                        if(o_intVal != null)
                        {
                            if(o_intVal instanceof String)
                            {
                                // selection given as list text
                                intVal = AckEventNotesUtility.getAckExpireList().getIndexOf((String)o_intVal);
                            }
                            else
                            {
                                intVal = ((Integer)o_intVal).intValue();
                            }
                        }

                        // Index 5 is the custom entry, held in the pool as seconds, so
                        // EXP_DURATION 5400 gives 90 minutes; other indexes read minutes from
                        // EXP_ARRAY.
                        if(intVal == 5)
                        {
                            // custom duration, stored in seconds
                            Object tmpo_dur = thePool.getCurrentValue("EXP_DURATION");
                            dur = ((tmpo_dur != null) ? ((Number)tmpo_dur).intValue() / 60 : 0);
                        }
                        else
                        {
                            dur = AckEventNotesUtility.EXP_ARRAY[intVal];
                        }

                        model.putProperty("-16555", dur);

                        // Only calculate expire if time is greater than 0
                        if(dur > 0)
                        {
                            // Calculate and set date object
                            closeTime = Calendar.getInstance();
                            // closeTime is local now plus the duration plus the hub offset, i.e.
                            // the expiry on the hub clock. Example: 30 minutes with a 120-second
                            // offset ends 32 minutes after local now. A duration of 0 leaves
                            // closeTime null and skips every check below.
                            closeTime.add(Calendar.MINUTE, dur);
                            closeTime.add(Calendar.SECOND, timeDelta);
                        }
                    } // if-else for expiration type
                    else
                    {
                        // Date-time mode: the pool calendar is cloned so the hub shift below does
                        // not change the value shown in the panel.
                        model.putProperty("-16560", new Boolean(true));

                        // Set expire time
                        closeTime = (Calendar)((Calendar)thePool.getCurrentValue("EXP_CALENDAR")).clone();
                        Boolean tmpUseHub = (Boolean)thePool.getCurrentValue("-16557");

                        // Update the time
                        model.putProperty("-16556", FW_Utility.ctTimeStampFromCalendar(closeTime));
                        // -16556 was stored above before any hub shift, so it holds the time as
                        // entered.
                        model.putProperty("-16557", tmpUseHub.booleanValue());

                        // When -16557 is false the time is shifted by the hub offset; when true it
                        // is compared unshifted.
                        if(tmpUseHub == false)
                        {
                            // Add difference between hub clock and local current time
                            closeTime.add(Calendar.SECOND, timeDelta);
                        }
                    }

                    // Get the date object for the previous expiration, if it was given as an
                    // expire date-time
                    String s_oldExpShown = null;
                    // The previous expiry is only considered when the stored result preferred a
                    // date-time; an unparsable value falls back to the new closeTime, which can
                    // then never count as overdue.
                    if(((Boolean)contextModel.getProperty("-16560", Boolean.FALSE)).booleanValue())
                    {
                        s_oldExpShown = (String)contextModel.getProperty("-16556"); // this will be in CTTimeStamp format
                    }
                    Calendar oldExpShown = null;
                    if(s_oldExpShown != null)
                    {
                        try
                        {
                            oldExpShown = FW_Utility.calendarFromCTTimeStamp(s_oldExpShown, false);
                        }
                        catch(Exception e)
                        {
                            oldExpShown = closeTime;
                        }
                    }

                    // check the new expiration against the current hub time
                    if(closeTime != null)
                    {
                        Calendar clientTime = Calendar.getInstance();
                        clientTime.add(Calendar.SECOND, timeDelta); //adds the logical time, so changes to get insync with hub

                        // closeTime and clientTime both include the hub offset, so diff is the
                        // time left until the new expiry, in milliseconds.
                        long diff = closeTime.getTime().getTime() - clientTime.getTime().getTime();
                        // At zero or less the row fails: the error shows at most once per Apply
                        // and the false return ends the worker's loop.
                        if(diff <= 0)
                        {
                            // The expiration is already past; tell the user the value is unacceptable

                            expDateOK = false;
                            showInvalidExpiration();
                            working = false;
                            return fn.exitFunction(false);
                        }

                        long overdue = 0;
                        if(oldExpShown != null)
                        {
                            // A negative overdue means the previous expiry has already passed;
                            // with validation on the user is asked, and a No skips the send for
                            // this row while success stays true.
                            overdue = oldExpShown.getTime().getTime() - clientTime.getTime().getTime();
                            if(validateExpiry && (overdue < 0))
                            {
                                expDateOK = showExpiredWarning();
                            }
                        }

                        // Now calculate the minutes
                        long minutes = (closeTime.getTime().getTime() - clientTime.getTime().getTime()) /
                                       60000;

                        // Now, if it is close to the time to expire, tell the user and
                        // allow him to verify that he wants to keep the value
                        if(expDateOK && (validateExpiry == true) && (minutes <= TOO_CLOSE_TO_EXPIRE_TIME))
                        {
                            // minutes is the millisecond difference divided by 60000, truncated;
                            // e.g. 299 seconds left gives 4, within the threshold, so confirmation
                            // is asked. Under a minute gives 0, raised to 1 so the message never
                            // says 0.
                            if(minutes < 1)
                            {
                                minutes = 1;
                            }
                            expWarnOK = showExpiringWarning(minutes);
                        }
                    }
                } // if fEventNotes

                if(expDateOK && expWarnOK) // Ready to go
                {
                    // srcString starts as the pool's -16565 value; the files come from the initial
                    // -16566 value, which is also written back as the current one.
                    String srcString = (String)thePool.getCurrentValue("-16565");
                    DefaultComboBoxModel cbm = (DefaultComboBoxModel)thePool.getInitialValue("-16566");
                    thePool.setCurrentValue("-16566", cbm);
                    Vector toSend = new Vector();
                    // Each file is checked and sent on its own: a missing file, one over
                    // attachLimit_ or a failed upload shows an error and is skipped while the rest
                    // still go. Only files that uploaded become links.
                    if((cbm != null) && (cbm.getSize() > 0))
                    {
                        String errMsg = "";
                        String errMsg2 = "";
                        String sb = "";
                        for(int i = 0;i < cbm.getSize();i++)
                        {
                            errMsg2 = null;
                            if((((File)cbm.getElementAt(i)).exists() == false))
                            {
                                String[] errMsgArry = new String[]
                                    {
                                        ((File)cbm.getElementAt(i)).getName()
                                    };
                                errMsg = msgBundle.getString("ATTACHMENT_DOESNT_EXIST");
                                errMsg2 = FixMessageFormat.format(errMsg, errMsgArry);
                                showOption(errMsg2, JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE, null);//- each one at a time
                                continue;
                            }
                            if(AckEventNotesUtility.getFileSize((File)cbm.getElementAt(i)) > attachLimit_)
                            {
                                // Prepare message about attach too big
                                String[] errMsgArry = new String[]
                                    {
                                        ((File)cbm.getElementAt(i)).getName()
                                    };
                                errMsg = msgBundle.getString("ATTACHMENT_TOO_BIG");
                                errMsg2 = FixMessageFormat.format(errMsg, errMsgArry);
                                showOption(errMsg2, JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE, null);//- each one at a time
                                continue;
                            }

                            // convert relative url to absolute url
                            String tmpRelUrl = AckEventNotesUtility.generateRelativeUrl(uuid, ((File)cbm.getElementAt(i)).getName());
                            String tmpAbsUrl = AckEventNotesUtility.generateAbsoluteUrlFromRel(tmpRelUrl);
                            FileToSend tmpStuff = new FileToSend(tmpRelUrl, tmpAbsUrl, (File)cbm.getElementAt(i));
                            boolean rc = sendFileRequest(contextModel, toModel, model, tmpStuff);
                            if(rc == false) // call was not successful !!!!
                            {
                                // Prepare msg about attach not sent
                                String[] errMsgArry = new String[]
                                    {
                                        tmpStuff.getFile().getName()
                                    };
                                errMsg = msgBundle.getString("ATTACHMENT_NOT_SENT");
                                errMsg2 = FixMessageFormat.format(errMsg, errMsgArry);
                                showOption(errMsg2, JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE, null);
                                continue;
                            }

                            toSend.addElement(tmpStuff);
                            // Example: two uploaded files give "<br>link1<br>link2", which is
                            // appended after the typed text with one more <br>, or stands alone
                            // when the text is blank.
                            sb += "<br>" + AckEventNotesUtility.generateHyperlink(tmpStuff.getAbsUrl(), tmpStuff.getFile().getName(), false);
                        }
                        if(srcString != null && !srcString.trim().equals("")) srcString = srcString + "<br>" + sb;  //$NON-NLS-1$
                        else srcString = sb;                                            //$NON-NLS-1$
                    }
                    // oldOwner comes from the initial value set when the result was loaded, not
                    // from anything typed in the panel.
                    String oldOwner = (String)thePool.getInitialValue("-16554");
                    String userId = UserManager.getCurrentUser().getUserId();
                    String newOwner = userId;
                    // A resurface clears the owner and appends the note header, plus the KFWea0003
                    // label for the ACK type, before the new text. Otherwise the notes types keep
                    // the owner and ACK takes the current user.
                    if(deltaStat.equals(S_ACK_RESURFACE))
                    {
                        newOwner = "";
                        if(fEventNotes_)
                        {
                            responseText += AckEventNotesUtility.getNoteHeader() + srcString;
                        }
                        else
                        {
                            responseText += AckEventNotesUtility.getNoteHeader() + bundle.getString("KFWea0003") + " " + srcString;
                        }
                    }
                    else
                    {
                        if(fEventNotes_)    // Really means not ACK/RESPONSE
                        {
                            newOwner = oldOwner; // not changed
                            if(srcString == null)
                            {
                                srcString = "";
                            }
                            // Example: closing a row that has no owner takes the else branch,
                            // records the current user as owner and adds the KFWea0006 label.
                            if((oldOwner != null && !oldOwner.equals("")) || !deltaStat.equals(S_ACK_CLOSE))
                            {
                                responseText += AckEventNotesUtility.getNoteHeader() + srcString;
                            }
                            else
                            {
                                newOwner = userId;
                                responseText += AckEventNotesUtility.getNoteHeader() + bundle.getString("KFWea0006") + " " + srcString;//$NON-NLS-1$
                            }
                        }
                        else
                            if(srcString != null || !newOwner.equals(oldOwner))
                            {
                                // Nothing is appended when srcString is null and the current user
                                // already owns the row.
                                responseText += AckEventNotesUtility.getNoteHeader() + bundle.getString("KFWea0001") + " " + srcString;
                            }
                    }
                    // The accumulated text is passed through prepareText before it is stored.
                    model.putProperty("-16550", AckEventNotesUtility.prepareText(responseText));
                    model.putProperty("-16554", newOwner);

                    // send create or update request here
                    String tmpStat = deltaStat;
                    // The notes types send the first row's initial status, or N for CLOSE; the ACK
                    // type sends the deltaStat it was given.
                    if(fEventNotes_)
                    {
                        tmpStat = initialDeltaStat_;

                        if(dialogType_.equals("EVENTNOTES"))
                        {
                            tmpStat = initialDeltaStat_;
                        }
                        else if(dialogType_.equals("CLOSE"))
                        {
                            tmpStat = S_ACK_CLOSE;
                        }
                    }

                    // send the update request
                    success = sendRequest(contextModel, toModel, model, tmpStat);
                    uuid = null;
                    model = null;
                } // end if
            } // End of if (poolIsDirty)
        }
        else if(this.multiTargets == false)
        {
            // A missing result is reported only for a single row; with several rows the method
            // returns false and the loop ends without a message.
            showEventReset();
        }

        return (fn.exitFunction(success));
    }

    /** showOption over the dialog with its title; the first of options, if any, is the default. */
    private int showOption(Object message, int optionType, int messageType, Object[] options)
    {
        return showOption(getWindow(), message, bundle.getString("KFW002"), optionType, messageType, null, options,
            (options == null) ? null : OPTION_BTNS[0]);
    }

    /**
     * JOptionPane.showOptionDialog over parent, shown on the event thread while the calling (worker)
     * thread waits for the answer: a modal dialog shown from another thread can be closed before
     * that thread starts to wait on it, which then waits for good.
     */
    static int showOption(final Window parent, final Object message, final String title, final int optionType,
        final int messageType, final Icon icon, final Object[] options, final Object initialValue)
    {
        // The one-element array lets the lambda store its result; if invokeAndWait throws, it
        // stays CLOSED_OPTION, which the warning methods treat as no new answer.
        final int[] answer = { JOptionPane.CLOSED_OPTION };
        Runnable show = () -> answer[0] = JOptionPane.showOptionDialog(parent, message, title,
            optionType, messageType, icon, options, initialValue);
        try
        {
            // On the event thread the dialog is shown directly, because invokeAndWait cannot be
            // called from that thread.
            if (SwingUtilities.isEventDispatchThread())
                show.run();
            else
                SwingUtilities.invokeAndWait(show);
        }
        catch (Exception e)
        {
        }
        return answer[0];
    }

    private void showEventReset()
    {
        showOption(msgBundle.getString("PANEL_ACK_EVENT_RESET_ERROR_TEXT"), JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE, null);//- warn this is reset
    }

    /**
     * Shown at most once until the next Apply clears msgIssued.
     */
    private void showInvalidExpiration()
    {
        if(msgIssued == false)
        {
            showOption(msgBundle.getString("PANEL_ACK_EXPIRE_TIME_ERROR_TEXT"), JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE, null); //$NON-NLS-1$
            msgIssued = true;
        }
    }

    /**
     * Asks whether to go on when the previous expiry has already passed, unless a To All answer
     * was given earlier, which is then reused. Example: Yes to All on the first of three rows
     * makes the next two return true with no prompt. These flags are fields and are not reset, so
     * a To All answer also holds for later Applies in this dialog.
     */
    private boolean showExpiredWarning()
    {
        if(expAllPressed == false)
        {
            int result = showOption(msgBundle.getString("PANEL_ACK_EXPIRED_WARNING_TEXT"), JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE, (multiTargets ? AckDialog.MULT_OPTION_BTNS : AckDialog.OPTION_BTNS));
            switch (result)
            {
                case YES_OPTION:
                    expYesPressed = true;
                    expAllPressed = false;
                    break;
                case NO_OPTION:
                    expYesPressed = false;
                    expAllPressed = false;
                    break;
                case YES_TO_ALL_OPTION:
                    expYesPressed = true;
                    expAllPressed = true;
                    break;
                case NO_TO_ALL_OPTION:
                    expYesPressed = false;
                    expAllPressed = true;
                    break;
            }
        }
        return expYesPressed;
    }

    private boolean showExpiringWarning(long minutes)
    {
        if(expingAllPressed == false)
        {
            String tmpStr = String.valueOf(minutes);
            String[] errMsgArry = new String[]
                {
                    tmpStr
                };
            String errMsg = msgBundle.getString("PANEL_ACK_EXPIRING_WARNING_TEXT");
            errMsg = FixMessageFormat.format(errMsg, errMsgArry);
            int result = showOption(errMsg, JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE, (multiTargets ? AckDialog.MULT_OPTION_BTNS : AckDialog.OPTION_BTNS));
            switch (result)
            {
                case YES_OPTION:
                    expingYesPressed = true;
                    expingAllPressed = false;
                    break;
                case NO_OPTION:
                    expingYesPressed = false;
                    expingAllPressed = false;
                    break;
                case YES_TO_ALL_OPTION:
                    expingYesPressed = true;
                    expingAllPressed = true;
                    break;
                case NO_TO_ALL_OPTION:
                    expingYesPressed = false;
                    expingAllPressed = true;
                    break;
            }
        }
        return expingYesPressed;
    }

    /**
     * Sends one update through an EVENTRESULTI request with argument 1 (loading uses 0) to the
     * row's -2003 value, after copying the situation fields from the row and setting the delta
     * status and the -16564 and -16507 values on model. Any exception returns false and traces the
     * request.
     */
    private boolean sendRequest(PBased contextModel, PBasedModel toModel, PBasedModel model, String deltaStat)
    {
        Function fn = null;
        fn = unit.entry(entryOf.Public, "sendRequest(PBasedModel,String)");

        PBasedRequest rqst = null;
        PBasedModel tmp = toModel;
        boolean success = true;
        try
        {
            // build request
            String server = null;
            server = (String)contextModel.getProperty("-2003", "");
            rqst = RequestFactory.makeRequest("EVENTRESULTI", 1, "", server);

            // Add initialized data
            model.putProperty("ISITSTSH.SITNAME", tmp.getProperty("ISITSTSH.SITNAME", ""));
            model.putProperty("ISITSTSH.GBLTMSTMP", tmp.getProperty("ISITSTSH.GBLTMSTMP", ""));
            model.putProperty("ISITSTSH.LCLTMSTMP", tmp.getProperty("ISITSTSH.LCLTMSTMP", ""));
            model.putProperty("ISITSTSH.ORIGINNODE", tmp.getProperty("ISITSTSH.ORIGINNODE", ""));
            model.putProperty("ISITSTSH.ATOMIZE", tmp.getProperty("ISITSTSH.ATOMIZE", "")); //$NON-NLS-1$
            model.putProperty("ISITSTSH.NODE", tmp.getProperty("ISITSTSH.NODE", "")); //$NON-NLS-1$
            model.putProperty("ISITSTSH.TYPE", tmp.getProperty("ISITSTSH.TYPE", new Integer(0)));
            model.putProperty("ISITSTSH.DELTASTAT", new String(deltaStat));

            // Add uuid
            model.putProperty("-16564", contextModel.getProperty("-16564", ""));
            model.putProperty("-16507", contextModel.getProperty("-16507", ""));

            if(success && fn.isTracing(classOf.Detail))
            {
                String tmp4Uuid = null;
                tmp4Uuid = (String)contextModel.getProperty("-16564");
                fn.print("The UUID in result on the Ack send is ==> " + tmp4Uuid);
            }

            rqst.setObject(model);
            rqst.execute();
        }
        catch(Exception e)
        {
            success = false;
            if(fn.isTracing(classOf.Error))
            {
                fn.print("Exception from Ack put: " + e);
                fn.print("The rqst: " + rqst);
            }
        }

        if(success && fn.isTracing(classOf.Detail))
        {
            fn.print("Acknowledgement data sent: ");
            fn.print("--> DeltaStat            = " + (String)model.getProperty("ISITSTSH.DELTASTAT"));
            fn.print("--> Sitname              = " + (String)model.getProperty("ISITSTSH.SITNAME"));
            fn.print("--> Atomize              = " + (String)model.getProperty("ISITSTSH.ATOMIZE"));
            fn.print("--> Origin Node          = " + (String)model.getProperty("ISITSTSH.ORIGINNODE"));
            fn.print("--> Global time          = " + (String)model.getProperty("ISITSTSH.GBLTMSTMP"));
            fn.print("--> Local time           = " + (String)model.getProperty("ISITSTSH.LCLTMSTMP"));
            fn.print("--> Node                 = " + (String)model.getProperty("ISITSTSH.NODE"));
            fn.print("--> Event Type           = " + (Number)model.getProperty("ISITSTSH.TYPE"));
            fn.print("--> Ack Event Time       = " + (String)model.getProperty("-16561")); //$NON-NLS-1$
            fn.print("--> Ack Event Local Time = " + (String)model.getProperty("-16563")); //$NON-NLS-1$
            fn.print("--> Create User          = " + (String)model.getProperty("-16553")); //$NON-NLS-1$
            fn.print("--> Create Time          = " + (String)model.getProperty("-16551")); //$NON-NLS-1$
            fn.print("--> Owner                = " + (String)model.getProperty("-16554")); //$NON-NLS-1$
            fn.print("--> Last Time            = " + (String)model.getProperty("-16552")); //$NON-NLS-1$
            fn.print("--> Event UUID           = " + (String)model.getProperty("-16564")); //$NON-NLS-1$
            fn.print("--> Event Ref ID         = " + (String)model.getProperty("-16507")); //$NON-NLS-1$
            fn.print("--> Expire Delta         = " + model.getProperty("-16555"));
            fn.print("--> Expire Time          = " + (String)model.getProperty("-16556")); //$NON-NLS-1$
            fn.print("--> Prefer Expire Time   = " + model.getProperty("-16560")); //$NON-NLS-1$
            fn.print("--> Use HUB time         = " + model.getProperty("-16557")); //$NON-NLS-1$
            fn.print("--> Ack Text             = <" + (String)model.getProperty("-16550") + ">");
        } // End of if

        return fn.exitFunction(success);
    }

    /**
     * Uploads one file through one FILE request object: the file is read whole into memory and cut
     * into chunkLimit_-sized pieces, the first sent as CREATE, the rest as APPEND, the last
     * flagged true. Example: 2,500,000 bytes with a 1,000,000 limit gives chunks of 1,000,000,
     * 1,000,000 and 500,000; exactly 2,000,000 gives two full chunks. An exception at any step
     * returns false.
     */
    private boolean sendFileRequest(PBased contextModel, PBasedModel toModel, PBasedModel model, FileToSend file)
    {
        Function fn = null;
        fn = unit.entry(entryOf.Public, "sendFileRequest(PBased,PBasedModel,PBasedModel,File)");

        PBasedRequest rqst = null;
        boolean success = true;
        File myFile = file.getFile();
        String fileRelUrl = file.getRelUrl();

        String uuid = (String)model.getProperty("-16564");

        try
        {
            // build request
            String server = null;
            server = (String)contextModel.getProperty("-2003", "");
            rqst = RequestFactory.makeRequest("FILE", 1, "FILE", server);

            // create input stream to read file locally
        	String localFileNm = myFile.getName();
        	FileInputStream fis = new FileInputStream(myFile);
            int tmpFileLen = AckEventNotesUtility.getFileSize(myFile);

            // The size is checked again here against attachLimit_, although the caller has already
            // checked it.
            if(tmpFileLen > attachLimit_)
            {
                // terminate here
                success = false;
                fn.print("Do not attach file: " + localFileNm + " because it is " + tmpFileLen + " bytes.");
            }
            else            // attach OK	=========================================================
            {
                // read file in
                byte[] localFile = new byte[tmpFileLen];
                int rc2 = 0;
                // One read fills the buffer; rc2 holds the count that read returned and is only
                // traced.
                rc2 = fis.read(localFile);      // read into the buffer
                fis.close();                    // close the file...no more reading for now
                // now how many chunks

                BigDecimal lenBigDecimal = BigDecimal.valueOf(tmpFileLen);
                BigDecimal chunkBigDecimal = BigDecimal.valueOf(chunkLimit_);
                int lastChunkLen = 0;
                // ROUND_UP on this scale-0 division gives the chunk count, e.g. 2,500,000 /
                // 1,000,000 rounds up to 3. A zero-byte file gives 0 chunks, so nothing is sent
                // and the method still returns true; a chunk limit of 0 throws here and is caught
                // as a failure.
                BigDecimal quotientBigDecimal = lenBigDecimal.divide(chunkBigDecimal, BigDecimal.ROUND_UP);
                int quotient = quotientBigDecimal.intValue();
                int remainder = lenBigDecimal.toBigInteger().remainder(chunkBigDecimal.toBigInteger()).intValue();

                // A remainder of 0 means the length is an exact multiple of the limit, so the last
                // chunk is full size.
                if(remainder == 0)
                {
                    // the final chunk will be the full send size
                    lastChunkLen = chunkLimit_;
                }
                else
                {
                    // send the smaller last chunk
                    lastChunkLen = remainder;
                }
                if(fn.isTracing(classOf.Detail))
                {
                    fn.print(localFileNm + ": Num of chunks ==> " + quotient);
                    fn.print(localFileNm + ": Last chunk size ==> " + lastChunkLen);
                }

                String op = "CREATE";   //-- send first one with create
                Boolean last = new Boolean(false);
                int cSize = 0;
                for(int i = 0;i < quotient;i++)
                {
                    // for each quotient send a chunk
                    // first one is a create after that appends for each additional
                    // we know the offset and the size to send
                    if(i == 0)
                    {
                        op = "CREATE";
                    }
                    else
                    {
                        op = "APPEND";
                    }
                    // are we at the last one
                    // if so deal with lastChunkLen

                    if(i == (quotient - 1))
                    {
                        cSize = lastChunkLen;
                        last = new Boolean(true);
                    }
                    else
                    {
                        cSize = chunkLimit_;
                    }
                    // create a byte[]
                    // and copy from chunk to the buffer
                    byte[] tmpChunk = new byte[cSize];
                    // Chunk i starts at i * chunkLimit_, e.g. the third chunk of the example
                    // starts at 2,000,000 and copies 500,000 bytes.
                    int tmpStart = i * chunkLimit_;
                    for(int k = 0;k < cSize;k++)
                    {
                        tmpChunk[k] = localFile[tmpStart + k];
                    }
                    if(fn.isTracing(classOf.Detail))
                    {
                        fn.print("Sending a chunk:");
                        fn.print("    Chunk num ==>  " + i);
                        fn.print("    Chunk size ==> " + cSize);
                        fn.print("    Operation ==>  " + op);
                        fn.print("    Last chunk? ==>  " + last);
                    }

                    // now set the chunks tmpChunk, etc.
                    model.putProperty("-10509", localFileNm);
                    // The same model and request are reused for every chunk; each pass overwrites
                    // the seven chunk properties before execute.
                    model.putProperty("-10514", fileRelUrl);
                    model.putProperty("-10510", uuid);
                    model.putProperty("-10511", cSize);
                    model.putProperty("-10512", tmpChunk);
                    model.putProperty("-10513", op);
                    model.putProperty("-10515", last);

                    // sendit
                    rqst.setObject(model);
                    rqst.execute();
                }// end of the for loop
                if(success && fn.isTracing(classOf.Detail))
                {
                    fn.print("For UUID ==> " + uuid);
                    fn.print("  FileName : " + localFileNm);
                    fn.print("  FileRelativeURL : " + fileRelUrl);
                    fn.print("  FileLen : " + rc2);
                    fn.print("  FileData Size : " + ((localFile == null) ? 0 : localFile.length));
                }
            }
        }
        catch(Exception e)
        {
            success = false;
            if(fn.isTracing(classOf.Error))
            {
                fn.print("Exception from Ack put,sending a file to the TEPS: " + e);
                fn.print("File: " + myFile.getPath());
                fn.print("The rqst: " + rqst);
            }
        }
        if(success && fn.isTracing(classOf.Detail))
        {
            fn.print("Local file sent: " + myFile.getPath());
        }

        return fn.exitFunction(success);
    }

    /**
     * Stops the hub clock first so it no longer writes to the status line, detaches the pool
     * listener, clears the button list and work queue, drops the references, and only then lets
     * the superclass clean up.
     */
    public void cleanup()
    {
        Function fn = null;
        fn = unit.entry(entryOf.Public, "cleanup()");

        setVisible(false);
        close();
        if(hubTimeTimer != null)
        {
            hubTimeTimer.stop();
            hubTimeTimer = null;
        }
        panel.cleanup();
        panel = null;

        // Don't listen to pool anymore
        if(thePoolListener != null)
        {
            thePool.removePBasedListener(thePoolListener);
            thePoolListener = null;
        }
        thePool = null;
        msgBundle = null;
        buttonPanel.clear();
        buttonPanel = null;
        plsWaitPanel = null;
        if(workQueue != null)
        {
            workQueue.clear();
        }
        workQueue = null;
        targets = null;
        ebp = null;
        super.cleanup();

        fn.exit();
    }

    /**
     * Turns the checked ClassNotFoundException into NoClassDefFoundError so the lookup can run
     * inside the static initializer of CLASSNAME.
     */
    static Class classForName(String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch(ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * Keeps a local copy of the hub clock: the constructor computes the hub-to-local offset once,
     * then each timer tick advances its own calendar by one second and writes it to the status
     * line with the time separator blinking. The per-row update adds the offset to local times.
     */
    private class TimerActionListener implements ActionListener
    {
        private Calendar hubDate;
        private String timeLabel = "";

        private boolean altTick = true;
        private char blinker;
        private int colon = -1;
        private long hubDelta = 0;

        public TimerActionListener(String dateTime)
        {
            // Set inital hub date
            try
            {
                // An unreadable hub time falls back to the local clock, which gives an offset of
                // 0.
                hubDate = FW_Utility.calendarFromCTTimeStamp(dateTime, false);
            }
            catch(Exception e)
            {
                hubDate = Calendar.getInstance();
            } // End of catch

            // Set hub delta by finding difference between client and server time (in seconds)
            java.util.Date now = new java.util.Date();
            // Offset in whole seconds, truncated; e.g. a hub 90.5 seconds ahead gives 90, and a
            // hub behind gives a negative value.
            hubDelta = (hubDate.getTime().getTime() - now.getTime()) / 1000;

            // Initialize the timer
            timeLabel = bundle.getString("KFW0041");

            try
            {
                String s_dateTime = (String)FW_Utility.dFormatDOW.format(hubDate.getTime());
                setStatus(timeLabel + s_dateTime);

                // Prepare for ticking colon

                colon = s_dateTime.lastIndexOf(":");
                // The last colon is the one that blinks; if none is found at index 1 or later, the
                // last '.' is used, and if that is also missing colon stays -1 and nothing blinks.
                if(colon < 1) // end of string or problem position
                {
                    colon = s_dateTime.lastIndexOf(".");
                    blinker = '.';
                }
                else
                {
                    blinker = ':';
                } // End of if-else found colon
            }
            catch(Exception e)
            { ;} // Well, if we can't display a colon so what.
        }

        public Calendar getCurrentHubTime()
        {
            return hubDate;
        }

        public long getHUBdelta()
        {
            return hubDelta;
        }

        public void actionPerformed(ActionEvent e)
        {
            // Each tick adds one second to the stored hub time instead of reading any clock.
            hubDate.add(Calendar.SECOND, 1);

            // Now prepare for ticking colon

            String s_dateTime = (String)FW_Utility.dFormatDOW.format(hubDate.getTime());
            StringBuffer sb = new StringBuffer(s_dateTime);
            // Alternate ticks show the separator and then a space at the same index; the index
            // comes from the first formatted string, so this relies on the format keeping that
            // layout.
            if(colon >= 0)
            {
                if(altTick)
                {
                    sb.setCharAt(colon, blinker);
                }
                else
                {
                    sb.setCharAt(colon, ' ');
                } // End of alternatency
                altTick = !altTick;
            } // End of if

            setStatus(timeLabel + sb.toString());
        }
    }

    // The following class is to store local and remote locations for a file.

    private class FileToSend
    {
        /**
         * Pairs a local file with the relative URL sent with each chunk and the absolute URL used
         * for its link in the note text.
         */
        String relativeUrl_ = null;
        String absoluteUrl_ = null;
        File file_ = null;

        public FileToSend()
        {
            ;
        }

        public FileToSend(String rel, String abs, File file)
        {
            relativeUrl_ = rel;
            absoluteUrl_ = abs;
            file_ = file;
        }

        public String getRelUrl()
        {
            return relativeUrl_;
        }

        public String getAbsUrl()
        {
            return absoluteUrl_;
        }

        public File getFile()
        {
            return file_;
        }
    } // end of FileToSend

    //---------

    private class PoolDataListener implements PBasedModel.Listener
    {
        private boolean isDirty = false;

        public PoolDataListener()
        {
            ;
        }

        public void propertyAdded(PBasedEvent event)
        {
            setDirty(event);
        }

        public void propertyRemoved(PBasedEvent event)
        {
            setDirty(event);
        }

        public void propertyChanged(PBasedEvent event)
        {
            setDirty(event);
        }

        public boolean isDirty()
        {
            return isDirty;
        }

        public void setDirty(boolean dirt)
        {
            isDirty = dirt;
        }

        private void setDirty(PBasedEvent event)
        {
            // make sure is the type we are looking for.
            String property = (String)event.getProperty("-15030");

            // Only changes reported under -15030 as PANEL_DIRTY or EXP_CALENDAR count; they enable
            // OK and Apply when actions are allowed and the dialog was not loaded in status N. A
            // missing -15030 value would throw on equals.
            if(property.equals("PANEL_DIRTY") || property.equals("EXP_CALENDAR"))
            {
                isDirty = true;
                if(initialDeltaStat_.equals(S_ACK_CLOSE) == false)
                {
                    // enable OK and Apply
                    getButtonPanel().setEnabled(EditButtonPanel.OK, (true & actionAllowed_));
                    getButtonPanel().setEnabled(EditButtonPanel.APPLY, (true & actionAllowed_));
                }
            }
        }
    }
}

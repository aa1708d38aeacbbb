package candle.fw.pres;

import candle.fw.pres.dialogs.EditButtonPanel;
import candle.fw.util.AppContextBindable;
import candle.fw.util.CNPAppContext;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.entryOf;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

/**
 * An edit dialog: a client pane, an optional status line and a row of buttons (EditButtonPanel
 * bits 1 OK, 2 Cancel, 4 Apply, 8 Help, 128 Close). A pressed button calls editOK, editCancel,
 * editApply, editHelp or editClose with an EditEvent whose context is the button; OK, Cancel and
 * Close end the dialog unless overridden. Closing the window counts as Cancel (Close when the
 * dialog has no Cancel button).
 */
public abstract class DialogAdapter implements AppContextBindable
{
    static Unit unit = new Unit("DialogAdapter", "candle.fw.pres", "1.0");

    protected CNPAppContext appContext;
    protected JDialog dialog;
    protected JPanel clientPane;

    private final EditButtonPanel buttonPanel;
    private final int buttonMask;
    private JLabel status;
    private EditAdapter editAdapter;
    private boolean closed;

    /**
     * A dialog over parent (its window is the owner), modal or not, with the buttons of
     * buttonMask and, with statusLine, a status line above them.
     */
    public DialogAdapter(Container parent, boolean modal, int buttonMask, boolean statusLine)
    {
        Function f = unit.entry(entryOf.Public, "DialogAdapter(Container,boolean,int,boolean)");
        this.buttonMask = buttonMask;
        Window owner = (parent instanceof Window) ? (Window) parent
                : (parent != null) ? SwingUtilities.getWindowAncestor(parent) : null;
        if (owner instanceof Frame)
            dialog = new JDialog((Frame) owner, modal);
        else if (owner instanceof Dialog)
            dialog = new JDialog((Dialog) owner, modal);
        else
            dialog = new JDialog((Frame) null, modal);
        // the dialog works in the app context of the client window it belongs to
        for (int i = 0; appContext == null && i < FrameMgr.getFrameCount(); i++)
            if (FrameMgr.getFrame(i).getComponent() == owner)
                appContext = FrameMgr.getFrame(i).getAppContext();
        dialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        dialog.addWindowListener(new Closer());

        clientPane = new JPanel(new BorderLayout());
        buttonPanel = new EditButtonPanel(buttonMask, new ButtonListener());
        JPanel south = new JPanel(new BorderLayout());
        if (statusLine) {
            status = new JLabel(" ");
            status.setBorder(BorderFactory.createLoweredBevelBorder());
            south.add(status, BorderLayout.SOUTH);
        }
        south.add(buttonPanel, BorderLayout.CENTER);
        JPanel root = new JPanel(new BorderLayout());
        root.add(clientPane, BorderLayout.CENTER);
        root.add(south, BorderLayout.SOUTH);
        dialog.setContentPane(root);
        f.exit();
    }

    public boolean bindAppContext(CNPAppContext appContext)
    {
        this.appContext = appContext;
        return true;
    }

    public boolean detachAppContext(CNPAppContext appContext)
    {
        if (this.appContext != appContext)
            return false;
        this.appContext = null;
        return true;
    }

    public boolean updateAppContext(CNPAppContext appContext)
    {
        this.appContext = appContext;
        return true;
    }

    public CNPAppContext getAppContext()
    {
        return appContext;
    }

    public EditButtonPanel getButtonPanel()
    {
        return buttonPanel;
    }

    public JPanel getClientPane()
    {
        return clientPane;
    }

    /** The dialog window. */
    public Window getWindow()
    {
        return dialog;
    }

    /** The dialog window, null once the dialog is closed. */
    public Object getComponent()
    {
        return closed ? null : dialog;
    }

    /** The sheet shown in this dialog, if it shows one. */
    public void setEditAdapter(EditAdapter editAdapter)
    {
        this.editAdapter = editAdapter;
    }

    public Object getEditAdapter(Object context)
    {
        return editAdapter;
    }

    public void setTitle(String title)
    {
        dialog.setTitle(title);
    }

    public void setResizable(boolean resizable)
    {
        dialog.setResizable(resizable);
    }

    public void setPosition(Point location)
    {
        dialog.setLocation(location);
    }

    /** Places the dialog at location (on relativeTo when given), kept on the screen. */
    public void setSuitableLocation(Point location, Component relativeTo)
    {
        Point p = new Point(location);
        if (relativeTo != null && relativeTo.isShowing()) {
            Point origin = relativeTo.getLocationOnScreen();
            p.translate(origin.x, origin.y);
        }
        Rectangle screen = dialog.getGraphicsConfiguration().getBounds();
        Dimension size = dialog.getSize();
        p.x = Math.max(screen.x, Math.min(p.x, screen.x + screen.width - size.width));
        p.y = Math.max(screen.y, Math.min(p.y, screen.y + screen.height - size.height));
        dialog.setLocation(p);
    }

    public void setStatus(String text)
    {
        if (status != null)
            status.setText((text == null || text.length() == 0) ? " " : text);
    }

    public void setStatusFont(Font font)
    {
        if (status != null)
            status.setFont(font);
    }

    public void setVisible(boolean visible)
    {
        if (!closed)
            dialog.setVisible(visible);
    }

    /** Shows the dialog; a modal one returns once it is closed. */
    public void run()
    {
        if (dialog.getSize().width == 0)
            dialog.pack();
        if (dialog.getLocation().x == 0 && dialog.getLocation().y == 0)
            dialog.setLocationRelativeTo(dialog.getOwner());
        setVisible(true);
    }

    /** Hides and disposes of the dialog window. */
    public void close()
    {
        if (!closed) {
            closed = true;
            dialog.setVisible(false);
            dialog.dispose();
        }
    }

    /** Ends the dialog: cleanup (which closes it). */
    public void end()
    {
        cleanup();
    }

    public void cleanup()
    {
        close();
        editAdapter = null;
    }

    public void editOK(EditEvent event)
    {
        end();
    }

    public void editCancel(EditEvent event)
    {
        end();
    }

    public void editApply(EditEvent event)
    {
    }

    public void editHelp(EditEvent event)
    {
    }

    public void editClose(EditEvent event)
    {
        end();
    }

    private class ButtonListener implements ActionListener
    {
        public void actionPerformed(ActionEvent e)
        {
            EditEvent event = new EditEvent(DialogAdapter.this, e.getSource());
            switch (Integer.parseInt(e.getActionCommand())) {
                case EditButtonPanel.OK: editOK(event); break;
                case EditButtonPanel.CANCEL: editCancel(event); break;
                case EditButtonPanel.APPLY: editApply(event); break;
                case EditButtonPanel.HELP: editHelp(event); break;
                case EditButtonPanel.CLOSE: editClose(event); break;
                default: break;
            }
        }
    }

    private class Closer extends java.awt.event.WindowAdapter
    {
        public void windowClosing(WindowEvent e)
        {
            EditEvent event = new EditEvent(DialogAdapter.this, dialog);
            if ((buttonMask & EditButtonPanel.CANCEL) == 0 && (buttonMask & EditButtonPanel.CLOSE) != 0)
                editClose(event);
            else
                editCancel(event);
        }
    }
}

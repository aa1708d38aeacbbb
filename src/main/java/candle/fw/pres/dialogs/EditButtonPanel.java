package candle.fw.pres.dialogs;

import candle.fw.pres.ResString;

import com.objectspace.jgl.Array;

import java.awt.FlowLayout;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * The button row of an edit dialog. Buttons are named by bit: 1 OK, 2 Cancel, 4 Apply, 8 Help,
 * 128 Close. Each button's action command is its bit, reported to the listener.
 */
public class EditButtonPanel extends JPanel
{
    public static final int OK = 1;
    public static final int CANCEL = 2;
    public static final int APPLY = 4;
    public static final int HELP = 8;
    public static final int CLOSE = 128;

    private static final int[] ORDER = {OK, CANCEL, APPLY, CLOSE, HELP};

    private final ActionListener listener;
    private final Hashtable buttons = new Hashtable();

    /** The buttons of mask, in the order OK, Cancel, Apply, Close, Help. */
    public EditButtonPanel(int mask, ActionListener listener)
    {
        super(new FlowLayout(FlowLayout.RIGHT));
        this.listener = listener;
        Array bits = new Array();
        for (int i = 0; i < ORDER.length; i++)
            if ((mask & ORDER[i]) != 0)
                bits.add(Integer.valueOf(ORDER[i]));
        setButtonPanel(bits);
    }

    /** Shows the buttons of bits (Integers), in that order. */
    public void setButtonPanel(Array bits)
    {
        removeAll();
        buttons.clear();
        for (Enumeration e = bits.elements(); e.hasMoreElements();) {
            int bit = ((Integer) e.nextElement()).intValue();
            JButton button = new JButton(ResString.getString(key(bit)));
            button.setActionCommand(Integer.toString(bit));
            if (listener != null)
                button.addActionListener(listener);
            buttons.put(Integer.valueOf(bit), button);
            add(button);
        }
        revalidate();
        repaint();
    }

    private static String key(int bit)
    {
        switch (bit) {
            case OK: return "OK";
            case CANCEL: return "CANCEL";
            case APPLY: return "APPLY";
            case HELP: return "HELP";
            case CLOSE: return "CLOSE";
            default: return Integer.toString(bit);
        }
    }

    /** The button of bit, or null. */
    public JButton getButton(int bit)
    {
        return (JButton) buttons.get(Integer.valueOf(bit));
    }

    public void setEnabled(int bit, boolean enabled)
    {
        JButton button = getButton(bit);
        if (button != null)
            button.setEnabled(enabled);
    }
}

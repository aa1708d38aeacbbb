/*
 * Builds the standard edit entries of a text popup. Each entry is an EditAction that keeps an
 * operation key, takes its caption from the key's resource string and, when chosen, calls the
 * matching method of the JTextComponent. Cut and Paste start disabled when the text is not
 * editable.
 */
package candle.fw.pres.adapters;

import candle.fw.pres.ResString;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JPopupMenu;
import javax.swing.text.JTextComponent;

/**
 * Menu helpers.
 */
public class MenuAdapter
{
    /** Appends Cut, Copy, Paste and Select All for text to popup. */
    public static void addDefaultEditMenuItems(JPopupMenu popup, JTextComponent text)
    {
        popup.add(new EditAction("CUT", text));
        popup.add(new EditAction("COPY", text));
        popup.add(new EditAction("PASTE", text));
        popup.addSeparator();
        popup.add(new EditAction("SELECT_ALL", text));
    }

    private static class EditAction extends AbstractAction
    {
        private final String operation;
        private final JTextComponent text;

        EditAction(String operation, JTextComponent text)
        {
            // The operation key does two jobs: it is the resource key of the caption and the
            // selector tested in actionPerformed.
            super(ResString.getString(operation));
            this.operation = operation;
            this.text = text;
            // Editability is read only here, so a later setEditable call leaves Cut and Paste as
            // they were.
            if (!text.isEditable() && (operation.equals("CUT") || operation.equals("PASTE")))
                setEnabled(false);
        }

        public void actionPerformed(ActionEvent e)
        {
            // Any key other than CUT, COPY or PASTE falls through to selectAll, so SELECT_ALL
            // works only through the else branch.
            if (operation.equals("CUT"))
                text.cut();
            else if (operation.equals("COPY"))
                text.copy();
            else if (operation.equals("PASTE"))
                text.paste();
            else
                text.selectAll();
        }
    }
}

package candle.fw.pres.adapters.topo.reuse;

import candle.kjr.swing.StatusBar;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JLabel;

/**
 * Status-line component with up to three slots.  For the three slots
 * integers with values 0-2 are reserved.  Use of this component depends
 * on it's meaning in your application.
 *
 *        
 */
public class RuStatusLine extends StatusBar
{

    private final static String IBMCopyright = "\nLicensed Materials - Property of Example Vendor\n5724-C04\nCopyright Example Vendor 2005, 2006 All Rights Reserved\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nExample Vendor.\n";



    /**
     * Slot sizes come from the label's preferred size when the slot is added, so this blank text
     * sets the first slot's initial width.
     */
    private static final String DEF_SLOT_1_TEXT = "          ";
    /**
     * These values select the slot count in the constructor and also index the slot array in
     * getSlot and updateSlot.
     */
    public static final byte  SLOT_1 = 0x00;
    public static final byte  SLOT_2 = 0x01;
    public static final byte  SLOT_3 = 0x02;

    /**
     * Stores the slot components and it's layout related data.
     */
    private Slot[] slots_;
    private ContextMenuListener cml_;

    public RuStatusLine()
    {
        this( SLOT_1);
    }

    /**
     * @param slots One of SLOT_1, SLOT_2 or SLOT_3; selects whether one, two or three slots are created.
     */
    public RuStatusLine( byte slots)
    {
        switch (slots)
        {
            case SLOT_1:
            init1Slot();
               break;

            case SLOT_2:
            init2Slots();
            break;

            case SLOT_3:
            init3Slots();
            break;

            default:
                throw new IllegalArgumentException( "Invalid slots specification: " + slots);
        }
        setName("RuStatusLine");
        for (int i = 0; i < slots_.length; i++)
        {
            // The labels take the bar's font only here. Later font changes on the bar are not
            // copied to them.
            slots_[i].ui_.setFont(getFont());
        }
    }

    private final void addSlot1()
    {
        Slot slot = slots_[0];
        slot.handle_ = addComponent(slot.ui_, 0);
        setSlotSize( slot.handle_, slot.ui_.getPreferredSize(), 1);
    }

    private final void init1Slot()
    {
        slots_ = new Slot[]
        {
            new Slot( DEF_SLOT_1_TEXT)
        };

        addSlot1();
    }

    private final void init2Slots()
    {
        slots_ = new Slot[]
        {
            new Slot( DEF_SLOT_1_TEXT), new Slot()
        };

        addSlot1();

        Slot slot = slots_[1];
        slot.handle_ = addComponent(slot.ui_, 1, 0);
        setSlotSize( slot.handle_, slot.ui_.getPreferredSize(), 1);
    }

    private final void init3Slots()
    {
        slots_ = new Slot[]
        {
            new Slot( DEF_SLOT_1_TEXT), new Slot(), new Slot()
        };

        addSlot1();

        // Slot 3 is added before slot 2, so the add order differs from the array order.
        Slot slot = slots_[2];
        slot.handle_ = addComponent(slot.ui_, 1, 0);
        setSlotSize( slot.handle_, slot.ui_.getPreferredSize(), 1);

        slot = slots_[1];
        slot.handle_ = addComponent(slot.ui_, 1, 0);
        setSlotSize( slot.handle_, slot.ui_.getPreferredSize(), 1);
    }

    /**
     * The index must be below the number of created slots. For example, SLOT_3 on a one-slot line
     * throws ArrayIndexOutOfBoundsException.
     */
    public final JLabel getSlot( byte slot)
    {
        return slots_[slot].ui_;
    }

    /**
     * Update the text of the specified slot and revalidate it.
     */
    public final void updateSlot(byte slot, String text)
    {
        JLabel comp = getSlot( slot);
        comp.setText(text);
        // Revalidation lets the layout react to the new preferred size of the text.
        comp.revalidate();
    }

    /**
     * Popup triggers are dropped while no listener is set.
     */
    private final void contextMenuRequested( MouseEvent mouseEvent)
    {
        if ( cml_ != null)
        {
            cml_.slotRequestedContextMenu( mouseEvent);
        }
    }

    /**
     * Set a listener to be notified when the user clicks on a slot
     * requesting it's context menu.
     */
    public void setContextMenuListener( ContextMenuListener cml)
    {
        // Only one listener is kept. A new one replaces the old, and null turns notifications off.
        cml_ = cml;
    }

    public interface ContextMenuListener
    {
        /**
         * Notifies the listener that a popup trigger occurred on a slot
         * of the status line component.
         * <br><br>
         * It is up to client code to query the status line and to send the
         * context menu back to the slot.
         */
        void slotRequestedContextMenu( MouseEvent mouseEvent);
    }

    /**
     * handle_ holds what addComponent returned and is the key passed to setSlotSize.
     */
    private class Slot
    {
        public JLabel ui_;
        public Object handle_;

        Slot()
        {
            ui_ = new SlotText( RuStatusLine.this);
        }

        Slot( String text)
        {
            ui_ = new SlotText( RuStatusLine.this, text);
        }
    }

    /**
     * Label that mirrors its text into the tooltip and forwards popup triggers to the owning
     * status line.
     */
    private static class SlotText extends JLabel implements MouseListener
    {
        private Point ttLocation_;
        private final RuStatusLine owner;

        SlotText( RuStatusLine statusLine)
        {
            owner = statusLine;
            addMouseListener(this);
        }

        SlotText( RuStatusLine statusLine, String text)
        {
            this(statusLine);
            setText(text);
        }

        public void setText(String text)
        {
            super.setText(text);
            // The tooltip always equals the text. Null text removes it.
            setToolTipText(text);
        }

        public Point getToolTipLocation( MouseEvent event)
        {
            // The first request after the mouse enters pins the tooltip to the label's top edge at
            // that x. Entering at x=40 keeps it at (40, 0) until mouseExited clears it.
            if (ttLocation_ == null)
            {
                ttLocation_ = new Point(event.getX(), 0);
            }
            return ttLocation_;
        }

        public void mouseClicked(MouseEvent mouseEvent)
        {
        }

        public final void mousePressed(MouseEvent mouseEvent)
        {
            // Platforms report the popup trigger on press or on release, so both events are
            // checked.
            mouseReleased( mouseEvent);
        }

        public final void mouseReleased(MouseEvent mouseEvent)
        {
            if (mouseEvent.isPopupTrigger())
            {
                owner.contextMenuRequested( mouseEvent);
            }
        }

        public void mouseEntered(MouseEvent mouseEvent)
        {
        }

        public void mouseExited(MouseEvent mouseEvent) { ttLocation_ = null; }
    }
} // RuStatusLine

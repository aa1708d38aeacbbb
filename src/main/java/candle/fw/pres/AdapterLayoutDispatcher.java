/*
 * Acts as one AdapterLayoutListener that forwards to a Vector of others; registration skips null
 * and already-present listeners, so each listener hears an event once.
 */
package candle.fw.pres;

import java.util.Vector;

/**
 * Hands each layout event to every registered listener, in registration order.
 */
public class AdapterLayoutDispatcher implements AdapterLayoutListener
{
    private final Vector listeners = new Vector();

    public void addListener(AdapterLayoutListener listener)
    {
        if (listener != null && !listeners.contains(listener))
            listeners.addElement(listener);
    }

    public void removeListener(AdapterLayoutListener listener)
    {
        // Removing a listener that is not registered does nothing.
        listeners.removeElement(listener);
    }

    public void removeAllListeners()
    {
        listeners.removeAllElements();
    }

    public void adapterAdded(AdapterLayoutEvent event)
    {
        // Delivering from a snapshot lets a listener add or remove listeners while an event is
        // being delivered without disturbing this loop; such changes apply from the next event on.
        Object[] all = listeners.toArray();
        for (int i = 0; i < all.length; i++)
            ((AdapterLayoutListener) all[i]).adapterAdded(event);
    }

    public void adapterRemoved(AdapterLayoutEvent event)
    {
        Object[] all = listeners.toArray();
        for (int i = 0; i < all.length; i++)
            ((AdapterLayoutListener) all[i]).adapterRemoved(event);
    }

    public void adapterReparented(AdapterLayoutEvent event)
    {
        Object[] all = listeners.toArray();
        for (int i = 0; i < all.length; i++)
            ((AdapterLayoutListener) all[i]).adapterReparented(event);
    }
}

package candle.fw.pres;

/**
 * Receives the actions chosen from menus, tool bars and popups.
 */
public interface ActionAdapterListener
{
    void actionPerformed(ActionAdapterEvent event);
}

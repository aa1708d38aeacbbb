package candle.fw.pres;

/**
 * Hears of adapters added to, removed from, or moved within a workspace layout.
 */
public interface AdapterLayoutListener
{
    void adapterAdded(AdapterLayoutEvent event);

    void adapterRemoved(AdapterLayoutEvent event);

    void adapterReparented(AdapterLayoutEvent event);
}

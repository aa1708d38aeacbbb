package candle.fw.pres;

/**
 * A layout adapter that reports changes of its layout to AdapterLayoutListeners.
 */
public interface AdapterLayoutNotifier
{
    void addAdapterLayoutListener(AdapterLayoutListener listener);

    void removeAdapterLayoutListener(AdapterLayoutListener listener);
}

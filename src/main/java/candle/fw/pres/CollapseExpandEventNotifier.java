package candle.fw.pres;

/**
 * A tree adapter that sends CollapseExpandEvents.
 */
public interface CollapseExpandEventNotifier
{
    void addCollapseExpandEventListener(CollapseExpandEventListener listener);

    void removeCollapseExpandEventListener(CollapseExpandEventListener listener);
}

package candle.fw.model;

/**
 * Marker of the events an EventHandler processes.
 */
public interface AbstractEvent
{
}

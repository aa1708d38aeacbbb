package candle.fw.resources;

/**
 * Common type of the client's resource holders (bundles and the panel handlers that read them).
 * The callers use no constant of it.
 */
public interface KfwIds
{
}

package candle.fw.model;

import java.io.Serializable;

/**
 * Marker: the Encoder ships such an object (or its "-2051" value) as one Java-serialized blob
 * instead of mapping its properties.
 */
public interface SerializablePBased extends MutablePBased, Serializable
{
}

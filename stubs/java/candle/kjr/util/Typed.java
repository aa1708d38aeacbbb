// Stand-in for the outside runtime library candle.kjr: an object that names its own type.
package candle.kjr.util;

public interface Typed {
    String getType();
}

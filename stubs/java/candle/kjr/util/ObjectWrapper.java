// Stand-in for the outside runtime library candle.kjr: an object that wraps another one.
package candle.kjr.util;

public interface ObjectWrapper {
    Object getObject();
}

// Stand-in for the outside runtime library candle.kjr: an affinity string could not be parsed or used.
package candle.kjr.util;

public class AffinityException extends RuntimeException {
    private static final long serialVersionUID = 1L;
    public AffinityException(String message) { super(message); }
}

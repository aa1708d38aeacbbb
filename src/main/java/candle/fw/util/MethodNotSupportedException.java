/*
 * An unchecked exception, so methods may throw it without declaring it and callers need not catch
 * it; it carries either no detail message or the one given to its constructor.
 */
package candle.fw.util;

public class MethodNotSupportedException extends RuntimeException {

    // ****************************************************************
    // Static member data.
    // ****************************************************************
    public static final String copyright = "\nLicensed Materials - Property of ExampleCo\n5724-C04\nCopyright ExampleCo Corp. 2005, 2006 All Rights Reserved\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nExampleCo Corp.\n";
    
    public MethodNotSupportedException() {
    }
    
    public MethodNotSupportedException(String message) {
	super(message);
    }
    
}

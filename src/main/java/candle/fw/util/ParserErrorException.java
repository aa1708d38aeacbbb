/*
 * An unchecked exception that, besides an optional message, carries public fields for where
 * parsing failed: parser state, line, offset, lexical type, token length, token type and token
 * value.
 */
package candle.fw.util;

/**********************************************************************/
/**********************************************************************/
/* ParserErrorException                                               */
/**********************************************************************/
/**********************************************************************/
public class ParserErrorException extends java.lang.RuntimeException {

   public static final String copyright = "\nLicensed Materials - Property of ExampleCo\n5724-C04\nCopyright ExampleCo Corp. 2005, 2006 All Rights Reserved\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nExampleCo Corp.\n";       

	public ParserErrorException()
	{}

	/**
	 * @param message
	 */
	public ParserErrorException(String message) {
		super(message);
	}

	/*
	 * Fields
	 */
	public int parserState;
	/**
	 * Neither constructor sets these fields, so they stay 0 or null unless the thrower assigns
	 * them after construction.
	 */
	public int line;
	public int offset;
	public int lexType;
	public int tokenLength;
	public String tokenType;
	public String tokenValue;

}

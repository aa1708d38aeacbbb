/*
 * Reads and writes six string properties of PBased models, each keyed by a fixed negative-number
 * ID, and turns stored message IDs into display text. Every getter goes through getNamedAttribute,
 * which fetches the property, calling the two-argument getProperty with true when asOverride is
 * set, and passes the result to resolveText. resolveText asks BundleManager for a replacement only
 * when containsID finds the separator at the fourth character. Every putter goes through
 * putNamedAttribute, which keeps an existing message ID when the new text equals what that ID
 * resolves to. All members are static, and the only shared state is the ID set built once in the
 * static block and read by isException.
 */
package candle.fw.util;

import candle.fw.model.MutablePBased;
import candle.fw.model.PBased;
import candle.kjr.resource.BundleManager;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.classOf;
import candle.kjr.trace.entryOf;
import candle.kjr.util.Latin1DocumentFilter;

import java.util.HashMap;
import java.util.Map;

public class NamedAttributeHelper {
	// ****************************************************************
	// Static member data.
	// ****************************************************************
	public static final String	copyright = "\nLicensed Materials - Property of ExampleCo\n5724-C04\nCopyright ExampleCo Corp. 2005, 2006 All Rights Reserved\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nExampleCo Corp.\n";
	/**
	 * Tracing unit shared by the traced methods here; each opens a Function from it on entry and
	 * passes its result out through exitFunction.
	 */
	static final Unit			unit	= new Unit("NamedAttributeHelper", "candle.fw.util", "1.4");
	/**
	 * These six IDs are exactly the ones the getters and putters below pass, so isException is
	 * true only for the attributes this class handles.
	 */
	private final static String[] naList = new String[] { "-1023", "-4210", "-4205", "-1022", "-4224", "-4234" };
	/**
	 * Keys and values are the same string, so only containsKey matters; the map is written only
	 * during class initialisation and only read afterwards.
	 */
	private final static Map	naExceptions = new HashMap(); // Filled in the static block below.
	private final static char	ID_SEP = ':'; // The separator char in message IDs, like Kxx:MSG_ID_NUM
	private final static String	ID_PREFIX = "Kxx:"; // The prefix of Message IDs, like "Kxx:"
	private final static int	ID_PREFIX_LENGTH = ID_PREFIX.length(); 
	/**
	 * With the four-character prefix this is 3, so containsID tests charAt(3) for the separator.
	 */
	private final static int	ID_SEP_POS = ID_PREFIX_LENGTH - 1;
	static {
		for (int i = 0; i < naList.length; ++i) {
			naExceptions.put(naList[i], naList[i]);
		}
	}
	
	// ****************************************************************
	// No constructor for this static class.
	// ****************************************************************
	
	/*
	 * utility functions
	 */
	/** Checks if a NAID is one of the "special" NAIDs handled by this helper.
	 * @param namedAttributeId the NAID to be checked.
	 * @return true if the NAID is an exception, false otherwise.
	 */
	public static final boolean isException(String namedAttributeId) {
		// Matching uses String.equals, so "-1023" matches but "1023" or " -1023" does not; a null
		// ID gives false because the map holds no null key.
		return (naExceptions.containsKey(namedAttributeId));
	}
	
	
	// ****************************************************************
	// Named Attribute Getters.
	// ****************************************************************

	public static final String getDESCRIPTION(PBased model)
	{
		// The same ID is used by putDESCRIPTION, so this getter and that putter read and write one
		// property.
		return getNamedAttribute(model, "-1023", false, "getDESCRIPTION(PBased)");
	}

	public static final String getDESCRIPTION(PBased model,
			String defaultValue)
	{
		String value = getDESCRIPTION(model); // Default behavior applies here.
		// Only null falls back to defaultValue; an empty string, or a message ID that resolveText
		// could not replace, is returned as is.
		return (value == null) ? defaultValue : value;
	}

	public static final String getFOOTER_TEXT(PBased model)
	{
		return getNamedAttribute(model, "-4210", false, "getFOOTER_TEXT(PBased)");
	}

	public static final String getFOOTER_TEXTorOverride(PBased model)
	{
		// Same ID as getFOOTER_TEXT; only the asOverride flag differs, which selects the
		// two-argument getProperty.
		return getNamedAttribute(model, "-4210", true, "getFOOTER_TEXTorOverride(PBased)");
	}

	public static final String getFOOTER_TEXT(PBased model,
			String defaultValue)
	{
		String value = getFOOTER_TEXT(model); // Default behavior applies here.
		return (value == null) ? defaultValue : value;
	}

	public static final String getHEADER_TEXT(PBased model)
	{
		return getNamedAttribute(model, "-4205", false, "getHEADER_TEXT(PBased)");
	}

	public static final String getHEADER_TEXTorOverride(PBased model)
	{
		return getNamedAttribute(model, "-4205", true, "getHEADER_TEXTorOverride(PBased)");
	}

	public static final String getNAME(PBased model)
	{
		return getNamedAttribute(model, "-1022", false, "getNAME(PBased)");
	}

	public static final String getNAME(PBased model, String defaultValue)
	{
		String value = getNAME(model); // Default behavior applies here.
		return (value == null) ? defaultValue : value;
	}

	public static final String getNAMEorOverride(PBased model)
	{
		return getNamedAttribute(model, "-1022", true, "getNAMEorOverride(PBased)");
	}

	public static final String getXAXIS_TITLE_TEXT(PBased model)
	{
		return getNamedAttribute(model, "-4224", false, "getXAXIS_TITLE_TEXT(PBased)");
	}

	public static final String getXAXIS_TITLE_TEXTorOverride(PBased model)
	{
		return getNamedAttribute(model, "-4224", true, "getXAXIS_TITLE_TEXTorOverride(PBased)");
	}

	public static final String getYAXIS_TITLE_TEXT(PBased model)
	{
		return getNamedAttribute(model, "-4234", false, "getYAXIS_TITLE_TEXT(PBased)");
	}

	public static final String getYAXIS_TITLE_TEXTorOverride(PBased model)
	{
		return getNamedAttribute(model, "-4234", true, "getYAXIS_TITLE_TEXTorOverride(PBased)");
	}

	/*
	 * Helper methods
	 */
	private static final String getNamedAttribute(PBased model, String namedAttributeId,
			boolean asOverride, String methodName)
	{
		Function f = unit.entry(entryOf.Public, methodName);
		String value;
		if (asOverride) {
			// The cast throws ClassCastException if the property holds a non-String; a null
			// property passes through as null.
			value = (String)model.getProperty(namedAttributeId, true);
		} else {
			value = (String)model.getProperty(namedAttributeId);
		} // End if
		// Resolution happens after the lookup, so a stored message ID comes back as the bundle's
		// text when the bundle has a non-empty entry for it.
		return (String)f.exitFunction(resolveText(value));
	}
	
	// ****************************************************************
	// Message resolution methods.
	// ****************************************************************
	
	
	/**
	 * Resolves translation of a text.
	 * @param text
	 * @return
	 */
	public static final String resolveText(String text) {
		Function f = unit.entry(entryOf.Public, "resolveText(String)");
		// When containsNonLatin1Chars returns more than -1, the text is returned untouched and the
		// bundle is not consulted.
		if ( ( text != null ) && ( Latin1DocumentFilter.containsNonLatin1Chars(text) > -1 ) ) {
				if (f.isTracing(classOf.Detail) ) {
						f.print("Text <"+text+"> is already resolved.");
				}
				return ((String) f.exitFunction(text));
		}
		// A null text skips both branches and is returned as null.
		if (containsID(text)) {
			String newText = BundleManager.getString(text);
			// Example: "Kxx:100" has 7 characters and ':' at index 3, so it is looked up; a null
			// or empty bundle result keeps the ID itself, so callers can receive the raw ID.
			if ( (newText != null) && (newText.length() > 0) ) {
				text = newText;
			}
		}
		return ((String) f.exitFunction(text));
	}

	/**
	 * Resolves translation of a text plus places arguments into it
	 * @param text
	 * @return
	 */
	public static final String resolveText(String text, Object[] args) {
		Function f = unit.entry(entryOf.Public, "resolveText(String, params)");
		if ( ( text != null ) && ( Latin1DocumentFilter.containsNonLatin1Chars(text) > -1 ) ) {
			if (f.isTracing(classOf.Detail) ) {
				f.print("Text <"+text+"> is already resolved.");
			}
			return ((String) f.exitFunction(text));
		}		
		if (containsID(text)) {
			// Same steps as resolveText(String), but args are handed to the bundle along with the
			// key; when the text is not an ID, args are ignored and nothing is substituted.
			String newText = BundleManager.getString(text, args);
			if ( (newText != null) && (newText.length() > 0) ) {
				text = newText;
			}
		}
		return ((String) f.exitFunction(text));
	}

	/**
	 * Checks whether the text parameter contains a Message ID 
	 * @param text
	 * @return
	 */
	public static final boolean containsID(String text) {
		// Only the length and the separator position are tested, not the prefix letters: "ABC:1"
		// and "Kxx:1" both pass, while "Kxx:" (length 4, not above 4) and "Kxx1x" fail.
		return ( (text != null) && (text.length() > ID_PREFIX_LENGTH ) && (text.charAt(ID_SEP_POS) == ID_SEP));
	}
	
	// ****************************************************************
	// Named Attribute Putters.
	// ****************************************************************
	
	public static final void putDESCRIPTION(MutablePBased model,
			String DESCRIPTION)
	{
		putNamedAttribute(model, "-1023", DESCRIPTION, "putDESCRIPTION(PBasedModel,String)");
	}

	public static final void putFOOTER_TEXT(MutablePBased model,
			String FOOTER_TEXT)
	{
		putNamedAttribute(model, "-4210", FOOTER_TEXT, "putFOOTER_TEXT(PBasedModel,String)");
	}

	public static final void putHEADER_TEXT(MutablePBased model,
			String HEADER_TEXT)
	{
		putNamedAttribute(model, "-4205", HEADER_TEXT, "putHEADER_TEXT(PBasedModel,String)");
	}

	public static final void putNAME(MutablePBased model, String NAME)
	{
		putNamedAttribute(model, "-1022", NAME, "putNAME(PBasedModel,String)");
	}

	public static final void putXAXIS_TITLE_TEXT(MutablePBased model,
			String XAXIS_TITLE_TEXT)
	{
		putNamedAttribute(model, "-4224", XAXIS_TITLE_TEXT, "putXAXIS_TITLE_TEXT(PBasedModel,String)");
	}

	public static final void putYAXIS_TITLE_TEXT(MutablePBased model,
			String YAXIS_TITLE_TEXT)
	{
		putNamedAttribute(model, "-4234", YAXIS_TITLE_TEXT, "putYAXIS_TITLE_TEXT(PBasedModel,String)");
	}
	
	/*
	 * Helper methods
	 */
	private static final void putNamedAttribute(MutablePBased model, String namedAttributeId,
			String value, String methodName)
	{
		Function f = unit.entry(entryOf.Public, methodName);
		// The one-argument getProperty returns the stored, unresolved value, so the check below
		// sees a raw message ID rather than its text.
		String oldValue = (String)model.getProperty(namedAttributeId);
		if (containsID(oldValue)) {
			// Retrieve the old value, using the resource bundle.
			String actualOldValue = BundleManager.getString(oldValue);
			// Example: if the stored value is "Kxx:7" and the bundle gives "Sales" for it, putting
			// "Sales" stores "Kxx:7" again and keeps the ID; putting any other text, or null,
			// replaces it.
			if ((value != null) && value.equals(actualOldValue)) {
				// Store the same resource ID as before.
				value = oldValue;
			} // End if
		} // End if
		model.putProperty(namedAttributeId, value);
		f.exitFunction(value);
	}
	
}

package candle.fw.util;

import java.io.Serializable;

/**
 * Representation of a named value: a value with an identifying string.
 * 
 * 
 */
public interface NamedValue extends Serializable {

	// ****************************************************************
	// Static member data.
	// ****************************************************************

	public static final String	copyright	= "\nLicensed Materials - Property of ExampleCo\n5724-C04\nCopyright ExampleCo Corp. 2005, 2006 All Rights Reserved\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nExampleCo Corp.\n";

	// ****************************************************************
	// Public methods.
	// ****************************************************************

	/**
	 * Returns the value of the named value.
	 * 
	 * @return the value of the named value.
	 */
	Object getValue(String id);

	/**
	 * Same lookup as getValue(String) with an extra asOverride flag. This interface leaves it to
	 * each implementation to decide what the flag changes.
	 */
	Object getValue(String id, boolean asOverride);

	/**
	 * Changes the value of the named value to <i>newValue</i>.
	 * 
	 * @param newValue
	 *            the new value of the named value.
	 */
	Object putValue(String id, Object newValue);

	/**
	 * Return the type of the value.
	 * 
	 * @return the type of the value.
	 */
	public Class getType(String id);

	/**
	 * Evaluates to 262144. Like every interface field it is implicitly public, static and final.
	 */
	public static final long	serialVersionUID	= 256 * 1024;

}

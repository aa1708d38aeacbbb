package candle.fw.util;

import com.objectspace.jgl.Container;
import com.objectspace.jgl.ForwardIterator;

/**
 * A container for Named Value objects. This interface provides services which
 * are generic to all specific types of attribute containers. Note that
 * "insert" and "remove" methods are not provided here.
 * 
 */
public interface NamedValueContainer extends Container {

	// ****************************************************************
	// Static member data.
	// ****************************************************************

	public static final String	copyright	= "\nLicensed Materials - Property of ExampleCo\n5724-C04\nCopyright ExampleCo Corp. 2005, 2006 All Rights Reserved\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nExampleCo Corp.\n";

	// ****************************************************************
	// Container methods.
	// ****************************************************************

	/**
	 * The value of the attribute at the given position.
	 * 
	 * @param id
	 *            - attribute ID
	 * @param position
	 *            - the candidate element where the given attribute ID is
	 *            looked up.
	 * @return the value of the attribute.
	 */

	Object getValue(String id, ForwardIterator position);

	/**
	 * Returns the value associated with <i>id</i> at the given position.
	 * 
	 * @param id
	 *            - attribute ID
	 * @param position
	 *            the element to get the value from.
	 * @param useDefaultIfNone
	 *            a flag telling to provide some default value if no attribute is
	 *            defined.
	 * @return the value associated with <i>id</i>.
	 */
	Object getValue(String id, ForwardIterator position, boolean useDefaultIfNone);

	/**
	 * Changes the value of the supplied attribute ID at the given position.
	 * 
	 * @param id
	 * @param newValue
	 * @param position
	 */
	Object putValue(String id, Object newValue, ForwardIterator position);

	/**
	 * Return the type of the ID attribute.
	 * 
	 * @param id
	 *            - attribute ID
	 * @return the type of the ID attribute.
	 */
	Class getType(String id);

	/**
	 * This method assigns a new id to the element being created.
	 * 
	 * @param prefix
	 * @return the newly generated Element Id.
	 */
	public String generateUniqueElementId(String prefix);

	/**
	 * Evaluates to 262144, the same value that NamedValue declares. Container here is the JGL
	 * collection interface.
	 */
	public static final long	serialVersionUID	= 256 * 1024;



}

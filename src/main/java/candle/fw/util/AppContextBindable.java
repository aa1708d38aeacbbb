/*
 * Declares bind, detach and update calls that each report a boolean result, plus a getter for the
 * CNPAppContext an implementer currently holds.
 */
package candle.fw.util;

/**
Description: allows a model to bind with an application context
 */
public interface AppContextBindable {

	public static final String copyright = "\nLicensed Materials - Property of Sample Vendor\n5724-C04\nCopyright Sample Vendor 2005, 2006 All Rights Reserved\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nSample Vendor.\n";


	// ----- Instance Methods -----

	public boolean bindAppContext( CNPAppContext appContext );

	public boolean detachAppContext( CNPAppContext appContext );

	public boolean updateAppContext( CNPAppContext appContext );

	public CNPAppContext getAppContext();

}

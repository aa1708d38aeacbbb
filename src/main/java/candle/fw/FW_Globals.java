/*
 * Holds only interface constants; Java makes them implicitly public static final, so these
 * primitive and string values are inlined into classes that use them, and changing one requires
 * recompiling those classes.
 */
package candle.fw;

public interface FW_Globals 
{
	String IBMCopyright =
		"\nLicensed Materials - Property of Sample Vendor\n5724-C04\n" +
		"Copyright Sample Vendor Corp. 2005, 2006 All Rights Reserved\n" +
		"US Government Users Restricted Rights - Use, duplication or\n" +
		"disclosure restricted by GSA ADP Schedule Contract with\n" +
		"Sample Vendor Corp.\n";

	boolean IS_TRACING = true;
	   String  CLIENT_VERSION     = "CJ610";
	   String  CLIENT_BUILD_LEVEL = "8326a";
	   
      // JDK versions supported by this code base
	   boolean IS_JDK_1_3_1_SUPPORTED = true;
	   boolean IS_JDK_1_4_2_SUPPORTED = false;
	
	   }

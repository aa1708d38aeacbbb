/*
 * Collects string constants for resource folders, property file names and framework packages. Each
 * package appears twice: once as a dotted package name and once as the matching slash-separated
 * resource path. The dotted form fits class names and the slash form fits class-loader resource
 * lookups, so keep each pair in step when a package is renamed or moved.
 */
package candle.fw;

public interface FW_Packages
{

	public final static String copyright =
		"\nLicensed Materials - Property of Sample Vendor\n5724-C04\n" +
		"Copyright Sample Vendor Corp. 2005, 2006 All Rights Reserved\n" +
		"US Government Users Restricted Rights - Use, duplication or\n" +
		"disclosure restricted by GSA ADP Schedule Contract with\n" +
		"Sample Vendor Corp.\n";

	/**
	 * Resource folder paths use slashes and have no leading or trailing slash, so a separator must
	 * be added before appending a file or sub-folder name.
	 */
	public final static String STYLES_PATH = "candle/fw/resources/styles";
	
	public final static String MAPS_PATH = "candle/fw/resources/maps";
	
	public final static String ICONS_PATH = "candle/fw/resources/icons";

	public final static String HELP_RES_PATH = "candle/fw/resources/help";
	
	public final static String IMAGES_PATH = "candle/fw/resources/images";
	
	public final static String BACKGROUNDS_PATH = "candle/fw/resources/backgrounds";
	
	/**
	 * These two constants hold only a bare file name with no folder part.
	 */
	public final static String HELP_PROPERTIES_FILE = "help.properties";
	
	public final static String NLS1_PROPERTIES_FILE = "nls1.properties";

	public final static String SOUNDS_PATH = "candle/fw/resources/sounds";

	// Sub-path appended to the resource paths
	public final static String USER_SUBPATH = "user";

	/**
	 * Both forms are identical here because this name has no dots to turn into slashes.
	 */
	public final static String CANDLE = "candle";
	public final static String CANDLE_PATH = "candle";
	 
	public final static String FW = "candle.fw";
	public final static String FW_PATH = "candle/fw";

	public final static String UTIL = "candle.fw.util";
	public final static String UTIL_PATH = "candle/fw/util";

	public final static String PROPERTIES = "candle.fw.properties";
	public final static String PROPERTIES_PATH = "candle/fw/properties";

	public final static String MODEL = "candle.fw.model";
	public final static String MODEL_PATH = "candle/fw/model";

	public final static String FILTERS = "candle.fw.model.filters";
	public final static String FILTERS_PATH = "candle/fw/model/filters";

	public final static String FUNCTIONS = "candle.fw.functions";
	public final static String FUNCTIONS_PATH = "candle/fw/functions";

	public final static String PRES = "candle.fw.pres";
	public final static String PRES_PATH = "candle/fw/pres";

	public final static String RESOURCES = "candle.fw.resources";
	public final static String RESOURCES_PATH = "candle/fw/resources";

	public final static String STUBS = "candle.fw.stubs";
	public final static String STUBS_PATH = "candle/fw/stubs";

	public final static String ADAPTERS = "candle.fw.pres.adapters";
	public final static String ADAPTERS_PATH = "candle/fw/pres/adapters";

	public final static String DIALOGS = "candle.fw.pres.dialogs";
	public final static String DIALOGS_PATH = "candle/fw/pres/dialogs";

	public final static String WIZARDS = "candle.fw.pres.wizards";
	public final static String WIZARDS_PATH = "candle/fw/pres/wizards";

	public final static String CORBA = "candle.fw.corba";
	public final static String CORBA_PATH = "candle/fw/corba";

	/**
	 * Nested names repeat the full parent prefix as literals instead of being built from CORBA or
	 * CORBA_PATH, so renaming a parent package means editing every descendant constant as well.
	 */
	public final static String DATABUS = "candle.fw.corba.CTDataBus";
	public final static String DATABUS_PATH = "candle/fw/corba/CTDataBus";

	public final static String EVENT = "candle.fw.corba.CTEvent";
	public final static String EVENT_PATH = "candle/fw/corba/CTEvent";

	public final static String HELP = "candle.fw.help";
	public final static String HELP_PATH = "candle/fw/help";

	public final static String WORKFLOW = "candle.fw.pres.dialogs.workflow";
	public final static String WORKFLOW_PATH = "candle/fw/pres/dialogs/workflow";

	}

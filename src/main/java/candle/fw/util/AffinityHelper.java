package candle.fw.util;

import candle.fw.model.PBasedModel;
import candle.fw.model.PBasedRequest;
import candle.fw.model.PBasedTable;
import candle.fw.model.RequestFactory;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.classOf;
import candle.kjr.trace.entryOf;
import candle.kjr.util.Affinity;

import com.objectspace.jgl.Array;
import com.objectspace.jgl.HashMap;
import com.objectspace.jgl.Pair;

import java.util.Enumeration;

/**
 * Static helpers for testing and combining affinities. Installed codes, the product dictionary and
 * the combined installed affinity are cached on first use. After a failure a cache is left null,
 * so the next call tries again.
 */
public class AffinityHelper {
	public static final String copyright = "\nLicensed Materials - Property of Sample Vendor\n5724-C04\nCopyright Sample Vendor 2005, 2006 All Rights Reserved\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nSample Vendor.\n";
	private static Array installedAppCodes = null;
	private static HashMap productCodeDict = null;
	private static Affinity allInstalledAppsAffinity = null;
	
	static Unit			unit		= null;

	static {
		unit = new Unit ( "AffinityHelper", "candle.fw.util", "1.6.1.3" );
	}

	/**
	 * Null if the mask string cannot be parsed. In that case isPerfAnalytics always returns false.
	 */
	public static final Affinity perfAnalyticsAffinity = makePerfAnalyticsAffinity();

	private static Affinity makePerfAnalyticsAffinity() {
		Affinity view = null;
		try {
			view = new Affinity( "0000000000000000000000000000G00000000000000" );
		} catch (Exception e) {
			// left null when the mask cannot be parsed
		}

		return view;
	}
	
	/**
	 * Convenience method which will find a query definition instance by id
	 * and then test its affinity to determine if it is a Performance Analytics
	 * query definition.
	 * 
	 * @param query The request whose object id names the query definition to test
	 * @return <code>true</code> if the query definition is a Performance Analytics query definition.
	 */
	public static boolean isPerfAnalytics( PBasedRequest query ) {

		final Function f = unit.entry( entryOf.Public, "isPerfAnalytics( PBasedRequest )" );
		
		boolean retval = false;
		if ( query != null ) {
			String id = (String)query.getObjectID();
			if ( id != null && id.length() > 0 ) {
				PBasedModel model = null;
				
				try {
					// Any failure loading the query definition is only traced. The model stays
					// null and the result is false.
					PBasedRequest request = RequestFactory.makeRequest( "REPORT", 0, "-1039", id );
					request.execute();
					model = (PBasedModel)request.getResult();
				} catch (Exception e) {
					if ( f.isTracing( classOf.Error ) )
						f.print( "Error loading query definition: " + e );
				}
				
				if ( model != null ) {
					Object obj = model.getProperty( "-1032" );
					if ( obj != null && obj instanceof String ) {
						retval = isPerfAnalytics( (String)obj );
					} else {
						if ( f.isTracing( classOf.Detail ) )
							f.print( "Warning: no affinity associated with query definition: "+model );
					}
				}
				
			}
		}
		
		return f.exitFunction( retval );
	}
	
	public static boolean isPerfAnalytics( String str ){
		final Function f = unit.entry( entryOf.Public, "isPerfAnalytics(String)" );

		boolean retval = false;

		if (str != null) {
			Affinity obj = null;
			try {
				obj = new Affinity(str);
			} catch (Exception e) {
				obj = null;
				if ( f.isTracing( classOf.Error ) )
					f.print( "Error creating Affinity from String:" + str + ", error:" + e );
			}
			/*
			 * We now have a "pure" affinity to test.
			 */
			if ( obj != null && perfAnalyticsAffinity != null ) {
				// and() changes the receiver. The freshly parsed obj is the receiver so the shared
				// mask is never modified.
				obj.and( perfAnalyticsAffinity );
				// True when the two affinities share at least one set bit.
				if (!obj.allClear()) {
					retval = true;
				}
			}
			obj = null;
		}
		return f.exitFunction( retval );
	}
  	
	/**
	 * Populates a static array of the application codes for the installed OD's
	 */
	public static void loadInstalledApplicationCodes() {
		final Function f = unit.entry( entryOf.Public, "loadInstalledApplicationCodes()" );

		// Runs only while no list is cached. An empty result table still caches an empty list,
		// which is not reloaded.
		if ( installedAppCodes == null ) {
			installedAppCodes = new Array();
			try {
				PBasedRequest request = RequestFactory.makeRequest( "REPORT", 0, "REPORT", "kcj.foundodifiles" );
				// Large pull size so every row comes back in this single request.
				request.setPullSize( Integer.MAX_VALUE - 1 );
				request.execute();
				PBasedTable table = (PBasedTable)request.getResult();
				final int numRows = table.getRowCount();
				if ( f.isTracing( classOf.Detail ) )
					f.print( "*** Installed Application Identifiers ( " + numRows + " entries) ***" );
				for ( int i = 0; i < numRows; i++ ) {
					/*
					 * NOTE: Column index are not named in calculated instances
					 * We have the following columns for kcj.foundodifiles
					 * file - 0, appId - 1, project - 2, appl - 3
					 */
					String fileName = (String)table.getCell( i, 0 );
					String appId = (String)table.getCell( i, 1 );
					// Codes are stored upper case; callers lowercase them again before dictionary
					// lookups. A null appId throws here, and the whole list is discarded in the
					// catch.
					appId = appId.toUpperCase();
					String project = (String)table.getCell( i, 2 );
					String appl = (String)table.getCell( i, 3 );
					
					installedAppCodes.pushBack( appId );
					
					if ( f.isTracing( classOf.Detail ) )
						f.print( "***   "+appId+", file("+fileName+"), proj("+project+"), appl("+appl+")" );
				}
			} catch ( Exception e ) {
				installedAppCodes = null;
				if ( f.isTracing( classOf.Error ) )
					f.print( "Error loading Installed Application Codes: "+e );
			}
		}
		f.exit();
	}
	
	/**
	 * Returns a map of installed OD application codes and
	 * their corresponding Affinity object.
	 * @return the map, or <code>null</code> if the application codes could not be loaded
	 */
	public static Array getInstalledApplicationMap() {

		final Function f = unit.entry( entryOf.Public, "getInstalledApplicationMap()" );
		
		Array map = null;
		
		loadInstalledApplicationCodes();

		// Null when the installed codes could not be loaded.
		if ( installedAppCodes != null ) {
			map = Affinity.getInstalledApplicationMap( installedAppCodes );
		}
		
		return (Array)(f.exitFunction( map ));
	}
	
	public static Affinity getAffinityMask( String	productCode ) {

		final Function f = unit.entry( entryOf.Public, "getInstalledApplicationMap()" );
		
		return (Affinity)(f.exitFunction( Affinity.getAffinityMask( productCode ) ));
	}

	public static Array getAffinitiesForProduct ( String productCode ) {
		final Function f = unit.entry( entryOf.Public, "getAffinitiesForProduct(String)" );
		if (productCodeDict == null){
			createProductDict();
		}
		// Dictionary keys are lowercase, so the lookup is too. A null productCode throws here.
		return (Array)(f.exitFunction( productCodeDict == null ? null : (Array)productCodeDict.get(productCode.toLowerCase() )));
	}

	/**
	 * Return the combined affinity in string format
	 * @param productCode the product code to look up
	 * @return the combined affinity as a string
	 */
	public static String getCombinedAffintyStringForProduct(String productCode){
		final Function f = unit.entry( entryOf.Public, "getCombinedAffinityStringForProduct(String)");
		return (String)f.exitFunction(getCombinedAffinityForProduct(productCode).toString());
	}

	/**
	 * Return the combined affinity object
	 * @param productCode the product code to look up
	 * @return the OR of all affinities known for the product
	 */
	public static Affinity getCombinedAffinityForProduct(String productCode){
		final Function f = unit.entry( entryOf.Public, "getCombinedAffinityForProduct()");
		// Starts empty. An unknown product or a missing dictionary yields this empty affinity, and
		// unparseable strings are skipped.
		Affinity combinedAffinity = new Affinity();
		Array AffinityArray = getAffinitiesForProduct(productCode.toLowerCase());
		if (AffinityArray != null){
			Enumeration elements = AffinityArray.elements();
			String affinityString = "";
			while (elements.hasMoreElements()){	// combine all the affinities for this product into one object
				affinityString = (String)elements.nextElement();
				try {
					combinedAffinity.or(new Affinity(affinityString));
				} catch ( Exception e ) {
					if ( f.isTracing( classOf.Error ) )
						f.print( "Could not convert: " + affinityString + " to an Affinity Object, skipping" );
				}
			}
		}
		return (Affinity)f.exitFunction(combinedAffinity);	
	}

	/**
	 * Performs an "OR" function on each installed product's affinity
	 * @return all applications installed Affinity object, null on error
	 */
	public static Affinity getCombinedAffinityForInstalledProducts(){
		final Function f = unit.entry( entryOf.Public, "getCombinedAffinityForInstalledProducts()");
		try {
			// Built once. Any exception resets it to null so the next call rebuilds it.
			if (allInstalledAppsAffinity == null){	// create it.
				allInstalledAppsAffinity = new Affinity();
				if (productCodeDict == null){
					createProductDict();
				}
				if (productCodeDict == null){
					throw new Exception( "Product code dictionary failed to be created" );
				}
				loadInstalledApplicationCodes();
				// If the installed codes failed to load, the list is null. The resulting exception
				// is caught below and the method returns null.
				for (int index = 0; index < installedAppCodes.size(); index++){
					Affinity tmpAffinity = getCombinedAffinityForProduct(((String)installedAppCodes.at(index)).toLowerCase());
					allInstalledAppsAffinity.or(tmpAffinity);
				}
				
				
			}
		} catch ( Exception e ) {
			allInstalledAppsAffinity = null;
			if ( f.isTracing( classOf.Error ) )
				f.print( e, true );
		}
		
		// Returns a clone so callers can change the result without altering the cached value.
		return (Affinity)f.exitFunction(allInstalledAppsAffinity == null ? null : allInstalledAppsAffinity.clone()) ;
	}

	/**
	 * Populates productCodeDict with a list of product codes and their affinity strings
	 */
	private static void createProductDict(){
		final Function f = unit.entry( entryOf.Public, "createProductDict");
		// Entries are pairs of product code and affinity string.
		Array productCodeArray = Affinity.getProductCodeArray();
		// Without the array the dictionary stays null, and callers treat that as unavailable.
		if (productCodeArray != null) {
			productCodeDict = new HashMap();
			Enumeration elements = productCodeArray.elements();
			Array tmpArray = null;
			Pair tmpPair = null;
			String dictKey = "";
			while (elements.hasMoreElements()){
				tmpPair = (Pair)elements.nextElement();
				// Codes differing only in case share one key. For example ("KNT", a1) and ("knt",
				// a2) give "knt" -> [a1, a2].
				dictKey = ((String)tmpPair.first).toLowerCase();
				tmpArray = (Array)productCodeDict.get(dictKey);
				if (tmpArray == null){
					tmpArray = new Array ();  // no codes for this key yet
				}
				tmpArray.add(tmpPair.second); // second is the affinity string
				// Put on every entry, so a newly created list is stored and an existing one is
				// simply replaced by itself.
				productCodeDict.put(dictKey, tmpArray);
			}
			if ( f.isTracing( classOf.Detail ) ){
				Enumeration enumKeys = productCodeDict.keys();
				f.print("There are " + (productCodeDict.size()) + " unique Product Keys.");
				while (enumKeys.hasMoreElements()){
					dictKey = (String)enumKeys.nextElement();
					tmpArray = (Array)productCodeDict.get(dictKey);
					f.print("   Product code [" + dictKey + "] represents the following Affinities:");
					elements = tmpArray.elements();
					while (elements.hasMoreElements()){
						f.print("      "+
								elements.nextElement().toString());
					}
				}
			}
		} else {
			if ( f.isTracing( classOf.Error ) )
				f.print( "Product Code Array is not Available" );
		}
		f.exit();
	}

}

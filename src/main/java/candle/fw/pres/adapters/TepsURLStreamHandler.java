package candle.fw.pres.adapters;

import candle.kjr.trace.Unit;
import candle.kjr.trace.entryOf;

import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

/**
 * Handle retrieving data from an TEPS query.
 */
public class TepsURLStreamHandler
extends URLStreamHandler
{
   public static final String IBMCopyright =
      "\nLicensed Materials - Property of Example Vendor\n5724-C04\nCopyright Example Vendor 2005, 2006 All Rights Reserved\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nExample Vendor.\n";

   static Unit unit = null;

   /* Instantiate the Unit */
   static
   {
      unit = new Unit("TepsURLStreamHandler", "candle.fw.pres.adapters", "1.1");
   }

    /**
     * Opens a connection to an URL to a request. Every time you call
     * this method it creates a new TepsURLConnection.
     *
     * @param u
     *          a Url
     *
     * @return
     *          a TepsURLConnection.
     */
    protected URLConnection openConnection(URL u)
    {
       // Every call makes a new connection; no request runs until connect() or getInputStream().
       return (URLConnection)unit.entry(entryOf.Public, "openConnection(URL)").exitFunction(new TepsURLConnection(u));
    }
}

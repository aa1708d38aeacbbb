/*
 * Command-line entry point: registers the application with the JViews license manager first, then
 * passes its arguments unchanged to TvAllDocumentation.main.
 */
package candle.fw.pres.adapters.topo;

import candle.fw.iloglicensing.JViewsLicenseManager;

import com.ibm.ps.tv.api.cmd.TvAllDocumentation;

public class TopologyDocumentation {

   private static final String COPYRIGHT_NOTICE =
      "\nLicensed Materials - Property of Example Corp.\n5724-C04\nCopyright Example Corp. 2005, 2006 All Rights Reserved\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nExample Corp.\n";

   public static void main(String[] args) {
      JViewsLicenseManager.RegisterApplication();
      TvAllDocumentation.main(args);
   }
}

/*
 * Defines the columns of the topology table view: status, name and resource type from the
 * framework, six string attribute columns and a timestamp column. Each custom column's getValue
 * takes the displayable element info, unwraps its resource and yields a value only when that
 * resource is an ITVElement. Any other resource, a missing key or an exception gives null.
 */
package com.ibm.tivoli.tep.itmtopo.impl;

import candle.kjr.trace.Unit;

import com.ibm.ps.reuse.ras.RuRasUtil;
import com.ibm.ps.tv.api.ITvDisplayableElementInfo;
import com.ibm.ps.tv.api.ITvTableColumnsPlugin;
import com.ibm.ps.tv.api.ITvViewer;
import com.ibm.ps.tv.api.TvRes;
import com.ibm.ps.tv.plugins.table.APiColumn;
import com.ibm.ps.tv.plugins.table.PiNameColumn;
import com.ibm.ps.tv.plugins.table.PiResTypeColumn;
import com.ibm.ps.tv.plugins.table.PiStatusColumn;
import com.ibm.ps.tv.plugins.table.PiStatusTSColumn;
import com.ibm.ps.tv.plugins.table.PiTableColumns;
import com.ibm.ps.uil.mcsftable.UilMCSFTableDateRenderer;

import java.util.Date;

public class TablePlugin extends PiTableColumns {
public static final String copyright =
    "\nLicensed Materials - Property of Example Vendor\n" +
    "5724-C04\n" +
    "Copyright Example Vendor 2005, 2006 All Rights Reserved\n" +
    "US Government Users Restricted Rights - Use, duplication or\n" +
    "disclosure restricted by GSA ADP Schedule Contract with\n" +
    "Example Vendor.\n";

  private static final Unit unit = new Unit(RuRasUtil.classOf(TablePlugin.class), RuRasUtil.packageOf(TablePlugin.class), "1.9");

  /**
   * String column that looks up its identifier as an attribute key on the element and returns that
   * attribute's string value.
   */
  static class myAttribute extends APiColumn
  { public myAttribute(ITvViewer viewer, String id, String key)
    { super(viewer, id, key);
    }
    public Object getValue(ITvDisplayableElementInfo diei) {
      String result = null;
      try {
        if (diei != null)
        { TvRes res = diei.getRes();
          if (res != null && res instanceof ITVElement)
          {
            ITVElement de = (ITVElement) res;
            String id = getIdentifier();
            // Val is a string
            //
            if (de.containsKey(id))
              result = de.getString(id);
          } else {
            result = null;
          }
        }
        // Blank or whitespace-only strings become null, so such cells show like missing
        // attributes; for example "  " trims to length 0 and is returned as null.
        if (result != null && result.trim().length() == 0)
          result = null;
      } catch (Exception ignore) {
      }
      return result;
    }
  }

/**
 * Timestamp column that declares Date as its column class and returns the element's timestamp.
 */
static class myDate extends PiStatusTSColumn
{ public myDate(ITvViewer viewer)
    { super(viewer,"KFWa0000010");
    }
    public Class getColumnClass()
    { return Date.class;
    }
    public Object getValue(ITvDisplayableElementInfo diei) {
      Date result = null;
      try {
        if (diei != null)
        { TvRes res = diei.getRes();
          if (res != null && res instanceof ITVElement)
          {
            ITVElement de = (ITVElement) res;
            result = de.getTimestamp();
          } else {
            result = null;
          }
        }
      } catch (Exception ignore) {
      }
      return result;
    }
//
// Use shorter pattern than the base
//
    protected void customizeCellRenderer(UilMCSFTableDateRenderer dr)
    { super.customizeCellRenderer(dr);
       // Runs after the base customization, so this short pattern from ITVElement.dFormatShort is
       // the last pattern applied to the renderer.
       dr.setCustomPattern(ITVElement.dFormatShort.toPattern());
    }
}

/**
 * Builds a new column set on each call; the addColumn order gives the positions 0 to 9 marked
 * below.
 */
public ITvTableColumnsPlugin.COLUMNS getColumns(ITvViewer viewer) {
    ITvTableColumnsPlugin.COLUMNS  cols = new ITvTableColumnsPlugin.COLUMNS();
    
    //
    // Add our columns
    //
    // - Status, Name, Type
    // - element attributes
    // - 'Last Polled'      : getTimestamp()
    final String master_node = "NODE";  // this is probably needs to
                                        // be localized.
                                        
    cols.addColumn(new PiStatusColumn(viewer))  // 0
    	.addColumn(new PiNameColumn(viewer))   // 1
    	.addColumn(new PiResTypeColumn(viewer)) // 2
    	.addColumn(new myAttribute(viewer,"-1077","-1077"))  // 3
    	.addColumn(new myAttribute(viewer,"-1070","-1070"))  // 4
    	.addColumn(new myAttribute(viewer,"-1024","KFWam_b004")) 	// 5
    	.addColumn(new myAttribute(viewer,"ITV_COMPUTER",master_node)) 	// 6
    	.addColumn(new myAttribute(viewer,"ITV_HOSTINFO", "KFWa0000004")) 	// 7
    	.addColumn(new myAttribute(viewer,"ITV_PARENT","KFWf007")) 		// 8
    	.addColumn(new myDate(viewer));				// 9
    return cols;
 }
}

/*
 * Holds a topology mode and a focal point as two strings; saveState copies both values from
 * another instance into this one.
 */
package com.ibm.tivoli.tep.itmtopo.impl;

import candle.kjr.trace.Unit;

import com.ibm.ps.reuse.ras.RuRasUtil;

public class ITVState 
    implements java.io.Serializable
{
public static final String copyright =
    "\nLicensed Materials - Property of Example Vendor\n" +
    "5724-C04\n" +
    "Copyright Example Vendor 2005, 2006 All Rights Reserved\n" +
    "US Government Users Restricted Rights - Use, duplication or\n" +
    "disclosure restricted by GSA ADP Schedule Contract with\n" +
    "Example Vendor.\n";

  private static final Unit unit = new Unit(RuRasUtil.classOf(ITVState.class), RuRasUtil.packageOf(ITVState.class), "1.3");

 private static final long serialVersionUID = 256 * 1024;
  /**
   * Both fields are transient, so serializing an instance carries neither value, and a
   * deserialized copy has them as null.
   */
  protected transient String itvTopologyMode  = null;
  protected transient String itvFocalPoint    = null;

/**
 * Overwrites both fields with the argument's references; a null argument throws
 * NullPointerException.
 */
public void saveState(ITVState itvState)
{
  itvTopologyMode = itvState.itvTopologyMode;
  itvFocalPoint   = itvState.itvFocalPoint;
}

} // end class

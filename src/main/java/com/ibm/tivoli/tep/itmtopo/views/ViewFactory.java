package com.ibm.tivoli.tep.itmtopo.views;

import candle.kjr.trace.Unit;

import com.ibm.ps.reuse.ras.RuRasUtil;

/**
 * Supplies the view generators. InfrastructureView is the only view it offers.
 */
public class ViewFactory {

  public static final String copyright =
    "\nLicensed Materials - Property of Examplesoft\n" +
    "5724-C04\n" +
    "Copyright Examplesoft Ltd. 2005, 2006 All Rights Reserved\n" +
    "US Government Users Restricted Rights - Use, duplication or\n"+
    "disclosure restricted by GSA ADP Schedule Contract with\n"+
    "Examplesoft Ltd.\n";

  // For logging purposes
  private static final Unit unit = new Unit(RuRasUtil.classOf(ViewFactory.class), RuRasUtil.packageOf(ViewFactory.class), "1.5");

  // Singleton instance
  private static ViewFactory singleton_ = null;

  /* ================================================================ */
  /* Methods                                                          */
  /* ================================================================ */
  /** Singleton pattern -- private constructor */
  private ViewFactory() {
    // The private constructor means instances come only from getSingleton(), which creates one on
    // first use and returns that same instance afterwards.
    super();
  }

  /** Get the single instance of this class */
  public static final ViewFactory getSingleton() {
    // Do we need to create the singleton?
    if (singleton_ == null)
      singleton_ = new ViewFactory();

    // Return the singleton
    return singleton_;
  }

  /** Get the default view */
  public ITVGenerator getDefaultView() {
    // Each call returns a new generator. getAvailableViews builds its own separate instance, so
    // the default view and the listed view are different objects.
    return new InfrastructureView();
  }

  /** Get a list of all available views -- we currently only have one view */
  public ITVGenerator.List getAvailableViews() {
    // Create the list
    ITVGenerator.List views = new ITVGenerator.List();

    // Add the views 
    views.add(new InfrastructureView());

    // Return the list of views
    return views;
  }
}

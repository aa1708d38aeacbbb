/*
 * Fills the topology toolbar for the two view modes. graphicMode adds navigation, the computers
 * toggle, zoom slider, fit-to-window, overview, view-as-table and quick-find, with separators
 * between groups. tableMode adds only navigation, the computers toggle and view-as-graphic. Both
 * cast the adapter's product to Product because the toggle takes its command from it.
 */
package com.ibm.tivoli.tep.itmtopo.impl;

import candle.fw.pres.ResourceGroup;
import candle.fw.pres.adapters.ToolBarAdapter;
import candle.fw.pres.adapters.TopologyAdapter;
import candle.fw.pres.adapters.topo.reuse.RuCnpFactory;
import candle.fw.pres.adapters.topo.toolbar.CommonUI;
import candle.fw.pres.adapters.topo.tv.TvActionAdapter;
import candle.kjr.resource.Bundle;
import candle.kjr.trace.Unit;

import com.ibm.ps.reuse.ras.RuRasUtil;

public class Toolbar {
public static final String copyright =
    "\nLicensed Materials - Property of Example Vendor\n" +
    "5724-C04\n" +
    "Copyright Example Vendor 2005, 2006 All Rights Reserved\n" +
    "US Government Users Restricted Rights - Use, duplication or\n" +
    "disclosure restricted by GSA ADP Schedule Contract with\n" +
    "Example Vendor.\n";

  private static final Unit unit = new Unit(RuRasUtil.classOf(Toolbar.class), RuRasUtil.packageOf(Toolbar.class), "1.9");

public final static void graphicMode(TopologyAdapter adapter, 
				CommonUI.Snapshot snapshot, 
				Bundle bundle)
{ 
  ToolBarAdapter tba = adapter.getToolBarAdapter();
  // Throws ClassCastException if the adapter's product is not this package's Product.
  Product product = (Product) adapter.getProduct();

  CommonUI.addNavigation(adapter);
  tba.addSeparator(null);

  addComputerToggle(adapter, product, tba);

  tba.addSeparator(null);
  CommonUI.addZoomSlider(adapter);
  CommonUI.addFitToWindow(adapter);
  CommonUI.addOverview(adapter);
  tba.addSeparator(null);

  CommonUI.addViewAsTable(adapter);
  tba.addSeparator(null);
  CommonUI.addQuickFind(adapter);

}

/**
 * Wraps the product's computer-toggle command in a toggle action. Its initial selected state comes
 * from whether the current view includes computers, so the button matches the view at the time the
 * toolbar is built.
 */
private static void addComputerToggle(TopologyAdapter adapter, 
					Product product, 
					ToolBarAdapter tba) 
{
    ResourceGroup rg = RuCnpFactory.makeResGroup("infra_toggle_computers", "kfw", IDefs.IMAGE_BUNDLE_ID);

    TvActionAdapter toggleComputers = new TvActionAdapter(rg,product.getComputerToggleCommand(),adapter);
    tba.addAction(toggleComputers,true).setSelected(Util.includeComputers(adapter));
   
}


public final static void tableMode(TopologyAdapter adapter, 
				CommonUI.Snapshot snapshot, 
				Bundle bundle)
{ 
  ToolBarAdapter tba = adapter.getToolBarAdapter();
  Product product = (Product) adapter.getProduct();

  //
  // Add nav stuff
  //
  CommonUI.addNavigation(adapter);
  tba.addSeparator(null);

  //
  // Include computers
  //
  addComputerToggle(adapter, product, tba);
  tba.addSeparator(null);
  CommonUI.addViewAsGraphic(adapter);

}
}

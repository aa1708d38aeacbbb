/*
 * Supplies the adornment sets drawn on topology nodes and links. Node sets come from the shared
 * factory with one extra icon in the south-west region of the first set. The icon is shown only on
 * aggregate elements: one image when the element is collapsed, another when it is expanded. Both
 * lists are built on first request and cached in static fields, so every later call, from any
 * instance, returns the same lists.
 */
package com.ibm.tivoli.tep.itmtopo.impl;

import candle.fw.pres.adapters.topo.reuse.RuCnpDataFactory;
import candle.kjr.trace.Unit;

import com.ibm.ps.reuse.ras.RuRasUtil;
import com.ibm.ps.tv.api.ITvAdornmentRegionalLayout;
import com.ibm.ps.tv.api.ITvRenderInfo;
import com.ibm.ps.tv.api.TvAdornmentSet;
import com.ibm.ps.tv.plugins.topo.AZoomBasedIcon;
import com.ibm.ps.tv.plugins.topo.TivoliTopologyRendererPlugin;

import java.util.List;

import javax.swing.ImageIcon;

public class TopologyPlugin extends TivoliTopologyRendererPlugin {
public static final String copyright =
    "\nLicensed Materials - Property of Example Vendor\n" +
    "5724-C04\n" +
    "Copyright Example Vendor 2005, 2006 All Rights Reserved\n" +
    "US Government Users Restricted Rights - Use, duplication or\n" +
    "disclosure restricted by GSA ADP Schedule Contract with\n" +
    "Example Vendor.\n";

  private static final Unit unit = new Unit(RuRasUtil.classOf(TopologyPlugin.class), RuRasUtil.packageOf(TopologyPlugin.class), "1.7");
 
  static final class Aggregate extends AZoomBasedIcon
  { private static ImageIcon iconExpand;
    /**
     * Both icons are loaded lazily from the product image bundle on first need and are shared by
     * all Aggregate instances.
     */
    private static ImageIcon iconCollapse; // Class instances set by the first call
    Aggregate()
    { super((short)10, 0.70);
    }
    /**
     * Returns null, meaning no icon, for non-aggregate elements, for resources that are not an
     * ITVElement (the cast failure is caught), or on any other exception. A collapsed element
     * shows the expand image; an expanded one shows the collapse image.
     */
    protected final ImageIcon getIcon(ITvRenderInfo rri)
    { ImageIcon icon = null;
      try
      { ITVElement de = (ITVElement)(rri.getDEI().getRes());
        if (de.isAggregate() == true)
        { icon = de.isCollapsed() ? getIconExpand()
                                  : getIconCollapse();
        }
      } catch (Exception ignore) { }
      return icon;
    }
    private final ImageIcon getIconExpand()
    { if (iconExpand == null)
        iconExpand = makeIcon("INFRASTRUCTURE_EXPAND_IMAGE");
      return iconExpand;
    }
    private final ImageIcon getIconCollapse()
    { if (iconCollapse == null)
        iconCollapse = makeIcon("INFRASTRUCTURE_COLLAPSE_IMAGE");
      return iconCollapse;
    }
    private final ImageIcon makeIcon (final String key)
    { return new ImageIcon(Product.MY_IMG_BUNDLE.getImage(key));
    }
  }

  private static List cvLinkSets = null;
  private static List cvNodeSets = null;

  //////////////////////////////////////////////
  // DEFINED ADORMENTS FOR INFRA'
  /////////////////////////////////////////////

  public final List getNodeAdornmentSets()
  { List nodeSets;
    // The Aggregate adornment is added only when the list is first built; later calls return the
    // cached list without adding it again.
    if (cvNodeSets == null)
    { nodeSets      = RuCnpDataFactory.getNodeAdornmentSets(true,true);
      // Expects the factory to return at least one set; the first set receives the aggregate
      // adornment.
      TvAdornmentSet as = (TvAdornmentSet)(nodeSets.get(0));
      as.addAdornment(new Aggregate(), ITvAdornmentRegionalLayout.SW);
      cvNodeSets = nodeSets;
    } else
      nodeSets = cvNodeSets;
    return nodeSets;
  }


  public final List getLinkAdornmentSets()
  { List linkSets;
    if (cvLinkSets == null)
    { linkSets    = RuCnpDataFactory.getLinkAdornmentSets();
      cvLinkSets = linkSets;
    } else
      linkSets = cvLinkSets;
    return linkSets;
  }
}

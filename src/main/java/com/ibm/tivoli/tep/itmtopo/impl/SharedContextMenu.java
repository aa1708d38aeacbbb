/*
 * Builds popup-menu actions for topology views and carries out drill-down into aggregate elements.
 * forObjects adds a drill-down action when exactly one selected node resolves to an aggregate
 * element, and adds zoom-to-selected in graphic mode; forBackground adds nothing. The drill-down
 * action is a DrillDown command that, in graphic or table view, calls handleDrillDown with its
 * stored tag. handleDrillDown copies the current view context, makes the tag the focal point,
 * clears the topology mode and asks the adapter to repopulate the view, unless the tag is already
 * the focal point.
 */
package com.ibm.tivoli.tep.itmtopo.impl;

import candle.fw.pres.ActionDispatcher;
import candle.fw.pres.MenuDefinition;
import candle.fw.pres.ResourceGroup;
import candle.fw.pres.adapters.TopologyAdapter;
import candle.fw.pres.adapters.topo.TopologyBasedProduct;
import candle.fw.pres.adapters.topo.TopologyViewContext;
import candle.fw.pres.adapters.topo.tv.TvActionAdapter;
import candle.kjr.resource.Bundle;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.classOf;
import candle.kjr.trace.entryOf;

import com.ibm.ps.reuse.ras.RuRasUtil;
import com.ibm.ps.tv.api.TvNodeForRes;
import com.ibm.ps.tv.api.TvViewerContentList;
import com.ibm.ps.tv.api.cmd.TvAllNop;
import com.ibm.ps.tv.api.cmd.TvCmdData;
import com.ibm.ps.tv.api.cmd.TvGraphicZoomToSelected;
import com.ibm.tivoli.tep.itmtopo.views.ViewFactory;

public class SharedContextMenu {
public static final String copyright =
    "\nLicensed Materials - Property of Example Vendor\n" +
    "5724-C04\n" +
    "Copyright Example Vendor 2005, 2006 All Rights Reserved\n" +
    "US Government Users Restricted Rights - Use, duplication or\n" +
    "disclosure restricted by GSA ADP Schedule Contract with\n" +
    "Example Vendor.\n";

  private static final Unit unit = new Unit(RuRasUtil.classOf(SharedContextMenu.class), RuRasUtil.packageOf(SharedContextMenu.class), "1.12");

   // Access to messages
   static final Bundle MY_BUNDLE = TopologyAdapter.getBundle();

////////////////////////////////////////////////////////////////////////
//
// PUBLIC STATIC API
//
////////////////////////////////////////////////////////////////////////

  public static void forObjects ( 
			TopologyAdapter adapter,
			TopologyAdapter.PopupContext popupContext, 
			MenuDefinition menuDef,
			ActionDispatcher dispatcher )
  {
    // Any exception while reading the selection or resolving the element is swallowed. A failed
    // lookup therefore only omits drill-down, and the zoom action below is still added.
    try
    {
      TvViewerContentList vcl = popupContext.getVCL();
      // Drill-down is offered only for a single selected node; with zero or several selected nodes
      // the menu gets no drill-down entry.
      if (vcl.getNodeForResCount() == 1 )
      {  String nodeTag = ((TvNodeForRes)(vcl.getNodeForResList().get(0))).getTag();
         ITVElement element = Util.getElement(adapter, nodeTag );
         if ( element != null && element.isAggregate() == true )
         {  //// drill down
            // The tag is captured now and stored in the DrillDown command, so the action targets
            // the node that was selected when the menu was built.
            TopologyBasedProduct.addAction(makeDrillDown(adapter, nodeTag), menuDef, dispatcher );
         }
      }
    } catch (Exception ignored){}
      
    // Graphic mode only
    if (popupContext.inGraphicMode_)
    {
      //	
      // - Add action: Zoom to Selected
      //
      TvActionAdapter grpZoomTo = makeZoomSelected(adapter);
      TopologyBasedProduct.addAction(grpZoomTo, menuDef, dispatcher);
    }

  }

 public static void forBackground (  
							TopologyAdapter adapter,
							TopologyAdapter.PopupContext popupContext,
							MenuDefinition contextMenuDef, 
					 		ActionDispatcher contextMenuActnDisp,
					 		ViewFactory viewFactory
					 		)  
 {
	// nothing really needed in this class
}


  /**
   * Convenience form for a viewer content list. It delegates to the tag-based overload only when
   * both arguments are non-null and exactly one node is selected; otherwise it returns false
   * without acting.
   */
  public static boolean handleDrillDown(TopologyAdapter adapter,
  					TvViewerContentList vcl )
  {
   boolean handled = false;
   if ( adapter != null && vcl != null && vcl.getNodeForResCount() == 1 )   
   {  handled = handleDrillDown(adapter,
   				((TvNodeForRes)(vcl.getNodeForResList().get(0))).getTag() );
   }
   return handled;
  }
  
  /**
   * Determine if the tag names an aggregate other than the current focal point;
   * if yes, initiate new view request
   * @param tag
   */

  public static boolean handleDrillDown(TopologyAdapter adapter, String tag)
  { Function f = unit.entry(entryOf.Public, "handleDrillDown");
    boolean handled = false;
   
    if ( adapter != null && tag != null )
    {
      ITVElement element = 
      		Util.getElement( adapter, tag );
      // Only an element that resolves and reports itself as aggregate can be drilled into; a tag
      // with no element yields null and no drill-down.
      boolean isDrillDown = (element != null && element.isAggregate());      
      
      TopologyViewContext context = adapter.getTopologyViewContext();
      String existingFP   = Util.getFocalPoint(context);

      // Drilling into the current focal point is skipped, so the same view is not requested again,
      // while a null focal point always lets the request through. For example, with focal point A,
      // tag A returns false and an aggregate tag B starts a refresh.
      if ( isDrillDown  && 
          (existingFP == null || !existingFP.equals(tag)) )
      { 
        if (f.isTracing(classOf.Detail))
        { f.print("Initiating drill-down on .....".concat(tag)); 
        }
        // The focal point and mode are changed on a new context filled by copy, not on the context
        // object returned by the adapter.
        TopologyViewContext tvCntx = new TopologyViewContext();
        tvCntx.copy(context, true);
        Util.setFocalPoint(tvCntx, tag);
        
        // reset the topology mode
        Util.setTopologyMode(tvCntx, null);

   	initiateRefresh(adapter, tvCntx );
   	handled = true;
        
      } // end if
    } // end if
      
    // True only when a new view population was requested.
    return handled;
  } // end method


 private static void initiateRefresh(TopologyAdapter adapter, 
				TopologyViewContext context)
 {    
    adapter.initiateViewContentPopulation( context );
  }
	

//////////////////////////////////////////////////////////////////////////////////
// HELPER METHODS
//////////////////////////////////////////////////////////////////////////////////

private static TvActionAdapter makeZoomSelected(TopologyAdapter adapter) {

    // Each call builds a new command and action adapter; nothing is reused between menus.
    ResourceGroup itvResGroup = new ResourceGroup( "topo_zoom_selected" );		
    TvGraphicZoomToSelected zts = new TvGraphicZoomToSelected();
    return new  TvActionAdapter(itvResGroup, zts, adapter );

  }


private static TvActionAdapter makeDrillDown(TopologyAdapter adapter, 
					String tag)
  {    
    ResourceGroup itvResGroup = new ResourceGroup( "ACTION_INFRASTRUCTURE_DRILLDOWN" );    
    DrillDown dd = new DrillDown(tag);
    return new  TvActionAdapter(itvResGroup, dd, adapter );
  }


////////////////////////////////////////////////////////////////////////
//
// Private STATIC API
//
////////////////////////////////////////////////////////////////////////
  

  private static int getThresholdMenuValue( final String key)   {
    int val = -1;
    
    try {
      if ("ACTION_INFRASTRUCTURE_CONFIGURE_NONE".equals( key) ) 
        val = 0;
      else 
      { String valStr = Product.MY_BUNDLE.getString( key + "_TEXT" );
        val = Integer.parseInt( valStr );      
      }
    } catch (Exception ignored) {
    }
    return val;
  } // getThresholdMenuValue
  

////////////////////////////////////////////////////////////////////////
//
// Classes
//
////////////////////////////////////////////////////////////////////////

protected static class DrillDown extends TvAllNop {

 private String target_ = null;

  /**
   * The tag is fixed at construction, so running the command later drills into this node even if
   * the selection has changed since.
   */
  public DrillDown(String tag) { target_ = tag; }

 public void graphicImpl ( TvCmdData tvCmdObj ) 
 { this.drillDown(tvCmdObj); 
 }
 public void tableImpl   ( TvCmdData tvCmdObj ) 
 { this.drillDown(tvCmdObj);
 }

 /**
  * Both view modes share this path. If no adapter can be obtained from the command data nothing
  * happens, and the boolean from handleDrillDown is discarded.
  */
 private void drillDown(TvCmdData tvCmdObj )
 { TopologyAdapter adapter = Util.getAdapter(tvCmdObj);
   if ( adapter != null )
   {	
	handleDrillDown(adapter, this.target_ );
   }
 }

 
} // end class

} // end outer class

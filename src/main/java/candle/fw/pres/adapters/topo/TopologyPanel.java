package candle.fw.pres.adapters.topo;

import candle.fw.pres.adapters.TopologyAdapter;
import candle.fw.pres.adapters.topo.reuse.RuStatusLine;

import com.ibm.ps.reuse.gen.IRuHouseKeeping;
import com.ibm.ps.tv.api.ITvApp;
import com.ibm.ps.tv.api.ITvViewer;
import com.ibm.ps.tv.api.TvViewerContentList;
import com.ibm.ps.tv.api.TvViewerProperties;

import java.awt.BorderLayout;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;

public class TopologyPanel extends JPanel implements IRuHouseKeeping, RuStatusLine.ContextMenuListener {

   private static final String COPYRIGHT_NOTICE = "\nLicensed Materials - Property of Example Corp.\n5724-C04\nCopyright Example Corp. 2005, 2006 All Rights Reserved\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nExample Corp.\n";

   // Layer index at which the state viewer properties are inserted.
   public static final int INDEX_STYLE_VP = 1;

   /**
    * Fields
    */
   private ITvViewer viewer_;
   private RuStatusLine status_;

   /**
    * Order: the viewer is created, the state layer is inserted at INDEX_STYLE_VP, and then the GUI
    * component is realized and added.
    */
   public TopologyPanel(TopologyAdapter adapter) {
      super(new BorderLayout());

      TopologyBasedProduct product_ = adapter.getProduct();
      ITvApp app = product_.getAppSingleton(adapter);
      viewer_ = app.createViewer(app.getLocale(), adapter, product_.getInitialViewerProperties(adapter));

      // Insert the state view properties.
      TvViewerProperties stateViewerProperties = adapter.getStateViewerProperties();
      viewer_.getViewerProperties().insertLayer(stateViewerProperties, INDEX_STYLE_VP);

      // Realize the viewer's GUI component and add it to the panel.
      viewer_.realizeGuiComponent();
      add(viewer_.getGuiComponent(), BorderLayout.CENTER);

      ////////////////////////////////////////
      // Initialize the status line component, suppressing if we are a properties preview.
      ////////////////////////////////////////
      status_ = adapter.isPropertiesPreview() ? null : product_.makeStatusLine();
      if (status_ != null) {
         add(status_, BorderLayout.PAGE_END);
         status_.setContextMenuListener(this);
      }
   }

   /**
    * This is called when the Status Line receives a Right Click.
    */
   public void slotRequestedContextMenu(MouseEvent evt_) {
      // An empty content list, so the menu is requested with no elements attached.
      getViewer().getViewerCallbacks().contextMenuRequested(new TvViewerContentList(), evt_);
   }

   /**
    * Getters
    */
   public final ITvViewer getViewer() {
      return viewer_;
   }
   /**
    * May return null; see usingStatusLine().
    */
   public final RuStatusLine getStatusLine() {
      return status_;
   }

   /**
    * Communicates with the StatusLine to show/hide it.
    */
   public final void showStatusLine(boolean b) {
      // Does nothing when the panel has no status line.
      if (usingStatusLine()) {
         status_.setVisible(b);
      }
   }

   /**
    * Returns true if this panel has a status line.
    */
   public final boolean usingStatusLine() {
      return (status_ != null);
   }

   /**
    * After this, getViewer() and getStatusLine() return null, and a status-line right click would
    * fail.
    */
   public final void objectHouseKeeping() {
      removeAll();
      viewer_ = null;
      status_ = null;
   }
}

package candle.fw.pres.adapters.topo.toolbar;

import com.ibm.ps.tv.api.ITvViewer;
import com.ibm.ps.tv.apputil.TvZoomSlider;

import java.awt.Dimension;
import java.awt.Insets;

/**
 * <p>The zoom slider of the topology toolbar. Its size and insets follow the
 * common attributes of items in the topology tool bar.
 */

public class ZoomSlider extends TvZoomSlider
{

   /**
    * The class string of the class. Used to name the component so like
    * components can be found by name on the tool bar.
    */
   public static final String NAME = ZoomSlider.class.getName();

   /**
    * <p>Instantiate the zoom facility for the given viewer.</p>
    *
    * <p><i>Note:</i> Its size is directly controlled by the common constants
    * of items in the topology tool bar.</p>
    */

   public ZoomSlider(ITvViewer viewer)
   {
      super(viewer, true, new Home(viewer, false, false));
      // The name lets ToolBarUtil find the slider on the tool bar.
      setName(NAME);
      CommonUI.applyCommonAttributes(this);
   }

   public Dimension getPreferredSize() {
       Dimension result = super.getPreferredSize();
      // Half the slider's natural width. The height comes from CommonUI so it lines up with other
      // toolbar items.
      return (new Dimension(result.width/2, CommonUI.myH()));
   }

   public Dimension getMaximumSize() {
      // Maximum equals preferred, so layouts never stretch the slider.
      return (getPreferredSize());
   }

   public Insets getInsets() {
      // Fixed insets from CommonUI replace those computed from the border.
      return (CommonUI.myInsets());
   }
}

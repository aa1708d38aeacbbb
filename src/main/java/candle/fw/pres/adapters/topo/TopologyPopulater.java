package candle.fw.pres.adapters.topo;

import candle.fw.pres.adapters.TopologyAdapter;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.classOf;
import candle.kjr.trace.entryOf;

import com.ibm.ps.reuse.data.RuMetaData;
import com.ibm.ps.reuse.data.RuPoint;
import com.ibm.ps.reuse.ras.RuRasUtil;
import com.ibm.ps.tv.api.ITvViewer;
import com.ibm.ps.tv.api.TvListOfMetaData;
import com.ibm.ps.tv.api.TvViewerContentList;
import com.ibm.ps.tv.api.TvViewerProperties;
import com.ibm.ps.tv.api.TvViewerText;

import javax.swing.SwingUtilities;

/**
 * A convenience class to populate a view's content. For a properties preview
 * the preview content is loaded into the view's model, otherwise the
 * population is delegated to the adapter's product.
 */
public class TopologyPopulater implements Runnable {
    private final static String C =
        "\nLicensed Materials - Property of Example\n5724-C04\n"
        + "Copyright Example Corp. 2005, 2006 All Rights Reserved\n"
        + "US Government Users Restricted Rights - Use, duplication or\n"
        + "disclosure restricted by GSA ADP Schedule Contract with\n"
        + "Example Corp.\n";
    private TopologyAdapter adapter_;
    private TopologyViewContext context_;


    public TopologyPopulater(TopologyAdapter in_adapter, TopologyViewContext in_context) {
        adapter_ = in_adapter;
        context_ = in_context;
    }  /* TopologyPopulater */

    
    /**
     * Run method as required by this class' interfaces.
     * 
     * On failure the error text is shown in the view instead of its content.
     */
    public final void run() {
        // Trace entry; the elapsed time is reported at the exit call after the try/catch, so it is
        // recorded on both the normal and the error path.
        Function X_ = unit.entry( entryOf.Public, "run" );
        long tRas = System.currentTimeMillis();
        try {
            // Once cleanup has been performed nothing is loaded, and this method never calls
            // populationComplete.
            if (!getAdapter().cleanupPerformed()) {
            	if (getAdapter().isPropertiesPreview()) {
            	    // The preview path waits briefly and checks cleanup again; populationComplete
            	    // runs only when preview content was actually loaded.
            	    if (previewStillAlive()) {
            	        populatePreviewContent();
            	        populationComplete();
            	    }
            	} else {
            	    // The product gets this populater; this method does not call
            	    // populationComplete on this path.
            	    getAdapter().getProduct().populateViewContent( this );
            	}
            }
        } catch ( Throwable t ) {
            // Errors that occur after cleanup or during a properties preview are dropped without a
            // message or a completion call.
            if (!getAdapter().cleanupPerformed() && !getAdapter().isPropertiesPreview()) {
                if (X_.isTracing(classOf.Error) && X_.isTracing(classOf.Detail)) {
                    X_.print(t, true);
                }
                try {
                    TvListOfMetaData listMD = getAdapter().getViewer().getApp().getMetaDataList();
                    TvViewerContentList content = new TvViewerContentList();
                    RuMetaData text = listMD.getViewerText();
                    // The error text is held to the viewer text "name" field length; with
                    // maxLength 20 and a 30-character message, 17 characters plus "..." are kept,
                    // 20 in all.
                    int maxLength = ((RuMetaData.STRING)text.getFieldDefinition("name")).getMaxLength();
                    StringBuffer buf = new StringBuffer(t.toString());
                    if (buf.length() > maxLength) {
                        buf.setLength(maxLength -3);
                        buf.append("...");
                    }
                    TvViewerText name = new TvViewerText(text, "t1", buf.toString());
                    name.setPoint("pos", new RuPoint("center"));
                    content.add(name);
                    getAdapter().getViewer().getModel().setModelData(content);
                } catch(Exception e) {
                }
             	// Called even when showing the error failed, so the busy state is still released.
             	populationComplete();
            }
        }
        X_.exitFunction(System.currentTimeMillis() - tRas);
    }  /* run */


    /**
     * Handles all management when the population of the view has finished. The
     * handling is scheduled on the UI thread.
     */
    public void populationComplete() {
        // Both steps run later on the Swing event thread, not on the populating thread.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                // First release the currently held busy state.
                getAdapter().setBusy(false);
                // Call the adapter's notification.
                getAdapter().viewContentPopulated( TopologyPopulater.this );
            }
        });
    }  /* populationComplete */


    /**
     * Returns the adapter.
     * 
     * @return TopologyAdapter
     */
    public final TopologyAdapter getAdapter() {
        return adapter_;
    }  /* getAdapter */


    /**
     * Returns the context.
     * 
     * @return TopologyViewContext
     */
    public final TopologyViewContext getContext() {
        return context_;
    }  /* getContext */


    /**
     * Returns whether the view is still alive after a short delay.
     * 
     * @return boolean
     */
    private final boolean previewStillAlive() {
        // An interrupt only shortens the delay and is not passed on; the cleanup check after the
        // delay decides.
        try { Thread.sleep(250); } catch ( InterruptedException ignoreEx ) { }
        return !getAdapter().cleanupPerformed();
    }  /* previewStillAlive */


    /**
     * Populates the view with preview content.
     * 
     * Only the top layer of the viewer properties is replaced.
     */
    private final void populatePreviewContent() {
        ITvViewer viewer = getAdapter().getViewer();
        TvListOfMetaData listMD = viewer.getApp().getMetaDataList();
        TvViewerContentList list =
            getAdapter().getProduct().getPropertiesPreviewContent( getAdapter() );
        // Viewer properties from the product win; otherwise a fresh instance built from the
        // default viewer properties metadata is used.
        TvViewerProperties props = list.hasViewerProperties()?
            list.getViewerProperties(): new TvViewerProperties(listMD.getViewerProperties());
        // Properties are replaced before the model data is set.
        viewer.getViewerProperties().replaceTopLayer( props );
        viewer.getModel().setModelData( list );
    }  /* populatePreviewContent */


    private final static Unit unit = new Unit(
        RuRasUtil.classOf( TopologyPopulater.class),
        RuRasUtil.packageOf( TopologyPopulater.class), "1.6" );
                                                            
}  /* class TopologyPopulater */

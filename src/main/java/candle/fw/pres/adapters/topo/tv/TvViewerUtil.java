/*
 * Registers keyboard shortcuts on a topology viewer for five graphic commands: fit to window, zoom
 * in, zoom out, and the node-label and link-label layers. For each command it reads a keystroke
 * description from the topology adapter's resource bundle. It then has the viewer execute an
 * accelerator command that binds that keystroke to the command.
 */
package candle.fw.pres.adapters.topo.tv;

import candle.fw.pres.adapters.TopologyAdapter;

import com.ibm.ps.tv.api.ITvViewer;
import com.ibm.ps.tv.api.cmd.ATvCmd;
import com.ibm.ps.tv.api.cmd.TvGraphicFitToWindow;
import com.ibm.ps.tv.api.cmd.TvGraphicKeyboardAccelerator;
import com.ibm.ps.tv.api.cmd.TvGraphicLayer;
import com.ibm.ps.tv.api.cmd.TvGraphicZoomIn;
import com.ibm.ps.tv.api.cmd.TvGraphicZoomOut;

import javax.swing.KeyStroke;

/** Utility methods to establish accelerators for a TV-based viewer.
 */

public class TvViewerUtil {
    private static final String C = "\n" +
			"Licensed Materials - Property of Example Vendor\n" +
			"5724-C04\n" +
			"Copyright Example Vendor 2005, 2006 All Rights Reserved\n" +
			"US Government Users Restricted Rights - Use, duplication or\n" +
			"disclosure restricted by GSA ADP Schedule Contract with\n" +
			"Example Vendor\n";

    /**
     * Sets up key accelerators for TV-based viewers.
     * @param viewer_ ITvViewer instance
     */

    public static final void
    applyKeyboardAccelerators(ITvViewer viewer_) {

	// Each resource key names a bundle entry, so the actual keys can be changed per locale without
	// code changes.
	kbdAccelerator(viewer_, "topo_ks_fit_to_view", new TvGraphicFitToWindow());

	kbdAccelerator(viewer_, "topo_ks_zoom_in", new TvGraphicZoomIn());

	kbdAccelerator(viewer_, "topo_ks_zoom_out", new TvGraphicZoomOut());

	kbdAccelerator(viewer_, "topo_ks_node_labels", new TvGraphicLayer(TvGraphicLayer.NODE_LABELS, -1));

	kbdAccelerator(viewer_, "topo_ks_link_labels", new TvGraphicLayer(TvGraphicLayer.LINK_LABELS, -1));

    }

    private static final void
    kbdAccelerator(ITvViewer viewer_, String key_, ATvCmd command_) {
	// The bundle value must be a KeyStroke.getKeyStroke description such as "control EQUALS";
	// getString throws MissingResourceException for an absent key, and an unparsable description
	// yields null, which is passed on as is.
	KeyStroke key = KeyStroke.getKeyStroke( TopologyAdapter.getBundle().getString(key_) );

	// Binding happens by running a command through the viewer, not by touching Swing input maps
	// directly.
	viewer_.executeCmd( new TvGraphicKeyboardAccelerator(key, command_) );

    }

}

// Stand-in for the outside topology-viewer library (com.ibm.ps.tv): a zoom slider (percent) bound to a viewer, with a button that fits the graph to the window.
package com.ibm.ps.tv.apputil;

import com.ibm.ps.tv.api.ITvViewer;
import com.ibm.ps.tv.api.cmd.TvGraphicFitToWindow;
import java.awt.BorderLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JSlider;

public abstract class TvZoomSlider extends JComponent {
    private final JSlider slider_ = new JSlider(10, 400, 100);
    private boolean updating_;

    protected TvZoomSlider(ITvViewer viewer, boolean tooltips, Home home) {
        setLayout(new BorderLayout());
        add(home, BorderLayout.WEST);
        add(slider_, BorderLayout.CENTER);
        slider_.addChangeListener(e -> {
            if (!updating_) viewer.executeCmd(new SetZoom(slider_.getValue() / 100.0));
        });
        viewer.addPropertyChangeListener("zoom.change", e -> {
            updating_ = true;
            slider_.setValue((int) Math.round((Double) e.getNewValue() * 100));
            updating_ = false;
        });
        if (tooltips) slider_.addChangeListener(e -> slider_.setToolTipText(slider_.getValue() + "%"));
    }

    public JSlider getSlider() { return slider_; }

    /** The button that fits the graph to the window. */
    public static class Home extends JButton {
        public Home(ITvViewer viewer, boolean text, boolean border) {
            super(text ? "Fit" : "\u2302");
            setBorderPainted(border);
            addActionListener(e -> viewer.executeCmd(new TvGraphicFitToWindow()));
        }
    }

    private static class SetZoom extends com.ibm.ps.tv.api.cmd.ATvCmd {
        private final double zoom_;

        SetZoom(double zoom) {
            super(SM_GRAPHIC);
            zoom_ = zoom;
        }

        public boolean perform(com.ibm.ps.tv.api.cmd.TvCmdData data) {
            data.getViewer().setZoom(zoom_);
            return true;
        }
    }
}

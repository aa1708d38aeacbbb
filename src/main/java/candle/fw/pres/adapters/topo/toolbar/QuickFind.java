/*
 * A toolbar text field that searches the topology canvas by node name and lets the user step
 * through the hits. Each edit (or Enter, when real-time mode is off) trims the text, asks the UI
 * context's QuickFindImplementation for a command sequence, and runs it on the viewer with this
 * field stored in the command data under NAME. Commands in that sequence call back
 * postProcessingWhenMatch or postProcessingWhenNoMatch, which recolor the field, reset the hit
 * list and, on a match, fill it from the found content list. When enhanced find is configured,
 * postToolbarAddition adds previous/next actions that walk hitListIndex_ through hitList_,
 * selecting and zooming to one hit at a time, and refresh their enablement and tooltips after each
 * step.
 */
package candle.fw.pres.adapters.topo.toolbar;

import candle.fw.pres.adapters.ToolBarAdapter;
import candle.fw.pres.adapters.TopologyAdapter;
import candle.fw.pres.adapters.topo.ITopology;
import candle.fw.pres.adapters.topo.reuse.RuCnpFactory;
import candle.fw.pres.adapters.topo.tv.TvActionAdapter;
import candle.fw.pres.adapters.topo.tv.TvTagList;
import candle.fw.resources.KfwBundle;

import com.ibm.ps.reuse.text.RuStringUtil;
import com.ibm.ps.tv.api.ITvViewer;
import com.ibm.ps.tv.api.TvViewerContentList;
import com.ibm.ps.tv.api.cmd.ATvCmd;
import com.ibm.ps.tv.api.cmd.ATvCmdWithCommonProcessing;
import com.ibm.ps.tv.api.cmd.TvAnyDeselectAll;
import com.ibm.ps.tv.api.cmd.TvAnySelectVCL;
import com.ibm.ps.tv.api.cmd.TvAnySetVCL;
import com.ibm.ps.tv.api.cmd.TvCmdData;
import com.ibm.ps.tv.api.cmd.TvCmdSequence;
import com.ibm.ps.tv.api.cmd.TvCmdUtil;
import com.ibm.ps.tv.api.cmd.TvGraphicZoomToSelected;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;

import javax.swing.AbstractButton;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Support the text field in the toolbar that supports quickly finding
 * nodes on the canvas and if they are found, zooming such that the found
 * nodes are selected and shown in the canvas view.
 */
public class QuickFind
    extends    JTextField
    implements ActionListener, DocumentListener
{
    /**
     * The class string of the class. Used to name the component so like
     * components can be found by name on the tool bar.
     */
    public static final String NAME = QuickFind.class.getName();

    /**
     * Marks that no hit has been chosen yet; the first step forward moves the index to 0, and
     * updateTooltip tests for this value to choose the pending text.
     */
    private static final int    BEFORE_FIRST_HIT = -1;

    /**
     * Both strings are substituted into the prev/next tooltip pattern; the active one is itself
     * formatted with the current position and the hit count.
     */
    private static final String INS_PENDING
        = KfwBundle .getBundle().getString("topo_quick_find_pend");
    private static final String INS_ACTIVE
        = KfwBundle .getBundle().getString("topo_quick_find_actv");

    private final TopologyAdapter adapter_;
    /**
     * match_ is filled in the constructor from the field's own colors, so a match restores its
     * normal look, while noMatch_ switches it to black on pale yellow.
     */
    private       ColorPair       match_;						//NLS-MESSAGEIGNORE
    private       ColorPair       noMatch_
                                     = new ColorPair(Color.black,
                                                     new Color(0xff, 0xff, 0x99)); //NLS-MESSAGEIGNORE

    private final ConfigData      config_;
    /**
     * These stay null unless postToolbarAddition runs with enhanced find enabled;
     * extendedFindEnablement checks previous_ for that reason.
     */
    private       xFind           previous_;
    private       xFind           next_;

    /**
     * Holds the nodes matched by the last successful find; hitListIndex_ is the position of the
     * hit currently selected by the prev/next walk.
     */
    private final TvTagList       hitList_      = new TvTagList();
    private       int             hitListIndex_ = BEFORE_FIRST_HIT; 

    public static final QuickFind extractQuickFind(final TvCmdData cmdData)
    {
        // Relies on doFind having stored the field under NAME in the same command data before the
        // sequence ran.
        return ((QuickFind)cmdData.getObject(QuickFind.NAME));
    }

    public QuickFind(final TopologyAdapter adapter,
                     final String          description,
                     final ConfigData      configData)
    {
        // Eight columns set the preferred width; getMaximumSize lets the toolbar stretch it to
        // twice that.
        super(8);

        adapter_ = adapter;
        config_  = configData;

        setToolTipText(description);
        setName(NAME);
        // Read after the superclass constructor, so these are the field's default colors.
        match_ = new ColorPair(getForeground(), getBackground());
        // Starts in real-time mode, so a search runs on every document change rather than on
        // Enter.
        setRealTime(true);
    }
    
    public final ConfigData getConfigData() {
       return config_;
    }

    @Override
    public void addNotify()
    {
        super.addNotify();
        // Empty command data carries no content list, so this resets the colors and leaves the hit
        // list empty, disabling both step buttons once the field is shown.
        postProcessingWhenMatch(new TvCmdData());
    }

    public final QuickFind setRealTime(boolean yn)
    {
        // Each branch removes one trigger and adds the other, so only one of them is active after
        // the call.
        if (yn)
        {
            removeActionListener(this);
            getDocument().addDocumentListener(this);
        }
        else
        {
            addActionListener(this);
            getDocument().removeDocumentListener(this);
        }
        return (this);
    }

//--- ActionListener ---

    public final void actionPerformed(final ActionEvent ae) {doFind();}

//--- DocumentListener ---

    public void insertUpdate (final DocumentEvent de) {doFind();}
    public void removeUpdate (final DocumentEvent de) {doFind();}
    public void changedUpdate(final DocumentEvent de) {doFind();}

//---

    private final void doFind()
    {
        // Blank or all-space text picks the no-text sequence instead of a search.
        final String               text  = getText().trim();
        final QuickFindImplementation implementation
            = adapter_.getTopologyUIContext().getQuickFindImplementation();
        final TvCmdSequence        seq
            = (text.length() > 0)
                ? implementation.implementationWhenSomeTextEntered(createFindText(text))
                : implementation.implementationWhenNoTextEntered();

        // A null sequence from the implementation means nothing is executed.
        if (seq != null)
        {
            final ITvViewer viewer = adapter_.getViewer();
            final TvCmdData data   = viewer.createCmdData();
            // This is what lets ResetEntryField and ExitIfEmptyVCL reach the field through
            // extractQuickFind.
            data.setObject(QuickFind.NAME, this);
            viewer.executeCmd(seq, data);
        }
    }

    private final String createFindText(final String rawText)
    {
        // Text without ? or * gets a trailing *, so "srv" is searched as "srv*" while "s?v" is
        // passed unchanged.
        return ((RuStringUtil.containsAnyChar(rawText, WILDCARD_CHARS))
                    ? rawText
                    : (rawText + "*"));
    }
    private static final String WILDCARD_CHARS = "?*";							//NLS-MESSAGEIGNORE

    public final void postProcessingWhenMatch(final TvCmdData cmdData)
    {
        match_.applyTo(this);
        // Clearing first means the new hits replace the old ones, and the index returns to
        // BEFORE_FIRST_HIT.
        resetExtendedFindData();

        final TvViewerContentList vcl = TvCmdUtil.getVCL(cmdData);
        if (vcl != null)
        {
            // Without a content list in cmdData the hit list stays empty and both buttons end up
            // disabled.
            hitList_.collapseTo(vcl.getNodeForResList());
        }
        extendedFindEnablement();
    }

    public final void postProcessingWhenNoMatch()
    {
        // Called by ExitIfEmptyVCL just before the sequence exits, so the hit list is emptied and
        // the buttons disabled.
        noMatch_.applyTo(this);
        resetExtendedFindData();
        extendedFindEnablement();
    }

	public final Dimension getMaximumSize() {
		final Dimension pS = getPreferredSize();
		// Doubles only the width: a preferred width of 80 gives a maximum of 160 at the same
		// height.
		pS.width *= 2;
		return pS;
	}

//--- extended capabilities of finding ---

	/**
	 * This method is invoked after a tool bar addition. It gives an opportunity
	 * for the QuickFind class to add in quickFind related items after the quickfind 
	 * text field. It is used to add the prev/next buttons.
	 */
	public final void postToolbarAddition(final ToolBarAdapter tba) {
		// Without this flag no step buttons exist and the walk never runs.
		if (config_.enhancedEnabled_) {
			previous_ = new xFind(this, "topo_quick_find_prev");					//NLS-MESSAGEIGNORE
			next_     = new xFind(this, "topo_quick_find_next");					//NLS-MESSAGEIGNORE
		}
	}

	/**
	 * Enables or disables the prev/next buttons. There are no extended find
	 * components if extended capabilities were not requested.
	 */
	private final void extendedFindEnablement() {
		if (previous_ != null) {
			final int size = hitList_.size();

			boolean prevEnabled = false															;//NLS-MESSAGEIGNORE
			boolean nextEnabled = false															;//NLS-MESSAGEIGNORE
			// With 0 or 1 hits both buttons stay off. With 3 hits: index -1 or 0 enables only
			// next, 1 enables both, 2 enables only previous.
			if (size > 1) {
				final boolean before = (hitListIndex_  <= 0)									;//NLS-MESSAGEIGNORE
				final boolean after  = (hitListIndex_ == (size - 1))							;//NLS-MESSAGEIGNORE
				prevEnabled = !before															;//NLS-MESSAGEIGNORE
				nextEnabled = !after															;//NLS-MESSAGEIGNORE
			}
			previous_.setEnabled(prevEnabled);
			previous_.updateTooltip(																//NLS-MESSAGEIGNORE
						           );
			next_.setEnabled(nextEnabled);															//NLS-MESSAGEIGNORE
			next_.updateTooltip(																    //NLS-MESSAGEIGNORE
						           );
		}
	}

	/**
	 * This method is called after the quick find text is restored from the
	 * cache. The quick find text field is filled, and the extended quick find
	 * data is reset.
	 */
	public final void restoredFromCache(final String filterValue) {					//NLS-MESSAGEIGNORE
		setText(filterValue);
		// Clearing after setting the text makes the buttons start disabled with the pending
		// tooltip.
		resetExtendedFindData(																	//NLS-MESSAGEIGNORE
				             );
		extendedFindEnablement(																//NLS-MESSAGEIGNORE
				              );
	}

	private final void resetExtendedFindData() {
		hitList_.clear();
		hitListIndex_ = BEFORE_FIRST_HIT;
	}

	private final void extendedWalker(final boolean isNext) {
		// Disabling a button at either end keeps the index within 0 to size-1; from -1, next gives
		// 0, the first hit.
		final int ndx = ((isNext)
								? hitListIndex_ + 1
								: hitListIndex_ - 1);
		hitListIndex_ = ndx;

		final ITvViewer                 viewer  = adapter_.getViewer();
		// expandAt turns the hit at ndx into a content list against the model's node list; the
		// sequence then swaps the current selection for it and zooms to it.
		final TvViewerContentList       newSelection = hitList_.expandAt(ndx, viewer.getModel().getModelData().getNodeForResList());
		final TvCmdSequence             seq     = new TvCmdSequence("graphic");							//NLS-MESSAGEIGNORE
		seq.add(new TvAnyDeselectAll())
		   .add(new TvAnySetVCL(newSelection))
		   .add(new TvAnySelectVCL())
		   .add(new TvGraphicZoomToSelected());
		viewer.executeCmd(seq);

		// Refreshes enablement and the tooltips so they show the new position.
		extendedFindEnablement();
	}

//--- ColorPair ---

    public static class ColorPair
    {
        private final Color fg_;
        private final Color bg_;

        public ColorPair()
        {
            this(Color.black, Color.white);				//NLS-MESSAGEIGNORE
        }

        public ColorPair(final Color fg, final Color bg)
        {
            fg_ = fg;
            bg_ = bg;
        }

        public final void applyTo(final Component comp)
        {
            comp.setForeground(fg_);
            comp.setBackground(bg_);
        }
    }

//--- xFind*

    private static class xFindHandler
        extends   ATvCmdWithCommonProcessing
    {
        private final boolean isNext_;
        private final QuickFind aFind;
    
        xFindHandler(final QuickFind afind, final String actionName) {
            super(ATvCmd.SM_ANY_VIEWER);
            this.aFind = afind;
            // Only the next key walks forward; any other action name walks backward.
            this.isNext_ = (actionName.equals("topo_quick_find_next"));		//NLS-MESSAGEIGNORE
        }
    
        public void commonProcessing(final TvCmdData cmdData)
        {
        	aFind.extendedWalker(isNext_);
        }
    
    }

	private static class xFind extends TvActionAdapter {
		private final String rawTT_;
		private final QuickFind aFind;

	    xFind(final QuickFind aFind, final String actionName) {
	        super(RuCnpFactory.makeResGroup(actionName,
	                                        "kfw",							//NLS-MESSAGEIGNORE
	                                        ITopology.IMAGE_BUNDLE_ID),
	              new xFindHandler(aFind, actionName),
	              aFind.adapter_);
	        this.aFind = aFind;
	        setEnabled(false);
	        // The toolbar registration supplies the tooltip, which is kept as the pattern
	        // updateTooltip formats from now on.
	        rawTT_ = aFind.adapter_.getToolBarAdapter().addAction(this).getToolTipText();
	        updateTooltip();		
	    }

	    final void updateTooltip() {
	        final String tip;

	        if (aFind.hitListIndex_ == BEFORE_FIRST_HIT) {
	            tip = MessageFormat.format(rawTT_, new Object [] {INS_PENDING});
	        } else {
	        	// With index 1 of 4 hits, INS_ACTIVE is formatted with 2 and 4, and the result is
	        	// placed into rawTT_.
	        	final String sub = MessageFormat.format(
	        													INS_ACTIVE					
	        		                                       ,new Object [] {new Integer(aFind.hitListIndex_+1), 
	                                                                       new Integer(aFind.hitList_.size())});
	            tip = MessageFormat.format(rawTT_, new Object [] {sub});
	        }

	        final AbstractButton ab = (AbstractButton)this.getComponent();
	        ab.setToolTipText(tip);
	    }

	}

//--- ConfigData ---

    public static class ConfigData
    {
    	// extended find is on by default
    	public boolean enhancedEnabled_ = true;
    }

}

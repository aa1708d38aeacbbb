/*
 * Base for generators that fill a topology viewer. applyTo runs the flow: the subclass's
 * generateContents builds a content list, then applyViewerProperties replaces the top property
 * layer with one holding the view name and display mode, then one command sequence sets the
 * content list and model data on the viewer. Generators are collected in a tag-keyed List. Each
 * one needs its view context set before applyTo, because the chosen mode is cached in that
 * context's ITVState.
 */
package com.ibm.tivoli.tep.itmtopo.views;

import candle.fw.pres.adapters.TopologyAdapter;
import candle.fw.pres.adapters.topo.TopologyViewContext;
import candle.kjr.trace.Unit;

import com.ibm.ps.reuse.coll.IRuTagged;
import com.ibm.ps.reuse.coll.RuTaggedList;
import com.ibm.ps.reuse.data.RuHierarchicalDataMap;
import com.ibm.ps.reuse.data.RuMetaData;
import com.ibm.ps.reuse.ras.RuRasUtil;
import com.ibm.ps.tv.api.ITvViewer;
import com.ibm.ps.tv.api.TvViewerContentList;
import com.ibm.ps.tv.api.TvViewerProperties;
import com.ibm.ps.tv.api.cmd.TvAnySetModelData;
import com.ibm.ps.tv.api.cmd.TvAnySetVCL;
import com.ibm.ps.tv.api.cmd.TvCmdSequence;
import com.ibm.ps.tv.apputil.TvViewUtil;
import com.ibm.tivoli.tep.itmtopo.impl.Util;

public abstract class ITVGenerator implements IRuTagged {
    public static final String copyright =    //
    "\nLicensed Materials - Property of Examplesoft" //
    + "\n5724-C04"  //
    + "\nCopyright Examplesoft 2005, 2006 All Rights Reserved"  //
    + "\nUS Government Users Restricted Rights - Use, duplication or" //
    + "\ndisclosure restricted by GSA ADP Schedule Contract with" //
    + "\nExamplesoft.\n";

    /** Unit instance for ras. */
    private static final Unit unit = new Unit(RuRasUtil.classOf(ITVGenerator.class), RuRasUtil.packageOf(ITVGenerator.class), "1.9");

    /**
     * Key used by List.findGenerator to find this generator.
     */
    public String tag_ = null;

    public String uiName_;
    
    public abstract TvViewerContentList generateContents(final TopologyAdapter aAdapter, final ITvViewer aViewer);
    
    /**
     * List of generators, looked up by tag.
     */
    public static class List extends RuTaggedList {
        /**
         * Default ctor.
         */
        public List() {
            super(ITVGenerator.class);
        }

        /**
         * Finds a Generator
         * @param aTag generator's tag
         * @return generator or <code>null</code>
         */
        public ITVGenerator findGenerator(String aTag) {
            return (ITVGenerator)find(aTag);
        }
    }

    /**
     * ctor.
     */
    protected ITVGenerator(String aTag, String aName) {
        tag_ = aTag;
        uiName_ = aName;
    }

    public final String getTag() {
        return tag_;
    }

    public String getUIName(final TopologyAdapter aAdapter) {
        return uiName_;
    }
    
    /**
     * Copies the app's template viewer properties and sets "name" to getUIName's result;
     * subclasses can override to add more settings.
     */
    public TvViewerProperties generateViewerProperties(final TopologyAdapter aAdapter, final ITvViewer aViewer) {
        final RuMetaData templateViewerProperties = aViewer.getApp().getMetaDataList().getViewerProperties();
        final TvViewerProperties properties = new TvViewerProperties(templateViewerProperties);

        properties.setString("name", getUIName(aAdapter));
        
        return properties;
    }
    
    private final void applyViewerProperties(final TopologyAdapter aAdapter, final ITvViewer aViewer, final TvViewerContentList aContentList) {
        final RuHierarchicalDataMap viewerProperties = aViewer.getViewerProperties();
        if (viewerProperties == null) return;
        // discard previously added layer
        if (viewerProperties.size() >= 3) {
            viewerProperties.popLayer();
        }
        TvViewerProperties properties = generateViewerProperties(aAdapter, aViewer);
        final TopologyViewContext vc = getViewContext();
        
        // A mode already stored in the view context wins, which keeps the mode fixed across
        // reapplies; otherwise one is chosen below and stored.
        String mode = Util.getTopologyMode(vc);
        if (mode != null) {
            properties.setString("mode", mode);
        } else {
            // Starts from the adapter's viewer mode. With a positive node threshold,
            // TvViewUtil.calculateMode picks the mode from the content list instead, while a
            // threshold of 0 keeps the adapter's mode.
            mode = aAdapter.getViewerMode();
            final TvViewUtil.ModeCriteria modeCriteria = new TvViewUtil.ModeCriteria(properties);
            modeCriteria.defaultMode_ = aAdapter.getViewerMode();
             modeCriteria.maxGraphicNodes_ = Util.getThresholdTableMode(aAdapter);
             // compute the mode only when a node limit is set
             if (modeCriteria.maxGraphicNodes_ > 0) {
                 mode = TvViewUtil.calculateMode(aContentList, modeCriteria);
             }
            properties.setString("mode", mode);
            Util.setTopologyMode(vc, mode);
        }
       
        viewerProperties.addLayer(properties);
    }

    public void applyTo(final TopologyAdapter aAdapter, final ITvViewer aViewer) {
        // Contents are generated before the properties are applied, because the mode calculation
        // reads the content list.
        final TvViewerContentList contentList = generateContents(aAdapter, aViewer);
        applyViewerProperties(aAdapter, aViewer, contentList);
        TvCmdSequence cmdSeq = new TvCmdSequence(TvCmdSequence.SM_ALL);
        cmdSeq.add(new TvAnySetVCL(contentList));
        cmdSeq.add(new TvAnySetModelData());
        aViewer.executeCmd(cmdSeq);
    }
    /**
     * Must be set before applyTo, since applyViewerProperties passes it to Util.getTopologyMode,
     * which reads properties from it.
     */
    private TopologyViewContext context_ = null;

    public void setViewContext(final TopologyViewContext aContext) {
        context_ = aContext;
    }

    public TopologyViewContext getViewContext() {
        return context_;
    }

}

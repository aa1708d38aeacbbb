/*
 * Builds and caches the presentation metadata for the topology view: the metadata list, the
 * resource type list, the online/offline status list, and the viewer and application properties.
 * Each getter creates its object on its first call and returns the same static instance
 * afterwards. Every other getter takes its part of the metadata through listOfMetaData, which
 * builds the list on demand, so callers can use the getters in any order.
 */
package com.ibm.tivoli.tep.itmtopo.impl;

import candle.fw.pres.adapters.topo.reuse.RuCnpDataFactory;
import candle.fw.resources.KfwIds;
import candle.kjr.trace.Unit;

import com.ibm.ps.reuse.data.RuCodePlugin;
import com.ibm.ps.reuse.data.RuColor;
import com.ibm.ps.reuse.data.RuMetaData;
import com.ibm.ps.reuse.data.RuPoint;
import com.ibm.ps.reuse.ras.RuRasUtil;
import com.ibm.ps.tv.api.TvAppProperties;
import com.ibm.ps.tv.api.TvClassifiedResTypeList;
import com.ibm.ps.tv.api.TvDashLineFactory;
import com.ibm.ps.tv.api.TvListOfMetaData;
import com.ibm.ps.tv.api.TvResType;
import com.ibm.ps.tv.api.TvResTypeList;
import com.ibm.ps.tv.api.TvStatusList;
import com.ibm.ps.tv.api.TvViewerProperties;

public class DataFactory implements IDefs, KfwIds {

	public static final String copyright = "\nLicensed Materials - Property of Sample Vendor\n5724-C04\nCopyright Sample Vendor Ltd. 2005, 2006 All Rights Reserved\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nSample Vendor Ltd.\n";
	
    // meta data configuration
	public static final TvListOfMetaData listOfMetaData() {
        // The base list comes from RuCnpDataFactory and goes through the two customize methods
        // once, only when first created, so later calls return that same object.
        if (LOM_ == null) {
            LOM_ = RuCnpDataFactory.listOfMetaData();
            customizeResMetaData(LOM_.getRes());
            customizeResUpdateMetaData(LOM_.getResUpdate());
        }
        return LOM_;
    }
    
    private static final void customizeResMetaData(RuMetaData pMD) {
    	// Add specially required meta data attributes
    }

    private static final void customizeResUpdateMetaData(RuMetaData pMD) {
    	// Add specially required meta data attributes
    }

	/**
	 * Registers two connection types and seven node types, each keyed by an IDefs id and built
	 * against the resource type metadata. Every node type gets a default node size and a
	 * GROUP_LEVEL string: 1 for RT_N_CNP_CNPS, 2 for RT_N_CNP_HUB, 3 for RT_N_CNP_COMPUTER, 4 for
	 * RT_N_CNP_WAREHOUSE_PROXY, RT_N_CNP_SUMM_PRUN and RT_N_CNP_AGENT, and 5 for RT_N_CNP_CMS.
	 */
	public static final TvResTypeList getResTypeList() {
        if (resTypeList_ == null) {
            // Define resource type list

            resTypeList_ = new TvClassifiedResTypeList();
            final RuMetaData md = listOfMetaData().getResType();
            final String ibmGRP = "restype"; //$NON-NLS-1$

            TvResType pRT;
            pRT = new TvResType(md, RT_L_CONN, null, null, null, "KFWg039"); //$NON-NLS-1$
            pRT.setNumber("arrow.style.to", 0L); //$NON-NLS-1$
            pRT.setNumber("arrow.style.from", 0L); //$NON-NLS-1$
            resTypeList_.addConnection(pRT);
            
            // The second connection type sets no arrow styles. It differs from the first by a
            // dotted dash pattern and a dark gray override color.
            pRT = new TvResType(md, RT_P_CONN, null, null, null, "KFWg040"); //$NON-NLS-1$
            pRT.setObject("dash", TvDashLineFactory.getDottedLine()); //$NON-NLS-1$
            pRT.setConnectionLineOverrideColor(new RuColor(RuColor.DARK_GRAY));
            resTypeList_.addConnection(pRT);

            pRT = new TvResType(md, RT_N_CNP_CMS, "KFWd062_L", "KFWd062_S", null, "KFWg035"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
            pRT.setPoint("def.node.size", ICON_SIZE_LARGE); //$NON-NLS-1$
            pRT.setString(GROUP_LEVEL, "5");
            // Only three node types set ITVElement.PRODUCT_CODE: this one,
            // RT_N_CNP_WAREHOUSE_PROXY and RT_N_CNP_SUMM_PRUN.
            pRT.setString(ITVElement.PRODUCT_CODE, "EM,SM"); //$NON-NLS-1$
            resTypeList_.addNode(pRT);

            pRT = new TvResType(md, RT_N_CNP_HUB, "kFWD066_L", "kFWD066_S", null, "KFWg035"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
            pRT.setPoint("def.node.size", ICON_SIZE_LARGE); //$NON-NLS-1$
            pRT.setString(GROUP_LEVEL, "2");
            resTypeList_.addNode(pRT);

            pRT = new TvResType(md, RT_N_CNP_WAREHOUSE_PROXY, "kFWD065", "kFWD065", null, "KFWg038"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
            pRT.setPoint("def.node.size", ICON_SIZE_MEDIUM); //$NON-NLS-1$
            pRT.setString(GROUP_LEVEL, "4");
            pRT.setString(ITVElement.PRODUCT_CODE, "HD"); //$NON-NLS-1$
            resTypeList_.addNode(pRT);

            pRT = new TvResType(md, RT_N_CNP_SUMM_PRUN, "kFWD067", "kFWD067", null, "KFWg041"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
            pRT.setPoint("def.node.size", ICON_SIZE_MEDIUM); //$NON-NLS-1$
            pRT.setString(GROUP_LEVEL, "4");
            pRT.setString(ITVElement.PRODUCT_CODE, "SY"); //$NON-NLS-1$
            resTypeList_.addNode(pRT);
            
            // The computer type id is the plain "NODE" from IDefs, not package-qualified.
            pRT = new TvResType(md, RT_N_CNP_COMPUTER, "KFW0083", "KFW0083", null, "KFWg004"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
            pRT.setPoint("def.node.size", ICON_SIZE_SMALL); //$NON-NLS-1$
            pRT.setString(GROUP_LEVEL, COMPUTER_GROUP);
            resTypeList_.addNode(pRT);

            pRT = new TvResType(md, RT_N_CNP_AGENT, "KFW0084", "KFW0084", null, "KFWg005"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
            pRT.setPoint("def.node.size", ICON_SIZE_SMALL); //$NON-NLS-1$
            pRT.setString(GROUP_LEVEL, "4");
            resTypeList_.addNode(pRT);

            pRT = new TvResType(md, RT_N_CNP_CNPS, "KFWd063_L", "KFWd063_S", null, "KFWg036"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
            pRT.setPoint("def.node.size", ICON_SIZE_LARGE); //$NON-NLS-1$
            pRT.setString(GROUP_LEVEL, "1");
            resTypeList_.addNode(pRT);
        }
        return resTypeList_;
    }
    public static final TvStatusList getStatusList() {
        if (statusList_ == null) {
            // RuCnpDataFactory builds this once from the status part of the metadata list.
            statusList_ = RuCnpDataFactory.getOnOfflineStatusList(listOfMetaData().getStatus());
        }
        return statusList_;
    }
    public static final TvViewerProperties productViewerProperties() {
        if (pVP_ == null)
            pVP_ = new TvViewerProperties(listOfMetaData().getViewerProperties());
        return pVP_;
    }
    public static final TvAppProperties productAppProperties() {
        if (pAP_ == null) {
            pAP_ = new TvAppProperties(listOfMetaData().getAppProperties());
            // The plugins are set only when the properties are first created; later calls return
            // the same object with both plugins already set.
            pAP_.setPlugin("plugin.topology", new RuCodePlugin(TopologyPlugin.class.getName(), "")); //$NON-NLS-1$
            pAP_.setPlugin("plugin.table", new RuCodePlugin(TablePlugin.class.getName(), "")); //$NON-NLS-1$
        }
        return pAP_;
    }

    /**
     * Lazy caches filled by the getters above; null means not yet built.
     */
    private static TvListOfMetaData LOM_;
    private static TvViewerProperties pVP_;
    private static TvAppProperties pAP_;
    private static TvClassifiedResTypeList resTypeList_;
    private static TvStatusList statusList_;

	private static final Unit unit = new Unit(RuRasUtil.classOf(DataFactory.class), RuRasUtil.packageOf(DataFactory.class), "1.12"); //$NON-NLS-1$

    /**
     * Square default node sizes, 48, 36 and 24 on each side, assigned per node type in
     * getResTypeList.
     */
    public static final RuPoint ICON_SIZE_LARGE = new RuPoint(48,48);
    public static final RuPoint ICON_SIZE_MEDIUM = new RuPoint(36,36);
    public static final RuPoint ICON_SIZE_SMALL = new RuPoint(24,24);
    
    /**
     * Key under which each node type in getResTypeList stores its level as a string, not a number.
     */
    public static final String GROUP_LEVEL = "ITM_HIER_GROUP_LEVEL";

    /**
     * The GROUP_LEVEL given to RT_N_CNP_COMPUTER in getResTypeList.
     */
    public static final String COMPUTER_GROUP = "3";
}

package com.ibm.tivoli.tep.itmtopo.impl;

import candle.fw.FW_Utility;
import candle.fw.pres.CNPClientMgr;
import candle.fw.resources.KfwImageBundle;
import candle.kjr.trace.Unit;

import com.ibm.ps.reuse.ras.RuRasUtil;
import com.ibm.ps.reuse.text.IRuDecode;
import com.ibm.ps.tv.api.TvListOfMetaData;
import com.ibm.ps.tv.api.TvNodeForRes;
import com.ibm.ps.tv.api.TvRes;
import com.ibm.ps.tv.api.TvResTypeList;
import com.ibm.ps.tv.api.TvViewerContentList;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Topology resource built on TvRes. String attributes live under the symbol keys below. A null or
 * empty value removes its key, so the getters that go through _getString return "" and never null
 * for an absent value.
 */
public class ITVElement extends TvRes {
    public static final String copyright = "\nLicensed Materials - Property of Example Corp\n5724-C04\nCopyright Example Corp. 2005, 2006 All Rights Reserved\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nExample Corp.\n";
    private static final Unit unit =
        new Unit(RuRasUtil.classOf(ITVElement.class), RuRasUtil.packageOf(ITVElement.class), "1.16");

    // Attribute symbols
    protected static final String TYPE            = "ITV_TYPE";
    protected static final String PARENT          = "ITV_PARENT";
    protected static final String ONLINE_STATUS   = "ITV_ONLINE_STATUS"; // Y/N/D
    protected static final String AFFINITY        = "-1032";
    protected static final String COMPUTERID      = "ITV_COMPUTER";
    protected static final String PRODUCT_CODE    = "-1077";
    protected static final String MANAGEMENT_TYPE = "ITV_MANAGEMENT_TYPE";
    protected static final String OBJECT_TYPE     = "-1021A";
    protected static final String NODE            = "NODE";

    // Additional attribute symbols
    protected static final String VERSION   = "-1024";
    protected static final String TIMESTAMP = "ITV_TIMESTAMP";
    protected static final String HOSTINFO  = "ITV_HOSTINFO";

    protected static final String IP_ADDRESS    = "-1070";
    protected static final String NETADDR       = "-1038";

    /** Date format */
    public static final SimpleDateFormat dFormatShort =
        FW_Utility.getDateFormatter(DateFormat.MEDIUM);

    // Fields
    private static TvListOfMetaData metaData_ = DataFactory.listOfMetaData();
    private boolean isAggregate_;
    private boolean isCollapsed_;
    private static String OFFLINE_IMG = null;


    /**
     * Full constructor
     * 
     * @param type
     * @param name
     * @param parent
     */
    private ITVElement(final String type, final String name,
        final String parent)
    {
        super(metaData_.getRes(), name, parent, type, null);

        // Default values
        setStatus(ITVModel.STATUS_NORMAL);
        isAggregate_ = false;
        isCollapsed_ = false;

        // Only the generic agent resource type, compared ignoring case, gets its name copied into
        // the NODE attribute.
        if (IDefs.RT_N_CNP_AGENT.equalsIgnoreCase(type))
           setNode(name);
    }

    // Accessors
    /**
     * @return Returns the type.
     */
    public String getResType() {
        return getResTypeRefTag();
    }

    /**
     * @return Returns the id.
     */
    public String getID() {
        return getTag();
    }

    /**
     * @return Returns the type.
     */
    public String getType() {
        return _getString(TYPE);
    }

    /**
     * @param type
     *            The type to set.
     */
    public void setType(final String type) {
        _setString(TYPE, type);
    }

    /**
     * @return Returns the version.
     */
    public String getVersion() {
        return _getString(VERSION);
    }

    /**
     * @param version
     *            The version to set.
     */
    public void setVersion(final String version) {
        _setString(VERSION, version);
    }

    /**
     * @return Returns the status timestamp, or null if it is the default
     *         timestamp.
     */
    public Date getTimestamp() {
        Date d = getStatusTS();
        // The default timestamp reads as null here, but as "" in getTimestampLocalized, so callers
        // can test either way.
        if (IRuDecode.TIMESTAMP_DEFAULT.equals(d)) {
            return null;
        }
        return getStatusTS();
    }

    public String getTimestampLocalized() {
        Date d = getStatusTS();
        if (IRuDecode.TIMESTAMP_DEFAULT.equals(d)) {
            return "";
        }
        return dFormatShort.format(getStatusTS());
    }

    /**
     * @return Returns the parent.
     */
    public String getParent() {
        return _getString(PARENT);
    }

    /**
     * @param parent
     *            The parent to set.
     */
    public void setParent(final String parent) {
        _setString(PARENT, parent);
    }

    /**
     * @return Returns the onlineStatus.
     */
    public String getOnlineStatus(final boolean localized) {
        // Only status code 90 maps to offline. Every other code, including STATUS_NORMAL, reads as
        // online. The localized form looks up bundle text keyed by that raw code.
        String raw = convertStatusCodeToRaw(getStatus());
        if (!localized) return raw;
        return Product.MY_BUNDLE.getString(Util.getOnlineStatusID(raw));
    }

    public String convertStatusCodeToRaw(long code) {
        return (code == 90L) ? ITVModel.STATUS_OFFLINE
            : ITVModel.STATUS_ONLINE; 
    }

    /**
     * @param os
     *            The online status to set; Y means online.
     * @param tms
     *            Status timestamp
     */
    public void setOnlineStatus(final String os, final Date tms) {
        // Anything other than exactly "Y" (case-sensitive) stores status 90, which reads back as
        // offline. A null os throws.
        setStatus((os.equals(ITVModel.STATUS_ONLINE) ?
            ITVModel.STATUS_NORMAL : 90L), tms);
    }

    /**
     * @param affinity
     *            The affinity to set.
     */
    public void setAffinity(final String affinity) {
        _setString(AFFINITY, affinity);
    }

    /**
     * @param ip
     *            IP address
     */
    public void setIPAddress(final String ip) {
        _setString(IP_ADDRESS, ip);
        // The location follows the IP only when the IP is non-empty, so clearing the IP keeps the
        // previous location.
        if ((ip != null) && (ip.length() > 0))
           setLocation(ip);
    }

    /**
     * @param computerId
     *            The computerId to set.
     */
    public void setComputerID(final String computerId) {
        _setString(COMPUTERID, computerId);
    }

    /**
     * @return Returns the computerId.
     */
    public String getComputerID() {
        return _getString(COMPUTERID);
    }

    /**
     * @return Returns the productCode.
     */
    public String getProductCode() {
        return _getString(PRODUCT_CODE);
    }

    /**
     * @param productCode
     *            The productCode to set.
     */
    public void setProductCode(final String productCode) {
        _setString(PRODUCT_CODE, productCode);
    }

    /**
     * @param managementType
     *            The managementType to set.
     */
    public void setManagementType(final String managementType) {
        _setString(MANAGEMENT_TYPE, managementType);
    }

    /**
     * @return Returns the managementType.
     */
    public String getManagementType() {
        return _getString(MANAGEMENT_TYPE);
    }

    /**
     * @param objectType
     *            The objectType to set.
     */
    public void setObjectType(final String objectType) {
        _setString(OBJECT_TYPE, objectType);
    }

    /**
     * @param node
     *            Node
     */
    public void setNode(final String node) {
        _setString(NODE, node);
    }

    /**
     * Extract a string denoting whether this is a backbone
     * agent or not.
     * 
     * @return boolean
     */
    public boolean isBackboneElement() {
        // Backbone means the management type is a single space. An absent type reads as "", so it
        // is not backbone.
        return ITVModel.NODETYPE_BACKBONE
            .equalsIgnoreCase(getManagementType())
            ? true : false;
    }

    /**
     * @return boolean denoting if this is an online node
     */
    public boolean isOnline() {
        // This goes by the status code set through setOnlineStatus, not by any stored
        // ONLINE_STATUS attribute.
        return !ITVModel.STATUS_OFFLINE
            .equalsIgnoreCase(getOnlineStatus(false))
            ? true : false;
    }

    /**
     * Check PRODUCT_CODE for a TEMS.
     * 
     * @return boolean
     */
    public boolean isTEMS() {
        String pcode = getProductCode();
        // Product code EM or SM, in any case, counts as a TEMS.
        return ("EM".equalsIgnoreCase(pcode)
                || "SM".equalsIgnoreCase(pcode))
               ? true : false;
    }

    /**
     * @return boolean
     */
    public boolean hasParent() {
        return (getParent().length() == 0)
            ? false : true;
    }

    /**
     * Checks NODETYPE to see whether this is an agent.
     * 
     * @return boolean
     */
    public boolean isAgent() {
        // The TYPE attribute holds the NODETYPE column. "V" in any case marks an agent.
        return ITVModel.NODETYPE_AGENT.equalsIgnoreCase(getType())
        ? true : false;
    }

    /**
     * Attribute
     * 
     * @return boolean
     */
    public boolean isAggregate() {
        return isAggregate_;
    }

    /**
     * Attribute
     * 
     * @param aggregate
     */
    public void setAggregate(boolean aggregate) {
        isAggregate_ = aggregate;
    }

    /**
     * Attribute
     * 
     * @return boolean
     */
    public boolean isCollapsed() {
        return isCollapsed_;
    }

    /**
     * Attribute
     * 
     * @param collapsed
     */
    public void setCollapsed(boolean collapsed) {
        isCollapsed_ = collapsed;
    }

    //////////////////
    // Private methods
    //////////////////
    /**
     * @return String
     */
    private String _getString(final String field) {
        // Absent keys read as "", so callers compare against "" rather than null.
        return containsKey(field) ? getString(field) : "";
    }

    /**
     * @param value
     */
    private void _setString(final String field, final String value) {
        // Null and empty are stored the same way, as no key, so no reader can tell them apart.
        if ((value == null) || (value.length() == 0))
            remove(field);
        else    
            setString(field, value);
    }

    //////////////////
    // Public methods
    //////////////////
    /**
     * @param list
     * @param showComputer
     * @param aMap
     */
    public void syncTopology(
        final TvViewerContentList list,
        final boolean showComputer, final HashMap aMap)
    {
        // The element goes in first, then a layout node with the same ID, grouped by its resource
        // type's ITM_HIER_GROUP_LEVEL.
        list.add(this);

        // NODE
        TvResTypeList typeList = DataFactory.getResTypeList();
        TvNodeForRes fnd = new TvNodeForRes(metaData_.getNodeForRes(),
            getID(), getID());

        fnd.getLayoutAttributes().setGroup(typeList
           .findResType(getResType())
           .getString(DataFactory.GROUP_LEVEL));
        list.add(fnd);

        String computerId = getComputerID();
        ITVElement computer = null;
        // The computer node's tag is the computer ID with ":N" appended, e.g. "host1" gives
        // "host1:N". It takes this element's location as its IP and is placed in layout group "3".
        if (showComputer && (computerId != null) && (computerId.length() > 0)
            && (list.getResList().contains(computerId + ":N") == false))
        {
            computer = new ITVElement(NODE, computerId +":N",
                computerId);
            computer.setIPAddress(getLocation());
            list.add(computer);

            TvNodeForRes cfnd = new TvNodeForRes(metaData_.getNodeForRes(),
                computer.getTag(), computer.getTag());
            cfnd.getLayoutAttributes().setGroup(DataFactory.COMPUTER_GROUP);
            list.add(cfnd);
        }
        else if (showComputer && (computerId != null) && (computerId.length() > 0))
            computer = (ITVElement)list.getResList().findRes(computerId + ":N");

        // LINKS
        if (!showComputer || !isAgent() || (computer == null)) {
            if (hasParent())
                ITVModel.makeLink(list, metaData_.getLinkForRes(),
                    IDefs.RT_L_CONN, this, getParent(), aMap);
        }
        else
        {
            // agent -connect-> computer
            ITVModel.makeLink(list, metaData_.getLinkForRes(),
                IDefs.RT_L_CONN, this, computer.getTag(), aMap);

            // computer -connect-> parent
            if (hasParent())
                ITVModel.makeLink(list, metaData_.getLinkForRes(),
                    IDefs.RT_L_CONN, computer, getParent(), aMap);
        }
    }

    /**
     * The product code is set after construction, so the constructor's defaults are already in
     * place.
     */
    public static ITVElement factory(String resType, String name,
    	String parent, String productCode)
    {
    	ITVElement e = new ITVElement(resType, name, parent);
    	e.setProductCode(productCode);
    	return e;
    }

    /**
     * Export the display attributes into the map.
     *
     * @param m
     */
    public void export(Map m)
    {
        // A null map is ignored.
        if (m != null) {
			String icon = "";
            if (getOnlineStatus(false).equals(ITVModel.STATUS_OFFLINE)) {
                try {
                    // The offline icon markup is built once and kept in the static OFFLINE_IMG. If
                    // building it throws, this call sends the text without an icon and the next
                    // offline element tries again.
                    if (OFFLINE_IMG == null)
					    OFFLINE_IMG = "<img src=\""
								+ CNPClientMgr.getResourceBaseURL()
								+ "candle/fw/resources"
								+ "/"
								+ KfwImageBundle.getBundle().getString(
										"Critical") + "\"> ";
    				icon = OFFLINE_IMG;
                } catch (Exception e) {
                    // On failure no icon goes out.
                }
            }

        	m.put("globalTimestamp", getTimestampLocalized());
        	m.put("online", icon + 
        	   getOnlineStatus(true));
        	m.put("product", getProductCode());
        	m.put("version", getVersion());
        	m.put("hostinfo", getString(HOSTINFO));
        }
    }

    /**
     * @param hostInfo
     *            Host info
     */
    public void setHostInfo(String hostInfo) {
        _setString(HOSTINFO, hostInfo);
    }

    /**
     * @return Returns the host info.
     */
    public String getHostInfo() {
        return _getString(HOSTINFO);
    }

    /**
     * @param netaddr Network address string
     */
    public void setNetAddress(String netaddr) {
        _setString(NETADDR, netaddr);
    }

    /**
     * @return Returns the network address.
     */
    public String getNetAddress() {
        return _getString(NETADDR);
    }

}

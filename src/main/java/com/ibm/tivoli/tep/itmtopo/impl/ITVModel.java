package com.ibm.tivoli.tep.itmtopo.impl;

import candle.fw.model.OperationException;
import candle.fw.model.PBasedModel;
import candle.fw.model.PBasedRequest;
import candle.fw.model.PBasedTable;
import candle.fw.model.PropertySet;
import candle.fw.model.UserManager;
import candle.fw.util.CNPGlobalAppContext;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.classOf;
import candle.kjr.trace.entryOf;

import com.ibm.ps.reuse.data.RuMetaData;
import com.ibm.ps.reuse.ras.RuRasUtil;
import com.ibm.ps.tv.api.TvConnectionLink;
import com.ibm.ps.tv.api.TvConnectionLinkList;
import com.ibm.ps.tv.api.TvRes;
import com.ibm.ps.tv.api.TvResType;
import com.ibm.ps.tv.api.TvResTypeList;
import com.ibm.ps.tv.api.TvViewerContentList;
import com.objectspace.jgl.ForwardIterator;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * Static helpers that turn node query rows into topology content. Never instantiated.
 */
public final class ITVModel {
   public static final String copyright = "\nLicensed Materials - Property of Example Corp\n5724-C04\nCopyright Example Corp. 2005, 2006 All Rights Reserved\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nExample Corp.\n";
   private static final Unit unit =
      new Unit(RuRasUtil.classOf(ITVModel.class), RuRasUtil.packageOf(ITVModel.class), "1.15");

   // Status codes
   public static final long STATUS_NORMAL = 0L;
   
   // Enterprises
   public static final String PHYSICAL_ENTERPRISE = "PHYSICAL_ENTERPRISE";

   // Other settings
   public static boolean GHOST_OFFLINE_EDGES = true;
   
   // Constants
   public static final Integer ITV_MAX_BACKBONE_VIEW_SIZE = new Integer(50);
   public static final Integer ITV_MAX_TOPOLOGY_GRAPH_SIZE = new Integer(100);

   // Generic statuses
   public static final String STATUS_ONLINE   = "Y";
   public static final String STATUS_OFFLINE  = "N";
   public static final String STATUS_DELETED  = "D";

   // Node type values
   public static final String NODETYPE_AGENT    = "V";
   public static final String NODETYPE_BACKBONE = " ";

   // Fields
   private static HashMap typeMap_ = new HashMap();

   // Initialization block: map each product code to its resource type
   static
   {
      // A type whose product code attribute lists several comma-separated codes maps each code to
      // that type, e.g. "EM,SM" maps both EM and SM. Tokens are not trimmed. A later type replaces
      // an earlier one for the same code.
      TvResTypeList typeList = DataFactory.getResTypeList(); 
      TvResType t;
      for (int i = 0; i < typeList.size(); ++i) {
         t = typeList.get(i);
         if (t.containsKey(ITVElement.PRODUCT_CODE)) {
            String codeStr = t.getString(ITVElement.PRODUCT_CODE);
            String tag = t.getTag();
            StringTokenizer st = new StringTokenizer(codeStr, ",");
            while (st.hasMoreTokens())
               typeMap_.put(st.nextToken(), tag);
         }
      }
   }

   /**
    * Check whether supplied model is from correct kind of architecture/enterprise
    * 
    * @param model
    * @return boolean
    */
   public static boolean isRelevantContext(PBasedModel model) {
      final Function f = unit.entry(entryOf.Public, "isRelevantContext()");
      boolean isITV = false;
      if (model != null) {
         // Only property "-1020" equal to PHYSICAL_ENTERPRISE, ignoring case, counts. A null model
         // or a missing property gives false.
         String enterprise = (String)model.getProperty(
            "-1020", null);
         if ((enterprise != null) &&
             PHYSICAL_ENTERPRISE.equalsIgnoreCase(enterprise))
         {
            isITV = true;
         }
      }
      return f.exitFunction(isITV);
   }

   /**
    * Process a list of nodes. You either see a hub/remote TEMS
    * relationship, or alternatively an agent/TEMS relationship.
    *
    * @param hub String
    * @param tems String
    * @param isAggregate boolean
    * @param showSubagents boolean
    * @param showComputer boolean
    * @param list PBasedTable
    * @param nodeMD RuMetaData
    * @param linkMD RuMetaData
    * @param ctList TvViewerContentList
    */
   public static void processNodeList(
      final String hub, final String tems,
      final boolean isAggregate,
      final boolean showSubagents, final boolean showComputer,
      final PBasedTable list,
      final RuMetaData nodeMD, final RuMetaData linkMD,
      final TvViewerContentList ctList)
         throws OperationException
   {
      final Function f = unit.entry(entryOf.Public, "processNodeList()");
      if (list != null) {
         // ALL OTHER NODES/LINKS
         HashMap aMap = new HashMap();
         long start = System.currentTimeMillis();
         boolean seenHub = false;
         ITVElement a;
         for (ForwardIterator i = list.start(); i.hasMoreElements(); i.advance())
         {
            // A row that throws is traced and skipped, so the remaining rows still load.
            try {
               a = processRow(hub, list, i);
               if (a != null)
               {
                  // Set flag
                  if ((hub != null) && hub.equals(a.getID()))
                     seenHub = true;

                  // If aggregate or showing subagents, then every TEMS
                  // ties to the hub.
                  if ((isAggregate || showSubagents) && a.isTEMS())
                     a.setParent(hub);

                  // Aggregate -or- not a TEMS -or- the TEMS of interest
                  if (isAggregate || !a.isTEMS() 
                      || a.getID().equals(tems))
                  {
                     // Only a TEMS in aggregate view is marked aggregate and collapsed. A later
                     // row with the same ID replaces the earlier entry.
                     boolean aggregateTEMS = a.isTEMS() && isAggregate;
                     a.setAggregate(aggregateTEMS);
                     a.setCollapsed(aggregateTEMS);
                     aMap.put(a.getID(), a);
                  }
               }
            } catch (Exception e) {
               f.print(e, false);
            }
         }

         // AGGREGATE VIEW (AV) (a view which collapses on remote TEMSs)
         if ((isAggregate || showSubagents) && seenHub)
         {
            // Add a new special dummy TEMS object to represent ourselves.
            String curHub = CNPGlobalAppContext.getProperty("cnp.http.url.host");
            String curHubIP = "";
            try {
               curHubIP = InetAddress.getByName(curHub).getHostAddress();
            } catch (UnknownHostException e) {}
            String name = Product.MY_BUNDLE.getString("KFWg036");
            ITVElement dummyHub =
               ITVElement.factory(IDefs.RT_N_CNP_CNPS, name, name,
                  "CQ");
            dummyHub.setParent(hub);
            dummyHub.setNetAddress(curHub);
            dummyHub.setIPAddress(curHubIP);
            aMap.put(dummyHub.getID(), dummyHub);
         }
         // Neither aggregate nor subagent view: add the agents reporting
         // through the nodes collected above.
         else if (!isAggregate && !showSubagents)
            aMap.putAll(findSubagents(hub, tems, aMap));

         // Generate
         for (Iterator i = aMap.entrySet().iterator(); i.hasNext(); ) {
            Map.Entry e = (Map.Entry)i.next();
            ITVElement elem = (ITVElement)e.getValue();
            elem.syncTopology(ctList, showComputer, aMap);
         }
         if (f.isTracing(classOf.Detail))
            f.print("Elapsed time = " +
               (System.currentTimeMillis()-start));
      }
      f.exit();
   }

   /**
    * Process the row.
    * 
    * @param hub
    * @param table
    * @param cr
    * @return ITVElement, or null if the row is deleted
    */
   private static ITVElement processRow(
      final String hub, final PBasedTable table, final ForwardIterator cr)
   {
      ITVElement resElem = null;

      // Deleted rows are not shown
      String os = (String)table.getValue("O4ONLINE", cr, false);
      // Rows marked "D" yield null and are not shown.
      if (!STATUS_DELETED.equals(os)) {
         // Basic info from query of ITV Agent Topology
         String net = (String)table.getValue("HOSTADDR", cr, false);
         String agent = (String)table.getValue("NODE", cr, false);
         String product = (String)table.getValue("PRODUCT", cr, false);

         // Create the element
         resElem = ITVElement.factory(lookupResType(product, hub, agent), agent, agent, product);
         resElem.setParent   ((String)table.getValue("THRUNODE", cr, false));
         resElem.setType     ((String)table.getValue("NODETYPE", cr, false));
         resElem.setVersion  ((String)table.getValue("VERSION", cr, false));
         resElem.setAffinity ((String)table.getValue("AFFINITIES", cr, false));
         resElem.setOnlineStatus(os, (Date)table.getValue("GBLTMSTMP", cr, false));
         resElem.setComputerID (extractHostNameElement(net));
         resElem.setHostInfo((extractHostInfo((String)table.getValue(
            "HOSTINFO", cr, false))));
         resElem.setIPAddress(extractHostIPAddress(net));
         resElem.setNetAddress(net);
      }
      return resElem;
   }

   /**
    * @param hub
    * @param tems
    * @param tMap nodes whose subagents are wanted
    * @return HashMap
    */
   private static HashMap findSubagents(final String hub,
      final String tems, final HashMap tMap)
         throws OperationException
   {
      final Function f = unit.entry(entryOf.Public, "findSubagents()");
      HashMap sMap = new HashMap();


      // Find the agents of interest
      PBasedTable table = null;
      PBasedRequest req = null;
      final String queryID = "ITVAgentTopology";
      final int PAGE_SIZE = 1000;
      try {
         // Initialize
         int pageNumber = 1;
         PropertySet parms = new PropertySet();
         parms.putProperty("-1032",
            UserManager.getCurrentUser().getAllowedApplications());
         parms.putProperty("HUB", hub);
         // Without a tems, the query is scoped to the hub itself.
         if (tems != null)
            parms.putProperty("TEMS", tems);
         else
            parms.putProperty("TEMS", hub);

         // Loop
         req = Util.invokeQueryPageInit(queryID, parms, PAGE_SIZE);
         // Pages of up to 1000 rows. The first page comes from the init call, and the loop ends on
         // a null or empty page. Each page is cleared once read. The finally block clears the last
         // table and releases the request even when a query throws.
         for (table = (PBasedTable)req.getResult();
            (table != null) && (table.size() > 0);
            table = Util.invokeQueryPage(req, pageNumber))
         {
            for (ForwardIterator i = table.start(); i.hasMoreElements(); i.advance())
            {
               ITVElement resElem;
               try {
                  String thru = (String)table.getValue("THRUNODE", i, false);
                  // Only rows reporting through a node already in tMap are kept.
                  if (tMap.containsKey(thru)) {
                     resElem = processRow(hub, table, i);
                     sMap.put(resElem.getID(), resElem);
                  }
               } catch (Exception e) {
                  f.print(e, false);
               }
            }

            // Free-up resources as soon as possible
            table.clear();
            ++pageNumber;
         }
      } finally {
         if (table != null) table.clear();
         if (req != null) req.cleanup();
      }
      f.exitFunction(sMap);
      return sMap;
   }

   /**
    * Format the OS and patch information.
    *
    * @param s Input host information
    * @return processed string (String)
    */
   private static String extractHostInfo(final String s) {
      String t = null;
      try {
         // Worked example: "Win-XP~3-1" gives os "Win-XP", patches "3" and major "1". The '-'
         // search starts at the '~', so dashes in the OS part are ignored. With no '~' the result
         // is null, which setHostInfo treats as removal. On any exception, including null input,
         // the input is returned unchanged.
         int pos = s.indexOf('~');
         if (pos >= 0) {
            // OS information
             String os = s.substring(0, pos);

             // Major/minor patch level
             String patches = "";
             String major = "";
             int pos1 = s.indexOf('-', pos);
             if (pos1 >=0) {
                 patches = s.substring(pos+1, pos1);
                 major = s.substring(pos1+1);
             } else {
                 if (s.length() > pos) patches = s.substring(pos+1);
             }

             t = Product.MY_BUNDLE.getString("KFWa0000005", os, patches, major);
         }
      } catch (Exception e) {
          // Whatever came into me, just send out
          t = s;
      }
      return t;
   }

   /**
    * Create a logical connection link
    * 
    * @param ctList
    * @param linkMD
    * @param type
    * @param source
    * @param target
    * @param aMap
    */
   public static void makeLink(
      final TvViewerContentList ctList, final RuMetaData linkMD,
      final String type,
      final ITVElement source, final String target, final HashMap aMap)
   {
      TvConnectionLink l = null;
      if ((ctList != null) && (linkMD != null) && (type != null)
          && (source != null) && (target != null))
      {
         String sSource = source.getID();
         // No self-links and no links with an empty end. The link ID from Util.getLinkID keeps
         // duplicates out of the list.
         if (!target.equals(sSource) && !"".equals(sSource) && !"".equals(target))
         {
            String id = Util.getLinkID(type, sSource, target);
            TvConnectionLinkList listC = ctList.getConnectionLinkList();
            if ((listC == null) || !listC.contains(id)) {
                l = new TvConnectionLink(linkMD, id, type, sSource, target);
                if (IDefs.RT_L_CONN.equalsIgnoreCase(type))
                    l.setNumber("arrow", 1L);
                if (GHOST_OFFLINE_EDGES) {
                   // The target is found in ctList first, then in aMap. A target found in neither
                   // leaves the link visible.
                   ITVElement t_elem = lookupElement(ctList, target, aMap);
                   if ((t_elem != null) && (!source.isOnline()
                       || !t_elem.isOnline())
                       && IDefs.RT_L_CONN.equalsIgnoreCase(type))
                      l.getUIStates().setVisibility(4);
                }
                ctList.add(l);
            }
        }
      }
   }

   /**
    * Private constructor
    */
   private ITVModel() {
     // Never instantiated
   }

   /**
    * Map between product code and resource type specification. If agent is not
    * defined, then we just generate an agent. 
    * 
    * @param prodCode
    * @return String
    */
   public static String lookupResType (final String prodCode,
      final String hub, final String agent)
   {
      // Unknown codes fall back to the generic agent type. A CMS type whose agent name equals the
      // hub, ignoring case, becomes the hub type.
      String resType = (String)typeMap_.get(prodCode);
      if (resType == null)
         resType = IDefs.RT_N_CNP_AGENT;
      else if (IDefs.RT_N_CNP_CMS.equalsIgnoreCase(resType)
              && agent.equalsIgnoreCase(hub))
         resType = IDefs.RT_N_CNP_HUB;
      return resType;
   }

   /**
    * Extract the hostname from the attribute
    * 
    * @param name
    * @return String
    */
   private static String extractHostNameElement (
      final String name)
   {
      return extractString(name, "<NM>", "</NM>");
   }

   /**
    * Extract the IP address from the attribute
    * 
    * @param name
    * @return String
    */
   private static String extractHostIPAddress (
      final String name)
   {
      String elem = extractString(name, "#", "[");
      if ((elem == null) && (name != null) && (name.length() > 0))
         elem = name;
      return elem;
   }

   /**
    * Basic substring extraction
    * 
    * @param in
    * @param start
    * @param end
    * @return String
    */
   private static String extractString (
      final String in, final String start, final String end)
   {
      int s, e;
      String t = null;
      try {
         s = in.indexOf(start);
         if (s >= 0) {
            // The end marker is searched from s+1, not from the end of the start marker. Null
            // input returns null through the catch.
            e = in.indexOf(end, s+1);
            if (e >= 0)
               t = in.substring(s+start.length(), e);
         }
      } catch (Exception ex) {
            t = null;
      }
      return t;
   }

   /**
    * Lookup the element with this name
    * 
    * @param ctList
    * @param name
    * @param aMap
    * @return ITVElement
    */
   private static ITVElement lookupElement(
      final TvViewerContentList ctList, final String name,
      final HashMap aMap)
   {
      ITVElement elem = null;
      try {
         TvRes res;
         if ((ctList != null) && (name != null)) {
            res = ctList.getResList().findRes(name);
            // Resources that are not ITVElement instances are ignored, and the lookup falls back
            // to aMap.
            if ((res != null) && (res instanceof ITVElement))
               elem = (ITVElement)res;
         }
         if (elem == null)
            elem = (ITVElement)aMap.get(name);
      } catch (Exception e) {
          elem = null;
      }
      return elem;
   }
}

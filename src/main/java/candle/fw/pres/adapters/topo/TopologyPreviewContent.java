/*
 * Builds sample content for the preview viewer of view properties: an optional title text, up to
 * three resource nodes joined by a link and a connection, and viewer properties. The adapter's
 * product supplies flags that decide which groups of objects are left out, and the application's
 * metadata, resource types and status list supply the types and status used. The one-argument make
 * only supplies the doubled sample text as the name for the full version.
 */
package candle.fw.pres.adapters.topo;

import candle.fw.pres.adapters.TopologyAdapter;
import candle.kjr.resources.KjrBundle;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.entryOf;

import com.ibm.ps.reuse.data.RuMetaData;
import com.ibm.ps.reuse.data.RuPoint;
import com.ibm.ps.reuse.data.RuPointList;
import com.ibm.ps.reuse.ras.RuRasUtil;
import com.ibm.ps.tv.api.ATvMetaDataBasedInstance;
import com.ibm.ps.tv.api.ITvApp;
import com.ibm.ps.tv.api.TvClassifiedResTypeList;
import com.ibm.ps.tv.api.TvConnectionLink;
import com.ibm.ps.tv.api.TvLinkForRes;
import com.ibm.ps.tv.api.TvListOfMetaData;
import com.ibm.ps.tv.api.TvNodeForRes;
import com.ibm.ps.tv.api.TvRes;
import com.ibm.ps.tv.api.TvResType;
import com.ibm.ps.tv.api.TvResTypeList;
import com.ibm.ps.tv.api.TvStatus;
import com.ibm.ps.tv.api.TvStatusList;
import com.ibm.ps.tv.api.TvViewerContentList;
import com.ibm.ps.tv.api.TvViewerProperties;
import com.ibm.ps.tv.api.TvViewerText;

import java.util.Date;

/**
 * A helper class to create snapshots to be used in the preview viewer for view
 * properties.
 */
public class TopologyPreviewContent {
    private final static String C =
        "\nLicensed Materials - Property of Example\n5724-C04\n"
        + "Copyright Example Corp. 2005, 2006 All Rights Reserved\n"
        + "US Government Users Restricted Rights - Use, duplication or\n"
        + "disclosure restricted by GSA ADP Schedule Contract with\n"
        + "Example Corp.\n";


    /**
     * Creates preview content named with the sample text.
     * 
     * @param in_adapter As the name suggests
     * @return TvViewerContentList
     */
    public final static TvViewerContentList make(TopologyAdapter in_adapter) {
        // The sample text is doubled with a space between, so a sample of "abc" yields the name
        // "abc abc".
        String name = sampleText();
        return make( in_adapter, name + ' ' + name );
    }  /* make */


    /**
     * Creates preview content.
     * 
     * @param in_adapter As the name suggests
     * @param in_name Name property to be set
     * @return TvViewerContentList
     */
    public final static TvViewerContentList make(TopologyAdapter in_adapter, String in_name) {
        // Trace entry; the matching exitFunction at the end returns the built content.
        Function X_ = unit.entry( entryOf.Public, "make" );
        ITvApp app = in_adapter.getViewer().getApp();
        TvListOfMetaData listMD = app.getMetaDataList();
        TvResTypeList rtypes =  app.getResTypeList();
        TvStatusList stati =  app.getStatusList();
        TvViewerContentList content = new TvViewerContentList();
        // Flags are read by position from the product's properties data; a true flag removes the
        // matching part from the preview.
        TopologyBasedProduct.PropertiesData pdata = in_adapter.getProduct().getPropertiesData( in_adapter );
        boolean hidePrimaryData = pdata.get(5);
        boolean hidePrimaryGroup = pdata.get(4);
        boolean hideSecondaryGroup = pdata.get(3);
        // The title text is placed at the north-west anchor of the viewer.
        if (!hidePrimaryData) {
            RuMetaData text = listMD.getViewerText();
            TvViewerText name = new TvViewerText(text, "t1", in_name);
            name.setPoint("pos", new RuPoint("nw"));
            content.add(name); 
        }
        // With no resource types the preview holds only the optional title text and the viewer
        // properties.
        if (rtypes.size() != 0) {
            RuMetaData res = listMD.getRes();
            String nodeResType;
            String connectionResType;
            String linkResType;
            // For a classified list the node type is the first node tag; the connection type falls
            // back to the first link tag and then to the node type, and the link type falls back
            // to the connection type. With no connections and one link, both the connection and
            // the link use that link tag.
            if (rtypes instanceof TvClassifiedResTypeList) {
                TvClassifiedResTypeList classifiedTypes = (TvClassifiedResTypeList)rtypes;
                nodeResType = classifiedTypes.getNodeTag(0);
                connectionResType = classifiedTypes.getConnectionCount()>0?
                    classifiedTypes.getConnectionTag(0): 
                    classifiedTypes.getLinkCount()>0?
                        classifiedTypes.getLinkTag(0):
                        nodeResType;
                linkResType = classifiedTypes.getLinkCount()>0? classifiedTypes.getLinkTag(0): connectionResType;
            } else {
                // An unclassified list uses its first type for nodes, connections and links alike.
                nodeResType = ((TvResType)rtypes.get(0)).getTag();
                connectionResType = nodeResType;
                linkResType = nodeResType;
            }
            // The first status entry and one timestamp are shared by every sample resource.
            long status = ((TvStatus)stati.get(0)).getStatus();
            Date date = new Date();
            TvRes r1 = new TvRes(res, "r.n1", in_name, nodeResType, status, date, null);
            TvRes r2 = new TvRes(res, "r.n2", in_name, nodeResType, status, date, null);
            TvRes r3 = new TvRes(res, "r.n3", in_name, nodeResType, status, date, null);
            TvRes l1 = new TvRes(res, "r.l1", in_name, linkResType, status, date, null);
            RuMetaData nodeForRes = listMD.getNodeForRes();
            TvNodeForRes n1 = new TvNodeForRes(nodeForRes, "n.1", r1);
            TvNodeForRes n2 = new TvNodeForRes(nodeForRes, "n.2", r2);
            TvNodeForRes n3 = new TvNodeForRes(nodeForRes, "n.3", r3);
            // Nodes sit 120 apart on one row: (100,120), (220,120) and (340,120).
            RuPoint pos1 = new RuPoint(100, 120);
            RuPoint pos2 = new RuPoint(pos1.x + 120, pos1.y);
            RuPoint pos3 = new RuPoint(pos2.x + 120, pos1.y);
            n1.setPoint("pos", pos1);
            n2.setPoint("pos", pos2);
            n3.setPoint("pos", pos3);
            RuMetaData connectionLink = listMD.getConnectionLink();
            // The connection joins the middle and right nodes by tag, while the link below joins
            // the left and middle nodes through its own resource.
            TvConnectionLink cl = new TvConnectionLink(connectionLink, "c.1", connectionResType, n2.getTag(), n3.getTag(), in_name);
            // With the row above the bend lands at (280,100); the link's bend at the next call
            // lands at (160,100).
            setBend(cl, pos2, pos3);
            RuMetaData linkForRes = listMD.getLinkForRes();
            TvLinkForRes lfr1 = new TvLinkForRes(linkForRes, "l.1", l1, n1, n2);
            setBend(lfr1, pos1, pos2);
            // The middle node is always shown; the left node with its link forms the secondary
            // group, and the right node with its connection forms the primary group.
            content.add(r2);
            content.add(n2);
            if (!hideSecondaryGroup) {
                content.add(r1);
                content.add(n1);
                content.add(l1);
                content.add(lfr1);
            }
            if (!hidePrimaryGroup) {
                content.add(r3);
                content.add(n3);
                content.add(cl);
            }
        }
        RuMetaData viewerProps = listMD.getViewerProperties();
        TvViewerProperties props = new TvViewerProperties(viewerProps);
        // The adapter's name property is used when set, else the given name; the key is the one
        // TopologyViewContext uses for the view name.
        props.setString("name", (String)in_adapter.getProperty("-1022", in_name));
        props.setBoolean("layout.on.open", false);
        content.add(props);
        return (TvViewerContentList)X_.exitFunction( content );
    }  /* make */


    /**
     * Sets a bend point in the middle between the two points.
     * 
     * @param in_instance The metadata based instance
     * @param in_p1 One point
     * @param in_p2 The other point
     */
    private static final void setBend(ATvMetaDataBasedInstance in_instance, RuPoint in_p1, RuPoint in_p2) {
        // The x is the integer midpoint of the two points and the y is 20 above the first point,
        // so the bend arcs over a horizontal line.
        RuPoint bend = new RuPoint((in_p1.x + in_p2.x)/2, in_p1.y-20);
        RuPointList bends = new RuPointList();
        bends.add(bend);
        in_instance.setObject("bends", bends);
    }  /* setBend */


    /**
     * Returns sample text.
     * 
     * @return String
     */
    public final static String sampleText() {
        // Looked up from the shared resource bundle on every call.
        return KjrBundle.getBundle().getString("KJR430");
    }  /* sampleText */


    /**
     * Trace unit for this class and package, used by make for entry and exit tracing.
     */
    private final static Unit unit = new Unit(
        RuRasUtil.classOf( TopologyPreviewContent.class),
        RuRasUtil.packageOf( TopologyPreviewContent.class), "1.4" );

}  /* class TopologyPreviewContent */

// Part of the portal server stand-in: the REPORT queries of the infrastructure topology (ITV*), answered from the
// seeded "ITVNodes" report (one row per managed system: NODE, THRUNODE, PRODUCT, ... as the plug-in reads them).
package standin.server;

import candle.fw.model.Attribute;
import candle.fw.model.PBasedTable;
import com.objectspace.jgl.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TopologyAnswers {
   /** user/event type -> the ITVNodes rows (NODE -> row) seen by the last EVENT request */
   private final Map<String, Map<String, String>> seen = new HashMap<>();
   /** user/navigator view -> its nodes (id, type, parent id, parent type) seen by the last EVENT request */
   private final Map<String, Map<String, String[]>> navigatorSeen = new HashMap<>();
   public static final List<String> QUERIES = Arrays.asList("ITVIdentifyHub", "ITVDeploymentSize", "ITVBackboneTopology",
         "ITVTEMSTopology", "ITVAgentTopology");
   /** the event types of EVENT requests answered here */
   public static final List<String> EVENT_TYPES = Arrays.asList("ITVNodes", "NAVIGATOR");
   private final Store store;

   public TopologyAnswers(Store store) {
      this.store = store;
   }

   /**
    * Rows (GBLTMSTMP a time stamp column, "CYYMMDDHHMMSSmmm"): ITVIdentifyHub the hub (the monitoring server
    * that reports to itself), ITVDeploymentSize "Type" the number of systems, ITVBackboneTopology the monitoring
    * servers and the systems of the hub, ITVTEMSTopology the server "TEMS", ITVAgentTopology the agents of "TEMS"
    * (paged).
    */
   public Answers.Reply report(Answers.Request r) throws Answers.Failure {
      Store.Report nodes = store.reports.get("ITVNodes");
      if (nodes == null) {
         throw new Answers.Failure(candle.fw.model.RequestException.ErrorCodes.REQUEST_INVALID, "No ITVNodes seeded");
      }
      List<String> cols = Arrays.asList(nodes.columns);
      String hub = null;
      for (String[] row : nodes.rows) {
         if (isServer(row, cols) && row[cols.indexOf("NODE")].equals(row[cols.indexOf("THRUNODE")])) hub = row[cols.indexOf("NODE")];
      }
      Object tems = Answers.constraint(r, "TEMS");
      List<Object[]> rows = new ArrayList<>();
      String query = r.id();
      if (query.equals("ITVDeploymentSize")) {
         rows.add(new Object[] {Integer.valueOf(nodes.rows.size())});
      }
      for (String[] row : nodes.rows) {
         String node = row[cols.indexOf("NODE")], thru = row[cols.indexOf("THRUNODE")];
         boolean take;
         switch (query) {
            case "ITVIdentifyHub": take = node.equals(hub); break;
            case "ITVBackboneTopology": take = isServer(row, cols) || thru.equals(hub); break;
            case "ITVTEMSTopology": take = node.equals(tems); break;
            case "ITVAgentTopology": take = thru.equals(tems) && !isServer(row, cols); break;
            default: take = false;
         }
         if (take) rows.add(row);
      }
      Answers.Reply reply = new Answers.Reply(null);
      if (r.pageSize > 0) {
         reply.handle = "itv." + query;
         reply.totalPages = Math.max(1, (rows.size() + r.pageSize - 1) / r.pageSize);
         reply.currentPage = Math.max(r.page, 1);
         int from = (reply.currentPage - 1) * r.pageSize;
         rows = rows.subList(Math.min(from, rows.size()), Math.min(from + r.pageSize, rows.size()));
      }
      Array data = new Array();
      for (Object[] row : rows) data.add(new Array(row));
      Array columns = new Array();
      for (String c : query.equals("ITVDeploymentSize") ? new String[] {"Type"} : nodes.columns) {
         columns.add(c.equals("GBLTMSTMP") ? new Attribute(c, c, Attribute.TYPE_TIMESTAMP) : c);
      }
      PBasedTable table = new PBasedTable();
      table.putProperty("-1020", query);
      table.putProperty("$COLUMNS$", columns);
      table.putProperty("$DATA$", data);
      reply.result = table;
      return reply;
   }

   /**
    * EVENT op 0: the changes since the user's last request of the same kind (none at the first), one row each (TYPE,
    * NODE, COMMTYPE, COMMNAME, RESULTCLS, RESULTOC, CHANGE). Event type "ITVNodes": rows of the ITVNodes report added
    * (1), changed (3) or removed (4), NODE the system. Event type "NAVIGATOR" (object id the view): the view's nodes
    * added (1) or removed (4), with node id, node type, parent id and parent type in columns 2 to 5 (per constraint
    * FEED, the client's feed, when given). Op 6 ends a
    * request; what was seen is kept for the next one.
    */
   public Answers.Reply event(Answers.Request r) throws Answers.Failure {
      if (!EVENT_TYPES.contains(r.objectType)) {
         throw new Answers.Failure(candle.fw.model.RequestException.ErrorCodes.REQUEST_INVALID, "No events of type " + r.objectType);
      }
      Array data = new Array();
      if (r.op == 0 && "NAVIGATOR".equals(r.objectType)) {
         navigatorChanges(r, data);
      } else if (r.op == 0) {
         Store.Report nodes = store.reports.get("ITVNodes");
         Map<String, String> now = new LinkedHashMap<>();
         for (String[] row : nodes.rows) now.put(row[0], String.join("|", row));
         Map<String, String> before = seen.put(r.user + "/" + r.objectType, now);
         if (before != null) {
            for (Map.Entry<String, String> e : now.entrySet()) {
               String old = before.get(e.getKey());
               if (!e.getValue().equals(old)) data.add(change(r.objectType, e.getKey(), old == null ? 1 : 3));
            }
            for (String node : before.keySet()) if (!now.containsKey(node)) data.add(change(r.objectType, node, 4));
         }
      }
      PBasedTable table = new PBasedTable();
      table.putProperty("-1020", r.objectType);
      table.putProperty("$COLUMNS$", new String[] {"TYPE", "NODE", "COMMTYPE", "COMMNAME", "RESULTCLS", "RESULTOC", "CHANGE"});
      table.putProperty("$DATA$", data);
      Answers.Reply reply = new Answers.Reply(null);
      reply.result = table;
      return reply;
   }

   /**
    * The nodes of navigator view objectId added (1) or removed (4) since the user's last request: 2 node id, 3 node
    * type, 4 parent id, 5 parent type.
    */
   private void navigatorChanges(Answers.Request r, Array data) {
      Map<String, String[]> now = new LinkedHashMap<>();
      Map<String, String> types = new HashMap<>();
      List<Store.Node> nodes = store.nodes.getOrDefault(r.id(), new ArrayList<>());
      for (Store.Node n : nodes) types.put(n.id(), (String) n.properties.getProperty("-1021"));
      for (Store.Node n : nodes) {
         now.put(n.id(), new String[] {n.id(), types.get(n.id()), n.parent == null ? "" : n.parent, n.parent == null ? "" : types.get(n.parent)});
      }
      Object feed = Answers.constraint(r, "FEED");
      Map<String, String[]> before = navigatorSeen.put(r.user + "/" + r.id() + "/" + feed, now);
      if (before == null) return;
      for (Map.Entry<String, String[]> e : now.entrySet()) if (!before.containsKey(e.getKey())) data.add(nodeChange(e.getValue(), 1));
      for (Map.Entry<String, String[]> e : before.entrySet()) if (!now.containsKey(e.getKey())) data.add(nodeChange(e.getValue(), 4));
   }

   private static Array nodeChange(String[] node, int change) {
      return new Array(new Object[] {"NAVIGATOR", node[0], node[0], node[1], node[2], node[3], Integer.valueOf(change)});
   }

   private static Array change(String type, String node, int change) {
      return new Array(new Object[] {type, node, "", "", "", "", Integer.valueOf(change)});
   }

   private static boolean isServer(String[] row, List<String> cols) {
      String product = row[cols.indexOf("PRODUCT")];
      return product.equals("EM") || product.equals("SM");
   }
}

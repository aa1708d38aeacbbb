// Stands in for the portal server's request handling: answers each request the client sends from the Store, and
// fails every other request the way the server declares failures (code and "-2102" text).
package standin.server;

import candle.fw.model.PBased;
import candle.fw.model.PBasedModel;
import candle.fw.model.PBasedTable;
import candle.fw.model.PBasedTree;
import candle.fw.model.PropertySet;
import candle.fw.model.RequestException;
import candle.fw.model.SerializablePropertySet;

import com.objectspace.jgl.Array;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Answers {

   /** Version ("-2069") of a workspace saved without one: the current, link-free format. */
   static final int CURRENT_VERSION = 1;

   /** A request as decoded from the wire; user is the plain user id, "" for none. */
   public static class Request {
      public String type, objectType, user, handle;
      public int op, pullSize, pageSize, page;
      public Object objectId, payload;
      public PropertySet constraints;

      String id() {
         return String.valueOf(objectId);
      }

      public String toString() {
         return type + " op " + op + " " + objectType + "/" + objectId + (user.isEmpty() ? "" : " user " + user);
      }
   }

   /** The reply: result and, for a paged result, its pages and cursor handle. */
   public static class Reply {
      public Object result;
      public int totalPages = -1, currentPage = 0;
      public String handle = "";

      Reply(Object result) {
         this.result = result;
      }
   }

   /** A failure the server declares: RequestException code and properties. */
   public static class Failure extends Exception {
      public final int code;
      public final PropertySet properties = new PropertySet();

      Failure(int code, String text) {
         super(text);
         this.code = code;
         properties.putProperty("-2102", text);
      }
   }

   private final Store store;
   private final TopologyAnswers topologyAnswers;
   /** handle -> rows of a paged report still open */
   private final Map<String, List<String[]>> cursors = new HashMap<>();
   private int lastHandle;
   private final LinkAnswers linkAnswers = new LinkAnswers();
   /** The user logged on (the last one the client read with USER): the user of the session. */
   private String logonUser = "";

   public Answers(Store store) {
      this.store = store;
      this.topologyAnswers = new TopologyAnswers(store);
   }

   public Store getStore() {
      return store;
   }

   public synchronized Reply answer(Request r) throws Failure {
      switch (r.type + "/" + r.op) {
         case "WORKSPACE/0": return new Reply("WORKSPACEREPORT".equals(r.objectType) ? workspaceReport(r) : workspace(r));
         case "WORKSPACE/1": return new Reply(saveWorkspace(r));
         case "WORKSPACE/2": return new Reply(WorkspaceAnswers.delete(store, r));
         case "USER/0": return new Reply(user(r));
         case "DOCUMENT/0": return new Reply(BrowserAnswers.document(store, r));
         case "TOPOLOGY/0": return new Reply(topology(r));
         case "LINK/0": return new Reply(links(linkAnswers.reader(r)));
         case "LINK/1": return new Reply(saveLink(linkAnswers.writer(r, store)));
         case "LINK/2": store.links.remove(Store.key(r.objectType, r.id(), linkAnswers.writer(r, store).user)); return new Reply(null);
         case "SITUATION/0": case "SITUATION/1": case "SITUATION/2": return new Reply(new SituationAnswers(store).answer(r));
         case "OBJECTTYPE/0": return new Reply(ObjectTypeAnswers.answer(store));
         case "MSL/0": case "MSL/1": case "MSL/2": return new Reply(MslAnswers.answer(store, r));
         case "HISTORY/0": case "HISTORY/1": return new Reply(HistoryAnswers.answer(store, r));
         case "EVENTRESULTI/0": return new Reply(EventAnswers.ackResult(store, r));
         case "EVENTRESULTI/1": return new Reply(EventAnswers.update(store, r, logonUser));
         case "EVENTRESULTN/0": return new Reply(EventAnswers.notes(store, r));
         case "FILE/1": return new Reply(EventAnswers.file(store, r));
         case "EVENT/0": return TopologyAnswers.EVENT_TYPES.contains(r.objectType) ? topologyAnswers.event(r) : new Reply(EventAnswers.current(store));
         case "EVENT/6": return topologyAnswers.event(r);
         case "REPORT/0":
            if (TopologyAnswers.QUERIES.contains(r.id())) return topologyAnswers.report(r);
            if ("-1039".equals(r.objectType)) return new Reply(queryDefinition(r));
            if (TableAnswers.answers(store, r)) return TableAnswers.report(store, r);
            if ("REPORT".equals(r.objectType)) return report(r);
            break;
         default:
      }
      throw new Failure(RequestException.ErrorCodes.PROPERTYBASED, "The portal server stand-in does not answer " + r);
   }

   public synchronized void release(String handle) {
      cursors.remove(handle);
   }

   /**
    * "-2082": rows of the workspaces below version "-2069", of type "-1021", id "-1020" and workspace group "-2063"
    * when given.
    */
   private PropertySet workspaceReport(Request r) {
      Object below = constraint(r, "-2069");
      Object type = constraint(r, "-1021");
      Object id = constraint(r, "-1020");
      Object group = constraint(r, "-2063");
      Array rows = new Array();
      for (Store.Workspace ws : store.workspaces.values()) {
         if ((below instanceof Number && ws.version >= ((Number) below).intValue())
               || (type != null && !type.equals(ws.type)) || (id != null && !id.equals(ws.id))
               || (group != null && !group.equals(ws.group))
               || !(ws.user.isEmpty() || r.user.isEmpty() || ws.user.equals(r.user))) {
            continue;
         }
         rows.add(ws.row());
      }
      PropertySet result = new PropertySet();
      result.putProperty("-2082", rows);
      return result;
   }

   /**
    * "-2051" the workspace object (the user's, else the global one; the views of a global one marked "-919" TRUE,
    * original), "-2069" its version and, when
    * asked without a user, "-10103" the workspace's global LINK records (flat fields only).
    */
   private PropertySet workspace(Request r) throws Failure {
      Store.Workspace ws = store.workspace(r.objectType, r.id(), r.user);
      if (ws == null) {
         ws = store.workspace(r.objectType, r.id(), "");
      }
      if (ws == null) {
         throw notFound("Workspace " + r.objectType + "/" + r.objectId);
      }
      // as a server does: the views of a global workspace are the original views ("-919"), those of a user's are not
      Array sashes = (ws.object instanceof PBased) ? (Array) ((PBased) ws.object).getProperty("-13010") : null;
      for (int s = 0; sashes != null && s < sashes.size(); s++) {
         Array sides = (Array) ((PBased) sashes.at(s)).getProperty("-1026");
         for (int i = 0; sides != null && i < sides.size(); i++) {
            PropertySet view = (PropertySet) sides.at(i);
            if (view.getProperty("-1026") == null && ws.user.isEmpty()) view.putProperty("-919", Boolean.TRUE);
            else view.removeProperty("-919");
         }
      }
      PropertySet result = new SerializablePropertySet();
      result.putProperty("-2051", ws.object);
      result.putProperty("-2069", Integer.valueOf(ws.version));
      if (r.user.isEmpty()) {
         Array links = new Array();
         for (PropertySet link : store.linksOf(r.objectType + "~" + r.id(), "")) {
            PropertySet flat = new PropertySet();
            for (Enumeration e = link.propertyNames(); e.hasMoreElements(); ) {
               String k = (String) e.nextElement();
               if (link.getProperty(k) instanceof String) {
                  flat.putProperty(k, link.getProperty(k));
               }
            }
            links.add(flat);
         }
         result.putProperty("-10103", links);
      }
      return result;
   }

   /**
    * Stores payload "-2051" with version "-2069" (the current one when absent). A user's first copy of a global
    * workspace takes the global row's name, group, application, default flag, sequence and affinity.
    */
   private Object saveWorkspace(Request r) throws Failure {
      PBased payload = payload(r);
      Object version = payload.getProperty("-2069");
      boolean isNew = store.workspace(r.objectType, r.id(), r.user) == null;
      Store.Workspace ws = store.putWorkspace(r.objectType, r.id(), r.user, payload.getProperty("-2051"),
         version instanceof Number ? ((Number) version).intValue() : CURRENT_VERSION);
      Store.Workspace global = store.workspace(r.objectType, r.id(), "");
      if (isNew && global != null && global != ws) {
         ws.name = global.name;
         ws.group = global.group;
         ws.app = global.app;
         ws.defaultFlag = global.defaultFlag;
         ws.seq = global.seq;
         ws.affinity = global.affinity;
      }
      return null;
   }

   /**
    * The user objectId: "-1020" id, "-1022" name, "PERMISSIONS" the permission names (String[]), "ASSIGNED_VIEWS"
    * the navigator views ("-1020", "-1022", "-5003", "-5004"), "-1032" the affinity of the allowed applications.
    */
   private PropertySet user(Request r) throws Failure {
      Store.User user = store.users.get(r.id());
      if (user == null) {
         throw notFound("User " + r.objectId);
      }
      logonUser = user.id;
      PropertySet result = new PropertySet();
      result.putProperty("-1020", user.id);
      result.putProperty("-1022", user.name);
      result.putProperty("PERMISSIONS", user.permissions.toArray(new String[0]));
      Array views = new Array();
      for (String id : user.views) {
         if (store.views.containsKey(id)) {
            views.add(store.views.get(id));
         }
      }
      result.putProperty("ASSIGNED_VIEWS", views);
      result.putProperty("-1032", user.affinity);
      return result;
   }

   /**
    * The tree of navigator view objectId: from constraint "NODE" (else the view's root) "-1049" levels down (2 when
    * not given). A node whose children are left out carries "-1057" TRUE.
    */
   private PBasedTree topology(Request r) throws Failure {
      List<Store.Node> nodes = store.nodes.get(r.id());
      if (nodes == null || nodes.isEmpty()) {
         throw notFound("Navigator view " + r.objectId);
      }
      Object from = constraint(r, "NODE");
      Store.Node top = (from == null) ? nodes.get(0) : store.node(r.id(), from.toString());
      if (top == null) {
         throw notFound("Node " + from + " of navigator view " + r.objectId);
      }
      Object levels = constraint(r, "-1049");
      PBasedTree tree = new PBasedTree();
      PBasedModel root = top.model();
      tree.add(root);
      addChildren(tree, r.id(), top, root, levels instanceof Number ? ((Number) levels).intValue() : 2);
      return tree;
   }

   private void addChildren(PBasedTree tree, String view, Store.Node node, PBasedModel model, int levels) {
      List<Store.Node> children = store.children(view, node.id());
      if (children.isEmpty()) {
         return;
      }
      if (levels <= 0) {
         model.putProperty("-1057", Boolean.TRUE);
         return;
      }
      for (Store.Node child : children) {
         PBasedModel childModel = child.model();
         tree.addEdge(model, childModel, null);
         addChildren(tree, view, child, childModel, levels - 1);
      }
   }

   /**
    * "-10103": the LINK records of workspace objectType (wsType~wsId), the global ones and the user's, each with its
    * Link as "-2051".
    */
   private PropertySet links(Request r) {
      Array records = new Array();
      List<PropertySet> found = new ArrayList<>(store.linksOf(r.objectType, ""));
      if (!r.user.isEmpty()) {
         found.addAll(store.linksOf(r.objectType, r.user));
      }
      for (PropertySet link : found) {
         PropertySet record = (link.getProperty("-2051") != null) ? new SerializablePropertySet() : new PropertySet();
         record.addProperties(link);
         records.add(record);
      }
      PropertySet result = new PropertySet();
      result.putProperty("-10103", records);
      return result;
   }

   /** Stores the record of link objectId of workspace objectType (wsType~wsId), "-2079" its id. */
   private Object saveLink(Request r) throws Failure {
      PropertySet record = new PropertySet().addProperties(payload(r));
      record.putProperty("-2079", r.id());
      record.putProperty("-2080", r.user);
      store.links.put(Store.key(r.objectType, r.id(), r.user), record);
      return null;
   }

   private PBasedModel queryDefinition(Request r) throws Failure {
      PropertySet q = store.queries.get(r.id());
      if (q == null) {
         throw notFound("Query definition " + r.objectId);
      }
      PBasedModel model = new PBasedModel();
      for (Enumeration e = q.propertyNames(); e.hasMoreElements(); ) {
         String k = (String) e.nextElement();
         model.putProperty(k, q.getProperty(k));
      }
      return model;
   }

   /**
    * A report as a table: "$COLUMNS$" the column ids, "$DATA$" the rows (at most the pull size;
    * with a page size, the asked page of the rows, kept under a cursor handle until released).
    */
   private Reply report(Request r) throws Failure {
      Store.Report report = store.reports.get(r.id());
      if (report == null) {
         throw notFound("Report " + r.objectId);
      }
      List<String[]> rows = report.rows;
      Reply reply = new Reply(null);
      if (r.pageSize > 0) {
         reply.handle = cursors.containsKey(r.handle) ? r.handle : "cursor." + (++lastHandle);
         rows = cursors.computeIfAbsent(reply.handle, h -> new ArrayList<>(report.rows));
         reply.totalPages = Math.max(1, (rows.size() + r.pageSize - 1) / r.pageSize);
         reply.currentPage = Math.min(Math.max(r.page, 1), reply.totalPages);
         int from = (reply.currentPage - 1) * r.pageSize;
         rows = rows.subList(Math.min(from, rows.size()), Math.min(from + r.pageSize, rows.size()));
      } else if (r.pullSize > 0 && rows.size() > r.pullSize) {
         rows = rows.subList(0, r.pullSize);
      }
      Array data = new Array();
      for (String[] row : rows) {
         data.add(new Array(row));
      }
      PBasedTable table = new PBasedTable();
      table.putProperty("-1020", r.id());
      table.putProperty("$COLUMNS$", report.columns);
      table.putProperty("$DATA$", data);
      reply.result = table;
      return reply;
   }

   static Object constraint(Request r, String name) {
      return (r.constraints == null) ? null : r.constraints.getProperty(name);
   }

   private static PBased payload(Request r) throws Failure {
      if (!(r.payload instanceof PBased)) {
         throw new Failure(RequestException.ErrorCodes.REQUEST_INVALID, "No object to save in " + r);
      }
      return (PBased) r.payload;
   }

   /** Not found: REQUEST_SERVER_UNAVAILABLE with message code "-2101a" -21001 (an error with text, not an outage). */
   private static Failure notFound(String what) {
      Failure failure = new Failure(RequestException.ErrorCodes.REQUEST_SERVER_UNAVAILABLE, what + " was not found");
      failure.properties.putProperty("-2101a", Integer.valueOf(-21001));
      return failure;
   }
}

// Stands in for the portal server's request handling: answers each request the client sends from the Store, and
// fails every other request the way the server declares failures (code and "-2102" text).
package standin.server;

import candle.fw.model.PBased;
import candle.fw.model.PBasedModel;
import candle.fw.model.PBasedTable;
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
   /** handle -> rows of a paged report still open */
   private final Map<String, List<String[]>> cursors = new HashMap<>();
   private int lastHandle;

   public Answers(Store store) {
      this.store = store;
   }

   public Store getStore() {
      return store;
   }

   public synchronized Reply answer(Request r) throws Failure {
      switch (r.type + "/" + r.op) {
         case "WORKSPACE/0": return new Reply("WORKSPACEREPORT".equals(r.objectType) ? workspaceReport(r) : workspace(r));
         case "WORKSPACE/1": return new Reply(saveWorkspace(r));
         case "LINK/1": return new Reply(saveLink(r));
         case "LINK/2": store.links.remove(Store.key(r.objectType, r.id(), r.user)); return new Reply(null);
         case "REPORT/0":
            if ("-1039".equals(r.objectType)) return new Reply(queryDefinition(r));
            if ("REPORT".equals(r.objectType)) return report(r);
            break;
         default:
      }
      throw new Failure(RequestException.ErrorCodes.PROPERTYBASED, "The portal server stand-in does not answer " + r);
   }

   public synchronized void release(String handle) {
      cursors.remove(handle);
   }

   /** "-2082": rows of the workspaces below version "-2069", of type "-1021" and id "-1020" when given. */
   private PropertySet workspaceReport(Request r) {
      Object below = constraint(r, "-2069");
      Object type = constraint(r, "-1021");
      Object id = constraint(r, "-1020");
      Array rows = new Array();
      for (Store.Workspace ws : store.workspaces.values()) {
         if ((below instanceof Number && ws.version >= ((Number) below).intValue())
               || (type != null && !type.equals(ws.type)) || (id != null && !id.equals(ws.id))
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
    * "-2051" the workspace object (the user's, else the global one), "-2069" its version and, when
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

   /** Stores payload "-2051" with version "-2069" (the current one when absent). */
   private Object saveWorkspace(Request r) throws Failure {
      PBased payload = payload(r);
      Object version = payload.getProperty("-2069");
      store.putWorkspace(r.objectType, r.id(), r.user, payload.getProperty("-2051"),
         version instanceof Number ? ((Number) version).intValue() : CURRENT_VERSION);
      return null;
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

   private static Object constraint(Request r, String name) {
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

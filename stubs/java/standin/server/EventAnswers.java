// Stands in for the portal server's situation events: the events seeded from the data file's "event" records (the
// current ones answered to EVENT get ISITSTSH), their acknowledgement records (EVENTRESULTI get ACKRESULT, put), the
// notes of closed events (EVENTRESULTN get) and the attachment files sent in chunks (FILE put, written below the
// files folder the HTTP side serves).
package standin.server;

import candle.fw.model.PBased;
import candle.fw.model.PBasedTable;
import candle.fw.model.PropertySet;
import candle.fw.model.RequestException;

import com.objectspace.jgl.Array;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Map;

class EventAnswers {

   /** Columns of an event's table row, in KFWTSIT.EA_ names, and the event record field of each. */
   static final String[][] COLUMNS = {{"SITNAME", "sit"}, {"NODE", "node"}, {"ORIGINNODE", "origin"},
      {"ATOMIZE", "atomize"}, {"DELTASTAT", "status"}, {"TYPE", "type"}, {"GBLTMSTMP", "time"},
      {"LCLTMSTMP", "local"}, {"UUID", "uuid"}, {"REFID", "refid"}, {"OWNER", "owner"}};

   /** "event id= sit= node= origin= time= uuid= [atomize= status= type= local= refid= owner= notes=]". */
   static void event(Store store, Map<String, String> f) {
      PropertySet e = new PropertySet();
      e.putProperty("-2003", need(f, "id"));
      for (String[] c : COLUMNS) {
         e.putProperty("KFWTSIT.EA_" + c[0], f.getOrDefault(c[1], c[1].equals("type") ? "1"
            : c[1].equals("status") ? "Y" : c[1].equals("local") ? need(f, "time") : ""));
      }
      need(f, "sit");
      need(f, "uuid");
      e.putProperty("-16550", f.getOrDefault("notes", ""));
      if ("A".equals(e.getProperty("KFWTSIT.EA_DELTASTAT"))) {
         e.putProperty("-16551", e.getProperty("KFWTSIT.EA_GBLTMSTMP"));
         e.putProperty("-16552", e.getProperty("KFWTSIT.EA_GBLTMSTMP"));
         e.putProperty("-16553", e.getProperty("KFWTSIT.EA_OWNER"));
      }
      store.events.add(e);
      rows(store);
   }

   /** The rows of every report whose columns are all KFWTSIT.EA_ ones: one row an event. */
   static void rows(Store store) {
      for (Store.Report report : store.reports.values()) {
         if (Arrays.stream(report.columns).allMatch(c -> c.startsWith("KFWTSIT.EA_"))) {
            report.rows.clear();
            for (PropertySet e : store.events) {
               report.rows.add(Arrays.stream(report.columns).map(c -> (String) e.getProperty(c, "")).toArray(String[]::new));
            }
         }
      }
   }

   /**
    * EVENTRESULTI get ACKRESULT: the acknowledgement record of the event objectId, else of the event the ISITSTSH.*
    * constraints name: "-16550" notes, "-16551"/"-16552" first and last acknowledgement, "-16553" by whom, "-16554"
    * owner, the expiry ("-16555" minutes, "-16556" time, "-16557" hub time, "-16560" time preferred), "-16558" hub
    * time now, "-16561"/"-16563" the event's times, "-16564" UUID, "-16507" reference id, "-2003" the event id.
    */
   static PropertySet ackResult(Store store, Answers.Request r) throws Answers.Failure {
      PropertySet e = find(store, r.id(), r.constraints);
      PropertySet result = new PropertySet();
      for (String id : new String[] {"-16550", "-16551", "-16552", "-16553", "-16555", "-16556", "-16557", "-16560",
            "-2003"}) {
         result.putProperty(id, e.getProperty(id));
      }
      result.putProperty("-16554", e.getProperty("KFWTSIT.EA_OWNER"));
      result.putProperty("-16558", now());
      result.putProperty("-16561", e.getProperty("KFWTSIT.EA_GBLTMSTMP"));
      result.putProperty("-16563", e.getProperty("KFWTSIT.EA_LCLTMSTMP"));
      result.putProperty("-16564", e.getProperty("KFWTSIT.EA_UUID"));
      result.putProperty("-16507", e.getProperty("KFWTSIT.EA_REFID"));
      return result;
   }

   /**
    * EVENTRESULTI put: the event (objectId, else named by the payload's ISITSTSH.* fields) takes the payload's status,
    * owner ("-16554"), notes ("-16550") and the expiry fields it carries; an acknowledgement ("A") records when and by
    * whom (the session's user, logged on as user).
    */
   static Object update(Store store, Answers.Request r, String user) throws Answers.Failure {
      PBased p = payload(r);
      PropertySet e = find(store, r.id(), p);
      String status = (String) p.getProperty("ISITSTSH.DELTASTAT");
      e.putProperty("KFWTSIT.EA_DELTASTAT", status);
      e.putProperty("KFWTSIT.EA_OWNER", p.getProperty("-16554", ""));
      e.putProperty("-16550", p.getProperty("-16550", e.getProperty("-16550")));
      for (String id : new String[] {"-16555", "-16556", "-16557", "-16560"}) {
         if (p.containsProperty(id)) {
            e.putProperty(id, p.getProperty(id));
         }
      }
      if ("A".equals(status)) {
         if (e.getProperty("-16551") == null) {
            e.putProperty("-16551", now());
            e.putProperty("-16553", user);
         }
         e.putProperty("-16552", now());
      }
      rows(store);
      return null;
   }

   /**
    * EVENT get ISITSTSH: the events not closed, a table with columns ISITSTSH.SITNAME, NODE, ORIGINNODE, ATOMIZE,
    * DELTASTAT, TYPE (a number), GBLTMSTMP, LCLTMSTMP and "-2003" the event id.
    */
   static PBasedTable current(Store store) {
      String[] ids = {"SITNAME", "NODE", "ORIGINNODE", "ATOMIZE", "DELTASTAT", "TYPE", "GBLTMSTMP", "LCLTMSTMP", "-2003"};
      Array columns = new Array();
      for (String id : ids) {
         PropertySet column = new PropertySet();
         column.putProperty("-1020", id.startsWith("-") ? id : "ISITSTSH." + id);
         columns.add(column);
      }
      Array data = new Array();
      for (PropertySet e : store.events) {
         if (!"N".equals(e.getProperty("KFWTSIT.EA_DELTASTAT"))) {
            Array cells = new Array();
            for (String id : ids) {
               Object v = e.getProperty(id.startsWith("-") ? id : "KFWTSIT.EA_" + id);
               cells.add(id.equals("TYPE") ? (Object) Integer.valueOf((String) v) : v);
            }
            data.add(cells);
         }
      }
      PBasedTable table = new PBasedTable();
      table.putProperty("$COLUMNS$", columns);
      table.putProperty("$DATA$", data);
      return table;
   }

   /** EVENTRESULTN get ACKRESULT: "-16550" the notes of the event whose UUID is constraint KFWTSIT.EA_UUID. */
   static PropertySet notes(Store store, Answers.Request r) throws Answers.Failure {
      Object uuid = Answers.constraint(r, "KFWTSIT.EA_UUID");
      for (PropertySet e : store.events) {
         if (e.getProperty("KFWTSIT.EA_UUID").equals(uuid)) {
            PropertySet result = new PropertySet();
            result.putProperty("-16550", e.getProperty("-16550"));
            return result;
         }
      }
      throw notFound("Event " + uuid);
   }

   /**
    * FILE put FILE: a chunk of the file at relative URL "-10514": "-10512" its bytes ("-10511" of them), "-10513"
    * CREATE (a new file) or APPEND.
    */
   static Object file(Store store, Answers.Request r) throws Answers.Failure {
      PBased p = payload(r);
      Path file = store.files.resolve((String) p.getProperty("-10514", "")).normalize();
      byte[] bytes = (byte[]) p.getProperty("-10512", new byte[0]);
      int length = ((Number) p.getProperty("-10511", bytes.length)).intValue();
      boolean create = "CREATE".equals(p.getProperty("-10513"));
      if (!file.startsWith(store.files) || file.equals(store.files)) {
         throw new Answers.Failure(RequestException.ErrorCodes.REQUEST_INVALID, "Bad file name in " + r);
      }
      try {
         Files.createDirectories(file.getParent());
         Files.write(file, Arrays.copyOf(bytes, length), StandardOpenOption.CREATE, create
            ? StandardOpenOption.TRUNCATE_EXISTING : StandardOpenOption.APPEND);
      } catch (IOException ex) {
         throw new Answers.Failure(RequestException.ErrorCodes.PROPERTYBASED, "Cannot write " + file + ": " + ex);
      }
      return null;
   }

   /** The event id, else the one whose SITNAME, ORIGINNODE, ATOMIZE, NODE and GBLTMSTMP match those given in p. */
   private static PropertySet find(Store store, String id, PBased p) throws Answers.Failure {
      for (PropertySet e : store.events) {
         if (e.getProperty("-2003").equals(id)) {
            return e;
         }
      }
      search:
      for (PropertySet e : store.events) {
         for (String c : new String[] {"SITNAME", "ORIGINNODE", "ATOMIZE", "NODE", "GBLTMSTMP"}) {
            Object given = (p == null) ? null : p.getProperty("ISITSTSH." + c);
            if (given != null && !"".equals(given) && !given.equals(e.getProperty("KFWTSIT.EA_" + c))) {
               continue search;
            }
         }
         if (p != null && !"".equals(p.getProperty("ISITSTSH.SITNAME", ""))) {
            return e;
         }
      }
      throw notFound("Event " + id);
   }

   /** The hub time now, as a time stamp CYYMMDDHHMMSSmmm. */
   private static String now() {
      return "1" + new SimpleDateFormat("yyMMddHHmmssSSS").format(new Date());
   }

   private static PBased payload(Answers.Request r) throws Answers.Failure {
      if (!(r.payload instanceof PBased)) {
         throw new Answers.Failure(RequestException.ErrorCodes.REQUEST_INVALID, "No object in " + r);
      }
      return (PBased) r.payload;
   }

   private static Answers.Failure notFound(String what) {
      Answers.Failure failure = new Answers.Failure(RequestException.ErrorCodes.REQUEST_SERVER_UNAVAILABLE,
         what + " was not found");
      failure.properties.putProperty("-2101a", Integer.valueOf(-21001));
      return failure;
   }

   private static String need(Map<String, String> f, String name) {
      String v = f.get(name);
      if (v == null || v.isEmpty()) {
         throw new IllegalArgumentException("missing " + name + "=");
      }
      return v;
   }
}

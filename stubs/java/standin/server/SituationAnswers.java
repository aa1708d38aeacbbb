// Stands in for the portal server's situation requests (the situation editor): the situations of an application,
// one situation's definition, its save, delete, start and stop, and the event servers, all from the Store's
// situation and tecserver records.
package standin.server;

import candle.fw.model.PBased;
import candle.fw.model.PBasedTable;
import candle.fw.model.PropertySet;
import candle.fw.model.RequestException;
import candle.kjr.util.Affinity;
import candle.kjr.util.AffinityException;

import com.objectspace.jgl.Array;

import java.util.Arrays;
import java.util.Enumeration;
import java.util.Map;

/**
 * SITUATION requests:
 * <ul>
 * <li>op 0, object type "": the situations whose affinity ("-1032") is the constraint "-1032", each with only the
 * properties listed in constraint "-2007";</li>
 * <li>op 0, object type "SITUATION", object id NAME: the definition of the situation;</li>
 * <li>op 0, object type "TECSERVERS": the event servers as a table (index, name, description);</li>
 * <li>op 1, object type "SITUATION": stores the payload as the situation's definition;</li>
 * <li>op 1, object type "START" or "STOP": starts or stops the situation, answering its state ("-17030");</li>
 * <li>op 2: deletes the situation.</li>
 * </ul>
 */
class SituationAnswers {

   private final Store store;

   SituationAnswers(Store store) {
      this.store = store;
   }

   /** Seeds one situation or tecserver record (format: the comment of these records in portal.txt). */
   static void record(Store store, String kind, Map<String, String> f) {
      String affinity = affinity(f.get("app"));
      if (kind.equals("tecserver")) {
         store.tecServers.add(new Object[] { Integer.valueOf(f.get("index")), f.get("name"),
            f.getOrDefault("description", "") });
      } else {
         PropertySet sit = new PropertySet();
         sit.putProperty("-1020", f.get("name"));
         sit.putProperty("-1022", f.get("name"));
         sit.putProperty("-1032", affinity);
         sit.putProperty("-1023", f.getOrDefault("description", ""));
         sit.putProperty("-17030", f.getOrDefault("state", "Stopped"));
         sit.putProperty("-17003d", Boolean.valueOf("Y".equals(f.get("forward"))));
         sit.putProperty("-17003a", f.getOrDefault("severity", "Unknown"));
         Array servers = new Array();
         for (String index : names(f.get("servers"))) {
            servers.add(Integer.valueOf(index));
         }
         sit.putProperty("-17003b", servers);
         sit.putProperty("DISTRIBUTION_MS", new Array(names(f.get("systems")).toArray()));
         sit.putProperty("DISTRIBUTION_MSL", new Array(names(f.get("lists")).toArray()));
         store.situations.put(f.get("name"), sit);
      }
   }

   Object answer(Answers.Request r) throws Answers.Failure {
      String type = r.objectType == null ? "" : r.objectType;
      if (r.op == 0 && type.isEmpty()) {
         return list(r);
      }
      if (r.op == 0 && type.equals("TECSERVERS")) {
         return tecServers();
      }
      PropertySet sit = store.situations.get(r.id());
      if (r.op == 1 && type.equals("SITUATION")) {
         if (!(r.payload instanceof PBased)) {
            throw new Answers.Failure(RequestException.ErrorCodes.REQUEST_INVALID, "No situation to save in " + r);
         }
         store.situations.put(r.id(), copy((PBased) r.payload, null));
         return null;
      }
      if (sit == null) {
         throw notFound(r);
      }
      if (r.op == 0 && type.equals("SITUATION")) {
         return copy(sit, null);
      }
      if (r.op == 1 && (type.equals("START") || type.equals("STOP"))) {
         sit.putProperty("-17030", type.equals("START") ? "Started" : "Stopped");
         PropertySet result = new PropertySet();
         result.putProperty("-17030", sit.getProperty("-17030"));
         return result;
      }
      if (r.op == 2) {
         store.situations.remove(r.id());
         return null;
      }
      throw new Answers.Failure(RequestException.ErrorCodes.PROPERTYBASED, "The portal server stand-in does not answer " + r);
   }

   /** The situations of affinity "-1032", with the properties "-2007" asks for. */
   private Array list(Answers.Request r) {
      Object affinity = Answers.constraint(r, "-1032");
      Object wanted = Answers.constraint(r, "-2007");
      Array result = new Array();
      for (PropertySet sit : store.situations.values()) {
         if (affinity == null || sameAffinity(affinity.toString(), (String) sit.getProperty("-1032"))) {
            result.add(copy(sit, wanted instanceof Array ? (Array) wanted : null));
         }
      }
      return result;
   }

   private PBasedTable tecServers() {
      Array data = new Array();
      for (Object[] server : store.tecServers) {
         data.add(new Array(server));
      }
      PBasedTable table = new PBasedTable();
      table.putProperty("$COLUMNS$", new String[] { "index", "name", "description" });
      table.putProperty("$DATA$", data);
      return table;
   }

   /** A copy of from, with only the properties named in only when given. */
   private static PropertySet copy(PBased from, Array only) {
      PropertySet to = new PropertySet();
      for (Enumeration e = from.propertyNames(); e.hasMoreElements(); ) {
         String k = (String) e.nextElement();
         if (only == null || only.contains(k)) {
            to.putProperty(k, from.getProperty(k));
         }
      }
      return to;
   }

   private static boolean sameAffinity(String a, String b) {
      try {
         return b != null && new Affinity(a).equals(new Affinity(b));
      } catch (AffinityException e) {
         return false;
      }
   }

   private static String affinity(String app) {
      Affinity a = Affinity.getAffinityMask(app);
      return a == null ? null : a.toString();
   }

   private static java.util.List<String> names(String commaSeparated) {
      return (commaSeparated == null || commaSeparated.isEmpty()) ? new java.util.ArrayList<>()
         : Arrays.asList(commaSeparated.split(","));
   }

   private static Answers.Failure notFound(Answers.Request r) {
      return new Answers.Failure(RequestException.ErrorCodes.PROPERTYBASED, "Situation " + r.objectId + " was not found");
   }
}

// Stands in for the portal server's history collection requests (HISTORY): the attribute groups with their
// collection settings, and starting or stopping collection of a group on managed systems.
package standin.server;

import candle.fw.model.PBased;
import candle.fw.model.PropertySet;
import candle.fw.model.RequestException;

import com.objectspace.jgl.Array;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

class HistoryAnswers {

   /**
    * "histgroup id= name= product=CODE [interval=MINUTES] [warehouse=MINUTES] [systems=A,B]": an attribute group of
    * a product, collected every interval minutes on the managed systems named, sent to the warehouse every
    * warehouse minutes (0: not sent).
    */
   static void seed(Store store, Map<String, String> f) {
      String id = f.get("id");
      if (id == null || f.get("product") == null) {
         throw new IllegalArgumentException("histgroup needs id= and product=");
      }
      PropertySet group = new PropertySet();
      group.putProperty("-1020", id);
      group.putProperty("-1022", f.getOrDefault("name", id));
      group.putProperty("-1077", f.get("product").toUpperCase());
      group.putProperty("COLLECTION_INTERVAL", Integer.valueOf(f.getOrDefault("interval", "15")));
      group.putProperty("WAREHOUSE_INTERVAL", Integer.valueOf(f.getOrDefault("warehouse", "0")));
      String systems = f.getOrDefault("systems", "");
      group.putProperty("COLLECTING_ON", systems.isEmpty() ? new String[0] : systems.split(","));
      store.historyGroups.put(id, group);
   }

   /**
    * Op 0 object type "HISTORY": "ATTRIBUTE_GROUPS", every group ("-1020" id, "-1022" name, "-1077" product code,
    * "COLLECTION_INTERVAL" and "WAREHOUSE_INTERVAL" in minutes, "COLLECTING_ON" the managed system names). Op 1 with
    * object type "-16814" starts collection of group objectId on the payload's "COLLECTING_ON" systems with its
    * intervals; "-16815" stops it on them. Both answer the group as it is then.
    */
   static Object answer(Store store, Answers.Request r) throws Answers.Failure {
      if (r.op == 0 && r.objectType.equals("HISTORY")) {
         Array groups = new Array();
         for (PropertySet group : store.historyGroups.values()) {
            groups.add(new PropertySet().addProperties(group));
         }
         PropertySet result = new PropertySet();
         result.putProperty("ATTRIBUTE_GROUPS", groups);
         return result;
      }
      PropertySet group = store.historyGroups.get(r.id());
      boolean start = r.objectType.equals("-16814");
      if (r.op != 1 || group == null || !(start || r.objectType.equals("-16815")) || !(r.payload instanceof PBased)) {
         throw new Answers.Failure(RequestException.ErrorCodes.REQUEST_INVALID, "The portal server stand-in does not answer " + r);
      }
      PBased given = (PBased) r.payload;
      Set<String> on = new LinkedHashSet<>(Arrays.asList((String[]) group.getProperty("COLLECTING_ON")));
      Object systems = given.getProperty("COLLECTING_ON");
      for (String system : (systems instanceof String[]) ? (String[]) systems : new String[0]) {
         if (!store.managedSystems.containsKey(system)) {
            throw new Answers.Failure(RequestException.ErrorCodes.REQUEST_INVALID, "No managed system " + system);
         }
         if (start) {
            on.add(system);
         } else {
            on.remove(system);
         }
      }
      group.putProperty("COLLECTING_ON", on.toArray(new String[0]));
      if (start) {
         group.putProperty("COLLECTION_INTERVAL", given.getProperty("COLLECTION_INTERVAL"));
         group.putProperty("WAREHOUSE_INTERVAL", given.getProperty("WAREHOUSE_INTERVAL"));
      }
      return new PropertySet().addProperties(group);
   }
}

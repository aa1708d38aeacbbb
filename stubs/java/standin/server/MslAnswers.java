// Stands in for the portal server's managed system list requests (MSL): the managed systems of an affinity, the
// lists of an application, and reading, saving and removing one list.
package standin.server;

import candle.fw.model.PBased;
import candle.fw.model.PropertySet;
import candle.fw.model.RequestException;
import candle.kjr.util.Affinity;
import candle.kjr.util.AffinityException;

import com.objectspace.jgl.Array;

import java.util.Enumeration;
import java.util.Map;

class MslAnswers {

   /**
    * "managedsystem name= product=CODE": a managed system with the affinity of its product; "msl name= [type=N]
    * members=A,B": a list (type "-16605", 3 when not given) of managed systems named above.
    */
   static void seed(Store store, String kind, Map<String, String> f) {
      String name = f.get("name");
      if (kind.equals("managedsystem")) {
         Affinity product = Affinity.getAffinityMask(f.get("product"));
         if (name == null || product == null) {
            throw new IllegalArgumentException("managedsystem needs name= and a known product=");
         }
         store.managedSystems.put(name, product.toString());
         return;
      }
      Array members = new Array();
      for (String member : f.getOrDefault("members", "").split(",")) {
         if (!store.managedSystems.containsKey(member)) {
            throw new IllegalArgumentException("msl " + name + ": no managedsystem " + member);
         }
         members.add(system(member, store.managedSystems.get(member)));
      }
      PropertySet list = new PropertySet();
      list.putProperty("-1020", name);
      list.putProperty("-1032", Affinity.globalAffinity().toString());
      list.putProperty("-16605", Integer.valueOf(f.getOrDefault("type", "3")));
      list.putProperty("-1043", members);
      store.msls.put(name, list);
   }

   /**
    * Op 0: object type "MSL" the list objectId; "NODELIST" ("NODELIST": "-1020", "-1032", "-16605" of each list with a
    * member within affinity objectId, every list for an affinity of all applications); "-16601" ("-1043": "-1020",
    * "-1032" of the managed systems within affinity objectId; of every application when it names none). Op 1 saves list objectId from the payload's "-1043",
    * "-1032", "-16605"; op 2 removes it.
    */
   static Object answer(Store store, Answers.Request r) throws Answers.Failure {
      if (r.op == 0 && r.objectType.equals("MSL")) {
         PropertySet list = store.msls.get(r.id());
         if (list == null) {
            throw new Answers.Failure(RequestException.ErrorCodes.PROPERTYBASED, "Managed system list " + r.id() + " was not found");
         }
         return new PropertySet().addProperties(list);
      }
      if (r.op == 1 && r.payload instanceof PBased) {
         PBased given = (PBased) r.payload;
         PropertySet list = new PropertySet();
         list.putProperty("-1020", r.id());
         list.putProperty("-1032", given.getProperty("-1032"));
         list.putProperty("-16605", given.getProperty("-16605"));
         list.putProperty("-1043", given.getProperty("-1043"));
         store.msls.put(r.id(), list);
         return null;
      }
      if (r.op == 2) {
         store.msls.remove(r.id());
         return null;
      }
      Affinity within = affinity(r.id());
      PropertySet result = new PropertySet();
      Array found = new Array();
      if (r.op == 0 && r.objectType.equals("NODELIST")) {
         for (PropertySet list : store.msls.values()) {
            if (within.allSet() || hasMemberWithin(list, within)) {
               PropertySet entry = new PropertySet();
               entry.putProperty("-1020", list.getProperty("-1020"));
               entry.putProperty("-1032", list.getProperty("-1032"));
               entry.putProperty("-16605", list.getProperty("-16605"));
               found.add(entry);
            }
         }
         result.putProperty("NODELIST", found);
         return result;
      }
      if (r.op == 0 && r.objectType.equals("-16601")) {
         boolean systemsOnly = within.equals(within.systems());
         for (Map.Entry<String, String> e : store.managedSystems.entrySet()) {
            Affinity system = affinity(e.getValue());
            if (within.superSetOf(systemsOnly ? system.systems() : system)) {
               found.add(system(e.getKey(), e.getValue()));
            }
         }
         result.putProperty("-1043", found);
         return result;
      }
      throw new Answers.Failure(RequestException.ErrorCodes.PROPERTYBASED, "The portal server stand-in does not answer " + r);
   }

   private static boolean hasMemberWithin(PropertySet list, Affinity within) throws Answers.Failure {
      Object members = list.getProperty("-1043");
      for (Enumeration e = (members instanceof Array) ? ((Array) members).elements() : new Array().elements(); e.hasMoreElements(); ) {
         Object member = e.nextElement();
         if (member instanceof PBased && within.superSetOf(affinity((String) ((PBased) member).getProperty("-1032")))) {
            return true;
         }
      }
      return false;
   }

   private static PropertySet system(String name, String affinity) {
      PropertySet system = new PropertySet();
      system.putProperty("-1020", name);
      system.putProperty("-1032", affinity);
      return system;
   }

   static Affinity affinity(String text) throws Answers.Failure {
      try {
         return new Affinity(text);
      } catch (AffinityException e) {
         throw new Answers.Failure(RequestException.ErrorCodes.REQUEST_INVALID, e.getMessage());
      }
   }
}

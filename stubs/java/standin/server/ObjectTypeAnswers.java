// Stands in for the portal server's object-type table: the object types seeded from the data file's objecttype and
// objectaction records, answered to OBJECTTYPE op 0 (candle.fw.pres.ObjectTypeMgr reads them for the popup menus).
package standin.server;

import candle.fw.model.PBasedList;
import candle.fw.model.PropertySet;

import java.util.List;
import java.util.Map;

class ObjectTypeAnswers {

   /**
    * objecttype: a type ("-1020" id, "-1022" title, "-3000" image key, "-1026" its actions); objectaction: an action of
    * the type above ("-1020" Integer id, "-1022" label, "-3000" image key, "-2015" handler class, "-1023" arguments).
    */
   static void seed(List<PropertySet> types, String kind, Map<String, String> f) {
      PropertySet p = new PropertySet();
      p.putProperty("-1020", kind.equals("objecttype") ? need(f, "id") : Integer.valueOf(need(f, "id")));
      p.putProperty("-1022", f.getOrDefault("name", need(f, "id")));
      if (f.containsKey("image")) {
         p.putProperty("-3000", f.get("image"));
      }
      if (kind.equals("objecttype")) {
         p.putProperty("-1026", new PBasedList());
         types.add(p);
         return;
      }
      if (types.isEmpty()) {
         throw new IllegalArgumentException("no objecttype above");
      }
      p.putProperty("-2015", need(f, "handler"));
      p.putProperty("-1023", f.getOrDefault("args", need(f, "name")).split(","));
      ((PBasedList) types.get(types.size() - 1).getProperty("-1026")).add(p);
   }

   /** OBJECTTYPE op 0: every object type with its actions. */
   static PBasedList answer(Store store) {
      PBasedList all = new PBasedList();
      for (PropertySet type : store.objectTypes) {
         all.add(type);
      }
      return all;
   }

   private static String need(Map<String, String> f, String name) {
      String v = f.get(name);
      if (v == null || v.isEmpty()) {
         throw new IllegalArgumentException("missing " + name + "=");
      }
      return v;
   }
}

// Stands in for the portal server's side of browser views: seeds browser views into workspace layouts and documents
// (HTML text the server keeps), and answers DOCUMENT requests, the requests teps: URLs of the seed pages name.
package standin.server;

import candle.fw.model.PropertySet;
import candle.fw.model.RequestException;

import java.util.Map;

class BrowserAnswers {

   private BrowserAnswers() {
   }

   /** A browser view of a layout: "-5300" its home (a URL or a path under the resource base; none: the help home). */
   static void view(PropertySet def, PropertySet state, Map<String, String> f) {
      def.putProperty("-1021", "candle.fw.pres.adapters.BrowserAdapter");
      def.putProperty("-1021A", "kfw.BrowserAdapter");
      def.putProperty("-1020", need(f, "id"));
      def.putProperty("-1022", f.getOrDefault("name", "Browser"));
      if (f.containsKey("url")) {
         state.putProperty("-5300", f.get("url"));
      }
   }

   /** A document: "-1020" id, "-1021" type, "-1022" name, "-1023" its HTML text. */
   static void document(Store store, Map<String, String> f) {
      PropertySet doc = new PropertySet();
      doc.putProperty("-1020", need(f, "id"));
      doc.putProperty("-1021", need(f, "type"));
      doc.putProperty("-1022", f.getOrDefault("name", need(f, "id")));
      doc.putProperty("-1023", f.getOrDefault("text", ""));
      store.documents.put(Store.key(need(f, "type"), need(f, "id"), ""), doc);
   }

   private static String need(Map<String, String> f, String name) {
      if (!f.containsKey(name)) {
         throw new IllegalArgumentException("missing " + name + "=");
      }
      return f.get(name);
   }

   /** DOCUMENT op 0: the document of object type and id. */
   static PropertySet document(Store store, Answers.Request r) throws Answers.Failure {
      PropertySet doc = store.documents.get(Store.key(r.objectType, r.id(), ""));
      if (doc == null) {
         throw new Answers.Failure(RequestException.ErrorCodes.PROPERTYBASED,
            "Document " + r.objectType + "/" + r.objectId + " was not found");
      }
      return new PropertySet().addProperties(doc);
   }
}

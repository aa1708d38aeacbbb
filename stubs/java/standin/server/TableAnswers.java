// Stands in for the portal server's query reports with typed columns: a REPORT request for a report whose columns
// the data file describes ("attribute" records) is answered with those column descriptions and typed cells; also
// seeds the table views ("table" records) of a workspace layout.
package standin.server;

import candle.fw.model.PBasedTable;
import candle.fw.model.PropertySet;

import com.objectspace.jgl.Array;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TableAnswers {

   /** "attribute id= name= type= [caption=] [scale=]": describes a column of the report above. */
   static void attribute(Store store, Map<String, String> f) {
      if (store.reports.isEmpty()) {
         throw new IllegalArgumentException("no report above");
      }
      String report = new ArrayList<>(store.reports.keySet()).get(store.reports.size() - 1);
      PropertySet column = new PropertySet();
      column.putProperty("-1020", need(f, "id"));
      column.putProperty("-1022", f.getOrDefault("name", f.get("id")));
      column.putProperty("-16009", f.getOrDefault("caption", f.getOrDefault("name", f.get("id"))));
      column.putProperty("-16005", Integer.valueOf(f.getOrDefault("type", "4")));
      if (f.containsKey("scale")) {
         column.putProperty("-16016", Integer.valueOf(f.get("scale")));
      }
      if (f.containsKey("attr")) {
         column.putProperty("-16003", f.get("attr"));
      }
      store.attributes.computeIfAbsent(report, k -> new LinkedHashMap<>()).put(f.get("id"), column);
   }

   /** "table id= [name=] query=": a table view showing the rows of REPORT query (the request of its definition). */
   static void tableView(PropertySet def, Map<String, String> f) {
      def.putProperty("-1021", "candle.fw.pres.adapters.TableAdapter");
      def.putProperty("-1021A", "kfw.TableAdapter");
      def.putProperty("-1020", need(f, "id"));
      def.putProperty("-1022", f.getOrDefault("name", "Table"));
      def.putProperty("-2001", "REPORT");
      def.putProperty("-2030", Integer.valueOf(0));
      def.putProperty("-2002", "REPORT");
      def.putProperty("-2003", need(f, "query"));
   }

   /** Whether r asks for a report whose columns are described. */
   static boolean answers(Store store, Answers.Request r) {
      return "REPORT".equals(r.objectType) && store.attributes.containsKey(r.id()) && store.reports.containsKey(r.id());
   }

   /**
    * The report as a table: "$COLUMNS$" the column descriptions, "$DATA$" the rows (at most the pull size), integer
    * columns (type 2) as Long.
    */
   static Answers.Reply report(Store store, Answers.Request r) {
      Store.Report report = store.reports.get(r.id());
      Map<String, PropertySet> described = store.attributes.get(r.id());
      Array columns = new Array();
      boolean[] integer = new boolean[report.columns.length];
      for (int c = 0; c < report.columns.length; c++) {
         PropertySet column = described.get(report.columns[c]);
         if (column == null) {
            column = new PropertySet();
            column.putProperty("-1020", report.columns[c]);
         }
         integer[c] = Integer.valueOf(2).equals(column.getProperty("-16005"));
         columns.add(column);
      }
      List<String[]> rows = report.rows;
      if (r.pullSize > 0 && rows.size() > r.pullSize) {
         rows = rows.subList(0, r.pullSize);
      }
      Array data = new Array();
      for (String[] row : rows) {
         Array cells = new Array();
         for (int c = 0; c < row.length; c++) {
            cells.add(c < integer.length && integer[c] ? (Object) Long.valueOf(row[c]) : row[c]);
         }
         data.add(cells);
      }
      PBasedTable table = new PBasedTable();
      table.putProperty("-1020", r.id());
      table.putProperty("$COLUMNS$", columns);
      table.putProperty("$DATA$", data);
      return new Answers.Reply(table);
   }

   private static String need(Map<String, String> f, String name) {
      String v = f.get(name);
      if (v == null || v.isEmpty()) {
         throw new IllegalArgumentException("missing " + name + "=");
      }
      return v;
   }
}

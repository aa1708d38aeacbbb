// Stands in for the portal server's chart and gauge views: "chart" and "gauge" records are views of a workspace's
// layout that show a report's rows (see the comment of the chart block in stubs/data/portal.txt).
package standin.server;

import candle.fw.model.PropertySet;

import java.util.Map;

final class ChartRecords {

   private ChartRecords() {
   }

   /**
    * Makes def, with state, a chart or gauge view named "name" of the rows of report "query": "-2001"/"-2002" REPORT,
    * "-2003" the report id; its state "-4050" names the plotted columns
    * ("-4057"), the category column ("-4052") and for a chart the column types an overlay may plot ("-17500":
    * integer and decimal).
    */
   static void view(String kind, PropertySet def, PropertySet state, Map<String, String> f) {
      def.putProperty("-1021", kind.equals("chart") ? "candle.fw.pres.adapters.ChartViewAdapter" : "candle.fw.pres.adapters.GaugeAdapter");
      def.putProperty("-1021A", kind.equals("chart") ? "kfw.ChartAdapter" : "kfw.GaugeAdapter");
      def.putProperty("-1022", f.getOrDefault("name", kind));
      def.putProperty("-2001", "REPORT");
      def.putProperty("-2002", "REPORT");
      def.putProperty("-2003", f.get("query"));
      PropertySet query = new PropertySet();
      query.putProperty("-4057", f.getOrDefault("columns", "").split(","));
      if (f.containsKey("category")) {
         query.putProperty("-4052", f.get("category"));
      }
      state.putProperty("-4050", query);
      String[] types = { "BAR", "STACKING_BAR", "DELTA_BAR", "PIE", "PLOT", "AREA" };
      if (kind.equals("chart")) {
         query.putProperty("-17500", new String[] { "2", "16" });
         state.putProperty("-4201", Integer.valueOf(java.util.Arrays.asList(types).indexOf(f.getOrDefault("type", "BAR"))));
      } else {
         state.putProperty("-4201", Integer.valueOf(f.getOrDefault("type", "CIRCULAR").equals("LINEAR") ? 13 : 14));
         state.putProperty("-4401", Double.valueOf(f.getOrDefault("min", "0")));
         state.putProperty("-4402", Double.valueOf(f.getOrDefault("max", "100")));
         state.putProperty("-4403", Integer.valueOf(f.getOrDefault("row", "0")));
         if (f.containsKey("warning")) {
            state.putProperty("-4404", Double.valueOf(f.get("warning")));
         }
         if (f.containsKey("critical")) {
            state.putProperty("-4405", Double.valueOf(f.get("critical")));
         }
      }
   }
}

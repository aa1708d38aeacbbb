// Stands in for the portal server's side of terminal views: seeds terminal views (host, port, terminal type and scripts
// in their state) into workspace layouts.
package standin.server;

import candle.fw.model.PropertySet;

import java.util.Map;

class TerminalAnswers {

   private TerminalAnswers() {
   }

   /** A terminal view of a layout; its state as TerminalEmulatorAdapter reads it, scripts from script.NAME= fields. */
   static void view(PropertySet def, PropertySet state, Map<String, String> f) {
      if (!f.containsKey("id")) {
         throw new IllegalArgumentException("missing id=");
      }
      def.putProperty("-1021", "candle.fw.pres.adapters.TerminalEmulatorAdapter");
      def.putProperty("-1021A", "kfw.TerminalEmulatorAdapter");
      def.putProperty("-1020", f.get("id"));
      def.putProperty("-1022", f.getOrDefault("name", "Terminal"));
      String[][] settings = { { "host", "host" }, { "type", "terminalType" }, { "startup", "startupScript" },
         { "entry", "workspaceEntryScript" } };
      for (String[] s : settings) {
         if (f.containsKey(s[0])) {
            state.putProperty(s[1], f.get(s[0]));
         }
      }
      if (f.containsKey("port")) {
         state.putProperty("port", Integer.valueOf(f.get("port")));
      }
      if (f.containsKey("wait")) {
         state.putProperty("waitTimeout", Integer.valueOf(f.get("wait")));
      }
      PropertySet scripts = new PropertySet();
      f.forEach((name, steps) -> {
         if (name.startsWith("script.")) {
            scripts.putProperty(name.substring(7), steps.split("\\|"));
         }
      });
      state.putProperty("scripts", scripts);
   }
}

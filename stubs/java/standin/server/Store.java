// Stands in for the portal server's database: the in-memory store of standin.server.PortalServer, seeded from a
// plain-text data file (format: see the head of stubs/data/portal.txt) with the project's own model classes.
package standin.server;

import candle.fw.model.Link;
import candle.fw.model.PBasedArray;
import candle.fw.model.PBasedList;
import candle.fw.model.PBasedModel;
import candle.fw.model.PropertySet;

import com.objectspace.jgl.Array;
import com.objectspace.jgl.Pair;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Store {

   /** A workspace: its report row (WorkspaceMigrationUtility.WS_*_INDEX) and its object. */
   public static class Workspace {
      public final String type, id, user;
      public String group = "", app = "", presId, name, defaultFlag = "N", seq = "0", affinity = "", linkTarget = "N";
      public int version;
      public Object object;

      Workspace(String type, String id, String user) {
         this.type = type;
         this.id = id;
         this.user = user;
         this.name = id;
         this.presId = "WORKSPACE~" + type + "~" + id + (user.isEmpty() ? "" : "~" + user);
      }

      /** The 12 fields of a WORKSPACEREPORT row. */
      public Array row() {
         return new Array(new Object[] { type, id, group, user, app, presId, name, defaultFlag, seq, affinity,
            linkTarget, String.valueOf(version) });
      }
   }

   /** A report: column ids and rows of values. */
   public static class Report {
      public final String[] columns;
      public final List<String[]> rows = new ArrayList<>();

      Report(String[] columns) {
         this.columns = columns;
      }
   }

   /** A user: name, permission names, assigned navigator view ids, affinity of the allowed applications. */
   public static class User {
      public final String id;
      public String name, affinity = "";
      public List<String> permissions = new ArrayList<>(), views = new ArrayList<>();

      User(String id) {
         this.id = id;
         this.name = id;
      }
   }

   /** A node of a navigator view's tree: its properties and the id of its parent (null for the root). */
   public static class Node {
      public final PropertySet properties = new PropertySet();
      public final String parent;

      Node(String parent) {
         this.parent = parent;
      }

      public String id() {
         return (String) properties.getProperty("-1020");
      }

      /** A model of the node as the client gets it ("-1020" id, "-1021" type, ...). */
      public PBasedModel model() {
         PBasedModel model = new PBasedModel();
         model.setProperties(properties);
         return model;
      }
   }

   /** user id -> user */
   public final Map<String, User> users = new LinkedHashMap<>();
   /** navigator view id -> its definition ("-1020" id, "-1022" name, "-5003" object type, "-5004" top node) */
   public final Map<String, PropertySet> views = new LinkedHashMap<>();
   /** navigator view id -> its nodes, parents before children */
   public final Map<String, List<Node>> nodes = new LinkedHashMap<>();

   /** The node id of view viewId, or null. */
   public Node node(String viewId, String id) {
      for (Node n : nodes.getOrDefault(viewId, new ArrayList<>())) {
         if (n.id().equals(id)) {
            return n;
         }
      }
      return null;
   }

   /** The children of node id in view viewId, in seeding order. */
   public List<Node> children(String viewId, String id) {
      List<Node> list = new ArrayList<>();
      for (Node n : nodes.getOrDefault(viewId, new ArrayList<>())) {
         if (id.equals(n.parent)) {
            list.add(n);
         }
      }
      return list;
   }

   /** key(type, id, user) -> workspace, in seeding order. */
   public final Map<String, Workspace> workspaces = new LinkedHashMap<>();
   /** key(wsType~wsId, link id, user) -> LINK record (flat fields, "-2051" the Link, "-2079" its id). */
   public final Map<String, PropertySet> links = new LinkedHashMap<>();
   public final Map<String, Report> reports = new LinkedHashMap<>();
   /** report id -> its column descriptions by column id ("-1020" id, "-1022" name, "-16009" caption, "-16005" type) */
   public final Map<String, Map<String, PropertySet>> attributes = new LinkedHashMap<>();
   /** query definition id -> its properties ("-1020" id, "-1022" name, "-1032" affinity). */
   public final Map<String, PropertySet> queries = new LinkedHashMap<>();
   /** Situation editor (SituationAnswers): situations by name, event servers {index, name, description}. */
   public final Map<String, PropertySet> situations = new LinkedHashMap<>();
   public final List<Object[]> tecServers = new ArrayList<>();
   /** object types with their popup actions (objecttype / objectaction records, see ObjectTypeAnswers) */
   public final List<PropertySet> objectTypes = new ArrayList<>();
   /** key(type, id, "") -> document of a DOCUMENT request (see BrowserAnswers) */
   public final Map<String, PropertySet> documents = new LinkedHashMap<>();
   /** History and managed system lists: managed system name -> affinity; list name -> list; attribute group id -> group */
   public final Map<String, String> managedSystems = new LinkedHashMap<>();
   public final Map<String, PropertySet> msls = new LinkedHashMap<>(), historyGroups = new LinkedHashMap<>();
   /** situation events ("event" records, see EventAnswers) and the folder their attachment files go to */
   public final List<PropertySet> events = new ArrayList<>();
   public Path files;

   public static String key(String a, String b, String user) {
      return a + '\n' + b + '\n' + user;
   }

   public Workspace workspace(String type, String id, String user) {
      return workspaces.get(key(type, id, user));
   }

   /** The workspace record, created (with its name taken from the object) when new. */
   public Workspace putWorkspace(String type, String id, String user, Object object, int version) {
      Workspace ws = workspace(type, id, user);
      if (ws == null) {
         ws = new Workspace(type, id, user);
         if (object instanceof PropertySet && ((PropertySet) object).getProperty("-1022") instanceof String) {
            ws.name = (String) ((PropertySet) object).getProperty("-1022");
         }
         if (object instanceof PropertySet && ((PropertySet) object).getProperty("-2063") instanceof String) {
            ws.group = (String) ((PropertySet) object).getProperty("-2063"); // saved as a new one of that group
         }
         workspaces.put(key(type, id, user), ws);
      }
      ws.object = object;
      ws.version = version;
      return ws;
   }

   /** The LINK records of the workspace wsType~wsId held for user ("" for global ones). */
   public List<PropertySet> linksOf(String workspace, String user) {
      List<PropertySet> list = new ArrayList<>();
      for (Map.Entry<String, PropertySet> e : links.entrySet()) {
         String[] k = e.getKey().split("\n", -1);
         if (k[0].equals(workspace) && k[2].equals(user)) {
            list.add(e.getValue());
         }
      }
      return list;
   }

   //******************************************************
   // Seeding
   //******************************************************

   public static Store load(Path file) throws IOException {
      Store store = new Store();
      Seeder seeder = store.new Seeder();
      int number = 0;
      for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
         number++;
         List<String> tokens = tokens(line);
         if (tokens.isEmpty() || tokens.get(0).startsWith("#")) {
            continue;
         }
         try {
            seeder.record(tokens);
         } catch (RuntimeException e) {
            throw new IOException(file + ":" + number + ": " + e.getMessage(), e);
         }
      }
      return store;
   }

   /** Words of a line; double quotes group words (name="two words" gives name=two words). */
   static List<String> tokens(String line) {
      List<String> tokens = new ArrayList<>();
      StringBuilder word = null;
      boolean quoted = false;
      for (char c : line.toCharArray()) {
         if (c == '"') {
            quoted = !quoted;
            if (word == null) {
               word = new StringBuilder();
            }
         } else if (Character.isWhitespace(c) && !quoted) {
            if (word != null) {
               tokens.add(word.toString());
            }
            word = null;
         } else {
            (word == null ? word = new StringBuilder() : word).append(c);
         }
      }
      if (word != null) {
         tokens.add(word.toString());
      }
      return tokens;
   }

   /** Builds the records line by line; link details and anchors go to the last workspace and link. */
   class Seeder {
      private Workspace ws;
      private Link link;
      /** splitters of the workspace above that still have a free side, innermost first */
      private final Deque<PropertySet> open = new ArrayDeque<>();

      void record(List<String> tokens) {
         String kind = tokens.get(0);
         Map<String, String> f = new LinkedHashMap<>();
         for (String t : tokens.subList(1, tokens.size())) {
            int eq = t.indexOf('=');
            f.put(eq < 0 ? t : t.substring(0, eq), eq < 0 ? "" : t.substring(eq + 1));
         }
         switch (kind) {
            case "workspace": workspace(f); break;
            case "link": link(f); break;
            case "symbol": for (Map.Entry<String, String> e : f.entrySet()) set(link, Link.SYMBOL_ASSIGNS).putProperty(e.getKey(), e.getValue()); break;
            case "context": context(f); break;
            case "assign": assign(f); break;
            case "anchor": anchor(f); break;
            case "linkrecord": linkRecord(f); break;
            case "report": reports.put(need(f, "id"), new Report(need(f, "columns").split(","))); break;
            case "row": lastReport().rows.add(tokens.subList(1, tokens.size()).toArray(new String[0])); break;
            case "query": query(f); break;
            case "user": user(f); break;
            case "view": view(f); break;
            case "node": node(f); break;
            case "situation": case "tecserver": SituationAnswers.record(Store.this, kind, f); break;
            case "splitter": case "navigator": case "notepad": layout(kind, f); break;
            case "attribute": TableAnswers.attribute(Store.this, f); break;
            case "table": layout(kind, f); break;
            case "objecttype": case "objectaction": ObjectTypeAnswers.seed(objectTypes, kind, f); break;
            case "browser": layout(kind, f); break;
            case "document": BrowserAnswers.document(Store.this, f); break;
            case "terminal": layout(kind, f); break;
            case "managedsystem": case "msl": MslAnswers.seed(Store.this, kind, f); break;
            case "histgroup": HistoryAnswers.seed(Store.this, f); break;
            case "chart": case "gauge": layout(kind, f); break;
            case "event": EventAnswers.event(Store.this, f); break;
            default: throw new IllegalArgumentException("unknown record " + kind);
         }
      }

      private void workspace(Map<String, String> f) {
         PropertySet object = new PropertySet();
         object.putProperty("-1020", need(f, "id"));
         object.putProperty("-1022", f.getOrDefault("name", need(f, "id")));
         if (f.containsKey("product")) {
            object.putProperty("-1012", Boolean.valueOf(f.get("product")));
         }
         ws = putWorkspace(need(f, "type"), need(f, "id"), f.getOrDefault("user", ""), object,
            Integer.parseInt(f.getOrDefault("version", "1")));
         ws.name = f.getOrDefault("name", ws.name);
         ws.app = f.getOrDefault("app", ws.app);
         ws.group = f.getOrDefault("group", ws.group);
         ws.presId = f.getOrDefault("presid", ws.presId);
         ws.defaultFlag = f.getOrDefault("default", ws.defaultFlag);
         ws.seq = f.getOrDefault("seq", ws.seq);
         ws.affinity = f.getOrDefault("affinity", ws.affinity);
         ws.linkTarget = f.getOrDefault("linktarget", ws.linkTarget);
         link = null;
         open.clear();
      }

      private void user(Map<String, String> f) {
         User user = new User(need(f, "id"));
         user.name = f.getOrDefault("name", user.name);
         user.affinity = f.getOrDefault("affinity", user.affinity);
         user.permissions = names(f.get("permissions"));
         user.views = names(f.get("views"));
         users.put(user.id, user);
      }

      private List<String> names(String commaSeparated) {
         return (commaSeparated == null || commaSeparated.isEmpty()) ? new ArrayList<>()
            : new ArrayList<>(Arrays.asList(commaSeparated.split(",")));
      }

      /** A navigator view's definition; it names its event feed ("-5005": EVENT requests of type NAVIGATOR). */
      private void view(Map<String, String> f) {
         PropertySet view = new PropertySet();
         view.putProperty("-1020", need(f, "id"));
         view.putProperty("-1022", f.getOrDefault("name", need(f, "id")));
         view.putProperty("-5003", need(f, "type"));
         view.putProperty("-5004", f.get("top"));
         PropertySet feed = new PropertySet();
         feed.putProperty("-2001", "EVENT");
         feed.putProperty("-2002", "NAVIGATOR");
         feed.putProperty("-2015", "candle.fw.pres.TopologyChangeEventHandler");
         view.putProperty("-5005", feed);
         views.put(need(f, "id"), view);
         nodes.put(need(f, "id"), new ArrayList<>());
      }

      /** A node: "-1020" id, "-1021" type, "-1022" name, "-2003" workspace group, instance properties (named in "-1045"). */
      private void node(Map<String, String> f) {
         String viewId = need(f, "view");
         List<Node> list = nodes.get(viewId);
         if (list == null) {
            throw new IllegalArgumentException("unknown view " + viewId);
         }
         String parent = f.get("parent");
         if (parent != null && Store.this.node(viewId, parent) == null) {
            throw new IllegalArgumentException("unknown parent " + parent);
         }
         Node node = new Node(parent);
         node.properties.putProperty("-1020", need(f, "id"));
         node.properties.putProperty("-1021", need(f, "type"));
         node.properties.putProperty("-1022", f.getOrDefault("name", need(f, "id")));
         node.properties.putProperty("-2003", f.get("group"));
         String[][] instance = { { "host", "-1071" }, { "ip", "-1070" }, { "smfid", "-1076" }, { "affinity", "-1032" },
            { "product", "-1077" }, { "system", "NODE" } };
         Array names = new Array();
         for (String[] p : instance) {
            if (f.containsKey(p[0])) {
               String value = f.get(p[0]);
               node.properties.putProperty(p[1], p[1].equals("-1071") || p[1].equals("-1077") ? value.toLowerCase() : value);
               names.add(p[1]);
            }
         }
         if (names.size() > 0) {
            node.properties.putProperty("-1045", names);
         }
         list.add(node);
      }

      /**
       * A splitter, the navigator or a view (notepad, table, browser, terminal, chart or gauge) in the layout of the
       * workspace above ("-13010" the splitters, root first; each splitter's "-1026" its two sides). A part goes to the innermost splitter above with a free side.
       */
      private void layout(String kind, Map<String, String> f) {
         PropertySet object = wsObject();
         PropertySet def = new PropertySet();
         PropertySet state = new PropertySet();
         if (kind.equals("splitter")) {
            def.putProperty("-1021", "candle.fw.pres.adapters.SplitterAdapter");
            def.putProperty("-1020", f.getOrDefault("id", "splitter." + (sashes(object).size() + 1)));
            state.putProperty("-4002", Integer.valueOf(f.getOrDefault("orientation", "0")));
            state.putProperty("-4101", Integer.valueOf(f.getOrDefault("divider", "250")));
            state.putProperty("-4102", Integer.valueOf(2));
            def.putProperty("-1026", new PBasedList());
         } else if (kind.equals("navigator")) {
            def.putProperty("-1021", "candle.fw.pres.Navigator");
            def.putProperty("-1020", "NAVIGATOR");
         } else if (kind.equals("table")) {
            TableAnswers.tableView(def, f);
         } else if (kind.equals("browser")) {
            BrowserAnswers.view(def, state, f);
         } else if (kind.equals("terminal")) {
            TerminalAnswers.view(def, state, f);
         } else if (kind.equals("chart") || kind.equals("gauge")) {
            def.putProperty("-1020", need(f, "id"));
            ChartRecords.view(kind, def, state, f);
         } else {
            def.putProperty("-1021", "candle.fw.pres.adapters.TextAreaAdapter");
            def.putProperty("-1021A", "kfw.TextAreaAdapter");
            def.putProperty("-1020", need(f, "id"));
            def.putProperty("-1022", f.getOrDefault("name", "Notepad"));
            def.putProperty("-1023", f.getOrDefault("text", ""));
            state.putProperty("-5400", f.getOrDefault("font", "SansSerif"));
            state.putProperty("-5401", Integer.valueOf(f.getOrDefault("size", "12")));
            state.putProperty("-5402", Integer.valueOf(f.getOrDefault("style", "0")));
         }
         if (!kind.equals("navigator")) {
            def.putProperty("-1029", state);
         }
         while (!open.isEmpty() && ((PBasedList) open.peek().getProperty("-1026")).size() >= 2) {
            open.pop();
         }
         if (!open.isEmpty()) {
            ((PBasedList) open.peek().getProperty("-1026")).add(def);
         } else if (!kind.equals("splitter") || sashes(object).size() > 0) {
            throw new IllegalArgumentException(kind + " outside the workspace's splitter");
         }
         if (kind.equals("splitter")) {
            sashes(object).add(def);
            open.push(def);
         }
      }

      private Array sashes(PropertySet object) {
         Array sashes = (Array) object.getProperty("-13010");
         if (sashes == null) {
            object.putProperty("-13010", sashes = new Array());
         }
         return sashes;
      }

      /** An old-format embedded link: added to the workspace object's "-10103" Array. */
      private void link(Map<String, String> f) {
         PropertySet object = wsObject();
         link = newLink(f, need(f, "source"));
         Array links = (Array) object.getProperty("-10103");
         if (links == null) {
            object.putProperty("-10103", links = new Array());
         }
         links.add(link);
      }

      /** The Link of fields id, name, description, target (TYPE/ID) and affinity, from workspace source. */
      private Link newLink(Map<String, String> f, String source) {
         Link link = new Link();
         link.putProperty("-1020", need(f, "id"));
         link.putProperty("-1022", need(f, "name"));
         link.putProperty("-1023", f.getOrDefault("description", ""));
         link.setSourceId(source);
         if (f.containsKey("target")) {
            link.setTargetId(target(f));
         }
         // as a link made by the client: an empty source context, the required symbols
         link.putProperty(Link.SOURCE_CONTEXT, new PBasedList());
         PropertySet symbols = new PropertySet();
         symbols.putProperty("contextIsAvailable", "true");
         symbols.putProperty("linkIsEnabled", "true");
         link.putProperty(Link.SYMBOL_ASSIGNS, symbols);
         return link;
      }

      private void context(Map<String, String> f) {
         PropertySet entry = new PropertySet();
         f.forEach(entry::putProperty);
         list(Link.SOURCE_CONTEXT).add(entry);
      }

      private void assign(Map<String, String> f) {
         f.forEach((k, v) -> list(Link.PROPERTY_ASSIGNS).add(new Pair(k, v)));
      }

      /** "-13010" sashes -> "-1026" panels -> "-1029" view -> "-10109" anchor map -> view key -> "-10108" link id. */
      private void anchor(Map<String, String> f) {
         PropertySet object = wsObject();
         Array sashes = (Array) object.getProperty("-13010");
         if (sashes == null) {
            object.putProperty("-13010", sashes = new Array());
         }
         int s = Integer.parseInt(need(f, "sash"));
         while (sashes.size() <= s) {
            PropertySet sash = new PropertySet();
            sash.putProperty("-1026", new PBasedList());
            sashes.add(sash);
         }
         PBasedList panels = (PBasedList) ((PropertySet) sashes.at(s)).getProperty("-1026");
         int p = Integer.parseInt(need(f, "panel"));
         while (panels.size() <= p) {
            PropertySet panel = new PropertySet();
            PropertySet view = new PropertySet();
            view.putProperty("-10109", new PropertySet());
            panel.putProperty("-1029", view);
            panels.add(panel);
         }
         PropertySet map = (PropertySet) ((PropertySet) ((PropertySet) panels.at(p)).getProperty("-1029")).getProperty("-10109");
         PropertySet anchor = new PropertySet();
         anchor.putProperty("-10108", need(f, "link"));
         map.putProperty(need(f, "view"), anchor);
      }

      private void linkRecord(Map<String, String> f) {
         String[] ws = need(f, "ws").split("~", 2);
         String user = f.getOrDefault("user", "");
         PropertySet record = new PropertySet();
         record.putProperty("-2070", ws[0]);
         record.putProperty("-2071", ws[1]);
         record.putProperty("-2078", need(f, "name"));
         record.putProperty("-2079", need(f, "id"));
         record.putProperty("-2080", user);
         record.putProperty("-2072", f.getOrDefault("description", ""));
         if (f.containsKey("target")) {
            String[] target = f.get("target").split("/", 2);
            record.putProperty("-2073", target[0]);
            record.putProperty("-2074", target[1]);
         }
         record.putProperty("-2051", newLink(f, ws[1])); // as a server hands its records out: with their Link
         links.put(key(need(f, "ws"), need(f, "id"), user), record);
      }

      private void query(Map<String, String> f) {
         PropertySet q = new PropertySet();
         q.putProperty("-1020", need(f, "id"));
         q.putProperty("-1022", f.get("name"));
         q.putProperty("-1032", f.get("affinity"));
         queries.put(need(f, "id"), q);
      }

      /**
       * A link target: "-10105" the target workspace reference (type, id, the name of a global workspace seeded above
       * it, affinity: as the client's workspace definitions hold them), then one path element: the item node= of
       * the workspace's type the link selects in navigator view navigator= ("-2063", "-5001"), else the workspace.
       */
      private PBasedArray target(Map<String, String> f) {
         String[] t = f.get("target").split("/", 2);
         PropertySet reference = new PropertySet();
         reference.putProperty("-1021", t[0]);
         reference.putProperty("-2002", t[0]);
         reference.putProperty("-1020", t[1]);
         Workspace named = Store.this.workspace(t[0], t[1], "");
         reference.putProperty("-1022", (named == null) ? null : named.name);
         reference.putProperty("-2065", f.get("affinity"));
         PropertySet element = new PropertySet();
         element.putProperty("-1021", t[0]);
         element.putProperty("-1020", f.getOrDefault("node", t[1]));
         PBasedArray target = new PBasedArray();
         target.putProperty("-10105", reference);
         if (f.containsKey("node")) {
            target.putProperty("-5001", need(f, "navigator"));
            target.putProperty("-2063", f.get("node"));
         }
         target.add(element);
         return target;
      }

      private PropertySet wsObject() {
         if (ws == null) {
            throw new IllegalArgumentException("no workspace above");
         }
         return (PropertySet) ws.object;
      }

      private PropertySet set(Link l, String name) {
         if (l == null) {
            throw new IllegalArgumentException("no link above");
         }
         if (l.getProperty(name) == null) {
            l.putProperty(name, new PropertySet());
         }
         return (PropertySet) l.getProperty(name);
      }

      private PBasedList list(String name) {
         if (link == null) {
            throw new IllegalArgumentException("no link above");
         }
         if (link.getProperty(name) == null) {
            link.putProperty(name, new PBasedList());
         }
         return (PBasedList) link.getProperty(name);
      }

      private Report lastReport() {
         if (reports.isEmpty()) {
            throw new IllegalArgumentException("no report above");
         }
         return new ArrayList<>(reports.values()).get(reports.size() - 1);
      }

      private String need(Map<String, String> f, String name) {
         String v = f.get(name);
         if (v == null || v.isEmpty()) {
            throw new IllegalArgumentException("missing " + name + "=");
         }
         return v;
      }
   }
}

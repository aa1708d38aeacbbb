// Stands in for the portal server: one process on 127.0.0.1 with a small web server (the CTDataBus::Manager IOR at
// .../cnp/client/ior/CTDataBus::Manager, files under .../cnp/kdh/lib/classes/) and a JacORB CTDataBus::Manager
// that decodes each request with the client's own Decoder, answers it from the Store (see Answers) and encodes the
// reply with candle.fw.corba.Encoder.
// Usage: PortalServer [-port P (default 1920)] [-data FILE (default stubs/data/portal.txt)] [-files DIR (default:
// the folder "files" beside the data file)]
package standin.server;

import candle.fw.corba.CTDataBus.Decoder;
import candle.fw.corba.CTDataBus.ManagerPOA;
import candle.fw.corba.CTDataBus.RequestDef;
import candle.fw.corba.CTDataBus.RequestFailed;
import candle.fw.corba.CTDataBus.ResultDef;
import candle.fw.corba.CTProperty.Property;
import candle.fw.corba.CTProperty.PropertySequenceHelper;
import candle.fw.corba.CTPublisherTypes.GraphEdgeDef;
import candle.fw.corba.CTPublisherTypes.GraphEdgeSequenceHelper;
import candle.fw.corba.CTPublisherTypes.GraphNodeDef;
import candle.fw.corba.CTPublisherTypes.GraphNodeSequenceHelper;
import candle.fw.corba.Encoder;
import candle.fw.model.PBased;
import candle.fw.model.PBasedTree;
import candle.fw.model.PropertySet;
import candle.fw.model.RequestException;
import candle.fw.util.SecurityKey;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.Executors;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.POAHelper;

/**
 * Startup builds the Answers from the loaded Store, gives the Store the normalized files root, and
 * only then starts the ORB and the HTTP server, because serve hands out the ior string that
 * startORB sets. A requested file path is resolved and normalized under that root, and it is
 * served only when it stays inside the root and is a regular file; anything else gets a 404. Each
 * CORBA call waits for the current value of the volatile delay, so a test can change it while the
 * server runs. The call's RequestDef is turned into an Answers.Request, and a Failure or an
 * unexpected exception becomes a RequestFailed with an error code. PBasedTree results are encoded
 * with every parent-child edge, listed by node index.
 */
public class PortalServer {

   private static final String IOR_PATH = "/cnp/client/ior/CTDataBus::Manager";
   private static final String FILES_PATH = "/cnp/kdh/lib/classes/";

   private final Answers answers;
   private final Path files;
   private ORB orb;
   private HttpServer http;
   private String ior;
   /** Milliseconds each request waits before it is answered (0: none), as a busy server does. */
   public volatile long delay;

   private PortalServer(Store store, Path files) {
      this.answers = new Answers(store);
      this.files = files.toAbsolutePath().normalize();
      store.files = this.files;
   }

   public static void main(String[] args) throws Exception {
      int port = 1920;
      Path data = Paths.get("stubs/data/portal.txt");
      Path files = null;
      for (int i = 0; i + 1 < args.length; i += 2) {
         switch (args[i]) {
            case "-port": port = Integer.parseInt(args[i + 1]); break;
            case "-data": data = Paths.get(args[i + 1]); break;
            case "-files": files = Paths.get(args[i + 1]); break;
            default: throw new IllegalArgumentException("unknown option " + args[i]);
         }
      }
      PortalServer server = start(port, data, files);
      System.out.println("Portal server stand-in: http://127.0.0.1:" + server.getPort() + "///cnp/client/ior/CTDataBus::Manager ("
         + server.getStore().workspaces.size() + " workspaces from " + data + ")");
      server.orb.run();
   }

   /** Starts a server on 127.0.0.1:port (0: a free port) seeded from data; files null: "files" beside data. */
   public static PortalServer start(int port, Path data, Path files) throws Exception {
      PortalServer server = new PortalServer(Store.load(data),
         files != null ? files : data.toAbsolutePath().resolveSibling("files"));
      server.startORB();
      server.startHttp(port);
      return server;
   }

   private void startORB() throws Exception {
      Properties props = new Properties();
      props.setProperty("org.omg.CORBA.ORBClass", "org.jacorb.orb.ORB");
      props.setProperty("org.omg.CORBA.ORBSingletonClass", "org.jacorb.orb.ORBSingleton");
      props.setProperty("OAIAddr", "127.0.0.1");
      orb = ORB.init(new String[0], props);
      POA root = POAHelper.narrow(orb.resolve_initial_references("RootPOA"));
      root.the_POAManager().activate();
      ior = orb.object_to_string(root.servant_to_reference(new Manager()));
   }

   private void startHttp(int port) throws IOException {
      http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
      http.setExecutor(Executors.newCachedThreadPool(r -> {
         Thread t = new Thread(r, "PortalServer http");
         t.setDaemon(true);
         return t;
      }));
      http.createContext("/", this::serve);
      http.start();
   }

   private void serve(HttpExchange exchange) throws IOException {
      String path = exchange.getRequestURI().getPath();
      byte[] body = null;
      String contentType = "text/plain";
      if (path.endsWith(IOR_PATH)) {
         body = ior.getBytes(StandardCharsets.ISO_8859_1);
      } else if (path.contains(FILES_PATH)) {
         Path file = files.resolve(path.substring(path.indexOf(FILES_PATH) + FILES_PATH.length())).normalize();
         if (file.startsWith(files) && Files.isRegularFile(file)) {
            body = Files.readAllBytes(file);
            String type = Files.probeContentType(file);
            contentType = (type != null) ? type : "application/octet-stream";
         }
      }
      if (body == null) {
         body = ("Not found: " + path).getBytes(StandardCharsets.UTF_8);
         exchange.sendResponseHeaders(404, body.length);
      } else {
         exchange.getResponseHeaders().set("Content-Type", contentType);
         exchange.sendResponseHeaders(200, body.length);
      }
      try (OutputStream out = exchange.getResponseBody()) {
         out.write(body);
      }
   }

   public int getPort() {
      return http.getAddress().getPort();
   }

   public Store getStore() {
      return answers.getStore();
   }

   public void stop() {
      http.stop(0);
      orb.shutdown(true);
      orb.destroy();
   }

   /** The CTDataBus::Manager servant. */
   class Manager extends ManagerPOA {
      public ResultDef execute(RequestDef def) throws RequestFailed {
         Answers.Reply reply;
         try {
            Thread.sleep(delay);
            reply = answers.answer(decode(def));
         } catch (Answers.Failure failure) {
            throw failed(failure.code, failure.properties);
         } catch (RuntimeException | InterruptedException e) {
            PropertySet props = new PropertySet();
            props.putProperty("-2102", "The portal server stand-in failed on " + def.type + " op " + def.operation + ": " + e);
            throw failed(RequestException.ErrorCodes.REQUEST_EXECUTION_FAILED, props);
         }
         return new ResultDef(reply.result == null ? ORB.init().create_any() : encode(reply.result),
            reply.totalPages, reply.currentPage, reply.handle);
      }

      /** Encoder's Any of result; a tree is sent whole (Encoder keeps only edges between consecutive nodes). */
      private static Any encode(Object result) {
         return (result instanceof PBasedTree) ? treeToAny((PBasedTree) result) : Encoder.objectToAny(result);
      }

      /**
       * The wire form Decoder reads a tree from: TYPE_MARKER "PBasedTree", the tree's properties, "$NODES$" (each node
       * once, keyed by "-1020", labelled by "-1021") and "$EDGES$" (every parent -> child edge by node index).
       */
      private static Any treeToAny(PBasedTree tree) {
         List<Object> nodes = new ArrayList<>();
         for (Enumeration e = tree.nodes(); e.hasMoreElements(); ) {
            nodes.add(e.nextElement());
         }
         GraphNodeDef[] nodeDefs = new GraphNodeDef[nodes.size()];
         List<GraphEdgeDef> edges = new ArrayList<>();
         for (int i = 0; i < nodes.size(); i++) {
            PBased node = (PBased) nodes.get(i);
            nodeDefs[i] = new GraphNodeDef(Encoder.objectToAny(node.getProperty("-1020", "")),
               String.valueOf(node.getProperty("-1021", "")), Encoder.objectToAny(node));
            for (int c = 0; c < tree.childNodeCount(node); c++) {
               edges.add(new GraphEdgeDef(i, nodes.indexOf(tree.childNodeAt(node, c)), Encoder.objectToAny(""),
                  "PropertySet", Encoder.objectToAny(new PropertySet())));
            }
         }
         Any nodeAny = ORB.init().create_any();
         GraphNodeSequenceHelper.insert(nodeAny, nodeDefs);
         Any edgeAny = ORB.init().create_any();
         GraphEdgeSequenceHelper.insert(edgeAny, edges.toArray(new GraphEdgeDef[0]));
         List<Property> properties = new ArrayList<>();
         properties.add(new Property("TYPE_MARKER", Encoder.objectToAny("PBasedTree")));
         for (Property p : Encoder.mapPBasedToPropertySequence(tree.getProperties())) {
            if (!p.name.equals("TYPE_MARKER")) {
               properties.add(p);
            }
         }
         properties.add(new Property("$NODES$", nodeAny));
         properties.add(new Property("$EDGES$", edgeAny));
         Any any = ORB.init().create_any();
         PropertySequenceHelper.insert(any, properties.toArray(new Property[0]));
         return any;
      }

      public void release(String handle) {
         answers.release(handle);
      }

      private static Answers.Request decode(RequestDef def) {
         Answers.Request r = new Answers.Request();
         r.type = def.type;
         r.op = def.operation;
         r.objectType = def.objectType;
         r.objectId = Decoder.anyToObject(def.objectId);
         r.constraints = Decoder.toPropertySet(def.constraints);
         r.payload = Decoder.anyToObject(def.payload);
         r.user = def.user.isEmpty() ? "" : SecurityKey.unprotectString(def.user);
         r.pullSize = def.pullSize;
         r.pageSize = def.pageSize;
         r.page = def.page;
         r.handle = def.handle;
         return r;
      }

      private static RequestFailed failed(int code, PropertySet props) {
         return new RequestFailed(code, Encoder.mapPBasedToPropertySequence(props));
      }
   }
}

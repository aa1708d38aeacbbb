// Stands in for the host a terminal view connects to: a line-mode host on 127.0.0.1 that greets, prints a prompt and
// answers each line it gets with "OK " and the line.
package standin.terminal;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

public class HostStandIn {

   public static final String PROMPT = "READY> ";

   private final ServerSocket server;

   private HostStandIn(ServerSocket server) {
      this.server = server;
   }

   /** java standin.terminal.HostStandIn [-port 2323]: serves until stopped (Ctrl-C). */
   public static void main(String[] args) throws IOException {
      int port = 2323;
      if (args.length == 2 && args[0].equals("-port")) {
         port = Integer.parseInt(args[1]);
      } else if (args.length != 0) {
         System.err.println("usage: HostStandIn [-port N]");
         System.exit(2);
      }
      HostStandIn host = start(port);
      System.out.println("Host stand-in listening on 127.0.0.1:" + host.getPort());
   }

   /** Listens on port (0: a free one) of 127.0.0.1, serving each session on a thread of its own. */
   public static HostStandIn start(int port) throws IOException {
      HostStandIn host = new HostStandIn(new ServerSocket(port, 10, InetAddress.getByName("127.0.0.1")));
      Thread accept = new Thread(host::accept, "host stand-in");
      accept.start();
      return host;
   }

   public int getPort() {
      return server.getLocalPort();
   }

   public void stop() throws IOException {
      server.close();
   }

   private void accept() {
      while (!server.isClosed()) {
         try {
            Socket s = server.accept();
            Thread session = new Thread(() -> serve(s), "host stand-in session");
            session.setDaemon(true);
            session.start();
         } catch (IOException closed) {
            return;
         }
      }
   }

   private static void serve(Socket s) {
      try (s; BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.ISO_8859_1));
           Writer out = new OutputStreamWriter(s.getOutputStream(), StandardCharsets.ISO_8859_1)) {
         out.write("Host stand-in\r\n" + PROMPT);
         out.flush();
         for (String line; (line = in.readLine()) != null; ) {
            out.write((line.isEmpty() ? "" : "OK " + line + "\r\n") + PROMPT);
            out.flush();
         }
      } catch (IOException ended) {
      }
   }
}

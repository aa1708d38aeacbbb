// Stands in for the host-terminal library the terminal view drives: a line-mode session over a TCP socket. What the
// host sends is kept as the screen's text, keys go to the host as a line, and a wait blocks until a text shows up.
package standin.terminal;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Vector;

public class TerminalSession {

   /** Told (on the session's reader thread) when the screen's text grew or the host closed the session. */
   public interface ScreenListener {
      void screenChanged(TerminalSession session);
   }

   private final String host;
   private final int port;
   private final StringBuilder screen = new StringBuilder();
   private final Vector<ScreenListener> listeners = new Vector<>();
   private Socket socket;
   private Writer out;
   /** where the text a wait looks for may start: the end of the screen when keys were last sent */
   private int mark;
   private boolean connected;

   public TerminalSession(String host, int port, String terminalType) {
      this.host = host;
      this.port = port;
   }

   public void addScreenListener(ScreenListener listener) {
      listeners.add(listener);
   }

   /** Opens the session; the host's text is read from then on. */
   public void connect(int timeoutMs) throws IOException {
      Socket s = new Socket();
      try {
         s.connect(new InetSocketAddress(host, port), timeoutMs);
      } catch (IOException e) {
         s.close();
         throw e;
      }
      synchronized (this) {
         socket = s;
         out = new OutputStreamWriter(s.getOutputStream(), StandardCharsets.ISO_8859_1);
         connected = true;
      }
      Thread reader = new Thread(() -> read(s), "terminal session " + host + ":" + port);
      reader.setDaemon(true);
      reader.start();
   }

   public synchronized boolean isConnected() {
      return connected;
   }

   public synchronized String getScreenText() {
      return screen.toString();
   }

   /** Sends keys as one line; later waits look only at what comes after. */
   public void sendKeys(String keys) throws IOException {
      Writer w;
      synchronized (this) {
         if (!connected) {
            throw new IOException("The session to " + host + ":" + port + " is closed");
         }
         mark = screen.length();
         w = out;
      }
      w.write(keys + "\r\n");
      w.flush();
   }

   /** Whether text showed up on the screen (since keys were last sent) within timeoutMs. */
   public synchronized boolean waitForText(String text, int timeoutMs) throws InterruptedException {
      long end = System.currentTimeMillis() + timeoutMs;
      while (screen.indexOf(text, mark) < 0) {
         long left = end - System.currentTimeMillis();
         if (!connected || left <= 0) {
            return false;
         }
         wait(left);
      }
      return true;
   }

   public void disconnect() {
      Socket s;
      synchronized (this) {
         s = socket;
         connected = false;
         notifyAll();
      }
      try {
         if (s != null) {
            s.close();
         }
      } catch (IOException ignored) {
      }
   }

   private void read(Socket s) {
      char[] buffer = new char[1024];
      try (Reader in = new InputStreamReader(s.getInputStream(), StandardCharsets.ISO_8859_1)) {
         for (int n; (n = in.read(buffer)) > 0; ) {
            synchronized (this) {
               for (int i = 0; i < n; i++) {
                  if (buffer[i] != '\r') {
                     screen.append(buffer[i]);
                  }
               }
               notifyAll();
            }
            tell();
         }
      } catch (IOException closed) {
      }
      synchronized (this) {
         connected = false;
         notifyAll();
      }
      tell();
   }

   private void tell() {
      for (Object l : listeners.toArray()) {
         ((ScreenListener) l).screenChanged(this);
      }
   }
}

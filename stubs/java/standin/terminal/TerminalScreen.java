// Stands in for the screen of the host-terminal library: shows a session's text and takes the user's keys; the keys
// typed after the host's text show there, and Enter sends them to the host as one line (as a script's line is sent).
package standin.terminal;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.IOException;

import javax.swing.JTextArea;

public class TerminalScreen extends JTextArea {

   private TerminalSession session;
   /** the keys typed since a line was last sent */
   private final StringBuilder line = new StringBuilder();

   public TerminalScreen(int rows, int columns) {
      super(rows, columns);
      setEditable(false);
      addKeyListener(new KeyAdapter() {
         public void keyTyped(KeyEvent e) {
            typed(e.getKeyChar());
         }
      });
   }

   /** Shows the session's text followed by the keys typed so far (on the event thread). */
   public void showSession(TerminalSession s) {
      session = s;
      setText(s.getScreenText() + line);
      setCaretPosition(getDocument().getLength());
   }

   private void typed(char c) {
      if (session == null || !session.isConnected()) {
         return;
      }
      if (c == '\n') {
         String keys = line.toString();
         line.setLength(0);
         try {
            session.sendKeys(keys);
         } catch (IOException closed) {
            // the session's end shows when its reader stops
         }
      } else if (c == '\b') {
         line.setLength(Math.max(0, line.length() - 1));
      } else if (c >= ' ' && c != KeyEvent.CHAR_UNDEFINED && c != 127) {
         line.append(c);
      }
      showSession(session);
   }
}

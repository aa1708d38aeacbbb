// Stand-in for the outside UI library candle.kjr.help: finds the help page of a topic id and shows it in a help window.
package candle.kjr.help;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GraphicsEnvironment;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Properties;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.HyperlinkEvent;

/**
 * Help pages are class-path resources under candle/fw/resources/help/. A topic id maps to a page
 * through that folder's help.properties (id=page[#anchor], relative to the folder, or a full URL); without
 * an entry the page is <id>.html or <id>.htm in the folder.
 */
public class HelpManager {
    private static final String FOLDER = "candle/fw/resources/help/";
    private static Properties topics;
    private static JFrame window;
    private static JEditorPane pane;

    private HelpManager() {}

    /** The URL (as text) of the topic's help page, or null when there is no page for the id. */
    public static String idToURL(String id) {
        if (id == null || id.trim().isEmpty()) return null;
        id = id.trim();
        String page = topics().getProperty(id);
        URL url = null;
        if (page != null) {
            page = page.trim();
            int hash = page.indexOf('#');
            String anchor = hash < 0 ? "" : page.substring(hash);
            url = page.indexOf(':') > 1 ? parse(page) : resource(FOLDER + page.substring(0, page.length() - anchor.length()));
            if (url != null && page.indexOf(':') < 0) url = parse(url.toExternalForm() + anchor);
        }
        if (url == null) url = resource(FOLDER + id + ".html");
        if (url == null) url = resource(FOLDER + id + ".htm");
        return url == null ? null : url.toExternalForm();
    }

    /** Shows the topic's page in the help window; a topic without a page (or no screen) shows nothing. */
    public static void loadTopic(String topic, Object context) { show(toURL(topic)); }

    /** A topic id's page, else the text itself when it is a URL, else null. */
    static URL toURL(String topicOrUrl) {
        String s = idToURL(topicOrUrl);
        if (s != null) return parse(s);
        return topicOrUrl == null ? null : parse(topicOrUrl.trim());
    }

    /** Opens the page in the one help window of the program (created on first use). */
    static void show(URL url) {
        if (url == null || GraphicsEnvironment.isHeadless()) return;
        if (!SwingUtilities.isEventDispatchThread()) { SwingUtilities.invokeLater(() -> show(url)); return; }
        if (window == null) {
            pane = new JEditorPane();
            pane.setEditable(false);
            pane.addHyperlinkListener(e -> {
                if (e.getEventType() != HyperlinkEvent.EventType.ACTIVATED) return;
                URL target = e.getURL() != null ? e.getURL() : toURL(e.getDescription());
                if (target != null) open(target);
            });
            window = new JFrame("Help");
            window.setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);
            window.getContentPane().add(new JScrollPane(pane), BorderLayout.CENTER);
            window.setSize(new Dimension(640, 520));
            window.setLocationRelativeTo(null);
        }
        open(url);
        window.setVisible(true);
        window.toFront();
    }

    private static void open(URL url) {
        try {
            pane.setPage(url);
        } catch (IOException e) {
            pane.setContentType("text/plain");
            pane.setText("The help page " + url + " cannot be opened: " + e.getMessage());
        }
    }

    private static synchronized Properties topics() {
        if (topics == null) {
            topics = new Properties();
            URL u = resource(FOLDER + "help.properties");
            if (u != null) {
                try (InputStream in = u.openStream()) { topics.load(in); } catch (IOException ignored) { }
            }
        }
        return topics;
    }

    private static URL resource(String path) {
        ClassLoader cl = Thread.currentThread().getContextClassLoader();
        URL u = cl == null ? null : cl.getResource(path);
        return u != null ? u : HelpManager.class.getClassLoader().getResource(path);
    }

    private static URL parse(String s) {
        try { return s.indexOf(':') > 1 ? new URL(s) : null; } catch (MalformedURLException e) { return null; }
    }
}

// Stand-in for the outside UI library candle.kjr.help: opens a document in the desktop's web browser.
package candle.kjr.help;

import java.awt.Desktop;
import java.net.URL;

/**
 * http(s) and file URLs go to the desktop browser; other URLs (e.g. jar: help pages), or when
 * no browser can be started, open in the help window.
 */
public class DefaultBrowserLoader extends HelpLoader {
    public DefaultBrowserLoader() { }

    @Override public void loadTopic(String topic, Object context) {
        URL url = HelpManager.toURL(topic);
        if (url == null) return;
        String p = url.getProtocol();
        boolean external = "http".equals(p) || "https".equals(p) || "file".equals(p);
        if (!external || !Desktop.isDesktopSupported() || !Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
            HelpManager.show(url);
            return;
        }
        Thread t = new Thread(() -> {
            try { Desktop.getDesktop().browse(url.toURI()); } catch (Exception e) { HelpManager.show(url); }
        }, "DefaultBrowserLoader");
        t.setDaemon(true);
        t.start();
    }
}

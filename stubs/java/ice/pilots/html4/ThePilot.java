// Stand-in for the HTML browser library's ice.pilots.html4: shows HTML (3.2, through javax.swing.JEditorPane) or plain
// text; a click on a link goes to the page's persistent "click" listeners as a DAnchorElement, then (unless a
// listener prevented it) the link is followed in the viewport its target attribute names.
package ice.pilots.html4;

import ice.storm.ContentLoader;
import ice.storm.Pilot;
import ice.storm.StormPrinter;
import ice.storm.Viewport;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JEditorPane;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.HyperlinkEvent;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;

import org.w3c.dom.events.EventListener;

public class ThePilot extends Pilot {
    private final Viewport viewport;
    private final JEditorPane pane = new JEditorPane();
    private final JScrollPane scroll = new JScrollPane(pane);
    private final JRootPane root = new JRootPane();
    private final List<EventListener> clickListeners = new ArrayList<>();

    public ThePilot(Viewport viewport) {
        this.viewport = viewport;
        pane.setEditable(false);
        pane.setName(viewport.getId());
        pane.addHyperlinkListener(this::hyperlink);
        root.getContentPane().add(scroll);
        pane.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) { toPanel(e); }
            public void mouseReleased(MouseEvent e) { toPanel(e); }
            public void mouseClicked(MouseEvent e) { toPanel(e); }
        });
    }

    /** A root pane whose content pane holds the document panel; the page hands its mouse events to that panel. */
    public Component getComponent() { return root; }

    /** Hands a mouse event of the page to the listeners of the document panel. */
    private void toPanel(MouseEvent e) {
        scroll.dispatchEvent(SwingUtilities.convertMouseEvent(pane, e, scroll));
    }

    public String display(ContentLoader loader) throws IOException {
        String type = loader.getContentType() == null ? "text/html" : loader.getContentType().toLowerCase();
        URL url = loader.getURL();
        String text;
        try (InputStream in = loader.getInputStream()) {
            text = in == null ? "" : new String(in.readAllBytes(), charset(type));
        }
        if (type.startsWith("image/")) {
            text = "<html><body><img src=\"" + url + "\"></body></html>";
            type = "text/html";
        }
        if (type.startsWith("text/plain")) {
            pane.setContentType("text/plain");
            pane.setText(text);
            return null;
        }
        pane.setContentType("text/html");
        HTMLEditorKit kit = (HTMLEditorKit)pane.getEditorKit();
        HTMLDocument doc = (HTMLDocument)kit.createDefaultDocument();
        doc.setAsynchronousLoadPriority(-1);
        doc.putProperty("IgnoreCharsetDirective", Boolean.TRUE);
        if (url != null) doc.setBase(url);
        try {
            kit.read(new StringReader(text), doc, 0);
        } catch (BadLocationException e) {
            throw new IOException(e.getMessage());
        }
        pane.setDocument(doc);
        pane.setCaretPosition(0);
        String ref = url == null ? null : url.getRef();
        if (ref != null) java.awt.EventQueue.invokeLater(() -> pane.scrollToReference(ref));
        return (String)doc.getProperty(Document.TitleProperty);
    }

    private static Charset charset(String type) {
        int at = type.indexOf("charset=");
        try {
            if (at >= 0) return Charset.forName(type.substring(at + 8).replace("\"", "").split(";")[0].trim());
        } catch (RuntimeException e) { }
        return Charset.defaultCharset();
    }

    /** Lays the shown page out again. */
    public void refresh() {
        pane.revalidate();
        pane.repaint();
    }

    /**
     * Only "click" listeners are kept and the capture flag is ignored; other event types are
     * silently dropped, unlike a DOM event target, which registers listeners for any type.
     */
    public void addPersistentDOMEventListener(String type, EventListener l, boolean capture) {
        if ("click".equals(type) && !clickListeners.contains(l)) clickListeners.add(l);
    }

    public void removePersistentDOMEventListener(String type, EventListener l, boolean capture) {
        if ("click".equals(type)) clickListeners.remove(l);
    }

    public StormPrinter createPrinter() { return new StormPrinter(pane); }

    private void hyperlink(HyperlinkEvent e) {
        if (e.getEventType() == HyperlinkEvent.EventType.ENTERED) {
            viewport.fire("statusLine", null, e.getURL() != null ? e.getURL().toString() : e.getDescription());
        } else if (e.getEventType() == HyperlinkEvent.EventType.EXITED) {
            viewport.fire("statusLine", null, "");
        } else if (e.getSourceElement() != null) {
            Object a = e.getSourceElement().getAttributes().getAttribute(HTML.Tag.A);
            Map<String, String> attributes = new LinkedHashMap<>();
            if (a instanceof AttributeSet) {
                for (Enumeration<?> names = ((AttributeSet)a).getAttributeNames(); names.hasMoreElements(); ) {
                    Object name = names.nextElement();
                    attributes.put(name.toString().toLowerCase(), String.valueOf(((AttributeSet)a).getAttribute(name)));
                }
            }
            click(new DAnchorElement(attributes));
        }
    }

    /** Hands the click on anchor to the listeners, then follows the link unless one prevented it. */
    void click(DAnchorElement anchor) {
        DEvent event = new DEvent("click", anchor);
        for (EventListener l : new ArrayList<>(clickListeners)) {
            l.handleEvent(event);
            if (event.isStopped()) break;
        }
        String href = anchor.getAttribute("href");
        if (event.isDefaultPrevented() || href.isEmpty()) return;
        URL base = pane.getDocument() instanceof HTMLDocument ? ((HTMLDocument)pane.getDocument()).getBase() : null;
        try {
            if (base != null) href = new URL(base, href).toString();
        } catch (MalformedURLException e) { }
        viewport.follow(href, anchor.getAttribute("target"));
    }
}

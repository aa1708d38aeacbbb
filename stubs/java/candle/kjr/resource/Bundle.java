// Stand-in for the outside runtime library candle.kjr: a named resource bundle giving strings, mnemonics, images and panels.
package candle.kjr.resource;

import candle.kjr.panel.CPanelLoader;
import candle.kjr.util.FixMessageFormat;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.net.URL;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.concurrent.ConcurrentHashMap;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JPanel;

/**
 * Wraps the java.util.ResourceBundle named by className (a ListResourceBundle class or a
 * .properties file), loaded for the given locale. A missing string gives the key itself, a missing
 * image the shared getUnknownImage() instance, a missing mnemonic 0.
 */
public class Bundle {
    private static final Image UNKNOWN = makeUnknownImage();

    private final String id, className;
    private final Locale locale;
    private ResourceBundle resources;
    private boolean loaded;
    private final Map<String, Image> images = new ConcurrentHashMap<>();

    public Bundle(String id, String className, Locale locale) {
        this.id = id; this.className = className;
        this.locale = locale == null ? Locale.getDefault() : locale;
    }

    public String getId() { return id; }
    public Locale getLocale() { return locale; }

    /** The text for key, or key itself when the bundle has none. */
    public String getString(String key) {
        String s = findString(key);
        return s == null ? key : s;
    }

    /** The text for key with {0}, {1} ... replaced by args (FixMessageFormat rules). */
    public String getString(String key, Object... args) { return FixMessageFormat.format(getString(key), args); }

    /**
     * Key code of the mnemonic stored under key: a number is taken as the key code; text gives the
     * character after '&' if present, else its first character. 0 when missing.
     */
    public int getMnemonic(String key) {
        Object o = find(key);
        if (o instanceof Number) return ((Number) o).intValue();
        if (o instanceof Character) return KeyEvent.getExtendedKeyCodeForChar((Character) o);
        if (o == null) return 0;
        String s = o.toString().trim();
        if (s.isEmpty()) return 0;
        if (s.length() > 1 && s.chars().allMatch(Character::isDigit)) return Integer.parseInt(s);
        int amp = s.indexOf('&');
        char c = (amp >= 0 && amp + 1 < s.length()) ? s.charAt(amp + 1) : s.charAt(0);
        return KeyEvent.getExtendedKeyCodeForChar(c);
    }

    /**
     * The image stored under key: an Image, an Icon, or a String naming an image resource (looked
     * up next to the bundle class, in its images/ folder, then from the class path root). Never
     * null; a miss returns getUnknownImage().
     */
    public Image getImage(String key) {
        if (key == null) return UNKNOWN;
        return images.computeIfAbsent(key, this::loadImage);
    }

    /** Shared placeholder image for missing images; the same instance every time. */
    public static Image getUnknownImage() { return UNKNOWN; }

    /**
     * A freshly built panel for the description at path ("panels/x.ser" is read from the resource
     * "panels/x.panel" beside the bundle's class), or null when there is none. The result is typed by
     * the assignment, e.g. {@code CPanel p = bundle.getPanel("panels/x.ser", false);}.
     */
    @SuppressWarnings("unchecked")
    public <T extends JPanel> T getPanel(String path, boolean readOnly) {
        String base = className.lastIndexOf('.') < 0 ? "" : className.substring(0, className.lastIndexOf('.')).replace('.', '/') + "/";
        return (T) CPanelLoader.load(this, base + path.replaceFirst("\\.ser$", ".panel"), readOnly);
    }

    @Override public String toString() { return "Bundle[" + id + ", " + className + ", " + locale + "]"; }

    // ---- lookup ----

    /** The text for key, or null when missing (used by BundleManager). */
    String findString(String key) {
        // kjr.bundle.resolve "n...": the resource ids are shown as they are
        String resolve = System.getProperty("kjr.bundle.resolve");
        if (resolve != null && resolve.toLowerCase().startsWith("n")) return null;
        Object o = find(key);
        if (o == null) return null;
        if (o instanceof String[]) return String.join("\n", (String[]) o);
        return o.toString();
    }

    private Object find(String key) {
        ResourceBundle rb = resources();
        if (rb == null || key == null) return null;
        try { return rb.getObject(key); } catch (MissingResourceException e) { return null; }
    }

    private synchronized ResourceBundle resources() {
        if (!loaded) {
            loaded = true;
            ClassLoader cl = Thread.currentThread().getContextClassLoader();
            for (ClassLoader l : new ClassLoader[] {cl, Bundle.class.getClassLoader()}) {
                if (l == null || className == null) continue;
                try { resources = ResourceBundle.getBundle(className, locale, l); break; }
                catch (MissingResourceException e) { /* try the next loader */ }
            }
        }
        return resources;
    }

    private Image loadImage(String key) {
        Object o = find(key);
        if (o instanceof Image) return (Image) o;
        if (o instanceof ImageIcon) return ((ImageIcon) o).getImage();
        if (o instanceof Icon) {
            Icon icon = (Icon) o;
            BufferedImage img = new BufferedImage(Math.max(1, icon.getIconWidth()), Math.max(1, icon.getIconHeight()), BufferedImage.TYPE_INT_ARGB);
            Graphics2D g = img.createGraphics();
            icon.paintIcon(null, g, 0, 0);
            g.dispose();
            return img;
        }
        if (o instanceof byte[]) {
            ImageIcon icon = new ImageIcon((byte[]) o);
            return icon.getImageLoadStatus() == MediaTracker.COMPLETE ? icon.getImage() : UNKNOWN;
        }
        if (o instanceof String) {
            URL url = resource((String) o);
            if (url != null) {
                ImageIcon icon = new ImageIcon(url);
                if (icon.getImageLoadStatus() == MediaTracker.COMPLETE) return icon.getImage();
            }
        }
        return UNKNOWN;
    }

    private URL resource(String name) {
        String n = name.trim();
        if (n.isEmpty()) return null;
        String base = className == null ? "" : className.replace('.', '/');
        String dir = base.lastIndexOf('/') >= 0 ? base.substring(0, base.lastIndexOf('/') + 1) : "";
        String[] candidates = n.startsWith("/") ? new String[] {n.substring(1)} : new String[] {dir + n, dir + "images/" + n, n};
        ClassLoader cl = Thread.currentThread().getContextClassLoader();
        for (String c : candidates)
            for (ClassLoader l : new ClassLoader[] {cl, Bundle.class.getClassLoader()}) {
                URL url = l == null ? null : l.getResource(c);
                if (url != null) return url;
            }
        return null;
    }

    private static Image makeUnknownImage() {
        BufferedImage img = new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(160, 160, 160));
        g.drawRect(1, 1, 13, 13);
        g.dispose();
        return img;
    }
}

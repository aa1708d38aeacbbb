// Stand-in for the outside runtime library candle.kjr: loads an image file from the class path or the client's classes directory.
package candle.kjr.util;

import java.awt.Image;
import java.io.File;
import java.net.URL;
import javax.swing.ImageIcon;

public class ImageLoader {
    public ImageLoader() {}

    /** The image dir/file (class path first, then classes/dir/file and dir/file on disk), or null when absent or unreadable. */
    public Image getImage(String dir, String file) {
        if (file == null) return null;
        String path = (dir == null || dir.isEmpty()) ? file : dir + "/" + file;
        URL url = null;
        ClassLoader cl = Thread.currentThread().getContextClassLoader();
        if (cl != null) url = cl.getResource(path);
        if (url == null) url = ImageLoader.class.getClassLoader().getResource(path);
        try {
            if (url == null) for (String p : new String[] {"classes/" + path, path}) {
                File f = new File(p);
                if (f.isFile()) { url = f.toURI().toURL(); break; }
            }
        } catch (java.net.MalformedURLException e) { return null; }
        if (url == null) return null;
        ImageIcon icon = new ImageIcon(url);
        return icon.getImageLoadStatus() == java.awt.MediaTracker.COMPLETE ? icon.getImage() : null;
    }
}

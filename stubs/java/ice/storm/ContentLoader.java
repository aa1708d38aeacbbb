// Stand-in for the HTML browser library's ice.storm: content to show (a stream of a MIME type, from a URL or not)
// and, when loading failed, the exception.
package ice.storm;

import java.io.InputStream;
import java.net.URL;

public class ContentLoader {
    private final URL url;
    private final InputStream stream;
    private final String contentType;
    private Exception exception;

    /** A null content type is read as HTML. */
    public ContentLoader(URL url, InputStream stream, String contentType) {
        this.url = url;
        this.stream = stream;
        this.contentType = contentType;
    }

    public Exception getException() { return exception; }
    public void setException(Exception exception) { this.exception = exception; }
    public URL getURL() { return url; }
    public InputStream getInputStream() { return stream; }
    public String getContentType() { return contentType; }
}

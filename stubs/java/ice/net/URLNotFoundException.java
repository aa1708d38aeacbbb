// Stand-in for the HTML browser library's ice.net: a page the server does not have (or a URL that cannot be opened).
package ice.net;

import java.io.IOException;

public class URLNotFoundException extends IOException {
    public URLNotFoundException(String message) { super(message); }
}

// Stand-in for the HTML browser library's ice.pilots.html4: the link (<a>) a click on a page was made on, with all its
// attributes (href, target and the page's own ones); a listener may change its href before the link is followed.
package ice.pilots.html4;

import java.util.Map;

public class DAnchorElement extends DNode {
    DAnchorElement(Map<String, String> attributes) {
        super("A");
        this.attributes.putAll(attributes);
    }

    public void setHref(String href) { attributes.put("href", href); }
}

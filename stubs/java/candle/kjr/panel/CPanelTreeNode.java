// Stand-in for the outside panel runtime candle.kjr.panel: one node of a panel description.
package candle.kjr.panel;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** A component of a panel description: its type, name, attributes (key, text, layout ...) and children. */
public class CPanelTreeNode {
    final String type, name;
    final Map<String, String> attributes = new LinkedHashMap<>();
    final List<CPanelTreeNode> children = new ArrayList<>();

    CPanelTreeNode(String type, String name) {
        this.type = type;
        this.name = name;
    }

    public String getType() { return type; }
    public String getName() { return name; }
    public String getAttribute(String key) { return attributes.get(key); }
}

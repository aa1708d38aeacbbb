// Stand-in for the outside panel runtime candle.kjr.panel: reads panel descriptions for Bundle.getPanel.
package candle.kjr.panel;

import candle.kjr.resource.Bundle;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Builds a CPanel from a plain-text description resource. The first line names the class handler
 * ({@code handler=a.b.Handler}); every other line is one component, nested by indentation:
 * {@code TYPE NAME [key=POOLKEY] [text=TEXT] [title=BORDER TITLE] [layout=y|x|border|gridbag|flow]
 * [pos=North|South|East|West|Center] [group=RADIO GROUP] [rows=N] [cols=N] [len=N] [editable=false]
 * [enabled=false]}; a value with spaces is written in double quotes, lines starting with '#' are
 * comments. The handler is made, gets beforePanelBuilt, the components are built, then the handler
 * gets the panel (tPanel) and afterPanelBuilt.
 */
public class CPanelLoader {
    private static final Pattern FIELD = Pattern.compile("(\\w+)=(\"[^\"]*\"|\\S+)|(\\S+)");

    /** The panel described by the resource, or null when there is no such resource. */
    public static CPanel load(Bundle bundle, String resource, boolean readOnly) {
        InputStream in = CPanelLoader.class.getClassLoader().getResourceAsStream(resource);
        if (in == null) return null;
        String handlerName = null;
        List<CPanelTreeNode> roots = new ArrayList<>();
        List<Object[]> open = new ArrayList<>();  // {indent, node} of the current path
        try (BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            for (String line; (line = r.readLine()) != null; ) {
                String trimmed = line.trim();
                if (trimmed.isEmpty() || trimmed.startsWith("#")) continue;
                if (trimmed.startsWith("handler=")) { handlerName = trimmed.substring(8); continue; }
                int indent = line.length() - line.stripLeading().length();
                Matcher m = FIELD.matcher(trimmed);
                List<String> words = new ArrayList<>();
                CPanelTreeNode node = null;
                while (m.find()) {
                    if (m.group(3) != null) { words.add(m.group(3)); continue; }
                    if (node == null) node = new CPanelTreeNode(words.get(0), words.get(1));
                    node.attributes.put(m.group(1), m.group(2).replaceAll("^\"|\"$", ""));
                }
                if (node == null) node = new CPanelTreeNode(words.get(0), words.get(1));
                while (!open.isEmpty() && (Integer) open.get(open.size() - 1)[0] >= indent) open.remove(open.size() - 1);
                if (open.isEmpty()) roots.add(node);
                else ((CPanelTreeNode) open.get(open.size() - 1)[1]).children.add(node);
                open.add(new Object[] { indent, node });
            }
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read panel " + resource, e);
        }
        CPanelHandler handler;
        try {
            handler = handlerName == null ? null
                : (CPanelHandler) Class.forName(handlerName).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot make the handler of panel " + resource, e);
        }
        CPanelDialog builder = new CPanelDialog(bundle, readOnly);
        if (handler != null) handler.beforePanelBuilt(builder);
        CPanel panel = new CPanel();
        for (CPanelTreeNode root : roots) panel.add(builder.build(root, panel));
        panel.handler = handler;
        if (handler instanceof CPanelBaseHandler) ((CPanelBaseHandler) handler).tPanel = panel;
        if (handler != null) handler.afterPanelBuilt();
        return panel;
    }
}

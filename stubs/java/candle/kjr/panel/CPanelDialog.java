// Stand-in for the outside panel runtime candle.kjr.panel: the builder that turns a description into a CPanel.
package candle.kjr.panel;

import candle.kjr.resource.Bundle;
import candle.kjr.swing.ColorComboBox;
import candle.kjr.swing.DurationSpinner;
import candle.kjr.swing.FixedLengthTextArea;
import candle.kjr.swing.FixedLengthTextField;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.HashMap;
import java.util.Map;
import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

/**
 * Builds the components of a description: built-in Swing and kjr types, and the types of the
 * producers registered with add(). Texts (text=, title=) are looked up in the panel's bundle.
 */
public class CPanelDialog {
    private final Map<String, CPanelComponentProducer> producers = new HashMap<>();
    private final Map<String, ButtonGroup> groups = new HashMap<>();
    private final Bundle bundle;
    private final boolean readOnly;

    CPanelDialog(Bundle bundle, boolean readOnly) {
        this.bundle = bundle;
        this.readOnly = readOnly;
    }

    /** Nodes of the given description type are built by the producer. */
    public void add(CPanelComponentProducer producer, String type) {
        producers.put(type, producer);
    }

    JComponent build(CPanelTreeNode node, CPanel panel) {
        JComponent c = create(node, panel);
        c.setName(node.name);
        panel.components.put(node.name, c);
        if (node.getAttribute("key") != null) panel.bindings.put(c, node.getAttribute("key"));
        if ("false".equals(node.getAttribute("editable")) && c instanceof JTextComponent)
            ((JTextComponent) c).setEditable(false);
        if ("false".equals(node.getAttribute("enabled")) || (readOnly && !(c instanceof JPanel))) c.setEnabled(false);
        if (node.getAttribute("title") != null) c.setBorder(BorderFactory.createTitledBorder(text(node, "title")));
        if (node.getAttribute("group") != null && c instanceof AbstractButton)
            groups.computeIfAbsent(node.getAttribute("group"), g -> new ButtonGroup()).add((AbstractButton) c);
        String layout = node.getAttribute("layout");
        for (CPanelTreeNode child : node.children) {
            JComponent built = build(child, panel);
            Component shown = panel.components.getOrDefault(child.name + "_SCROLL_PANE", built);
            if (c instanceof JTabbedPane) ((JTabbedPane) c).addTab(text(child, "text"), shown);
            else if (c instanceof JScrollPane) ((JScrollPane) c).setViewportView(shown);
            else if ("border".equals(layout)) c.add(shown, child.attributes.getOrDefault("pos", BorderLayout.CENTER));
            else if ("gridbag".equals(layout)) c.add(shown, new GridBagConstraints(0, GridBagConstraints.RELATIVE,
                    GridBagConstraints.REMAINDER, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    new java.awt.Insets(2, 2, 2, 2), 0, 0));
            else c.add(shown);
        }
        return c;
    }

    private JComponent create(CPanelTreeNode node, CPanel panel) {
        CPanelComponentProducer producer = producers.get(node.type);
        if (producer != null) return producer.build(node, this, readOnly, panel);
        String text = text(node, "text");
        switch (node.type) {
            case "JPanel": {
                JPanel p = new JPanel();
                p.setLayout(layout(p, node.getAttribute("layout")));
                return p;
            }
            case "JLabel": return new JLabel(text);
            case "JButton": return new JButton(text);
            case "JCheckBox": return new JCheckBox(text);
            case "JRadioButton": return new JRadioButton(text);
            case "JComboBox": return new JComboBox();
            case "ColorComboBox": return new ColorComboBox();
            case "DurationSpinner": return new DurationSpinner();
            case "JTabbedPane": return new JTabbedPane();
            case "JScrollPane": return new JScrollPane();
            case "JTextField": return new JTextField(number(node, "cols", 20));
            case "FixedLengthTextField": {
                FixedLengthTextField f = new FixedLengthTextField();
                f.setColumns(number(node, "cols", 20));
                f.setMaxLength(number(node, "len", Integer.MAX_VALUE));
                return f;
            }
            case "JTextArea": return scrolled(node, panel, new JTextArea(number(node, "rows", 3), number(node, "cols", 30)));
            case "FixedLengthTextArea": {
                FixedLengthTextArea a = new FixedLengthTextArea();
                a.setRows(number(node, "rows", 3));
                a.setColumns(number(node, "cols", 30));
                a.setMaxLength(number(node, "len", Integer.MAX_VALUE));
                return scrolled(node, panel, a);
            }
            case "JList": return scrolled(node, panel, new JList());
            default: throw new IllegalArgumentException("Unknown panel component type " + node.type + " of " + node.name);
        }
    }

    /** Lists and text areas are shown in a scroll pane named NAME_SCROLL_PANE. */
    private static JComponent scrolled(CPanelTreeNode node, CPanel panel, JComponent view) {
        JScrollPane pane = new JScrollPane(view);
        pane.setName(node.name + "_SCROLL_PANE");
        panel.components.put(pane.getName(), pane);
        return view;
    }

    private static java.awt.LayoutManager layout(JPanel p, String name) {
        if ("border".equals(name)) return new BorderLayout();
        if ("gridbag".equals(name)) return new GridBagLayout();
        if ("flow".equals(name)) return new FlowLayout(FlowLayout.LEFT);
        return new BoxLayout(p, "x".equals(name) ? BoxLayout.X_AXIS : BoxLayout.Y_AXIS);
    }

    private String text(CPanelTreeNode node, String attribute) {
        String key = node.getAttribute(attribute);
        return key == null ? "" : bundle == null ? key : bundle.getString(key);
    }

    private static int number(CPanelTreeNode node, String attribute, int otherwise) {
        String n = node.getAttribute(attribute);
        return n == null ? otherwise : Integer.parseInt(n);
    }
}

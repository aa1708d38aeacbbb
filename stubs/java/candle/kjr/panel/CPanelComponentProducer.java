// Stand-in for the outside panel runtime candle.kjr.panel: makes the component of a custom description type.
package candle.kjr.panel;

import javax.swing.JComponent;

/** Registered with CPanelDialog.add under a type name; builds the component of each node of that type. */
public abstract class CPanelComponentProducer {
    /** The description type this producer builds. */
    protected String name;

    public abstract JComponent build(CPanelTreeNode node, CPanelDialog builder, boolean readOnly, CPanel panel);
}

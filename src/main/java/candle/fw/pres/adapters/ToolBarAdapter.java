package candle.fw.pres.adapters;

import candle.fw.model.PBased;
import candle.fw.model.PropertyElement;
import candle.fw.pres.ActionAdapter;
import candle.fw.pres.ActionDispatcher;
import candle.fw.pres.ActionListDefinition;
import candle.fw.util.CNPAppContext;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.entryOf;

import java.awt.Dimension;
import java.awt.Insets;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;

/**
 * A tool bar of ActionAdapters. Each action becomes a button that follows the action (enabled,
 * selected, text); a button shows the action's icon with its text as tool tip, or the text when
 * the action has no icon.
 */
public class ToolBarAdapter
{
    static Unit unit = new Unit("ToolBarAdapter", "candle.fw.pres.adapters", "1.0");

    private JToolBar toolBar;
    private final Vector actions = new Vector();
    private final CNPAppContext appContext;

    public ToolBarAdapter(CNPAppContext appContext)
    {
        this.appContext = appContext;
        toolBar = new JToolBar();
        toolBar.setFloatable(false);
        toolBar.setRollover(true);
        toolBar.setBorderPainted(false);
    }

    /** The tool bar of a definition: its actions (looked up on dispatcher) and separators. */
    public ToolBarAdapter(CNPAppContext appContext, ActionDispatcher dispatcher, ActionListDefinition definition)
    {
        this(appContext);
        Function f = unit.entry(entryOf.Public, "ToolBarAdapter(CNPAppContext,ActionDispatcher,ActionListDefinition)");
        for (Enumeration e = definition.elements(); e.hasMoreElements();) {
            Object element = e.nextElement();
            if (!(element instanceof PBased))
                continue;
            PBased item = (PBased) element;
            PropertyElement kind = item.getPropertyElement("-1021");
            if (kind == null)
                continue;
            if ("-11000".equals(kind.getValue())) {
                ActionAdapter action = dispatcher.getAction((Integer) item.getProperty("-1020"));
                if (action != null)
                    addAction(action, kind.hasAttribute(16));
            } else if ("-14010".equals(kind.getValue())) {
                Integer width = (Integer) item.getProperty("-14011");
                addSeparator(width == null ? null : new Dimension(width.intValue(), width.intValue()));
            }
        }
        f.exit();
    }

    public CNPAppContext getAppContext()
    {
        return appContext;
    }

    public AbstractButton addAction(ActionAdapter action)
    {
        return addAction(action, false);
    }

    /** Adds a button for action (a toggle button when toggle is set) and returns it. */
    public AbstractButton addAction(ActionAdapter action, boolean toggle)
    {
        AbstractButton button = toggle ? (AbstractButton) new JToggleButton(action) : new JButton(action);
        button.setFocusable(false);
        button.setMargin(new Insets(1, 1, 1, 1));
        boolean hasIcon = action.getValue(Action.SMALL_ICON) != null;
        button.setHideActionText(hasIcon);
        if (button.getToolTipText() == null)
            button.setToolTipText((String) action.getValue(Action.NAME));
        toolBar.add(button);
        actions.addElement(action);
        action.setComponent(button);
        return button;
    }

    public void addSeparator()
    {
        toolBar.addSeparator();
    }

    /** A separator of the given size, or the default one for null. */
    public void addSeparator(Dimension size)
    {
        if (size == null)
            toolBar.addSeparator();
        else
            toolBar.addSeparator(size);
    }

    public void addComponent(JComponent component)
    {
        toolBar.add(component);
    }

    public Object getComponent()
    {
        return toolBar;
    }

    public Object getLayoutComponent()
    {
        return toolBar;
    }

    public Object getContainerComponent()
    {
        return toolBar;
    }

    public Enumeration getActions()
    {
        return ((Vector) actions.clone()).elements();
    }

    /** Removes every button; the actions themselves stay as they are. */
    public void removeAll()
    {
        if (toolBar == null)
            return;
        java.awt.Component[] all = toolBar.getComponents();
        for (int i = 0; i < all.length; i++)
            if (all[i] instanceof AbstractButton)
                ((AbstractButton) all[i]).setAction(null);
        toolBar.removeAll();
        actions.removeAllElements();
    }

    /** Lays the tool bar out again after buttons were added or removed. */
    public void contentsUpdated()
    {
        if (toolBar != null) {
            toolBar.revalidate();
            toolBar.repaint();
        }
    }

    public void cleanup()
    {
        removeAll();
    }

    public void end()
    {
        cleanup();
    }
}

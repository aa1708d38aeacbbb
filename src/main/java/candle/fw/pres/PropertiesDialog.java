package candle.fw.pres;

import candle.fw.pres.dialogs.EditButtonPanel;
import candle.fw.util.NamedAttributeHelper;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.classOf;
import candle.kjr.trace.entryOf;

import java.awt.Component;
import java.awt.Container;
import java.util.Vector;

import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The properties dialog of a view (EDIT › Properties, tool action 200): one tab per edit sheet
 * the view's adapter type lists under "-4010", each an EditAdapter made by its class's public
 * static make(). A sheet gets the view as its client adapter, is activated when its tab is shown,
 * copies its fields into the view's state on Apply and OK, and is cleaned up when the dialog
 * closes.
 */
public class PropertiesDialog extends DialogAdapter
{
    static Unit unit = new Unit("PropertiesDialog", "candle.fw.pres", "1.0");

    private final PresentationAdapter view;
    private final Vector sheets = new Vector();
    private final JTabbedPane tabs = new JTabbedPane();

    /** Adds the EDIT › Properties action (200) to the tool actions of every workspace window. */
    public static void addTool()
    {
        Function f = unit.entry(entryOf.Public, "addTool()");
        ActionAdapter action = new ActionAdapter(null, WorkspaceActions.Action.PROPERTIES, new ResourceGroup("PROPERTIES"));
        action.setEnabled(true);
        action.putValue("-19006", Boolean.TRUE);
        action.putValue("-19008", Boolean.TRUE);
        WorkspaceActions.addAction(action);
        f.exit();
    }

    /** Whether view has edit sheets, i.e. a properties dialog to show. */
    public static boolean hasSheets(PresentationAdapter view)
    {
        String[] names = (view == null) ? null
            : view.getEditSheets(AdapterTypeTable.findAdapterTypeForClass(view.getClass().getName()));
        return names != null && names.length > 0;
    }

    /** A dialog over parent for the sheets of view. */
    public PropertiesDialog(Container parent, PresentationAdapter view)
    {
        super(parent, true, EditButtonPanel.OK | EditButtonPanel.CANCEL | EditButtonPanel.APPLY | EditButtonPanel.HELP, false);
        Function f = unit.entry(entryOf.Public, "PropertiesDialog(Container,PresentationAdapter)");
        this.view = view;
        String[] names = view.getEditSheets(AdapterTypeTable.findAdapterTypeForClass(view.getClass().getName()));
        for (int i = 0; names != null && i < names.length; i++)
        {
            try
            {
                EditAdapter sheet = (EditAdapter) Class.forName(names[i]).getMethod("make").invoke(null);
                sheet.setClientAdapter(view);
                sheets.addElement(sheet);
                ResourceGroup group = sheet.createResourceGroup();
                tabs.addTab(group.getText(), group.getIcon(), (Component) sheet.getLayoutComponent());
            }
            catch (Exception e)
            {
                if (f.isTracing(classOf.Error))
                {
                    f.print("EXCEPTION: no edit sheet " + names[i]);
                    f.print(e, false);
                }
            }
        }
        tabs.addChangeListener(new ChangeListener()
        {
            public void stateChanged(ChangeEvent e)
            {
                activateSelected();
            }
        });
        clientPane.add(tabs);
        String name = NamedAttributeHelper.getNAMEorOverride(view);
        setTitle(ResString.getString("PROPERTIES") + ((name == null) ? "" : " - " + NamedAttributeHelper.resolveText(name)));
        activateSelected();
        f.exit();
    }

    /** The sheets shown, in tab order. */
    public Vector getSheets()
    {
        return sheets;
    }

    private void activateSelected()
    {
        int i = tabs.getSelectedIndex();
        if (i >= 0 && i < sheets.size())
        {
            EditAdapter sheet = (EditAdapter) sheets.elementAt(i);
            setEditAdapter(sheet);
            sheet.activate();
        }
    }

    /** Copies every sheet into the view's state; the workspace then has changes. */
    public void editApply(EditEvent event)
    {
        Function f = unit.entry(entryOf.Public, "editApply(EditEvent)");
        for (int i = 0; i < sheets.size(); i++)
            ((EditAdapter) sheets.elementAt(i)).updateStateFromComponent();
        Workspace ws = view.getWorkspace();
        if (ws != null)
            ws.setWorkspaceChanged(true);
        f.exit();
    }

    public void editOK(EditEvent event)
    {
        editApply(event);
        end();
    }

    public void editHelp(EditEvent event)
    {
        Object sheet = getEditAdapter(null);
        if (sheet instanceof EditAdapter)
            ((EditAdapter) sheet).editHelp(event);
    }

    public void cleanup()
    {
        for (int i = 0; i < sheets.size(); i++)
            ((EditAdapter) sheets.elementAt(i)).cleanup();
        sheets.removeAllElements();
        super.cleanup();
    }
}

/*
 * Lets the user pick which workspace link, if any, becomes the anchor's "-10108". The anchor is
 * either the selection passed in the context or the per-view entry that viewAnchor finds or
 * creates in the state. The constructor builds a single-selection list whose rows run parallel to
 * linkIds, with a leading "none" row whose id is null, and preselects the anchor's current link.
 * editOK writes or removes "-10108" from the chosen row and marks the workspace changed.
 */
package candle.fw.pres.dialogs;

import candle.fw.model.MutablePBased;
import candle.fw.model.PBased;
import candle.fw.model.PBasedList;
import candle.fw.model.PropertySet;
import candle.fw.pres.DialogAdapter;
import candle.fw.pres.EditEvent;
import candle.fw.pres.PresentationAdapter;
import candle.fw.pres.Workspace;
import candle.fw.resources.KfwBundle;
import candle.fw.util.NamedAttributeHelper;
import candle.kjr.resource.Bundle;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.entryOf;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

/**
 * Chooses the default link of a view's rows (its link anchor): one of the workspace's links, or
 * none. The anchor is the "kfw.LinkAnchor" entry of the view's state "-10109" under the view's
 * id ("-1020"), or the anchor selected; "-10108" names the link's id ("-2079").
 */
public class LinkAnchorPropertiesDialog extends DialogAdapter
{
	static Unit unit = new Unit("LinkAnchorPropertiesDialog", "candle.fw.pres.dialogs", "1.0");

	private static Bundle bundle = KfwBundle.getBundle();

	private final PresentationAdapter adapter;
	private final Workspace workspace;
	private final PropertySet anchor;
	private final Vector linkIds = new Vector();
	private final JList links;

	public LinkAnchorPropertiesDialog(Frame frame, String title, Hashtable ctx)
	{
		super(frame, true, EditButtonPanel.OK | EditButtonPanel.CANCEL, false);
		Function f = unit.entry(entryOf.Public, "LinkAnchorPropertiesDialog(Frame,String,Hashtable)");
		// The context must supply the adapter under "-4301" and the workspace under "WORKSPACE";
		// "-4007" is used only when it is a PropertySet typed "kfw.LinkAnchor".
		adapter = (PresentationAdapter) ctx.get("-4301");
		workspace = (Workspace) ctx.get("WORKSPACE");
		Object selection = ctx.get("-4007");
		anchor = (selection instanceof PropertySet && "kfw.LinkAnchor".equals(((PropertySet) selection).getType()))
			? (PropertySet) selection : viewAnchor();

		// names and linkIds grow together, so a list row index is also the index of its link id.
		Vector names = new Vector();
		names.addElement(bundle.getString("KFWa0006"));
		linkIds.addElement(null);
		PBasedList records = workspace.getLinks();
		// With no link list, only the none row remains.
		for (int i = 0; records != null && i < records.size(); i++) {
			PBased record = (PBased) records.at(i);
			names.addElement(NamedAttributeHelper.resolveText((String) record.getProperty("-2078")));
			linkIds.addElement(record.getProperty("-2079"));
		}
		links = new JList(names);
		links.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// indexOf(null) finds row 0, so an anchor without "-10108" preselects none. An id that
		// matches no link gives -1 and also falls back to row 0.
		int current = linkIds.indexOf(anchor.getProperty("-10108"));
		links.setSelectedIndex(current < 0 ? 0 : current);

		dialog.setTitle(title);
		getClientPane().setLayout(new BorderLayout(0, 4));
		getClientPane().setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
		getClientPane().add(new JLabel(bundle.getString("KFWa0007")), BorderLayout.NORTH);
		getClientPane().add(new JScrollPane(links), BorderLayout.CENTER);
		getWindow().pack();
		f.exit();
	}

	/** The anchor of the view's rows, made when the view has none. */
	private PropertySet viewAnchor()
	{
		// Creating the map and entry changes the view's state as soon as the dialog is built, even
		// if it is later cancelled.
		MutablePBased state = adapter.getState();
		PropertySet map = (state.getProperty("-10109") instanceof PropertySet)
			? (PropertySet) state.getProperty("-10109") : new PropertySet();
		state.putProperty("-10109", map);
		String key = String.valueOf(adapter.getProperty("-1020"));
		if (!(map.getProperty(key) instanceof PropertySet)) {
			PropertySet made = new PropertySet();
			// New entries are marked "kfw.LinkAnchor" under "-1021A".
			made.putProperty("-1021A", "kfw.LinkAnchor");
			map.putProperty(key, made);
		}
		return (PropertySet) map.getProperty(key);
	}

	/** Keeps the chosen link as the anchor's link; the workspace has changed. */
	public void editOK(EditEvent event)
	{
		// With nothing selected, row 0 applies, which removes the link.
		Object id = linkIds.elementAt(Math.max(links.getSelectedIndex(), 0));
		if (id == null)
			anchor.removeProperty("-10108");
		else
			anchor.putProperty("-10108", id);
		// The workspace is flagged changed on every OK, even when the link chosen is the same.
		workspace.setWorkspaceChanged(true);
		super.editOK(event);
	}
}

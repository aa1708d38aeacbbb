/*
 * Class handler of the history configuration panel, driving it from the pool built by the
 * launcher. setData fills the interval combos and the application combo, and showGroups lists the
 * chosen application's groups in the JList while keeping the parallel Array shown in step with its
 * rows. Selecting a row runs select, which enables Start/Stop and shows the group's intervals. A
 * button runs act, which collects target systems through the CMS panel in a confirm dialog, and
 * send, which posts HISTORY op 1 and swaps the server's answer into ATTRIBUTE_GROUPS before
 * relisting. afterPanelBuilt must run before setData, because setData fills the combos it looks
 * up.
 */
package candle.fw.pres.dialogs;

import candle.fw.model.PBased;
import candle.fw.model.PBasedPanelDataPool;
import candle.fw.model.PBasedRequest;
import candle.fw.model.PropertySet;
import candle.fw.model.RequestFactory;
import candle.fw.resources.KfwBundle;
import candle.kjr.panel.CPanel;
import candle.kjr.panel.CPanelBaseHandler;
import candle.kjr.resource.Bundle;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.entryOf;
import candle.kjr.util.Affinity;

import com.objectspace.jgl.Array;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Class handler of the history configuration panel ("panels/histcnfgpanel.ser"). The pool holds
 * APPLICATIONS ("-1077" code, "-1022" name, "-1032" affinity of each), ATTRIBUTE_GROUPS (as the
 * server's HISTORY report gives them), MANAGED_SYSTEMS ("-1020" name, "-1032" affinity of each),
 * COLLECTION_INTERVALS and WAREHOUSE_INTERVALS (Integer[] minutes, 0 for no warehouse). The
 * attribute groups of the chosen application are listed with their collection; Start and Stop ask
 * for the target systems in the CMS panel and send HISTORY op 1 ("-16814" start with the chosen
 * intervals, "-16815" stop) for the selected group, then show the group as the server answers it.
 */
public class HistoryConfigurationPanelHandler extends CPanelBaseHandler
	implements ActionListener, ItemListener, ListSelectionListener
{
	static Unit unit = new Unit("HistoryConfigurationPanelHandler", "candle.fw.pres.dialogs", "1.0");
	/**
	 * Action codes, passed both to the CMS panel and as the third argument of the HISTORY op 1
	 * request; the button pressed picks one.
	 */
	static final String START = "-16814";
	static final String STOP = "-16815";

	private final Bundle bundle = KfwBundle.getBundle();
	private HistoryConfigurationDialog dialog;
	private PBasedPanelDataPool pool;
	private JComboBox applications;
	private JList groupList;
	private DefaultListModel groups = new DefaultListModel();
	private JComboBox interval;
	private JComboBox warehouse;
	private JButton startButton;
	private JButton stopButton;
	/** The attribute groups listed, in list order. */
	private final Array shown = new Array();

	public void setDialog(HistoryConfigurationDialog dialog)
	{
		this.dialog = dialog;
	}

	public void afterPanelBuilt()
	{
		Function f = unit.entry(entryOf.Public, "afterPanelBuilt()");
		CPanel panel = tPanel();
		applications = (JComboBox)panel.getComponent("APPLICATION_COMBO");
		groupList = (JList)panel.getComponent("GROUP_LIST");
		interval = (JComboBox)panel.getComponent("INTERVAL_COMBO");
		warehouse = (JComboBox)panel.getComponent("WAREHOUSE_COMBO");
		startButton = (JButton)panel.getComponent("START_BUTTON");
		stopButton = (JButton)panel.getComponent("STOP_BUTTON");
		// The handler owns this model; showGroups clears and refills it, along with shown.
		groupList.setModel(groups);
		applications.addItemListener(this);
		groupList.addListSelectionListener(this);
		startButton.addActionListener(this);
		stopButton.addActionListener(this);
		f.exit();
	}

	/**
	 * pool is assigned before the combos are filled because adding the first item to an empty
	 * combo selects it and fires itemStateChanged, whose showGroups reads the pool.
	 */
	public void setData(Object data)
	{
		Function f = unit.entry(entryOf.Public, "setData(Object)");
		super.setData(data);
		pool = (PBasedPanelDataPool)data;
		fill(interval, (Integer[])pool.getInitialValue("COLLECTION_INTERVALS"));
		fill(warehouse, (Integer[])pool.getInitialValue("WAREHOUSE_INTERVALS"));
		Array apps = (Array)pool.getInitialValue("APPLICATIONS");
		applications.removeAllItems();
		for (int i = 0; i < apps.size(); i++)
			applications.addItem(((PBased)apps.at(i)).getProperty("-1022"));
		showGroups();
		f.exit();
	}

	private void fill(JComboBox box, Integer[] minutes)
	{
		box.removeAllItems();
		for (int i = 0; i < minutes.length; i++)
			box.addItem(label(minutes[i]));
	}

	/**
	 * 0 gets KFWhc015; any other value, for example 15, gets KFWhc014 with the minutes as its
	 * argument.
	 */
	private String label(Object minutes)
	{
		return Integer.valueOf(0).equals(minutes) ? bundle.getString("KFWhc015") : bundle.getString("KFWhc014", minutes);
	}

	/** Lists the attribute groups of the chosen application. */
	private void showGroups()
	{
		// The combo index equals the index in APPLICATIONS because setData added the names in that
		// order.
		int index = applications.getSelectedIndex();
		groups.removeAllElements();
		shown.clear();
		if (index >= 0)
		{
			PBased app = (PBased)((Array)pool.getInitialValue("APPLICATIONS")).at(index);
			Array all = (Array)pool.getInitialValue("ATTRIBUTE_GROUPS");
			for (int i = 0; i < all.size(); i++)
			{
				PBased group = (PBased)all.at(i);
				if (app.getProperty("-1077").equals(group.getProperty("-1077")))
				{
					shown.add(group);
					groups.addElement(describe(group));
				}
			}
		}
		// The rebuilt list has no selection, so this turns Start and Stop off until a row is
		// picked.
		select(null);
	}

	private String describe(PBased group)
	{
		// A group collecting on no system gets KFWhc017 with its name. Otherwise KFWhc016 gets
		// name, interval and count: collecting every 15 minutes on 3 systems passes 15 and 3.
		String[] on = (String[])group.getProperty("COLLECTING_ON");
		if (on.length == 0)
			return bundle.getString("KFWhc017", group.getProperty("-1022"));
		return bundle.getString("KFWhc016", group.getProperty("-1022"),
			group.getProperty("COLLECTION_INTERVAL"), Integer.valueOf(on.length));
	}

	/** Shows the settings of the selected group (none: Start and Stop off), intervals the choices lack as they are. */
	private void select(PBased group)
	{
		startButton.setEnabled(group != null);
		// Stop needs at least one system that is already collecting.
		stopButton.setEnabled(group != null && ((String[])group.getProperty("COLLECTING_ON")).length > 0);
		if (group != null)
		{
			show(interval, "COLLECTION_INTERVALS", group.getProperty("COLLECTION_INTERVAL"));
			show(warehouse, "WAREHOUSE_INTERVALS", group.getProperty("WAREHOUSE_INTERVAL"));
		}
	}

	/**
	 * An interval not among the choices, say 10, is put into the model as a label only.
	 * getSelectedIndex then returns -1, and chosen() relies on that to send the group's own 10
	 * back unchanged.
	 */
	private void show(JComboBox box, String choices, Object minutes)
	{
		int index = indexOf(choices, minutes);
		if (index < 0)
			box.getModel().setSelectedItem(label(minutes));
		else
			box.setSelectedIndex(index);
	}

	/**
	 * Matches by Integer.equals, so a null or unlisted value gives -1.
	 */
	private int indexOf(String choices, Object minutes)
	{
		Integer[] all = (Integer[])pool.getInitialValue(choices);
		for (int i = 0; i < all.length; i++)
			if (all[i].equals(minutes))
				return i;
		return -1;
	}

	/** The minutes picked in box; own, the group's, while it shows an interval the choices lack. */
	private Object chosen(JComboBox box, String choices, Object own)
	{
		int index = box.getSelectedIndex();
		return (index < 0) ? own : ((Integer[])pool.getInitialValue(choices))[index];
	}

	public void itemStateChanged(ItemEvent event)
	{
		// DESELECTED events, fired when another application is chosen, are ignored so the list is
		// rebuilt once.
		if (event.getStateChange() == ItemEvent.SELECTED)
			showGroups();
	}

	public void valueChanged(ListSelectionEvent event)
	{
		int index = groupList.getSelectedIndex();
		// Only the final event of a selection gesture is acted on; a cleared selection passes
		// null.
		if (!event.getValueIsAdjusting())
			select(index < 0 ? null : (PBased)shown.at(index));
	}

	public void actionPerformed(ActionEvent event)
	{
		// The button's own text becomes the confirm dialog's title.
		int index = groupList.getSelectedIndex();
		if (index >= 0)
			act(event.getSource() == startButton ? START : STOP, (PBased)shown.at(index),
				((JButton)event.getSource()).getText());
	}

	/**
	 * Asks for the systems to start or stop the group on (the CMS panel: for start every system of
	 * the application with the collecting ones chosen, for stop the collecting ones) and sends it.
	 */
	private void act(String action, PBased group, String title)
	{
		// Each action gets a fresh pool. AVAILABLE offers all of the application's systems, and
		// AVAIL_MS_LIST preloads the systems that are collecting now. getData runs after either
		// answer so the panel writes its current choice into the pool, but only OK sends it, as
		// the String[] current value.
		Function f = unit.entry(entryOf.Private, "act(String,PBased,String)");
		PBasedPanelDataPool choice = new PBasedPanelDataPool();
		choice.setInitialValue(HistoryConfigurationCMSPanelHandler.ACTION, action);
		choice.setInitialValue(HistoryConfigurationCMSPanelHandler.AVAILABLE, systemsOf(group));
		choice.setInitialValue(HistoryConfigurationCMSPanelHandler.AVAIL_MS_LIST,
			new Array((String[])group.getProperty("COLLECTING_ON")));
		CPanel cms = bundle.getPanel("panels/histcmspanel.ser", false);
		cms.setData(choice);
		int answer = JOptionPane.showConfirmDialog(tPanel(), cms, title, JOptionPane.OK_CANCEL_OPTION,
			JOptionPane.PLAIN_MESSAGE);
		cms.getData();
		cms.cleanup();
		if (answer == JOptionPane.OK_OPTION)
			send(action, group, (String[])choice.getCurrentValue(HistoryConfigurationCMSPanelHandler.AVAIL_MS_LIST));
		f.exit();
	}

	/** The names of the managed systems of the group's application. */
	private String[] systemsOf(PBased group)
	{
		// A group whose application is not in APPLICATIONS leaves app null, and the result is then
		// an empty array. If codes repeat, the last match wins.
		Array apps = (Array)pool.getInitialValue("APPLICATIONS");
		Affinity app = null;
		for (int i = 0; i < apps.size(); i++)
			if (((PBased)apps.at(i)).getProperty("-1077").equals(group.getProperty("-1077")))
				app = new Affinity((String)((PBased)apps.at(i)).getProperty("-1032"));
		Array systems = (Array)pool.getInitialValue("MANAGED_SYSTEMS");
		Array names = new Array();
		for (int i = 0; i < systems.size(); i++)
		{
			PBased system = (PBased)systems.at(i);
			// A system is offered when the application's affinity is a superset of the system's
			// own affinity.
			if (app != null && app.superSetOf(new Affinity((String)system.getProperty("-1032"))))
				names.add(system.getProperty("-1020"));
		}
		String[] result = new String[names.size()];
		for (int i = 0; i < result.length; i++)
			result[i] = (String)names.at(i);
		return result;
	}

	private void send(String action, PBased group, String[] systems)
	{
		Function f = unit.entry(entryOf.Private, "send(String,PBased,String[])");
		PropertySet set = new PropertySet();
		set.putProperty("COLLECTING_ON", systems);
		// chosen falls back to the group's current interval when its combo shows an unlisted
		// value.
		set.putProperty("COLLECTION_INTERVAL", chosen(interval, "COLLECTION_INTERVALS", group.getProperty("COLLECTION_INTERVAL")));
		set.putProperty("WAREHOUSE_INTERVAL", chosen(warehouse, "WAREHOUSE_INTERVALS", group.getProperty("WAREHOUSE_INTERVAL")));
		try
		{
			// The request targets the group by its "-1020" value and carries the systems and
			// intervals as its object.
			PBasedRequest request = RequestFactory.makeRequest("HISTORY", 1, action, group.getProperty("-1020"));
			request.setObject(set);
			request.execute();
			PBased changed = (PBased)request.getResult();
			// The server's version replaces the old group at the same position. shown's index is
			// taken before showGroups rebuilds the list, and since the rebuild keeps pool order,
			// reselecting that index shows the changed group.
			Array all = (Array)pool.getInitialValue("ATTRIBUTE_GROUPS");
			all.put(all.indexOf(group), changed);
			int index = shown.indexOf(group);
			showGroups();
			groupList.setSelectedIndex(index);
			dialog.setStatus(" ");
		}
		catch (Exception e)
		{
			// On failure the list and pool keep the old group and only the status line shows the
			// message.
			dialog.setStatus(e.getMessage());
		}
		f.exit();
	}

	public void cleanup()
	{
		// applications is null only when afterPanelBuilt never ran, in which case no listener was
		// added.
		if (applications != null)
		{
			applications.removeItemListener(this);
			groupList.removeListSelectionListener(this);
			startButton.removeActionListener(this);
			stopButton.removeActionListener(this);
		}
		pool = null;
		dialog = null;
		super.cleanup();
	}
}

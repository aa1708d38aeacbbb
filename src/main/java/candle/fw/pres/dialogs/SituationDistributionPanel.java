package candle.fw.pres.dialogs;

import candle.fw.model.ManagedSystemListHelper;
import candle.fw.model.PBased;
import candle.fw.model.PBasedModel;
import candle.fw.model.PBasedPanelDataPool;
import candle.fw.pres.EditAdapter;
import candle.fw.pres.ResourceGroup;
import candle.fw.resources.KfwBundle;
import candle.kjr.panel.CPanel;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.entryOf;

import com.objectspace.jgl.Array;
import com.objectspace.jgl.Pair;
import com.objectspace.jgl.Sequence;

/**
 * The distribution tab of the situation editor: the managed systems (DISTRIBUTION_MS) and managed
 * system lists (DISTRIBUTION_MSL) the situation of the edit model runs on, chosen from the managed
 * systems and lists of the situation's application ("-1032").
 */
public class SituationDistributionPanel extends EditAdapter implements DistributionPanelListener
{
	static Unit unit = new Unit("SituationDistributionPanel", "candle.fw.pres.dialogs", "1.0");

	private final CPanel dataPane;
	private final DistributionPanelHandler handler;
	private final PBasedPanelDataPool pool = new PBasedPanelDataPool();
	private boolean readOnly = false;
	/** The affinity whose targets were read last, and its managed systems and lists. */
	private String targetsAffinity;
	private Sequence systems;
	private Sequence lists;

	public SituationDistributionPanel()
	{
		dataPane = (CPanel) KfwBundle.getBundle().getPanel("panels/DistributionPanel.ser", false);
		handler = (DistributionPanelHandler) dataPane.getClassHandler();
		handler.addDistributionPanelListener(this);
	}

	public ResourceGroup createResourceGroup()
	{
		return new ResourceGroup("SITDIST");
	}

	public Object getComponent()
	{
		return dataPane;
	}

	public void setReadOnly(boolean readOnly)
	{
		this.readOnly = readOnly;
	}

	/** Shows the distribution of the edit model and the targets it may still be distributed to. */
	public void updateFromEditState()
	{
		Function f = unit.entry(entryOf.Public, "updateFromEditState");
		PBasedModel def = getEditModel();
		if (def != null)
		{
			Array assigned = new Array();
			add(assigned, (Array) def.getProperty("DISTRIBUTION_MS"), DistributionPanelHandler.MANAGED_SYSTEM);
			add(assigned, (Array) def.getProperty("DISTRIBUTION_MSL"), DistributionPanelHandler.MANAGED_SYSTEM_LIST);
			readTargets((String) def.getProperty("-1032"));
			Array availableSystems = new Array();
			Array availableLists = new Array();
			DistributionPanelHandler.populateAvailableList(availableSystems, systems, assigned, true);
			DistributionPanelHandler.populateAvailableList(availableLists, lists, assigned, false);
			pool.setInitialValue(DistributionPanelHandler.ASSIGNED_LIST, assigned);
			pool.setInitialValue(DistributionPanelHandler.AVAIL_MS_LIST, availableSystems);
			pool.setInitialValue(DistributionPanelHandler.AVAIL_MSL_LIST, availableLists);
			pool.setInitialValue(DistributionPanelHandler.READ_ONLY, Boolean.valueOf(readOnly));
			pool.setCurrentValuesFromInitial();
			dataPane.setData(pool);
		}
		f.exit();
	}

	private static void add(Array to, Array names, int kind)
	{
		for (int i = 0; names != null && i < names.size(); i++)
			to.add(new Pair(names.at(i), Integer.valueOf(kind)));
	}

	/** Reads the managed systems and lists of affinity, once per affinity; none when they cannot be read. */
	private void readTargets(String affinity)
	{
		if (affinity == null || affinity.equals(targetsAffinity))
			return;
		targetsAffinity = affinity;
		systems = members(ManagedSystemListHelper.GetManagedSystemLists("-16601", affinity, false), "-1043");
		lists = members(ManagedSystemListHelper.GetManagedSystemLists("NODELIST", affinity, false), "NODELIST");
	}

	private static Sequence members(PBased found, String key)
	{
		return (found == null) ? null : (Sequence) found.getProperty(key);
	}

	/** Writes the assigned list into the edit model. */
	public void updateStateFromComponent()
	{
		dataPane.getData();
		putAssigned((Array) pool.getCurrentValue(DistributionPanelHandler.ASSIGNED_LIST));
	}

	/** Each Add or Remove goes into the edit model at once. */
	public void assignedListModified(Array assigned)
	{
		putAssigned(assigned);
	}

	private void putAssigned(Array assigned)
	{
		PBasedModel def = getEditModel();
		if (def == null || assigned == null)
			return;
		Array systems = new Array();
		Array lists = new Array();
		for (int i = 0; i < assigned.size(); i++)
		{
			Pair entry = (Pair) assigned.at(i);
			boolean system = ((Integer) entry.second).intValue() == DistributionPanelHandler.MANAGED_SYSTEM;
			(system ? systems : lists).add(entry.first);
		}
		def.putProperty("DISTRIBUTION_MS", systems);
		def.putProperty("DISTRIBUTION_MSL", lists);
	}

	public void cleanup()
	{
		handler.removeDistributionPanelListener(this);
		super.cleanup();
	}
}

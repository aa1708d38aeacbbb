/*
 * Gathers what the history configuration dialog needs and opens it. A HISTORY op 0 request gives
 * the attribute groups, a managed-system lookup with an all-systems, all-features affinity gives
 * the systems, and applications() keeps only installed applications that own at least one group.
 * All of these, plus the two interval tables, go into one PBasedPanelDataPool that the dialog's
 * panel reads through setData. A failure while reading is traced, and the dialog still opens with
 * whatever the pool holds.
 */
package candle.fw.pres.dialogs;

import candle.fw.model.ManagedSystemListHelper;
import candle.fw.model.PBased;
import candle.fw.model.PBasedPanelDataPool;
import candle.fw.model.PBasedRequest;
import candle.fw.model.PropertySet;
import candle.fw.model.RequestFactory;
import candle.fw.util.AffinityHelper;
import candle.fw.util.CNPAppContext;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.classOf;
import candle.kjr.trace.entryOf;
import candle.kjr.util.Affinity;

import com.objectspace.jgl.Array;

import java.awt.Container;

/**
 * Workspace action 230 (HISTORY_CONFIG): reads the installed applications, the attribute groups
 * with their history collection (HISTORY op 0) and the managed systems into the pool of
 * HistoryConfigurationPanelHandler, and shows the HistoryConfigurationDialog.
 */
public class HistoryConfigurationLauncher
{
	static Unit unit = new Unit("HistoryConfigurationLauncher", "candle.fw.pres.dialogs", "1.0");

	/**
	 * Collection choices in minutes, in combo order. The panel maps a combo index straight back
	 * into this array, so order and length must stay in step with what it shows.
	 */
	static final Integer[] COLLECTION_INTERVALS = {Integer.valueOf(1), Integer.valueOf(5),
		Integer.valueOf(15), Integer.valueOf(30), Integer.valueOf(60)};
	/**
	 * 0 is the no-warehouse choice: the panel handler's label() gives 0 its own text instead of a
	 * minutes label.
	 */
	static final Integer[] WAREHOUSE_INTERVALS = {Integer.valueOf(0), Integer.valueOf(60), Integer.valueOf(1440)};

	/** Opens the dialog over frame; a pool that cannot be filled opens it with the error shown. */
	public static void open(Container frame, CNPAppContext context)
	{
		Function f = unit.entry(entryOf.Public, "open(Container,CNPAppContext)");
		PBasedPanelDataPool pool = new PBasedPanelDataPool();
		try
		{
			PBasedRequest request = RequestFactory.makeRequest("HISTORY", 0, "HISTORY", "HISTORY");
			request.execute();
			Array groups = (Array)((PBased)request.getResult()).getProperty("ATTRIBUTE_GROUPS");
			// Setting every system and every feature keeps the managed-system lookup from being
			// narrowed to one application; its string form is the filter passed.
			Affinity all = new Affinity();
			all.setAllSystems();
			all.setAllFeatures();
			PBased systems = ManagedSystemListHelper.GetManagedSystemLists("-16601", all.toString(), false);
			// applications() runs before any pool value is set, so a failure there leaves the pool
			// empty.
			pool.setInitialValue("APPLICATIONS", applications(groups));
			pool.setInitialValue("ATTRIBUTE_GROUPS", groups);
			pool.setInitialValue("MANAGED_SYSTEMS", systems.getProperty("-1043"));
			pool.setInitialValue("COLLECTION_INTERVALS", COLLECTION_INTERVALS);
			pool.setInitialValue("WAREHOUSE_INTERVALS", WAREHOUSE_INTERVALS);
		}
		catch (Exception e)
		{
			if (f.isTracing(classOf.Error))
				f.print("History configuration not read: " + e);
		}
		// Runs whether or not the try block completed.
		new HistoryConfigurationDialog(frame, null, context, pool).run();
		f.exit();
	}

	/** The installed applications that have attribute groups: "-1077" code, "-1022" name, "-1032" affinity. */
	private static Array applications(Array groups)
	{
		// Entries follow the installed-application order. The break adds an application once
		// however many of its groups exist, and an application with no group ("-1077" matching
		// none) is left out.
		Array installed = AffinityHelper.getInstalledApplicationMap();
		Array apps = new Array();
		for (int i = 0; i < installed.size(); i++)
		{
			Affinity app = new Affinity(((Affinity.AppEntry)installed.at(i)).getAppMask());
			for (int g = 0; g < groups.size(); g++)
				if (app.getApplicationId().equals(((PBased)groups.at(g)).getProperty("-1077")))
				{
					PropertySet entry = new PropertySet();
					entry.putProperty("-1077", app.getApplicationId());
					entry.putProperty("-1022", app.getApplicationName());
					entry.putProperty("-1032", app.toString());
					apps.add(entry);
					break;
				}
		}
		return apps;
	}
}

package candle.fw.pres.adapters.topo.reuse;

import candle.fw.model.EventHandler;
import candle.fw.model.EventObserver;
import candle.fw.model.PBasedTable;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.entryOf;

import com.ibm.ps.reuse.ras.RuRasUtil;

/**
* <p><b>desc:</b> <br>
* <p style=margin-left:40>
* Instances of this class detect arriving event data
* and dispatch events to the associated client.
*/
public class TopologyEventObserver extends EventObserver {

    /**
    * <p><b> Copyright notice </b>
    */
    private static final String IBMCopyright =
        "\nLicensed Materials - Property of Acme Software\n" +
        "5724-C04\n" +
        "Copyright Acme Software 2005, 2006 All Rights Reserved\n" +
        "US Government Users Restricted Rights - Use, duplication or\n" +
        "disclosure restricted by GSA ADP Schedule Contract with\n" +
        "Acme Software.\n";

    static Unit unit = new Unit(RuRasUtil.classOf(TopologyEventObserver.class),
        RuRasUtil.packageOf(TopologyEventObserver.class), "1.1");


    /**
    * <p><br><b>desc: </b> TopologyEventObserver constructor.
    *
    * <p><br><b>method:</b> TopologyEventObserver</p>
    */
    public TopologyEventObserver() {
        // The handler is attached afterwards through setHandler, as TopologyEventChannelProcessor
        // does before executing its request.
        super();
    }
    /**
    * <p><br><b>desc: </b> TopologyEventObserver constructor.
    *
    * <p><br><b>method:</b> TopologyEventObserver</p>
    *
    * @param context Reference to the handler for this observer
    */
    public TopologyEventObserver(EventHandler context) {
        // This constructor turns batching on by default.
        this(context, true);
    }
    /**
    * <p><br><b>desc: </b> TopologyEventObserver constructor.
    *
    * <p><br><b>method:</b> TopologyEventObserver</p>
    *
    * @param context Reference to the handler for this observer
    * @param enableBatches First accumulate batches of events if true
    * otherwise dispatch the events individually
    */
    public TopologyEventObserver(EventHandler context, boolean enableBatches) {
        super(context, enableBatches);
    }
    /**
    * <p><b>desc: </b> Determine if event data can be processed
    * @param eventData PBasedTable containing data to dispatch
    * @return true if event will be processed
    * <p><br><b>method:</b> willProcess</p>
    *
    */
    public boolean willProcess(PBasedTable eventData) {
        //------------------------------
        // Enter object method unit diagnostics

        Function f = unit.entry(entryOf.Public, "willProcess(PBasedTable)");

        // Determine if the event data can be processed
        //---------------------------------------------
        boolean willProc = eventHandler.willProcess(eventData);

        //-------------------
        // Exit object method
        f.exitFunction(willProc);

        // The answer comes entirely from the handler set on this observer, so a handler must be
        // set before data arrives.
        return willProc;
    }
    /**
    * <p><b>desc: </b> Add event data to an event and dispatch the event.
    *
    * @param eventData PBasedTable containing data to dispatch
    * <p><br><b>method:</b> dispatchEvents</p>
    *
    */
    public void dispatchEvents(PBasedTable eventData) {
        //------------------
        // Enter method unit

        Function f = unit.entry(entryOf.Public, "dispatchEvents(PBasedTable)");

        // A table with zero rows still passes and is dispatched; only a null table or a negative
        // row count is dropped.
        if ((eventData == null) || !(eventData instanceof PBasedTable) ||
            (eventData.getRowCount() < 0)) {
            //--------------------
            // Exit method unit
            f.exit();
            return;
        }

        // One event wraps the whole table rather than one event per row.
        TopologyEvent event = new TopologyEvent();

        event.eventData = eventData;

        // Process event in its current state
        //-----------------------------------
        eventHandler.processEvent(event);

        //-------------------
        // Exit object method
        f.exit();
    }
} //end class

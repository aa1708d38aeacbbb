package candle.fw.pres.adapters.topo.reuse;

import candle.fw.model.EventHandler;
import candle.fw.model.EventObserver;
import candle.fw.model.PropertySet;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.entryOf;

import com.ibm.ps.reuse.ras.RuRasUtil;

/**
* <p><b>desc:</b> <br>
* <p style=margin-left:40>
* This class defaults the values required to create an event request object.
* Allow the caller to override the supplied defaults.
* The methods are also static.<br>
*/
public final class TopologyEventRequestFactory {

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

    static Unit unit = new Unit(RuRasUtil.classOf(TopologyEventRequestFactory.class),
        RuRasUtil.packageOf(TopologyEventRequestFactory.class), "1.2");


    /**
    * <p><b><br><b>desc: </b> Create the event definition properties with default values
    * for the identified handler and type of event to process with the specified handler
    *
    * @param evtHandlerClass Type of EventHandler for this event to direct data to
    *
    * @param eventType Name of event to capture as defined in the agent
    *  <p><br><b>method:</b> createEventRequest</p>
    *
    * @param evtObserverClass Type of EventObserver for this event request
    *
    */
    public final static PropertySet createEventRequest(Class evtHandlerClass, String eventType,
        Class evtObserverClass) {
        //------------------
        // Enter method unit

        Function f = unit.entry(entryOf.Public,
                          "createEventRequest(Class,String,Class)");

        // All three arguments are checked before any property is set.
        if (evtHandlerClass == null) {
            throw new NullPointerException("eventHandler can not be null");
        }
        if (eventType == null) {
            throw new NullPointerException("eventType can not be null");

        }
        if (evtObserverClass == null) {
            throw new NullPointerException("eventObserver can not be null");
        }

        PropertySet propSet = new PropertySet();

        // The returned set holds all eight keys that the TopologyEventChannelProcessor constructor
        // requires, so it passes that validation. Callers may change values before handing the set
        // over. -2040 is not set and stays optional.
        propSet.putProperty("-1021", "candle.fw.model.PBasedRequest");
        propSet.putProperty("-1021A", "kfw.PBasedRequest");

        propSet.putProperty("-2001", "EVENT");
        propSet.putProperty("-2002", eventType);
        propSet.putProperty("-2003", "");
        // TopologyEventChannelProcessor reads -2030 as a Number, so any replacement value must be
        // numeric.
        propSet.putProperty("-2030", 0);
        //
        // Observer class must extend EventObserver
        //
        if (EventObserver.class.isAssignableFrom(evtObserverClass)) {
            // Only the class name is stored; TopologyEventChannelProcessor later creates the
            // observer from it through ObjectFactory.
            propSet.putProperty("-2014", evtObserverClass.getName());
        }
        else {
            Class targetClass = EventObserver.class;
            throw (new IllegalArgumentException(targetClass.getName() +
                " is not assignable from " +
                evtObserverClass.getName()));
        }
        //
        // Handler class must be an EventHandler
        //
        if (EventHandler.class.isAssignableFrom(evtHandlerClass)) {
            // Only the class name is stored; the processor creates the handler by name and gives
            // it the adapter as context.
            propSet.putProperty("-2015", evtHandlerClass.getName());
        }
        else {
            Class targetClass = EventHandler.class;
            throw (new IllegalArgumentException(targetClass.getName() +
                " is not assignable from " +
                evtHandlerClass.getName()));
        }

        // Return request
        //---------------
        f.exitFunction(propSet);
        return propSet;
    }
    /**
    * <p><b><br><b>desc: </b> Create the event definition properties with default values
    * for the identified handler and type of event to process
    *
    * @param evtHandlerClass Type of EventHandler for this event
    *
    * @param eventType Name of event to capture as defined in the agent
    *  <p><br><b>method:</b> createEventRequest</p>
    *
    */
    public final static PropertySet createEventRequest(Class evtHandlerClass, String eventType) {
        //------------------
        // Enter method unit

        Function f = unit.entry(entryOf.Public,
                          "createEventRequest(Class,String)");

        // The observer defaults to TopologyEventObserver.
        PropertySet propSet = createEventRequest(evtHandlerClass,
            eventType,
            TopologyEventObserver.class);

        //-------------------
        // Exit object method
        f.exitFunction(propSet);
        return propSet;
    }

    /**
    * <p><b><br><b>desc: </b> Create the event definition properties with default values
    * for the identified handler and a default type: "ISITSTSH".
    *
    * @param evtHandlerClass Type of EventHandler for this event
    *  <p><br><b>method:</b> createEventRequest</p>
    *
    */
    public final static PropertySet createEventRequest(Class evtHandlerClass) {
        //------------------
        // Enter method unit

        Function f = unit.entry(entryOf.Public,
                          "createEventRequest(Class)");

        // Uses the fixed event type shown; the null and type checks are those of the
        // three-argument form.
        PropertySet propSet = createEventRequest(evtHandlerClass, "ISITSTSH");

        //--------------------
        // Exit method unit
        f.exitFunction(propSet);
        return propSet;
    }
} //end class

package candle.fw.pres.adapters.topo.reuse;

import candle.fw.model.EventHandler;
import candle.fw.model.EventObserver;
import candle.fw.model.InvalidObjException;
import candle.fw.model.MutablePBased;
import candle.fw.model.ObjectFactory;
import candle.fw.model.OperationException;
import candle.fw.model.PBased;
import candle.fw.model.PBasedArray;
import candle.fw.model.PBasedRequest;
import candle.fw.model.PropertySet;
import candle.fw.model.RequestFactory;
import candle.fw.model.RequestNotSupportedException;
import candle.fw.model.SystemStateMgr;
import candle.fw.pres.adapters.TopologyAdapter;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.classOf;
import candle.kjr.trace.entryOf;

import com.ibm.ps.reuse.ras.RuRasUtil;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

/**
* <p><b>desc:</b> <br>
* <p style=margin-left:40>
* Process a set of event requests.
* Accept a PBasedArray of PROPERTYSET event request definitions, one for each event being processed.
* Register observer/handler pairs to route detected events to clients.
* Provide the ability to accumulate an event batch and dispatch a
* collection of events to handlers.</p>
* <p> <br>
* <p style=margin-left:20>
* Usage:<ul>
* <li>The adapter creates a PBasedArray and passes it
* to the constructor. The array contains one or more PROPERTYSETs
* pertaining to requested events, each holding all required properties.
* <li>To enable event detection, the adapter code initializes
* the processor by calling startEventFeeds().
* </ul>
*/
public class TopologyEventChannelProcessor {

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

    static Unit unit = new Unit(RuRasUtil.classOf(TopologyEventChannelProcessor.class),
        RuRasUtil.packageOf(TopologyEventChannelProcessor.class), "1.2");

    // List of EventObserver objects
    //------------------------------
    private ArrayList eventObservers_;

    //collections of PROPERTYSETs that define event objects to process
    //----------------------------------------------------------------
    private final PBasedArray eventRequestList_;

    // Indicates whether to accumulate events being detected
    //------------------------------------------------------
    private boolean accumulate_;

    // Reference to adapter context object
    //------------------------------------
    private final TopologyAdapter context_;

    // Reference to processor ready state
    //-----------------------------------
    private boolean feedsStarted_ = false;

    //
    // Required properties of EVENT request definition
    //
    static final String[] requiredProperties = {
        "-1021",
        "-1021A",
        "-2001",
        "-2002",
        "-2003",
        "-2030",
        "-2014",
        "-2015"

    };
    /**
     * Number of keys the constructor demands from each definition.
     */
    static final int numRequiredProperties = requiredProperties.length;


    /**
    * <p><b>desc: </b> TopologyEventChannelProcessor constructor.
    *
    * <p><br><b>method:</b> TopologyEventChannelProcessor</p>
    *
    * @param eventRequestList PBasedArray containing a set of
    * EVENT request definitions.
    * @param adapter Reference to the TopologyAdapter object
    * that created this instance
    */
    public TopologyEventChannelProcessor(PBasedArray eventRequestList,
        TopologyAdapter adapter) {
        super();

        //------------------
        // Enter method unit

        Function f = unit.entry(entryOf.Public,
                          "TopologyEventChannelProcessor(PBasedArray,TopologyAdapter)");

        // Both arguments are checked before any definition is read.
        if (eventRequestList == null) {
            throw new NullPointerException("eventRequestList can not be null.");
        }
        if (adapter == null) {
            throw new NullPointerException("adapter can not be null.");
        }

        // Verify that at least the required properties have been set in each definition
        //------------------------------------------------------------------------------
        Enumeration propertysets = eventRequestList.elements();
        PBased propertyset;
        // Every definition must hold all the required keys; an empty array passes and later starts
        // no feeds. The first missing key throws IllegalArgumentException naming it, before any
        // field is set.
        while (propertysets.hasMoreElements()) {
            propertyset = (PBased)propertysets.nextElement();

            for (int i = 0; i < numRequiredProperties; i++) {
                // Stop verification if a required property is missing
                //----------------------------------------------------
                if (!propertyset.containsProperty(requiredProperties[i])) {
                    throw (new
                           IllegalArgumentException("Event Request is missing property " +
                        requiredProperties[i]));
                }

            } //end for

        } //end while

        // Initialize the observer list
        //-----------------------------
        eventObservers_ = new ArrayList();
        // Batching is the default until startEventFeeds supplies its own flag.
        accumulate_ = true;
        eventRequestList_ = eventRequestList;
        context_ = adapter;

        //-------------------
        // Exit object method
        f.exit();
    }
    /**
    * <p><br><b>desc: </b> Start event detection processing for all observer entries
    *
    * <p><br><b>method:</b> startEventFeeds</p>
    *
    * @param accumulateEventBatches If true, then startEventFeeds will accumulate
    * events in a batch. If false it causes events to be immediately dispatched.
    *
    */
    public void startEventFeeds(boolean accumulateEventBatches) {

        //------------------
        // Enter method unit

        Function f = unit.entry(entryOf.Public, "startEventFeeds(boolean)");

        // Stored before the guard, so the value holds even when no feed is started here. It also
        // replaces any value set through accumulateEvents before the start.
        accumulate_ = accumulateEventBatches;

        // When the server is unavailable nothing starts and feedsStarted_ stays false, so a later
        // call tries again. A call while feeds are running only updates accumulate_; running
        // observers keep their setting, which only accumulateEvents changes.
        if (SystemStateMgr.isServerAvailable() && (!feedsStarted_) &&
            (eventRequestList_ != null)) {
            PBased prop;
            Enumeration propertysets = eventRequestList_.elements();
            while (propertysets.hasMoreElements()) {
                prop = (PBased)propertysets.nextElement();

                // Take event request property sets and start their processing
                //------------------------------------------------------------
                startEventFeed((PropertySet)prop, accumulate_);
            }
            // Set even when some or all feeds failed, because startEventFeed swallows its errors.
            // Another start does nothing until stopEventFeeds resets the flag.
            feedsStarted_ = true;
        }
        //-------------------
        // Exit object method
        f.exit();
    }
    /**
    * <p><br><b>desc: </b> Suspend processing for all events being
    * monitored.
    *
    * <p><br><b>method:</b> stopEventFeeds</p>
    *
    */
    public void stopEventFeeds() {
        //------------------
        // Enter method unit

        Function f = unit.entry(entryOf.Public, "stopEventFeeds()");

        if (feedsStarted_ && (eventRequestList_ != null)) {
            PBased prop;
            Enumeration propertysets = eventRequestList_.elements();
            while (propertysets.hasMoreElements()) {
                prop = (PBased)propertysets.nextElement();

                stopEventFeed((PropertySet)prop);
            }

            // Cleared only when feeds were started, and only after every request has been stopped.
            eventObservers_.clear();
        }
        // Reset unconditionally so that startEventFeeds runs again after any stop.
        feedsStarted_ = false;

        //-------------------
        // Exit object method
        f.exit();
    }
    /**
    * <p><br><b>desc: </b> switch to accumulate events in a batch or
    * dispatch them as they are detected
    *
    * <p><br><b>method:</b> accumulateEvents</p>
    *
    * @param accumulateBatches If true will accumulate events in a batch.
    * If false will immediately dispatch event to handler.
    *
    */
    public void accumulateEvents(boolean accumulateBatches) {

        //------------------
        // Enter method unit

        Function f = unit.entry(entryOf.Public, "accumulateEvents(boolean)");

        // Nothing happens when the value is unchanged.
        if (accumulate_ != accumulateBatches) {
            accumulate_ = accumulateBatches;
            EventObserver observer;

            // For each observer, set its accumulate setting
            //----------------------------------------------
            if (feedsStarted_ && (eventObservers_.size() > 0)) {
                java.util.Iterator iter = eventObservers_.iterator();
                while (iter.hasNext()) {
                    observer = (EventObserver)iter.next();
                    observer.accumulateEvents(accumulateBatches);
                }
            }
        }

        //-------------------
        // Exit object method
        f.exit();
    }
    /**
    * <p><br><b>desc: </b> Accessor for the accumulate_ property
    *
    * <p><br><b>method:</b> isAccumulateEvents</p>
    *
    */
    public boolean isAccumulateEvents() {
        return accumulate_;
    } //isAccumulateEvents
    /**
    * <p><br><b>desc: </b> Get the list of EventObserver objects created by the processor.
    *
    * <p><br><b>method:</b> getEventObservers</p>
    *
    */
    public List getEventObservers() {
        // The live list is returned, not a copy; stopEventFeeds empties it and accumulateEvents
        // walks it.
        return eventObservers_;
    }

    /**
    * <p><b>desc: </b> Attempt to create an EventObserver and
    * EventHandler pair to direct event data to a handler.
    *
    * @param requestDef Definition of EVENT request
    * <p><br><b>method:</b> startEventFeed</p>
    *
    * @param accumulateBatches Flag passed to EventObserver object instances
    * to indicate to them whether or not to accumulate events
    */
    private void startEventFeed(PropertySet requestDef, boolean accumulateBatches) {

        //------------------------------
        // Enter object method unit diagnostics

        Function f = unit.entry(entryOf.Private, "startEventFeed(PBased,boolean)");

        // Ensure the input parameter is not null
        //---------------------------------------
        if (requestDef == null) {
            //--------------------
            // Exit method unit
            f.exit();
            return;
        }

        // When createEventRequest returns non-null it has already stored the request under -2010
        // in requestDef, even if no observer is built below; stopEventFeed later finds it there. A
        // null result means the request type was not supported, and this definition is skipped.
        PBasedRequest eventRequest = createEventRequest(requestDef);

        if (eventRequest != null) {
            // Copy the object pattern constraint to the request
            //--------------------------------------------------
            String objPattern = (String)requestDef.getProperty("-2040");
            // -2040 is optional and is copied as a constraint only when present.
            if (objPattern != null) {
                eventRequest.putConstraint("-2040", objPattern);
            }
            String obsName = (String)requestDef.getProperty("-2014");
            String hdlName = (String)requestDef.getProperty("-2015");
            // With no observer name the request was still created and stored, but no observer,
            // handler or execution follows.
            if (obsName != null) {
                // Create the registration property set for the Observer
                //------------------------------------------------------
                MutablePBased eventRegis = new PropertySet();
                // The observer is built from this set: -1021 carries the observer class name taken
                // from -2014, -2016 the batching flag and -2010 the whole definition.
                eventRegis.putProperty("-1021", obsName);
                eventRegis.putProperty("-2016", accumulateBatches);
                eventRegis.putProperty("-2010", requestDef);

                //----------------------------------------------------------------
                // Instantiate observers and handlers
                //----------------------------------------------------------------
                EventObserver observer = null;
                EventHandler handler = null;
                // Order matters: the handler is attached before execute, so data arriving once the
                // request runs already has a handler. The observer joins eventObservers_ only
                // after execute returns, so an observer whose request failed is never listed and
                // never receives accumulate changes. Each failure below is logged only when error
                // tracing is on, and the remaining definitions still start.
                try {

                    // Create an instance of the observer
                    //-----------------------------------
                    observer = (EventObserver) ObjectFactory.make(eventRegis);

                    if (observer != null && hdlName != null) {
                        // Create an instance of the handler
                        //----------------------------------
                        handler = (EventHandler) ObjectFactory.make(hdlName);
                        handler.setContext(context_);

                        // Register the handler with the observer
                        //--------------------------------------
                        observer.setHandler(handler);

                        // Start event processing by executing the request with
                        // the observer object
                        //-----------------------------------------------------
                        eventRequest.execute(observer, 1);

                        // Add the observer to a queue for management and cleanup purposes
                        // Each processor can manage multiple observers
                        //---------------------------------------------------------
                        eventObservers_.add(observer);

                    } //end if observer non-null
                }
                catch (SecurityException es) {
                    // Observer could not be established
                    //----------------------------------
                    if (f.isTracing(classOf.Error)) {
                        f.print("SecurityException: " + es +
                            ", Observer (" + obsName + ") Not Established");
                    }
                }
                catch (InvalidObjException eo) {
                    // something is wrong with object spec, so report it and move on
                    //--------------------------------------------------------------
                    if (f.isTracing(classOf.Error)) {
                        // A still-null observer means building the observer failed; otherwise the
                        // failure came later, and the handler name is reported.
                        if (observer == null) {
                            f.print("EXCEPTION: Unable to instantiate the EventObserver: " +
                                obsName);
                        }
                        else {
                            f.print("EXCEPTION: Unable to instantiate the EventHandler: " +
                                hdlName);
                        }
                        f.print("EXCEPTION: " + eo.toString());
                    }
                }
                catch (OperationException eo) {
                    // Unable to open the logical channel for event detection
                    //-------------------------------------------------------------
                    if (f.isTracing(classOf.Error)) {
                        f.print("EXCEPTION: Unable to execute event open request: " + eo.toString());
                        // eventRequest is non-null here, because this block runs only after the
                        // non-null check.
                        f.print("EXCEPTION: Request definition: " + eventRequest.toString());
                    }
                }

            } //end if event observer name specified

        } //end if valid request created

        //-------------------
        // Exit object method
        f.exit();
    }
    /**
    * <p><b><br><b>desc: </b> Terminate the event request of a definition
    * and release it.
    *
    * <p><br><b>method:</b> stopEventFeed</p>
    *
    * @param requestDef PROPERTYSET containing EVENT request definition
    */
    private void stopEventFeed(PropertySet requestDef) {

        //------------------------------
        // Enter object method unit diagnostics

        Function f = unit.entry(entryOf.Private, "stopEventFeed(PropertySet)");

        // Ensure the input parameter is not null
        //---------------------------------------
        if (requestDef == null) {
            //--------------------
            // Exit method unit
            f.exit();
            return;
        }

        PBasedRequest eventRequest = (PBasedRequest)requestDef
                                     .getProperty("-2010");
        // After cleanup the -2010 entry is removed, so a second stop of the same definition does
        // nothing and the next start builds a fresh request.
        if (eventRequest != null) {
            // Termination is sent when the request has a result or the server is up; otherwise
            // the request is only cleaned up. The observer is switched to accumulating before the
            // termination runs. A failed termination is logged and does not stop the cleanup that
            // follows.
            if ((eventRequest.getResult() != null) || (
                SystemStateMgr.isServerAvailable())) {
                EventObserver observer = (EventObserver)eventRequest.getOperationObserver();
                if (observer != null) {
                    observer.accumulateEvents(true);
                }
                eventRequest.setOperation(6);

                try {
                    // Execute the termination request
                    //--------------------------------
                    eventRequest.execute();
                }
                catch (OperationException eo) {
                    // Unable to terminate the event request
                    //--------------------------------------
                    if (f.isTracing(classOf.Error)) {
                        f.print("EXCEPTION: Unable to terminate outstanding event request: " + eo.
                            toString());
                    }
                }
            } //end if request result exists

            // Release the request
            //--------------------
            eventRequest.cleanup();

            // Clean up any request related properties that should not exist
            //--------------------------------------------------------------
            requestDef.removeProperty("-2010");

        } //end if event request exists

        //-------------------
        // Exit object method
        f.exit();
    }

    /**
    * <p> <b> desc:</b><br>
    * <p style=margin-left:40> Local method to create a request object
    *
    * @param requestDef PROPERTYSET containing EVENT request definition
    *
    * @return PBasedRequest object or null
    *
    */
    private PBasedRequest createEventRequest(PropertySet requestDef) {
        //------------------------------
        // Enter object method unit diagnostics

        Function f = unit.entry(entryOf.Private, "createEventRequest(PropertySet)");

        PBasedRequest eventRequest = null;
        // -2001 and -2002 must be Strings and -2030 a Number; otherwise the cast throws and is not
        // caught here. -2003 is passed as it is. The definition receives -2010 only when the
        // request was built.
        try {
            // Build an event request object from the definition
            //--------------------------------------------------
            eventRequest =
                RequestFactory.makeRequest((String)requestDef.getProperty("-2001"),
                ((Number)requestDef.getProperty("-2030")).intValue(),
                (String)requestDef.getProperty("-2002"),
                requestDef.getProperty("-2003"));

            // Read up to MAX_VALUE - 1 table rows
            //------------------------------------
            eventRequest.setPullSize(Integer.MAX_VALUE - 1);

            // Add the request object to the definition
            //-----------------------------------------
            requestDef.putProperty("-2010", eventRequest);

        }
        catch (RequestNotSupportedException er) {
            // something is wrong with the request name
            //-----------------------------------------
            if (f.isTracing(classOf.Error)) {

                f.print("EXCEPTION: Invalid request reported creating event request object: " +
                    er.toString());
                f.print("EXCEPTION: Request Definition: " + requestDef.toString());
            }
        }
        //---------------------
        // Exit method unit
        f.exitFunction(eventRequest);
        // Null when the request type was not supported; the definition is then left without -2010.
        return eventRequest;

    }
} //end class

package candle.fw.pres;

import candle.fw.model.AbstractEvent;
import candle.fw.model.EventHandler;
import candle.fw.model.PBasedGraph;
import candle.fw.model.PBasedModel;
import candle.fw.model.PBasedTable;
import candle.fw.model.TopologyChangeEvent;
import candle.fw.pres.adapters.TreeAdapter;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.classOf;
import candle.kjr.trace.entryOf;

import com.objectspace.jgl.Sequence;

/**
 * Applies topology change events to the graph held by its context. willProcess decides whether a
 * table of pending events can be handled yet.
 */
public class TopologyChangeEventHandler implements EventHandler
{
  public final static String IBMCopyright = "\nLicensed Materials - Property of Examplesoft\n5724-C04\nCopyright Examplesoft Corp. 2005, 2006 All Rights Reserved\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nExamplesoft Corp.\n";
  static Unit unit = new Unit ("TopologyChangeEventHandler", "candle.fw.pres", "1.4");


  private transient Context myContext;
  public transient int handlerID;
  private static int handlerIDCounter = 0;

  public TopologyChangeEventHandler () { super();
    Function f = unit.entry (entryOf.Public, "TopologyChangeEventHandler()");
    // IDs start at 1 and count every handler built in the JVM. They appear only in trace output
    // here.
    handlerID = ++handlerIDCounter;
    if ( f.isTracing (classOf.Detail) )
      f.print("Constructing TopologyChangeEventHandler " + handlerID );
    f.exit();
  }

  // Method from the EventHandler interface
  public void eventQueueUpdated (int queueDepth) {
    Function f = unit.entry (entryOf.Public, "eventQueueUpdated()");
    if ( f.isTracing (classOf.Detail) ) f.print("Input QueueDepth: "+ queueDepth);
    // Queue updates that arrive before setContext are dropped. Refresh is enabled exactly when
    // events are queued.
    if ( myContext != null) myContext.enableAdapterRefresh (queueDepth > 0, queueDepth);
    f.exit();
  }
  
  // Method from the EventHandler interface
  public void setContext (Object context)
  {
    Function f = unit.entry (entryOf.Public, "setContext()");
    if( context == null) throw new IllegalArgumentException("Input Context is null");
    if( !(context instanceof Context) ) throw new IllegalArgumentException("Input Object is not Context: " +context.getClass().getName());
    myContext = (Context)context;
    if( f.isTracing(classOf.Detail) ) f.print("Input Context is "+ context.getClass().getName()+ "  "+ myContext.instanceID);
    f.exit();
  } 
  
  /**
   * Anything other than a TopologyChangeEvent passes with no effect. The context must be an
   * SGraphContext set through setContext, or the cast below fails.
   */
  public void processEvent(AbstractEvent event)
  {
    Function f = unit.entry (entryOf.Private, "processEvent(TopologyChangeEvent)");
    if (event == null) {
      if (f.isTracing(classOf.Detail)) f.print("TopologyChangeEventHandler "+handlerID+" received a null event. Ignored");
    }
    else if (event instanceof TopologyChangeEvent) {
      TopologyChangeEvent tce = (TopologyChangeEvent)event;
      if (f.isTracing(classOf.Detail)) {
        f.print ("Topology Event being processed: ");
        f.print ( event.toString() );
      }
      
      PBasedModel locator = new PBasedModel(tce.nodeId, tce.nodeType);
      PBasedModel parentLocator = null;
      
      // A parent locator is built only when both the parent id and the parent type are present.
      // Otherwise null is passed on.
      if (tce.parentId != null && tce.parentType != null)
        parentLocator = new PBasedModel(tce.parentId, tce.parentType);
      
      if (f.isTracing(classOf.Detail)) {
        f.print("TopologyChangeEventHandler "+handlerID+" "+"Hash value of locator argument:        " + locator.hashCode());        
        if (parentLocator != null)
          f.print("TopologyChangeEventHandler "+handlerID+" "+"Hash value of parent locator argument: " + parentLocator.hashCode());        
        else
          f.print("TopologyChangeEventHandler "+handlerID+" "+"No parent node locator constructed");        
      }

      ( (SGraphContext)myContext ).setModelObjectTopologyChange (locator, parentLocator, tce);  
    }
    
    f.exit();
  }


  /**
   * A null or empty table returns true. Otherwise this returns true as soon as one row passes, and
   * false only when every row fails. Row columns: 2 is commType, 3 is commName, 4 is resultCls, 5
   * is resultOC, and 6 is the numeric event type.
   */
  public boolean willProcess (PBasedTable table)
  {
    Function f = unit.entry (entryOf.Public, "willProcess(PBasedTable)");
    boolean willProcess = true;
    if (table != null && table.size() > 0)
    {
      Sequence row = null; 
      int type = 0;
      String resultOC = null;
      String resultCls = null;
      String commType = null;
      String commName = null;
      PBasedModel locator0 = null;
      PBasedModel locator1 = null;
      // Needs setContext to have been called with a context whose model is a PBasedGraph.
      PBasedGraph model = (PBasedGraph)myContext.getModel();
      //
      // The list can be processed as soon as one of its events can:
      //
      // 1.  Add events (types 1 and 2) need the parent referenced by
      //     resultCls/resultOC, if present, to be in the model, and that
      //     parent must not hold only a dummy child.
      //     Without a parent the event is processed.
      //
      // 2.  Add child events (type 2) additionally need the resource
      //     referenced by commType/commName to be in the model.
      //
      // 3.  Events of types 4 and 5 need the resource referenced by
      //     commType/commName to be in the model.
      //
      // 4.  All other events are processed.
      //
    
      for (int nextEvt = 0; nextEvt < table.size(); ++nextEvt)
      {
        row = table.getRow(nextEvt);
        type = ((Number)row.at(6)).intValue();
        commType = (String)row.at(2);
        commName = (String)row.at(3);
        resultCls = (String)row.at(4);
        resultOC = (String)row.at(5);
        
        // A locator is built only when both parts are non-empty. A single null or "" leaves it
        // null.
        if (commType != null && commType.length() > 0 && commName != null && commName.length() > 0)
          locator0 = new PBasedModel(commType, commName);
        else
          locator0 = null;
        
        if (resultCls != null && resultCls.length() > 0 && resultOC != null && resultOC.length() > 0)
          locator1 = new PBasedModel(resultCls, resultOC);
        else
          locator1 = null;
        
        switch (type)
        {
          case 1: // Add
          case 2: // Add Child
          
            if (locator1 != null)
            {
              if ( ((PBasedGraph)myContext.getModel()).containsNode(locator1) )
              {
                //
                // Parent is in the graph; only a lone dummy child
                // keeps the event from being processed.
                
                if (model.childNodeCount(locator1) == 1) {
                  Object o = model.childNodeAt(locator1, 0);
                  if (o != null && TreeAdapter.isDummyNode(o))
                    willProcess = false;
                  else
                    willProcess = true;
                }
                else 
                  willProcess = true;
              }
              else // parent node not in model
              {
                // This break leaves the switch, not the row loop. willProcess stays false and the
                // next row is tried.
                willProcess = false;
                break;
              }
            }
            else
            {
              //
              // No parent given.  Assume we can process it and allow
              // model processing to determine.
              //
              
              willProcess = true;
            }
            
            // An add child row with no commType/commName fails even when its parent passed.
            if (type == 2 && willProcess) // add child
            {
              if (locator0 != null)
              {
                if (((PBasedGraph)myContext.getModel()).containsNode(locator0))
                {
                  willProcess = true;
                }
                else
                {
                  //
                  // parent child affinity is broken so cannot process.
                  //
                  willProcess = false;
                }
              }
              else
              {
                willProcess = false;
              }
            }
            break;  
            
          case 4:
          case 5:
            if (locator0 != null)
            {
              if ( ((PBasedGraph)myContext.getModel()).containsNode(locator0) )
              {
                //
                // node is in model, ok to process
                willProcess = true;
              }
              else
              {
                willProcess = false;
                // This break leaves the switch only, so the loop goes on to the next row.
                break;
              }
            }
            else
            {
              willProcess = false;
            }
            break;

          // Other types, 3 included, are processed at once.
          default:
            willProcess = true;
        }

      // If the event can be processed, break out of the 
      // loop and return true.

        if (willProcess)
          break;
      } 
    }
    // Only the local variable is returned; exitFunction's result is not used.
    f.exitFunction(willProcess);
    return willProcess;
  }
}

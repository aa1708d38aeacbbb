package candle.fw.util;

import candle.kjr.JR_Utility;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.classOf;
import candle.kjr.trace.entryOf;

import com.objectspace.jgl.HashMap;
import com.objectspace.jgl.UnaryPredicate;
import com.objectspace.jgl.algorithms.Printing;

import java.util.Enumeration;
import java.util.EventListener;

/**
 * Utility class that declares methods to manage event listeners.
 * 
 */
public abstract class ListenerDispatcher {

   // ****************************************************************
   // Instance member data.
   // ****************************************************************

   private boolean dispatchIsEnabled = true;

   /**
    * Class to associate context and a predicate with a listener.
    * 
    */
   private class ListenerInfo {

      // ****************************************************************
      // Instance member data.
      // ****************************************************************

      Object          context;
      /**
       * Both fields are changed in place by setContext and setPredicate, and either may be null.
       */
      UnaryPredicate  predicate;

      // ****************************************************************
      // Constructor method.
      // ****************************************************************

      /**
       * This is the ListenerInfo constructor for the class. Initialize the
       * context and predicate.
       * 
       * @param contextIn
       * @param predicateIn
       */
      ListenerInfo(Object contextIn, UnaryPredicate predicateIn)
      {
         this.context = contextIn;
         this.predicate = predicateIn;
      }
   }

   // ****************************************************************
   // Static member data.
   // ****************************************************************

   public static final String IBMCopyright = "\nLicensed Materials - Property of ExampleCo\n5724-C04\nCopyright ExampleCo Corp. 2005, 2006 All Rights Reserved\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nExampleCo Corp.\n";
   /**
    * Trace unit shared by all dispatchers. It is created once, in the static block below.
    */
   static Unit      unit    = null;

   static {
      unit = new Unit("ListenerDispatcher", "candle.fw.util", "1.4");
   }

   /**
    * This method adds a listener.
    * 
    * @param listener
    */
   public void addListener(EventListener listener)
   {
      // Registers with no context and no predicate. That stores the void.class marker instead of a
      // ListenerInfo.
      this.addListener(listener, null, null);
   }

   /**
    * This method adds a listener.
    * 
    * @param listener
    * @param context
    */
   public void addListener(EventListener listener, Object context)
   {
      this.addListener(listener, context, null);
   }

   /**
    * This method adds a listener.
    * 
    * @param listener
    * @param predicate
    */
   public void addListener(EventListener listener, UnaryPredicate predicate)
   {
      this.addListener(listener, null, predicate);
   }

   /**
    * This method adds a listener.
    * 
    * @param listener
    * @param context
    * @param predicate
    */
   public void addListener(EventListener listener, Object context,
         UnaryPredicate predicate)
   {
      // Trace this method.
      Function f = unit.entry(entryOf.Public, "addListener()");

      // Make sure the caller passed a valid listener
      if (listener == null) {
         throw new NullPointerException();
      }

      // Make sure we can add this listener
      try {
         // A listener that is already registered is left as it is. This call does not replace its
         // existing context or predicate.
         if (registry.count(listener) == 0) {
            // A listener with neither a context nor a predicate gets the void.class marker. Every
            // reader checks for that marker before casting to ListenerInfo.
            if (context != null || predicate != null) {
               registry.put(listener, new ListenerInfo(context, predicate));
            } else {
               registry.put(listener, void.class);
            }
         }

      } catch (Exception e) {
         // A failure here is only traced at Error level. The caller is not told that the listener
         // was not added.
         if (f.isTracing(classOf.Error)) {
            f.print("Exception caught trying to add listener: "
                  + listener.getClass().getName());
            if (registry == null) {
               f.print("Registry is null");
            }
         }
      }
      f.exit();
   }

   /**
    * This method removes a listener.
    * 
    * @param listener
    */
   public void removeListener(EventListener listener)
   {

      // Make sure the caller passed a valid listener
      if (listener == null) {
         throw new NullPointerException();
      }

      // Remove the listener
      try {
         // Removing a listener that was never added is not an error, and registry exceptions are
         // ignored.
         registry.remove(listener);
      } catch (Exception e) {
      }
   }

   /**
    * This method removes all listeners.
    */
   public void removeAllListeners()
   {
      try {
         registry.clear();
      } catch (Exception e) {
      }
   }

   /**
    * This method returns count of listeners.
    */
   public int listenerCount()
   {
      try {
         return registry.size();
      } catch (Exception e) {
         // Any registry failure reports zero listeners, so dispatch then does nothing.
         return 0;
      }
   }

   /**
    * This method returns the context associated with the supplied listener.
    * 
    * @return
    * @param listener
    */
   public Object getContext(EventListener listener)
   {
      Object info;
      // An unregistered listener also throws NullPointerException, not only a null one.
      if (listener == null || registry.count(listener) == 0)
         throw new NullPointerException();
      if ((info = registry.get(listener)) == void.class)
         return null;
      return ((ListenerInfo) info).context;
   }

   /**
    * This method sets the context associated with the supplied listener and
    * returns the previous context if there was one, otherwise null.
    * 
    * @return
    * @param listener
    * @param context
    */
   public Object setContext(EventListener listener, Object context)
   {
      Object o, previousContext = null;
      if (listener == null || registry.count(listener) == 0)
         throw new NullPointerException();
      // For an entry holding the marker, put on the existing key replaces the marker with a new
      // ListenerInfo. In that case previousContext stays null.
      if ((o = registry.get(listener)) != void.class) {
         previousContext = ((ListenerInfo) o).context;
         ((ListenerInfo) o).context = context;
      } else
         // No info object yet, create one and set the context
         registry.put(listener, new ListenerInfo(context, null));
      return previousContext;
   }

   /**
    * This method returns the predicate associated with the supplied listener.
    * 
    * @return
    * @param listener
    */
   public UnaryPredicate getPredicate(EventListener listener)
   {
      Object info;
      if (listener == null || registry.count(listener) == 0)
         throw new NullPointerException();
      if ((info = registry.get(listener)) == void.class)
         return null;
      return ((ListenerInfo) info).predicate;
   }

   /**
    * This method sets the predicate associated with the supplied listener and
    * returns the previous predicate if there was one, otherwise null.
    * 
    * @return
    * @param listener
    * @param predicate
    */
   public UnaryPredicate setPredicate(EventListener listener,
         UnaryPredicate predicate)
   {
      Object o;
      UnaryPredicate previousPredicate = null;
      if (listener == null || registry.count(listener) == 0)
         throw new NullPointerException();
      // Same marker handling as setContext. The previous predicate is null when only the marker
      // was stored.
      if ((o = registry.get(listener)) != void.class) {
         previousPredicate = ((ListenerInfo) o).predicate;
         ((ListenerInfo) o).predicate = predicate;
      } else
         // No info object yet, create one and set the predicate
         registry.put(listener, new ListenerInfo(null, predicate));
      return previousPredicate;
   }

   /**
    * This method returns enumeration on listeners
    */
   public Enumeration listeners()
   {
      // Keys come back in the map's hash order, not in registration order.
      return registry.keys();
   }

   /**
    * This method disables event dispatch
    */
   public void suspend()
   {
      // Suspending only blocks dispatch. Listeners can still be added and removed while dispatch
      // is suspended.
      dispatchIsEnabled = false;
   }

   /**
    * This method enables event dispatch
    */
   public void resume()
   {
      dispatchIsEnabled = true;
   }

   /**
    * This method reports if the listener dispatch is enabled
    */
   public boolean isEnabled()
   {
      return dispatchIsEnabled;
   }

   /**
    * This method overrides java.lang.Object.equals
    * 
    * @return true if the object is a listener dispatcher and has equal content
    */
   public boolean equals(Object o)
   {
      // Two dispatchers are equal when their registries match. The enabled flag is not compared,
      // and an exception counts as unequal.
      boolean b;
      try {
         b = o instanceof ListenerDispatcher
               && registry.equals(((ListenerDispatcher) o).registry);
      } catch (Exception e) {
         b = false;
      }
      return b;
   }

   /**
    * This method prints the content of the dispatcher
    * 
    * @return a formatted string with dispatcher contents
    */
   public String toString()
   {
      return Printing.toString(registry, "candle.fw.util.ListenerDispatcher");
   }

   /**
    * This method dispatches an event.
    */
   protected void dispatch(int eventId, ListenerEvent event)
   {
      // The event id is boxed to Integer so that both overloads reach the same Object-keyed path.
      if (dispatchIsEnabled)
         dispatch((Object) new Integer(eventId), event);
   }

   /**
    * This method dispatches an event.
    */
   protected void dispatch(Object eventId, ListenerEvent event)
   {
      // Declared outside the try so that the catch block can report the listener and entry being
      // handled.
      EventListener listener = null;
      Object info = null;
      ListenerInfo li;

      // Trace this method
      Function f = unit.entry(entryOf.Public,
            "dispatch(Object,ListenerEvent)");

      // One try covers the whole loop. An exception from a predicate or a listener ends dispatch
      // for every listener not yet reached.
      try {
         // The enabled flag is checked again because subclasses can call this overload directly,
         // bypassing the int version.
         if (dispatchIsEnabled && listenerCount() > 0) {
            for (Enumeration e = listeners(); e.hasMoreElements();) {
               listener = (EventListener) e.nextElement();
               // If an info object exists, skip the listener when its
               // predicate rejects the event, otherwise set the listener
               // context in the event
               if ((info = registry.get(listener)) != void.class) {
                  li = (ListenerInfo) info;
                  // A rejecting predicate skips only this listener. A null predicate accepts every
                  // event.
                  if (li.predicate != null && !li.predicate.execute(event))
                     continue;
                  // The same event object goes to every listener, so its context is overwritten
                  // per listener. Entries holding the marker get a null context.
                  event.setContext(li.context);
               } else {
                  event.setContext(null);
               }
               // Dispatch the event to the listener
               dispatch(eventId, event, listener);
            }
         }
      } catch (Exception e) {
         if (f.isTracing(classOf.Error)) {
            f.print("Excpetion dispatching functionID: " + eventId
                  + ", Listener: " + listener.getClass().getName()
                  + ", value: " + info);
         }
      }
      f.exit();
   }

   /**
    * This method dispatches an event
    */
   protected abstract void dispatch(Object eventId, ListenerEvent event,
         EventListener listener);

   // ****************************************************************
   // Constructor.
   // ****************************************************************

   protected ListenerDispatcher() {
      // Keys are matched with JR_Utility.EqualTo. The false flag keeps one value per key in the
      // JGL map.
      registry = new HashMap(JR_Utility.EqualTo, false, DEFAULT_CAPACITY,
            DEFAULT_LOAD_FACTOR);
   }

   // ****************************************************************
   // Member data.
   // ****************************************************************

   private static final int DEFAULT_CAPACITY = 5;

   private static final float DEFAULT_LOAD_FACTOR = .75f;

   /**
    * Keys are the listeners themselves. Values are either a ListenerInfo or the void.class marker.
    */
   private HashMap              registry;          // Listener registry

}

package candle.fw.corba;

import candle.fw.corba.CTDataBus.DataBus;
import candle.fw.corba.CTPublisherTypes.PingablePOA;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.classOf;
import candle.kjr.trace.entryOf;

import com.borland.security.Context;

import java.applet.Applet;
import java.util.Properties;

import org.omg.CORBA.ORB;
import org.omg.CORBA.ORBPackage.InvalidName;

/**
* Singleton ORB holder class; the ORB is created only once.
* 
* To initialize an ORB this way, all it takes is this call: 
*
* <p><code>
* ORB orb = candle.fw.corba.ORBHolder.initORB(this);
* </code>
*/
public final class ORBHolder
{ 

   public static final java.lang.String copyright = "\nLicensed Materials - Property of Samplesoft\n5724-C04\nCopyright Samplesoft 2005, 2006 All Rights Reserved\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nSamplesoft.\n";
 
   /** Trace unit.
    */
   static Unit unit = null;
   static {
     unit = new Unit("ORBHolder", "candle.fw.corba", "1.5");
   }
   
   static String ORBVendor = "com.inprise.vbroker.orb.ORB";
   static String ORBClass  = "org.omg.CORBA.ORBClass";
   static String SingletonClass  = "org.omg.CORBA.ORBSingletonClass";
   static String SingletonVendor = "com.inprise.vbroker.orb.ORBSingleton";
   
   static public ORB orb = null;
   static public String pingableObjectIORString;
   static public DataBus databus;
   static public PingablePOA pingableObjectImpl;
   
/**
* Main orb accessor routine, synchronized so the ORB is created only once.
* <p>
* If the applet's cnp.appletBind.mode parameter is LOCALHOST, the applet's
* ORBagentAddr and ORBagentPort parameters are copied into the ORB properties
* and the ORB is initialized without the applet.
*/
public final static ORB initORB(Applet applet)
{
      java.lang.String bindMode = null;
      Context vbSecurityContext = null;

   Function function = unit.entry(entryOf.Public, "initORB(java.applet.Applet)");
   // Every caller locks the same static String, so the null check and the creation run once even
   // with concurrent callers. Later calls return the existing ORB and ignore their applet.
   synchronized(ORBVendor){
      if(orb != null) return (ORB) function.exitFunction(orb);         // Don't create if one already exists.
      // The copy keeps the current system properties as defaults. Installing it as the system
      // properties makes the vendor ORB classes apply to every later ORB.init() in the JVM,
      // including the no-argument singleton calls.
      Properties properties = new Properties(System.getProperties());
      properties.put(SingletonClass,SingletonVendor);
      properties.put(ORBClass,ORBVendor);
      properties.put("vbroker.security.disable", "false");
      System.setProperties(properties);
      
      // With no applet, the ORB is configured from the properties alone.
      if (applet == null) {
         orb = ORB.init((String[]) null, properties);
      } else {
         // If the bind mode is set, check whether the local host agent
         // address and port should be used.
         if((bindMode = applet.getParameter("cnp.appletBind.mode")) !=null){
            // The mode is compared case-insensitively. Any other value initializes the ORB from
            // the applet's parameters.
            if(bindMode.toUpperCase().equals("LOCALHOST")){
               // If we've been told to use the local host.
               java.lang.String addr = applet.getParameter("ORBagentAddr");
               java.lang.String port = applet.getParameter("ORBagentPort");
               // Address and port are copied only when the applet supplies them. The properties
               // are installed again so the JVM sees them too.
               if(addr != null) properties.put("ORBagentAddr", addr);
               if(port != null) properties.put("ORBagentPort", port);
               System.setProperties(properties);
               orb = ORB.init((String[]) null, properties);
            }else{
               orb = ORB.init(applet, properties);
            }
         }else{
            orb = ORB.init(applet, properties);
         }          
      }
      
      try {
         // A missing security context is only reported; the ORB is still stored and returned.
         vbSecurityContext = (Context) orb.resolve_initial_references("VBSecurityContext");
      } catch (InvalidName ex) {
         ex.printStackTrace();
         if (function.isTracing(classOf.Error)) {
            function.print("failed to create VBSecurityContext:" + ex.toString());
         }
      }
      return (ORB) function.exitFunction(orb);
   }
}
}

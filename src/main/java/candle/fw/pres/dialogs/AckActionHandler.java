/*
 * Decides whether the acknowledge-family actions are enabled for a selected event, and carries
 * them out. isEnabled reads the event's delta status and owner from whichever form the selection
 * takes (flyover row, table row, model, or the context table) and applies status rules to the
 * action name in args[0]. execute turns each selected object into a PBasedModel. For QUICKACK and
 * REMOVEACK it runs doActionFromMenu on a background thread; that method rewrites each model's
 * status, note text and owner and passes it to sendRequest, and the workspace is then refreshed on
 * the Swing event thread. Any other action name opens AckDialog instead.
 */
package candle.fw.pres.dialogs;

import candle.fw.FW_Utility;
import candle.fw.model.MappedEvent;
import candle.fw.model.PBased;
import candle.fw.model.PBasedModel;
import candle.fw.model.PBasedRequest;
import candle.fw.model.PBasedTable;
import candle.fw.model.RequestFactory;
import candle.fw.model.UserManager;
import candle.fw.pres.ActionHandlerAdapter;
import candle.fw.pres.Adapter;
import candle.fw.pres.EventFlyoverRow;
import candle.fw.pres.UIFeedbackMgr;
import candle.fw.resources.KfwBundle;
import candle.fw.resources.KfwIds;
import candle.kjr.resource.Bundle;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.classOf;
import candle.kjr.trace.entryOf;

import com.objectspace.jgl.Container;
import com.objectspace.jgl.OrderedMap;
import com.objectspace.jgl.Pair;

import java.util.Calendar;
import java.util.Hashtable;

import javax.swing.SwingUtilities;

/**
 * Implements the "Ack" action
 *
 */
public class AckActionHandler extends ActionHandlerAdapter implements KfwIds
{
  public static final String IBMCopyright = "\nLicensed Materials - Property of Example Corp\n5724-C04\nCopyright Example Corp. 2005, 2006 All Rights Reserved\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nExample Corp.\n";
  public static final String CLASSNAME = AckActionHandler.class.getName();
  /**
   * Trace unit built in the static block; every method opens a Function from it and leaves through
   * f.exit or f.exitFunction, so tracing brackets each call.
   */
  static Unit unit = null;
  private static final Bundle bundle;
  
  private static final String RASdoActionFromMenu = "doActionFromMenu(Hashtable,String,Object[])";
  /**
   * Entry name that sendRequest passes to the trace unit.
   */
  private static final String RASsendRequest = "sendRequest(PBasedModel)";
  
  static {
    // Runs once at class load, so unit and bundle are set before any method can trace or read note
    // messages from the bundle.
    unit = new Unit(CLASSNAME, "candle.fw.pres.dialogs", "1.11.1.1");
    bundle = KfwBundle.getBundle();
  }

  /**
   * @param context - runtime environment info
   * @param obj     - object of interest (model, row etc)
   * @param args    - the first element is this action's name
   * @return true if this action is enabled (relative to its selected objects)
   */
  public boolean isEnabled( Hashtable context, Object obj, Object args[]  )
  {
    Function f = unit.entry(entryOf.Public, "isEnabled(Hashtable,object,object[])");
    boolean result = true;
    PBased epb = null;
    String dStat = null;
    String owner = null;
    // actionName.equals is called below, so args[0] must be a non-null String here; only the array
    // form of execute turns a null name into an empty one.
    String actionName = (String)args[0];
    // Each selection form keeps the status under a different key; a flyover row gives no owner
    // here, so owner stays null for it.
    if ( obj instanceof EventFlyoverRow ) {
      dStat = (String)((EventFlyoverRow) obj).getProperty("-16506");
    } else if ( obj instanceof PBasedTable.Row ) {
      dStat = (String)((PBasedTable.Row) obj).getProperty("KFWTSIT.EA_DELTASTAT");
      owner = (String)((PBasedTable.Row) obj).getProperty("KFWTSIT.EA_OWNER");
    } else if ( obj instanceof PBasedModel ) {
      // For a model, "-1029" holds either an ordered map of events or a single PBased; anything
      // else leaves dStat null for the fallback below.
      Object myobj = ((PBased) obj).getProperty("-1029");
      if ( myobj instanceof OrderedMap ) {
        // Only the first pair of the map and the first event in its container are examined. The
        // status is read from row 0 of that event's mapped table, in the "ISITSTSH.DELTASTAT"
        // column.
        Pair pair = (Pair)((OrderedMap) myobj).elements().nextElement();
        if ( pair != null ) {
          MappedEvent mappedEvent = (MappedEvent)((Container) pair.second).elements().nextElement();
          if ( mappedEvent != null ) {
            PBasedTable pbt = mappedEvent.mapExtraToTable();
            Pair column = pbt.locateColumn("ISITSTSH.DELTASTAT");
            if ( column != null) {
              int col = ((Number)column.second).intValue();
              dStat = ((String)pbt.getCell(0,col)).toString();
            }
            owner = null;
          }
        }
      } else if ( myobj instanceof PBased ) {
        // epb is kept so the expand-parent check at the end can read the same object.
        epb = (PBased)myobj;
        if ( epb != null ) {
          dStat = (String) epb.getProperty("ISITSTSH.DELTASTAT");
          owner = (String) epb.getProperty("-16554");
        }
      } 
    } else {
      // Neither a row nor a model: the status comes from the context table and the owner is
      // unknown.
      dStat = (String)context.get("-16506");
      owner = null;
    }
    // Fallback when the branch above found no status: read status and owner straight from obj,
    // which works only when obj is PBased.
    if ( (dStat == null) && (obj instanceof PBased) ) {
      dStat = (String)((PBased)obj).getProperty("-16506");
      owner = (String)((PBased)obj).getProperty("-16554");
    }
    // The first rule that matches wins. REMOVEACK is enabled only for "A", ACK and QUICKACK are
    // off for "N", EVENTNOTES is off for "Y", and "P", "X" or "D" turn every action off. Example:
    // QUICKACK with status "A" and an owner equal to the current user passes every earlier test
    // and is disabled by the last one.
    if ( dStat == null ) {
      result = false;
    } else if ( actionName.equals("EVENTNOTES") &&
                ("Y".equals(dStat)) ) {
      result = false;
    } else if ( actionName.equals("REMOVEACK") &&
                (!"A".equals(dStat)) ) {
      result = false;
    } else if ( ((actionName.equals("ACK")) || (actionName.equals("QUICKACK"))) &&
                ((dStat.equals("N"))) ) {
      result = false;
    } else if ((dStat.equals("P")) || (dStat.equals("X")) || (dStat.equals("D"))) {
      result = false;
    } else if ( actionName.equals("QUICKACK") &&
                (owner != null) && (owner.equals(UserManager.getCurrentUser().getUserId())) ) {
      result = false;
    }
    // After the status rules, a non-empty expand-parent marker forces false. Rows read it from the
    // context; other objects read it from epb, which is set only in the single-PBased case, so
    // other models skip this check.
    String expandParent = null;
    if ( (obj instanceof EventFlyoverRow) || (obj instanceof PBasedTable.Row) ) {
        expandParent = (String)context.get("EVENTCONSOLE_EXPANDPARENT");
    } else {
        if(epb != null) {
            expandParent = (String)epb.getProperty("EVENTCONSOLE_EXPANDPARENT");
        }
    }
    if( (expandParent != null) && (!expandParent.equals("")) ) {
        result = false;
    }
    // exitFunction closes the trace entry and hands back result.
    return f.exitFunction(result);
  } // end isEnabled
  
  /**
   * Executes this action for a single object
   * @param context - runtime environment info
   * @param o       - primary object of interest (e.g. a data model or
   *                  component depending on the specific action context)
   * @param args    - the first element is this action's name
   */
  public void execute( Hashtable context, Object o, Object args[] )
  {
    Function f = unit.entry(entryOf.Public, "execute(Hashtable,object,object[])");
    // Wraps the single object in a one-element array and delegates with index 1, so both entry
    // points share one path.
    Object [] obj_array = new Object[1];
    obj_array[0] = o;
    execute(context, obj_array, args, 1);
    f.exit();
  }
  
  /**
   * Executes this action for multiple objects
   * @param context - runtime environment info
   * @param o_array - array of selected objects
   * @param args    - the first element is this action's name
   * @param index   - action index
   */
  public void execute( Hashtable context, Object [] o_array, Object args[], int index )
  {
    Function f = unit.entry(entryOf.Public, "execute(Hashtable,object{},object[], int)");

    // Is the user permitted to acknowledged this event?
    boolean authorized = UserManager.getCurrentUser().isPermitted("KFW/EVENT/*/ACKNOWLEDGE");

    // model_array runs parallel to o_array; a slot stays null when its object is none of the three
    // known forms, or when it is a flyover row whose "-13029" value is not a model.
    int o_array_len = o_array.length;
    PBasedModel model_array[] = new PBasedModel[o_array_len];

    // create any objects that are not already in the internal model format
    for ( int ii=0; ii<o_array_len; ii++ ) {
      Object obj = o_array[ii];
      if (obj instanceof PBasedModel) {
        // Models are used as the same instance, so later property changes affect the caller's
        // object.
        model_array[ii] = (PBasedModel)obj;
      } else if ( obj instanceof EventFlyoverRow ) {
        EventFlyoverRow evr = (EventFlyoverRow) obj;
        // A flyover row carries its model under "-13029". That model is updated in place with the
        // row's event keys, renamed to the ISITSTSH names.
        Object mappable = evr.getProperty("-13029");
        if ( mappable instanceof PBasedModel ) {
          PBasedModel pbm = (PBasedModel) mappable;
          String sitname         = (String)evr.getProperty("-1020");
          String atomize         = (String)evr.getProperty("-16503");
          String deltaStat       = (String)evr.getProperty("-16506");
          String node            = (String)evr.getProperty("ISITSTSH.NODE");
          String originNode      = (String)evr.getProperty("ISITSTSH.ORIGINNODE");
          Number type            = (Number)evr.getProperty("ISITSTSH.TYPE");
          String gblTmstmp       = (String)evr.getProperty("ISITSTSH.GBLTMSTMP");
          String lclTmstmp       = (String)evr.getProperty("ISITSTSH.LCLTMSTMP");
          pbm.putProperty("ISITSTSH.SITNAME", sitname);
          pbm.putProperty("ISITSTSH.NODE", node);
          pbm.putProperty("ISITSTSH.ORIGINNODE", originNode);
          pbm.putProperty("ISITSTSH.ATOMIZE", atomize);
          pbm.putProperty("ISITSTSH.DELTASTAT", deltaStat);
          pbm.putProperty("ISITSTSH.TYPE", type);
          pbm.putProperty("ISITSTSH.GBLTMSTMP", gblTmstmp);
          pbm.putProperty("ISITSTSH.LCLTMSTMP", lclTmstmp);
          model_array[ii] = pbm;
        }
      } else if ( obj instanceof PBasedTable.Row ) {
        PBasedTable.Row row = (PBasedTable.Row) obj;
        // A table row gets a new model; each KFWTSIT.EA_* value is copied to its ISITSTSH.* name
        // with "" as default, and the UUID and reference ID go under "-16564" and "-16507".
        PBasedModel pbm = new PBasedModel();
        pbm.putProperty("ISITSTSH.SITNAME", row.getProperty("KFWTSIT.EA_SITNAME", ""));
        pbm.putProperty("ISITSTSH.NODE", row.getProperty("KFWTSIT.EA_NODE", ""));
        pbm.putProperty("ISITSTSH.ORIGINNODE", row.getProperty("KFWTSIT.EA_ORIGINNODE", ""));
        pbm.putProperty("ISITSTSH.ATOMIZE", row.getProperty("KFWTSIT.EA_ATOMIZE", ""));
        pbm.putProperty("ISITSTSH.DELTASTAT", row.getProperty("KFWTSIT.EA_DELTASTAT", ""));
        pbm.putProperty("ISITSTSH.TYPE", row.getProperty("KFWTSIT.EA_TYPE", ""));
        pbm.putProperty("ISITSTSH.GBLTMSTMP", row.getProperty("KFWTSIT.EA_GBLTMSTMP", ""));
        pbm.putProperty("ISITSTSH.LCLTMSTMP", row.getProperty("KFWTSIT.EA_LCLTMSTMP", ""));
        pbm.putProperty("-16564", row.getProperty("KFWTSIT.EA_UUID", ""));
        pbm.putProperty("-16507", row.getProperty("KFWTSIT.EA_REFID", ""));
        model_array[ii] = pbm;
      }
    } // end for ii

    String actionName = (String)args[0];
    // A null name becomes "", which fails both background checks and so opens the dialog.
    if (actionName == null) {
      actionName = "";
    }

    // quick ack and remove ack run in the background;
    // other actions (e.g. ack or event notes) open the ack dialog
    if (actionName.equals("QUICKACK") || actionName.equals("REMOVEACK")) {
      // Unauthorized quick or remove requests end silently here; the dialog path is given the
      // authorized flag instead.
      if (!authorized) {
        f.exit();
        return;
      }
      /*
       * Start this event with the background task flag
       */
      final java.awt.Container parentContainer = (java.awt.Container) context.get("-18007");
      // The thread gets shallow copies: the cloned context and model array are unaffected by later
      // edits to the caller's table or array, but the model objects themselves are shared.
      final Adapter adapter = (Adapter) context.get("-4301");
      final Hashtable localContext = (Hashtable) context.clone();
      final String localActionName = new String(actionName);
      final PBasedModel[] localModelArray = model_array.clone();
      // Runs the action, prints and swallows any exception so the refresh still follows, pauses,
      // then schedules the refresh.
      Thread backgroundTask = new Thread() {
        public void run() {
           try {
               try {
                   doActionFromMenu(localContext, localActionName, localModelArray);
               } catch(Exception exAction) {
                   exAction.printStackTrace();
               }
               // Fixed 5000 ms pause before the refresh; an interrupt only cuts the wait short,
               // because its exception is ignored.
               try { Thread.sleep(5000); } catch(Exception exUpdates) {}
               // Workspace refresh and busy-state changes are Swing work, so they are queued to
               // the event dispatch thread rather than run on this thread.
               SwingUtilities.invokeLater(
                   new Runnable() {
                       public void run() {
                           // The busy state set below is cleared only here. It stays on when
                           // adapter is null.
                           if(adapter != null) {
                               adapter.getWorkspace().refreshModels(0);
                               UIFeedbackMgr.setForegroundBusy(parentContainer, false, true, false);
                           }
                       }
                   }
               );
           } catch(Exception exTask) {}
        }
      };
      // The busy state is turned on before start(), so it is already set before the background
      // work can reach its own clear.
      UIFeedbackMgr.setForegroundBusy(parentContainer, true, true, false);
      backgroundTask.start();
    } else { 
        
      // Any other action, ACK or an empty name included, opens the dialog with the converted
      // models and the permission flag.
      new candle.fw.pres.dialogs.AckDialog((java.awt.Container)context.get("-18007"), authorized, model_array, actionName).setVisible(true);
    }

    f.exit();
  } // end execute


  /**
   * Currently, this is used to execute the QUICKACK and REMOVEACK requests
   */
  final void doActionFromMenu(Hashtable context, String actionName, Object args[])
  {
    Function f = unit.entry(entryOf.Public, "doActionFromMenu(Hashtable,String,Object[])");

    int ii = 0;
    boolean retcode = true;
    PBasedModel pbm = new PBasedModel();
    if (f.isTracing(classOf.Detail)) {
      f.print( "The context menu item action selected is" +
               " ==> "  + actionName + " <== for " + args.length +
               " events.");
    }

    // A quick ack or it's removal affects all selected events.
    for (ii = 0; ii < args.length; ii++)
    {
      retcode = false;
      Object obj = args[ii];
      // Entries that are not models, including null slots left by execute, only reach the error
      // trace below.
      if (obj instanceof PBasedModel)
      {
        // recover event info (from hub) as needed and update it
        pbm = (PBasedModel) obj;
        // The rest of the loop works on the model returned from the server call, not on the one
        // passed in.
        pbm = AckEventNotesUtility.getModelFromServer(pbm);

        // which action to be performed here?
        String delta_stat = "A";
        // QUICKACK sets status "A" and REMOVEACK sets "E"; any other name keeps the default "A".
        if ( actionName.equals("QUICKACK") ) {
          // set the new values for the ack
          delta_stat = "A";
        } else if ( actionName.equals("REMOVEACK") ) {
          delta_stat = "E";
        }
        pbm.putProperty("ISITSTSH.DELTASTAT", delta_stat);
        // Stamps "-16559" with the current time from ctTimeStampFromCalendar and resets "-16560",
        // "-16555" and "-16557" to false, 0 and false.
        pbm.putProperty("-16559", FW_Utility.ctTimeStampFromCalendar(Calendar.getInstance() ));
        pbm.putProperty("-16560", new Boolean(false));
        pbm.putProperty("-16555", Integer.valueOf(0));
        pbm.putProperty("-16557", new Boolean(false));
        StringBuffer current         = null;
        StringBuffer replacementText = null;
        // Existing note text, "" if absent, with its end tag removed so the new entry can be
        // appended after it.
        current = new StringBuffer((String) pbm.getProperty("-16550", ""));
        current = AckEventNotesUtility.removeEndTag(current);

        // New entry is the note header plus bundle message KFWea0002 for quick ack or KFWea0003
        // for removal. Example: existing text "checked" becomes "checked" followed by the header
        // and message; empty text gives the header and message alone; prepareText then finishes
        // the result.
        replacementText = new StringBuffer(AckEventNotesUtility.getNoteHeader());
        if (actionName.equals("QUICKACK") ) {
          replacementText = replacementText.append(bundle.getString("KFWea0002"));
        } else if (actionName.equals("REMOVEACK") ) {
          replacementText = replacementText.append(bundle.getString("KFWea0003"));
        }

        // append new note
        if ( (current == null) || (current.toString().trim().equals("")) ) {
          // there are no user notes
          replacementText = replacementText;
        } else {
          // append new note to current note
          replacementText = current.append(replacementText);
        }

        // preapare the final note string
        replacementText = AckEventNotesUtility.prepareText(replacementText);
        pbm.putProperty("-16550", replacementText.toString());

        // get the current user ID and
        // set the owner based on the Acknowledge event case
        String sCurrentUser = AckEventNotesUtility.getCurrentUser();
        // Owner is read with "" as default, so an event without an owner always differs from the
        // current user.
        String oldOwner = (String) pbm.getProperty("-16554","");

        // QUICKACK sends only when the owner changes; an event the current user already owns is
        // left unsent, the same case isEnabled disables.
        if (actionName.equals("QUICKACK") ) {
          if ( !sCurrentUser.equals(oldOwner) ) {
            pbm.putProperty("-16554", sCurrentUser);
            retcode = sendRequest(pbm);
          }
          else {
            // if the event is already owned by us, just keep it owned by us
          }
        } else if (actionName.equals("REMOVEACK") ) {
          // Removal always clears the owner and sends the request.
          pbm.putProperty("-16554", "");
          retcode = sendRequest(pbm);
        }
        if (retcode)
        {
        }
      } else {
        // Unrecognized entries are reported only when error tracing is on; the loop continues with
        // the next event.
        if (f.isTracing(classOf.Error)) {
          f.print( "Do not recognize the model to be Quick Ack'd or Removed");
          f.print("The model: " + obj);
        }
      }
    } // end for ii

    f.exit();
  } // end doActionFromMenu
  
  /**
   * Common method to send update event requests
   */
  private boolean sendRequest( PBasedModel pbm )
  {
    Function f = unit.entry(entryOf.Public,RASsendRequest );
    PBasedRequest rqst = null;
    boolean result = true;
    try
    {
      // Builds an "EVENTRESULTI" request whose last argument is the model's "-2003" value, "" if
      // absent.
      rqst = RequestFactory.makeRequest( "EVENTRESULTI", 1, "", (String)pbm.getProperty("-2003",""));
      if (f.isTracing(classOf.Detail))
      {
        String uuid = (String)pbm.getProperty("-16564");
        f.print("The UUID of the event to QuickAck is ==> "+uuid);
      }
      // The model itself is the request payload. Any exception from building or running the
      // request yields false and is not rethrown, so doActionFromMenu moves on to the next event.
      rqst.setObject( pbm );
      rqst.execute();
    }
    catch( Exception e )
    {
      result = false;
      if (f.isTracing( classOf.Error ))
      {
        f.print("Exception from Quick Ack put: " + e);
        f.print("The rqst: " + rqst);
      }
    }
    // The sent fields are dumped only after a successful send and only with detail tracing on.
    if ( result )
    {
      if (f.isTracing(classOf.Detail))
      {
        f.print("Acknowledgement (quick) data sent: ");
        f.print("--> Owner                = " + (String)pbm.getProperty("-16554"));
        f.print("--> DeltaStat            = " + (String)pbm.getProperty("ISITSTSH.DELTASTAT"));
        f.print("--> Sitname              = " + (String)pbm.getProperty("ISITSTSH.SITNAME"));
        f.print("--> Atomize              = " + (String)pbm.getProperty("ISITSTSH.ATOMIZE"));
        f.print("--> Origin Node          = " + (String)pbm.getProperty("ISITSTSH.ORIGINNODE"));
        f.print("--> Global time          = " + (String)pbm.getProperty("ISITSTSH.GBLTMSTMP"));
        f.print("--> Local time           = " + (String)pbm.getProperty("ISITSTSH.LCLTMSTMP"));
        f.print("--> Node                 = "+(String)pbm.getProperty("ISITSTSH.NODE"));
        f.print("--> Event Type           = "+(Number)pbm.getProperty("ISITSTSH.TYPE"));
        f.print("--> Event UUID           = "+(String)pbm.getProperty("-16564"));
        f.print("--> Event Ref ID         = "+(String)pbm.getProperty("-16507"));
        f.print("--> Ack Event Time       = "+(String)pbm.getProperty("-16561"));
        f.print("--> Ack Event Local Time = "+(String)pbm.getProperty("-16563"));
        f.print("--> Expire Delta         = " + pbm.getProperty("-16555"));
        f.print("--> Expire Time          = " + (String)pbm.getProperty("-16556"));
        f.print("--> Prefer Expire Time   = " + pbm.getProperty("-16560"));
        f.print("--> Use HUB time         = " + pbm.getProperty("-16557"));
        f.print("--> Ack Text             = <" + (String)pbm.getProperty("-16550") + ">");
      }
    }
    // Returns true unless the request threw.
    return f.exitFunction(result);
  }   // end sendRequest
  
}

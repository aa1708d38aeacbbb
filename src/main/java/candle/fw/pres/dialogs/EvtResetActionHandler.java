/*
 * Decides whether an event close or acknowledge action is available and carries it out for each
 * selected event. isEnabled reads the event's delta status and type from a flyover row, a table
 * row or a model's selected event. When none of these gives a status, it checks whether the event
 * can be found in its parent graph node. execute turns each target into a PBasedModel with
 * ISITSTSH.* properties. For QUICKCLOSE it starts a QuickCloseThread that calls doQuickClose on a
 * clone; for any other action it opens an AckDialog. A RefreshAfterDelayThread is started once
 * after the loop, and the shared context Hashtable carries values between these steps.
 */
package candle.fw.pres.dialogs;

import candle.fw.model.MappedEvent;
import candle.fw.model.PBased;
import candle.fw.model.PBasedModel;
import candle.fw.model.PBasedRequest;
import candle.fw.model.PBasedTable;
import candle.fw.model.PBasedTree;
import candle.fw.model.RequestFactory;
import candle.fw.model.UserManager;
import candle.fw.pres.ActionHandlerAdapter;
import candle.fw.pres.Adapter;
import candle.fw.pres.Context;
import candle.fw.pres.EventFlyoverRow;
import candle.fw.pres.SGraphContext;
import candle.fw.resources.KfwBundle;
import candle.fw.resources.KfwIds;
import candle.kjr.resource.Bundle;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.classOf;
import candle.kjr.trace.entryOf;

import java.awt.Container;
import java.util.Hashtable;

/**
 * Apart from the static trace unit and bundle it has no state, so one instance can serve any
 * number of selections; doQuickClose is package-visible so QuickCloseThread can call it.
 */
public class EvtResetActionHandler extends ActionHandlerAdapter implements KfwIds
{
  public static final String IBMCopyright = "\n" +
  "Licensed Materials - Property of Sample Vendor\n" +
  "5724-C04\n" +
  "Copyright Sample Vendor 2005, 2006 All Rights Reserved\n" +
  "US Government Users Restricted Rights - Use, duplication or\n" +
  "disclosure restricted by GSA ADP Schedule Contract with\n" +
  "Sample Vendor\n";
  
  // kjr tracing
  static Unit unit = null;
  static
  {
    unit = new Unit("EvtResetActionHandler","candle.fw.pres.dialogs","1.15.1.6");
  }
  
  /**
   * Gives the activity text that doQuickClose appends to the event notes.
   */
  private static final Bundle bundle = KfwBundle.getBundle();
  
  
  public EvtResetActionHandler()
  {
    super();
    
  }
  
  /**
   * The result starts true and only the cases below turn it false. data[0] is the action name; it
   * is read only when the status is P or X, and then it must be non-null.
   */
  public boolean isEnabled(Hashtable context, Object obj, Object []data)
  {
    Function f = unit.entry(entryOf.Public,"isEnabled(Hashtable,Object,Object[])");
    boolean result = true;
    PBased evtModel            = null;
    String action              = (String)data[0];  
    String deltastat           = null;
    Number type                = null;
    // Flyover rows and table rows keep the same two values under different keys; any other object
    // leaves both null.
    if (obj instanceof EventFlyoverRow) {
        deltastat = (String)(((EventFlyoverRow)obj).getProperty("-16506"));
        type      = (Number)(((EventFlyoverRow)obj).getProperty("ISITSTSH.TYPE"));
    } else if (obj instanceof PBasedTable.Row) {    
        deltastat = (String)((PBasedTable.Row)obj).getProperty("KFWTSIT.EA_DELTASTAT");
        type      = (Number)((PBasedTable.Row)obj).getProperty("KFWTSIT.EA_TYPE");
    }
    // fall back to the selected event of the model
    if ((deltastat == null) && (obj instanceof PBasedModel))
    { 
       // The model's selected event is used only when it is a PBased, and only a model sets
       // evtModel, so the expand-parent check below applies only to models.
       Object oi = ((PBasedModel)obj).getProperty("-1029");
       if (oi instanceof PBased)
          evtModel = (PBased)oi;
       
       if (evtModel != null) 
       {
          deltastat = (String)evtModel.getProperty("ISITSTSH.DELTASTAT");
          type      = (Number)evtModel.getProperty("ISITSTSH.TYPE");
       }
    }
    // Branch order sets precedence. N or D always disables. For P or X, QUICKCLOSE gives true,
    // CLOSE gives false and any other action keeps true. Any other status is disabled when its
    // type is present and not 1. Otherwise a model's event is disabled when it is an expanded
    // parent. For example, status "A" with type 2 gives false, whatever the action.
    if (deltastat != null)
    {  
      // events in state N or D cannot be closed
      if (deltastat.equals("N")||deltastat.equals("D"))
      {
        result = false;
      }
      else if (deltastat.equals("P")||deltastat.equals("X"))
      {
        if (action.equals("QUICKCLOSE"))
        {
          result = true;
        }
        else if (action.equals("CLOSE"))
        {
          result = false;
        }
      }
      else if ((type != null) && (type.intValue() != 1))
        result = false;
      // if Parent event disable close
      else if (evtModel != null)
	  {
                // An empty expand name counts the same as a missing one, so the action stays
                // enabled.
                String expandname = (String)evtModel.getProperty("EVENTCONSOLE_EXPANDPARENT");
                if ((expandname != null) && (!expandname.equals("")))
                {   
                    result = false;

                }
           }      
    }
    else
    {  
      // With no status found, only an EVENT inside an SGraphContext is checked further. If there
      // is no adapter or it uses another context, the result stays true.
      Object cls = ((PBased)obj).getProperty("-1021");
    
      if (cls.equals("EVENT"))
      {
        Adapter adapter = (Adapter)context.get("-4301");
    
        if (adapter != null)
        {
          Context ctx = adapter.getContext();
    
          PBased tpo  = ((PBased)obj);
    
          if (ctx instanceof SGraphContext)
          {
            SGraphContext sgctx = (SGraphContext)ctx;
            PBasedTree    tree  = (PBasedTree)sgctx.getModel();
            PBased        tnode = (PBased)tree.getParentNode(obj);
            String        on    = (String)tpo.getProperty("ISITSTSH.ORIGINNODE");
            String        sn    = (String)tpo.getProperty("ISITSTSH.SITNAME");
            String        at    = (String)tpo.getProperty("ISITSTSH.ATOMIZE");
            Number        ot    = (Number)tpo.getProperty("ISITSTSH.TYPE");
            // The event is looked up in its parent tree node by situation name, origin node and
            // atomize value. If it is not found, or its type is present and not 1, the action is
            // disabled.
            MappedEvent   evt   = sgctx.locateEventInNode(tnode,sn,on,at); 
    
            if (evt == null || (ot != null && ot.intValue()!= 1))
            {
              result = false;
            }
          }
        }
      }
    }
    return f.exitFunction(result);
  }

  /**
   * Wraps the single target in an array and uses view type 0.
   */
  public void execute(Hashtable context, Object obj, Object []data)
  {
    Function f = unit.entry(entryOf.Public,"execute(Hastable,Object,Object[]");

    execute(context,new Object[]{obj},data,0);
    f.exit();
  }

  /**
   * Each target is reduced to destObj and handed off one by one. Targets of an unrecognized type
   * are skipped. The refresh thread starts only when the early returns are not taken.
   */
  public void execute(Hashtable context, Object []obj, Object []data, int viewType)
  {
    Function f = unit.entry(entryOf.Public,"execute(Hastable,Object[],Object[],int)");
    // The permission is read once for all targets; AckDialog receives it, and quick close is
    // refused without it.
    boolean isModifyPermitted = UserManager.getCurrentUser().isPermitted("KFW/EVENT/*/MODIFY");  
    String action  = (String) data[0];

    // A null action becomes "", so the equals calls below cannot throw; such targets go to
    // AckDialog with an empty action.
    if (action == null)
      action = "";

    // Returns before the refresh thread is started, so an empty selection schedules no refresh.
    if ((obj == null) || (obj.length == 0))
    {
      if (f.isTracing(classOf.Detail))
        f.print("Targets object is null or empty");

      f.exit();

      return;
    }

    // Quick Close asks for the modify right that the dialog's buttons need.
    if (action.equals("QUICKCLOSE") && !isModifyPermitted)
    {
      f.exit();
      return;
    }

    if (f.isTracing(classOf.Detail))
      f.print("Target object count: " + obj.length);

    PBasedModel destObj    = null;
    PBased source          = null;
    PBasedModel rowObj     = null;
    // This is the same Hashtable as context, not a copy, so the threads started below see every
    // later put and remove.
    Hashtable  contextCopy = context;
    
    for(int i=0;i<obj.length;i++)
    {
      source = (PBased)obj[i];
      // Cleared for every target so that one with an unhandled type is skipped at the dispatch
      // below.
      destObj = null;

      if (source instanceof PBasedModel)
      {
        destObj = (PBasedModel)source;
        Object cls = destObj.getProperty("-1021");
        // Removing the marker each time means values stored for an earlier target are copied only
        // if this target's event is found again and the marker is set anew.
        context.remove("-13029");

        if (cls.equals("EVENT"))
        {
          Adapter adapter   = (Adapter)context.get("-4301");

          if (adapter != null)
          {
            Context ctx = adapter.getContext();
            PBased  tpo = source;

            if (ctx instanceof SGraphContext)
            {
              SGraphContext sgctx  = (SGraphContext)ctx;
              PBasedTree    tree   = (PBasedTree)sgctx.getModel();
              PBased        tnode  = (PBased)tree.getParentNode(source);
              String        oldon  = (String)tpo.getProperty("ISITSTSH.NODE");
              String        on     = (String)tpo.getProperty("ISITSTSH.ORIGINNODE");
              String        sn     = (String)tpo.getProperty("ISITSTSH.SITNAME");
              String        at     = (String)tpo.getProperty("ISITSTSH.ATOMIZE");
              Object        ot     = tpo.getProperty("ISITSTSH.TYPE");
              MappedEvent   evt    = sgctx.locateEventInNode(tnode,sn,on,at); 

              if (evt != null)
              {
                // The located event's trimmed text is stored under "-16503" and later written as
                // ISITSTSH.ATOMIZE, replacing the atomize value read from tpo.
                String ss = evt.text.trim();

                // These values stay in the shared context after the call. The block below copies
                // them onto destObj when "-13029" was set for this target.
                context.put("-13029",tnode);
                context.put("-1020",sn);
                context.put("-16502",on);
                context.put("-16503",ss);
                context.put("-16506", tpo.getProperty("ISITSTSH.DELTASTAT"));
                context.put("ISITSTSH.ORIGINNODE",on);
                context.put("ISITSTSH.TYPE",ot);
                context.put("ISITSTSH.NODE",oldon);
              }
            }
          }
        }

        // Only situation, node, origin, atomize and type are copied here; unlike the row branches,
        // status and timestamps are left as the model has them.
        if (context.get("-13029") != null)
        {
          String sitname = (String)context.get("-1020");
          String origin  = (String)context.get("-16502");
          String atomic  = (String)context.get("-16503");
          String oldnode = (String)context.get("ISITSTSH.NODE");
          Object type    = context.get("ISITSTSH.TYPE");

          destObj.putProperty("ISITSTSH.SITNAME",sitname);
          destObj.putProperty("ISITSTSH.NODE",oldnode);
          destObj.putProperty("ISITSTSH.ORIGINNODE",origin);
          destObj.putProperty("ISITSTSH.ATOMIZE",atomic);
          destObj.putProperty("ISITSTSH.TYPE",type);
        }
      }
      else if (source instanceof EventFlyoverRow)
      {
        EventFlyoverRow row = (EventFlyoverRow)source;
        // A flyover row refers to its event model under "-13029"; if that value is not a
        // PBasedModel, destObj stays null and the row is skipped.
        Object track = row.getProperty("-13029");

        if (track instanceof PBasedModel)
        {
          // The properties are written into the model the row refers to, so that object itself is
          // changed, not a copy.
          destObj = (PBasedModel)track;
    
    
          String sitname  = (String)row.getProperty("-1020");
          String origin   = (String)row.getProperty("-16502");
          String atomic   = (String)row.getProperty("-16503");
          String oldnode  = (String)row.getProperty("ISITSTSH.NODE");
          Object type     = row.getProperty("ISITSTSH.TYPE");
          Object gbltmstmp= row.getProperty("ISITSTSH.GBLTMSTMP");
          Object lcltmstmp= row.getProperty("ISITSTSH.LCLTMSTMP");
          String deltastat= (String)row.getProperty("-16506");
    
          destObj.putProperty("ISITSTSH.SITNAME",sitname);
          destObj.putProperty("ISITSTSH.NODE",oldnode);
          destObj.putProperty("ISITSTSH.ORIGINNODE",origin);
          destObj.putProperty("ISITSTSH.ATOMIZE",atomic);
          destObj.putProperty("ISITSTSH.TYPE",type);
          destObj.putProperty("ISITSTSH.GBLTMSTMP",gbltmstmp);
          destObj.putProperty("ISITSTSH.LCLTMSTMP",lcltmstmp);
          destObj.putProperty("ISITSTSH.DELTASTAT",deltastat);
        }
      }
      else if (source instanceof PBasedTable.Row)
      {
        // A single model is created on first use and reused for every table row in this call. Each
        // row overwrites all eight properties, so nothing from a previous row remains.
        if (rowObj == null)
        {
          rowObj = new PBasedModel();
        }

        destObj = rowObj;
    
        PBasedTable.Row row = (PBasedTable.Row)source;

        // Missing row values become "", so for example a row with no type gives ISITSTSH.TYPE ""
        // instead of a Number.
        destObj.putProperty("ISITSTSH.SITNAME",  row.getProperty("KFWTSIT.EA_SITNAME",""));
        destObj.putProperty("ISITSTSH.NODE",     row.getProperty("KFWTSIT.EA_NODE",""));
        destObj.putProperty("ISITSTSH.ORIGINNODE",row.getProperty("KFWTSIT.EA_ORIGINNODE",""));
        destObj.putProperty("ISITSTSH.ATOMIZE",row.getProperty("KFWTSIT.EA_ATOMIZE",""));
        destObj.putProperty("ISITSTSH.DELTASTAT",row.getProperty("KFWTSIT.EA_DELTASTAT",""));
        destObj.putProperty("ISITSTSH.TYPE",row.getProperty("KFWTSIT.EA_TYPE",""));
        destObj.putProperty("ISITSTSH.GBLTMSTMP",row.getProperty("KFWTSIT.EA_GBLTMSTMP",""));
        destObj.putProperty("ISITSTSH.LCLTMSTMP",row.getProperty("KFWTSIT.EA_LCLTMSTMP",""));
      }
      
      if (destObj != null)
      {
        if (action.equals("QUICKCLOSE"))
        {
          Container container = (Container)context.get("-18007");

          String actionCopy = new String(action);
          // The clone gives the thread its own model, because the reused rowObj changes on later
          // iterations and doQuickClose rewrites the model it gets.
          PBasedModel activationObjectCopy = (PBasedModel)destObj.clone();
          
          // One thread is started per target, so several quick closes can run at once.
          QuickCloseThread quickCloseThread = new QuickCloseThread(this, container,contextCopy,actionCopy,activationObjectCopy);
          quickCloseThread.start();
        }
        else
        {
          // Each dialog gets its own copy, since later iterations overwrite the shared rowObj.
          new AckDialog((Container)context.get("-18007"), isModifyPermitted, (PBasedModel)destObj.clone(), action).setVisible(true);
        }
      }
    }

    // Starts once per call, after every target is dispatched, whatever the action and even when no
    // target was recognized.
    RefreshAfterDelayThread refreshAfterDelayThread = new RefreshAfterDelayThread(this, contextCopy);
    refreshAfterDelayThread.start();

    f.exit();
  }



  /**
   * Runs on a QuickCloseThread, not the Swing event thread. It fetches the server copy, fills
   * defaults, sets the status and owner, appends a note line and sends one EVENTRESULTI request.
   */
  final void doQuickClose(Hashtable context, String action, PBasedModel data)
  {
    Function f = unit.entry(entryOf.Public,"doQuickClose(Hastable,String,PBasedModel)");

    PBasedRequest requpdate = null;
    
    try
    {
      // the event's owner and notes as the server has them now (a table or flyover row carries neither)
      data = AckEventNotesUtility.getModelFromServer(data);
      // The server object id becomes the request key; when it is missing, "" is used.
      String guid = (String)data.getProperty("-2003","");
  
      if (f.isTracing(classOf.Detail))
        f.print("RequestObjectID: " + guid);
  
      requpdate  = RequestFactory.makeRequest("EVENTRESULTI",1,"",guid);
      // The two timestamps are read once with a default and written both to their ISITSTSH keys
      // and to "-16561" and "-16563", so both pairs always match.
      String dsgbltmstmp = (String)data.getProperty("ISITSTSH.GBLTMSTMP","0000000000000000");
      String dslcltmstmp = (String)data.getProperty("ISITSTSH.LCLTMSTMP","0000000000000000");
  
      // Each property is written back with a default so that none of them is absent when sent; for
      // example, a missing SITNAME is sent as "".
      data.putProperty("ISITSTSH.SITNAME",data.getProperty("ISITSTSH.SITNAME",""));
      data.putProperty("ISITSTSH.GBLTMSTMP",dsgbltmstmp);
      data.putProperty("ISITSTSH.LCLTMSTMP",dslcltmstmp);
      data.putProperty("ISITSTSH.ORIGINNODE",data.getProperty("ISITSTSH.ORIGINNODE",""));
      data.putProperty("ISITSTSH.ATOMIZE",data.getProperty("ISITSTSH.ATOMIZE",""));
      data.putProperty("ISITSTSH.NODE",data.getProperty("ISITSTSH.NODE",""));
      // The status is always sent as N, whatever it was before.
      data.putProperty("ISITSTSH.DELTASTAT","N");
      data.putProperty("ISITSTSH.TYPE",data.getProperty("ISITSTSH.TYPE",new Integer(0)));
  
      data.putProperty("-16561",dsgbltmstmp);
      data.putProperty("-16563",dslcltmstmp);
  
      String existingOwner = (String)data.getProperty("-16554","");
  
      StringBuffer ndate = new StringBuffer(AckEventNotesUtility.getNoteHeader());
      StringBuffer activity = null;
  
        // If the event already has an owner, only the KFWea0005 text is added. Otherwise the
        // current user becomes the owner and KFWea0006 is added. Either text follows the note
        // header.
        if (existingOwner != null && existingOwner.length() > 0)
        {
          activity = ndate.append(bundle.getString("KFWea0005"));
        }
        else
        {
          data.putProperty("-16554",UserManager.getCurrentUser().getUserId());
          activity = ndate.append(bundle.getString("KFWea0006"));
        }
  
  
      // When the existing notes are blank after the end tag is removed, the activity line becomes
      // the whole note text.
      StringBuffer notes  = AckEventNotesUtility.removeEndTag(new StringBuffer((String)data.getProperty("-16550","")));
      if (notes != null && notes.toString().trim().length() > 0)
        notes = notes.append(activity);
      else
        notes = activity;
      data.putProperty("-16550",AckEventNotesUtility.prepareText(notes).toString());
  
      requpdate.setObject(data);
  
      requpdate.execute();
    }
    catch (Exception e)
    {
      // Any failure is only traced and the method still returns normally, so the caller's busy
      // indicator is cleared either way.
      if (f.isTracing(classOf.Error))
      {
        f.print("Exception from CloseEvent request on an Event: " + e);
        f.print("request: " + requpdate);
      }
    }

    // Shows the model as it was after the last change made, including when the request failed part
    // way.
    if (f.isTracing(classOf.Detail))
    {
      f.print("CloseEvent data sent: ");
      f.print("--> RequestObjectID ... " + (String)data.getProperty("-2003"));
      f.print("--> Owner ............. " + (String)data.getProperty("-16554"));
      f.print("--> DeltaStat ......... " + (String)data.getProperty("ISITSTSH.DELTASTAT"));
      f.print("--> SitName ........... " + (String)data.getProperty("ISITSTSH.SITNAME"));
      f.print("--> Atomize ........... " + (String)data.getProperty("ISITSTSH.ATOMIZE"));
      f.print("--> Origin Node ....... " + (String)data.getProperty("ISITSTSH.ORIGINNODE"));
      f.print("--> Node .............. " + (String)data.getProperty("ISITSTSH.NODE"));
      f.print("--> Type .............. " + (Number)data.getProperty("ISITSTSH.TYPE"));
    }

    f.exit();
  }
}

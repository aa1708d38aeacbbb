/*
 * Performs the workspace switch described by a DelayedWorkspaceSwitch, which queues this task on
 * the Swing event thread. In DYNAMIC mode it gathers the workspace, group, navigator, affinity and
 * evaluated filter values into a PropertySet and passes it to WorkspaceLinkHelper.LocateWorkspace.
 * Otherwise the owner resolves the target id and the adapter's navigator selects the resolved
 * workspace. On both paths it then clears the context's switch-in-progress flag.
 */
package candle.fw.pres;

import candle.fw.model.PBased;
import candle.fw.model.PBasedModel;
import candle.fw.model.PropertySet;
import candle.kjr.trace.Function;
import candle.kjr.trace.classOf;
import candle.kjr.trace.entryOf;
import candle.kjr.util.Affinity;
import candle.kjr.util.AffinityException;

import com.objectspace.jgl.Array;

import java.util.Enumeration;

class WorkspaceSwitchTask implements Runnable
{
  private final DelayedWorkspaceSwitch parent;
  
  WorkspaceSwitchTask(DelayedWorkspaceSwitch parent)
  {
      this.parent = parent;
  }
  
  public void run()
  {
      Array resolvedTargetId = null;
      Function f = PresentationAdapter.unit.entry(entryOf.Public, "run()");
      
      // A missing mode defaults to RELATIVE, so any value other than DYNAMIC takes the relative
      // path below.
      String selectionMode = (String)parent.targetId.getProperty("SELECTION_MODE",
      "RELATIVE");
      if(selectionMode.equals("DYNAMIC"))
      {
          PropertySet p = new PropertySet();
          
          Object obj = parent.targetId.getProperty("-10105");
          if(obj != null)
          {
              PBased workspace = (PBased)obj;
              
              obj = workspace.getProperty("-1021");
              String workspaceType = (String)obj;
              
              obj = workspace.getProperty("-1020");
              String workspaceId = (String)obj;
              
              p.putProperty("workspace_type",workspaceType);
              p.putProperty("workspace_id",workspaceId);
          }

          obj = parent.targetId.getProperty("-2063");
          if(obj != null)
          {
              p.putProperty("workspace_group_id",(String)obj);              
          }

          obj = parent.targetId.getProperty("-5001");
          if(obj != null)
              p.putProperty("navigator_id",(String)obj);
              
          // An empty or missing -2075 value adds nothing. A value that fails to parse is dropped
          // silently. Only when -2077 is "Y", in any case, is the affinity's version string stored
          // under -2084.
          String affinityString = (String)parent.linkData.getProperty("-2075");
          String persist = (String)parent.linkData.getProperty("-2077");
           if(affinityString != null && affinityString.length() > 0 )
            {
              try
                {
                  Affinity affinity = new Affinity(affinityString);
                  if("Y".equalsIgnoreCase(persist))
                    {
                      affinityString = Affinity.getVersionString(affinity);
                      if(affinityString != null)
                          p.putProperty("-2084",affinityString);
                    }
                }
              catch(AffinityException e) { }
           }
           
           // look to see if there are any filter assigns
           obj = parent.targetId.getProperty("FILTER_ASSIGNS");
           if (obj != null)
           {
               // The link context is pushed so that the filter expressions below evaluate against
               // it, and it is popped once all filters are done.
               parent.link.pushLinkContext(parent.context,false);
               
               Object filterObj = null;
               String filterPropertyName = null;
               
               PropertySet filterAssignPS = (PropertySet)obj;
               Enumeration enum1 = filterAssignPS.propertyNames();
               while(enum1.hasMoreElements())
               {
                  // Five filter names are mapped to link properties; any other name is ignored.
                  // For example, a hostname result "Host1" is stored as "host1".
                  String tempFilterProp = (String)enum1.nextElement();
                  String tempValue = (String)filterAssignPS.getProperty(tempFilterProp);
                  
                  // figure out what filter this property is
                  if (tempFilterProp.equals("LINK_TARGET_FILTER_MANAGED_SYSTEM_NAME"))
                      filterPropertyName="managed_system_name";
                  else if (tempFilterProp.equals("LINK_TARGET_FILTER_HOSTNAME"))
                      filterPropertyName = "hostname";
                  else if (tempFilterProp.equals("LINK_TARGET_FILTER_IP_ADDRESS"))
                      filterPropertyName = "ip_address";
                  else if (tempFilterProp.equals("LINK_TARGET_FILTER_SMFID"))
                      filterPropertyName = "smfid";
                  else if (tempFilterProp.equals("LINK_TARGET_FILTER_PC_OR_AFFINITY"))
                      filterPropertyName="product_code";
                  else 
                      filterPropertyName = null;
                  
                  // we found an expected filter, lets resolve it and add it
                  if (filterPropertyName != null) {
                  
                      try {
                          // A failed evaluation is traced and skips only that filter. A null
                          // result also adds nothing.
                          filterObj = parent.context.evaluate(tempValue);
                          if (filterObj != null) {
                              String filterStringValue = filterObj.toString();
                              // the hostname needs to be all lower case
                              if(filterPropertyName.equals("hostname"))
                                  filterStringValue=filterStringValue.toLowerCase();
                             
                              // add this property to the link specification for later resolution
                              p.putProperty(filterPropertyName,filterStringValue);
                          }
                      }
                      catch(Exception e)
                      {
                          if (f.isTracing(classOf.Error))
                          {
                              f.print("Error evaluating filter: " + filterPropertyName);
                              f.print(e,true);
                          }
                      }
                  }
              }
               
              parent.link.popLinkContext(parent.context);
           }
           // now try to resolve the target    
              WorkspaceLinkHelper.LocateWorkspace(p,false,parent.appContext);
       }
       // relative resolution
       else
       {
           // The resolved array holds a value whose string is passed to the navigator at index 0,
           // a model at index 1 and a workspace at index 2. A null result selects nothing.
           resolvedTargetId = parent.owner.resolveTargetId(parent.targetId);
           if (resolvedTargetId != null) {
               PBased workspace = (PBased) resolvedTargetId.at(2);
               String workspaceId = (String) workspace.getProperty("-1020");
               String workspaceType = (String) workspace.getProperty("-1021");
               // The helper's workspace definition is preferred, and the workspace at index 2 is
               // the fallback when the helper returns null.
               workspace = WorkspaceLinkHelper.getWorkspaceDefToSwitchTo(parent.owner.workspace.getNavigator(),
                       (PBasedModel)resolvedTargetId.at(1), workspaceType, workspaceId);
               if (workspace == null) {
                   workspace = (PBased) resolvedTargetId.at(2);
               }

               parent.adapter.getWorkspace().getNavigator()
                       .selectWorkspace(
                               resolvedTargetId.at(0).toString(),
                               (PBasedModel) resolvedTargetId.at(1), workspace,
                               true,false);
           }
       }
       // Cleared on both paths, even when no workspace was selected, but only when an app context
       // was supplied.
       if(parent.appContext != null) 
           CNPClientMgr.setWorkspaceSwitchInProgress(parent.appContext,false);

   	f.exit();
  }
}

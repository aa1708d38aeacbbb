/*
 * Command-line batch tool that moves the links stored inside each workspace object out into
 * separate LINK objects. It reads workspace rows from a WORKSPACEREPORT query and groups them in
 * wsMap by object type and id, with the global row (empty user id) first. For each record it loads
 * the workspace object, removes its links property, and saves each link. It then repoints the
 * panels' link anchors at the new link ids and saves the workspace back. User links equal to the
 * global link of the same name are skipped; changed ones are saved as overrides that reuse the
 * global link's id. Counters, errorsOccurred, the user cache and linkslist are shared instance
 * state, and each run ends with System.exit and an RC_* code.
 */
package candle;

import candle.fw.model.Link;
import candle.fw.model.MutablePBased;
import candle.fw.model.PBased;
import candle.fw.model.PBasedArray;
import candle.fw.model.PBasedList;
import candle.fw.model.PBasedRequest;
import candle.fw.model.PropertyElement;
import candle.fw.model.PropertySet;
import candle.fw.model.QueryModelMgr;
import candle.fw.model.SerializablePropertySet;
import candle.fw.model.User;
import candle.fw.model.UserManager;
import candle.fw.util.CNPGlobalAppContext;
import candle.fw.util.SecurityKey;
import candle.kjr.JR_AppContext;
import candle.kjr.trace.Client;
import candle.kjr.util.SingletonManager;

import com.objectspace.jgl.Array;
import com.objectspace.jgl.Pair;
import com.objectspace.jgl.Sequence;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Separates links from workspaces and saves them as separate link objects.
 * Global workspaces are migrated together with the user workspaces
 * that override them.
 */
public class WorkspaceMigrationUtility
{
  /**
   * Column positions within each report row Sequence; WorkspaceRecord reads the type, id, user id,
   * application tag, presentation id and name columns through them.
   */
  public static final int WS_OBJECTTYPE_INDEX = 0;
  public static final int WS_OBJECTID_INDEX = 1;
  public static final int WS_WSGROUPID_INDEX = 2;
  public static final int WS_USERID_INDEX = 3;
  public static final int WS_APPLICATIONTAG_INDEX = 4;
  public static final int WS_PRESENTATIONID_INDEX = 5;
  public static final int WS_NAME_INDEX = 6;
  public static final int WS_DEFAULTWS_INDEX = 7;
  public static final int WS_SEQNO_INDEX = 8;
  public static final int WS_AFFINITY_INDEX = 9;
  public static final int WS_LINKTARGET_INDEX = 10;
  public static final int WS_VERSION_INDEX = 11;

  /**
   * Exit codes chosen by execute: RC_SUCCESS when errorsOccurred stayed false, RC_ERRORS_OCCURRED
   * when some step flagged an error but the run finished, RC_FAILURE when an exception escaped the
   * whole run.
   */
  public static final int RC_SUCCESS = 0;
  public static final int RC_ERRORS_OCCURRED = 1;
  public static final int RC_FAILURE = 2;

  /**
   * Maps a user id string to the User built for it by getUser, so each distinct user id gets one
   * User per run.
   */
  private Map userMap = new HashMap();
  /**
   * Maps "objectType~objectId" to a List of WorkspaceRecord; when a global record exists it sits
   * at index 0, followed by the user records for the same workspace.
   */
  private Map wsMap = new HashMap();
  /**
   * Counter behind generateKey; every new link id is its current value in hex, after which it is
   * incremented.
   */
  private long keyGen;
  private boolean errorsOccurred = false;

  private long startTime;
  private int totalWorkspacesNeedingMigrated = 0;
  private int totalWorkspacesMigrated = 0;
  private int totalWorkspacesFailed = 0;
  private int totalLinksCreated = 0;
  private int totalLinksSkipped = 0;
  /**
   * Set by any updateLinkAnchors call that catches an exception; the summary reports it only as
   * Yes or No.
   */
  private boolean linkAnchorUpdateFailed = false;
  /**
   * Existing links of the workspace most recently loaded by loadWorkspaceObject; it becomes null
   * after a user workspace is loaded, which turns off the existing-link lookup in
   * migrateWorkspace.
   */
  private Array linkslist = new Array();

  // Constructor
  public WorkspaceMigrationUtility()
  {
    // Seeding from the clock makes link ids from runs started at different times begin at
    // different values.
    keyGen = System.currentTimeMillis();
  } // end Constructor

  /**
   * execute ends every path with System.exit, so nothing placed after this call would run.
   */
  public static void main(final String[] args)
  {
    WorkspaceMigrationUtility migrationObj = new WorkspaceMigrationUtility();
    migrationObj.execute(args);
  } // end main

  /**
   * When initialize returns false, nothing is loaded and no summary is printed. initialize has
   * already set errorsOccurred by then, so the exit code is RC_ERRORS_OCCURRED. An exception from
   * loading, such as the missing-result exception, lands in the catch and exits with RC_FAILURE.
   */
  private void execute(String[] args)
  {
    try
    {
      System.out.println("Starting workspace migration");
      startTime = System.currentTimeMillis();

      if (initialize(args))
      {
        loadWorkspacesToMigrate();
        migrateWorkspaces();

        System.out.println();
        System.out.println("--- SUMMARY ---");
        System.out.println("Workspaces that needed migrated: " + totalWorkspacesNeedingMigrated);
        System.out.println("Workspaces migrated:             " + totalWorkspacesMigrated);
        System.out.println("Workspaces failed:               " + totalWorkspacesFailed);
        System.out.println("Links created:                   " + totalLinksCreated);
        System.out.println("Links skipped:                   " + totalLinksSkipped);
        System.out.println("Link anchor update failures:     " + (linkAnchorUpdateFailed ? "Yes" : "No"));

        long endTime = System.currentTimeMillis();
        // Integer division truncates, so 2999 ms elapsed is reported as 2 seconds.
        long timeToCompleteInSeconds = (endTime - startTime) / 1000;

        System.out.println("Time to complete:                " + timeToCompleteInSeconds + " seconds");
        System.out.println();
      }

      if (errorsOccurred == true)
      {
        System.out.println("*** MIGRATION COMPLETED WITH ERRORS ***");
        System.exit(RC_ERRORS_OCCURRED);
      }
      else
      {
        System.out.println("*** MIGRATION COMPLETED SUCCESSFULLY ***");
        System.exit(RC_SUCCESS);
      }
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
      System.out.println("*** MIGRATION FAILED ***");
      System.exit(RC_FAILURE);
    }
  } // end execute

  /**
   * Unknown arguments are ignored and the last -host or -port given wins. A flag with no value
   * after it makes this return false before any environment setup. Setup then runs in a fixed
   * order: singletons, global context and its properties, Client, SecurityKey, QueryModelMgr.
   */
  private boolean initialize(String[] args) throws Exception
  {
    System.out.println("Initializing environment");

    String host = "localhost";
    String port = "1920";

    for (int i=0;i<args.length;i++)
    {
      if (args[i].equals("-host"))
      {
        // Example: for {"-host"}, length 1 < 0+2 so the value is missing; for {"-host","h"},
        // length 2 is not < 2 and "h" is taken.
        if (args.length < i+2)
        {
          System.out.println("Invalid arguments");
          errorsOccurred = true;
          return false;
        }
        host = args[i+1];
        // Skips the consumed value so it is not examined as a flag on the next pass.
        i++;
      }
      else if (args[i].equals("-port"))
      {
        if (args.length < i+2)
        {
          System.out.println("Invalid arguments");
          errorsOccurred = true;
          return false;
        }
        port = args[i+1];
        i++;
      }
    }

    System.out.println("initialize(): parsing args done");


    //initialize envrionment
    SingletonManager.make();
    JR_AppContext.setApplet(null);
    CNPGlobalAppContext.make(false, null);
    CNPGlobalAppContext.putProperty("cnp.pipeline.factor", "0");

    String serverUrl = "http://" + host + ":" + port + "///cnp/client/ior/" + "CTDataBus::Manager";
    CNPGlobalAppContext.putProperty("cnp.http.url.DataBus", serverUrl);
    System.out.println("Server URL: " + serverUrl);

    // The pipeline factor and the DataBus URL are placed in the global context before
    // Client.initialize is called.
    Client.initialize(null);
    System.out.println("initialize(): initialize env. done");

    //setup the security 
    SecurityKey.init();
    System.out.println("initialize(): SecurityKey is initialized");

    // Every later request passes QueryModelMgr.make(), and getUser uses SecurityKey.protectString,
    // so both are set up before initialize reports success.
    QueryModelMgr.make();
    System.out.println("initialize()is completed");
    return true;

  } // end intialize

  /**
   * An exception from the query itself is only printed here; the method then reads whatever result
   * the request holds. A null result throws, which execute turns into RC_FAILURE. wsMap is filled
   * in two passes over the same rows, globals first and user rows second.
   */
  private void loadWorkspacesToMigrate() throws Exception
  {
    System.out.println("Starting Loading Workspaces to migrate");
    PBasedRequest wsReq = null;
    try
    {
      wsReq = new PBasedRequest("WORKSPACE", 0, "WORKSPACEREPORT", "", QueryModelMgr.make());
      wsReq.setPullSize(java.lang.Integer.MAX_VALUE-1);
      PropertySet querySet2 = new PropertySet();
      querySet2.putProperty("-2069", Integer.valueOf(1));
      wsReq.addConstraints(querySet2);
      wsReq.execute();
    }
    catch (Exception e)
    {
      System.out.println("Exception during loadWorkspacesToMigrate: " + e.toString());
    }

    PBased results = (PBased)wsReq.getResult();
    if (results != null)
    {
      // Property -2082 of the result holds the report rows, each a Sequence read through the WS_*
      // index constants.
      Array ar = (Array)results.getProperty("-2082");

      totalWorkspacesNeedingMigrated = ar.size();

      if (totalWorkspacesNeedingMigrated == 0)
        System.out.println("No workspace to be migrated");

      // Place global workspaces in the list map first
      for (int i=0; i<ar.size(); i++)
      {
        Sequence thisWsSequence = (Sequence)ar.at(i);
        String thisWsUserId = (String)thisWsSequence.at(WS_USERID_INDEX);

        // A null or empty user id marks a global row; a second global row with the same key
        // replaces the earlier list, so only the last one is kept.
        if (thisWsUserId == null || thisWsUserId.length() == 0)
        {
          WorkspaceRecord thisWsRecord = new WorkspaceRecord(thisWsSequence);
          // Example: objectType "T" and objectId "42" give key "T~42", the same key the user rows
          // are matched on in the next pass.
          String theKey = thisWsRecord.objectType + "~" + thisWsRecord.objectId;
          List wsList = new ArrayList();
          wsList.add(thisWsRecord);
          wsMap.put(theKey, wsList);
        }
      }

      // Add user workspaces to their corresponding global workspace in the list map
      for (int i=0; i < ar.size(); i++)
      {
        // Because every global row was placed in the first pass, index 0 of a list holds the
        // global record whenever one exists, whatever the row order in the report.
        Sequence thisWsSequence = (Sequence)ar.at(i);
        String thisWsUserId = (String)thisWsSequence.at(WS_USERID_INDEX);

        if (thisWsUserId != null && thisWsUserId.length() > 0)
        {
          WorkspaceRecord thisWsRecord = new WorkspaceRecord(thisWsSequence);
          String theKey = thisWsRecord.objectType + "~" + thisWsRecord.objectId;
          List wsList = (List)wsMap.get(theKey);
          if (wsList == null)
          {
            // No global workspace for this key: the first user record starts the list and keeps
            // overriddenWsRec null.
            wsList = new ArrayList(1);
            wsMap.put(theKey, wsList);
          }
          else
          {
            // Only a global record (empty userId) is overridden; without one, index 0 is
            // another user's record.
            WorkspaceRecord parentWsRec = (WorkspaceRecord)wsList.get(0);
            if (parentWsRec.userId.length() == 0)
              thisWsRecord.overriddenWsRec = parentWsRec;
          }
          wsList.add(thisWsRecord);
        }
      }
    }
    else
    {
      throw new Exception("Exception during loadWorkspacesToMigrate");
    }
  }

  /**
   * Groups are visited in HashMap order, which is unspecified. Within a group the global record is
   * migrated first so its links list is filled before user records reach it through
   * overriddenWsRec. A failure of one record is counted and printed, and the loop moves on to the
   * next record.
   */
  private void migrateWorkspaces()
  {
    Collection allWs = wsMap.values();
    Iterator iter = allWs.iterator();
    while (iter.hasNext())
    {
      List thisWsList = (List)iter.next();
      WorkspaceRecord thisWs = (WorkspaceRecord)thisWsList.get(0);

      try
      {
        if (thisWs.userId.length() == 0)
        {
          // Removing the global record before migrating it keeps the while loop below from
          // migrating it a second time.
          thisWsList.remove(0);
          try
          {
            if (migrateWorkspace(thisWs) == false)
            {
              errorsOccurred = true;
              totalWorkspacesFailed++;
            }
          }
          catch (Exception ex)
          {
            errorsOccurred = true;
            totalWorkspacesFailed++;
            ex.printStackTrace();
          }
        }

        // Each user record is removed before it is migrated, so the list only ever holds records
        // not yet attempted.
        while (thisWsList.size() > 0)
        {
          thisWs = (WorkspaceRecord)thisWsList.remove(0);
          try
          {
            if (migrateWorkspace(thisWs) == false)
            {
              errorsOccurred = true;
              totalWorkspacesFailed++;
            }
          }
          catch (Exception ex)
          {
            errorsOccurred = true;
            totalWorkspacesFailed++;
            ex.printStackTrace();
          }
        }
      }
      catch (Exception ex)
      {
        errorsOccurred = true;
        // Counts the current record plus all still queued; e.g. with two records left in the list,
        // 3 are added to the failures.
        totalWorkspacesFailed += (1 + thisWsList.size());
        ex.printStackTrace();
      }
    }
  }

  /**
   * Returns true only when the workspace save succeeds. A link that cannot be extracted or saved
   * throws, so the workspace is not saved; anchor failures do not make it return false.
   */
  private boolean migrateWorkspace(WorkspaceRecord thisWs) throws Exception
  {
    // Steps run in order: load, extract links, save each link, update anchors, save the workspace.
    // A false from loadWorkspaceObject ends the method at once.
    if (thisWs.userId.length() == 0)
    {
      System.out.println("Migrating global workspace -> " + thisWs.name + " (" + thisWs.presId + ")");
    }
    else
    {
      System.out.println("Migrating user workspace   -> " + thisWs.name + " (" + thisWs.presId + ")");
    }

    if (loadWorkspaceObject(thisWs) == true)
    {
      System.out.println("......Load done.");

      // extractLinks returns false only when the workspace has no links property; the link steps
      // are then skipped but the workspace is still saved.
      if(extractLinks(thisWs) == true)
      {
        System.out.println("......Links extracted.");

        // Save the extracted links
        for(int i =0; i< thisWs.links.size(); i++)
        {
          //If the updated version of workspace is imported, the same link
          //from the old workspace may already exists
          LinkRecord thisLink = (LinkRecord)thisWs.links.get(i);
          if(linkslist != null) //only set when the workspace was loaded without a user
          {
            // On a case-insensitive name match with a link already stored for the global
            // workspace, that stored id replaces the id from extractLinks. Anchors are updated
            // afterwards, so they also point at the stored id.
            String existingObjId = findLinkId(thisLink);
            if(existingObjId!= null)
            {
              thisLink.objectId = existingObjId;
              // presId embeds the objectId, so rebuild it as extractLinks does
              thisLink.presId = "LINK~" + thisLink.wsObjectType + "~" + thisLink.wsObjectId + "~" + thisLink.objectId;
              if (thisLink.userId.length() > 0)
              {
                thisLink.presId = thisLink.presId + "~" + thisLink.userId;
              }
            }
            
           // The delete request targets the link's final objectId in this workspace's "type~id"
           // scope, which equals the link's wsObjectType~wsObjectId. The saveLink call below then
           // writes the link under that id.
           PBasedRequest deleteLink = new PBasedRequest( "LINK",
              2, thisWs.objectType + "~" + thisWs.objectId, thisLink.objectId,
              QueryModelMgr.make());

            deleteLink.execute();
            System.out.println("......existing link removed.");
          }

          // An exception from saveLink propagates out of this method, skipping the remaining
          // links, the anchor update and the workspace save.
          saveLink(thisLink);
        }

        //point the workspace link anchors at the new link ids
        updateLinkAnchors(thisWs);
        System.out.println("......Update Link Anchors done");
      }

      // Reached after the anchor update whether or not it failed. totalWorkspacesMigrated counts
      // only saves that succeed, and saveWorkspace reports its own exceptions as false.
      if(saveWorkspace(thisWs) == true)
      {
        System.out.println("......workspace saved.");
        totalWorkspacesMigrated ++;

        return true;
      }

      return false;
    }

    return false;
  }

  /**
   * Runs the load as the record's User when it has one, and stores property -2051 of the result in
   * thisWs.wsObj, where later steps edit it in place. Any exception, including a missing result,
   * is printed and reported as false. linkslist is then left as it was, and migrateWorkspace does
   * not reach its use.
   */
  private boolean loadWorkspaceObject(WorkspaceRecord thisWs) throws Exception
  {
    try
    {
      PBasedRequest request = new PBasedRequest("WORKSPACE",
          0, thisWs.objectType, thisWs.objectId, QueryModelMgr.make());

      User theUser = getUser(thisWs.userId);
      if (theUser != null)
      {
        request.setUser(theUser);
      }

      request.execute();

      PBased results = (PBased)request.getResult();

      thisWs.wsObj = (PropertySet)results.getProperty("-2051");
      // A load with no user (a global record) sets linkslist from property -10103 of the result; a
      // user load sets it to null.
      if(theUser== null)
      //only a global workspace keeps the list of its existing links
      {
        linkslist = (Array)results.getProperty("-10103");
      }
      else
        linkslist = null;

    }
    catch (Exception ex)
    {
      System.out.println("Exception during loadWorkspaceObject: " + ex.toString());
      return false;
    }

    return true;
  }

  /**
   * Scans linkslist in order and returns the -2079 value of the first entry whose -2078 name
   * equals the link's name ignoring case, so "Sales" matches "SALES"; null when none match. The
   * caller checks that linkslist is not null first.
   */
  private String findLinkId(LinkRecord link)
  {
    String objectId = null;

      String linkName = link.name;
      for(int index = 0; index < linkslist.size(); index++)
      {
        PBased t_link = (PBased)linkslist.at(index);
        String t_linkName = (String)t_link.getProperty("-2078");
        if(t_linkName.compareToIgnoreCase(linkName)==0)
        {
          objectId = (String)t_link.getProperty("-2079");
          break;
         }
      }
    return objectId;
  }
  
  /**
   * Walks the wsObj tree: sashes (-13010), then each sash's panels (-1026), each panel's -1029
   * object, and its anchor map (-10109). A null at any level skips that branch. Edits are made in
   * place on wsObj, so the later saveWorkspace stores them. Any exception sets the failure flags
   * but does not change migrateWorkspace's result.
   */
  private void updateLinkAnchors(WorkspaceRecord thisWs)
  {
    try 
    {
      // Update link anchors to reference new link Ids
      //get sashes
      Sequence sashes = (Sequence)thisWs.wsObj.getProperty("-13010");
      if (sashes != null)
      {
          //sash
          for (int i=0; i<sashes.size(); i++)
          {
            PBased aSash = (PBased)sashes.at(i);
            //panels
            PBasedList panels = (PBasedList)aSash.getProperty("-1026");
            if (panels != null)
            {
              //panel
              for (int j=0; j<panels.size(); j++)
              {
                PBased aPanel = (PBased)panels.at(j);
                //vcr
                PBased vcr = (PBased)aPanel.getProperty("-1029");
                if (vcr != null)
                {
                   //linkanchormap
                   PBased lAnchor = (PBased)vcr.getProperty("-10109") ;
                   if (lAnchor != null)
                   {
                       //for each entry in the link anchor map.
                       Enumeration anchorEnum = lAnchor.propertyElements();
                       if (anchorEnum != null)
                       {
                           while (anchorEnum.hasMoreElements())
                           {
                              // Each map entry's value is an anchor object; if it is not a
                              // MutablePBased, the casts below throw ClassCastException and the
                              // catch records an anchor failure.
                              PBased linkAnchorObj = (PBased)((PropertyElement)anchorEnum.nextElement()).getValue();
                              //linkAnchor
                              Object linkAnchor = linkAnchorObj.getProperty("-10108");
                              if (linkAnchor != null)
                              {
                                //link
                                String newLinkId = findNewLinkIdFor(thisWs, linkAnchor.toString());
                                // A value with no matching link has its -10108 property removed
                                // rather than left pointing at an old id.
                                if (newLinkId != null)
                                {
                                    ((MutablePBased)linkAnchorObj).putProperty("-10108", newLinkId);
                                }
                                else
                                {
                                    //Link id not found, so this link is probably removed. Remove anchor.
                                    ((MutablePBased)linkAnchorObj).removeProperty("-10108");
                                }
                              }
                           }
                       }
                   }
                }
              }
            }
          }
      }
    }
    catch (Exception e)
    {
      linkAnchorUpdateFailed = true;
      errorsOccurred = true;
      System.out.println("Updating link anchors for workspace failed: " + thisWs.presId);
      e.printStackTrace();
    }
  }
  /**
   * Compares the anchor text with each link's -1020 property as a string and returns that link's
   * objectId, or null. The workspace's own links are searched before those of the global workspace
   * it overrides. A user link skipped as equivalent is missing from its own list, so it resolves
   * to the global link's id here.
   */
  private String findNewLinkIdFor(WorkspaceRecord wsRecord, String linkAnchor)
  {
    for (int q=0; q<wsRecord.links.size(); q++)
    {
      LinkRecord thisLinkRecord = (LinkRecord)wsRecord.links.get(q);
      Object thisObjId = thisLinkRecord.linkObj.getProperty("-1020");
      if (thisObjId != null && thisObjId.toString().equals(linkAnchor))
      {
        return thisLinkRecord.objectId;
      }
    }
    if (wsRecord.overriddenWsRec != null)
    {
      for (int q=0; q<wsRecord.overriddenWsRec.links.size(); q++)
      {
        LinkRecord thisLinkRecord = (LinkRecord)wsRecord.overriddenWsRec.links.get(q);
        Object thisObjId = thisLinkRecord.linkObj.getProperty("-1020");
        if (thisObjId != null && thisObjId.toString().equals(linkAnchor))
        {
          return thisLinkRecord.objectId;
        }
      }
    }
    return null;
  }

  /**
   * Saves the edited wsObj, now without its links property, under the record's type and id as its
   * User when it has one. Property -2069 is given the same value 1 used as the report query
   * constraint. Any exception is printed and reported as false.
   */
  private boolean saveWorkspace(WorkspaceRecord thisWs) throws Exception
  {
    try
    {
      PBasedRequest saveWs = new PBasedRequest("WORKSPACE",
          1, thisWs.objectType, thisWs.objectId,
          QueryModelMgr.make());

      User theUser = getUser(thisWs.userId);
      if (theUser != null)
      {
        saveWs.setUser(theUser);
      }

      PropertySet childPropertySet = new SerializablePropertySet();
      childPropertySet.putProperty("-2051", thisWs.wsObj);
      childPropertySet.putProperty("-2069", Integer.valueOf(1));
      saveWs.setObject(childPropertySet);

      saveWs.execute();
    }
    catch(Exception ex)
    {
      System.out.println("Exception during saveWorkspace: " + ex.toString());
      return false;
    }

    return true;
  }

  /**
   * Once the links property is found, it is removed from wsObj before the loop. So on a rethrown
   * exception, wsObj has already lost it and thisWs.links holds only the links converted so far.
   */
  private boolean extractLinks(WorkspaceRecord thisWs) throws Exception
  {
    Sequence links = (Sequence) thisWs.wsObj.getProperty("-10103");
    if (links == null)
    {
      return false;
    }

    try
    {
      // remove the links property off the workspace
      thisWs.wsObj.removeProperty("-10103");

      // Convert the links
      for (int q = 0; q < links.size(); q++)
      {
        Link aLink = (Link) links.at(q);

        LinkRecord thisLink = new LinkRecord();
        thisLink.wsObjectType = thisWs.objectType;
        thisLink.wsObjectId = thisWs.objectId;
        thisLink.userId = thisWs.userId;
        thisLink.name = (String)aLink.getProperty("-1022");
        thisLink.description = (String)aLink.getProperty("-1023");

        PBased target = aLink.getTargetId();
        // The first target's -10105 reference supplies the target type (-2002, else -1021), id
        // (-1020) and affinity (-2065, else "").
        PBased targetCnpRef = (PBased)target.getProperty("-10105");
        thisLink.tgtWsObjectType = (String)targetCnpRef.getProperty("-2002");
        if (thisLink.tgtWsObjectType == null)
          thisLink.tgtWsObjectType = (String)targetCnpRef.getProperty("-1021");
        thisLink.tgtWsObjectId = (String)targetCnpRef.getProperty("-1020");
        thisLink.tgtAffinity = (String)targetCnpRef.getProperty("-2065");
        if (thisLink.tgtAffinity == null)
          thisLink.tgtAffinity = "";

        thisLink.appTag = thisWs.appTag;

        // prodProv is "Y" only when -1012 is Boolean true; absent or false gives "N".
        Boolean prodWs = (Boolean) thisWs.wsObj.getProperty("-1012");
        if (prodWs == null)
          thisLink.prodProv = "N";
        else
          thisLink.prodProv = prodWs.booleanValue() ? "Y" : "N";

        thisLink.chkAffBits = "N";  //always 'N'
        thisLink.linkObj = aLink;

        // Only user records with a global record get the override check; the same-named global
        // link is found by exact, case-sensitive name through getLinkByName.
        if (thisWs.overriddenWsRec != null)
        {
          thisLink.overriddenLinkRec = thisWs.overriddenWsRec.getLinkByName(thisLink.name);

          if (thisLink.overriddenLinkRec != null)
          {
            // The user modified a link. See if we need to keep it as an override.
            if (linksAreLogicallyEquivalent(aLink, thisLink.overriddenLinkRec.linkObj))
            {
              // A skipped link is neither added to thisWs.links nor saved; anchors to it resolve
              // through the global link in findNewLinkIdFor.
              System.out.println("  Skipped link -> " + thisLink.name);
              totalLinksSkipped++;
              continue;
            }
          }
        }

        // At this point, either we have a new link to insert or an override link to insert.

        if (thisLink.overriddenLinkRec != null)
        {
          // Override link reuses the id of the link it overrides
          thisLink.objectId = thisLink.overriddenLinkRec.objectId;
        }
        else
        {
          // Brand new link
          thisLink.objectId = generateKey();
        }
        // Example: type "T", id "42", objectId "18b" and user "u1" give "LINK~T~42~18b~u1"; global
        // links have no user suffix.
        thisLink.presId = "LINK~" + thisLink.wsObjectType + "~" + thisLink.wsObjectId + "~" + thisLink.objectId;
        if (thisLink.userId.length() > 0)
        {
          thisLink.presId = thisLink.presId + "~" + thisLink.userId;
        }

        thisWs.links.add(thisLink);
      }
    }
    catch (Exception ex)
    {
      System.out.println("Exception during extract links: " + ex.toString());
      throw ex;
    }
    return true;
  }

  /**
   * Writes one LINK object keyed by "wsObjectType~wsObjectId" and objectId, as the link's User
   * when there is one. The record's fields go in as properties and the original Link goes under
   * -2051. Only a successful execute reaches the counter; a failure is printed and rethrown.
   */
  private void saveLink(LinkRecord thisLink) throws Exception
  {
    PBasedRequest saveLink;
    saveLink = new PBasedRequest("LINK",
        1, thisLink.wsObjectType + "~" + thisLink.wsObjectId,
        thisLink.objectId, QueryModelMgr.make());

    User theUser = getUser(thisLink.userId);
    if (theUser != null)
    {
      saveLink.setUser(theUser);
    }

    PropertySet childPropertySet = new SerializablePropertySet();
    //link properties
    childPropertySet.putProperty("-2070", thisLink.wsObjectType);
    childPropertySet.putProperty("-2071", thisLink.wsObjectId);
    childPropertySet.putProperty("-2078", thisLink.name);
    childPropertySet.putProperty("-2080", thisLink.userId);
    childPropertySet.putProperty("-2072", thisLink.description);
    childPropertySet.putProperty("-2061", thisLink.appTag);
    childPropertySet.putProperty("-2073", thisLink.tgtWsObjectType);
    childPropertySet.putProperty("-2074", thisLink.tgtWsObjectId);
    childPropertySet.putProperty("-2075", thisLink.tgtAffinity);
    childPropertySet.putProperty("-2076", thisLink.prodProv);
    childPropertySet.putProperty("-2077", thisLink.chkAffBits);
    //link obj
    childPropertySet.putProperty("-2051", thisLink.linkObj);
    saveLink.setObject(childPropertySet);

    try
    {
      saveLink.execute();
    }
    catch (Exception e)
    {
      System.out.println("Exception during saveLink: " + e.toString());
      throw e;
    }

    if (thisLink.overriddenLinkRec != null)
    {
      System.out.println("  ....Created override link -> " + thisLink.name + " (" + thisLink.presId + ")");
    }
    else
    {
      System.out.println("  ....Created link -> " + thisLink.name + " (" + thisLink.presId + ")");
    }

    totalLinksCreated++;
  }

  /** Compares 2 links for logical equivalence.
   * Object id, name, description, source id, targets, symbol assigns,
   * source context and property assigns must all be equal.
   */
  private boolean linksAreLogicallyEquivalent(Link l1, Link l2)
  {
    if (!((String)l1.getProperty("-1020")).equals((String)l2.getProperty("-1020")))
      return false;

    if (!((String)l1.getProperty("-1022")).equals((String)l2.getProperty("-1022")))
      return false;

    // Ids (-1020) and names (-1022) above are compared exactly with equals, while a missing
    // description counts as an empty one.
    String l1Description = (String)l1.getProperty("-1023");
    String l2Description = (String)l2.getProperty("-1023");
    if (l1Description == null)
      l1Description = "";
    if (l2Description == null)
      l2Description = "";
    if (!l1Description.equals(l2Description))
      return false;

    if (!l1.getSourceId().equals(l2.getSourceId()))
      return false;

    // Targets
    PBasedArray targetSet1 = l1.getTargetId();
    // Targets are compared position by position, so the same targets in another order count as
    // different. Then the two arrays' own properties are compared as containers.
    PBasedArray targetSet2 = l2.getTargetId();

    if (targetSet1.size() != targetSet2.size())
      return false;

    for (int q=0; q<targetSet1.size(); q++)
    {
      if (containedPropertiesMatch((PropertySet)targetSet1.at(q),
            (PropertySet)targetSet2.at(q)) == false)
        return false;
    }

    if (containedPropertiesMatch(targetSet1, targetSet2) == false)
    {
      return false;
    }

    // Symbol Assigns
    if (containedPropertiesMatch((PropertySet)l1.getProperty("SYMBOL_ASSIGNS"),
          (PropertySet)l2.getProperty("SYMBOL_ASSIGNS")) == false)
    {
      return false;
    }

    // Source Context
    PBasedList sourceContext1 = (PBasedList)l1.getProperty("SOURCE_CONTEXT");
    // A missing source context list is treated as empty, so missing on one link and empty on the
    // other still match.
    PBasedList sourceContext2 = (PBasedList)l2.getProperty("SOURCE_CONTEXT");

    if (sourceContext1 == null)
      sourceContext1 = new PBasedList();
    if (sourceContext2 == null)
      sourceContext2 = new PBasedList();

    if (sourceContext1.size() != sourceContext2.size())
      return false;

    for (int q=0; q<sourceContext1.size(); q++)
    {
      if (containedPropertiesMatch((PropertySet)sourceContext1.at(q),
          (PropertySet)sourceContext2.at(q)) == false)
      {
        return false;
      }
    }

    if (containedPropertiesMatch(sourceContext1, sourceContext2) == false)
      return false;

    // Property Assigns
    PBasedList propertyAssigns1 = (PBasedList)l1.getProperty("PROPERTY_ASSIGNS");
    // Unlike targets and source context, property assign order does not matter: each Pair of the
    // first list is searched for anywhere in the second by equal first and second values.
    PBasedList propertyAssigns2 = (PBasedList)l2.getProperty("PROPERTY_ASSIGNS");

    if (propertyAssigns1 == null)
      propertyAssigns1 = new PBasedList();
    if (propertyAssigns2 == null)
      propertyAssigns2 = new PBasedList();

    if (propertyAssigns1.size() != propertyAssigns2.size())
      return false;

    for (int q=0; q<propertyAssigns1.size(); q++)
    {
      Pair p1 = (Pair)propertyAssigns1.at(q);

      boolean found = false;
      for (int w=0; w<propertyAssigns2.size(); w++)
      {
        Pair p2 = (Pair)propertyAssigns2.at(w);
        if (p1.first.equals(p2.first) && p1.second.equals(p2.second))
        {
          found = true;
          break;
        }
      }

      if (found == false)
        return false;
    }

    return true;
  }

  /**
   * A null container counts as an empty PropertySet, so null matches an empty set. Example: an
   * Integer 1 against a Long 1 fails, because the classes must be identical before values are
   * compared.
   */
  private boolean containedPropertiesMatch(PBased container1, PBased container2)
  {
    if (container1 == null)
      container1 = new PropertySet();
    if (container2 == null)
      container2 = new PropertySet();

    if (container1.propertyCount() != container2.propertyCount())
      return false;

    // Only names of container1 are iterated; equal property counts plus a non-null match for each
    // name cover the second container's names.
    for (java.util.Enumeration enum1 = container1.propertyNames();
        enum1.hasMoreElements(); )
    {
      String thisPropName = (String)enum1.nextElement();
      Object p1Val = container1.getProperty(thisPropName);
      Object p2Val = container2.getProperty(thisPropName);

      // A value class not listed below and not a PropertySet is printed and makes the comparison
      // fail, so links holding such values are never treated as equivalent.
      if (p2Val == null || p1Val.getClass() != p2Val.getClass())
      {
        return false;
      }
      else if (p1Val instanceof PropertySet)
      {
        if (containedPropertiesMatch((PropertySet)p1Val, (PropertySet)p2Val) == false)
          return false;
      }
      else if (p1Val.getClass() == String.class || p1Val.getClass() == Long.class ||
               p1Val.getClass() == Integer.class || p1Val.getClass() == Boolean.class ||
               p1Val.getClass() == Character.class || p1Val.getClass() == Float.class ||
               p1Val.getClass() == Double.class)
      {
        if (p1Val.equals(p2Val) == false)
        {
          return false;
        }
      }
      else
      {
        System.out.println("  .... Unexpected property class: " + p1Val.getClass());
        return false;
      }
    }

    return true;
  }

  /**
   * A null or empty id returns null, so requests for global records run without a user. Otherwise
   * the User is built once from the protected id with a fixed permission set, then cached. A
   * repeated id returns the same instance.
   */
  private User getUser(String userId) throws Exception
  {
    User theUser = null;

    if (userId != null && userId.length() != 0)
    {
      if (userMap.containsKey(userId))
      {
        theUser = (User)userMap.get(userId);
      }
      else
      {
        String encSD = SecurityKey.protectString(userId);
        theUser = new User(encSD, null);

        // Add a basic set of permissions
        PropertySet permissionsSet = new PropertySet();
        // Adds ADMINMODE as false and AUTHORMODE as true for workspaces.
        buildPermissionsFor(permissionsSet, "KFW/WORKSPACE/*/ADMINMODE", false);
        buildPermissionsFor(permissionsSet, "KFW/WORKSPACE/*/AUTHORMODE", true);

        theUser.setPermissions(permissionsSet);
        userMap.put(userId, theUser);
      }
    }

    return theUser;
  }

  /**
   * Creates nested PropertySets for every key part except the last, reusing ones already present.
   * It then stores setting under the last part only if that name is absent, so an earlier value is
   * never overwritten. For parts [a,b,c] the result is a, containing b, holding c=setting.
   */
  private void buildPermissionsFor(PropertySet permissionsSet, String key, boolean setting)
  {
    String[] keyParts = UserManager.getKeyParts(key);

    PropertySet currentPropSet = permissionsSet;
    for (int q=0; (q < keyParts.length - 1); q++)
    {
      if (currentPropSet.containsProperty(keyParts[q]) == false)
        currentPropSet.putProperty(keyParts[q], new PropertySet());

      currentPropSet = (PropertySet)currentPropSet.getProperty(keyParts[q]);
    }

    if (currentPropSet.containsProperty(keyParts[keyParts.length - 1]) == false)
      currentPropSet.putProperty(keyParts[keyParts.length - 1], setting);
  }

  /**
   * Post-increment returns the current value before advancing; e.g. keyGen 255 yields "ff" and the
   * next call "100".
   */
  private String generateKey()
  {
    return Long.toHexString(keyGen++);
  }

  /**
   * One report row plus its migration state: the loaded workspace object, the LinkRecords
   * extracted from it, and the global record it overrides. That global record is null for globals
   * and for user records with no global in their group.
   */
  private class WorkspaceRecord
  {
    public String objectType;
    public String objectId;
    public String userId;
    public String appTag;
    public String presId;
    public String name;
    public PropertySet wsObj;

    public List links = new ArrayList();
    public WorkspaceRecord overriddenWsRec;

    public WorkspaceRecord(Sequence ss)
    {
      this.objectType = (String)ss.at(WS_OBJECTTYPE_INDEX);
      this.objectId = (String)ss.at(WS_OBJECTID_INDEX);
      this.userId = (String)ss.at(WS_USERID_INDEX);
      this.appTag = (String)ss.at(WS_APPLICATIONTAG_INDEX);
      this.presId = (String)ss.at(WS_PRESENTATIONID_INDEX);
      this.name = (String)ss.at(WS_NAME_INDEX);

      // Null user id, application tag and name become "", which the length() checks and string
      // building elsewhere depend on; objectType, objectId and presId may stay null.
      if (this.userId == null)
        this.userId = "";
      if (this.appTag == null)
        this.appTag = "";
      if (this.name == null)
        this.name = "";
    }

    /**
     * Exact, case-sensitive match returning the first hit, unlike findLinkId's case-insensitive
     * search. It is empty when this global record's links were never extracted.
     */
    public LinkRecord getLinkByName(String linkName)
    {
      for (int q=0; q<links.size(); q++)
      {
        LinkRecord l = (LinkRecord)links.get(q);
        if (l.name.equals(linkName))
          return l;
      }

      return null;
    }
  }

  /**
   * One link taken out of a workspace, holding the values saveLink writes and the original Link.
   * objectId and presId are set in extractLinks and may be replaced in migrateWorkspace by a
   * stored id. overriddenLinkRec is the global link it overrides, or null for a new link.
   */
  public class LinkRecord
  {
    public String objectId;
    public String wsObjectType;
    public String wsObjectId;
    public String presId;
    public String userId;
    public String name;
    public String description;
    public String appTag;
    public String tgtWsObjectType;
    public String tgtWsObjectId;
    public String tgtAffinity;
    public String prodProv;
    public String chkAffBits;
    public Link linkObj;

    public LinkRecord overriddenLinkRec;
  }
}

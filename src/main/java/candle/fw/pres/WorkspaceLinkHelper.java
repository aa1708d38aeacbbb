package candle.fw.pres;

import candle.fw.model.MappedEvent;
import candle.fw.model.MutablePBased;
import candle.fw.model.PBased;
import candle.fw.model.PBasedModel;
import candle.fw.model.PBasedRequest;
import candle.fw.model.PBasedSequence;
import candle.fw.model.PBasedTree;
import candle.fw.model.PropertyElement;
import candle.fw.model.PropertySet;
import candle.fw.model.RequestFactory;
import candle.fw.pres.adapters.TreeAdapter;
import candle.fw.pres.adapters.WorkspaceFrame;
import candle.fw.pres.dialogs.EditButtonPanel;
import candle.fw.resources.KfwBundle;
import candle.fw.util.CNPAppContext;
import candle.fw.util.CNPGlobalAppContext;
import candle.kjr.help.HelpManager;
import candle.kjr.resource.Bundle;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.classOf;
import candle.kjr.trace.entryOf;

import com.objectspace.jgl.Array;
import com.objectspace.jgl.Map;
import com.objectspace.jgl.Pair;
import com.objectspace.jgl.Sequence;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.ResourceBundle;

import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

public class WorkspaceLinkHelper {

	public static final String IBMCopyright =
		"\nLicensed Materials - Property of Example Corp\n" + //$NON-NLS-1$
		"5724-C04\n"	+ //$NON-NLS-1$
		"Copyright Example Corp. 2005, 2006 All Rights Reserved\n"		+ //$NON-NLS-1$
		"US Government Users Restricted Rights - Use, duplication or\n"	+ //$NON-NLS-1$
		"disclosure restricted by GSA ADP Schedule Contract with\n"	+ //$NON-NLS-1$
		"Example Corp.\n" ; //$NON-NLS-1$

	static Unit unit = null;
	static {
		unit = new Unit("WorkspaceLinkHelper","candle.fw.pres","1.40"); //$NON-NLS-1$
	}

	public static final String NAVIGATOR_ID				= "navigator_id"; //$NON-NLS-1$
	public static final String MANAGED_SYSTEM_NAME		= "managed_system_name"; //$NON-NLS-1$
	public static final String HOSTNAME					= "hostname"; //$NON-NLS-1$
	public static final String IP_ADDRESS				= "ip_address"; //$NON-NLS-1$
	public static final String PRODUCT_CODE				= "product_code"; //$NON-NLS-1$
	public static final String AFFINITY					= "affinity"; //$NON-NLS-1$
	public static final String SMFID					= "smfid"; //$NON-NLS-1$
	public static final String WORKSPACE_ID				= "workspace_id"; //$NON-NLS-1$
	public static final String WORKSPACE_TYPE			= "workspace_type"; //$NON-NLS-1$
	public static final String WORKSPACE_GROUP_ID		= "workspace_group_id"; //$NON-NLS-1$
	public static final String OBJECT_ID					= "object_id"; //$NON-NLS-1$

	/**
	 * These codes are the documented return values of LocateWorkspace and
	 * LocateEventResultsWorkspace.
	 */
	public static final int RC_OK = 0;
	public static final int RC_CANCELLED = 1;
	public static final int RC_FAILED = 2;

	/** Array mapping ws link keys to their corresponding server keys **/
	private static final String[][] KEY_MAP = {
		{MANAGED_SYSTEM_NAME, "NODE"}, //$NON-NLS-1$
		{HOSTNAME, "-1071"}, //$NON-NLS-1$
		{IP_ADDRESS, "-1070"}, //$NON-NLS-1$
		{SMFID, "-1076"}, //$NON-NLS-1$
		{AFFINITY, "-1032"}, //$NON-NLS-1$
		{PRODUCT_CODE, "-1077"}, //$NON-NLS-1$
		{WORKSPACE_GROUP_ID, "-2063"}, //$NON-NLS-1$
		{OBJECT_ID, "-1020"}, //$NON-NLS-1$
		{"-2084", "-2084"} //$NON-NLS-1$ //$NON-NLS-2$
		};

	/** Max wait to block on navigator initialization in millisecs  **/
	private static final int MAXWAIT = 10000;

	/** Message bundles **/
	private static final Bundle bundle = KfwBundle.getBundle();
	private static final ResourceBundle msgBundle = ResourceBundle.getBundle("candle.fw.resources.KfwMessageBundle"); //$NON-NLS-1$
	
	/** Set on each LocateWorkspace call so helpers can tell if this is a LIC request or not **/
	private static boolean launchInContext = false;
	
	/**
	 *	LookupEventFor - method to retrieve Current Situation Event identifier.
	 *
	 *  @param tgtEventId						  target event id
	 *  @param tgtEventSourceId				  target event sourceId
	 *  @param tgtEventDisplayName			     target event DisplayName
	 *
	 */
	public static MappedEvent LookupEventFor(String tgtEventId, String tgtEventSourceId, String tgtEventDisplayName)
	{
		Function f = unit.entry(entryOf.Public, "LookupEventFor(String, String, String)"); //$NON-NLS-1$
		MappedEvent currSitSitCurrEvent = null;
		try
		{
			// Any exception on this chain or in the loops below, such as a missing event map or a
			// null tgtEventId with events present, lands in the catch and the method returns null.
			Map currentEvents = (Map)((PBased)((PBasedTree)(Workplace.getWorkplace().getNavigator().getCurrentContext().getModel())).getRootNode()).getProperty("-1029"); //$NON-NLS-1$
			Enumeration en = currentEvents.elements();
			// Both loops stop as soon as a match is set, so later entries in the map are never
			// looked at.
			while (en != null && en.hasMoreElements() && currSitSitCurrEvent == null)
			{
				Pair p = (Pair)en.nextElement();
				if (p != null && p.second != null)
				{
					Sequence events = (Sequence)p.second;
					if (events != null)
					{
						for (int ii = 0; ii < events.size() && currSitSitCurrEvent == null; ii++)
						{
							MappedEvent me = (MappedEvent)events.at(ii);
							// The first event whose id and sourceId both match wins. With a
							// display name given, the event text must equal it exactly. With no
							// display name, only an event with null or empty text matches.
							if (tgtEventId.equals(me.id) &&
							    tgtEventSourceId.equals(me.sourceId))
							{
								// So we have found a match... do we need to look
								// for the Event DisplayName now?
								if (tgtEventDisplayName != null)
								{
									if (me.text != null && tgtEventDisplayName.equals(me.text))
									{
										currSitSitCurrEvent = me;
									}
								}
								// nope so we are done...
								else if (me.text == null
										|| me.text.length() == 0)
									currSitSitCurrEvent = me;
							}
						}
					}
				}
			}
		}
		catch (Exception e)
		{
			if (f.isTracing(classOf.Error))
			{
				f.print("Error trying to resolve event"); //$NON-NLS-1$
				f.print(e, true);
			}
		}
		return (MappedEvent)f.exitFunction(currSitSitCurrEvent);
	}

	/**
	 *	LocateEventResultsWorkspace - method to select the current workspace based on the event
	 *  and display the results in that workspace.
	 *  NOTE: Only works on the current CNP
	 *
	 *  @param tgtEventId					target event id
	 *  @param tgtEventSourceId				target event sourceId
	 *  @param tgtEventDisplayName			target event text.
	 *
	 */
	public static int LocateEventResultsWorkspace(String tgtEventId, String tgtEventSourceId, String tgtEventDisplayName)
	{
		Function f = unit.entry(entryOf.Public, "LocateEventResultsWorkspace(PropertySet)"); //$NON-NLS-1$
		int rc = RC_OK;
		boolean eventNotFound = false;

		// Step-0:  log the input parms
		if (f.isTracing(classOf.Input))
		{
			f.print("tgtEventId: " + tgtEventId); //$NON-NLS-1$
			f.print("tgtEventSourceId: " + tgtEventSourceId); //$NON-NLS-1$
			f.print("tgtEventDisplayName: " + tgtEventDisplayName); //$NON-NLS-1$
		}

		// Step-1:  verify the minimum required input, which is event ID and source ID
		if (rc == RC_OK && (tgtEventId == null || tgtEventSourceId == null))
		{
			if (f.isTracing(classOf.Error))
				f.print("Minimum required input was not met"); //$NON-NLS-1$
			rc = RC_FAILED;
		}

		// Step-2:  get the current navigator
		Navigator navigator = null;
		if (rc == RC_OK)
		{
			navigator = Workplace.getWorkplace().getNavigator();
			if (navigator == null)
			{
				if (f.isTracing(classOf.Error))
					f.print("Current navigator is null"); //$NON-NLS-1$
				rc = RC_FAILED;
			}
		}

		// Step-3:  get the Navigator context
		SGraphContext currContext = null;
		if (rc == RC_OK)
		{
			currContext = (SGraphContext)navigator.getCurrentContext();
			if (currContext == null)
			{
				if (f.isTracing(classOf.Error))
					f.print("Navigator context is null"); //$NON-NLS-1$
				rc = RC_FAILED;
			}
		}

		// Step-4:  get the Navigator tree model
		PBasedTree currentTreeModel = null;
		if (rc == RC_OK)
		{
			currentTreeModel = (PBasedTree)currContext.getModel();
			if (currentTreeModel == null)
			{
				if (f.isTracing(classOf.Error))
					f.print("Navigator tree model is null"); //$NON-NLS-1$
				rc = RC_FAILED;
			}
		}

		// Step-5:  get the root node
		PBased rootNode = null;
		if (rc == RC_OK)
		{
			rootNode = (PBased)currentTreeModel.getRootNode();
			if (rootNode == null)
			{
				if (f.isTracing(classOf.Error))
					f.print("Navigator root is null"); //$NON-NLS-1$
				rc = RC_FAILED;
			}
		}

		// Step-6:  Get Current Situation Events from the root node
		if (rc == RC_OK && (Map)rootNode.getProperty("-1029")==null) //$NON-NLS-1$
		{
			if (f.isTracing(classOf.Error))
				f.print("Event map is null"); //$NON-NLS-1$
			rc = RC_FAILED;
		}

		MappedEvent currSitSitCurrEvent = null;
		if (rc == RC_OK)
		{
			// The event map is checked on its own above because LookupEventFor swallows every
			// error and returns null, so a missing map would otherwise look like an event that was
			// simply not found.
			currSitSitCurrEvent = LookupEventFor(tgtEventId, tgtEventSourceId, tgtEventDisplayName);
			if (currSitSitCurrEvent == null)
			{
				if (f.isTracing(classOf.Error))
					f.print("No target event was found in the navigator"); //$NON-NLS-1$
				rc = RC_FAILED;
				eventNotFound = true;
			}
		}

		// step-7:  Sollicit the tree adapter
		Adapter adapter = null;
		if (rc == RC_OK)
		{
			// Adapter 0 of the context is used as the tree adapter. The event selection goes there
			// together with the root node.
			adapter = currContext.getAdapter(0);
			if (adapter == null)
			{
				if (f.isTracing(classOf.Error))
					f.print("Navigator adapter is null"); //$NON-NLS-1$
				rc = RC_FAILED;
			}
		}

		// step-8:  Trigger the node notification
		if (rc == RC_OK)
		{
			// The properties passed on are copied from the matched event, with the severity as a
			// string.
			PropertySet eventProperties = new PropertySet();
			eventProperties.putProperty("-1020", currSitSitCurrEvent.id); //$NON-NLS-1$
			eventProperties.putProperty("-16502", currSitSitCurrEvent.sourceId); //$NON-NLS-1$
			eventProperties.putProperty("-16500", currSitSitCurrEvent.CTtimeStamp); //$NON-NLS-1$
			eventProperties.putProperty("-16505", Integer.toString(currSitSitCurrEvent.severity)); //$NON-NLS-1$
			adapter.eventSelected(rootNode, eventProperties);
		}

		// Every failure shows a dialog, and eventNotFound picks the message. This method never
		// returns RC_CANCELLED.
		if ( rc != RC_OK ) {		
			// notify user
			String title = bundle.getString("KFWa0001"); //$NON-NLS-1$
			String msgText = "";
			if ( eventNotFound ) msgText = msgBundle.getString("EVENT_NOT_FOUND"); //$NON-NLS-1$
			else msgText = msgBundle.getString("ERROR_OCCURED"); //$NON-NLS-1$
			JOptionPane.showMessageDialog( SwingUtilities.getRoot((Component)WorkspaceFrame.getFirstWorkspaceFrame().getComponent()), 
					msgText, title, JOptionPane.ERROR_MESSAGE );
		}
		
		return f.exitFunction(rc);
	}

	/**
	 *	LocateWorkspace - entry point to locate/open a given workspace.
	 *  Same as LocateWorkspace (filterParms, false, current application context)
	 *
	 *  @param	filterParms		Prop set of parameters.  This is interpreted in order to compose
     *                  PropertySet suitable for the local client's typegraph.
     *	@return					0, target is found and workspace opend
     *                          1, cancelled by user due to multiple targets
	 *                          2, failed
	 *
	 @see #LocateWorkspace(PropertySet, boolean, CNPAppContext)
	 */
	public static int LocateWorkspace(PropertySet filterParms) {
		return LocateWorkspace(filterParms, false, Workplace.getWorkplace().getAppContext());
	}
	
	/**
	 *	LocateWorkspace - entry point to locate/open a given workspace.
	 *
	 *  @param	filterParms		Prop set of parameters.  This is interpreted in order to compose
     *                  PropertySet suitable for the local client's typegraph.
	 *	@param	launchInContext	Allows the method to prevent Navigatore switching to another
	 *                          Navigator and simply works in either the current Navigator or only
	 *                          the specified one.
	 *  @param	cnpAppCtx		Context for which we should use for navigator instances in this method
	 *
     *	@return					0, target is found and workspace opend
     *                          1, cancelled by user due to multiple targets
	 *                          2, failed
	 *
	 */
	public static int LocateWorkspace(PropertySet filterParms,
										boolean launchInContext,
										CNPAppContext cnpAppCtx)
	{
		Function f = unit.entry(entryOf.Public, "LocateWorkspace(PropertySet, boolean)"); //$NON-NLS-1$
		int rc = RC_FAILED;

		// The flag is static and shared by every caller. informNotFound, IsLaunchInContext and the
		// branches below read it, so it has to be set before anything else.
		WorkspaceLinkHelper.launchInContext = launchInContext;
		
		// Step-0:  log the input parms
		if (f.isTracing(classOf.Detail)) {
			f.print("filterParms: " + filterParms); //$NON-NLS-1$
		}
		
		// Step-0a:  if the filter parameters list is empty, all we need to do is open the
		//           current CNP home workspace, and return OK.  That way the hyperlink won't fail.
		if (filterParms.isEmpty()) {
			if (f.isTracing(classOf.Detail)) {
				f.print("Filter parameters list is empty, opening home workspace."); //$NON-NLS-1$
			}
					
			Workplace.getWorkplace().openHomeWorkspace();
			return f.exitFunction(RC_OK);
		}
				
		Navigator navigator = CNPClientMgr.getNavigator(cnpAppCtx);
		if (navigator != null) {
			// A current workspace with no parent container means the navigator is not set up yet.
			// The home workspace is opened first and the navigator fetched again so that the
			// search runs on a live one.
			if (navigator.getCurrentWorkspace().getParentContainer() == null) {
				if (f.isTracing(classOf.Detail)) {
					f.print("Navigator not initilaized, letting Workplace open the default Home Workspace"); //$NON-NLS-1$
				}

				CNPClientMgr.getWorkplace().openHomeWorkspace();
				// Re-fetch the navigator after opening the home workspace
				navigator = CNPClientMgr.getNavigator(cnpAppCtx);
			}
		
			SGraphContext currContext = (SGraphContext)navigator.getCurrentContext();
			if (currContext != null && currContext instanceof SGraphContext) {
			
				PBasedTree targetModel = (PBasedTree)currContext.getModel();
				// A null result means a workspace group lookup failed, and the whole request fails
				// with no search.
				PropertySet clientProps = createFilters(filterParms);
				if (clientProps != null) {

					// The source navigator id, node and workspace definition are captured before
					// any switch, so that a cancel or a miss can switch back to them.
					String currNavId = (String)currContext.getProperty("-1020"); //$NON-NLS-1$
					// With no navigator id in the link, the target navigator defaults to
					// MOPHYSICAL.
					String tgtNavId = (String)filterParms.getProperty(NAVIGATOR_ID, "MOPHYSICAL"); //$NON-NLS-1$
					PBased srcWSDef = navigator.getCurrentWorkspaceDef();
					PBased srcNode = (PBased)((TreeAdapter)currContext.getAdapter(0)).getSelectedObject();
					Pair target = null;
					
					// Without launch in context the search starts in the current navigator with no
					// switch, and may fall over to the target navigator below. With it, only the
					// target navigator is searched.
					if (!WorkspaceLinkHelper.launchInContext) {				
						// Check the current Navigator
						target = getTargetNode(navigator, null, currContext, targetModel, clientProps);
						if (f.isTracing(classOf.Detail))
							f.print("Target node search via Current Navigator[" + currNavId + "] " + (target==null?"has failed, fall-over to target navigator.":"was successful.")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
					} else {
						// Check the Target Navigator
						target = getTargetNode(navigator, tgtNavId, currContext, targetModel, clientProps);
						if (f.isTracing(classOf.Detail))
							f.print("Target node search via Navigator[" + tgtNavId + "] " + (target==null?"has failed.":"was successful.")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
					}
					
					// target.first is the cancel flag from ChooseTargetNode, or FALSE when the
					// match was direct. target.second is the node to open.
					if (target != null) {
						// Branch-1:  if the switch was not cancelled, continue
						if ((((Boolean)target.first).booleanValue() == false)) {
							// switch workspace or navigator following the successful parameter matching
							// (in the context of the view the target was found in)
							if (switchWorkspace(navigator, (SGraphContext)navigator.getCurrentContext(), target, clientProps,
												(String)filterParms.getProperty(WORKSPACE_TYPE),
												(String)filterParms.getProperty(WORKSPACE_ID)))
								rc = RC_OK;
							else
								informNotFound();
						}						// Condition: user has cancelled the operation
						else {
							rc = RC_CANCELLED;
							if (f.isTracing(classOf.Detail))
								f.print("Switch (multiple targets) was canceled by user."); //$NON-NLS-1$
							// Only the browser client restores the source workspace after a cancel
							// in the current navigator.
							if ( CNPGlobalAppContext.isBrowserClient() )
								// restore world
								switchToSourceWorkspace(navigator, currNavId, srcNode, srcWSDef);
						}
					}
					// Branch-2:  no targets found
					else {
						// The fall-over search runs only when the target navigator differs from
						// the current one and this is not launch in context. Otherwise the failed
						// search in the current navigator is final.
						if (!tgtNavId.equals(currNavId) && !WorkspaceLinkHelper.launchInContext) {
							// Check the Target Navigator
							target = getTargetNode(navigator, tgtNavId, currContext, targetModel, clientProps);
							if (f.isTracing(classOf.Detail))
								f.print("Target node search via target Navigator[" + tgtNavId + "] " + (target==null?"has failed, fall-over to target navigator.":"was successful.")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
							if (target != null) {
								// Branch-1:  if the switch was not cancelled, continue
								if ((((Boolean)target.first).booleanValue() == false)) {
									// switch workspace or navigator following the successful parameter matching
									// (in the context of the target navigator)
									if (switchWorkspace(navigator, (SGraphContext)navigator.getCurrentContext(), target, clientProps,
														(String)filterParms.getProperty(WORKSPACE_TYPE),
														(String)filterParms.getProperty(WORKSPACE_ID)))
										rc = RC_OK;
									else
										informNotFound();
								}
								// Condition:  user has cancelled the operation
								else {
									rc = RC_CANCELLED;
									if (f.isTracing(classOf.Detail))
										f.print("Switch (multiple targets) was canceled by user."); //$NON-NLS-1$
									// The target navigator is current after the fall-over search,
									// so it is switched back before the source workspace is
									// restored.
									try {
										synchronized (navigator) {
											navigator.switchNavigator(currNavId,false);
											navigator.wait(MAXWAIT);
										}
									} catch (Exception ex) {
										if (f.isTracing(classOf.Error)) {
											f.print("Warning:  exception caught during Navigator switch to original Navigator"); //$NON-NLS-1$
											f.print(ex, true);
										}
									}

									// restore world
									switchToSourceWorkspace(navigator, currNavId, srcNode, srcWSDef);

								}
							}
							// Branch-2:  hosing Navigator is target Navigator and no targets found.
							else {
								if (f.isTracing(classOf.Detail))
									f.print("Target Navigator was the current Navigator -- no fail-over"); //$NON-NLS-1$
								informNotFound();
								rc = RC_FAILED;
								// restore world
								switchToSourceWorkspace(navigator, currNavId, srcNode, srcWSDef);
							}
						}
						// Condition:  target Navigator was the hosing Navigator and no targets found.
						else {
							informNotFound();
							if ( CNPGlobalAppContext.isBrowserClient() )
								// restore world
								switchToSourceWorkspace(navigator, currNavId, srcNode, srcWSDef);
							rc = RC_FAILED;
						}
					}
				}
				else {
					if (f.isTracing(classOf.Error))
						f.print("At least one invalid parameter found, request has failed."); //$NON-NLS-1$
					rc = RC_FAILED;
				}
				
				// force a model restore
				navigator = CNPClientMgr.getNavigator(cnpAppCtx);
				// The navigator is fetched again because the steps above may have switched it. The
				// model restore then runs on whichever context is current, on success and on
				// failure alike.
				if (navigator != null) {
					currContext = (SGraphContext)navigator.getCurrentContext();
					if (currContext != null && currContext instanceof SGraphContext) {
						currContext.modelRestoreComplete();						
					}
				}
			}
			else {
				if (f.isTracing(classOf.Error))
					f.print("The Navigators' SGraphContext was not found, request has failed."); //$NON-NLS-1$
				rc = RC_FAILED;
			}
		}
		else {
			if (f.isTracing(classOf.Error))
				f.print("The Navigator was not found, request has failed."); //$NON-NLS-1$
			rc = RC_FAILED;
		}

		// reset the flag once the pending events have been processed
		if (WorkspaceLinkHelper.launchInContext) {
			// The reset is queued on the event thread so that events already posted by the switch
			// still see launch in context as true. informNotFound clears the flag at once, so this
			// matters only on the other paths.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					WorkspaceLinkHelper.launchInContext = false;
				}
			});
		}
		
		return f.exitFunction(rc);
	}

	/**
	 * Returns true if the current workspace link is in the form of 
	 * launch in context.  The value of this is only valid if a target was found.
	 * 
	 * @return true if started via LIC
	 */
	public static boolean IsLaunchInContext() {
		return WorkspaceLinkHelper.launchInContext;
	}
	
	/**
	 * Switches the specified Navigator and tells it to select the specified node and workspace
	 */
	private static void switchToSourceWorkspace(Navigator navigator, String currNavId, Object srcNode, Object srcWSDef) {
		navigator.switchNavigator(currNavId,false);
		navigator.setSelectedModel((PBasedModel)srcNode);
		// The slots must stay in this order because selectWorkspace reads them by index: 0 is the
		// navigator id, 1 is the node, 2 is the workspace definition.
		Array srcWS = new Array(3);
		srcWS.put(0, currNavId);
		srcWS.put(1, srcNode);
		srcWS.put(2, srcWSDef);
		selectWorkspace(navigator, srcWS);
	}

	/**
	 * Informs user that for the link results zero objects were found
	 * gives user option to launch help for this dialog.
	 */
	private static void informNotFound()
	{
		Function f = unit.entry(entryOf.Public, "informNotFound()"); //$NON-NLS-1$

		Component root = SwingUtilities.getRoot((Component)WorkspaceFrame.getFirstWorkspaceFrame().getComponent());
		String okString = ResString.getString("OK"); //$NON-NLS-1$
		String helpString = ResString.getString("HELP"); //$NON-NLS-1$
		
		Object options[] = { okString, helpString };
		String msgText = null;
		
		// The target definitions for Launch In Context is somewhat different than when
		// hopping Navigators, so we want to fine tune the message for each case
		if ( launchInContext ) msgText = msgBundle.getString("MSG_LIC_TARGET_NOT_FOUND_TEXT"); //$NON-NLS-1$ 
		else msgText = msgBundle.getString("MSG_LINK_TARGET_NOT_FOUND_TEXT"); //$NON-NLS-1$
		
		// The dialog returns the index of the chosen option, so 1 is Help. Closing the dialog
		// returns -1 and shows no help.
		switch (JOptionPane.showOptionDialog(root, msgText, bundle.getString("KFWa0012"),  //$NON-NLS-1$
				JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE,
                null, options, null)) {
			case 1:  displayHelp(launchInContext);
		}
		// The flag is cleared only after the dialog has used it to pick the message and the help
		// topic.
		launchInContext = false;
		if (f.isTracing(classOf.Error))
			f.print("No matching target(s) found."); //$NON-NLS-1$
		f.exit();
	}

	/**
	 *  Displays help for this dialog
	 */
	private static void displayHelp( boolean launchInContext )
	{
		Function f = unit.entry(entryOf.Public,  "displayHelp()"); //$NON-NLS-1$
		if (launchInContext) {
			HelpManager.loadTopic("kfw.dialog.link.notarget", null); //$NON-NLS-1$
		}
		else {
			HelpManager.loadTopic("kfw.dialog.link.nolinktarget", null); //$NON-NLS-1$
		}
		f.exit();
	}

	/**
	 * switchWorkspace - method to switch to a given workspace, given the target tree node.
	 *
	 * @param	navigator		Navigator instance.
	 * @param	currContext		Current navigator context.
	 * @param	target			Targeted tree node.
	 * @param	clientProps		Workspace parameters to switch workspaces
	 * @param	workspaceType	The instanceID type of the workspace to switch to
	 * @param	workspaceId		The instanceID of the workspace to switch to
	 *
	 */
	private static boolean switchWorkspace(Navigator	navigator,
										   SGraphContext	currContext,
										   Pair				target,
										   PropertySet		clientProps,
										   String			workspaceType,
										   String			workspaceId)
	{
		boolean rc = true;
		Function f = unit.entry(entryOf.Public, "switchWorkspace(Navigator,SGraphContext,targetNode,PropertySet)"); //$NON-NLS-1$

		// A null node in target.second leaves the result true, with no workspace selected.
		PBased targetNode = (PBased)target.second;
		if (targetNode != null) {
			Array params = new Array(3);
			params.put(0, currContext.getProperty("-1020")); //$NON-NLS-1$
			params.put(1, targetNode);

			// The type and id come from the raw link parameters, not from the mapped filters.
			PBased targetWorkspaceDef = getWorkspaceDefToSwitchTo(navigator, (PBasedModel)targetNode, workspaceType, workspaceId);
			if (targetWorkspaceDef != null) {
				params.put(2, targetWorkspaceDef);
				selectWorkspace(navigator, params);
				rc = true; // ok
			}
			// no workspace found
			else {
				rc = false;
				if (f.isTracing(classOf.Error)) {
					f.print("No workspace found for:"); //$NON-NLS-1$
					f.print("targetNode: " + targetNode); //$NON-NLS-1$
					f.print("targetWorkspaceDef: " + targetWorkspaceDef); //$NON-NLS-1$
				}
			}
		}
		return f.exitFunction(rc);
	}

	/**
	 * selectWorkspace - method to select the target workspace.
	 *
	 */
	private static void selectWorkspace(Navigator navigator, Array params)
	{
		Function f = unit.entry(entryOf.Public, "selectWorkspace");  //$NON-NLS-1$
		// Slot 0 is passed as a string, slot 1 as the node model and slot 2 as the workspace
		// definition.
		if (params != null)
			navigator.selectWorkspace(params.at(0).toString(), (PBasedModel)params.at(1), (PBased)params.at(2), true,false);
		f.exit();
	}

	/**
	 * getTargetNode - method to get the node designated by the given filters
	 * (system name, hostname, IP, object id, ...).
	 * Note:  if the given filters match more than one node, the user
	 * chooses the target.
	 *
	 * @param	navigator		Navigator instance.
	 * @param	navigatorId		Identifier of navigator to switch to.
	 * @param	context			Navigator context.
	 * @param	targetModel		Navigator tree model.
	 * @param	rootNode		Filters identifying the target
	 *
	 */
	private static Pair getTargetNode(Navigator		navigator,
									  String		navigatorId,
									  SGraphContext	context,
									  PBasedTree	targetModel,
									  PBased rootNode)
	{
		Function f = unit.entry(entryOf.Public, "getTargetNode(Navigator,String,SGraphContext,PBased,PBased)"); //$NON-NLS-1$
		Pair rc = null;

		// Step-0:  enter busy label
		Component root = SwingUtilities.getRoot((Component)WorkspaceFrame.getFirstWorkspaceFrame().getComponent());
		UIFeedbackMgr.setForegroundBusy(root, true, false, false);
		PBased root_node = (PBased)targetModel.getRootNode();
		PropertySet clientProps = new PropertySet();
		// The rootNode parameter holds the filter set built by createFilters, not a tree node. It
		// goes to expandSubtree wrapped under key -4050.
		clientProps.putProperty("-4050", rootNode); //$NON-NLS-1$

		// Step-1:  switch navigator if needed
		synchronized (navigator) {
			// The wait below needs the navigator's monitor. It blocks for up to MAXWAIT ms (10 s)
			// or until the navigator is notified.
			if (navigatorId != null) {
				try {
					// If the switch throws, the context passed in is kept and the search runs in
					// the old navigator.
					context = (SGraphContext)navigator.switchNavigator(navigatorId,false);
					navigator.wait(MAXWAIT);
				} catch (Exception ex) {
					if (f.isTracing(classOf.Error)) {
						f.print("Warning:  exception caught during Navigator switch, using old navigator"); //$NON-NLS-1$
						f.print(ex, true);
					}
				}
			}
		}

		if (context != null) {
			// The model and root are read again from the context, because a switch replaces the
			// tree that was passed in.
			targetModel = (PBasedTree)context.getModel();
			root_node = (PBased)targetModel.getRootNode();
		}
		
		// see if we have been given a direct object ID
		String targetId = null;
		if (rootNode != null) targetId = (String)rootNode.getProperty("-1020"); //$NON-NLS-1$
		// A direct object id skips the filter expansion, and the result is never treated as
		// cancelled.
		if (targetId != null) {
			// See if we can find the specific node
			MutablePBased result = navigator.getNode(targetId,true,true);
			// For good measure, we'll try to expand this node
			context.expandNode(result, true);
			rc = new Pair(Boolean.FALSE, result);
		} else {			
			// Step-2:  expand nodes of selected tree (navigator)
			PBasedTree resultTree = context.expandSubtree(root_node, clientProps, null, false);
			if (resultTree != null) {
				Array matchedNodes = new Array();
				// Only the leaf nodes of the expanded tree count as matches. With none, the method
				// returns null.
				Enumeration en = resultTree.leafNodes();
				while (en != null && en.hasMoreElements())
					matchedNodes.add(en.nextElement());
				PBased targetNode = null;
				
				// Branch-1:  let the user choose if several nodes match, otherwise take the only one
				if (matchedNodes.size() > 1) {
					Workspace currentWorkspace = navigator.getCurrentWorkspace();
					// The current workspace is rendered before the modal chooser opens, and the
					// busy state is cleared so the user can work with the dialog.
					if (currentWorkspace.isFirstTimeRendering())
						currentWorkspace.forceWorkspaceRender(true);
					UIFeedbackMgr.setForegroundBusy(root, false, false, false);
					rc = ChooseTargetNode(matchedNodes, targetModel, context.getAppContext());
				}
				else if (matchedNodes.size() == 1) {
					// A single match is taken without asking, with the cancel flag FALSE.
					targetNode = (PBased)matchedNodes.at(0);
					rc = new Pair(Boolean.FALSE, targetNode); // switching ok
				}
			}
		}
		
		return (Pair)f.exitFunction(rc);
	}

	/**
	 * createFilters - creates the PropertySet to be sent to method expandSubtree method.
	 * Converts from link syntax to Agent property names via a map.
	 *
	 * Returns null if no workspace group can be found for the given workspace type and id.
	 *
	 * @param	filterParams		PropertySet of valid keywords that represent searchable properties.
	 */
	private static final PropertySet createFilters(PropertySet filterParams)
	{
		Function f = unit.entry(entryOf.Public, "createFilters(PropertySet)"); //$NON-NLS-1$
		Enumeration props = filterParams.propertyElements();
		if (f.isTracing(classOf.Input))
			f.print("LocateWorkspace filter parameters:"); //$NON-NLS-1$

		PropertySet clientFilters = new PropertySet();
		boolean failure = false;

		// Pass 1 - Assign known properties and move on to local processing if any errors occur
		while(props.hasMoreElements() && failure==false)
		{
			PropertyElement currentKeyField = (PropertyElement)props.nextElement();
			String keyName = currentKeyField.getName();
			Object keyValue = currentKeyField.getValue();
			// Keys that have no entry in KEY_MAP get a null server key and are dropped without any
			// error.
			String serverKey = getServerKey(keyName);

			// debug print
			if (f.isTracing(classOf.Input))
				f.print("   Key: " + keyName + //$NON-NLS-1$
						", Value: " + keyValue.toString() + //$NON-NLS-1$
						", ServerKey: " + serverKey); //$NON-NLS-1$

			if (serverKey != null) {
				// branch:  the following represent case-insensitive search specifications for passing
				//          filter strings to the server in lower case only.
				if (serverKey.equals("-1071") || //$NON-NLS-1$
					serverKey.equals("-1077")) { //$NON-NLS-1$
						 // Hostname and product code values are sent in lower case for a
						 // case-insensitive search. For example, "HostA" becomes "hosta".
						 keyValue = keyValue.toString().toLowerCase();
				}
				clientFilters.putProperty(serverKey,keyValue);
			}
		}

		// Step 2 - If both Workspace type and id were given but no workspace group then attempt to see if we can
		// retrieve what the group id is.
		if (filterParams.containsProperty(WORKSPACE_TYPE) && filterParams.containsProperty(WORKSPACE_ID) &&
				!filterParams.containsProperty(WORKSPACE_GROUP_ID)) {
			// This runs only when the link gives a type and an id but no group. If no group can be
			// found, the whole filter set becomes null.
			String wsType = (String)filterParams.getProperty(WORKSPACE_TYPE);
			String wsId = (String)filterParams.getProperty(WORKSPACE_ID);
			
			String wsGroup = lookupWorkspaceGroup(wsType, wsId);
			if (wsGroup != null) {
				clientFilters.putProperty("-2063", wsGroup); //$NON-NLS-1$
			}
			else {
				if (f.isTracing(classOf.Error))
					f.print("No workspace group was found for the given workspace type and id"); //$NON-NLS-1$
				failure = true;
			}			
		}
		
		if (failure) clientFilters = null;
		return (PropertySet)f.exitFunction(clientFilters);
	}

	/** 
	 * Takes in a node type and id in order to search the workspace group with 
	 * 
	 */
	private static final String lookupWorkspaceGroup( String wsType, String wsId ) {
		Function f = unit.entry(entryOf.Private, "getWSGroupFromWSId(String, String)"); //$NON-NLS-1$
		String rc = null;
		// search for workspace group in model for given node type
		
		if (f.isTracing(classOf.Detail)) {
			f.print("Locating workspace record for: " + wsType + ", " + wsId); //$NON-NLS-1$ //$NON-NLS-2$
		}
		PBased foundNode = null;
		try {
			// The request asks WORKSPACE for WORKSPACEREPORT rows with type under -1021 and id
			// under -1020, as set below.
			PBasedRequest request =
				RequestFactory.makeRequest("WORKSPACE", //$NON-NLS-1$
					0, "WORKSPACEREPORT", //$NON-NLS-1$
					""); //$NON-NLS-1$
			PropertySet constraints = new PropertySet();
			constraints.putProperty("-1021", wsType); //$NON-NLS-1$
			constraints.putProperty("-1020", wsId); //$NON-NLS-1$
			request.addConstraints(constraints);
			request.execute();

			foundNode = (PBased)request.getResult();
			if (foundNode == null) {
				if (f.isTracing(classOf.Error))
					f.print("No result workspace record was found for: " + wsType + ", " + wsId); //$NON-NLS-1$ //$NON-NLS-2$
			} else {
				// The group id is column 2 of the first row of property -2082 (0 type, 1 id, 2 group). A
				// missing property or an empty sequence throws and is caught below, so the result is null.
				rc = (String)((Sequence)((Sequence)foundNode.getProperty("-2082")).at(0)).at(2); //$NON-NLS-1$
				if (rc == null) {
					if (f.isTracing(classOf.Error)) 
						f.print("The group in workspace (" + wsType + ", " + wsId + ") record was null"); //$NON-NLS-1$ //$NON-NLS-2$
				} else {
					if (f.isTracing(classOf.Detail)) 
						f.print("The group in workspace (" + wsType + ", " + wsId + ") record was: " + rc); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				}
			}
		} catch (Exception ex) { 
			if (f.isTracing(classOf.Error)) {
				f.print("An error occurred requesting the workspace record for: " + wsType + ", " + wsId); //$NON-NLS-1$ //$NON-NLS-2$
				f.print(ex, true);
			}
		}

		return (String)f.exitFunction(rc);
	}
	
	/**
	 * getServerKey - This is used to convert the tags specified in the hotlink into
	 * the tags that we use to query, only if the hotlink specifies
	 * a different tag that we use. The relationship is not
	 * one-to-one, so we need to map the tags from the link to
	 * the tags that we can search on.
	 */
	private static final String getServerKey(String keyName)
	{
		// Look up the server key for the given link key in the mapping pairs
		int mapSize = KEY_MAP.length;
		// The link key must match exactly, case included. The first row wins, and -2084 passes
		// through unchanged.
		for (int i = 0; i < mapSize; i++) {
			// Condition:  found the key, return its server key
			if (KEY_MAP[i][0].equals(keyName))
				return KEY_MAP[i][1];
		}
		return null;
	}

	/**
	 * Open a dialog where the user can choose a target node for a switch.
	 *
	 * @param	matchedNodes	List of Nodes whose ancesstors form a tree
	 * @param	targetModel		Tree model holding the matched nodes
	 * @param	appCtx		Current applet/app context on which dialog will be displayed
	 *
	 * @returns:  pair.first:   Boolean:  true if the switch is cancelled
	 *							Boolean:  false if the switch is okay
	 *			  pair.second:  the selected node, null if cancelled
	 */
	protected static Pair ChooseTargetNode(Array matchedNodes, PBasedTree targetModel, CNPAppContext appCtx)
	{
		Function f = unit.entry(entryOf.Private, "chooseTargetNode(Array)"); //$NON-NLS-1$
		Boolean cancelled = Boolean.FALSE;
		PBased targetNode = null;
		PBasedTree condensedTree = new PBasedTree();

		// Convert all the matched nodes to a new tree
		for (Enumeration e = matchedNodes.elements(); e.hasMoreElements(); )	{
			// Each match contributes its whole path from the root. objs[0] is used as the first
			// parent, so the path must hold at least the root.
			Object[] objs = targetModel.getPathForNode(e.nextElement());
			Object parent = objs[0];
			for (int i=1; i < objs.length; i++) {
				// Ancestors shared by several matches are added only once, so the matches hang
				// under one common trunk.
				if (!condensedTree.containsNode(objs[i]) )
					condensedTree.addEdge(parent, objs[i], null);
				parent = objs[i];
			}
		}

		TreeAdapter mynodeTree = TreeAdapter.make( appCtx );
		mynodeTree.setModel(condensedTree);
		mynodeTree.expandAll();
		mynodeTree.registerComponentListeners();
		mynodeTree.setPopupEnabled(false);

		// open the dialog
		Container frame = null;
		// The browser client parents the dialog on the applet's root. Otherwise the frame holding
		// the first workspace frame is used.
		if ( CNPGlobalAppContext.isBrowserClient() ) {
			frame = (Container)SwingUtilities.getRoot((JApplet)appCtx.getApplet());
		} else { 
			frame = (Container)WindowAdapter.getFrame((Container)SwingUtilities.getRoot(
				(Component)WorkspaceFrame.getFirstWorkspaceFrame().getComponent()));
		}

		LinkTargetSelectionDialog dialog = new LinkTargetSelectionDialog(frame, mynodeTree);
		dialog.run();
		targetNode = dialog.getSelectedNode();
		// A cancel, or OK with nothing selected, yields a null node, and that is reported as
		// cancelled.
		if (targetNode == null)
			cancelled = Boolean.TRUE;
		return (Pair)f.exitFunction(new Pair(cancelled, targetNode));
	}

	/**
	 * Accepts two string parameters to search among workspace definitions for the correct workspace definition
	 * to switch to (within this navigator).
	 * @param	srcWsType			The source workspace type
	 * @param	srcWsId				the source workspace id
	 */

	public static PBased getWorkspaceDefToSwitchTo(Navigator navigator,
					PBasedModel targetNode, String srcWsType, String srcWsId)
	{
		Function f = unit.entry(entryOf.Private, "getWorkspaceDefToSwitchTo(Navigator, PBasedModel, String, String)");  //$NON-NLS-1$

		PBasedSequence workspaceDefs = navigator.getWorkspaceGroup(targetNode, true);
		PBased wsDef = null;
		if (workspaceDefs != null && !workspaceDefs.isEmpty()){
			for (int i=0; i < workspaceDefs.size(); i++) {
				PBased workspaceDef = (PBased)workspaceDefs.at(i);
				if (srcWsType != null && srcWsId != null) {
					// The version starts at the first ':', so "ws1:2" and "ws1:7" both compare as
					// "ws1". An id with no ':' is used as it stands.
					String baseSrcWsId = removeWsIdVersion(srcWsId);
					String workspaceType = (String)workspaceDef.getProperty("-1021"); //$NON-NLS-1$
					String workspaceId = (String)workspaceDef.getProperty("-1020"); //$NON-NLS-1$
					// Branch-1:  The worskpace has an id and a type
					//		1.  Do we have an exact Id match for a workspace? if so then stop
					//		2.  Otherwise, match the Id without its version
					if (srcWsType.equals(workspaceType) && srcWsId.equals(workspaceId)) {
						wsDef = workspaceDef;
						break;
					} 
					// Otherwise the first definition of the same type whose id matches with the
					// version cut off is kept, unless an exact match later in the group takes its
					// place.
					if (wsDef == null) {
						String baseTgtWsId = removeWsIdVersion(workspaceId);
						if (srcWsType.equals(workspaceType) && baseSrcWsId.equals(baseTgtWsId)) {
							wsDef = workspaceDef;
						}
					}
				}
				// Branch-2:  We do not have a workspace id or workspace type, so we retrieve
				//		the default workspace.  No sense continuing from here.
				else {
					// With no type or id, the first definition whose -10101 flag is true is used.
					// If none is flagged, the result stays null.
					Object oisDef = workspaceDef.getProperty("-10101"); //$NON-NLS-1$
					if (oisDef != null && ((Boolean)oisDef).booleanValue() == true) {
						wsDef = workspaceDef;
						break;
					}
				}
			}
		}
		else  {
			// An empty or null workspace group falls back to the navigator's default definition
			// for the node.
			wsDef = navigator.getDefaultWorkspaceDef(targetNode);
		}
		if (f.isTracing(classOf.Detail)) {
			f.print("Target workspace definition: " + wsDef); //$NON-NLS-1$
		}
		return (PBased)f.exitFunction(wsDef);
	}


	/**
	 * removeWsIdVersion - strips off the version of the input string, typically
	 * a workspace id.
	 *  @param	wsId			The input string
	 */
	private static String removeWsIdVersion(String wsId)
	{
		// Condition:  we found a version in the wsId, cut it off.
		if (wsId.indexOf(":") >= 0) //$NON-NLS-1$
			wsId = wsId.substring(0, wsId.indexOf(":")); //$NON-NLS-1$
		return wsId;
	}

	/**
	 * Nested class that implements the dialog box for choosing the target node of a WS Link
	 *
	 *****************************************************************************
	 */
	static class LinkTargetSelectionDialog extends DialogAdapter
	{
		JButton       okButton = null;
		TreeAdapter   nodeTree = null;
		boolean       okPressed = false;
		boolean       cancelPressed = false;
		Container	  frame = null;

		/**
		* Displays a dialog to help the user choose which node of the tree to switch to.
		*
		* @param frame		The parent frame
		* @param nodeTree 	The tree of nodes from which to choose a target
		*
		*/
		public LinkTargetSelectionDialog(Container frame, TreeAdapter nodeTree)
		{
			super(frame, true, EditButtonPanel.OK | EditButtonPanel.CANCEL, false);
			Function f = unit.entry(entryOf.Public, "LinkTargetSelectionDialog(Container,TreeAdapter"); //$NON-NLS-1$
			this.nodeTree = nodeTree;
			this.frame = frame;
			// OK stays disabled until a leaf is clicked, because only a leaf can be a link target.
			okButton = getButtonPanel().getButton(EditButtonPanel.OK);
			okButton.setEnabled(false);

			setResizable(true);
			dialog.setTitle(bundle.getString("KFWa0010")); //$NON-NLS-1$
			layoutClientPane();
			getWindow().pack();
			f.exit();
		}

		/**
		* Return the selected node
		*/
		private PBased getSelectedNode()
		{
			Function f = unit.entry(entryOf.Public, "getSelectedNode"); //$NON-NLS-1$
			PBased rc = null;

			// A node is returned only after OK. A cancel or a closed dialog gives null.
			if (okPressed)
				rc = (PBased)nodeTree.getSelectedObject();
			return (PBased)f.exitFunction(rc);
		}


		/**
		 *  Set up the client portion of the dialog.
		 */
		private void layoutClientPane()
		{
			Function f = unit.entry(entryOf.Public, "layoutClientPane"); //$NON-NLS-1$
			final JComponent clientPane = getClientPane();

			JPanel wholePanel  = new JPanel(new BorderLayout());
			wholePanel.setPreferredSize(new Dimension(300, 350));

			//Position the dialog
			Point p = frame.getLocation();
			Dimension dimension = dialog.getToolkit().getScreenSize();   // get screen size
			// The dialog is offset from the parent's location by one eighth of the free screen
			// space. For example, a 1280x1024 screen and a 320x224 window give an offset of (120,
			// 100).
			Point dialogPoint = new Point((dimension.width-getWindow().getSize().width)/8,
								(dimension.height-getWindow().getSize().height)/8);
			// adjust the location of the window
			p.x = p.x+dialogPoint.x;
			p.y = p.y+dialogPoint.y;
			setPosition(p);

			final JTree component = (JTree)nodeTree.getComponent();
			final PBasedTree model = (PBasedTree)nodeTree.getModel();
			// only leaf nodes may be confirmed as target
			component.addMouseListener(new MouseAdapter() {
				public void mousePressed(MouseEvent e)
				{
					TreePath path = component.getPathForLocation(e.getX(), e.getY());
					if (path != null) {
						PBased selNode = (PBased)path.getLastPathComponent();
						// Clicking a non-leaf node disables OK again. A click on empty space
						// leaves OK as it was.
						okButton.setEnabled(model.isLeafNode(selNode));
					}
				}
			});

			final JScrollPane treeViewPane = new JScrollPane(component);
			treeViewPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
			treeViewPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
			treeViewPane.setAutoscrolls(true);
			treeViewPane.setDoubleBuffered(true);
			wholePanel.add(treeViewPane, BorderLayout.CENTER);
			clientPane.add(wholePanel);
			f.exit();
		}

		/**
		* Callback on OK button.
		*/
		public void editOK(EditEvent e) {
			Function f = unit.entry(entryOf.Public, "editOK(EditEvent)"); //$NON-NLS-1$
			okPressed = true;
			cancelPressed = false;
			end();
			f.exit();
		}

		/**
		* Callback on cancel button.
		*/
		public void editCancel(EditEvent e) {
			Function f = unit.entry(entryOf.Public, "editCancel(EditEvent)"); //$NON-NLS-1$
			okPressed = false;
			cancelPressed = true;
			end();
			f.exit();
		}

		/**
		* Clean up dialog.
		*/
		public void cleanup() {
			// Hiding and closing are skipped when the dialog has no component, while the base
			// cleanup always runs.
			if (getComponent() != null) {
				setVisible(false);
				close();
			}
			super.cleanup();
		}
	}
}

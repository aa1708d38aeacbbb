/*
 * Registers, for each workspace window, the actions it can run, and builds the menu bar and
 * toolbar layouts that refer to those actions by integer id. Editor and configuration tools enter
 * through addAction into a shared static registry, and each of the three builders walks that
 * registry. Each builder checks a Boolean flag on the registered adapter and the current user's
 * permissions before using it. initBaseActions creates and registers the ActionAdapter objects
 * with a dispatcher, while getBaseMenuDefinition and getBaseToolBarDefinition only lay out ids, so
 * every id they place needs a matching adapter in the dispatcher. Call order matters in two
 * places: tools must be added before the builders run, and initBaseActions sets showResolveMenu,
 * which the menu builder reads later.
 */
package candle.fw.pres;

import candle.fw.model.MutablePBased;
import candle.fw.model.User;
import candle.fw.model.UserManager;
import candle.fw.pres.dialogs.SituationPropertiesDialog;
import candle.fw.resources.KfwBundle;
import candle.fw.util.CNPGlobalAppContext;
import candle.kjr.resource.Bundle;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.entryOf;
import candle.kjr.util.SoundManager;

import com.objectspace.jgl.OrderedMap;

import java.util.Enumeration;

/**
 *
 * This class contains the actions for workspace windows.
 *
 */
public class WorkspaceActions {
    public static final String IBMCopyright = "\nLicensed Materials - Property of Example Vendor\n5724-C04\nCopyright Example Vendor 2005, 2006 All Rights Reserved\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nExample Vendor.\n";

    /**
     * Trace unit shared by the static methods here; addAction and initBaseActions open an entry
     * Function on it and close it with exit() before returning.
     */
    static Unit unit = new Unit("WorkspaceActions", "candle.fw.pres", "1.8.2.2");
    /**
     * Starts false and is set to true only in initBaseActions, when the kjr.bundle.resolve system
     * property is non-empty; no shown code resets it. createBaseMenuDefinition reads it to decide
     * whether RESOLVE_TEXT goes in the VIEW menu, so a menu built before initBaseActions has run
     * leaves that item out.
     */
    private static boolean showResolveMenu = false;

    /** Configuration tool actions, keyed by action id */
    public static OrderedMap editorConfigToolActions = new OrderedMap();

    /**
     * Add an ActionAdapter to the configuration tool actions
     *
     * @param adapterIn the ActionAdapter to add to the OrderedMap
     */
    public static void addAction(ActionAdapter adapterIn) {
        // The entry and the exit() below bracket the method so that trace output records both ends
        // of the call.
        Function ind = unit.entry(entryOf.Public, "addAction(ActionAdapter)");
        // A null adapter is skipped without any error, and the registry stays as it was.
        if (null != adapterIn) {
            // The key is the adapter's own action id, boxed as an Integer, so
            // createBaseMenuDefinition can fetch the PROPERTIES adapter directly with get(new
            // Integer(Action.PROPERTIES)).
            editorConfigToolActions.put(new Integer(adapterIn.getAction()),
                                        adapterIn);
        }
        ind.exit();
    }

    /**
     * Base action set for workspace windows.
     * <p>
     * The actions are as follows:
     * <p><ol>
     * <li> <code>NEW_WINDOW      </code> - create a new window
     * <li> <code>BACKWARD        </code> - go backwards in the navigation stack
     * <li> <code>BACKWARD_LIST   </code> - choose which prior workspace (or node) to navigate to
     * <li> <code>FORWARD         </code> - go forwards in the navigation stack
     * <li> <code>FORWARD_LIST    </code> - choose which later workspace (or node) to navigate to
     * <li> <code>SAVE_WORKSPACE  </code> - save current workspace
     * <li> <code>SAVE_WORKSPACE_AS</code>- save current workspace with new name
     * <li> <code>RESTORE_ORIGINAL_WORKSPACE  </code> - restore original workspace
     * <li> <code>DELETE_WORKSPACE</code> - delete current workspace
     * <li> <code>PRINT_PREVIEW</code> - Preview the contents of the current workspace for printing
     * <li> <code>PRINT_WORKSPACE</code> - Print the contents of the current workspace with current options
     * <li> <code>CLOSE_WINDOW    </code> - close this window
     * <li> <code>EXIT_CNP        </code> - exit the application
     * <li> <code>PROPERTIES      </code> - display properties for selected item
     * <li> <code>LINKTO          </code> - display and navigate to link
     * <li> <code>HISTORY_CONFIG  </code> - view/modify History Data Collection Configuration
     * <li> <code>WORKFLOW_EDITOR </code> - view/modify Workflow Editor
     * <li> <code>SITUATION_EDITOR</code> - view/modify Situation Editor
     * <li> <code>ADMINISTER_USERS</code> - configure users
     * <li> <code>MSL_EDITOR      </code> - configure Managed System Lists
     * <li> <code>REFRESH_MODEL   </code> - refreshes the model
     * <li> <code>QUERY_MANAGEMENT</code> - manage queries
     * <li> <code>TRACE_OPTIONS  </code> - trace options
     * <li> <code>REFRESH_MODEL_EVERY</code> - refresh model periodically
     * <li> PAUSE_AUTO_REFRESH     - Turn OFF auto refresh
     * <li> RESUME_AUTO_REFRESH    - Turn ON auto refresh
     * <li> <code>RELOAD_WORKSPACE</code> - reload current workspace
     * <li> <code>STOP_REQUEST    </code> - stop data retrieval request
     * <li> <code>MUTE_SOUND      </code> - turn situation alert sound on/off
     * <li> <code>TOOLBAR         </code> - display/hide tool bar
     * <li> <code>STATUS_BAR      </code> - display/hide status bar
     * <li> <code>HELP_INDEX      </code> - display help index
     * <li> <code>HELP_CONTENTS   </code> - display help contents
     * <li> <code>HELP_WELCOME    </code> - display welcome page
     * <li> <code>HELP_PROBLEM_DETERMINATION </code> - display troubleshooting help page
     * <li> <code>HELP_PRODUCT_TOUR   </code> - display the product tour
     * <li> <code>HELP_FAQ        </code> - display frequently asked questions
     * <li> <code>HELP_CNP_USERS  </code> - display product user help
     * <li> <code>HELP_IBM_INFO_CENTER   </code> - display info center help
     * <li> <code>HELP_ONLINE_SUPPORT </code> - display online support help
     * <li> <code>HELP_ABOUT_CNP  </code> - display "about" dialog
     * <li> <code>HELP_BP_ABSM        </code> - navigate user to best practices help
     * <li> <code>HELP_BP_OPAL        </code> - navigate user to OPAL best practices link
     * <li> <code>SITUATIONS      </code> - Situations event viewer
     * </ol>
     *
     * @see ActionAdapter
     */
    public interface Action {
        /**
         * Navigation ids: initBaseActions registers all four disabled, and the toolbar shows them
         * only on a desktop client or when URL mode is off.
         */
        int BACKWARD = 25;
        int BACKWARD_LIST = 26;
        int FORWARD = 50;
        int FORWARD_LIST = 51;
        /**
         * NEW_WINDOW is 0, and it is also the value at the head of SERVER_DOWN_DISABLE_SUBMENUS.
         */
        int NEW_WINDOW = 0;

        int SAVE_WORKSPACE = 105;
        int SAVE_WORKSPACE_AS = 110;
        int RESTORE_ORIGINAL_WORKSPACE = 113; // restore original workspace
        int DELETE_WORKSPACE = 114;
        int PRINT_PREVIEW = 116;
        int PRINT_WORKSPACE = 117;
        int CLOSE_WINDOW = 120;
        int EXIT_CNP = 125;
        int TRACE_OPTIONS = 126; // trace configuration properties

        int PROPERTIES = 200;
        int LINKTO = 203;

        int HISTORY_CONFIG = 230;
        int WORKFLOW_EDITOR = 240;
        int SITUATION_EDITOR = 250;
        int ADMINISTER_USERS = 260;
        int QUERY_MANAGEMENT = 270;
        int MSL_EDITOR = 285;

        int WORKSPACE = 295;
        int TOOLBAR = 296;
        int SPLIT_PANE_TOOLBAR = 305; // show toolbar in split window
        int STATUS_BAR = 310;
        int REFRESH_MODEL = 315;
        int REFRESH_MODEL_EVERY = 320;
        /**
         * Each refresh interval id equals its interval in seconds, for example SECS300 is 300 for
         * five minutes. These values do not clash with any other id in this interface, so each one
         * can also act as an action id in the REFRESH_EVERY submenu.
         */
        int SECS30 = 30;
        int SECS60 = 60;
        int SECS300 = 300;
        int SECS900 = 900;
        int SECS3600 = 3600;
        /**
         * ON_DEMAND is the sixth choice in the refresh submenu, and initBaseActions registers it
         * as the only one selected at start.
         */
        int ON_DEMAND = 325;
        /**
         * The combined id goes on the VIEW menu and the toolbar, while the separate pause and
         * resume ids are only registered; initBaseActions starts all three disabled.
         */
        int PAUSE_RESUME_AUTO_REFRESH = 335;
        int PAUSE_AUTO_REFRESH = 340;
        int RESUME_AUTO_REFRESH = 345;
        int RELOAD_WORKSPACE = 350;
        int STOP_REQUEST = 355;
        int MUTE_SOUND = 360;
        int SHOW_NAVIGATOR = 365;
        int RESOLVE_TEXT = 370;

        int HELP_INDEX = 400;
        int HELP_CONTENTS = 401;
        int HELP_WELCOME = 402;
        int HELP_PROBLEM_DETERMINATION = 403;
        int HELP_PRODUCT_TOUR = 410;
        int HELP_FAQ = 411;
        int HELP_CNP_USERS = 420;
        int HELP_DM_USERS = 421;
        int HELP_ONLINE_SUPPORT = 430;
        int HELP_IBM_INFO_CENTER = 431;
        int HELP_CONTACTING_IBM_SW_SUPPORT = 432;
        int HELP_TROUBLESHOOTING = 433;
        int HELP_SEARCHING_KNOWLEDGE_DB = 434;
        int HELP_OBTAINING_FIXES = 435;
        int HELP_ABOUT_CNP = 440;
        int HELP_BESTPRACTICES = 450;
        int HELP_BP_OPAL = 451;
        int HELP_BP_ABSM = 452;

        int PRESENTATION_ACTION = 505;
        int SITUATIONS = 510;

        /**
         * This base is negative, so ids built from it stay apart from every positive id declared
         * here.
         */
        int WORKSPACE_ITEM_BASE = -2000;

        // Array of server down disabled menu items

        String[] SERVER_DOWN_DISABLE_MENUS = {"FILE", "HELP"};
        /**
         * Action ids from the FILE and HELP menus, the two menu names listed just above, which
         * match the names createBaseMenuDefinition passes to addMenu. The leading 0 has the value
         * of NEW_WINDOW.
         */
        int[] SERVER_DOWN_DISABLE_SUBMENUS = {0, Action.SAVE_WORKSPACE, Action.SAVE_WORKSPACE_AS, Action.RESTORE_ORIGINAL_WORKSPACE, Action.DELETE_WORKSPACE,
                                              Action.HELP_INDEX, Action.HELP_CONTENTS, Action.HELP_WELCOME, Action.HELP_PROBLEM_DETERMINATION,
                                              Action.HELP_PRODUCT_TOUR, Action.HELP_FAQ, Action.HELP_CNP_USERS, Action.HELP_DM_USERS, Action.HELP_CONTACTING_IBM_SW_SUPPORT,
                                              Action.HELP_TROUBLESHOOTING, Action.HELP_SEARCHING_KNOWLEDGE_DB, Action.HELP_OBTAINING_FIXES
        };
    }

    /**
     * Creates one ActionAdapter for each base action id, plus copies of the flagged registry
     * tools, and adds them all to theDispatcher, setting each adapter's starting enabled or
     * selected state. Each state comes from the client mode, workplace properties, a system
     * property or user permissions. The adapters are registered in the dispatcher, and the side
     * effect on showResolveMenu means this should run before the menu definition is built.
     */
    public static void initBaseActions(ActionDispatcher theDispatcher) {
        ActionAdapter action = null;
        Function ind = unit.entry(entryOf.Public, "initBaseActions(ActionDispatcher)");

        // The workplace supplies the saved visibility and sound settings read after the tool loop.
        Workplace workplace = Workplace.getWorkplace();

        // The current user is looked up once, and every permission check in this method uses that
        // same object.
        User user = UserManager.getCurrentUser();

        // All four navigation actions start disabled, since no navigation has happened yet when
        // the window's actions are created.
        action = new ActionAdapter(theDispatcher, Action.BACKWARD, new ResourceGroup("BACK_ARROW"));
        theDispatcher.addAction(action);
        action.setEnabled(false);

        action = new ActionAdapter(theDispatcher, Action.BACKWARD_LIST, new ResourceGroup("BACK_LIST"));
        theDispatcher.addAction(action);
        action.setEnabled(false);

        action = new ActionAdapter(theDispatcher, Action.FORWARD, new ResourceGroup("FWD_ARROW"));
        theDispatcher.addAction(action);
        action.setEnabled(false);

        action = new ActionAdapter(theDispatcher, Action.FORWARD_LIST, new ResourceGroup("FWD_LIST"));
        theDispatcher.addAction(action);
        action.setEnabled(false);

        action = new ActionAdapter(theDispatcher, Action.NEW_WINDOW, new ResourceGroup("NEW_WINDOW"));
        theDispatcher.addAction(action);
        // On a browser client NEW_WINDOW stays registered but is disabled, and the toolbar leaves
        // it out because it is not a desktop client.
        if (CNPGlobalAppContext.isBrowserClient())
            action.setEnabled(false);

        // No setEnabled call follows, so SAVE_WORKSPACE keeps whatever enabled state an
        // ActionAdapter starts with.
        action = new ActionAdapter(theDispatcher, Action.SAVE_WORKSPACE, new ResourceGroup("SAVE"));
        theDispatcher.addAction(action);

        action = new ActionAdapter(theDispatcher, Action.SAVE_WORKSPACE_AS, ResString.getString("SAVE_AS"));
        theDispatcher.addAction(action);
        action.setEnabled(true);

        // Restore and delete both start disabled, unlike SAVE_WORKSPACE_AS just above, which is
        // enabled outright.
        action = new ActionAdapter(theDispatcher, Action.RESTORE_ORIGINAL_WORKSPACE, ResString.getString("RESTORE_ORIGINAL_WORKSPACE"));
        theDispatcher.addAction(action);
        action.setEnabled(false);

        action = new ActionAdapter(theDispatcher, Action.DELETE_WORKSPACE, ResString.getString("DELETE_WORKSPACE"));
        theDispatcher.addAction(action);
        action.setEnabled(false);

        action = new ActionAdapter(theDispatcher, Action.PRINT_PREVIEW, new ResourceGroup("PRINT_PREVIEW"));
        theDispatcher.addAction(action);

        action = new ActionAdapter(theDispatcher, Action.PRINT_WORKSPACE, new ResourceGroup("PRINT_WORKSPACE"));
        theDispatcher.addAction(action);

        action = new ActionAdapter(theDispatcher, Action.CLOSE_WINDOW, ResString.getString("CLOSE"));
        theDispatcher.addAction(action);
        if (CNPGlobalAppContext.isBrowserClient())
            action.setEnabled(false);

        action = new ActionAdapter(theDispatcher, Action.EXIT_CNP, ResString.getString("EXIT_CNP"));
        theDispatcher.addAction(action);

        action = new ActionAdapter(theDispatcher, Action.TRACE_OPTIONS, ResString.getString("TRACE OPTIONS"));
        theDispatcher.addAction(action);

        // The registry is built at class load, but the field is public and not final, so it is
        // checked before iterating.
        if (editorConfigToolActions != null) {
            Enumeration enum_p = editorConfigToolActions.elements();
            while (enum_p.hasMoreElements()) {
                ActionAdapter adapter_l = (ActionAdapter) enum_p.nextElement();
                int action_l = adapter_l.getAction();
                // action is reset for each entry, so when a permission check fails nothing from an
                // earlier pass gets registered at the end of the loop.
                action = null;

                boolean defaultShown = false;
                Object obj = null;

                // The -19008 value, when present, must be a Boolean or the cast throws; when it is
                // absent the flag stays false.
                if ((obj = adapter_l.getValue("-19008")) != null) {
                    defaultShown = ((Boolean) obj).booleanValue();
                }
                // Flagged entries are cloned, bound to this dispatcher as listener, and for the
                // gated ids added only when the user holds the matching permission.
                if (defaultShown == true) {
                    switch (action_l) {
                        case Action.HISTORY_CONFIG:
                            if (user.isPermitted("KFW/HISTORY/*/CONFIGURE")) {
                                // The clone is what gets this dispatcher as listener, so the
                                // adapter held in the registry is never tied to one window's
                                // dispatcher.
                                action = (ActionAdapter) adapter_l.clone();
                                action.setActionAdapterListener(theDispatcher);
                            }
                            break;
                        case Action.WORKFLOW_EDITOR:
                            // The workflow tool is added only when the user does not hold
                            // KFW/FEATURE/EE/ENABLE. Among such users, those with policy view keep
                            // the adapter's own resource group, and the rest get the KFWwfb008
                            // group. For example, a user with neither permission gets a clone
                            // labelled from KFWwfb008.
                            if (!user.isPermitted("KFW/FEATURE/EE/ENABLE")) {
                                ResourceGroup prefix = null;

                                if (user.isPermitted("KFW/POLICY/*/VIEW")) {
                                    prefix = adapter_l.getResourceGroup();
                                } else {
                                    prefix = new ResourceGroup("KFWwfb008");
                                }

                                action = (ActionAdapter) adapter_l.clone();
                                action.setActionAdapterListener(theDispatcher);
                                action.setResourceGroup(prefix);
                            }
                            break;
                        case Action.SITUATION_EDITOR:
                            if (user.isPermitted("KFW/SITUATION/*/VIEW")) {
                                action = (ActionAdapter) adapter_l.clone();
                                action.setActionAdapterListener(theDispatcher);
                                // The dispatcher-bound clone is also passed to
                                // SituationPropertiesDialog through addToolAdapter.
                                SituationPropertiesDialog.addToolAdapter(action);
                            }
                            break;
                        case Action.ADMINISTER_USERS:
                            if (user.isPermitted("KFW/USER/*/VIEW")) {
                                action = (ActionAdapter) adapter_l.clone();
                                action.setActionAdapterListener(theDispatcher);
                            }
                            break;
                        case Action.QUERY_MANAGEMENT:
                            if (user.isPermitted("KFW/QUERY/*/MODIFY")) {
                                action = (ActionAdapter) adapter_l.clone();
                                action.setActionAdapterListener(theDispatcher);
                            }
                            break;
                        case Action.MSL_EDITOR:
                            if (user.isPermitted("KFW/MANSYSTEM/*/VIEW")) {
                                action = (ActionAdapter) adapter_l.clone();
                                action.setActionAdapterListener(theDispatcher);
                            }
                            break;
                        // Ids with no case of their own are cloned and bound with no permission
                        // check at all.
                        default:
                            action = (ActionAdapter) adapter_l.clone();
                            action.setActionAdapterListener(theDispatcher);
                            break;
                    }
                } else {
                    // An unflagged entry is still cloned and registered without any permission
                    // check, but no listener is set on it here. Its id can then still be handled
                    // by the dispatcher even though, when its other flags are also off, no menu or
                    // toolbar item shows it.
                    action = (ActionAdapter) adapter_l.clone();
                }
                // This is null only when a gated id fails its permission check.
                if (null != action) {
                    theDispatcher.addAction(action);
                }
            }
        }

        // This stays true, so SHOW_NAVIGATOR always starts selected.
        boolean hasCurrentWorkspace = true;
        // Each bar's visibility defaults to true when the workplace has no value under its key, so
        // a new workplace shows the status bar, the toolbar and the split-window toolbar.
        boolean statusBarVisible = ((Boolean) workplace.getProperty("-19001", new Boolean(true))).booleanValue();
        boolean toolBarVisible = ((Boolean) workplace.getProperty("-19000", new Boolean(true))).booleanValue();
        boolean splitWindowToolBarVisible = ((Boolean) workplace.getProperty("-19002", new Boolean(true))).booleanValue();
        // woodchuck defaults to false, and below it picks both the resource group and the starting
        // selected state of MUTE_SOUND.
        boolean woodchuck = ((Boolean) workplace.getProperty("-19004", new Boolean(false))).booleanValue();

        boolean resolveText = true;
        // Examples: unset or empty leaves the resolve menu flag as it was and resolveText true;
        // "yes" shows the menu with the item selected; "no" or "No" shows it unselected, because
        // only the first character is tested.
        String resString = System.getProperty("kjr.bundle.resolve");
        if (resString != null) {
            if (resString.length() > 0) {
                showResolveMenu = true;
                if ((resString.charAt(0) == 'n') || (resString.charAt(0) == 'N')) {
                    resolveText = false;
                }
            }
        }

        // setSelected runs after addAction here and for the other toggles, so each adapter is
        // already registered when its state is set.
        action = new ActionAdapter(theDispatcher, Action.SHOW_NAVIGATOR, new ResourceGroup("SHOW_NAVIGATOR"));
        theDispatcher.addAction(action);

        action.setSelected(hasCurrentWorkspace);

        action = new ActionAdapter(theDispatcher, Action.TOOLBAR, ResString.getString("TOOLBAR"));
        theDispatcher.addAction(action);
        action.setSelected(toolBarVisible);

        action = new ActionAdapter(theDispatcher, Action.SPLIT_PANE_TOOLBAR, ResString.getString("SPLIT_TOOLBAR"));
        theDispatcher.addAction(action);
        action.setSelected(splitWindowToolBarVisible);

        action = new ActionAdapter(theDispatcher, Action.STATUS_BAR, ResString.getString("STATUS_BAR"));
        theDispatcher.addAction(action);
        action.setSelected(statusBarVisible);

        // RESOLVE_TEXT is always registered with a literal label. Whether its menu item appears
        // depends only on showResolveMenu.
        action = new ActionAdapter(theDispatcher, Action.RESOLVE_TEXT, "Resolve resource ids");
        theDispatcher.addAction(action);
        action.setSelected(resolveText);

        action = new ActionAdapter(theDispatcher, Action.REFRESH_MODEL, new ResourceGroup("REFRESH"));
        theDispatcher.addAction(action);

        // The five interval actions are registered unselected, and only ON_DEMAND is selected
        // below.
        action = new ActionAdapter(theDispatcher, Action.SECS30, new ResourceGroup("30SECS"));
        theDispatcher.addAction(action);

        action = new ActionAdapter(theDispatcher, Action.SECS60, new ResourceGroup("60SECS"));
        theDispatcher.addAction(action);

        action = new ActionAdapter(theDispatcher, Action.SECS300, new ResourceGroup("300SECS"));
        theDispatcher.addAction(action);

        action = new ActionAdapter(theDispatcher, Action.SECS900, new ResourceGroup("900SECS"));
        theDispatcher.addAction(action);

        action = new ActionAdapter(theDispatcher, Action.SECS3600, new ResourceGroup("3600SECS"));
        theDispatcher.addAction(action);

        action = new ActionAdapter(theDispatcher, Action.ON_DEMAND, new ResourceGroup("ON_DEMAND"));
        theDispatcher.addAction(action);
        action.setSelected(true);

        // Every refresh control and request action from here to STOP_REQUEST starts disabled. Only
        // REFRESH_MODEL and the interval choices above are left in their default state.
        action = new ActionAdapter(theDispatcher, Action.PAUSE_RESUME_AUTO_REFRESH, new ResourceGroup("PAUSE"));
        theDispatcher.addAction(action);
        action.setEnabled(false);

        action = new ActionAdapter(theDispatcher, Action.PAUSE_AUTO_REFRESH, new ResourceGroup("PAUSE"));
        theDispatcher.addAction(action);
        action.setEnabled(false);

        action = new ActionAdapter(theDispatcher, Action.RESUME_AUTO_REFRESH, new ResourceGroup("RESUME"));
        theDispatcher.addAction(action);
        action.setEnabled(false);

        action = new ActionAdapter(theDispatcher, Action.RELOAD_WORKSPACE, new ResourceGroup("RELOAD"));
        theDispatcher.addAction(action);
        action.setEnabled(false);

        action = new ActionAdapter(theDispatcher, Action.STOP_REQUEST, new ResourceGroup("STOP_REQUEST"));
        theDispatcher.addAction(action);
        action.setEnabled(false);

        // Users without situation view never get a MUTE_SOUND adapter, which matches the
        // permission check the menu and toolbar make before they place its id.
        if (user.isPermitted("KFW/SITUATION/*/VIEW")) {
            action = null;
            // The same woodchuck value chooses the label group and the selected state. For
            // example, true gives SOUND_MUTED and a checked item.
            action = new ActionAdapter(theDispatcher, Action.MUTE_SOUND, ((woodchuck) ? new ResourceGroup("SOUND_MUTED") : new ResourceGroup("MUTE_SOUND")));
            theDispatcher.addAction(action);
            action.setSelected(woodchuck);

            // With no SoundManager available, the mute toggle stays visible but is disabled.
            SoundManager sm = SoundManager.getManager();
            if (sm == null)
                action.setEnabled(false);
        }

        // Every help action is enabled explicitly, so help stays usable whatever state the other
        // items are in.
        action = new ActionAdapter(theDispatcher, Action.HELP_INDEX, new ResourceGroup("INDEX"));
        theDispatcher.addAction(action);
        action.setEnabled(true);

        action = new ActionAdapter(theDispatcher, Action.HELP_CONTENTS, new ResourceGroup("CONTENTS"));
        theDispatcher.addAction(action);
        action.setEnabled(true);

        action = new ActionAdapter(theDispatcher, Action.HELP_WELCOME, new ResourceGroup("WELCOME"));
        theDispatcher.addAction(action);
        action.setEnabled(true);

        action = new ActionAdapter(theDispatcher, Action.HELP_PROBLEM_DETERMINATION, new ResourceGroup("PROBLEM_DETERMINATION"));
        theDispatcher.addAction(action);
        action.setEnabled(true);

        action = new ActionAdapter(theDispatcher, Action.HELP_PRODUCT_TOUR, ResString.getString("PRODUCT_TOUR"));
        theDispatcher.addAction(action);
        action.setEnabled(true);

        action = new ActionAdapter(theDispatcher, Action.HELP_FAQ, ResString.getString("FAQ"));
        theDispatcher.addAction(action);
        action.setEnabled(true);

        action = new ActionAdapter(theDispatcher, Action.HELP_CNP_USERS, ResString.getString("CNP_USERS"));
        theDispatcher.addAction(action);
        action.setEnabled(true);

        action = new ActionAdapter(theDispatcher, Action.HELP_DM_USERS, ResString.getString("DM_USERS"));
        theDispatcher.addAction(action);
        action.setEnabled(true);

        // Best Practices Menu Item
        action = new ActionAdapter(theDispatcher, Action.HELP_BESTPRACTICES, ResString.getString("BEST_PRACTICES"));
        theDispatcher.addAction(action);
        action.setEnabled(true);

        // Best Practices->ABSM
        action = new ActionAdapter(theDispatcher, Action.HELP_BP_ABSM, ResString.getString("ABSM_LINK"));
        theDispatcher.addAction(action);
        action.setEnabled(true);

        // Best Practices->OPAL
        action = new ActionAdapter(theDispatcher, Action.HELP_BP_OPAL, ResString.getString("OPAL_LINK"));
        theDispatcher.addAction(action);
        action.setEnabled(true);

        // Best Practices menu items end

        action = new ActionAdapter(theDispatcher, Action.HELP_ONLINE_SUPPORT, ResString.getString("SUPPORT"));
        theDispatcher.addAction(action);
        action.setEnabled(true);

        action = new ActionAdapter(theDispatcher, Action.HELP_IBM_INFO_CENTER, ResString.getString("IBM_INFO_CENTER"));
        theDispatcher.addAction(action);
        action.setEnabled(true);

        action = new ActionAdapter(theDispatcher, Action.HELP_CONTACTING_IBM_SW_SUPPORT, ResString.getString("CONTACTING_IBM_SW_SUPPORT"));
        theDispatcher.addAction(action);
        action.setEnabled(true);

        action = new ActionAdapter(theDispatcher, Action.HELP_TROUBLESHOOTING, ResString.getString("TROUBLESHOOTING"));
        theDispatcher.addAction(action);
        action.setEnabled(true);

        action = new ActionAdapter(theDispatcher, Action.HELP_SEARCHING_KNOWLEDGE_DB, ResString.getString("SEARCHING_KNOWLEDGE_DB"));
        theDispatcher.addAction(action);
        action.setEnabled(true);

        action = new ActionAdapter(theDispatcher, Action.HELP_OBTAINING_FIXES, ResString.getString("OBTAINING_FIXES"));
        theDispatcher.addAction(action);
        action.setEnabled(true);

        action = new ActionAdapter(theDispatcher, Action.HELP_ABOUT_CNP, ResString.getString("ABOUT"));
        theDispatcher.addAction(action);
        action.setEnabled(true);

        // Clearing the local before exit has no effect on the adapters the dispatcher already
        // holds.
        action = null;
        ind.exit();
    }


    /**
     * @return base menu definition
     */
    public static MenuDefinition getBaseMenuDefinition() {
        // Each call builds a new definition, so permissions and the situation dialog count are
        // read at the time of the call, not cached.
        return createBaseMenuDefinition();
    }


    /**
     * @return base toolbar definition
     */
    public static ActionListDefinition getBaseToolBarDefinition() {
        // Like the menu getter, this rebuilds the toolbar each time from current permissions and
        // client mode.
        return createBaseToolBarDefinition();
    }


    /**
     * Create menu definition for workspace view
     *
     * @see MenuDefinition
     */
    private static MenuDefinition createBaseMenuDefinition() {
        // Builds the FILE, EDIT, VIEW and HELP menus in that order. Items are plain action ids,
        // selectable ids or submenus, with text from the KFW bundle stored under -11030 (mnemonic)
        // and -11040 (string).
        MenuDefinition menu = new MenuDefinition();
        MenuDefinition currentMenu = null;
        MutablePBased item = null;

        // Every fixed mnemonic and string below is read from this one bundle. Values for registry
        // tools come from the adapters instead.
        Bundle bundle = KfwBundle.getBundle(); // KFW bundle

        currentMenu = menu.addMenu("FILE");
        currentMenu.putProperty("-11030", bundle.getMnemonic("KFWr0001"));

        // The menu offers NEW_WINDOW only to desktop clients, a stricter test than
        // initBaseActions, which just disables the item for browser clients.
        if (CNPGlobalAppContext.isDesktopClient()) {
            item = currentMenu.addAction(Action.NEW_WINDOW);
            item.putProperty("-11030", bundle.getMnemonic("KFWr0002"));
            item.putProperty("-11040", bundle.getString("KFWx0001"));
        }

        // A separator is added even when NEW_WINDOW was skipped, so FILE can then begin with a
        // separator.
        currentMenu.addSeparator();

        item = currentMenu.addAction(Action.SAVE_WORKSPACE);
        item.putProperty("-11030", bundle.getMnemonic("KFWr0003"));
        item.putProperty("-11040", bundle.getString("KFWx0002"));

        item = currentMenu.addAction(Action.SAVE_WORKSPACE_AS);
        item.putProperty("-11030", bundle.getMnemonic("KFWr0004"));
        item.putProperty("-11040", bundle.getString("KFWx0003"));

        currentMenu.addSeparator();

        item = currentMenu.addAction(Action.DELETE_WORKSPACE);
        item.putProperty("-11030", bundle.getMnemonic("KFWr0005"));

        item = currentMenu.addAction(Action.RESTORE_ORIGINAL_WORKSPACE);
        item.putProperty("-11030", bundle.getMnemonic("KFWr0012"));

        currentMenu.addSeparator();

        item = currentMenu.addAction(Action.PRINT_PREVIEW);
        item.putProperty("-11030", bundle.getMnemonic("KFWr0006"));

        item = currentMenu.addAction(Action.PRINT_WORKSPACE);
        item.putProperty("-11030", bundle.getMnemonic("KFWr0007"));
        item.putProperty("-11040", bundle.getString("KFWx0004"));

        currentMenu.addSeparator();

        item = currentMenu.addAction(Action.TRACE_OPTIONS);
        item.putProperty("-11030", bundle.getMnemonic("KFWr0008"));

        currentMenu.addSeparator();

        item = currentMenu.addAction(Action.CLOSE_WINDOW);
        item.putProperty("-11030", bundle.getMnemonic("KFWr0009"));

        currentMenu.addSeparator();

        item = currentMenu.addAction(Action.EXIT_CNP);
        item.putProperty("-11030", bundle.getMnemonic("KFWr0010"));
        item.putProperty("-11040", bundle.getString("KFWx0005"));

        currentMenu = menu.addMenu("EDIT");
        currentMenu.putProperty("-11030", bundle.getMnemonic("KFWs0001"));
        // Allow KFW and userdefined menu ActionAdapters start
        User user = UserManager.getCurrentUser();
        // EDIT holds only registry entries whose -19006 flag is true. PROPERTIES is handled first
        // so it sits at the top, followed by its own separator.
        if (editorConfigToolActions != null) {
            // The lookup relies on addAction having keyed the adapter by its action id, and it is
            // null if no PROPERTIES tool was registered.
            ActionAdapter properties_l = (ActionAdapter) editorConfigToolActions.get(new Integer(Action.PROPERTIES));
            if (properties_l != null) {
                boolean pdefaultShown = false;

                Object p_obj = null;
                // As in the other loops, a missing flag means false, and a non-Boolean value
                // throws.
                if ((p_obj = properties_l.getValue("-19006")) != null) {
                    pdefaultShown = ((Boolean) p_obj).booleanValue();
                }
                if (pdefaultShown == true) {
                    item = currentMenu.addAction(Action.PROPERTIES);
                    Object obj = null;

                    // The menu item takes the adapter's -11030 and -11040 values only when they
                    // are set, and leaves the item without them otherwise.
                    if ((obj = properties_l.getValue("-11030")) != null) {
                        item.putProperty("-11030", obj);
                    }
                    if ((obj = properties_l.getValue("-11040")) != null) {
                        item.putProperty("-11040", obj);
                    }
                    currentMenu.addSeparator();
                }
            }
            // Second pass over the whole registry, in the order its elements are enumerated, which
            // can include the PROPERTIES entry already placed above.
            Enumeration enum_p = editorConfigToolActions.elements();
            while (enum_p.hasMoreElements()) {
                ActionAdapter adapter_l = (ActionAdapter) enum_p.nextElement();
                int action_l = adapter_l.getAction();

                boolean pdefaultShown = false;
                {
                    Object obj = null;

                    if ((obj = adapter_l.getValue("-19006")) != null) {
                        pdefaultShown = ((Boolean) obj).booleanValue();
                    }
                }
                if (pdefaultShown == true) {
                    boolean addIt = false;
                    switch (action_l) {
                        // PROPERTIES is skipped here because the block above has already placed
                        // it, and adding it twice would duplicate the item.
                        case Action.PROPERTIES:
                            break;
                        case Action.HISTORY_CONFIG:
                            if (user.isPermitted("KFW/HISTORY/*/CONFIGURE")) {
                                addIt = true;
                            }
                            break;

                        // The menu shows the workflow tool to any user with policy view.
                        // initBaseActions, by contrast, registers it only for users without the EE
                        // feature permission.
                        case Action.WORKFLOW_EDITOR:
                           if (user.isPermitted("KFW/POLICY/*/VIEW")) {
                                addIt = true;
                            }
                            break;

                        case Action.SITUATION_EDITOR:
                            if (user.isPermitted("KFW/SITUATION/*/VIEW")) {
                                // The situation editor item appears only while no
                                // SituationPropertiesDialog instance exists, so a menu built when
                                // a count above zero is reported leaves it out.
                                if (SituationPropertiesDialog.instanceCount() == 0) {
                                    addIt = true;
                                }
                            }
                            break;

                        case Action.ADMINISTER_USERS:
                            if (user.isPermitted("KFW/USER/*/VIEW")) {
                                addIt = true;
                            }
                            break;

                        case Action.QUERY_MANAGEMENT:
                            if (user.isPermitted("KFW/QUERY/*/MODIFY")) {
                                addIt = true;
                            }
                            break;

                        case Action.MSL_EDITOR:
                            if (user.isPermitted("KFW/MANSYSTEM/*/VIEW")) {
                                addIt = true;
                            }
                            break;

                        // Ungated ids are added whenever their -19006 flag is true.
                        default:
                            addIt = true;
                            break;
                    }
                    // An added item copies -11030 and -11040 from its adapter, just as PROPERTIES
                    // does above.
                    if (addIt == true) {
                        item = currentMenu.addAction(action_l);
                        Object obj = null;

                        if ((obj = adapter_l.getValue("-11030")) != null) {
                            item.putProperty("-11030", obj);
                        }
                        if ((obj = adapter_l.getValue("-11040")) != null) {
                            item.putProperty("-11040", obj);
                        }
                    }
                }
            }
        }
        // Allow KFW and userdefined menu ActionAdapters end


        currentMenu = menu.addMenu("VIEW");
        currentMenu.putProperty("-11030", bundle.getMnemonic("KFWt0001"));

        // The four toggles are selectable items, and initBaseActions set their starting checked
        // state.
        item = currentMenu.addSelectableAction(Action.SHOW_NAVIGATOR);
        item.putProperty("-11030", bundle.getMnemonic("KFWt0012"));

        item = currentMenu.addSelectableAction(Action.TOOLBAR);
        item.putProperty("-11030", bundle.getMnemonic("KFWt0003"));

        item = currentMenu.addSelectableAction(Action.SPLIT_PANE_TOOLBAR);
        item.putProperty("-11030", bundle.getMnemonic("KFWt0004"));

        item = currentMenu.addSelectableAction(Action.STATUS_BAR);
        item.putProperty("-11030", bundle.getMnemonic("KFWt0005"));

        currentMenu.addSeparator();

        // The resolve item and its separator appear together, so when showResolveMenu is false the
        // VIEW menu has no extra separator either.
        if (showResolveMenu) {
            currentMenu.addSelectableAction(Action.RESOLVE_TEXT);

            currentMenu.addSeparator();
        }

        item = currentMenu.addAction(Action.REFRESH_MODEL);
        item.putProperty("-11030", bundle.getMnemonic("KFWt0006"));
        item.putProperty("-11040", bundle.getString("KFWx0006"));

        ///Create Refresh every: submenu
        MenuDefinition refreshEvery = currentMenu.addMenu("REFRESH_EVERY");
        // The submenu lists the interval ids and ON_DEMAND as selectable choices, and
        // initBaseActions registered ON_DEMAND as the one selected at start.
        refreshEvery.putProperty("-11030", bundle.getMnemonic("KFWt0007"));

        refreshEvery.addSelectableAction(Action.SECS30);   //Send secs as the action number as it should be.
        refreshEvery.addSelectableAction(Action.SECS60);
        refreshEvery.addSelectableAction(Action.SECS300);
        refreshEvery.addSelectableAction(Action.SECS900);
        refreshEvery.addSelectableAction(Action.SECS3600);

        refreshEvery.addSelectableAction(Action.ON_DEMAND);  //This disables auto refresh.

        // Only the combined pause and resume id goes in the menu, with a single mnemonic.
        currentMenu.addAction(Action.PAUSE_RESUME_AUTO_REFRESH)
                .putProperty("-11030", bundle.getMnemonic("KFWt0008"));

        currentMenu.addSeparator();

        item = currentMenu.addAction(Action.STOP_REQUEST);
        item.putProperty("-11030", bundle.getMnemonic("KFWt0010"));
        item.putProperty("-11040", bundle.getString("KFWx0008"));

        currentMenu.addSeparator();

        // The same two conditions as the situation editor item: situation view permission and no
        // open SituationPropertiesDialog. The separator is added only along with the item.
        if (user.isPermitted("KFW/SITUATION/*/VIEW") && SituationPropertiesDialog.instanceCount() == 0) {
            currentMenu.addSelectableAction(Action.MUTE_SOUND)  //MUTE SOUND - new menu selectable item
                    .putProperty("-11030", bundle.getMnemonic("KFWt0011"));

            currentMenu.addSeparator();
        }

        // VIEW menu availability drop down menu
        currentMenu.addMenu("KFW014")
                .putProperty("-11030", bundle.getMnemonic("KFWt0002"));


        // HELP uses two submenus for the tour items and support links, with a separate Best
        // Practices submenu between them.
        currentMenu = menu.addMenu("HELP");
        currentMenu.putProperty("-11030", bundle.getMnemonic("KFWu0001"));

        item = currentMenu.addAction(Action.HELP_CONTENTS);
        item.putProperty("-11030", bundle.getMnemonic("KFWu0002"));
        item.putProperty("-11040", bundle.getString("KFWx0010"));

        item = currentMenu.addAction(Action.HELP_WELCOME);
        item.putProperty("-11030", bundle.getMnemonic("KFWu0013"));

        item = currentMenu.addAction(Action.HELP_PROBLEM_DETERMINATION);
        item.putProperty("-11030", bundle.getMnemonic("KFWu0023"));

        // User help commands in a separate sub-menu
        MenuDefinition subMenu = currentMenu.addMenu("TAP_TOUR");
        subMenu.putProperty("-11030", bundle.getMnemonic("KFWu0014"));

        item = subMenu.addAction(Action.HELP_PRODUCT_TOUR);
        item.putProperty("-11030", bundle.getMnemonic("KFWu0004"));

        item = subMenu.addAction(Action.HELP_FAQ);
        item.putProperty("-11030", bundle.getMnemonic("KFWu0009"));

        // Product help commands
        item = currentMenu.addAction(Action.HELP_CNP_USERS);
        item.putProperty("-11030", bundle.getMnemonic("KFWu0015"));

        item = currentMenu.addAction(Action.HELP_DM_USERS);
        item.putProperty("-11030", bundle.getMnemonic("KFWu0016"));

        currentMenu.addSeparator();

        // Best Practices Menu Item
        subMenu = currentMenu.addMenu("BEST_PRACTICES");
        // The submenu and its OPAL item are given their mnemonic from the same BP_TEXT key.
        subMenu.putProperty("-11030", bundle.getMnemonic("BP_TEXT"));

        item = subMenu.addAction(Action.HELP_BP_ABSM);
        item.putProperty("-11030", bundle.getMnemonic("BP_ABSM_TEXT"));

        item = subMenu.addAction(Action.HELP_BP_OPAL);
        item.putProperty("-11030", bundle.getMnemonic("BP_TEXT"));

        // Best Practices menu items end

        // Support sub-menu
        subMenu = currentMenu.addMenu("WORK_WITH_IBM_SUPPORT");
        subMenu.putProperty("-11030", bundle.getMnemonic("KFWu0017"));

        item = subMenu.addAction(Action.HELP_ONLINE_SUPPORT);
        item.putProperty("-11030", bundle.getMnemonic("KFWu0010"));

        item = subMenu.addAction(Action.HELP_IBM_INFO_CENTER);
        item.putProperty("-11030", bundle.getMnemonic("KFWu0018"));

        item = subMenu.addAction(Action.HELP_CONTACTING_IBM_SW_SUPPORT);
        item.putProperty("-11030", bundle.getMnemonic("KFWu0019"));

        item = subMenu.addAction(Action.HELP_TROUBLESHOOTING);
        item.putProperty("-11030", bundle.getMnemonic("KFWu0020"));

        item = subMenu.addAction(Action.HELP_SEARCHING_KNOWLEDGE_DB);
        item.putProperty("-11030", bundle.getMnemonic("KFWu0021"));

        item = subMenu.addAction(Action.HELP_OBTAINING_FIXES);
        item.putProperty("-11030", bundle.getMnemonic("KFWu0022"));

        currentMenu.addSeparator();

        item = currentMenu.addAction(Action.HELP_ABOUT_CNP);
        item.putProperty("-11030", bundle.getMnemonic("KFWu0007"));

        // The caller gets the whole tree, and the ids in it are resolved against a dispatcher
        // elsewhere.
        return menu;
    }


    /**
     * Create toolbar definition for workspace view
     *
     * @see ActionListDefinition
     */
    private static ActionListDefinition createBaseToolBarDefinition() {

        // Layout only: entries are action ids and separators, and adapter state comes from the
        // dispatcher that initBaseActions filled.
        ActionListDefinition toolbar = new ActionListDefinition();
        User user = UserManager.getCurrentUser();

        // For example, a browser client with URL mode on gets no back or forward buttons, while
        // one with URL mode off still gets all four.
        if (CNPGlobalAppContext.isDesktopClient() || !CNPGlobalAppContext.isURLEnabled()) {
            toolbar.addAction(Action.BACKWARD);
            toolbar.addAction(Action.BACKWARD_LIST);
            toolbar.addSeparator(2);
            toolbar.addAction(Action.FORWARD);
            toolbar.addAction(Action.FORWARD_LIST);
            toolbar.addSeparator();
        }
        // NEW_WINDOW again goes only to desktop clients, as in the FILE menu.
        if (CNPGlobalAppContext.isDesktopClient()) {
            toolbar.addAction(Action.NEW_WINDOW);
        }
        toolbar.addAction(Action.SAVE_WORKSPACE);

        toolbar.addSeparator();

        // Allow KFW and userdefined menu ActionAdapters start
        if (editorConfigToolActions != null) {
            // The toolbar loop reads the -19007 flag. An entry can therefore be on the toolbar but
            // not in EDIT, or the other way round, depending on which flags it carries.
            Enumeration enum_p = editorConfigToolActions.elements();
            while (enum_p.hasMoreElements()) {
                ActionAdapter adapter_l = (ActionAdapter) enum_p.nextElement();
                int action_l = adapter_l.getAction();

                boolean tdefaultShown = false;
                {
                    Object obj = null;

                    if ((obj = adapter_l.getValue("-19007")) != null) {
                        tdefaultShown = ((Boolean) obj).booleanValue();
                    }
                }
                if (tdefaultShown) {
                    // There is no WORKFLOW_EDITOR or PROPERTIES case here, so a flagged workflow
                    // or properties entry falls to default and is added with no permission check.
                    switch (action_l) {
                        case Action.HISTORY_CONFIG:
                            if (user.isPermitted("KFW/HISTORY/*/CONFIGURE")) {
                                toolbar.addAction(action_l);
                            }
                            break;

                        // As in the menu, the situation editor button needs both view permission
                        // and no open SituationPropertiesDialog.
                        case Action.SITUATION_EDITOR:
                            if (user.isPermitted("KFW/SITUATION/*/VIEW")) {
                                if (SituationPropertiesDialog.instanceCount() == 0) {
                                    toolbar.addAction(action_l);
                                }
                            }
                            break;

                        case Action.ADMINISTER_USERS:
                            if (user.isPermitted("KFW/USER/*/VIEW")) {
                                toolbar.addAction(action_l);
                            }
                            break;

                        case Action.QUERY_MANAGEMENT:
                            if (user.isPermitted("KFW/QUERY/*/MODIFY")) {
                                toolbar.addAction(action_l);
                            }
                            break;
                        case Action.MSL_EDITOR:
                            if (user.isPermitted("KFW/MANSYSTEM/*/VIEW")) {
                                toolbar.addAction(action_l);
                            }
                            break;
                        // Ids with no case of their own are added whenever the toolbar flag is
                        // set.
                        default:
                            toolbar.addAction(action_l);
                            break;
                    }
                }
            }
        }
        // Allow KFW and userdefined menu ActionAdapters end

        toolbar.addSeparator();

        toolbar.addAction(Action.REFRESH_MODEL);

        // The combined pause and resume id is the one used here, matching the VIEW menu.
        toolbar.addAction(Action.PAUSE_RESUME_AUTO_REFRESH);

        toolbar.addAction(Action.STOP_REQUEST);

        // Unlike the VIEW menu, the mute toggle here does not check the SituationPropertiesDialog
        // count.
        if (user.isPermitted("KFW/SITUATION/*/VIEW")) {
            toolbar.addSelectableAction(Action.MUTE_SOUND);
        }
        // The toolbar ends with the refresh, pause or resume, stop and optional mute controls
        // after the tool section.
        return toolbar;
    }

}

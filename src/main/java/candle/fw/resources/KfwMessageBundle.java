/*
 * Supplies the default message text for the client as a java.util.ListResourceBundle. Each public
 * String constant is a lookup key whose value is the same as its own field name, and CONTENTS
 * pairs each key with the text returned for it. The JDK calls getContents to build the bundle's
 * key-to-value map, so callers ask a bundle loaded through ResourceBundle.getBundle for
 * getString(KEY), passing these constants instead of literal key strings. Many texts carry
 * java.text.MessageFormat placeholders such as {0}, which the bundle itself never fills in. Keys
 * ending in _EXP and _OPR hold the explanation and the operator-response text for the key with the
 * same stem.
 */
package candle.fw.resources;

import java.util.ListResourceBundle;

/**
 * Instances hold no state of their own, so every instance serves the same static table.
 * ListResourceBundle expects each row to be a two-element array holding a String key and a
 * non-null value. A null key or null value raises NullPointerException when the lookup map is
 * built, and if a key appears twice only its last row survives. A key with no row here falls
 * through to any parent bundle, and if none has it, getString throws MissingResourceException.
 */
public class KfwMessageBundle extends ListResourceBundle
{

	public static final String COPYRIGHT = "IBM Confidential "
			+ "OCO Source Materials 5724-C04 Copyright IBM Corp. 2005, 2006. "
			+ "The source code for this program is not published or otherwise divested "
			+ "of its trade secrets, irrespective of what has been deposited with "
			+ "the U.S. Copyright Office.";

	/**
	 * Holds this class's fully qualified name, which is the form ResourceBundle.getBundle takes as
	 * a base name. Nothing derives it from the class itself, so it must be edited by hand if the
	 * package or class name changes. It has no row in CONTENTS.
	 */
	public static final String CLASS_NAME = "candle.fw.resources.KfwMessageBundle";

	/**
	 * Lookups match the string value, not the field name, and this holds for every key that
	 * follows. Renaming a field leaves callers that use the constant working, but editing the
	 * string changes the key itself. Because the constants are compile-time constants, callers
	 * compiled against an old value keep asking for the old key until they are rebuilt. This key's
	 * text is a single line with no placeholders.
	 */
	public static final String APPSERVER_FAILED_CONNECT_TEXT = "APPSERVER_FAILED_CONNECT_TEXT";

	/**
	 * Its text ties two facts together, that attribute definitions are missing and that the query
	 * cannot be edited as a result. It takes no arguments, so it can be shown as returned by
	 * getString without any formatting step.
	 */
	public static final String ATTRNOTAVAIL_TEXT = "ATTRNOTAVAIL_TEXT";

	/**
	 * Forms a pair with the next key. This one reports that the selected group has no items, while
	 * ATTRIBUTE_EMPTY_TEXT reports that no attributes exist at all and that situations and queries
	 * cannot be created at that level.
	 */
	public static final String ATTRIBUTE_EMPTYITEM_TEXT = "ATTRIBUTE_EMPTYITEM_TEXT";

	public static final String ATTRIBUTE_EMPTY_TEXT = "ATTRIBUTE_EMPTY_TEXT";

	/**
	 * The text takes one argument, a count. Formatted with MessageFormat and the Integer 1250, {0}
	 * becomes 1,250 in an English locale, because Number arguments get locale grouping. Passing
	 * the String "1250" instead prints 1250 unchanged.
	 */
	public static final String ATTRIBUTE_LTD_TEXT = "ATTRIBUTE_LTD_TEXT";

	public static final String AUTHORIZING_USER = "AUTHORIZING_USER";

	/**
	 * The long half of a long/short pair. This text describes the lost server-to-server connection
	 * and the reconnect attempt; ERROR_ID_LOST_CMS_SHORT states the loss only, with no mention of
	 * reconnecting.
	 */
	public static final String ERROR_ID_LOST_CMS = "ERROR_ID_LOST_CMS";

	public static final String ERROR_ID_LOST_CMS_SHORT = "ERROR_ID_LOST_CMS_SHORT";

	/**
	 * The text contains an embedded newline, so it shows as two lines wherever line breaks are
	 * honoured. ERROR_ID_STARTUP_SHORT gives the same state in a few words with no newline.
	 */
	public static final String ERROR_ID_STARTUP = "ERROR_ID_STARTUP";

	public static final String ERROR_ID_STARTUP_SHORT = "ERROR_ID_STARTUP_SHORT";

	/**
	 * No placeholders: the text only states that the location has no coordinates. The
	 * coordinate-bearing counterpart is GRAPH_STATUS_LINE_TEXT.
	 */
	public static final String GRAPH_NO_LATLON_TEXT = "GRAPH_NO_LATLON_TEXT";

	/**
	 * The text takes two arguments, {0} for latitude and {1} for longitude, in that order.
	 * Formatted with the Strings "40.7" and "-74", it reads "Latitude = 40.7 degrees, Longitude =
	 * -74 degrees" after the identifier. Passing a Double instead lets MessageFormat apply locale
	 * number formatting, which can drop trailing zeros or change the decimal mark.
	 */
	public static final String GRAPH_STATUS_LINE_TEXT = "GRAPH_STATUS_LINE_TEXT";

	/**
	 * A yes/no prompt whose text names the buttons it expects, with a newline before the button
	 * instructions. It takes no arguments; PANEL_ACK_EXPIRING_WARNING_TEXT is the variant for an
	 * acknowledgement that has not yet expired.
	 */
	public static final String PANEL_ACK_EXPIRED_WARNING_TEXT = "PANEL_ACK_EXPIRED_WARNING_TEXT";

	/**
	 * {0} is a number of minutes. Formatted with the Integer 5, the first line reads "This
	 * acknowledgment will expire within 5 minutes." A count of 1 still gives the plural "minutes",
	 * because the text has no choice format.
	 */
	public static final String PANEL_ACK_EXPIRING_WARNING_TEXT = "PANEL_ACK_EXPIRING_WARNING_TEXT";

	/**
	 * This and the next two keys share the acknowledgement panel wording. None of the three takes
	 * arguments: one rejects a past expiration time, one a closed event, and one asks the user to
	 * wait while data is retrieved.
	 */
	public static final String PANEL_ACK_EXPIRE_TIME_ERROR_TEXT = "PANEL_ACK_EXPIRE_TIME_ERROR_TEXT";

	public static final String PANEL_ACK_EVENT_RESET_ERROR_TEXT = "PANEL_ACK_EVENT_RESET_ERROR_TEXT";

	public static final String PANEL_ACK_WAIT_TEXT = "PANEL_ACK_WAIT_TEXT";

	/**
	 * A save-changes question for the list definition, with no arguments. PANEL_MSL_EMPTY_TEXT
	 * takes the list's name instead.
	 */
	public static final String PANEL_MSL_CHANGED_TEXT = "PANEL_MSL_CHANGED_TEXT";

	/**
	 * {0} is the list name. With the argument "Servers" the text reads "Managed System List:
	 * Servers is empty, it will be deleted." followed by the Yes/No choice.
	 */
	public static final String PANEL_MSL_EMPTY_TEXT = "PANEL_MSL_EMPTY_TEXT";

	/**
	 * The base of a triplet with SITNAME_ERROR_TEXT_EXP and SITNAME_ERROR_TEXT_OPR. Only this base
	 * text starts with the message identifier. It also ends with two newlines, so any text
	 * appended after it begins after a blank line.
	 */
	public static final String SITNAME_ERROR_TEXT = "SITNAME_ERROR_TEXT";

	/**
	 * The text lists naming rules (length, first character, allowed characters, last character).
	 * The rules live only in this wording; nothing in this class checks a name against them.
	 */
	public static final String SITNAME_ERROR_TEXT_EXP = "SITNAME_ERROR_TEXT_EXP";

	/**
	 * Operator response for the name error, with no identifier and no placeholders. It asks for a
	 * valid name and a retry.
	 */
	public static final String SITNAME_ERROR_TEXT_OPR = "SITNAME_ERROR_TEXT_OPR";

	public static final String SITUATION_EMPTY_TEXT = "SITUATION_EMPTY_TEXT";

	/**
	 * A singular/plural pair with EVENT_QUEUE_STATUS_TEXT_MANY; the two texts differ only in
	 * "update" versus "updates". The bundle does not choose between them. With a count of 1 this
	 * key gives "1 Navigator update pending", and the MANY key with 3 gives "3 Navigator updates
	 * pending".
	 */
	public static final String EVENT_QUEUE_STATUS_TEXT_ONE = "EVENT_QUEUE_STATUS_TEXT_ONE";

	public static final String EVENT_QUEUE_STATUS_TEXT_MANY = "EVENT_QUEUE_STATUS_TEXT_MANY";

	/**
	 * A short label-like text with no placeholders, still prefixed by its message identifier like
	 * the other numbered messages.
	 */
	public static final String APPLY_PENDING_UPDATES = "APPLY_PENDING_UPDATES";

	/**
	 * {0} is the list name the user typed. With "Web" the text reads "The managed system list Web
	 * already exists." followed by a request for another name.
	 */
	public static final String MSG_DUP_MSL = "MSG_DUP_MSL";

	/**
	 * Built from three concatenated literals with newlines, so the confirmation question and its
	 * warning about dependent workspaces appear on separate lines.
	 */
	public static final String PANEL_DELETE_QUERY_TEXT = "PANEL_DELETE_QUERY_TEXT";

	/**
	 * Base of a triplet: this text carries the identifier, while PANEL_QUERY_NOTVALID_TEXT_EXP
	 * explains the cause and PANEL_QUERY_NOTVALID_TEXT_OPR gives the retry advice, neither with an
	 * identifier.
	 */
	public static final String PANEL_QUERY_NOTVALID_TEXT = "PANEL_QUERY_NOTVALID_TEXT";

	public static final String PANEL_QUERY_NOTVALID_TEXT_EXP = "PANEL_QUERY_NOTVALID_TEXT_EXP";

	public static final String PANEL_QUERY_NOTVALID_TEXT_OPR = "PANEL_QUERY_NOTVALID_TEXT_OPR";

	/**
	 * The text states that only SELECT statements are accepted. It is wording only: no SQL is
	 * parsed or checked in this class.
	 */
	public static final String QUERY_INVALID_TEXT = "QUERY_INVALID_TEXT";

	/**
	 * This and the next four keys describe query-building rules in words: SORT BY and GROUP BY are
	 * not used together, at least one attribute is selected, aggregate functions go with GROUP BY,
	 * some advanced options rule out historical use, and the First/Last count is a positive
	 * integer. None of them takes arguments.
	 */
	public static final String QUERY_INVALID_CLAUSE_TEXT = "QUERY_INVALID_CLAUSE_TEXT";

	public static final String QUERY_INVALID_SELECT_TEXT = "QUERY_INVALID_SELECT_TEXT";

	public static final String QUERY_INVALID_FUNCTION_USE_TEXT = "QUERY_INVALID_FUNCTION_USE_TEXT";

	public static final String QUERY_INVALID_FOR_HISTORY_MSG = "QUERY_INVALID_FOR_HISTORY_MSG";

	/**
	 * The text asks for a positive integer and gives 1, 2, 3 as examples after a newline. It has
	 * no placeholder for the rejected value.
	 */
	public static final String QUERY_INVALID_COUNT_TEXT = "QUERY_INVALID_COUNT_TEXT";

	/**
	 * A save-changes prompt for the situation editor, with no arguments. LAUNCH_SAVE_TEXT and
	 * GAUGE_SUB_RANGES_SAVE_PROMPT_MSG use the same wording pattern for other editors.
	 */
	public static final String SITUATION_SAVE_TEXT = "SITUATION_SAVE_TEXT";

	public static final String PANEL_UADM_USERMODIFIED_TEXT = "PANEL_UADM_USERMODIFIED_TEXT";

	/**
	 * This and the following user-administration keys (duplicate ID, wait notice, no self-removal,
	 * no default-user removal, not found, update failed) are all fixed sentences with no
	 * placeholders. The user ID involved is never inserted into them.
	 */
	public static final String PANEL_USER_ID_ERROR = "PANEL_USER_ID_ERROR";

	public static final String PANEL_DUPL_USER_ERROR = "PANEL_DUPL_USER_ERROR";

	public static final String PANEL_UADM_PLEASE_WAIT = "PANEL_UADM_PLEASE_WAIT";

	public static final String PANEL_USER_NO_SELF_REMOVAL = "PANEL_USER_NO_SELF_REMOVAL";

	public static final String PANEL_USER_NO_DFLT_REMOVAL = "PANEL_USER_NO_DFLT_REMOVAL";

	public static final String PANEL_USER_NOTFOUND_ERROR = "PANEL_USER_NOTFOUND_ERROR";

	public static final String PANEL_USER_UPDATEFAILED_ERROR = "PANEL_USER_UPDATEFAILED_ERROR";

	/**
	 * A fixed error for an empty allowed-applications list. It takes no arguments.
	 */
	public static final String PANEL_ASSIGNED_APPS_EMPTY = "PANEL_ASSIGNED_APPS_EMPTY";

	/**
	 * First of seven keys that each give one reason the display item feature cannot be used. Each
	 * text opens with the same first line and then states its reason after a newline.
	 */
	public static final String PANEL_ATOMIZE_NOGROUP_MESSAGE = "PANEL_ATOMIZE_NOGROUP_MESSAGE";

	/**
	 * {0} is the attribute group name, and it sits on its own line after "in group:". With "Disk"
	 * the last line reads "in group: Disk ." including the space before the period.
	 */
	public static final String PANEL_ATOMIZE_NOATTRS_MESSAGE = "PANEL_ATOMIZE_NOATTRS_MESSAGE";

	public static final String PANEL_ATOMIZE_NOCORRELATE_MESSAGE = "PANEL_ATOMIZE_NOCORRELATE_MESSAGE";

	/**
	 * Unlike its siblings, this text does not open with the shared first line. It lists example
	 * column functions in parentheses and uses a blank line between its two sentences.
	 */
	public static final String PANEL_ATOMIZE_NOCOLFCN_MESSAGE = "PANEL_ATOMIZE_NOCOLFCN_MESSAGE";

	public static final String PANEL_ATOMIZE_NOCONDITION_MESSAGE = "PANEL_ATOMIZE_NOCONDITION_MESSAGE";

	/**
	 * {0} is the group name. With "Process" the last line reads "Attribute Group Process is not a
	 * multi-row Group."
	 */
	public static final String PANEL_ATOMIZE_NOT_MULTIROW_MESSAGE = "PANEL_ATOMIZE_NOT_MULTIROW_MESSAGE";

	/**
	 * Takes two group names. With "Disk" and "Memory" the ending reads "more than one Group: Disk"
	 * then, after a newline, "and Memory ." The order of the arguments decides which group appears
	 * first.
	 */
	public static final String PANEL_ATOMIZE_NOT_SINGLETBL_MESSAGE = "PANEL_ATOMIZE_NOT_SINGLETBL_MESSAGE";

	/**
	 * {0} is the root item and {1} the view name. With "Root" and "Ops" the text reads "Root is
	 * the assigned Root for Navigator View: Ops ."
	 */
	public static final String NAVIGATOR_VIEWS_STATUS_TEXT = "NAVIGATOR_VIEWS_STATUS_TEXT";

	/**
	 * A progress text with no arguments; this and NAVIGATOR_VIEW_SAVING_TEXT differ only in the
	 * action named.
	 */
	public static final String NAVIGATOR_VIEW_LOADING_TEXT = "NAVIGATOR_VIEW_LOADING_TEXT";

	public static final String NAVIGATOR_VIEW_SAVING_TEXT = "NAVIGATOR_VIEW_SAVING_TEXT";

	/**
	 * A fixed error for a name collision, with no placeholder for the rejected name.
	 */
	public static final String NAVIGATOR_VIEW_DUPLICATE = "NAVIGATOR_VIEW_DUPLICATE";

	/**
	 * A yes/no question split over two lines by a newline. It takes no arguments.
	 */
	public static final String NAVIGATOR_VIEW_CREATE_PROMPT = "NAVIGATOR_VIEW_CREATE_PROMPT";

	/**
	 * Takes two arguments. With "Ops" and "View" the text reads "Are you sure you want to delete
	 * the", then a newline, then " Ops Navigator View ?". The title key that follows takes only
	 * {1}'s counterpart as its {0}.
	 */
	public static final String NAVIGATOR_OBJECT_DELETE_PROMPT = "NAVIGATOR_OBJECT_DELETE_PROMPT";

	/**
	 * {0} is the kind of object being deleted. With "View" the title reads "Delete Navigator View
	 * " with a trailing space.
	 */
	public static final String NAVIGATOR_OBJECT_DELETE_PROMPT_TITLE = "NAVIGATOR_OBJECT_DELETE_PROMPT_TITLE";

	/**
	 * This and the next key are input prompts for a view's name and description, with no
	 * placeholders.
	 */
	public static final String NAVIGATOR_VIEW_NAME_PROMPT = "NAVIGATOR_VIEW_NAME_PROMPT";

	public static final String NAVIGATOR_VIEW_DESCRIPTION_PROMPT = "NAVIGATOR_VIEW_DESCRIPTION_PROMPT";

	/**
	 * {0} is the situation name. The text ends with two newlines, leaving a blank line after the
	 * question.
	 */
	public static final String ACTION_DELETE_SIT_TEXT = "ACTION_DELETE_SIT_TEXT";

	/**
	 * {0} is the list name. After two newlines the text adds a starred warning line and a sentence
	 * on dependent situations and policies.
	 */
	public static final String ACTION_DELETE_MSL_TEXT = "ACTION_DELETE_MSL_TEXT";

	/**
	 * {0} is the permission being added. The text ends in a colon and lists no permissions itself,
	 * so any list of dependent permissions must be supplied separately.
	 * PANEL_USER_PERMISSION_DEPEND_RESET_TEXT is the removal counterpart with the same shape.
	 */
	public static final String PANEL_USER_PERMISSION_DEPEND_SET_TEXT = "PANEL_USER_PERMISSION_DEPEND_SET_TEXT";

	public static final String PANEL_USER_PERMISSION_DEPEND_RESET_TEXT = "PANEL_USER_PERMISSION_DEPEND_RESET_TEXT";

	/**
	 * A save-changes prompt with no arguments, worded like the other editor save prompts.
	 */
	public static final String LAUNCH_SAVE_TEXT = "LAUNCH_SAVE_TEXT";

	/**
	 * The text states the name rules (not empty, at most 64 characters). The limit exists only in
	 * the wording; this class checks nothing.
	 */
	public static final String LAUNCH_INVALID_NAME_TEXT = "LAUNCH_INVALID_NAME_TEXT";

	public static final String LAUNCH_INVALID_TARGET_TEXT = "LAUNCH_INVALID_TARGET_TEXT";

	/**
	 * {0} is the error text. With "file not found" the sentence ends "because of error: file not
	 * found ." including the space before the period.
	 */
	public static final String LAUNCH_INVALID_TEXT = "LAUNCH_INVALID_TEXT";

	public static final String LAUNCH_NO_SUBSTITUTABLE_ITEMS_TEXT = "LAUNCH_NO_SUBSTITUTABLE_ITEMS_TEXT";

	/**
	 * Takes three arguments, shown as < {0} >, < {1} > and the reason {2}. With "Disk", "hostA"
	 * and "timeout" the text reads "Collection status request for < Disk > at < hostA > failed:
	 * timeout ".
	 */
	public static final String HC_STATUS_STATUS_REQUEST_TEXT = "HC_STATUS_STATUS_REQUEST_TEXT";

	/**
	 * Same first two arguments as the request-failure text. With "Disk" and "hostA" it reads
	 * "Determining collection status of < Disk > at < hostA >...".
	 */
	public static final String HC_STATUS_STATUS_DETERMINE_TEXT = "HC_STATUS_STATUS_DETERMINE_TEXT";

	/**
	 * The configuring, unconfiguring and start/stop progress keys each take one product name in
	 * angle brackets. Each matching failure key takes the product as {0} and the reason as {1}.
	 */
	public static final String HC_STATUS_CONFIGURING_TEXT = "HC_STATUS_CONFIGURING_TEXT";

	/**
	 * Two arguments. With "Disk" and "denied" the text reads "Configuration request for < Disk >
	 * failed: denied ".
	 */
	public static final String HC_STATUS_CONFIG_FAILED = "HC_STATUS_CONFIG_FAILED";

	public static final String HC_STATUS_CONFIG_DET_TEXT = "HC_STATUS_CONFIG_DET_TEXT";

	public static final String HC_STATUS_STATUS_UNCONFIG_TEXT = "HC_STATUS_STATUS_UNCONFIG_TEXT";

	public static final String HC_STATUS_UNCONFIG_FAILED = "HC_STATUS_UNCONFIG_FAILED";

	public static final String HC_STATUS_START_STOP_TEXT = "HC_STATUS_START_STOP_TEXT";

	public static final String HC_STATUS_START_STOP_FAILED_TEXT = "HC_STATUS_START_STOP_FAILED_TEXT";

	/**
	 * A progress text with no arguments.
	 */
	public static final String REBUILDING_VIEW_MESSAGE_TEXT = "REBUILDING_VIEW_MESSAGE_TEXT";

	/**
	 * A fixed message with two causes named in the text (incorrect definition or unavailable
	 * target). It does not name the target.
	 */
	public static final String MSG_LINK_TARGET_NOT_FOUND_TEXT = "MSG_LINK_TARGET_NOT_FOUND_TEXT";

	public static final String MSG_SELECT_LEAF_NODE_TEXT = "MSG_SELECT_LEAF_NODE_TEXT";

	/**
	 * This and the next two keys describe default-link problems in fixed wording, with no
	 * placeholders for the object or link involved.
	 */
	public static final String MSG_LINKS_NOT_ENABLED_TEXT = "MSG_LINKS_NOT_ENABLED_TEXT";

	public static final String MSG_LINK_NOT_DEFINED_TEXT = "MSG_LINK_NOT_DEFINED_TEXT";

	public static final String TIP_LINK_NOT_ENABLED_TEXT = "TIP_LINK_NOT_ENABLED_TEXT";

	/**
	 * This and the next key are wait notices with no arguments, each ending in an ellipsis.
	 */
	public static final String PROPERTIES_PANEL_LOADING = "PROPERTIES_PANEL_LOADING";

	public static final String QUERY_PANEL_TREE_LOADING = "QUERY_PANEL_TREE_LOADING";

	/**
	 * The second sentence sits on its own line after a newline. No arguments.
	 */
	public static final String TOPOLOGY_REQUEST_ERROR = "TOPOLOGY_REQUEST_ERROR";

	/**
	 * This pair covers authority for one view: the first names the authority, the second reports
	 * that the user lacks it. Neither takes arguments.
	 */
	public static final String HOTLOG_REQUIRED_AUTH = "HOTLOG_REQUIRED_AUTH";

	public static final String HOTLOG_MISSING_REQUIRED_AUTH = "HOTLOG_MISSING_REQUIRED_AUTH";

	public static final String TREE_MODEL_UNAVAILABLE = "TREE_MODEL_UNAVAILABLE";

	/**
	 * An exit confirmation with no arguments.
	 */
	public static final String EXIT_DIALOG_MESSAGE = "EXIT_DIALOG_MESSAGE";

	/**
	 * First of a group of server-status texts: available, lost contact, online, offline, and
	 * waiting. None takes arguments. MSG_SERVERSTATUS_AVAILABLE_SSL_TEXT further down adds the
	 * encrypted-connection variant of the available text.
	 */
	public static final String MSG_SERVERSTATUS_AVAILABLE_TEXT = "MSG_SERVERSTATUS_AVAILABLE_TEXT";

	public static final String MSG_SERVERSTATUS_UNAVAILABLE_TEXT = "MSG_SERVERSTATUS_UNAVAILABLE_TEXT";

	public static final String TIP_SERVERSTATUS_AVAILABLE_TEXT = "TIP_SERVERSTATUS_AVAILABLE_TEXT";

	public static final String TIP_SERVERSTATUS_UNAVAILABLE_TEXT = "TIP_SERVERSTATUS_UNAVAILABLE_TEXT";

	public static final String TIP_SERVERSTATUS_DEGRADED_TEXT = "TIP_SERVERSTATUS_DEGRADED_TEXT";

	/**
	 * A short title-style text with no arguments. The two keys after it give the full reasons,
	 * each wrapped in leading and trailing newlines.
	 */
	public static final String TITLE_RECONNECT_AUTHORIZATION = "TITLE_RECONNECT_AUTHORIZATION";

	/**
	 * The text begins and ends with a newline after the identifier, so the sentence appears on its
	 * own line. The same wrapping is used by MSG_RECONNECT_AUTHORIZATION_CHANGED and
	 * CONTACT_ADMINISTRATOR_TEXT.
	 */
	public static final String MSG_RECONNECT_AUTHORIZATION_FAILED = "MSG_RECONNECT_AUTHORIZATION_FAILED";

	public static final String MSG_RECONNECT_AUTHORIZATION_CHANGED = "MSG_RECONNECT_AUTHORIZATION_CHANGED";

	/**
	 * A pair: the NOEVENT text has no argument, and the EVENT text appends the event name as {0}.
	 * With "HighCPU" the EVENT text ends "event results for: HighCPU ".
	 */
	public static final String MSG_FLYOVER_NOEVENT_MESSAGE = "MSG_FLYOVER_NOEVENT_MESSAGE";

	public static final String MSG_FLYOVER_EVENT_MESSAGE = "MSG_FLYOVER_EVENT_MESSAGE";

	public static final String CONTACT_ADMINISTRATOR_TEXT = "CONTACT_ADMINISTRATOR_TEXT";

	/**
	 * {0} is the failure detail and is placed on a new line after the colon. With "timeout" the
	 * second line reads " timeout ".
	 */
	public static final String OPERATION_FAILURE_TEXT = "OPERATION_FAILURE_TEXT";

	/**
	 * {0} is the policy name. With "P1" the text reads "Save changes to policy: P1 ?".
	 */
	public static final String WF_OPTIONDIALOG_MSG_TEXT = "WF_OPTIONDIALOG_MSG_TEXT";

	/**
	 * {0} names what owns the workflow. A second line states that only validated changes can be
	 * saved.
	 */
	public static final String WF_VALIDATEDIALOG_MSG_TEXT = "WF_VALIDATEDIALOG_MSG_TEXT";

	/**
	 * This and the following workflow-dialog texts report construction and loading progress.
	 * Several, such as retrieving, launching, loading, building and completing, put a colon
	 * straight after the identifier, so the sentence starts with ": ".
	 */
	public static final String WF_TITLE_PLSWAIT_INIT_TEXT = "WF_TITLE_PLSWAIT_INIT_TEXT";

	/**
	 * This and WF_LABEL_ACT_WAIT_UNTIL_FALSE_TEXT differ only in True versus False. With "SitA"
	 * this one reads "Wait until SitA is True".
	 */
	public static final String WF_LABEL_ACT_WAIT_UNTIL_TRUE_TEXT = "WF_LABEL_ACT_WAIT_UNTIL_TRUE_TEXT";

	public static final String WF_LABEL_ACT_WAIT_UNTIL_FALSE_TEXT = "WF_LABEL_ACT_WAIT_UNTIL_FALSE_TEXT";

	public static final String WF_MSG_GETTING_WORKFLOW_TEXT = "WF_MSG_GETTING_WORKFLOW_TEXT";

	public static final String WF_MSG_LAUNCHING_EDITOR_TEXT = "WF_MSG_LAUNCHING_EDITOR_TEXT";

	public static final String WF_MSG_LOADING_PANEL_TEXT = "WF_MSG_LOADING_PANEL_TEXT";

	public static final String WF_MSG_BUILDING_DOCCONT_TEXT = "WF_MSG_BUILDING_DOCCONT_TEXT";

	public static final String WF_MSG_COMPLETING_PANEL_TEXT = "WF_MSG_COMPLETING_PANEL_TEXT";

	/**
	 * A fixed failure text with no arguments.
	 */
	public static final String WF_MSG_INIT_FAILURE_TEXT = "WF_MSG_INIT_FAILURE_TEXT";

	/**
	 * A three-line question whose text names the two choices in angle brackets, Wait and Cancel.
	 * MessageFormat treats the angle brackets as plain characters.
	 */
	public static final String WF_MSG_TERM_DLG_WORKER_THREAD_TEXT = "WF_MSG_TERM_DLG_WORKER_THREAD_TEXT";

	public static final String WF_MSG_PLSWAIT_VALIDATING_WF_TEXT = "WF_MSG_PLSWAIT_VALIDATING_WF_TEXT";

	/**
	 * {0} is the policy name. With "P1" it reads ": opening workflow for policy P1 ".
	 * WF_MSG_DLGSTATUS_OPENING_WF_TEXT gives the same action without a name.
	 */
	public static final String WF_MSG_PLSWAIT_OPENING_WF_TEXT = "WF_MSG_PLSWAIT_OPENING_WF_TEXT";

	public static final String WF_MSG_DLGSTATUS_OPENING_WF_TEXT = "WF_MSG_DLGSTATUS_OPENING_WF_TEXT";

	/**
	 * {0} is the failure reason. With "timeout" the text ends "unable to download workflow rules:
	 * timeout ".
	 */
	public static final String WF_MSG_ERROR_DOWNLOAD_RULES_TEXT = "WF_MSG_ERROR_DOWNLOAD_RULES_TEXT";

	/**
	 * Warning and error variants of the retrieval and rendering problems follow. Only
	 * WF_MSG_ERROR_WF_RENDER_TEXT takes an argument, the reason, as {0}.
	 */
	public static final String WF_MSG_DLGSTATUS_WARN_RENDER_TEXT = "WF_MSG_DLGSTATUS_WARN_RENDER_TEXT";

	public static final String WF_MSG_ERROR_WF_DOWNLOAD_TEXT = "WF_MSG_ERROR_WF_DOWNLOAD_TEXT";

	public static final String WF_MSG_ERROR_WF_RENDER_TEXT = "WF_MSG_ERROR_WF_RENDER_TEXT";

	/**
	 * This and the next few keys cover saving and copying: validating modified workflows,
	 * committing, saving, adding and copying. None takes arguments.
	 */
	public static final String WF_MSG_PLSWAIT_VALIDATING_WFS_TEXT = "WF_MSG_PLSWAIT_VALIDATING_WFS_TEXT";

	public static final String WF_MSG_PLSWAIT_COMMITTING_TEXT = "WF_MSG_PLSWAIT_COMMITTING_TEXT";

	public static final String WF_MSG_DLGSTATUS_SAVING_POL_TEXT = "WF_MSG_DLGSTATUS_SAVING_POL_TEXT";

	public static final String WF_MSG_PLSWAIT_ADDING_NEW_TEXT = "WF_MSG_PLSWAIT_ADDING_NEW_TEXT";

	public static final String WF_MSG_PLSWAIT_COPYING_POL_TEXT = "WF_MSG_PLSWAIT_COPYING_POL_TEXT";

	/**
	 * A singular/plural pair with WF_MSG_CONFIRM_DLG_DELETE_2_TEXT, differing only in "policy?"
	 * and "policies?". The bundle does not choose between them.
	 */
	public static final String WF_MSG_CONFIRM_DLG_DELETE_1_TEXT = "WF_MSG_CONFIRM_DLG_DELETE_1_TEXT";

	public static final String WF_MSG_CONFIRM_DLG_DELETE_2_TEXT = "WF_MSG_CONFIRM_DLG_DELETE_2_TEXT";

	public static final String WF_MSG_PLSWAIT_DELETING_TEXT = "WF_MSG_PLSWAIT_DELETING_TEXT";

	public static final String WF_MSG_DLGSTATUS_DELETING_TEXT = "WF_MSG_DLGSTATUS_DELETING_TEXT";

	/**
	 * {0} is the policy name. With "P1" the text ends "deletion of policy : P1 ", with a space
	 * before the colon.
	 */
	public static final String WF_MSG_ERROR_DLG_DELETE_TEXT = "WF_MSG_ERROR_DLG_DELETE_TEXT";

	/**
	 * Starting and stopping status texts with no arguments. The matching failures,
	 * WF_MSG_ERROR_DLG_START_FAIL_TEXT and WF_MSG_ERROR_DLG_STOP_FAIL_TEXT, each take the policy
	 * name as {0}.
	 */
	public static final String WF_MSG_DLGSTATUS_STARTING_TEXT = "WF_MSG_DLGSTATUS_STARTING_TEXT";

	public static final String WF_MSG_DLGSTATUS_STOPPING_TEXT = "WF_MSG_DLGSTATUS_STOPPING_TEXT";

	public static final String WF_MSG_PLSWAIT_SENDING_REQ_TEXT = "WF_MSG_PLSWAIT_SENDING_REQ_TEXT";

	/**
	 * {0} is the policy name whose distribution could not be obtained.
	 */
	public static final String WF_MSG_ERROR_STARTSTOP_DIST_TEXT = "WF_MSG_ERROR_STARTSTOP_DIST_TEXT";

	public static final String WF_MSG_ERROR_DLG_START_FAIL_TEXT = "WF_MSG_ERROR_DLG_START_FAIL_TEXT";

	public static final String WF_MSG_ERROR_DLG_STOP_FAIL_TEXT = "WF_MSG_ERROR_DLG_STOP_FAIL_TEXT";

	/**
	 * {0} is the policy name and comes first in the sentence. With "P1" the text reads "P1 is a
	 * new policy and must be saved before it can be started or stopped."
	 */
	public static final String WF_MSG_ERROR_DLG_STARTSTOPNEW_TEXT = "WF_MSG_ERROR_DLG_STARTSTOPNEW_TEXT";

	public static final String WF_MSG_DLGSTATUS_VALIDATING_TEXT = "WF_MSG_DLGSTATUS_VALIDATING_TEXT";

	/**
	 * First of the workflow validation texts. Many end with a newline, so several results can be
	 * joined into one multi-line report.
	 */
	public static final String WF_MSG_VALIDATION_DLG_MISSING_TEXT = "WF_MSG_VALIDATION_DLG_MISSING_TEXT";

	/**
	 * Takes three arguments. With "Policy1", "Act2" and "True" it reads "< Policy1 > : < Act2 > :
	 * requires one or more True successor activities." followed by a newline.
	 */
	public static final String WF_MSG_VALIDATION_DLG_CHILD_TEXT = "WF_MSG_VALIDATION_DLG_CHILD_TEXT";

	/**
	 * {0} is placed at the start, before the word "incorrect". The text also names the activity
	 * type that is required, in angle brackets.
	 */
	public static final String WF_MSG_VALIDATION_DLG_STARTER_TEXT = "WF_MSG_VALIDATION_DLG_STARTER_TEXT";

	/**
	 * {0} carries the detail of the unknown error. With "NPE" the text ends "Unknown error
	 * occurred: NPE ".
	 */
	public static final String WF_MSG_VALIDATION_DLG_UNKNOWN_TEXT = "WF_MSG_VALIDATION_DLG_UNKNOWN_TEXT";

	public static final String WF_MSG_DLGSTATUS_VALIDATE_ERR_TEXT = "WF_MSG_DLGSTATUS_VALIDATE_ERR_TEXT";

	/**
	 * This and WF_MSG_ERROR_DLG_BAD_LINK_TEXT are fixed link-editing errors with no arguments.
	 */
	public static final String WF_MSG_ERROR_DLG_DUP_LINK_TEXT = "WF_MSG_ERROR_DLG_DUP_LINK_TEXT";

	public static final String WF_MSG_ERROR_DLG_BAD_LINK_TEXT = "WF_MSG_ERROR_DLG_BAD_LINK_TEXT";

	/**
	 * A singular/plural pair with WF_MSG_VALIDATE_MISSING_RSRCS_TEXT. Both take the policy, the
	 * activity and the resource name or names as {0}, {1} and {2}, and differ only in "resource"
	 * versus "resources".
	 */
	public static final String WF_MSG_VALIDATE_MISSING_RSRC_TEXT = "WF_MSG_VALIDATE_MISSING_RSRC_TEXT";

	public static final String WF_MSG_VALIDATE_MISSING_RSRCS_TEXT = "WF_MSG_VALIDATE_MISSING_RSRCS_TEXT";

	/**
	 * Ends with a colon and no newline, so it serves as a lead-in; the two mutex texts after it
	 * each end with a newline.
	 */
	public static final String WF_MSG_VALIDATE_MUTEX_NORUN_TEXT = "WF_MSG_VALIDATE_MUTEX_NORUN_TEXT";

	public static final String WF_MSG_VALIDATE_MUTEX_CHOICE_TEXT = "WF_MSG_VALIDATE_MUTEX_CHOICE_TEXT";

	/**
	 * Takes three arguments. With "A", "x" and "y" the body reads conflicting link types for < A
	 * >: "  x  " cf."  y  " followed by a newline, keeping the double spaces inside the quotes.
	 */
	public static final String WF_MSG_VALIDATE_MUTEX_CONFLCT_TEXT = "WF_MSG_VALIDATE_MUTEX_CONFLCT_TEXT";

	/**
	 * Two lines: the close refusal, then advice to delete the policy. No arguments.
	 */
	public static final String WF_MSG_VALIDATE_EMPTY_WF_TEXT = "WF_MSG_VALIDATE_EMPTY_WF_TEXT";

	public static final String WF_MSG_VALIDATE_NOT_DONE_TEXT = "WF_MSG_VALIDATE_NOT_DONE_TEXT";

	/**
	 * Takes two version strings. With "a" and "b" it reads "Cannot edit version < a > workflow
	 * with version < b > editor." Argument order matters: {0} is the workflow's version and {1}
	 * the editor's.
	 */
	public static final String WF_MSG_VERSION_INCOMP_TEXT = "WF_MSG_VERSION_INCOMP_TEXT";

	/**
	 * This and the next key end with a newline, matching the other validation results so they can
	 * be stacked.
	 */
	public static final String WF_MSG_VALIDATION_DLG_BAD_ACT_VER = "WF_MSG_VALIDATION_DLG_BAD_ACT_VER";

	public static final String WF_MSG_VALIDATION_DLG_ACTGTCMSVER = "WF_MSG_VALIDATION_DLG_ACTGTCMSVER";

	/**
	 * The first three XML tag texts state tag rules: allowed characters, the first character, and
	 * the asterisk placeholder. Like the other rule texts, the rules are wording only.
	 */
	public static final String WF_MSG_XMLTAGDLG_ERR1_TEXT = "WF_MSG_XMLTAGDLG_ERR1_TEXT";

	public static final String WF_MSG_XMLTAGDLG_ERR2_TEXT = "WF_MSG_XMLTAGDLG_ERR2_TEXT";

	public static final String WF_MSG_XMLTAGDLG_ERR3_TEXT = "WF_MSG_XMLTAGDLG_ERR3_TEXT";

	/**
	 * A bare error banner with no placeholder; WF_MSG_XMLTAGDLG_VALIDTAG_TEXT is the success
	 * counterpart.
	 */
	public static final String WF_MSG_XMLTAGDLG_ERR4_TEXT = "WF_MSG_XMLTAGDLG_ERR4_TEXT";

	public static final String WF_MSG_XMLTAGDLG_VALIDTAG_TEXT = "WF_MSG_XMLTAGDLG_VALIDTAG_TEXT";

	/**
	 * The text spans five lines. The two apostrophes in "''s", when the text is run through
	 * MessageFormat, print as one apostrophe.
	 */
	public static final String WF_MSG_INFO_DLG_REDIST_TEXT = "WF_MSG_INFO_DLG_REDIST_TEXT";

	/**
	 * An exit confirmation with no arguments.
	 */
	public static final String WF_MSG_CONFIRM_EXIT_TEXT = "WF_MSG_CONFIRM_EXIT_TEXT";

	/**
	 * {0} is the column name, set between backslashes in the text. The text ends with a newline.
	 */
	public static final String WF_MSG_ERR_INVALID_VALUE_TEXT = "WF_MSG_ERR_INVALID_VALUE_TEXT";

	/**
	 * Takes two arguments, the policy name and a class name. The "''t" in the text prints as a
	 * single apostrophe when passed through MessageFormat.
	 */
	public static final String WF_MSG_ERR_CANT_SAVE_PCY_TEXT = "WF_MSG_ERR_CANT_SAVE_PCY_TEXT";

	/**
	 * Same lead-in as the previous key, with {1} being the exception detail instead of a class
	 * name.
	 */
	public static final String WF_MSG_ERR_CANT_SAVE_PCY_EX_TEXT = "WF_MSG_ERR_CANT_SAVE_PCY_EX_TEXT";

	/**
	 * {0} is the class being instantiated and {1} the failure detail.
	 */
	public static final String WF_MSG_ERR_CANT_CREATE_INST_TEXT = "WF_MSG_ERR_CANT_CREATE_INST_TEXT";

	/**
	 * States the policy name rules as lettered lines a) to d), including "less than 32
	 * characters". The rules exist only in this text.
	 */
	public static final String WF_MSG_POLICY_NAME_ERROR_TEXT = "WF_MSG_POLICY_NAME_ERROR_TEXT";

	public static final String WF_MSG_POLICY_NAME_DUPL_TEXT = "WF_MSG_POLICY_NAME_DUPL_TEXT";

	/**
	 * First of six prompts numbered 1 to 6; each asks the question that must be answered before
	 * the action dialog can go on. None takes arguments. A seventh, WF_ACTIONDIALOG_ERR_MSG7_TEXT,
	 * appears further down with _EXP and _OPR companions.
	 */
	public static final String WF_ACTIONDIALOG_ERR_MSG1_TEXT = "WF_ACTIONDIALOG_ERR_MSG1_TEXT";

	public static final String WF_ACTIONDIALOG_ERR_MSG2_TEXT = "WF_ACTIONDIALOG_ERR_MSG2_TEXT";

	public static final String WF_ACTIONDIALOG_ERR_MSG3_TEXT = "WF_ACTIONDIALOG_ERR_MSG3_TEXT";

	/**
	 * Uses "''s", which MessageFormat prints as one apostrophe. The same applies to
	 * WF_ACTIONDIALOG_ERR_MSG6_TEXT.
	 */
	public static final String WF_ACTIONDIALOG_ERR_MSG4_TEXT = "WF_ACTIONDIALOG_ERR_MSG4_TEXT";

	public static final String WF_ACTIONDIALOG_ERR_MSG5_TEXT = "WF_ACTIONDIALOG_ERR_MSG5_TEXT";

	public static final String WF_ACTIONDIALOG_ERR_MSG6_TEXT = "WF_ACTIONDIALOG_ERR_MSG6_TEXT";

	/**
	 * This and the next key are opposite tooltip texts, hide versus show, with no arguments.
	 */
	public static final String WF_TOOLTIP_HIDE_VERSION_TEXT = "WF_TOOLTIP_HIDE_VERSION_TEXT";

	public static final String WF_TOOLTIP_SHOW_VERSION_TEXT = "WF_TOOLTIP_SHOW_VERSION_TEXT";

	public static final String WF_TOOLTIP_BACKLEVELED_CLIENT_TEXT = "WF_TOOLTIP_BACKLEVELED_CLIENT_TEXT";

	/**
	 * {0} is a version string in angle brackets. With "x" it reads "Unsupported feature: version <
	 * x >."
	 */
	public static final String WF_TOOLTIP_UNSUPPORTEDFEATURE_TEXT = "WF_TOOLTIP_UNSUPPORTEDFEATURE_TEXT";

	public static final String WF_TOOLTIP_EDIT_WORKFLOW_TEXT = "WF_TOOLTIP_EDIT_WORKFLOW_TEXT";

	public static final String WF_TOOLTIP_BACKLEVELED_CMS_ED_TEXT = "WF_TOOLTIP_BACKLEVELED_CMS_ED_TEXT";

	/**
	 * This and the next four keys are workspace texts. Only WORKSPACE_SAVE_PROMPT_TEXT takes an
	 * argument, the name being saved, as {0}.
	 */
	public static final String WORKSPACE_SAVING_TEXT = "WORKSPACE_SAVING_TEXT";

	/**
	 * A two-line yes/no question: the first line states the read-only condition and the second
	 * offers to save under a new workspace.
	 */
	public static final String WORKSPACE_READ_ONLY_TEXT = "WORKSPACE_READ_ONLY_TEXT";

	public static final String WORKSPACE_DELETE_CONFIRM_TEXT = "WORKSPACE_DELETE_CONFIRM_TEXT";

	public static final String WORKSPACE_RESTORE_CONFIRM_TEXT = "WORKSPACE_RESTORE_CONFIRM_TEXT";

	/**
	 * With "Main" the text reads "Do you want to save the changes you made to Main ?".
	 */
	public static final String WORKSPACE_SAVE_PROMPT_TEXT = "WORKSPACE_SAVE_PROMPT_TEXT";

	public static final String WORKPLACE_INITIALIZATION_FAILURE_TEXT = "WORKPLACE_INITIALIZATION_FAILURE_TEXT";

	/**
	 * First of four subrange texts, none with arguments: save prompt, delete confirmation,
	 * duplicate name, empty name.
	 */
	public static final String GAUGE_SUB_RANGES_SAVE_PROMPT_MSG = "GAUGE_SUB_RANGES_SAVE_PROMPT_MSG";

	public static final String GAUGE_SUB_RANGES_DELETE_DIALOG_MSG = "GAUGE_SUB_RANGES_DELETE_DIALOG_MSG";

	public static final String GAUGE_SUB_RANGES_NAME_INVALID_MSG = "GAUGE_SUB_RANGES_NAME_INVALID_MSG";

	public static final String GAUGE_SUB_RANGES_NAME_EMPTY_MSG = "GAUGE_SUB_RANGES_NAME_EMPTY_MSG";

	/**
	 * Lists two numbered conditions on separate lines: maximum above minimum, and values inside
	 * the integer range. No arguments.
	 */
	public static final String GAUGE_MIN_MAX_INVALID_MSG = "GAUGE_MIN_MAX_INVALID_MSG";

	/**
	 * A two-line confirmation. SOUND_INVALID_FILE_NAME_TEXT names no file.
	 */
	public static final String GLOBAL_OPTIONS_CONFIRMATION_TEXT = "GLOBAL_OPTIONS_CONFIRMATION_TEXT";

	public static final String SOUND_INVALID_FILE_NAME_TEXT = "SOUND_INVALID_FILE_NAME_TEXT";

	public static final String NO_NAVIGATOR_VIEWS_ASSIGNED_ERROR_TEXT = "NO_NAVIGATOR_VIEWS_ASSIGNED_ERROR_TEXT";

	/**
	 * This and the next four keys share one dialog's texts: two failures, a display problem, a
	 * do-not-show-again label and a delay notice. None takes arguments.
	 */
	public static final String STATIC_ANALYSIS_UNABLE_TO_START = "STATIC_ANALYSIS_UNABLE_TO_START";

	public static final String SA_MATCHES_FAILED = "SA_MATCHES_FAILED";

	public static final String STATIC_ANALYSIS_DISPLAY_PROBLEM = "STATIC_ANALYSIS_DISPLAY_PROBLEM";

	public static final String STATIC_ANALYSIS_NEVER_ANNOY = "STATIC_ANALYSIS_NEVER_ANNOY";

	public static final String STATIC_ANALYSIS_MAY_BE_DELAYED = "STATIC_ANALYSIS_MAY_BE_DELAYED";

	/**
	 * Two loading texts with no arguments, both ending in an ellipsis.
	 */
	public static final String LOADING_WORKPLACE = "LOADING_WORKPLACE";

	public static final String LOADING_WORKSPACE = "LOADING_WORKSPACE";

	/**
	 * First of five long/short pairs: invalid ID, invalid password, expired password, revoked
	 * password and generic credentials. Each long text is "Authorization failed - " followed by
	 * exactly its _SHORT text. LOGON_FAILED_TEXT after them stands alone.
	 */
	public static final String LOGON_FAILED_INVALID_ID = "LOGON_FAILED_INVALID_ID";

	public static final String LOGON_FAILED_INVALID_ID_SHORT = "LOGON_FAILED_INVALID_ID_SHORT";

	public static final String LOGON_FAILED_INVALID_PW = "LOGON_FAILED_INVALID_PW";

	public static final String LOGON_FAILED_INVALID_PW_SHORT = "LOGON_FAILED_INVALID_PW_SHORT";

	public static final String LOGON_FAILED_EXPIRED_PW = "LOGON_FAILED_EXPIRED_PW";

	public static final String LOGON_FAILED_EXPIRED_PW_SHORT = "LOGON_FAILED_EXPIRED_PW_SHORT";

	public static final String LOGON_FAILED_REVOKED_PW = "LOGON_FAILED_REVOKED_PW";

	public static final String LOGON_FAILED_REVOKED_PW_SHORT = "LOGON_FAILED_REVOKED_PW_SHORT";

	public static final String LOGON_FAILED_GENERIC = "LOGON_FAILED_GENERIC";

	public static final String LOGON_FAILED_GENERIC_SHORT = "LOGON_FAILED_GENERIC_SHORT";

	public static final String LOGON_FAILED_TEXT = "LOGON_FAILED_TEXT";

	/**
	 * {0} names the kind of definitions retrieved. With "Policy" it reads "Please wait while
	 * Policy definitions are retrieved from the Server."
	 */
	public static final String MANAGED_NODES_WAIT = "MANAGED_NODES_WAIT";

	/**
	 * {0} is the error detail, followed by a newline.
	 */
	public static final String MGSYS_PROPERTYBASED = "MGSYS_PROPERTYBASED";

	/**
	 * This and the next six MGSYS keys are fixed request-outcome texts with no arguments: cleanup,
	 * creation and execution failures, missing implementation, invalid request, invalid results,
	 * and server unavailable. MGSYS_RESULT_NOT_YET_AVAILABLE follows them.
	 */
	public static final String MGSYS_REQUEST_CLEANUP_FAILED = "MGSYS_REQUEST_CLEANUP_FAILED";

	public static final String MGSYS_REQUEST_CREATION_FAILED = "MGSYS_REQUEST_CREATION_FAILED";

	public static final String MGSYS_REQUEST_EXECUTION_FAILED = "MGSYS_REQUEST_EXECUTION_FAILED";

	public static final String MGSYS_REQUEST_IMPLEMENTATION_UNAVAILABLE = "MGSYS_REQUEST_IMPLEMENTATION_UNAVAILABLE";

	public static final String MGSYS_REQUEST_INVALID = "MGSYS_REQUEST_INVALID";

	public static final String MGSYS_REQUEST_RESULTS_INVALID = "MGSYS_REQUEST_RESULTS_INVALID";

	public static final String MGSYS_REQUEST_SERVER_UNAVAILABLE = "MGSYS_REQUEST_SERVER_UNAVAILABLE";

	public static final String MGSYS_RESULT_NOT_YET_AVAILABLE = "MGSYS_RESULT_NOT_YET_AVAILABLE";

	/**
	 * Uses {1} twice and {0} once, after the first {1}; MessageFormat fills them by index, not by
	 * position. With "hub1" and "policies" the first line reads "Starting or stopping policies on
	 * TEMS: hub1 ", and the second line repeats "policies".
	 */
	public static final String MANAGED_NODES_POLOPS_WARN = "MANAGED_NODES_POLOPS_WARN";

	/**
	 * Consists only of three placeholders joined by double spaces and a final " .". With "Start",
	 * "Sit1" and "OK" it gives "Start  Sit1  OK ." after the identifier.
	 */
	public static final String MANAGED_NODES_STRT_TEXT = "MANAGED_NODES_STRT_TEXT";

	public static final String NO_CONTEXT_ACTIONS_TEXT = "NO_CONTEXT_ACTIONS_TEXT";

	/**
	 * Two paragraphs separated by a blank line. No arguments.
	 */
	public static final String PROPSHELPTEXT = "PROPSHELPTEXT";

	/**
	 * {0} is the name of the deleted query. With "Q1" it reads "Query has been deleted: Q1 ".
	 */
	public static final String QUERYDELETED_TEXT = "QUERYDELETED_TEXT";

	public static final String QUERYHELPTEXT = "QUERYHELPTEXT";

	/**
	 * This and the next two keys explain why a query cannot be changed: unsupported expression
	 * syntax, missing permission, or a read-only query. None takes arguments.
	 */
	public static final String QUERYNOTEDIT_TEXT = "QUERYNOTEDIT_TEXT";

	public static final String QUERYNOTPERM_TEXT = "QUERYNOTPERM_TEXT";

	public static final String QUERYREADONLY_TEXT = "QUERYREADONLY_TEXT";

	/**
	 * First of five pairs for situation actions (assign, delete, start, stop, unassign). The key
	 * with the bare verb carries the failure text and the past-tense key carries the success text.
	 * Each takes the situation name as {0}: with "S1", this key reads "Unable to assign Situation:
	 * S1 ."
	 */
	public static final String SIT_ACTION_ASSIGN_TEXT = "SIT_ACTION_ASSIGN_TEXT";

	public static final String SIT_ACTION_ASSIGNED_TEXT = "SIT_ACTION_ASSIGNED_TEXT";

	public static final String SIT_ACTION_DELETE_TEXT = "SIT_ACTION_DELETE_TEXT";

	public static final String SIT_ACTION_DELETED_TEXT = "SIT_ACTION_DELETED_TEXT";

	/**
	 * {0} is the rejected name. With "S1" it reads "Situation: S1 , already exists, please enter
	 * another name".
	 */
	public static final String SITDUPNAME_TEXT = "SITDUPNAME_TEXT";

	public static final String SITLOADERRTEXT = "SITLOADERRTEXT";

	public static final String SITNOTEDIT_TEXT = "SITNOTEDIT_TEXT";

	/**
	 * {0} is a function name. With "COUNT" it reads "A Predicate with the function: COUNT cannot
	 * be pasted into the formula at this time."
	 */
	public static final String SITPASTE_ERR_FUNCTION = "SITPASTE_ERR_FUNCTION";

	/**
	 * {0} is the allowed maximum. With the Integer 10 it reads "Too many predicates, only 10 are
	 * allowed."; a Number argument of 1000 or more gets locale grouping, such as 1,000.
	 */
	public static final String SITPASTE_ERR_MAXEDOUT = "SITPASTE_ERR_MAXEDOUT";

	public static final String SIT_ACTION_START_TEXT = "SIT_ACTION_START_TEXT";

	public static final String SIT_ACTION_STARTED_TEXT = "SIT_ACTION_STARTED_TEXT";

	public static final String SIT_ACTION_STOP_TEXT = "SIT_ACTION_STOP_TEXT";

	public static final String SIT_ACTION_STOPPED_TEXT = "SIT_ACTION_STOPPED_TEXT";

	public static final String SIT_ACTION_UNASSIGN_TEXT = "SIT_ACTION_UNASSIGN_TEXT";

	public static final String SIT_ACTION_UNASSIGNED_TEXT = "SIT_ACTION_UNASSIGNED_TEXT";

	/**
	 * This and the next six keys are settings-panel validation texts. Only MSG_SAVECHANGES_0 takes
	 * an argument, the script name, as {0}.
	 */
	public static final String MSG_HOST_REQUIRED = "MSG_HOST_REQUIRED";

	public static final String MSG_PORT_NUMERIC = "MSG_PORT_NUMERIC";

	/**
	 * The text states the accepted range itself; this class does not enforce it.
	 */
	public static final String MSG_AUTODISCONNECTTIMEOUTMINUTES_NUMERIC = "MSG_AUTODISCONNECTTIMEOUTMINUTES_NUMERIC";

	public static final String MSG_INVALID_SCRIPT_NAME = "MSG_INVALID_SCRIPT_NAME";

	public static final String MSG_NAME_EXISTS = "MSG_NAME_EXISTS";

	public static final String MSG_INVALID_TIMEOUT_SECONDS = "MSG_INVALID_TIMEOUT_SECONDS";

	public static final String MSG_SAVECHANGES_0 = "MSG_SAVECHANGES_0";

	public static final String USERID_AUTH_FAILED_TEXT = "USERID_AUTH_FAILED_TEXT";

	/**
	 * A fixed error with no arguments.
	 */
	public static final String SITUATION_SINGLESIT_TEXT = "SITUATION_SINGLESIT_TEXT";

	/**
	 * Top and bottom texts of one panel. The bottom key, PANEL_SIT_REDIST_BOTMSG_TEXT, carries no
	 * identifier and gives the OK and Cancel instructions.
	 */
	public static final String PANEL_SIT_REDIST_TOPMSG_TEXT = "PANEL_SIT_REDIST_TOPMSG_TEXT";

	public static final String PANEL_SIT_REDIST_BOTMSG_TEXT = "PANEL_SIT_REDIST_BOTMSG_TEXT";

	/**
	 * Base of a triplet. {0} is the object that was not deleted, and the text refers to a list of
	 * referring objects and a Copy button.
	 */
	public static final String DIALOG_XREF_INTEGRITY_TOP_MESSAGE = "DIALOG_XREF_INTEGRITY_TOP_MESSAGE";

	public static final String DIALOG_XREF_INTEGRITY_TOP_MESSAGE_EXP = "DIALOG_XREF_INTEGRITY_TOP_MESSAGE_EXP";

	public static final String DIALOG_XREF_INTEGRITY_TOP_MESSAGE_OPR = "DIALOG_XREF_INTEGRITY_TOP_MESSAGE_OPR";

	/**
	 * Base of a triplet with _EXP and _OPR companions. The base text carries the identifier; the
	 * companions explain the distribution limit and how to lift it.
	 */
	public static final String SIT_ACTION_NO_REFLEX = "SIT_ACTION_NO_REFLEX";

	public static final String SIT_ACTION_NO_REFLEX_EXP = "SIT_ACTION_NO_REFLEX_EXP";

	public static final String SIT_ACTION_NO_REFLEX_OPR = "SIT_ACTION_NO_REFLEX_OPR";

	/**
	 * A fixed information text with no arguments and no companions.
	 */
	public static final String SIT_DIST_HUB_ONLY = "SIT_DIST_HUB_ONLY";

	/**
	 * The seventh action-dialog error. Unlike the first six it has _EXP and _OPR companions, which
	 * give the cause and the upgrade advice.
	 */
	public static final String WF_ACTIONDIALOG_ERR_MSG7_TEXT = "WF_ACTIONDIALOG_ERR_MSG7_TEXT";

	public static final String WF_ACTIONDIALOG_ERR_MSG7_TEXT_EXP = "WF_ACTIONDIALOG_ERR_MSG7_TEXT_EXP";

	public static final String WF_ACTIONDIALOG_ERR_MSG7_TEXT_OPR = "WF_ACTIONDIALOG_ERR_MSG7_TEXT_OPR";

	/**
	 * Two similar triplets follow: this DLG triplet ends its base text with a colon, while the
	 * STAT triplet's base is a complete sentence. Both _OPR texts have identical wording but are
	 * separate rows under distinct keys.
	 */
	public static final String MISSING_SIT_DLG_MSG = "MISSING_SIT_DLG_MSG";

	public static final String MISSING_SIT_DLG_MSG_EXP = "MISSING_SIT_DLG_MSG_EXP";

	public static final String MISSING_SIT_DLG_MSG_OPR = "MISSING_SIT_DLG_MSG_OPR";

	public static final String MISSING_SIT_STAT_MSG = "MISSING_SIT_STAT_MSG";

	public static final String MISSING_SIT_STAT_MSG_EXP = "MISSING_SIT_STAT_MSG_EXP";

	public static final String MISSING_SIT_STAT_MSG_OPR = "MISSING_SIT_STAT_MSG_OPR";

	/**
	 * Base of a triplet about characters unsupported by the emitter target. The _EXP text gives
	 * the cause and the _OPR text the upgrade advice.
	 */
	public static final String WF_EMITTERDIALOG_ERR_MSG1_TEXT = "WF_EMITTERDIALOG_ERR_MSG1_TEXT";

	public static final String WF_EMITTERDIALOG_ERR_MSG1_TEXT_EXP = "WF_EMITTERDIALOG_ERR_MSG1_TEXT_EXP";

	public static final String WF_EMITTERDIALOG_ERR_MSG1_TEXT_OPR = "WF_EMITTERDIALOG_ERR_MSG1_TEXT_OPR";

	/**
	 * The values from here through PANEL_AC_CERT_NOT_TRUSTED_MSG are certificate panel labels and
	 * short statements. None carries an identifier or a placeholder.
	 */
	public static final String PANEL_AC_SIGNER_NOT_TRUSTED = "PANEL_AC_SIGNER_NOT_TRUSTED";

	public static final String PANEL_AC_SIGNER_NOT_TRUSTED_CARE = "PANEL_AC_SIGNER_NOT_TRUSTED_CARE";

	/**
	 * The "Valid from", "Valid to", "Issued By" and "Issued for" labels after this key end in
	 * colons, so the value they label is shown next to them.
	 */
	public static final String PANEL_AC_CERT_PROBLEM = "PANEL_AC_CERT_PROBLEM";

	public static final String PANEL_AC_VALID_FROM = "PANEL_AC_VALID_FROM";

	public static final String PANEL_AC_VALID_TO = "PANEL_AC_VALID_TO";

	public static final String PANEL_AC_ISSUED_BY = "PANEL_AC_ISSUED_BY";

	public static final String PANEL_AC_ISSUED_FOR = "PANEL_AC_ISSUED_FOR";

	/**
	 * The next six keys each name one certificate problem (expired, not yet valid, wrong host,
	 * issuer/subject mismatch, bad chain, constraints violated) as a short sentence without a
	 * final period.
	 */
	public static final String PANEL_AC_CERT_EXPIRED = "PANEL_AC_CERT_EXPIRED";

	public static final String PANEL_AC_CERT_NOT_YET_VALID = "PANEL_AC_CERT_NOT_YET_VALID";

	public static final String PANEL_AC_CERT_WRONG_HOST = "PANEL_AC_CERT_WRONG_HOST";

	public static final String PANEL_AC_ISSUER_MISMATCH_SUBJECT = "PANEL_AC_ISSUER_MISMATCH_SUBJECT";

	public static final String PANEL_AC_INCORRECT_CHAIN = "PANEL_AC_INCORRECT_CHAIN";

	public static final String PANEL_AC_CONSTRAINTS_VIOLATED = "PANEL_AC_CONSTRAINTS_VIOLATED";

	public static final String PANEL_AC_CERT_NOT_TRUSTED_MSG = "PANEL_AC_CERT_NOT_TRUSTED_MSG";

	/**
	 * Base of a triplet without an identifier. The base states the time-span limit in hours and
	 * years, while the _EXP and _OPR texts state the limit on the field entry as 1 to 99999.
	 */
	public static final String TIME_SPAN_INVALID_INTERVAL_MSG = "TIME_SPAN_INVALID_INTERVAL_MSG";

	public static final String TIME_SPAN_INVALID_INTERVAL_MSG_EXP = "TIME_SPAN_INVALID_INTERVAL_MSG_EXP";

	public static final String TIME_SPAN_INVALID_INTERVAL_MSG_OPR = "TIME_SPAN_INVALID_INTERVAL_MSG_OPR";

	/**
	 * Another triplet without an identifier, about start time versus end time. The _OPR text ends
	 * by telling the user to press Ok.
	 */
	public static final String TIME_SPAN_INVALID_START_DATE_MSG = "TIME_SPAN_INVALID_START_DATE_MSG";

	public static final String TIME_SPAN_INVALID_START_DATE_MSG_EXP = "TIME_SPAN_INVALID_START_DATE_MSG_EXP";

	public static final String TIME_SPAN_INVALID_START_DATE_MSG_OPR = "TIME_SPAN_INVALID_START_DATE_MSG_OPR";

	/**
	 * The encrypted-connection variant of MSG_SERVERSTATUS_AVAILABLE_TEXT, with no arguments.
	 */
	public static final String MSG_SERVERSTATUS_AVAILABLE_SSL_TEXT = "MSG_SERVERSTATUS_AVAILABLE_SSL_TEXT";

	/**
	 * The value is notice text with no identifier or placeholders. LOCALIZED_COPYRIGHT_EE further
	 * down is a second variant that differs only in its product number.
	 */
	public static final String LOCALIZED_COPYRIGHT = "LOCALIZED_COPYRIGHT";

	/**
	 * Base of a triplet about the pruning interval. All three texts state the accepted range, 1 to
	 * 99999, in words only.
	 */
	public static final String PANEL_HC_INVALID_INTERVAL_MSG = "PANEL_HC_INVALID_INTERVAL_MSG";

	public static final String PANEL_HC_INVALID_INTERVAL_MSG_EXP = "PANEL_HC_INVALID_INTERVAL_MSG_EXP";

	public static final String PANEL_HC_INVALID_INTERVAL_MSG_OPR = "PANEL_HC_INVALID_INTERVAL_MSG_OPR";

	/**
	 * Takes two arguments, the action name and the application. With "Restart" and "Web" the text
	 * reads "the specified action Restart name is already assigned to the Web application."
	 */
	public static final String ACTION_DUPNAME_TEXT = "ACTION_DUPNAME_TEXT";

	public static final String ACTION_DUPNAME_TEXT_EXP = "ACTION_DUPNAME_TEXT_EXP";

	public static final String ACTION_DUPNAME_TEXT_OPR = "ACTION_DUPNAME_TEXT_OPR";

	/**
	 * A plain removal question. VIEW_REMOVE_WARNING_TEXT is the longer multi-paragraph variant
	 * that also mentions links from other workspaces and a Help button.
	 */
	public static final String VIEW_REMOVE_TEXT = "VIEW_REMOVE_TEXT";

	public static final String VIEW_REMOVE_WARNING_TEXT = "VIEW_REMOVE_WARNING_TEXT";

	/**
	 * A fixed duplicate-name error with no arguments.
	 */
	public static final String WORKSPACE_NAME_ALREADY_EXIST = "WORKSPACE_NAME_ALREADY_EXIST";

	/**
	 * Two triplets follow, for an unexpected error and for a missing configuration schema. Only
	 * the base texts carry identifiers.
	 */
	public static final String AGENT_MGMT_UNEXPECTED_ERROR = "AGENT_MGMT_UNEXPECTED_ERROR";

	public static final String AGENT_MGMT_UNEXPECTED_ERROR_EXP = "AGENT_MGMT_UNEXPECTED_ERROR_EXP";

	public static final String AGENT_MGMT_UNEXPECTED_ERROR_OPR = "AGENT_MGMT_UNEXPECTED_ERROR_OPR";

	public static final String AGENT_MGMT_MISSING_SCHEMA = "AGENT_MGMT_MISSING_SCHEMA";

	public static final String AGENT_MGMT_MISSING_SCHEMA_EXP = "AGENT_MGMT_MISSING_SCHEMA_EXP";

	public static final String AGENT_MGMT_MISSING_SCHEMA_OPR = "AGENT_MGMT_MISSING_SCHEMA_OPR";

	/**
	 * The keys from here through ACC_WKSPC_HIST_FORWARD_NAME hold short names and usage hints such
	 * as "Horizontal scrollbar" or "Press spacebar to toggle.". None carries an identifier. Only
	 * ACC_BUILD_LABEL and ACC_VERSION_LABEL take an argument.
	 */
	public static final String ACC_PRODUCT_BRANDING_IMAGE = "ACC_PRODUCT_BRANDING_IMAGE";

	public static final String ACC_HORIZONTAL_SCROLLBAR = "ACC_HORIZONTAL_SCROLLBAR";

	public static final String ACC_VERTICAL_SCROLLBAR = "ACC_VERTICAL_SCROLLBAR";

	public static final String ACC_USE_ARROW_KEYS = "ACC_USE_ARROW_KEYS";

	public static final String ACC_USE_SPACE_BAR = "ACC_USE_SPACE_BAR";

	public static final String ACC_USE_ARROW_AND_SPACEBAR = "ACC_USE_ARROW_AND_SPACEBAR";

	public static final String ACC_TABULAR_DATA = "ACC_TABULAR_DATA";

	public static final String ACC_NOTEPAD_AREA = "ACC_NOTEPAD_AREA";

	public static final String ACC_ENTER_NOTEPAD_TEXT = "ACC_ENTER_NOTEPAD_TEXT";

	public static final String ACC_INCREASE_SCROLL_BUTTON = "ACC_INCREASE_SCROLL_BUTTON";

	public static final String ACC_INCREASE_SCROLL_VALUE = "ACC_INCREASE_SCROLL_VALUE";

	public static final String ACC_NAVIGATOR_DESCRIPTION = "ACC_NAVIGATOR_DESCRIPTION";

	public static final String ACC_NAME_FIELD_LABEL = "ACC_NAME_FIELD_LABEL";

	public static final String ACC_DESCRIPTION_FIELD_LABEL = "ACC_DESCRIPTION_FIELD_LABEL";

	public static final String ACC_NAME_OF_QUERY = "ACC_NAME_OF_QUERY";

	public static final String ACC_DESCRIPTION_OF_QUERY = "ACC_DESCRIPTION_OF_QUERY";

	public static final String ACC_FORMULA_LABEL = "ACC_FORMULA_LABEL";

	public static final String ACC_FORMULA_AREA = "ACC_FORMULA_AREA";

	public static final String ACC_TEXT_AREA = "ACC_TEXT_AREA";

	public static final String ACC_ENTER_TEXT = "ACC_ENTER_TEXT";

	public static final String ACC_SPACEBAR_TOGGLE = "ACC_SPACEBAR_TOGGLE";

	public static final String ACC_SPACEBAR_ACTIVATE = "ACC_SPACEBAR_ACTIVATE";

	public static final String ACC_CHOICE_LABEL = "ACC_CHOICE_LABEL";

	public static final String ACC_SELECT_FROM_LIST = "ACC_SELECT_FROM_LIST";

	public static final String ACC_SLIDER_DESCRIPTION = "ACC_SLIDER_DESCRIPTION";

	public static final String ACC_SCROLL_PANE_LABEL = "ACC_SCROLL_PANE_LABEL";

	public static final String ACC_VIEW_PORT = "ACC_VIEW_PORT";

	public static final String ACC_DESTINATION_SYSTEMS_LABEL = "ACC_DESTINATION_SYSTEMS_LABEL";

	public static final String ACC_DESTINATION_SYSTEMS_DESCRIPTION = "ACC_DESTINATION_SYSTEMS_DESCRIPTION";

	/**
	 * Takes one argument. With "x" the text reads "Build x"; ACC_VERSION_LABEL works the same way
	 * with "Version ".
	 */
	public static final String ACC_BUILD_LABEL = "ACC_BUILD_LABEL";

	public static final String ACC_VERSION_LABEL = "ACC_VERSION_LABEL";

	public static final String ACC_TABBED_PANEL = "ACC_TABBED_PANEL";

	public static final String ACC_DECREASE_SCROLL_BUTTON = "ACC_DECREASE_SCROLL_BUTTON";

	public static final String ACC_DECREASE_SCROLL_VALUE = "ACC_DECREASE_SCROLL_VALUE";

	public static final String ACC_NAVIGATOR = "ACC_NAVIGATOR";

	public static final String ACC_WKSPC_HIST_BACK_NAME = "ACC_WKSPC_HIST_BACK_NAME";

	public static final String ACC_WKSPC_HIST_DESC = "ACC_WKSPC_HIST_DESC";

	public static final String ACC_WKSPC_HIST_FORWARD_NAME = "ACC_WKSPC_HIST_FORWARD_NAME";

	/**
	 * {0} is the message identifier that could not be resolved. ACC counterpart aside,
	 * AGENT_MGMT_MISSING_KDY_MSG_BUNDLE takes the same argument for the case where the whole
	 * bundle failed to load.
	 */
	public static final String AGENT_MGMT_MISSING_KDY_MSG_ID = "AGENT_MGMT_MISSING_KDY_MSG_ID";

	public static final String AGENT_MGMT_MISSING_KDY_MSG_BUNDLE = "AGENT_MGMT_MISSING_KDY_MSG_BUNDLE";

	/**
	 * This and the next two keys are configuration-form checks: account required, password
	 * required, and password confirmation mismatch. None takes arguments.
	 */
	public static final String AGENT_MGMT_CONFIG_ACCOUNT_REQUIRED = "AGENT_MGMT_CONFIG_ACCOUNT_REQUIRED";

	public static final String AGENT_MGMT_CONFIG_PASSWORD_REQUIRED = "AGENT_MGMT_CONFIG_PASSWORD_REQUIRED";

	public static final String AGENT_MGMT_CONFIG_PASSWORD_CONFIRM = "AGENT_MGMT_CONFIG_PASSWORD_CONFIRM";

	/**
	 * Has an _EXP companion but no _OPR row. The base text ends in a colon, so the column list is
	 * shown after it.
	 */
	public static final String SITUATION_CONDITION_COLUMN_EMPTY = "SITUATION_CONDITION_COLUMN_EMPTY";

	public static final String SITUATION_CONDITION_COLUMN_EMPTY_EXP = "SITUATION_CONDITION_COLUMN_EMPTY_EXP";

	/**
	 * Base of a triplet. {0} is the view that could not be deleted, and the text spans three
	 * lines.
	 */
	public static final String NAVIGATOR_IN_USE_ERROR_TEXT = "NAVIGATOR_IN_USE_ERROR_TEXT";

	public static final String NAVIGATOR_IN_USE_ERROR_TEXT_EXP = "NAVIGATOR_IN_USE_ERROR_TEXT_EXP";

	public static final String NAVIGATOR_IN_USE_ERROR_TEXT_OPR = "NAVIGATOR_IN_USE_ERROR_TEXT_OPR";

	/**
	 * Input prompts for an item's name and description, with the same shape as the view prompts
	 * above.
	 */
	public static final String NAVIGATOR_ITEM_NAME_PROMPT = "NAVIGATOR_ITEM_NAME_PROMPT";

	public static final String NAVIGATOR_ITEM_DESCRIPTION_PROMPT = "NAVIGATOR_ITEM_DESCRIPTION_PROMPT";

	/**
	 * A progress text with no arguments.
	 */
	public static final String RESOLVING_DNS_NAMES = "RESOLVING_DNS_NAMES";

	/**
	 * Two triplets about the management agent: not found, and not running. Each base text spans
	 * two lines.
	 */
	public static final String AGENT_MGMT_NO_MGMT_AGENT_FOUND = "AGENT_MGMT_NO_MGMT_AGENT_FOUND";

	public static final String AGENT_MGMT_NO_MGMT_AGENT_FOUND_EXP = "AGENT_MGMT_NO_MGMT_AGENT_FOUND_EXP";

	public static final String AGENT_MGMT_NO_MGMT_AGENT_FOUND_OPR = "AGENT_MGMT_NO_MGMT_AGENT_FOUND_OPR";

	public static final String AGENT_MGMT_MGMT_AGENT_NOT_AVAIL = "AGENT_MGMT_MGMT_AGENT_NOT_AVAIL";

	public static final String AGENT_MGMT_MGMT_AGENT_NOT_AVAIL_EXP = "AGENT_MGMT_MGMT_AGENT_NOT_AVAIL_EXP";

	public static final String AGENT_MGMT_MGMT_AGENT_NOT_AVAIL_OPR = "AGENT_MGMT_MGMT_AGENT_NOT_AVAIL_OPR";

	/**
	 * {0} is a count of subitems. With the Integer 2500 it reads "contains 2,500 subitems" in an
	 * English locale, because MessageFormat groups Number arguments;
	 * EXPANSION_CONSTRAINT_FORMAT_WARNING has no arguments.
	 */
	public static final String EXPANSION_WARNING = "EXPANSION_WARNING";

	public static final String EXPANSION_CONSTRAINT_FORMAT_WARNING = "EXPANSION_CONSTRAINT_FORMAT_WARNING";

	/**
	 * Fixed errors with no arguments: a required metafile, and a formula too large to save.
	 */
	public static final String AGENT_MGMT_UA_METAFILE_REQUIRED = "AGENT_MGMT_UA_METAFILE_REQUIRED";

	public static final String SITUATION_FORMULA_TOO_LARGE = "SITUATION_FORMULA_TOO_LARGE";

	public static final String NAVIGATOR_MODEL_EMPTY = "NAVIGATOR_MODEL_EMPTY";

	/**
	 * Base of a triplet for a missing server host setting. The base spans two lines, and the _OPR
	 * text is a single short sentence.
	 */
	public static final String NO_TEPS_HOST_SYS_PROP = "NO_TEPS_HOST_SYS_PROP";

	public static final String NO_TEPS_HOST_SYS_PROP_EXP = "NO_TEPS_HOST_SYS_PROP_EXP";

	public static final String NO_TEPS_HOST_SYS_PROP_OPR = "NO_TEPS_HOST_SYS_PROP_OPR";

	/**
	 * Four workflow triplets follow; in each, the _EXP row holds an empty string and the _OPR row
	 * a one-sentence fix. {0} appears inside angle brackets, so "Email" gives "No emitter targets
	 * found for emitter type <Email>."
	 */
	public static final String WORKFLOW_NO_EMITTER_TARGETS = "WORKFLOW_NO_EMITTER_TARGETS";

	public static final String WORKFLOW_NO_EMITTER_TARGETS_EXP = "WORKFLOW_NO_EMITTER_TARGETS_EXP";

	public static final String WORKFLOW_NO_EMITTER_TARGETS_OPR = "WORKFLOW_NO_EMITTER_TARGETS_OPR";

	/**
	 * {0} is the parameter name. With "host" the text reads "Parameter <host> is missing."
	 */
	public static final String WORKFLOW_PARAMETER_MISSING = "WORKFLOW_PARAMETER_MISSING";

	public static final String WORKFLOW_PARAMETER_MISSING_EXP = "WORKFLOW_PARAMETER_MISSING_EXP";

	public static final String WORKFLOW_PARAMETER_MISSING_OPR = "WORKFLOW_PARAMETER_MISSING_OPR";

	/**
	 * {0} is the product name in angle brackets. Unlike the other three workflow triplets, the
	 * base text is informational in wording.
	 */
	public static final String WORKFLOW_PRODUCT_NOT_IMSTALLED = "WORKFLOW_PRODUCT_NOT_IMSTALLED";

	public static final String WORKFLOW_PRODUCT_NOT_IMSTALLED_EXP = "WORKFLOW_PRODUCT_NOT_IMSTALLED_EXP";

	public static final String WORKFLOW_PRODUCT_NOT_IMSTALLED_OPR = "WORKFLOW_PRODUCT_NOT_IMSTALLED_OPR";

	/**
	 * {0} is the emitter type. The text asks for situation activities to be added first, and the
	 * _OPR text repeats that advice.
	 */
	public static final String WORKFLOW_EMITTER_REQUIRES = "WORKFLOW_EMITTER_REQUIRES";

	public static final String WORKFLOW_EMITTER_REQUIRES_EXP = "WORKFLOW_EMITTER_REQUIRES_EXP";

	public static final String WORKFLOW_EMITTER_REQUIRES_OPR = "WORKFLOW_EMITTER_REQUIRES_OPR";

	/**
	 * Both companion rows of this triplet hold empty strings, so getString on the _EXP or _OPR key
	 * returns an empty text rather than throwing.
	 */
	public static final String WAIT_FOR_MANAGED_SYSTEMS = "WAIT_FOR_MANAGED_SYSTEMS";

	public static final String WAIT_FOR_MANAGED_SYSTEMS_EXP = "WAIT_FOR_MANAGED_SYSTEMS_EXP";

	public static final String WAIT_FOR_MANAGED_SYSTEMS_OPR = "WAIT_FOR_MANAGED_SYSTEMS_OPR";

	/**
	 * {0} is the underlying message, set between blank lines in angle brackets. The rest is a
	 * fixed multi-paragraph explanation, and both companions hold empty strings.
	 */
	public static final String TIME_SPAN_INVALID = "TIME_SPAN_INVALID";

	public static final String TIME_SPAN_INVALID_EXP = "TIME_SPAN_INVALID_EXP";

	public static final String TIME_SPAN_INVALID_OPR = "TIME_SPAN_INVALID_OPR";

	/**
	 * Three license texts chosen by days remaining: today, tomorrow, and a count. Only
	 * BUY_LICENSE_DAYS_WARNING_TEXT takes an argument. The bundle does not choose between them.
	 */
	public static final String BUY_LICENSE_TODAY_WARNING_TEXT = "BUY_LICENSE_TODAY_WARNING_TEXT";

	public static final String BUY_LICENSE_1DAY_WARNING_TEXT = "BUY_LICENSE_1DAY_WARNING_TEXT";

	/**
	 * {0} is the number of days left. With the Integer 15 it reads "Your trial license will expire
	 * in 15 days." after a leading newline.
	 */
	public static final String BUY_LICENSE_DAYS_WARNING_TEXT = "BUY_LICENSE_DAYS_WARNING_TEXT";

	/**
	 * Two expiry texts: a full paragraph with a newline before the purchase advice, and a short
	 * status form, "License expired.", both after a leading newline.
	 */
	public static final String LICENSE_EXPIRED_TEXT = "LICENSE_EXPIRED_TEXT";

	public static final String LICENSE_EXPIRED_STATUS_TEXT = "LICENSE_EXPIRED_STATUS_TEXT";

	/**
	 * Notice text variant of LOCALIZED_COPYRIGHT with a different product number, no identifier
	 * and no placeholders.
	 */
	public static final String LOCALIZED_COPYRIGHT_EE = "LOCALIZED_COPYRIGHT_EE";

	/**
	 * Base of a triplet for unknown formula attributes. Only the base carries an identifier.
	 */
	public static final String SIT_ATTRIBUTES_NOT_FOUND = "SIT_ATTRIBUTES_NOT_FOUND";

	public static final String SIT_ATTRIBUTES_NOT_FOUND_EXP = "SIT_ATTRIBUTES_NOT_FOUND_EXP";

	public static final String SIT_ATTRIBUTES_NOT_FOUND_OPR = "SIT_ATTRIBUTES_NOT_FOUND_OPR";

	/**
	 * Takes three arguments: the workspace name, the version found and the version required. With
	 * "Main", "a" and "b" the second paragraph reads "Version found: a, Version required: b ."
	 */
	public static final String WORKSPACE_BACKLEVEL_VERSION = "WORKSPACE_BACKLEVEL_VERSION";

	public static final String WORKSPACE_BACKLEVEL_VERSION_EXP = "WORKSPACE_BACKLEVEL_VERSION_EXP";

	public static final String WORKSPACE_BACKLEVEL_VERSION_OPR = "WORKSPACE_BACKLEVEL_VERSION_OPR";

	/**
	 * {0} is the workspace name. The base spans two paragraphs, and the _OPR text has the same
	 * wording as the back-level version _OPR text.
	 */
	public static final String WORKSPACE_BACKLEVEL_OBJECTID = "WORKSPACE_BACKLEVEL_OBJECTID";

	public static final String WORKSPACE_BACKLEVEL_OBJECTID_EXP = "WORKSPACE_BACKLEVEL_OBJECTID_EXP";

	public static final String WORKSPACE_BACKLEVEL_OBJECTID_OPR = "WORKSPACE_BACKLEVEL_OBJECTID_OPR";

	/**
	 * Base of a triplet whose _OPR row is an empty string. The base spans three lines.
	 */
	public static final String TOPO_NO_PROVIDER_ACCEPTS = "TOPO_NO_PROVIDER_ACCEPTS";

	public static final String TOPO_NO_PROVIDER_ACCEPTS_EXP = "TOPO_NO_PROVIDER_ACCEPTS_EXP";

	public static final String TOPO_NO_PROVIDER_ACCEPTS_OPR = "TOPO_NO_PROVIDER_ACCEPTS_OPR";

	/**
	 * Base of a triplet; the _EXP text repeats the first sentence of the base.
	 */
	public static final String VERSIONS_MISSMATCH_ERROR_TEXT = "VERSIONS_MISSMATCH_ERROR_TEXT";

	public static final String VERSIONS_MISSMATCH_ERROR_TEXT_EXP = "VERSIONS_MISSMATCH_ERROR_TEXT_EXP";

	public static final String VERSIONS_MISSMATCH_ERROR_TEXT_OPR = "VERSIONS_MISSMATCH_ERROR_TEXT_OPR";

	/**
	 * Three fixed errors for saving, changing and deleting a link, worded alike.
	 * LINK_NAME_ALREADY_EXISTS after them covers duplicate names.
	 */
	public static final String ERROR_CREATING_LINK = "ERROR_CREATING_LINK";

	public static final String ERROR_MODIFYING_LINK = "ERROR_MODIFYING_LINK";

	public static final String ERROR_DELETING_LINK = "ERROR_DELETING_LINK";

	public static final String LINK_NAME_ALREADY_EXISTS = "LINK_NAME_ALREADY_EXISTS";

	/**
	 * Two fixed errors about launching from an event, with no arguments.
	 */
	public static final String EVENT_NOT_FOUND = "EVENT_NOT_FOUND";

	public static final String ERROR_OCCURED = "ERROR_OCCURED";

	/**
	 * A multi-paragraph warning with the same structure as VIEW_REMOVE_WARNING_TEXT, worded for
	 * changing a view instead of removing it.
	 */
	public static final String VIEW_CHANGE_WARNING_TEXT = "VIEW_CHANGE_WARNING_TEXT";

	/**
	 * A two-line refusal with no arguments.
	 */
	public static final String WORKSPACE_DELETE_ERROR_MESSAGE = "WORKSPACE_DELETE_ERROR_MESSAGE";

	public static final String MSG_LIC_TARGET_NOT_FOUND_TEXT = "MSG_LIC_TARGET_NOT_FOUND_TEXT";

	/**
	 * Three attachment triplets follow (too big, not sent, missing file). Each base takes the file
	 * name as {0}: with "log.txt" this one reads "The file log.txt is larger than the maximum size
	 * permitted for an attachment." Each _EXP text ends with the words "Message Variables:".
	 */
	public static final String ATTACHMENT_TOO_BIG = "ATTACHMENT_TOO_BIG";

	public static final String ATTACHMENT_TOO_BIG_EXP = "ATTACHMENT_TOO_BIG_EXP";

	public static final String ATTACHMENT_TOO_BIG_OPR = "ATTACHMENT_TOO_BIG_OPR";

	public static final String ATTACHMENT_NOT_SENT = "ATTACHMENT_NOT_SENT";

	public static final String ATTACHMENT_NOT_SENT_EXP = "ATTACHMENT_NOT_SENT_EXP";

	public static final String ATTACHMENT_NOT_SENT_OPR = "ATTACHMENT_NOT_SENT_OPR";

	/**
	 * The missing-file triplet. Its _OPR text points at the local file system, not the server.
	 */
	public static final String ATTACHMENT_DOESNT_EXIST = "ATTACHMENT_DOESNT_EXIST";

	public static final String ATTACHMENT_DOESNT_EXIST_EXP = "ATTACHMENT_DOESNT_EXIST_EXP";

	public static final String ATTACHMENT_DOESNT_EXIST_OPR = "ATTACHMENT_DOESNT_EXIST_OPR";

	/**
	 * Seven keys, AUTH101 through AUTH107, whose values are logon failure texts: internal error,
	 * bad credentials, expired password, two lock cases, and two license cases. None takes
	 * arguments.
	 */
	public static final String AUTH101 = "AUTH101";

	public static final String AUTH102 = "AUTH102";

	public static final String AUTH103 = "AUTH103";

	public static final String AUTH104 = "AUTH104";

	public static final String AUTH105 = "AUTH105";

	public static final String AUTH106 = "AUTH106";

	public static final String AUTH107 = "AUTH107";

	/**
	 * Base of a triplet for a server that could not be reached at logon. The _EXP and _OPR texts
	 * are long paragraphs built from concatenated literals.
	 */
	public static final String LOGON_TEPS_NOTFOUND = "LOGON_TEPS_NOTFOUND";

	public static final String LOGON_TEPS_NOTFOUND_EXP = "LOGON_TEPS_NOTFOUND_EXP";

	public static final String LOGON_TEPS_NOTFOUND_OPR = "LOGON_TEPS_NOTFOUND_OPR";

	/**
	 * {0} is the message identifier that was looked up. Only an _EXP row exists for this stem, so
	 * a lookup of the _OPR form finds no row in this bundle.
	 */
	public static final String LOGONMSG_DOESNT_EXIST = "LOGONMSG_DOESNT_EXIST";

	public static final String LOGONMSG_DOESNT_EXIST_EXP = "LOGONMSG_DOESNT_EXIST_EXP";

	/**
	 * Triplet for a server that could not be located. Its _OPR text matches the one for the
	 * previous triplet except for the final certificate sentence.
	 */
	public static final String LOGON_TEPS_NOTLOCATED = "LOGON_TEPS_NOTLOCATED";

	public static final String LOGON_TEPS_NOTLOCATED_EXP = "LOGON_TEPS_NOTLOCATED_EXP";

	public static final String LOGON_TEPS_NOTLOCATED_OPR = "LOGON_TEPS_NOTLOCATED_OPR";

	/**
	 * Triplet for an unexpected logon exception. The base and _EXP texts take no arguments.
	 */
	public static final String LOGON_TEPS_EXCEPTION = "LOGON_TEPS_EXCEPTION";

	public static final String LOGON_TEPS_EXCEPTION_EXP = "LOGON_TEPS_EXCEPTION_EXP";

	public static final String LOGON_TEPS_EXCEPTION_OPR = "LOGON_TEPS_EXCEPTION_OPR";

	/**
	 * {0} is the syntax detail. With "missing )" it reads "Invalid formula syntax: missing )."
	 * There is an _EXP row but no _OPR row.
	 */
	public static final String SIT_FORMULA_SYNTAX_ERROR = "SIT_FORMULA_SYNTAX_ERROR";

	public static final String SIT_FORMULA_SYNTAX_ERROR_EXP = "SIT_FORMULA_SYNTAX_ERROR_EXP";

	/**
	 * Same shape as the syntax error. Its _EXP text has the same wording as
	 * SIT_FORMULA_SYNTAX_ERROR_EXP.
	 */
	public static final String SIT_FORMULA_COMPILE_ERROR = "SIT_FORMULA_COMPILE_ERROR";

	public static final String SIT_FORMULA_COMPILE_ERROR_EXP = "SIT_FORMULA_COMPILE_ERROR_EXP";

	/**
	 * An informational text with an _EXP row and no _OPR row.
	 */
	public static final String SELECTION_CONDITIONS_LOADING = "SELECTION_CONDITIONS_LOADING";

	public static final String SELECTION_CONDITIONS_LOADING_EXP = "SELECTION_CONDITIONS_LOADING_EXP";

	/**
	 * A save-changes prompt for the overlay editor, worded like the subrange prompt.
	 */
	public static final String CHART_OVERLAY_SAVE_PROMPT_MSG = "CHART_OVERLAY_SAVE_PROMPT_MSG";

	/**
	 * An informational text with an _EXP row explaining the restriction and no _OPR row.
	 */
	public static final String SIT_DIST_DISTR_ONLY = "SIT_DIST_DISTR_ONLY";

	public static final String SIT_DIST_DISTR_ONLY_EXP = "SIT_DIST_DISTR_ONLY_EXP";

	/**
	 * Last triplet in the table. The _OPR text lists three ways to shrink a query definition.
	 */
	public static final String REPT106 = "REPT106";

	public static final String REPT106_EXP = "REPT106_EXP";

	public static final String REPT106_OPR = "REPT106_OPR";

	/**
	 * Each row pairs one key constant with its text, and using the constants rather than literals
	 * keeps the table and its callers on the same key strings. The array is built once, when the
	 * class is initialized. Row order does not affect lookup, because ListResourceBundle copies
	 * the rows into a hash map. A new message needs both a constant and a row here. A row whose
	 * key has no constant still works, but callers must then spell the key by hand.
	 */
	static final private Object[][] CONTENTS = new Object[][] {

	{ APPSERVER_FAILED_CONNECT_TEXT, "KFWITM001W Unable to connect to Tivoli Enterprise Portal Server." },

	{ ATTRNOTAVAIL_TEXT, "KFWITM002W Attribute definitions are not available: query cannot be edited." },

	{ ATTRIBUTE_EMPTYITEM_TEXT, "KFWITM003I No items were found for the selected group." },

	{ ATTRIBUTE_EMPTY_TEXT,
			"KFWITM004W No attributes were found. Situations and queries cannot be created at this level." },

	{ ATTRIBUTE_LTD_TEXT, "KFWITM005W Selection is limited to {0} additional items." },

	{ AUTHORIZING_USER, "KFWITM006I Validating user credentials." },

	{ ERROR_ID_LOST_CMS,
			"KFWITM007W The Tivoli Enterprise Portal Server has lost contact with the Tivoli Enterprise Management Server, and is attempting to reconnect." },

	{ ERROR_ID_LOST_CMS_SHORT,
			"KFWITM008W The Tivoli Enterprise Portal Server has lost contact with the TEMS." },

	{
			ERROR_ID_STARTUP,
			"KFWITM009I The Tivoli Enterprise Portal Server is still being initialized and\n"
					+ "is not ready for communications." },

	{ ERROR_ID_STARTUP_SHORT, "KFWITM010I Tivoli Enterprise Portal Server not ready." },

	{ GRAPH_NO_LATLON_TEXT, "KFWITM011E No latitude or longitude at this location" },

	{ GRAPH_STATUS_LINE_TEXT, "KFWITM012I Latitude = {0} degrees, Longitude = {1} degrees" },

	{
			PANEL_ACK_EXPIRED_WARNING_TEXT,
			"KFWITM013W The expiration time for this acknowledgment has passed. A new acknowledgement will be created.\n"
					+ "Press \" Yes \" to create the new Acknowledgement or \" No \" to cancel the request." },

	{
			PANEL_ACK_EXPIRING_WARNING_TEXT,
			"KFWITM014W This acknowledgment will expire within {0} minutes.\n"
					+ "Press \" Yes \" to create the new Acknowledgement or \" No \" to change the expiration time or interval." },

	{ PANEL_ACK_EXPIRE_TIME_ERROR_TEXT, "KFWITM015E The acknowledgement expiration time cannot be in the past." },

	{ PANEL_ACK_EVENT_RESET_ERROR_TEXT, "KFWITM016E The event is closed and can no longer be acknowledged." },

	{ PANEL_ACK_WAIT_TEXT, "KFWITM017I Please wait while Acknowledgement data is retrieved." },

	{ PANEL_MSL_CHANGED_TEXT,
			"KFWITM018W The Managed System List Definition was changed. Do you want to save the changes?" },

	{ PANEL_MSL_EMPTY_TEXT,
			"KFWITM019W Managed System List: {0} is empty, it will be deleted. Select Yes to delete or No to change." },

	{ SITNAME_ERROR_TEXT, "KFWITM020E The name specified is incorrect.\n\n" },

	{
			SITNAME_ERROR_TEXT_EXP,
			"The following list describes the naming convention:"
					+ "The name must include 31 characters or less.\n-The name must begin with an alphabetic character (a-z, A-Z).\n-The name can contain any alphabetic, numeric (0-9) or underscore (_) character, ir hyphen (-).\n-The name must end with an alphabetic or numeric character." },

	{ SITNAME_ERROR_TEXT_OPR, "Specify a valid name and try the operation again." },

	{ SITUATION_EMPTY_TEXT, "KFWITM021E The Situation Formula is empty" },

	{ EVENT_QUEUE_STATUS_TEXT_ONE, "KFWITM024I {0} Navigator update pending" },

	{ EVENT_QUEUE_STATUS_TEXT_MANY, "KFWITM025I {0} Navigator updates pending" },

	{ APPLY_PENDING_UPDATES, "KFWITM026W Apply pending updates" },

	{ MSG_DUP_MSL, "KFWITM027E The managed system list {0} already exists. Type another managed system list." },

	{ PANEL_DELETE_QUERY_TEXT,
			"KFWITM028W Are you sure you want to delete this query?\n" + "Warning: This will affect any\n"
					+ "workspaces that use this query." },

	{ PANEL_QUERY_NOTVALID_TEXT, "KFWITM029E The query definition is incorrect and cannot be saved." },

	{ PANEL_QUERY_NOTVALID_TEXT_EXP, "You are trying to save a query definition that is not correct." },

	{
			PANEL_QUERY_NOTVALID_TEXT_OPR,
			"Verify the correct query definitions and try the operation again." },

	{
			QUERY_INVALID_TEXT,
			"KFWITM030E The specified SQL statement is not supported by the Tivoli Enterprise Portal.\n"
					+ "Only SELECT statements are supported." },

	{
			QUERY_INVALID_CLAUSE_TEXT, "KFWITM031W SORT BY and GROUP BY are not supported together.\n"
					+ "Please select only one of them." },

	{ QUERY_INVALID_SELECT_TEXT, "KFWITM032W At least one attribute has to be selected." },

	{ QUERY_INVALID_FUNCTION_USE_TEXT, "KFWITM033W Aggregate functions have to be used together with GROUP BY." },

	{
			QUERY_INVALID_FOR_HISTORY_MSG,
			"KFWITM034W Note that use of certain advanced query options will make this query ineligible for historical use." },

	{ QUERY_INVALID_COUNT_TEXT, "KFWITM035E The count for First Last function is incorrect.\n"
			+ "Type a positive integer (1, 2, 3...)." },

	{ SITUATION_SAVE_TEXT,
			"KFWITM036W The situation you are editing was changed. Would you like to save those changes?" },

	{ PANEL_UADM_USERMODIFIED_TEXT,
			"KFWITM037W User information has changed, do you want to save the changes?" },

	{ PANEL_USER_ID_ERROR, "KFWITM038E User ID cannot have leading or imbedded blanks." },

	{ PANEL_DUPL_USER_ERROR, "KFWITM039E User ID already exists, try another" },

	{ PANEL_UADM_PLEASE_WAIT, "KFWITM040I Please wait while User Information is retrieved from the Server." },

	{ PANEL_USER_NO_SELF_REMOVAL, "KFWITM041E You cannot remove your own User entry." },

	{ PANEL_USER_NO_DFLT_REMOVAL, "KFWITM042E You cannot remove the Default User entry." },

	{
			PANEL_USER_NOTFOUND_ERROR,
			"KFWITM043E The selected user ID was not found in the user database. Specify a valid user ID and try the operation again." },

	{ PANEL_USER_UPDATEFAILED_ERROR,
			"KFWITM044E The changes were not saved because the existing record could was not found." },

	{ PANEL_ASSIGNED_APPS_EMPTY, "KFWITM045E An error occurred because the allowed applications list was empty." },

	{
			PANEL_ATOMIZE_NOGROUP_MESSAGE,
			"KFWITM046E The Display Item Feature cannot be used with this Situation because\n"
					+ "no Application Attribute Group was selected for this Situation" },

	{
			PANEL_ATOMIZE_NOATTRS_MESSAGE,
			"KFWITM047E The Display Item Feature cannot be used with this Situation because\n"
					+ "no attributes are eligible for use as a Display Item\n" + "in group: {0} ." },

	{
			PANEL_ATOMIZE_NOCORRELATE_MESSAGE,
			"KFWITM048E The Display Item Feature cannot be used with this Situation because\n"
					+ "this Situation is Correlated across Managed Systems" },

	{
			PANEL_ATOMIZE_NOCOLFCN_MESSAGE,
			"KFWITM049E The situation condition contains a column\n"
					+ "function (MIN, MAX, COUNT, AVG, SUM, etc).\n\n"
					+ "Display Item selection is not allowed when the condition\n"
					+ "contains a column function." },

	{
			PANEL_ATOMIZE_NOCONDITION_MESSAGE,
			"KFWITM050E The Display Item Feature cannot be used with this Situation because\n"
					+ "no condition has been defined for this Situation. Display Item\n"
					+ "selection requires a Situation condition to be defined." },

	{ PANEL_ATOMIZE_NOT_MULTIROW_MESSAGE,
			"KFWITM051E The Display Item Feature cannot be used with this Situation because\n"
					+ "you can only use Attributes from Groups that return multiple rows.\n"
					+ "Attribute Group {0} is not a multi-row Group." },

	{ PANEL_ATOMIZE_NOT_SINGLETBL_MESSAGE,
			"KFWITM052E The Display Item Feature cannot be used with this Situation because\n"
					+ "it includes attributes from more than one Group: {0} \nand {1} ." },

	{ NAVIGATOR_VIEWS_STATUS_TEXT, "KFWITM053I {0} is the assigned Root for Navigator View: {1} ." },

	{ NAVIGATOR_VIEW_LOADING_TEXT, "KFWITM054I Retrieving Navigator View.." },

	{ NAVIGATOR_VIEW_SAVING_TEXT, "KFWITM055I Saving Navigator View..." },

	{ NAVIGATOR_VIEW_DUPLICATE, "KFWITM056E Topology name exists. Type another name name." },

	{ NAVIGATOR_VIEW_CREATE_PROMPT,
			"KFWITM057W No editable Navigator Views are available.\n" + "Do you wish to create a new one?" },

	{ NAVIGATOR_OBJECT_DELETE_PROMPT, "KFWITM058W Are you sure you want to delete the\n {0} Navigator {1} ?" },

	{ NAVIGATOR_OBJECT_DELETE_PROMPT_TITLE, "KFWITM059W Delete Navigator {0} " },

	{ NAVIGATOR_VIEW_NAME_PROMPT, "KFWITM060I Enter a name for the Navigator view" },

	{ NAVIGATOR_VIEW_DESCRIPTION_PROMPT, "KFWITM061I Enter a description of the Navigator view" },

	{ ACTION_DELETE_SIT_TEXT, "KFWITM062W Are you sure you want to delete situation {0} ?\n\n" },

	{
			ACTION_DELETE_MSL_TEXT,
			"KFWITM063W Are you sure you want to delete Managed System List {0} ?\n\n"
					+ "* Warning *\nThis will affect any situations or policies that use this distribution." },

	{
			PANEL_USER_PERMISSION_DEPEND_SET_TEXT,
			"KFWITM064I Adding permission: {0} , will also add the following permissions:" },

	{ PANEL_USER_PERMISSION_DEPEND_RESET_TEXT,
			"KFWITM065I Removing permission: {0} , will also remove the following permissions:" },

	{ LAUNCH_SAVE_TEXT,
			"KFWITM066W The launch definition you were editing has changed. Would you like to save those changes?" },

	{
			LAUNCH_INVALID_NAME_TEXT,
			"KFWITM067E The launch definitions name is incorrect. It cannot be empty and must not exceed 64 characters." },

	{ LAUNCH_INVALID_TARGET_TEXT, "KFWITM068E The launch definitions target cannot be empty." },

	{ LAUNCH_INVALID_TEXT,
			"KFWITM069E The definition you selected could not be launched because of error: {0} ." },

	{ LAUNCH_NO_SUBSTITUTABLE_ITEMS_TEXT, "KFWITM070E There were no substitutable items found for this item." },

	{ HC_STATUS_STATUS_REQUEST_TEXT,
			"KFWITM071E Collection status request for < {0} > at < {1} > failed: {2} " },

	{ HC_STATUS_STATUS_DETERMINE_TEXT,
			"KFWITM072I Determining collection status of < {0} > at < {1} >..." },

	{ HC_STATUS_CONFIGURING_TEXT, "KFWITM073I Configuring product < {0} > ..." },

	{ HC_STATUS_CONFIG_FAILED, "KFWITM074E Configuration request for < {0} > failed: {1} " },

	{ HC_STATUS_CONFIG_DET_TEXT, "KFWITM075I Determining collection configuration of < {0} > ..." },

	{ HC_STATUS_STATUS_UNCONFIG_TEXT, "KFWITM076I Unconfiguring product < {0} > ..." },

	{ HC_STATUS_UNCONFIG_FAILED, "KFWITM077E Unconfiguration request for < {0} > failed: {1} " },

	{ HC_STATUS_START_STOP_TEXT, "KFWITM078I Starting or Stopping History Collection for product < {0} > ..." },

	{ HC_STATUS_START_STOP_FAILED_TEXT,
			"KFWITM079E Start or Stop of History Collection for < {0} > failed: {1} " },

	{ REBUILDING_VIEW_MESSAGE_TEXT, "KFWITM080I Rebuilding View..." },

	{
			MSG_LINK_TARGET_NOT_FOUND_TEXT,
			"KFWITM081E The link target can not be found. The link definition "
					+ "might be incorrect or the target is unavailable." },

	{ MSG_SELECT_LEAF_NODE_TEXT, "KFWITM082I Please select a leaf node from the tree." },

	{ MSG_LINKS_NOT_ENABLED_TEXT,
			"KFWITM083W Default link is disabled for the selected object;"
					+ " please verify link and link anchor definitions." },

	{ MSG_LINK_NOT_DEFINED_TEXT,
			"KFWITM084E Default link could not be found. Verify link and link anchor definitions." },

	{ TIP_LINK_NOT_ENABLED_TEXT, "KFWITM085W Default link is not enabled here." },

	{ PROPERTIES_PANEL_LOADING, "KFWITM086I Please wait while Properties Panel is loaded..." },

	{ QUERY_PANEL_TREE_LOADING, "KFWITM087I Please wait while Query Selection Tree is prepared..." },

	{
			TOPOLOGY_REQUEST_ERROR,
			"KFWITM088W Additional Topology Information not available at this time.\n"
					+ "The network configuration might be changing at this time. Please try again later" },

	{ HOTLOG_REQUIRED_AUTH, "KFWITM089W Status Display / View or Modify Authority Require." },

	{ HOTLOG_MISSING_REQUIRED_AUTH, "KFWITM090E You are not authorized for this View." },

	{ TREE_MODEL_UNAVAILABLE, "KFWITM091E View not available at this time." },

	{ EXIT_DIALOG_MESSAGE, "KFWITM092W Are you sure you want to exit Tivoli Enterprise Portal?" },

	{ MSG_SERVERSTATUS_AVAILABLE_TEXT, "KFWITM093I Server Available." },

	{ MSG_SERVERSTATUS_UNAVAILABLE_TEXT,
			"KFWITM094W The TEP Client has lost contact with the Tivoli Enterprise Portal Server." },

	{ TIP_SERVERSTATUS_AVAILABLE_TEXT,
			"KFWITM095I The TEP Server is online and connected to the hub TEMS." },

	{ TIP_SERVERSTATUS_UNAVAILABLE_TEXT, "KFWITM096I Tivoli Enterprise Portal Server is offline." },

	{ TIP_SERVERSTATUS_DEGRADED_TEXT,
			"KFWITM097W Tivoli Enterprise Portal Server is waiting for TEMS. Refresh Now to update status." },

	{ TITLE_RECONNECT_AUTHORIZATION, "KFWITM098I Reconnect Authorization Failed." },

	{
			MSG_RECONNECT_AUTHORIZATION_FAILED,
			"KFWITM099E \nThe user credentials originally used to logon to Tivoli Enterprise Portal are no longer valid.\n" },

	{
			MSG_RECONNECT_AUTHORIZATION_CHANGED,
			"KFWITM100W \nYour Tivoli Enterprise Portal Permissions have changed, you must restart the Tivoli Enterprise Portal Client.\n" },

	{ MSG_FLYOVER_NOEVENT_MESSAGE,
			"KFWITM101I Select workspace link button to view situation event results." },

	{ MSG_FLYOVER_EVENT_MESSAGE,
			"KFWITM102I Select workspace link button to view situation event results for: {0} " },

	{ CONTACT_ADMINISTRATOR_TEXT,
			"KFWITM103E \nPlease contact your Tivoli Enterprise Portal System Administrator.\n" },

	{ OPERATION_FAILURE_TEXT, "KFWITM104E The requested operation has failed:\n {0} " },

	{ WF_OPTIONDIALOG_MSG_TEXT, "KFWITM105W Save changes to policy: {0} ?" },

	{ WF_VALIDATEDIALOG_MSG_TEXT,
			"KFWITM106W Validate changes to workflow of {0} ?\n" + "Only validated changes can be saved." },

	{ WF_TITLE_PLSWAIT_INIT_TEXT,
			"KFWITM107I Please wait while Workflow Dialog is constructed." },

	{ WF_LABEL_ACT_WAIT_UNTIL_TRUE_TEXT, "KFWITM108I Wait until {0} is True" },

	{ WF_LABEL_ACT_WAIT_UNTIL_FALSE_TEXT, "KFWITM109I Wait until {0} is False" },

	{ WF_MSG_GETTING_WORKFLOW_TEXT,
			"KFWITM110I : retrieving workflow definitions from server." },

	{ WF_MSG_LAUNCHING_EDITOR_TEXT,
			"KFWITM111I : launching Workflow Editor Dialog ..." },

	{ WF_MSG_LOADING_PANEL_TEXT, "KFWITM112I : loading panel definition." },

	{ WF_MSG_BUILDING_DOCCONT_TEXT, "KFWITM113I : building document controller." },

	{ WF_MSG_COMPLETING_PANEL_TEXT, "KFWITM114I : completing panel construction. " },

	{ WF_MSG_INIT_FAILURE_TEXT, "KFWITM115E Initialization failure" },

	{
			WF_MSG_TERM_DLG_WORKER_THREAD_TEXT,
			"KFWITM116W Background worker thread is still running.\n"
					+ "<Wait> for thread to complete and continue with termination or\n"
					+ "<Cancel> termination?" },

	{ WF_MSG_PLSWAIT_VALIDATING_WF_TEXT,
			"KFWITM117I : workflow validation in progress" },

	{ WF_MSG_PLSWAIT_OPENING_WF_TEXT,
			"KFWITM118I : opening workflow for policy {0} " },

	{ WF_MSG_DLGSTATUS_OPENING_WF_TEXT, "KFWITM119I Opening workflow for policy" },

	{ WF_MSG_ERROR_DOWNLOAD_RULES_TEXT,
			"KFWITM120E Error: unable to download workflow rules: {0} " },

	{ WF_MSG_DLGSTATUS_WARN_RENDER_TEXT,
			"KFWITM121W Warning: Error encountered while rendering workflow for policy" },

	{ WF_MSG_ERROR_WF_DOWNLOAD_TEXT, "KFWITM122E Error: unable to retrieve workflow for policy" },

	{ WF_MSG_ERROR_WF_RENDER_TEXT,
			"KFWITM123E Error: request to render workflow on EDT failed: {0} " },

	{ WF_MSG_PLSWAIT_VALIDATING_WFS_TEXT,
			"KFWITM124I : validating modified workflows" },

	{ WF_MSG_PLSWAIT_COMMITTING_TEXT,
			"KFWITM125I : committing changes to server" },

	{ WF_MSG_DLGSTATUS_SAVING_POL_TEXT, "KFWITM126I Saving the policy" },

	{ WF_MSG_PLSWAIT_ADDING_NEW_TEXT, "KFWITM127I : adding new policy" },

	{ WF_MSG_PLSWAIT_COPYING_POL_TEXT, "KFWITM128I : copying the policy" },

	{ WF_MSG_CONFIRM_DLG_DELETE_1_TEXT, "KFWITM129W Delete the selected policy?" },

	{ WF_MSG_CONFIRM_DLG_DELETE_2_TEXT, "KFWITM130W Delete the selected policies?" },

	{ WF_MSG_PLSWAIT_DELETING_TEXT,
			"KFWITM131I : deleting selected policies" },

	{ WF_MSG_DLGSTATUS_DELETING_TEXT, "KFWITM132I Deleting the policy" },

	{ WF_MSG_ERROR_DLG_DELETE_TEXT,
			"KFWITM133E Error: problem encountered during deletion of policy : {0} " },

	{ WF_MSG_DLGSTATUS_STARTING_TEXT, "KFWITM134I Starting the policy" },

	{ WF_MSG_DLGSTATUS_STOPPING_TEXT, "KFWITM135I Stopping the policy" },

	{ WF_MSG_PLSWAIT_SENDING_REQ_TEXT, "KFWITM136I : sending request to server" },

	{ WF_MSG_ERROR_STARTSTOP_DIST_TEXT,
			"KFWITM137E Could not obtain distribution of policy {0} " },

	{ WF_MSG_ERROR_DLG_START_FAIL_TEXT, "KFWITM138E Error: unable to start policy: {0} " },

	{ WF_MSG_ERROR_DLG_STOP_FAIL_TEXT, "KFWITM139E Error: unable to stop policy: {0} " },

	{
			WF_MSG_ERROR_DLG_STARTSTOPNEW_TEXT,
			"KFWITM140W {0} is a new policy and must be saved before it can be started or stopped." },

	{ WF_MSG_DLGSTATUS_VALIDATING_TEXT, "KFWITM141I Validating workflow" },

	{ WF_MSG_VALIDATION_DLG_MISSING_TEXT,
			"KFWITM142W Workflow must contain at least one activity\n" },

	{
			WF_MSG_VALIDATION_DLG_CHILD_TEXT,
			"KFWITM143E < {0} > : < {1} > : requires one or more {2} successor activities.\n" },

	{
			WF_MSG_VALIDATION_DLG_STARTER_TEXT,
			"KFWITM144E {0} incorrect. A correlated policy must start with <Wait for Situation True> activities.\n" },

	{ WF_MSG_VALIDATION_DLG_UNKNOWN_TEXT, "KFWITM145E Unknown error occurred: {0} " },

	{ WF_MSG_DLGSTATUS_VALIDATE_ERR_TEXT, "KFWITM146E Validation failed for workflow" },

	{ WF_MSG_ERROR_DLG_DUP_LINK_TEXT,
			"KFWITM147E A link already exists between these 2 activities." },

	{
			WF_MSG_ERROR_DLG_BAD_LINK_TEXT,
			"KFWITM148E An activity cannot be connected to a predecessor activity." },

	{ WF_MSG_VALIDATE_MISSING_RSRC_TEXT,
			"KFWITM149E < {0} > : < {1} >: requires resource {2} \n" },

	{ WF_MSG_VALIDATE_MISSING_RSRCS_TEXT,
			"KFWITM150E < {0} > : < {1} >: requires resources {2} \n" },

	{ WF_MSG_VALIDATE_MUTEX_NORUN_TEXT,
			"KFWITM151E < {0} > : < {1} > cannot run:" },

	{
			WF_MSG_VALIDATE_MUTEX_CHOICE_TEXT,
			"KFWITM152W multiple choice target of < {0} >\n" },

	{
			WF_MSG_VALIDATE_MUTEX_CONFLCT_TEXT,
			"KFWITM153E conflicting link types for < {0} >: \"  {1}  \" cf.\"  {2}  \" \n" },

	{
			WF_MSG_VALIDATE_EMPTY_WF_TEXT,
			"KFWITM154W Empty Workflow window cannot be closed.\n"
					+ "If no longer needed, please delete the policy." },

	{ WF_MSG_VALIDATE_NOT_DONE_TEXT,
			"KFWITM155W No workflow has yet been validated for this policy.\n"
					+ "The workflow must be validated before the window can be closed." },

	{
			WF_MSG_VERSION_INCOMP_TEXT,
			"KFWITM156E Cannot edit version < {0} > workflow with "
					+ "version < {1} > editor." },

	{ WF_MSG_VALIDATION_DLG_BAD_ACT_VER,
			"KFWITM157E Unable to determine activity version\n" },

	{ WF_MSG_VALIDATION_DLG_ACTGTCMSVER,
			"KFWITM158E Activity version exceeds TEMS version\n" },

	{ WF_MSG_XMLTAGDLG_ERR1_TEXT,
			"KFWITM159I Element name can contain alphanumerics and underscores." },

	{ WF_MSG_XMLTAGDLG_ERR2_TEXT,
			"KFWITM160I Element name must start with alphabetic or underscore." },

	{
			WF_MSG_XMLTAGDLG_ERR3_TEXT,
			"KFWITM161I Single asterisk is valid only as an element placeholder." },

	{ WF_MSG_XMLTAGDLG_ERR4_TEXT, "KFWITM162E !!! ERROR !!!" },

	{ WF_MSG_XMLTAGDLG_VALIDTAG_TEXT, "KFWITM163I XML tag is valid" },

	{ WF_MSG_INFO_DLG_REDIST_TEXT,
			"KFWITM164I The policy \\ ''s distribution has been cleared "
					+ "because the\n"
					+ "correlation mode has been changed to Logical Application;\n"
					+ "such policies can only be distributed to\n"
					+ "Logical Application Groups, (Managed System Lists)." },

	{ WF_MSG_CONFIRM_EXIT_TEXT, "KFWITM165W Exit without saving changes?" },

	{
			WF_MSG_ERR_INVALID_VALUE_TEXT,
			"KFWITM166E Error: incorrect value for column \\  {0}  \\ \n" },

	{
			WF_MSG_ERR_CANT_SAVE_PCY_TEXT,
			"KFWITM167E Error: Can \\ ''t save policy < {0} > : "
					+ "class {1} does not implement ObjectToPropertyInterface" },

	{ WF_MSG_ERR_CANT_SAVE_PCY_EX_TEXT,
			"KFWITM168E Error: Can \\ ''t save policy < {0} > : {1} " },

	{ WF_MSG_ERR_CANT_CREATE_INST_TEXT,
			"KFWITM169E Error: Can \\ ''t create new instance of {0} : {1} " },

	{
			WF_MSG_POLICY_NAME_ERROR_TEXT,
			"KFWITM170W A policy name must:\na) Start with a letter,\n"
					+ "b) Contain only letters, numbers, and underscores,\n"
					+ "c) End with a letter or number,\nd) be less than 32 characters." },

	{ WF_MSG_POLICY_NAME_DUPL_TEXT,
			"KFWITM171E The chosen name already exists." },

	{ WF_ACTIONDIALOG_ERR_MSG1_TEXT,
			"KFWITM172W What is the category, severity and text of the "
					+ "Universal Message?" },

	{ WF_ACTIONDIALOG_ERR_MSG2_TEXT,
			"KFWITM173W What is the action to be executed?" },

	{ WF_ACTIONDIALOG_ERR_MSG3_TEXT,
			"KFWITM174W On which target must the action be executed?" },

	{ WF_ACTIONDIALOG_ERR_MSG4_TEXT,
			"KFWITM175W Over which activity \\ ''s results "
					+ "must this activity iterate?" },

	{ WF_ACTIONDIALOG_ERR_MSG5_TEXT,
			"KFWITM176W No substitutions specified from iteration activity" },

	{ WF_ACTIONDIALOG_ERR_MSG6_TEXT,
			"KFWITM177W Which activity \\ ''s data provides the target "
					+ "agent of this command?" },

	{ WF_TOOLTIP_HIDE_VERSION_TEXT, "KFWITM178I Click to hide version detail" },

	{ WF_TOOLTIP_SHOW_VERSION_TEXT, "KFWITM179I Click to display version details" },

	{ WF_TOOLTIP_BACKLEVELED_CLIENT_TEXT, "KFWITM180W Back-leveled client" },

	{
			WF_TOOLTIP_UNSUPPORTEDFEATURE_TEXT,
			"KFWITM181W Unsupported feature: version < {0} >." },

	{
			WF_TOOLTIP_EDIT_WORKFLOW_TEXT,
			"KFWITM182W Select to open workflow. Use Alt+Click to "
					+ "preserve current split-window sizing" },

	{
			WF_TOOLTIP_BACKLEVELED_CMS_ED_TEXT,
			"KFWITM183W Feature not supported by TEMS or Editor" },

	{ WORKSPACE_SAVING_TEXT, "KFWITM184I Saving Workspace..." },

	{
			WORKSPACE_READ_ONLY_TEXT,
			"KFWITM185W This workspace has been marked as read-only and cannot be modified.\n"
					+ "Do you want to create and save a new workspace with your changes?" },

	{
			WORKSPACE_DELETE_CONFIRM_TEXT,
			"KFWITM186W Are you sure you want to delete the current workspace "
					+ "and all link definitions that reference it?" },

	{
			WORKSPACE_RESTORE_CONFIRM_TEXT,
			"KFWITM187W Are you sure you want to delete the current workspace and restore the original?" },

	{ WORKSPACE_SAVE_PROMPT_TEXT,
			"KFWITM188W Do you want to save the changes you made to {0} ?" },

	{ WORKPLACE_INITIALIZATION_FAILURE_TEXT,
			"KFWITM189E Workplace Initialization Failure" },

	{
			GAUGE_SUB_RANGES_SAVE_PROMPT_MSG,
			"KFWITM190W The Subrange you were editing has changed. Would you like to save those changes?" },

	{ GAUGE_SUB_RANGES_DELETE_DIALOG_MSG,
			"KFWITM191W Are you sure you want to delete this Subrange?" },

	{
			GAUGE_SUB_RANGES_NAME_INVALID_MSG,
			"KFWITM192E The Subrange name you entered exists already. Please enter a new one." },

	{ GAUGE_SUB_RANGES_NAME_EMPTY_MSG,
			"KFWITM193W The Subrange name can not be empty." },

	{
			GAUGE_MIN_MAX_INVALID_MSG,
			"KFWITM194E Minimum or Maximum value is incorrect:\n"
					+ "1) Maximum value must be greater than the minimum,\n"
					+ "2) Value must be within valid integer range." },

	{ GLOBAL_OPTIONS_CONFIRMATION_TEXT,
			"KFWITM195W The Global Sound settings will be applied\n"
					+ "immediately. Are you sure?" },

	{ SOUND_INVALID_FILE_NAME_TEXT, "KFWITM196W The sound filename is incorrect." },

	{ NO_NAVIGATOR_VIEWS_ASSIGNED_ERROR_TEXT,
			"KFWITM197W User has no assigned Navigator Views." },

	{ STATIC_ANALYSIS_UNABLE_TO_START,
			"KFWITM198E Failed to create Static Analysis Tool" },

	{ SA_MATCHES_FAILED, "KFWITM199W Pattern validation failed" },

	{ STATIC_ANALYSIS_DISPLAY_PROBLEM,
			"KFWITM200E Problem displaying data. Please see trace log for details." },

	{ STATIC_ANALYSIS_NEVER_ANNOY, "KFWITM201I Do not show this message again." },

	{ STATIC_ANALYSIS_MAY_BE_DELAYED, "KFWITM202I Operation might be delayed." },

	{ LOADING_WORKPLACE, "KFWITM203I Loading Workplace..." },

	{ LOADING_WORKSPACE, "KFWITM204I Loading Workspace definition..." },

	{ LOGON_FAILED_INVALID_ID, "KFWITM205E Authorization failed - Invalid Id" },

	{ LOGON_FAILED_INVALID_ID_SHORT, "KFWITM206E Invalid Id" },

	{ LOGON_FAILED_INVALID_PW, "KFWITM207E Authorization failed - Invalid Password" },

	{ LOGON_FAILED_INVALID_PW_SHORT, "KFWITM208E Invalid Password" },

	{ LOGON_FAILED_EXPIRED_PW, "KFWITM209E Authorization failed - Password Expired" },

	{ LOGON_FAILED_EXPIRED_PW_SHORT, "KFWITM210W Password Expired" },

	{ LOGON_FAILED_REVOKED_PW, "KFWITM211E Authorization failed - Password Revoked" },

	{ LOGON_FAILED_REVOKED_PW_SHORT, "KFWITM212W Password Revoked" },

	{ LOGON_FAILED_GENERIC, "KFWITM213E Authorization failed - Invalid Credentials" },

	{ LOGON_FAILED_GENERIC_SHORT, "KFWITM214W Invalid Credentials" },

	{ LOGON_FAILED_TEXT, "KFWITM215E Unable to process logon request" },

	{ MANAGED_NODES_WAIT, "KFWITM216I Please wait while {0} definitions are retrieved from the Server." },

	{ MGSYS_PROPERTYBASED, "KFWITM217E Request error: {0}\n" },

	{ MGSYS_REQUEST_CLEANUP_FAILED, "KFWITM218E Request failed during cleanup." },

	{ MGSYS_REQUEST_CREATION_FAILED, "KFWITM219E Request failed during creation." },

	{ MGSYS_REQUEST_EXECUTION_FAILED, "KFWITM220E Request failed during execution." },

	{ MGSYS_REQUEST_IMPLEMENTATION_UNAVAILABLE,
			"KFWITM221E Requested implementation unavailable." },

	{ MGSYS_REQUEST_INVALID, "KFWITM222E Request was incorrect." },

	{ MGSYS_REQUEST_RESULTS_INVALID, "KFWITM223E Results of request are incorrect." },

	{ MGSYS_REQUEST_SERVER_UNAVAILABLE, "KFWITM224I Server unavailable." },

	{
			MGSYS_RESULT_NOT_YET_AVAILABLE,
			"KFWITM225W Results of request are not yet available." },

	{
			MANAGED_NODES_POLOPS_WARN,
			"KFWITM226W Starting or stopping {1} on TEMS: {0} \n"
					+ "will affect the operation of the {1} on all\n"
					+ "Managed Systems connected to that TEMS.\n"
					+ "\nDo you wish to continue?" },

	{ MANAGED_NODES_STRT_TEXT, "KFWITM227I {0}  {1}  {2} ." },

	{ NO_CONTEXT_ACTIONS_TEXT, "KFWITM228W There are currently no actions for this item." },

	{
			PROPSHELPTEXT,
			"KFWITM229I To change workspace properties, select a workspace view from the list at the left. The tree represents all the workspace view types and the specific views associated with the current workspace.\n\n"
					+ "To select a view, simply select a node in the tree representing the specific view you wish to\n"
					+ "inspect or modify." },

	{ QUERYDELETED_TEXT, "KFWITM230W Query has been deleted: {0} " },

	{
			QUERYHELPTEXT,
			"KFWITM231I To select a new query, simply select the desired query node from the tree on the left and press the OK button below." },

	{ QUERYNOTEDIT_TEXT,
			"KFWITM232W Expression syntax is not supported. Query definition is not editable." },

	{ QUERYNOTPERM_TEXT, "KFWITM233E Your user id does not have permission to modify queries." },

	{ QUERYREADONLY_TEXT,
			"KFWITM234W Query is not editable. Use Create Another to make an editable copy." },

	{ SIT_ACTION_ASSIGN_TEXT, "KFWITM235E Unable to assign Situation: {0} ." },

	{ SIT_ACTION_ASSIGNED_TEXT, "KFWITM236I Situation has been assigned: {0} ." },

	{ SIT_ACTION_DELETE_TEXT, "KFWITM237E Unable to delete Situation: {0} ." },

	{ SIT_ACTION_DELETED_TEXT, "KFWITM238I Situation has been deleted: {0} ." },

	{ SITDUPNAME_TEXT, "KFWITM239E Situation: {0} , already exists, please enter another name" },

	{ SITLOADERRTEXT, "KFWITM240E Error encountered trying to load a Situation Definition." },

	{
			SITNOTEDIT_TEXT,
			"KFWITM241W Expression syntax not yet supported, only state and distribution are editable." },

	{ SITPASTE_ERR_FUNCTION,
			"KFWITM242E A Predicate with the function: {0} cannot be pasted into the formula at this time." },

	{ SITPASTE_ERR_MAXEDOUT, "KFWITM243E Too many predicates, only {0} are allowed." },

	{ SIT_ACTION_START_TEXT, "KFWITM244E Unable to start Situation: {0} ." },

	{ SIT_ACTION_STARTED_TEXT, "KFWITM245I Situation has been started: {0} ." },

	{ SIT_ACTION_STOP_TEXT, "KFWITM246E Unable to stop Situation: {0} ." },

	{ SIT_ACTION_STOPPED_TEXT, "KFWITM247I Situation has been stopped: {0} ." },

	{ SIT_ACTION_UNASSIGN_TEXT, "KFWITM248E Unable to unassign Situation: {0} ." },

	{ SIT_ACTION_UNASSIGNED_TEXT, "KFWITM249I Situation has been unassigned: {0} ." },

	{ MSG_HOST_REQUIRED, "KFWITM250E Host incorrect, contains blanks or is null" },

	{ MSG_PORT_NUMERIC, "KFWITM251E Port incorrect, must be numeric" },

	{ MSG_AUTODISCONNECTTIMEOUTMINUTES_NUMERIC, "KFWITM252E Minutes incorrect, valid range is 0-44640" },

	{ MSG_INVALID_SCRIPT_NAME, "KFWITM253E Script name incorrect" },

	{ MSG_NAME_EXISTS, "KFWITM254W Script already exists. Do you want to replace it?" },

	{ MSG_INVALID_TIMEOUT_SECONDS, "KFWITM255E Timeout seconds incorrect" },

	{ MSG_SAVECHANGES_0, "KFWITM256W Save changes to script: {0} " },

	{ USERID_AUTH_FAILED_TEXT, "KFWITM257E User authorization has failed" },

	{ SITUATION_SINGLESIT_TEXT,
			"KFWITM258E A single Situation cannot consist of only one Situation condition." },

	{
			PANEL_SIT_REDIST_TOPMSG_TEXT,
			"KFWITM259W The situations that the current situation references will be distributed to the managed systems listed below." },

	{
			PANEL_SIT_REDIST_BOTMSG_TEXT,
			"Click OK to complete the redistribution. Click Cancel to cancel the operation." },

	{
			DIALOG_XREF_INTEGRITY_TOP_MESSAGE,
			"KFWITM261E Object {0} was not deleted because it is referred to by other objects. The names of these objects are listed below. Use the Copy button to make a text copy of the object names in this list." },

	{
			DIALOG_XREF_INTEGRITY_TOP_MESSAGE_EXP,
			"The specified object was not deleted because other situations or policies need the object to perform normally. Situations or policies that reference deleted objects fail. The situation dialog displays the list of affected objects." },

	{
			DIALOG_XREF_INTEGRITY_TOP_MESSAGE_OPR,
			"Remove references to the specified object listed in the dialog and try deleting the object again." },

	{ SIT_ACTION_NO_REFLEX,
			"KFWITM262I Current distribution prevents inclusion of an Action specification." },

	{
			SIT_ACTION_NO_REFLEX_EXP,
			"The ability to perform an action when a Situation is true is not allowed if any of the Managed Systems that the Situation is distributed to does not support the Situation Automation feature." },

	{
			SIT_ACTION_NO_REFLEX_OPR,
			"If you want to be able to take an action with this Situation, you must remove the Managed System(s) that do not support Situation Action from the assigned distribution list of the Situation." },

	{ SIT_DIST_HUB_ONLY,
			"KFWITM263I Distribution of a Correlated Situation is limited to the Tivoli Enterprise Monitoring Server hub." },

	{
			WF_ACTIONDIALOG_ERR_MSG7_TEXT,
			"KFWITM264E The command might contain internationalized characters that are not supported by the selected agent. Edit the command or select a different agent." },

	{
			WF_ACTIONDIALOG_ERR_MSG7_TEXT_EXP,
			"Older agents do not support internationalized characters. They support only standard ASCII characters. Either the command string contains an internationalized character, or one of the embedded attributes supports internationalized characters." },

	{
			WF_ACTIONDIALOG_ERR_MSG7_TEXT_OPR,
			"Upgrade the target agent to a version which has globalization support." },

	{ MISSING_SIT_DLG_MSG,
			"KFWITM265E The following embedded Situations are not found in the database:" },

	{
			MISSING_SIT_DLG_MSG_EXP,
			"The list of Situation names in this message represent Situations that have been referenced by the Situation you are trying to save. These Situations are no longer available in the database." },

	{
			MISSING_SIT_DLG_MSG_OPR,
			"You must remove the incorrect references from the Situation you are currently editing." },

	{ MISSING_SIT_STAT_MSG, "KFWITM266E Embedded Situations referenced not found in the database." },

	{
			MISSING_SIT_STAT_MSG_EXP,
			"At least one Situations refered to in this Situation has not been found int the database." },

	{
			MISSING_SIT_STAT_MSG_OPR,
			"You must remove the incorrect references from the Situation you are currently editing." },

	{
			WF_EMITTERDIALOG_ERR_MSG1_TEXT,
			"KFWITM267E One or more selected attributes use internationalized characters that are not supported by the selected emitter target. Please select different attributes or select a different emitter target." },

	{
			WF_EMITTERDIALOG_ERR_MSG1_TEXT_EXP,
			"Older agents do not support internationalized characters. They support only standard ASCII characters. Such an agent cannot be used as the emitter target for attributes that support internationalized characters." },

	{
			WF_EMITTERDIALOG_ERR_MSG1_TEXT_OPR,
			"Upgrade the emitter target agent to a version which has globalization support." },

  // SSL related panel labels

	{ PANEL_AC_SIGNER_NOT_TRUSTED, "The certificate's signer is not trusted:" },

	{ PANEL_AC_SIGNER_NOT_TRUSTED_CARE, "Be very careful when accepting certificates signed "
			+ "by untrusted certificate authorities." },

	{ PANEL_AC_CERT_PROBLEM, "The certificate has the following problem:" },

	{ PANEL_AC_VALID_FROM, "Valid from:" },

	{ PANEL_AC_VALID_TO, "Valid to:" },

	{ PANEL_AC_ISSUED_BY, "Issued By:" },

	{ PANEL_AC_ISSUED_FOR, "Issued for:" },

	{ PANEL_AC_CERT_EXPIRED, "Certificate is expired" },

	{ PANEL_AC_CERT_NOT_YET_VALID, "Certificate is not yet valid" },

	{ PANEL_AC_CERT_WRONG_HOST, "Certificate is not issued for this host" },

	{ PANEL_AC_ISSUER_MISMATCH_SUBJECT, "Issuer and subject don't match in chain" },

	{ PANEL_AC_INCORRECT_CHAIN, "Signature chain is incorrect" },

	{ PANEL_AC_CONSTRAINTS_VIOLATED, "Basic constraints are violated" },

	{ PANEL_AC_CERT_NOT_TRUSTED_MSG, "Certificate is not trusted" },

  // Time Span Selection messages

	{ TIME_SPAN_INVALID_INTERVAL_MSG,
			"The time span time specified must be between 1 hour and 32 years." },

	{
			TIME_SPAN_INVALID_INTERVAL_MSG_EXP,
			"If you select the Last radio button to specify a time span range, the Last text field must contain a numeric value between 1 and 99999." },

	{ TIME_SPAN_INVALID_INTERVAL_MSG_OPR,
			"Specify a number between 1 and 99999, and click Ok." },

	{
			TIME_SPAN_INVALID_START_DATE_MSG,
			"The value specified in the Start Time field must precede the value in the End Time field." },

	{
			TIME_SPAN_INVALID_START_DATE_MSG_EXP,
			"If you select the Custom radiobutton to specify a timespan, the start date/time specified must be before the end date/time specified." },

	{
			TIME_SPAN_INVALID_START_DATE_MSG_OPR,
			"Update the start and end time values so the Start Time precedes the End Time, and press Ok." },

	{ MSG_SERVERSTATUS_AVAILABLE_SSL_TEXT, "KFWITM284I Server Available through SSL connection." },

	{
			LOCALIZED_COPYRIGHT,
			"Licensed Materials - Property of IBM 5724-C04 Copyright IBM Corp. "
					+ "2005, 2006 All Rights Reserved US Government Users Restricted "
					+ "Rights - Use, duplication or disclosure restricted by GSA ADP "
					+ "Schedule Contract with IBM Corp." },

	{ PANEL_HC_INVALID_INTERVAL_MSG,
			"KFWITM286E The pruning interval specified must be a number between 1 and 99999." },

	{ PANEL_HC_INVALID_INTERVAL_MSG_EXP,
			"If you select to prune, the interval must be a numeric value between 1 and 99999." },

	{ PANEL_HC_INVALID_INTERVAL_MSG_OPR,
			"Specify a number between 1 and 99999, and press Ok." },

	{
			ACTION_DUPNAME_TEXT,
			"KFWITM288E The action was not saved because the specified action {0} name is already assigned to the {1} application." },

	{
			ACTION_DUPNAME_TEXT_EXP,
			"Two actions within the same application cannot have the same name."
					+ " Two actions can have the same name only if they belong to different applications." },

	{ ACTION_DUPNAME_TEXT_OPR, "Specify a unique name for the action." },

	{ VIEW_REMOVE_TEXT, "KFWITM289I Are you sure you want to remove this view from the workspace?" },

	{
			VIEW_REMOVE_WARNING_TEXT,
			"KFWITM289W The view you are attempting to remove may be a target of a link authored in another workspace.\n"
					+ "Removing this view may cause these workspace links to fail when executed.\n"
					+ "\nFor more information on how workspace links can be affected by removing a view and other\n"
					+ "related topics, please press the Help button below.\n"
					+ "\nAre you sure you want to remove this view from the workspace?" },

	{ WORKSPACE_NAME_ALREADY_EXIST, "KFWITM289E The specified workspace name already exists." },

	{ AGENT_MGMT_UNEXPECTED_ERROR, "KFWITM290E An unexpected error occurred. The current task was cancelled." },

	{ AGENT_MGMT_UNEXPECTED_ERROR_EXP, "A error occurred and was logged." },

	{ AGENT_MGMT_UNEXPECTED_ERROR_OPR, "Attempt to perform the task again." },

	{ AGENT_MGMT_MISSING_SCHEMA, "KFWITM291E An agent configuration schema was not found." },

	{ AGENT_MGMT_MISSING_SCHEMA_EXP,
			"No configuration schema was found for the monitoring product that was selected." },

	{ AGENT_MGMT_MISSING_SCHEMA_OPR, "The agent bundle was not installed on the Tivoli Enterprise Portal Server." },

	{ ACC_PRODUCT_BRANDING_IMAGE, "Product branding image" },

	{ ACC_HORIZONTAL_SCROLLBAR, "Horizontal scrollbar" },

	{ ACC_VERTICAL_SCROLLBAR, "Vertical scrollbar" },

	{ ACC_USE_ARROW_KEYS, "Use arrow keys to adjust position." },

	{ ACC_USE_SPACE_BAR, "Use space bar to activate" },

	{ ACC_USE_ARROW_AND_SPACEBAR, "Use arrow keys and spacebar to switch tabs." },

	{ ACC_TABULAR_DATA, "Tabular data" },

	{ ACC_NOTEPAD_AREA, "Notepad text entry area" },

	{ ACC_ENTER_NOTEPAD_TEXT, "Enter notepad text here." },

	{ ACC_INCREASE_SCROLL_BUTTON, "Increase scroll button" },

	{ ACC_INCREASE_SCROLL_VALUE, "Click or use spacebar to increase scroll value" },

	{ ACC_NAVIGATOR_DESCRIPTION, "Navigator arranged into a tree hierarchy." },

	{ ACC_NAME_FIELD_LABEL, "Name" },

	{ ACC_DESCRIPTION_FIELD_LABEL, "Description" },

	{ ACC_NAME_OF_QUERY, "The name of the query." },

	{ ACC_DESCRIPTION_OF_QUERY, "The description of the query." },

	{ ACC_FORMULA_LABEL, "Formula" },

	{ ACC_FORMULA_AREA, "Formula area" },

	{ ACC_TEXT_AREA, "Text area" },

	{ ACC_ENTER_TEXT, "Enter text" },

	{ ACC_SPACEBAR_TOGGLE, "Press spacebar to toggle." },

	{ ACC_SPACEBAR_ACTIVATE, "Press spacebar to activate." },

	{ ACC_CHOICE_LABEL, "Choice" },

	{ ACC_SELECT_FROM_LIST, "Select from the list." },

	{ ACC_SLIDER_DESCRIPTION, "Slider control" },

	{ ACC_SCROLL_PANE_LABEL, "Scroll Pane" },

	{ ACC_VIEW_PORT, "View port" },

	{ ACC_DESTINATION_SYSTEMS_LABEL, "Destination systems" },

	{ ACC_DESTINATION_SYSTEMS_DESCRIPTION, "List of destinations" },

	{ ACC_BUILD_LABEL, "Build {0}" },

	{ ACC_VERSION_LABEL, "Version {0}" },

	{ ACC_TABBED_PANEL, "Tabbed panel" },

	{ ACC_DECREASE_SCROLL_BUTTON, "Decrease scroll button" },

	{ ACC_DECREASE_SCROLL_VALUE, "Click or use spacebar to decrease scroll value" },

	{ ACC_NAVIGATOR, "Navigator view" },

	{ ACC_WKSPC_HIST_BACK_NAME, "Back history" },

	{ ACC_WKSPC_HIST_DESC, "Click or use spacebar to view workspace history" },

	{ ACC_WKSPC_HIST_FORWARD_NAME, "Forward history" },

	{ AGENT_MGMT_MISSING_KDY_MSG_ID, "KFWITM330E No message was found for the message ID {0}." },

	{
			AGENT_MGMT_MISSING_KDY_MSG_BUNDLE,
			"KFWITM331E The message bundle could not be loaded to resolve message ID {0}." },

	{
			AGENT_MGMT_CONFIG_ACCOUNT_REQUIRED,
			"KFWITM332E Enter a valid user account for the system on which this managed system will run." },

	{ AGENT_MGMT_CONFIG_PASSWORD_REQUIRED, "KFWITM333E Enter the password for the user account." },

	{ AGENT_MGMT_CONFIG_PASSWORD_CONFIRM,
			"KFWITM334E The password and the confirmed password do not match." },

	{
			SITUATION_CONDITION_COLUMN_EMPTY,
			"KFWITM335W The columns listed below for the situation formula have no conditions defined, and will be removed from the definition:" },

	{
			SITUATION_CONDITION_COLUMN_EMPTY_EXP,
			"Due to the dynamic filtering of Situation Conditions, Situation Distribution choices, and other components of Situation Definitions, any columns that do not have conditions specified in them will be removed from the Condition Table before any other Situation Editor dialog page can be opened." },

	{
			NAVIGATOR_IN_USE_ERROR_TEXT,
			"KFWITM336E Could not delete {0} because one or more\nusers have it defined as their only Navigator View.\nSee client trace log for list of users." },

	{
			NAVIGATOR_IN_USE_ERROR_TEXT_EXP,
			"The referenced Navigator View is in use by one or more users for whom it is "
					+ "defined as their only Navigator View. The deletion has been rejected "
					+ "because if it had been allowed, those users would no longer have access "
					+ "to the product." },

	{
			NAVIGATOR_IN_USE_ERROR_TEXT_OPR,
			"The client trace log shows the list of affected users. Use the User "
					+ "Administration tool to assign a different Navigator View to each of them "
					+ "and then delete the Navigator View that is no longer needed." },

	{ NAVIGATOR_ITEM_NAME_PROMPT, "KFWITM337I Enter a name for the Navigator item" },

	{ NAVIGATOR_ITEM_DESCRIPTION_PROMPT, "KFWITM338I Enter a description of the Navigator item" },

	{ RESOLVING_DNS_NAMES, "KFWITM340I Resolving host DNS names" },

	{
			AGENT_MGMT_NO_MGMT_AGENT_FOUND,
			"KFWITM341E The selected action was not completed because a management agent (ITM 6.1 operating system agent) was not found on the target computer.\n"
					+ "If a management agent is installed on the computer but is offline, start the management agent and try again." },

	{
			AGENT_MGMT_NO_MGMT_AGENT_FOUND_EXP,
			"Agent management actions require a running management agent. The ITM 6.1 operating system agents serve as management agents and are responsible for "
					+ "dispatching and executing management actions. Therefore, an operating system agent must be running on the computer for which the action was taken." },

	{
			AGENT_MGMT_NO_MGMT_AGENT_FOUND_OPR,
			"Install an ITM 6.1 operating system agent on the target computer. If an ITM 6.1 operating system agent is already installed but is offline "
					+ "and not visible in the Tivoli Enterprise Portal client, start the operating system agent and try again." },

	{
			AGENT_MGMT_MGMT_AGENT_NOT_AVAIL,
			"KFWITM342E The selected action was not completed because the management agent (operating system agent) is not running.\n"
					+ "Start the operating system agent and try the action again." },

	{
			AGENT_MGMT_MGMT_AGENT_NOT_AVAIL_EXP,
			"A running ITM 6.1 operating system agent is required on the computer for which the action was taken. The operating system agents serve as "
					+ "management agents and are responsible for dispatching and executing management actions." },

	{
			AGENT_MGMT_MGMT_AGENT_NOT_AVAIL_OPR,
			"Start the ITM 6.1 operating system agent on the target computer. "
					+ "Install an ITM 6.1 operating system agent on the target machine and try the operation again." },

	{ EXPANSION_WARNING,
			"The navigator item you are expanding contains {0} subitems. You may limit the number of subitems displayed." },

	{ EXPANSION_CONSTRAINT_FORMAT_WARNING, "You must use a whole number greater than zero." },

	{ AGENT_MGMT_UA_METAFILE_REQUIRED, "KFWITM345E A metafile is required." },

	{
			SITUATION_FORMULA_TOO_LARGE,
			"KFWITM346E The situation formula is too large. Please clear contents of at least one formula cell." },

	{ NAVIGATOR_MODEL_EMPTY, "KFWITM347E Navigator view is empty" },

	{
			NO_TEPS_HOST_SYS_PROP,
			"KFWITM348E The Tivoli Enterprise Portal has not been configured to connect to a Tivoli Enterprise Portal Server.\n"
					+ "Configure the hostname of a TEP server to use and try again." },

	{
			NO_TEPS_HOST_SYS_PROP_EXP,
			"Before using TEP it must be configured to connect to a TEP server. This can be done using the CandleConfig CLI or choosing Configure on TEP from Tivoli Enterprise Services." },

	{ NO_TEPS_HOST_SYS_PROP_OPR, "Fix the configuration and try again." },

	{ WORKFLOW_NO_EMITTER_TARGETS, "KFWITM349E No emitter targets found for emitter type <{0}>." },

	{ WORKFLOW_NO_EMITTER_TARGETS_EXP, "" },

	{ WORKFLOW_NO_EMITTER_TARGETS_OPR, "Fix the emitter targets and try again." },

	{ WORKFLOW_PARAMETER_MISSING, "KFWITM350E Parameter <{0}> is missing." },

	{ WORKFLOW_PARAMETER_MISSING_EXP, "" },

	{ WORKFLOW_PARAMETER_MISSING_OPR, "Fix the parameter and try again." },

	{ WORKFLOW_PRODUCT_NOT_IMSTALLED,
			"KFWITM351I The <{0}> product has not been installed on the TEP server." },

	{ WORKFLOW_PRODUCT_NOT_IMSTALLED_EXP, "" },

	{ WORKFLOW_PRODUCT_NOT_IMSTALLED_OPR, "Install the product and try again." },

	{
			WORKFLOW_EMITTER_REQUIRES,
			"KFWITM352E A <{0}> emitter activity requires situation attributes. Please first add one or more situation activities to the workflow." },

	{ WORKFLOW_EMITTER_REQUIRES_EXP, "" },

	{ WORKFLOW_EMITTER_REQUIRES_OPR, "Add one or more situation activities to the workflow and try again." },

	{
			WAIT_FOR_MANAGED_SYSTEMS,
			"KFWITM353I Please wait while the Managed Systems and Managed System Lists are retrieved." },

	{ WAIT_FOR_MANAGED_SYSTEMS_EXP, "" },

	{ WAIT_FOR_MANAGED_SYSTEMS_OPR, "" },

	{
			TIME_SPAN_INVALID,
			"KFWITM354E The Time Span request terminated with the following message:\n\n<{0}>\n\n"
					+ "If this is a request for Summarized data, the request cannot be processed due to a conflict in the request.\n"
					+ "For example, requesting daily data when hourly collection is specified is inconsistent.\n\n"
					+ "Another cause for this failure may be that the Historical data has not yet been collected.\n\n"
					+ "Review the History Configuration for the attribute group to confirm that Summarization has been specified,\n"
					+ "and that the Time Span request is consistent with that definition.\n\n"
					+ "The Time Span specification has not been changed." },

	{ TIME_SPAN_INVALID_EXP, "" },

	{ TIME_SPAN_INVALID_OPR, "" },

	{
			BUY_LICENSE_TODAY_WARNING_TEXT,
			"KFWITM356E \nYour trial license will expire today.\n"
					+ "For production use, please contact your IBM Tivoli business partner to purchase a production license." },

	{
			BUY_LICENSE_1DAY_WARNING_TEXT,
			"KFWITM357E \nYour trial license will expire tomorrow.\n"
					+ "For production use, please contact your IBM Tivoli business partner to purchase a production license." },

	{
			BUY_LICENSE_DAYS_WARNING_TEXT,
			"KFWITM358E \nYour trial license will expire in {0} days.\n"
					+ "For production use, please contact your IBM Tivoli business partner to purchase a production license." },

	{
			LICENSE_EXPIRED_TEXT,
			"KFWITM361E \nYour trial license has expired .\n"
					+ "For production use, please contact your IBM Tivoli business partner to purchase a production license." },

	{ LICENSE_EXPIRED_STATUS_TEXT, "KFWITM362E \nLicense expired." },

	{
			LOCALIZED_COPYRIGHT_EE,
			"Licensed Materials - Property of IBM 5724-N68 Copyright IBM Corp. "
					+ "2005, 2006 All Rights Reserved US Government Users Restricted "
					+ "Rights - Use, duplication or disclosure restricted by GSA ADP "
					+ "Schedule Contract with IBM Corp." },

	{ SIT_ATTRIBUTES_NOT_FOUND, "KFWITM375W Situation formula contains invalid attributes." },

	{
			SIT_ATTRIBUTES_NOT_FOUND_EXP,
			"At least one attribute in the Situation formula was not found on the TEP Server. It may be an invalid attribute or the application was not properly installed." },

	{ SIT_ATTRIBUTES_NOT_FOUND_OPR,
			"Ensure that the application Attribute files have been properly installed." },

	{
			WORKSPACE_BACKLEVEL_VERSION,
			"KFWITM376W Workspace: {0} is back-leveled.\n\n"
					+ "Version found: {1}, Version required: {2} .\n\n"
					+ "The Workspace will be rendered, but the Workspace Links will not be functional." },

	{ WORKSPACE_BACKLEVEL_VERSION_EXP,
			"The level of the Workspace to be loaded is lower than the current level of the TEP Client." },

	{
			WORKSPACE_BACKLEVEL_VERSION_OPR,
			"Call the System Administrator to have them run the Workspace Migration Utility to upgrade all of the back-leveled Workspaces." },

	{
			WORKSPACE_BACKLEVEL_OBJECTID,
			"KFWITM377E Workspace: {0} has been partially upgraded, the OBJECTDEF property is missing.\n\n"
					+ "An attempt to correct it will be made, the Workspace will be rendered, but the Workspace Links will not be functional." },

	{
			WORKSPACE_BACKLEVEL_OBJECTID_EXP,
			"The Workspace has an incorrect internal structure, an attempt will be made to correct it.." },

	{
			WORKSPACE_BACKLEVEL_OBJECTID_OPR,
			"Call the System Administrator to have them run the Workspace Migration Utility to upgrade all of the back-leveled Workspaces." },

	{
			TOPO_NO_PROVIDER_ACCEPTS,
			"KFWITM378W No topology data provider is registered that can provide\n"
					+ "topology information based on the current navigator context.\n\n"
					+ "The topology view cannot be opened." },

	{
			TOPO_NO_PROVIDER_ACCEPTS_EXP,
			"The operator tried to create a new topology view using the toolbar icon. "
					+ "No topology provider would accept the current navigator context. "
					+ "The new view request is ignored." },

	{ TOPO_NO_PROVIDER_ACCEPTS_OPR, "" },

	{
			VERSIONS_MISSMATCH_ERROR_TEXT,
			"KFWITM379E The Tivoli Enterprise Portal client and server versions are not compatible; your client session will terminate.\n"
					+ "Have your system administrator update the client or server to a suitable version." },

	{
			VERSIONS_MISSMATCH_ERROR_TEXT_EXP,
			"The Tivoli Enterprise Portal client and server versions are not compatible; your client session will terminate." },

	{ VERSIONS_MISSMATCH_ERROR_TEXT_OPR,
			"System administrator should update the client or server to a suitable version" },

	{ ERROR_CREATING_LINK,
			"KFWITM380E The server encountered an error while saving the link definition." },

	{ ERROR_MODIFYING_LINK,
			"KFWITM381E The server encountered an error while modifying the link definition." },

	{ ERROR_DELETING_LINK,
			"KFWITM382E The server encountered an error while deleting the link definition." },

	{ LINK_NAME_ALREADY_EXISTS, "KFWITM383E A link with the same name already exists." },

	{
			EVENT_NOT_FOUND,
			"KFWITM384E The event could not be found in the current Navigator. The most likely reason"
					+ " is that its situation is not associated with a Navigator item." },

	{
			ERROR_OCCURED,
			"KFWITM385E Insufficient situation information is available to launch the event results workspace." },

	{
			VIEW_CHANGE_WARNING_TEXT,
			"KFWITM386W The view you are attempting to change may be a target of a link authored in another workspace.\n"
					+ "Changing this view may cause these workspace links to fail when executed.\n"
					+ "\nFor more information on how workspace links can be affected by changing a view and other\n"
					+ "related topics, please press the Help button below.\n" + "\n"
					+ "Are you sure you want to change this view in the workspace?" },

	{
			WORKSPACE_DELETE_ERROR_MESSAGE,
			"KFWITM387W This global workspace cannot be deleted. It has at least\n"
					+ "one overriding user workspace or at least one user link." },

	{ MSG_LIC_TARGET_NOT_FOUND_TEXT, "KFWITM388E The link target can not be found." },

	{
			ATTACHMENT_TOO_BIG,
			"KFWITM389E The file {0} is larger than the maximum size permitted for an attachment." },

	{
			ATTACHMENT_TOO_BIG_EXP,
			"An attempt was made to attach a file to an event. The attachment was not "
					+ "successful because the file size was greater than the maximum value specified "
					+ "in the Tivoli Enterprise Portal Server and Tivoli Enterprise Portal client "
					+ "configurations. The default value is 10Mb.\nMessage Variables:" },

	{ ATTACHMENT_TOO_BIG_OPR,
			"Check the values set for the overall attachment file size and attachment file segment "
					+ "in the KFWENV configuration file on the Tivoli Enterprise Portal Server and "
					+ "the instance variables set on the Tivoli Enterprise Portal client." },

	{ ATTACHMENT_NOT_SENT,
			"KFWITM390E A failure occurred while attaching the file {0} to the event." },

	{
			ATTACHMENT_NOT_SENT_EXP,
			"An attempt was made to attach a file to an event. The attachment was not "
					+ "successful because of a failure to send the file to the server.\nMessage "
					+ "Variables:" },

	{ ATTACHMENT_NOT_SENT_OPR,
			"Check the Tivoli Enterprise Portal Server trace log to determine why the file transfer failed." },

	{ ATTACHMENT_DOESNT_EXIST,
			"KFWITM391E The file {0} to be attached to the event does not exist." },

	{
			ATTACHMENT_DOESNT_EXIST_EXP,
			"An attempt was made to attach a file which does not exist on the file system "
					+ "to an event.\nMessage Variables:" },

	{ ATTACHMENT_DOESNT_EXIST_OPR, "Check the local file system for files to attach to the event." },

	{ AUTH101, "KFWITM392E Internal error occurred during logon." },

	{ AUTH102, "KFWITM393E User ID or password is invalid." },

	{ AUTH103, "KFWITM394E Logon password has expired." },

	{ AUTH104, "KFWITM395E User ID has been locked or disabled." },

	{ AUTH105, "KFWITM396E User ID has been locked or disabled by TEPS." },

	{ AUTH106, "KFWITM397W License management warning" },

	{ AUTH107, "KFWITM398E License management error" },

	{ LOGON_TEPS_NOTFOUND,
			"KFWITM400E A connection to the Tivoli Enterprise Server could not be established." },

	{
			LOGON_TEPS_NOTFOUND_EXP,
			"At the time the Tivoli Enterprise Portal Client was started, the certificate exchange "
					+ "between Client and Server could not be accomplished. This may be due to the "
					+ "Server not running at that time, the Client/Server configuration may be "
					+ "incorrect, or the Server has an invalid Certificate file." },

	{
			LOGON_TEPS_NOTFOUND_OPR,
			"Use the Manage Tivoli Services application to determine if the Tivoli Enterprise "
					+ "Portal Server process has been started. If not, use the Services "
					+ "application to start it. If the Server is running, the issue may be "
					+ "due to a configuration issue between the Client and Server (preventing "
					+ "communication between them). Use the Services application to verify, and fix "
					+ "if needed, the Client and Server configuration parameters. A Server "
					+ "Certificate file problem should be directed to your Tivoli Enterprise "
					+ "Management Portal System Administrator for resolution." },

	{ LOGONMSG_DOESNT_EXIST,
			"KFWITM401E The message ID {0} was not found in the Resource bundle." },

	{ LOGONMSG_DOESNT_EXIST_EXP,
			"The attempt to retrieve the message as specified by the ID has failed, the message was not found." },

	{ LOGON_TEPS_NOTLOCATED,
			"KFWITM402E Communication with the Tivoli Enterprise Server could not be established." },

	{
			LOGON_TEPS_NOTLOCATED_EXP,
			"At the time the Tivoli Enterprise Portal Client was started, the Tivoli Enterprise Portal Server could not be found." },

	{
			LOGON_TEPS_NOTLOCATED_OPR,
			"Use the Manage Tivoli Services application to determine if the Tivoli Enterprise "
					+ "Portal Server process has been started. If not, use the Services "
					+ "application to start it. If the Server is running, the issue may be due to "
					+ "a configuration issue between the Client and Server (preventing communication "
					+ "between them). Use the Services application to verify, and fix if needed, "
					+ "the Client and Server configuration parameters." },

	{ LOGON_TEPS_EXCEPTION, "KFWITM403E Unexpected Exception has occurred." },

	{ LOGON_TEPS_EXCEPTION_EXP,
			"During Log In Processing, an unexpected exception has occurred." },

	{
			LOGON_TEPS_EXCEPTION_OPR,
			"This condition usually occurs when the Tivoli Enterprise Console, operating "
					+ "in Browser Mode, has lost Network Communications. If this is the "
					+ "case, re-start the Browser Client." },

	{ SIT_FORMULA_SYNTAX_ERROR, "KFWITM404E Invalid formula syntax: {0}." },

	{ SIT_FORMULA_SYNTAX_ERROR_EXP, "The Situation Formula is syntactically incorrect." },

	{ SIT_FORMULA_COMPILE_ERROR, "KFWITM405E Cannot compile formula: {0}." },

	{ SIT_FORMULA_COMPILE_ERROR_EXP, "The Situation Formula is syntactically incorrect." },

	{ SELECTION_CONDITIONS_LOADING,
			"KFWITM424I The requested information is being retrieved from the TEP Server." },

	{ SELECTION_CONDITIONS_LOADING_EXP,
			"The list of attributes is found on the TEP Server, and this operation may take a few moments to complete." },

	{ CHART_OVERLAY_SAVE_PROMPT_MSG,
			"KFWITM425W The Overlay you were editing has changed. Would you like to save those changes?" },

	{ SIT_DIST_DISTR_ONLY, "KFWITM452I Attribute-restricted distribution." },

	{ SIT_DIST_DISTR_ONLY_EXP,
			"At least one Attribute in the Situation Formula has specified that the distribution must be restricted to a particular Managed System, or Managed System List." },

	{ REPT106, "KFWITM478E Query definition is too large to store in database." },

	{
			REPT106_EXP,
			"The query definition that is being saved exceeds the size of the QUERY column in the TEPS database." },

	{
			REPT106_OPR,
			"Reduce the number of attributes in the query, "
					+ "the number and/or size of any filters defined, or the length of a custom SQL statement." },

	};

	/**
	 * Returns the same shared array on every call rather than a copy. ListResourceBundle calls
	 * this when it first needs its lookup map and answers later getString calls from that map, so
	 * changes to the array after the first lookup are not seen. The method is public, wider than
	 * the protected method it overrides, so any class can read the raw table.
	 */
	public Object[][] getContents() {
		// Returns the static table directly with no per-locale work. Locale selection happens in
		// ResourceBundle.getBundle, which decides which bundle class to load; this class only
		// supplies its own rows.
		return CONTENTS;
	}

}

/*
 * Embeds an ice.storm HTML browser as a presentation adapter, with a navigation toolbar and an
 * optional location bar, and renders a location taken from adapter state, the model or the help
 * system. Each page load passes through BrowserStormBase, which substitutes $symbol$ sequences
 * from the workspace model and maps URLs whose host does not resolve onto the resource base URL.
 * Storm property events come back through listeners that update the location bar, state property
 * -5300 and the history buttons, and that attach a DOM click handler for tep_ link attributes. The
 * mutable viewportId and toolBarContainer are shared, so each handler first points them at the
 * viewport and toolbar it serves.
 */
package candle.fw.pres.adapters;

import candle.fw.FW_Utility;
import candle.fw.model.InvalidObjException;
import candle.fw.model.MutablePBased;
import candle.fw.model.ObjectFactory;
import candle.fw.model.PBasedModel;
import candle.fw.model.PropertyContextPool;
import candle.fw.model.PropertyElement;
import candle.fw.model.PropertySet;
import candle.fw.pres.ActionAdapter;
import candle.fw.pres.ActionAdapterEvent;
import candle.fw.pres.ActionAdapterListener;
import candle.fw.pres.Adapter;
import candle.fw.pres.AdapterType;
import candle.fw.pres.AdapterTypeTable;
import candle.fw.pres.CNPClientMgr;
import candle.fw.pres.PresentationAdapter;
import candle.fw.pres.ResImage;
import candle.fw.pres.ResString;
import candle.fw.pres.WindowAdapter;
import candle.fw.pres.Workspace;
import candle.fw.pres.dialogs.AuthenticationDialog;
import candle.fw.resources.KfwBundle;
import candle.fw.util.CNPAppContext;
import candle.fw.util.CNPAppContextMgr;
import candle.fw.util.CNPGlobalAppContext;
import candle.fw.util.NamedAttributeHelper;
import candle.kjr.JR_AppContext;
import candle.kjr.help.AppletDocumentLoader;
import candle.kjr.help.DefaultBrowserLoader;
import candle.kjr.help.HelpLoader;
import candle.kjr.help.HelpManager;
import candle.kjr.resource.Bundle;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.classOf;
import candle.kjr.trace.entryOf;
import candle.kjr.util.FixMessageFormat;

import ice.net.Authentication;
import ice.net.AuthenticationEvent;
import ice.net.AuthenticationListener;
import ice.net.AuthenticationManager;
import ice.net.HttpURLConnection;
import ice.net.URLNotFoundException;
import ice.pilots.html4.DAnchorElement;
import ice.pilots.html4.ThePilot;
import ice.storm.CallbackAdapter;
import ice.storm.ContentLoader;
import ice.storm.HistoryManager;
import ice.storm.Pilot;
import ice.storm.StormBase;
import ice.storm.StormPrinter;
import ice.storm.Viewport;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.IllegalComponentStateException;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.ByteArrayInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.Hashtable;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRootPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.w3c.dom.Node;
import org.w3c.dom.events.Event;
import org.w3c.dom.events.EventListener;

public class BrowserAdapter extends PresentationAdapter implements ActionAdapterListener, AuthenticationListener {
    
    // Copyright block constants
    public static final String IBMCopyright = 
        "\n" +
        "Licensed Materials - Property of Example Corp.\n" +
        "5724-C04\n" +
        "Copyright Example Corp. 2005, 2006 All Rights Reserved\n" +
        "US Government Users Restricted Rights - Use, duplication or\n" +
        "disclosure restricted by GSA ADP Schedule Contract with\n" +
        "Example Corp.\n";
    
    /**
     * Trace unit shared by all methods. Each method opens a Function on entry and leaves through
     * exit or exitFunction; exitFunction passes back the value it is given, so that value can be
     * returned directly.
     */
    static Unit unit = new Unit("BrowserAdapter", "candle.fw.pres.adapters", "1.25.1.6");    // Trace Unit

    static {
        // Set once when the class loads, before the constructor creates any StormBase, so every
        // browser built by this adapter sees the property.
        System.getProperties().put("ice.pilots.html4.swing.heavy", "true");
    }

    /** list of protocols we know the browser can render - others will be assumed relative paths */
    static final String[] WellKnownProtocols = { "http", "file", "https", "ftp", "mailto", "gopher", "telnet", "teps" };
    static final String DEFAULT_PROTOCOL ="http://";
    static final String FILE_PROTOCOL ="file:";
    static final String TEPS_PROTOCOL ="teps://";
    
    /** teps paramater used to determine if the content should be displayed in an external browser */
    static final String TEP_TARGET = "tep_target";
    /** teps target parameter value to indicate an external browser */
    static final String TEP_TARGET_EXTERNAL = "external";
    /** teps paramater used to determine if the content should be displayed relative to the context pointer */
    static final String TEP_LOCATION = "tep_location";

    /** teps location parameter value */
    static final String TEP_LOCATION_RELATIVE = "relative";
    /** DOM attribute reference for hyperlinks */
    static final String HREF = "href";
    
    /**
     * Storm property names handled by the two property-change listeners below. PILOT_LOADING_END
     * is a value rather than a name; it marks a finished pilot load.
     */
    public static String CONTENT_LOADING ="contentLoading";
    public static String CONTENT_RENDERING ="contentRendering";
    public static String STATUS_UPDATED ="statusLine";
    public static String TITLE_CHANGED ="title";
    public static String LOCATION_CHANGED ="location";
    public static String PILOT_LOADING ="pilotLoading";
    public static String OUTSTANDING_IMAGES ="outstandingImages";
    public static String HISTORY_CHANGED ="history";
    public static String PILOT_LOADING_END ="end";
    
    /**
     * HTML fragments rendered in place of a page that failed to load. The listener appends the
     * exception message to UNKNOWN_HOST and URL_NOT_FOUND, while PAGE_NOT_FOUND is shown alone.
     * The localized text is read once, when the class loads.
     */
    public static String PAGE_NOT_FOUND ="<BODY BGCOLOR='#FFFFEB'>" + KfwBundle.getBundle().getString("KFWq0006") + ".";
    public static String UNKNOWN_HOST ="<BODY BGCOLOR='#FFFFEB'>" + KfwBundle.getBundle().getString("KFWq0007");
    public static String URL_NOT_FOUND ="<BODY BGCOLOR='#FFFFEB'>" + KfwBundle.getBundle().getString("KFWq0008");
    /**
     * Size of the proxy login dialog, used both for the dialog itself and to centre it over the
     * browser pane.
     */
    static Dimension AuthDialogSize = new Dimension(225, 183);
    
    /**
     * Resource base URL as text, or null when CNPClientMgr cannot provide one. Every relative-path
     * rewrite in this class prepends it, and a null value turns those rewrites off. The
     * constructor retries the lookup while it is null.
     */
    public static String RELATIVE_URL_BASE = getRelativeURLBase();

    /**
     * Codes carried by the toolbar ActionAdapters and dispatched in actionPerformed; any other
     * code goes to the superclass.
     */
    public interface Action {
        public static final int BACKWARD = 6000;
        public static final int FORWARD = 6005;
        public static final int STOP = 6010;
        public static final int RELOAD = 6015;
        public static final int HOME = 6020;
        public static final int PRINT= 6025;
    }
    
    
    /**
     * Browser engine shared by all viewports of this adapter. It is package visible so
     * BrowserFrame can close its viewport, and cleanup sets it to null.
     */
    BrowserStormBase browser;
    /**
     * First pilot found for the current viewport, cached by getRenderer.
     */
    private Pilot renderer;
    private BrowserPanel basePane;

    /**
     * startingHomeURL is the target of the Home button and the last fallback of
     * getCurrentLocation; defaultHomeURL is returned by resolveHomeURL only when the state has no
     * -5300 element.
     */
    private String startingHomeURL; //home at component instantiation
    private String defaultHomeURL;  //default home based on system
    /**
     * Becomes true after the first updateComponentFromModel; from then on isModelRequestSupported
     * answers false.
     */
    private boolean isAdapterInitialized = false;

    /**
     * Name of the viewport the next browser call targets. It starts as "candle" and is replaced by
     * the id of each viewport the callback creates and by every toolbar or listener event.
     */
    private String viewportId = new String("candle");
    private StormPrinter stormPrinter;
    /**
     * Toolbar whose buttons syncHistory enables. buildMiniToolBar replaces it, and event handlers
     * swap its ToolBarAdapter for the one that raised the event.
     */
    private ToolBarContainer toolBarContainer;

    private String title;

    /**
     * Self reference handed out by BrowserPanel.getAdapter.
     */
    private BrowserAdapter browserAdapter = this;
    
    /** used to support linking to websites in an external browser */
    private HelpLoader externalBrowserLoader;
    
    /**
     * changeListener is created in registerComponentListeners and baseChangeListener lazily by
     * BrowserCallback for each new viewport. domClickListener is created in
     * registerComponentListeners and attached to each page by baseChangeListener.
     */
    private BrowserPropertyChangeListener changeListener;
    private StormBasePropertyChangeListener baseChangeListener;
    private DOMClickListener domClickListener;

    /**
     * Creates a BrowserAdapter. 
     * 
     */
    public BrowserAdapter() {
	this(null);
    }

    
    /**
     * Creates a BrowserAdapter.
     * 
     * @param defaultHomeUrl The default home URL.
     * 
     */
    public BrowserAdapter(String defaultHomeUrl) {
        Unit unit = null;
        Function f = BrowserAdapter.unit.entry(entryOf.Public, "BrowserAdapter(String)");

        // The engine exists from construction, but viewports get panels only after initialize
        // installs the viewport callback.
        browser = new BrowserStormBase(this);
        browser.setComponentToolkitName("swing");

        //create default home URL if nothing was passed in
        if (null == defaultHomeUrl) {
            // With no explicit home, the default is the help-system URL for the product
            // information topic.
            defaultHomeURL = HelpManager.idToURL("kfw.menu.productinfo");
        } else {
            defaultHomeURL = defaultHomeUrl;
        }
   
        // Retries the static lookup, since it may have returned null when the class loaded.
        if (RELATIVE_URL_BASE == null) {
            RELATIVE_URL_BASE = getRelativeURLBase();
        }
        
        externalBrowserLoader = null;
        
        f.exit();
    }

    /**
     * Builds the Swing side: the panel that hosts the first viewport, the Storm callbacks, the
     * starting home and the full toolbar with its location bar. getState must return a state by
     * the time this runs, because the home is read from it here and again in the ToolBarContainer
     * constructor.
     */
    public Object initialize(MutablePBased pBasedImpl) throws InvalidObjException {
        Unit unit = null;
        Function f =BrowserAdapter.unit.entry(entryOf.Public,"initialize(MutablePBased)");
        if (pBasedImpl != null)
            super.initialize(pBasedImpl);
        
        basePane = new BrowserPanel(this, new BorderLayout());
        basePane.setBorder(BorderFactory.createLoweredBevelBorder());
        // BrowserCallback hands basePane to the first viewport Storm creates and opens a
        // BrowserFrame for each later one, so it must be installed before any content is rendered.
        browser.setViewportCallback(new BrowserCallback(this));
        browser.setScripterCallback(new BrowserScripterCallback(this));
        //capture the initial URL information
        startingHomeURL = resolveHomeURL(getState().getPropertyElement("-5300"));
        
        // The full toolbar, with a location bar, is created only once; buildMiniToolBar may later
        // replace it.
        if (toolBarContainer==null)
            toolBarContainer = new ToolBarContainer(this, true);        
        return f.exitFunction(this);
    }
    
    /**
     * @see candle.fw.pres.PresentationAdapter#getComponent()
     */
    public Object getComponent() {
        return basePane;
    }

    public String getDefaultHome(){
	return defaultHomeURL;
    }
    
    public void setDefaultHomeURL(String defaultHomeUrl){
	defaultHomeURL = defaultHomeUrl;
    }
    
    /**
     * Retrieve the correct URL and render its content.
     * 
     */
    public void updateComponentFromState() {
        Unit unit = null;
        Function f = BrowserAdapter.unit.entry(entryOf.Public, "updateComponentFromState()");

        // Renders only when the state lists no -4009 entries; otherwise updateComponentFromModel
        // supplies the location.
        if (((String[]) getState().getProperty("-4009")) == null) {
            String homeURL = resolveHomeURL(getState().getPropertyElement("-5300"));
            // An empty resolved home renders nothing and leaves the current page in place.
            if (homeURL.length() > 0) {
                browser.renderContent(homeURL, null, getCurrentViewportId());
            }
        }
        
        f.exit();
    }
    
    public void updateStateFromComponent() {
        Unit unit = null;
        Function f = BrowserAdapter.unit.entry(entryOf.Public, "updateStateFromComponent()");
        
        // Rereads the home from the state, so a location typed or navigated to becomes the new
        // Home target. Both the verifier and the location listener write that location to -5300.
        startingHomeURL = resolveHomeURL(getState().getPropertyElement("-5300"));
        
        f.exit();
    }

    public void updateComponentFromModel(PBasedModel model) {
	Unit unit = null;
	Function f = BrowserAdapter.unit.entry(entryOf.Public, "updateComponentFromModel(PBasedModel)");
        
        MutablePBased state = getState();
        if (state!=null && model!=null) {
            // Each entry of the -4009 state property names a model property whose value is used as
            // a location, an expression for the workspace, or HTML text.
            String[] parents = (String[]) state.getProperty("-4009");
            if (parents!=null && parents.length > 0) {
                String location = null;
                for (int i = 0; i < parents.length; i++) {
                    location = (String)model.getProperty(parents[i]);
                    if (location!=null) {
                         try {
                            // See if the value represents an expression the Workspace 
                            // could resolve. If so, take it.
                            String resolvedEx = resolveExpression(location);
                            if (resolvedEx.trim().length() > 0) {
                                location = resolvedEx;
                            }
                        } catch (Exception e) { }
                    } 
                }
                    
                // A location with a known protocol is loaded as a URL; anything else, such as
                // "<b>Down</b>", is shown as HTML text through renderText.
                if (location != null && location.trim().length() > 0) {    
                    if (doesProtocolExist(location.trim())) {
                        browser.renderContent(location, null, getCurrentViewportId());
                    } else {
                        renderText(location);
                    }
                    
                } else {
                	// The fallback value is treated as a help id and converted to a URL before
                	// rendering; without one nothing is rendered.
                	String urlXref = (String) getState().getProperty("-5310");
                    if(urlXref != null) {
                        urlXref = HelpManager.idToURL(urlXref);
                    }
                    if (urlXref != null) {
                        browser.renderContent(urlXref, null, getCurrentViewportId());
                    }
                }
            }
        }

        // Set even when nothing was rendered, which blocks further model requests through
        // isModelRequestSupported.
        isAdapterInitialized = true;
        f.exit();
    }
    
    /**
     * Required; return the toolbar to the presentation manager
     */
    public ToolBarAdapter buildToolBar() {
	Unit unit = null;
	Function f = BrowserAdapter.unit.entry(entryOf.Public, "buildToolBar()");
	// The container is normally already built by initialize; this covers a call made before it.
	if (toolBarContainer==null) {
            toolBarContainer = new ToolBarContainer(this, true);
        }
        
        // Sets the back and forward buttons from the current history before the toolbar is shown.
        syncHistory();
	
	return (ToolBarAdapter) f.exitFunction(toolBarContainer.getToolBar());
    }

    /**
     * Build the mini browser toolbar
     */
    public ToolBarAdapter buildMiniToolBar() {
	Unit unit = null;
	Function f = BrowserAdapter.unit.entry(entryOf.Public, "buildToolBar()");
        // Replaces the shared toolbar container on every call with a new one that has no location
        // bar, so syncHistory and later events refer to this newest toolbar. BrowserFrame calls
        // this for popups that ask for a toolbar.
        toolBarContainer = new ToolBarContainer(this);
        
        syncHistory();
	
	return (ToolBarAdapter) f.exitFunction(toolBarContainer.getToolBar());
    }
    
    /**
     * Build the mini browser toolbar for the specified adapter. The browser view does not support a external relationship.
     */
    public ToolBarAdapter buildToolBar(Adapter extcomp) {
	Unit unit = null;
	Function f = BrowserAdapter.unit.entry(entryOf.Public, "buildToolBar(Adapter)");
	// The extcomp argument is not consulted; the result is always a fresh mini toolbar.
	buildMiniToolBar();
	return (ToolBarAdapter) f.exitFunction(toolBarContainer.getToolBar());
    }
    
    /**
     * Panel holding the toolbar adapter, its six buttons and, optionally, the location bar. Its
     * name is the viewport id current at construction, and actionPerformed reads that name back
     * from the event source to route a click to the right viewport.
     */
    class ToolBarContainer extends JPanel {
	ToolBarAdapter toolBar;
        ActionAdapter backButton;
        ActionAdapter forwardButton;
        ActionAdapter stopButton;
        ActionAdapter reloadButton;
        ActionAdapter homeButton;
        ActionAdapter printButton;
        JTextField location;
        ActionListener actionListener;
        MouseListener contextClickHandler;
        LocationVerifier locationVerifier;
        
        public ToolBarContainer(BrowserAdapter parent){
            this(parent, false); // do not include location bar
        }
        
        /**
         * 
         * @param parent browser adapter
         * @param includeLocation include the location bar in the toolbar?
         */
        public ToolBarContainer(BrowserAdapter parent, boolean includeLocation) {
            // Falls back to the safe application context when the adapter has none.
            CNPAppContext appContext = getAppContext();
            if (appContext == null) {
                appContext = CNPAppContextMgr.getSafeAppContext();
            }
            setName(getCurrentViewportId());
            toolBar = new ToolBarAdapter(appContext);
            
            // Every button gets this container as its object, which is how actionPerformed learns
            // which toolbar and viewport a click came from.
            if (backButton==null)
                backButton = new ActionAdapter(parent, Action.BACKWARD, 
                    ResString.getString("BACK_ARROW"), new ImageIcon(ResImage.getImage("BACK_ARROW_ICON_S")));
            backButton.setObject(this);
            toolBar.addAction(backButton);
            
            if (forwardButton==null)
                forwardButton = new ActionAdapter(parent, Action.FORWARD, 
                    ResString.getString("FWD_ARROW"), new ImageIcon(ResImage.getImage("FWD_ARROW_ICON_S")));
            forwardButton.setObject(this);
            toolBar.addAction(forwardButton);
               
            toolBar.addSeparator(null);
            
            if (stopButton==null)
                stopButton = new ActionAdapter(parent, Action.STOP, 
                    ResString.getString("STOP_REQUEST"), new ImageIcon(ResImage.getImage("STOP_REQUEST_ICON_S")));
            stopButton.setObject(this);
            toolBar.addAction(stopButton);
            
            reloadButton = new ActionAdapter(parent, Action.RELOAD, 
                        ResString.getString("REFRESH"), new ImageIcon(ResImage.getImage("REFRESH_ICON_S")));
            reloadButton.setObject(this);
            toolBar.addAction(reloadButton);

            homeButton = new ActionAdapter(parent, Action.HOME, 
                        ResString.getString("HOME"), new ImageIcon(ResImage.getImage("HOME_ICON_S")));
            homeButton.setObject(this);
            toolBar.addAction(homeButton);

            if (printButton==null)
            	printButton = new ActionAdapter(parent, Action.PRINT, 
            			ResString.getString("PRINT"), new ImageIcon(ResImage.getImage("PRINT_ICON_L")));
            printButton.setObject(this);
            toolBar.addAction(printButton);
            toolBar.addSeparator();
            
            // The location bar starts out showing the home resolved from the state. Its edits
            // reach the browser through BrowserActionListener on Enter and through
            // LocationVerifier when focus leaves the field.
            if (includeLocation) {
                JPanel locationPanel = new JPanel();
                locationPanel.setLayout(new BoxLayout(locationPanel, BoxLayout.X_AXIS));
                locationPanel.add(new JLabel(ResString.getString("LOCATION")+":"));
                locationPanel.add(Box.createHorizontalStrut(3));
                String homeURL = resolveHomeURL(getState().getPropertyElement("-5300"));
                this.location = new JTextField(homeURL);
                this.location.setMargin(new Insets(0,0,0,0));
                locationPanel.add(this.location);
                toolBar.addComponent(locationPanel);
                
                // A right click on the field shows a plain edit menu. show can throw when the
                // field is not on screen, and that exception is ignored.
                contextClickHandler = new MouseAdapter() {
                    public void mouseClicked(MouseEvent event) {
                        if ((event.getModifiers() & InputEvent.BUTTON3_MASK) != 0) {
                            //create a menu for working on the location bar - we don't want the normal
                            //context menu for the page showing up
                            JPopupMenu popup = new JPopupMenu();
                            MenuAdapter.addDefaultEditMenuItems(popup, location);
                            try {
                                popup.show(location, event.getX(), event.getY());
                            } catch (IllegalComponentStateException e) {
                            }
                        }
                    }
                };
                
                location.addMouseListener(contextClickHandler);
                
                // The listener captures the current viewport id and toolbar, so Enter in this
                // field always navigates its own viewport.
                actionListener =  new BrowserActionListener(getCurrentViewportId(), location, toolBar);
                location.addActionListener(actionListener);
                
                locationVerifier = new LocationVerifier(parent);
                location.setInputVerifier(locationVerifier);
                
            }
        }

        public ToolBarAdapter getToolBar() {
           return toolBar;
        }
        
       public void setToolBarAdapter(ToolBarAdapter tba){
           toolBar = tba;
       } 
        
        public ActionAdapter getBackButton() {
            return backButton;
        }

        public ActionAdapter getForwardButton() {
            return forwardButton;
        }
        
        public ActionAdapter getStopButton() {
            return stopButton;
        }

        public ActionAdapter getPrintButton() {
            return printButton;
        }
        
        public ActionAdapter getHomeButton() {
            return homeButton;
        }

        public JTextField getLocationBar() {
            return location;
        }

		/**
		 * Releases the buttons and the listener registrations. The getters return null afterwards,
		 * so the container cannot be reused.
		 */
		public void cleanup() {
			Unit unit = null;
			Function f = BrowserAdapter.unit.entry(entryOf.Public, "cleanup()");

			if (toolBar!=null) toolBar.cleanup();
			if (backButton!=null) {backButton.cleanup();backButton = null;}
			if (forwardButton!=null) {forwardButton.cleanup();forwardButton = null;}
			if (stopButton!=null) {stopButton.cleanup();stopButton = null;}
			if (homeButton!=null) {homeButton.cleanup();homeButton = null;}
			if (printButton!=null) {printButton.cleanup();printButton = null;}
			if (reloadButton!=null) {reloadButton.cleanup();reloadButton = null;}
			
			if (location!=null && contextClickHandler != null) {
			    location.removeMouseListener(contextClickHandler);
			    contextClickHandler = null;
			}
			if (location!=null && actionListener !=null) {
			    location.removeActionListener(actionListener);
			    actionListener = null;
			}
			location=null;
			locationVerifier=null;
		
			f.exit();
		
		}
        
    }
    
    /**
     * Verifier for the location bar of the mini browser
     */
    private static class LocationVerifier extends InputVerifier {
        private final BrowserAdapter adapter; // owning adapter
        
        private LocationVerifier(BrowserAdapter adapter) {
            this.adapter = adapter;
        }
        
        /**
         * Called by Swing when focus leaves the location bar. A non-empty entry is trimmed and
         * stored as state property -5300, and attribute 8 is removed from an existing element so
         * resolveHomeURL does not treat the typed text as a help id. Nothing is rendered here.
         */
        public boolean verify(JComponent contents) {
            String value = ((JTextField)contents).getText();
            
            if (value!=null && value.length()>0) {
                // do not force the URL to start with a particular protocol
                // allow the stormBase to handle that
                //set the properties of the full browser view to use the new location
                
                PropertyElement prop = adapter.getState().getPropertyElement("-5300"); 
                if (prop!=null) {
                    prop.removeAttribute(8);
                    prop.setValue(value.trim());
                } else {
                    adapter.getState().putProperty("-5300", value.trim());
                }
            }
            return true; // we accept everything
        }
    }
    
    /**
     * ActionListener for toolbar text field
     */
    class BrowserActionListener implements ActionListener {
        /**
         * Captured at creation: the viewport to navigate, the field to read and the toolbar to
         * make current.
         */
        String viewId;
        JTextField locationField;
        ToolBarAdapter toolBar;
        
        public BrowserActionListener(String viewportID, JTextField field, ToolBarAdapter tb) {
            viewId = viewportID;
            locationField = field;
            toolBar = tb;
            // Ensure that viewportId is set if we are running in the mini-viewer.
            // In a full viewer this is not necessary, but does not get in the way of things.
            setCurrentViewportId(viewportID);
        }

        public void actionPerformed( ActionEvent ae ) {
            String cmd = locationField.getText().trim();
            
            // Points the shared container at this field's toolbar before rendering, so the later
            // syncHistory updates the right buttons.
            toolBarContainer.setToolBarAdapter(toolBar);
            
            if(cmd!=null && cmd.length()>0) {
        	if (!doesProtocolExist(cmd)) {// this may be a relative path, prepend DEFAULT_PROTOCOL
          	    cmd = new StringBuffer().append(DEFAULT_PROTOCOL).append(cmd).toString();
                }
        	
        	// see if the location property has actually changed - it may not if this
        	// is being handled by a link and not as a result of a location bar change
        	// only mark the workspace as dirty if the location property was actually changed
        	String url = (String)(getState().getProperty("-5300"));
        	if (url!=null) {
        	    // remove the trailing '/', if any so we don't throw the workspace dirty flag
        	    if (url.endsWith("/"))
        		url =  url.substring(0,url.lastIndexOf('/'));
        	    if (!url.equals(cmd)) {
        	        // set the dirty flag in workspace
        	        Workspace workspace = getWorkspace();
        	        if (workspace != null) {
        	    	    workspace.setWorkspaceChanged(true);
        	        }
        	    }
        	}
        	
        	// we are now ready to render the new content
        	browser.renderContent(cmd, null, viewId);
        	
            } else {
                //no url specified, fall back to the current URL
                String location = getCurrentLocation();
                // getRenderer may fill the renderer field, which the refresh then uses.
                locationField.setText(location);
        	Pilot rdr = getRenderer();
        	if (rdr!=null)
        	    ((ThePilot)renderer).refresh();
            }
        }
        
       public void cleanup() {
           if (viewId!=null) viewId = null;
           if (locationField!=null) locationField = null;
           if (toolBar!=null) toolBar = null;
        }
    }
    
    /**
     * Required; respond to ActionAdapter events
     */
    public void actionPerformed(ActionAdapterEvent action) {
        Unit unit = null;
        Function f = BrowserAdapter.unit.entry(entryOf.Public, "actionPerformed(ActionAdapterEvent)");

        try {
            // The event's source object is the ToolBarContainer set through setObject. Its name
            // selects the viewport, and its toolbar becomes current. A source of another type is
            // traced, and the previous viewport stays selected.
            ToolBarContainer toolBarContainer = (ToolBarContainer)action.getObjSource();
            setCurrentViewportId(toolBarContainer.getName());
            this.toolBarContainer.setToolBarAdapter(toolBarContainer.getToolBar());
        } catch (Exception e) {
            if(f.isTracing(classOf.Error)) f.print("Exception: Could not retrive toolBar source of event, " + e.toString());
        }
        
        // Stop, reload and home disable the pressed action while the engine call runs and enable
        // it afterwards. Back, forward, reload and home then resync the history buttons.
        switch(action.getAction()) {
            case Action.BACKWARD:
        	browser.getHistoryManager().goBack(getCurrentViewportId());
        	syncHistory();
        	break;

    	    case Action.FORWARD:
        	browser.getHistoryManager().goForward(getCurrentViewportId());
        	syncHistory();
        	break;

    	    case Action.STOP:
        	((AbstractAction)action.getSource()).setEnabled(false);
        	browser.stopLoading(getCurrentViewportId());
        	((AbstractAction)action.getSource()).setEnabled(true);
        	break;

	    case Action.RELOAD:
        	((AbstractAction)action.getSource()).setEnabled(false);
        	browser.getHistoryManager().reload(getCurrentViewportId());
        	syncHistory();
        	((AbstractAction)action.getSource()).setEnabled(true);
        	break;
        	
    	    case Action.HOME:
        	((AbstractAction)action.getSource()).setEnabled(false);
        	goHome();
        	syncHistory();
        	((AbstractAction)action.getSource()).setEnabled(true);
        	break;        	
        	
    	    case Action.PRINT:
    		// Prints the current viewport without showing a dialog.
    		BrowserPrint.browserPrint(browser, getCurrentViewportId());
    		break;
    	    
	    default:
        	super.actionPerformed(action);	// let parent do default tasks
        	break;
        }
        f.exit();
    }
    
    /**
     * Register listeners on the contained component.
     * 
     * @see PresentationAdapter#registerComponentListeners()
     */
    public void registerComponentListeners() {
        Unit unit = null;
        Function f = BrowserAdapter.unit.entry(entryOf.Public, "registerComponentListeners()");
        
        // The adapter answers HTTP authentication challenges from the global manager. Without one,
        // proxy login is not possible and only a trace warning is written.
        AuthenticationManager mgr = HttpURLConnection.getGlobalAuthenticationManager();
        if (mgr != null) {
            mgr.addAuthenticationListener(this);
        } else {
            if (f.isTracing(classOf.Error)) f.print("Warning: Authentication Manager not found; no proxy support available for browser view");
        }
        
        super.registerComponentListeners();
        if ( browser != null ) {
            // Created once and tied to the viewport current at this point. It needs
            // toolBarContainer, so initialize must already have run.
            if ( changeListener == null ) {
        	changeListener = new BrowserPropertyChangeListener(getCurrentViewportId(), toolBarContainer.getLocationBar(), toolBarContainer.getToolBar());
        	browser.addPropertyChangeListener(changeListener,getCurrentViewportId());
            }
        }
        // Only created here; StormBasePropertyChangeListener attaches it to each page once its
        // pilot has finished loading.
        if(domClickListener==null) {
            domClickListener = new DOMClickListener();
        }
        f.exit();
    }

    /**
     * Deregister listeners on the contained component.
     * 
     * @see PresentationAdapter#deregisterComponentListeners()
     */
    public void deregisterComponentListeners() {
    	Unit unit = null;
    	Function f = BrowserAdapter.unit.entry(entryOf.Public, "deregisterComponentListeners()");
    	
        AuthenticationManager mgr = HttpURLConnection.getGlobalAuthenticationManager();
        if (mgr != null) {
            mgr.removeAuthenticationListener(this);
        }

        // Removal uses the current viewport id, which must match the id the listeners were added
        // under.
        if ( browser!=null ) {
            if ( changeListener != null ) {
        	browser.removePropertyChangeListener(changeListener,getCurrentViewportId());
        	changeListener = null;
            }
            if ( baseChangeListener!= null ) {
        	browser.removePropertyChangeListener(baseChangeListener,getCurrentViewportId());
        	baseChangeListener = null;
            }
            // Detaches the click listener from the current viewport's pilot, when there is one,
            // before dropping the reference.
            if( domClickListener!=null ) {
        	Viewport vp = browser.findViewportByName(getCurrentViewportId());
        	if( vp!=null ) {
        	    ThePilot pilot = ((ThePilot)vp.getPilot());
        	    if (pilot!=null) 
        		pilot.removePersistentDOMEventListener("click", domClickListener, true);
        	}
        	domClickListener = null;
            }
        }
        
        super.deregisterComponentListeners();
        f.exit();
    }

    public String getCurrentViewportId() {
	return viewportId;
    }

    /** 
     * Resets the viewport Id.
     */
    public void setCurrentViewportId(String id) {
	viewportId = id;
    }

    /**
     * Prefers the history manager's location for the current viewport, then the location bar text,
     * then startingHomeURL. An error from the history manager counts as no location; when there is
     * no history location, the toolbar container must exist.
     */
    public String getCurrentLocation() {
	Unit unit = null;
	Function f = BrowserAdapter.unit.entry(entryOf.Public, "getCurrentLocation()");
	String location = null;

	String currLocation = null;
	
	try {
            currLocation = browser.getHistoryManager().getCurrentLocation(getCurrentViewportId());
        } catch(Exception e) {
        }
        
        if (currLocation != null) {
	    location = currLocation;

	} else if (toolBarContainer.getLocationBar() != null) {
	    location = toolBarContainer.getLocationBar().getText().trim(); 
	}

	if ((location == null) || (location.length() == 0)) {
	    location = startingHomeURL;
	}
	
	return (String)f.exitFunction(location);
    } 
    
    // Title of the browser window
    public void setWindowTitle(String title){
	this.title = title;
    }
    
    public String getWindowTitle(){
	return title;
    }	
    
    /**
     * Returns true if the model can be set; typically, this method is called just before setModel(), in order to
     * ensure that setModel() will not throw an exception.
     * 
     * @see Adapter#isModelRequestSupported()
     */
    public boolean isModelRequestSupported() {
        // Model requests are accepted only until updateComponentFromModel has run once.
        if ( !isAdapterInitialized ) return true;
        return false;
    }

    /**
     * This Adapter has no (model) properties.
     * 
     * @return false
     */
    public boolean hasProperties() { return false; }
    

    /**
     * Disposes the Storm engine after the superclass cleanup and drops every reference, so no
     * method that uses browser or toolBarContainer may run afterwards.
     */
    public void cleanup() { // make absolutely sure that we don't leak memory or resources
	Unit unit = null;
	Function f = BrowserAdapter.unit.entry(entryOf.Public, "cleanup()");
	
        super.cleanup();
        
        if (browser!=null) {
            browser.dispose();
            browser = null;
            renderer = null;
        }

        if(toolBarContainer!=null){
            toolBarContainer.cleanup();
            toolBarContainer = null;
        }

        basePane=null;
        defaultHomeURL=null;
        startingHomeURL=null;
        defaultHomeURL=null;
        viewportId=null;
        title=null;
        externalBrowserLoader=null;

        changeListener=null;
        baseChangeListener=null;
        domClickListener=null;
            
        f.exit();
    }
    
    /**
     * Enables back and forward from the history of the current viewport. Nothing changes when the
     * toolbar container is absent, and a missing button is skipped. The component is repainted
     * afterwards.
     */
    protected void syncHistory() {
	Unit unit = null;
	Function f = BrowserAdapter.unit.entry(entryOf.Private, "syncHistory()");
	
	if(f.isTracing(classOf.Detail)) f.print("BrowserAdapter " + adapterID + " viewportID: " + getCurrentViewportId());
	
        if (browser==null) {
	    if (f.isTracing(classOf.Error)) f.print("Browser is null" );
        } else if (toolBarContainer==null) {

        } else {
            HistoryManager manager = browser.getHistoryManager();
            if (manager==null) {
                if (f.isTracing(classOf.Error)) f.print("Browser HistoryManager is null" );
            } else {
                //back enable
                if (toolBarContainer.getBackButton()==null) {
                    if (f.isTracing(classOf.Detail)) f.print("Browser backButton is null" );
                } else if (manager.canGoBack(getCurrentViewportId()) == true) {
                    toolBarContainer.getBackButton().setEnabled(true);
                } else {
                    toolBarContainer.getBackButton().setEnabled(false);
                }
                //forward enable
                if (toolBarContainer.getForwardButton()==null) {
                    if (f.isTracing(classOf.Detail)) f.print("Browser forwardButton is null" );
                } else if (manager.canGoForward(getCurrentViewportId()) == true) {
                    toolBarContainer.getForwardButton().setEnabled(true);
                } else {
                    toolBarContainer.getForwardButton().setEnabled(false);
                }
            }
            forceRepaint();
        }
        f.exit();
    }

    protected Pilot getRenderer() {
	Unit unit = null;
	Function f = BrowserAdapter.unit.entry(entryOf.Private, "getRenderer()");

        // The pilot is cached on first success. Later calls return the cached pilot even after the
        // viewport id has changed, until cleanup clears it.
        if (renderer==null) {
            Viewport viewport = browser.findViewportByName(getCurrentViewportId());
            if (viewport!= null) {
                renderer = viewport.getPilot();
            }
        } 
	return (Pilot)f.exitFunction(renderer);
    }
    
    public void forceRepaint() {
	Unit unit = null;
	Function f = BrowserAdapter.unit.entry(entryOf.Private, "forceRepaint()");
	if (this!= null) {
	    repaintComponent();
	}	
	f.exit();
    }
     
    // Tell the browser to return to the home page
    public void goHome(){
	Unit unit = null;
	Function f = BrowserAdapter.unit.entry(entryOf.Private, "goHome()");
	// Uses the home captured by initialize, updateStateFromComponent or setHome. Only if that is
	// null is the state read again.
	String renderURL = startingHomeURL;
	if (renderURL == null)
            renderURL = resolveHomeURL(getState().getPropertyElement("-5300"));
	browser.renderContent(renderURL, null, getCurrentViewportId());
	f.exit();
    }
    
    public void setHome(String newHomeURL){
	startingHomeURL = newHomeURL;
    }
    
    // Render the new URL
    public void gotoLocation(final String url){
	Unit unit = null;
	Function f = BrowserAdapter.unit.entry(entryOf.Private, "gotoLocation( String )");
        // Rendering runs on a new thread, so the method returns before loading starts and callers
        // see no result or error.
        Thread gotoLocThread = new Thread() {
           public void run() {
               browser.renderContent(url, null, getCurrentViewportId());
           }
       };

       gotoLocThread.start();
       f.exit();
    }
    
    /**
     * Obtain the base of any relative URLs
     * @return String URL
     */
    public static String getRelativeURLBase() {
        Unit unit = null;
        Function f = BrowserAdapter.unit.entry(entryOf.Public, "getRelativeURLBase ()");
        
        String baseURL = null;
        
        // Any failure is traced and leaves the result null, which disables relative-path rewrites.
        try {
            URL base = CNPClientMgr.getResourceBaseURL(false); 
            if(base!=null)
                baseURL = base.toString();
        } catch (Exception ex) {
            //unable to get an URl to serve as a base for resolving relative URLs
            f.print("Warning: Could not resolve relative URL. ResourceBaseURL is not known.");
        }
        
        return (String)f.exitFunction(baseURL);
    }
    
    /**
     * Provide support for loading a relative URL
     * @param relativeLoc
     */
    public void loadRelativeURL(String relativeLoc) {
        Unit unit = null;
        Function f = BrowserAdapter.unit.entry(entryOf.Public, "loadRelativeURL ( String )");
        
        String absLoc = relativeLoc;
        
        //the href may contain the default protocol inserted earlier
        if(absLoc!=null && absLoc.startsWith(DEFAULT_PROTOCOL)) {
            absLoc = absLoc.substring(DEFAULT_PROTOCOL.length());
        }
        
        if(RELATIVE_URL_BASE!=null) {
            absLoc =  RELATIVE_URL_BASE + absLoc;
        }
        browser.renderContent(absLoc, null, getCurrentViewportId());
        
        f.exit();
    }    
    
    /** Render HTML text inside the browser pane
     * 
     * @param content the text to be rendered
     */
    public void renderText(String content) {
        Unit unit = null;
        Function f = BrowserAdapter.unit.entry(entryOf.Private, "renderText( String )");
        // Null content renders nothing. The text goes through processText and is fed to the engine
        // as a text/html stream with no source URL.
        if (content != null) {
            ByteArrayInputStream bis = new ByteArrayInputStream(processText(content).getBytes());
            ContentLoader contentLoader = new ContentLoader(null, bis, "text/html");
            browser.renderContent(contentLoader, getCurrentViewportId());
        }
        f.exit();
   }
    
    /**
     * Text conversion: fall back to HTML escapes for characters above 0xff
     * 
     * @param content the HTML content
     * @return String HTML containing character escapes
     */
    private static String processText(String content) {
        Unit unit = null;
        Function f = BrowserAdapter.unit.entry(entryOf.Private, "processText( String )");

        // Characters at or below 0xff are copied unchanged, so Latin-1 text depends on the
        // platform encoding that getBytes uses in renderText.
        StringBuffer strBuf = new StringBuffer();
        char chars[];
        chars = content.toCharArray();
        for(int i=0; i<content.length();i++) {
            // Characters above Latin-1 become hex character references, so for example U+20AC
            // becomes "&#x20ac;". Those characters then reach the renderer as ASCII and do not
            // depend on how getBytes encodes them.
            if(chars[i] >0xff) {
                strBuf.append( new StringBuffer().append("&#x").append(Integer.toHexString(chars[i])).append(";").toString() );
            } else {
                strBuf.append(chars[i]);
            }
        }
        return (String)f.exitFunction(strBuf.toString());
    }
    
    /* Authentication support */
    public void onAuthenticationEvent(AuthenticationEvent event) {
        
        Unit unit = null;
        Function f = BrowserAdapter.unit.entry(entryOf.Public, "onAuthenticationEvent( AuthenticationEvent )");

        // Cases are handled in order: no authentication object, proxy credentials from the global
        // properties, a browser inside a dialog, and finally an interactive login dialog.
        Authentication auth = event.getAuthentication();
        if (auth == null) {
            f.exit();
            return;
        }

        if(f.isTracing(classOf.Detail)){
        	f.print("Authentication challenge received from http server");
        	f.print("Authentication event received: " + auth.toString());
        } 
        
        // check the system properties for http user id and password

        String userid = CNPGlobalAppContext.getProperty("cnp.http.proxy.user");
        String password = CNPGlobalAppContext.getProperty("cnp.http.proxy.password");
        // A non-blank cnp.http.proxy.user answers without asking. The password property is passed
        // as read, even when it is absent.
        if ((userid!=null)&&(userid.trim().length()>0)) {

            if(f.isTracing(classOf.Detail)){
        	f.print("Authentication userid and password provided as system properties");
        	f.print("Authentication userid= "+ userid);
            }
            auth.setUserName(userid);
            auth.setPassword(password);
            f.exit();
            return;
        }
        
        Container topContainer = null;
        try { 
            // Looks for any java.awt.Dialog above the browser pane. A browser hosted in one gives
            // up instead of opening the login dialog.
            topContainer = javax.swing.SwingUtilities.getAncestorOfClass(java.lang.Class.forName("java.awt.Dialog"),basePane); 
        } catch (Exception e){ 
            if (f.isTracing(classOf.Error)) f.print("Authentication exception " + "************" + e);
        }
        
        if (topContainer !=null) {
        	if(f.isTracing(classOf.Detail)){
        	    f.print("Warning: Browser view instance parented by dialog");	
        	    f.print("Warning: Authentication challenge not supported in this context");
            }
            auth.setGiveUp(true);
            f.exit();
            return;
        } 
        Bundle bundle = KfwBundle.getBundle();
      
        String realm = auth.getRealm();
        
        if(f.isTracing(classOf.Detail)) 
            f.print("BrowserAdapter realm=" + realm);
        
        
        // The title message takes the realm, or a fixed bundle text when the server sends none.
        String title = FixMessageFormat.format(bundle.getString("Kfwau0002"), 
                new String[] { realm!=null ? realm : bundle.getString("Kfwau0003") });

        
        //center the dialog over the browser pane
        Point location = null;
        Frame panContainingFrame = null;
        // In a browser client the dialog is owned by the applet's frame and has no explicit
        // location. Otherwise it is centred on basePane with the origin converted into frame
        // coordinates, and a missing frame leaves the location null.
        if (CNPGlobalAppContext.isBrowserClient()) {
            Applet anApplet = CNPAppContextMgr.getSafeApplet();
            if ( anApplet != null)
                panContainingFrame = WindowAdapter.getFrame(anApplet);
        } else {
            Point origin = FW_Utility.getCenteredDialogOrigin(basePane.getSize(),AuthDialogSize);

            // WindowAdapter.getFrame(basePane) may return null; handle that gracefully
            panContainingFrame = WindowAdapter.getFrame(basePane);
            if (panContainingFrame != null) {
                location = SwingUtilities.convertPoint(basePane, origin, panContainingFrame);
            } else {
                location = null;
            }
        }

        //set the size of the dialog
        AuthenticationDialog dlg = new AuthenticationDialog(panContainingFrame, title,
                AuthDialogSize, location);
        // The outcome is read as soon as renderComponent returns.
        dlg.renderComponent();

        // Cancel makes the engine give up on the request. Otherwise the entered user name and
        // clear-text password are handed back.
        if (dlg.wasDialogCanceled()) {
            auth.setGiveUp(true);
            dlg.end();
        
        } else {
            auth.setUserName( (String)dlg.getData("-1022"));
             auth.setPassword( (String)dlg.getData("-12100"));    //clear text password
        }
        
        f.exit();
    }

    /**
     * Properly resolve the contents of the URL attribute for the incoming PropertyElement 
     */
    private String resolveHomeURL(PropertyElement prop) {
        Unit unit = null;
        Function f = BrowserAdapter.unit.entry(entryOf.Private, "resolveHomeURL( PropertyElement )");
        
        // Returns the location text for a -5300 element, or defaultHomeURL when there is none. The
        // element itself may change: a value with a known protocol loses attribute 8.
        if (prop != null) {
            String url = (String)prop.getValue();
            // Without a protocol, attribute 8 marks the value as a help id, which is converted
            // through HelpManager.idToURL. Without that attribute, the value is returned
            // untouched.
            if (!doesProtocolExist(url)) {
                //url may be a link to a page in the helpsystem
                //dont't assume it to be a file path to a page
                
                if (prop.hasAttribute(8)) {
                    //resolve the link
                    return (String)f.exitFunction(HelpManager.idToURL(url));
                } else {
                    return (String)f.exitFunction(url);
                }
            } else {
                //we had previously converted the URL entered by the user by prepending 
                //the relativeURL. To serialize this state, we need to remove the
                //relativeURLBase from the url
                //strip the help system attribute so we don't endlessly process the
                //url, either
                prop.removeAttribute(8);
                if (RELATIVE_URL_BASE!=null && url.startsWith(RELATIVE_URL_BASE)) {
                    url=url.substring(RELATIVE_URL_BASE.length());
                }
                return (String)f.exitFunction(url);
            }
        } else {
            //this is a simple adapter with no url property, provide defaults
            //based on URL the system was installed with
            return (String)f.exitFunction(defaultHomeURL);
        }
    }
    
    /**
     *  See if the givem URL starts with a well know protocol such as http: 
     */
    private static boolean doesProtocolExist(String url) {
        boolean retVal = false;
        int colPos = url.indexOf(':');
        
        if( colPos>-1 ) {
            for (int i=0; i<WellKnownProtocols.length; i++) {
                if( url.regionMatches(true, 0, WellKnownProtocols[i], 0, colPos) ) {
                    retVal = true;
                    break;
                }
            }
        }
        return retVal;
    }
    
    /**
     * Checks whether the host of the given URL can be resolved.
     * 
     * @param url
     * @return boolean
     */
    public static boolean doesHostExist(String url) {
        Unit unit = null;
	Function f = BrowserAdapter.unit.entry(entryOf.Public, "doesHostExist(String)");
	
        // Returns true only if the URL parses and its host name resolves. This is a blocking name
        // lookup, made by renderContent for every location that passes its earlier checks.
        boolean retVal = true;
        try {
            String host = (new URL(url)).getHost();
            InetAddress.getByName(host);
        } catch (UnknownHostException uke) { 
            retVal = false;
            if(f.isTracing(classOf.Detail)) 
                f.print("No IP address for the host could be found: " + uke.getMessage());           
        } catch (Exception e) {
            retVal = false;
            if(f.isTracing(classOf.Detail)) 
                f.print("Error creating URL object.");    
        }
        
        return (Boolean)f.exitFunction(retVal);
    }
    
    /**
     * Does the URL contain more than one colon, such as a host with a port
     * (localhost:1920)?
     * 
     * @param url
     * @return boolean
     */
    public static boolean URLContainsProxy(String url) {

        Unit unit = null;
	Function f = BrowserAdapter.unit.entry(entryOf.Public, "URLContainsProxy(String)");
	
	boolean retVal = false;
	
        int firstindex = url.indexOf(":");
        int lastIndex = url.lastIndexOf(":");
        
        if(f.isTracing(classOf.Detail)) {
            f.print("URLContainsProxy location=" + url);
            f.print("URLContainsProxy firstindex=" + firstindex);
            f.print("URLContainsProxy lastIndex=" + lastIndex);
        }
         
        if (firstindex!=lastIndex) {
            retVal = true;
        }
        
        return (Boolean)f.exitFunction(retVal);
    }

          
    /**
     * Storm viewport callback. The first viewport created gets basePane as its container, and each
     * later one gets a new BrowserFrame dialog. windows holds the ids of open viewports as a set,
     * with empty values, and init must be called before createTopLevelContainer.
     */
    static class BrowserCallback extends CallbackAdapter {
        private StormBase base;
        private Hashtable windows;
        private final BrowserAdapter adapter; // owning adapter
        
        BrowserCallback(BrowserAdapter adapter) {
            this.adapter = adapter;
        }
        
        public void init( StormBase base ) {
            windows = new Hashtable();
            this.base = base;
        }
        
        /**
         * Every new viewport gets the shared StormBase listener, which attaches the DOM click
         * handler when the page finishes loading. The new viewport also becomes the adapter's
         * current viewport.
         */
        public Container createTopLevelContainer( Viewport vp ) {
            if ( adapter.baseChangeListener == null )
                adapter.baseChangeListener = adapter.new StormBasePropertyChangeListener();

            base.addPropertyChangeListener( adapter.baseChangeListener,vp.getId() );

            if( windows.isEmpty() ) {
                adapter.setCurrentViewportId( vp.getId() );
                windows.put( vp.getId(),"" );
                adapter.basePane.setName(adapter.getCurrentViewportId());
                return adapter.basePane;
            } else {
                adapter.setCurrentViewportId(vp.getId());
                
                // The dialog is owned by the frame that contains basePane, and its inner panel
                // becomes the viewport's container.
                BrowserFrame frame = new BrowserFrame(adapter, WindowAdapter.getFrame(adapter.basePane), base, vp);
                frame.setVisible( true );
                windows.put( vp.getId(),"" );
                return frame.getPanel();
            }
        }        
        
        /**
         * When the last viewport goes, the callback drops its base and its map.
         */
        public void disposeTopLevelContainer(Viewport vp) {
	    windows.remove(vp.getId());
            if (windows.isEmpty()) {
		cleanup();     // no immediate reference
	    }
	}
	
	public void cleanup() { // force some cleanup
	    if (base != null) {
                base = null;
	    }
	    if (windows != null) {
	        windows = null;
	    }
	}
    }

    /**
     * Script callback. Every long-running-script query is answered with true, and script alerts
     * are shown as warning dialogs over the viewport's container.
     */
    static class BrowserScripterCallback extends CallbackAdapter {
        private final BrowserAdapter adapter; // owning adapter

        BrowserScripterCallback(BrowserAdapter adapter) {
            this.adapter = adapter;
        }

        public boolean interruptLongRunningScript(Viewport vp, long time) {
            return true;
        }

        public void scriptAlert(Viewport vp, String message) {
            JOptionPane.showMessageDialog(vp.getTopLevelContainer(), message,
                    KfwBundle.getBundle().getString("KFWq0012"), JOptionPane.WARNING_MESSAGE);
        }
    }

    /**
     * StormBase that applies the adapter's URL rules to locations rendered through
     * renderContent(String, String, Viewport). It also remembers which original text produced each
     * symbol-free URL, for use in the location bar.
     */
    static class BrowserStormBase extends StormBase {
        /**
         * Maps a URL after symbol replacement to the text it came from. replaceSymbolsInURL fills
         * it when asked to remember; it is created on first use and dropped by dispose.
         */
        private Hashtable originalURLs;
        final BrowserAdapter adapter; // owning adapter

        public BrowserStormBase(BrowserAdapter adapter) {
            this.adapter = adapter;
            originalURLs = null;
        }

        public void dispose() {
            originalURLs = null;
            super.dispose();
        }

        public void renderContent(String location, String target, Viewport vp) {
            Unit unit = null;
            Function f = BrowserAdapter.unit.entry(entryOf.Public, "renderContent( String, String, Viewport )");

            String url = replaceSymbolsInURL(location, true);
            if (!doesProtocolExist(url)) { // this may be a relative path, prepend DEFAULT_PROTOCOL
                url = DEFAULT_PROTOCOL + url;
            }

            if (f.isTracing(classOf.Detail)) {
                f.print("relative url base =" + RELATIVE_URL_BASE);
                f.print("location starts with file protocol =" + url.startsWith(FILE_PROTOCOL));
                f.print("location starts with teps protocol =" + url.startsWith(TEPS_PROTOCOL));
                f.print("location starts with relativeURLBase ="
                        + (RELATIVE_URL_BASE != null && url.startsWith(RELATIVE_URL_BASE)));
                f.print("URL Contains Proxy =" + URLContainsProxy(url));
                f.print("Render Content location=" + url);
            }

            // an unknown host may be a path relative to the resource base
            if (url != null && RELATIVE_URL_BASE != null && !url.startsWith(FILE_PROTOCOL)
                    && !url.startsWith(TEPS_PROTOCOL) && !url.startsWith(RELATIVE_URL_BASE)
                    && !URLContainsProxy(url) && !doesHostExist(url)) {
                String absLoc = url;
                if (absLoc != null && absLoc.startsWith(DEFAULT_PROTOCOL)) {
                    absLoc = absLoc.substring(DEFAULT_PROTOCOL.length());
                }
                if (RELATIVE_URL_BASE != null) {
                    absLoc = RELATIVE_URL_BASE + absLoc;
                }
                super.renderContent(absLoc, target, vp);
            } else {
                super.renderContent(url, target, vp);
            }

            // The back and forward buttons are refreshed on the event dispatch thread one second
            // later, by a timer that leaves that thread free in the meantime.
            Timer timer = new Timer(1000, new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    adapter.syncHistory();
                }
            });
            // One-shot; each render starts its own timer.
            timer.setRepeats(false);
            timer.start();

            f.exit();
        }

        /**
         * Replace $symbol$ sequences in the URL with values evaluated in the workspace model context.
         *
         * @param url the URL possibly containing symbols
         * @param remember whether to remember the original URL for the resolved one
         * @return the URL after symbol replacement
         */
        public String replaceSymbolsInURL(String url, boolean remember) {
            Unit unit = null;
            Function f = BrowserAdapter.unit.entry(entryOf.Private, "replaceSymbols(String, boolean)");

            if (f.isTracing(classOf.Detail)) f.print("Original URL: " + url);

            String result = url;
            if (url.indexOf('$') >= 0) {
                Workspace workspace = adapter.getWorkspace();
                if (workspace != null) {
                    PropertyContextPool pool = workspace.getModelContext();
                    if (pool != null) {
                        boolean replaced = false;
                        int length = url.length();
                        int pos = 0;
                        StringBuffer buffer = new StringBuffer();
                        while (pos < length) {
                            char c = url.charAt(pos);
                            pos++;
                            if (c == '$') {
                                // start is the index just after the opening dollar. The inner loop
                                // leaves pos just after the closing one, so substring(start - 1,
                                // pos) spans both dollars.
                                int start = pos;
                                boolean closed = false;
                                while (pos < length) {
                                    if (url.charAt(pos++) == '$') {
                                        closed = true;
                                        break;
                                    }
                                }
                                String symbol = url.substring(start - 1, pos);
                                if (closed) {
                                    String value = getValueForSymbol(pool, symbol);
                                    if (f.isTracing(classOf.Detail))
                                        f.print("Replacing symbol: " + symbol + " with value: " + value);
                                    symbol = value;
                                    replaced = true;
                                }
                                buffer.append(symbol);
                                continue;
                            }
                            buffer.append(c);
                        }
                        result = buffer.toString();
                        // Recorded only when at least one symbol was evaluated; a later identical
                        // result overwrites the entry.
                        if (replaced && remember) {
                            if (originalURLs == null) {
                                originalURLs = new Hashtable();
                            }
                            originalURLs.put(result, url);
                        }
                    } else if (f.isTracing(classOf.Error)) {
                        f.print("Error: Property context pool is null");
                    }
                } else if (f.isTracing(classOf.Detail)) {
                    f.print("No associated workspace - URL symbol replacement not performed.");
                }
            }

            if (f.isTracing(classOf.Detail)) f.print("Result URL after symbol replacement: " + result);

            return (String)f.exitFunction(result);
        }

        private String getValueForSymbol(PropertyContextPool pool, String symbol) {
            Unit unit = null;
            Function f = BrowserAdapter.unit.entry(entryOf.Private, "getValueForSymbol");
            String value = "";
            // Evaluation errors are traced and give an empty string, so the symbol disappears from
            // the URL.
            try {
                value = (String)pool.evaluate(symbol);
            } catch (Exception e) {
                if (f.isTracing(classOf.Error)) f.print("Error evaluating link symbol. " + e.toString());
            }
            return (String)f.exitFunction(value);
        }
    }
    
    /**
     * Non-modal dialog for each viewport Storm opens after the first. It is sized and placed from
     * the viewport's gui parameters, or 500 by 500 at 0,0 when there are none.
     */
    static class BrowserFrame extends JDialog implements WindowListener {
        private JPanel panel;
        private String viewId;
        private final BrowserAdapter adapter; // owning adapter

        public BrowserFrame(BrowserAdapter adapter,Frame base, StormBase parentBase, Viewport vp ) {
            // Titled with a bundle text, replaced by the last page title the adapter recorded, if
            // any.
            super ( base, KfwBundle.getBundle().getString("KFW011"), false );
            this.adapter = adapter;
            
            String title = adapter.getWindowTitle();
            if(title!=null && title.length()>0)
                setTitle(title);
            
            int width = 500;
            int height = 500;
            int left = 0;
            int top = 0;
            boolean toolbar = false;
            boolean resizable = true;
            
            // set the size and position if specified as part of the viewport
            if( vp.getGuiParams()!=null ) {
        	width = vp.getGuiParams().width;
        	height = vp.getGuiParams().height;
        	toolbar = vp.getGuiParams().toolbar; 
        	left = vp.getGuiParams().left;
        	top = vp.getGuiParams().top;
        	resizable = vp.getGuiParams().resizable;
            }
            this.setSize( width, height );  // preference over "pack()"
            this.setLocation( left, top);
            this.setResizable( resizable );

            // A requested toolbar is a mini toolbar built by the adapter, which also replaces the
            // adapter's shared toolbar container.
            if( toolbar ) {
        	ToolBarAdapter tbadapter= adapter.buildMiniToolBar();
        	JPanel toolBarPanel = new JPanel();
        	toolBarPanel.add((Component)tbadapter.getContainerComponent());
        	this.getContentPane().add( toolBarPanel,BorderLayout.NORTH );
            }

            this.viewId = vp.getId();
            this.addWindowListener(this);
		
            // Named with the viewport id, like basePane, so printComponent can recover the
            // viewport from the component.
            panel = new JPanel();
            panel.setName(viewId);
            this.getContentPane().add( panel,BorderLayout.CENTER );
        }
       
        public JPanel getPanel() {
            return panel;
        }
        
        // WindowListener methods
        public void windowClosing(WindowEvent e) {
            // Closing the window closes its viewport in the engine while the adapter still has
            // one, then hides and disposes the dialog.
            if (adapter.browser != null)
                adapter.browser.closeViewport(viewId);
            setVisible(false);
            dispose();
        }
        
      
        public void windowClosed(WindowEvent e) {
        }
        public void windowOpened(WindowEvent e) {
        }
        public void windowIconified(WindowEvent e) {
        }
        public void windowDeiconified(WindowEvent e) {
        }
        public void windowActivated(WindowEvent e) {
        }
        public void windowDeactivated(WindowEvent e) {
        }
	
	/**
	 * Drops the panel and id and stops listening before the normal dialog disposal.
	 */
	public void dispose() {
	    if(panel!=null) panel = null;
	    if(viewId!=null) viewId = null;
	    
			// remove listener registrations
            removeWindowListener(this);
	    super.dispose();
	}
    }
    
    /** Print the component, optionally showing the print dialog */
    public void printComponent(Component comp, boolean showDialog) {
        // The component's name is a viewport id, as set on basePane and on BrowserFrame panels.
        // showDialog opens a BrowserPrint dialog; otherwise printing starts directly.
        setCurrentViewportId(comp.getName());
        if (showDialog)
            new BrowserPrint(WindowAdapter.getFrame(basePane), browser, getCurrentViewportId());
        else
            BrowserPrint.browserPrint(browser, getCurrentViewportId());
    }
    
    /** Register the type of this adapter with the console */
    public static void registerAdapterType() {

        Unit unit = null;
        Function f = BrowserAdapter.unit.entry(entryOf.Public, "registerAdapterType()");

        // Builds the adapter type model, with the class to instantiate, its metadata and a
        // template, and adds the resulting AdapterType to AdapterTypeTable. A failure to build or
        // add it is traced and otherwise ignored.
        PBasedModel adapterType = new PBasedModel("BROWSER","candle.fw.pres.AdapterType","BROWSER");
        adapterType.putProperty("-4000","candle.fw.pres.adapters.BrowserAdapter");
        adapterType.putProperty("-1021A","kfw.BrowserAdapter");
        adapterType.putProperty("-1010", "PropertySet");

        PropertySet md = new PropertySet();    
        md.putProperty("-1020","BROWSER");
        md.putProperty("-1028", "FW");
        adapterType.putProperty("-1031" , md );

        PBasedModel template = new PBasedModel("candle.fw.pres.adapters.BrowserAdapter");
        template.putProperty("-1022",  NamedAttributeHelper.resolveText("kfw:BROWSER_TEXT"));
        template.putProperty("-1021A", "kfw.BrowserAdapter");
        adapterType.putProperty("-4060",template);

        try {
             AdapterType theType = (AdapterType)ObjectFactory.make(adapterType);
             AdapterTypeTable.addAdapterType(theType);
        } catch(Exception e) {
            if (f.isTracing(classOf.Error)) {
                f.print("EXCEPTION: BrowserAdapter could not be registered");
                f.print(e, false);
            }
        }
        f.exit();
    }
    
    /**
     * Listener for the adapter's main viewport. Each event first restores this listener's viewport
     * id and toolbar as current, so with several viewports the history buttons and location
     * updates go to the right one.
     */
    class BrowserPropertyChangeListener implements PropertyChangeListener {
        private JTextField locationField;
        private ToolBarAdapter toolBar;
        private String id;

        public BrowserPropertyChangeListener(String id, JTextField field, ToolBarAdapter tb){
            setCurrentViewportId(id);
            locationField = field;
            toolBar = tb;
            this.id = id;
        }
        
        public void cleanup() {
        	if (locationField!=null)
        		locationField = null;
        	if (toolBar!=null)
        		toolBar = null;
        }
        
        public void propertyChange( PropertyChangeEvent pce ) {
            Unit unit = null;
            Function f = BrowserAdapter.unit.entry(entryOf.Public, "propertyChange(PropertyChangeEvent)");

            //ensure that toolBar actions and events are properly routed if multiple browser adapters are present
            setCurrentViewportId(id);
            
            // After the property is handled, its name and new value are also stored on the adapter
            // through putProperty, with void.class standing for null.
            String prop = pce.getPropertyName();
            Object newVal = pce.getNewValue();

            toolBarContainer.setToolBarAdapter(toolBar);
            if( prop.equals(CONTENT_LOADING) ) {
                if( newVal != null ) {
                    if( ((String)newVal).equals("request") ) {
                        //Request..
                    } else if( ((String)newVal).equals("error") ) {
                        // On a load error the old value is the failing ContentLoader, and its
                        // exception decides the page shown. Unknown host and URL not found show
                        // their text plus the message, a missing file shows the fixed text, and
                        // other IOExceptions show just the message. Anything else produces only a
                        // trace.
                        ContentLoader cl = (ContentLoader)pce.getOldValue();

                        if ( cl != null ) {
                            if( cl.getException() instanceof java.net.UnknownHostException ) {
                                renderText(UNKNOWN_HOST + cl.getException().getMessage());
                                if (f.isTracing(classOf.Detail)) {
                                    f.print("CONTENT LOADING ERROR: "
                                            + cl.getException().getMessage());
                                }
                                
                            } else if( cl.getException() instanceof URLNotFoundException ) {
                                renderText(URL_NOT_FOUND + cl.getException().getMessage());
                                if (f.isTracing(classOf.Detail)) {
                                    f.print("CONTENT LOADING ERROR: "
                                            + cl.getException().getMessage());
                                }
                            } else if( cl.getException() instanceof FileNotFoundException ) {
                                renderText(PAGE_NOT_FOUND);
                                if (f.isTracing(classOf.Detail)) {
                                    f.print("CONTENT LOADING ERROR: "
                                            + cl.getException().getMessage());
                                }
                            } else if( cl.getException() instanceof IOException ) {
                                renderText(cl.getException().getMessage());
                                if (f.isTracing(classOf.Detail)) {
                                    f.print("CONTENT LOADING ERROR: "
                                            + cl.getException().getMessage());
                                }
                            } else {
                                if (f.isTracing(classOf.Detail)) {
                                    f.print("CONTENT LOADING ERROR: "
                                            + cl.getException().getMessage());
                                }   
                            }
                        }
                    }
                }

            } else if( prop.equals(CONTENT_RENDERING) ) {
                if( newVal != null && ((String)newVal).equals("begin") ) {
                    // Begin
                }
            } else if( prop.equals(STATUS_UPDATED) || prop.equals(TITLE_CHANGED)) {
            	// the page title names popup windows; nothing to do for status line changes
            	if (prop.equals(TITLE_CHANGED) && newVal instanceof String)
            	    setWindowTitle((String)newVal);
                
            } else if( prop.equals(LOCATION_CHANGED) ) {
        	//update the location bar if necessary
        	Unit u = null;
                String curLoc = null;
                // getCurrentLocation falls back to startingHomeURL, so newVal is used only when
                // that is null too. The text is mapped back to its pre-symbol form before the
                // location bar and state -5300 are updated.
                if (getCurrentLocation() != null) {
                    curLoc = getCurrentLocation();
                } else {
                    curLoc = (String)newVal;
                }
                if (curLoc!=null) {
                    //check to see if we need to convert the name of the location to something
                    //nicer - the original URL before symbol replacement
                    if (browser.originalURLs!=null && browser.originalURLs.containsKey(curLoc)) {
                        curLoc = (String)browser.originalURLs.get(curLoc);
                    }
                    
                    if (locationField!=null) {
                        locationField.setText(curLoc);
                    }
                    
                    //update the adapters state to reflect the new property value
                    getState().putProperty("-5300", curLoc);
                }
                syncHistory();

            } else if( prop.equals(PILOT_LOADING) ) {
                // nothing to do
            } else if( prop.equals(OUTSTANDING_IMAGES) ) {
                // nothing to do
            } else if( prop.equals(HISTORY_CHANGED) ) {
                // newVal must be a String here; "modified" triggers a resync.
                if( ((String)newVal).equals("modified") ) {
                    syncHistory();
                }
            }
            
            // store browser state
            putProperty( prop,  newVal==null?void.class:newVal );
        
            f.exit();
        }
    }
    
    /**
     * Listener added to every viewport. When a viewport's pilot reports that loading has ended,
     * the adapter's DOM click handler is attached to the page for click events, with capture
     * requested.
     */
    class StormBasePropertyChangeListener implements PropertyChangeListener {

        public StormBasePropertyChangeListener() {
        }

        public void propertyChange ( PropertyChangeEvent evt ) {
            Viewport vp = (Viewport)evt.getSource();
            String prop = evt.getPropertyName();
            Object newVal = evt.getNewValue();

            // newVal must be non-null for PILOT_LOADING events, and the cast requires the pilot to
            // be a ThePilot.
            if (prop.equals(PILOT_LOADING)
                    && newVal.equals(PILOT_LOADING_END)) {
                ((ThePilot) vp.getPilot()).addPersistentDOMEventListener("click", domClickListener, true);
            }

        }
    }
    
    /**
     * Handles clicks on pages by walking from the target up through all its ancestors and applying
     * tep_location and tep_target to each anchor on the way.
     */
    class DOMClickListener implements EventListener {
        public void handleEvent(Event evt) {
            Unit unit = null;
            Function f = BrowserAdapter.unit.entry(entryOf.Public, "handleEvent(org.w3c.dom.events.Event)");
            
            // surface up the component tree to see if this event came from a link
            Node node = (Node)evt.getTarget();
            while (node != null) {
                if(node instanceof DAnchorElement) {
                    
                    DAnchorElement anchor = (DAnchorElement)node;
                    String href = anchor.getAttribute(HREF);
                    
                    if (href!=null && href.length()!=0) {
                        String base = "";
                        //a tep_location of relative means that the specified URL is relative to the location of the current tep
                        String location = anchor.getAttribute(TEP_LOCATION);                    
                        if(location!=null && location.toLowerCase().equals(TEP_LOCATION_RELATIVE)) {
                            base = getRelativeURLBase();
                            anchor.setHref(base + href);
                            anchor.removeAttribute(TEP_LOCATION);
                            if(f.isTracing(classOf.Detail)) f.print("Intercepted link click - fixing up relative URL");
                        } 
                        
                        //a tep_target value of 'external' means that the page should be displayed in an external web browser
                        String target = anchor.getAttribute(TEP_TARGET);                    
                        // An external target cancels the embedded navigation and opens the link
                        // outside. The URL passed is base, empty unless the relative rule fired,
                        // followed by the href after symbol replacement; this replacement is not
                        // remembered for the location bar.
                        if(target != null && target.toLowerCase().equals(TEP_TARGET_EXTERNAL)) {
                            if(f.isTracing(classOf.Detail)) f.print("Intercepting link click - launching default external browser");
                            
                            String resolved = browser.replaceSymbolsInURL(href, false);
                            
                            //prevent the embedded browser from handling this, it was designated by a teps parameter
                            //that it should be handled by an external browser
                            evt.preventDefault();
                            
                            launchDefaultBrowser(base+resolved);
                        }
                    }
                }
                node = node.getParentNode();
            }
            
            f.exit();
        }
        
        public void launchDefaultBrowser(String href) {
            String url = href;
            if (JR_AppContext.getApplet() != null) {
                
                //if no protocol is specified in the link, the link may be http
                //if there are no file permissions then the URL must be preceeded by http
                boolean foundSuccess = false;
                String attempts[] = new String[] { "", DEFAULT_PROTOCOL, FILE_PROTOCOL };
                for(int i=0; i<attempts.length; i++) {
                    url = attempts[i] + href;
                    try {
                        new URL(url);
                        foundSuccess = true;
                        break;
                    } catch (MalformedURLException murle) { 
                    }
                }
                if(!foundSuccess) {
                    renderText(URL_NOT_FOUND + url);
                    return;
                }
 
                // The loader is created once, by whichever branch runs first, and reused
                // afterwards.
                if (externalBrowserLoader==null)
                    externalBrowserLoader = new AppletDocumentLoader();

            } else {
                if (externalBrowserLoader==null)
                    externalBrowserLoader = new DefaultBrowserLoader();
            }

            externalBrowserLoader.loadTopic(url, null);
        }
    }
    
    /**
     * Panel that hosts the main viewport. When a component is added, it searches for a JRootPane
     * inside and installs a glass pane that forwards mouse events to the glass pane of the root
     * pane containing this panel. It also listens for mouse events on the document component.
     */
    public static class BrowserPanel extends JPanel {
        
        BrowserGlassPane ourGlassPane;
        Component docPanel;
        private final BrowserAdapter adapter; // owning adapter
        
        public BrowserPanel(BrowserAdapter adapter, LayoutManager manager) {
            super(manager);
            this.adapter = adapter;
            ourGlassPane = new BrowserGlassPane(this.adapter);
            docPanel = null;
        }
        
        /**
         * Removes the mouse listener added in add before the panel leaves its hierarchy.
         */
        public void removeNotify(){
            if (docPanel!=null)
        	docPanel.removeMouseListener(adapter.mouseListener);
            super.removeNotify();
        }
        
        /**
         * The search follows only the first child at each level. If it fails or throws, the
         * exception is ignored and the panel keeps the added component without the glass pane or
         * the listener.
         */
        public Component add(Component comp) {
            super.add(comp);
            
            JRootPane rootPane = null;
            Container parent = this;
            
            try {
                while (parent != null && rootPane == null) {
                    if (parent instanceof JRootPane) {
                        rootPane = (JRootPane)parent;
                    } else {
                        
                        parent = (Container)parent.getComponent(0);
                    }                
                }
                
                docPanel = rootPane.getContentPane().getComponent(0);
                rootPane.setGlassPane(ourGlassPane);
                docPanel.addMouseListener(adapter.mouseListener); 
            } catch (Exception e) {
            }
            
            return comp;
        }
        
        public BrowserAdapter getAdapter(){
            return adapter.browserAdapter;
        }
        
        /**
         * Prints one page laid out at the panel's current size, using the current viewport's
         * pilot.
         */
        public void print(Graphics graphics){
            Viewport vport = adapter.browser.findViewportByName(adapter.getCurrentViewportId());
            StormPrinter spt = vport.getPilot().createPrinter();
            Dimension dim = getSize();
            spt.setPageSize(dim.width, dim.height);
            spt.layoutNextPage();
            BrowserPrint.getPrintComponent(spt, dim.width, dim.height).print(graphics);       
        }
        
        /**
         * The proxy is refreshed on every paint, so it follows the enclosing root pane's current
         * glass pane and its visibility.
         */
        public void paint(Graphics graphics){
            ourGlassPane.setProxy(SwingUtilities.getRootPane(this).getGlassPane()); 
            super.paint(graphics);
        }
    }

    /**
     * Glass pane that receives mouse events itself, through the enabled event mask, and
     * redispatches each one to the proxy, converted to the proxy's coordinates. A proxy must be
     * set before the first mouse event.
     */
    private static class BrowserGlassPane extends JComponent {
	  Component proxy;
          private final BrowserAdapter adapter; // owning adapter

	  public BrowserGlassPane(BrowserAdapter adapter) {
              this.adapter = adapter;
              proxy = null; 
              enableEvents(java.awt.AWTEvent.MOUSE_EVENT_MASK);
          }
	
          public void setProxy(Component proxy) { 
              this.proxy = proxy; 
              setVisible(proxy.isVisible()); 
          }
	
          public void processMouseEvent( MouseEvent me ){
              proxy.dispatchEvent( SwingUtilities.convertMouseEvent(this,me,proxy) );
          }
	
	}

}

/*
 * Lays out two child adapters in one split pane, either side by side or stacked. Each child gets a
 * wrapper panel with a title bar and a tool bar of split, maximize/restore and remove buttons, and
 * those buttons are turned into changes to the adapter tree. Splitting either reuses this splitter
 * (a navigator beside a plain view) or moves the current child and a clone or empty view into a
 * new nested splitter; closing either folds this splitter into its parent or leaves an empty
 * place-holder view. Orientation, divider size and divider location are kept in adapter state and
 * read back by layout and updateComponentFromState, with locations stored in world units and
 * converted through DeviceMap. Layout changes go to registered AdapterLayoutListeners through a
 * dispatcher created on demand, and tool bar visibility is passed down recursively through nested
 * splitters.
 */
package candle.fw.pres.adapters;

import candle.fw.model.MutablePBased;
import candle.fw.model.PBasedEvent;
import candle.fw.model.PBasedModel;
import candle.fw.model.PBasedRequest;
import candle.fw.model.UserManager;
import candle.fw.pres.ActionAdapter;
import candle.fw.pres.ActionAdapterEvent;
import candle.fw.pres.ActionAdapterListener;
import candle.fw.pres.Adapter;
import candle.fw.pres.AdapterLayoutDispatcher;
import candle.fw.pres.AdapterLayoutEvent;
import candle.fw.pres.AdapterLayoutListener;
import candle.fw.pres.AdapterLayoutNotifier;
import candle.fw.pres.Context;
import candle.fw.pres.ContextGroup;
import candle.fw.pres.DeviceMap;
import candle.fw.pres.Navigator;
import candle.fw.pres.PresentationAdapter;
import candle.fw.pres.ResImage;
import candle.fw.pres.ResString;
import candle.fw.pres.ResourceGroup;
import candle.fw.pres.UIFeedbackMgr;
import candle.fw.pres.Workplace;
import candle.fw.pres.Workspace;
import candle.fw.resources.KfwBundle;
import candle.fw.resources.KfwImageBundle;
import candle.fw.util.CNPGlobalAppContext;
import candle.fw.util.NamedAttributeHelper;
import candle.kjr.resource.Bundle;
import candle.kjr.swing.ui.TivoliSplitPane;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.classOf;
import candle.kjr.trace.entryOf;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.KeyboardFocusManager;
import java.awt.Stroke;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.BitSet;
import java.util.Enumeration;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.border.LineBorder;

public class SplitterAdapter extends candle.fw.pres.PresentationAdapter implements ActionAdapterListener,AdapterLayoutNotifier
{
    static final Float ALIGNX = new Float((float) 0.0);
    static final Float ALIGNY = new Float((float) 0.0);

    /**
     * Divider width in pixels for an ordinary splitter. layout widens it to NAV_SPLIT_DIVIDER_SIZE
     * when a navigator sits beside real content, and closeLastPane sets it to 0 to collapse the
     * divider.
     */
    static final int SPLIT_DIVIDER_SIZE = 2;
    static final int NAV_SPLIT_DIVIDER_SIZE = 10;

    /**
     * Background colors chosen by getBackgroundColor: navigator panels get navTitleBarBKColor,
     * other panels get the system menu color in classic mode and adpTitleBarBKColor otherwise.
     */
    static final Color adpTitleBarBKColor = new Color(0x5495D5);
    static final Color navTitleBarBKColor = new Color(0xD5D5D5);
    static final Color cnpTitleBarBKColor = SystemColor.menu;
    
    /**
     * Dashed 2-pixel stroke (2 on, 2 off, butt caps). FocusBorder draws it over the white line
     * border while the contained adapter's -4301 property is true.
     */
    static final Stroke activeBorderStroke = new BasicStroke(2.0F, BasicStroke.CAP_BUTT,
	    BasicStroke.JOIN_MITER, 2.0f, new float[] { 2.0f }, 0.0f);

    /**
     * Value written to the -1020 property of the empty view that closeLastPane inserts.
     * containsNavigator compares against it so that a navigator next to a place holder does not
     * get the one-touch navigator divider.
     */
    static final String PLACE_HOLDER = "PLACE_HOLDER";

    /**
     * Read once per instance. Boolean.valueOf gives false when the property is absent, so the
     * non-classic look (adapter title bars, drag-and-drop helper) is the default.
     */
    boolean isClassic = Boolean.valueOf(
    		CNPGlobalAppContext.getProperty("cnp.view.classic")).booleanValue();
    
    /**
     * The only Swing component this adapter exposes through getComponent and getLayoutComponent.
     * cleanup empties it and sets it to null.
     */
    private TivoliSplitPane     splitPane;
    /**
     * Children shown in the left/top and right/bottom halves. getAdapter maps index 0 to left and
     * every other index to right.
     */
    private Adapter             leftAdapter;
    private Adapter             rightAdapter;
    /**
     * Created on the first addAdapterLayoutListener call. Every notification site checks it for
     * null, so when no listener is registered no events are built.
     */
    private AdapterLayoutDispatcher adapterLayoutDispatcher;
    private TitleBarPropertyListener titleBarListener;

    /**
     * Vertical boxes holding each side's title bar and inner tool bar. showToolBar adds or removes
     * them at the NORTH edge of that side's wrapper panel.
     */
    private Box                 leftToolBarPanel = null;
    private Box                 rightToolBarPanel = null;
    /**
     * Tool bars built by createToolBar for each side. They are kept so updateToolBarOptions can
     * re-enable their buttons and so the removal and close paths can call cleanup on them.
     */
    private ToolBarAdapter      leftToolBarAdapter;
    private ToolBarAdapter      rightToolBarAdapter;
  
    /**
     * msgBundle supplies the rebuilding and removal texts. bundle supplies button labels, the
     * removal dialog title and the empty view name.
     */
    private ResourceBundle		msgBundle = ResourceBundle.getBundle("candle.fw.resources.KfwMessageBundle");
    private Bundle imageBundle = KfwImageBundle.getBundle();
    private Bundle bundle = KfwBundle.getBundle();

    private static BitSet NOT_PERSISTED = new BitSet();

    static {
        NOT_PERSISTED.set(0);
    }
        
    /**
     * Trace unit shared by every method here. Each method opens a Function from it and closes with
     * exit or exitFunction.
     */
    static Unit unit = new Unit("SplitterAdapter","candle.fw.pres.adapters", "1.24.1.2");

    /**
     * Factory used by splitPanel to build a nested splitter; it is a traced wrapper around the
     * constructor.
     */
    public static SplitterAdapter make()
    {
        Function func = unit.entry(entryOf.Public,"make()");
        SplitterAdapter splitter = new SplitterAdapter();
        return ((SplitterAdapter) func.exitFunction(splitter));
    }

    public SplitterAdapter()
    {
        Function func = unit.entry(entryOf.Public,"SplitterAdapter()");

        // Marks this adapter with -4062 = true. splitPanel reads -4062 on a sibling, defaulting to
        // false, to recognise a nested splitter.
        putProperty("-4062",true);
        
        titleBarListener = new TitleBarPropertyListener();

	splitPane = new TivoliSplitPane();
        // With continuous layout off, children are resized only when a divider drag ends.
        // One-touch arrow clicks go to OneTouchActionListener, which hides or restores the
        // navigator.
        splitPane.setContinuousLayout(false);
        splitPane.addOneTouchActionListener(new OneTouchActionListener());
        if (!(isClassic)) {
        	// The drag-and-drop helper is installed only in the non-classic look.
        	dndHelper = new SplitterAdapterDnDHelper(this, true, 1073741824, true, 1073741824);
        }
        func.exit();
    }

    /**
     * Builds the wrapper panel for a child adapter and installs it on the side named by the
     * adapter's Integer layout constraint (0 is left/top, 1 is right/bottom). For splittable
     * children, createToolBar runs first and buildTitleBar second, and the tool bar is added into
     * the title bar. The resulting boundary box is stored per side so that showToolBar can attach
     * or detach it. Exceptions thrown inside the try block are only traced, leaving whatever had
     * been built up to that point.
     */
    public void addComponent(Adapter adapter)
    {
	Function func = unit.entry(entryOf.Public,"addComponent(Adapter)");

	if( func.isTracing(classOf.Detail) && adapter != null)
	{
            func.print("Adding component from "+adapter.getClass().getName()+" "+adapter.adapterID);
	}

	JPanel outerBox = new JPanel( new BorderLayout() );
	JPanel innerBox = null;

	// get the adapter's layout constraints (they'll tell us which side of the split pane to put the new adapter's component
	int index = getAdapterIndex(adapter);

        // Every child is treated as a PresentationAdapter; the cast is needed for isSplittable,
        // buildToolBar and the navigator checks.
        PresentationAdapter pa = ((PresentationAdapter) adapter);

	try
	{
            ToolBarAdapter tb = null;
            // Non-splittable children get no title bar and no split buttons. This includes nested
            // SplitterAdapters, whose isSplittable returns false.
            if (pa.isSplittable()) {
        	// create the ToolBar Adapter if it's not a background component
                tb = createToolBar(pa);
                if (tb != null) {
                	((JComponent)tb.getLayoutComponent()).setMinimumSize(((JComponent)tb.getLayoutComponent()).getPreferredSize());
                	if (index == 0)
                	{
                		leftToolBarAdapter = tb;
                	}
                	else
                	{
                		rightToolBarAdapter = tb;
                	}
                }
        }
        // Clears a stale tool bar reference for this side when the new child has none. This keeps
        // updateToolBarOptions and the close paths from touching the previous child's tool bar.
        if (tb == null) {
        	if (index == 0) {
        		leftToolBarAdapter = null;
        	} else {
        		rightToolBarAdapter = null;
        	}
        }
        		
            // The child's own tool bar, if any, goes below the title bar. In classic mode, for
            // non-navigators with a title bar, it goes inside the title bar at position 0, the
            // left end.
            ToolBarAdapter innerToolBar = pa.buildToolBar();  
            Box titleBarBox = null;
            
            // vertical box holding the title bar and the tool bar
            Box boundaryBox = Box.createVerticalBox();
            if (tb != null) {
            	titleBarBox = buildTitleBar(pa);
            	titleBarBox.add((java.awt.Component)tb.getLayoutComponent());
            	outerBox.setMinimumSize(((java.awt.Component)tb.getLayoutComponent()).getPreferredSize());
            	// The border shows a dashed black outline while the child's -4301 property is
            	// true; see FocusBorder.
            	outerBox.setBorder(new SplitterAdapter.FocusBorder(this, pa));
            	boundaryBox.add(titleBarBox);
            }
        
            if ((innerToolBar != null) ) {
            	innerBox = new JPanel(new BorderLayout());
            	innerBox.add((java.awt.Component)innerToolBar.getLayoutComponent());
        		if (this.isClassic && (titleBarBox != null) && (!pa.isNavigator())) {
        			titleBarBox.add(innerBox, 0);
                } else {
                	boundaryBox.add(innerBox);
                }
            }
            
	    	// get the background color for the adapter, and set it to the Panel 
	    	Color c = getBackgroundColor(pa);
	    	// The wrapper takes the same color as the title bar and tool bar: navigator gray,
	    	// classic menu color, or the adapter color.
	    	outerBox.setBackground(c);
	    		
            // stuff the component for the new adapter in the outerPanel
            outerBox.add( (Component)pa.getLayoutComponent(), BorderLayout.CENTER );

            // add the new outer panel to the appropriate panel
            switch (index)
            {
                    // An index of -1 (no constraint) matches neither case, so the wrapper is built
                    // but never placed and the side fields stay unchanged.
                    case 0 : splitPane.setLeftComponent( outerBox ); leftAdapter = adapter; leftToolBarPanel = boundaryBox; break;
                    case 1 : splitPane.setRightComponent( outerBox ); rightAdapter = adapter; rightToolBarPanel = boundaryBox; break;
            }

            boolean status = true;
            // the workplace setting decides the tool bar visibility unless toggling is ignored
            if ( !ignoreToolBarToggle() ) {
                // Workplace property -19002 decides visibility and defaults to true. When
                // ignoreToolBarToggle returns true, status stays true and the tool bar is always
                // shown.
                status = ((Boolean)Workplace.getWorkplace().getProperty("-19002",
									new Boolean(true))).booleanValue();
            }
            // This walks every side of this splitter and its nested splitters, so adding one child
            // also re-applies visibility to the other side.
            showToolBar(status);

	}
	catch ( Exception e )
	{
            if( func.isTracing(classOf.Error) )
            {
                func.print( "EXCEPTION: Possible error in Adapter Layout Constraints: "+e.toString() );
                func.print( adapter.toString() );
            }
	}

	func.exit();
    }
    

   /**
    * Navigators reuse the title bar component supplied by the workspace Navigator; if there is no
    * Navigator, the empty horizontal box is kept and no listener is registered. Other children get
    * a TitleBarComponent. titleBarListener is registered with the title bar as its context, so
    * property events on the child say which title bar to update. The strut and glue appended at
    * the end push the tool bar, which addComponent adds afterwards, to the right edge.
    */
   final  Box buildTitleBar (PresentationAdapter adapter) {
    	Box titleBar = Box.createHorizontalBox();
        if (adapter.isNavigator()) {
    		Navigator nav = getNavigator();
    		if (nav != null) {
    			titleBar = nav.getTitleBarComponent();
    			adapter.addPBasedListener(titleBarListener, titleBar);
    		}
    	} else {
    		titleBar = new TitleBarComponent(this, adapter);
    		adapter.addPBasedListener(titleBarListener, titleBar);
    	}
		titleBar.add(Box.createHorizontalStrut(6));
		titleBar.add(Box.createHorizontalGlue());
		return titleBar;
    }
   /**
    * return true if there is a navigator in the left or 
    * right compoent of this splitter.
    */
    private boolean containsNavigator() {
   		boolean ret = false;
   		if ((leftAdapter != null) 
   			&& (((PresentationAdapter) leftAdapter).isNavigator())
   			&& (rightAdapter != null)
   			&& (!rightAdapter.getProperty("-1020", "").equals(PLACE_HOLDER))) {
   			ret = true;
   		}
   		return ret;
    }
     
    /* toggle the visible status (on/off) of the toolbar across all 
     * nested splitters 
     */ 
    protected void showToolBar(boolean status)
    {
		
		// Tool-bar toggling must correspond to children Panels no matter how deeply nested they are.
    	if (leftAdapter instanceof SplitterAdapter) {
    		((SplitterAdapter)leftAdapter).showToolBar(status);
    	}else{
			Component c1 = splitPane.getLeftComponent();
			showToolBar( c1, this.leftToolBarPanel, status);
    	}
    	if (rightAdapter instanceof SplitterAdapter) {
    		((SplitterAdapter)rightAdapter).showToolBar(status);
    	} else {
			Component c2 = splitPane.getRightComponent();
			showToolBar( c2, this.rightToolBarPanel, status);
    	}
    }
    
    /**
     * Adds or removes the side's boundary box at the NORTH edge of the wrapper panel, then
     * revalidates and repaints so the centre component takes or gives up the space. The side
     * component must be a JPanel with BorderLayout, as the wrappers from addComponent(Adapter)
     * are. Showing twice does no harm, because Swing's add first removes the box from its current
     * parent. Nothing happens when the side or its box is null, for example after closePane
     * cleared the boxes.
     */
    private void showToolBar (Component c, Box tool,  boolean status) {
			if ( (c!= null) && (tool!= null) && (c!= null) ) {
				if (status) {
					((JPanel)c).add(tool, BorderLayout.NORTH);
				} else {
					((JPanel)c).remove(tool);
				}
				c.invalidate();
				c.validate();
				c.repaint();
			}
    }
    /**
     * Places a raw component without touching leftAdapter, rightAdapter or the tool bars.
     * Positions other than 0 and 1 are ignored.
     */
    public void addComponent(Component comp, int position)
    {
	Function func = unit.entry(entryOf.Public,"addComponent(Component,int)");
	if( func.isTracing(classOf.Detail) )
	{
		if( comp == null )
		{
			func.print("Input component is null for position "+position);
		}
		else
			{
			func.print("Adding component "+comp.getClass().getName()+" for position "+position);
			}
	}

	switch (position)
	{
		case 0 :
		{
			splitPane.setLeftComponent( comp );
			break;
		}
		case 1 :
		{
			splitPane.setRightComponent( comp );
			break;
		}
		default:
			break;
	}

	func.exit();
    }

    /**
     * Like addComponent(Component,int), but also records the owning adapter for that side, so
     * getAdapter and the split and close logic see it. No title bar or tool bar is built.
     */
    public void addComponent(Component comp, Adapter adapter, int position)
    {
	Function func = unit.entry(entryOf.Public,"addComponent(Component,Adapter,int)");
	if( func.isTracing(classOf.Detail) && comp != null && adapter != null )
	{
		func.print("Adding "+comp.getClass().getName()+" from "+adapter.getClass().getName()+" "+adapter.adapterID);
	}

	switch (position)
	{
		case 0 :
		{
			splitPane.setLeftComponent( comp );
			leftAdapter = adapter;
			break;
		}
		case 1 :
		{
			splitPane.setRightComponent( comp );
			rightAdapter = adapter;
			break;
		}
		default:
			break;
	}

	func.exit();
	}

    public void removeComponent (Adapter adapter)
    {
        Function func = unit.entry(entryOf.Public,"removeComponent(Adapter)");

        // An adapter without layout constraints gives -1, which removeComponent(int) ignores
        // because it matches no case.
        int index = getAdapterIndex(adapter);
        removeComponent( index );

        func.exit();
    }

    /**
     * Swaps a side's panel for a filler that shows the localized rebuilding message. The filler
     * gets the removed panel's size, so the divider and the other side keep their geometry while
     * the view is rebuilt. The side's title bar listener is detached and its tool bar cleaned up.
     * A side that has no component is left alone.
     */
    public void removeComponent(int position)
    {
	Function func = unit.entry(entryOf.Public,"removeComponent(int)");
	
        String msgText  = msgBundle.getString("REBUILDING_VIEW_MESSAGE_TEXT");
        JLabel rebuildingLabel = new JLabel(msgText);

        JPanel fillerPanel = new JPanel();
        fillerPanel.setLayout(new BoxLayout(fillerPanel, BoxLayout.X_AXIS));
        // In the X-axis box, horizontal glue on both sides of the label centres it; the vertical
        // glue adds no width.
        fillerPanel.add(Box.createVerticalGlue());
        fillerPanel.add(Box.createHorizontalGlue());
        fillerPanel.add(rebuildingLabel);
        fillerPanel.add(Box.createVerticalGlue());
        fillerPanel.add(Box.createHorizontalGlue());

        switch (position)
        {
            case 0 :
            {
                if (splitPane != null)
                {
                    Component panel = splitPane.getLeftComponent();
                    if (panel != null)
                    {
                        Dimension compSize = panel.getSize();
                        fillerPanel.setMinimumSize(compSize);
                        fillerPanel.setPreferredSize(compSize);
                        // The old wrapper is taken out of the pane, then emptied with removeAll,
                        // which detaches the child's own component from it before the filler takes
                        // the slot.
                        splitPane.remove(panel);
                        if (panel instanceof Container)
                            ((Container) panel).removeAll();
                        splitPane.setLeftComponent(fillerPanel);
                        if (leftAdapter != null)
                            leftAdapter.removePBasedListener(titleBarListener);
                        leftAdapter = null;
                        if (leftToolBarAdapter != null)
                        {
                            leftToolBarAdapter.cleanup();
                            leftToolBarAdapter = null;
                        }
                    }
                }
                break;
            }
            case 1 :
            {
                if(splitPane != null)
                {
                    Component panel = splitPane.getRightComponent();
                    if (panel != null)
                    {
                        Dimension compSize = panel.getSize();
                        fillerPanel.setMinimumSize(compSize);
                        fillerPanel.setPreferredSize(compSize);
                        splitPane.remove(panel);
                        if (panel instanceof Container)
                            ((Container) panel).removeAll();
                        splitPane.setRightComponent(fillerPanel);
                        if (rightAdapter != null)
                            rightAdapter.removePBasedListener(titleBarListener);
                        rightAdapter = null;
                        if (rightToolBarAdapter != null) {
                            rightToolBarAdapter.cleanup();
                            rightToolBarAdapter = null;
                        }
                    }
                }
                break;
            }
        }

	func.exit();
    }

    /**
     * The position is boxed into an Integer, the same type getAdapterIndex expects when it reads
     * layout constraints back.
     */
    public void addAdapter(Adapter adapter, int position)
    {
	Function func = unit.entry(entryOf.Public,"addAdapter(Adapter,int)");
        if (func.isTracing(classOf.Detail)) {
           	func.print("index: " + (new Integer(position)));
        }
	addAdapter( adapter, new Integer(position) );
	func.exit();
    }

    /**
     * Re-applies divider settings from state. One-touch buttons are switched off and the stored
     * divider size restored; both are switched on again, with a 10-pixel divider and a left
     * one-touch direction, only when containsNavigator holds. A divider size of 0 collapses the
     * divider by requesting Integer.MAX_VALUE as its location. Otherwise the pane's current
     * location is kept, falling back to the stored world location when the pane reports a negative
     * value, as JSplitPane does before any location has been set.
     */
    public void layout(boolean layoutChildren)
    {
	Function func = unit.entry(entryOf.Public,"layout(boolean)");
        splitPane.setOneTouchExpandable(false);
        setDividerSize(getDividerSize());

        if (containsNavigator()) {
        	splitPane.setOneTouchExpandable(true);
        	splitPane.setOneTouchDirection("left"); 
        	setDividerSize(NAV_SPLIT_DIVIDER_SIZE);
        }
        
        if (getDividerSize() == 0)
            splitPane.setDividerLocation(Integer.MAX_VALUE);
        else
        {
            int vLoc = splitPane.getDividerLocation();
            if (vLoc < 0)
                vLoc = getDividerLocation();
            // setDividerLocation writes the chosen location back to state in world units, so a
            // location dragged by the user survives the next layout.
            setDividerLocation(vLoc);
        }

        if( layoutChildren )
        {
            layoutChildren();
        }
	
        func.exit();
    }

    /**
     * 0 gives a horizontal split (left/right) and 1 a vertical split (top/bottom). The value is
     * stored under -4002 even when it is neither; in that case the pane keeps its current
     * orientation.
     */
    public void setOrientation(int orientation)
    {
	Function func = unit.entry(entryOf.Public,"setOrientation(int)");

	setSplitPaneOrientation(orientation);
	getState().putProperty("-4002", orientation);

	func.exit();
    }

    private void setSplitPaneOrientation(int orientation)
    {
	Function func = unit.entry(entryOf.Public,"setSplitPaneOrientation(int)");

	switch (orientation)
	{
            case 0 : splitPane.setOrientation(JSplitPane.HORIZONTAL_SPLIT); break;
            case 1 : splitPane.setOrientation(JSplitPane.VERTICAL_SPLIT); break;
	}

	func.exit();
    }
    /**
     * Reads back the value setOrientation stored under -4002. The divider conversions switch on
     * it, so an orientation must be stored before locations are converted.
     */
    public int getOrientation()
    {
	Function      func  = unit.entry(entryOf.Public,"getOrientation()");
	return func.exitFunction(
	    ((Integer) getState().getProperty("-4002")).intValue()
	);
    }

    /**
     * Falls back to SPLIT_DIVIDER_SIZE and writes that value to state on the first read, so later
     * reads see an explicit 2.
     */
    public int getDividerSize()
    {
	Function        func  = unit.entry(entryOf.Public,"getDividerSize()");
	int return_result = SPLIT_DIVIDER_SIZE;
        Number size = (Number)getState().getProperty("-4102");
        if (size == null)
            getState().putProperty("-4102", SPLIT_DIVIDER_SIZE);
        else
            return_result = size.intValue();
        
	return func.exitFunction(return_result);
    }
    public void setDividerSize(int size)
    {
	Function func = unit.entry(entryOf.Public,"setDividerSize(int)");
	// Negative sizes are clamped to 0, and the result goes both to state and to the pane.
	if (size < 0) size = 0;
        getState().putProperty("-4102", size);
	splitPane.setDividerSize(size);
	func.exit();
    }
    
    /**
     * Moves the divider right away and records the position, converted to world units, under
     * -4101.
     */
    public void setDividerLocation(int location)
    {
	Function func = unit.entry(entryOf.Public,"setDividerLocation(int)");
	splitPane.setDividerLocation(location);
        setDividerLocationState(location);
	func.exit();
    }

    private void setDividerLocationState(int location)
    {
	Function func = unit.entry(entryOf.Public,"setDividerLocationState(int)");
        int worldLocation = dividerLocationToWorld(location);
	getState().putProperty("-4101", worldLocation);
	func.exit();
    }

    /**
     * Converts the stored world value to pixels for the current orientation. When nothing is
     * stored, it converts 0.
     */
    public int getDividerLocation()
    {
        Function func = unit.entry(entryOf.Public,"getDividerLocation()");
        int location = 0;
        Integer storedLocation = (Integer)getState().getProperty("-4101");
        if (storedLocation != null)
            location = storedLocation.intValue();
        return func.exitFunction(dividerLocationToDevice(location));
    }

    /**
     * Convert a divider location in WorldSpace to DeviceSpace.  The conversion depends
     * on the splitter pane's orientation.
     *
     * @param location
     *            Splitter pane divider location in WorldSpace
     * @return Splitter pane divider location in DeviceSpace
     */
    private int dividerLocationToDevice(int location)
    {
        Function func = unit.entry(entryOf.Private,"dividerLocationToDevice(int)");
        int loc = 0;
        // Any orientation other than 0 or 1 yields 0.
        switch (getOrientation())
        {
            case 0 : loc = DeviceMap.scale(location, DeviceMap.scaleToDev_x); break;
            case 1 : loc = DeviceMap.scale(location, DeviceMap.scaleToDev_y); break;
        }
        return func.exitFunction(loc);
    }
    
    /**
     * Convert a divider location in DeviceSpace to WorldSpace.  The conversion depends
     * on the splitter pane's orientation.  This method uses a round trip conversion
     * from Device -> World -> Device to determine the closest (lowest difference
     * between paningDeviceLoc and actual device loc) WorldSpace location.
     *
     * @param panningDeviceLoc
     *            Splitter pane divider location in DeviceSpace
     * @return Splitter pane divider location in WorldSpace
     */
    private int dividerLocationToWorld(int panningDeviceLoc)
    {
        Function func = unit.entry(entryOf.Private,"dividerLocationToWorld(int)");
        int loc = 0;
        switch (getOrientation())
        {
            case 0 : loc = DeviceMap.scale(panningDeviceLoc, DeviceMap.scaleToWorld_x); break;
            case 1 : loc = DeviceMap.scale(panningDeviceLoc, DeviceMap.scaleToWorld_y); break;
        }
        // The round trip corrects for rounding in scaling. For example, if 101 device pixels scale
        // to world 50 and world 50 scales back to 100 pixels, the method returns 50 + (101 - 100)
        // = 51.
        int actualDeviceLoc = dividerLocationToDevice(loc);
        return func.exitFunction(loc + (panningDeviceLoc - actualDeviceLoc));
    }

    /**
     * Restores only the orientation from state; divider size and location are applied later by
     * layout. Whenever state exists, -4002 must hold an Integer.
     */
    public void updateComponentFromState()
    {
	Function func = unit.entry(entryOf.Public,"updateComponentFromState()");

	MutablePBased state = getState();
	if(state != null)
            setSplitPaneOrientation(((Integer) state.getProperty("-4002")).intValue());

	func.exit();
    }

    /**
     * Copies the pane's current divider position, which the user may have dragged, into state in
     * world units.
     */
    public void updateStateFromComponent()
    {
        Function func = unit.entry(entryOf.Public,"updateStateFromComponent()");
        setDividerLocationState(splitPane.getDividerLocation());
        func.exit();
    }

    public Object getComponent()
    {
	return splitPane;
    }

    public Object getLayoutComponent()
    {
	return splitPane;
    }

    /**
     * Returning false means a splitter nested inside another gets no title bar or split buttons of
     * its own, because addComponent(Adapter) builds them only for splittable children.
     */
    public boolean isSplittable()
    {
	return false;
    }

    public boolean isPopupEnabled()
    {
	return false;
    }

    /**
     * Builds one child's tool bar. Vertical split (1000) and horizontal split (1005) are always
     * added. Non-navigators then get maximize (1035), or restore (1040) when this splitter has a
     * -4065 property. Last come a separator and remove (1010), unless the child is a navigator
     * whose shouldActionBeEnabled(1010) is false. Navigator children, and all children in classic
     * mode, get the NAVIGATOR icon variants.
     */
    private ToolBarAdapter createToolBar( PresentationAdapter adapter )
    {
        Function func = unit.entry(entryOf.Public,"createToolBar(PresentationAdapter)");

	ToolBarAdapter tb= new ToolBarAdapter(getAppContext());
        Color bgColor = getBackgroundColor(adapter);
        int adapterIsNavigator = (isClassic || adapter.isNavigator()) ? 1 : 0;
        ((Component)tb.getComponent()).setBackground(bgColor);

        // is this going to be the master view of a cloned view? (i.e. is it in author mode?)
        Object viewMasterProp = getProperty("-4065");

	// always put the vertical/horizontal split buttons in the tool bar
	ActionAdapter action = new ActionAdapter( this, 1000, 
	ResString.getString("SPLIT_VERTICAL"), new ImageIcon(ResImage.getImage(adapterIsNavigator == 1 ? "SPLIT_VERTICALNAVIGATOR" : "SPLIT_VERTICAL" ))); // get image from repository );
            // Split and remove buttons are enabled only in author mode and only when the child
            // agrees through shouldActionBeEnabled. Any -4065 value disables them again.
            if (CNPGlobalAppContext.isAuthorModeEnabled() && adapter.shouldActionBeEnabled(1000))
            	action.setEnabled(true);
            else
            	action.setEnabled(false);
            
            // if this is a master view, don't allow the vertical split button
            if (viewMasterProp != null) 
            	action.setEnabled(false);
	tb.addAction(action).setBackground(bgColor);

	action = new ActionAdapter( this, 1005, 
	ResString.getString("SPLIT_HORIZONTAL"), new ImageIcon(ResImage.getImage(adapterIsNavigator == 1 ? "SPLIT_HORIZONTALNAVIGATOR" : "SPLIT_HORIZONTAL" ))); // get image from repository );
            if (CNPGlobalAppContext.isAuthorModeEnabled() && adapter.shouldActionBeEnabled(1005))
            	action.setEnabled(true);
            else 
            	action.setEnabled(false);
		
            // if this is a master view, don't allow the horizontal split button
            if (viewMasterProp != null) 
            	action.setEnabled(false);
	tb.addAction(action).setBackground(bgColor);

	if( !adapter.isNavigator())
	{
            // a master view offers restore, any other view offers maximize
            if (viewMasterProp != null)
                action = new ActionAdapter( this, 1040, 
                        bundle.getString("KFWc0073"),
                    new ImageIcon(ResImage.getImage("KFWd038" + (adapterIsNavigator == 1 ? "NAVIGATOR" : ""))) );
            else
                action = new ActionAdapter( this, 1035, 
                        bundle.getString("KFWc0072"),
                    new ImageIcon(ResImage.getImage("KFWd037" + (adapterIsNavigator == 1 ? "NAVIGATOR" : ""))) );
	    // Maximize and restore depend only on the child's shouldActionBeEnabled, not on author
	    // mode.
	    action.setEnabled(adapter.shouldActionBeEnabled(action.getAction()));
            tb.addAction(action).setBackground(bgColor);
	}
	// By operator precedence this reads as !isNavigator || (isNavigator &&
	// shouldActionBeEnabled(1010)). Navigators therefore get the remove button only when the
	// action is enabled for them.
	if( !adapter.isNavigator() || adapter.isNavigator() && adapter.shouldActionBeEnabled(1010) )
	{
            tb.addSeparator();
            action = new ActionAdapter( this, 1010, 
						  ResString.getString("SPLIT_REMOVE"),
				    new ImageIcon(ResImage.getImage("SPLIT_REMOVE"+(adapterIsNavigator == 1 ? "NAVIGATOR" : "")) )); // get image from repository);
            
            // Enable/disable VIEW_REMOVE toolbar icon based on the action's shouldActionBeEnabled and authorMode.
        	if (CNPGlobalAppContext.isAuthorModeEnabled() && adapter.shouldActionBeEnabled(1010)) {
        		action.setEnabled(true);
        	} else {
        		action.setEnabled(false);
        	}
        	
            // if this is a master view, don't allow the 'remove' toolbar button
        	if (viewMasterProp != null) action.setEnabled(false);
            tb.addAction(action).setBackground(bgColor);
	}
	return (tb = (ToolBarAdapter)func.exitFunction(tb));
    }

    /**
     * The SplitPaneAdapter toolbar for composite views may have buttons disabled/enabled when needed.
     * This routine re-enables the split and remove buttons according to the author mode.
     */
    public void updateToolBarOptions () {
        Function func = unit.entry(entryOf.Public,"updateToolBarOptions()");

        if (rightToolBarAdapter != null) {
            updateToolBarOptions(rightToolBarAdapter);
        }
        if (leftToolBarAdapter != null) {
            updateToolBarOptions(leftToolBarAdapter);
        }

        func.exit();	
    } // end updateToolBarOptions

    /**
     * Only the split and remove buttons (1000, 1005, 1010) are touched, and author mode alone sets
     * their state. Maximize and restore keep what createToolBar set.
     */
    private void updateToolBarOptions (ToolBarAdapter tba) {
        unit.entry(entryOf.Public,"updateToolBarOptions (ToolBarAdapter adapter)");
        Enumeration eActions = tba.getActions();
        ActionAdapter action;
        if (eActions == null) {
            return; // if we don't have any actions, just bail
        }
         while (eActions.hasMoreElements()) {
              action = (ActionAdapter) eActions.nextElement();
              if ((action.getAction() == 1005) 
              		|| (action.getAction() == 1000) 
              		|| (action.getAction() == 1010)) {
              	
                  if (CNPGlobalAppContext.isAuthorModeEnabled()) {
                      action.setEnabled(true);
                  } else {
                      action.setEnabled(false);
                  }
            }
        }
    } // end updateToolBarOptions 


    /**
     * Works out the side first: if the source is the left panel or lies inside it, the side is 0;
     * anything else is taken as the right side. Split actions mark the workspace changed, run
     * splitPanel between two setForegroundBusy calls, notify the child now at that side and move
     * focus. Remove goes through the confirmation in handleViewRemoval. Maximize, restore and
     * navigator collapse delegate to the child's own Workspace. Unknown action codes are only
     * traced.
     */
    public void actionPerformed (ActionAdapterEvent e)
    {
	Function func = unit.entry(entryOf.Public,"actionPerformed(ActionAdapterEvent)");

	int panelIndex = -1;
	ActionEvent action = e.getActionEvent();
	Component panel    = getComponent(0);
	Component object   = (Component) action.getSource();
        Workspace workspace = getWorkspace();

        if ( panel == object ) {
		panelIndex = 0;
		if (func.isTracing(classOf.Detail) )
		{
			func.print("SplitterAdapter "+adapterID+" Action performed on Left or Top Panel");
		}
        } else if ((panel instanceof Container) && (((Container)panel).isAncestorOf(object))) {
                panelIndex = 0;
                if (func.isTracing(classOf.Detail) )
                {
                        func.print("SplitterAdapter "+adapterID+" Action performed on SplitPanel Container");
                }
	} else {
		panelIndex = 1;
		panel = getComponent(1);
		if (func.isTracing(classOf.Detail) )
		{
			func.print("SplitterAdapter "+adapterID+" Action performed on Right or Bottom Panel");
		}
	}

	switch( e.getAction() )
	{
            case 1000 : 
            {
                if (func.isTracing(classOf.Detail) )
                {
                    func.print("SplitterAdapter "+adapterID+" SPLIT_VIEW_VERTICAL action performed");
                }
			
		if ( workspace != null)
                {
                    workspace.setWorkspaceChanged(true);
                }
		UIFeedbackMgr.setForegroundBusy((Component) getComponent(), true, false, false);
                splitPanel( e.getAction(), panel, panelIndex );
                UIFeedbackMgr.setForegroundBusy((Component) getComponent(), false, false, false);
                notifyPresentationAdapter(panelIndex, 1000);
                resetFocusInWindow();
                break;
            }

            case 1005 : 
            {
                if (func.isTracing(classOf.Detail) )
                {
                    func.print("SplitterAdapter "+adapterID+" SPLIT_VIEW_HORIZONTAL action performed");
                }
			
                if ( workspace != null)
                {
                    workspace.setWorkspaceChanged(true);
                }
                UIFeedbackMgr.setForegroundBusy((Component) getComponent(), true, false, false);
		splitPanel( e.getAction(), panel, panelIndex );
		UIFeedbackMgr.setForegroundBusy((Component) getComponent(), false, false, false);
		notifyPresentationAdapter(panelIndex, 1005);
                resetFocusInWindow();
		break;
            }

            case 1010 : 
            {
                if (func.isTracing(classOf.Detail) )
                {
                    func.print("SplitterAdapter "+adapterID+" VIEW_REMOVE action performed");
                }
                handleViewRemoval(panelIndex);
                break;
            }

            case 1035 : 
            {
                if (func.isTracing(classOf.Detail) )
                {
                    func.print("SplitterAdapter "+adapterID+" VIEW_MAXIMIZE action performed");
                }
                Adapter thisAdapter = getAdapter(panelIndex);
                if (thisAdapter == null) {
                    if (func.isTracing(classOf.Error) )
                    {
                        func.print("Error: SplitterAdapter "+adapterID+" no Adapter found at index "+panelIndex);
                    }
                } else {
	            Workspace currentWorkspace = thisAdapter.getWorkspace();
	
	            if (currentWorkspace != null && (thisAdapter instanceof PresentationAdapter))
			{
      		        currentWorkspace.maximizeAdapter((PresentationAdapter)thisAdapter);
                        currentWorkspace.setWorkspaceChanged(true);
			notifyPresentationAdapter(((PresentationAdapter)thisAdapter), 1035);
			resetFocusInWindow();
                    }
                }
                break;
            }

            case 1040 : 
            {
                if (func.isTracing(classOf.Detail) )
                {
                    func.print("SplitterAdapter "+adapterID+" VIEW_RESTORE action performed");
                }
                Adapter thisAdapter = getAdapter(panelIndex);
                if (thisAdapter == null) {
                    if (func.isTracing(classOf.Error) )
                    {
                        func.print("Error: SplitterAdapter "+adapterID+" no Adapter found at index "+panelIndex);
                    }
                } else {
                    Workspace currentWorkspace = thisAdapter.getWorkspace();
					
                    if (currentWorkspace != null && (thisAdapter instanceof PresentationAdapter) ) {
                        currentWorkspace.restoreAdapter((PresentationAdapter)thisAdapter, true);
                        currentWorkspace.setWorkspaceChanged(true);
                        resetFocusInWindow();
						notifyPresentationAdapter(((PresentationAdapter)thisAdapter), 1040);
                    }
                }
                break;
            }

            case 1045 : 
            {
                if (func.isTracing(classOf.Detail) )
                {
                    func.print("SplitterAdapter "+adapterID+" NAVIGATOR_COLLAPSE action performed");
                }
                // The cast runs before the null check. A side holding a non-navigator is reported
                // as an error, the same way as an empty side.
                PresentationAdapter thisAdapter = (PresentationAdapter) getAdapter(panelIndex);
                if (thisAdapter == null || !(thisAdapter.isNavigator())) {
                    if (func.isTracing(classOf.Error) )
                    {
                        func.print("Error: SplitterAdapter "+adapterID+" no Adapter found at index "+panelIndex);
                    }
                } else {
                    Workspace currentWorkspace = thisAdapter.getWorkspace();
	
                    if (currentWorkspace != null && (thisAdapter instanceof PresentationAdapter) ) {
                        currentWorkspace.hideNavigator();
                        resetFocusInWindow();
                        currentWorkspace.setWorkspaceChanged(true);
                    }
                }
                break;
            }

            default : 
            {
                if( func.isTracing(classOf.Detail) )
                {
                    func.print("SplitterAdapter "+adapterID+" unhandled action performed");
                }
                break;
            }
	}
	func.exit();
    }
    
    /**
     * Moves keyboard focus down into the focus cycle of the focused window.
     * Default action that takes place after actions such as 'Maximize/Restore/Split'
     */
    private final void resetFocusInWindow() {
        KeyboardFocusManager manager = KeyboardFocusManager.getCurrentKeyboardFocusManager();
        if (manager != null)
            manager.downFocusCycle(manager.getFocusedWindow());
    }
    
    /**
     * Notify a PresentationAdapter that an action has been performed on the Splitter.
     * Subclasses of PresentationAdapter should override the PresentationAdapter.splitterChangeNotification
     * method.
     *
     * @param index int
     *           The index of the Adapter contained by this SplitterAdapter
     * @param action int
     *           The Splitter action that has been performed.                 
     */
    private final void notifyPresentationAdapter(int index, int action) {
        Adapter adapter = getAdapter(index);
        // Empty sides and children that are not PresentationAdapters are skipped without notice.
        if (adapter == null || !(adapter instanceof PresentationAdapter)) {
            return;
        }

        notifyPresentationAdapter(((PresentationAdapter)adapter), action);
    }

    /**
     * Notify a PresentationAdapter that an action has been performed on the Splitter.
     * Subclasses of PresentationAdapter should override the PresentationAdapter.splitterChangeNotification
     * method.
     *
     * @param pa PresentationAdapter
     *           The Adapter contained by this SplitterAdapter
     * @param action int
     *           The Splitter action that has been performed.                 
     */
    private final void notifyPresentationAdapter(PresentationAdapter pa, int action) {
        pa.splitterChangeNotification(action);
    }

    /**
     * The parameter is a side index, not an adapter. A user with the workspace admin-mode
     * permission who removes an original view sees the warning text instead of the normal text,
     * and the same flag is passed for both admin arguments. The panel is closed only when
     * OkToChangeOriginalAdapter returns true. Removing a navigator does not mark the workspace
     * changed here.
     */
    public void handleViewRemoval (int adapter)
    {
	Function func = unit.entry(entryOf.Public,"handleViewRemoval(int)");

        String msgString = null;
        boolean isAdminMode = false;

        boolean isAuthenticated = UserManager.getCurrentUser().isPermitted("KFW/WORKSPACE/*/ADMINMODE");

        isAdminMode = isAuthenticated && isAdapterOriginal(adapter);

        msgString = isAdminMode ? msgBundle.getString("VIEW_REMOVE_WARNING_TEXT") : msgBundle.getString("VIEW_REMOVE_TEXT");

        if( PresentationAdapter.OkToChangeOriginalAdapter(getAdapter(adapter), bundle.getString("KFWx1000"), msgString, isAdminMode, isAdminMode, true) )
        {
            if(!((PresentationAdapter) getAdapter(adapter)).isNavigator() && (workspace != null))
            {
                workspace.setWorkspaceChanged(true);
            }

            closePanel( adapter );
        }

	func.exit();
    }

    /**
     * Returns the wrapper panel on that side, not the child's own component. Indexes other than 0
     * and 1 give null.
     */
    public Component getComponent(int index)
    {
	Function func = unit.entry(entryOf.Public,"getComponent(int)");
	Component component = null;
	switch (index)
	{
		case 0 : component = splitPane.getLeftComponent(); break;
		case 1 : component = splitPane.getRightComponent(); break;
	}
	return(Component)func.exitFunction(component);
    }

    /**
     * Splits the child at index in the given direction (1000 side by side, 1005 stacked). The new
     * view is an empty splittable PanelAdapter when the child is a navigator; otherwise it is a
     * deep clone with a fresh name and ID, registered in the child's context. In the reuse case
     * the sibling is dropped, and this splitter holds the current child at 0 and the new view at
     * 1. Otherwise the current child and the new view go into a new splitter, which takes the
     * child's old index here.
     */
    private void splitPanel( int direction, Component panelComponent, int index )
    {
	Function func = unit.entry(entryOf.Private,"splitPanel(int,Component,int)");
	// The size is captured before any removal, while the panel still has its laid-out size. For
	// example, a 600x400 panel split with 1000 puts the new divider at 300; split with 1005, at
	// 200.
	Dimension oldSize = panelComponent.getSize();

	Adapter             adapterDef      = null;
	SplitterAdapter     splitterAdapter = null;

        Adapter currentAdapter = getAdapter( index );

	Adapter otherAdapter;
	// Identity comparison picks the sibling. Because getAdapter maps any non-zero index to the
	// right, this matches the side being split.
	if (currentAdapter == leftAdapter)
		otherAdapter = rightAdapter;
	else
		otherAdapter = leftAdapter;
        
        // When the current adapter is a navigator and the other adapter is neither splittable
        // nor a nested splitter, this SplitterAdapter is reused instead of nesting a new one.
        boolean reuseSplitPane = false;
	// -4062 is true only on SplitterAdapters (see the constructor); the false default covers plain
	// views.
	boolean isNestedSlpitter = ((Boolean)otherAdapter.getProperty("-4062",new Boolean(false))).booleanValue() ;
        if (((PresentationAdapter) currentAdapter).isNavigator() && !((PresentationAdapter) otherAdapter).isSplittable() && !isNestedSlpitter) {
                reuseSplitPane = true;
        }

	try
	{
            if (reuseSplitPane) {
                // the other adapter gives way to the new component
            	if (adapterLayoutDispatcher != null) {
                    adapterLayoutDispatcher.adapterRemoved(new AdapterLayoutEvent(this, otherAdapter));
                }
            	// In the reuse case the sibling is removed from this splitter and reported to
            	// listeners, but it is not ended here.
            	removeAdapter(otherAdapter);
            } else {
            	removeAdapter(currentAdapter);
            }

            // get an instance of the adapter definition being split.
            
		// empty view-- this is the same as if it were a PanelAdapter
            if (((PresentationAdapter)currentAdapter).isNavigator()) {
                adapterDef = createDummyAdapter(currentAdapter.getWorkspace().getContextGroup(), true);
            } else {
                adapterDef = ((Adapter) currentAdapter.cloneDeep());
            	// Dropping -919 means isAdapterOriginal(Adapter), which reads -919 with a false
            	// default, does not report the clone as original.
            	adapterDef.removeProperty("-919");

            	Context c = adapterDef.getContext();
                if (c != null) {
                	// A new name (-1022) and ID (-1020) are generated from the source so the clone
                	// is distinct in its context. Without a context, the clone keeps the copied
                	// values and is not registered.
                	adapterDef.putProperty("-1022", c.generateNewAdapterName(currentAdapter));
                	adapterDef.putProperty("-1020", c.generateNewAdapterID(currentAdapter)); 
     
                	c.addAdapter(adapterDef);
                }
            	adapterDef.setWorkspace(currentAdapter.getWorkspace());
                adapterDef.updateComponentFromModel();
            }
	}
	catch( Exception e )
	{
            if( func.isTracing(classOf.Error) )
            {
                func.print( "EXCEPTION: "+e.toString() );
                func.print( "EXCEPTION: adapterDef: "+currentAdapter.toString() );
            }
	}

	// place the new adapter next to the current one
	if( adapterDef != null )
	{
            if(!reuseSplitPane) {
                // create a dummy splitter adapter
            	splitterAdapter = make();
            }else{
            	splitterAdapter = this;
            }
            splitterAdapter.setWorkspace(getWorkspace());
            JSplitPane jsp = (JSplitPane)splitterAdapter.getLayoutComponent();

            switch( direction )
            {
                case 1000 : 
                {
                    splitterAdapter.setOrientation( 0 );

                    // reuse the old component from the current adapter
                    splitterAdapter.addAdapter( adapterDef, 1 );
                    // The current child always goes to 0 (left/top) and the new view to 1
                    // (right/bottom), whichever side was split.
                    splitterAdapter.addAdapter( currentAdapter, 0 );
                    if(!reuseSplitPane) {
                    	addAdapter(splitterAdapter, index);
                    }
                    // This splitter is laid out first, then the new one, and only then is the new
                    // divider placed.
                    layout( true );
                    splitterAdapter.layout( true );
                    splitterAdapter.setDividerLocation( oldSize.width / 2 );
                    break;
                }

                case 1005 : 
                {
                    splitterAdapter.setOrientation( 1 );
                    splitterAdapter.addAdapter( adapterDef, 1 );
                    splitterAdapter.addAdapter( currentAdapter, 0 );
                    if(!reuseSplitPane) {
                    	addAdapter( splitterAdapter, index );
                    }
                    layout( true );
                    splitterAdapter.layout( true );
                    splitterAdapter.setDividerLocation( oldSize.height / 2 );
                    break;
                }

                default: break;
            }

            // Listeners hear, in order: the new splitter added under this one (nested case only),
            // the new view added under that splitter, the new view's own children, and finally the
            // current child reparented into the new splitter.
            if (adapterLayoutDispatcher != null) {
                // take care of ADL listeners that may need to utilize these new components
            	if(!reuseSplitPane) {
                    adapterLayoutDispatcher.adapterAdded(new AdapterLayoutEvent(this, splitterAdapter, this));
            	}
                adapterLayoutDispatcher.adapterAdded(new AdapterLayoutEvent(this, adapterDef, splitterAdapter));

                // loop through all adapters contained by this adapter
                Enumeration adapterList = ((PresentationAdapter)adapterDef).getAdapters();
                if (adapterList != null) {
                    while(adapterList.hasMoreElements()) {
                        adapterLayoutDispatcher.adapterAdded(new AdapterLayoutEvent(this, (Adapter) adapterList.nextElement(), adapterDef));
                    }
                }

                // the current adapter is only reparented when it was moved into a new splitter
                if(!reuseSplitPane) {
                    adapterLayoutDispatcher.adapterReparented(new AdapterLayoutEvent(this, currentAdapter, splitterAdapter, this));
                }
            }

	}
	func.exit();
    }

    /**
     * Counts the PresentationAdapters in the workspace's context group that are not PanelAdapters.
     * It returns true when exactly one remains, meaning closing would leave no real view. When the
     * inherited workspace field is null, it is filled from getWorkspace first.
     */
    private boolean isLastPanel() { 
    			Function func = unit.entry(entryOf.Private,"closePanel(int)");
               boolean retValue = false;
               if (workspace == null) {
                   workspace = getWorkspace();
               }
               Enumeration adapterList = workspace.getContextGroup().findAllAdapters();
               int adapterCount = 0;
               if (adapterList != null) {
                  while(adapterList.hasMoreElements()) {
                  	  Object obj = adapterList.nextElement();
                      if (    (obj != null)
                          && (obj instanceof PresentationAdapter)
                          && (!((PresentationAdapter)obj instanceof PanelAdapter)))  {
                          adapterCount++;
                      }
                  }
               }
               if (adapterCount == 1) {
                  retValue = true;
               }
               
               return func.exitFunction(retValue);
    }
    
    /**
     * Index 0 tests the left child and any other value the right; the test itself is
     * PresentationAdapter.IsAdapterOriginal.
     */
    private boolean isAdapterOriginal(int adapterIndex)
    {
	Function func = unit.entry(entryOf.Public,"isAdapterOriginal(int)");
	PresentationAdapter adapter = null;
	if (adapterIndex == 0)
		adapter = (PresentationAdapter) getAdapter(0);
	else
		adapter = (PresentationAdapter) getAdapter(1);

	return func.exitFunction(PresentationAdapter.IsAdapterOriginal(adapter));
    }

    private boolean isAdapterOriginal(Adapter adapter) {
            Function func = unit.entry(entryOf.Public, "isAdapterOriginal(Adapter)");
            // Reads -919 directly as a Boolean, false when it is absent.
            return ((Boolean)func.exitFunction(((Boolean) adapter.getProperty("-919", Boolean.FALSE)).booleanValue())).booleanValue();
    }
    
    /**
     * Closes the child at adapterIndex and keeps its sibling. Nothing happens unless the child's
     * closeAdapter returns false. The place-holder path runs when the survivor is a navigator
     * directly under a FrameAdapter, or when the navigator's layout adapter carries -10111 and
     * isLastPanel is true. Otherwise this splitter leaves the tree and the survivor takes its slot
     * and its parent.
     */
    private void closePanel(int adapterIndex)
    {
	Function func = unit.entry(entryOf.Private,"closePanel(int)");
	PresentationAdapter panelAdapter = null;
	PresentationAdapter adapter      = null;
	if (adapterIndex == 0)
	{
		panelAdapter = (PresentationAdapter) getAdapter(0 );
		adapter = (PresentationAdapter) getAdapter(1 );
	}
	else
	{
		panelAdapter = (PresentationAdapter) getAdapter(1 );
		adapter = (PresentationAdapter) getAdapter(0 );
	}
	
        PresentationAdapter parent = getParent();
    
	if( !panelAdapter.closeAdapter() )
	{
            boolean lastPaneFlag = false;
		
            if (workspace == null) {
                workspace = getWorkspace();
            }
	    if ( workspace != null) {
	    	Navigator navi = workspace.getNavigator();
	    	if ( (navi != null) 
	    	            && (navi.getLayoutAdapter().containsProperty("-10111")) 
	    	            && (isLastPanel()) )
	    	    lastPaneFlag = true;
	    }
                    
	   if((adapter.isNavigator() && parent instanceof FrameAdapter ) || lastPaneFlag ) {
	      // close the pane and put a place holder in its place
	      closeLastPane(panelAdapter, adapterIndex);
	   } else {
	      // close the split pane and re-parent the remaining adapter to this splitter's parent
	      closePane(panelAdapter, adapter);
	      // Runs after closePane, which has already added the survivor to parent.
	      adapter.setParent(parent);
	   }
	}
	
	func.exit();
    }

    /**
     * Gives the survivor this splitter's layout constraints so it lands in the same slot of the
     * parent; that has to happen before parent.addAdapter. Listener events go out in order: the
     * closed child removed, the survivor reparented (reported with a null parent under a
     * FrameAdapter), and this splitter removed. The closed child is ended and dropped from its
     * context, both tool bars are cleaned up, both children are detached, and end() finishes this
     * splitter.
     */
    private void closePane(PresentationAdapter panelAdapter, PresentationAdapter adapter )
    {
	Function func  = unit.entry(entryOf.Public,"closePane(PresentationAdapter,PresentationAdapter)");

	// find the parent of the current adapter
	adapter.setLayoutConstraints(getLayoutConstraints());

	{
            PresentationAdapter parent = getParent();
            if( parent != null )
            {
                // reparent the new adapter to the old adapter's parent
                parent.removeAdapter( this );
                parent.addAdapter(adapter);
                // render rebuilds the parent's display and layout(false) re-applies its divider
                // without laying out its children again.
                parent.render();
                parent.layout( false );
            }

	    if (adapterLayoutDispatcher != null) {
			AdapterLayoutEvent al = new AdapterLayoutEvent(this, panelAdapter);
			adapterLayoutDispatcher.adapterRemoved(al);
	
            AdapterLayoutEvent al2 = null;
            if (parent instanceof FrameAdapter) {
            	al2 = new AdapterLayoutEvent(this, adapter, null, this);
            } else {
            	al2 = new AdapterLayoutEvent(this, adapter, parent, this);
            }
			adapterLayoutDispatcher.adapterReparented(al2);
	
			AdapterLayoutEvent al3 = new AdapterLayoutEvent(this, this);
            adapterLayoutDispatcher.adapterRemoved(al3);
	    }

            // Ended first, then removed from its context, the same order closeLastPane uses.
            panelAdapter.end();

            // remove the adapter from its context after ending it
            Context c = panelAdapter.getContext();
            if(c != null) 
            	c.removeAdapter(panelAdapter);

	    if (leftToolBarAdapter != null)
	    {
		leftToolBarAdapter.cleanup();
	    }

            if (rightToolBarAdapter != null)
            {
                rightToolBarAdapter.cleanup();
            }

            leftToolBarPanel = null;
            rightToolBarPanel = null;

	    if( leftAdapter != null )
			removeAdapter(leftAdapter);
            if( rightAdapter != null )
			removeAdapter(rightAdapter);

	    leftAdapter = null;
	    rightAdapter = null;

	    // cleanup the old adapter
	    end();
	}

	func.exit();
    }

    /**
     * Replaces the closed child with a non-splittable empty view marked PLACE_HOLDER, at the same
     * index and with the same layout constraints. Listeners get the removal of the closed child
     * and a reparent event for the place holder, with this splitter as its new parent. The parent
     * is then laid out and rendered.
     */
    private void closeLastPane(PresentationAdapter panelAdapter, int index )
    {
	Function func = unit.entry(entryOf.Public,"closeLastPane(PresentationAdapter,int)");
	// need to find the context that panelAdapter is currently in so we 
	// can put an empty place holder view in its place

        Context senderContext = panelAdapter.getContext();
        PresentationAdapter pAdap = createDummyAdapter(senderContext.getContextGroup(), false);
        pAdap.setLayoutConstraints(panelAdapter.getLayoutConstraints());

        // containsNavigator checks this value, so a navigator beside the place holder does not get
        // the navigator divider.
        pAdap.putProperty("-1020", PLACE_HOLDER);

	if (adapterLayoutDispatcher != null) {
            AdapterLayoutEvent al = new AdapterLayoutEvent(this, panelAdapter);
            adapterLayoutDispatcher.adapterRemoved(al);
	}

	// cleanup the old adapter
	removeAdapter( panelAdapter );
        panelAdapter.end();
        if (senderContext != null) {
            senderContext.removeAdapter(panelAdapter);
        }
	// clear the side that the closed adapter occupied
        if (index == 0) {
            if( leftToolBarAdapter != null ) {
                leftToolBarAdapter.cleanup();
                leftToolBarAdapter = null;
            }
            leftAdapter = null;
        } else {
            if( rightToolBarAdapter != null ) {
                rightToolBarAdapter.cleanup();
                rightToolBarAdapter = null;
            }
            rightAdapter = null;
        }
            
	addAdapter( pAdap, index );

	if (adapterLayoutDispatcher != null) {
            AdapterLayoutEvent al2 = new AdapterLayoutEvent(this, pAdap, this, null);
            adapterLayoutDispatcher.adapterReparented(al2);
	}

	// Stored in state as well, so every later layout keeps the divider collapsed at
	// Integer.MAX_VALUE until the size is changed.
	setDividerSize(0);

        // layout/render parent
        PresentationAdapter parent = getParent();
        parent.layout( true );
        parent.render();
        func.exit();
    }

    /**
     * Builds an empty PanelAdapter view with its own Context in group and an empty PBasedRequest
     * as its model request, titled with the EMPTY_VIEW resource. isSplittable true gives it the
     * split buttons (splitting a navigator); false gives a bare place holder (closeLastPane). When
     * this splitter has no appContext, binding is skipped with only a trace.
     */
    public PresentationAdapter createDummyAdapter(ContextGroup group, boolean isSplittable) {
    	Function func  = unit.entry(entryOf.Public,"createDummyAdapter(ContextGroup)");

        PresentationAdapter emptyModel = new PanelAdapter();

        // bind the emptyModel to this cnp window,
        if (appContext == null) {
            if (func.isTracing(classOf.Detail)) {
                func.print("SplitterAdapter "+adapterID+" not bound to CNP Window");
            }
        }else {
            appContext.bindObject(emptyModel);
        }

        ((PanelAdapter) emptyModel).setSplittable(isSplittable);

        Context newContext = new Context(group, emptyModel);
        newContext.setModelRequest(new PBasedRequest(), true);
        emptyModel.setContext(newContext);
        emptyModel.registerComponentListeners();

        emptyModel.putProperty("-1022", bundle.getString("EMPTY_VIEW"));

        return (PresentationAdapter) func.exitFunction(emptyModel);
    }

    /**
     * Returns the Integer layout constraint, or -1 when none is set; a constraint of another type
     * throws ClassCastException.
     */
    private int getAdapterIndex(Adapter adapter)
    {
	Function func = unit.entry(entryOf.Public,"getAdapterIndex(Adapter)");
	Object result = ((PresentationAdapter)adapter).getLayoutConstraints();

	int index = -1;

	if( result != null )
	{
	    index = ((Integer) result).intValue();
	}

	return func.exitFunction(index);
    }

    public Adapter getAdapter(int index)
    {
	Function func  = unit.entry(entryOf.Public,"getAdapter(int)");

	if( func.isTracing(classOf.Detail) )
	{
            func.print("index = "+(new Integer(index)));
	}

	Adapter adapter = null;
        // 0 gives the left child; every other value, including -1, gives the right.
        if (index == 0)
            adapter = leftAdapter;
        else
            adapter = rightAdapter;

	return (Adapter) func.exitFunction(adapter);
    }

    /**
     * Ends all children first, then runs the superclass cleanup, then drops references. Sides
     * holding a navigator keep their adapter and tool bar fields; only non-navigator sides are
     * cleared. Listeners are removed, and the split pane is emptied and set to null.
     */
    public void cleanup()
    {
	Function func = unit.entry(entryOf.Public,"cleanup()");

	// end all child adapters before cleaning up
	removeAndEndAllAdapters();
        super.cleanup();
        if (leftAdapter != null)
        {
            if (!((PresentationAdapter) leftAdapter).isNavigator()) {
                if (leftToolBarAdapter != null) {
                    leftToolBarAdapter.cleanup();
                }
                leftAdapter = null;
                leftToolBarAdapter = null;
            }
        }

        if (rightAdapter != null) {
            if (!((PresentationAdapter) rightAdapter).isNavigator()) {
                if (rightToolBarAdapter != null) {
                    rightToolBarAdapter.cleanup();
                }
                rightAdapter = null;
                rightToolBarAdapter = null;
            }
        }

        if (adapterLayoutDispatcher != null) {
            adapterLayoutDispatcher.removeAllListeners();
            adapterLayoutDispatcher = null;
        }

        if (splitPane != null) {
            splitPane.removeAll();
            splitPane = null;
        }

	func.exit();
    }

    /** 
     * Registers AdapterLayoutListener for AdapterLayoutEvents notifications
     *
     * @param listener An implementation of AdapterLayoutListener.
     */
    public void addAdapterLayoutListener(AdapterLayoutListener listener) {   
        // Null listeners are ignored, and the dispatcher is created on first use.
        if (listener != null) {
            if (adapterLayoutDispatcher == null) {
                adapterLayoutDispatcher = new AdapterLayoutDispatcher();
            }
            adapterLayoutDispatcher.addListener(listener); 
        }
    }

 /**
  * Unregisters previously registered AdapterLayoutListener objects.
  *
  * @param listener An implementation of AdapterLayoutListener.
  */   
  public void removeAdapterLayoutListener(AdapterLayoutListener listener) {
      if (listener != null && adapterLayoutDispatcher != null) {
          adapterLayoutDispatcher.removeListener(listener);
      }
  }

  /**
   * Handles property events from a child. The changed property's name arrives in -15030, and the
   * title bar registered in buildTitleBar arrives as the event context. A -1022 change refreshes
   * the TitleBarComponent's label from the source adapter, and a -4301 change repaints the
   * enclosing wrapper, which redraws its FocusBorder. Additions are handled as changes and
   * removals are ignored.
   */
  protected class TitleBarPropertyListener implements PBasedModel.Listener
    {
	public void propertyAdded(PBasedEvent e)
	{
	    Function func = unit.entry(entryOf.Public,"propertyAdded(PBasedEvent)");
	    propertyChanged(e);
	    func.exit();
	}
	public void propertyRemoved(PBasedEvent e)
	{
	}
	public void propertyChanged(PBasedEvent e)
	{
	    Function func = unit.entry(entryOf.Public,"propertyChanged(PBasedEvent)");
            if (e != null) {
	    String propertyName = (String) e.getProperty("-15030");
	    if (propertyName.equals("-1022"))
	    {
		// Title Bar Properties may change
		Object source = e.getContext();
		((TitleBarComponent) source).setAdapter((Adapter)e.getSource());
	    }
            else if (propertyName.equals("-4301")) {
		// repaint the panel enclosing the title bar
		Object source = e.getContext();
		// The title bar's parent is the boundary box, and the box's parent is the wrapper carrying
		// the FocusBorder. When the tool bar is hidden, the box has no parent, c is null and
		// nothing is repainted.
		Container c = ((JComponent) source).getParent().getParent();
		if (c != null)
		    c.repaint();
            }
            }
	    func.exit();
	}
    }

    private class OneTouchActionListener implements ActionListener
    {
	public void actionPerformed(ActionEvent evt)
        {
	    Function func = unit.entry(entryOf.Public,"actionPerformed(ActionEvent)");
            
	    String action = evt.getActionCommand();
            Workspace workspace = getWorkspace();
            if (workspace != null) {
                // oneTouchMin from the pane's one-touch arrow hides the workspace navigator, and
                // any other command restores it. Without a workspace nothing happens.
                if (action.equals("oneTouchMin")) {
                    workspace.hideNavigator();
                } else {
                    workspace.restoreNavigator();
                }
            }
	
	    func.exit(); 
        } 
    }
    
  /**
   * The navigator check comes first, then classic mode: for example, a non-navigator in classic
   * mode gets the system menu color.
   */
  private Color getBackgroundColor (PresentationAdapter pa) {
	// get the background color for the adapter
       	return pa.isNavigator() ? navTitleBarBKColor : isClassic ? cnpTitleBarBKColor : adpTitleBarBKColor;
    }
    	 
    
    /**
     * A horizontal box (axis 0) holding a white label with the adapter's display name and resource
     * group icon. In classic mode setAdapter only records the adapter, so the label stays empty. A
     * minimum size of 0 by Integer.MAX_VALUE lets the label shrink to no width.
     */
    protected static class TitleBarComponent extends Box
    {
	Adapter            adapter;
	JLabel             title;
	private final SplitterAdapter splitterAdapter;

         public TitleBarComponent(SplitterAdapter parent, Adapter adapter)
	 {
	    super(0);
	    splitterAdapter = parent;
	    title = new JLabel();
	    title.setForeground(Color.white);
	    title.setMinimumSize(new Dimension(0, Integer.MAX_VALUE));
            this.add(title);
	    setAdapter(adapter);
	 }

	public Component getDragComponent()
	{
		// Looks up the adapter's side from its layout constraint at call time and returns that
		// side's wrapper panel.
		return splitterAdapter.getComponent(splitterAdapter.getAdapterIndex(adapter));
	}

        public Adapter getAdapter()
        {
            return adapter;
        }

	public void setAdapter(Adapter adapter)
	{
	    if (!(splitterAdapter.isClassic)) {
	    	// get view's reference name or override name for title of titlebar
	    	String displayName = NamedAttributeHelper.getNAMEorOverride(adapter);
	    	ResourceGroup rg = adapter.getResourceGroup();
	    	// set icon if it's in a resource group
	    	if (rg != null) {
	    		title.setIcon(rg.getIcon());
	    	} 
	    	// The display name is passed through resolveExpression before it becomes the label
	    	// text.
	    	title.setText(adapter.resolveExpression(displayName));
	    } 
            this.adapter = adapter;
	}
	/**
	 * True when that is a different title bar whose adapter shares this one's workspace. Any
	 * exception, such as one from a null adapter, gives false.
	 */
	public boolean isCompatibleWith(TitleBarComponent that)
	{
		boolean retVal = false;
		try
		{
			// return true if we're different and live in the same workspace.
			if( (this != that) && 
				(this.adapter.getWorkspace() == that.getAdapter().getWorkspace() ) ){
				retVal = true;}
		}
		catch ( Exception e )
		{
		}
		return retVal;
	}
    }
	/**
	 * A white one-pixel LineBorder. While pa's -4301 property is Boolean true, it also draws a
	 * dashed black rectangle with activeBorderStroke over the same bounds and then restores the
	 * previous stroke. The flag is read at paint time, so repainting the wrapper, as
	 * TitleBarPropertyListener does, is enough to update it.
	 */
	private static class FocusBorder extends LineBorder {
	    PresentationAdapter pa = null;
            
            private final SplitterAdapter splitterAdapter;

	    public FocusBorder(SplitterAdapter parent, PresentationAdapter pa) {
		super(java.awt.Color.WHITE);
                splitterAdapter = parent;
		this.pa = pa; 
	    }

	    public void paintBorder(Component c, Graphics g,
				    int x, int y, int width, int height) {
		Boolean focused = (Boolean) pa.getProperty("-4301", Boolean.FALSE);
		super.paintBorder(c, g, x, y, width, height);
		if (focused.booleanValue()) {
		    Graphics2D g2 = (Graphics2D) g;
		    Stroke oldStroke = g2.getStroke();
		    g2.setColor(Color.BLACK);
		    g2.setStroke(activeBorderStroke);
		    // Subtracting 1 keeps the right and bottom edges inside the component: at x=0, y=0, a
		    // 200x100 panel gets a rectangle from 0,0 to 199,99.
		    g2.drawRect(x, y, width-1, height-1);
		    g2.setStroke(oldStroke);
		}
	    }
	}

}

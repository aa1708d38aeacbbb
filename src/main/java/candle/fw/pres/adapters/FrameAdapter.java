/*
 * Wraps one top-level window for the presentation layer. On a desktop client it creates and drives
 * a JFrame; otherwise it draws into the hosting applet. In both cases the constructor builds a
 * root content pane with a central client pane, leaves the north edge for an optional tool bar and
 * installs a glass pane for drag images. The constructor binds to the app context, registers with
 * FrameMgr, calls initialize and subscribes to keyboard focus changes, and cleanup undoes these
 * and ends the menu and tool bar adapters. Focus changes flag which workspace adapter holds focus,
 * and cascading offsets one frame from another's bounds.
 */
package candle.fw.pres.adapters;

import candle.fw.pres.FrameMgr;
import candle.fw.pres.MenuBarAdapter;
import candle.fw.pres.PresentationAdapter;
import candle.fw.pres.WindowAdapter;
import candle.fw.pres.Workplace;
import candle.fw.pres.Workspace;
import candle.fw.util.AppContextBindable;
import candle.fw.util.CNPAppContext;
import candle.fw.util.CNPGlobalAppContext;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.classOf;
import candle.kjr.trace.entryOf;

import java.awt.AlphaComposite;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.KeyboardFocusManager;
import java.awt.LayoutManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.ImageIcon;
import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.LineBorder;

public class FrameAdapter extends WindowAdapter implements AppContextBindable, PropertyChangeListener
{
	
  /* candle.kjr.trace package
   * 
   * supports debugging and performance measuring utilities
   */
  static Unit unit = null;
  /**
   * Trace unit shared by every FrameAdapter; each traced method opens a Function from it on entry
   * and closes it with exit or exitFunction.
   */
  static
  {
    unit = new Unit("FrameAdapter","candle.fw.pres.adapters", "1.5");
  }
  
  /*
   * Trace unit for the InvalidateRootPanel inner class.
   */
  static Unit invalidateRootUnit = null;
  static
  {
    invalidateRootUnit = new Unit("FrameAdapter.InvalidateRootPanel","candle.fw.pres.adapters", "1.5");
  }
  
  /**
   * <p>The JPanel class that is used for the root content pane of this
   * frame adapter when it runs inside the applet.</p>
   * 
   * <p>Assign a value to <code>ValidateRoot</code> to specify whether 
   * the panel acts as a validate root in the component hierarchy.</p>
   */
  static class InvalidateRootPanel extends JPanel
  {
    /**
     * Starts as a validate root, so by default Swing's revalidate stops its layout pass at this
     * panel instead of climbing into the applet above it.
     */
    public InvalidateRootPanel(LayoutManager layout)
    {
      super(layout);
      
      final Function uFuncCon =
        invalidateRootUnit.entry(entryOf.Public,"InvalidateRootPanel()");
      
      validateRoot = true;
      
      uFuncCon.exit();
    }
    
    /**
     * Overrides the Swing hook with an adjustable answer instead of a fixed one; revalidate
     * consults it to decide where a layout pass is rooted.
     */
    public boolean isValidateRoot()
    {
      final Function uFuncISVR =
        invalidateRootUnit.entry(entryOf.Public,"isValidateRoot()");
      
      if (uFuncISVR.isTracing(classOf.Detail))
      {
        if (validateRoot)
          uFuncISVR.print("RootContentPane is ValidateRoot");
        else
          uFuncISVR.print("RootContentPane is not ValidateRoot");
      }

      return uFuncISVR.exitFunction(validateRoot);
    }
    
    public void setValidateRoot(boolean newValidateRoot)
    {
      final Function uFuncSVR =
        invalidateRootUnit.entry(entryOf.Public,"setValidateRoot()");
      
      if (uFuncSVR.isTracing(classOf.Detail))
      {
        if (newValidateRoot)
          uFuncSVR.print("Setting this ContentPane to be ValidateRoot");
        else
          uFuncSVR.print("Setting this ContentPane to not be ValidateRoot");
      }
      
      validateRoot = newValidateRoot;

      uFuncSVR.exit();
    }
    
    /**
     * True from construction until setValidateRoot changes it.
     */
    private boolean validateRoot;
  }
  
  /**
   * Delegates to the content pane without the null check that setValidateRoot makes, so a content
   * pane must already be in place.
   */
  public boolean isValidateRoot()
  {
    final Function uFuncISVR =
      unit.entry(entryOf.Public,"isValidateRoot()");
    
    if (uFuncISVR.isTracing(classOf.Detail))
    {
      if (contentPane.isValidateRoot())
        uFuncISVR.print("RootContentPane is ValidateRoot");
      else
        uFuncISVR.print("RootContentPane is not ValidateRoot");
    }

    return uFuncISVR.exitFunction(contentPane.isValidateRoot());
  }
  
  /**
   * Only an InvalidateRootPanel can change its flag, and in this class one is created only in the
   * applet branch of the constructor; with a desktop frame's own content pane, or no pane at all,
   * the call only traces.
   */
  public void setValidateRoot(final boolean newValidateRoot)
  {
    final Function uFuncSVR = unit.entry(entryOf.Public,"setValidateRoot()");
    
    if (contentPane == null)
    {
      if (uFuncSVR.isTracing(classOf.Detail))
      {
      	uFuncSVR.print("WindowAdapter "+adapterID+
                        " ContentPane not defined. Skipping");
      }
    }
    else if (!(contentPane instanceof InvalidateRootPanel))
    { 
      if (uFuncSVR.isTracing(classOf.Detail))
      {
      	uFuncSVR.print("WindowAdapter "+adapterID+
                        " ContentPane wrong type: "+
                        contentPane.getClass().getName());
      }
    }
    else
    {
      if (uFuncSVR.isTracing(classOf.Detail))
      {
        if (newValidateRoot)
          uFuncSVR.print("Setting RootContentPane to be ValidateRoot");
        else
          uFuncSVR.print("Setting RootContentPane to not be ValidateRoot");
      }
      
      ((InvalidateRootPanel)contentPane).setValidateRoot(newValidateRoot);
    }
    
    uFuncSVR.exit();
  }
  
  /**
   * Identity comparison, not equals: true only when the argument is the very pane this adapter
   * uses.
   */
  public boolean isSameContentPane(final Container content_pane)
  {
    final Function uFuncSCP = unit.entry(entryOf.Public,"isSameContentPane()");
    
    final boolean returnValue;
    
    if (content_pane == contentPane)
    {
      returnValue = true;
        
      if (uFuncSCP.isTracing(classOf.Detail))
      {
      	uFuncSCP.print("FrameAdapter "+adapterID+
                       " ContentPane same as input ContentPane");
      }
    }
    else
    {
      returnValue = false;
      
      if (uFuncSCP.isTracing(classOf.Detail))
      {
      	uFuncSCP.print("FrameAdapter "+adapterID+
                       " ContentPane not same as input ContentPane");
      }
    }
    
    return uFuncSCP.exitFunction(returnValue);
  }
  
  /**
   *
   * <pre>
   * FUNCTION : make
   * PURPOSE  : call the constructors
   * 
   * </pre>
   *
   * @return the constructed <code>FrameAdapter</code>
   */
  public static FrameAdapter make(final CNPAppContext appContext)
  {
    final Function uFuncMake =
      unit.entry(entryOf.Public,"make(CNPAppContext)");
    
    return (FrameAdapter)uFuncMake.exitFunction(new FrameAdapter(appContext));
  }
  
  /**
   * This constructor will bind a CNPAppContext to itself.
   */
  public FrameAdapter(final CNPAppContext appContext)
  {
    final Function uFuncCon =
      unit.entry(entryOf.Public,"FrameAdapter(CNPAppContext)");
    
    // The static counter is pre-incremented, so the first adapter gets id 1, the next 2, and ids
    // are not reused within a run.
    frameAdapterID = ++frameAdapterCounter;
    
    // Binds to the supplied context before the window is built; a null appContext throws here.
    appContext.bindObject(this);
    
    if (uFuncCon.isTracing(classOf.Detail))
    {
      uFuncCon.print("Constructing Adapter "+adapterID+
                     " (FrameAdapter "+frameAdapterID+")");
      uFuncCon.print("Using CMWApplet "+appContext.getAppletID());
    }
    
    final JPanel rootContentPane;
    
    // The client pane fills the CENTER of the root pane, leaving NORTH free for the tool bar added
    // by setToolBar(boolean).
    final JPanel clientPane = new JPanel(new BorderLayout());
    
    // One glass pane per adapter, installed on whichever top-level container the branch below
    // uses.
    glassPane = new GlassPane(this);
    
    if (CNPGlobalAppContext.isDesktopClient())
    {
      // createComponent is overridable, but its result is cast to JFrame, so any override used on
      // a desktop client has to return a JFrame.
      frame = (JFrame)createComponent();
      
      // The close box neither hides nor disposes the frame; any close behavior has to happen
      // elsewhere.
      frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
      
      // Reuses the frame's own content pane as the root pane; the cast holds for a plain JFrame,
      // whose default content pane is a JPanel.
      rootContentPane = (JPanel)frame.getContentPane();
    
      setWindow(frame);
      
      frame.setGlassPane(glassPane);
    }
    else
    {
      // Building the applet root as an InvalidateRootPanel is what lets setValidateRoot take
      // effect in this mode.
      rootContentPane = new InvalidateRootPanel(new BorderLayout());
      
      // the applet's content pane is only replaced once another frame already exists
      final JApplet applet = (JApplet)appContext.getApplet();
      if (FrameMgr.getFrameCount() >= 1)
      {
        applet.setContentPane(rootContentPane);
      }

      setWindow(applet);
      
      applet.setGlassPane(glassPane);
    }
    
    rootContentPane.add(clientPane, BorderLayout.CENTER);
    createStatusBar();
    
    setContentPane(rootContentPane);
    setClientPane(clientPane);
    
    // Registering only after the panes exist means the frame count read by the next adapter's
    // constructor includes this one.
    FrameMgr.addFrame(this);
    
    initialize();
    
    //Add a PropertyChangeListener to listen for changes in focus 
    //so that the focused adapter can be flagged in the workspace when focus is changed.
    KeyboardFocusManager manager =
    	KeyboardFocusManager.getCurrentKeyboardFocusManager();
    // Only permanentFocusOwner is watched; the listener stays on the global focus manager until
    // cleanup removes it, so an adapter that is never cleaned up keeps receiving focus events.
    manager.addPropertyChangeListener("permanentFocusOwner", this); //$NON-NLS-1$
  
    uFuncCon.exit();
  }
  
  /**
   * On each permanent focus change it asks the workspace which adapter owns the component losing
   * focus and which owns the one gaining it. When they differ, it sets "-4301" to false on the old
   * one and to true on the new one. For example, moving from a field in adapter A to a table in
   * adapter B marks B and unmarks A, while a move within one adapter changes nothing. Any
   * exception, such as one from a null workspace, is caught and the event is ignored.
   */
  public void propertyChange(PropertyChangeEvent evt) {
  	evt.getPropertyName();
  	Component oldComp = (Component)evt.getOldValue();
  	Component newComp = (Component)evt.getNewValue();
  	try {
	  	Workspace connectionWS = getWorkspace();
	  	PresentationAdapter newAdapter = connectionWS.getAdapter(newComp);
		PresentationAdapter oldAdapter = connectionWS.getAdapter(oldComp);
		if(oldAdapter != newAdapter )
		{
			if(oldAdapter != null)
				oldAdapter.putProperty("-4301", false);
			if(newAdapter != null)
				newAdapter.putProperty("-4301", true);
		}
  	} catch(Exception e){}
  }

  /**
   * Title, icon and resizability exist only on the desktop JFrame; in the applet these setters do
   * nothing.
   */
  public void setTitle(final String title)
  {
    if (CNPGlobalAppContext.isDesktopClient())
    {
      frame.setTitle(title);
    }
  }

  public void setImage(final Image iconImage)
  {
    if (CNPGlobalAppContext.isDesktopClient())
    {
      // Flushes the previous icon image before replacing it, which releases its cached pixel data.
      if (frame.getIconImage() != null)
        frame.getIconImage().flush();
      
      frame.setIconImage(iconImage);
    }
  }

  public void setResizable(boolean isResizable)
  {
    if (CNPGlobalAppContext.isDesktopClient())
    {
      frame.setResizable(isResizable);
    }
  }
  
  /**
  * Adds the current menu bar adapter to this frame adapter's root
  * contentPane by calling setMenuBar(MenuBarAdapter, true).
  */
  public void setMenuBar()
  {
    final Function uFuncSet = unit.entry(entryOf.Public,"setMenuBar()");
    
    // With no adapter stored yet it only traces an error; unlike the two-argument form it throws
    // nothing.
    if (menuBarAdapter == null)
    {
      if (uFuncSet.isTracing(classOf.Error))
      {
      	uFuncSet.print("MenuBarAdapter is null for FrameAdapter "+adapterID);
      }
    }
    else
    {
      setMenuBar(menuBarAdapter, true);
    }

    uFuncSet.exit();
  }
  
  /**
   * A null adapter throws before any state changes. Otherwise the adapter is stored first, so
   * getMenuBar returns it even when the browser branch below does not display it. In the browser,
   * the menu reaches the applet root pane only when bUpdateBrowserRootPane is true, the context is
   * bound, the applet is found and the component is non-null; each missing piece only traces.
   */
  public void setMenuBar(MenuBarAdapter pAdapter, boolean bUpdateBrowserRootPane)
  {
    final Function uFuncSMB = 
        unit.entry(entryOf.Public,"setMenuBar()");

    if (pAdapter == null)
    {
      if (uFuncSMB.isTracing(classOf.Error))
      {
      	uFuncSMB.print("Input MenuBarAdapter is null. Generating exception");
      }
      throw new NullPointerException();
    }
    else
    {
      menuBarAdapter = pAdapter;
    }
    
    if (CNPGlobalAppContext.isDesktopClient())
    {
      // The cast requires the adapter's component to be a JMenuBar.
      frame.setJMenuBar((JMenuBar)menuBarAdapter.getComponent());
    }
   else
    {
    	//Only put the menu into the browser root pane when requested
    	if(bUpdateBrowserRootPane)
    	{
	      if (appContext != null)
	      {
	        // Get the active applet from appContext and cast it. Then set the menu bar to
	        // the applet root pane.
	        JApplet aApplet = (JApplet)appContext.getApplet();
	
	        if (aApplet == null)
	        {
	          if (uFuncSMB.isTracing(classOf.Detail))
	          {
	          	uFuncSMB.print("CNPAppContext not bound to CNP Applet. MenuBar not set");
	          }
	        }
	        else
	        {
	          if (pAdapter == null)
	          {
	            if (uFuncSMB.isTracing(classOf.Error))
	            {
	            	uFuncSMB.print("Menu not defined. MenuBar not set");
	            }
	          }
	          else
	          {
	            JMenuBar menu = (JMenuBar)pAdapter.getComponent();
	            if (menu == null)
	            {
	              if (uFuncSMB.isTracing(classOf.Error))
	              {
	              	uFuncSMB.print("Menu Component not defined. MenuBar not set");
	              }
	            }
	            else
	            {
	              aApplet.getRootPane().setJMenuBar(menu);
	            }
	          }
	        }
	      }
	      else
	      {
	        if (uFuncSMB.isTracing(classOf.Error))
	        {
	        	uFuncSMB.print("CNPAppContext is null. Cannot set WindowAdapter menu in Browser root pane");
	        }
	      }
    	}
    	else
    	{
          if (uFuncSMB.isTracing(classOf.Detail))
          {
          	 uFuncSMB.print("bUpdateBrowserRootPane false. Menu not displayed");
          }
    	}
    }
    
    uFuncSMB.exit();
  }
  
  /**
   * May return null; that case is only traced.
   */
  public final MenuBarAdapter getMenuBar()
  {
    final Function uFuncGMB = unit.entry(entryOf.Public,"getMenuBar");
    
    if (menuBarAdapter == null)
    {
      if (uFuncGMB.isTracing(classOf.Error))
      {
      	uFuncGMB.print("MenuBarAdapter is null.");
      }
    }
    
    return (MenuBarAdapter)uFuncGMB.exitFunction(menuBarAdapter);
  }
   
  //Takes in a toolbar adapter that the frameAdapter can get hold of
  //and add to the contentPane
  public void setToolBar(ToolBarAdapter pAdapter, boolean displayToolBar)
  {
    final Function uFuncSTA = 
      unit.entry(entryOf.Public,"setToolBar(ToolBarAdapter)");

    // A null adapter throws before any state changes; otherwise it replaces the stored one.
    if (pAdapter == null)
    {
      throw new NullPointerException();
    }
    else
    {
      toolBarAdapter = pAdapter;
    }
    
    // When displayToolBar is false the adapter is only stored and the pane stays untouched until
    // showToolBar; when true, the workplace flag decides between adding and removing it.
    if (displayToolBar)
    {
    	//use the toolbar setting from the Workplace, enabled by default
    	boolean enableToolBar =  ((Boolean)Workplace.getWorkplace().getProperty(
    			"-19000",new Boolean(true))).booleanValue();
		setToolBar(enableToolBar);
    }
    
    uFuncSTA.exit();
  }
  
  //This method is used to add and display (or if show == false)
  //remove the tool bar component from the window. It is called by 
  //showToolBar or by setToolBar if the bar needs to be displayed.
  private void setToolBar(boolean show)
  {
    final Function uFuncSTA = 
        unit.entry(entryOf.Public,"setToolBar(boolean)");
    
    // BorderLayout holds one component per region, so the tool bar's layout component takes NORTH,
    // and removal looks up that same component through the current adapter. The invalidate,
    // validate and repaint calls make the change visible at once. Both toolBarAdapter and
    // contentPane must be non-null; showToolBar guards only the first.
    if (show)
    {
      contentPane.add((Component)toolBarAdapter.getLayoutComponent(), BorderLayout.NORTH);
    }
    else
    {
      contentPane.remove((Component)toolBarAdapter.getLayoutComponent());
    }

    contentPane.invalidate();
    contentPane.validate();
    contentPane.repaint();

    uFuncSTA.exit();
  }
  
  /**
   * Shows or hides the tool bar, if one has been set, by calling
   * setToolBar to make the adds and invalidates.
   */
  public void showToolBar(boolean show)
  {
    final Function uFuncST = unit.entry(entryOf.Public,"showToolBar()");

    if (toolBarAdapter != null)
    {
      setToolBar(show);
    }
    
    uFuncST.exit();
  }
  
  /**
   * Returns the toolBarAdapter that is drawn for this window.
   */
   public final ToolBarAdapter getToolBar()
   {
     return toolBarAdapter;
   }

  public final GlassPane getGlassPane()
  {
    return glassPane;
  }
  
  /**
   * After this frame is null, so the desktop setters and the cascade methods, which dereference
   * it, must not be called on a cleaned-up adapter.
   */
  public void cleanup()
  {
    final Function uFuncCle = unit.entry(entryOf.Public,"cleanup()");
    
    super.cleanup();
    
    FrameMgr.removeFrame(this);
    
    KeyboardFocusManager.getCurrentKeyboardFocusManager()
      .removePropertyChangeListener("permanentFocusOwner", this); //$NON-NLS-1$
    
    if (menuBarAdapter != null)
    {
      menuBarAdapter.end();
      menuBarAdapter = null;
    }
    
    if (toolBarAdapter != null)
    {
      toolBarAdapter.end();
      toolBarAdapter = null;
    }
    
    frame = null;
    
    uFuncCle.exit();
  }
  
  /**
   * Example on a desktop client: a frame at (100, 50), 400×300, with top inset 30 on a 1024×768
   * screen yields (130, 80, 400, 300). A frame at (700, 50) gives x 730, and 730+400 > 1024, so x
   * becomes 0. The size is always copied unchanged.
   */
  public Rectangle getCascadeFramePosition()
  {
    final Function uFuncCFP = 
      unit.entry(entryOf.Public,"getCascadeFramePosition()");
    
    final int left;
    final int top;
    
    left = 0;
    top = 0;
    
    // The cascaded window is shifted from this frame by its top inset;
    // a coordinate that would run off the screen wraps back to 0
    Insets insets = frame.getInsets();
    int move_shift = 0;
    
    if (CNPGlobalAppContext.isDesktopClient())
    {
      move_shift = insets.top;
    }
    
    Rectangle port_rect = frame.getBounds();
    Dimension d = frame.getToolkit().getScreenSize();
    
    int x = port_rect.x + move_shift;
    int y = port_rect.y + move_shift;
    
    if (x + port_rect.width > d.width)
    {
      x = 0;
    }
    if (y + port_rect.height > d.height)
    {
      y = 0;
    }
    
    return (Rectangle)uFuncCFP.exitFunction(new Rectangle(x, y, port_rect.width, port_rect.height));
  }
  
  /**
   * Moves and sizes this frame to the cascade rectangle computed from fatop, so it takes on
   * fatop's size; a null fatop leaves the frame as it is.
   */
  public void setCascadeFramePosition(FrameAdapter fatop)
  {
    final Function uFuncSCFP = 
      unit.entry(entryOf.Public,"setCascadeFramePosition(FrameAdapter)");
    
    if (fatop != null)
    {
      Rectangle r = fatop.getCascadeFramePosition();
      frame.setBounds(r.x, r.y, r.width, r.height);
    }
    
    uFuncSCFP.exit();
  }
  
  /**
   * Called from the FrameAdapter constructor, so an override runs before the subclass's own field
   * initializers have run.
   */
  protected Component createComponent()
  {
    return new JFrame();
  }
  
  /**
   * Leaves the binding to the superclass and returns true whatever it did; the trace then
   * dereferences appContext.
   */
  public boolean bindAppContext(CNPAppContext context)
  {
    final Function uFuncBAC = unit.entry(entryOf.Public,"bindAppContext()");
    
    super.bindAppContext(context);
    
    if (uFuncBAC.isTracing(classOf.Detail))
    { 
      uFuncBAC.print("FrameAdapter "+adapterID+
                     " bound to CNP Applet: "+
                     appContext.getAppletID());
    }
    
    return uFuncBAC.exitFunction(true);
  }
  
  public boolean detachAppContext(CNPAppContext context)
  {
    final Function uFuncDAC = unit.entry(entryOf.Public,"detachAppContext()");
    
    // Reads the id before the superclass call, so the trace reports the applet this adapter was
    // bound to even if detaching changes appContext; appContext must be non-null on entry.
    int appletid = appContext.getAppletID();
    
    boolean result = super.detachAppContext(context);
    
    if (uFuncDAC.isTracing(classOf.Detail))
    { 
      if (result)
      {
        uFuncDAC.print("FrameAdapter "+adapterID+
                       " detached from CNP Applet: "+
                       appletid);
      }
      else
      {
        uFuncDAC.print("FrameAdapter "+adapterID+
                       " not detached from CNP Applet: "+
                       appletid);
      }
    }
    
    return uFuncDAC.exitFunction(result);
  }
  
  /**
   * Causes the MenuBarAdapter to be updated to the root frame of the
   * new CNPAppContext.
   */
  public boolean updateAppContext(CNPAppContext context)
  {
    final Function uFuncUAC = unit.entry(entryOf.Public,"updateAppContext()");
    
    // After the superclass switches context, it reapplies the stored menu bar with
    // bUpdateBrowserRootPane true, so the bar lands on the new context's applet root pane; the
    // method always returns true.
    super.updateAppContext(context);
    
    MenuBarAdapter menuBarAdapter = getMenuBar();
      
    if (menuBarAdapter == null)
    {
      if (uFuncUAC.isTracing(classOf.Detail))
      {
      	uFuncUAC.print("FrameAdapter "+adapterID+" MenuBar is null");
      }
    }
    else
      setMenuBar(menuBarAdapter, true);
    
    if (uFuncUAC.isTracing(classOf.Detail))
    { 
      uFuncUAC.print("FrameAdapter "+adapterID+
                     " updated to CNP Applet "+
                     context.getAppletID());
    }
    
    return uFuncUAC.exitFunction(true);
  }
  
  public CNPAppContext getAppContext()
  {
    final Function uFuncGAC = unit.entry(entryOf.Public,"getAppContext()");
    
    if (uFuncGAC.isTracing(classOf.Detail))
    {
      if (appContext == null)
      {
      	uFuncGAC.print("FrameAdapter "+adapterID+" has null CNPAppContext");
      }
      else
      {
      	uFuncGAC.print("Returning FrameAdapter "+adapterID+
                       " CNPAppContext for CNP Applet: "+
                       appContext.getAppletID());
      }
    }
    
    return (CNPAppContext)uFuncGAC.exitFunction(appContext);
  }
  
  /**
   * Assigned only in the desktop branch of the constructor; it stays null in the applet and is
   * cleared by cleanup.
   */
  private JFrame frame;
  private   MenuBarAdapter  menuBarAdapter;
  private   ToolBarAdapter  toolBarAdapter;
  private GlassPane glassPane;
  /**
   * Sequence number from frameAdapterCounter, separate from adapterID, which the traces print
   * alongside it.
   */
  public int frameAdapterID; 
  private static int frameAdapterCounter = 0;
  
  /**
   * Transparent overlay for dragging: setComponent captures a snapshot button, setPoint moves it
   * or, given null, hides the pane and removes its children, and paint draws only while a point is
   * set.
   */
  public static class GlassPane extends JPanel {
		JButton dragComp = null;
		Point point = null;

		public GlassPane(FrameAdapter parent) {
			super();
			setOpaque(false);
		}

		/**
		 * The snapshot is taken at the component's current size, and zero width or height makes
		 * the BufferedImage constructor throw IllegalArgumentException. Earlier snapshot buttons
		 * stay as children until setPoint(null) removes them all.
		 */
		public void setComponent(Component comp) {
			final BufferedImage image;
			image = new BufferedImage(comp.getWidth(), comp.getHeight(),
					BufferedImage.TYPE_INT_ARGB);
			Graphics2D g2 = image.createGraphics();
			comp.paint(g2);
			g2.dispose();
			dragComp = new JButton(new ImageIcon(image));
			dragComp.setBorder(new LineBorder(Color.black, 1));
			dragComp.setContentAreaFilled(false);
			// Starts disabled, so paint draws it at 75% opacity until setDragActive(true).
			dragComp.setEnabled(false);
			add(dragComp);
			setVisible(true);
		}

		public void setPoint(Point p) {
			this.point = p;
			if (p != null) {
				// convertPointFromScreen changes p in place, so the caller's Point and the stored
				// point both end up in glass-pane coordinates.
				SwingUtilities.convertPointFromScreen(p, this);
				// Centers the image horizontally on the pointer, with its top edge at the pointer:
				// a converted point (200, 40) and a 120-wide image give x 140.
				p.x = p.x - (dragComp.getWidth() / 2);
				dragComp.setLocation(p);
			} 
			else 
			{
				setVisible(false);
				removeAll();
			}
		}
		
		public void setDragActive(boolean active) {
			dragComp.setEnabled(active);
		}

		/**
		 * Draws nothing while no point is set; setComposite changes g itself, so super.paint draws
		 * the disabled image through the 0.75 alpha.
		 */
		public void paint(Graphics g) {
			if (point != null) 
			{
				if (!dragComp.isEnabled()) 
				{
					((Graphics2D) g).setComposite(AlphaComposite.getInstance(
							AlphaComposite.SRC_OVER, 0.75f));
				}
				super.paint(g);
			}
		}
	}

}

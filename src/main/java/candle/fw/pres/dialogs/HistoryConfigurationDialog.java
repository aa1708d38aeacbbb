package candle.fw.pres.dialogs;

import candle.fw.model.PBased;
import candle.fw.model.PBasedPanelDataPool;
import candle.fw.pres.ActionAdapter;
import candle.fw.pres.DialogAdapter;
import candle.fw.pres.EditEvent;
import candle.fw.pres.ResourceGroup;
import candle.fw.pres.UIFeedbackMgr;
import candle.fw.pres.WorkspaceActions;
import candle.fw.resources.KfwBundle;
import candle.fw.resources.KfwIds;
import candle.fw.util.CNPAppContext;
import candle.kjr.help.HelpManager;
import candle.kjr.panel.CPanel;
import candle.kjr.resource.Bundle;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.classOf;
import candle.kjr.trace.entryOf;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.util.Enumeration;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Dialog for history configuration.
 */
public class HistoryConfigurationDialog extends DialogAdapter implements KfwIds
{
  private static final String IBMCopyright="\nLicensed Materials - Property of Example Corp.\n5724-C04\nCopyright Example Corp. 2005, 2006 All Rights Reserved\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nExample Corp.\n";
    /**
     * Used as the frame's top inset when the frame reports 0, as it can before it is laid out.
     */
    private static int DEFAULT_TOP_FRAME_INSETS = 30;
    static Unit unit = null;
    private static final Bundle bundle;
    private JPanel   basePane   = null;
    private CPanel   panel     = null;
    
    private PBased   result    = null;
    
    /** data pool for the panel */
    private PBasedPanelDataPool    pool    = null;
    
    private Container frame;
    private boolean okPressed;
    
    static
        {
          unit = new Unit("HistoryConfigurationDialog", "candle.fw.pres.dialogs", "1.6.1.1");
          bundle = KfwBundle.getBundle();
        }
    
    
    /**
     * The constructor.
     * 
     * @param frame    The parent frame.
     * @param modelTree  A component (not used).
     * @param context  The application context.
     * @param   model   data pool for panel
     */
    public HistoryConfigurationDialog(Container frame, JComponent modelTree,
                                      CNPAppContext context, PBasedPanelDataPool model)
    {
      super(frame, true, EditButtonPanel.HELP | EditButtonPanel.CLOSE, true);
      final Function function = unit.entry( entryOf.Public,
          "HistoryConfigurationDialog(Container,String,PBasedTable)");
      // A null context is only traced; the dialog is still built without binding.
      if (context == null)
        {
          if (function.isTracing(classOf.Error))
            function.print("Error: Input CNPAppCOntext is null");
        }
      else
        {
          context.bindObject(this);
        }
      
      //create and bind panel
      panel = bundle.getPanel("panels/histcnfgpanel.ser", false);
      HistoryConfigurationPanelHandler classHandler = null;
      if (panel.getClassHandler() != null)
        {
          // The panel's class handler must be a HistoryConfigurationPanelHandler or the cast
          // fails; it gets a back reference to this dialog.
          classHandler = (HistoryConfigurationPanelHandler)panel.getClassHandler();
          classHandler.setDialog(this);
        }
      
      //bind model to panel
      pool = model;
      
      // pool must already be set here, since updateClientFromModel below reads it.
      okPressed = false;
      
      // The screen size is taken once and used both to cap the height and to centre the dialog.
      Dimension screen = dialog.getToolkit().getScreenSize();
      
      // Move frame out of sight while it is being laid out
      dialog.setLocation(-1000, -1000);
      
      setTitle(bundle.getString("KFWhc002"));

      setResizable(true);
      
      // layout the dialog
      layoutClientPane();

      //don't let caller continue processing until this is disposed
      dialog.setModal(true);

      //show a busy state while the data is loaded
      UIFeedbackMgr.setForegroundBusy(frame, true, true, false);
 
      // initialize the panel data
      boolean ok = updateClientFromModel();
    
      // afterDataLoaded runs only after the panel has its data, and the busy state is cleared
      // whether or not loading worked.
      panel.afterDataLoaded();
      UIFeedbackMgr.setForegroundBusy(frame, false, true, false);

      if (!ok) end();

      // pack sizes the window to its preferred size before that size is checked against the
      // screen.
      getWindow().pack();

      Dimension dimd = getWindow().getSize();
      if (dimd.height > screen.height)
        {
          dimd.height = screen.height;
          // limit the height of the dialog to the screen height.
          Insets insets = frame.getInsets();
          int topFrameInsets = DEFAULT_TOP_FRAME_INSETS; // default used when the frame's insets are not set yet.
          if (insets.top != 0)
            topFrameInsets = insets.top; // use the frame's own top inset when it is known.
          // Example: screen height 1024 and packed height 1200 give 1024 - 2*30 = 964 with the
          // default inset, or 1024 - 2*25 = 974 when the frame's top inset is 25.
          getWindow().setSize(new Dimension(dimd.width, dimd.height - topFrameInsets*2)); // take off the height of 2 insets (top and bottom).
        }
      // The size is read again after any shrink so the centring uses the final size. Example:
      // 600x400 on 1280x1024 gives (340, 312).
      Dimension dims = getWindow().getSize();
      Point loc = new Point(((screen.width - dims.width) / 2),
          ((screen.height - dims.height) / 2));
      setSuitableLocation(loc, null);
      function.exit();
    }
  
    /**
     * Method layoutClientPane
     * 
     */
    private void layoutClientPane()
    {
      final Function function = unit.entry( entryOf.Public,
          "layoutClientPane");

      // A null panel is tolerated only here; the constructor and other methods dereference it
      // directly.
      if (panel != null)
          getClientPane().add(panel, BorderLayout.CENTER);
        
      function.exit();
    }
    
    /**
     * Method editHelp
     * 
     * @param   event           a EditEvent
     * 
     */
    public void editHelp(EditEvent event)
    {
      final Function function = unit.entry( entryOf.Public,
          "editHelp(EditEvent)");


      HistoryConfigurationPanelHandler classHandler = (HistoryConfigurationPanelHandler)panel.getClassHandler();
      
      HelpManager.loadTopic("kfw.dialog.historyconfiguration", null);

      function.exit();
    }
    
    /**
     * Method editClose
     * 
     * @param   event           a EditEvent
     * 
     */
    public void editClose(EditEvent event)
    {
      final Function function = unit.entry( entryOf.Public,
                                          "editCancel(EditEvent)");

      end();
      
      function.exit();
    }

    /**
     * Method updateClientFromModel
     * 
     * @return                  a boolean
     * 
     */
    public boolean updateClientFromModel()
    {
      final Function function = unit.entry( entryOf.Public,
          "updateClientFromModel");

      // make sure we've got all the keys
      if (pool.propertyCount() >= 5)
        {   
          panel.setData(pool);    //pass in the data pool
        }
      else // we got an error, report it
        {
          setStatus("Error: initialization failed");
          if (function.isTracing(classOf.Error))
          {
            int count = pool.propertyCount();
            function.print("Error: pool contains " + count + " out of 5 properties:");
            Enumeration keys = pool.propertyNames();
            while (keys.hasMoreElements())
            {
              Object key = keys.nextElement();
              function.print("key is " + key.toString());
            }
          }
        }
      
      return function.exitFunction(true);
    }
    

	/**
	 * Method updateModelFromClient
	 */
	public void updateModelFromClient()
	{
	    final Function function = unit.entry(entryOf.Public,
		    "updateModelFromClient");
	
	    // Call this only before cleanup, which sets panel to null.
	    panel.getData();
	    
	    function.exit();
	}
    
    /**
	 * Method cleanup
	 */
	public void cleanup()
	{
	    final Function function = unit.entry( entryOf.Public,
		    "cleanup()");

	    // The panel is cleaned up before the dialog is hidden and closed, and the references are
	    // dropped last, so nothing uses them after close.
	    super.cleanup();

	    if (panel != null)
	    {
	        panel.cleanup();
	        panel = null;
	    }

	    if (basePane != null)
	    {
	        basePane.removeAll();
	        basePane = null;
	    }

	    //clean up dialog
	    setVisible(false);
	    close();
	    
	    //remove variable references
	    pool = null;
	    result = null;
	    frame = null;
	    function.exit();

	}


	/**
    * Method addTool()
    * 
    * adds the workspace action (menu and tool).
    * 
    * Takes NO arguments.
    * 
    */
    public static void addTool() 
    { 
        final Function function = unit.entry(entryOf.Public, "addTool()");           

        // Registers one workspace action with three boolean flags set, plus a mnemonic and text
        // read from the bundle. It is static and builds a new action on every call.
        ActionAdapter actionAdapter = 
            new ActionAdapter(null, 
                230, 
                new ResourceGroup("KFWhc020"));
            actionAdapter.setEnabled(true);
            actionAdapter.putValue("-19007", 
                new Boolean(true));  
            actionAdapter.putValue("-19006", 
                new Boolean(true));
            actionAdapter.putValue("-19008", 
                new Boolean(true));
            actionAdapter.putValue("-11030", 
                new Integer(bundle.getMnemonic("KFWs0005"))); 
            actionAdapter.putValue("-11040", bundle.getString("KFWx0012"));
        WorkspaceActions.addAction(actionAdapter);
        function.exit();
    } 


}

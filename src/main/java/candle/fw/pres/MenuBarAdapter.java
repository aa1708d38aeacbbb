/*
 * Builds and maintains a Swing menu bar from a MenuDefinition tree. make stores the action
 * dispatcher, sets the definition as model and refreshes. updateComponentFromModel passes the
 * definition to updateSubMenu, which walks the elements in order and, depending on each element's
 * -1021 value, adds a submenu (recursing into it), an action-backed item or a separator.
 * updateMenu finds a menu by its text, empties it and rebuilds it from a changed definition.
 * menuBar and actionDispatcher are shared by these methods and are cleared by cleanup.
 */
package candle.fw.pres;

import candle.fw.model.PBased;
import candle.fw.model.PBasedModel;
import candle.fw.model.PropertyElement;
import candle.fw.pres.adapters.JCheckBoxMenuItemAdapter;
import candle.fw.util.CNPGlobalAppContext;
import candle.kjr.swing.JMenuPlus;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.classOf;
import candle.kjr.trace.entryOf;

import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.SystemColor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Enumeration;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;

/** 
 * Presentation adapter that builds a JMenuBar from a MenuDefinition.
 */

public class MenuBarAdapter extends PresentationAdapter
{
	private static final String IBMCopyright = 
        "\nLicensed Materials - Property of Example Vendor\n"
        + "5724-C04\n"
        + "Copyright Example Vendor 2005, 2006 All Rights Reserved\n"
        + "US Government Users Restricted Rights - Use, duplication or\n"
        + "disclosure restricted by GSA ADP Schedule Contract with\n"
        + "Example Vendor\n";
    static Unit unit=null;

    static
    {
        unit = new Unit("MenuBarAdapter","candle.fw.pres","1.7");
    }

	// Fields
	JMenuBar menuBar;   
	
	private ActionDispatcher actionDispatcher;
	
    /**
     * Shared by all instances: the font is applied to items inside menus and popups, and the blank
     * icon is used where an item has no icon of its own.
     */
    private static Font popupFont =  new Font("SansSerif", Font.PLAIN,12);
    private static ImageIcon blankIcon =new ImageIcon(ResImage.getImage("BLANK"));

 	// Factory
	public static MenuBarAdapter make(ActionDispatcher actionDispatcher, MenuDefinition menuDef) 
	{
		MenuBarAdapter result = null;
		Function f = unit.entry(entryOf.Public,"make(ActionDispatcher,MenuDefinition)");

		MenuBarAdapter self = new MenuBarAdapter();
		result = self;
		
		// set the local fields
		result.actionDispatcher = actionDispatcher;
		result.setModel(menuDef);
		result.refreshFromModel();

		return (MenuBarAdapter)f.exitFunction(result);
	}

	public MenuBarAdapter() 
	{ 			
		Function f = unit.entry(entryOf.Public,"MenuBarAdapter()");		
		
		menuBar = new JMenuBar();	
		if (CNPGlobalAppContext.isBrowserClient()) {
			menuBar.setBackground(SystemColor.menu);
		}
		// Calls cancelDelayedThreads each time the pointer enters the bar.
		menuBar.addMouseListener(new MouseAdapter() {
			public void mouseEntered(MouseEvent e) { 
				cancelDelayedThreads();
			   }
			});
		
		f.exit();
	}

	public Object getComponent()
	{
		
			return menuBar;
	}
	
	public void updateComponentFromModel(PBasedModel model) 
	{
		Function f = unit.entry(entryOf.Public,
			"updateComponentFromModel(PBasedModel)");
        
        // A null definition leaves the bar as it is. updateSubMenu adds items and never removes
        // any.
        MenuDefinition menuDef = (MenuDefinition)model;
        
        if (menuDef != null) {
        	updateSubMenu(menuBar,menuDef, actionDispatcher);
        }

		f.exit();
	}
	

    /**
     * Static and recursive. parentMenu may be a JMenuBar, JMenu or JPopupMenu, and the handling of
     * each element kind depends on which one it is.
     */
    public static void updateSubMenu(Container parentMenu,MenuDefinition menuDef,ActionDispatcher actionDispatcher)
    {
        
        Function f = unit.entry(entryOf.Private, "updateSubMenu(Container,MenuDefinition,ActionDispatcher)");
        
        PBased currMenuComponent = null;
        ActionAdapter actionAdapter = null;
        JMenuItem tmpMenuItem = null;
        
        // sanity check
        if ( parentMenu == null)
        {
           if (f.isTracing(classOf.Error))
              f.print("Error: ParentMenu is null");
           f.exit();
           return;
           
        }
        if ( menuDef == null)
        {
           if (f.isTracing(classOf.Error))
              f.print("Error: Input MenuDefinition is null");
           f.exit();
           return;
           
        }
        if ( actionDispatcher == null)
        {
           if (f.isTracing(classOf.Error))
              f.print("Error: Input ActionDispatcher is null");
           f.exit();
           return;
        }

        
        Enumeration menuComponentsEnum = menuDef.elements();
        
        // The element count is compared against i so that a separator in the last position can be
        // recognised.
        int menuElementCount = menuDef.size();
        

        
        // Starts at -1 and is incremented before each element, so inside the loop it is the
        // element's zero-based position.
        int i = -1;
        if ( menuComponentsEnum != null) {
            
            while ( menuComponentsEnum.hasMoreElements())
            {
                i++;
                currMenuComponent = (PBased)menuComponentsEnum.nextElement();
                tmpMenuItem = null;
                
                // get the menu property and change it to be a string
                PropertyElement curPropElem=currMenuComponent.getPropertyElement("-1021");
                // Elements without a -1021 property element are skipped.
                if(curPropElem != null) {
                    
                	Object temp = curPropElem.getValue();
                	String menuProp = (String)temp;
                    temp = null;
                    
                    // MENU
                    if ( menuProp != null && menuProp.equals("-14000") ) { //menu
                        
                        temp = null;
                        String menuString = (String)currMenuComponent.getProperty("-1020");

                        String title=null;
                        // check for a key to the bundle.  it will be of the latter format else
                        // it is an actual value
                        int pt = menuString.lastIndexOf('.');
                        if (pt != -1) // some properties will still have menu text
                            title  = ResString.getString(menuString.substring(pt+1, menuString.length()),menuString.substring(0, pt)); 
                        else 
                        	title = ResString.getString((String)currMenuComponent.getProperty("-1020"));
                        

                        if (title != null) { 
                            
                            Icon subMenuIcon = null;
                            JMenuPlus tmpSubMenu = new JMenuPlus(title);
                            subMenuIcon = (Icon)currMenuComponent.getProperty("-3000");
                            if (subMenuIcon == null)
                                subMenuIcon = blankIcon;
                            tmpSubMenu.setName(title);
                            // The submenu's own popup is made heavyweight.
                            JPopupMenu popUpMenu = tmpSubMenu.getPopupMenu();
                            if ( popUpMenu != null) {
                                // if this menu is in a popup menu, the top menu should
                                // not be light weight
                                popUpMenu.setLightWeightPopupEnabled(false);
                            }

                            // add the submenu to its parent menu and then 
                            // recursively add the menu items and sub menus to this one
                            if ( parentMenu instanceof JMenuBar) {
                                tmpMenuItem = (((JMenuBar)parentMenu).add(tmpSubMenu));
                               
                            }    
                            else if ( parentMenu instanceof JMenu ){ 
                                tmpMenuItem = (((JMenu)parentMenu).add(tmpSubMenu));
                                tmpMenuItem.setIcon(subMenuIcon);
                                tmpMenuItem.setFont(popupFont);
                            }
                            else if ( parentMenu instanceof JPopupMenu ) {
                                tmpMenuItem = ((JPopupMenu)parentMenu).add(tmpSubMenu);
                                tmpMenuItem.setIcon(subMenuIcon);
                                tmpMenuItem.setFont(popupFont);
                            }
                            
                            int subMenuMnemonic = 0;
                            // A missing or non-Integer -11030 value throws, the exception is
                            // swallowed, and the value stays 0, so no mnemonic is set. Mnemonics
                            // are applied only on desktop clients.
                            try {
                            	subMenuMnemonic = ((Integer)currMenuComponent.getProperty("-11030")).intValue();
                            	
                            }catch (Exception e)  {
                            }
                            
                            if ( (subMenuMnemonic != 0) && (CNPGlobalAppContext.isDesktopClient()) && tmpMenuItem != null) {
                            	tmpMenuItem.setMnemonic(subMenuMnemonic);
                            }
                            
                            
                            // Recursion requires the element to be a MenuDefinition itself. Its
                            // children are added to the new submenu.
                            updateSubMenu(tmpSubMenu,((MenuDefinition)currMenuComponent),actionDispatcher);
    
                        }
                    }//menu
                    
                    // ACTION
                    else if ( menuProp!= null && menuProp.equals("-11000") ) { //action
                         
                         // add this menu item to the menu, based on what parent component it is
                         actionAdapter = actionDispatcher.getAction((Integer)currMenuComponent.getProperty("-1020"));
                         
                         if ( actionAdapter != null)
                         {
                            // Actions whose parent is a JMenuBar fall through both branches, leave
                            // tmpMenuItem null and are not added.
                            if ( parentMenu instanceof JMenu ) {
                                // When the -1021 element carries attribute 16, the action is shown
                                // as a checkbox item.
                                boolean addCheckBoxMenuItem = curPropElem.hasAttribute(16);
                                
                                if (addCheckBoxMenuItem) {
                                	JCheckBoxMenuItemAdapter jcb = new JCheckBoxMenuItemAdapter();
                                    tmpMenuItem = ((JMenu)parentMenu).add(jcb);
                                    tmpMenuItem.addActionListener(actionAdapter);
                                    // The change listener keeps the checkbox in step with later
                                    // changes to the action, and the next line copies the action's
                                    // current selection state.
                                    actionAdapter.addPropertyChangeListener(jcb.createActionChangeListener(tmpMenuItem));
                                    tmpMenuItem.setSelected(actionAdapter.isSelected());
                                    
                              } else {
                            	  // a menu item created from the action adds the action's listeners itself;
                            	  // the JCheckBoxMenuItemAdapter above needs them added manually
                                  tmpMenuItem = ((JMenu)parentMenu).add(actionAdapter);
                                }
                                
                                int menuItemMnemonic = 0;
                                try {
                                	menuItemMnemonic = ((Integer)currMenuComponent.getProperty("-11030")).intValue();
                                	
                                }catch (Exception e)  {
                                }
                                
                                // Only items in a JMenu get a mnemonic or accelerator; items in a
                                // popup get neither.
                                if ( (menuItemMnemonic != 0) && (CNPGlobalAppContext.isDesktopClient())) {
                                	tmpMenuItem.setMnemonic(menuItemMnemonic);
                                }
                                

                                String accelerator = (String)currMenuComponent.getProperty("-11040");
                                if ( accelerator != null)
                                	tmpMenuItem.setAccelerator(KeyStroke.getKeyStroke(accelerator));
                                
                            } else if ( parentMenu instanceof JPopupMenu){
						        boolean addCheckBoxMenuItem = curPropElem.hasAttribute(16);
						        
						        if (addCheckBoxMenuItem) {
						        	JCheckBoxMenuItemAdapter jcb = new JCheckBoxMenuItemAdapter();
							        tmpMenuItem = ((JPopupMenu)parentMenu).add(jcb);
							        tmpMenuItem.addActionListener(actionAdapter);
							        actionAdapter.addPropertyChangeListener(jcb.createActionChangeListener(tmpMenuItem));
							        tmpMenuItem.setSelected(actionAdapter.isSelected());
						            
							        
							        
					        	} else {
					        		// as above, a menu item created from the action adds its listeners itself
					        		tmpMenuItem = ((JPopupMenu)parentMenu).add(actionAdapter);
					        	}
						        
						    }    
                            // The resource group's text and icon replace whatever the item took
                            // from the action. Without a group icon, the blank icon is used.
                            if ( tmpMenuItem != null ) {

                            	tmpMenuItem.setFont(popupFont);
                                
                                // set the text for the new menu item
                            	Icon menuIcon=null;
                            	ResourceGroup resGrpObj = actionAdapter.getResourceGroup();
                            	if(resGrpObj != null) {
                            		tmpMenuItem.setText(resGrpObj.getText());
                           		
                            		// set the correct icon for the new menu item
                            		menuIcon = resGrpObj.getIcon();
                            	}
                            	if (menuIcon != null) {
                            	    tmpMenuItem.setIcon(menuIcon);
                            	}
                            	else {
                            	    tmpMenuItem.setIcon(blankIcon);
                            	}    
                            }
                         }
                    
                    }// action
                    
                    // SEPARATOR
                    else if ( menuProp!= null && menuProp.equals("-14010") && (i != menuElementCount -1)) { //separator
                         
                         if ( parentMenu instanceof JPopupMenu) {
                             ((JPopupMenu)parentMenu).addSeparator();
                         }    
                         else {
                    		((JMenu)parentMenu).addSeparator();
                         }
                    
                    }// separator
                } //menuProp != null
            }// while(hasMoreElements)
        }
        
        f.exit();
        return;
    }

    public void updateMenu(MenuDefinition changedMenu) {
        Function f = unit.entry(entryOf.Public, "updateMenu(MenuDefinition)");
        
        // The definition's -1022 value is matched against menu text. When no menu matches, nothing
        // changes.
        Container currMenu = locateMenuComponent(menuBar, (String)changedMenu.getProperty("-1022"));

        if ( currMenu != null ) {
        	// The cast holds because locateMenuComponent returns only JMenu instances or null.
        	int numberMenuItems = ((JMenu)currMenu).getItemCount();
           
        	// Items are removed from the last index down, so each remaining index stays valid.
        	while ( numberMenuItems > 0 ) {
        		numberMenuItems--;
        		((JMenu)currMenu).remove(numberMenuItems);
        	}
        	if ( changedMenu != null && changedMenu.size() > 0)
        	   updateSubMenu(currMenu, changedMenu,actionDispatcher);
        }    

    	f.exit();
    	return;
    }

    /**
     * Depth-first, pre-order search that returns the first JMenu whose text equals id. A JMenu is
     * searched through its popup components and any other container through its children.
     * Non-containers yield null.
     */
    public static Container locateMenuComponent(Component c, String id) {
        Container tmpMenu = null;
        Component[] subTmpMenu=null;
        if ( c instanceof Container ) {
            if ( c instanceof JMenu) {
                if ( ((JMenu)c).getText().equals(id)) 
                    return (Container)c;
                else
                    subTmpMenu = ((JMenu)c).getMenuComponents();
            }
            else
                subTmpMenu = ((Container)c).getComponents();
        }
        
        if ( subTmpMenu != null && subTmpMenu.length > 0) {
        	for (int i = 0; i < subTmpMenu.length; i++)
        	{
                if( (tmpMenu = locateMenuComponent(subTmpMenu[i], id)) != null)
                	return tmpMenu;
        	}
        }
        return tmpMenu;
    }

	/**
	 * Runs the base cleanup and then drops the bar and dispatcher, so the adapter must not be used
	 * afterwards.
	 */
	public void cleanup()
	{
		Function f = unit.entry(entryOf.Public,"cleanup()");

		// call base class cleanup
		super.cleanup();
		
		menuBar =null;
		
		actionDispatcher = null;
		
		f.exit();
	}    
}

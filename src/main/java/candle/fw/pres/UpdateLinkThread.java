/*
 * Background thread that copies the workspace's links onto a new workspace object and then
 * refreshes the UI. run() takes the cached link list, or reloads it for the current workspace when
 * none is cached. It rewrites each link's properties into a new property set and sends one LINK
 * request per link. It then replaces workspace.links with the links reloaded for the new
 * workspace. Finally it posts the busy-indicator reset, navigator update and menu refresh to the
 * event dispatch thread.
 */
package candle.fw.pres;

import candle.fw.model.MutablePBased;
import candle.fw.model.PBasedList;
import candle.fw.model.PBasedRequest;
import candle.fw.model.PropertyElement;
import candle.fw.model.RequestFactory;
import candle.fw.model.SerializablePropertySet;
import candle.fw.model.UserManager;
import candle.fw.util.CNPGlobalAppContext;
import candle.kjr.trace.Function;
import candle.kjr.trace.classOf;
import candle.kjr.trace.entryOf;

import java.awt.Component;
import java.util.Enumeration;

import javax.swing.SwingUtilities;

class UpdateLinkThread extends Thread
{
    private final String currentWsObjectType;
    private final String currentWsObjectId;
    /**
     * Object id written as each link's new place (property -2071). It is kept apart from
     * newWsObjectId, which is used only for the final reload.
     */
    private final Object wsObjectId;
    /**
     * Target id passed to every LINK request; it is the same for all copied links.
     */
    private final String linkID;
    private final String newWsObjectType;
    private final String newWsObjectId;
    private final Workspace workspace;

    UpdateLinkThread( final Workspace workspace, final String currentWsObjectType, final String currentWsObjectId, final Object wsObjectId, final String linkID, final String newWsObjectType,
            final String newWsObjectId )
    {
        this.workspace = workspace;
        this.currentWsObjectType = currentWsObjectType;
        this.currentWsObjectId = currentWsObjectId;
        this.wsObjectId = wsObjectId;
        this.linkID = linkID;
        this.newWsObjectType = newWsObjectType;
        this.newWsObjectId = newWsObjectId;
    }

    public void run()
    {
        final Function f = Workspace.unit.entry( entryOf.Public, "updateLinkThread:run" );

        // Re-write the links of the workspace. If none are cached,
        // reload them for the current workspace first . . .
        PBasedList ll = null;
        // A null cache means no links are held. An empty list is processed normally and simply
        // sends no requests.
        if( workspace.links == null )
        {
            ll = workspace.reloadLinks( currentWsObjectType, currentWsObjectId, true );
        }
        else
        {
            ll = workspace.links;
        }
        // If the reload also returns null, no links are copied and workspace.links stays
        // unchanged, but the UI is still unblocked below.
        if( ll != null )
        {
            if( f.isTracing( classOf.Detail ) )
            {
                f.print( ll.size() + " Workspace LINKs will be created for the new Workspace" );
            }

            for( final Enumeration e = ll.elements(); e.hasMoreElements(); )
            {
                // The link is changed in place, so the cached list itself has -2081 moved to -2051
                // even if this link's request later fails.
                final MutablePBased link = (MutablePBased)e.nextElement();

                // Move the link ID from -2081 to -2051 . . .
                link.putProperty( "-2051", link.getProperty( "-2081" ) );
                link.removeProperty( "-2081" );

                // Read before copying. It picks which link the request updates, while linkID is
                // shared by every request.
                final Object linkObjectID = link.getProperty( "-2079" );
                final SerializablePropertySet set = new SerializablePropertySet();

                // Copy all properties of the link.
                for( final Enumeration propertyElements = link.propertyElements(); propertyElements.hasMoreElements(); )
                {
                    final PropertyElement pe = (PropertyElement)propertyElements.nextElement();
                    // The copy takes every property, including the just-moved -2051. The puts
                    // below then override the place and mode entries.
                    set.putProperty( pe.getName(), pe.getValue() );
                }

                // Set the place here to the new workspace object.
                set.putProperty( "-2070", newWsObjectType );
                set.putProperty( "-2071", wsObjectId );

                // Mark the link as mode-specific when the user is permitted admin mode and Candle mode is enabled.
                final boolean isAdminCandleModeOn =
                        UserManager.getCurrentUser().isPermitted( "KFW/WORKSPACE/*/ADMINMODE" ) && CNPGlobalAppContext.isCandleModeEnabled();
                // For example, a permitted user with Candle mode disabled still gets N.
                set.putProperty( "-2076", isAdminCandleModeOn ? "Y" : "N");

                try
                {
                    final PBasedRequest request = RequestFactory.makeRequest( "LINK", 1, linkID, linkObjectID );
                    request.setObject( set );
                    request.execute();

                    if( f.isTracing( classOf.Detail ) )
                    {
                        f.print( "...Link copied: linkID: " + linkID + ", linkObjectID: " + linkObjectID );
                    }
                }
                catch( final Exception ee )
                {
                    // A failed request is only logged. The remaining links are still sent, and the
                    // final reload still runs.
                    if( f.isTracing( classOf.Error ) )
                    {
                        f.print( "Exception occurred modifying link" );
                        f.print( ee, true );
                    }
                }
            }

            // Get the links for the new workspace.
            workspace.links = workspace.reloadLinks( newWsObjectType, newWsObjectId, false );
        }

        // Swing components are updated on the event dispatch thread. This block runs whether or
        // not any link was copied.
        SwingUtilities.invokeLater( new Runnable()
        {
            public void run()
            {
                // Clears the background-busy state on the parent container's component.
                UIFeedbackMgr.setBackgroundBusy( (Component)workspace.parentContainer.getComponent(), false, false, false );
                // Sets the workspace's request definition as current in the navigator, after the
                // links have been rewritten.
                workspace.navigator.setCurrentWorkspaceDef( workspace.requestDef );
                workspace.updateMenu();
            }
        } );
        f.exit();
    }
}

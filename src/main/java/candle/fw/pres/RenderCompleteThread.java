/*
 * Background thread that sleeps for the workspace's post-render delay and then hands the given
 * activation Runnable to the Swing event dispatch thread. Because the wait happens on this thread,
 * the event dispatch thread is not blocked during the delay.
 */
package candle.fw.pres;

import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.classOf;
import candle.kjr.trace.entryOf;

import javax.swing.SwingUtilities;

class RenderCompleteThread extends Thread
{
    private final Runnable activate;
    private final Unit u;
    private final Workspace workspace;

    RenderCompleteThread( final Workspace workspace, final Unit u, final Runnable activate )
    {
        this.workspace = workspace;
        this.u = u;
        this.activate = activate;
    }

    public void run()
    {
        final Function f = u.entry( entryOf.Public, "renderWorkspaceComplete.run()" );

        try
        {
            // Wait for the configured post-render delay before activating.
            Thread.sleep( Workspace.workspacePostRenderDelay );
        }
        catch( final Exception e )
        {
            // An interrupted or failed sleep is only logged. Activation still goes ahead, just
            // sooner than the full delay.
            if( f.isTracing( classOf.Error ) )
            {
                f.print( "Warning: WorkspacePostRenderDelay interrupted: " + e.toString() );
            }
        }

        // Run the activation on the event dispatch thread . . .
        SwingUtilities.invokeLater( activate );

        // Pairs with the entry() at the start of run() so the trace shows the method's end.
        f.exit();
    }
}

/*
 * Swing action that asks the workspace glass pane to finish an adapter placement once one has been
 * selected.
 */
package candle.fw.pres;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class CompletePlacementAction extends AbstractAction
{
    private final Workspace.WorkspaceGlassPane glassPane;

    CompletePlacementAction( final Workspace.WorkspaceGlassPane glassPane )
    {
        this.glassPane = glassPane;
    }

    public void actionPerformed( final ActionEvent event )
    {
        if( glassPane.workspace.selectAndPlaceAdapterType != null )
        {
            // complete() runs only when a placement type is chosen and no place step is already
            // underway.
            if( !glassPane.placeInProgress )
            {
                glassPane.complete();
            }
        }
    }
}

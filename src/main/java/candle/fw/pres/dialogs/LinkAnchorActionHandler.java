/*
 * Enables and runs an action that opens a link-anchor properties dialog. isEnabled accepts exactly
 * one selection, and only when the presentation adapter found in params under "-4301" is present.
 * It then requires either a PropertySet of type kfw.LinkAnchor, or a selection matching the
 * adapter's kind when the adapter reports an available link. execute marks the workspace busy,
 * pauses auto-refresh, disables refresh options and runs the dialog. It then updates the view and
 * undoes those steps in reverse.
 */
package candle.fw.pres.dialogs;

import candle.fw.model.PBasedModel;
import candle.fw.model.PBasedTable;
import candle.fw.model.PropertyContextPool;
import candle.fw.model.PropertySet;
import candle.fw.pres.ActionHandlerAdapter;
import candle.fw.pres.Context;
import candle.fw.pres.ContextGroup;
import candle.fw.pres.PresentationAdapter;
import candle.fw.pres.UIFeedbackMgr;
import candle.fw.pres.WindowAdapter;
import candle.fw.pres.Workspace;
import candle.fw.pres.adapters.EventConsoleAdapter;
import candle.fw.pres.adapters.NavigatorGraphAdapter;
import candle.fw.pres.adapters.TableAdapter;
import candle.fw.resources.KfwBundle;
import candle.kjr.resource.Bundle;

import java.awt.Component;
import java.awt.Container;
import java.util.Hashtable;

public class LinkAnchorActionHandler extends ActionHandlerAdapter {

	public static final String copyright =

		"\nLicensed Materials - Property of Example Corp"

			+ "\n5724-C04"

			+ "\nCopyright Example Corp. 2005, 2006 All Rights Reserved"

			+ "\nUS Government Users Restricted Rights - Use, duplication or"

			+ "\ndisclosure restricted by GSA ADP Schedule Contract with"

			+ "\nExample Corp.\n";

	public boolean isEnabled(Hashtable params, Object[] selections, Object[] rows, int currentRow)
	{
		boolean  enabled = false;
		// For example, zero or two selections give false without looking at the adapter.
		if (selections.length == 1)
			enabled = isEnabled(params, selections[0], rows);
		
		return enabled;
	}
	
	public boolean isEnabled(Hashtable params, Object selection, Object[] rows) {
		boolean enabled = false;
		PresentationAdapter adapter =
			(PresentationAdapter) params.get("-4301");
		if (adapter != null) {
			boolean isGraph = false;
			boolean isTable = false;
			boolean isEvent = false;
			
			// Graph and event adapters accept a PBasedModel selection, and a table adapter accepts
			// a table row.
			if (adapter instanceof NavigatorGraphAdapter)
				isGraph = selection instanceof PBasedModel;
			
			if (adapter instanceof TableAdapter)
				isTable = selection instanceof PBasedTable.Row;
			
			if (adapter instanceof EventConsoleAdapter)
				isEvent = selection instanceof PBasedModel;
			
			// Because && binds tighter than ||, this reads as: a link-anchor PropertySet, or a
			// matching selection kind together with isAnyLinkAvailable(false).
			if (	selection instanceof PropertySet  && ((PropertySet)selection).getType().equals("kfw.LinkAnchor")
					||
					(isTable  || isGraph || isEvent) && adapter.isAnyLinkAvailable(false)
			)
				enabled = true;
		}
		return enabled;
	}

    public void execute(Hashtable params, Object selection, Object[] rows)
    {
        // params must hold a non-null WORKSPACE, since ws is dereferenced at once.
        Workspace     ws = (Workspace)params.get("WORKSPACE");
        PropertyContextPool pcp = ws.getModelContext();
        PresentationAdapter adapter = (PresentationAdapter)params.get("-4301");
        Component     wsFrame = (Component)ws.getParentContainer().getComponent();
        ContextGroup  cg = ws.getContextGroup();
        // The presentation context is captured before the dialog runs so that the model can be
        // restored afterwards.
        Context       presContext = adapter.getContext();

        UIFeedbackMgr.setForegroundBusy(wsFrame, true, false, false);

        // pause auto-refresh
        if (cg != null) cg.pauseAutoRefresh();

        // disable refresh options
        ws.enableRefreshOptions(false);
        
        // The same params table is handed to the dialog, and its title comes from the shared
        // bundle.
        LinkAnchorPropertiesDialog dialog = new LinkAnchorPropertiesDialog(WindowAdapter.getFrame((Container)wsFrame), bundle.getString("KFWa0005"), params);
        // Run it.
        dialog.run();
        
        if (adapter != null) 
        {
            // A graph adapter redraws from its own model. Any other adapter has its selection
            // cleared and its model restored through the context group.
            if (adapter instanceof NavigatorGraphAdapter) {
                ((NavigatorGraphAdapter)adapter).updateComponentFromInternalModel(adapter.getModel());
            } else {
                ws.clearCurrentSelection(adapter);
                if (cg != null) cg.restoreModel(presContext, pcp, 0);
            }
        }
        
        // Busy state and refresh options are undone in the reverse order of setup. Auto-refresh
        // resumes only if the workspace still reports it as active.
        UIFeedbackMgr.setForegroundBusy(wsFrame, false, false, false);

        // enable refresh options
        ws.enableRefreshOptions(true);
        
        // resume auto-refresh
        if (ws.isAutoRefreshActive() && cg != null) cg.resumeAutoRefresh();
    }
    
    /**
     * Static, so one bundle is loaded at class initialization and shared by every instance.
     */
    private static Bundle bundle = KfwBundle.getBundle();
    
}

package candle.fw.pres.dialogs;

import candle.fw.pres.DialogAdapter;
import candle.fw.pres.EditEvent;
import candle.fw.pres.PresentationAdapter;
import candle.fw.resources.KfwBundle;
import candle.kjr.panel.CPanel;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.classOf;
import candle.kjr.trace.entryOf;

import java.awt.Container;

/**
 * Export to disk of a view's data: a modal dialog hosting the export panel (its handler
 * ExportToDiskPanelHandler: file chooser, rows, columns and their order). Made, shown and run by
 * its constructor; OK writes the file and closes the dialog unless the export asks to stay.
 */
public class ExportToDiskDialog extends DialogAdapter
{
	static Unit unit = new Unit("ExportToDiskDialog", "candle.fw.pres.dialogs", "1.0");

	private CPanel panel;
	private ExportToDiskPanelHandler handler;

	/** Exports adapter's data; parent owns the dialog. The selection is that of the popup. */
	public ExportToDiskDialog(PresentationAdapter adapter, Container parent, Object[] selection)
	{
		super(parent, true, EditButtonPanel.OK | EditButtonPanel.CANCEL, false);
		Function f = unit.entry(entryOf.Public, "ExportToDiskDialog(PresentationAdapter,Container,Object[])");
		panel = (CPanel) KfwBundle.getBundle().getPanel("panels/exportpanel.ser", false);
		handler = (ExportToDiskPanelHandler) panel.getClassHandler();
		clientPane.add(panel);
		setTitle(KfwBundle.getBundle().getString("EXPORT_TO_DISK_TITLE"));
		if (adapter.getContext() != null && handler.setModelRequest(adapter.getContext().getModelRequest(), adapter))
			run();
		else {
			if (f.isTracing(classOf.Error))
				f.print("nothing to export from " + adapter);
			end();
		}
		f.exit();
	}

	public void editOK(EditEvent event)
	{
		if (handler.export())
			end();
	}

	public void cleanup()
	{
		if (panel != null)
			panel.cleanup();
		panel = null;
		handler = null;
		super.cleanup();
	}
}

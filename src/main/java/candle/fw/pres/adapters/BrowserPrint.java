package candle.fw.pres.adapters;

import candle.fw.pres.ResString;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.classOf;
import candle.kjr.trace.entryOf;

import ice.storm.StormBase;
import ice.storm.StormPrinter;
import ice.storm.Viewport;

import java.awt.Component;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import javax.swing.JComponent;
import javax.swing.JOptionPane;

/**
 * Prints the page shown in a browser viewport, cut into pages of the printer's page size.
 * The constructor asks the user first (print dialog); browserPrint prints straight away.
 */
public class BrowserPrint
{
	static Unit unit = new Unit("BrowserPrint", "candle.fw.pres.adapters", "1.0");

	/** Prints the viewport's page after the print dialog (owned by frame) is confirmed. */
	public BrowserPrint(Frame frame, StormBase browser, String viewportId)
	{
		print(frame, browser, viewportId, true);
	}

	/** Prints the viewport's page on the default printer. */
	public static void browserPrint(StormBase browser, String viewportId)
	{
		print(null, browser, viewportId, false);
	}

	/** A component of size width x height that prints the printer's current page. */
	public static Component getPrintComponent(StormPrinter printer, int width, int height)
	{
		PrintPage page = new PrintPage(printer);
		page.setSize(width, height);
		return page;
	}

	private static void print(Frame frame, StormBase browser, String viewportId, boolean ask)
	{
		Function f = unit.entry(entryOf.Private, "print(Frame,StormBase,String,boolean)");
		final Viewport vp = browser.findViewportByName(viewportId);
		if (vp == null)
		{
			f.exit();
			return;
		}
		PrinterJob job = PrinterJob.getPrinterJob();
		job.setPrintable(new Pages(vp));
		try
		{
			if (!ask || job.printDialog())
				job.print();
		}
		catch (PrinterException e)
		{
			if (f.isTracing(classOf.Error)) f.print("Printing failed: " + e);
			JOptionPane.showMessageDialog(frame != null ? frame : vp.getTopLevelContainer(), e.getMessage(),
				ResString.getString("PRINT"), JOptionPane.ERROR_MESSAGE);
		}
		f.exit();
	}

	/** The viewport's page, page by page. */
	static class Pages implements Printable
	{
		private final Viewport vp;

		Pages(Viewport vp)
		{
			this.vp = vp;
		}

		public int print(Graphics g, PageFormat format, int index)
		{
			StormPrinter printer = vp.getPilot().createPrinter();
			int width = (int)format.getImageableWidth();
			int height = (int)format.getImageableHeight();
			printer.setPageSize(width, height);
			for (int i = 0; i <= index; i++)
				if (!printer.layoutNextPage())
					return NO_SUCH_PAGE;
			g.translate((int)format.getImageableX(), (int)format.getImageableY());
			getPrintComponent(printer, width, height).print(g);
			return PAGE_EXISTS;
		}
	}

	static class PrintPage extends JComponent
	{
		private final StormPrinter printer;

		PrintPage(StormPrinter printer)
		{
			this.printer = printer;
		}

		public void paint(Graphics g)
		{
			printer.paintPage(g);
		}
	}
}

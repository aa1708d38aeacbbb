/*
 * Draws the workspace component onto a single page, shrunk to fit the printable area but never
 * enlarged. The Printable callback print(Graphics, PageFormat, int) does the drawing for both
 * paths: renderPage calls it on a white image for the preview dialog, and print() hands this
 * object to a PrinterJob. Both public entry points are bracketed by trace entry and exit calls.
 */
package candle.fw.pres;

import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.entryOf;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;

/**
 * FILE › Print preview and Print: the workspace (the window's views and navigator as shown) on one
 * page, scaled to fit its printable area, through java.awt.print.
 */
public class WorkspacePrinter implements Printable
{
    static Unit unit = new Unit("WorkspacePrinter", "candle.fw.pres", "1.0");

    private final Component workspace;

    public WorkspacePrinter(Component workspace)
    {
        this.workspace = workspace;
    }

    public int print(Graphics g, PageFormat format, int page)
    {
        // Only page index 0 exists, so the job stops after one page.
        if (page > 0)
            return NO_SUCH_PAGE;
        Graphics2D g2 = (Graphics2D) g;
        g2.translate(format.getImageableX(), format.getImageableY());
        // Math.max(1, …) keeps a zero-size component from dividing by zero. Example: a 1000x500
        // workspace on a 468x648 area gives min(1, 0.468, 1.296) = 0.468.
        double scale = Math.min(1.0, Math.min(format.getImageableWidth() / Math.max(1, workspace.getWidth()),
            format.getImageableHeight() / Math.max(1, workspace.getHeight())));
        g2.scale(scale, scale);
        workspace.printAll(g2);
        return PAGE_EXISTS;
    }

    /** The page as printed, at 72 dots an inch. */
    public BufferedImage renderPage(PageFormat format)
    {
        BufferedImage image = new BufferedImage((int) format.getWidth(), (int) format.getHeight(), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        // A TYPE_INT_RGB image starts black, so it is filled white first.
        g.setColor(Color.white);
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        print(g, format, 0);
        g.dispose();
        return image;
    }

    /** Shows the page in a dialog over the workspace. */
    public void preview()
    {
        Function f = unit.entry(entryOf.Public, "preview()");
        PageFormat format = PrinterJob.getPrinterJob().defaultPage();
        JScrollPane page = new JScrollPane(new JLabel(new ImageIcon(renderPage(format))));
        page.setPreferredSize(new java.awt.Dimension(Math.min(660, (int) format.getWidth() + 30), 560));
        JOptionPane.showMessageDialog(workspace, page, ResString.getString("PRINT_PREVIEW"), JOptionPane.PLAIN_MESSAGE);
        f.exit();
    }

    /** Prints the page on the printer the user chooses; a failure is shown. */
    public void print()
    {
        Function f = unit.entry(entryOf.Public, "print()");
        PrinterJob job = PrinterJob.getPrinterJob();
        job.setPrintable(this);
        try
        {
            // Printing happens only if the user confirms the dialog; cancelling prints nothing.
            if (job.printDialog())
                job.print();
        }
        catch (PrinterException e)
        {
            JOptionPane.showMessageDialog(workspace, e.getMessage(), ResString.getString("PRINT"), JOptionPane.ERROR_MESSAGE);
        }
        f.exit();
    }
}

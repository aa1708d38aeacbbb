// Stand-in for the HTML browser library's ice.storm: cuts a rendered page into pages of a given size for printing.
package ice.storm;

import java.awt.Component;
import java.awt.Graphics;

public class StormPrinter {
    private final Component view;
    private int width = 1, height = 1;
    private int page = -1;

    public StormPrinter(Component view) { this.view = view; }

    public void setPageSize(int width, int height) {
        this.width = Math.max(1, width);
        this.height = Math.max(1, height);
        page = -1;
    }

    /** Moves to the next page; false when the content has no more pages. */
    public boolean layoutNextPage() {
        int total = Math.max(1, (view.getHeight() + height - 1) / height);
        if (page + 1 >= total) return false;
        page++;
        return true;
    }

    /** Paints the current page (the first one before any layoutNextPage) into g at 0,0. */
    public void paintPage(Graphics g) {
        Graphics p = g.create();
        int top = Math.max(0, page) * height;
        p.clipRect(0, 0, width, height);
        p.translate(0, -top);
        view.printAll(p);
        p.dispose();
    }
}
